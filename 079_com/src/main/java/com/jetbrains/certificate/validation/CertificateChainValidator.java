package com.jetbrains.certificate.validation;

import com.intellij.fls.client.proxy.ProxyException;
import com.intellij.ide.RuntimeState;
import com.intellij.ide.reflect.ReflectionHelper;
import com.jetbrains.crypto.MutableFlag;
import com.jetbrains.crypto.ObtainResult;
import com.jetbrains.certificate.crypto.core.rsa.key.params.RsaKeyParameters;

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

    private final ObtainResult validationContext;

    public CertificateChainValidator(ObtainResult validationContext) {
        this.validationContext = validationContext;
    }

    @NotNull
    protected Object loadCertificate(long keyShort, short key) throws Exception {
        try {
            long combinedKey = keyShort << 16 | (long) key << 48 >>> 48;
            Object[] factoryArgs = ReflectionHelper.args(decodeString(721409280 + 25283, -721409280 + -(char) -22320, (int) combinedKey));
            Method factoryMethod = ReflectionHelper.method(4564175217927953599L, combinedKey);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object context = ReflectionHelper.field(4565099416744027897L, combinedKey).get(this);
            Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(4432715177871455051L, combinedKey).get(context)));
            Method generateCertificate = ReflectionHelper.method(4564303521006758371L, combinedKey);
            try {
                return (Certificate) generateCertificate.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Проверяет сертификат и его цепочку через PKIX; при неудаче бросает ValidationException.
     *
     * @param encoded закодированный проверяемый сертификат
     * @param trusted коллекция закодированных сертификатов цепочки
     */
    @NotNull
    public final Object verifyChain(byte[] encoded, long keyShort, Collection trusted, boolean maximum) throws Exception {
        try {
            long rootKey = keyShort ^ 0x679df90b8db0L;
            long rootKeyHigh = rootKey >>> 16;
            int rootKeyLow = (int) (rootKey << 48 >>> 48);
            long algorithmKey = keyShort ^ 0x4e0bef38c6c5L;
            long algorithmKeyHigh = algorithmKey >>> 16;
            int algorithmKeyLow = (int) (algorithmKey << 48 >>> 48);
            long rsaKey = keyShort ^ 0x1f2c278e60c0L;
            long signatureKey = keyShort ^ 0x7cfac4fc82f7L;
            long resultKey = keyShort ^ 0x70e91250fb76L;
            Object[] factoryArgs = ReflectionHelper.args(decodeString(-770953740 - 29570, 770953740 + 18973, (int) keyShort));
            Method factoryMethod = ReflectionHelper.method(-5555380698326036209L, keyShort);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertificateFactory certFactory = factory;
            int enabledState = isEnabled() ? 1 : 0;
            Object context = ReflectionHelper.field(-5554598437978805431L, keyShort).get(this);
            Object[] bundleArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-5749905615371969800L, keyShort).get(context)));
            Method generateAll = ReflectionHelper.method(-5555443711303830706L, keyShort);
            Collection generated;
            try {
                generated = (Collection) generateAll.invoke(certFactory, bundleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection certificates = generated;
            Object[] encodedArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
            Method generateOne = ReflectionHelper.method(-5555244826675927981L, keyShort);
            Object parsed;
            try {
                parsed = generateOne.invoke(certFactory, encodedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate certificate = (X509Certificate) parsed;
            Set certificateChain = new HashSet<>();
            certificateChain.add(certificate);
            int valid = 0;
            int enabledFlag = enabledState;
            int failureCode = 0;
            Exception failure;
            done: {
                Exception checkFailure;
                checkError: {
                    int validCopy;
                    checked: {
                        try {
                            Object[] rootArgs = ReflectionHelper.args(rootKeyHigh, (short) rootKeyLow);
                            Method loadRoot = ReflectionHelper.method(-5554404012807287946L, keyShort);
                            Object loaded;
                            try {
                                loaded = loadRoot.invoke(this, rootArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            X509Certificate rootCertificate = (X509Certificate) loaded;
                            X509CertSelector selector = new X509CertSelector();
                            Object[] selectorArgs = ReflectionHelper.args(certificate);
                            Method setCertificate = ReflectionHelper.method(-5555287132979763338L, keyShort);
                            try {
                                setCertificate.invoke(selector, selectorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
                                    null)), selector);
                            dateDone: {
                                PKIXBuilderParameters targetParameters;
                                applyDate: {
                                    Exception revocationFailure;
                                    revocationError: {
                                        try {
                                            targetParameters = parameters;
                                            int revocation = enabledFlag;
                                            if (keyShort >= 0L) {
                                                if (revocation == 0) {
                                                    break applyDate;
                                                }
                                                try {
                                                    revocation = 0;
                                                } catch (Exception e) {
                                                    revocationFailure = e;
                                                    break revocationError;
                                                }
                                            }
                                            try {
                                                Object[] revocationArgs = ReflectionHelper.args(revocation != 0);
                                                Method setRevocation = ReflectionHelper.method(-5555114857692933145L, keyShort);
                                                PKIXBuilderParameters revocationTarget = targetParameters;
                                                try {
                                                    setRevocation.invoke(revocationTarget, revocationArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (!maximum) {
                                                    targetParameters = parameters;
                                                    break applyDate;
                                                }
                                                break dateDone;
                                            } catch (Exception e) {
                                                revocationFailure = e;
                                            }
                                        } catch (Exception e) {
                                            try {
                                                throw wrapException(e);
                                            } catch (Exception wrapped) {
                                                revocationFailure = wrapped;
                                            }
                                        }
                                    }
                                    throw wrapException(revocationFailure);
                                }
                                Object[] dateGetterArgs = ReflectionHelper.noArgs();
                                Method dateGetter = ReflectionHelper.method(-5555158538838812994L, keyShort);
                                Object date;
                                try {
                                    date = dateGetter.invoke(certificate, dateGetterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] dateSetterArgs = ReflectionHelper.args(date);
                                Method dateSetter = ReflectionHelper.method(-5554925486384571722L, keyShort);
                                PKIXBuilderParameters dateTarget = targetParameters;
                                try {
                                    dateSetter.invoke(dateTarget, dateSetterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Iterator trustedIterator = trusted.iterator();
                            collect: while (true) {
                                int stage;
                                pathBuild: {
                                    storeReady: {
                                        if (trustedIterator.hasNext()) {
                                            byte[] trustedBytes = (byte[]) trustedIterator.next();
                                            do {
                                                try {
                                                    Object[] trustedArgs = ReflectionHelper.args(new ByteArrayInputStream(trustedBytes));
                                                    Method generateTrusted = ReflectionHelper.method(-5555244826675927981L, keyShort);
                                                    Certificate trustedCertificate;
                                                    try {
                                                        trustedCertificate = (Certificate) generateTrusted.invoke(certFactory, trustedArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    certificateChain.add(trustedCertificate);
                                                    stage = enabledFlag;
                                                    if (keyShort <= 0L) {
                                                        break pathBuild;
                                                    }
                                                    if (stage == 0) {
                                                        break storeReady;
                                                    }
                                                    if (enabledFlag != 0) {
                                                        continue collect;
                                                    }
                                                } catch (Exception e) {
                                                    throw wrapException(e);
                                                }
                                            } while (keyShort < 0L);
                                        }
                                        Object[] storeArgs = ReflectionHelper.args(decodeString(-770953740 - 29571, 770953740 + (char) -22063, (int) keyShort),
                                                new CollectionCertStoreParameters(certificateChain));
                                        Method storeFactory = ReflectionHelper.method(-5554485921779839313L, keyShort);
                                        Object store;
                                        try {
                                            store = storeFactory.invoke(null, storeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] addStoreArgs = ReflectionHelper.args(store);
                                        Method addStore = ReflectionHelper.method(-5554980661919440473L, keyShort);
                                        try {
                                            addStore.invoke(parameters, addStoreArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    stage = -770953740 - 29572;
                                }
                                Object[] builderArgs = ReflectionHelper.args(decodeString(stage, -770953740 - 30807, (int) keyShort));
                                Method builderFactory = ReflectionHelper.method(-5554259381970728161L, keyShort);
                                Object builder;
                                try {
                                    builder = builderFactory.invoke(null, builderArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] buildArgs = ReflectionHelper.args(parameters);
                                Method build = ReflectionHelper.method(-5554814419736697946L, keyShort);
                                Object buildResult;
                                try {
                                    buildResult = build.invoke(builder, buildArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] pathArgs = ReflectionHelper.noArgs();
                                Method getPath = ReflectionHelper.method(-5554896192620557780L, keyShort);
                                CertPath path;
                                try {
                                    path = (CertPath) getPath.invoke(buildResult, pathArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Exception pathFailure;
                                pathError: {
                                    int validated;
                                    try {
                                        Object validator = path;
                                        if (keyShort > 0L) {
                                            if (validator == null) {
                                                break;
                                            }
                                            try {
                                                Object[] validatorArgs = ReflectionHelper.args(decodeString(-770953740 - 29565, -770953740 - 20472, (int) keyShort));
                                                Method validatorFactory = ReflectionHelper.method(-5554297838179371505L, keyShort);
                                                try {
                                                    validator = validatorFactory.invoke(null, validatorArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (Exception e) {
                                                pathFailure = e;
                                                break pathError;
                                            }
                                        }
                                        try {
                                            Object[] validateArgs = ReflectionHelper.args(path, parameters);
                                            Method validate = ReflectionHelper.method(-5554684311901847757L, keyShort);
                                            Object validatorTarget = validator;
                                            try {
                                                validated = (CertPathValidatorResult) validate.invoke(validatorTarget, validateArgs) != null ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Exception e) {
                                            pathFailure = e;
                                            break pathError;
                                        }
                                    } catch (Exception e) {
                                        try {
                                            throw wrapException(e);
                                        } catch (Exception wrapped) {
                                            pathFailure = wrapped;
                                            break pathError;
                                        }
                                    }
                                    valid = validated;
                                    Object[] listArgs = ReflectionHelper.noArgs();
                                    Method getCertificates = ReflectionHelper.method(-5554716901258559553L, keyShort);
                                    List pathCertificates;
                                    try {
                                        pathCertificates = (List) getCertificates.invoke(path, listArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    List certificateList;
                                    try {
                                        certificateList = pathCertificates;
                                        if (enabledFlag != 0) {
                                            if (certificateList == null) {
                                                break;
                                            }
                                            certificateList = pathCertificates;
                                        }
                                    } catch (Exception e) {
                                        throw wrapException(e);
                                    }
                                    if (!certificateList.isEmpty()) {
                                        List chain = new ArrayList<>(pathCertificates);
                                        chain.add(rootCertificate);
                                        X509Certificate issuer = null;
                                        Iterator chainIterator = chain.iterator();
                                        int proceed;
                                        do {
                                            if (!chainIterator.hasNext()) {
                                                break;
                                            }
                                            Certificate current = (Certificate) chainIterator.next();
                                            X509Certificate currentX509 = (X509Certificate) X509Certificate.class
                                                    .cast(current);
                                            next: {
                                                Object keySource;
                                                InvocationTargetException invocationFailure;
                                                keyLoaded: {
                                                    loadKey: {
                                                        Exception issuerFailure;
                                                        useCurrent: {
                                                            firstIssuer: {
                                                                Exception flowFailure;
                                                                try {
                                                                    validCopy = enabledFlag;
                                                                    if (keyShort < 0L) {
                                                                        break checked;
                                                                    }
                                                                    if (validCopy == 0) {
                                                                        break;
                                                                    }
                                                                    try {
                                                                        keySource = issuer;
                                                                        if (keyShort >= 0L) {
                                                                            if (enabledFlag != 0) {
                                                                                if (keySource == null) {
                                                                                    break firstIssuer;
                                                                                }
                                                                                break useCurrent;
                                                                            }
                                                                            break loadKey;
                                                                        }
                                                                        break keyLoaded;
                                                                    } catch (Exception e) {
                                                                        flowFailure = e;
                                                                    }
                                                                } catch (Exception e) {
                                                                    try {
                                                                        throw wrapException(e);
                                                                    } catch (Exception wrapped) {
                                                                        flowFailure = wrapped;
                                                                    }
                                                                }
                                                                throw wrapException(flowFailure);
                                                            }
                                                            issuer = currentX509;
                                                            try {
                                                                proceed = enabledFlag;
                                                                if (keyShort <= 0L) {
                                                                    continue;
                                                                }
                                                                if (proceed != 0) {
                                                                    break next;
                                                                }
                                                            } catch (Exception e) {
                                                                issuerFailure = e;
                                                                throw wrapException(issuerFailure);
                                                            }
                                                        }
                                                        try {
                                                            keySource = currentX509;
                                                            break loadKey;
                                                        } catch (Exception e) {
                                                            issuerFailure = e;
                                                        }
                                                        throw wrapException(issuerFailure);
                                                    }
                                                    Object[] keyArgs = ReflectionHelper.noArgs();
                                                    Method getPublicKey = ReflectionHelper.method(-5555596550840654545L, keyShort);
                                                    Object keyTarget = keySource;
                                                    try {
                                                        keySource = getPublicKey.invoke(keyTarget, keyArgs);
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
                                                PublicKey issuerPublicKey = publicKey;
                                                X509Certificate algorithmSource = issuer;
                                                Object[] algorithmArgs = ReflectionHelper.noArgs();
                                                Method getAlgorithm = ReflectionHelper.method(-5554066969734906155L, keyShort);
                                                String algorithm;
                                                try {
                                                    algorithm = (String) getAlgorithm.invoke(algorithmSource, algorithmArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                String algorithmName = algorithm;
                                                Object[] lookupArgs = ReflectionHelper.args(algorithmKeyHigh, (short) algorithmKeyLow, algorithmName);
                                                Method lookup = ReflectionHelper.method(-5576518563302804931L, keyShort);
                                                ObtainResult scheme;
                                                try {
                                                    scheme = (ObtainResult) lookup.invoke(null, lookupArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Exception verifyFailure;
                                                rsaCheckError: {
                                                    Exception rsaFailure;
                                                    rsaTypeError: {
                                                        Exception keyTypeFailure;
                                                        keyTypeError: {
                                                            Exception flagFailure;
                                                            flagError: {
                                                                Exception resultFailure;
                                                                resultError: {
                                                                    int outcome;
                                                                    resultReady: {
                                                                        signatureChecked: {
                                                                            Object signatureSource;
                                                                            InvocationTargetException signatureInvocationFailure;
                                                                            signatureReady: {
                                                                                plainSignature: {
                                                                                    afterScheme: {
                                                                                        schemeChecked: {
                                                                                            Exception schemeFailure;
                                                                                            schemeError: {
                                                                                                Exception schemeStepFailure;
                                                                                                try {
                                                                                                    signatureSource = scheme;
                                                                                                    if (keyShort < 0L) {
                                                                                                        break signatureReady;
                                                                                                    }
                                                                                                    if (signatureSource == null) {
                                                                                                        break plainSignature;
                                                                                                    }
                                                                                                    try {
                                                                                                        outcome = issuerPublicKey instanceof RSAPublicKey ? 1 : 0;
                                                                                                        if (keyShort >= 0L) {
                                                                                                            if (enabledFlag != 0) {
                                                                                                                try {
                                                                                                                    if (outcome != 0) {
                                                                                                                        RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                                                .cast(issuerPublicKey);
                                                                                                                        Object[] modulusArgs = ReflectionHelper.noArgs();
                                                                                                                        Method getModulus = ReflectionHelper.method(-5576440347427451125L, keyShort);
                                                                                                                        BigInteger modulus;
                                                                                                                        try {
                                                                                                                            modulus = (BigInteger) getModulus.invoke(modulusKey,
                                                                                                                                    modulusArgs);
                                                                                                                        } catch (InvocationTargetException e) {
                                                                                                                            throw e.getTargetException();
                                                                                                                        }
                                                                                                                        RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                                                .cast(issuerPublicKey);
                                                                                                                        Object[] exponentArgs = ReflectionHelper.noArgs();
                                                                                                                        Method getExponent = ReflectionHelper.method(-5576226316177799800L, keyShort);
                                                                                                                        BigInteger publicExponent;
                                                                                                                        try {
                                                                                                                            publicExponent = (BigInteger) getExponent.invoke(exponentKey,
                                                                                                                                    exponentArgs);
                                                                                                                        } catch (InvocationTargetException e) {
                                                                                                                            throw e.getTargetException();
                                                                                                                        }
                                                                                                                        RsaKeyParameters rsaParameters = new RsaKeyParameters(false,
                                                                                                                                rsaKey, modulus, publicExponent);
                                                                                                                        X509Certificate tbsHolder = issuer;
                                                                                                                        Object[] tbsArgs = ReflectionHelper.noArgs();
                                                                                                                        Method getTbs = ReflectionHelper.method(-5554202459218269317L, keyShort);
                                                                                                                        byte[] tbs;
                                                                                                                        try {
                                                                                                                            tbs = (byte[]) getTbs.invoke(tbsHolder,
                                                                                                                                    tbsArgs);
                                                                                                                        } catch (InvocationTargetException e) {
                                                                                                                            throw e.getTargetException();
                                                                                                                        }
                                                                                                                        X509Certificate signatureHolder = issuer;
                                                                                                                        Object[] signatureArgs = ReflectionHelper.noArgs();
                                                                                                                        Method getSignature = ReflectionHelper.method(-5553992778677380464L, keyShort);
                                                                                                                        byte[] signatureBytes;
                                                                                                                        try {
                                                                                                                            signatureBytes = (byte[]) getSignature.invoke(signatureHolder,
                                                                                                                                    signatureArgs);
                                                                                                                        } catch (InvocationTargetException e) {
                                                                                                                            throw e.getTargetException();
                                                                                                                        }
                                                                                                                        Object[] verifyArgs = ReflectionHelper.args(scheme, rsaParameters, tbs, signatureBytes, signatureKey);
                                                                                                                        Method verifyScheme = ReflectionHelper.method(-5576274166892241033L, keyShort);
                                                                                                                        try {
                                                                                                                            outcome = ((Boolean) verifyScheme.invoke(null, verifyArgs))
                                                                                                                                    .booleanValue() ? 1 : 0;
                                                                                                                            break schemeChecked;
                                                                                                                        } catch (InvocationTargetException e) {
                                                                                                                            throw e.getTargetException();
                                                                                                                        }
                                                                                                                    }
                                                                                                                    break plainSignature;
                                                                                                                } catch (Exception e) {
                                                                                                                    schemeFailure = e;
                                                                                                                    break schemeError;
                                                                                                                }
                                                                                                            }
                                                                                                            break schemeChecked;
                                                                                                        }
                                                                                                        break afterScheme;
                                                                                                    } catch (Exception e) {
                                                                                                        schemeStepFailure = e;
                                                                                                    }
                                                                                                } catch (Exception e) {
                                                                                                    try {
                                                                                                        throw wrapException(e);
                                                                                                    } catch (Exception wrapped) {
                                                                                                        schemeStepFailure = wrapped;
                                                                                                    }
                                                                                                }
                                                                                                try {
                                                                                                    throw wrapException(schemeStepFailure);
                                                                                                } catch (Exception e) {
                                                                                                    schemeFailure = e;
                                                                                                }
                                                                                            }
                                                                                            throw wrapException(schemeFailure);
                                                                                        }
                                                                                        valid = outcome;
                                                                                        outcome = enabledFlag;
                                                                                    }
                                                                                    if (keyShort <= 0L) {
                                                                                        break resultReady;
                                                                                    }
                                                                                    if (outcome != 0) {
                                                                                        break signatureChecked;
                                                                                    }
                                                                                }
                                                                                Object[] signatureLookupArgs = ReflectionHelper.args(algorithmName);
                                                                                Method getSignatureInstance = ReflectionHelper.method(-5695059844509912954L, keyShort);
                                                                                try {
                                                                                    signatureSource = getSignatureInstance.invoke(null, signatureLookupArgs);
                                                                                } catch (InvocationTargetException e) {
                                                                                    signatureInvocationFailure = e;
                                                                                    throw signatureInvocationFailure.getTargetException();
                                                                                }
                                                                            }
                                                                            Signature signature;
                                                                            try {
                                                                                if (false) {
                                                                                    throw (InvocationTargetException) null;
                                                                                }
                                                                                signature = (Signature) signatureSource;
                                                                            } catch (InvocationTargetException e) {
                                                                                signatureInvocationFailure = e;
                                                                                throw signatureInvocationFailure.getTargetException();
                                                                            }
                                                                            Signature verifier = signature;
                                                                            Object[] initArgs = ReflectionHelper.args(issuerPublicKey);
                                                                            Method initVerify = ReflectionHelper.method(-5554033538255851345L, keyShort);
                                                                            try {
                                                                                initVerify.invoke(verifier, initArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            X509Certificate tbsHolder = issuer;
                                                                            Object[] tbsArgs = ReflectionHelper.noArgs();
                                                                            Method getTbs = ReflectionHelper.method(-5554202459218269317L, keyShort);
                                                                            byte[] tbs;
                                                                            try {
                                                                                tbs = (byte[]) getTbs.invoke(tbsHolder,
                                                                                        tbsArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            Object[] updateArgs = ReflectionHelper.args(tbs);
                                                                            Method update = ReflectionHelper.method(-5694659026647593293L, keyShort);
                                                                            try {
                                                                                update.invoke(verifier, updateArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            X509Certificate signatureHolder = issuer;
                                                                            Object[] signatureArgs = ReflectionHelper.noArgs();
                                                                            Method getSignature = ReflectionHelper.method(-5553992778677380464L, keyShort);
                                                                            byte[] signatureBytes;
                                                                            try {
                                                                                signatureBytes = (byte[]) getSignature.invoke(signatureHolder,
                                                                                        signatureArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                                                                            Method verifySignature = ReflectionHelper.method(-5694444857086073720L, keyShort);
                                                                            try {
                                                                                valid = ((Boolean) verifySignature.invoke(verifier,
                                                                                        verifyArgs)).booleanValue() ? 1 : 0;
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                        }
                                                                        try {
                                                                            outcome = valid;
                                                                        } catch (Exception e) {
                                                                            resultFailure = e;
                                                                            break resultError;
                                                                        }
                                                                    }
                                                                    try {
                                                                        if (enabledFlag != 0) {
                                                                            try {
                                                                                if (outcome == 0) {
                                                                                    outcome = valid;
                                                                                } else {
                                                                                    try {
                                                                                        outcome = issuerPublicKey instanceof RSAPublicKey ? 1 : 0;
                                                                                        if (enabledFlag != 0) {
                                                                                            try {
                                                                                                if (outcome == 0) {
                                                                                                    outcome = valid;
                                                                                                } else {
                                                                                                    try {
                                                                                                        RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                                .cast(issuerPublicKey);
                                                                                                        Object[] exponentArgs = ReflectionHelper.noArgs();
                                                                                                        Method getExponent = ReflectionHelper.method(-5576226316177799800L, keyShort);
                                                                                                        Object exponent;
                                                                                                        try {
                                                                                                            exponent = getExponent.invoke(exponentKey, exponentArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                                .cast(issuerPublicKey);
                                                                                                        Object[] modulusArgs = ReflectionHelper.noArgs();
                                                                                                        Method getModulus = ReflectionHelper.method(-5576440347427451125L, keyShort);
                                                                                                        Object modulus;
                                                                                                        try {
                                                                                                            modulus = getModulus.invoke(modulusKey, modulusArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        Object[] testArgs = ReflectionHelper.args(exponent, modulus);
                                                                                                        Method createTest = ReflectionHelper.method(-5553820498115544939L, keyShort);
                                                                                                        Supplier primeTest;
                                                                                                        try {
                                                                                                            primeTest = (Supplier) createTest.invoke(null,
                                                                                                                    testArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        outcome = ((Boolean) primeTest.get()).booleanValue()
                                                                                                                ? 1 : 0;
                                                                                                        if (enabledFlag != 0) {
                                                                                                            if (outcome == 0) {
                                                                                                                valid = 0;
                                                                                                                failureCode = 1;
                                                                                                            }
                                                                                                            outcome = valid;
                                                                                                        }
                                                                                                    } catch (Exception e) {
                                                                                                        verifyFailure = e;
                                                                                                        break rsaCheckError;
                                                                                                    }
                                                                                                }
                                                                                            } catch (Exception e) {
                                                                                                rsaFailure = e;
                                                                                                break rsaTypeError;
                                                                                            }
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        keyTypeFailure = e;
                                                                                        break keyTypeError;
                                                                                    }
                                                                                }
                                                                            } catch (Exception e) {
                                                                                flagFailure = e;
                                                                                break flagError;
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                        resultFailure = e;
                                                                        break resultError;
                                                                    }
                                                                    if (outcome != 0) {
                                                                        issuer = currentX509;
                                                                        break next;
                                                                    }
                                                                    break;
                                                                }
                                                                try {
                                                                    throw wrapException(resultFailure);
                                                                } catch (Exception e) {
                                                                    flagFailure = e;
                                                                }
                                                            }
                                                            try {
                                                                throw wrapException(flagFailure);
                                                            } catch (Exception e) {
                                                                keyTypeFailure = e;
                                                            }
                                                        }
                                                        try {
                                                            throw wrapException(keyTypeFailure);
                                                        } catch (Exception e) {
                                                            rsaFailure = e;
                                                        }
                                                    }
                                                    try {
                                                        throw wrapException(rsaFailure);
                                                    } catch (Exception e) {
                                                        verifyFailure = e;
                                                    }
                                                }
                                                throw wrapException(verifyFailure);
                                            }
                                            proceed = enabledFlag;
                                        } while (proceed != 0);
                                    }
                                    break;
                                }
                                throw wrapException(pathFailure);
                            }
                        } catch (Exception e) {
                            valid = 0;
                            failureCode = 2;
                        }
                        try {
                            if (keyShort < 0L) {
                                break done;
                            }
                            validCopy = valid;
                        } catch (Exception e) {
                            checkFailure = e;
                            break checkError;
                        }
                    }
                    try {
                        if (validCopy == 0) {
                            break done;
                        }
                    } catch (Exception e) {
                        checkFailure = e;
                        break checkError;
                    }
                    Iterator crlIterator = certificates.iterator();
                    crlLoop: while (true) {
                        int hasNext = crlIterator.hasNext() ? 1 : 0;
                        crlEntry: while (true) {
                            Object item = null;
                            int exhausted;
                            if (hasNext != 0) {
                                item = crlIterator.next();
                                exhausted = 0;
                            } else {
                                exhausted = 1;
                            }
                            crlCheck: while (true) {
                                if (exhausted != 0) {
                                    int activeFlag;
                                    try {
                                        Object[] resultArgs = ReflectionHelper.args(certificate, resultKey);
                                        Method createResult = ReflectionHelper.method(-5756357915233604259L, keyShort);
                                        try {
                                            item = (MutableFlag) createResult.invoke(null, resultArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (keyShort <= 0L) {
                                            exhausted = 0;
                                            continue;
                                        }
                                        activeFlag = RuntimeState.get();
                                        if (keyShort > 0L) {
                                            if (activeFlag != 0) {
                                                return item;
                                            }
                                            activeFlag = enabledFlag;
                                        }
                                    } catch (Exception e) {
                                        try {
                                            throw wrapException(e);
                                        } catch (Exception wrapped) {
                                            throw wrapException(wrapped);
                                        }
                                    }
                                    setEnabled(activeFlag == 0);
                                    return item;
                                }
                                CRL crl = (CRL) item;
                                Iterator chainCertificates = certificateChain.iterator();
                                while (true) {
                                    hasNext = chainCertificates.hasNext() ? 1 : 0;
                                    while (true) {
                                        if (hasNext != 0) {
                                            Object[] revokedArgs = ReflectionHelper.args((Certificate) chainCertificates.next());
                                            Method isRevoked = ReflectionHelper.method(-5554530662167682755L, keyShort);
                                            try {
                                                hasNext = ((Boolean) isRevoked.invoke(crl, revokedArgs)).booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (enabledFlag == 0) {
                                                continue crlEntry;
                                            }
                                            try {
                                                if (keyShort < 0L) {
                                                    continue;
                                                }
                                                if (hasNext != 0) {
                                                    throw new RevocationException(this, decodeString(-770953740 - 29568, 770953740 + 15202, (int) keyShort));
                                                }
                                            } catch (Exception e) {
                                                throw wrapException(e);
                                            }
                                            if (enabledFlag != 0) {
                                                break;
                                            }
                                        }
                                        hasNext = enabledFlag;
                                        if (keyShort >= 0L) {
                                            if (hasNext == 0) {
                                                exhausted = 1;
                                                continue crlCheck;
                                            }
                                            continue crlLoop;
                                        }
                                        continue crlEntry;
                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    throw wrapException(checkFailure);
                } catch (Exception e) {
                    failure = e;
                    throw wrapException(failure);
                }
            }
            String suffix;
            try {
                suffix = failureCode > 0 ? decodeString(-770953740 - 29566, -770953740 + -(char) -29880, (int) keyShort) + failureCode + "" : "";
            } catch (Exception e) {
                failure = e;
                throw wrapException(failure);
            }
            throw new ValidationException(this, decodeString(-770953740 - 29567, -770953740 - 14620, (int) keyShort) + suffix);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Supplier<Boolean> probablePrimeTest(final BigInteger b, final BigInteger p) {
        return () -> {
            try {
                long shortKey = 51722251744158L;
                long longKey = shortKey ^ 0x62fda60d6a43L;
                boolean enabledState = isEnabled();
                Object[] bitLengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.method(3517592539728173696L, shortKey);
                int bitCount;
                try {
                    bitCount = (Integer) bitLength.invoke(p, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger g = new BigInteger(Math.max(bitCount >> 1, 128), new Random());
                boolean flag = enabledState;
                boolean matches;
                decided: {
                    rejected: {
                        compared: {
                            ProxyException proxyFailure;
                            try {
                                Object[] reduceArgs = ReflectionHelper.args(g);
                                Method reduce = ReflectionHelper.method(3517653753491506146L, shortKey);
                                Object g_mod;
                                try {
                                    g_mod = reduce.invoke(p, reduceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] expectedArgs = ReflectionHelper.args(p);
                                Method expectedMethod = ReflectionHelper.method(3518349547689544940L, shortKey);
                                Object expected;
                                try {
                                    expected = expectedMethod.invoke(g_mod, expectedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = ReflectionHelper.args(expected);
                                Method equals = ReflectionHelper.method(3518177779435939901L, shortKey);
                                try {
                                    matches = (Boolean) equals.invoke(g, equalsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!flag) {
                                    break compared;
                                }
                                if (!matches) {
                                    break rejected;
                                }
                            } catch (ProxyException e) {
                                try {
                                    throw wrapException(e);
                                } catch (ProxyException wrapped) {
                                    proxyFailure = wrapped;
                                    throw wrapException(proxyFailure);
                                }
                            }
                            try {
                                Object[] powArgs = ReflectionHelper.args(b, p);
                                Method modPowMethod = ReflectionHelper.method(3517704044562821835L, shortKey);
                                Object computed;
                                try {
                                    computed = modPowMethod.invoke(g, powArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] manualArgs = ReflectionHelper.args(g, b, p, longKey);
                                Method manualPow = ReflectionHelper.method(3517793363063431578L, shortKey);
                                Object manual;
                                try {
                                    manual = manualPow.invoke(null, manualArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = ReflectionHelper.args(manual);
                                Method equals = ReflectionHelper.method(3518177779435939901L, shortKey);
                                try {
                                    matches = (Boolean) equals.invoke(computed, equalsArgs);
                                    break compared;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (ProxyException e) {
                                proxyFailure = e;
                            }
                            throw wrapException(proxyFailure);
                        }
                        try {
                            if (!flag) {
                                break decided;
                            }
                            if (matches) {
                                matches = true;
                                break decided;
                            }
                        } catch (ProxyException e) {
                            throw wrapException(e);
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

    private static Object modPow(BigInteger b, BigInteger e, BigInteger p, long key) {
        try {
            int disabledFlag = isDisabled() ? 1 : 0;
            Object value;
            ready: {
                zeroCheck: {
                    ProxyException proxyFailure;
                    try {
                        value = (BigInteger) ReflectionHelper.field(6526157372994754622L, key).get(null);
                        InvocationTargetException invocationFailure;
                        if (key > 0L) {
                            if (disabledFlag != 0) {
                                break ready;
                            }
                            Object[] equalsArgs = ReflectionHelper.args(p);
                            Method equals = ReflectionHelper.method(6525846639565783678L, key);
                            Object equalsTarget = value;
                            try {
                                value = equals.invoke(equalsTarget, equalsArgs);
                            } catch (InvocationTargetException ex) {
                                invocationFailure = ex;
                                throw invocationFailure.getTargetException();
                            }
                        }
                        boolean isZero;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            isZero = (Boolean) value;
                        } catch (InvocationTargetException ex) {
                            invocationFailure = ex;
                            throw invocationFailure.getTargetException();
                        }
                        if (!isZero) {
                            break zeroCheck;
                        }
                    } catch (ProxyException ex) {
                        try {
                            throw wrapException(ex);
                        } catch (ProxyException wrapped) {
                            proxyFailure = wrapped;
                            throw wrapException(proxyFailure);
                        }
                    }
                    try {
                        return (BigInteger) ReflectionHelper.field(6525727458716500251L, key).get(null);
                    } catch (ProxyException ex) {
                        proxyFailure = ex;
                    }
                    throw wrapException(proxyFailure);
                }
                value = (BigInteger) ReflectionHelper.field(6526157372994754622L, key).get(null);
            }
            Object result = value;
            Object[] reduceArgs = ReflectionHelper.args(p);
            Method reduce = ReflectionHelper.method(6525947549650282159L, key);
            BigInteger base;
            try {
                base = (BigInteger) reduce.invoke(b, reduceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            while (true) {
                BigInteger remaining = e;
                Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(6525727458716500251L, key).get(null));
                Method compareTo = ReflectionHelper.method(6525923767731945655L, key);
                int comparison;
                try {
                    comparison = (Integer) compareTo.invoke(remaining, compareArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int finished;
                if (comparison > 0) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    Object current;
                    if (finished == 0) {
                        int bitIndex;
                        shift: {
                            ProxyException proxyFailure;
                            try {
                                current = e;
                                bitIndex = disabledFlag;
                                if (key >= 0L) {
                                    if (bitIndex != 0) {
                                        return current;
                                    }
                                    bitIndex = 0;
                                }
                                if (disabledFlag != 0) {
                                    break shift;
                                }
                            } catch (ProxyException ex) {
                                try {
                                    throw wrapException(ex);
                                } catch (ProxyException wrapped) {
                                    proxyFailure = wrapped;
                                    throw wrapException(proxyFailure);
                                }
                            }
                            multiply: {
                                try {
                                    Object[] testBitArgs = ReflectionHelper.args(bitIndex);
                                    Method testBit = ReflectionHelper.method(6526688730951283868L, key);
                                    Object testTarget = current;
                                    boolean bitSet;
                                    try {
                                        bitSet = (Boolean) testBit.invoke(testTarget, testBitArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (!bitSet) {
                                        break multiply;
                                    }
                                } catch (ProxyException ex) {
                                    proxyFailure = ex;
                                    throw wrapException(proxyFailure);
                                }
                                Object multiplyTarget = result;
                                Object[] multiplyArgs = ReflectionHelper.args(base);
                                Method multiplyMethod = ReflectionHelper.method(6526616579917990973L, key);
                                Object product;
                                try {
                                    product = multiplyMethod.invoke(multiplyTarget, multiplyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] modArgs = ReflectionHelper.args(p);
                                Method modMethod = ReflectionHelper.method(6525947549650282159L, key);
                                try {
                                    result = (BigInteger) modMethod.invoke(product, modArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                            current = e;
                            bitIndex = 1;
                        }
                        Object[] shiftArgs = ReflectionHelper.args(bitIndex);
                        Method shiftRight = ReflectionHelper.method(6526802445427170281L, key);
                        Object shiftTarget = current;
                        BigInteger shifted;
                        try {
                            shifted = (BigInteger) shiftRight.invoke(shiftTarget, shiftArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        e = shifted;
                        BigInteger squareTarget = base;
                        Object[] squareArgs = ReflectionHelper.args(base);
                        Method square = ReflectionHelper.method(6526616579917990973L, key);
                        Object squared;
                        try {
                            squared = square.invoke(squareTarget, squareArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] squareModArgs = ReflectionHelper.args(p);
                        Method squareMod = ReflectionHelper.method(6525947549650282159L, key);
                        BigInteger reducedSquare;
                        try {
                            reducedSquare = (BigInteger) squareMod.invoke(squared, squareModArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        base = reducedSquare;
                        if (disabledFlag != 0) {
                            finished = 1;
                            continue;
                        }
                        break;
                    }
                    if (key > 0L) {
                        current = result;
                        return current;
                    }
                    finished = 0;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception wrapException(Exception exception) {
        return exception;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static boolean enabled;

    /**
     * Устанавливает глобальный флаг.
     */
    public static void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * @return текущий статус
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * @return инверсия текущего статуса
     */
    public static boolean isDisabled() {
        try {
            boolean state = isEnabled();
            try {
                if (!state) {
                    return true;
                }
                return false;
            } catch (ProxyException ex) {
                throw wrapException(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    /**
     * Расшифровка строк
     */
    private static String decodeString(int keyA, int keyB, int keyC) {
        int index = (char) (keyC ^ keyA ^ '\u0bd3');
        if (decodedStrings[index] == null) {
            char[] encodedChars = encodedStrings[index].toCharArray();
            int keyG = encodedChars[0] & '\u00ff';
            int c1;
            switch (keyG) {
                case 0:
                    c1 = 248;
                    break;
                case 1:
                    c1 = 31;
                    break;
                case 2:
                    c1 = 217;
                    break;
                case 3:
                    c1 = 64;
                    break;
                case 4:
                    c1 = 107;
                    break;
                case 5:
                    c1 = 34;
                    break;
                case 6:
                    c1 = 124;
                    break;
                case 7:
                    c1 = 88;
                    break;
                case 8:
                    c1 = 135;
                    break;
                case 9:
                    c1 = 112;
                    break;
                case 10:
                    c1 = 162;
                    break;
                case 11:
                    c1 = 223;
                    break;
                case 12:
                    c1 = 244;
                    break;
                case 13:
                    c1 = 129;
                    break;
                case 14:
                    c1 = 152;
                    break;
                case 15:
                    c1 = 12;
                    break;
                case 16:
                    c1 = 99;
                    break;
                case 17:
                    c1 = 156;
                    break;
                case 18:
                    c1 = 50;
                    break;
                case 19:
                    c1 = 237;
                    break;
                case 20:
                    c1 = 235;
                    break;
                case 21:
                    c1 = 219;
                    break;
                case 22:
                    c1 = 136;
                    break;
                case 23:
                    c1 = 206;
                    break;
                case 24:
                    c1 = 145;
                    break;
                case 25:
                    c1 = 196;
                    break;
                case 26:
                    c1 = 6;
                    break;
                case 27:
                    c1 = 94;
                    break;
                case 28:
                    c1 = 131;
                    break;
                case 29:
                    c1 = 62;
                    break;
                case 30:
                    c1 = 230;
                    break;
                case 31:
                    c1 = 47;
                    break;
                case 32:
                    c1 = 60;
                    break;
                case 33:
                    c1 = 255;
                    break;
                case 34:
                    c1 = 224;
                    break;
                case 35:
                    c1 = 111;
                    break;
                case 36:
                    c1 = 22;
                    break;
                case 37:
                    c1 = 114;
                    break;
                case 38:
                    c1 = 169;
                    break;
                case 39:
                    c1 = 10;
                    break;
                case 40:
                    c1 = 199;
                    break;
                case 41:
                    c1 = 214;
                    break;
                case 42:
                    c1 = 2;
                    break;
                case 43:
                    c1 = 140;
                    break;
                case 44:
                    c1 = 168;
                    break;
                case 45:
                    c1 = 95;
                    break;
                case 46:
                    c1 = 132;
                    break;
                case 47:
                    c1 = 202;
                    break;
                case 48:
                    c1 = 53;
                    break;
                case 49:
                    c1 = 123;
                    break;
                case 50:
                    c1 = 178;
                    break;
                case 51:
                    c1 = 8;
                    break;
                case 52:
                    c1 = 98;
                    break;
                case 53:
                    c1 = 30;
                    break;
                case 54:
                    c1 = 118;
                    break;
                case 55:
                    c1 = 74;
                    break;
                case 56:
                    c1 = 138;
                    break;
                case 57:
                    c1 = 42;
                    break;
                case 58:
                    c1 = 174;
                    break;
                case 59:
                    c1 = 207;
                    break;
                case 60:
                    c1 = 222;
                    break;
                case 61:
                    c1 = 1;
                    break;
                case 62:
                    c1 = 76;
                    break;
                case 63:
                    c1 = 198;
                    break;
                case 64:
                    c1 = 45;
                    break;
                case 65:
                    c1 = 84;
                    break;
                case 66:
                    c1 = 144;
                    break;
                case 67:
                    c1 = 141;
                    break;
                case 68:
                    c1 = 40;
                    break;
                case 69:
                    c1 = 245;
                    break;
                case 70:
                    c1 = 81;
                    break;
                case 71:
                    c1 = 188;
                    break;
                case 72:
                    c1 = 48;
                    break;
                case 73:
                    c1 = 209;
                    break;
                case 74:
                    c1 = 14;
                    break;
                case 75:
                    c1 = 143;
                    break;
                case 76:
                    c1 = 246;
                    break;
                case 77:
                    c1 = 78;
                    break;
                case 78:
                    c1 = 146;
                    break;
                case 79:
                    c1 = 54;
                    break;
                case 80:
                    c1 = 113;
                    break;
                case 81:
                    c1 = 220;
                    break;
                case 82:
                    c1 = 242;
                    break;
                case 83:
                    c1 = 23;
                    break;
                case 84:
                    c1 = 193;
                    break;
                case 85:
                    c1 = 195;
                    break;
                case 86:
                    c1 = 171;
                    break;
                case 87:
                    c1 = 83;
                    break;
                case 88:
                    c1 = 87;
                    break;
                case 89:
                    c1 = 0;
                    break;
                case 90:
                    c1 = 165;
                    break;
                case 91:
                    c1 = 226;
                    break;
                case 92:
                    c1 = 49;
                    break;
                case 93:
                    c1 = 116;
                    break;
                case 94:
                    c1 = 105;
                    break;
                case 95:
                    c1 = 25;
                    break;
                case 96:
                    c1 = 189;
                    break;
                case 97:
                    c1 = 212;
                    break;
                case 98:
                    c1 = 55;
                    break;
                case 99:
                    c1 = 160;
                    break;
                case 100:
                    c1 = 126;
                    break;
                case 101:
                    c1 = 33;
                    break;
                case 102:
                    c1 = 158;
                    break;
                case 103:
                    c1 = 24;
                    break;
                case 104:
                    c1 = 236;
                    break;
                case 105:
                    c1 = 251;
                    break;
                case 106:
                    c1 = 250;
                    break;
                case 107:
                    c1 = 161;
                    break;
                case 108:
                    c1 = 102;
                    break;
                case 109:
                    c1 = 71;
                    break;
                case 110:
                    c1 = 82;
                    break;
                case 111:
                    c1 = 92;
                    break;
                case 112:
                    c1 = 249;
                    break;
                case 113:
                    c1 = 44;
                    break;
                case 114:
                    c1 = 104;
                    break;
                case 115:
                    c1 = 253;
                    break;
                case 116:
                    c1 = 59;
                    break;
                case 117:
                    c1 = 179;
                    break;
                case 118:
                    c1 = 11;
                    break;
                case 119:
                    c1 = 3;
                    break;
                case 120:
                    c1 = 183;
                    break;
                case 121:
                    c1 = 100;
                    break;
                case 122:
                    c1 = 182;
                    break;
                case 123:
                    c1 = 109;
                    break;
                case 124:
                    c1 = 232;
                    break;
                case 125:
                    c1 = 187;
                    break;
                case 126:
                    c1 = 211;
                    break;
                case 127:
                    c1 = 130;
                    break;
                case 128:
                    c1 = 32;
                    break;
                case 129:
                    c1 = 176;
                    break;
                case 130:
                    c1 = 39;
                    break;
                case 131:
                    c1 = 41;
                    break;
                case 132:
                    c1 = 108;
                    break;
                case 133:
                    c1 = 191;
                    break;
                case 134:
                    c1 = 164;
                    break;
                case 135:
                    c1 = 133;
                    break;
                case 136:
                    c1 = 63;
                    break;
                case 137:
                    c1 = 67;
                    break;
                case 138:
                    c1 = 106;
                    break;
                case 139:
                    c1 = 205;
                    break;
                case 140:
                    c1 = 58;
                    break;
                case 141:
                    c1 = 247;
                    break;
                case 142:
                    c1 = 154;
                    break;
                case 143:
                    c1 = 163;
                    break;
                case 144:
                    c1 = 166;
                    break;
                case 145:
                    c1 = 204;
                    break;
                case 146:
                    c1 = 93;
                    break;
                case 147:
                    c1 = 218;
                    break;
                case 148:
                    c1 = 43;
                    break;
                case 149:
                    c1 = 51;
                    break;
                case 150:
                    c1 = 167;
                    break;
                case 151:
                    c1 = 16;
                    break;
                case 152:
                    c1 = 201;
                    break;
                case 153:
                    c1 = 243;
                    break;
                case 154:
                    c1 = 197;
                    break;
                case 155:
                    c1 = 17;
                    break;
                case 156:
                    c1 = 238;
                    break;
                case 157:
                    c1 = 240;
                    break;
                case 158:
                    c1 = 149;
                    break;
                case 159:
                    c1 = 213;
                    break;
                case 160:
                    c1 = 172;
                    break;
                case 161:
                    c1 = 170;
                    break;
                case 162:
                    c1 = 159;
                    break;
                case 163:
                    c1 = 29;
                    break;
                case 164:
                    c1 = 21;
                    break;
                case 165:
                    c1 = 147;
                    break;
                case 166:
                    c1 = 221;
                    break;
                case 167:
                    c1 = 184;
                    break;
                case 168:
                    c1 = 173;
                    break;
                case 169:
                    c1 = 56;
                    break;
                case 170:
                    c1 = 4;
                    break;
                case 171:
                    c1 = 65;
                    break;
                case 172:
                    c1 = 186;
                    break;
                case 173:
                    c1 = 134;
                    break;
                case 174:
                    c1 = 35;
                    break;
                case 175:
                    c1 = 148;
                    break;
                case 176:
                    c1 = 91;
                    break;
                case 177:
                    c1 = 46;
                    break;
                case 178:
                    c1 = 254;
                    break;
                case 179:
                    c1 = 252;
                    break;
                case 180:
                    c1 = 185;
                    break;
                case 181:
                    c1 = 210;
                    break;
                case 182:
                    c1 = 38;
                    break;
                case 183:
                    c1 = 203;
                    break;
                case 184:
                    c1 = 101;
                    break;
                case 185:
                    c1 = 85;
                    break;
                case 186:
                    c1 = 127;
                    break;
                case 187:
                    c1 = 215;
                    break;
                case 188:
                    c1 = 119;
                    break;
                case 189:
                    c1 = 97;
                    break;
                case 190:
                    c1 = 142;
                    break;
                case 191:
                    c1 = 36;
                    break;
                case 192:
                    c1 = 28;
                    break;
                case 193:
                    c1 = 228;
                    break;
                case 194:
                    c1 = 192;
                    break;
                case 195:
                    c1 = 79;
                    break;
                case 196:
                    c1 = 13;
                    break;
                case 197:
                    c1 = 239;
                    break;
                case 198:
                    c1 = 73;
                    break;
                case 199:
                    c1 = 157;
                    break;
                case 200:
                    c1 = 18;
                    break;
                case 201:
                    c1 = 180;
                    break;
                case 202:
                    c1 = 15;
                    break;
                case 203:
                    c1 = 227;
                    break;
                case 204:
                    c1 = 153;
                    break;
                case 205:
                    c1 = 68;
                    break;
                case 206:
                    c1 = 90;
                    break;
                case 207:
                    c1 = 190;
                    break;
                case 208:
                    c1 = 75;
                    break;
                case 209:
                    c1 = 175;
                    break;
                case 210:
                    c1 = 122;
                    break;
                case 211:
                    c1 = 234;
                    break;
                case 212:
                    c1 = 137;
                    break;
                case 213:
                    c1 = 125;
                    break;
                case 214:
                    c1 = 26;
                    break;
                case 215:
                    c1 = 155;
                    break;
                case 216:
                    c1 = 20;
                    break;
                case 217:
                    c1 = 128;
                    break;
                case 218:
                    c1 = 181;
                    break;
                case 219:
                    c1 = 72;
                    break;
                case 220:
                    c1 = 208;
                    break;
                case 221:
                    c1 = 194;
                    break;
                case 222:
                    c1 = 241;
                    break;
                case 223:
                    c1 = 52;
                    break;
                case 224:
                    c1 = 96;
                    break;
                case 225:
                    c1 = 80;
                    break;
                case 226:
                    c1 = 61;
                    break;
                case 227:
                    c1 = 151;
                    break;
                case 228:
                    c1 = 19;
                    break;
                case 229:
                    c1 = 77;
                    break;
                case 230:
                    c1 = 177;
                    break;
                case 231:
                    c1 = 9;
                    break;
                case 232:
                    c1 = 121;
                    break;
                case 233:
                    c1 = 216;
                    break;
                case 234:
                    c1 = 200;
                    break;
                case 235:
                    c1 = 115;
                    break;
                case 236:
                    c1 = 69;
                    break;
                case 237:
                    c1 = 66;
                    break;
                case 238:
                    c1 = 7;
                    break;
                case 239:
                    c1 = 70;
                    break;
                case 240:
                    c1 = 27;
                    break;
                case 241:
                    c1 = 86;
                    break;
                case 242:
                    c1 = 103;
                    break;
                case 243:
                    c1 = 120;
                    break;
                case 244:
                    c1 = 37;
                    break;
                case 245:
                    c1 = 89;
                    break;
                case 246:
                    c1 = 139;
                    break;
                case 247:
                    c1 = 233;
                    break;
                case 248:
                    c1 = 117;
                    break;
                case 249:
                    c1 = 150;
                    break;
                case 250:
                    c1 = 225;
                    break;
                case 251:
                    c1 = 229;
                    break;
                case 252:
                    c1 = 231;
                    break;
                case 253:
                    c1 = 110;
                    break;
                case 254:
                    c1 = 5;
                    break;
                default:
                    c1 = 57;
                    break;
            }

            int key1 = c1;
            int mixed;
            int key2 = ((mixed = keyB ^ keyC) & 0xff) - key1;
            if (key2 < 0) {
                key2 += 256;
            }
            int key3 = ((mixed & 0xffff) >>> 8) - key1;
            if (key3 < 0) {
                key3 += 256;
            }

            for (int i = 0; i < encodedChars.length; ++i) {
                if (i % 2 == 0) {
                    encodedChars[i] = (char) (encodedChars[i] ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ encodedChars[i]) & 0xff;
                } else {
                    encodedChars[i] = (char) (encodedChars[i] ^ key3);
                    key3 = ((key3 >>> 3 | key3 << 5) ^ encodedChars[i]) & 0xff;
                }
            }

            decodedStrings[index] = new String(encodedChars).intern();
        }

        return decodedStrings[index];
    }

    static {
        String[] strings = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        setEnabled(true);
        decode: while (true) {
            int seed = 72;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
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
                        int seedCopy = seedValue;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[8];
                                    break decode;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = 'P';
                                    offset = -1;
                                    break;
                            }
                            seed = 98;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mask = seedValue;
                    char[] target = buffer;
                    int charIndex = position;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = charIndex;
                        int maskCopy = mask;
                        char current = target[charIndex];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 31;
                                break;
                            case 1:
                                salt = 6;
                                break;
                            case 2:
                                salt = 87;
                                break;
                            case 3:
                                salt = 46;
                                break;
                            case 4:
                                salt = 121;
                                break;
                            case 5:
                                salt = 16;
                                break;
                            default:
                                salt = 117;
                                break;
                        }
                        targetCopy[indexCopy] = (char) (current ^ (maskCopy ^ salt));
                        position++;
                        if (seedValue != 0) {
                            ready = 1;
                            break;
                        }
                        mask = seedValue;
                        target = buffer;
                        charIndex = seedValue;
                    }
                }
            }
        }
    }
}
