/*
 * Checks a certificate given as encoded bytes and either returns it with a validated certificate
 * path or throws a LicenseException. One CertificateFactory parses the target certificate, the
 * trusted certificates, the optional intermediates in caCerts and a set of revocation lists. It
 * then configures PKIXBuilderParameters with trust anchors, a target selector, a date policy and a
 * certificate store. A Bouncy Castle PKIX builder and validator, each wrapped with this object,
 * run on the same parameters. After validation, an optional common-name check and a revocation
 * check run, and any failure ends as a LicenseException.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.p.p.vi;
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
 * Builds and validates certificate paths from a certificate to the trusted certificates held by this class.
 */
public class StringDecoder {
    private static final String label;
    private static final String tag;
    private final Collection<byte[]> parts;
    private final boolean flag;
    private static final String[] encodedStrings;

    /**
     * Parses {@code signature} as a certificate, builds a path from it to a trusted certificate through
     * {@code caCerts}, validates that path and checks every certificate of it against the revocation lists.
     * When {@code strict} is set, the certificate must be valid now; otherwise the path is validated at the
     * certificate's first reported date.
     */
    @NotNull
    public final Cipher buildPath(byte[] signature, Collection<byte[]> caCerts, boolean strict) throws LicenseException {
        // The same key value goes to every reflective lookup below and, cast to int, to every
        // decodeString call. It is only passed along as an argument and is never compared against
        // anything.
        long key = 98761953983243L;
        // marker is tested for null at many branch points in this method. The steps described in
        // the comments below follow the branches taken when marker is non-null.
        String marker = Cipher.flowKey();
        try {
            // The factory lookup takes a single argument, a string produced by decodeString. The
            // reflected method is invoked with a null receiver, so it must be static. Its result
            // is cast to CertificateFactory, and that one factory parses every certificate and
            // revocation list in this method.
            Object[] factoryArgs = vi.a(decodeString(818925360 + (char) -12913, 818925360 + (char) -14618, (int) key));
            Method factoryMethod = vi.d(4062470941404706035L, key);
            CertificateFactory certificateFactory;
            try {
                certificateFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException invocationException) {
                // A reflective call wraps whatever its target throws in InvocationTargetException.
                // Rethrowing the target lets a LicenseException pass straight through the outer
                // handler, and it lets any other failure supply its own message to the wrapped
                // error. Every reflected invoke in this method follows the same pattern.
                throw invocationException.getTargetException();
            }
            // The revocation lists come from a byte array read reflectively from a field of this
            // object, and the factory parses them into a collection. That collection is used only
            // by the final revocation loop, so it is parsed here but not consulted until the path
            // has been built and validated.
            Object[] crlArgs = vi.a(new ByteArrayInputStream((byte[]) vi.c(4516578557559578328L, key).get(this)));
            Method crlMethod = vi.d(4062402535719323857L, key);
            Collection<?> crls;
            try {
                crls = (Collection<?>) crlMethod.invoke(certificateFactory, crlArgs);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getTargetException();
            }
            // The certificate under test is parsed from signature and cast to X509Certificate.
            // Input that parses to a non-X.509 certificate fails the cast with a
            // ClassCastException, which the Throwable handler at the end turns into a
            // LicenseException.
            Object[] certificateArgs = vi.a(new ByteArrayInputStream(signature));
            Method certificateMethod = vi.d(4064340541811679265L, key);
            Object parsedCertificate;
            try {
                parsedCertificate = certificateMethod.invoke(certificateFactory, certificateArgs);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getTargetException();
            }
            X509Certificate x509CertStr = (X509Certificate) parsedCertificate;
            // Trusted certificates are parsed from a collection of encodings read reflectively
            // from a field of this object. Because this is a HashSet and Certificate equality
            // compares encodings, duplicate encodings collapse into one entry. The set later keeps
            // trusted certificates out of the certificate store.
            Set<X509Certificate> resultCaCerts = new HashSet<>();

            for (byte[] encoded : (Collection<byte[]>) vi.c(4516797126936782073L, key).get(this)) {
                Object[] trustedArgs = vi.a(new ByteArrayInputStream(encoded));
                Method trustedMethod = vi.d(4064340541811679265L, key);
                Object trusted;
                try {
                    trusted = trustedMethod.invoke(certificateFactory, trustedArgs);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getTargetException();
                }
                resultCaCerts.add((X509Certificate) trusted);
                if (marker == null) {
                    HideableString.fill(new HideableString[1]);
                    break;
                }
            }

            // The target selector is configured with the parsed certificate through a reflected
            // call, and only then is it handed to the builder parameters.
            X509CertSelector target = new X509CertSelector();
            Object[] selectorArgs = vi.a(x509CertStr);
            Method selectorMethod = vi.d(4064221268332277188L, key);
            try {
                selectorMethod.invoke(target, selectorArgs);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getTargetException();
            }
            // Each trusted certificate becomes a TrustAnchor whose second argument, the name
            // constraints, is null. An empty trusted set makes this constructor throw
            // InvalidAlgorithmParameterException, which the Throwable handler turns into a
            // LicenseException.
            PKIXBuilderParameters params = new PKIXBuilderParameters(resultCaCerts.stream()
                    .map(trustedCertificate -> new TrustAnchor(trustedCertificate, null)).collect(Collectors.toSet()), target);

            boolean before;
            emptinessKnown:
            {
                datesChecked:
                {
                    checkDates:
                    {
                        dateSet:
                        {
                            LicenseException failure;
                            try {
                                // Before either date branch runs, params receives a single boolean
                                // false through a reflected call, so this setting applies in both
                                // strict and non-strict mode.
                                Object[] revocationArgs = vi.a(false);
                                Method revocationMethod = vi.d(4064436787157125615L, key);
                                try {
                                    revocationMethod.invoke(params, revocationArgs);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getTargetException();
                                }
                                if (marker == null) {
                                    break dateSet;
                                }
                                try {
                                    // In non-strict mode, the certificate's date from a reflected
                                    // getter is handed to params, so the later build and
                                    // validation use that date instead of the clock. No comparison
                                    // with the current time is made in this branch, and control
                                    // skips to the emptiness test of caCerts.
                                    if (!strict) {
                                        Object[] startArgs = vi.d();
                                        Method startMethod = vi.d(4064402402045346308L, key);
                                        Object start;
                                        try {
                                            start = startMethod.invoke(x509CertStr, startArgs);
                                        } catch (InvocationTargetException invocationException) {
                                            throw invocationException.getTargetException();
                                        }
                                        Object[] dateArgs = vi.a(start);
                                        Method dateMethod = vi.d(4064010814985346294L, key);
                                        try {
                                            dateMethod.invoke(params, dateArgs);
                                            break dateSet;
                                        } catch (InvocationTargetException invocationException) {
                                            throw invocationException.getTargetException();
                                        }
                                    }
                                    // Strict mode leaves the dateSet block here without setting a
                                    // date on params and continues at the explicit date checks
                                    // below. The PKIX steps therefore use their default time, the
                                    // current one.
                                    break checkDates;
                                } catch (LicenseException exception) {
                                    failure = exception;
                                }
                            } catch (LicenseException exception) {
                                try {
                                    throw passThrough(exception);
                                } catch (LicenseException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw passThrough(failure);
                        }
                        if (marker != null) {
                            break datesChecked;
                        }
                    }

                    // Strict mode compares the current time with two bounds of the certificate.
                    // The first getter used here is the same one whose value serves as the date in
                    // non-strict mode. If it yields null, the lower-bound test is skipped and
                    // control goes straight to the second bound.
                    Date now = new Date();
                    Date checkDate;
                    dateChosen:
                    {
                        startChecked:
                        {
                            LicenseException failure;
                            startFailure:
                            {
                                LicenseException wrapped;
                                startFailureWrapped:
                                {
                                    LicenseException caught;
                                    try {
                                        Object[] startArgs = vi.d();
                                        Method startMethod = vi.d(4064402402045346308L, key);
                                        try {
                                            checkDate = (Date) startMethod.invoke(x509CertStr, startArgs);
                                        } catch (InvocationTargetException invocationException) {
                                            throw invocationException.getTargetException();
                                        }
                                        if (marker == null) {
                                            break dateChosen;
                                        }
                                        try {
                                            if (checkDate != null) {
                                                try {
                                                    // checkDate is switched to the current time, and the
                                                    // first bound is fetched again for the comparison.
                                                    // If now lies before that bound, the certificate is
                                                    // rejected. For example, with the bound at noon
                                                    // tomorrow and now at noon today, before is true and
                                                    // the LicenseException is thrown.
                                                    checkDate = now;
                                                    if (marker != null) {
                                                        try {
                                                            Object[] boundArgs = vi.d();
                                                            Method boundMethod = vi.d(4064402402045346308L, key);
                                                            Date start;
                                                            try {
                                                                start = (Date) boundMethod.invoke(x509CertStr, boundArgs);
                                                            } catch (InvocationTargetException invocationException) {
                                                                throw invocationException.getTargetException();
                                                            }
                                                            if (checkDate.before(start)) {
                                                                throw new LicenseException(decodeString(818925360 + (char) -12914,
                                                                        -819056430 - -(char) -3226, (int) key));
                                                            }
                                                            break startChecked;
                                                        } catch (LicenseException exception) {
                                                            failure = exception;
                                                            break startFailure;
                                                        }
                                                    }
                                                    break dateChosen;
                                                } catch (LicenseException exception) {
                                                    wrapped = exception;
                                                    break startFailureWrapped;
                                                }
                                            }
                                            break startChecked;
                                        } catch (LicenseException exception) {
                                            caught = exception;
                                        }
                                    } catch (LicenseException exception) {
                                        try {
                                            throw passThrough(exception);
                                        } catch (LicenseException rethrown) {
                                            caught = rethrown;
                                        }
                                    }
                                    try {
                                        throw passThrough(caught);
                                    } catch (LicenseException exception) {
                                        wrapped = exception;
                                    }
                                }
                                try {
                                    throw passThrough(wrapped);
                                } catch (LicenseException exception) {
                                    failure = exception;
                                }
                            }
                            throw passThrough(failure);
                        }
                        // Once the lower bound passes, checkDate briefly holds the value of a
                        // second getter. If that value is null, the null check below leaves the
                        // date checks without testing the upper bound.
                        Object[] endArgs = vi.d();
                        Method endMethod = vi.d(4080100755359105034L, key);
                        try {
                            checkDate = (Date) endMethod.invoke(x509CertStr, endArgs);
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getTargetException();
                        }
                    }

                    if (marker != null) {
                        if (checkDate == null) {
                            break datesChecked;
                        }
                        // checkDate is reset to the current time, so the upper-bound test compares
                        // the clock rather than the bound with itself.
                        checkDate = now;
                    }
                    LicenseException failure;
                    try {
                        Object[] endArgs = vi.d();
                        Method endMethod = vi.d(4080100755359105034L, key);
                        Date end;
                        try {
                            end = (Date) endMethod.invoke(x509CertStr, endArgs);
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getTargetException();
                        }
                        // before is true only when now is strictly earlier than the second bound.
                        // At that exact instant or later, the certificate is rejected. For
                        // example, with the bound at midnight tonight and now at noon, the check
                        // passes. The variable is reused after this block to hold whether caCerts
                        // is empty.
                        before = checkDate.before(end);
                        if (marker == null) {
                            break emptinessKnown;
                        }
                        try {
                            if (!before) {
                                throw new LicenseException(decodeString(818925360 + (char) -12927, 818925360 + (char) -1619, (int) key));
                            }
                            break datesChecked;
                        } catch (LicenseException exception) {
                            failure = exception;
                        }
                    } catch (LicenseException exception) {
                        try {
                            throw passThrough(exception);
                        } catch (LicenseException rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw passThrough(failure);
                }
                // Both date modes arrive here. From this point on, before means that caCerts has
                // no entries, and in that case the store holds only the target certificate.
                before = caCerts.isEmpty();
            }

            Set<Certificate> pathCertificates;
            setBuilt:
            {
                if (before) {
                    pathCertificates = Collections.singleton(x509CertStr);
                    if (marker != null) {
                        break setBuilt;
                    }
                }
                // Otherwise the store holds the target plus each certificate parsed from caCerts
                // that is not already trusted. Every entry is parsed even if it is later left out,
                // so one malformed encoding aborts the whole check. For example, caCerts with one
                // intermediate and one copy of a trusted root gives a store of two entries: the
                // target and the intermediate.
                pathCertificates = new HashSet<>();
                pathCertificates.add(x509CertStr);
                for (byte[] encoded : caCerts) {
                    Object[] intermediateArgs = vi.a(new ByteArrayInputStream(encoded));
                    Method intermediateMethod = vi.d(4064340541811679265L, key);
                    Certificate certificate;
                    try {
                        certificate = (Certificate) intermediateMethod.invoke(certificateFactory, intermediateArgs);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getTargetException();
                    }
                    // trusted certificates are not added to the store again
                    boolean contains = resultCaCerts.contains(certificate);
                    if (marker != null && !contains) {
                        pathCertificates.add(certificate);
                    }
                    if (marker == null) {
                        break;
                    }
                }
            }

            // The same pathCertificates set is walked again by the revocation loop at the end.
            // Every store entry is therefore checked against the lists, including intermediates
            // that the built path does not use.
            CollectionCertStoreParameters parametersReference = new CollectionCertStoreParameters(pathCertificates);
            CertStoreCollectionSpi certStore = new CertStoreCollectionSpi(parametersReference);
            // The Bouncy Castle collection store is wrapped with this object, a provider read from
            // a static field, a decoded name and the store parameters. It is then attached to
            // params through a reflected call, so the builder receives it along with the anchors
            // and the selector.
            Object[] storeArgs = vi.a(new ProviderCertStore(this, certStore, (BouncyCastleProvider) vi.c(4516708520873530166L, key).get(null),
                    decodeString(818925360 + (char) -12928, 819056430 - (char) -2275, (int) key), parametersReference));
            Method storeMethod = vi.d(4063981497966317897L, key);
            try {
                storeMethod.invoke(params, storeArgs);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getTargetException();
            }
            // Builder and validator are the Bouncy Castle PKIX implementations, each wrapped with
            // this object, the same provider and its own decoded name. Both later run on the same
            // params, so dates, anchors and stores match between building and validating.
            PKIXCertPathBuilderSpi builder = new PKIXCertPathBuilderSpi();
            ProviderCertPathBuilder pkixBuilder = new ProviderCertPathBuilder(this, builder, (BouncyCastleProvider) vi.c(4516708520873530166L, key).get(null),
                    decodeString(818925360 + (char) -12925, -819056430 - -(char) -551, (int) key));
            PKIXCertPathValidatorSpi validator = new PKIXCertPathValidatorSpi();
            ProviderCertPathValidator pkixValidator = new ProviderCertPathValidator(this, validator, (BouncyCastleProvider) vi.c(4516708520873530166L, key).get(null),
                    decodeString(818925360 + (char) -12926, 819056430 - (char) -5084, (int) key));
            Object[] buildArgs = vi.a(params);
            Method buildMethod = vi.d(4064211146027945262L, key);
            Object buildResult;
            try {
                // The build runs reflectively with params. If no path reaches a trust anchor, the
                // builder's exception is unwrapped and turned into a LicenseException by the
                // Throwable handler. The resulting path is then read from the build result by
                // another reflected call.
                buildResult = buildMethod.invoke(pkixBuilder, buildArgs);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getTargetException();
            }
            Object[] pathArgs = vi.d();
            Method pathMethod = vi.d(4064091394360465864L, key);
            CertPath certPath;
            try {
                certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getTargetException();
            }

            LicenseException failure;
            failed:
            {
                noPath:
                {
                    try {
                        // A null path or a null validation result both leave through noPath to the
                        // LicenseException thrown at the end of this block. A validation error
                        // instead throws from the reflected call and is wrapped by the outer
                        // handler.
                        if (certPath == null) {
                            break noPath;
                        }
                        try {
                            Object[] validateArgs = vi.a(certPath, params);
                            Method validateMethod = vi.d(4063783153596105032L, key);
                            CertPathValidatorResult result;
                            try {
                                result = (CertPathValidatorResult) validateMethod.invoke(pkixValidator, validateArgs);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getTargetException();
                            }
                            if (result == null) {
                                break noPath;
                            }
                        } catch (LicenseException exception) {
                            failure = exception;
                            break failed;
                        }
                    } catch (LicenseException exception) {
                        try {
                            throw passThrough(exception);
                        } catch (LicenseException rethrown) {
                            failure = rethrown;
                            break failed;
                        }
                    }

                    // when the flag is set, a certificate of the path must carry the expected common name
                    nameChecked:
                    {
                        // The switch is a boolean field of this object, read reflectively. When it
                        // is false, the whole name check is skipped and control moves on to the
                        // revocation loop. When it is true, valid starts as false and only a
                        // matching certificate can make it true.
                        boolean isValid = vi.c(4516349252639781729L, key).getBoolean(this);
                        if (marker != null) {
                            if (!isValid) {
                                break nameChecked;
                            }
                            isValid = false;
                        }
                        boolean valid = isValid;
                        Object[] certificatesArgs = vi.d();
                        Method certificatesMethod = vi.d(4063714613512285183L, key);
                        List<?> certificates;
                        try {
                            certificates = (List<?>) certificatesMethod.invoke(certPath, certificatesArgs);
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getTargetException();
                        }
                        // Each pass of the outer loop takes the next certificate of the validated
                        // path, and entries that are not X.509 are skipped. Once the iterator is
                        // exhausted, found takes the accumulated valid, and a false value throws a
                        // LicenseException.
                        Iterator<?> certificateIterator = certificates.iterator();
                        pathScanned:
                        while (true) {
                            int hasMore = certificateIterator.hasNext() ? 1 : 0;
                            scan:
                            while (true) {
                                boolean found;
                                decided:
                                {
                                    if (hasMore != 0) {
                                        Certificate parameter = (Certificate) certificateIterator.next();
                                        skipped:
                                        {
                                            Certificate candidate;
                                            castReady:
                                            {
                                                x509Confirmed:
                                                {
                                                    candidate = parameter;
                                                    if (marker == null) {
                                                        break castReady;
                                                    }
                                                    found = candidate instanceof X509Certificate;
                                                    if (marker != null) {
                                                        if (found) {
                                                            break x509Confirmed;
                                                        }
                                                        break skipped;
                                                    }
                                                    break decided;
                                                }
                                                candidate = parameter;
                                            }
                                            X509Certificate x509Certificate = (X509Certificate) candidate;
                                            Object[] keyUsageArgs = vi.d();
                                            Method keyUsageMethod = vi.d(4080214076565255145L, key);
                                            boolean[] keyUsage;
                                            try {
                                                keyUsage = (boolean[]) keyUsageMethod.invoke(x509Certificate, keyUsageArgs);
                                            } catch (InvocationTargetException invocationException) {
                                                throw invocationException.getTargetException();
                                            }
                                            // only certificates with key usage bit 5 set are looked at
                                            int signsCertificates;
                                            usageKnown:
                                            {
                                                noUsage:
                                                {
                                                    boolean[] usage = keyUsage;
                                                    if (marker != null) {
                                                        if (usage == null) {
                                                            break noUsage;
                                                        }
                                                        usage = keyUsage;
                                                    }
                                                    // A null key-usage array is treated like an unset
                                                    // bit, so such a certificate is skipped. For
                                                    // example, an array whose index 5 is true gives
                                                    // signsCertificates 1, and the certificate goes on
                                                    // to the constraint test.
                                                    signsCertificates = usage[5] ? 1 : 0;
                                                    if (marker == null) {
                                                        break usageKnown;
                                                    }
                                                    if (signsCertificates != 0) {
                                                        signsCertificates = 1;
                                                        break usageKnown;
                                                    }
                                                }
                                                signsCertificates = 0;
                                            }
                                            Object[] constraintsArgs = vi.d();
                                            Method constraintsMethod = vi.d(4080190691585732516L, key);
                                            int constraint;
                                            try {
                                                // The reflected getter's Integer result is unboxed
                                                // into constraint. Only a value of zero or more lets
                                                // the certificate's name be examined, and a negative
                                                // value skips the certificate.
                                                constraint = (Integer) constraintsMethod.invoke(x509Certificate, constraintsArgs);
                                            } catch (InvocationTargetException invocationException) {
                                                throw invocationException.getTargetException();
                                            }
                                            int caCheck = signsCertificates;
                                            if (marker != null) {
                                                if (caCheck == 0) {
                                                    break skipped;
                                                }
                                                caCheck = constraint;
                                            }
                                            if (caCheck >= 0) {
                                                // The principal returned by a reflected getter is
                                                // DER-encoded, parsed by a static reflected method
                                                // and turned into a Bouncy Castle X500Name by a
                                                // second static call. This lets its attributes be
                                                // selected by type.
                                                Object[] principalArgs = vi.d();
                                                Method principalMethod = vi.d(4079785656009171966L, key);
                                                X500Principal principal;
                                                try {
                                                    principal = (X500Principal) principalMethod.invoke(x509Certificate, principalArgs);
                                                } catch (InvocationTargetException invocationException) {
                                                    throw invocationException.getTargetException();
                                                }
                                                Object[] encodedArgs = vi.a(principal.getEncoded());
                                                Method parseMethod = vi.d(4079706252603872589L, key);
                                                Object parsed;
                                                try {
                                                    parsed = parseMethod.invoke(null, encodedArgs);
                                                } catch (InvocationTargetException invocationException) {
                                                    throw invocationException.getTargetException();
                                                }
                                                Object[] nameArgs = vi.a(parsed);
                                                Method nameMethod = vi.d(4079926894038201309L, key);
                                                X500Name x500Name;
                                                try {
                                                    x500Name = (X500Name) nameMethod.invoke(null, nameArgs);
                                                } catch (InvocationTargetException invocationException) {
                                                    throw invocationException.getTargetException();
                                                }
                                                // Only RDNs of the common-name type BCStyle.CN are
                                                // requested from the name. An empty array means this
                                                // certificate cannot supply a match.
                                                Object[] rdnArgs = vi.a(BCStyle.CN);
                                                Method rdnMethod = vi.d(4079860143610324148L, key);
                                                RDN[] rdnArray;
                                                try {
                                                    rdnArray = (RDN[]) rdnMethod.invoke(x500Name, rdnArgs);
                                                } catch (InvocationTargetException invocationException) {
                                                    throw invocationException.getTargetException();
                                                }
                                                int rdnCount = rdnArray.length;
                                                int rdnIndex = 0;
                                                rdnLoop:
                                                while (true) {
                                                    int cursor = rdnIndex;
                                                    rdnScan:
                                                    while (cursor < rdnCount) {
                                                        RDN rdn = rdnArray[rdnIndex];
                                                        Object[] valuesArgs = vi.d();
                                                        Method valuesMethod = vi.d(4079532350680381140L, key);
                                                        AttributeTypeAndValue[] subjectAttrs;
                                                        try {
                                                            subjectAttrs = (AttributeTypeAndValue[]) valuesMethod.invoke(rdn, valuesArgs);
                                                        } catch (InvocationTargetException invocationException) {
                                                            throw invocationException.getTargetException();
                                                        }
                                                        int attrCount = subjectAttrs.length;
                                                        hasMore = 0;
                                                        if (marker == null) {
                                                            continue scan;
                                                        }
                                                        int attrIndex = hasMore;
                                                        // Within each RDN, every attribute value that is an
                                                        // ASN1String is compared with the decoded expected
                                                        // name, and values of other types are skipped. A
                                                        // match sets valid to true and nothing later sets it
                                                        // back to false, so a single match anywhere in the
                                                        // path is enough.
                                                        while (attrIndex < attrCount) {
                                                            AttributeTypeAndValue typeAndValue = subjectAttrs[attrIndex];
                                                            Object[] valueArgs = vi.d();
                                                            Method valueMethod = vi.d(4079462527185224742L, key);
                                                            ASN1Encodable value;
                                                            try {
                                                                value = (ASN1Encodable) valueMethod.invoke(typeAndValue, valueArgs);
                                                            } catch (InvocationTargetException invocationException) {
                                                                throw invocationException.getTargetException();
                                                            }
                                                            attrDone:
                                                            {
                                                                if (marker == null) {
                                                                    break attrDone;
                                                                }
                                                                // cursor is reused here as a flag for the ASN1String
                                                                // test. The outer RDN loop resets it from rdnIndex
                                                                // before it checks its bound again.
                                                                cursor = value instanceof ASN1String ? 1 : 0;
                                                                if (marker == null) {
                                                                    continue rdnScan;
                                                                }
                                                                unmatched:
                                                                {
                                                                    boolean equals;
                                                                    matchKnown:
                                                                    {
                                                                        matched:
                                                                        {
                                                                            LicenseException nameFailure;
                                                                            try {
                                                                                if (cursor == 0) {
                                                                                    break unmatched;
                                                                                }
                                                                                try {
                                                                                    String expectedName = decodeString(818925360 + (char) -12924,
                                                                                            -818925360 + -(char) -17505, (int) key);
                                                                                    ASN1String string = (ASN1String) value;
                                                                                    Object[] stringArgs = vi.d();
                                                                                    Method stringMethod = vi.d(4079679496519882869L, key);
                                                                                    String commonName;
                                                                                    try {
                                                                                        commonName = (String) stringMethod.invoke(string, stringArgs);
                                                                                    } catch (InvocationTargetException invocationException) {
                                                                                        throw invocationException.getTargetException();
                                                                                    }
                                                                                    // The comparison uses String.equals, so it is exact
                                                                                    // and case-sensitive. Because the expected name is
                                                                                    // the receiver, a null string from the value gives
                                                                                    // false rather than an exception.
                                                                                    equals = expectedName.equals(commonName);
                                                                                    if (marker != null) {
                                                                                        if (equals) {
                                                                                            break matched;
                                                                                        }
                                                                                        break unmatched;
                                                                                    }
                                                                                    break matchKnown;
                                                                                } catch (LicenseException exception) {
                                                                                    nameFailure = exception;
                                                                                }
                                                                            } catch (LicenseException exception) {
                                                                                try {
                                                                                    throw passThrough(exception);
                                                                                } catch (LicenseException rethrown) {
                                                                                    nameFailure = rethrown;
                                                                                }
                                                                            }
                                                                            throw passThrough(nameFailure);
                                                                        }
                                                                        equals = true;
                                                                    }
                                                                    valid = equals;
                                                                }
                                                                attrIndex++;
                                                            }
                                                            if (marker == null) {
                                                                break;
                                                            }
                                                        }
                                                        rdnIndex++;
                                                        if (marker == null) {
                                                            break;
                                                        }
                                                        continue rdnLoop;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        if (marker != null) {
                                            break;
                                        }
                                    }
                                    found = valid;
                                }
                                try {
                                    // This is reached when the path iterator is exhausted. For
                                    // example, in a two-certificate path where only the second has
                                    // bit 5, a non-negative constraint value and a matching common
                                    // name, valid stays true and the scan ends normally.
                                    if (!found) {
                                        throw new LicenseException(decodeString(818925360 + (char) -12921, 818925360 + (char) -5092, (int) key));
                                    }
                                    break pathScanned;
                                } catch (LicenseException exception) {
                                    throw passThrough(exception);
                                }
                            }
                        }
                    }

                    // no certificate of the path may be revoked by any of the revocation lists
                    Iterator<?> crlIterator = crls.iterator();
                    // Each revocation list is asked, through a reflected call, about every
                    // certificate in the store set, and a true answer throws a LicenseException at
                    // once. Trusted certificates are not in that set, so they are never tested
                    // here. An empty collection of lists lets the method return straight away.
                    crlLoop:
                    while (true) {
                        boolean checkNext = crlIterator.hasNext();
                        crlScan:
                        while (checkNext) {
                            CRL crl = (CRL) crlIterator.next();
                            for (Certificate certificate : pathCertificates) {
                                Object[] revokedArgs = vi.a(certificate);
                                Method revokedMethod = vi.d(4063911654679761609L, key);
                                try {
                                    checkNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getTargetException();
                                }
                                if (marker == null) {
                                    continue crlScan;
                                }
                                try {
                                    if (checkNext) {
                                        throw new LicenseException(decodeString(818925360 + (char) -12922, -818925360 + -(char) -14837, (int) key));
                                    }
                                } catch (LicenseException exception) {
                                    throw passThrough(exception);
                                }
                                if (marker == null) {
                                    break;
                                }
                            }
                            if (marker != null) {
                                continue crlLoop;
                            }
                            break;
                        }
                        // On success, the parsed certificate and the validated path are returned
                        // together.
                        return new Cipher(x509CertStr, certPath);
                    }
                }
                try {
                    // This is the shared failure for a missing path or a missing validation
                    // result. Its message comes from decodeString like the others.
                    throw new LicenseException(decodeString(818925360 + (char) -12923, -818925360 + -(char) -15177, (int) key));
                } catch (LicenseException exception) {
                    failure = exception;
                }
            }
            throw passThrough(failure);
        } catch (LicenseException licenseException) {
            // LicenseExceptions raised by the checks above propagate unchanged. Every other
            // throwable, including reflective lookup errors and unwrapped targets, becomes a
            // LicenseException with the original as its cause.
            throw licenseException;
        } catch (Throwable throwable) {
            String errorMessage = throwable.getMessage();
            // The message is a decoded prefix followed directly by the original message, so a
            // throwable with no message appends the text null.
            throw new LicenseException(decodeString(818925360 + (char) -12935, 819056430 - (char) -2275, (int) key) + errorMessage, throwable);
        }
    }
}
