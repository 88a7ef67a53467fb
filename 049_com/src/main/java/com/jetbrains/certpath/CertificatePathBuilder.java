package com.jetbrains.certpath;

import com.jetbrains.codeWithMe.model.ReflectionIndex;
import com.jetbrains.beanutil.CertificateSource;
import com.jetbrains.beanutil.RevocationChecker;
import com.jetbrains.security.beanutil.crypto.params.rsa.keys.BigKey;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

public class CertificatePathBuilder {
    private static int resultCodeOk;
    private static int resultCodeSignature;
    private static int resultCodeError;
    private final CertificateSource certificateSource;
    private static int[] flowKeys;
    private static final String[] encodedStrings;
    private static final String[] stringCache;

    // Unpacks the encoded string table and initialises the status fields.
    static {
        try {
            long key = 67992832034080L;
            String[] decoded = new String[8];
            int[] initialFlowKeys = new int[5];
            int count = 0;
            addCertificatesToPath(initialFlowKeys);
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0005';
            int offset = -1;
            outer: while (true) {
                int xorKey = 34;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int stageAlias = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int position = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int mask = xorKey;
                    int checkEnd;
                    if (charCount <= 1) {
                        checkEnd = 0;
                    } else {
                        checkEnd = 1;
                    }
                    while (true) {
                        if (checkEnd != 0) {
                            int remaining = limit;
                            char[] bufferAlias = buffer;
                            int maskAlias = mask;
                            limit = remaining;
                            if (remaining <= position) {
                                String value = new String(buffer).intern();
                                int limitAlias = limit;
                                switch (currentStage) {
                                    case 0:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        encodedStrings = decoded;
                                        stringCache = new String[8];
                                        ReflectionIndex.field(-4049520533561945758L, key).setInt(null, 0);
                                        ReflectionIndex.field(-4048807305442877852L, key).setInt(null, 1);
                                        ReflectionIndex.field(-4048774405796356931L, key).setInt(null, 2);
                                        break outer;
                                    default:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue outer;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = 'P';
                                        offset = -1;
                                        break;
                                }
                                xorKey = 19;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            checkEnd = 0;
                            continue;
                        }
                        int maskCopy = mask;
                        char[] target = buffer;
                        int index = position;
                        while (true) {
                            char[] targetChars = target;
                            int targetIndex = index;
                            int maskValue = maskCopy;
                            char current = target[index];
                            int salt;
                            switch (position % 7) {
                                case 0:
                                    salt = 62;
                                    break;
                                case 1:
                                    salt = 55;
                                    break;
                                case 2:
                                    salt = 124;
                                    break;
                                case 3:
                                    salt = 49;
                                    break;
                                case 4:
                                    salt = 33;
                                    break;
                                case 5:
                                    salt = 52;
                                    break;
                                default:
                                    salt = 92;
                                    break;
                            }
                            targetChars[targetIndex] = (char) (current ^ (maskValue ^ salt));
                            position++;
                            if (mask != 0) {
                                checkEnd = 1;
                                break;
                            }
                            maskCopy = mask;
                            target = buffer;
                            index = mask;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CertificatePathBuilder(final CertificateSource certificateSource) {
        this.certificateSource = certificateSource;
    }

    @NotNull
    protected Object createCertificate(final char keyHigh, final char keyMid, final int keyLow) throws Exception {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object[] factoryArgs = ReflectionIndex.args(decryptString(-1923583320 + -(char) -24199, -1923583320 + -(char) -30587, (int) key));
            Method factoryMethod = ReflectionIndex.method(-3503210994951773327L, key);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = ReflectionIndex.field(-3503056299086737465L, key).get(this);
            Object[] streamArgs = ReflectionIndex.args(new ByteArrayInputStream((byte[]) ReflectionIndex.field(-3689775854696877287L, key).get(source)));
            Method generateMethod = ReflectionIndex.method(-3503121758291602669L, key);
            try {
                return (Certificate) generateMethod.invoke(factory, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public final Object buildCertificatePath(final long key,
                                             final byte[] certificate,
                                             final Collection collection,
                                             boolean checkCertificateRevocation) throws Exception {
        try {
            long rootKey = key ^ 0x2253c711ba75L;
            int rootKeyHigh = (int) (rootKey >>> 48);
            int rootKeyMid = (int) (rootKey << 16 >>> 48);
            int rootKeyLow = (int) (rootKey << 32 >>> 32);
            long algorithmKey = key ^ 0x164edb93a5d2L;
            int algorithmKeyHigh = (int) (algorithmKey >>> 48);
            int algorithmKeyMid = (int) (algorithmKey << 16 >>> 48);
            int algorithmKeyLow = (int) (algorithmKey << 32 >>> 32);
            long publicKeyKey = key ^ 0x1a5b73ad701L;
            long verifyKey = key ^ 0x482fe9e1d92eL;
            int verifyKeyHigh = (int) (verifyKey >>> 48);
            int verifyKeyMid = (int) (verifyKey << 16 >>> 48);
            int verifyKeyLow = (int) (verifyKey << 32 >>> 32);
            long resultKey = key ^ 0x4a8c1d8a94d5L;
            int resultKeyHigh = (int) (resultKey >>> 48);
            int resultKeyMid = (int) (resultKey << 16 >>> 48);
            int resultKeyLow = (int) (resultKey << 32 >>> 32);
            int[] flow = getFlowKeys();
            Object[] factoryArgs = ReflectionIndex.args(decryptString(1246082490 + (char) -19039, -1246082490 + -(char) -22576, (int) key));
            Method factoryMethod = ReflectionIndex.method(8437276726718470404L, key);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertificateFactory certificateFactory = factory;
            Object source = ReflectionIndex.field(8437360349462410674L, key).get(this);
            Object[] sourceArgs = ReflectionIndex.args(new ByteArrayInputStream((byte[]) ReflectionIndex.field(8556424243057360618L, key).get(source)));
            Method crlMethod = ReflectionIndex.method(8437482411354421016L, key);
            Collection loadedCrls;
            try {
                loadedCrls = (Collection) crlMethod.invoke(certificateFactory, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection crls = loadedCrls;
            Object[] leafArgs = ReflectionIndex.args(new ByteArrayInputStream(certificate));
            Method generateMethod = ReflectionIndex.method(8437294898847672678L, key);
            Object generated;
            try {
                generated = generateMethod.invoke(certificateFactory, leafArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate leafCertificate = (X509Certificate) generated;
            Set certificates = new HashSet<>();
            int[] flowCopy = flow;
            certificates.add(leafCertificate);
            boolean valid = false;
            int errorCode = ReflectionIndex.field(8435286817854219199L, key).getInt(null);
            try {
                Object[] rootArgs = ReflectionIndex.args((char) rootKeyHigh, (char) rootKeyMid, rootKeyLow);
                Method rootMethod = ReflectionIndex.method(8435369460238600907L, key);
                Object rootObject;
                try {
                    rootObject = rootMethod.invoke(this, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509Certificate rootCertificate = (X509Certificate) rootObject;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionIndex.args(leafCertificate);
                Method selectorMethod = ReflectionIndex.method(8436984830217551885L, key);
                try {
                    selectorMethod.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
                        null)), selector);
                parametersReady: {
                    PKIXBuilderParameters targetParameters;
                    Object parameterValue;
                    valueReady: {
                        valueMissing: {
                            Exception failure;
                            try {
                                targetParameters = parameters;
                                parameterValue = flowCopy;
                                if (key < 0L) {
                                    break valueReady;
                                }
                                if (parameterValue == null) {
                                    break valueMissing;
                                }
                                try {
                                    Object[] flagArgs = ReflectionIndex.args(false);
                                    Method flagMethod = ReflectionIndex.method(8437008677698885046L, key);
                                    PKIXBuilderParameters flagTarget = targetParameters;
                                    try {
                                        flagMethod.invoke(flagTarget, flagArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!checkCertificateRevocation) {
                                        targetParameters = parameters;
                                        break valueMissing;
                                    }
                                    break parametersReady;
                                } catch (Exception inner) {
                                    failure = inner;
                                }
                            } catch (Exception outerFailure) {
                                try {
                                    throw decryptByteValue(outerFailure);
                                } catch (Exception rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw decryptByteValue(failure);
                        }
                        Object[] valueArgs = ReflectionIndex.noArgs();
                        Method valueMethod = ReflectionIndex.method(8484563632509822725L, key);
                        try {
                            parameterValue = valueMethod.invoke(leafCertificate, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] applyArgs = ReflectionIndex.args(parameterValue);
                    Method applyMethod = ReflectionIndex.method(8437105599286726049L, key);
                    PKIXBuilderParameters applyTarget = targetParameters;
                    try {
                        applyMethod.invoke(applyTarget, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator iterator = collection.iterator();
                pathLoop: while (true) {
                    Object builder;
                    builderReady: {
                        storeAdded: {
                            if (iterator.hasNext()) {
                                byte[] encoded = (byte[]) iterator.next();
                                do {
                                    try {
                                        Object[] intermediateArgs = ReflectionIndex.args(new ByteArrayInputStream(encoded));
                                        Method intermediateMethod = ReflectionIndex.method(8437294898847672678L, key);
                                        Certificate intermediate;
                                        try {
                                            intermediate = (Certificate) intermediateMethod.invoke(certificateFactory, intermediateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        certificates.add(intermediate);
                                        builder = flowCopy;
                                        if (key < 0L) {
                                            break builderReady;
                                        }
                                        if (builder == null) {
                                            break storeAdded;
                                        }
                                        if (flowCopy != null) {
                                            continue pathLoop;
                                        }
                                    } catch (Exception inner) {
                                        throw decryptByteValue(inner);
                                    }
                                } while (key < 0L);
                            }
                            Object[] storeArgs = ReflectionIndex.args(decryptString(1246082490 + (char) -19042, -1246082490 - 30167, (int) key),
                                    new CollectionCertStoreParameters(certificates));
                            Method storeMethod = ReflectionIndex.method(8435404528541108007L, key);
                            Object store;
                            try {
                                store = storeMethod.invoke(null, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addStoreArgs = ReflectionIndex.args(store);
                            Method addStoreMethod = ReflectionIndex.method(8437163953816671568L, key);
                            try {
                                addStoreMethod.invoke(parameters, addStoreArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] builderArgs = ReflectionIndex.args(decryptString(1246082490 + (char) -19041, 1246082490 + (char) -24051, (int) key));
                        Method builderMethod = ReflectionIndex.method(8435461244065983768L, key);
                        try {
                            builder = builderMethod.invoke(null, builderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] buildArgs = ReflectionIndex.args(parameters);
                    Method buildMethod = ReflectionIndex.method(8435527501613125086L, key);
                    Object builderInstance = builder;
                    Object buildResult;
                    try {
                        buildResult = buildMethod.invoke(builderInstance, buildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pathArgs = ReflectionIndex.noArgs();
                    Method pathMethod = ReflectionIndex.method(8435647250496286049L, key);
                    CertPath path;
                    try {
                        path = (CertPath) pathMethod.invoke(buildResult, pathArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Exception failure;
                    failed: {
                        boolean pathValid;
                        try {
                            Object validator = path;
                            if (key > 0L) {
                                if (validator == null) {
                                    break;
                                }
                                try {
                                    Object[] validatorArgs = ReflectionIndex.args(decryptString(1246082490 + (char) -19036, -1246082490 + -(char) -18084,
                                            (int) key));
                                    Method validatorMethod = ReflectionIndex.method(8436113514113394979L, key);
                                    try {
                                        validator = validatorMethod.invoke(null, validatorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Exception inner) {
                                    failure = inner;
                                    break failed;
                                }
                            }
                            try {
                                Object[] validateArgs = ReflectionIndex.args(path, parameters);
                                Method validateMethod = ReflectionIndex.method(8435714619631367743L, key);
                                Object validatorInstance = validator;
                                try {
                                    pathValid = (CertPathValidatorResult) validateMethod.invoke(validatorInstance, validateArgs) != null;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Exception inner) {
                                failure = inner;
                                break failed;
                            }
                        } catch (Exception outerFailure) {
                            try {
                                throw decryptByteValue(outerFailure);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                                break failed;
                            }
                        }
                        valid = pathValid;
                        Object[] listArgs = ReflectionIndex.noArgs();
                        Method listMethod = ReflectionIndex.method(8484732163244082424L, key);
                        List pathCertificates;
                        try {
                            pathCertificates = (List) listMethod.invoke(path, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        List checkedList;
                        try {
                            checkedList = pathCertificates;
                            if (flowCopy != null) {
                                if (checkedList == null) {
                                    break;
                                }
                                checkedList = pathCertificates;
                            }
                        } catch (Exception inner) {
                            throw decryptByteValue(inner);
                        }
                        if (!checkedList.isEmpty()) {
                            List chain = new ArrayList<>(pathCertificates);
                            chain.add(rootCertificate);
                            X509Certificate previous = null;
                            Iterator chainIterator = chain.iterator();
                            int[] loopFlow;
                            do {
                                if (!chainIterator.hasNext()) {
                                    break;
                                }
                                Certificate current = (Certificate) chainIterator.next();
                                X509Certificate currentCertificate = (X509Certificate) X509Certificate.class
                                        .cast(current);
                                checked: {
                                    Object keySource;
                                    InvocationTargetException invocationFailure;
                                    keyLoaded: {
                                        loadKey: {
                                            Exception stepFailure;
                                            useCurrent: {
                                                firstCertificate: {
                                                    Exception checkFailure;
                                                    try {
                                                        if (key <= 0L || flowCopy == null) {
                                                            break;
                                                        }
                                                        try {
                                                            keySource = previous;
                                                            if (key > 0L) {
                                                                if (flowCopy != null) {
                                                                    if (keySource == null) {
                                                                        break firstCertificate;
                                                                    }
                                                                    break useCurrent;
                                                                }
                                                                break loadKey;
                                                            }
                                                            break keyLoaded;
                                                        } catch (Exception inner) {
                                                            checkFailure = inner;
                                                        }
                                                    } catch (Exception outerFailure) {
                                                        try {
                                                            throw decryptByteValue(outerFailure);
                                                        } catch (Exception rethrown) {
                                                            checkFailure = rethrown;
                                                        }
                                                    }
                                                    throw decryptByteValue(checkFailure);
                                                }
                                                previous = currentCertificate;
                                                try {
                                                    loopFlow = flowCopy;
                                                    if (key <= 0L) {
                                                        continue;
                                                    }
                                                    if (loopFlow != null) {
                                                        break checked;
                                                    }
                                                } catch (Exception inner) {
                                                    stepFailure = inner;
                                                    throw decryptByteValue(stepFailure);
                                                }
                                            }
                                            try {
                                                keySource = currentCertificate;
                                                break loadKey;
                                            } catch (Exception inner) {
                                                stepFailure = inner;
                                            }
                                            throw decryptByteValue(stepFailure);
                                        }
                                        Object[] keyArgs = ReflectionIndex.noArgs();
                                        Method keyMethod = ReflectionIndex.method(8443996005647629545L, key);
                                        Object keyOwner = keySource;
                                        try {
                                            keySource = keyMethod.invoke(keyOwner, keyArgs);
                                        } catch (InvocationTargetException e) {
                                            invocationFailure = e;
                                            throw invocationFailure.getTargetException();
                                        }
                                    }
                                    PublicKey publicKey;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        publicKey = (PublicKey) keySource;
                                    } catch (InvocationTargetException e) {
                                        invocationFailure = e;
                                        throw invocationFailure.getTargetException();
                                    }
                                    PublicKey currentKey = publicKey;
                                    X509Certificate signedCertificate = previous;
                                    Object[] algorithmArgs = ReflectionIndex.noArgs();
                                    Method algorithmMethod = ReflectionIndex.method(8436215939889191471L, key);
                                    String algorithmName;
                                    try {
                                        algorithmName = (String) algorithmMethod.invoke(signedCertificate, algorithmArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    String algorithm = algorithmName;
                                    Object[] sourceLookupArgs = ReflectionIndex.args((char) algorithmKeyHigh, (char) algorithmKeyMid, algorithmKeyLow, algorithm);
                                    Method sourceLookupMethod = ReflectionIndex.method(8475122850205684860L, key);
                                    CertificateSource signatureSource;
                                    try {
                                        signatureSource = (CertificateSource) sourceLookupMethod.invoke(null, sourceLookupArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    verified: {
                                        Object signatureObject;
                                        InvocationTargetException signatureFailure;
                                        createSignature: {
                                            standardSignature: {
                                                boolean matches;
                                                customChecked: {
                                                    Exception rsaFailure;
                                                    rsaFailed: {
                                                        Exception checkFailure;
                                                        try {
                                                            signatureObject = signatureSource;
                                                            if (key < 0L) {
                                                                break createSignature;
                                                            }
                                                            if (signatureObject == null) {
                                                                break standardSignature;
                                                            }
                                                            try {
                                                                matches = currentKey instanceof RSAPublicKey;
                                                                if (flowCopy != null) {
                                                                    try {
                                                                        if (matches) {
                                                                            RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(currentKey);
                                                                            Object[] modulusArgs = ReflectionIndex.noArgs();
                                                                            Method modulusMethod = ReflectionIndex.method(8474716124730764416L, key);
                                                                            BigInteger modulus;
                                                                            try {
                                                                                modulus = (BigInteger) modulusMethod.invoke(rsaKey,
                                                                                        modulusArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            RSAPublicKey rsaKeyCopy = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(currentKey);
                                                                            Object[] exponentArgs = ReflectionIndex.noArgs();
                                                                            Method exponentMethod = ReflectionIndex.method(8474764641666642509L, key);
                                                                            BigInteger exponent;
                                                                            try {
                                                                                exponent = (BigInteger) exponentMethod.invoke(rsaKeyCopy,
                                                                                        exponentArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            BigKey bigKey = new BigKey(false,
                                                                                    publicKeyKey, modulus, exponent);
                                                                            X509Certificate tbsCertificate = previous;
                                                                            Object[] tbsArgs = ReflectionIndex.noArgs();
                                                                            Method tbsMethod = ReflectionIndex.method(8436227730785671021L, key);
                                                                            byte[] tbsBytes;
                                                                            try {
                                                                                tbsBytes = (byte[]) tbsMethod.invoke(tbsCertificate,
                                                                                        tbsArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            X509Certificate signatureCertificate = previous;
                                                                            Object[] signatureBytesArgs = ReflectionIndex.noArgs();
                                                                            Method signatureBytesMethod = ReflectionIndex.method(8436346923114629794L, key);
                                                                            byte[] signatureBytes;
                                                                            try {
                                                                                signatureBytes = (byte[]) signatureBytesMethod.invoke(signatureCertificate,
                                                                                        signatureBytesArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            Object[] verifyArgs = ReflectionIndex.args(signatureSource, bigKey, tbsBytes, (char) verifyKeyHigh,
                                                                                    (char) verifyKeyMid, verifyKeyLow, signatureBytes);
                                                                            Method verifyMethod = ReflectionIndex.method(8474857995240012349L, key);
                                                                            try {
                                                                                matches = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                                                break customChecked;
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                        }
                                                                        break standardSignature;
                                                                    } catch (Exception inner) {
                                                                        rsaFailure = inner;
                                                                        break rsaFailed;
                                                                    }
                                                                }
                                                                break customChecked;
                                                            } catch (Exception inner) {
                                                                checkFailure = inner;
                                                            }
                                                        } catch (Exception outerFailure) {
                                                            try {
                                                                throw decryptByteValue(outerFailure);
                                                            } catch (Exception rethrown) {
                                                                checkFailure = rethrown;
                                                            }
                                                        }
                                                        try {
                                                            throw decryptByteValue(checkFailure);
                                                        } catch (Exception rethrown) {
                                                            rsaFailure = rethrown;
                                                        }
                                                    }
                                                    throw decryptByteValue(rsaFailure);
                                                }
                                                valid = matches;
                                                if (key <= 0L || flowCopy != null) {
                                                    break verified;
                                                }
                                            }
                                            Object[] signatureArgs = ReflectionIndex.args(algorithm);
                                            Method signatureMethod = ReflectionIndex.method(8541254868389806784L, key);
                                            try {
                                                signatureObject = signatureMethod.invoke(null, signatureArgs);
                                            } catch (InvocationTargetException e) {
                                                signatureFailure = e;
                                                throw signatureFailure.getTargetException();
                                            }
                                        }
                                        Signature signature;
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            signature = (Signature) signatureObject;
                                        } catch (InvocationTargetException e) {
                                            signatureFailure = e;
                                            throw signatureFailure.getTargetException();
                                        }
                                        Signature verifier = signature;
                                        Object[] initArgs = ReflectionIndex.args(currentKey);
                                        Method initMethod = ReflectionIndex.method(8435825565256029993L, key);
                                        try {
                                            initMethod.invoke(verifier, initArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        X509Certificate tbsCertificate = previous;
                                        Object[] tbsArgs = ReflectionIndex.noArgs();
                                        Method tbsMethod = ReflectionIndex.method(8436227730785671021L, key);
                                        byte[] tbsBytes;
                                        try {
                                            tbsBytes = (byte[]) tbsMethod.invoke(tbsCertificate, tbsArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] updateArgs = ReflectionIndex.args(tbsBytes);
                                        Method updateMethod = ReflectionIndex.method(8541956568618429000L, key);
                                        try {
                                            updateMethod.invoke(verifier, updateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        X509Certificate signatureCertificate = previous;
                                        Object[] signatureBytesArgs = ReflectionIndex.noArgs();
                                        Method signatureBytesMethod = ReflectionIndex.method(8436346923114629794L, key);
                                        byte[] signatureBytes;
                                        try {
                                            signatureBytes = (byte[]) signatureBytesMethod.invoke(signatureCertificate, signatureBytesArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] verifyArgs = ReflectionIndex.args(signatureBytes);
                                        Method verifyMethod = ReflectionIndex.method(8542006795212434735L, key);
                                        try {
                                            valid = (Boolean) verifyMethod.invoke(verifier, verifyArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    boolean keyCheck;
                                    keyChecked: {
                                        keyAccepted: {
                                            keyRejected: {
                                                Exception rejectFailure;
                                                rejectWrap: {
                                                    Exception acceptFailure;
                                                    acceptWrap: {
                                                        Exception rsaCheckFailure;
                                                        rsaCheckWrap: {
                                                            Exception keyFailure;
                                                            try {
                                                                keyCheck = valid;
                                                                if (flowCopy == null) {
                                                                    break keyChecked;
                                                                }
                                                                try {
                                                                    if (keyCheck) {
                                                                        try {
                                                                            keyCheck = currentKey instanceof RSAPublicKey;
                                                                            if (flowCopy != null) {
                                                                                try {
                                                                                    if (keyCheck) {
                                                                                        try {
                                                                                            RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(currentKey);
                                                                                            Object[] exponentArgs = ReflectionIndex.noArgs();
                                                                                            Method exponentMethod = ReflectionIndex.method(8474764641666642509L, key);
                                                                                            Object exponent;
                                                                                            try {
                                                                                                exponent = exponentMethod.invoke(rsaKey, exponentArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            RSAPublicKey rsaKeyCopy = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(currentKey);
                                                                                            Object[] modulusArgs = ReflectionIndex.noArgs();
                                                                                            Method modulusMethod = ReflectionIndex.method(8474716124730764416L, key);
                                                                                            Object modulus;
                                                                                            try {
                                                                                                modulus = modulusMethod.invoke(rsaKeyCopy, modulusArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            Object[] checkArgs = ReflectionIndex.args(exponent, modulus);
                                                                                            Method checkMethod = ReflectionIndex.method(8435937852964928414L, key);
                                                                                            Supplier supplier;
                                                                                            try {
                                                                                                supplier = (Supplier) checkMethod.invoke(null,
                                                                                                        checkArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            keyCheck = (Boolean) supplier.get();
                                                                                            if (flowCopy == null) {
                                                                                                break keyChecked;
                                                                                            }
                                                                                            if (!keyCheck) {
                                                                                                break keyRejected;
                                                                                            }
                                                                                        } catch (Exception inner) {
                                                                                            rejectFailure = inner;
                                                                                            break rejectWrap;
                                                                                        }
                                                                                    }
                                                                                    break keyAccepted;
                                                                                } catch (Exception inner) {
                                                                                    acceptFailure = inner;
                                                                                    break acceptWrap;
                                                                                }
                                                                            }
                                                                            break keyChecked;
                                                                        } catch (Exception inner) {
                                                                            rsaCheckFailure = inner;
                                                                            break rsaCheckWrap;
                                                                        }
                                                                    }
                                                                    break keyAccepted;
                                                                } catch (Exception inner) {
                                                                    keyFailure = inner;
                                                                }
                                                            } catch (Exception outerFailure) {
                                                                try {
                                                                    throw decryptByteValue(outerFailure);
                                                                } catch (Exception rethrown) {
                                                                    keyFailure = rethrown;
                                                                }
                                                            }
                                                            try {
                                                                throw decryptByteValue(keyFailure);
                                                            } catch (Exception rethrown) {
                                                                rsaCheckFailure = rethrown;
                                                            }
                                                        }
                                                        try {
                                                            throw decryptByteValue(rsaCheckFailure);
                                                        } catch (Exception rethrown) {
                                                            acceptFailure = rethrown;
                                                        }
                                                    }
                                                    try {
                                                        throw decryptByteValue(acceptFailure);
                                                    } catch (Exception rethrown) {
                                                        rejectFailure = rethrown;
                                                    }
                                                }
                                                throw decryptByteValue(rejectFailure);
                                            }
                                            valid = false;
                                            errorCode = ReflectionIndex.field(8435982183210790073L, key).getInt(null);
                                        }
                                        keyCheck = valid;
                                    }
                                    if (!keyCheck) {
                                        break;
                                    }
                                    previous = currentCertificate;
                                }
                                loopFlow = flowCopy;
                            } while (loopFlow != null);
                        }
                        break;
                    }
                    throw decryptByteValue(failure);
                }
            } catch (Exception e) {
                valid = false;
                errorCode = ReflectionIndex.field(8436019514970156640L, key).getInt(null);
            }
            Exception failure;
            checkRevocation: {
                try {
                    if (key < 0L || !valid) {
                        break checkRevocation;
                    }
                } catch (Exception inner) {
                    try {
                        throw decryptByteValue(inner);
                    } catch (Exception rethrown) {
                        failure = rethrown;
                        throw decryptByteValue(failure);
                    }
                }
                Iterator crlIterator = crls.iterator();
                crlLoop: while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    nextCrl: while (true) {
                        Object entry = null;
                        int finished;
                        if (hasNext) {
                            entry = crlIterator.next();
                            finished = 0;
                        } else {
                            finished = 1;
                        }
                        crlStep: while (true) {
                            if (finished != 0) {
                                try {
                                    Object[] resultArgs = ReflectionIndex.args((char) resultKeyHigh, leafCertificate, (char) resultKeyMid, resultKeyLow);
                                    Method resultMethod = ReflectionIndex.method(8434399826531636372L, key);
                                    try {
                                        entry = (RevocationChecker) resultMethod.invoke(null, resultArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (key >= 0L) {
                                        if (CodeWithMeGuestBundle.getFlowKeys() == null) {
                                            addCertificatesToPath(new int[1]);
                                        }
                                        return entry;
                                    }
                                } catch (Exception inner) {
                                    throw decryptByteValue(inner);
                                }
                                finished = 0;
                                continue;
                            }
                            CRL crl = (CRL) entry;
                            Iterator certificateIterator = certificates.iterator();
                            certificateLoop: while (true) {
                                hasNext = certificateIterator.hasNext();
                                while (true) {
                                    Object candidate = null;
                                    int exhausted;
                                    if (hasNext) {
                                        candidate = certificateIterator.next();
                                        exhausted = 0;
                                    } else {
                                        exhausted = 1;
                                    }
                                    while (true) {
                                        if (exhausted != 0) {
                                            candidate = flowCopy;
                                            if (key >= 0L) {
                                                if (candidate == null) {
                                                    finished = 1;
                                                    continue crlStep;
                                                }
                                                continue crlLoop;
                                            }
                                            exhausted = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = ReflectionIndex.args((Certificate) candidate);
                                        Method revokedMethod = ReflectionIndex.method(8435756839925222975L, key);
                                        try {
                                            hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flowCopy == null) {
                                            continue nextCrl;
                                        }
                                        try {
                                            if (key <= 0L) {
                                                break;
                                            }
                                            if (hasNext) {
                                                throw new CertificateRevokedException(this,
                                                        decryptString(1246082490 + (char) -19037, 1246082490 + 27919, (int) key));
                                            }
                                        } catch (Exception inner) {
                                            throw decryptByteValue(inner);
                                        }
                                        if (flowCopy != null) {
                                            continue certificateLoop;
                                        }
                                        exhausted = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String suffix;
            try {
                suffix = errorCode > 0 ? decryptString(1246082490 + (char) -19035, -1246082490 - 29696, (int) key) + errorCode + "" : "";
            } catch (Exception inner) {
                failure = inner;
                throw decryptByteValue(failure);
            }
            throw new CertificateValidationException(this, decryptString(1246082490 + (char) -19038, 1246082490 + (char) -20486, (int) key) + suffix);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Compares a reflective modular power of a random value with the result of repression.
    private static Supplier<Boolean> modPowCheck(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 109703361909303L;
                long powerKey = key ^ 0x38506b806a06L;
                int powerKeyHigh = (int) (powerKey >>> 48);
                int powerKeyMid = (int) (powerKey << 16 >>> 48);
                int powerKeyLow = (int) (powerKey << 32 >>> 32);
                int[] flow = getFlowKeys();
                Object[] lengthArgs = ReflectionIndex.noArgs();
                Method lengthMethod = ReflectionIndex.method(-3403285191586056238L, key);
                int bitLength;
                try {
                    bitLength = (Integer) lengthMethod.invoke(modulus, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger sample = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                int[] flowCopy = flow;
                boolean matches;
                result: {
                    mismatch: {
                        compared: {
                            com.intellij.M.A.M.S failure;
                            try {
                                Object[] firstArgs = ReflectionIndex.args(sample);
                                Method firstMethod = ReflectionIndex.method(-3403095513070152181L, key);
                                Object first;
                                try {
                                    first = firstMethod.invoke(modulus, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] secondArgs = ReflectionIndex.args(modulus);
                                Method secondMethod = ReflectionIndex.method(-3402913860231735789L, key);
                                Object second;
                                try {
                                    second = secondMethod.invoke(first, secondArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = ReflectionIndex.args(second);
                                Method equalsMethod = ReflectionIndex.method(-3402514104962917375L, key);
                                try {
                                    matches = (Boolean) equalsMethod.invoke(sample, equalsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flowCopy == null) {
                                    break compared;
                                }
                                if (!matches) {
                                    break mismatch;
                                }
                            } catch (com.intellij.M.A.M.S inner) {
                                try {
                                    throw decryptByteValue(inner);
                                } catch (com.intellij.M.A.M.S rethrown) {
                                    failure = rethrown;
                                    throw decryptByteValue(failure);
                                }
                            }
                            try {
                                Object[] powArgs = ReflectionIndex.args(exponent, modulus);
                                Method powMethod = ReflectionIndex.method(-3403106301519339578L, key);
                                Object expected;
                                try {
                                    expected = powMethod.invoke(sample, powArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] manualArgs = ReflectionIndex.args((char) powerKeyHigh, (char) powerKeyMid, sample, powerKeyLow, exponent, modulus);
                                Method manualMethod = ReflectionIndex.method(-3403479602517199261L, key);
                                Object actual;
                                try {
                                    actual = manualMethod.invoke(null, manualArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = ReflectionIndex.args(actual);
                                Method compareMethod = ReflectionIndex.method(-3402514104962917375L, key);
                                try {
                                    matches = (Boolean) compareMethod.invoke(expected, compareArgs);
                                    break compared;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (com.intellij.M.A.M.S inner) {
                                failure = inner;
                            }
                            throw decryptByteValue(failure);
                        }
                        try {
                            if (flowCopy == null) {
                                break result;
                            }
                            if (matches) {
                                matches = true;
                                break result;
                            }
                        } catch (com.intellij.M.A.M.S inner) {
                            throw decryptByteValue(inner);
                        }
                    }
                    matches = false;
                }
                return matches;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
    }

    private static Object repression(char keyHigh, char keyMid, BigInteger base, int keyLow, BigInteger exponent, BigInteger modulus) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            int[] flow = getFlowKeys();
            BigInteger result;
            resultReady: {
                regularModulus: {
                    com.intellij.M.A.M.S failure;
                    try {
                        result = (BigInteger) ReflectionIndex.field(-4989683410711264280L, key).get(null);
                        if (flow == null) {
                            break resultReady;
                        }
                        Object[] equalsArgs = ReflectionIndex.args(modulus);
                        Method equalsMethod = ReflectionIndex.method(-4989443980460706297L, key);
                        BigInteger initial = result;
                        boolean equal;
                        try {
                            equal = (Boolean) equalsMethod.invoke(initial, equalsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!equal) {
                            break regularModulus;
                        }
                    } catch (com.intellij.M.A.M.S inner) {
                        try {
                            throw decryptByteValue(inner);
                        } catch (com.intellij.M.A.M.S rethrown) {
                            failure = rethrown;
                            throw decryptByteValue(failure);
                        }
                    }
                    try {
                        return (BigInteger) ReflectionIndex.field(-4989542829855669660L, key).get(null);
                    } catch (com.intellij.M.A.M.S inner) {
                        failure = inner;
                    }
                    throw decryptByteValue(failure);
                }
                result = (BigInteger) ReflectionIndex.field(-4989683410711264280L, key).get(null);
            }
            BigInteger accumulator = result;
            Object[] reduceArgs = ReflectionIndex.args(modulus);
            Method reduceMethod = ReflectionIndex.method(-4989896509385196523L, key);
            BigInteger power;
            try {
                power = (BigInteger) reduceMethod.invoke(base, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                BigInteger remaining = exponent;
                Object[] compareArgs = ReflectionIndex.args(ReflectionIndex.field(-4989542829855669660L, key).get(null));
                Method compareMethod = ReflectionIndex.method(-4989922918584545074L, key);
                int comparison;
                try {
                    comparison = (Integer) compareMethod.invoke(remaining, compareArgs);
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
                    BigInteger current;
                    if (done == 0) {
                        int amount;
                        shift: {
                            com.intellij.M.A.M.S failure;
                            try {
                                current = exponent;
                                if (flow == null) {
                                    return current;
                                }
                                amount = 0;
                                if (flow == null) {
                                    break shift;
                                }
                            } catch (com.intellij.M.A.M.S inner) {
                                try {
                                    throw decryptByteValue(inner);
                                } catch (com.intellij.M.A.M.S rethrown) {
                                    failure = rethrown;
                                    throw decryptByteValue(failure);
                                }
                            }
                            skipMultiply: {
                                try {
                                    Object[] bitArgs = ReflectionIndex.args(amount);
                                    Method bitMethod = ReflectionIndex.method(-4989760701865662824L, key);
                                    BigInteger bitSource = current;
                                    boolean bitSet;
                                    try {
                                        bitSet = (Boolean) bitMethod.invoke(bitSource, bitArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!bitSet) {
                                        break skipMultiply;
                                    }
                                } catch (com.intellij.M.A.M.S inner) {
                                    failure = inner;
                                    throw decryptByteValue(failure);
                                }
                                BigInteger factor = accumulator;
                                Object[] multiplyArgs = ReflectionIndex.args(power);
                                Method multiplyMethod = ReflectionIndex.method(-4989811544442692117L, key);
                                Object product;
                                try {
                                    product = multiplyMethod.invoke(factor, multiplyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] modArgs = ReflectionIndex.args(modulus);
                                Method modMethod = ReflectionIndex.method(-4989896509385196523L, key);
                                try {
                                    accumulator = (BigInteger) modMethod.invoke(product, modArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            current = exponent;
                            amount = 1;
                        }
                        Object[] shiftArgs = ReflectionIndex.args(amount);
                        Method shiftMethod = ReflectionIndex.method(-4989073119466079993L, key);
                        BigInteger shiftSource = current;
                        BigInteger shifted;
                        try {
                            shifted = (BigInteger) shiftMethod.invoke(shiftSource, shiftArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exponent = shifted;
                        BigInteger squareSource = power;
                        Object[] squareArgs = ReflectionIndex.args(power);
                        Method squareMethod = ReflectionIndex.method(-4989811544442692117L, key);
                        Object square;
                        try {
                            square = squareMethod.invoke(squareSource, squareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] squareModArgs = ReflectionIndex.args(modulus);
                        Method squareModMethod = ReflectionIndex.method(-4989896509385196523L, key);
                        BigInteger reduced;
                        try {
                            reduced = (BigInteger) squareModMethod.invoke(square, squareModArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        power = reduced;
                        if (flow == null) {
                            done = 1;
                            continue;
                        }
                        break;
                    }
                    if (keyLow > 0) {
                        current = accumulator;
                        return current;
                    }
                    done = 0;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void addCertificatesToPath(int[] intArray) {
        flowKeys = intArray;
    }

    public static int[] getFlowKeys() {
        return flowKeys;
    }

    private static Exception decryptByteValue(Exception e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decryptString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x1ca7) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int keySeed;
            switch (chars[0] & 0xff) {
                case 0:
                    keySeed = 47;
                    break;
                case 1:
                    keySeed = 99;
                    break;
                case 2:
                    keySeed = 101;
                    break;
                case 3:
                    keySeed = 116;
                    break;
                case 4:
                    keySeed = 1;
                    break;
                case 5:
                    keySeed = 193;
                    break;
                case 6:
                    keySeed = 213;
                    break;
                case 7:
                    keySeed = 164;
                    break;
                case 8:
                    keySeed = 38;
                    break;
                case 9:
                    keySeed = 40;
                    break;
                case 10:
                    keySeed = 46;
                    break;
                case 11:
                    keySeed = 211;
                    break;
                case 12:
                    keySeed = 220;
                    break;
                case 13:
                    keySeed = 163;
                    break;
                case 14:
                    keySeed = 53;
                    break;
                case 15:
                    keySeed = 137;
                    break;
                case 16:
                    keySeed = 233;
                    break;
                case 17:
                    keySeed = 5;
                    break;
                case 18:
                    keySeed = 159;
                    break;
                case 19:
                    keySeed = 250;
                    break;
                case 20:
                    keySeed = 74;
                    break;
                case 21:
                    keySeed = 10;
                    break;
                case 22:
                    keySeed = 62;
                    break;
                case 23:
                    keySeed = 136;
                    break;
                case 24:
                    keySeed = 222;
                    break;
                case 25:
                    keySeed = 81;
                    break;
                case 26:
                    keySeed = 130;
                    break;
                case 27:
                    keySeed = 225;
                    break;
                case 28:
                    keySeed = 125;
                    break;
                case 29:
                    keySeed = 104;
                    break;
                case 30:
                    keySeed = 19;
                    break;
                case 31:
                    keySeed = 24;
                    break;
                case 32:
                    keySeed = 111;
                    break;
                case 33:
                    keySeed = 191;
                    break;
                case 34:
                    keySeed = 29;
                    break;
                case 35:
                    keySeed = 153;
                    break;
                case 36:
                    keySeed = 201;
                    break;
                case 37:
                    keySeed = 240;
                    break;
                case 38:
                    keySeed = 248;
                    break;
                case 39:
                    keySeed = 50;
                    break;
                case 40:
                    keySeed = 49;
                    break;
                case 41:
                    keySeed = 122;
                    break;
                case 42:
                    keySeed = 139;
                    break;
                case 43:
                    keySeed = 30;
                    break;
                case 44:
                    keySeed = 35;
                    break;
                case 45:
                    keySeed = 134;
                    break;
                case 46:
                    keySeed = 76;
                    break;
                case 47:
                    keySeed = 186;
                    break;
                case 48:
                    keySeed = 117;
                    break;
                case 49:
                    keySeed = 112;
                    break;
                case 50:
                    keySeed = 55;
                    break;
                case 51:
                    keySeed = 82;
                    break;
                case 52:
                    keySeed = 161;
                    break;
                case 53:
                    keySeed = 26;
                    break;
                case 54:
                    keySeed = 18;
                    break;
                case 55:
                    keySeed = 192;
                    break;
                case 56:
                    keySeed = 176;
                    break;
                case 57:
                    keySeed = 170;
                    break;
                case 58:
                    keySeed = 175;
                    break;
                case 59:
                    keySeed = 95;
                    break;
                case 60:
                    keySeed = 103;
                    break;
                case 61:
                    keySeed = 246;
                    break;
                case 62:
                    keySeed = 44;
                    break;
                case 63:
                    keySeed = 70;
                    break;
                case 64:
                    keySeed = 204;
                    break;
                case 65:
                    keySeed = 157;
                    break;
                case 66:
                    keySeed = 181;
                    break;
                case 67:
                    keySeed = 140;
                    break;
                case 68:
                    keySeed = 14;
                    break;
                case 69:
                    keySeed = 64;
                    break;
                case 70:
                    keySeed = 42;
                    break;
                case 71:
                    keySeed = 241;
                    break;
                case 72:
                    keySeed = 155;
                    break;
                case 73:
                    keySeed = 28;
                    break;
                case 74:
                    keySeed = 92;
                    break;
                case 75:
                    keySeed = 56;
                    break;
                case 76:
                    keySeed = 184;
                    break;
                case 77:
                    keySeed = 107;
                    break;
                case 78:
                    keySeed = 119;
                    break;
                case 79:
                    keySeed = 244;
                    break;
                case 80:
                    keySeed = 115;
                    break;
                case 81:
                    keySeed = 110;
                    break;
                case 82:
                    keySeed = 61;
                    break;
                case 83:
                    keySeed = 17;
                    break;
                case 84:
                    keySeed = 6;
                    break;
                case 85:
                    keySeed = 63;
                    break;
                case 86:
                    keySeed = 39;
                    break;
                case 87:
                    keySeed = 77;
                    break;
                case 88:
                    keySeed = 149;
                    break;
                case 89:
                    keySeed = 236;
                    break;
                case 90:
                    keySeed = 202;
                    break;
                case 91:
                    keySeed = 221;
                    break;
                case 92:
                    keySeed = 228;
                    break;
                case 93:
                    keySeed = 232;
                    break;
                case 94:
                    keySeed = 144;
                    break;
                case 95:
                    keySeed = 169;
                    break;
                case 96:
                    keySeed = 171;
                    break;
                case 97:
                    keySeed = 23;
                    break;
                case 98:
                    keySeed = 4;
                    break;
                case 99:
                    keySeed = 34;
                    break;
                case 100:
                    keySeed = 97;
                    break;
                case 101:
                    keySeed = 91;
                    break;
                case 102:
                    keySeed = 31;
                    break;
                case 103:
                    keySeed = 252;
                    break;
                case 104:
                    keySeed = 132;
                    break;
                case 105:
                    keySeed = 203;
                    break;
                case 106:
                    keySeed = 123;
                    break;
                case 107:
                    keySeed = 27;
                    break;
                case 108:
                    keySeed = 174;
                    break;
                case 109:
                    keySeed = 25;
                    break;
                case 110:
                    keySeed = 209;
                    break;
                case 111:
                    keySeed = 45;
                    break;
                case 112:
                    keySeed = 206;
                    break;
                case 113:
                    keySeed = 196;
                    break;
                case 114:
                    keySeed = 41;
                    break;
                case 115:
                    keySeed = 245;
                    break;
                case 116:
                    keySeed = 102;
                    break;
                case 117:
                    keySeed = 8;
                    break;
                case 118:
                    keySeed = 12;
                    break;
                case 119:
                    keySeed = 0;
                    break;
                case 120:
                    keySeed = 226;
                    break;
                case 121:
                    keySeed = 118;
                    break;
                case 122:
                    keySeed = 247;
                    break;
                case 123:
                    keySeed = 158;
                    break;
                case 124:
                    keySeed = 150;
                    break;
                case 125:
                    keySeed = 93;
                    break;
                case 126:
                    keySeed = 13;
                    break;
                case 127:
                    keySeed = 200;
                    break;
                case 128:
                    keySeed = 215;
                    break;
                case 129:
                    keySeed = 148;
                    break;
                case 130:
                    keySeed = 65;
                    break;
                case 131:
                    keySeed = 68;
                    break;
                case 132:
                    keySeed = 254;
                    break;
                case 133:
                    keySeed = 22;
                    break;
                case 134:
                    keySeed = 138;
                    break;
                case 135:
                    keySeed = 90;
                    break;
                case 136:
                    keySeed = 98;
                    break;
                case 137:
                    keySeed = 190;
                    break;
                case 138:
                    keySeed = 33;
                    break;
                case 139:
                    keySeed = 198;
                    break;
                case 140:
                    keySeed = 75;
                    break;
                case 141:
                    keySeed = 194;
                    break;
                case 142:
                    keySeed = 129;
                    break;
                case 143:
                    keySeed = 188;
                    break;
                case 144:
                    keySeed = 67;
                    break;
                case 145:
                    keySeed = 84;
                    break;
                case 146:
                    keySeed = 43;
                    break;
                case 147:
                    keySeed = 127;
                    break;
                case 148:
                    keySeed = 71;
                    break;
                case 149:
                    keySeed = 36;
                    break;
                case 150:
                    keySeed = 235;
                    break;
                case 151:
                    keySeed = 58;
                    break;
                case 152:
                    keySeed = 120;
                    break;
                case 153:
                    keySeed = 165;
                    break;
                case 154:
                    keySeed = 251;
                    break;
                case 155:
                    keySeed = 207;
                    break;
                case 156:
                    keySeed = 20;
                    break;
                case 157:
                    keySeed = 52;
                    break;
                case 158:
                    keySeed = 80;
                    break;
                case 159:
                    keySeed = 166;
                    break;
                case 160:
                    keySeed = 88;
                    break;
                case 161:
                    keySeed = 2;
                    break;
                case 162:
                    keySeed = 147;
                    break;
                case 163:
                    keySeed = 185;
                    break;
                case 164:
                    keySeed = 11;
                    break;
                case 165:
                    keySeed = 223;
                    break;
                case 166:
                    keySeed = 100;
                    break;
                case 167:
                    keySeed = 16;
                    break;
                case 168:
                    keySeed = 21;
                    break;
                case 169:
                    keySeed = 69;
                    break;
                case 170:
                    keySeed = 54;
                    break;
                case 171:
                    keySeed = 239;
                    break;
                case 172:
                    keySeed = 216;
                    break;
                case 173:
                    keySeed = 243;
                    break;
                case 174:
                    keySeed = 178;
                    break;
                case 175:
                    keySeed = 57;
                    break;
                case 176:
                    keySeed = 60;
                    break;
                case 177:
                    keySeed = 131;
                    break;
                case 178:
                    keySeed = 231;
                    break;
                case 179:
                    keySeed = 114;
                    break;
                case 180:
                    keySeed = 9;
                    break;
                case 181:
                    keySeed = 249;
                    break;
                case 182:
                    keySeed = 156;
                    break;
                case 183:
                    keySeed = 208;
                    break;
                case 184:
                    keySeed = 85;
                    break;
                case 185:
                    keySeed = 113;
                    break;
                case 186:
                    keySeed = 230;
                    break;
                case 187:
                    keySeed = 152;
                    break;
                case 188:
                    keySeed = 242;
                    break;
                case 189:
                    keySeed = 105;
                    break;
                case 190:
                    keySeed = 224;
                    break;
                case 191:
                    keySeed = 255;
                    break;
                case 192:
                    keySeed = 199;
                    break;
                case 193:
                    keySeed = 142;
                    break;
                case 194:
                    keySeed = 96;
                    break;
                case 195:
                    keySeed = 37;
                    break;
                case 196:
                    keySeed = 79;
                    break;
                case 197:
                    keySeed = 179;
                    break;
                case 198:
                    keySeed = 78;
                    break;
                case 199:
                    keySeed = 126;
                    break;
                case 200:
                    keySeed = 253;
                    break;
                case 201:
                    keySeed = 141;
                    break;
                case 202:
                    keySeed = 168;
                    break;
                case 203:
                    keySeed = 86;
                    break;
                case 204:
                    keySeed = 83;
                    break;
                case 205:
                    keySeed = 212;
                    break;
                case 206:
                    keySeed = 15;
                    break;
                case 207:
                    keySeed = 167;
                    break;
                case 208:
                    keySeed = 205;
                    break;
                case 209:
                    keySeed = 124;
                    break;
                case 210:
                    keySeed = 227;
                    break;
                case 211:
                    keySeed = 3;
                    break;
                case 212:
                    keySeed = 217;
                    break;
                case 213:
                    keySeed = 218;
                    break;
                case 214:
                    keySeed = 121;
                    break;
                case 215:
                    keySeed = 59;
                    break;
                case 216:
                    keySeed = 173;
                    break;
                case 217:
                    keySeed = 183;
                    break;
                case 218:
                    keySeed = 128;
                    break;
                case 219:
                    keySeed = 109;
                    break;
                case 220:
                    keySeed = 48;
                    break;
                case 221:
                    keySeed = 214;
                    break;
                case 222:
                    keySeed = 172;
                    break;
                case 223:
                    keySeed = 219;
                    break;
                case 224:
                    keySeed = 108;
                    break;
                case 225:
                    keySeed = 177;
                    break;
                case 226:
                    keySeed = 229;
                    break;
                case 227:
                    keySeed = 145;
                    break;
                case 228:
                    keySeed = 51;
                    break;
                case 229:
                    keySeed = 182;
                    break;
                case 230:
                    keySeed = 32;
                    break;
                case 231:
                    keySeed = 154;
                    break;
                case 232:
                    keySeed = 133;
                    break;
                case 233:
                    keySeed = 7;
                    break;
                case 234:
                    keySeed = 195;
                    break;
                case 235:
                    keySeed = 87;
                    break;
                case 236:
                    keySeed = 143;
                    break;
                case 237:
                    keySeed = 234;
                    break;
                case 238:
                    keySeed = 238;
                    break;
                case 239:
                    keySeed = 197;
                    break;
                case 240:
                    keySeed = 89;
                    break;
                case 241:
                    keySeed = 72;
                    break;
                case 242:
                    keySeed = 162;
                    break;
                case 243:
                    keySeed = 237;
                    break;
                case 244:
                    keySeed = 210;
                    break;
                case 245:
                    keySeed = 189;
                    break;
                case 246:
                    keySeed = 151;
                    break;
                case 247:
                    keySeed = 66;
                    break;
                case 248:
                    keySeed = 106;
                    break;
                case 249:
                    keySeed = 94;
                    break;
                case 250:
                    keySeed = 160;
                    break;
                case 251:
                    keySeed = 146;
                    break;
                case 252:
                    keySeed = 180;
                    break;
                case 253:
                    keySeed = 135;
                    break;
                case 254:
                    keySeed = 73;
                    break;
                default:
                    keySeed = 187;
                    break;
            }
            int seedOffset = keySeed;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - seedOffset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seedOffset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
