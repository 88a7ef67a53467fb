/*
 * Validates a server certificate by building a PKIX path to a set of trust anchors with the Bouncy
 * Castle builder, validator and cert-store implementations, then applying extra checks. buildPath
 * parses the server PEM, plus anchor certificates and CRL data held in instance fields, and
 * collects the working certificates into a store the builder searches. The built path is
 * validated, optionally checked for a required issuer common name, and screened against the CRLs.
 * Most certificate API calls and field reads go through reflected Method and Field handles, and
 * invokeMethod unwraps the exceptions those calls throw.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.o.y.yd;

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

public class EncryptedStrings {
    private static final String NAME;
    private static final String TEXT;
    private static final String VALUE;
    private final Collection<byte[]> certBytes;
    private static final BouncyCastleProvider PROVIDER;
    private static final String[] STRINGS;

    /**
     * Builds and validates a certificate path for the given server certificate against the trusted
     * certificates, optionally checking its validity dates, the issuer's common name and the CRLs.
     * The certificate API calls are made reflectively through {@link yd}.
     */
    @NotNull
    public ControlFlags buildPath(byte[] serverPem, Collection<byte[]> workingTrustCerts, boolean checkValidity) throws CertPathException {
        try {
            // The one factory parses the CRLs, the server certificate, the anchors and the working
            // certificates, so all of them must share its encoding.
            final CertificateFactory factory =
                    (CertificateFactory) invokeMethod(yd.d(1909895662777015204L, 67429220162026L), null, yd.a(decodeString(1766430390 - (char) -19372, 1766430390 - (char) -8752, (int) 67429220162026L)));
            // The CRL bytes come from an instance field read reflectively, not from a parameter,
            // and are parsed before the server certificate.
            final Collection<? extends CRL> crls = (Collection<? extends CRL>) invokeMethod(yd.d(1909987967859468167L, 67429220162026L), factory, yd.a(new ByteArrayInputStream((byte[]) yd.c(2039888726721697214L, 67429220162026L).get(this))));
            final X509Certificate serverCert = (X509Certificate) invokeMethod(yd.d(1910063994863655878L, 67429220162026L), factory, yd.a(new ByteArrayInputStream(serverPem)));
            final Set<X509Certificate> trustAnchorsCollection = new HashSet<>();
            for (final byte[] certificateBytes : (Collection<byte[]>) yd.c(2039978983663894354L, 67429220162026L).get(this)) {
                final X509Certificate workingCertificate = (X509Certificate) invokeMethod(yd.d(1910063994863655878L, 67429220162026L), factory, yd.a(new ByteArrayInputStream(certificateBytes)));
                trustAnchorsCollection.add(workingCertificate);
            }
            final X509CertSelector serverConstraints = new X509CertSelector();
            invokeMethod(yd.d(1911263567891737870L, 67429220162026L), serverConstraints, yd.a(serverCert));
            // Each anchor is wrapped with null name constraints, and the selector restricts the
            // build target to the parsed server certificate.
            final PKIXBuilderParameters builderParams = new PKIXBuilderParameters((Set) trustAnchorsCollection.stream().map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet()), serverConstraints);
            invokeMethod(yd.d(1911298712829709522L, 67429220162026L), builderParams, yd.a(false));
            if (!checkValidity) {
                // validate the path as of a date taken from the server certificate instead of now
                invokeMethod(yd.d(1911446696324223374L, 67429220162026L), builderParams, yd.a(invokeMethod(yd.d(1911364451037155473L, 67429220162026L), serverCert, yd.d())));
            } else {
                final Date now = new Date();
                // The same reflected getter is called again inside the test on the next line, so
                // the null check and the comparison read separate calls on the same certificate.
                final Date validFrom = (Date) invokeMethod(yd.d(1911364451037155473L, 67429220162026L), serverCert, yd.d());
                // Fails when the current time is before this certificate date. For example, a date
                // of tomorrow makes now.before(...) true and throws. A null date skips the check.
                if (validFrom != null && now.before((Date) invokeMethod(yd.d(1911364451037155473L, 67429220162026L), serverCert, yd.d()))) {
                    throw handleException(new CertPathException(decodeString(1766430390 - (char) -19373, 1766430390 - (char) -17350, (int) 67429220162026L)));
                }
                final Date validTo = (Date) invokeMethod(yd.d(1907823722255577599L, 67429220162026L), serverCert, yd.d());
                // Fails once now is not before the second date. A date equal to the current
                // instant therefore already counts as failed.
                if (validTo != null && !now.before((Date) invokeMethod(yd.d(1907823722255577599L, 67429220162026L), serverCert, yd.d()))) {
                    throw handleException(new CertPathException(decodeString(1766430390 - (char) -19382, 1766430390 - (char) -227, (int) 67429220162026L)));
                }
            }
            final Set<Certificate> builtCertificates;
            // With no working certificates, the store holds only the server certificate, so the
            // builder must reach an anchor directly from it.
            if (workingTrustCerts.isEmpty()) {
                builtCertificates = Collections.singleton(serverCert);
            } else {
                final Set<Certificate> fullChainSet = new HashSet<>();
                fullChainSet.add(serverCert);
                for (final byte[] certificateBytes2 : workingTrustCerts) {
                    final Certificate workingCertificate2 = (Certificate) invokeMethod(yd.d(1910063994863655878L, 67429220162026L), factory, yd.a(new ByteArrayInputStream(certificateBytes2)));
                    // Certificate equality is by encoded form, so a working certificate that is
                    // also an anchor is left out of the store. Repeated working certificates
                    // collapse in the set.
                    if (!trustAnchorsCollection.contains(workingCertificate2)) {
                        fullChainSet.add(workingCertificate2);
                    }
                }
                builtCertificates = fullChainSet;
            }
            final CollectionCertStoreParameters params = new CollectionCertStoreParameters(builtCertificates);
            // The store, builder and validator wrappers all receive this instance and the same
            // static provider read reflectively from a field.
            final CollectionCertStoreProvider certificatesProvider = new CollectionCertStoreProvider(this, new CertStoreCollectionSpi(params), (BouncyCastleProvider) yd.c(2040035118204762658L, 67429220162026L).get(null), decodeString(1766430390 - (char) -19383, -1766430390 - -(char) -22136, (int) 67429220162026L), params);
            invokeMethod(yd.d(1911520126489016727L, 67429220162026L), builderParams, yd.a(certificatesProvider));
            final PathBuilderProvider builderProvider = new PathBuilderProvider(this, new PKIXCertPathBuilderSpi(), (BouncyCastleProvider) yd.c(2040035118204762658L, 67429220162026L).get(null), decodeString(1766430390 - (char) -19384, 1766430390 - (char) -2164, (int) 67429220162026L));
            final PathValidatorProvider validatorProvider = new PathValidatorProvider(this, new PKIXCertPathValidatorSpi(), (BouncyCastleProvider) yd.c(2040035118204762658L, 67429220162026L).get(null), decodeString(1766430390 - (char) -19385, -1766430390 - -(char) -24194, (int) 67429220162026L));
            // The builder result is obtained first, and a second no-argument reflected call
            // extracts the CertPath from it.
            final CertPath certPath = (CertPath) invokeMethod(yd.d(1911701546815267437L, 67429220162026L), invokeMethod(yd.d(1911614446864949231L, 67429220162026L), builderProvider, yd.a(builderParams)), yd.d());
            if (certPath == null) {
                throw handleException(new CertPathException(decodeString(1766430390 - (char) -19378, 1766430390 - (char) -13894, (int) 67429220162026L)));
            }
            // Validation reuses the builder parameters, so it uses the same anchors and date
            // handling as the build. A null result fails with the same message as a missing path.
            if ((CertPathValidatorResult) invokeMethod(yd.d(1911740861607522835L, 67429220162026L), validatorProvider, yd.a(certPath, builderParams)) == null) {
                throw handleException(new CertPathException(decodeString(1766430390 - (char) -19378, 1766430390 - (char) -13894, (int) 67429220162026L)));
            }
            // A boolean instance field, read reflectively, turns on the issuer common-name
            // requirement.
            if (yd.c(2040113026677143735L, 67429220162026L).getBoolean(this)) {
                final List<? extends Certificate> certificates = (List<? extends Certificate>) invokeMethod(yd.d(1910713325608159276L, 67429220162026L), certPath, yd.d());
                boolean isServerValid = false;
                for (final Certificate serverCandidate : certificates) {
                    if (serverCandidate instanceof X509Certificate) {
                        final X509Certificate x509ChildCandidate = (X509Certificate) serverCandidate;
                        final boolean[] keyUsage = (boolean[]) invokeMethod(yd.d(1909080426769819473L, 67429220162026L), x509ChildCandidate, yd.d());
                        // Index 5 of the X.509 key-usage array is keyCertSign. A null array means
                        // the certificate is skipped. An array with fewer than six entries would
                        // throw, and the final catch wraps that error.
                        final boolean isKeyCert = keyUsage != null && keyUsage[5];
                        // The result is unboxed here, so a null would throw and be wrapped by the
                        // final catch. Only certificates whose value is zero or more go on to the
                        // issuer check.
                        final int pathLen = (Integer) invokeMethod(yd.d(1909158762202673643L, 67429220162026L), x509ChildCandidate, yd.d());
                        if (isKeyCert && pathLen >= 0) {
                            final X500Principal issuer = (X500Principal) invokeMethod(yd.d(1909183007646652265L, 67429220162026L), x509ChildCandidate, yd.d());
                            // The issuer's DER bytes pass through two static reflected calls to
                            // produce a Bouncy Castle X500Name, whose CN RDNs are then scanned.
                            final X500Name x500name = (X500Name) invokeMethod(yd.d(1909364653830553719L, 67429220162026L), null, yd.a(invokeMethod(yd.d(1909245763335459305L, 67429220162026L), null, yd.a(issuer.getEncoded()))));
                            final RDN[] rdNs = (RDN[]) invokeMethod(yd.d(1909455338178126573L, 67429220162026L), x500name, yd.a(BCStyle.CN));
                            for (final RDN issuerRdn : rdNs) {
                                for (final AttributeTypeAndValue value : (AttributeTypeAndValue[]) invokeMethod(yd.d(1909485340006089777L, 67429220162026L), issuerRdn, yd.d())) {
                                    final ASN1Encodable encodable = (ASN1Encodable) invokeMethod(yd.d(1908469517116608934L, 67429220162026L), value, yd.d());
                                    if (encodable instanceof ASN1String) {
                                        // The flag is OR-ed, so one matching CN string on any
                                        // qualifying certificate satisfies the check. Non-string
                                        // values are ignored.
                                        isServerValid = (decodeString(1766430390 - (char) -19379, 1766430390 - (char) -25441, (int) 67429220162026L).equals((String) invokeMethod(yd.d(1908511306701583126L, 67429220162026L), (ASN1String) encodable, yd.d())) || isServerValid);
                                    }
                                }
                            }
                        }
                    }
                }
                // When no certificate in the path matches, the whole build fails, even though PKIX
                // validation already succeeded.
                if (!isServerValid) {
                    throw handleException(new CertPathException(decodeString(1766430390 - (char) -19380, 1766430390 - (char) -23258, (int) 67429220162026L)));
                }
            }
            // Revocation is checked against the store certificates (the server and working
            // certificates), not the certificates in the built path. Any single hit throws.
            for (final CRL crl : crls) {
                for (final Certificate certificate : builtCertificates) {
                    if ((Boolean) invokeMethod(yd.d(1910762259864234353L, 67429220162026L), crl, yd.a(certificate))) {
                        throw handleException(new CertPathException(decodeString(1766430390 - (char) -19381, 1766430390 - (char) -14612, (int) 67429220162026L)));
                    }
                }
            }
            return new ControlFlags(serverCert, certPath);
        } catch (CertPathException certEx) {
            throw certEx;
        } catch (Throwable t) {
            final String origMessage = t.getMessage();
            // Any other throwable becomes a CertPathException whose message is a prefix plus the
            // original message. A null message is appended as the text "null", and the original is
            // kept as the cause.
            throw new CertPathException(decodeString(1766430390 - (char) -19390, 1766299320 + (char) -511, (int) 67429220162026L) + origMessage, t);
        }
    }

    // Invokes the method and rethrows whatever the invoked method itself threw.
    private static Object invokeMethod(Method method, Object target, Object[] args) throws Throwable {
        // Other reflective failures, such as an access error, propagate unchanged, and buildPath's
        // final catch wraps them.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

}
