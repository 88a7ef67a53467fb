/*
 * Validates a certificate supplied as raw bytes and returns a RuntimeFlags holding that
 * certificate and the certification path built for it, or throws CertPathException. Every library
 * call goes through a Method or field looked up by a long constant and then invoked reflectively.
 * The certificate factory parses the leaf, the intermediates, the trusted certificates and the
 * revocation lists, which come from instance fields. The trusted set feeds PKIXBuilderParameters,
 * and the leaf plus any untrusted intermediates feed a certificate store. A Bouncy Castle builder
 * and validator then build and check the path, after which an optional common-name check on the
 * path and a revocation check against each loaded list run in that order. Whether
 * RuntimeFlags.mode() returns null decides which branch many steps take.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.M.C.vp;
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
 * Its fields are static strings and an error-message array. The method reads instance data, namely
 * the revocation-list bytes, the trusted certificate encodings and the issuer-check flag, through
 * field handles looked up by constant, so those values must be set on the instance before
 * validateCertPath is called.
 */
public class CertPathValidator2 {
    private static final String ALG_NAME;
    private static final String ENCODING_NAME;
    public static final String PROVIDER_NAME;
    public static final String CERT_TYPE;
    private static final String[] ERROR_MESSAGES;

    /**
     * Parses the given certificate, builds and validates a certification path for it against the
     * trusted certificates and checks the certificates of the path against the loaded revocation lists.
     */
    @NotNull
    public final RuntimeFlags validateCertPath(byte[] certRaw, Collection<byte[]> chain, boolean follow)
            throws CertPathException {
        // This one constant goes with every member and field lookup in the method, and its int
        // cast goes with every decode call, so all lookups and messages here depend on it.
        long key = 10456184531370L;
        // Control-flow marker; most branches below depend on whether it is set.
        String mode = RuntimeFlags.mode();
        try {
            // The factory comes from invoking the looked-up method with a null receiver, that is
            // statically, with the string returned by decode. Every later parse uses this same
            // factory instance.
            Object[] args = vp.a(decode(-2060813610 - 8186, 2060813610 + 5059, (int) key));
            Method method = vp.d(3082157470826603348L, key);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The byte array held in an instance field is parsed as a whole into a Collection
            // whose elements are later cast to CRL. The field is read on each call, so every
            // validation uses its current contents.
            args = vp.a(new ByteArrayInputStream((byte[]) vp.c(3175002349867621271L, key).get(this)));
            method = vp.d(3082229245257910063L, key);
            Collection crls;
            try {
                crls = (Collection) method.invoke(factory, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The leaf bytes go through the same factory method that is used for the trusted and
            // intermediate certificates further down.
            args = vp.a(new ByteArrayInputStream(certRaw));
            method = vp.d(3082330704036755119L, key);
            Object parsed;
            try {
                parsed = method.invoke(factory, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A parse result that is not an X509Certificate raises ClassCastException here, which
            // the Throwable handler turns into a CertPathException carrying the prefixed message.
            X509Certificate cert = (X509Certificate) parsed;
            // Collects the trusted certificates. This set later supplies the trust anchors and
            // also filters which intermediates go into the certificate store.
            Set<X509Certificate> trustCerts = new HashSet<>();
            // Each element of the instance's collection of encoded certificates is parsed
            // separately. A malformed entry aborts the whole validation through the Throwable
            // handler instead of being skipped.
            for (byte[] der : (Collection<byte[]>) vp.c(3173918691459164757L, key).get(this)) {
                args = vp.a(new ByteArrayInputStream(der));
                method = vp.d(3082330704036755119L, key);
                Object trust;
                try {
                    trust = method.invoke(factory, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                trustCerts.add((X509Certificate) trust);
                // When mode is set, every trusted certificate is added. Repeated encodings
                // collapse into one entry, because Certificate equality compares encoded forms.
                if (mode != null) {
                    continue;
                }
                // This is reached only when mode is null: the shared HideableString toggle is
                // inverted and the loop stops after the first trusted certificate has been added.
                boolean toggled;
                try {
                    if (false) {
                        throw (CertPathException) null;
                    }
                    toggled = !HideableString.isToggled();
                } catch (CertPathException inner) {
                    throw asException(inner);
                }
                HideableString.setToggled(toggled);
                break;
            }
            // The selector receives the parsed leaf, so the builder looks for a path that ends at
            // this certificate rather than at any certificate in the store.
            X509CertSelector certSelector = new X509CertSelector();
            args = vp.a(cert);
            method = vp.d(3082363079182649095L, key);
            try {
                method.invoke(certSelector, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each trusted certificate becomes a TrustAnchor with no name constraints. An empty
            // trust set makes the PKIXBuilderParameters constructor throw
            // InvalidAlgorithmParameterException, which ends up as a CertPathException through the
            // Throwable handler.
            PKIXBuilderParameters params = new PKIXBuilderParameters((Set) trustCerts.stream()
                    .map(certificate -> new TrustAnchor(certificate, null)).collect(Collectors.toSet()), certSelector);
            // The first assignment holds a date comparison result. With mode set, the flow always
            // passes the chain.isEmpty() assignment after the validity block, so by the time the
            // chain is collected the flag means "no intermediates were supplied".
            boolean before;
            // The nested labels split the date handling. With mode set and follow false, a date
            // taken from the leaf is handed to the parameters and the explicit check is skipped.
            // With follow true, the leaf's two dates are compared with the current time below.
            emptyChecked: {
                validityChecked: {
                    checkValidity: {
                        dateSet: {
                            CertPathException failure;
                            try {
                                // A boolean option of the parameters is set to false before any
                                // date handling, whichever branch follows.
                                args = vp.a(false);
                                method = vp.d(3082443653446404108L, key);
                                try {
                                    method.invoke(params, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode == null) {
                                    break dateSet;
                                }
                                try {
                                    // The leaf's first date, read by the same member as the start
                                    // comparison below, is passed to a method of the parameters.
                                    // The explicit validity comparisons are then bypassed for this
                                    // call.
                                    if (!follow) {
                                        args = vp.d();
                                        method = vp.d(3082527895949102483L, key);
                                        Object startDate;
                                        try {
                                            startDate = method.invoke(cert, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        args = vp.a(startDate);
                                        method = vp.d(3082607399968880347L, key);
                                        try {
                                            method.invoke(params, args);
                                            break dateSet;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // With follow true, control leaves the date setup and enters
                                    // the explicit comparison of the leaf's dates with the current
                                    // time.
                                    break checkValidity;
                                } catch (CertPathException inner) {
                                    failure = inner;
                                }
                            } catch (CertPathException inner) {
                                try {
                                    throw asException(inner);
                                } catch (CertPathException wrapped) {
                                    failure = wrapped;
                                }
                            }
                            throw asException(failure);
                        }
                        // With mode set, after the date has been handed to the parameters, control
                        // jumps past the explicit check straight to computing the chain-emptiness
                        // flag.
                        if (mode != null) {
                            break validityChecked;
                        }
                    }
                    // The current time is captured once, so both the start and the end comparisons
                    // use the same instant.
                    Date now = new Date();
                    Date moment;
                    expiryLoaded: {
                        loadExpiry: {
                            CertPathException failure;
                            startFailure: {
                                CertPathException inner;
                                startWrapped: {
                                    CertPathException wrapped;
                                    try {
                                        args = vp.d();
                                        // The first date read from the leaf is the lower bound of
                                        // its validity window.
                                        method = vp.d(3082527895949102483L, key);
                                        try {
                                            moment = (Date) method.invoke(cert, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (mode == null) {
                                            break expiryLoaded;
                                        }
                                        try {
                                            // A null first date skips the lower-bound comparison,
                                            // and control goes on to read the second date.
                                            if (moment != null) {
                                                try {
                                                    moment = now;
                                                    if (mode != null) {
                                                        try {
                                                            args = vp.d();
                                                            method = vp.d(3082527895949102483L, key);
                                                            Date limit;
                                                            try {
                                                                limit = (Date) method.invoke(cert, args);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // The lower bound is read again and compared. For
                                                            // example, with a first date of 10:00 and a current
                                                            // time of 09:00, before() is true and validation
                                                            // fails with the decoded message.
                                                            if (moment.before(limit)) {
                                                                throw new CertPathException(decode(-2060813610 - 8185,
                                                                        -2060813610 - 17275, (int) key));
                                                            }
                                                            // Passing the lower-bound test leads to reading the
                                                            // leaf's second date, the upper bound.
                                                            break loadExpiry;
                                                        } catch (CertPathException thrown) {
                                                            failure = thrown;
                                                            break startFailure;
                                                        }
                                                    }
                                                    break expiryLoaded;
                                                } catch (CertPathException thrown) {
                                                    inner = thrown;
                                                    break startWrapped;
                                                }
                                            }
                                            break loadExpiry;
                                        } catch (CertPathException thrown) {
                                            wrapped = thrown;
                                        }
                                    } catch (CertPathException thrown) {
                                        try {
                                            throw asException(thrown);
                                        } catch (CertPathException rethrown) {
                                            wrapped = rethrown;
                                        }
                                    }
                                    try {
                                        throw asException(wrapped);
                                    } catch (CertPathException thrown) {
                                        inner = thrown;
                                    }
                                }
                                try {
                                    throw asException(inner);
                                } catch (CertPathException thrown) {
                                    failure = thrown;
                                }
                            }
                            throw asException(failure);
                        }
                        // The second date is read from the leaf for the upper-bound comparison.
                        args = vp.d();
                        method = vp.d(3044013455842856398L, key);
                        try {
                            moment = (Date) method.invoke(cert, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (CertPathException) null;
                        }
                        // A null second date skips the upper-bound test, and the flow continues to
                        // the chain collection.
                        if (mode != null) {
                            if (moment == null) {
                                break validityChecked;
                            }
                            moment = now;
                        }
                    } catch (CertPathException inner) {
                        throw asException(inner);
                    }
                    CertPathException failure;
                    try {
                        args = vp.d();
                        method = vp.d(3044013455842856398L, key);
                        Date limit;
                        try {
                            limit = (Date) method.invoke(cert, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The comparison is strict. With a second date of 12:00, a current time of
                        // 11:59 passes, while exactly 12:00 makes before() false and throws the
                        // decoded message.
                        before = moment.before(limit);
                        if (mode == null) {
                            break emptyChecked;
                        }
                        try {
                            if (!before) {
                                throw new CertPathException(decode(-2060813610 - 8196, 2060813610 + 471, (int) key));
                            }
                            break validityChecked;
                        } catch (CertPathException inner) {
                            failure = inner;
                        }
                    } catch (CertPathException inner) {
                        try {
                            throw asException(inner);
                        } catch (CertPathException wrapped) {
                            failure = wrapped;
                        }
                    }
                    throw asException(failure);
                }
                // Records whether any intermediates were supplied. This decides how the
                // certificate-store contents are built.
                before = chain.isEmpty();
            }
            Set chain2;
            chainCollected: {
                // Without intermediates the store holds only the leaf, in an immutable singleton,
                // and with mode set the loop below is not run.
                if (before) {
                    chain2 = Collections.singleton(cert);
                    if (mode != null) {
                        break chainCollected;
                    }
                }
                // A mutable set is started with the leaf, so the leaf is always present in the
                // store whichever intermediates follow.
                chain2 = new HashSet<>();
                chain2.add(cert);
                // Each supplied intermediate is parsed with the same factory method. One malformed
                // entry fails the whole call.
                for (byte[] der : chain) {
                    args = vp.a(new ByteArrayInputStream(der));
                    method = vp.d(3082330704036755119L, key);
                    Certificate intermediate;
                    try {
                        intermediate = (Certificate) method.invoke(factory, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    handled: {
                        CertPathException failure;
                        try {
                            if (false) {
                                throw (CertPathException) null;
                            }
                            // An intermediate equal to a trusted certificate is left out of the
                            // store, because the parameters already supply it as a trust anchor.
                            // Every other intermediate is added, and duplicates collapse in the
                            // HashSet.
                            boolean contains = trustCerts.contains(intermediate);
                            if (mode == null || contains) {
                                break handled;
                            }
                        } catch (CertPathException inner) {
                            try {
                                throw asException(inner);
                            } catch (CertPathException wrapped) {
                                failure = wrapped;
                                throw asException(failure);
                            }
                        }
                        try {
                            if (false) {
                                throw (CertPathException) null;
                            }
                            chain2.add(intermediate);
                            break handled;
                        } catch (CertPathException inner) {
                            failure = inner;
                        }
                        throw asException(failure);
                    }
                    if (mode == null) {
                        break;
                    }
                }
            }
            // The store parameters wrap chain2 and nothing else. The builder therefore sees only
            // the leaf and the untrusted intermediates as candidates, and finds its anchors in the
            // parameters.
            CollectionCertStoreParameters certStoreParams = new CollectionCertStoreParameters(chain2);
            CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(certStoreParams);
            // The collection store is wrapped in a CertStoreService together with this instance,
            // the BouncyCastleProvider held in a static field and a decoded type string. The
            // result is passed to the parameters, so building must happen after this step.
            args = vp.a(new CertStoreService(this, certStoreSpi,
                    (BouncyCastleProvider) vp.c(3173984079522796950L, key).get(null),
                    decode(-2060813610 - 8195, -2060813610 - 9025, (int) key), certStoreParams));
            method = vp.d(3082678950728302297L, key);
            try {
                method.invoke(params, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
            // The builder and validator SPIs are wrapped with the same provider and their own
            // decoded names. Both are used with the single params object that was prepared above.
            PathBuilderService pathBuilderSpi = new PathBuilderService(this, builderSpi,
                    (BouncyCastleProvider) vp.c(3173984079522796950L, key).get(null),
                    decode(-2060813610 - 8198, 2060813610 + 16452, (int) key));
            PKIXCertPathValidatorSpi certPathValidatorSpi = new PKIXCertPathValidatorSpi();
            PathValidatorAdapter pathValidatorSpi = new PathValidatorAdapter(this, certPathValidatorSpi,
                    (BouncyCastleProvider) vp.c(3173984079522796950L, key).get(null),
                    decode(-2060813610 - 8197, -2060813610 - 5129, (int) key));
            args = vp.a(params);
            // Path building runs with the fully prepared parameters. A builder exception that is a
            // CertPathException propagates as is; any other exception is wrapped by the Throwable
            // handler.
            method = vp.d(3081626204533650279L, key);
            Object buildResult;
            try {
                buildResult = method.invoke(pathBuilderSpi, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = vp.d();
            // The CertPath is taken from the builder result. It is what gets validated, scanned
            // for the issuer and returned on success.
            method = vp.d(3081664794052523993L, key);
            CertPath resultCertPath;
            try {
                resultCertPath = (CertPath) method.invoke(buildResult, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertPathException failure;
            rejected: {
                pathInvalid: {
                    try {
                        // A missing path skips validation and goes to the generic failure thrown
                        // after the checks.
                        if (resultCertPath == null) {
                            break pathInvalid;
                        }
                        try {
                            // The validator receives the built path and the same parameters that
                            // were used for building, so anchors, stores and date settings are
                            // identical for both stages.
                            args = vp.a(resultCertPath, params);
                            method = vp.d(3081776288979914524L, key);
                            CertPathValidatorResult result;
                            try {
                                result = (CertPathValidatorResult) method.invoke(pathValidatorSpi, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A null validator result leads to the same generic failure as a
                            // missing path.
                            if (result == null) {
                                break pathInvalid;
                            }
                        } catch (CertPathException inner) {
                            // A CertPathException from validation is stored and later thrown
                            // through asException after the rejected block.
                            failure = inner;
                            break rejected;
                        }
                    } catch (CertPathException inner) {
                        try {
                            throw asException(inner);
                        } catch (CertPathException wrapped) {
                            failure = wrapped;
                            break rejected;
                        }
                    }
                    issuerChecked: {
                        // When enabled, a CA certificate of the path with the expected common name is required.
                        boolean checkIssuer;
                        try {
                            if (false) {
                                throw (CertPathException) null;
                            }
                            // A boolean instance field switches the issuer requirement. When it is
                            // false and mode is set, the path scan is skipped and control goes
                            // straight to the revocation check.
                            checkIssuer = vp.c(3174119313750735373L, key).getBoolean(this);
                            if (mode != null) {
                                if (!checkIssuer) {
                                    break issuerChecked;
                                }
                                checkIssuer = false;
                            }
                        } catch (CertPathException inner) {
                            throw asException(inner);
                        }
                        // With mode set, checkIssuer has just been reset to false, so the scan
                        // starts with no match and succeeds only if some certificate sets the
                        // flag.
                        boolean issuerFound = checkIssuer;
                        args = vp.d();
                        method = vp.d(3081835152974331117L, key);
                        List certificates;
                        try {
                            certificates = (List) method.invoke(resultCertPath, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Iterator certIterator = certificates.iterator();
                        certificatesChecked: while (true) {
                            // Both the value loops and the inner loops leave hasNext stale.
                            // Recomputing it here after every break keeps the scan going until the
                            // iterator is exhausted.
                            int hasNext = certIterator.hasNext() ? 1 : 0;
                            nextCertificate: while (true) {
                                boolean accepted;
                                decided: {
                                    // When the iterator is exhausted, the match result collected
                                    // so far decides acceptance at the bottom.
                                    if (hasNext != 0) {
                                        Certificate caCertificate = (Certificate) certIterator.next();
                                        skipped: {
                                            Certificate candidate;
                                            castReady: {
                                                typeChecked: {
                                                    CertPathException inner;
                                                    try {
                                                        if (false) {
                                                            throw (CertPathException) null;
                                                        }
                                                        candidate = caCertificate;
                                                        if (mode == null) {
                                                            break castReady;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (CertPathException) null;
                                                            }
                                                            // Certificates that are not X.509 are skipped and do
                                                            // not count against the check.
                                                            accepted = candidate instanceof X509Certificate;
                                                            if (mode != null) {
                                                                if (accepted) {
                                                                    break typeChecked;
                                                                }
                                                                break skipped;
                                                            }
                                                            break decided;
                                                        } catch (CertPathException wrapped) {
                                                            inner = wrapped;
                                                        }
                                                    } catch (CertPathException wrapped) {
                                                        try {
                                                            throw asException(wrapped);
                                                        } catch (CertPathException thrown) {
                                                            inner = thrown;
                                                        }
                                                    }
                                                    throw asException(inner);
                                                }
                                                candidate = caCertificate;
                                            }
                                            X509Certificate caX509Certificate = (X509Certificate) candidate;
                                            args = vp.d();
                                            method = vp.d(3044155866131166712L, key);
                                            boolean[] keyUsage;
                                            try {
                                                // A boolean array is read from the certificate, and
                                                // only its index 5 is consulted below.
                                                keyUsage = (boolean[]) method.invoke(caX509Certificate, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int certSign;
                                            certSignKnown: {
                                                noCertSign: {
                                                    boolean[] usage;
                                                    try {
                                                        if (false) {
                                                            throw (CertPathException) null;
                                                        }
                                                        usage = keyUsage;
                                                        if (mode != null) {
                                                            // A null array counts as the flag being unset, so
                                                            // the certificate is skipped.
                                                            if (usage == null) {
                                                                break noCertSign;
                                                            }
                                                            usage = keyUsage;
                                                        }
                                                    } catch (CertPathException inner) {
                                                        throw asException(inner);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (CertPathException) null;
                                                        }
                                                        // The flag at index 5 must be true for the
                                                        // certificate to be considered. An array shorter
                                                        // than six elements throws
                                                        // ArrayIndexOutOfBoundsException, which the
                                                        // Throwable handler wraps into a CertPathException.
                                                        certSign = usage[5] ? 1 : 0;
                                                        if (mode == null) {
                                                            break certSignKnown;
                                                        }
                                                        if (certSign != 0) {
                                                            certSign = 1;
                                                            break certSignKnown;
                                                        }
                                                    } catch (CertPathException inner) {
                                                        throw asException(inner);
                                                    }
                                                }
                                                certSign = 0;
                                            }
                                            int canSign = certSign;
                                            args = vp.d();
                                            method = vp.d(3044286660215032137L, key);
                                            int intValue;
                                            try {
                                                // An int is read from the certificate and only
                                                // considered once the index-5 flag is set.
                                                intValue = (Integer) method.invoke(caX509Certificate, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int pathLength;
                                            try {
                                                if (false) {
                                                    throw (CertPathException) null;
                                                }
                                                pathLength = canSign;
                                                if (mode != null) {
                                                    if (pathLength == 0) {
                                                        break skipped;
                                                    }
                                                    pathLength = intValue;
                                                }
                                            } catch (CertPathException inner) {
                                                throw asException(inner);
                                            }
                                            // Only certificates whose int is zero or more are
                                            // checked for a name. For example, -1 skips the
                                            // certificate, while 0 or 3 lead to the name
                                            // comparison.
                                            if (pathLength >= 0) {
                                                args = vp.d();
                                                method = vp.d(3044319979257876692L, key);
                                                X500Principal subjectX500Principal;
                                                try {
                                                    subjectX500Principal = (X500Principal) method.invoke(caX509Certificate,
                                                            args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // The principal's DER encoding goes through two
                                                // static calls that turn it into an ASN.1 object and
                                                // then into a Bouncy Castle X500Name.
                                                args = vp.a(subjectX500Principal.getEncoded());
                                                method = vp.d(3044394570587724459L, key);
                                                Object encodedName;
                                                try {
                                                    encodedName = method.invoke(null, args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                args = vp.a(encodedName);
                                                method = vp.d(3043342424358400523L, key);
                                                X500Name x500Name;
                                                try {
                                                    x500Name = (X500Name) method.invoke(null, args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // Only the RDNs of the BCStyle.CN attribute type are
                                                // returned, so other name attributes are never
                                                // compared.
                                                args = vp.a(BCStyle.CN);
                                                method = vp.d(3043401986467833850L, key);
                                                RDN[] rdns;
                                                try {
                                                    rdns = (RDN[]) method.invoke(x500Name, args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                int length = rdns.length;
                                                int rdnIndex = 0;
                                                // rdnIndex advances once per pass and cursor is
                                                // reset from it at the top. With three CN RDNs, the
                                                // passes use indices 0, 1 and 2, and the loop ends
                                                // when the cursor reaches 3.
                                                rdnLoop: while (true) {
                                                    int cursor = rdnIndex;
                                                    cursorLoop: while (cursor < length) {
                                                        RDN rdn = rdns[rdnIndex];
                                                        args = vp.d();
                                                        method = vp.d(3043455359406123600L, key);
                                                        AttributeTypeAndValue[] attributeTypeAndValues;
                                                        try {
                                                            attributeTypeAndValues = (AttributeTypeAndValue[]) method
                                                                    .invoke(rdn, args);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        // A multi-valued RDN contributes each of its
                                                        // type-and-value pairs, and every pair is compared
                                                        // on its own.
                                                        int valueCount = attributeTypeAndValues.length;
                                                        // The reset does not end the certificate scan,
                                                        // because hasNext is recomputed at the top of the
                                                        // outer loop before it is read again.
                                                        hasNext = 0;
                                                        if (mode == null) {
                                                            continue nextCertificate;
                                                        }
                                                        int valueIndex = hasNext;
                                                        while (valueIndex < valueCount) {
                                                            AttributeTypeAndValue attributeTypeAndValue = attributeTypeAndValues[valueIndex];
                                                            args = vp.d();
                                                            method = vp.d(3043543309514687259L, key);
                                                            ASN1Encodable asn1Value;
                                                            try {
                                                                asn1Value = (ASN1Encodable) method.invoke(attributeTypeAndValue,
                                                                        args);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            valueDone: {
                                                                try {
                                                                    if (false) {
                                                                        throw (CertPathException) null;
                                                                    }
                                                                    if (mode == null) {
                                                                        break valueDone;
                                                                    }
                                                                    // Only values that are ASN1String are compared. Any
                                                                    // other encoding leaves the match flag unchanged.
                                                                    cursor = asn1Value instanceof ASN1String ? 1 : 0;
                                                                    if (mode == null) {
                                                                        continue cursorLoop;
                                                                    }
                                                                } catch (CertPathException inner) {
                                                                    throw asException(inner);
                                                                }
                                                                nameCompared: {
                                                                    boolean equals;
                                                                    matched: {
                                                                        nameMatched: {
                                                                            CertPathException inner;
                                                                            try {
                                                                                if (cursor == 0) {
                                                                                    break nameCompared;
                                                                                }
                                                                                try {
                                                                                    // The expected name comes from decode, and the
                                                                                    // comparison with the value's string form is exact
                                                                                    // and case-sensitive.
                                                                                    String expected = decode(-2060813610 - 8191,
                                                                                            2060813610 - 585, (int) key);
                                                                                    ASN1String string = (ASN1String) asn1Value;
                                                                                    args = vp.d();
                                                                                    method = vp.d(3043640887254271182L, key);
                                                                                    String actual;
                                                                                    try {
                                                                                        actual = (String) method.invoke(string, args);
                                                                                    } catch (InvocationTargetException e) {
                                                                                        throw e.getTargetException();
                                                                                    }
                                                                                    equals = expected.equals(actual);
                                                                                    if (mode != null) {
                                                                                        if (equals) {
                                                                                            break nameMatched;
                                                                                        }
                                                                                        break nameCompared;
                                                                                    }
                                                                                    break matched;
                                                                                } catch (CertPathException wrapped) {
                                                                                    inner = wrapped;
                                                                                }
                                                                            } catch (CertPathException wrapped) {
                                                                                try {
                                                                                    throw asException(wrapped);
                                                                                } catch (CertPathException thrown) {
                                                                                    inner = thrown;
                                                                                }
                                                                            }
                                                                            throw asException(inner);
                                                                        }
                                                                        equals = true;
                                                                    }
                                                                    // A match sets the flag and mismatches never clear
                                                                    // it. One matching CN value anywhere in the path is
                                                                    // therefore enough, whatever the other certificates
                                                                    // contain.
                                                                    issuerFound = equals;
                                                                }
                                                                valueIndex++;
                                                            }
                                                            if (mode == null) {
                                                                break;
                                                            }
                                                        }
                                                        rdnIndex++;
                                                        if (mode == null) {
                                                            break;
                                                        }
                                                        continue rdnLoop;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        // With mode set, finishing one certificate leaves the
                                        // inner loop, and the outer loop fetches the next
                                        // certificate or concludes.
                                        if (mode != null) {
                                            break;
                                        }
                                    }
                                    // For example, in a two-certificate path where only the second
                                    // has the index-5 flag, a non-negative int and a matching CN,
                                    // this evaluates to true and the scan passes.
                                    accepted = issuerFound;
                                }
                                try {
                                    if (!accepted) {
                                        // A path with no matching certificate fails with the
                                        // decoded message, and the revocation check is never
                                        // reached.
                                        throw new CertPathException(decode(-2060813610 - 8194, -2060813610 - 12454,
                                                (int) key));
                                    }
                                    break certificatesChecked;
                                } catch (CertPathException inner) {
                                    throw asException(inner);
                                }
                            }
                        }
                    }
                    // Every loaded revocation list is checked in turn, and the first revoked
                    // certificate found aborts validation.
                    Iterator crlIterator = crls.iterator();
                    crlLoop: while (true) {
                        boolean hasNext = crlIterator.hasNext();
                        nextCrl: while (hasNext) {
                            CRL crl = (CRL) crlIterator.next();
                            // Only the certificates in chain2, meaning the leaf and the
                            // intermediates not already trusted, are tested. With 2 lists and 3
                            // certificates, up to 6 tests are made.
                            for (Certificate caCert : (Set<Certificate>) chain2) {
                                args = vp.a(caCert);
                                method = vp.d(3081928905497673299L, key);
                                try {
                                    // The list's boolean answer for the certificate is stored in
                                    // hasNext, reusing that variable, so it must be reloaded from
                                    // the iterator before the next list is fetched.
                                    hasNext = (Boolean) method.invoke(crl, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode == null) {
                                    continue nextCrl;
                                }
                                try {
                                    if (hasNext) {
                                        throw new CertPathException(decode(-2060813610 - 8193, -2060813610 - 30326,
                                                (int) key));
                                    }
                                } catch (CertPathException inner) {
                                    throw asException(inner);
                                }
                                if (mode == null) {
                                    break;
                                }
                            }
                            // Reloads hasNext from the list iterator, so when no lists are left
                            // the loop falls through to the successful return.
                            if (mode != null) {
                                continue crlLoop;
                            }
                            break;
                        }
                        // Reached only after building, validation, the optional name scan and all
                        // revocation tests have passed. The parsed leaf and the validated path are
                        // returned together.
                        return new RuntimeFlags(cert, resultCertPath);
                    }
                }
                try {
                    // The common failure used when building yields no path or the validator
                    // returns no result.
                    throw new CertPathException(decode(-2060813610 - 8192, -2060813610 - 30333, (int) key));
                } catch (CertPathException inner) {
                    failure = inner;
                }
            }
            throw asException(failure);
        } catch (CertPathException failure) {
            // CertPathException instances, including the ones thrown above, propagate without
            // another wrapper.
            throw failure;
        } catch (Throwable e) {
            String cause = e.getMessage();
            // Any other failure, such as a parse error or a cast error, is wrapped with a decoded
            // prefix followed by the cause's message. A null message appends the text "null".
            throw new CertPathException(decode(-2060813610 - 8204, 2060813610 + 29402, (int) key) + cause, e);
        }
    }
}
