package com.jetbrains.certificate;

import com.intellij.ide.dialog.DialogResult;
import com.intellij.verification.ticket.errors.TicketError;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.beans.ChainContext;
import com.jetbrains.beans.RevocationResult;
import com.jetbrains.security.crypto.rsa.signature.impl.RsaVerifier;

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

    private final ChainContext context;

    public CertificateChainValidator(ChainContext context) {
        this.context = context;
    }

    @NotNull
    protected Object loadCertificate(long key) throws Exception {
        try {
            Object[] factoryArgs = ReflectionHelper.args(decodeString(-1081589640 + -(char) -6132, 1081589640 + (char) -10898, (int) key));
            Method getFactory = ReflectionHelper.method(-2477835728640361392L, key);
            Object factory;
            try {
                factory = getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object chainContext = ReflectionHelper.field(-2476539542964038331L, key).get(this);
            Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-2345932119553553117L, key).get(chainContext)));
            Method generateCertificate = ReflectionHelper.method(-2476047335698157215L, key);
            try {
                return (Certificate) generateCertificate.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public final Object validateChain(long key, char mode, byte[] content, Collection cer, boolean keepDefaultDate) throws Exception {
        try {
            // per-call keys derived from the caller's key and mode
            long seed = key << 16 | (long) mode << 48 >>> 48;
            long rootKey = seed ^ 0x2289f08a03dL;
            long algorithmKey = seed ^ 0x413148ba9c07L;
            long paramsKey = seed ^ 0xf1ed0a1f986L;
            long verifyKey = seed ^ 0x43e057a58a1eL;
            long revocationSeed = seed ^ 0x294f7d7dfc6aL;
            long revocationKey = revocationSeed >>> 16;
            int revocationMode = (int) (revocationSeed << 48 >>> 48);
            Object[] factoryArgs = ReflectionHelper.args(decodeString(546299760 + 6368, -546299760 - -16221, (int) seed));
            Method getFactory = ReflectionHelper.method(9052788996611382381L, seed);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertificateFactory certFactory = factory;
            Object chainContext = ReflectionHelper.field(9051270157676262776L, seed).get(this);
            Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(9171821761898866692L, seed).get(chainContext)));
            Method generateCrls = ReflectionHelper.method(9051721292293418748L, seed);
            Collection crls;
            try {
                crls = (Collection) generateCrls.invoke(certFactory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection crlList = crls;
            DialogResult[] currentStores = getStores();
            Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(content));
            Method generateCertificate = ReflectionHelper.method(9051762708036194652L, seed);
            Object generated;
            try {
                generated = generateCertificate.invoke(certFactory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate certificate = (X509Certificate) generated;
            Set certificates = new HashSet<>();
            certificates.add(certificate);
            DialogResult[] flowStores = currentStores;
            boolean valid = false;
            int failureCode = 0;
            try {
                Object[] rootArgs = ReflectionHelper.args(rootKey);
                Method loadRoot = ReflectionHelper.method(9051335473030071829L, seed);
                Object root;
                try {
                    root = loadRoot.invoke(this, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509Certificate rootCertificate = (X509Certificate) root;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionHelper.args(certificate);
                Method setCertificate = ReflectionHelper.method(9051836886825375235L, seed);
                try {
                    setCertificate.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
                        null)), selector);
                configureParameters: {
                    PKIXBuilderParameters target;
                    Object value;
                    applyValue: {
                        readCertificateValue: {
                            Exception failure;
                            try {
                                target = parameters;
                                value = flowStores;
                                if (mode <= '\0') {
                                    break applyValue;
                                }
                                if (value != null) {
                                    break readCertificateValue;
                                }
                                try {
                                    Object[] disableArgs = ReflectionHelper.args(false);
                                    Method setRevocationEnabled = ReflectionHelper.method(9051894701169044030L, seed);
                                    PKIXBuilderParameters receiver = target;
                                    try {
                                        setRevocationEnabled.invoke(receiver, disableArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!keepDefaultDate) {
                                        target = parameters;
                                        break readCertificateValue;
                                    }
                                    break configureParameters;
                                } catch (Exception caught) {
                                    failure = caught;
                                }
                            } catch (Exception caught) {
                                try {
                                    throw unwrapException(caught);
                                } catch (Exception rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw unwrapException(failure);
                        }
                        Object[] readArgs = ReflectionHelper.noArgs();
                        Method readValue = ReflectionHelper.method(9072615826752086154L, seed);
                        try {
                            value = readValue.invoke(certificate, readArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] valueArgs = ReflectionHelper.args(value);
                    Method applyToParameters = ReflectionHelper.method(9051996045250221678L, seed);
                    PKIXBuilderParameters receiver = target;
                    try {
                        applyToParameters.invoke(receiver, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator encodedIterator = cer.iterator();
                buildPath: while (true) {
                    Object builder;
                    prepareBuilder: {
                        collectCertificates: {
                            if (encodedIterator.hasNext()) {
                                byte[] encoded = (byte[]) encodedIterator.next();
                                do {
                                    try {
                                        Object[] intermediateArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                                        Method generateIntermediate = ReflectionHelper.method(9051762708036194652L, seed);
                                        Certificate intermediate;
                                        try {
                                            intermediate = (Certificate) generateIntermediate.invoke(certFactory, intermediateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        certificates.add(intermediate);
                                        builder = flowStores;
                                        if (key <= 0L) {
                                            break prepareBuilder;
                                        }
                                        if (builder != null) {
                                            break collectCertificates;
                                        }
                                        if (flowStores == null) {
                                            continue buildPath;
                                        }
                                    } catch (Exception caught) {
                                        throw unwrapException(caught);
                                    }
                                } while (mode <= '\0');
                            }
                            Object[] storeArgs = ReflectionHelper.args(decodeString(546299760 + 6371, -546299760 - -19449, (int) seed),
                                    new CollectionCertStoreParameters(certificates));
                            Method getCertStore = ReflectionHelper.method(9051435086356456148L, seed);
                            Object certStore;
                            try {
                                certStore = getCertStore.invoke(null, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addStoreArgs = ReflectionHelper.args(certStore);
                            Method addCertStore = ReflectionHelper.method(9052032223426948486L, seed);
                            try {
                                addCertStore.invoke(parameters, addStoreArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] builderArgs = ReflectionHelper.args(decodeString(546299760 + 6370, 546299760 - 14576, (int) seed));
                        Method getBuilder = ReflectionHelper.method(9051467816630774922L, seed);
                        try {
                            builder = getBuilder.invoke(null, builderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] buildArgs = ReflectionHelper.args(parameters);
                    Method build = ReflectionHelper.method(9052112834279488053L, seed);
                    Object pathBuilder = builder;
                    Object buildResult;
                    try {
                        buildResult = build.invoke(pathBuilder, buildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pathArgs = ReflectionHelper.noArgs();
                    Method getCertPath = ReflectionHelper.method(9052167320659444007L, seed);
                    CertPath path;
                    try {
                        path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Exception validationFailure;
                    validatePath: {
                        boolean pathValid;
                        try {
                            Object validator = path;
                            if (mode > '\0') {
                                if (validator == null) {
                                    break;
                                }
                                try {
                                    Object[] validatorArgs = ReflectionHelper.args(decodeString(546299760 + 6373, 546299760 - 8176, (int) seed));
                                    Method getValidator = ReflectionHelper.method(9051561882130199093L, seed);
                                    try {
                                        validator = getValidator.invoke(null, validatorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Exception caught) {
                                    validationFailure = caught;
                                    break validatePath;
                                }
                            }
                            try {
                                Object[] validateArgs = ReflectionHelper.args(path, parameters);
                                Method validate = ReflectionHelper.method(9051138614461258150L, seed);
                                Object validatorInstance = validator;
                                try {
                                    pathValid = (CertPathValidatorResult) validate.invoke(validatorInstance, validateArgs) != null;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Exception caught) {
                                validationFailure = caught;
                                break validatePath;
                            }
                        } catch (Exception caught) {
                            try {
                                throw unwrapException(caught);
                            } catch (Exception rethrown) {
                                validationFailure = rethrown;
                                break validatePath;
                            }
                        }
                        valid = pathValid;
                        Object[] certificatesArgs = ReflectionHelper.noArgs();
                        Method getCertificates = ReflectionHelper.method(9072818078137290026L, seed);
                        List pathCertificates;
                        try {
                            pathCertificates = (List) getCertificates.invoke(path, certificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        List checked;
                        try {
                            checked = pathCertificates;
                            if (flowStores == null) {
                                if (checked == null) {
                                    break;
                                }
                                checked = pathCertificates;
                            }
                        } catch (Exception caught) {
                            throw unwrapException(caught);
                        }
                        if (!checked.isEmpty()) {
                            // every certificate must be signed with the key of the next one, ending at the root
                            List chain = new ArrayList<>(pathCertificates);
                            chain.add(rootCertificate);
                            X509Certificate previous = null;
                            Iterator chainIterator = chain.iterator();
                            DialogResult[] loopStores;
                            do {
                                if (!chainIterator.hasNext()) {
                                    break;
                                }
                                Certificate next = (Certificate) chainIterator.next();
                                X509Certificate current = (X509Certificate) X509Certificate.class
                                        .cast(next);
                                checkLink: {
                                    X509Certificate keyOwner;
                                    Object[] keyArgs;
                                    ownerChosen: {
                                        ownerSelected: {
                                            Exception linkFailure;
                                            hasPrevious: {
                                                firstInChain: {
                                                    Exception selectFailure;
                                                    try {
                                                        if (key <= 0L || flowStores != null) {
                                                            break;
                                                        }
                                                        try {
                                                            keyOwner = previous;
                                                            keyArgs = flowStores;
                                                            if (key > 0L) {
                                                                if (keyArgs == null) {
                                                                    if (keyOwner == null) {
                                                                        break firstInChain;
                                                                    }
                                                                    break hasPrevious;
                                                                }
                                                                break ownerSelected;
                                                            }
                                                            break ownerChosen;
                                                        } catch (Exception caught) {
                                                            selectFailure = caught;
                                                        }
                                                    } catch (Exception caught) {
                                                        try {
                                                            throw unwrapException(caught);
                                                        } catch (Exception rethrown) {
                                                            selectFailure = rethrown;
                                                        }
                                                    }
                                                    throw unwrapException(selectFailure);
                                                }
                                                previous = current;
                                                try {
                                                    loopStores = flowStores;
                                                    if (key <= 0L) {
                                                        continue;
                                                    }
                                                    if (loopStores == null) {
                                                        break checkLink;
                                                    }
                                                } catch (Exception caught) {
                                                    linkFailure = caught;
                                                    throw unwrapException(linkFailure);
                                                }
                                            }
                                            try {
                                                keyOwner = current;
                                                break ownerSelected;
                                            } catch (Exception caught) {
                                                linkFailure = caught;
                                            }
                                            throw unwrapException(linkFailure);
                                        }
                                        keyArgs = ReflectionHelper.noArgs();
                                    }
                                    Method getPublicKey = ReflectionHelper.method(9066905300019112254L, seed);
                                    X509Certificate owner = keyOwner;
                                    Object[] publicKeyArgs = keyArgs;
                                    PublicKey publicKey;
                                    try {
                                        publicKey = (PublicKey) getPublicKey.invoke(owner, publicKeyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    PublicKey verificationKey = publicKey;
                                    X509Certificate signed = previous;
                                    Object[] algorithmArgs = ReflectionHelper.noArgs();
                                    Method getSigAlgName = ReflectionHelper.method(9051612113202211311L, seed);
                                    String algorithm;
                                    try {
                                        algorithm = (String) getSigAlgName.invoke(signed, algorithmArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    String algorithmName = algorithm;
                                    Object[] lookupArgs = ReflectionHelper.args(algorithmName, algorithmKey);
                                    Method findContext = ReflectionHelper.method(9055472088600391859L, seed);
                                    ChainContext signatureContext;
                                    try {
                                        signatureContext = (ChainContext) findContext.invoke(null, lookupArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    signatureChecked: {
                                        Object verifier;
                                        InvocationTargetException invocationFailure;
                                        signatureReady: {
                                            standardSignature: {
                                                boolean verified;
                                                rsaResult: {
                                                    rsaVerify: {
                                                        Exception checkFailure;
                                                        try {
                                                            verifier = signatureContext;
                                                            if (mode < '\0') {
                                                                break signatureReady;
                                                            }
                                                            if (verifier == null) {
                                                                break standardSignature;
                                                            }
                                                            try {
                                                                verified = verificationKey instanceof RSAPublicKey;
                                                                if (flowStores == null) {
                                                                    if (verified) {
                                                                        break rsaVerify;
                                                                    }
                                                                    break standardSignature;
                                                                }
                                                                break rsaResult;
                                                            } catch (Exception caught) {
                                                                checkFailure = caught;
                                                            }
                                                        } catch (Exception caught) {
                                                            try {
                                                                throw unwrapException(caught);
                                                            } catch (Exception rethrown) {
                                                                checkFailure = rethrown;
                                                            }
                                                        }
                                                        throw unwrapException(checkFailure);
                                                    }
                                                    RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class.cast(verificationKey);
                                                    Object[] modulusArgs = ReflectionHelper.noArgs();
                                                    Method getModulus = ReflectionHelper.method(9055546407589356917L, seed);
                                                    BigInteger modulus;
                                                    try {
                                                        modulus = (BigInteger) getModulus.invoke(rsaPublicKey, modulusArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    RSAPublicKey rsaKeyCopy = (RSAPublicKey) RSAPublicKey.class.cast(verificationKey);
                                                    Object[] exponentArgs = ReflectionHelper.noArgs();
                                                    Method getPublicExponent = ReflectionHelper.method(9054547512678969768L, seed);
                                                    BigInteger exponent;
                                                    try {
                                                        exponent = (BigInteger) getPublicExponent.invoke(rsaKeyCopy, exponentArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    RsaVerifier.RsaParams params = new RsaVerifier.RsaParams(false,
                                                            modulus, exponent, paramsKey);
                                                    X509Certificate tbsSource = previous;
                                                    Object[] tbsArgs = ReflectionHelper.noArgs();
                                                    Method getTbs = ReflectionHelper.method(9050592006486683896L, seed);
                                                    byte[] tbs;
                                                    try {
                                                        tbs = (byte[]) getTbs.invoke(tbsSource, tbsArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    X509Certificate signatureSource = previous;
                                                    Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                                    Method getSignatureBytes = ReflectionHelper.method(9050649974637940513L, seed);
                                                    byte[] signatureBytes;
                                                    try {
                                                        signatureBytes = (byte[]) getSignatureBytes.invoke(signatureSource, signatureBytesArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] verifyArgs = ReflectionHelper.args(signatureContext, verifyKey, params, tbs, signatureBytes);
                                                    Method verifyRsa = ReflectionHelper.method(9054559439909937329L, seed);
                                                    try {
                                                        verified = (Boolean) verifyRsa.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                valid = verified;
                                                if (mode < '\0' || flowStores == null) {
                                                    break signatureChecked;
                                                }
                                            }
                                            Object[] signatureArgs = ReflectionHelper.args(algorithmName);
                                            Method getSignature = ReflectionHelper.method(8936406415084095299L, seed);
                                            try {
                                                verifier = getSignature.invoke(null, signatureArgs);
                                            } catch (InvocationTargetException e) {
                                                invocationFailure = e;
                                                throw invocationFailure.getTargetException();
                                            }
                                        }
                                        Signature signature;
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            signature = (Signature) verifier;
                                        } catch (InvocationTargetException e) {
                                            invocationFailure = e;
                                            throw invocationFailure.getTargetException();
                                        }
                                        Signature verifierSignature = signature;
                                        Object[] initArgs = ReflectionHelper.args(verificationKey);
                                        Method initVerify = ReflectionHelper.method(9050756759236435888L, seed);
                                        try {
                                            initVerify.invoke(verifierSignature, initArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        X509Certificate tbsSource = previous;
                                        Object[] tbsArgs = ReflectionHelper.noArgs();
                                        Method getTbs = ReflectionHelper.method(9050592006486683896L, seed);
                                        byte[] tbs;
                                        try {
                                            tbs = (byte[]) getTbs.invoke(tbsSource, tbsArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] updateArgs = ReflectionHelper.args(tbs);
                                        Method update = ReflectionHelper.method(8936581977748926931L, seed);
                                        try {
                                            update.invoke(verifierSignature, updateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        X509Certificate signatureSource = previous;
                                        Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                        Method getSignatureBytes = ReflectionHelper.method(9050649974637940513L, seed);
                                        byte[] signatureBytes;
                                        try {
                                            signatureBytes = (byte[]) getSignatureBytes.invoke(signatureSource, signatureBytesArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                                        Method verify = ReflectionHelper.method(8936621042526913770L, seed);
                                        try {
                                            valid = (Boolean) verify.invoke(verifierSignature, verifyArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    boolean accepted;
                                    keyChecked: {
                                        keyAccepted: {
                                            keyRejected: {
                                                Exception supplierFailure;
                                                supplierFailed: {
                                                    Exception rsaFailure;
                                                    rsaCheckFailed: {
                                                        Exception typeFailure;
                                                        typeCheckFailed: {
                                                            Exception acceptFailure;
                                                            try {
                                                                accepted = valid;
                                                                if (flowStores != null) {
                                                                    break keyChecked;
                                                                }
                                                                try {
                                                                    if (accepted) {
                                                                        try {
                                                                            accepted = verificationKey instanceof RSAPublicKey;
                                                                            if (flowStores == null) {
                                                                                try {
                                                                                    if (accepted) {
                                                                                        try {
                                                                                            RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(verificationKey);
                                                                                            Object[] exponentArgs = ReflectionHelper.noArgs();
                                                                                            Method getPublicExponent = ReflectionHelper.method(9054547512678969768L, seed);
                                                                                            Object exponentValue;
                                                                                            try {
                                                                                                exponentValue = getPublicExponent.invoke(rsaPublicKey, exponentArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            RSAPublicKey rsaKeyCopy = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(verificationKey);
                                                                                            Object[] modulusArgs = ReflectionHelper.noArgs();
                                                                                            Method getModulus = ReflectionHelper.method(9055546407589356917L, seed);
                                                                                            Object modulusValue;
                                                                                            try {
                                                                                                modulusValue = getModulus.invoke(rsaKeyCopy, modulusArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            Object[] testArgs = ReflectionHelper.args(exponentValue, modulusValue);
                                                                                            Method createTest = ReflectionHelper.method(9050780038536920599L, seed);
                                                                                            Supplier primeTest;
                                                                                            try {
                                                                                                primeTest = (Supplier) createTest.invoke(null,
                                                                                                        testArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            accepted = (Boolean) primeTest.get();
                                                                                            if (flowStores != null) {
                                                                                                break keyChecked;
                                                                                            }
                                                                                            if (!accepted) {
                                                                                                break keyRejected;
                                                                                            }
                                                                                        } catch (Exception caught) {
                                                                                            supplierFailure = caught;
                                                                                            break supplierFailed;
                                                                                        }
                                                                                    }
                                                                                    break keyAccepted;
                                                                                } catch (Exception caught) {
                                                                                    rsaFailure = caught;
                                                                                    break rsaCheckFailed;
                                                                                }
                                                                            }
                                                                            break keyChecked;
                                                                        } catch (Exception caught) {
                                                                            typeFailure = caught;
                                                                            break typeCheckFailed;
                                                                        }
                                                                    }
                                                                    break keyAccepted;
                                                                } catch (Exception caught) {
                                                                    acceptFailure = caught;
                                                                }
                                                            } catch (Exception caught) {
                                                                try {
                                                                    throw unwrapException(caught);
                                                                } catch (Exception rethrown) {
                                                                    acceptFailure = rethrown;
                                                                }
                                                            }
                                                            try {
                                                                throw unwrapException(acceptFailure);
                                                            } catch (Exception caught) {
                                                                typeFailure = caught;
                                                            }
                                                        }
                                                        try {
                                                            throw unwrapException(typeFailure);
                                                        } catch (Exception caught) {
                                                            rsaFailure = caught;
                                                        }
                                                    }
                                                    try {
                                                        throw unwrapException(rsaFailure);
                                                    } catch (Exception caught) {
                                                        supplierFailure = caught;
                                                    }
                                                }
                                                throw unwrapException(supplierFailure);
                                            }
                                            valid = false;
                                            failureCode = 1;
                                        }
                                        accepted = valid;
                                    }
                                    if (!accepted) {
                                        break;
                                    }
                                    previous = current;
                                }
                                loopStores = flowStores;
                            } while (loopStores == null);
                        }
                        break;
                    }
                    throw unwrapException(validationFailure);
                }
            } catch (Exception e) {
                valid = false;
                failureCode = 2;
            }
            Exception failure;
            revocationCheck: {
                try {
                    if (key < 0L || !valid) {
                        break revocationCheck;
                    }
                } catch (Exception caught) {
                    try {
                        throw unwrapException(caught);
                    } catch (Exception rethrown) {
                        failure = rethrown;
                        throw unwrapException(failure);
                    }
                }
                // no certificate of the chain may be listed in any of the CRLs
                Iterator crlIterator = crlList.iterator();
                nextCrl: while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    crlEntry: while (true) {
                        Object entry = null;
                        int crlsDone;
                        if (hasNext) {
                            entry = crlIterator.next();
                            crlsDone = 0;
                        } else {
                            crlsDone = 1;
                        }
                        crlState: while (true) {
                            if (crlsDone != 0) {
                                try {
                                    Object[] revocationArgs = ReflectionHelper.args(revocationKey, (char) revocationMode, certificate);
                                    Method checkRevocation = ReflectionHelper.method(8993865594045034897L, seed);
                                    try {
                                        entry = (RevocationResult) checkRevocation.invoke(null, revocationArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (key > 0L) {
                                        if (DialogResult.current() != null) {
                                            setStores(new DialogResult[2]);
                                        }
                                        return entry;
                                    }
                                } catch (Exception caught) {
                                    throw unwrapException(caught);
                                }
                                crlsDone = 0;
                                continue;
                            }
                            CRL crl = (CRL) entry;
                            Iterator certificateIterator = certificates.iterator();
                            nextCertificate: while (true) {
                                hasNext = certificateIterator.hasNext();
                                while (true) {
                                    Object candidate = null;
                                    int certificatesDone;
                                    if (hasNext) {
                                        candidate = certificateIterator.next();
                                        certificatesDone = 0;
                                    } else {
                                        certificatesDone = 1;
                                    }
                                    while (true) {
                                        if (certificatesDone != 0) {
                                            candidate = flowStores;
                                            if (key >= 0L) {
                                                if (candidate != null) {
                                                    crlsDone = 1;
                                                    continue crlState;
                                                }
                                                continue nextCrl;
                                            }
                                            certificatesDone = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = ReflectionHelper.args((Certificate) candidate);
                                        Method isRevoked = ReflectionHelper.method(9051192518521936789L, seed);
                                        try {
                                            hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flowStores != null) {
                                            continue crlEntry;
                                        }
                                        try {
                                            if (key <= 0L) {
                                                break;
                                            }
                                            if (hasNext) {
                                                throw new ValidationException(this, decodeString(546299760 + 6374, 546299760 - 9737, (int) seed));
                                            }
                                        } catch (Exception caught) {
                                            throw unwrapException(caught);
                                        }
                                        if (flowStores == null) {
                                            continue nextCertificate;
                                        }
                                        certificatesDone = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String suffix;
            try {
                suffix = failureCode > 0 ? decodeString(546299760 + 6372, -546299760 - -17429, (int) seed) + failureCode + "" : "";
            } catch (Exception caught) {
                failure = caught;
                throw unwrapException(failure);
            }
            throw new ChainFailureException(this, decodeString(546299760 + 6375, 546299760 - 13829, (int) seed) + suffix);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception unwrapException(Exception e) {
        return e;
    }

    private static DialogResult[] stores;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // decodes the encrypted string table
    static {
        String[] decoded = new String[8];
        int count = 0;
        setStores(null);
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        chunks: while (true) {
            int seedKey = 42;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                int pass = phase;
                int passCopy = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = seedKey;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = xorKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (pass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encryptedStrings = decoded;
                                    decodedStrings = new String[8];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue chunks;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = 'P';
                                    position = -1;
                                    break;
                            }
                            seedKey = 47;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            phase = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int keyValue = xorKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int currentKey = keyValue;
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 108;
                                break;
                            case 1:
                                mask = 118;
                                break;
                            case 2:
                                mask = 54;
                                break;
                            case 3:
                                mask = 86;
                                break;
                            case 4:
                                mask = 40;
                                break;
                            case 5:
                                mask = 116;
                                break;
                            default:
                                mask = 93;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (currentKey ^ mask));
                        index++;
                        if (xorKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        keyValue = xorKey;
                        target = buffer;
                        targetIndex = xorKey;
                    }
                }
            }
        }
    }

    private static Supplier<Boolean> createPrimeTest(BigInteger crl, BigInteger percent) {
        return () -> {
            try {
                long key = 111601441040616L;
                long modPowKey = key ^ 0x7b767770b2c8L;
                DialogResult[] currentStores = getStores();
                Object[] lengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.method(-1472874435929676116L, key);
                int intValue;
                try {
                    intValue = (Integer) bitLength.invoke(percent, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // random witness of at least 128 bits
                BigInteger witness = new BigInteger(Math.max(intValue >> 1, 128), new Random());
                DialogResult[] flowStores = currentStores;
                boolean booleanValue;
                decided: {
                    mismatch: {
                        compared: {
                            TicketError error;
                            try {
                                Object[] reduceArgs = ReflectionHelper.args(witness);
                                Method reduce = ReflectionHelper.method(-1472928681418935008L, key);
                                Object reduced;
                                try {
                                    reduced = reduce.invoke(percent, reduceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] combineArgs = ReflectionHelper.args(percent);
                                Method combine = ReflectionHelper.method(-1473339946729364315L, key);
                                Object combined;
                                try {
                                    combined = combine.invoke(reduced, combineArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = ReflectionHelper.args(combined);
                                Method equalsMethod = ReflectionHelper.method(-1473469416028345300L, key);
                                try {
                                    booleanValue = (Boolean) equalsMethod.invoke(witness, equalsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flowStores != null) {
                                    break compared;
                                }
                                if (!booleanValue) {
                                    break mismatch;
                                }
                            } catch (TicketError caught) {
                                try {
                                    throw unwrapException(caught);
                                } catch (TicketError rethrown) {
                                    error = rethrown;
                                    throw unwrapException(error);
                                }
                            }
                            try {
                                Object[] powArgs = ReflectionHelper.args(crl, percent);
                                Method builtInPow = ReflectionHelper.method(-1472679820925274173L, key);
                                Object expected;
                                try {
                                    expected = builtInPow.invoke(witness, powArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] ownPowArgs = ReflectionHelper.args(modPowKey, witness, crl, percent);
                                Method ownPow = ReflectionHelper.method(-1472752481798321187L, key);
                                Object actual;
                                try {
                                    actual = ownPow.invoke(null, ownPowArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = ReflectionHelper.args(actual);
                                Method equalsMethod = ReflectionHelper.method(-1473469416028345300L, key);
                                try {
                                    booleanValue = (Boolean) equalsMethod.invoke(expected, compareArgs);
                                    break compared;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (TicketError caught) {
                                error = caught;
                            }
                            throw unwrapException(error);
                        }
                        try {
                            if (flowStores != null) {
                                break decided;
                            }
                            if (booleanValue) {
                                booleanValue = true;
                                break decided;
                            }
                        } catch (TicketError caught) {
                            throw unwrapException(caught);
                        }
                    }
                    booleanValue = false;
                }
                return booleanValue;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
    }

    public static void setStores(DialogResult[] stores) {
        CertificateChainValidator.stores = stores;
    }

    public static DialogResult[] getStores() {
        return stores;
    }

    // square-and-multiply modular exponentiation
    private static Object modPow(long cfb, BigInteger count, BigInteger maxCount, BigInteger modulus) {
        try {
            DialogResult[] currentStores = getStores();
            BigInteger initial;
            initialized: {
                checkModulus: {
                    TicketError error;
                    try {
                        initial = (BigInteger) ReflectionHelper.field(6432604259981337792L, cfb).get(null);
                        Object[] equalsArgs = currentStores;
                        if (cfb > 0L) {
                            if (equalsArgs != null) {
                                break initialized;
                            }
                            equalsArgs = ReflectionHelper.args(modulus);
                        }
                        Method equalsMethod = ReflectionHelper.method(6432640177860697828L, cfb);
                        BigInteger receiver = initial;
                        Object[] receiverArgs = equalsArgs;
                        boolean booleanValue;
                        try {
                            booleanValue = (Boolean) equalsMethod.invoke(receiver, receiverArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!booleanValue) {
                            break checkModulus;
                        }
                    } catch (TicketError caught) {
                        try {
                            throw unwrapException(caught);
                        } catch (TicketError rethrown) {
                            error = rethrown;
                            throw unwrapException(error);
                        }
                    }
                    try {
                        return (BigInteger) ReflectionHelper.field(6432725284621463922L, cfb).get(null);
                    } catch (TicketError caught) {
                        error = caught;
                    }
                    throw unwrapException(error);
                }
                initial = (BigInteger) ReflectionHelper.field(6432604259981337792L, cfb).get(null);
            }
            BigInteger accumulator = initial;
            Object[] reduceArgs = ReflectionHelper.args(modulus);
            Method mod = ReflectionHelper.method(6432792187850528365L, cfb);
            BigInteger power;
            try {
                power = (BigInteger) mod.invoke(count, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                BigInteger remaining = maxCount;
                Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(6432725284621463922L, cfb).get(null));
                Method compareTo = ReflectionHelper.method(6432880790793403174L, cfb);
                int intValue;
                try {
                    intValue = (Integer) compareTo.invoke(remaining, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int state;
                if (intValue > 0) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    BigInteger exponent;
                    if (state == 0) {
                        int amount;
                        shift: {
                            TicketError error;
                            try {
                                exponent = maxCount;
                                if (currentStores != null) {
                                    return exponent;
                                }
                                amount = 0;
                                if (currentStores != null) {
                                    break shift;
                                }
                            } catch (TicketError caught) {
                                try {
                                    throw unwrapException(caught);
                                } catch (TicketError rethrown) {
                                    error = rethrown;
                                    throw unwrapException(error);
                                }
                            }
                            multiply: {
                                try {
                                    Object[] bitArgs = ReflectionHelper.args(amount);
                                    Method testBit = ReflectionHelper.method(6432917938848518748L, cfb);
                                    BigInteger target = exponent;
                                    boolean booleanValue;
                                    try {
                                        booleanValue = (Boolean) testBit.invoke(target, bitArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!booleanValue) {
                                        break multiply;
                                    }
                                } catch (TicketError caught) {
                                    error = caught;
                                    throw unwrapException(error);
                                }
                                BigInteger target = accumulator;
                                Object[] multiplyArgs = ReflectionHelper.args(power);
                                Method multiplyMethod = ReflectionHelper.method(6432999506300766793L, cfb);
                                Object product;
                                try {
                                    product = multiplyMethod.invoke(target, multiplyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] modArgs = ReflectionHelper.args(modulus);
                                Method modMethod = ReflectionHelper.method(6432792187850528365L, cfb);
                                try {
                                    accumulator = (BigInteger) modMethod.invoke(product, modArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            exponent = maxCount;
                            amount = 1;
                        }
                        Object[] shiftArgs = ReflectionHelper.args(amount);
                        Method shiftRight = ReflectionHelper.method(6433065320790702812L, cfb);
                        BigInteger target = exponent;
                        BigInteger shifted;
                        try {
                            shifted = (BigInteger) shiftRight.invoke(target, shiftArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        maxCount = shifted;
                        BigInteger base = power;
                        Object[] squareArgs = ReflectionHelper.args(power);
                        Method squareMethod = ReflectionHelper.method(6432999506300766793L, cfb);
                        Object square;
                        try {
                            square = squareMethod.invoke(base, squareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] squareModArgs = ReflectionHelper.args(modulus);
                        Method squareMod = ReflectionHelper.method(6432792187850528365L, cfb);
                        BigInteger squared;
                        try {
                            squared = (BigInteger) squareMod.invoke(square, squareModArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        power = squared;
                        if (currentStores != null) {
                            state = 1;
                            continue;
                        }
                        break;
                    }
                    if (cfb > 0L) {
                        exponent = accumulator;
                        return exponent;
                    }
                    state = 0;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeString(int doesVerify, int cfb, int ocsp) {
        int index = (doesVerify ^ ocsp ^ 0xffff86af) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int b;
            switch (chars[0] & 0xff) {
                case 0:
                    b = 46;
                    break;
                case 1:
                    b = 140;
                    break;
                case 2:
                    b = 232;
                    break;
                case 3:
                    b = 18;
                    break;
                case 4:
                    b = 48;
                    break;
                case 5:
                    b = 35;
                    break;
                case 6:
                    b = 58;
                    break;
                case 7:
                    b = 75;
                    break;
                case 8:
                    b = 118;
                    break;
                case 9:
                    b = 156;
                    break;
                case 10:
                    b = 226;
                    break;
                case 11:
                    b = 200;
                    break;
                case 12:
                    b = 209;
                    break;
                case 13:
                    b = 190;
                    break;
                case 14:
                    b = 94;
                    break;
                case 15:
                    b = 36;
                    break;
                case 16:
                    b = 174;
                    break;
                case 17:
                    b = 52;
                    break;
                case 18:
                    b = 197;
                    break;
                case 19:
                    b = 49;
                    break;
                case 20:
                    b = 144;
                    break;
                case 21:
                    b = 25;
                    break;
                case 22:
                    b = 173;
                    break;
                case 23:
                    b = 195;
                    break;
                case 24:
                    b = 65;
                    break;
                case 25:
                    b = 26;
                    break;
                case 26:
                    b = 10;
                    break;
                case 27:
                    b = 212;
                    break;
                case 28:
                    b = 178;
                    break;
                case 29:
                    b = 249;
                    break;
                case 30:
                    b = 99;
                    break;
                case 31:
                    b = 117;
                    break;
                case 32:
                    b = 8;
                    break;
                case 33:
                    b = 182;
                    break;
                case 34:
                    b = 161;
                    break;
                case 35:
                    b = 91;
                    break;
                case 36:
                    b = 238;
                    break;
                case 37:
                    b = 125;
                    break;
                case 38:
                    b = 177;
                    break;
                case 39:
                    b = 27;
                    break;
                case 40:
                    b = 242;
                    break;
                case 41:
                    b = 83;
                    break;
                case 42:
                    b = 32;
                    break;
                case 43:
                    b = 250;
                    break;
                case 44:
                    b = 13;
                    break;
                case 45:
                    b = 138;
                    break;
                case 46:
                    b = 179;
                    break;
                case 47:
                    b = 9;
                    break;
                case 48:
                    b = 186;
                    break;
                case 49:
                    b = 38;
                    break;
                case 50:
                    b = 47;
                    break;
                case 51:
                    b = 137;
                    break;
                case 52:
                    b = 51;
                    break;
                case 53:
                    b = 165;
                    break;
                case 54:
                    b = 132;
                    break;
                case 55:
                    b = 86;
                    break;
                case 56:
                    b = 202;
                    break;
                case 57:
                    b = 142;
                    break;
                case 58:
                    b = 87;
                    break;
                case 59:
                    b = 85;
                    break;
                case 60:
                    b = 56;
                    break;
                case 61:
                    b = 42;
                    break;
                case 62:
                    b = 167;
                    break;
                case 63:
                    b = 251;
                    break;
                case 64:
                    b = 109;
                    break;
                case 65:
                    b = 180;
                    break;
                case 66:
                    b = 207;
                    break;
                case 67:
                    b = 45;
                    break;
                case 68:
                    b = 206;
                    break;
                case 69:
                    b = 29;
                    break;
                case 70:
                    b = 129;
                    break;
                case 71:
                    b = 196;
                    break;
                case 72:
                    b = 60;
                    break;
                case 73:
                    b = 34;
                    break;
                case 74:
                    b = 62;
                    break;
                case 75:
                    b = 183;
                    break;
                case 76:
                    b = 66;
                    break;
                case 77:
                    b = 164;
                    break;
                case 78:
                    b = 245;
                    break;
                case 79:
                    b = 81;
                    break;
                case 80:
                    b = 90;
                    break;
                case 81:
                    b = 40;
                    break;
                case 82:
                    b = 21;
                    break;
                case 83:
                    b = 219;
                    break;
                case 84:
                    b = 201;
                    break;
                case 85:
                    b = 110;
                    break;
                case 86:
                    b = 57;
                    break;
                case 87:
                    b = 105;
                    break;
                case 88:
                    b = 88;
                    break;
                case 89:
                    b = 181;
                    break;
                case 90:
                    b = 130;
                    break;
                case 91:
                    b = 54;
                    break;
                case 92:
                    b = 236;
                    break;
                case 93:
                    b = 247;
                    break;
                case 94:
                    b = 23;
                    break;
                case 95:
                    b = 127;
                    break;
                case 96:
                    b = 169;
                    break;
                case 97:
                    b = 79;
                    break;
                case 98:
                    b = 6;
                    break;
                case 99:
                    b = 126;
                    break;
                case 100:
                    b = 95;
                    break;
                case 101:
                    b = 244;
                    break;
                case 102:
                    b = 20;
                    break;
                case 103:
                    b = 166;
                    break;
                case 104:
                    b = 227;
                    break;
                case 105:
                    b = 2;
                    break;
                case 106:
                    b = 122;
                    break;
                case 107:
                    b = 55;
                    break;
                case 108:
                    b = 72;
                    break;
                case 109:
                    b = 89;
                    break;
                case 110:
                    b = 93;
                    break;
                case 111:
                    b = 30;
                    break;
                case 112:
                    b = 208;
                    break;
                case 113:
                    b = 222;
                    break;
                case 114:
                    b = 119;
                    break;
                case 115:
                    b = 146;
                    break;
                case 116:
                    b = 217;
                    break;
                case 117:
                    b = 121;
                    break;
                case 118:
                    b = 203;
                    break;
                case 119:
                    b = 204;
                    break;
                case 120:
                    b = 116;
                    break;
                case 121:
                    b = 78;
                    break;
                case 122:
                    b = 176;
                    break;
                case 123:
                    b = 143;
                    break;
                case 124:
                    b = 224;
                    break;
                case 125:
                    b = 199;
                    break;
                case 126:
                    b = 15;
                    break;
                case 127:
                    b = 100;
                    break;
                case 128:
                    b = 120;
                    break;
                case 129:
                    b = 98;
                    break;
                case 130:
                    b = 133;
                    break;
                case 131:
                    b = 4;
                    break;
                case 132:
                    b = 153;
                    break;
                case 133:
                    b = 41;
                    break;
                case 134:
                    b = 16;
                    break;
                case 135:
                    b = 114;
                    break;
                case 136:
                    b = 210;
                    break;
                case 137:
                    b = 123;
                    break;
                case 138:
                    b = 102;
                    break;
                case 139:
                    b = 228;
                    break;
                case 140:
                    b = 101;
                    break;
                case 141:
                    b = 235;
                    break;
                case 142:
                    b = 136;
                    break;
                case 143:
                    b = 152;
                    break;
                case 144:
                    b = 160;
                    break;
                case 145:
                    b = 139;
                    break;
                case 146:
                    b = 211;
                    break;
                case 147:
                    b = 213;
                    break;
                case 148:
                    b = 84;
                    break;
                case 149:
                    b = 154;
                    break;
                case 150:
                    b = 155;
                    break;
                case 151:
                    b = 106;
                    break;
                case 152:
                    b = 39;
                    break;
                case 153:
                    b = 187;
                    break;
                case 154:
                    b = 33;
                    break;
                case 155:
                    b = 218;
                    break;
                case 156:
                    b = 239;
                    break;
                case 157:
                    b = 14;
                    break;
                case 158:
                    b = 147;
                    break;
                case 159:
                    b = 44;
                    break;
                case 160:
                    b = 234;
                    break;
                case 161:
                    b = 5;
                    break;
                case 162:
                    b = 214;
                    break;
                case 163:
                    b = 103;
                    break;
                case 164:
                    b = 215;
                    break;
                case 165:
                    b = 159;
                    break;
                case 166:
                    b = 12;
                    break;
                case 167:
                    b = 172;
                    break;
                case 168:
                    b = 134;
                    break;
                case 169:
                    b = 61;
                    break;
                case 170:
                    b = 19;
                    break;
                case 171:
                    b = 189;
                    break;
                case 172:
                    b = 237;
                    break;
                case 173:
                    b = 131;
                    break;
                case 174:
                    b = 113;
                    break;
                case 175:
                    b = 31;
                    break;
                case 176:
                    b = 171;
                    break;
                case 177:
                    b = 74;
                    break;
                case 178:
                    b = 141;
                    break;
                case 179:
                    b = 104;
                    break;
                case 180:
                    b = 240;
                    break;
                case 181:
                    b = 223;
                    break;
                case 182:
                    b = 59;
                    break;
                case 183:
                    b = 70;
                    break;
                case 184:
                    b = 128;
                    break;
                case 185:
                    b = 0;
                    break;
                case 186:
                    b = 28;
                    break;
                case 187:
                    b = 255;
                    break;
                case 188:
                    b = 225;
                    break;
                case 189:
                    b = 220;
                    break;
                case 190:
                    b = 69;
                    break;
                case 191:
                    b = 92;
                    break;
                case 192:
                    b = 135;
                    break;
                case 193:
                    b = 150;
                    break;
                case 194:
                    b = 145;
                    break;
                case 195:
                    b = 216;
                    break;
                case 196:
                    b = 112;
                    break;
                case 197:
                    b = 194;
                    break;
                case 198:
                    b = 50;
                    break;
                case 199:
                    b = 198;
                    break;
                case 200:
                    b = 241;
                    break;
                case 201:
                    b = 246;
                    break;
                case 202:
                    b = 184;
                    break;
                case 203:
                    b = 73;
                    break;
                case 204:
                    b = 111;
                    break;
                case 205:
                    b = 76;
                    break;
                case 206:
                    b = 68;
                    break;
                case 207:
                    b = 162;
                    break;
                case 208:
                    b = 192;
                    break;
                case 209:
                    b = 233;
                    break;
                case 210:
                    b = 229;
                    break;
                case 211:
                    b = 230;
                    break;
                case 212:
                    b = 157;
                    break;
                case 213:
                    b = 248;
                    break;
                case 214:
                    b = 82;
                    break;
                case 215:
                    b = 253;
                    break;
                case 216:
                    b = 80;
                    break;
                case 217:
                    b = 231;
                    break;
                case 218:
                    b = 175;
                    break;
                case 219:
                    b = 170;
                    break;
                case 220:
                    b = 43;
                    break;
                case 221:
                    b = 163;
                    break;
                case 222:
                    b = 252;
                    break;
                case 223:
                    b = 205;
                    break;
                case 224:
                    b = 107;
                    break;
                case 225:
                    b = 67;
                    break;
                case 226:
                    b = 108;
                    break;
                case 227:
                    b = 148;
                    break;
                case 228:
                    b = 221;
                    break;
                case 229:
                    b = 24;
                    break;
                case 230:
                    b = 193;
                    break;
                case 231:
                    b = 115;
                    break;
                case 232:
                    b = 124;
                    break;
                case 233:
                    b = 254;
                    break;
                case 234:
                    b = 17;
                    break;
                case 235:
                    b = 188;
                    break;
                case 236:
                    b = 185;
                    break;
                case 237:
                    b = 191;
                    break;
                case 238:
                    b = 243;
                    break;
                case 239:
                    b = 11;
                    break;
                case 240:
                    b = 37;
                    break;
                case 241:
                    b = 64;
                    break;
                case 242:
                    b = 168;
                    break;
                case 243:
                    b = 71;
                    break;
                case 244:
                    b = 22;
                    break;
                case 245:
                    b = 3;
                    break;
                case 246:
                    b = 7;
                    break;
                case 247:
                    b = 53;
                    break;
                case 248:
                    b = 63;
                    break;
                case 249:
                    b = 1;
                    break;
                case 250:
                    b = 149;
                    break;
                case 251:
                    b = 77;
                    break;
                case 252:
                    b = 158;
                    break;
                case 253:
                    b = 96;
                    break;
                case 254:
                    b = 97;
                    break;
                default:
                    b = 151;
                    break;
            }
            int shift = b;
            int mixed;
            int lowKey = ((mixed = cfb ^ ocsp) & 0xff) - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((mixed & 0xffff) >>> 8) - shift;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
