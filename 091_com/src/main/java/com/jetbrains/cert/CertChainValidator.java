package com.jetbrains.cert;

import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.config.xml.CertStore;
import com.jetbrains.security.core.ValidatedCertificate;
import com.jetbrains.security.core.crypto.rsa.impl.params.RsaKeyParams;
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

/**
 * Validates a certificate chain against the trust anchor held by a certificate source
 * and checks the chain against the revocation lists of that source.
 * <p>
 * All library calls are made through {@link Reflect} lookups keyed by numeric ids.
 */
public class CertChainValidator {

    private final CertStore certSource;

    public CertChainValidator(CertStore certSource) {
        this.certSource = certSource;
    }

    /**
     * Parses a certificate from the bytes held by the certificate source.
     */
    protected @NotNull Object readCertificate(long k) throws Exception {
        try {
            Object[] factoryArgs = Reflect.args(CertChainValidator.decodeString(2141683800 - (char) -13849, -2141683800 - -(char) -18038, (int) k));
            Method factoryMethod = Reflect.method(-7605318477733630431L, k);
            Object cf;
            try {
                cf = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object sourceData = Reflect.field(-7605844383488945256L, k).get(this);
            Object[] certArgs = Reflect.args(new ByteArrayInputStream((byte[]) Reflect.field(-7663031809338541969L, k).get(sourceData)));
            Method certMethod = Reflect.method(-7605180904023899673L, k);
            try {
                return (Certificate) certMethod.invoke(cf, certArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds and validates the certification path of the given certificate, verifies the
     * signature of every link of the chain and checks all certificates against the
     * revocation lists. Throws when validation fails or a certificate is revoked.
     */
    public final @NotNull Object validateChain(
            byte[] certData,
            Collection intermediateCerts,
            long k,
            boolean strictMode
    ) throws Exception {
        try {
            long e = k ^ 0x6f161ab0d095L;
            long n = k ^ 0x23aba8b5a92cL;
            long dOffset = k ^ 0x4444fb3b1970L;
            int dOff = (int) (dOffset >>> 48);
            int rOff = (int) (dOffset << 16 >>> 32);
            int rawOff = (int) (dOffset << 48 >>> 48);
            long pathKey = k ^ 0x7dd22a17d3eL;
            long keyLen = k ^ 0x3c2cf49b65e6L;
            int keyN = (int) (keyLen >>> 48);
            int keyE = (int) (keyLen << 16 >>> 32);
            int paramsLen = (int) (keyLen << 48 >>> 48);

            String[] args = CertChainValidator.getStringTable();
            Object[] factoryArgs = Reflect.args(CertChainValidator.decodeString(1695914730 + (char) -13317, 1695914730 + (char) -19734, (int) k));
            Method factoryMethod = Reflect.method(5107385673372417716L, k);
            CertificateFactory cf;
            try {
                cf = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object sourceData = Reflect.field(5109320319836685069L, k).get(this);
            Object[] poolArgs = Reflect.args(new ByteArrayInputStream((byte[]) Reflect.field(4986118329090229860L, k).get(sourceData)));
            Method poolMethod = Reflect.method(5107461677051876642L, k);
            Collection trustedPool;
            try {
                trustedPool = (Collection) poolMethod.invoke(cf, poolArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object[] leafArgs = Reflect.args(new ByteArrayInputStream(certData));
            Method leafMethod = Reflect.method(5107529844172951922L, k);
            Object leafObject;
            try {
                leafObject = leafMethod.invoke(cf, leafArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            X509Certificate leafCert = (X509Certificate) leafObject;

            Set<Certificate> allCertsInChain = new HashSet<>();
            allCertsInChain.add(leafCert);

            boolean trustValid = false;
            int edCode = Reflect.field(5108785318101600134L, k).getInt(null);

            try {
                Object[] anchorArgs = Reflect.args(e);
                Method anchorMethod = Reflect.method(5108909687650244200L, k);
                X509Certificate trustedAnchor;
                try {
                    trustedAnchor = (X509Certificate) anchorMethod.invoke(this, anchorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }

                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = Reflect.args(leafCert);
                Method selectorMethod = Reflect.method(5107622237695024936L, k);
                try {
                    selectorMethod.invoke(selector, selectorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }

                PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(
                        Collections.singleton(new TrustAnchor(trustedAnchor, null)),
                        selector);

                configure: {
                    PKIXBuilderParameters targetParams = pkixParams;
                    Object validationArg = args;
                    if (k > 0L) {
                        if (validationArg != null) {
                            Object[] revocationArgs = Reflect.args(false);
                            Method revocationMethod = Reflect.method(5107107538548271239L, k);
                            try {
                                revocationMethod.invoke(targetParams, revocationArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // strict mode keeps the parameters' default for this setting
                            if (strictMode) {
                                break configure;
                            }
                            targetParams = pkixParams;
                        }
                        Object[] leafValueArgs = Reflect.noArgs();
                        Method leafValueMethod = Reflect.method(5051193959716810749L, k);
                        try {
                            validationArg = leafValueMethod.invoke(leafCert, leafValueArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] applyArgs = Reflect.args(validationArg);
                    Method applyMethod = Reflect.method(5107202287152665878L, k);
                    try {
                        applyMethod.invoke(targetParams, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }

                Iterator certIterator = intermediateCerts.iterator();
                collect:
                while (true) {
                    Object builder;
                    obtainBuilder: {
                        addStore: {
                            if (certIterator.hasNext()) {
                                byte[] intermediateData = (byte[]) certIterator.next();
                                do {
                                    try {
                                        Object[] intermediateArgs = Reflect.args(new ByteArrayInputStream(intermediateData));
                                        Method intermediateMethod = Reflect.method(5107529844172951922L, k);
                                        Certificate intermedCert;
                                        try {
                                            intermedCert = (Certificate) intermediateMethod.invoke(cf, intermediateArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        allCertsInChain.add(intermedCert);
                                        builder = args;
                                        if (k <= 0L) {
                                            break obtainBuilder;
                                        }
                                        if (builder == null) {
                                            break addStore;
                                        }
                                        if (args != null) {
                                            continue collect;
                                        }
                                    } catch (Exception ex) {
                                        throw wrapException(ex);
                                    }
                                } while (k < 0L);
                            }

                            Object[] storeArgs = Reflect.args(
                                    CertChainValidator.decodeString(1695914730 + (char) -13316, 1695914730 + 30138, (int) k),
                                    new CollectionCertStoreParameters(allCertsInChain));
                            Method storeMethod = Reflect.method(5108915994420440548L, k);
                            Object certStore;
                            try {
                                certStore = storeMethod.invoke(null, storeArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] addStoreArgs = Reflect.args(certStore);
                            Method addStoreMethod = Reflect.method(5107258831276933205L, k);
                            try {
                                addStoreMethod.invoke(pkixParams, addStoreArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        Object[] builderArgs = Reflect.args(CertChainValidator.decodeString(1695914730 + (char) -13315, 1695914730 + (char) -9513, (int) k));
                        Method builderMethod = Reflect.method(5108984297240626427L, k);
                        try {
                            builder = builderMethod.invoke(null, builderArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }

                    Object[] buildArgs = Reflect.args(pkixParams);
                    Method buildMethod = Reflect.method(5107294652374538921L, k);
                    Object buildResult;
                    try {
                        buildResult = buildMethod.invoke(builder, buildArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] pathArgs = Reflect.noArgs();
                    Method pathMethod = Reflect.method(5109093617783367106L, k);
                    CertPath certPath;
                    try {
                        certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }

                    Object validator = certPath;
                    if (k >= 0L) {
                        if (validator == null) {
                            break collect;
                        }
                        Object[] validatorArgs = Reflect.args(CertChainValidator.decodeString(1695914730 + (char) -13322, -1695914730 + -(char) -22315, (int) k));
                        Method validatorMethod = Reflect.method(5108518154446744625L, k);
                        try {
                            validator = validatorMethod.invoke(null, validatorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] validateArgs = Reflect.args(certPath, pkixParams);
                    Method validateMethod = Reflect.method(5109177557144583268L, k);
                    boolean pathValid;
                    try {
                        pathValid = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    trustValid = pathValid;

                    Object[] certsArgs = Reflect.noArgs();
                    Method certsMethod = Reflect.method(5050841421912571803L, k);
                    List<? extends Certificate> verifiedCerts;
                    try {
                        verifiedCerts = (List<? extends Certificate>) certsMethod.invoke(certPath, certsArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    List<? extends Certificate> checkedCerts = verifiedCerts;
                    if (args != null) {
                        if (checkedCerts == null) {
                            break collect;
                        }
                        checkedCerts = verifiedCerts;
                    }

                    if (!checkedCerts.isEmpty()) {
                        List<Certificate> fullChain = new ArrayList<>(verifiedCerts);
                        fullChain.add(trustedAnchor);

                        // each certificate is verified with the public key of the next one in the chain
                        X509Certificate leaf = null;
                        Iterator<Certificate> chainIterator = fullChain.iterator();
                        String[] loopGuard;
                        do {
                            if (!chainIterator.hasNext()) {
                                break;
                            }
                            Certificate certElement = chainIterator.next();
                            X509Certificate x509Element = X509Certificate.class.cast(certElement);
                            step: {
                                X509Certificate keySource;
                                Object[] keyArgs;
                                selectKey: {
                                    useNoArgs: {
                                        if (k <= 0L || args == null) {
                                            break;
                                        }
                                        keySource = leaf;
                                        keyArgs = args;
                                        if (k < 0L) {
                                            break selectKey;
                                        }
                                        if (keyArgs == null) {
                                            break useNoArgs;
                                        }
                                        if (keySource == null) {
                                            leaf = x509Element;
                                            loopGuard = args;
                                            if (k <= 0L) {
                                                continue;
                                            }
                                            if (loopGuard != null) {
                                                break step;
                                            }
                                        }
                                        keySource = x509Element;
                                    }
                                    keyArgs = Reflect.noArgs();
                                }

                                Method publicKeyMethod = Reflect.method(5044353311377633665L, k);
                                PublicKey pubKey;
                                try {
                                    pubKey = (PublicKey) publicKeyMethod.invoke(keySource, keyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }

                                Object[] sigAlgArgs = Reflect.noArgs();
                                Method sigAlgMethod = Reflect.method(5108574723649858510L, k);
                                String sigAlg;
                                try {
                                    sigAlg = (String) sigAlgMethod.invoke(leaf, sigAlgArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }

                                Object[] lookupArgs = Reflect.args(n, sigAlg);
                                Method lookupMethod = Reflect.method(5112991737522245819L, k);
                                CertStore infoLookup;
                                try {
                                    infoLookup = (CertStore) lookupMethod.invoke(null, lookupArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }

                                verify: {
                                    Object verifier;
                                    useSignature: {
                                        verifyWithSignature: {
                                            boolean rsaVerified;
                                            rsaDone: {
                                                rsaCheck: {
                                                    verifier = infoLookup;
                                                    if (k <= 0L) {
                                                        break useSignature;
                                                    }
                                                    if (verifier == null) {
                                                        break verifyWithSignature;
                                                    }
                                                    rsaVerified = pubKey instanceof RSAPublicKey;
                                                    if (args != null) {
                                                        if (rsaVerified) {
                                                            break rsaCheck;
                                                        }
                                                        break verifyWithSignature;
                                                    }
                                                    break rsaDone;
                                                }

                                                RSAPublicKey rsaKey = RSAPublicKey.class.cast(pubKey);
                                                Object[] modulusArgs = Reflect.noArgs();
                                                Method modulusMethod = Reflect.method(5110265356996978126L, k);
                                                BigInteger modulus;
                                                try {
                                                    modulus = (BigInteger) modulusMethod.invoke(rsaKey, modulusArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }

                                                RSAPublicKey rsaKeyForExponent = RSAPublicKey.class.cast(pubKey);
                                                Object[] exponentArgs = Reflect.noArgs();
                                                Method exponentMethod = Reflect.method(5110382381848109927L, k);
                                                BigInteger exponent;
                                                try {
                                                    exponent = (BigInteger) exponentMethod.invoke(rsaKeyForExponent, exponentArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }

                                                RsaKeyParams rsaParams = new RsaKeyParams(
                                                        false,
                                                        modulus,
                                                        exponent,
                                                        (char) dOff,
                                                        rOff,
                                                        rawOff
                                                );

                                                Object[] encodedArgs = Reflect.noArgs();
                                                Method encodedMethod = Reflect.method(5108692635341842257L, k);
                                                byte[] encodedBytes;
                                                try {
                                                    encodedBytes = (byte[]) encodedMethod.invoke(leaf, encodedArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }

                                                Object[] hashArgs = Reflect.noArgs();
                                                Method hashMethod = Reflect.method(5108744130795658352L, k);
                                                byte[] hashBytes;
                                                try {
                                                    hashBytes = (byte[]) hashMethod.invoke(leaf, hashArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }

                                                Object[] rsaVerifyArgs = Reflect.args(infoLookup, pathKey, rsaParams, encodedBytes, hashBytes);
                                                Method rsaVerifyMethod = Reflect.method(5110394289144270425L, k);
                                                try {
                                                    rsaVerified = (Boolean) rsaVerifyMethod.invoke(null, rsaVerifyArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            }
                                            trustValid = rsaVerified;
                                            if (k <= 0L || args != null) {
                                                break verify;
                                            }
                                        }

                                        Object[] signatureArgs = Reflect.args(sigAlg);
                                        Method signatureMethod = Reflect.method(5026789000410878857L, k);
                                        try {
                                            verifier = signatureMethod.invoke(null, signatureArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }

                                    Signature sigVerifier = (Signature) verifier;
                                    Object[] initArgs = Reflect.args(pubKey);
                                    Method initMethod = Reflect.method(5108217330393108129L, k);
                                    try {
                                        initMethod.invoke(sigVerifier, initArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }

                                    Object[] encodedSigArgs = Reflect.noArgs();
                                    Method encodedSigMethod = Reflect.method(5108692635341842257L, k);
                                    byte[] encodedSig;
                                    try {
                                        encodedSig = (byte[]) encodedSigMethod.invoke(leaf, encodedSigArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }

                                    Object[] updateArgs = Reflect.args(encodedSig);
                                    Method updateMethod = Reflect.method(5026493801206273371L, k);
                                    try {
                                        updateMethod.invoke(sigVerifier, updateArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }

                                    Object[] signatureBytesArgs = Reflect.noArgs();
                                    Method signatureBytesMethod = Reflect.method(5108744130795658352L, k);
                                    byte[] signature;
                                    try {
                                        signature = (byte[]) signatureBytesMethod.invoke(leaf, signatureBytesArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }

                                    Object[] verifyArgs = Reflect.args(signature);
                                    Method verifyMethod = Reflect.method(5026541989989307154L, k);
                                    try {
                                        trustValid = (Boolean) verifyMethod.invoke(sigVerifier, verifyArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }

                                boolean chainStepValid;
                                decide: {
                                    chainStepValid = trustValid;
                                    if (args == null) {
                                        break decide;
                                    }
                                    if (chainStepValid) {
                                        chainStepValid = pubKey instanceof RSAPublicKey;
                                        if (args == null) {
                                            break decide;
                                        }
                                        if (chainStepValid) {
                                            RSAPublicKey rsaKey = RSAPublicKey.class.cast(pubKey);
                                            Object[] expArgs = Reflect.noArgs();
                                            Method expMethod = Reflect.method(5110382381848109927L, k);
                                            Object exp;
                                            try {
                                                exp = expMethod.invoke(rsaKey, expArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }

                                            RSAPublicKey rsaKeyForModulus = RSAPublicKey.class.cast(pubKey);
                                            Object[] modArgs = Reflect.noArgs();
                                            Method modMethod = Reflect.method(5110265356996978126L, k);
                                            Object mod;
                                            try {
                                                mod = modMethod.invoke(rsaKeyForModulus, modArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }

                                            Object[] supplierArgs = Reflect.args(exp, mod);
                                            Method supplierMethod = Reflect.method(5108331273029012442L, k);
                                            Supplier supplier;
                                            try {
                                                supplier = (Supplier) supplierMethod.invoke(null, supplierArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            chainStepValid = (Boolean) supplier.get();
                                            if (args == null) {
                                                break decide;
                                            }
                                            if (!chainStepValid) {
                                                trustValid = false;
                                                edCode = Reflect.field(5108379072206828858L, k).getInt(null);
                                            }
                                        }
                                    }
                                    chainStepValid = trustValid;
                                }

                                if (!chainStepValid) {
                                    break;
                                }
                                leaf = x509Element;
                            }
                            loopGuard = args;
                        } while (loopGuard != null);
                    }
                    break collect;
                }
            } catch (Exception exp) {
                trustValid = false;
                edCode = Reflect.field(5108459113796987236L, k).getInt(null);
            }

            validated: {
                if (k <= 0L || !trustValid) {
                    break validated;
                }

                // every certificate of the chain is checked against every revocation list
                Iterator crlIterator = trustedPool.iterator();
                nextCrl:
                while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    refetchCrl:
                    while (true) {
                        Object current = null;
                        boolean crlsExhausted;
                        if (hasNext) {
                            current = crlIterator.next();
                            crlsExhausted = false;
                        } else {
                            crlsExhausted = true;
                        }
                        checkCrl:
                        while (true) {
                            if (crlsExhausted) {
                                try {
                                    Object[] resultArgs = Reflect.args((char) keyN, keyE, leafCert, paramsLen);
                                    Method resultMethod = Reflect.method(5105699471591786692L, k);
                                    try {
                                        current = (ValidatedCertificate) resultMethod.invoke(null, resultArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (k >= 0L) {
                                        if (CodeWithMeGuestBundle.getStringTable() != null) {
                                            CertChainValidator.setStringTable(new String[3]);
                                        }
                                        return current;
                                    }
                                } catch (Exception ex) {
                                    throw wrapException(ex);
                                }
                                crlsExhausted = false;
                                continue;
                            }

                            CRL crl = (CRL) current;
                            Iterator<Certificate> chainCertIterator = allCertsInChain.iterator();
                            nextCert:
                            while (true) {
                                hasNext = chainCertIterator.hasNext();
                                while (true) {
                                    Object candidate = null;
                                    boolean certsExhausted;
                                    if (hasNext) {
                                        candidate = chainCertIterator.next();
                                        certsExhausted = false;
                                    } else {
                                        certsExhausted = true;
                                    }
                                    while (true) {
                                        if (certsExhausted) {
                                            candidate = args;
                                            if (k >= 0L) {
                                                if (candidate == null) {
                                                    crlsExhausted = true;
                                                    continue checkCrl;
                                                }
                                                continue nextCrl;
                                            }
                                            certsExhausted = false;
                                            continue;
                                        }

                                        Object[] revokedArgs = Reflect.args((Certificate) candidate);
                                        Method revokedMethod = Reflect.method(5109208082367677019L, k);
                                        try {
                                            hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (args == null) {
                                            continue refetchCrl;
                                        }
                                        try {
                                            if (k <= 0L) {
                                                break;
                                            }
                                            if (hasNext) {
                                                throw new RevokedCertException(this,
                                                        CertChainValidator.decodeString(1695914730 + (char) -13319, 1695914730 + (char) -27086, (int) k));
                                            }
                                        } catch (Exception ex) {
                                            throw wrapException(ex);
                                        }
                                        if (args != null) {
                                            continue nextCert;
                                        }
                                        certsExhausted = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            String edMessage = "";
            if (edCode > 0) {
                edMessage = CertChainValidator.decodeString(1695914730 + (char) -13321, 1695914730 + 28235, (int) k) + edCode + "";
            }

            throw new CertValidationException(this, CertChainValidator.decodeString(1695914730 + (char) -13320, 1695914730 + (char) -10979, (int) k) + edMessage);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Creates a check that compares a modular exponentiation of a random value with the
     * result of {@link #modularPower} for the same key values.
     */
    private static Supplier<Boolean> probablePrimeTest(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long k = 9893886478972L;
                long powKey = k ^ 0x1e7863c12beaL;
                String[] args = CertChainValidator.getStringTable();
                Object[] bitLengthArgs = Reflect.noArgs();
                Method bitLengthMethod = Reflect.method(-3972633798875106249L, k);
                int bitLength;
                try {
                    bitLength = (Integer) bitLengthMethod.invoke(modulus, bitLengthArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                BigInteger witness = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                boolean matches;
                result: {
                    mismatch: {
                        compare: {
                            Object[] firstArgs = Reflect.args(witness);
                            Method firstMethod = Reflect.method(-3972571760978630982L, k);
                            Object first;
                            try {
                                first = firstMethod.invoke(modulus, firstArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] secondArgs = Reflect.args(modulus);
                            Method secondMethod = Reflect.method(-3972962622185838949L, k);
                            Object second;
                            try {
                                second = secondMethod.invoke(first, secondArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] equalsArgs = Reflect.args(second);
                            Method equalsMethod = Reflect.method(-3973108078257571028L, k);
                            try {
                                matches = (Boolean) equalsMethod.invoke(witness, equalsArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (args == null) {
                                break compare;
                            }
                            if (!matches) {
                                break mismatch;
                            }

                            Object[] powArgs = Reflect.args(exponent, modulus);
                            Method powMethod = Reflect.method(-3972487363247373853L, k);
                            Object expected;
                            try {
                                expected = powMethod.invoke(witness, powArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] ladderArgs = Reflect.args(powKey, witness, exponent, modulus);
                            Method ladderMethod = Reflect.method(-3972391596360592108L, k);
                            Object actual;
                            try {
                                actual = ladderMethod.invoke(null, ladderArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] compareArgs = Reflect.args(actual);
                            Method compareMethod = Reflect.method(-3973108078257571028L, k);
                            try {
                                matches = (Boolean) compareMethod.invoke(expected, compareArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        if (args == null) {
                            break result;
                        }
                        if (matches) {
                            matches = true;
                            break result;
                        }
                    }
                    matches = false;
                }
                return matches;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        };
    }

    /**
     * Square-and-multiply modular exponentiation.
     */
    private static Object modularPower(long k, BigInteger base, BigInteger exponent, BigInteger modulus) {
        try {
            String[] args = CertChainValidator.getStringTable();
            BigInteger result;
            loadOne: {
                result = (BigInteger) Reflect.field(-2074331494520584128L, k).get(null);
                Object[] equalsArgs = args;
                if (k > 0L) {
                    if (equalsArgs == null) {
                        break loadOne;
                    }
                    equalsArgs = Reflect.args(modulus);
                }
                Method equalsMethod = Reflect.method(-2074275721211424570L, k);
                boolean modulusMatches;
                try {
                    modulusMatches = (Boolean) equalsMethod.invoke(result, equalsArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (modulusMatches) {
                    return (BigInteger) Reflect.field(-2074193812295459711L, k).get(null);
                }
                result = (BigInteger) Reflect.field(-2074331494520584128L, k).get(null);
            }

            Object[] modArgs = Reflect.args(modulus);
            Method modMethod = Reflect.method(-2074138581320577679L, k);
            BigInteger sqr;
            try {
                sqr = (BigInteger) modMethod.invoke(base, modArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            while (true) {
                BigInteger currentExponent = exponent;
                Object[] compareArgs = Reflect.args(Reflect.field(-2074193812295459711L, k).get(null));
                Method compareMethod = Reflect.method(-2074088314455524351L, k);
                int comparison;
                try {
                    comparison = (Integer) compareMethod.invoke(currentExponent, compareArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }

                boolean exhausted;
                if (comparison > 0) {
                    exhausted = false;
                } else {
                    exhausted = true;
                }

                while (true) {
                    if (!exhausted) {
                        BigInteger bitSource;
                        int shift;
                        step: {
                            bitSource = exponent;
                            if (args == null) {
                                return bitSource;
                            }
                            shift = 0;
                            if (args == null) {
                                break step;
                            }
                            Object[] testBitArgs = Reflect.args(shift);
                            Method testBitMethod = Reflect.method(-2074039579919964159L, k);
                            boolean bitSet;
                            try {
                                bitSet = (Boolean) testBitMethod.invoke(bitSource, testBitArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (bitSet) {
                                Object[] mulArgs = Reflect.args(sqr);
                                Method mulMethod = Reflect.method(-2073964639850413553L, k);
                                Object mulResult;
                                try {
                                    mulResult = mulMethod.invoke(result, mulArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] reduceArgs = Reflect.args(modulus);
                                Method reduceMethod = Reflect.method(-2074138581320577679L, k);
                                try {
                                    result = (BigInteger) reduceMethod.invoke(mulResult, reduceArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                            bitSource = exponent;
                            shift = 1;
                        }

                        Object[] shiftArgs = Reflect.args(shift);
                        Method shiftMethod = Reflect.method(-2075027394598671401L, k);
                        try {
                            exponent = (BigInteger) shiftMethod.invoke(bitSource, shiftArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }

                        Object[] squareArgs = Reflect.args(sqr);
                        Method squareMethod = Reflect.method(-2073964639850413553L, k);
                        Object sqrSquared;
                        try {
                            sqrSquared = squareMethod.invoke(sqr, squareArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] squareModArgs = Reflect.args(modulus);
                        Method squareModMethod = Reflect.method(-2074138581320577679L, k);
                        try {
                            sqr = (BigInteger) squareModMethod.invoke(sqrSquared, squareModArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }

                        if (args == null) {
                            exhausted = true;
                            continue;
                        }
                        break;
                    }
                    if (k >= 0L) {
                        return result;
                    }
                    exhausted = false;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String[] encodedStrings;
    private static String[] decodedStrings;

    // Decodes the string table of this class.
    static {
        try {
            long keySalt = 77615600396748L;
            String[] temp = new String[3];
            String[] decoded = new String[8];
            int count = 0;
            String dataStr = "";
            int length = ""
                    .length();
            char blockSize = '\u0005';
            setStringTable(temp);
            int idx = -1;
            int state = -1;
            int bitmask = 110;

            while (true) {
                idx++;
                String fragment = dataStr.substring(idx, idx + blockSize);
                char[] blockChars = fragment.toCharArray();
                int pos = 0;
                // every fragment decodes at least its first character
                do {
                    int keyByte;
                    switch (pos % 7) {
                        case 0:
                            keyByte = 112;
                            break;
                        case 1:
                            keyByte = 69;
                            break;
                        case 2:
                            keyByte = 25;
                            break;
                        case 3:
                            keyByte = 57;
                            break;
                        case 4:
                            keyByte = 28;
                            break;
                        case 5:
                            keyByte = 2;
                            break;
                        default:
                            keyByte = 104;
                            break;
                    }
                    blockChars[pos] = (char) (blockChars[pos] ^ (bitmask ^ keyByte));
                    pos++;
                } while (pos < blockChars.length);

                String internedStr = new String(blockChars).intern();
                decoded[count++] = internedStr;
                idx += blockSize;
                if (idx < length) {
                    blockSize = dataStr.charAt(idx);
                    continue;
                }
                if (state == 0) {
                    break;
                }

                dataStr = "";
                length = ""
                        .length();
                blockSize = 'P';
                idx = -1;
                state = 0;
                bitmask = 70;
            }

            encodedStrings = decoded;
            decodedStrings = new String[8];
            Reflect.field(7733037672908810801L, keySalt).setInt(null, 0);
            Reflect.field(7733756244547164301L, keySalt).setInt(null, 1);
            Reflect.field(7733715856225846483L, keySalt).setInt(null, 2);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void setStringTable(String[] table) {
        stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    private static Exception wrapException(Exception e) {
        return e;
    }

    private static int lastPhase;
    private static int lastAttempt;
    private static int lastMode;
    private static String[] stringTable;

    private static String decodeString(int slot, int seed, int salt) {
        int index = (slot ^ salt ^ 8863) & 65535;

        if (decodedStrings[index] == null) {
            char[] buf = encodedStrings[index].toCharArray();
            int seedKey;
            switch (buf[0] & 255) {
                case 0: seedKey = 235; break;
                case 1: seedKey = 187; break;
                case 2: seedKey = 150; break;
                case 3: seedKey = 140; break;
                case 4: seedKey = 214; break;
                case 5: seedKey = 247; break;
                case 6: seedKey = 1; break;
                case 7: seedKey = 251; break;
                case 8: seedKey = 182; break;
                case 9: seedKey = 179; break;
                case 10: seedKey = 166; break;
                case 11: seedKey = 151; break;
                case 12: seedKey = 193; break;
                case 13: seedKey = 17; break;
                case 14: seedKey = 176; break;
                case 15: seedKey = 64; break;
                case 16: seedKey = 88; break;
                case 17: seedKey = 181; break;
                case 18: seedKey = 254; break;
                case 19: seedKey = 70; break;
                case 20: seedKey = 249; break;
                case 21: seedKey = 55; break;
                case 22: seedKey = 157; break;
                case 23: seedKey = 186; break;
                case 24: seedKey = 232; break;
                case 25: seedKey = 24; break;
                case 26: seedKey = 79; break;
                case 27: seedKey = 209; break;
                case 28: seedKey = 29; break;
                case 29: seedKey = 58; break;
                case 30: seedKey = 217; break;
                case 31: seedKey = 67; break;
                case 32: seedKey = 28; break;
                case 33: seedKey = 75; break;
                case 34: seedKey = 255; break;
                case 35: seedKey = 185; break;
                case 36: seedKey = 219; break;
                case 37: seedKey = 162; break;
                case 38: seedKey = 12; break;
                case 39: seedKey = 115; break;
                case 40: seedKey = 66; break;
                case 41: seedKey = 124; break;
                case 42: seedKey = 98; break;
                case 43: seedKey = 107; break;
                case 44: seedKey = 196; break;
                case 45: seedKey = 96; break;
                case 46: seedKey = 201; break;
                case 47: seedKey = 85; break;
                case 48: seedKey = 208; break;
                case 49: seedKey = 33; break;
                case 50: seedKey = 206; break;
                case 51: seedKey = 183; break;
                case 52: seedKey = 132; break;
                case 53: seedKey = 26; break;
                case 54: seedKey = 178; break;
                case 55: seedKey = 15; break;
                case 56: seedKey = 189; break;
                case 57: seedKey = 122; break;
                case 58: seedKey = 154; break;
                case 59: seedKey = 137; break;
                case 60: seedKey = 80; break;
                case 61: seedKey = 155; break;
                case 62: seedKey = 27; break;
                case 63: seedKey = 139; break;
                case 64: seedKey = 227; break;
                case 65: seedKey = 169; break;
                case 66: seedKey = 148; break;
                case 67: seedKey = 125; break;
                case 68: seedKey = 218; break;
                case 69: seedKey = 172; break;
                case 70: seedKey = 216; break;
                case 71: seedKey = 16; break;
                case 72: seedKey = 53; break;
                case 73: seedKey = 146; break;
                case 74: seedKey = 224; break;
                case 75: seedKey = 237; break;
                case 76: seedKey = 180; break;
                case 77: seedKey = 99; break;
                case 78: seedKey = 94; break;
                case 79: seedKey = 195; break;
                case 80: seedKey = 45; break;
                case 81: seedKey = 202; break;
                case 82: seedKey = 59; break;
                case 83: seedKey = 138; break;
                case 84: seedKey = 54; break;
                case 85: seedKey = 8; break;
                case 86: seedKey = 135; break;
                case 87: seedKey = 57; break;
                case 88: seedKey = 145; break;
                case 89: seedKey = 205; break;
                case 90: seedKey = 129; break;
                case 91: seedKey = 50; break;
                case 92: seedKey = 46; break;
                case 93: seedKey = 51; break;
                case 94: seedKey = 163; break;
                case 95: seedKey = 222; break;
                case 96: seedKey = 93; break;
                case 97: seedKey = 225; break;
                case 98: seedKey = 210; break;
                case 99: seedKey = 143; break;
                case 100: seedKey = 90; break;
                case 101: seedKey = 101; break;
                case 102: seedKey = 43; break;
                case 103: seedKey = 220; break;
                case 104: seedKey = 123; break;
                case 105: seedKey = 72; break;
                case 106: seedKey = 170; break;
                case 107: seedKey = 130; break;
                case 108: seedKey = 177; break;
                case 109: seedKey = 152; break;
                case 110: seedKey = 91; break;
                case 111: seedKey = 44; break;
                case 112: seedKey = 0; break;
                case 113: seedKey = 164; break;
                case 114: seedKey = 87; break;
                case 115: seedKey = 63; break;
                case 116: seedKey = 204; break;
                case 117: seedKey = 62; break;
                case 118: seedKey = 19; break;
                case 119: seedKey = 18; break;
                case 120: seedKey = 69; break;
                case 121: seedKey = 133; break;
                case 122: seedKey = 77; break;
                case 123: seedKey = 5; break;
                case 124: seedKey = 9; break;
                case 125: seedKey = 190; break;
                case 126: seedKey = 73; break;
                case 127: seedKey = 141; break;
                case 128: seedKey = 127; break;
                case 129: seedKey = 92; break;
                case 130: seedKey = 102; break;
                case 131: seedKey = 212; break;
                case 132: seedKey = 111; break;
                case 133: seedKey = 142; break;
                case 134: seedKey = 223; break;
                case 135: seedKey = 211; break;
                case 136: seedKey = 61; break;
                case 137: seedKey = 191; break;
                case 138: seedKey = 47; break;
                case 139: seedKey = 128; break;
                case 140: seedKey = 6; break;
                case 141: seedKey = 167; break;
                case 142: seedKey = 242; break;
                case 143: seedKey = 105; break;
                case 144: seedKey = 246; break;
                case 145: seedKey = 31; break;
                case 146: seedKey = 11; break;
                case 147: seedKey = 197; break;
                case 148: seedKey = 134; break;
                case 149: seedKey = 192; break;
                case 150: seedKey = 97; break;
                case 151: seedKey = 239; break;
                case 152: seedKey = 14; break;
                case 153: seedKey = 106; break;
                case 154: seedKey = 48; break;
                case 155: seedKey = 250; break;
                case 156: seedKey = 89; break;
                case 157: seedKey = 10; break;
                case 158: seedKey = 13; break;
                case 159: seedKey = 243; break;
                case 160: seedKey = 199; break;
                case 161: seedKey = 228; break;
                case 162: seedKey = 34; break;
                case 163: seedKey = 35; break;
                case 164: seedKey = 71; break;
                case 165: seedKey = 252; break;
                case 166: seedKey = 117; break;
                case 167: seedKey = 203; break;
                case 168: seedKey = 153; break;
                case 169: seedKey = 159; break;
                case 170: seedKey = 39; break;
                case 171: seedKey = 188; break;
                case 172: seedKey = 116; break;
                case 173: seedKey = 194; break;
                case 174: seedKey = 244; break;
                case 175: seedKey = 65; break;
                case 176: seedKey = 245; break;
                case 177: seedKey = 30; break;
                case 178: seedKey = 241; break;
                case 179: seedKey = 221; break;
                case 180: seedKey = 83; break;
                case 181: seedKey = 109; break;
                case 182: seedKey = 42; break;
                case 183: seedKey = 81; break;
                case 184: seedKey = 147; break;
                case 185: seedKey = 23; break;
                case 186: seedKey = 100; break;
                case 187: seedKey = 40; break;
                case 188: seedKey = 104; break;
                case 189: seedKey = 184; break;
                case 190: seedKey = 110; break;
                case 191: seedKey = 52; break;
                case 192: seedKey = 171; break;
                case 193: seedKey = 233; break;
                case 194: seedKey = 37; break;
                case 195: seedKey = 112; break;
                case 196: seedKey = 21; break;
                case 197: seedKey = 121; break;
                case 198: seedKey = 149; break;
                case 199: seedKey = 248; break;
                case 200: seedKey = 231; break;
                case 201: seedKey = 74; break;
                case 202: seedKey = 68; break;
                case 203: seedKey = 95; break;
                case 204: seedKey = 119; break;
                case 205: seedKey = 114; break;
                case 206: seedKey = 168; break;
                case 207: seedKey = 230; break;
                case 208: seedKey = 120; break;
                case 209: seedKey = 78; break;
                case 210: seedKey = 86; break;
                case 211: seedKey = 213; break;
                case 212: seedKey = 200; break;
                case 213: seedKey = 236; break;
                case 214: seedKey = 126; break;
                case 215: seedKey = 160; break;
                case 216: seedKey = 136; break;
                case 217: seedKey = 3; break;
                case 218: seedKey = 103; break;
                case 219: seedKey = 41; break;
                case 220: seedKey = 234; break;
                case 221: seedKey = 198; break;
                case 222: seedKey = 173; break;
                case 223: seedKey = 165; break;
                case 224: seedKey = 76; break;
                case 225: seedKey = 4; break;
                case 226: seedKey = 174; break;
                case 227: seedKey = 253; break;
                case 228: seedKey = 226; break;
                case 229: seedKey = 56; break;
                case 230: seedKey = 82; break;
                case 231: seedKey = 240; break;
                case 232: seedKey = 175; break;
                case 233: seedKey = 207; break;
                case 234: seedKey = 20; break;
                case 235: seedKey = 60; break;
                case 236: seedKey = 158; break;
                case 237: seedKey = 118; break;
                case 238: seedKey = 131; break;
                case 239: seedKey = 22; break;
                case 240: seedKey = 215; break;
                case 241: seedKey = 108; break;
                case 242: seedKey = 36; break;
                case 243: seedKey = 49; break;
                case 244: seedKey = 84; break;
                case 245: seedKey = 238; break;
                case 246: seedKey = 32; break;
                case 247: seedKey = 229; break;
                case 248: seedKey = 38; break;
                case 249: seedKey = 7; break;
                case 250: seedKey = 161; break;
                case 251: seedKey = 2; break;
                case 252: seedKey = 156; break;
                case 253: seedKey = 113; break;
                case 254: seedKey = 144; break;
                default: seedKey = 25;
            }

            int key = seedKey;
            int keyAccum1;
            int keyAccum2 = ((keyAccum1 = seed ^ salt) & 0xFF) - key;
            if (keyAccum2 < 0) keyAccum2 += 256;
            int keyAccum3 = ((keyAccum1 & 0xFFFF) >>> 8) - key;
            if (keyAccum3 < 0) keyAccum3 += 256;

            for (int pos = 0; pos < buf.length; pos++) {
                int decryptByte = buf[pos];
                if (pos % 2 == 0) {
                    buf[pos] = (char) (decryptByte ^ keyAccum2);
                    keyAccum2 = ((keyAccum2 >>> 3) | (keyAccum2 << 5)) ^ buf[decryptByte = pos];
                    keyAccum2 &= 255;
                } else {
                    buf[pos] = (char) (decryptByte ^ keyAccum3);
                    keyAccum3 = ((keyAccum3 >>> 3) | (keyAccum3 << 5)) ^ buf[decryptByte = pos];
                    keyAccum3 &= 255;
                }
            }

            decodedStrings[index] = new String(buf).intern();
        }

        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }
}
