package com.jetbrains.certs.chain;

import com.intellij.ide.state.ActionResult;
import com.jetbrains.certs.core.CertificateProvider;
import com.jetbrains.certs.core.RevocationSource;
import com.jetbrains.certs.core.crypto.keys.params.rsa.RsaKeyParameters;
import com.jetbrains.codeWithMe.model.MemberLookup;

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

public class CertChainValidator {
    private static int noErrorCode;
    private static int chainErrorCode;
    private static int keyErrorCode;
    private final CertificateProvider provider;
    private static boolean isVerifying;
    private static final String[] stringTable;
    private static final String[] decodedCache;

    // Decodes the encoded string table chunk by chunk
    static {
        try {
            long seed = 114736638500860L;
            String[] table = new String[8];
            int count = 0;
            String encoded = "";
            int encodedLength = encoded.length();
            char chunkLength = '\u0005';
            int position = -1;
            setVerifying(true);
            int salt = 29;
            boolean lastPart = false;
            while (true) {
                position++;
                char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0: mask = 52; break;
                        case 1: mask = 123; break;
                        case 2: mask = 24; break;
                        case 3: mask = 65; break;
                        case 4: mask = 124; break;
                        case 5: mask = 87; break;
                        default: mask = 72; break;
                    }
                    chars[index] = (char) (chars[index] ^ (salt ^ mask));
                    index++;
                } while (index < chars.length);
                table[count++] = new String(chars).intern();
                if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = 'P';
                position = -1;
                salt = 86;
                lastPart = true;
            }
            stringTable = table;
            decodedCache = new String[8];
            MemberLookup.field(-7145356027037635862L, seed).setInt(null, 0);
            MemberLookup.field(-7146917928043763882L, seed).setInt(null, 1);
            MemberLookup.field(-7146683199706289703L, seed).setInt(null, 2);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public CertChainValidator(CertificateProvider certificateProvider){
        provider=certificateProvider;
    }

