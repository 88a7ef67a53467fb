package com.jetbrains.certs;

import com.intellij.crypto.math.util.KeyException;
import com.intellij.ide.support.FlowState;
import com.intellij.ide.support.reflect.ReflectionHelper;
import com.jetbrains.beans.LicenseNotificationPayload;
import com.jetbrains.beans.MutableHolder;
import com.jetbrains.security.beans.crypto.rsa.spec.params.PrimeKeyParams;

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
    private final LicenseNotificationPayload source;
    private static String label;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table used by decodeString.
    static {
        String[] table = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        setLabel(null);
        int pos = -1;
        decode: while (true) {
            int seed = 111;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                int passCopy = pass;
                int passAlias = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mixKey = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = mixKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (passCopy) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[8];
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = 'P';
                                    pos = -1;
                                    break;
                            }
                            seed = 111;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int keyValue = mixKey;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] targetRef = target;
                        int slotRef = slot;
                        int keyRef = keyValue;
                        char ch = target[slot];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 89;
                                break;
                            case 1:
                                mask = 115;
                                break;
                            case 2:
                                mask = 20;
                                break;
                            case 3:
                                mask = 16;
                                break;
                            case 4:
                                mask = 35;
                                break;
                            case 5:
                                mask = 27;
                                break;
                            default:
                                mask = 24;
                                break;
                        }
                        targetRef[slotRef] = (char) (ch ^ (keyRef ^ mask));
                        index++;
                        if (mixKey != 0) {
                            ready = 1;
                            break;
                        }
                        keyValue = mixKey;
                        target = buffer;
                        slot = mixKey;
                    }
                }
            }
        }
    }

    public CertChainVerifier(LicenseNotificationPayload source) {
        this.source = source;
    }

    protected @NotNull Object resolveCertificate(long key) throws Exception {
        try {
            Object[] factoryArgs = ReflectionHelper.args(decodeString(1882689480 - (char) -19645, 1882558410 + (char) -747, (int) key));
            Method factoryLookup = ReflectionHelper.findMethod(-1620770437525425333L, key);
            Object factory;
            try {
                factory = factoryLookup.invoke(null, factoryArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object holder = ReflectionHelper.findField(-1619831189595530179L, key).get(this);
            Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.findField(-1494845043813955939L, key).get(holder)));
            Method generateCertificate = ReflectionHelper.findMethod(-1619500087306563531L, key);
            try {
                return (Certificate) generateCertificate.invoke(factory, streamArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public final @NotNull Object verifyChain(byte[] certBytes, char keyLength, Collection trustedCertBytes, boolean useRevocation, int allowedChainDepth, char mergeKey) throws Exception {
        try {
            long key = (long) keyLength << 48 | (long) allowedChainDepth << 32 >>> 16 | (long) mergeKey << 48 >>> 48;
            long rootKey = key ^ 0x3bfa6aa23006L;
            long payloadKey = key ^ 0x413357054b18L;
            long paramsKey = key ^ 0x6d3ccfafb559L;
            int paramsTag = (int) (paramsKey >>> 48);
            int paramsValue = (int) (paramsKey << 16 >>> 32);
            int paramsFlag = (int) (paramsKey << 48 >>> 48);
            long checkKey = key ^ 0x4b0e64290c6dL;
            long resultKey = key ^ 0xde98fd27ddeL;
            int resultTag = (int) (resultKey >>> 48);
            int resultValue = (int) (resultKey << 16 >>> 32);
            int resultFlag = (int) (resultKey << 48 >>> 48);
            Object[] factoryArgs = ReflectionHelper.args(decodeString(446031210 - (char) -1816, 446031210 - (char) -6270, (int) key));
            Method factoryLookup = ReflectionHelper.findMethod(-2771993995906809011L, key);
            CertificateFactory createdFactory;
            try {
                createdFactory = (CertificateFactory) factoryLookup.invoke(null, factoryArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            CertificateFactory factory = createdFactory;
            Object holder = ReflectionHelper.findField(-2773355456713888709L, key).get(this);
            Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.findField(-2646032061271349928L, key).get(holder)));
            Method generateCrls = ReflectionHelper.findMethod(-2774153515454465984L, key);
            Collection generatedCrls;
            try {
                generatedCrls = (Collection) generateCrls.invoke(factory, crlArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Collection crls = generatedCrls;
            String labelValue = getLabel();
            Object[] leafArgs = ReflectionHelper.args(new ByteArrayInputStream(certBytes));
            Method generateCertificate = ReflectionHelper.findMethod(-2774117614798839757L, key);
            Object generatedLeaf;
            try {
                generatedLeaf = generateCertificate.invoke(factory, leafArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            X509Certificate leafCertificate = (X509Certificate) generatedLeaf;
            String marker = labelValue;
            Set chainCerts = new HashSet<>();
            chainCerts.add(leafCertificate);
            boolean valid = false;
            int failureCode = 0;
            try {
                Object[] rootArgs = ReflectionHelper.args(rootKey);
                Method rootLookup = ReflectionHelper.findMethod(-2773277679148007040L, key);
                Object rootResult;
                try {
                    rootResult = rootLookup.invoke(this, rootArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                X509Certificate rootCertificate = (X509Certificate) rootResult;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionHelper.args(leafCertificate);
                Method setTarget = ReflectionHelper.findMethod(-2774020305431725796L, key);
                try {
                    setTarget.invoke(selector, selectorArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
                        null)), selector);
                configured: {
                    PKIXBuilderParameters builderParams;
                    Object checkValue;
                    applyValue: {
                        readValue: {
                            Exception setupFailure;
                            try {
                                builderParams = parameters;
                                checkValue = marker;
                                if (keyLength < '\0') {
                                    break applyValue;
                                }
                                if (checkValue != null) {
                                    break readValue;
                                }
                                try {
                                    Object[] flagArgs = ReflectionHelper.args(false);
                                    Method setFlag = ReflectionHelper.findMethod(-2773988840200144190L, key);
                                    PKIXBuilderParameters flagTarget = builderParams;
                                    try {
                                        setFlag.invoke(flagTarget, flagArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    if (!useRevocation) {
                                        builderParams = parameters;
                                        break readValue;
                                    }
                                    break configured;
                                } catch (Exception caught) {
                                    setupFailure = caught;
                                }
                            } catch (Exception caught) {
                                try {
                                    throw wrapException(caught);
                                } catch (Exception wrapped) {
                                    setupFailure = wrapped;
                                }
                            }
                            throw wrapException(setupFailure);
                        }
                        Object[] valueArgs = ReflectionHelper.noArgs();
                        Method readCheckValue = ReflectionHelper.findMethod(-2773906601046403506L, key);
                        try {
                            checkValue = readCheckValue.invoke(leafCertificate, valueArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    Object[] applyArgs = ReflectionHelper.args(checkValue);
                    Method applyCheckValue = ReflectionHelper.findMethod(-2773822509467970457L, key);
                    PKIXBuilderParameters applyTarget = builderParams;
                    try {
                        applyCheckValue.invoke(applyTarget, applyArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                Iterator iterator = trustedCertBytes.iterator();
                collectCerts: while (true) {
                    Object pathSource;
                    createBuilder: {
                        addStore: {
                            if (iterator.hasNext()) {
                                byte[] encoded = (byte[]) iterator.next();
                                do {
                                    try {
                                        Object[] extraArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                                        Method generateExtra = ReflectionHelper.findMethod(-2774117614798839757L, key);
                                        Certificate extraCertificate;
                                        try {
                                            extraCertificate = (Certificate) generateExtra.invoke(factory, extraArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        chainCerts.add(extraCertificate);
                                        pathSource = marker;
                                        if (keyLength < '\0') {
                                            break createBuilder;
                                        }
                                        if (pathSource != null) {
                                            break addStore;
                                        }
                                        if (marker == null) {
                                            continue collectCerts;
                                        }
                                    } catch (Exception caught) {
                                        throw wrapException(caught);
                                    }
                                } while (allowedChainDepth <= 0);
                            }
                            Object[] storeArgs = ReflectionHelper.args(decodeString(446031210 - (char) -1815, -446031210 - -(char) -2361, (int) key),
                                    new CollectionCertStoreParameters(chainCerts));
                            Method storeLookup = ReflectionHelper.findMethod(-2773163982028400431L, key);
                            Object store;
                            try {
                                store = storeLookup.invoke(null, storeArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] addStoreArgs = ReflectionHelper.args(store);
                            Method addCertStore = ReflectionHelper.findMethod(-2773745016137215165L, key);
                            try {
                                addCertStore.invoke(parameters, addStoreArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                        Object[] builderArgs = ReflectionHelper.args(decodeString(446031210 - (char) -1814, -446031210 - -(char) -5926, (int) key));
                        Method builderLookup = ReflectionHelper.findMethod(-2773145579029798418L, key);
                        try {
                            pathSource = builderLookup.invoke(null, builderArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    Object[] buildArgs = ReflectionHelper.args(parameters);
                    Method build = ReflectionHelper.findMethod(-2773703674012789420L, key);
                    Object builder = pathSource;
                    Object buildResult;
                    try {
                        buildResult = build.invoke(builder, buildArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] pathArgs = ReflectionHelper.noArgs();
                    Method getPath = ReflectionHelper.findMethod(-2773620062570341685L, key);
                    CertPath path;
                    try {
                        path = (CertPath) getPath.invoke(buildResult, pathArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Exception failure;
                    validation: {
                        boolean validated;
                        try {
                            Object validator = path;
                            if (keyLength >= '\0') {
                                if (validator == null) {
                                    break;
                                }
                                try {
                                    Object[] validatorArgs = ReflectionHelper.args(decodeString(446031210 - (char) -1821, 445900140 + (char) -12819, (int) key));
                                    Method validatorLookup = ReflectionHelper.findMethod(-2766329144463139713L, key);
                                    try {
                                        validator = validatorLookup.invoke(null, validatorArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (Exception caught) {
                                    failure = caught;
                                    break validation;
                                }
                            }
                            try {
                                Object[] validateArgs = ReflectionHelper.args(path, parameters);
                                Method validate = ReflectionHelper.findMethod(-2773583158979677150L, key);
                                Object validatorRef = validator;
                                try {
                                    validated = (CertPathValidatorResult) validate.invoke(validatorRef, validateArgs) != null;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (Exception caught) {
                                failure = caught;
                                break validation;
                            }
                        } catch (Exception caught) {
                            try {
                                throw wrapException(caught);
                            } catch (Exception wrapped) {
                                failure = wrapped;
                                break validation;
                            }
                        }
                        valid = validated;
                        Object[] listArgs = ReflectionHelper.noArgs();
                        Method getCertificates = ReflectionHelper.findMethod(-2773482404686800390L, key);
                        List pathCertificates;
                        try {
                            pathCertificates = (List) getCertificates.invoke(path, listArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        List checkedCertificates;
                        try {
                            checkedCertificates = pathCertificates;
                            if (marker == null) {
                                if (checkedCertificates == null) {
                                    break;
                                }
                                checkedCertificates = pathCertificates;
                            }
                        } catch (Exception caught) {
                            throw wrapException(caught);
                        }
                        if (!checkedCertificates.isEmpty()) {
                            List fullChain = new ArrayList<>(pathCertificates);
                            fullChain.add(rootCertificate);
                            X509Certificate issuer = null;
                            Iterator chainIterator = fullChain.iterator();
                            String flowMarker;
                            do {
                                if (!chainIterator.hasNext()) {
                                    break;
                                }
                                Certificate current = (Certificate) chainIterator.next();
                                X509Certificate currentX509 = (X509Certificate) X509Certificate.class
                                        .cast(current);
                                checked: {
                                    Object keySource;
                                    InvocationTargetException keyInvocationFailure;
                                    castKey: {
                                        readKey: {
                                            Exception stepFailure;
                                            useCurrent: {
                                                firstCertificate: {
                                                    Exception branchFailure;
                                                    try {
                                                        if (keyLength < '\0' || marker != null) {
                                                            break;
                                                        }
                                                        try {
                                                            keySource = issuer;
                                                            if (keyLength >= '\0') {
                                                                if (marker == null) {
                                                                    if (keySource == null) {
                                                                        break firstCertificate;
                                                                    }
                                                                    break useCurrent;
                                                                }
                                                                break readKey;
                                                            }
                                                            break castKey;
                                                        } catch (Exception caught) {
                                                            branchFailure = caught;
                                                        }
                                                    } catch (Exception caught) {
                                                        try {
                                                            throw wrapException(caught);
                                                        } catch (Exception wrapped) {
                                                            branchFailure = wrapped;
                                                        }
                                                    }
                                                    throw wrapException(branchFailure);
                                                }
                                                issuer = currentX509;
                                                try {
                                                    flowMarker = marker;
                                                    if (keyLength < '\0') {
                                                        continue;
                                                    }
                                                    if (flowMarker == null) {
                                                        break checked;
                                                    }
                                                } catch (Exception caught) {
                                                    stepFailure = caught;
                                                    throw wrapException(stepFailure);
                                                }
                                            }
                                            try {
                                                keySource = currentX509;
                                                break readKey;
                                            } catch (Exception caught) {
                                                stepFailure = caught;
                                            }
                                            throw wrapException(stepFailure);
                                        }
                                        Object[] keyArgs = ReflectionHelper.noArgs();
                                        Method getPublicKey = ReflectionHelper.findMethod(-2772085566789072369L, key);
                                        Object keyOwner = keySource;
                                        try {
                                            keySource = getPublicKey.invoke(keyOwner, keyArgs);
                                        } catch (InvocationTargetException invocation) {
                                            keyInvocationFailure = invocation;
                                            throw keyInvocationFailure.getTargetException();
                                        }
                                    }
                                    PublicKey castPublicKey;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        castPublicKey = (PublicKey) keySource;
                                    } catch (InvocationTargetException invocation) {
                                        keyInvocationFailure = invocation;
                                        throw keyInvocationFailure.getTargetException();
                                    }
                                    PublicKey publicKey = castPublicKey;
                                    X509Certificate signer = issuer;
                                    Object[] algorithmArgs = ReflectionHelper.noArgs();
                                    Method getAlgorithm = ReflectionHelper.findMethod(-2766242454282107921L, key);
                                    String algorithmResult;
                                    try {
                                        algorithmResult = (String) getAlgorithm.invoke(signer, algorithmArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    String algorithm = algorithmResult;
                                    Object[] payloadArgs = ReflectionHelper.args(algorithm, payloadKey);
                                    Method payloadLookup = ReflectionHelper.findMethod(-2770553965534644108L, key);
                                    LicenseNotificationPayload payload;
                                    try {
                                        payload = (LicenseNotificationPayload) payloadLookup.invoke(null, payloadArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    signatureChecked: {
                                        Object verifier;
                                        InvocationTargetException verifierInvocationFailure;
                                        useVerifier: {
                                            plainSignature: {
                                                boolean rsaResult;
                                                rsaDone: {
                                                    Exception rsaFailure;
                                                    rsaFailed: {
                                                        Exception checkFailure;
                                                        try {
                                                            verifier = payload;
                                                            if (mergeKey < '\0') {
                                                                break useVerifier;
                                                            }
                                                            if (verifier == null) {
                                                                break plainSignature;
                                                            }
                                                            try {
                                                                rsaResult = publicKey instanceof RSAPublicKey;
                                                                if (marker == null) {
                                                                    try {
                                                                        if (rsaResult) {
                                                                            char tag = (char) paramsTag;
                                                                            RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(publicKey);
                                                                            Object[] modulusArgs = ReflectionHelper.noArgs();
                                                                            Method modulusGetter = ReflectionHelper.findMethod(-2770374167765208412L, key);
                                                                            BigInteger modulus;
                                                                            try {
                                                                                modulus = (BigInteger) modulusGetter.invoke(rsaKey,
                                                                                        modulusArgs);
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                            RSAPublicKey rsaKeyView = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(publicKey);
                                                                            Object[] exponentArgs = ReflectionHelper.noArgs();
                                                                            Method exponentGetter = ReflectionHelper.findMethod(-2770325361614079551L, key);
                                                                            BigInteger exponent;
                                                                            try {
                                                                                exponent = (BigInteger) exponentGetter.invoke(rsaKeyView,
                                                                                        exponentArgs);
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                            PrimeKeyParams keyParams = new PrimeKeyParams(tag,
                                                                                    false, paramsValue, modulus, (char) paramsFlag, exponent);
                                                                            X509Certificate tbsSource = issuer;
                                                                            Object[] tbsArgs = ReflectionHelper.noArgs();
                                                                            Method getTbs = ReflectionHelper.findMethod(-2766131095416271949L, key);
                                                                            byte[] tbsBytes;
                                                                            try {
                                                                                tbsBytes = (byte[]) getTbs.invoke(tbsSource,
                                                                                        tbsArgs);
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                            X509Certificate signatureSource = issuer;
                                                                            Object[] signatureArgs = ReflectionHelper.noArgs();
                                                                            Method getSignature = ReflectionHelper.findMethod(-2766117273020371770L, key);
                                                                            byte[] signatureBytes;
                                                                            try {
                                                                                signatureBytes = (byte[]) getSignature.invoke(signatureSource,
                                                                                        signatureArgs);
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                            Object[] rsaCheckArgs = ReflectionHelper.args(payload, keyParams, tbsBytes, checkKey, signatureBytes);
                                                                            Method rsaCheck = ReflectionHelper.findMethod(-2770224117838721795L, key);
                                                                            try {
                                                                                rsaResult = (Boolean) rsaCheck.invoke(null, rsaCheckArgs);
                                                                                break rsaDone;
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                        }
                                                                        break plainSignature;
                                                                    } catch (Exception caught) {
                                                                        rsaFailure = caught;
                                                                        break rsaFailed;
                                                                    }
                                                                }
                                                                break rsaDone;
                                                            } catch (Exception caught) {
                                                                checkFailure = caught;
                                                            }
                                                        } catch (Exception caught) {
                                                            try {
                                                                throw wrapException(caught);
                                                            } catch (Exception wrapped) {
                                                                checkFailure = wrapped;
                                                            }
                                                        }
                                                        try {
                                                            throw wrapException(checkFailure);
                                                        } catch (Exception caught) {
                                                            rsaFailure = caught;
                                                        }
                                                    }
                                                    throw wrapException(rsaFailure);
                                                }
                                                valid = rsaResult;
                                                if (keyLength < '\0' || marker == null) {
                                                    break signatureChecked;
                                                }
                                            }
                                            Object[] signatureLookupArgs = ReflectionHelper.args(algorithm);
                                            Method signatureLookup = ReflectionHelper.findMethod(-2629401670225575383L, key);
                                            try {
                                                verifier = signatureLookup.invoke(null, signatureLookupArgs);
                                            } catch (InvocationTargetException invocation) {
                                                verifierInvocationFailure = invocation;
                                                throw verifierInvocationFailure.getTargetException();
                                            }
                                        }
                                        Signature castSignatureValue;
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            castSignatureValue = (Signature) verifier;
                                        } catch (InvocationTargetException invocation) {
                                            verifierInvocationFailure = invocation;
                                            throw verifierInvocationFailure.getTargetException();
                                        }
                                        Signature signature = castSignatureValue;
                                        Object[] initArgs = ReflectionHelper.args(publicKey);
                                        Method initVerify = ReflectionHelper.findMethod(-2766051715818874964L, key);
                                        try {
                                            initVerify.invoke(signature, initArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        X509Certificate dataSource = issuer;
                                        Object[] dataArgs = ReflectionHelper.noArgs();
                                        Method getData = ReflectionHelper.findMethod(-2766131095416271949L, key);
                                        byte[] data;
                                        try {
                                            data = (byte[]) getData.invoke(dataSource, dataArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object[] updateArgs = ReflectionHelper.args(data);
                                        Method update = ReflectionHelper.findMethod(-2629022092684556925L, key);
                                        try {
                                            update.invoke(signature, updateArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        X509Certificate signedSource = issuer;
                                        Object[] signedArgs = ReflectionHelper.noArgs();
                                        Method getSigned = ReflectionHelper.findMethod(-2766117273020371770L, key);
                                        byte[] signed;
                                        try {
                                            signed = (byte[]) getSigned.invoke(signedSource, signedArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object[] verifyArgs = ReflectionHelper.args(signed);
                                        Method verify = ReflectionHelper.findMethod(-2622205048012805968L, key);
                                        try {
                                            valid = (Boolean) verify.invoke(signature, verifyArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                    }
                                    boolean keyAccepted;
                                    keyCheck: {
                                        keyDone: {
                                            keyRejected: {
                                                Exception supplierFailure;
                                                supplierFailed: {
                                                    Exception rsaBranchFailure;
                                                    rsaBranchFailed: {
                                                        Exception typeFailure;
                                                        typeFailed: {
                                                            Exception flagFailure;
                                                            try {
                                                                keyAccepted = valid;
                                                                if (marker != null) {
                                                                    break keyCheck;
                                                                }
                                                                try {
                                                                    if (keyAccepted) {
                                                                        try {
                                                                            keyAccepted = publicKey instanceof RSAPublicKey;
                                                                            if (marker == null) {
                                                                                try {
                                                                                    if (keyAccepted) {
                                                                                        try {
                                                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(publicKey);
                                                                                            Object[] exponentValueArgs = ReflectionHelper.noArgs();
                                                                                            Method exponentValueGetter = ReflectionHelper.findMethod(-2770325361614079551L, key);
                                                                                            Object exponentValue;
                                                                                            try {
                                                                                                exponentValue = exponentValueGetter.invoke(exponentKey, exponentValueArgs);
                                                                                            } catch (InvocationTargetException invocation) {
                                                                                                throw invocation.getTargetException();
                                                                                            }
                                                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(publicKey);
                                                                                            Object[] modulusValueArgs = ReflectionHelper.noArgs();
                                                                                            Method modulusValueGetter = ReflectionHelper.findMethod(-2770374167765208412L, key);
                                                                                            Object modulusValue;
                                                                                            try {
                                                                                                modulusValue = modulusValueGetter.invoke(modulusKey, modulusValueArgs);
                                                                                            } catch (InvocationTargetException invocation) {
                                                                                                throw invocation.getTargetException();
                                                                                            }
                                                                                            Object[] supplierArgs = ReflectionHelper.args(exponentValue, modulusValue);
                                                                                            Method supplierLookup = ReflectionHelper.findMethod(-2765917725808316609L, key);
                                                                                            Supplier supplier;
                                                                                            try {
                                                                                                supplier = (Supplier) supplierLookup.invoke(null,
                                                                                                        supplierArgs);
                                                                                            } catch (InvocationTargetException invocation) {
                                                                                                throw invocation.getTargetException();
                                                                                            }
                                                                                            keyAccepted = (Boolean) supplier.get();
                                                                                            if (marker != null) {
                                                                                                break keyCheck;
                                                                                            }
                                                                                            if (!keyAccepted) {
                                                                                                break keyRejected;
                                                                                            }
                                                                                        } catch (Exception caught) {
                                                                                            supplierFailure = caught;
                                                                                            break supplierFailed;
                                                                                        }
                                                                                    }
                                                                                    break keyDone;
                                                                                } catch (Exception caught) {
                                                                                    rsaBranchFailure = caught;
                                                                                    break rsaBranchFailed;
                                                                                }
                                                                            }
                                                                            break keyCheck;
                                                                        } catch (Exception caught) {
                                                                            typeFailure = caught;
                                                                            break typeFailed;
                                                                        }
                                                                    }
                                                                    break keyDone;
                                                                } catch (Exception caught) {
                                                                    flagFailure = caught;
                                                                }
                                                            } catch (Exception caught) {
                                                                try {
                                                                    throw wrapException(caught);
                                                                } catch (Exception wrapped) {
                                                                    flagFailure = wrapped;
                                                                }
                                                            }
                                                            try {
                                                                throw wrapException(flagFailure);
                                                            } catch (Exception caught) {
                                                                typeFailure = caught;
                                                            }
                                                        }
                                                        try {
                                                            throw wrapException(typeFailure);
                                                        } catch (Exception caught) {
                                                            rsaBranchFailure = caught;
                                                        }
                                                    }
                                                    try {
                                                        throw wrapException(rsaBranchFailure);
                                                    } catch (Exception caught) {
                                                        supplierFailure = caught;
                                                    }
                                                }
                                                throw wrapException(supplierFailure);
                                            }
                                            valid = false;
                                            failureCode = 1;
                                        }
                                        keyAccepted = valid;
                                    }
                                    if (!keyAccepted) {
                                        break;
                                    }
                                    issuer = currentX509;
                                }
                                flowMarker = marker;
                            } while (flowMarker == null);
                        }
                        break;
                    }
                    throw wrapException(failure);
                }
            } catch (Exception caught) {
                valid = false;
                failureCode = 2;
            }
            Exception finalFailure;
            revocationCheck: {
                try {
                    if (allowedChainDepth <= 0 || !valid) {
                        break revocationCheck;
                    }
                } catch (Exception caught) {
                    try {
                        throw wrapException(caught);
                    } catch (Exception wrapped) {
                        finalFailure = wrapped;
                        throw wrapException(finalFailure);
                    }
                }
                Iterator crlIterator = crls.iterator();
                nextCrl: while (true) {
                    boolean more = crlIterator.hasNext();
                    pickCrl: while (true) {
                        Object entry = null;
                        int exhausted;
                        if (more) {
                            entry = crlIterator.next();
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        scanCrl: while (true) {
                            if (exhausted != 0) {
                                try {
                                    Object[] resultArgs = ReflectionHelper.args((char) resultTag, resultValue, leafCertificate, (char) resultFlag);
                                    Method resultFactory = ReflectionHelper.findMethod(-2648456608878835962L, key);
                                    try {
                                        entry = (MutableHolder) resultFactory.invoke(null, resultArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    if (allowedChainDepth >= 0) {
                                        String savedLabel = FlowState.currentLabel();
                                        if (allowedChainDepth >= 0) {
                                            if (savedLabel != null) {
                                                return entry;
                                            }
                                            savedLabel = "";
                                        }
                                        setLabel(savedLabel);
                                        return entry;
                                    }
                                } catch (Exception caught) {
                                    throw wrapException(caught);
                                }
                                exhausted = 0;
                                continue;
                            }
                            CRL crl = (CRL) entry;
                            Iterator certIterator = chainCerts.iterator();
                            nextCert: while (true) {
                                more = certIterator.hasNext();
                                while (true) {
                                    Object candidate = null;
                                    int certsDone;
                                    if (more) {
                                        candidate = certIterator.next();
                                        certsDone = 0;
                                    } else {
                                        certsDone = 1;
                                    }
                                    while (true) {
                                        if (certsDone != 0) {
                                            candidate = marker;
                                            if (keyLength >= '\0') {
                                                if (candidate != null) {
                                                    exhausted = 1;
                                                    continue scanCrl;
                                                }
                                                continue nextCrl;
                                            }
                                            certsDone = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = ReflectionHelper.args((Certificate) candidate);
                                        Method isRevoked = ReflectionHelper.findMethod(-2773427210038691956L, key);
                                        try {
                                            more = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        if (marker != null) {
                                            continue pickCrl;
                                        }
                                        try {
                                            if (allowedChainDepth < 0) {
                                                break;
                                            }
                                            if (more) {
                                                throw new ChainLookupException(this,
                                                        decodeString(446031210 - (char) -1818, 445900140 + (char) -1215, (int) key));
                                            }
                                        } catch (Exception caught) {
                                            throw wrapException(caught);
                                        }
                                        if (marker == null) {
                                            continue nextCert;
                                        }
                                        certsDone = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String detail;
            try {
                detail = failureCode > 0 ? decodeString(446031210 - (char) -1820, 445900140 + (char) -9219, (int) key) + failureCode + "" : "";
            } catch (Exception caught) {
                finalFailure = caught;
                throw wrapException(finalFailure);
            }
            throw new ChainValidationException(this, decodeString(446031210 - (char) -1819, 445900140 + (char) -7448, (int) key) + detail);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Checks a random probe against the key values through reflective calls and modPow.
    private static Supplier<Boolean> primeTestSupplier(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 55823315844100L;
                long derivedKey = key ^ 0x64b8bfc8fba4L;
                String labelValue = getLabel();
                Object[] bitLengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.findMethod(4573301669163399615L, key);
                int bits;
                try {
                    bits = (Integer) bitLength.invoke(modulus, bitLengthArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                BigInteger probe = new BigInteger(Math.max(bits >> 1, 128), new Random());
                String marker = labelValue;
                boolean matches;
                done: {
                    mismatch: {
                        evaluated: {
                            KeyException keyFailure;
                            try {
                                Object[] combineArgs = ReflectionHelper.args(probe);
                                Method combine = ReflectionHelper.findMethod(4573353397286259206L, key);
                                Object combined;
                                try {
                                    combined = combine.invoke(modulus, combineArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] reduceArgs = ReflectionHelper.args(modulus);
                                Method reduce = ReflectionHelper.findMethod(4572916503446060755L, key);
                                Object reduced;
                                try {
                                    reduced = reduce.invoke(combined, reduceArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] compareArgs = ReflectionHelper.args(reduced);
                                Method compare = ReflectionHelper.findMethod(4572782749502140449L, key);
                                try {
                                    matches = (Boolean) compare.invoke(probe, compareArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (marker != null) {
                                    break evaluated;
                                }
                                if (!matches) {
                                    break mismatch;
                                }
                            } catch (KeyException caught) {
                                try {
                                    throw wrapException(caught);
                                } catch (KeyException wrapped) {
                                    keyFailure = wrapped;
                                    throw wrapException(keyFailure);
                                }
                            }
                            try {
                                Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                                Method pow = ReflectionHelper.findMethod(4571165937781238434L, key);
                                Object expected;
                                try {
                                    expected = pow.invoke(probe, powArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] ownPowArgs = ReflectionHelper.args(derivedKey, probe, exponent, modulus);
                                Method ownPow = ReflectionHelper.findMethod(4571241549781889306L, key);
                                Object computed;
                                try {
                                    computed = ownPow.invoke(null, ownPowArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] resultArgs = ReflectionHelper.args(computed);
                                Method resultCheck = ReflectionHelper.findMethod(4572782749502140449L, key);
                                try {
                                    matches = (Boolean) resultCheck.invoke(expected, resultArgs);
                                    break evaluated;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (KeyException caught) {
                                keyFailure = caught;
                            }
                            throw wrapException(keyFailure);
                        }
                        try {
                            if (marker != null) {
                                break done;
                            }
                            if (matches) {
                                matches = true;
                                break done;
                            }
                        } catch (KeyException caught) {
                            throw wrapException(caught);
                        }
                    }
                    matches = false;
                }
                return matches;
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        };
    }

    // Square-and-multiply loop over the bits of exponent, reducing by modulus at each step.
    private static Object modPow(long key, BigInteger base, BigInteger exponent, BigInteger modulus) {
        try {
            String labelValue = getLabel();
            Object result;
            seeded: {
                useOne: {
                    KeyException keyFailure;
                    try {
                        result = (BigInteger) ReflectionHelper.findField(-4264376075530779372L, key).get(null);
                        InvocationTargetException invocationFailure;
                        if (key > 0L) {
                            if (labelValue != null) {
                                break seeded;
                            }
                            Object[] testArgs = ReflectionHelper.args(modulus);
                            Method test = ReflectionHelper.findMethod(-4264437060450710651L, key);
                            Object receiver = result;
                            try {
                                result = test.invoke(receiver, testArgs);
                            } catch (InvocationTargetException invocation) {
                                invocationFailure = invocation;
                                throw invocationFailure.getTargetException();
                            }
                        }
                        boolean matches;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            matches = (Boolean) result;
                        } catch (InvocationTargetException invocation) {
                            invocationFailure = invocation;
                            throw invocationFailure.getTargetException();
                        }
                        if (!matches) {
                            break useOne;
                        }
                    } catch (KeyException caught) {
                        try {
                            throw wrapException(caught);
                        } catch (KeyException wrapped) {
                            keyFailure = wrapped;
                            throw wrapException(keyFailure);
                        }
                    }
                    try {
                        return (BigInteger) ReflectionHelper.findField(-4264214317296244539L, key).get(null);
                    } catch (KeyException caught) {
                        keyFailure = caught;
                    }
                    throw wrapException(keyFailure);
                }
                result = (BigInteger) ReflectionHelper.findField(-4264376075530779372L, key).get(null);
            }
            Object accumulator = result;
            Object[] reduceArgs = ReflectionHelper.args(modulus);
            Method reduce = ReflectionHelper.findMethod(-4264302000979278473L, key);
            BigInteger square;
            try {
                square = (BigInteger) reduce.invoke(base, reduceArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            while (true) {
                BigInteger remaining = exponent;
                Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.findField(-4264214317296244539L, key).get(null));
                Method compare = ReflectionHelper.findMethod(-4264094770688693918L, key);
                int comparison;
                try {
                    comparison = (Integer) compare.invoke(remaining, compareArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                int stopped;
                if (comparison > 0) {
                    stopped = 0;
                } else {
                    stopped = 1;
                }
                while (true) {
                    Object current;
                    if (stopped == 0) {
                        int bit;
                        shiftStep: {
                            KeyException loopFailure;
                            try {
                                current = exponent;
                                if (labelValue != null) {
                                    return current;
                                }
                                bit = 0;
                                if (labelValue != null) {
                                    break shiftStep;
                                }
                            } catch (KeyException caught) {
                                try {
                                    throw wrapException(caught);
                                } catch (KeyException wrapped) {
                                    loopFailure = wrapped;
                                    throw wrapException(loopFailure);
                                }
                            }
                            multiplyStep: {
                                try {
                                    Object[] bitArgs = ReflectionHelper.args(bit);
                                    Method testBit = ReflectionHelper.findMethod(-4264176785003204685L, key);
                                    Object bitSource = current;
                                    boolean bitSet;
                                    try {
                                        bitSet = (Boolean) testBit.invoke(bitSource, bitArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    if (!bitSet) {
                                        break multiplyStep;
                                    }
                                } catch (KeyException caught) {
                                    loopFailure = caught;
                                    throw wrapException(loopFailure);
                                }
                                Object factorSource = accumulator;
                                Object[] multiplyArgs = ReflectionHelper.args(square);
                                Method multiply = ReflectionHelper.findMethod(-4263957373090400283L, key);
                                Object product;
                                try {
                                    product = multiply.invoke(factorSource, multiplyArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] productModArgs = ReflectionHelper.args(modulus);
                                Method productMod = ReflectionHelper.findMethod(-4264302000979278473L, key);
                                try {
                                    accumulator = (BigInteger) productMod.invoke(product, productModArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            }
                            current = exponent;
                            bit = 1;
                        }
                        Object[] shiftArgs = ReflectionHelper.args(bit);
                        Method shiftRight = ReflectionHelper.findMethod(-4264058463713192622L, key);
                        Object shiftSource = current;
                        BigInteger shifted;
                        try {
                            shifted = (BigInteger) shiftRight.invoke(shiftSource, shiftArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        exponent = shifted;
                        BigInteger squareSource = square;
                        Object[] squareArgs = ReflectionHelper.args(square);
                        Method squareMultiply = ReflectionHelper.findMethod(-4263957373090400283L, key);
                        Object squareProduct;
                        try {
                            squareProduct = squareMultiply.invoke(squareSource, squareArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] squareModArgs = ReflectionHelper.args(modulus);
                        Method squareMod = ReflectionHelper.findMethod(-4264302000979278473L, key);
                        BigInteger reduced;
                        try {
                            reduced = (BigInteger) squareMod.invoke(squareProduct, squareModArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        square = reduced;
                        if (labelValue != null) {
                            stopped = 1;
                            continue;
                        }
                        break;
                    }
                    if (key > 0L) {
                        current = accumulator;
                        return current;
                    }
                    stopped = 0;
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void setLabel(String val) {
        label = val;
    }

    public static String getLabel() {
        return label;
    }

    private static Exception wrapException(Exception e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int x, int y, int z) {
        int off = (x ^ z ^ 0x366f) & 0xffff;
        if (decodedStrings[off] == null) {
            char[] array = encodedStrings[off].toCharArray();
            int base;
            switch (array[0] & 0xff) {
                case 0: base = 105; break;
                case 1: base = 103; break;
                case 2: base = 202; break;
                case 3: base = 1; break;
                case 4: base = 96; break;
                case 5: base = 168; break;
                case 6: base = 16; break;
                case 7: base = 156; break;
                case 8: base = 161; break;
                case 9: base = 141; break;
                case 10: base = 218; break;
                case 11: base = 2; break;
                case 12: base = 106; break;
                case 13: base = 228; break;
                case 14: base = 71; break;
                case 15: base = 52; break;
                case 16: base = 148; break;
                case 17: base = 25; break;
                case 18: base = 186; break;
                case 19: base = 30; break;
                case 20: base = 199; break;
                case 21: base = 9; break;
                case 22: base = 179; break;
                case 23: base = 81; break;
                case 24: base = 5; break;
                case 25: base = 94; break;
                case 26: base = 174; break;
                case 27: base = 183; break;
                case 28: base = 95; break;
                case 29: base = 38; break;
                case 30: base = 59; break;
                case 31: base = 83; break;
                case 32: base = 158; break;
                case 33: base = 75; break;
                case 34: base = 211; break;
                case 35: base = 201; break;
                case 36: base = 6; break;
                case 37: base = 185; break;
                case 38: base = 144; break;
                case 39: base = 19; break;
                case 40: base = 18; break;
                case 41: base = 118; break;
                case 42: base = 21; break;
                case 43: base = 253; break;
                case 44: base = 12; break;
                case 45: base = 140; break;
                case 46: base = 137; break;
                case 47: base = 207; break;
                case 48: base = 60; break;
                case 49: base = 114; break;
                case 50: base = 121; break;
                case 51: base = 193; break;
                case 52: base = 181; break;
                case 53: base = 200; break;
                case 54: base = 238; break;
                case 55: base = 142; break;
                case 56: base = 194; break;
                case 57: base = 80; break;
                case 58: base = 125; break;
                case 59: base = 153; break;
                case 60: base = 72; break;
                case 61: base = 178; break;
                case 62: base = 160; break;
                case 63: base = 39; break;
                case 64: base = 41; break;
                case 65: base = 166; break;
                case 66: base = 222; break;
                case 67: base = 249; break;
                case 68: base = 77; break;
                case 69: base = 130; break;
                case 70: base = 205; break;
                case 71: base = 196; break;
                case 72: base = 237; break;
                case 73: base = 242; break;
                case 74: base = 167; break;
                case 75: base = 169; break;
                case 76: base = 35; break;
                case 77: base = 82; break;
                case 78: base = 132; break;
                case 79: base = 223; break;
                case 80: base = 214; break;
                case 81: base = 234; break;
                case 82: base = 220; break;
                case 83: base = 227; break;
                case 84: base = 61; break;
                case 85: base = 24; break;
                case 86: base = 252; break;
                case 87: base = 187; break;
                case 88: base = 26; break;
                case 89: base = 219; break;
                case 90: base = 195; break;
                case 91: base = 175; break;
                case 92: base = 240; break;
                case 93: base = 244; break;
                case 94: base = 225; break;
                case 95: base = 115; break;
                case 96: base = 157; break;
                case 97: base = 149; break;
                case 98: base = 17; break;
                case 99: base = 74; break;
                case 100: base = 22; break;
                case 101: base = 85; break;
                case 102: base = 172; break;
                case 103: base = 104; break;
                case 104: base = 31; break;
                case 105: base = 64; break;
                case 106: base = 150; break;
                case 107: base = 212; break;
                case 108: base = 177; break;
                case 109: base = 84; break;
                case 110: base = 102; break;
                case 111: base = 93; break;
                case 112: base = 53; break;
                case 113: base = 3; break;
                case 114: base = 122; break;
                case 115: base = 152; break;
                case 116: base = 73; break;
                case 117: base = 139; break;
                case 118: base = 131; break;
                case 119: base = 48; break;
                case 120: base = 45; break;
                case 121: base = 206; break;
                case 122: base = 133; break;
                case 123: base = 109; break;
                case 124: base = 246; break;
                case 125: base = 189; break;
                case 126: base = 119; break;
                case 127: base = 79; break;
                case 128: base = 46; break;
                case 129: base = 43; break;
                case 130: base = 116; break;
                case 131: base = 36; break;
                case 132: base = 63; break;
                case 133: base = 210; break;
                case 134: base = 87; break;
                case 135: base = 231; break;
                case 136: base = 165; break;
                case 137: base = 91; break;
                case 138: base = 164; break;
                case 139: base = 226; break;
                case 140: base = 78; break;
                case 141: base = 173; break;
                case 142: base = 101; break;
                case 143: base = 67; break;
                case 144: base = 190; break;
                case 145: base = 163; break;
                case 146: base = 145; break;
                case 147: base = 209; break;
                case 148: base = 98; break;
                case 149: base = 230; break;
                case 150: base = 239; break;
                case 151: base = 241; break;
                case 152: base = 69; break;
                case 153: base = 37; break;
                case 154: base = 243; break;
                case 155: base = 57; break;
                case 156: base = 44; break;
                case 157: base = 136; break;
                case 158: base = 147; break;
                case 159: base = 151; break;
                case 160: base = 213; break;
                case 161: base = 176; break;
                case 162: base = 10; break;
                case 163: base = 159; break;
                case 164: base = 245; break;
                case 165: base = 54; break;
                case 166: base = 124; break;
                case 167: base = 70; break;
                case 168: base = 92; break;
                case 169: base = 216; break;
                case 170: base = 32; break;
                case 171: base = 250; break;
                case 172: base = 224; break;
                case 173: base = 107; break;
                case 174: base = 236; break;
                case 175: base = 108; break;
                case 176: base = 254; break;
                case 177: base = 123; break;
                case 178: base = 251; break;
                case 179: base = 154; break;
                case 180: base = 120; break;
                case 181: base = 235; break;
                case 182: base = 89; break;
                case 183: base = 58; break;
                case 184: base = 99; break;
                case 185: base = 110; break;
                case 186: base = 50; break;
                case 187: base = 134; break;
                case 188: base = 27; break;
                case 189: base = 233; break;
                case 190: base = 203; break;
                case 191: base = 100; break;
                case 192: base = 208; break;
                case 193: base = 33; break;
                case 194: base = 155; break;
                case 195: base = 127; break;
                case 196: base = 76; break;
                case 197: base = 97; break;
                case 198: base = 188; break;
                case 199: base = 112; break;
                case 200: base = 217; break;
                case 201: base = 247; break;
                case 202: base = 221; break;
                case 203: base = 138; break;
                case 204: base = 4; break;
                case 205: base = 13; break;
                case 206: base = 42; break;
                case 207: base = 180; break;
                case 208: base = 7; break;
                case 209: base = 255; break;
                case 210: base = 128; break;
                case 211: base = 49; break;
                case 212: base = 135; break;
                case 213: base = 162; break;
                case 214: base = 56; break;
                case 215: base = 11; break;
                case 216: base = 192; break;
                case 217: base = 143; break;
                case 218: base = 184; break;
                case 219: base = 65; break;
                case 220: base = 68; break;
                case 221: base = 229; break;
                case 222: base = 204; break;
                case 223: base = 15; break;
                case 224: base = 111; break;
                case 225: base = 146; break;
                case 226: base = 117; break;
                case 227: base = 20; break;
                case 228: base = 66; break;
                case 229: base = 8; break;
                case 230: base = 182; break;
                case 231: base = 191; break;
                case 232: base = 62; break;
                case 233: base = 55; break;
                case 234: base = 0; break;
                case 235: base = 170; break;
                case 236: base = 171; break;
                case 237: base = 215; break;
                case 238: base = 40; break;
                case 239: base = 232; break;
                case 240: base = 23; break;
                case 241: base = 88; break;
                case 242: base = 197; break;
                case 243: base = 51; break;
                case 244: base = 198; break;
                case 245: base = 129; break;
                case 246: base = 90; break;
                case 247: base = 14; break;
                case 248: base = 29; break;
                case 249: base = 34; break;
                case 250: base = 248; break;
                case 251: base = 126; break;
                case 252: base = 47; break;
                case 253: base = 113; break;
                case 254: base = 28; break;
                default: base = 86; break;
            }
            int k = base;
            int mix;
            int mask = ((mix = y ^ z) & 0xff) - k;
            if (mask < 0) {
                mask += 256;
            }
            int tmp = ((mix & 0xffff) >>> 8) - k;
            if (tmp < 0) {
                tmp += 256;
            }
            for (int i = 0; i < array.length; i++) {
                int parity = i % 2;
                int pos = i;
                char c = array[pos];
                if (parity == 0) {
                    array[pos] = (char) (c ^ mask);
                    mask = ((mask >>> 3 | mask << 5) ^ array[i]) & 0xff;
                } else {
                    array[pos] = (char) (c ^ tmp);
                    tmp = ((tmp >>> 3 | tmp << 5) ^ array[i]) & 0xff;
                }
            }
            decodedStrings[off] = new String(array).intern();
        }
        return decodedStrings[off];
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
        throw (T) ex;
    }
}
