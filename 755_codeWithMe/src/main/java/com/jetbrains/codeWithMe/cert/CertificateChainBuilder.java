/*
 * Checks that an encoded X.509 certificate chains up to a set of trusted certificates held by the
 * instance, that its validity window fits the chosen policy, and that no CRL held by the instance
 * revokes it, then returns the certificate with its built path as a ChainResult. One
 * CertificateFactory parses the CRLs, the target, the trusted certificates and any supplied
 * intermediates. The trusted certificates become PKIX trust anchors, and a selector pins the
 * target. The collected certificates go into a collection cert store, and BouncyCastle PKIX
 * builder and validator SPIs build and then validate the path. An optional common-name test over
 * the CA certificates in the path and a manual CRL scan run last. Every step invokes its library
 * methods through reflected Method objects, and every failure leaves as a ChainException.
 */
package com.jetbrains.codeWithMe.cert;

import com.intellij.ide.r.d.h3;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

/**
 * Reads its trust material reflectively from fields of this instance: trusted certificate
 * encodings, a CRL byte array and a boolean that switches the name test. It also reads the
 * provider from a static field, so buildChain's callers only supply the certificate, optional
 * intermediates and the validity policy.
 */
public class CertificateChainBuilder {
    private static final String NAME;
    private static final String LABEL;
    private static final String KEY;
    private static final String TEXT;
    public static final String ID;
    private final byte[] data;