    @NotNull
    protected Object parseCertificate(long seed) throws Exception {
        try {
            Object[] factoryArgs = MemberLookup.args(decodeString(-1978370580 - 340, -1978370580 - -2548, (int) seed));
            Method getInstance = MemberLookup.method(-318176331930280578L, seed);
            Object factory;
            try {
                factory = getInstance.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentProvider = MemberLookup.field(-317251074243602800L, seed).get(this);
            Object[] certificateArgs = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(-438052359549647897L,
                    seed).get(currentProvider)));
            Method generateCertificate = MemberLookup.method(-316919030124503339L, seed);
            try {
                return (Certificate) generateCertificate.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @NotNull
    public final Object validateChain(char keyHigh, long keyLow, byte[] certificateBytes, Collection extraCertificates, boolean useCurrentDate) throws Exception {
        try {
            long seed = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long rootKey = seed ^ 0x575dab78871L;
            long algorithmKey = seed ^ 0x3a30ec95c319L;
            long key = seed ^ 0x1f397193dd0dL;
            long verifyKey = seed ^ 0x5a6ce008df49L;
            int certType = (int) (verifyKey >>> 48);
            long verifyKeyLow = verifyKey << 16 >>> 16;
            long resultKey = seed ^ 0x1f490561ed28L;
            boolean disabled = isDisabled();

            Object[] factoryArgs = MemberLookup.args(decodeString(1352904540 + 19852, -1352904540 - 5989, (int) seed));
            Method getFactory = MemberLookup.method(8350968083672487183L, seed);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentProvider = MemberLookup.field(8352453970151530209L, seed).get(this);
            Object[] crlArgs = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(8186925664644240039L,
                    seed).get(currentProvider)));
            Method generateCrls = MemberLookup.method(8352877947533021238L, seed);
            Collection crls;
            try {
                crls = (Collection) generateCrls.invoke(factory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serverArgs = MemberLookup.args(new ByteArrayInputStream(certificateBytes));
            Method generateCertificate = MemberLookup.method(8352794844169082532L, seed);
            Object serverCertificate;
            try {
                serverCertificate = generateCertificate.invoke(factory, serverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final X509Certificate server = (X509Certificate) serverCertificate;

            Set<Certificate> certChain = new HashSet<>();
            certChain.add(server);

            boolean verifiedChain = false;
            int errorCode = MemberLookup.field(8352378252424201685L, seed).getInt(null);
            boolean checkRevocation;
            verification:
            {
                try {
                    Object[] rootArgs = MemberLookup.args(rootKey);
                    Method getRootCert = MemberLookup.method(8352066041778505036L, seed);
                    Object root;
                    try {
                        root = getRootCert.invoke(this, rootArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    X509Certificate lastCert = (X509Certificate) root;

                    X509CertSelector certSelector = new X509CertSelector();
                    Object[] selectorArgs = MemberLookup.args(server);
                    Method setSubject = MemberLookup.method(8352989847256830994L, seed);
                    try {
                        setSubject.invoke(certSelector, selectorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(lastCert,
                            null)), certSelector);

                    boolean setDate = true;
                    if (!(keyLow > 0L && disabled)) {
                        try {
                            Object[] revocationArgs = MemberLookup.args(disabled);
                            Method disableValidation = MemberLookup.method(8352959813041213872L, seed);
                            try {
                                disableValidation.invoke(params, revocationArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Exception e) {
                            throw wrapException(e);
                        }
                        setDate = !useCurrentDate;
                    }
                    if (setDate) {
                        Object[] dateArgs = MemberLookup.noArgs();
                        Method getCertificateDate = MemberLookup.method(8230290222071687272L, seed);
                        Object date;
                        try {
                            date = getCertificateDate.invoke(server, dateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] setDateArgs = MemberLookup.args(date);
                        Method setCertificateDate = MemberLookup.method(8352577990923197264L, seed);
                        try {
                            setCertificateDate.invoke(params, setDateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    // When disabled only the first extra certificate is taken and no cert store is added
                    boolean stopped = false;
                    Iterator iterator = extraCertificates.iterator();
                    while (iterator.hasNext()) {
                        byte[] extraBytes = (byte[]) iterator.next();
                        Object[] extraArgs = MemberLookup.args(new ByteArrayInputStream(extraBytes));
                        Method generateExtra = MemberLookup.method(8352794844169082532L, seed);
                        Certificate extraCert;
                        try {
                            extraCert = (Certificate) generateExtra.invoke(factory, extraArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        certChain.add(extraCert);
                        if (disabled) {
                            stopped = true;
                            break;
                        }
                    }
                    if (!stopped) {
                        Object[] storeArgs = MemberLookup.args(decodeString(1352904540 + 19855,
                                1352904540 + 10715, (int) seed), new CollectionCertStoreParameters(certChain));
                        Method getCertStore = MemberLookup.method(8351953660282713284L, seed);
                        Object store;
                        try {
                            store = getCertStore.invoke(null, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] addStoreArgs = MemberLookup.args(store);
                        Method addCertStore = MemberLookup.method(8352525697567892067L, seed);
                        try {
                            addCertStore.invoke(params, addStoreArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    Object[] builderArgs = MemberLookup.args(decodeString(1352904540 + 19854, -1352904540 - 16706, (int) seed));
                    Method getBuilder = MemberLookup.method(8352187115338390103L, seed);
                    Object builder;
                    try {
                        builder = getBuilder.invoke(null, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] buildArgs = MemberLookup.args(params);
                    Method build = MemberLookup.method(8352745842335131469L, seed);
                    Object result;
                    try {
                        result = build.invoke(builder, buildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pathArgs = MemberLookup.noArgs();
                    Method getCertPath = MemberLookup.method(8352669759110493870L, seed);
                    CertPath cp;
                    try {
                        cp = (CertPath) getCertPath.invoke(result, pathArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    chain:
                    {
                        Object validator = cp;
                        if (keyLow > 0L) {
                            if (validator == null) {
                                break chain;
                            }
                            Object[] validatorArgs = MemberLookup.args(decodeString(1352904540 + 19857,
                                    1352904540 + 8498, (int) seed));
                            Method getCertPathValidator = MemberLookup.method(8352091565493769189L, seed);
                            try {
                                validator = getCertPathValidator.invoke(null, validatorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] validateArgs = MemberLookup.args(cp, params);
                        Method validate = MemberLookup.method(8352308489375060248L, seed);
                        try {
                            verifiedChain = (CertPathValidatorResult) validate.invoke(validator, validateArgs) != null;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] certificatesArgs = MemberLookup.noArgs();
                        Method getCertificates = MemberLookup.method(8229767650287843906L, seed);
                        List<Certificate> allCerts;
                        try {
                            allCerts = (List<Certificate>) getCertificates.invoke(cp, certificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        List<Certificate> finalCerts = allCerts;
                        if (!disabled) {
                            if (finalCerts == null) {
                                break chain;
                            }
                            finalCerts = allCerts;
                        }
                        if (!finalCerts.isEmpty()) {
                            List<Certificate> sortedCerts = new ArrayList<>(allCerts);
                            sortedCerts.add(lastCert);
                            X509Certificate prev = null;
                            Iterator<Certificate> chainIterator = sortedCerts.iterator();
                            while (chainIterator.hasNext()) {
                                X509Certificate cur = X509Certificate.class.cast(chainIterator.next());
                                if (keyLow < 0L) {
                                    checkRevocation = disabled;
                                    break verification;
                                }
                                if (disabled) {
                                    break;
                                }
                                if (prev == null) {
                                    prev = cur;
                                    continue;
                                }

                                Object[] publicKeyArgs = MemberLookup.noArgs();
                                Method getPublicKey = MemberLookup.method(8342207506328511922L, seed);
                                Object publicKey;
                                try {
                                    publicKey = getPublicKey.invoke(cur, publicKeyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                PublicKey pkCur = (PublicKey) publicKey;

                                Object[] algoArgs = MemberLookup.noArgs();
                                Method getSigAlgName = MemberLookup.method(8353991455242953375L, seed);
                                String algo;
                                try {
                                    algo = (String) getSigAlgName.invoke(prev, algoArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] providerArgs = MemberLookup.args(algo, algorithmKey);
                                Method getAlgoProvider = MemberLookup.method(8349354478810969122L, seed);
                                CertificateProvider prov;
                                try {
                                    prov = (CertificateProvider) getAlgoProvider.invoke(null, providerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                if (prov != null && keyLow > 0L && !disabled && pkCur instanceof RSAPublicKey) {
                                    // RSA signatures with a known provider are checked by the own implementation
                                    RSAPublicKey modulusKey = RSAPublicKey.class.cast(pkCur);
                                    Object[] modulusArgs = MemberLookup.noArgs();
                                    Method getModulus = MemberLookup.method(8348961043136055894L, seed);
                                    BigInteger modulus;
                                    try {
                                        modulus = (BigInteger) getModulus.invoke(modulusKey, modulusArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    RSAPublicKey exponentKey = RSAPublicKey.class.cast(pkCur);
                                    Object[] exponentArgs = MemberLookup.noArgs();
                                    Method getExponent = MemberLookup.method(8348876163242688356L, seed);
                                    BigInteger exponent;
                                    try {
                                        exponent = (BigInteger) getExponent.invoke(exponentKey, exponentArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    RsaKeyParameters keyParameters = new RsaKeyParameters(false, modulus, exponent, key);
                                    Object[] tbsArgs = MemberLookup.noArgs();
                                    Method getTbs = MemberLookup.method(8353897721265310529L, seed);
                                    byte[] tbs;
                                    try {
                                        tbs = (byte[]) getTbs.invoke(prev, tbsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] signatureArgs = MemberLookup.noArgs();
                                    Method getSignature = MemberLookup.method(8354168640275791203L, seed);
                                    byte[] signatureBytes;
                                    try {
                                        signatureBytes = (byte[]) getSignature.invoke(prev, signatureArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] verifyArgs = MemberLookup.args(prov, (char) certType, verifyKeyLow, keyParameters,
                                            tbs, signatureBytes);
                                    Method verifyRsa = MemberLookup.method(8349055974945694927L, seed);
                                    try {
                                        verifiedChain = ((Boolean) verifyRsa.invoke(null, verifyArgs)).booleanValue();
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else if (prov == null || keyLow > 0L || pkCur instanceof RSAPublicKey) {
                                    Object[] getSignatureArgs = MemberLookup.args(algo);
                                    Method getSignatureInstance = MemberLookup.method(8222232199300279423L, seed);
                                    Object signatureObject;
                                    try {
                                        signatureObject = getSignatureInstance.invoke(null, getSignatureArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Signature signature = (Signature) signatureObject;
                                    Object[] initArgs = MemberLookup.args(pkCur);
                                    Method initVerify = MemberLookup.method(8354076870636049337L, seed);
                                    try {
                                        initVerify.invoke(signature, initArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] tbsArgs = MemberLookup.noArgs();
                                    Method getTbs = MemberLookup.method(8353897721265310529L, seed);
                                    byte[] tbs;
                                    try {
                                        tbs = (byte[]) getTbs.invoke(prev, tbsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] updateArgs = MemberLookup.args(tbs);
                                    Method update = MemberLookup.method(8221948792198744223L, seed);
                                    try {
                                        update.invoke(signature, updateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] signatureArgs = MemberLookup.noArgs();
                                    Method getSignature = MemberLookup.method(8354168640275791203L, seed);
                                    byte[] signatureBytes;
                                    try {
                                        signatureBytes = (byte[]) getSignature.invoke(prev, signatureArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] verifyArgs = MemberLookup.args(signatureBytes);
                                    Method verify = MemberLookup.method(8222149810715301886L, seed);
                                    try {
                                        verifiedChain = ((Boolean) verify.invoke(signature, verifyArgs)).booleanValue();
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }

                                boolean stepValid = verifiedChain;
                                if (!disabled && stepValid && pkCur instanceof RSAPublicKey) {
                                    // Cross-checks the RSA key arithmetic of the issuer key
                                    RSAPublicKey exponentKey = RSAPublicKey.class.cast(pkCur);
                                    Object[] exponentArgs = MemberLookup.noArgs();
                                    Method getExponent = MemberLookup.method(8348876163242688356L, seed);
                                    Object exponent;
                                    try {
                                        exponent = getExponent.invoke(exponentKey, exponentArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    RSAPublicKey modulusKey = RSAPublicKey.class.cast(pkCur);
                                    Object[] modulusArgs = MemberLookup.noArgs();
                                    Method getModulus = MemberLookup.method(8348961043136055894L, seed);
                                    Object modulus;
                                    try {
                                        modulus = getModulus.invoke(modulusKey, modulusArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] testArgs = MemberLookup.args(exponent, modulus);
                                    Method createTest = MemberLookup.method(8353706993005460183L, seed);
                                    Supplier wrapper;
                                    try {
                                        wrapper = (Supplier) createTest.invoke(null, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!((Boolean) wrapper.get()).booleanValue()) {
                                        verifiedChain = false;
                                        errorCode = MemberLookup.field(8353631174552995945L, seed).getInt(null);
                                    }
                                    stepValid = verifiedChain;
                                }
                                if (!stepValid) {
                                    break;
                                }
                                prev = cur;
                            }
                        }
                    }
                } catch (Exception e) {
                    verifiedChain = false;
                    errorCode = MemberLookup.field(8353863084746065638L, seed).getInt(null);
                }
                if (keyLow < 0L) {
                    checkRevocation = false;
                    break verification;
                }
                checkRevocation = verifiedChain;
            }

            if (checkRevocation) {
                Iterator crlIterator = crls.iterator();
                boolean hasNext = crlIterator.hasNext();
                crlLoop:
                while (true) {
                    Object current = null;
                    boolean finished;
                    if (hasNext) {
                        current = crlIterator.next();
                        finished = false;
                    } else {
                        finished = true;
                    }
                    while (true) {
                        if (finished) {
                            Object[] resultArgs = MemberLookup.args(resultKey, server);
                            Method createResult = MemberLookup.method(8353769931532534857L, seed);
                            try {
                                current = (RevocationSource) createResult.invoke(null, resultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (keyLow <= 0L) {
                                finished = false;
                                continue;
                            }
                            if (ActionResult.current() == null) {
                                return current;
                            }
                            setVerifying(!disabled);
                            return current;
                        }
                        CRL crl = (CRL) current;
                        Iterator<Certificate> chainIterator = certChain.iterator();
                        while (chainIterator.hasNext()) {
                            Object[] revokedArgs = MemberLookup.args(chainIterator.next());
                            Method isRevoked = MemberLookup.method(8352268433575480016L, seed);
                            boolean revoked;
                            try {
                                revoked = ((Boolean) isRevoked.invoke(crl, revokedArgs)).booleanValue();
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (disabled) {
                                hasNext = revoked;
                                continue crlLoop;
                            }
                            try {
                                if (revoked) {
                                    throw new RevokedCertificateException(this,
                                            decodeString(1352904540 + 19858, 1352904540 + 19629, (int) seed));
                                }
                            } catch (Exception e) {
                                throw wrapException(e);
                            }
                        }
                        if (disabled) {
                            finished = true;
                            continue;
                        }
                        hasNext = crlIterator.hasNext();
                        continue crlLoop;
                    }
                }
            }
            String msg = errorCode > 0 ? decodeString(1352904540 + 19856, 1352904540 + 19912, (int) seed) + errorCode + "" : "";
            throw new CertificateChainException(this, decodeString(1352904540 + 19859, -1352904540 - 10593, (int) seed) + msg);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    private static Supplier<Boolean> createPrimalityTest(final BigInteger exponent, final BigInteger modulus) {
        return () -> {
            try {
                long seed = 67591278620650L;
                long derived = seed ^ 0x7fb97f2ac0eeL;
                int keyHigh = (int) (derived >>> 48);
                long keyLow = derived << 16 >>> 16;
                boolean disabled = isDisabled();
                Object[] lengthArgs = MemberLookup.noArgs();
                Method bitLength = MemberLookup.method(-1379767928788674671L, seed);
                int length;
                try {
                    length = (Integer) bitLength.invoke(modulus, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger sample = new BigInteger(Math.max(length >> 1, 128), new Random());

                Object[] firstArgs = MemberLookup.args(sample);
                Method firstOperation = MemberLookup.method(-1379658576812560699L, seed);
                Object first;
                try {
                    first = firstOperation.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reduceArgs = MemberLookup.args(modulus);
                Method reduce = MemberLookup.method(-1385750841194762462L, seed);
                Object reduced;
                try {
                    reduced = reduce.invoke(first, reduceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] matchArgs = MemberLookup.args(reduced);
                Method equalsMethod = MemberLookup.method(-1385888136339877360L, seed);
                boolean matches;
                try {
                    matches = (Boolean) equalsMethod.invoke(sample, matchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (disabled) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }

                // Compares the library power against the own modular exponentiation
                Object[] powerArgs = MemberLookup.args(exponent, modulus);
                Method modPow = MemberLookup.method(-1379590298815403749L, seed);
                Object expected;
                try {
                    expected = modPow.invoke(sample, powerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] ownArgs = MemberLookup.args(sample, (char) keyHigh, exponent, modulus,
                        keyLow);
                Method ownModPow = MemberLookup.method(-1379523211166023541L, seed);
                Object actual;
                try {
                    actual = ownModPow.invoke(null, ownArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] compareArgs = MemberLookup.args(actual);
                Method compareEquals = MemberLookup.method(-1385888136339877360L, seed);
                boolean same;
                try {
                    same = (Boolean) compareEquals.invoke(expected, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return same;
            } catch (Throwable thrown) {
                throw sneakyRethrow(thrown);
            }
        };
    }

    private static Object modularExponent(BigInteger base, char keyHigh, BigInteger exponent, BigInteger modulus, long keyLow) {
        try {
            long seed = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            boolean verifying = isVerifying();
            BigInteger result = (BigInteger) MemberLookup.field(3182494751045300502L, seed).get(null);
            if (verifying) {
                Object[] equalsArgs = MemberLookup.args(modulus);
                Method equalsMethod = MemberLookup.method(3182401906746217214L, seed);
                boolean same;
                try {
                    same = (Boolean) equalsMethod.invoke(result, equalsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (same) {
                    return (BigInteger) MemberLookup.field(3182627674412949985L, seed).get(null);
                }
                result = (BigInteger) MemberLookup.field(3182494751045300502L, seed).get(null);
            }
            Object[] modArgs = MemberLookup.args(modulus);
            Method mod = MemberLookup.method(3182546623457259468L, seed);
            BigInteger power;
            try {
                power = (BigInteger) mod.invoke(base, modArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Square-and-multiply over the bits of the exponent
            while (true) {
                Object[] compareArgs = MemberLookup.args(MemberLookup.field(3182627674412949985L,
                        seed).get(null));
                Method compareTo = MemberLookup.method(3182744952988747948L, seed);
                int comparison;
                try {
                    comparison = (Integer) compareTo.invoke(exponent, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (comparison <= 0) {
                    return result;
                }
                // Without verification the exponent itself is returned
                if (!verifying) {
                    return exponent;
                }
                Object[] bitArgs = MemberLookup.args(0);
                Method testBit = MemberLookup.method(3182653364730582634L, seed);
                boolean bitSet;
                try {
                    bitSet = (Boolean) testBit.invoke(exponent, bitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitSet) {
                    Object[] multiplyArgs = MemberLookup.args(power);
                    Method multiply = MemberLookup.method(3182878338882116990L, seed);
                    Object product;
                    try {
                        product = multiply.invoke(result, multiplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reduceArgs = MemberLookup.args(modulus);
                    Method reduce = MemberLookup.method(3182546623457259468L, seed);
                    try {
                        result = (BigInteger) reduce.invoke(product, reduceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] shiftArgs = MemberLookup.args(1);
                Method shiftRight = MemberLookup.method(3182810963420197378L, seed);
                try {
                    exponent = (BigInteger) shiftRight.invoke(exponent, shiftArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] squareArgs = MemberLookup.args(power);
                Method square = MemberLookup.method(3182878338882116990L, seed);
                Object squared;
                try {
                    squared = square.invoke(power, squareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reduceArgs = MemberLookup.args(modulus);
                Method reduce = MemberLookup.method(3182546623457259468L, seed);
                try {
                    power = (BigInteger) reduce.invoke(squared, reduceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public static void setVerifying(boolean verifying) {
        isVerifying = (verifying);
    }

    public static boolean isVerifying() {
        return isVerifying;
    }

    public static boolean isDisabled() {
        return !(isVerifying());
    }

    private static Exception wrapException(Exception e) {
        return e;
    }

    private static String decodeString(int length, int term, int charCode) {
        int BLOCK_CAPACITY = 65535;
        int charsDecodeKey = (length ^ charCode ^ 0xffff8c2a) & BLOCK_CAPACITY;
        if (decodedCache[charsDecodeKey] == null) {
            char[] chars = stringTable[charsDecodeKey].toCharArray();
            int SEED;
            switch (chars[0] & 0xFF) {
                case 0: SEED = 233; break;
                case 1: SEED = 6; break;
                case 2: SEED = 128; break;
                case 3: SEED = 138; break;
                case 4: SEED = 222; break;
                case 5: SEED = 74; break;
                case 6: SEED = 160; break;
                case 7: SEED = 86; break;
                case 8: SEED = 111; break;
                case 9: SEED = 62; break;
                case 10: SEED = 70; break;
                case 11: SEED = 56; break;
                case 12: SEED = 61; break;
                case 13: SEED = 123; break;
                case 14: SEED = 157; break;
                case 15: SEED = 181; break;
                case 16: SEED = 251; break;
                case 17: SEED = 39; break;
                case 18: SEED = 244; break;
                case 19: SEED = 125; break;
                case 20: SEED = 195; break;
                case 21: SEED = 146; break;
                case 22: SEED = 31; break;
                case 23: SEED = 16; break;
                case 24: SEED = 42; break;
                case 25: SEED = 75; break;
                case 26: SEED = 182; break;
                case 27: SEED = 249; break;
                case 28: SEED = 14; break;
                case 29: SEED = 22; break;
                case 30: SEED = 91; break;
                case 31: SEED = 205; break;
                case 32: SEED = 29; break;
                case 33: SEED = 213; break;
                case 34: SEED = 179; break;
                case 35: SEED = 136; break;
                case 36: SEED = 137; break;
                case 37: SEED = 207; break;
                case 38: SEED = 3; break;
                case 39: SEED = 144; break;
                case 40: SEED = 104; break;
                case 41: SEED = 178; break;
                case 42: SEED = 15; break;
                case 43: SEED = 126; break;
                case 44: SEED = 219; break;
                case 45: SEED = 175; break;
                case 46: SEED = 35; break;
                case 47: SEED = 94; break;
                case 48: SEED = 113; break;
                case 49: SEED = 80; break;
                case 50: SEED = 84; break;
                case 51: SEED = 26; break;
                case 52: SEED = 252; break;
                case 53: SEED = 108; break;
                case 54: SEED = 211; break;
                case 55: SEED = 225; break;
                case 56: SEED = 140; break;
                case 57: SEED = 32; break;
                case 58: SEED = 97; break;
                case 59: SEED = 216; break;
                case 60: SEED = 220; break;
                case 61: SEED = 158; break;
                case 62: SEED = 152; break;
                case 63: SEED = 99; break;
                case 64: SEED = 149; break;
                case 65: SEED = 159; break;
                case 66: SEED = 206; break;
                case 67: SEED = 230; break;
                case 68: SEED = 148; break;
                case 69: SEED = 110; break;
                case 70: SEED = 253; break;
                case 71: SEED = 245; break;
                case 72: SEED = 18; break;
                case 73: SEED = 117; break;
                case 74: SEED = 247; break;
                case 75: SEED = 139; break;
                case 76: SEED = 41; break;
                case 77: SEED = 145; break;
                case 78: SEED = 200; break;
                case 79: SEED = 23; break;
                case 80: SEED = 2; break;
                case 81: SEED = 106; break;
                case 82: SEED = 241; break;
                case 83: SEED = 83; break;
                case 84: SEED = 161; break;
                case 85: SEED = 224; break;
                case 86: SEED = 223; break;
                case 87: SEED = 184; break;
                case 88: SEED = 153; break;
                case 89: SEED = 250; break;
                case 90: SEED = 37; break;
                case 91: SEED = 88; break;
                case 92: SEED = 185; break;
                case 93: SEED = 55; break;
                case 94: SEED = 156; break;
                case 95: SEED = 191; break;
                case 96: SEED = 242; break;
                case 97: SEED = 48; break;
                case 98: SEED = 115; break;
                case 99: SEED = 218; break;
                case 100: SEED = 19; break;
                case 101: SEED = 162; break;
                case 102: SEED = 68; break;
                case 103: SEED = 231; break;
                case 104: SEED = 81; break;
                case 105: SEED = 203; break;
                case 106: SEED = 131; break;
                case 107: SEED = 177; break;
                case 108: SEED = 100; break;
                case 109: SEED = 235; break;
                case 110: SEED = 188; break;
                case 111: SEED = 165; break;
                case 112: SEED = 187; break;
                case 113: SEED = 89; break;
                case 114: SEED = 155; break;
                case 115: SEED = 46; break;
                case 116: SEED = 114; break;
                case 117: SEED = 63; break;
                case 118: SEED = 212; break;
                case 119: SEED = 34; break;
                case 120: SEED = 169; break;
                case 121: SEED = 17; break;
                case 122: SEED = 107; break;
                case 123: SEED = 11; break;
                case 124: SEED = 217; break;
                case 125: SEED = 30; break;
                case 126: SEED = 229; break;
                case 127: SEED = 90; break;
                case 128: SEED = 170; break;
                case 129: SEED = 38; break;
                case 130: SEED = 98; break;
                case 131: SEED = 221; break;
                case 132: SEED = 186; break;
                case 133: SEED = 243; break;
                case 134: SEED = 209; break;
                case 135: SEED = 198; break;
                case 136: SEED = 47; break;
                case 137: SEED = 132; break;
                case 138: SEED = 77; break;
                case 139: SEED = 237; break;
                case 140: SEED = 57; break;
                case 141: SEED = 103; break;
                case 142: SEED = 254; break;
                case 143: SEED = 234; break;
                case 144: SEED = 210; break;
                case 145: SEED = 10; break;
                case 146: SEED = 180; break;
                case 147: SEED = 135; break;
                case 148: SEED = 167; break;
                case 149: SEED = 208; break;
                case 150: SEED = 118; break;
                case 151: SEED = 59; break;
                case 152: SEED = 72; break;
                case 153: SEED = 147; break;
                case 154: SEED = 76; break;
                case 155: SEED = 66; break;
                case 156: SEED = 50; break;
                case 157: SEED = 127; break;
                case 158: SEED = 190; break;
                case 159: SEED = 130; break;
                case 160: SEED = 93; break;
                case 161: SEED = 236; break;
                case 162: SEED = 214; break;
                case 163: SEED = 173; break;
                case 164: SEED = 0; break;
                case 165: SEED = 171; break;
                case 166: SEED = 112; break;
                case 167: SEED = 154; break;
                case 168: SEED = 174; break;
                case 169: SEED = 53; break;
                case 170: SEED = 95; break;
                case 171: SEED = 122; break;
                case 172: SEED = 20; break;
                case 173: SEED = 119; break;
                case 174: SEED = 60; break;
                case 175: SEED = 133; break;
                case 176: SEED = 8; break;
                case 177: SEED = 67; break;
                case 178: SEED = 102; break;
                case 179: SEED = 202; break;
                case 180: SEED = 183; break;
                case 181: SEED = 248; break;
                case 182: SEED = 24; break;
                case 183: SEED = 168; break;
                case 184: SEED = 232; break;
                case 185: SEED = 13; break;
                case 186: SEED = 199; break;
                case 187: SEED = 164; break;
                case 188: SEED = 12; break;
                case 189: SEED = 193; break;
                case 190: SEED = 101; break;
                case 191: SEED = 129; break;
                case 192: SEED = 44; break;
                case 193: SEED = 82; break;
                case 194: SEED = 124; break;
                case 195: SEED = 192; break;
                case 196: SEED = 240; break;
                case 197: SEED = 176; break;
                case 198: SEED = 109; break;
                case 199: SEED = 1; break;
                case 200: SEED = 96; break;
                case 201: SEED = 43; break;
                case 202: SEED = 87; break;
                case 203: SEED = 228; break;
                case 204: SEED = 45; break;
                case 205: SEED = 196; break;
                case 206: SEED = 204; break;
                case 207: SEED = 51; break;
                case 208: SEED = 52; break;
                case 209: SEED = 79; break;
                case 210: SEED = 121; break;
                case 211: SEED = 255; break;
                case 212: SEED = 71; break;
                case 213: SEED = 4; break;
                case 214: SEED = 7; break;
                case 215: SEED = 92; break;
                case 216: SEED = 238; break;
                case 217: SEED = 141; break;
                case 218: SEED = 5; break;
                case 219: SEED = 150; break;
                case 220: SEED = 73; break;
                case 221: SEED = 189; break;
                case 222: SEED = 239; break;
                case 223: SEED = 58; break;
                case 224: SEED = 116; break;
                case 225: SEED = 85; break;
                case 226: SEED = 172; break;
                case 227: SEED = 134; break;
                case 228: SEED = 166; break;
                case 229: SEED = 163; break;
                case 230: SEED = 215; break;
                case 231: SEED = 54; break;
                case 232: SEED = 9; break;
                case 233: SEED = 65; break;
                case 234: SEED = 27; break;
                case 235: SEED = 142; break;
                case 236: SEED = 36; break;
                case 237: SEED = 25; break;
                case 238: SEED = 143; break;
                case 239: SEED = 227; break;
                case 240: SEED = 226; break;
                case 241: SEED = 21; break;
                case 242: SEED = 194; break;
                case 243: SEED = 105; break;
                case 244: SEED = 201; break;
                case 245: SEED = 64; break;
                case 246: SEED = 40; break;
                case 247: SEED = 28; break;
                case 248: SEED = 49; break;
                case 249: SEED = 33; break;
                case 250: SEED = 246; break;
                case 251: SEED = 78; break;
                case 252: SEED = 120; break;
                case 253: SEED = 151; break;
                case 254: SEED = 69; break;
                default: SEED = 197; break;
            }
            int mixed = term ^ charCode;
            int key1 = (mixed & 0xFF) - SEED;
            // Wrap negative keys back into the byte range
            if (key1 < 0) {
                key1 += 256;
            }
            int key2 = ((mixed & 0xFFFF) >>> 8) - SEED;
            if (key2 < 0) {
                key2 += 256;
            }
            // Decode everything
            for (int i = 0; i < chars.length; i++) {
                if ((i % 2) == 0) {
                    chars[i] = (char)(chars[i] ^ key1);
                    key1 = (((key1 >>> 3) | (key1 << 5)) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char)(chars[i] ^ key2);
                    key2 = (((key2 >>> 3) | (key2 << 5)) ^ chars[i]) & 0xFF;
                }
            }
            // Create the decoded string and store it in the decoded cache for later use
            decodedCache[charsDecodeKey] = new String(chars).intern();
        }
        return decodedCache[charsDecodeKey];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
