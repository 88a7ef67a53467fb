package com.jetbrains.security.certchain;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.codec.CertSource;
import com.jetbrains.codec.ChainResult;
import com.jetbrains.security.codec.crypto.rsa.signature.params.SignatureParams;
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
 * Validates an X.509 certificate chain against a trust anchor.
 *
 * <p>Builds the certificate path, verifies each signature in the chain and checks
 * the revocation lists held by a {@link CertSource}, all through reflection-based
 * bridge calls.</p>
 */
public class CertificateChainVerifier {
    private final CertSource source;
    private static String label;

    /**
     * Creates a verifier backed by the given source.
     *
     * @param source the source holding the encoded certificate data
     */
    public CertificateChainVerifier(CertSource source) {
        this.source = source;
    }

    /** Decodes a certificate from the bytes held by the source via bridge calls. */
    @NotNull
    protected Object getCertificate(long key) throws Exception {
        try {
            Object[] factoryArgs = ReflectionBridge.args(decryptString(1186314570 - (char) -18726, 1186314570 - 16958, (int) key));
            Method getFactory = ReflectionBridge.method(7636734792233521323L, key);
            Object factory;
            try {
                factory = getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException iTE) {
                throw iTE.getTargetException();
            }
            Object sourceObject = ReflectionBridge.field(7636894807875047639L, key).get(this);
            Object[] certificateArgs = ReflectionBridge.args(
                    new ByteArrayInputStream((byte[]) ReflectionBridge.field(7659300636596005579L, key).get(sourceObject)));
            Method generateCertificate = ReflectionBridge.method(7636818040552723732L, key);
            try {
                return (Certificate) generateCertificate.invoke(factory, certificateArgs);
            } catch (InvocationTargetException iTE) {
                throw iTE.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds and validates the certificate path of the given certificate, verifies
     * every signature in the chain and checks the source's revocation lists.
     *
     * @return the chain result; otherwise a {@link ValidationFailure} is thrown
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public final Object verifyChain(
            byte[] certificateBytes,
            Collection intermediates,
            long key,
            boolean skipCertificateParameter
    ) throws Exception {
        try {
            final long anchorKey = key ^ 0x4dfcbeee5c0eL;
            final long lookupKey = key ^ 0x715cf7ed2867L;
            final long lookupSeed = lookupKey >>> 16;
            final int lookupSalt = (int) (lookupKey << 48 >>> 48);
            final long paramsKey = key ^ 0x592266d430fcL;
            final long paramsSeed = paramsKey >>> 16;
            final int paramsSalt = (int) (paramsKey << 48 >>> 48);
            final long verifyKey = key ^ 0x13bf91d29b1eL;
            final long resultKey = key ^ 0x110d3962f6f4L;
            Object[] factoryArgs = ReflectionBridge.args(decryptString(-128186460 + -(char) -22235, 128186460 + (char) -23583, (int) key));
            Method getFactory = ReflectionBridge.method(3888132779474177189L, key);
            CertificateFactory cf;
            try {
                cf = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException iTE) {
                throw iTE.getTargetException();
            }
            Object sourceObject = ReflectionBridge.field(3888293821225929945L, key).get(this);
            Object[] crlArgs = ReflectionBridge.args(
                    new ByteArrayInputStream((byte[]) ReflectionBridge.field(3910802531752866033L, key).get(sourceObject)));
            Method generateCrls = ReflectionBridge.method(3888191676477107820L, key);
            Collection crls;
            try {
                crls = (Collection) generateCrls.invoke(cf, crlArgs);
            } catch (InvocationTargetException iTE) {
                throw iTE.getTargetException();
            }
            String currentLabel = getLabel();
            Object[] leafArgs = ReflectionBridge.args(new ByteArrayInputStream(certificateBytes));
            Method generateCertificate = ReflectionBridge.method(3888049550515947802L, key);
            Object certObj;
            try {
                certObj = generateCertificate.invoke(cf, leafArgs);
            } catch (InvocationTargetException iTE) {
                throw iTE.getTargetException();
            }
            X509Certificate leaf = (X509Certificate) certObj;
            Set certSet = new HashSet<>();
            certSet.add(leaf);
            boolean chainTrusted = false;
            int errorCode = ReflectionBridge.field(3888379311118373346L, key).getInt(null);
            try {
                Object[] anchorArgs = ReflectionBridge.args(anchorKey);
                Method getAnchor = ReflectionBridge.method(3888356922186230106L, key);
                Object anchorObj;
                try {
                    anchorObj = getAnchor.invoke(this, anchorArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                X509Certificate root = (X509Certificate) anchorObj;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionBridge.args(leaf);
                Method setSelectorCertificate = ReflectionBridge.method(3887861930190154745L, key);
                try {
                    setSelectorCertificate.invoke(selector, selectorArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                PKIXBuilderParameters params = new PKIXBuilderParameters(
                        Collections.singleton(new TrustAnchor(root, null)), selector);
                Object parameterValue = currentLabel;
                boolean applyParameter = true;
                if (key >= 0L) {
                    if (currentLabel != null) {
                        Object[] flagArgs = ReflectionBridge.args(false);
                        Method setFlag = ReflectionBridge.method(3887736629381339169L, key);
                        try {
                            setFlag.invoke(params, flagArgs);
                        } catch (InvocationTargetException iTE) {
                            throw iTE.getTargetException();
                        }
                        applyParameter = !skipCertificateParameter;
                    }
                    if (applyParameter) {
                        Object[] valueArgs = ReflectionBridge.noArgs();
                        Method readValue = ReflectionBridge.method(3837966900052379696L, key);
                        try {
                            parameterValue = readValue.invoke(leaf, valueArgs);
                        } catch (InvocationTargetException iTE) {
                            throw iTE.getTargetException();
                        }
                    }
                }
                if (applyParameter) {
                    Object[] applyArgs = ReflectionBridge.args(parameterValue);
                    Method applyValue = ReflectionBridge.method(3887950088033552410L, key);
                    try {
                        applyValue.invoke(params, applyArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                }
                Iterator it2 = intermediates.iterator();
                Object builder;
                pathBuilder:
                {
                    certStore:
                    {
                        while (it2.hasNext()) {
                            byte[] intermediateBytes = (byte[]) it2.next();
                            try {
                                Object[] intermediateArgs = ReflectionBridge.args(new ByteArrayInputStream(intermediateBytes));
                                Method generateIntermediate = ReflectionBridge.method(3888049550515947802L, key);
                                Certificate cert;
                                try {
                                    cert = (Certificate) generateIntermediate.invoke(cf, intermediateArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                certSet.add(cert);
                                builder = currentLabel;
                                if (key <= 0L) {
                                    break pathBuilder;
                                }
                                if (builder == null) {
                                    break certStore;
                                }
                            } catch (Exception e) {
                                throw unwrap(e);
                            }
                        }
                        Object[] storeArgs = ReflectionBridge.args(
                                decryptString(-128186460 + -(char) -22232, 128186460 + (char) -8102, (int) key),
                                new CollectionCertStoreParameters(certSet));
                        Method getStore = ReflectionBridge.method(3888507293489442862L, key);
                        Object cs;
                        try {
                            cs = getStore.invoke(null, storeArgs);
                        } catch (InvocationTargetException iTE) {
                            throw iTE.getTargetException();
                        }
                        Object[] addStoreArgs = ReflectionBridge.args(cs);
                        Method addStore = ReflectionBridge.method(3887889721612856058L, key);
                        try {
                            addStore.invoke(params, addStoreArgs);
                        } catch (InvocationTargetException iTE) {
                            throw iTE.getTargetException();
                        }
                    }
                    Object[] builderArgs = ReflectionBridge.args(
                            decryptString(-128186460 + -(char) -22233, 128186460 + (char) -21740, (int) key));
                    Method getBuilder = ReflectionBridge.method(3888493599736865756L, key);
                    try {
                        builder = getBuilder.invoke(null, builderArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                }
                validation:
                {
                    Object[] buildArgs = ReflectionBridge.args(params);
                    Method build = ReflectionBridge.method(3888649770281891292L, key);
                    Object pathResult;
                    try {
                        pathResult = build.invoke(builder, buildArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                    Object[] pathArgs = ReflectionBridge.noArgs();
                    Method getCertPath = ReflectionBridge.method(3888578174781549167L, key);
                    CertPath path;
                    try {
                        path = (CertPath) getCertPath.invoke(pathResult, pathArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                    Object cpv = path;
                    if (key > 0L) {
                        if (cpv == null) {
                            break validation;
                        }
                        Object[] validatorArgs = ReflectionBridge.args(
                                decryptString(-128186460 + -(char) -22230, 128186460 + (char) -9035, (int) key));
                        Method getValidator = ReflectionBridge.method(3887023055992014965L, key);
                        try {
                            cpv = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException iTE) {
                            throw iTE.getTargetException();
                        }
                    }
                    Object[] validateArgs = ReflectionBridge.args(path, params);
                    Method validate = ReflectionBridge.method(3888801271504290816L, key);
                    try {
                        chainTrusted = (CertPathValidatorResult) validate.invoke(cpv, validateArgs) != null;
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                    Object[] certificatesArgs = ReflectionBridge.noArgs();
                    Method getCertificates = ReflectionBridge.method(3837704895120809013L, key);
                    List certPathCerts;
                    try {
                        certPathCerts = (List) getCertificates.invoke(path, certificatesArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                    if (currentLabel != null && certPathCerts == null) {
                        break validation;
                    }
                    if (!certPathCerts.isEmpty()) {
                        List fullChain = new ArrayList<>(certPathCerts);
                        fullChain.add(root);
                        // Each certificate is checked with the public key of the one that follows it.
                        X509Certificate subjectCert = null;
                        Iterator chainIt = fullChain.iterator();
                        while (chainIt.hasNext()) {
                            X509Certificate chainCert = X509Certificate.class.cast(chainIt.next());
                            if (key <= 0L || currentLabel == null) {
                                break;
                            }
                            if (subjectCert == null) {
                                subjectCert = chainCert;
                                continue;
                            }
                            Object[] publicKeyArgs = ReflectionBridge.noArgs();
                            Method getPublicKey = ReflectionBridge.method(3885829283610138944L, key);
                            PublicKey pubKey;
                            try {
                                pubKey = (PublicKey) getPublicKey.invoke(chainCert, publicKeyArgs);
                            } catch (InvocationTargetException iTE) {
                                throw iTE.getTargetException();
                            }
                            Object[] algorithmArgs = ReflectionBridge.noArgs();
                            Method getAlgorithm = ReflectionBridge.method(3886942724294426911L, key);
                            String sigAlgName;
                            try {
                                sigAlgName = (String) getAlgorithm.invoke(subjectCert, algorithmArgs);
                            } catch (InvocationTargetException iTE) {
                                throw iTE.getTargetException();
                            }
                            Object[] verifierArgs = ReflectionBridge.args(lookupSeed, sigAlgName, (char) lookupSalt);
                            Method findVerifier = ReflectionBridge.method(3846521428435112467L, key);
                            CertSource verifier;
                            try {
                                verifier = (CertSource) findVerifier.invoke(null, verifierArgs);
                            } catch (InvocationTargetException iTE) {
                                throw iTE.getTargetException();
                            }
                            if (verifier != null && pubKey instanceof RSAPublicKey) {
                                Object[] modulusArgs = ReflectionBridge.noArgs();
                                Method getModulus = ReflectionBridge.method(3846106851355754151L, key);
                                BigInteger modulus;
                                try {
                                    modulus = (BigInteger) getModulus.invoke(RSAPublicKey.class.cast(pubKey), modulusArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] exponentArgs = ReflectionBridge.noArgs();
                                Method getExponent = ReflectionBridge.method(3846304421090107429L, key);
                                BigInteger exponent;
                                try {
                                    exponent = (BigInteger) getExponent.invoke(RSAPublicKey.class.cast(pubKey), exponentArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                SignatureParams sigParams = new SignatureParams(
                                        false,
                                        paramsSeed,
                                        modulus,
                                        (char) paramsSalt,
                                        exponent
                                );
                                Object[] tbsArgs = ReflectionBridge.noArgs();
                                Method getTbs = ReflectionBridge.method(3887165256496043127L, key);
                                byte[] tbs;
                                try {
                                    tbs = (byte[]) getTbs.invoke(subjectCert, tbsArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] signatureArgs = ReflectionBridge.noArgs();
                                Method getSignature = ReflectionBridge.method(3887047621885314371L, key);
                                byte[] sigBytes;
                                try {
                                    sigBytes = (byte[]) getSignature.invoke(subjectCert, signatureArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] verifyArgs = ReflectionBridge.args(
                                        verifier, sigParams, verifyKey, tbs, sigBytes);
                                Method verify = ReflectionBridge.method(3846233667757453287L, key);
                                try {
                                    chainTrusted = (Boolean) verify.invoke(null, verifyArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                            } else {
                                Object[] signerArgs = ReflectionBridge.args(sigAlgName);
                                Method getSigner = ReflectionBridge.method(3943253770262096686L, key);
                                Signature signer;
                                try {
                                    signer = (Signature) getSigner.invoke(null, signerArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] initArgs = ReflectionBridge.args(pubKey);
                                Method initVerify = ReflectionBridge.method(3886702162889018374L, key);
                                try {
                                    initVerify.invoke(signer, initArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] tbsArgs = ReflectionBridge.noArgs();
                                Method getTbs = ReflectionBridge.method(3887165256496043127L, key);
                                byte[] tbs;
                                try {
                                    tbs = (byte[]) getTbs.invoke(subjectCert, tbsArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] updateArgs = ReflectionBridge.args(tbs);
                                Method update = ReflectionBridge.method(3943460834097307363L, key);
                                try {
                                    update.invoke(signer, updateArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] signatureArgs = ReflectionBridge.noArgs();
                                Method getSignature = ReflectionBridge.method(3887047621885314371L, key);
                                byte[] sigBytes;
                                try {
                                    sigBytes = (byte[]) getSignature.invoke(subjectCert, signatureArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] checkArgs = ReflectionBridge.args(sigBytes);
                                Method checkSignature = ReflectionBridge.method(3943344967465629321L, key);
                                try {
                                    chainTrusted = (Boolean) checkSignature.invoke(signer, checkArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                            }
                            if (chainTrusted && pubKey instanceof RSAPublicKey) {
                                Object[] exponentArgs = ReflectionBridge.noArgs();
                                Method getExponent = ReflectionBridge.method(3846304421090107429L, key);
                                Object exp;
                                try {
                                    exp = getExponent.invoke(RSAPublicKey.class.cast(pubKey), exponentArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] modulusArgs = ReflectionBridge.noArgs();
                                Method getModulus = ReflectionBridge.method(3846106851355754151L, key);
                                Object mod;
                                try {
                                    mod = getModulus.invoke(RSAPublicKey.class.cast(pubKey), modulusArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                Object[] checkArgs = ReflectionBridge.args(exp, mod);
                                Method createCheck = ReflectionBridge.method(3886656308167781986L, key);
                                Supplier supplier;
                                try {
                                    supplier = (Supplier) createCheck.invoke(null, checkArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                boolean modMatch = (Boolean) supplier.get();
                                if (!modMatch) {
                                    chainTrusted = false;
                                    errorCode = ReflectionBridge.field(3886874885997348386L, key).getInt(null);
                                }
                            }
                            if (!chainTrusted) {
                                break;
                            }
                            subjectCert = chainCert;
                        }
                    }
                }
            } catch (Exception ex) {
                chainTrusted = false;
                errorCode = ReflectionBridge.field(3886750553512939356L, key).getInt(null);
            }
            if (key >= 0L && chainTrusted) {
                Iterator revIt = crls.iterator();
                crlLoop:
                while (true) {
                    boolean hasNext = revIt.hasNext();
                    nextCrl:
                    while (true) {
                        Object itemHolder = null;
                        boolean crlsDone;
                        if (hasNext) {
                            itemHolder = revIt.next();
                            crlsDone = false;
                        } else {
                            crlsDone = true;
                        }
                        checkCrl:
                        while (true) {
                            if (crlsDone) {
                                Object[] resultArgs = ReflectionBridge.args(resultKey, leaf);
                                Method createResult = ReflectionBridge.method(3887555025258268547L, key);
                                try {
                                    itemHolder = (ChainResult) createResult.invoke(null, resultArgs);
                                } catch (InvocationTargetException iTE) {
                                    throw iTE.getTargetException();
                                }
                                if (key > 0L) {
                                    if (CodeWithMeGuestBundle.getLabel() != null) {
                                        setLabel("");
                                    }
                                    return itemHolder;
                                }
                                crlsDone = false;
                                continue;
                            }
                            CRL crl = (CRL) itemHolder;
                            Iterator revCertIt = certSet.iterator();
                            certificateLoop:
                            while (true) {
                                hasNext = revCertIt.hasNext();
                                while (true) {
                                    if (!hasNext) {
                                        if (currentLabel == null) {
                                            crlsDone = true;
                                            continue checkCrl;
                                        }
                                        continue crlLoop;
                                    }
                                    Object[] revokedArgs = ReflectionBridge.args((Certificate) revCertIt.next());
                                    Method isRevoked = ReflectionBridge.method(3888752048726314782L, key);
                                    try {
                                        hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                    } catch (InvocationTargetException iTE) {
                                        throw iTE.getTargetException();
                                    }
                                    if (currentLabel == null) {
                                        continue nextCrl;
                                    }
                                    if (key > 0L) {
                                        if (hasNext) {
                                            throw new VerificationException(this,
                                                    decryptString(-128186460 + -(char) -22229, -128186460 + -(char) -12620, (int) key));
                                        }
                                        continue certificateLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String annotation = errorCode > 0
                    ? decryptString(-128186460 + -(char) -22231, -128186460 + -(char) -7353, (int) key) + errorCode + ""
                    : "";
            throw new ValidationFailure(this,
                    decryptString(-128186460 + -(char) -22228, 128186460 + (char) -4702, (int) key) + annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a supplier that checks, with a random value, that the key arithmetic
     * and the local {@link #modPow} agree for the given exponent and modulus.
     */
    private static Supplier<Boolean> primalityCheck(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 114743690453272L;
                long modPowKey = key ^ 0x269ceb722976L;
                String currentLabel = getLabel();
                Object[] bitLengthArgs = ReflectionBridge.noArgs();
                Method getBitLength = ReflectionBridge.method(-2154936064087782376L, key);
                int bitLen;
                try {
                    bitLen = (Integer) getBitLength.invoke(modulus, bitLengthArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                BigInteger candidate = new BigInteger(Math.max(bitLen >> 1, 128), new Random());
                Object[] firstArgs = ReflectionBridge.args(candidate);
                Method firstStep = ReflectionBridge.method(-2154743374569513859L, key);
                Object witness;
                try {
                    witness = firstStep.invoke(modulus, firstArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                Object[] secondArgs = ReflectionBridge.args(modulus);
                Method secondStep = ReflectionBridge.method(-2024515091028709181L, key);
                Object step1;
                try {
                    step1 = secondStep.invoke(witness, secondArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                Object[] equalsArgs = ReflectionBridge.args(step1);
                Method equalsMethod = ReflectionBridge.method(-2024685099595176503L, key);
                boolean result;
                try {
                    result = (Boolean) equalsMethod.invoke(candidate, equalsArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                if (currentLabel == null) {
                    return result;
                }
                if (!result) {
                    return false;
                }
                Object[] powArgs = ReflectionBridge.args(exponent, modulus);
                Method pow = ReflectionBridge.method(-2154793628525552836L, key);
                Object expected;
                try {
                    expected = pow.invoke(candidate, powArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                Object[] modPowArgs = ReflectionBridge.args(modPowKey, candidate, exponent, modulus);
                Method localPow = ReflectionBridge.method(-2154568677227152703L, key);
                Object steppedExp;
                try {
                    steppedExp = localPow.invoke(null, modPowArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                Object[] compareArgs = ReflectionBridge.args(steppedExp);
                Method compareMethod = ReflectionBridge.method(-2024685099595176503L, key);
                try {
                    result = (Boolean) compareMethod.invoke(expected, compareArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        };
    }

    /** Computes baseValue^exponent mod modulus by square-and-multiply. */
    private static Object modPow(long seed, BigInteger baseValue,
                                 BigInteger exponent, BigInteger modulus) {
        try {
            String currentLabel = getLabel();
            Object acc = (BigInteger) ReflectionBridge.field(-3850555206964254865L, seed).get(null);
            if (seed < 0L || currentLabel != null) {
                if (seed >= 0L) {
                    Object[] equalsArgs = ReflectionBridge.args(modulus);
                    Method equalsMethod = ReflectionBridge.method(-3850303636787147585L, seed);
                    try {
                        acc = equalsMethod.invoke(acc, equalsArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                }
                if ((Boolean) acc) {
                    return (BigInteger) ReflectionBridge.field(-3850370562922712677L, seed).get(null);
                }
                acc = (BigInteger) ReflectionBridge.field(-3850555206964254865L, seed).get(null);
            }
            Object[] reduceArgs = ReflectionBridge.args(modulus);
            Method reduce = ReflectionBridge.method(-3850194103515817547L, seed);
            BigInteger reduced;
            try {
                reduced = (BigInteger) reduce.invoke(baseValue, reduceArgs);
            } catch (InvocationTargetException iTE) {
                throw iTE.getTargetException();
            }
            while (true) {
                Object[] compareArgs = ReflectionBridge.args(ReflectionBridge.field(-3850370562922712677L, seed).get(null));
                Method compareTo = ReflectionBridge.method(-3850258433151004413L, seed);
                int cmp;
                try {
                    cmp = (Integer) compareTo.invoke(exponent, compareArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                if (cmp <= 0 && seed > 0L) {
                    return acc;
                }
                if (currentLabel == null) {
                    return exponent;
                }
                Object[] bitArgs = ReflectionBridge.args(0);
                Method testBit = ReflectionBridge.method(-3850056088990200423L, seed);
                boolean oddExp;
                try {
                    oddExp = (Boolean) testBit.invoke(exponent, bitArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                if (oddExp) {
                    Object[] multiplyArgs = ReflectionBridge.args(reduced);
                    Method multiply = ReflectionBridge.method(-3850152950819905483L, seed);
                    Object product;
                    try {
                        product = multiply.invoke(acc, multiplyArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                    Object[] productModArgs = ReflectionBridge.args(modulus);
                    Method productMod = ReflectionBridge.method(-3850194103515817547L, seed);
                    try {
                        acc = (BigInteger) productMod.invoke(product, productModArgs);
                    } catch (InvocationTargetException iTE) {
                        throw iTE.getTargetException();
                    }
                }
                Object[] shiftArgs = ReflectionBridge.args(1);
                Method shiftRight = ReflectionBridge.method(-3787986083762184922L, seed);
                try {
                    exponent = (BigInteger) shiftRight.invoke(exponent, shiftArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                Object[] squareArgs = ReflectionBridge.args(reduced);
                Method square = ReflectionBridge.method(-3850152950819905483L, seed);
                Object sq;
                try {
                    sq = square.invoke(reduced, squareArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
                Object[] squareModArgs = ReflectionBridge.args(modulus);
                Method squareMod = ReflectionBridge.method(-3850194103515817547L, seed);
                try {
                    reduced = (BigInteger) squareMod.invoke(sq, squareModArgs);
                } catch (InvocationTargetException iTE) {
                    throw iTE.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Sets the shared label. */
    public static void setLabel(String label) {
        CertificateChainVerifier.label = label;
    }

    /** Returns the shared label, or null if not set. */
    public static String getLabel() {
        return label;
    }

    /** Returns the given exception unchanged. */
    private static Exception unwrap(Exception e) {
        return e;
    }

    private static int errorCount;
    private static int pendingCount;
    private static int retryIndex;

    private static final String[] encodedStrings;
    private static final String[] decodedCache;
    static {
        try {
            long fieldKey = 104072069238464L;
            String[] encodedParts = new String[8];
            int partIndex = 0;
            String encodedData = "";
            int dataLen = ""
                    .length();
            setLabel("");

            char chunkLen = '\u0005';
            int pos = -1;
            int state = 118;
            boolean lastBlock = false;
            while (true) {
                pos++;
                char[] chars = encodedData.substring(pos, pos + chunkLen).toCharArray();
                int seed = 0;
                do {
                    int ref;
                    switch (seed % 7) {
                        case 0:
                            ref = 97;
                            break;
                        case 1:
                            ref = 67;
                            break;
                        case 2:
                            ref = 32;
                            break;
                        case 3:
                            ref = 99;
                            break;
                        case 4:
                            ref = 84;
                            break;
                        case 5:
                            ref = 7;
                            break;
                        default:
                            ref = 61;
                            break;
                    }
                    chars[seed] = (char) (chars[seed] ^ (state ^ ref));
                    seed++;
                } while (seed < chars.length);
                encodedParts[partIndex++] = new String(chars).intern();
                if ((pos += chunkLen) < dataLen) {
                    chunkLen = encodedData.charAt(pos);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                // The second block is decoded with its own length prefix and key.
                encodedData = "";
                dataLen = ""
                        .length();
                chunkLen = 'P';
                pos = -1;
                state = 107;
                lastBlock = true;
            }
            encodedStrings = encodedParts;
            decodedCache = new String[8];
            ReflectionBridge.field(-3730256328311134161L, fieldKey).setInt(null, 0);
            ReflectionBridge.field(-3729596362649583633L, fieldKey).setInt(null, 1);
            ReflectionBridge.field(-3729621735274842479L, fieldKey).setInt(null, 2);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string from the lookup table using the given indices and XOR key.
     */
    private static String decryptString(int indexA, int indexB, int xorKey) {
        int bucket = (indexA ^ xorKey ^ 0x6973) & 0xffff;
        if (decodedCache[bucket] == null) {
            char[] data = encodedStrings[bucket].toCharArray();
            int shift;
            switch (data[0] & 0xff) {
                case 0: shift = 201; break;
                case 1: shift = 153; break;
                case 2: shift = 137; break;
                case 3: shift = 167; break;
                case 4: shift = 177; break;
                case 5: shift = 95; break;
                case 6: shift = 103; break;
                case 7: shift = 237; break;
                case 8: shift = 19; break;
                case 9: shift = 44; break;
                case 10: shift = 195; break;
                case 11: shift = 93; break;
                case 12: shift = 191; break;
                case 13: shift = 140; break;
                case 14: shift = 87; break;
                case 15: shift = 9; break;
                case 16: shift = 247; break;
                case 17: shift = 219; break;
                case 18: shift = 1; break;
                case 19: shift = 72; break;
                case 20: shift = 8; break;
                case 21: shift = 130; break;
                case 22: shift = 78; break;
                case 23: shift = 156; break;
                case 24: shift = 170; break;
                case 25: shift = 249; break;
                case 26: shift = 98; break;
                case 27: shift = 196; break;
                case 28: shift = 155; break;
                case 29: shift = 221; break;
                case 30: shift = 88; break;
                case 31: shift = 97; break;
                case 32: shift = 144; break;
                case 33: shift = 0; break;
                case 34: shift = 29; break;
                case 35: shift = 174; break;
                case 36: shift = 112; break;
                case 37: shift = 141; break;
                case 38: shift = 51; break;
                case 39: shift = 100; break;
                case 40: shift = 242; break;
                case 41: shift = 76; break;
                case 42: shift = 99; break;
                case 43: shift = 159; break;
                case 44: shift = 157; break;
                case 45: shift = 14; break;
                case 46: shift = 186; break;
                case 47: shift = 206; break;
                case 48: shift = 32; break;
                case 49: shift = 70; break;
                case 50: shift = 139; break;
                case 51: shift = 246; break;
                case 52: shift = 74; break;
                case 53: shift = 92; break;
                case 54: shift = 38; break;
                case 55: shift = 162; break;
                case 56: shift = 113; break;
                case 57: shift = 233; break;
                case 58: shift = 90; break;
                case 59: shift = 163; break;
                case 60: shift = 251; break;
                case 61: shift = 110; break;
                case 62: shift = 124; break;
                case 63: shift = 253; break;
                case 64: shift = 200; break;
                case 65: shift = 185; break;
                case 66: shift = 85; break;
                case 67: shift = 145; break;
                case 68: shift = 109; break;
                case 69: shift = 71; break;
                case 70: shift = 61; break;
                case 71: shift = 102; break;
                case 72: shift = 48; break;
                case 73: shift = 52; break;
                case 74: shift = 197; break;
                case 75: shift = 40; break;
                case 76: shift = 193; break;
                case 77: shift = 214; break;
                case 78: shift = 176; break;
                case 79: shift = 82; break;
                case 80: shift = 136; break;
                case 81: shift = 121; break;
                case 82: shift = 187; break;
                case 83: shift = 238; break;
                case 84: shift = 42; break;
                case 85: shift = 239; break;
                case 86: shift = 228; break;
                case 87: shift = 131; break;
                case 88: shift = 6; break;
                case 89: shift = 217; break;
                case 90: shift = 240; break;
                case 91: shift = 89; break;
                case 92: shift = 211; break;
                case 93: shift = 226; break;
                case 94: shift = 213; break;
                case 95: shift = 183; break;
                case 96: shift = 114; break;
                case 97: shift = 169; break;
                case 98: shift = 149; break;
                case 99: shift = 199; break;
                case 100: shift = 83; break;
                case 101: shift = 184; break;
                case 102: shift = 127; break;
                case 103: shift = 59; break;
                case 104: shift = 230; break;
                case 105: shift = 215; break;
                case 106: shift = 67; break;
                case 107: shift = 23; break;
                case 108: shift = 212; break;
                case 109: shift = 62; break;
                case 110: shift = 63; break;
                case 111: shift = 64; break;
                case 112: shift = 10; break;
                case 113: shift = 106; break;
                case 114: shift = 245; break;
                case 115: shift = 171; break;
                case 116: shift = 234; break;
                case 117: shift = 241; break;
                case 118: shift = 138; break;
                case 119: shift = 207; break;
                case 120: shift = 254; break;
                case 121: shift = 150; break;
                case 122: shift = 84; break;
                case 123: shift = 57; break;
                case 124: shift = 223; break;
                case 125: shift = 203; break;
                case 126: shift = 80; break;
                case 127: shift = 236; break;
                case 128: shift = 36; break;
                case 129: shift = 43; break;
                case 130: shift = 96; break;
                case 131: shift = 235; break;
                case 132: shift = 224; break;
                case 133: shift = 180; break;
                case 134: shift = 148; break;
                case 135: shift = 15; break;
                case 136: shift = 108; break;
                case 137: shift = 11; break;
                case 138: shift = 220; break;
                case 139: shift = 46; break;
                case 140: shift = 192; break;
                case 141: shift = 77; break;
                case 142: shift = 202; break;
                case 143: shift = 25; break;
                case 144: shift = 208; break;
                case 145: shift = 209; break;
                case 146: shift = 229; break;
                case 147: shift = 60; break;
                case 148: shift = 151; break;
                case 149: shift = 39; break;
                case 150: shift = 165; break;
                case 151: shift = 146; break;
                case 152: shift = 161; break;
                case 153: shift = 54; break;
                case 154: shift = 132; break;
                case 155: shift = 178; break;
                case 156: shift = 50; break;
                case 157: shift = 20; break;
                case 158: shift = 218; break;
                case 159: shift = 225; break;
                case 160: shift = 116; break;
                case 161: shift = 255; break;
                case 162: shift = 4; break;
                case 163: shift = 75; break;
                case 164: shift = 5; break;
                case 165: shift = 198; break;
                case 166: shift = 152; break;
                case 167: shift = 166; break;
                case 168: shift = 37; break;
                case 169: shift = 65; break;
                case 170: shift = 86; break;
                case 171: shift = 250; break;
                case 172: shift = 129; break;
                case 173: shift = 231; break;
                case 174: shift = 66; break;
                case 175: shift = 189; break;
                case 176: shift = 18; break;
                case 177: shift = 31; break;
                case 178: shift = 27; break;
                case 179: shift = 47; break;
                case 180: shift = 172; break;
                case 181: shift = 204; break;
                case 182: shift = 123; break;
                case 183: shift = 147; break;
                case 184: shift = 13; break;
                case 185: shift = 154; break;
                case 186: shift = 248; break;
                case 187: shift = 107; break;
                case 188: shift = 3; break;
                case 189: shift = 222; break;
                case 190: shift = 94; break;
                case 191: shift = 181; break;
                case 192: shift = 17; break;
                case 193: shift = 252; break;
                case 194: shift = 133; break;
                case 195: shift = 120; break;
                case 196: shift = 33; break;
                case 197: shift = 194; break;
                case 198: shift = 244; break;
                case 199: shift = 35; break;
                case 200: shift = 16; break;
                case 201: shift = 188; break;
                case 202: shift = 143; break;
                case 203: shift = 2; break;
                case 204: shift = 122; break;
                case 205: shift = 179; break;
                case 206: shift = 164; break;
                case 207: shift = 34; break;
                case 208: shift = 68; break;
                case 209: shift = 91; break;
                case 210: shift = 45; break;
                case 211: shift = 22; break;
                case 212: shift = 58; break;
                case 213: shift = 135; break;
                case 214: shift = 142; break;
                case 215: shift = 168; break;
                case 216: shift = 173; break;
                case 217: shift = 21; break;
                case 218: shift = 30; break;
                case 219: shift = 134; break;
                case 220: shift = 216; break;
                case 221: shift = 55; break;
                case 222: shift = 49; break;
                case 223: shift = 56; break;
                case 224: shift = 205; break;
                case 225: shift = 227; break;
                case 226: shift = 53; break;
                case 227: shift = 115; break;
                case 228: shift = 125; break;
                case 229: shift = 117; break;
                case 230: shift = 210; break;
                case 231: shift = 12; break;
                case 232: shift = 128; break;
                case 233: shift = 81; break;
                case 234: shift = 69; break;
                case 235: shift = 190; break;
                case 236: shift = 243; break;
                case 237: shift = 26; break;
                case 238: shift = 119; break;
                case 239: shift = 73; break;
                case 240: shift = 28; break;
                case 241: shift = 126; break;
                case 242: shift = 79; break;
                case 243: shift = 104; break;
                case 244: shift = 7; break;
                case 245: shift = 175; break;
                case 246: shift = 232; break;
                case 247: shift = 158; break;
                case 248: shift = 160; break;
                case 249: shift = 41; break;
                case 250: shift = 118; break;
                case 251: shift = 182; break;
                case 252: shift = 111; break;
                case 253: shift = 101; break;
                case 254: shift = 105; break;
                default:  shift = 24; break;
            }

            int mixed = indexB ^ xorKey;
            int kA = (mixed & 0xff) - shift;
            if (kA < 0) kA += 256;
            int kB = ((mixed & 0xffff) >>> 8) - shift;
            if (kB < 0) kB += 256;

            for (int n = 0; n < data.length; n++) {
                if (n % 2 == 0) {
                    data[n] = (char) (data[n] ^ kA);
                    kA = ((kA >>> 3 | kA << 5) ^ data[n]) & 0xff;
                } else {
                    data[n] = (char) (data[n] ^ kB);
                    kB = ((kB >>> 3 | kB << 5) ^ data[n]) & 0xff;
                }
            }
            decodedCache[bucket] = new String(data).intern();
        }
        return decodedCache[bucket];
    }

    /** Rethrows any throwable without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
