/*
 * Builds and validates a PKIX certificate path that ends at the certificate passed as rootCert,
 * using Bouncy Castle's PKIX builder and validator SPIs wrapped in local service classes. One
 * CertificateFactory parses all input: the target, the trusted certificates from the trustedCerts
 * field (which become trust anchors), the intermediates (which go into a collection cert store)
 * and the CRLs in the crlData field. After a path is built and validated, two extra checks run.
 * When the failed field is set, a CA certificate in the path must carry an expected common name,
 * and every store certificate is checked against the parsed CRLs. Every failure reaches the caller
 * as a CertPathException, and other throwables are wrapped with their message appended.
 */
package com.jetbrains.codeWithMe.strings;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderResult;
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
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertChainBuilder {
    private static final String verifyHost;

    private static final String lookupKey;
    public static final String defaultSeparator;
    public static final String defaultCharset;

    /**
     * Returns the target certificate with its built path only when building, validation and both
     * extra checks pass; any other outcome throws.
     */
    @NotNull
    public final ValidatedCertificate buildCertPath(byte[] rootCert, Collection<byte[]> intermediateCerts, boolean anchorRoot)
            throws CertPathException {
        // The long is narrowed to int for every decodeString call, which supplies the factory
        // type, store and service algorithm names, the expected name and all error messages.
        long key = 60129979734172L;
        try {
            CertificateFactory factory = CertificateFactory.getInstance(
                    decodeString(437642730 - (char) -20382, 437642730 - (char) -22742, (int) key));
            // The CRLs are parsed up front but only used after validation, because PKIX revocation
            // checking is turned off below.
            Collection<? extends CRL> crls = factory.generateCRLs(new ByteArrayInputStream(crlData));
            X509Certificate targetCert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(rootCert));
            // Each trusted certificate becomes a TrustAnchor with null name constraints, so the
            // builder may end a path at any of them.
            Set<X509Certificate> rootOrSelfSignedCerts = new HashSet<>();
            for (byte[] trustedCertData : trustedCerts) {
                X509Certificate trustedCert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(trustedCertData));
                rootOrSelfSignedCerts.add(trustedCert);
            }

            // Pinning the selector to the exact target certificate makes the builder accept only
            // paths that end at this certificate.
            X509CertSelector targetConstraints = new X509CertSelector();
            targetConstraints.setCertificate(targetCert);
            PKIXBuilderParameters params = new PKIXBuilderParameters(
                    rootOrSelfSignedCerts.stream().map(anchor -> new TrustAnchor(anchor, null)).collect(Collectors.toSet()),
                    targetConstraints
            );
            params.setRevocationEnabled(false);

            // With anchorRoot false, validation runs as of the target's notBefore time, so a
            // target that has since expired can still validate. With it true, the current time is
            // checked by hand.
            if (!anchorRoot) {
                // Validate the chain as of the moment the certificate became valid.
                params.setDate(targetCert.getNotBefore());
            } else {
                final Date currentDate = new Date();
                if (targetCert.getNotBefore() != null) {
                    if (currentDate.before(targetCert.getNotBefore())) {
                        throw new CertPathException(decodeString(437642730 - (char) -20383,
                                437642730 - 32486, (int) key));
                    }
                }
                if (targetCert.getNotAfter() != null) {
                    // Because the check is !before, a current time equal to notAfter already
                    // counts as expired.
                    if (!currentDate.before(targetCert.getNotAfter())) {
                        throw new CertPathException(decodeString(437642730 - (char) -20380,
                                437642730 - (char) -18219, (int) key));
                    }
                }
            }

            Set<Certificate> allCerts;
            // Without intermediates the store holds only the target, in an immutable singleton.
            // Otherwise a HashSet is used so duplicates collapse.
            if (intermediateCerts.isEmpty()) {
                allCerts = Collections.singleton(targetCert);
            } else {
                allCerts = new HashSet<>();
                allCerts.add(targetCert);
                for (byte[] intermediateCert : intermediateCerts) {
                    Certificate cert = factory.generateCertificate(new ByteArrayInputStream(intermediateCert));
                    // An intermediate whose encoding equals a trusted certificate is left out of
                    // the store, so it is not offered twice and is not revocation-checked below.
                    if (!rootOrSelfSignedCerts.contains(cert)) {
                        allCerts.add(cert);
                    }
                }
            }

            CollectionCertStoreParameters allCertsParams = new CollectionCertStoreParameters(allCerts);

            // The builder finds intermediates through this store. The same allCerts set is reused
            // later for the revocation loop.
            params.addCertStore(
                    new CertStoreService(
                            this,
                            new CertStoreCollectionSpi(allCertsParams),
                            PROVIDER,
                            decodeString(437642730 - (char) -20381, 437642730 - (char) -8857, (int) key),
                            allCertsParams
                    )
            );


            CertPathBuilderService certPathBuilder = new CertPathBuilderService(
                    this,
                    new PKIXCertPathBuilderSpi(),
                    PROVIDER,
                    decodeString(437642730 - (char) -20378, -437642730 - -(char) -31495, (int) key)
            );

            CertPathValidatorService valid = new CertPathValidatorService(
                    this,
                    new PKIXCertPathValidatorSpi(),
                    PROVIDER,
                    decodeString(437642730 - (char) -20379, -437642730 - -(char) -26215, (int) key)
            );

            // A failed build throws, and the Throwable handler below wraps it with its message.
            CertPathBuilderResult certPathResult = certPathBuilder.build(params);

            CertPath certPath = certPathResult.getCertPath();
            // A null path or null validation result falls through to the generic failure thrown at
            // the end of the try block.
            if (certPath != null) {
                CertPathValidatorResult validResult = valid.validate(certPath, params);
                if (validResult != null) {
                    // The failed field decides whether the CA name check runs. When it is false,
                    // any chain that validates skips straight to the CRL check.
                    if (this.failed) {
                        boolean foundName = false;

                        List<? extends Certificate> targetCertChain = certPath.getCertificates();
                        for (Certificate certificate : targetCertChain) {
                            if (!(certificate instanceof X509Certificate)) {
                                continue;
                            }

                            X509Certificate cert = (X509Certificate)certificate;

                            // Check for a CA certificate.
                            final boolean[] keyUsage = cert.getKeyUsage();
                            // Index 5 of the key usage array is keyCertSign. A certificate with no
                            // key usage extension returns null and is skipped.
                            if (!(keyUsage != null && keyUsage[5])) {
                                continue;
                            }
                            // getBasicConstraints returns -1 for a non-CA certificate and the path
                            // length limit otherwise, so only CA certificates pass.
                            final int basicConstraints = cert.getBasicConstraints();
                            if (!(basicConstraints >= 0)) {
                                continue;
                            }

                            // Check the name now.
                            final X500Principal subject = cert.getSubjectX500Principal();
                            // The subject's DER encoding is reparsed into a Bouncy Castle X500Name
                            // so its CN RDNs, including multi-valued ones, can be walked. Values
                            // that are not ASN1String are ignored.
                            final X500Name subjectName = X500Name.getInstance(ASN1Primitive.fromByteArray(subject.getEncoded()));
                            for (RDN rdn : subjectName.getRDNs(BCStyle.CN)) {
                                for (AttributeTypeAndValue attr : rdn.getTypesAndValues()) {
                                    final ASN1Encodable value = attr.getValue();
                                    if (value instanceof ASN1String) {
                                        final String expectedName = decodeString(437642730 - (char) -20377,
                                                437642730 - (char) -7631, (int) key);
                                        // The match is exact and case-sensitive. A single matching
                                        // CA certificate anywhere in the path is enough.
                                        if (expectedName.equals(((ASN1String)value).getString())) {
                                            foundName = true;
                                        }
                                    }
                                }
                            }
                        }

                        if (!foundName) {
                            throw new CertPathException(decodeString(437642730 - (char) -20374,
                                    437642730 - (char) -7320, (int) key));
                        }
                    }

                    // Reject the chain if any of its store certificates is revoked by a known CRL.
                    for (CRL crl : crls) {
                        // Every CRL is tested against every store certificate, so 2 CRLs and 3
                        // certificates give 6 isRevoked calls, and the first hit throws. Trust
                        // anchors are not in allCerts and so are never tested.
                        for (Certificate storeCert : allCerts) {
                            boolean crlFound = crl.isRevoked(storeCert);
                            if (crlFound) {
                                throw new CertPathException(decodeString(437642730 - (char) -20375,
                                        437642730 - (char) -15510, (int) key));
                            }
                        }
                    }

                    // The path returned is the builder's path, and the validator's result object
                    // is used only for its null check.
                    return new ValidatedCertificate(targetCert, certPath);
                }
            }

            throw new CertPathException(decodeString(437642730 - (char) -20376, 437642730 - (char) -13670, (int) key));
        } catch (CertPathException cpe) {
            // A CertPathException is rethrown as is, so the messages set above are not wrapped a
            // second time.
            throw cpe;
        } catch (Throwable t) {
            // A null message is appended as the text "null" by string concatenation.
            final String message = t.getMessage();
            throw new CertPathException(decodeString(437642730 - (char) -20404, -437642730 - -(char) -30909, (int) key)
                    + message, t);
        }
    }
}