    /**
     * Parses the given certificate, builds its path to the trusted certificates with the given
     * chain certificates, validates that path and checks the chain against the known CRLs.
     */
    @NotNull
    public final ChainResult buildChain(byte[] certificateBytes, Collection<byte[]> chainBytes, boolean checkValidity)
            throws ChainException {
        // Passed as the second argument of every h3.c and h3.d call below and, cast to int, as the
        // last argument of every decode call, so every reflected member and message in this method
        // depends on this exact value.
        long seed = 19006647734353L;
        // At many branches below, whether strings is null selects one of two routes; the comments
        // in this method follow the non-null route, on which every check runs, while a null array
        // ends several loops after their first pass.
        HideableString[] strings = ChainResult.hideableStrings();
        try {
            // getInstance is invoked with a null receiver, so it must be static, and its result is
            // cast to CertificateFactory; this single factory then parses the CRLs and every
            // certificate in the call.
            Object[] factoryArgs = h3.a(decode(-1417522050 - -(char) -14075, 1417522050 - (char) -4396, (int) seed));
            Method getInstance = h3.d(-7837752989327604449L, seed);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getInstance.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that the real failure reaches the catch blocks
                // at the end: a ChainException thrown by the invoked method keeps its type, and
                // anything else gets the generic prefix. The same pattern follows every invoke in
                // this method.
                throw e.getTargetException();
            }
            // Reads a byte array from a field of this instance and parses every CRL it holds in
            // one call; crls is not consulted until the very end, after the path has been built
            // and validated and the name test has passed.
            Object[] crlArgs = h3.a(new ByteArrayInputStream((byte[]) h3.c(-7641385619853775558L, seed).get(this)));
            Method generateCrls = h3.d(-7837712611433838730L, seed);
            Collection crls;
            try {
                crls = (Collection) generateCrls.invoke(factory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Parses the target certificate; if the result is not X.509, the cast on the next line
            // throws ClassCastException, which the final catch turns into a ChainException with
            // the generic prefix.
            Object[] certificateArgs = h3.a(new ByteArrayInputStream(certificateBytes));
            Method generateCertificate = h3.d(-7837086299819686311L, seed);
            Object generated;
            try {
                generated = generateCertificate.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate certificate = (X509Certificate) generated;
            // A HashSet, so two copies of the same certificate collapse into one anchor, because
            // Certificate equality compares the encoded forms.
            Set<X509Certificate> trustedCertificates = new HashSet<>();
            // Parses each encoding in the trusted collection field with the same factory. With
            // non-null strings every entry is added; with null strings the loop copies the
            // HideableString flag back through setFlag and stops after the first entry.
            for (byte[] trustedBytes : (Collection<byte[]>) h3.c(-7641277740570690695L, seed).get(this)) {
                Object[] trustedArgs = h3.a(new ByteArrayInputStream(trustedBytes));
                Method generateTrusted = h3.d(-7837086299819686311L, seed);
                Object trusted;
                try {
                    trusted = generateTrusted.invoke(factory, trustedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                trustedCertificates.add((X509Certificate) trusted);
                if (strings != null) {
                    continue;
                }
                boolean flag;
                try {
                    if (false) {
                        throw (ChainException) null;
                    }
                    flag = HideableString.getFlag();
                } catch (ChainException caught) {
                    throw handleException(caught);
                }
                HideableString.setFlag(flag);
                break;
            }
            // Giving the selector the parsed certificate itself means the builder may only end a
            // path at exactly this certificate, not at another one that merely shares its subject
            // or key.
            X509CertSelector selector = new X509CertSelector();
            Object[] selectorArgs = h3.a(certificate);
            Method setCertificate = h3.d(-7836987048987002481L, seed);
            try {
                setCertificate.invoke(selector, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each trusted certificate becomes a trust anchor without name constraints, which is
            // what the null argument means. An empty trusted set makes this constructor throw
            // InvalidAlgorithmParameterException, and the final catch wraps it.
            PKIXBuilderParameters parameters = new PKIXBuilderParameters(trustedCertificates.stream()
                    .map(trustedCertificate -> new TrustAnchor(trustedCertificate, null)).collect(Collectors.toSet()),
                    selector);
            // Reused: once the validity block finishes, this no longer holds a date result but
            // whether chainBytes is empty, and the chain collection step reads it in that sense.
            boolean before;
            // The nested labelled blocks encode the validity policy. Leaving dateSet or
            // validityDone skips the remaining date checks and lands on the chainBytes test, while
            // leaving checkNow runs the explicit check against the current clock.
            validity: {
                validityDone: {
                    checkNow: {
                        dateSet: {
                            ChainException failure;
                            try {
                                // Revocation checking inside the PKIX engine is switched off
                                // because revocation is tested by hand against crls after
                                // validation. Left on, the engine would need revocation data of
                                // its own for each certificate in the path.
                                Object[] revocationArgs = h3.a(false);
                                Method setRevocationEnabled = h3.d(-7836964886943028670L, seed);
                                try {
                                    setRevocationEnabled.invoke(parameters, revocationArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (strings == null) {
                                    break dateSet;
                                }
                                try {
                                    // With checkValidity false, the PKIX date is pinned to the
                                    // target's notBefore, so the whole path is judged as of that
                                    // instant and a target that has since expired can still pass.
                                    // No clock check follows on this route.
                                    if (!checkValidity) {
                                        Object[] notBeforeArgs = h3.d();
                                        Method getNotBefore = h3.d(-7836835171818826439L, seed);
                                        Object notBefore;
                                        try {
                                            notBefore = getNotBefore.invoke(certificate, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] dateArgs = h3.a(notBefore);
                                        Method setDate = h3.d(-7837361215513976422L, seed);
                                        try {
                                            setDate.invoke(parameters, dateArgs);
                                            // Pinning the date ends the policy step; the following
                                            // strings test then jumps straight past all of the
                                            // clock comparisons.
                                            break dateSet;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // With checkValidity true, the PKIX date stays unset, so the
                                    // engine uses the current time, and control moves on to the
                                    // explicit notBefore and notAfter tests against now.
                                    break checkNow;
                                } catch (ChainException caught) {
                                    failure = caught;
                                }
                            } catch (ChainException caught) {
                                try {
                                    throw handleException(caught);
                                } catch (ChainException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            // Any ChainException raised while the revocation flag or the date is
                            // being set ends here; it goes through handleException and whatever
                            // that returns is thrown.
                            throw handleException(failure);
                        }
                        if (strings != null) {
                            break validityDone;
                        }
                    }
                    // Taken once, so the lower-bound and upper-bound tests compare against the
                    // same instant even if the calls in between take time.
                    Date now = new Date();
                    Date compared;
                    compareDate: {
                        notBeforeOk: {
                            ChainException failure;
                            failOuter: {
                                ChainException outerFailure;
                                failInner: {
                                    ChainException innerFailure;
                                    try {
                                        Object[] notBeforeArgs = h3.d();
                                        Method getNotBefore = h3.d(-7836835171818826439L, seed);
                                        try {
                                            // This first read of notBefore only decides whether
                                            // the lower-bound test runs; a null value skips
                                            // straight to reading notAfter.
                                            compared = (Date) getNotBefore.invoke(certificate, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (strings == null) {
                                            break compareDate;
                                        }
                                        try {
                                            if (compared != null) {
                                                try {
                                                    // From here compared holds the current time, and
                                                    // notBefore is read again for the actual comparison.
                                                    compared = now;
                                                    if (strings != null) {
                                                        try {
                                                            Object[] startArgs = h3.d();
                                                            Method getStart = h3.d(-7836835171818826439L, seed);
                                                            Date notBefore;
                                                            try {
                                                                notBefore = (Date) getStart.invoke(certificate, startArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // Rejects a certificate that is not yet valid. With
                                                            // notBefore = 1000 ms and now = 999 the call fails;
                                                            // now = 1000 passes because before() is strict.
                                                            if (compared.before(notBefore)) {
                                                                throw new ChainException(decode(-1417522050 - -(char) -14076,
                                                                        1417522050 - (char) -13741, (int) seed));
                                                            }
                                                            // The lower bound holds, so the flow continues to
                                                            // read notAfter below.
                                                            break notBeforeOk;
                                                        } catch (ChainException caught) {
                                                            failure = caught;
                                                            break failOuter;
                                                        }
                                                    }
                                                    break compareDate;
                                                } catch (ChainException caught) {
                                                    outerFailure = caught;
                                                    break failInner;
                                                }
                                            }
                                            break notBeforeOk;
                                        } catch (ChainException caught) {
                                            innerFailure = caught;
                                        }
                                    } catch (ChainException caught) {
                                        try {
                                            throw handleException(caught);
                                        } catch (ChainException rethrown) {
                                            innerFailure = rethrown;
                                        }
                                    }
                                    try {
                                        // Failures raised while notBefore was read or compared are
                                        // passed through handleException several times before the
                                        // final throw; each stage rethrows what handleException
                                        // returns.
                                        throw handleException(innerFailure);
                                    } catch (ChainException rethrown) {
                                        outerFailure = rethrown;
                                    }
                                }
                                try {
                                    throw handleException(outerFailure);
                                } catch (ChainException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw handleException(failure);
                        }
                        // Loaded into compared only so the null test below can skip the
                        // upper-bound check when the certificate reports no notAfter; the
                        // comparison itself re-reads the value.
                        Object[] notAfterArgs = h3.d();
                        Method getNotAfter = h3.d(-7798800904674532111L, seed);
                        try {
                            compared = (Date) getNotAfter.invoke(certificate, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (ChainException) null;
                        }
                        if (strings != null) {
                            // A null notAfter ends the date checks without rejecting the
                            // certificate.
                            if (compared == null) {
                                break validityDone;
                            }
                            // compared switches back to the current time before the upper-bound
                            // test.
                            compared = now;
                        }
                    } catch (ChainException caught) {
                        throw handleException(caught);
                    }
                    ChainException failure;
                    try {
                        Object[] notAfterArgs = h3.d();
                        Method getNotAfter = h3.d(-7798800904674532111L, seed);
                        Date notAfter;
                        try {
                            notAfter = (Date) getNotAfter.invoke(certificate, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Valid strictly before notAfter: with notAfter = 2000 ms, now = 1999
                        // passes and now = 2000 counts as expired, so together with the lower
                        // bound the accepted window is half-open, from notBefore inclusive to
                        // notAfter exclusive.
                        before = compared.before(notAfter);
                        if (strings == null) {
                            break validity;
                        }
                        try {
                            if (!before) {
                                // Raised when the current time has reached or passed notAfter; it
                                // carries a decoded message and goes through handleException.
                                throw new ChainException(decode(-1417522050 - -(char) -14065, 1417390980 + (char) -2744,
                                        (int) seed));
                            }
                            break validityDone;
                        } catch (ChainException caught) {
                            failure = caught;
                        }
                    } catch (ChainException caught) {
                        try {
                            throw handleException(caught);
                        } catch (ChainException rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw handleException(failure);
                }
                // All date routes meet here, and from this point before means that no intermediate
                // encodings were supplied.
                before = chainBytes.isEmpty();
            }
            Set<Certificate> chainCertificates;
            chainCollected: {
                // With empty chainBytes, the store holds only the target, so the builder must
                // reach a trust anchor directly from it. Collections.singleton is immutable, which
                // is fine because nothing is added on this route.
                if (before) {
                    chainCertificates = Collections.singleton(certificate);
                    if (strings != null) {
                        break chainCollected;
                    }
                }
                // Otherwise the set starts with the target and gains each supplied certificate;
                // being a HashSet, it drops a duplicate of the target or of another intermediate.
                chainCertificates = new HashSet<>();
                chainCertificates.add(certificate);
                // Each element of chainBytes is parsed with the shared factory; a malformed entry
                // throws and aborts the whole call through the final catch instead of being
                // skipped.
                for (byte[] intermediateBytes : chainBytes) {
                    Object[] intermediateArgs = h3.a(new ByteArrayInputStream(intermediateBytes));
                    Method generateIntermediate = h3.d(-7837086299819686311L, seed);
                    Certificate intermediate;
                    try {
                        intermediate = (Certificate) generateIntermediate.invoke(factory, intermediateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    added: {
                        ChainException failure;
                        try {
                            if (false) {
                                throw (ChainException) null;
                            }
                            // An intermediate equal to a trusted certificate is left out of the
                            // store, since the builder already has it as an anchor. This also
                            // keeps it out of the revocation loop at the end, which walks
                            // chainCertificates.
                            boolean alreadyTrusted = trustedCertificates.contains(intermediate);
                            if (strings == null || alreadyTrusted) {
                                break added;
                            }
                        } catch (ChainException caught) {
                            try {
                                throw handleException(caught);
                            } catch (ChainException rethrown) {
                                failure = rethrown;
                                throw handleException(failure);
                            }
                        }
                        try {
                            if (false) {
                                throw (ChainException) null;
                            }
                            // Every other intermediate is added; the builder may use it or ignore
                            // it while searching for a path.
                            chainCertificates.add(intermediate);
                            break added;
                        } catch (ChainException caught) {
                            failure = caught;
                        }
                        throw handleException(failure);
                    }
                    if (strings == null) {
                        break;
                    }
                }
            }
            // Turns the collected certificates into a collection cert store, the builder's only
            // source of the target and the intermediates; the parameters already hold the anchors
            // and the selector.
            CollectionCertStoreParameters storeParameters = new CollectionCertStoreParameters(chainCertificates);
            CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(storeParameters);
            // The BouncyCastle collection store SPI is wrapped in a CertStoreService together with
            // a provider read from a static field (hence get with null) and a decoded type string,
            // and that wrapper is what gets added to parameters.
            Object[] storeArgs = h3.a(new CertStoreService(this, storeSpi,
                    (BouncyCastleProvider) h3.c(-7641204397967266081L, seed).get(null),
                    decode(-1417522050 - -(char) -14066, -1417522050 - -(char) -3730, (int) seed), storeParameters));
            Method addCertStore = h3.d(-7837266247140450540L, seed);
            try {
                addCertStore.invoke(parameters, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The builder and the validator are BouncyCastle PKIX SPIs built directly and wrapped
            // like the store; build is later invoked on builderService and validate on
            // validatorService.
            PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
            CertPathBuilderService builderService = new CertPathBuilderService(this, builderSpi,
                    (BouncyCastleProvider) h3.c(-7641204397967266081L, seed).get(null),
                    decode(-1417522050 - -(char) -14063, 1417522050 - (char) -11474, (int) seed));
            PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
            CertPathValidatorService validatorService = new CertPathValidatorService(this, validatorSpi,
                    (BouncyCastleProvider) h3.c(-7641204397967266081L, seed).get(null),
                    decode(-1417522050 - -(char) -14064, 1417522050 - (char) -16471, (int) seed));
            Object[] buildArgs = h3.a(parameters);
            Method build = h3.d(-7837182583679912260L, seed);
            Object buildResult;
            try {
                // Searches for a path from the selected target to one of the anchors using only
                // the stored certificates. When no path exists, the builder throws its own
                // exception, which the final catch wraps with the generic prefix.
                buildResult = build.invoke(builderService, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pathArgs = h3.d();
            Method getCertPath = h3.d(-7837147406691876920L, seed);
            CertPath path;
            try {
                path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ChainException failure;
            failed: {
                notVerified: {
                    try {
                        // A missing path and a null validation result both lead to notVerified,
                        // which raises a ChainException with a decoded message through
                        // handleException.
                        if (path == null) {
                            break notVerified;
                        }
                        try {
                            // Validates the built path with the same parameters object, so the
                            // anchors, the pinned or current date and the disabled revocation
                            // apply again here.
                            Object[] validateArgs = h3.a(path, parameters);
                            Method validate = h3.d(-7836519841838287048L, seed);
                            CertPathValidatorResult result;
                            try {
                                result = (CertPathValidatorResult) validate.invoke(validatorService, validateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (result == null) {
                                break notVerified;
                            }
                        } catch (ChainException caught) {
                            // A ChainException from validation skips the name and revocation tests
                            // and is thrown from the end of the failed block.
                            failure = caught;
                            break failed;
                        }
                    } catch (ChainException caught) {
                        try {
                            throw handleException(caught);
                        } catch (ChainException rethrown) {
                            failure = rethrown;
                            break failed;
                        }
                    }
                    // Looks through the common names of the CA certificates in the path
                    subjectsChecked: {
                        boolean enabled;
                        try {
                            if (false) {
                                throw (ChainException) null;
                            }
                            // The boolean field read from this switches the name test on; when it
                            // is false the block is skipped and the chain goes straight to the CRL
                            // scan.
                            enabled = h3.c(-7640598382428247323L, seed).getBoolean(this);
                            if (strings != null) {
                                if (!enabled) {
                                    break subjectsChecked;
                                }
                                // Once the test is on, matchFound starts false and only an exact
                                // match ever sets it to true, so one matching value anywhere in
                                // the path is enough.
                                enabled = false;
                            }
                        } catch (ChainException caught) {
                            throw handleException(caught);
                        }
                        boolean matchFound = enabled;
                        Object[] certificatesArgs = h3.d();
                        Method getCertificates = h3.d(-7836447406857808198L, seed);
                        List pathCertificates;
                        try {
                            // Only the certificates of the built path are examined, so a supplied
                            // certificate the builder did not use plays no part in this test.
                            pathCertificates = (List) getCertificates.invoke(path, certificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Two nested loops walk the path. Each pass of current handles one
                        // certificate and breaks back to certificates, which re-reads hasNext from
                        // the iterator; once the iterator is empty, accepted takes matchFound and
                        // false rejects the chain.
                        Iterator certificateIterator = pathCertificates.iterator();
                        certificates: while (true) {
                            int hasNext = certificateIterator.hasNext() ? 1 : 0;
                            current: while (true) {
                                boolean accepted;
                                done: {
                                    if (hasNext != 0) {
                                        Certificate pathCertificate = (Certificate) certificateIterator.next();
                                        skipped: {
                                            Certificate candidate;
                                            castable: {
                                                isX509: {
                                                    ChainException castFailure;
                                                    try {
                                                        if (false) {
                                                            throw (ChainException) null;
                                                        }
                                                        candidate = pathCertificate;
                                                        if (strings == null) {
                                                            break castable;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (ChainException) null;
                                                            }
                                                            // A path certificate that is not X.509 is skipped
                                                            // without failing and does not affect matchFound.
                                                            accepted = candidate instanceof X509Certificate;
                                                            if (strings != null) {
                                                                if (accepted) {
                                                                    break isX509;
                                                                }
                                                                break skipped;
                                                            }
                                                            break done;
                                                        } catch (ChainException caught) {
                                                            castFailure = caught;
                                                        }
                                                    } catch (ChainException caught) {
                                                        try {
                                                            throw handleException(caught);
                                                        } catch (ChainException rethrown) {
                                                            castFailure = rethrown;
                                                        }
                                                    }
                                                    throw handleException(castFailure);
                                                }
                                                candidate = pathCertificate;
                                            }
                                            X509Certificate x509Certificate = (X509Certificate) candidate;
                                            Object[] keyUsageArgs = h3.d();
                                            Method getKeyUsage = h3.d(-7798629266522655481L, seed);
                                            boolean[] keyUsage;
                                            try {
                                                keyUsage = (boolean[]) getKeyUsage.invoke(x509Certificate, keyUsageArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int keyCertSign;
                                            keyUsageRead: {
                                                noKeyUsage: {
                                                    boolean[] usage;
                                                    try {
                                                        if (false) {
                                                            throw (ChainException) null;
                                                        }
                                                        // A missing key usage extension, a null array,
                                                        // counts as not allowed to sign certificates, so
                                                        // such a certificate is skipped.
                                                        usage = keyUsage;
                                                        if (strings != null) {
                                                            if (usage == null) {
                                                                break noKeyUsage;
                                                            }
                                                            usage = keyUsage;
                                                        }
                                                    } catch (ChainException caught) {
                                                        throw handleException(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ChainException) null;
                                                        }
                                                        // Index 5 of the key usage array is the keyCertSign
                                                        // bit of the X.509 KeyUsage extension. For example,
                                                        // an array with only index 5 true is examined
                                                        // further, while one with only index 0 true is
                                                        // skipped.
                                                        keyCertSign = usage[5] ? 1 : 0;
                                                        if (strings == null) {
                                                            break keyUsageRead;
                                                        }
                                                        if (keyCertSign != 0) {
                                                            keyCertSign = 1;
                                                            break keyUsageRead;
                                                        }
                                                    } catch (ChainException caught) {
                                                        throw handleException(caught);
                                                    }
                                                }
                                                keyCertSign = 0;
                                            }
                                            Object[] constraintsArgs = h3.d();
                                            Method getBasicConstraints = h3.d(-7798553675989944979L, seed);
                                            int pathLength;
                                            try {
                                                // Unboxed straight to int; the value is compared
                                                // against zero below, and a negative result leaves
                                                // the certificate unexamined.
                                                pathLength = (Integer) getBasicConstraints.invoke(x509Certificate,
                                                        constraintsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int constraint;
                                            try {
                                                if (false) {
                                                    throw (ChainException) null;
                                                }
                                                // constraint carries the keyCertSign result first
                                                // and then the path-length value, so a certificate
                                                // needs both keyCertSign and a value of at least
                                                // zero. For example, -1 is skipped and 0 is
                                                // examined.
                                                constraint = keyCertSign;
                                                if (strings != null) {
                                                    if (constraint == 0) {
                                                        break skipped;
                                                    }
                                                    constraint = pathLength;
                                                }
                                            } catch (ChainException caught) {
                                                throw handleException(caught);
                                            }
                                            if (constraint >= 0) {
                                                Object[] principalArgs = h3.d();
                                                Method getPrincipal = h3.d(-7799083048568923998L, seed);
                                                X500Principal principal;
                                                try {
                                                    principal = (X500Principal) getPrincipal.invoke(x509Certificate,
                                                            principalArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // The principal's DER encoding goes through two
                                                // static calls into a BouncyCastle X500Name, so the
                                                // attribute lookup below can use the BCStyle.CN
                                                // identifier.
                                                Object[] encodedArgs = h3.a(principal.getEncoded());
                                                Method toSequence = h3.d(-7799001832773866553L, seed);
                                                Object sequence;
                                                try {
                                                    sequence = toSequence.invoke(null, encodedArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] nameArgs = h3.a(sequence);
                                                Method toName = h3.d(-7798932514696314969L, seed);
                                                X500Name name;
                                                try {
                                                    name = (X500Name) toName.invoke(null, nameArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // Only RDNs that carry the common-name attribute
                                                // come back; a name without CN gives an empty array
                                                // and no match.
                                                Object[] rdnArgs = h3.a(BCStyle.CN);
                                                Method getRdns = h3.d(-7798861818974671869L, seed);
                                                RDN[] rdns;
                                                try {
                                                    rdns = (RDN[]) getRdns.invoke(name, rdnArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                int rdnCount = rdns.length;
                                                int rdnIndex = 0;
                                                // rdnIndex drives this walk. scan is reset to
                                                // rdnIndex at the top of each pass and later reused
                                                // inside as the string-type flag, so the while
                                                // condition only matters on entry.
                                                rdnLoop: while (true) {
                                                    int scan = rdnIndex;
                                                    rdnScan: while (scan < rdnCount) {
                                                        RDN rdn = rdns[rdnIndex];
                                                        Object[] valuesArgs = h3.d();
                                                        Method getTypesAndValues = h3.d(-7798242588442609473L, seed);
                                                        AttributeTypeAndValue[] values;
                                                        try {
                                                            values = (AttributeTypeAndValue[]) getTypesAndValues.invoke(rdn,
                                                                    valuesArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        int valueCount = values.length;
                                                        // Clearing hasNext has no lasting effect on the
                                                        // non-null route, because the certificate loop
                                                        // re-reads it from the iterator before handling the
                                                        // next certificate.
                                                        hasNext = 0;
                                                        if (strings == null) {
                                                            continue current;
                                                        }
                                                        int valueIndex = hasNext;
                                                        // Each attribute value in the RDN is checked, so a
                                                        // multi-valued RDN can match through any one of its
                                                        // values.
                                                        while (valueIndex < valueCount) {
                                                            AttributeTypeAndValue value = values[valueIndex];
                                                            Object[] valueArgs = h3.d();
                                                            Method getValue = h3.d(-7798164821762747407L, seed);
                                                            ASN1Encodable encodable;
                                                            try {
                                                                encodable = (ASN1Encodable) getValue.invoke(value, valueArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            valueDone: {
                                                                try {
                                                                    if (false) {
                                                                        throw (ChainException) null;
                                                                    }
                                                                    if (strings == null) {
                                                                        break valueDone;
                                                                    }
                                                                    // Only values of an ASN.1 string type are compared;
                                                                    // any other value leaves matchFound unchanged.
                                                                    scan = encodable instanceof ASN1String ? 1 : 0;
                                                                    if (strings == null) {
                                                                        continue rdnScan;
                                                                    }
                                                                } catch (ChainException caught) {
                                                                    throw handleException(caught);
                                                                }
                                                                noMatch: {
                                                                    boolean equals;
                                                                    matched: {
                                                                        equal: {
                                                                            ChainException matchFailure;
                                                                            try {
                                                                                if (scan == 0) {
                                                                                    break noMatch;
                                                                                }
                                                                                try {
                                                                                    // The expected name comes from decode, and the
                                                                                    // comparison uses String.equals, so the match is
                                                                                    // exact and case-sensitive.
                                                                                    String expected = decode(-1417522050 - -(char) -14070,
                                                                                            1417390980 + (char) -5855, (int) seed);
                                                                                    ASN1String string = (ASN1String) encodable;
                                                                                    Object[] stringArgs = h3.d();
                                                                                    Method getString = h3.d(-7798076292070000332L, seed);
                                                                                    String actual;
                                                                                    try {
                                                                                        actual = (String) getString.invoke(string, stringArgs);
                                                                                    } catch (InvocationTargetException e) {
                                                                                        throw e.getTargetException();
                                                                                    }
                                                                                    equals = expected.equals(actual);
                                                                                    if (strings != null) {
                                                                                        if (equals) {
                                                                                            break equal;
                                                                                        }
                                                                                        break noMatch;
                                                                                    }
                                                                                    break matched;
                                                                                } catch (ChainException caught) {
                                                                                    matchFailure = caught;
                                                                                }
                                                                            } catch (ChainException caught) {
                                                                                try {
                                                                                    throw handleException(caught);
                                                                                } catch (ChainException rethrown) {
                                                                                    matchFailure = rethrown;
                                                                                }
                                                                            }
                                                                            throw handleException(matchFailure);
                                                                        }
                                                                        equals = true;
                                                                    }
                                                                    // Only reached on a match; a value that does not
                                                                    // match jumps past this assignment, so once true,
                                                                    // matchFound never returns to false.
                                                                    matchFound = equals;
                                                                }
                                                                valueIndex++;
                                                            }
                                                            if (strings == null) {
                                                                break;
                                                            }
                                                        }
                                                        // Moves to the next RDN; continue rdnLoop resets
                                                        // scan from rdnIndex.
                                                        rdnIndex++;
                                                        if (strings == null) {
                                                            break;
                                                        }
                                                        continue rdnLoop;
                                                    }
                                                    // Every RDN has been handled, which ends the name
                                                    // walk for this certificate.
                                                    break;
                                                }
                                            }
                                        }
                                        // Breaks out of current only, so control returns to
                                        // certificates and the iterator is asked for the next path
                                        // certificate.
                                        if (strings != null) {
                                            break;
                                        }
                                    }
                                    // Reached once no path certificate remains; the verdict is
                                    // whatever the name walk left in matchFound.
                                    accepted = matchFound;
                                }
                                try {
                                    if (!accepted) {
                                        // Rejects the chain when no CA certificate in the path
                                        // with keyCertSign and a path length of at least zero has
                                        // a CN equal to the expected string, for example a path
                                        // whose CA certificates all lack keyCertSign.
                                        throw new ChainException(decode(-1417522050 - -(char) -14067,
                                                -1417390980 + -(char) -9644, (int) seed));
                                    }
                                    // Accepted: the flow leaves the name test and falls through to
                                    // the revocation scan.
                                    break certificates;
                                } catch (ChainException caught) {
                                    throw handleException(caught);
                                }
                            }
                        }
                    }
                    // Rejects the chain if any of its certificates is revoked by one of the CRLs
                    Iterator crlIterator = crls.iterator();
                    // Tests every CRL against every certificate in chainCertificates, which holds
                    // the target and the stored intermediates but not the anchors; the first
                    // revoked hit throws.
                    crlLoop: while (true) {
                        boolean hasNext = crlIterator.hasNext();
                        crlScan: while (hasNext) {
                            CRL crl = (CRL) crlIterator.next();
                            for (Certificate chainCertificate : chainCertificates) {
                                Object[] revokedArgs = h3.a(chainCertificate);
                                Method isRevoked = h3.d(-7836382799623176307L, seed);
                                try {
                                    // hasNext is reused as the revoked flag. It can only be false
                                    // after the inner loop completes, and continue crlLoop reloads
                                    // it from the iterator.
                                    hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (strings == null) {
                                    continue crlScan;
                                }
                                try {
                                    if (hasNext) {
                                        throw new ChainException(decode(-1417522050 - -(char) -14068,
                                                1417522050 - (char) -16184, (int) seed));
                                    }
                                } catch (ChainException caught) {
                                    throw handleException(caught);
                                }
                                if (strings == null) {
                                    break;
                                }
                            }
                            if (strings != null) {
                                continue crlLoop;
                            }
                            break;
                        }
                        // Reached when no CRL remains, which includes an empty CRL collection,
                        // where no revocation test runs; it returns the parsed target with the
                        // validated path.
                        return new ChainResult(certificate, path);
                    }
                }
                try {
                    // Raised for a missing path or a null validation result; it is held in failure
                    // and thrown after handleException.
                    throw new ChainException(decode(-1417522050 - -(char) -14069, -1417522050 - -(char) -14531,
                            (int) seed));
                } catch (ChainException caught) {
                    failure = caught;
                }
            }
            throw handleException(failure);
        } catch (ChainException e) {
            // A ChainException raised by the checks above passes on untouched, so its message gets
            // no prefix.
            throw e;
        } catch (Throwable e) {
            // Any other failure, such as a parse error, a class cast, a builder or validator
            // exception or a reflection error, is wrapped with a decoded prefix followed by the
            // cause's message, which reads null when the cause has none. The cause is kept for its
            // stack trace.
            String message = e.getMessage();
            throw new ChainException(decode(-1417522050 - -(char) -14057, 1417522050 - (char) -12738, (int) seed)
                    + message, e);
        }
    }
}
