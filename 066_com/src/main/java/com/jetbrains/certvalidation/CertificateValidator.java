package com.jetbrains.certvalidation;

import com.intellij.crypto.math.errors.CryptoException;
import com.intellij.ide.services.ClientSession;
import com.jetbrains.codeWithMe.model.CallHelper;
import com.jetbrains.crypto.beans.RevocationList;
import com.jetbrains.beans.Tuple;
import com.jetbrains.crypto.beans.engine.math.params.rsa.RsaKeyData;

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

public class CertificateValidator {
    private final Tuple connector;
    private static String currentTag;
    private static final String[] parts;
    private static final String[] cache;

    static {
        String[] buffer = new String[8];
        int index = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0005';
        setTag(null);
        int position = -1;
        decodeLoop: while (true) {
            int salt = 87;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] working = chars;
                int currentSalt = salt;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int limitCopy = limit;
                        char[] workingCopy = working;
                        int saltCopy = currentSalt;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String decoded = new String(working).intern();
                            int limitValue = limit;
                            switch (currentMode) {
                                case 0:
                                    buffer[index++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    parts = buffer;
                                    cache = new String[8];
                                    break decodeLoop;
                                default:
                                    buffer[index++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue decodeLoop;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = 'P';
                                    position = -1;
                                    break;
                            }
                            salt = 107;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int saltValue = currentSalt;
                    char[] target = working;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] slot = target;
                        int slotIndex = targetIndex;
                        int slotSalt = saltValue;
                        char original = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 127;
                                break;
                            case 1:
                                mask = 125;
                                break;
                            case 2:
                                mask = 107;
                                break;
                            case 3:
                                mask = 86;
                                break;
                            case 4:
                                mask = 45;
                                break;
                            case 5:
                                mask = 64;
                                break;
                            default:
                                mask = 10;
                                break;
                        }
                        slot[slotIndex] = (char) (original ^ (slotSalt ^ mask));
                        charIndex++;
                        if (currentSalt != 0) {
                            finished = 1;
                            break;
                        }
                        saltValue = currentSalt;
                        target = working;
                        targetIndex = currentSalt;
                    }
                }
            }
        }
    }

    public CertificateValidator(final Tuple connector) {this.connector = connector;}

    @NotNull
    protected Object loadCertificate(final long id) throws Exception {
        try {
            Object[] factoryArgs = CallHelper.args(decodeString(278523750 - 3078, -278523750 - -26765, (int) id));
            Method factoryMethod = CallHelper.method(-5528169006250157349L, id);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object connectorValue = CallHelper.field(-5529528490306018823L, id).get(this);
            Object[] certificateArgs = CallHelper.args(new ByteArrayInputStream((byte[]) CallHelper.field(-5668089378109349597L, id).get(connectorValue)));
            Method certificateMethod = CallHelper.method(-5528612406102407859L, id);
            try {
                return (Certificate) certificateMethod.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public final Object validateChain(final byte[] derSignature,
                                      final int logoChainVersion,
                                      final short rsaVersion,
                                      final Collection derCertStore,
                                      final boolean expired,
                                      final int revokedOrRestricted) throws Exception {
        try {
            long id = ((long)logoChainVersion << 32) | (((long)rsaVersion << 48)>>>32) | (((long)revokedOrRestricted << 48)>>>48);
            long certificateId = id ^ 0x680879bae460L;
            long tupleId = id ^ 0x68fe93e205fL;
            int tupleIdHigh = (int) (tupleId >>> 32);
            int tupleIdMiddle = (int) (tupleId << 32 >>> 48);
            int tupleIdLow = (int) (tupleId << 48 >>> 48);
            long rsaKeyDataId = id ^ 0x28783ede97e8L;
            long verifyId = id ^ 0x2a46aa56712fL;
            int verifyIdHigh = (int) (verifyId >>> 32);
            int verifyIdMiddle = (int) (verifyId << 32 >>> 48);
            int verifyIdLow = (int) (verifyId << 48 >>> 48);
            long revocationId = id ^ 0x30d530f428a5L;
            Object[] factoryArgs = CallHelper.args(decodeString(1763940060 - (char) -28709, -1763940060 - -6209, (int) id));
            Method factoryMethod = CallHelper.method(6280154903635066555L, id);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertificateFactory certificateFactory = factory;
            String tag = getTag();
            Object connectorValue = CallHelper.field(6278936153258362265L, id).get(this);
            Object[] storeArgs = CallHelper.args(new ByteArrayInputStream((byte[]) CallHelper.field(6139541607373723339L, id).get(connectorValue)));
            Method generateAllMethod = CallHelper.method(6279795705660125862L, id);
            Collection generated;
            try {
                generated = (Collection) generateAllMethod.invoke(certificateFactory, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection storeCertificates = generated;
            String activeTag = tag;
            Object[] signerArgs = CallHelper.args(new ByteArrayInputStream(derSignature));
            Method generateMethod = CallHelper.method(6279711431269556525L, id);
            Object signerObject;
            try {
                signerObject = generateMethod.invoke(certificateFactory, signerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate signer = (X509Certificate) signerObject;
            Set collection = new HashSet<>();
            collection.add(signer);
            boolean checkPassed = false;
            int failureCode = 0;
            try {
                Object[] loadArgs = CallHelper.args(certificateId);
                Method loadMethod = CallHelper.method(6278866746520689639L, id);
                Object loaded;
                try {
                    loaded = loadMethod.invoke(this, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509Certificate jetbrainsCertificate = (X509Certificate) loaded;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = CallHelper.args(signer);
                Method selectorMethod = CallHelper.method(6279960363799904889L, id);
                try {
                    selectorMethod.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(jetbrainsCertificate,
                        null)), selector);
                configureParameters: {
                    PKIXBuilderParameters target;
                    Object value;
                    applyValue: {
                        readSignerValue: {
                            Exception failure;
                            try {
                                target = parameters;
                                value = activeTag;
                                if (rsaVersion <= 0) {
                                    break applyValue;
                                }
                                if (value != null) {
                                    break readSignerValue;
                                }
                                try {
                                    Object[] flagArgs = CallHelper.args(false);
                                    Method flagMethod = CallHelper.method(6279917777678066916L, id);
                                    PKIXBuilderParameters flagTarget = target;
                                    try {
                                        flagMethod.invoke(flagTarget, flagArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!expired) {
                                        target = parameters;
                                        break readSignerValue;
                                    }
                                    break configureParameters;
                                } catch (Exception caught) {
                                    failure = caught;
                                }
                            } catch (Exception caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (Exception rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw passThrough(failure);
                        }
                        Object[] valueArgs = CallHelper.noArgs();
                        Method valueMethod = CallHelper.method(6279528891054967840L, id);
                        try {
                            value = valueMethod.invoke(signer, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] applyArgs = CallHelper.args(value);
                    Method applyMethod = CallHelper.method(6279490185037281825L, id);
                    PKIXBuilderParameters applyTarget = target;
                    try {
                        applyMethod.invoke(applyTarget, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator iterator = derCertStore.iterator();
                chainLoop: while (true) {
                    Object builder;
                    buildPath: {
                        addStore: {
                            if (iterator.hasNext()) {
                                byte[] derCertificate = (byte[]) iterator.next();
                                do {
                                    try {
                                        Object[] certArgs = CallHelper.args(new ByteArrayInputStream(derCertificate));
                                        Method certMethod = CallHelper.method(6279711431269556525L, id);
                                        Certificate cert;
                                        try {
                                            cert = (Certificate) certMethod.invoke(certificateFactory, certArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        collection.add(cert);
                                        builder = activeTag;
                                        if (revokedOrRestricted <= 0) {
                                            break buildPath;
                                        }
                                        if (builder != null) {
                                            break addStore;
                                        }
                                        if (activeTag == null) {
                                            continue chainLoop;
                                        }
                                    } catch (Exception caught) {
                                        throw passThrough(caught);
                                    }
                                } while (revokedOrRestricted < 0);
                            }
                            Object[] certStoreArgs = CallHelper.args(decodeString(1763940060 - (char) -28710, -1763940060 - -6385, (int) id),
                                    new CollectionCertStoreParameters(collection));
                            Method certStoreMethod = CallHelper.method(6279106955469797347L, id);
                            Object certStore;
                            try {
                                certStore = certStoreMethod.invoke(null, certStoreArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addStoreArgs = CallHelper.args(certStore);
                            Method addStoreMethod = CallHelper.method(6279656199760641339L, id);
                            try {
                                addStoreMethod.invoke(parameters, addStoreArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] builderArgs = CallHelper.args(decodeString(1763940060 - (char) -28711, 1763940060 - 6694, (int) id));
                        Method builderMethod = CallHelper.method(6279023459121130913L, id);
                        try {
                            builder = builderMethod.invoke(null, builderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] buildArgs = CallHelper.args(parameters);
                    Method buildMethod = CallHelper.method(6279630935755129355L, id);
                    Object builderTarget = builder;
                    Object buildResult;
                    try {
                        buildResult = buildMethod.invoke(builderTarget, buildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pathArgs = CallHelper.noArgs();
                    Method pathMethod = CallHelper.method(6279236180336097987L, id);
                    CertPath path;
                    try {
                        path = (CertPath) pathMethod.invoke(buildResult, pathArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Exception failure;
                    validation: {
                        boolean valid;
                        try {
                            Object validator = path;
                            if (logoChainVersion > 0) {
                                if (validator == null) {
                                    break;
                                }
                                try {
                                    Object[] validatorArgs = CallHelper.args(decodeString(1763940060 - (char) -28712, 1763940060 - 17422, (int) id));
                                    Method validatorMethod = CallHelper.method(6278678572753979408L, id);
                                    try {
                                        validator = validatorMethod.invoke(null, validatorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Exception caught) {
                                    failure = caught;
                                    break validation;
                                }
                            }
                            try {
                                Object[] validateArgs = CallHelper.args(path, parameters);
                                Method validateMethod = CallHelper.method(6279182527187600094L, id);
                                Object validatorTarget = validator;
                                try {
                                    valid = (CertPathValidatorResult) validateMethod.invoke(validatorTarget, validateArgs) != null;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Exception caught) {
                                failure = caught;
                                break validation;
                            }
                        } catch (Exception caught) {
                            try {
                                throw passThrough(caught);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                                break validation;
                            }
                        }
                        checkPassed = valid;
                        Object[] certificatesArgs = CallHelper.noArgs();
                        Method certificatesMethod = CallHelper.method(6279401140716375341L, id);
                        List list;
                        try {
                            list = (List) certificatesMethod.invoke(path, certificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        List pathCertificates;
                        try {
                            pathCertificates = list;
                            if (activeTag == null) {
                                if (pathCertificates == null) {
                                    break;
                                }
                                pathCertificates = list;
                            }
                        } catch (Exception caught) {
                            throw passThrough(caught);
                        }
                        if (!pathCertificates.isEmpty()) {
                            List chain = new ArrayList<>(list);
                            chain.add(jetbrainsCertificate);
                            X509Certificate previous = null;
                            Iterator chainIterator = chain.iterator();
                            String tagCheck;
                            do {
                                if (!chainIterator.hasNext()) {
                                    break;
                                }
                                Certificate element = (Certificate) chainIterator.next();
                                X509Certificate issuer = (X509Certificate) X509Certificate.class
                                        .cast(element);
                                step: {
                                    Object keySource;
                                    InvocationTargetException keyFailure;
                                    castKey: {
                                        readKey: {
                                            Exception stepFailure;
                                            useIssuer: {
                                                firstEntry: {
                                                    Exception orderFailure;
                                                    try {
                                                        if (rsaVersion <= 0 || activeTag != null) {
                                                            break;
                                                        }
                                                        try {
                                                            keySource = previous;
                                                            if (revokedOrRestricted >= 0) {
                                                                if (activeTag == null) {
                                                                    if (keySource == null) {
                                                                        break firstEntry;
                                                                    }
                                                                    break useIssuer;
                                                                }
                                                                break readKey;
                                                            }
                                                            break castKey;
                                                        } catch (Exception caught) {
                                                            orderFailure = caught;
                                                        }
                                                    } catch (Exception caught) {
                                                        try {
                                                            throw passThrough(caught);
                                                        } catch (Exception rethrown) {
                                                            orderFailure = rethrown;
                                                        }
                                                    }
                                                    throw passThrough(orderFailure);
                                                }
                                                previous = issuer;
                                                try {
                                                    tagCheck = activeTag;
                                                    if (rsaVersion <= 0) {
                                                        continue;
                                                    }
                                                    if (tagCheck == null) {
                                                        break step;
                                                    }
                                                } catch (Exception caught) {
                                                    stepFailure = caught;
                                                    throw passThrough(stepFailure);
                                                }
                                            }
                                            try {
                                                keySource = issuer;
                                                break readKey;
                                            } catch (Exception caught) {
                                                stepFailure = caught;
                                            }
                                            throw passThrough(stepFailure);
                                        }
                                        Object[] keyArgs = CallHelper.noArgs();
                                        Method keyMethod = CallHelper.method(6295066967082200841L, id);
                                        Object keyTarget = keySource;
                                        try {
                                            keySource = keyMethod.invoke(keyTarget, keyArgs);
                                        } catch (InvocationTargetException e) {
                                            keyFailure = e;
                                            throw keyFailure.getTargetException();
                                        }
                                    }
                                    PublicKey publicKey;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        publicKey = (PublicKey) keySource;
                                    } catch (InvocationTargetException e) {
                                        keyFailure = e;
                                        throw keyFailure.getTargetException();
                                    }
                                    PublicKey issuerKey = publicKey;
                                    X509Certificate signed = previous;
                                    Object[] algorithmArgs = CallHelper.noArgs();
                                    Method algorithmMethod = CallHelper.method(6278592586840945371L, id);
                                    String algorithmName;
                                    try {
                                        algorithmName = (String) algorithmMethod.invoke(signed, algorithmArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    String signatureAlgorithm = algorithmName;
                                    Object[] tupleArgs = CallHelper.args(signatureAlgorithm, tupleIdHigh, (short) tupleIdMiddle, tupleIdLow);
                                    Method tupleMethod = CallHelper.method(6273851953195132899L, id);
                                    Tuple tuple;
                                    try {
                                        tuple = (Tuple) tupleMethod.invoke(null, tupleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    verifySignature: {
                                        Object verifier;
                                        InvocationTargetException verifierFailure;
                                        castVerifier: {
                                            createVerifier: {
                                                boolean verified;
                                                verifiedByRsa: {
                                                    Exception verifyFailure;
                                                    rsaFailed: {
                                                        Exception checkFailure;
                                                        try {
                                                            verifier = tuple;
                                                            if (rsaVersion < 0) {
                                                                break castVerifier;
                                                            }
                                                            if (verifier == null) {
                                                                break createVerifier;
                                                            }
                                                            try {
                                                                verified = issuerKey instanceof RSAPublicKey;
                                                                if (activeTag == null) {
                                                                    try {
                                                                        if (verified) {
                                                                            short verifyIdShort = (short) verifyIdMiddle;
                                                                            RSAPublicKey modulusSource = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(issuerKey);
                                                                            Object[] modulusArgs = CallHelper.noArgs();
                                                                            Method modulusMethod = CallHelper.method(6273940399934199218L, id);
                                                                            BigInteger modulus;
                                                                            try {
                                                                                modulus = (BigInteger) modulusMethod.invoke(modulusSource,
                                                                                        modulusArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            RSAPublicKey exponentSource = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(issuerKey);
                                                                            Object[] exponentArgs = CallHelper.noArgs();
                                                                            Method exponentMethod = CallHelper.method(6273610302517486031L, id);
                                                                            BigInteger exponent;
                                                                            try {
                                                                                exponent = (BigInteger) exponentMethod.invoke(exponentSource,
                                                                                        exponentArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            RsaKeyData rsaKeyData = new RsaKeyData(rsaKeyDataId,
                                                                                    false, modulus, exponent);
                                                                            X509Certificate dataSource = previous;
                                                                            Object[] dataArgs = CallHelper.noArgs();
                                                                            Method dataMethod = CallHelper.method(6278824061974770663L, id);
                                                                            byte[] signedData;
                                                                            try {
                                                                                signedData = (byte[]) dataMethod.invoke(dataSource,
                                                                                        dataArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            X509Certificate signatureSource = previous;
                                                                            Object[] signatureArgs = CallHelper.noArgs();
                                                                            Method signatureMethod = CallHelper.method(6278780883610496875L, id);
                                                                            byte[] signatureData;
                                                                            try {
                                                                                signatureData = (byte[]) signatureMethod.invoke(signatureSource,
                                                                                        signatureArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            Object[] rsaVerifyArgs = CallHelper.args(verifyIdHigh, verifyIdShort, tuple, rsaKeyData, verifyIdLow, signedData,
                                                                                    signatureData);
                                                                            Method rsaVerifyMethod = CallHelper.method(6273555994406336180L, id);
                                                                            try {
                                                                                verified = (Boolean) rsaVerifyMethod.invoke(null, rsaVerifyArgs);
                                                                                break verifiedByRsa;
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                        }
                                                                        break createVerifier;
                                                                    } catch (Exception caught) {
                                                                        verifyFailure = caught;
                                                                        break rsaFailed;
                                                                    }
                                                                }
                                                                break verifiedByRsa;
                                                            } catch (Exception caught) {
                                                                checkFailure = caught;
                                                            }
                                                        } catch (Exception caught) {
                                                            try {
                                                                throw passThrough(caught);
                                                            } catch (Exception rethrown) {
                                                                checkFailure = rethrown;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(checkFailure);
                                                        } catch (Exception caught) {
                                                            verifyFailure = caught;
                                                        }
                                                    }
                                                    throw passThrough(verifyFailure);
                                                }
                                                checkPassed = verified;
                                                if (revokedOrRestricted < 0 || activeTag == null) {
                                                    break verifySignature;
                                                }
                                            }
                                            Object[] instanceArgs = CallHelper.args(signatureAlgorithm);
                                            Method instanceMethod = CallHelper.method(6239576698434374866L, id);
                                            try {
                                                verifier = instanceMethod.invoke(null, instanceArgs);
                                            } catch (InvocationTargetException e) {
                                                verifierFailure = e;
                                                throw verifierFailure.getTargetException();
                                            }
                                        }
                                        Signature signature;
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            signature = (Signature) verifier;
                                        } catch (InvocationTargetException e) {
                                            verifierFailure = e;
                                            throw verifierFailure.getTargetException();
                                        }
                                        Signature verifierSignature = signature;
                                        Object[] initArgs = CallHelper.args(issuerKey);
                                        Method initMethod = CallHelper.method(6278390709805919384L, id);
                                        try {
                                            initMethod.invoke(verifierSignature, initArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        X509Certificate updateSource = previous;
                                        Object[] updateDataArgs = CallHelper.noArgs();
                                        Method updateDataMethod = CallHelper.method(6278824061974770663L, id);
                                        byte[] signedBytes;
                                        try {
                                            signedBytes = (byte[]) updateDataMethod.invoke(updateSource, updateDataArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] updateArgs = CallHelper.args(signedBytes);
                                        Method updateMethod = CallHelper.method(6239406249092079578L, id);
                                        try {
                                            updateMethod.invoke(verifierSignature, updateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        X509Certificate verifySource = previous;
                                        Object[] signatureBytesArgs = CallHelper.noArgs();
                                        Method signatureBytesMethod = CallHelper.method(6278780883610496875L, id);
                                        byte[] signatureBytes;
                                        try {
                                            signatureBytes = (byte[]) signatureBytesMethod.invoke(verifySource, signatureBytesArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] checkArgs = CallHelper.args(signatureBytes);
                                        Method checkMethod = CallHelper.method(6239373366677779532L, id);
                                        try {
                                            checkPassed = (Boolean) checkMethod.invoke(verifierSignature, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    boolean accepted;
                                    finish: {
                                        keepResult: {
                                            selfCheckFailed: {
                                                Exception selfCheckFailure;
                                                selfCheckError: {
                                                    Exception rsaFailure;
                                                    rsaCheckError: {
                                                        Exception typeFailure;
                                                        typeCheckError: {
                                                            Exception entryFailure;
                                                            try {
                                                                accepted = checkPassed;
                                                                if (activeTag != null) {
                                                                    break finish;
                                                                }
                                                                try {
                                                                    if (accepted) {
                                                                        try {
                                                                            accepted = issuerKey instanceof RSAPublicKey;
                                                                            if (activeTag == null) {
                                                                                try {
                                                                                    if (accepted) {
                                                                                        try {
                                                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(issuerKey);
                                                                                            Object[] exponentValueArgs = CallHelper.noArgs();
                                                                                            Method exponentValueMethod = CallHelper.method(6273610302517486031L, id);
                                                                                            Object exponentValue;
                                                                                            try {
                                                                                                exponentValue = exponentValueMethod.invoke(exponentKey, exponentValueArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(issuerKey);
                                                                                            Object[] modulusValueArgs = CallHelper.noArgs();
                                                                                            Method modulusValueMethod = CallHelper.method(6273940399934199218L, id);
                                                                                            Object modulusValue;
                                                                                            try {
                                                                                                modulusValue = modulusValueMethod.invoke(modulusKey, modulusValueArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            Object[] supplierArgs = CallHelper.args(exponentValue, modulusValue);
                                                                                            Method supplierMethod = CallHelper.method(6278342062939681087L, id);
                                                                                            Supplier supplier;
                                                                                            try {
                                                                                                supplier = (Supplier) supplierMethod.invoke(null,
                                                                                                        supplierArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            accepted = (Boolean) supplier.get();
                                                                                            if (activeTag != null) {
                                                                                                break finish;
                                                                                            }
                                                                                            if (!accepted) {
                                                                                                break selfCheckFailed;
                                                                                            }
                                                                                        } catch (Exception caught) {
                                                                                            selfCheckFailure = caught;
                                                                                            break selfCheckError;
                                                                                        }
                                                                                    }
                                                                                    break keepResult;
                                                                                } catch (Exception caught) {
                                                                                    rsaFailure = caught;
                                                                                    break rsaCheckError;
                                                                                }
                                                                            }
                                                                            break finish;
                                                                        } catch (Exception caught) {
                                                                            typeFailure = caught;
                                                                            break typeCheckError;
                                                                        }
                                                                    }
                                                                    break keepResult;
                                                                } catch (Exception caught) {
                                                                    entryFailure = caught;
                                                                }
                                                            } catch (Exception caught) {
                                                                try {
                                                                    throw passThrough(caught);
                                                                } catch (Exception rethrown) {
                                                                    entryFailure = rethrown;
                                                                }
                                                            }
                                                            try {
                                                                throw passThrough(entryFailure);
                                                            } catch (Exception caught) {
                                                                typeFailure = caught;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(typeFailure);
                                                        } catch (Exception caught) {
                                                            rsaFailure = caught;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(rsaFailure);
                                                    } catch (Exception caught) {
                                                        selfCheckFailure = caught;
                                                    }
                                                }
                                                throw passThrough(selfCheckFailure);
                                            }
                                            checkPassed = false;
                                            failureCode = 1;
                                        }
                                        accepted = checkPassed;
                                    }
                                    if (!accepted) {
                                        break;
                                    }
                                    previous = issuer;
                                }
                                tagCheck = activeTag;
                            } while (tagCheck == null);
                        }
                        break;
                    }
                    throw passThrough(failure);
                }
            } catch (Exception e) {
                checkPassed = false;
                failureCode = 2;
            }
            Exception pendingFailure;
            revocation: {
                try {
                    if (logoChainVersion < 0 || !checkPassed) {
                        break revocation;
                    }
                } catch (Exception caught) {
                    try {
                        throw passThrough(caught);
                    } catch (Exception rethrown) {
                        pendingFailure = rethrown;
                        throw passThrough(pendingFailure);
                    }
                }
                Iterator storeIterator = storeCertificates.iterator();
                storeLoop: while (true) {
                    boolean hasNext = storeIterator.hasNext();
                    entryLoop: while (true) {
                        Object entry = null;
                        int state;
                        if (hasNext) {
                            entry = storeIterator.next();
                            state = 0;
                        } else {
                            state = 1;
                        }
                        entryDispatch: while (true) {
                            if (state != 0) {
                                try {
                                    Object[] listArgs = CallHelper.args(revocationId, signer);
                                    Method listMethod = CallHelper.method(6215554424256883646L, id);
                                    try {
                                        entry = (RevocationList) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (rsaVersion >= 0) {
                                        if (ClientSession.current() != null) {
                                            setTag("");
                                        }
                                        return entry;
                                    }
                                } catch (Exception caught) {
                                    throw passThrough(caught);
                                }
                                state = 0;
                                continue;
                            }
                            CRL crl = (CRL) entry;
                            Iterator certificateIterator = collection.iterator();
                            certificateLoop: while (true) {
                                hasNext = certificateIterator.hasNext();
                                while (true) {
                                    Object listed = null;
                                    int innerState;
                                    if (hasNext) {
                                        listed = certificateIterator.next();
                                        innerState = 0;
                                    } else {
                                        innerState = 1;
                                    }
                                    while (true) {
                                        if (innerState != 0) {
                                            listed = activeTag;
                                            if (revokedOrRestricted >= 0) {
                                                if (listed != null) {
                                                    state = 1;
                                                    continue entryDispatch;
                                                }
                                                continue storeLoop;
                                            }
                                            innerState = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = CallHelper.args((Certificate) listed);
                                        Method revokedMethod = CallHelper.method(6279340779724269006L, id);
                                        try {
                                            hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (activeTag != null) {
                                            continue entryLoop;
                                        }
                                        try {
                                            if (revokedOrRestricted <= 0) {
                                                break;
                                            }
                                            if (hasNext) {
                                                throw new RevocationException(this,
                                                        decodeString(1763940060 - (char) -28715, -1763940060 - -18987, (int) id));
                                            }
                                        } catch (Exception caught) {
                                            throw passThrough(caught);
                                        }
                                        if (activeTag == null) {
                                            continue certificateLoop;
                                        }
                                        innerState = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String suffix;
            try {
                suffix = failureCode > 0 ? decodeString(1763940060 - (char) -28713, -1763940060 - -11927, (int) id) + failureCode + "" : "";
            } catch (Exception caught) {
                pendingFailure = caught;
                throw passThrough(pendingFailure);
            }
            throw new ValidationException(this, decodeString(1763940060 - (char) -28714, 1763940060 - 21863, (int) id) + suffix);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Compares BigInteger's own modular power against modPow for a random sample below the modulus.
    private static Supplier<Boolean> createModPowCheck(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long id = 112406529938272L;
                long modPowId = id ^ 0x389db6f302eaL;
                String tag = getTag();
                Object[] sizeArgs = CallHelper.noArgs();
                Method sizeMethod = CallHelper.method(-8067980588518768641L, id);
                int modulusSize;
                try {
                    modulusSize = (Integer) sizeMethod.invoke(modulus, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger sample = new BigInteger(Math.max(modulusSize >> 1, 128), new Random());
                String activeTag = tag;
                boolean matches;
                done: {
                    mismatch: {
                        compare: {
                            CryptoException failure;
                            try {
                                Object[] firstArgs = CallHelper.args(sample);
                                Method firstMethod = CallHelper.method(-8068053083735472716L, id);
                                Object first;
                                try {
                                    first = firstMethod.invoke(modulus, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] secondArgs = CallHelper.args(modulus);
                                Method secondMethod = CallHelper.method(-8068469624774844921L, id);
                                Object second;
                                try {
                                    second = secondMethod.invoke(first, secondArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = CallHelper.args(second);
                                Method equalsMethod = CallHelper.method(-8068552477820297781L, id);
                                try {
                                    matches = (Boolean) equalsMethod.invoke(sample, equalsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (activeTag != null) {
                                    break compare;
                                }
                                if (!matches) {
                                    break mismatch;
                                }
                            } catch (CryptoException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (CryptoException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                Object[] expectedArgs = CallHelper.args(exponent, modulus);
                                Method expectedMethod = CallHelper.method(-8067833853476082717L, id);
                                Object expected;
                                try {
                                    expected = expectedMethod.invoke(sample, expectedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] actualArgs = CallHelper.args(sample, exponent, modulus, modPowId);
                                Method actualMethod = CallHelper.method(-8067908600277120240L, id);
                                Object actual;
                                try {
                                    actual = actualMethod.invoke(null, actualArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = CallHelper.args(actual);
                                Method compareMethod = CallHelper.method(-8068552477820297781L, id);
                                try {
                                    matches = (Boolean) compareMethod.invoke(expected, compareArgs);
                                    break compare;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (CryptoException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        try {
                            if (activeTag != null) {
                                break done;
                            }
                            if (matches) {
                                matches = true;
                                break done;
                            }
                        } catch (CryptoException caught) {
                            throw passThrough(caught);
                        }
                    }
                    matches = false;
                }
                return matches;
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        };
    }

    // Square-and-multiply modular exponentiation through reflective BigInteger calls.
    private static Object modPow(BigInteger base, BigInteger exponent, BigInteger modulus, long id) {
        try {
            String tag = getTag();
            Object result;
            initialized: {
                notTrivial: {
                    CryptoException failure;
                    try {
                        result = (BigInteger) CallHelper.field(-7859645202877509404L, id).get(null);
                        InvocationTargetException invocationFailure;
                        if (id > 0L) {
                            if (tag != null) {
                                break initialized;
                            }
                            Object[] equalsArgs = CallHelper.args(modulus);
                            Method equalsMethod = CallHelper.method(-7859758985029656799L, id);
                            Object equalsTarget = result;
                            try {
                                result = equalsMethod.invoke(equalsTarget, equalsArgs);
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                throw invocationFailure.getTargetException();
                            }
                        }
                        boolean matchesModulus;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            matchesModulus = (Boolean) result;
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            throw invocationFailure.getTargetException();
                        }
                        if (!matchesModulus) {
                            break notTrivial;
                        }
                    } catch (CryptoException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (CryptoException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        return (BigInteger) CallHelper.field(-7859539963283906850L, id).get(null);
                    } catch (CryptoException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                result = (BigInteger) CallHelper.field(-7859645202877509404L, id).get(null);
            }
            Object accumulator = result;
            Object[] reduceArgs = CallHelper.args(modulus);
            Method reduceMethod = CallHelper.method(-7859571888946209555L, id);
            BigInteger power;
            try {
                power = (BigInteger) reduceMethod.invoke(base, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                BigInteger remaining = exponent;
                Object[] compareArgs = CallHelper.args(CallHelper.field(-7859539963283906850L, id).get(null));
                Method compareMethod = CallHelper.method(-7859391977139715388L, id);
                int comparison;
                try {
                    comparison = (Integer) compareMethod.invoke(remaining, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int state;
                if (comparison > 0) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    Object current;
                    if (state == 0) {
                        int bit;
                        shift: {
                            CryptoException failure;
                            try {
                                current = exponent;
                                if (tag != null) {
                                    return current;
                                }
                                bit = 0;
                                if (tag != null) {
                                    break shift;
                                }
                            } catch (CryptoException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (CryptoException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            skipMultiply: {
                                try {
                                    Object[] testArgs = CallHelper.args(bit);
                                    Method testMethod = CallHelper.method(-7859446543966888548L, id);
                                    Object testTarget = current;
                                    boolean bitSet;
                                    try {
                                        bitSet = (Boolean) testMethod.invoke(testTarget, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!bitSet) {
                                        break skipMultiply;
                                    }
                                } catch (CryptoException caught) {
                                    failure = caught;
                                    throw passThrough(failure);
                                }
                                Object multiplyTarget = accumulator;
                                Object[] multiplyArgs = CallHelper.args(power);
                                Method multiplyMethod = CallHelper.method(-7862594915329428624L, id);
                                Object product;
                                try {
                                    product = multiplyMethod.invoke(multiplyTarget, multiplyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] modArgs = CallHelper.args(modulus);
                                Method modMethod = CallHelper.method(-7859571888946209555L, id);
                                try {
                                    accumulator = (BigInteger) modMethod.invoke(product, modArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            current = exponent;
                            bit = 1;
                        }
                        Object[] shiftArgs = CallHelper.args(bit);
                        Method shiftMethod = CallHelper.method(-7862672816537932032L, id);
                        Object shiftTarget = current;
                        BigInteger shifted;
                        try {
                            shifted = (BigInteger) shiftMethod.invoke(shiftTarget, shiftArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exponent = shifted;
                        BigInteger squareTarget = power;
                        Object[] squareArgs = CallHelper.args(power);
                        Method squareMethod = CallHelper.method(-7862594915329428624L, id);
                        Object square;
                        try {
                            square = squareMethod.invoke(squareTarget, squareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] reduceSquareArgs = CallHelper.args(modulus);
                        Method reduceSquareMethod = CallHelper.method(-7859571888946209555L, id);
                        BigInteger reduced;
                        try {
                            reduced = (BigInteger) reduceSquareMethod.invoke(square, reduceSquareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        power = reduced;
                        if (tag != null) {
                            state = 1;
                            continue;
                        }
                        break;
                    }
                    if (id >= 0L) {
                        current = accumulator;
                        return current;
                    }
                    state = 0;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void setTag(final String tag) {
        CertificateValidator.currentTag = tag;
    }

    public static String getTag() {
        return CertificateValidator.currentTag;
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static String decodeString(int selector, int salt, int key) {
        int slot = (selector ^ key ^ 0x5347) & 0xffff;
        if (cache[slot] == null) {
            char[] chars = parts[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 119; break;
                case 1: offset = 59; break;
                case 2: offset = 124; break;
                case 3: offset = 148; break;
                case 4: offset = 84; break;
                case 5: offset = 63; break;
                case 6: offset = 128; break;
                case 7: offset = 139; break;
                case 8: offset = 242; break;
                case 9: offset = 116; break;
                case 10: offset = 25; break;
                case 11: offset = 35; break;
                case 12: offset = 131; break;
                case 13: offset = 83; break;
                case 14: offset = 44; break;
                case 15: offset = 149; break;
                case 16: offset = 85; break;
                case 17: offset = 55; break;
                case 18: offset = 13; break;
                case 19: offset = 125; break;
                case 20: offset = 29; break;
                case 21: offset = 231; break;
                case 22: offset = 251; break;
                case 23: offset = 92; break;
                case 24: offset = 215; break;
                case 25: offset = 101; break;
                case 26: offset = 190; break;
                case 27: offset = 233; break;
                case 28: offset = 192; break;
                case 29: offset = 144; break;
                case 30: offset = 97; break;
                case 31: offset = 169; break;
                case 32: offset = 4; break;
                case 33: offset = 0; break;
                case 34: offset = 249; break;
                case 35: offset = 14; break;
                case 36: offset = 52; break;
                case 37: offset = 237; break;
                case 38: offset = 74; break;
                case 39: offset = 223; break;
                case 40: offset = 221; break;
                case 41: offset = 133; break;
                case 42: offset = 165; break;
                case 43: offset = 182; break;
                case 44: offset = 232; break;
                case 45: offset = 93; break;
                case 46: offset = 219; break;
                case 47: offset = 120; break;
                case 48: offset = 10; break;
                case 49: offset = 111; break;
                case 50: offset = 209; break;
                case 51: offset = 17; break;
                case 52: offset = 23; break;
                case 53: offset = 229; break;
                case 54: offset = 8; break;
                case 55: offset = 102; break;
                case 56: offset = 53; break;
                case 57: offset = 184; break;
                case 58: offset = 33; break;
                case 59: offset = 226; break;
                case 60: offset = 47; break;
                case 61: offset = 243; break;
                case 62: offset = 150; break;
                case 63: offset = 161; break;
                case 64: offset = 5; break;
                case 65: offset = 88; break;
                case 66: offset = 180; break;
                case 67: offset = 216; break;
                case 68: offset = 137; break;
                case 69: offset = 171; break;
                case 70: offset = 123; break;
                case 71: offset = 77; break;
                case 72: offset = 16; break;
                case 73: offset = 252; break;
                case 74: offset = 104; break;
                case 75: offset = 41; break;
                case 76: offset = 127; break;
                case 77: offset = 113; break;
                case 78: offset = 254; break;
                case 79: offset = 27; break;
                case 80: offset = 126; break;
                case 81: offset = 95; break;
                case 82: offset = 208; break;
                case 83: offset = 239; break;
                case 84: offset = 212; break;
                case 85: offset = 170; break;
                case 86: offset = 177; break;
                case 87: offset = 28; break;
                case 88: offset = 205; break;
                case 89: offset = 134; break;
                case 90: offset = 246; break;
                case 91: offset = 81; break;
                case 92: offset = 30; break;
                case 93: offset = 19; break;
                case 94: offset = 164; break;
                case 95: offset = 187; break;
                case 96: offset = 7; break;
                case 97: offset = 235; break;
                case 98: offset = 12; break;
                case 99: offset = 66; break;
                case 100: offset = 103; break;
                case 101: offset = 73; break;
                case 102: offset = 87; break;
                case 103: offset = 173; break;
                case 104: offset = 130; break;
                case 105: offset = 214; break;
                case 106: offset = 250; break;
                case 107: offset = 114; break;
                case 108: offset = 64; break;
                case 109: offset = 117; break;
                case 110: offset = 107; break;
                case 111: offset = 129; break;
                case 112: offset = 121; break;
                case 113: offset = 186; break;
                case 114: offset = 26; break;
                case 115: offset = 245; break;
                case 116: offset = 163; break;
                case 117: offset = 189; break;
                case 118: offset = 6; break;
                case 119: offset = 159; break;
                case 120: offset = 96; break;
                case 121: offset = 75; break;
                case 122: offset = 218; break;
                case 123: offset = 222; break;
                case 124: offset = 220; break;
                case 125: offset = 228; break;
                case 126: offset = 154; break;
                case 127: offset = 244; break;
                case 128: offset = 141; break;
                case 129: offset = 21; break;
                case 130: offset = 105; break;
                case 131: offset = 195; break;
                case 132: offset = 185; break;
                case 133: offset = 58; break;
                case 134: offset = 67; break;
                case 135: offset = 118; break;
                case 136: offset = 157; break;
                case 137: offset = 224; break;
                case 138: offset = 236; break;
                case 139: offset = 109; break;
                case 140: offset = 155; break;
                case 141: offset = 240; break;
                case 142: offset = 42; break;
                case 143: offset = 48; break;
                case 144: offset = 147; break;
                case 145: offset = 206; break;
                case 146: offset = 204; break;
                case 147: offset = 196; break;
                case 148: offset = 156; break;
                case 149: offset = 172; break;
                case 150: offset = 181; break;
                case 151: offset = 100; break;
                case 152: offset = 69; break;
                case 153: offset = 39; break;
                case 154: offset = 217; break;
                case 155: offset = 62; break;
                case 156: offset = 11; break;
                case 157: offset = 99; break;
                case 158: offset = 213; break;
                case 159: offset = 112; break;
                case 160: offset = 210; break;
                case 161: offset = 160; break;
                case 162: offset = 151; break;
                case 163: offset = 40; break;
                case 164: offset = 255; break;
                case 165: offset = 38; break;
                case 166: offset = 241; break;
                case 167: offset = 90; break;
                case 168: offset = 78; break;
                case 169: offset = 248; break;
                case 170: offset = 225; break;
                case 171: offset = 57; break;
                case 172: offset = 202; break;
                case 173: offset = 89; break;
                case 174: offset = 201; break;
                case 175: offset = 168; break;
                case 176: offset = 9; break;
                case 177: offset = 183; break;
                case 178: offset = 207; break;
                case 179: offset = 82; break;
                case 180: offset = 76; break;
                case 181: offset = 253; break;
                case 182: offset = 86; break;
                case 183: offset = 37; break;
                case 184: offset = 3; break;
                case 185: offset = 193; break;
                case 186: offset = 158; break;
                case 187: offset = 234; break;
                case 188: offset = 49; break;
                case 189: offset = 140; break;
                case 190: offset = 179; break;
                case 191: offset = 110; break;
                case 192: offset = 197; break;
                case 193: offset = 31; break;
                case 194: offset = 50; break;
                case 195: offset = 174; break;
                case 196: offset = 227; break;
                case 197: offset = 80; break;
                case 198: offset = 188; break;
                case 199: offset = 15; break;
                case 200: offset = 175; break;
                case 201: offset = 34; break;
                case 202: offset = 143; break;
                case 203: offset = 200; break;
                case 204: offset = 108; break;
                case 205: offset = 61; break;
                case 206: offset = 135; break;
                case 207: offset = 153; break;
                case 208: offset = 18; break;
                case 209: offset = 70; break;
                case 210: offset = 194; break;
                case 211: offset = 22; break;
                case 212: offset = 45; break;
                case 213: offset = 132; break;
                case 214: offset = 178; break;
                case 215: offset = 46; break;
                case 216: offset = 1; break;
                case 217: offset = 152; break;
                case 218: offset = 54; break;
                case 219: offset = 138; break;
                case 220: offset = 71; break;
                case 221: offset = 36; break;
                case 222: offset = 191; break;
                case 223: offset = 2; break;
                case 224: offset = 94; break;
                case 225: offset = 136; break;
                case 226: offset = 167; break;
                case 227: offset = 166; break;
                case 228: offset = 146; break;
                case 229: offset = 72; break;
                case 230: offset = 238; break;
                case 231: offset = 51; break;
                case 232: offset = 32; break;
                case 233: offset = 199; break;
                case 234: offset = 98; break;
                case 235: offset = 20; break;
                case 236: offset = 211; break;
                case 237: offset = 198; break;
                case 238: offset = 91; break;
                case 239: offset = 176; break;
                case 240: offset = 115; break;
                case 241: offset = 56; break;
                case 242: offset = 230; break;
                case 243: offset = 162; break;
                case 244: offset = 79; break;
                case 245: offset = 122; break;
                case 246: offset = 68; break;
                case 247: offset = 60; break;
                case 248: offset = 145; break;
                case 249: offset = 43; break;
                case 250: offset = 142; break;
                case 251: offset = 106; break;
                case 252: offset = 65; break;
                case 253: offset = 247; break;
                case 254: offset = 203; break;
                default: offset = 24; break;
            }
            int shift = offset;
            int combined;
            int evenKey = ((combined = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int current = pos;
                char value = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (value ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[current] = (char) (value ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
