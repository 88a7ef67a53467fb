/*
 * Parses a certificate, then builds and validates a PKIX path from it to a set of trust anchors
 * using the BouncyCastle service implementations, and returns the certificate together with its
 * path. validate decodes every input with one CertificateFactory and fixes the validation date:
 * either the certificate's notBefore, or the current time after an explicit validity check. It
 * builds the path from a collection store of the main and intermediate certificates, then applies
 * an optional common-name check on CA certificates and a CRL check. Every failure leaves the
 * method as a CertPathValidationException.
 */
package com.jetbrains.codeWithMe.certs;

import com.intellij.ide.protect.runtime.MemberLookup;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.io.ByteArrayInputStream;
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
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertPathVerifier {
    private static final String ERROR_MESSAGE_PREFIX;
    private static final String CERT_FACTORY_TYPE;
    public static final String CERT_PATH_TYPE;
    private final Collection<byte[]> certificates;
    private final boolean explicitPolicyRequired;
    private static final String[] ENCODED_LABELS;

    @NotNull
    public final Settings validate(byte[] certBytes, Collection<byte[]> intermediateCerts, boolean strict) throws CertPathValidationException {
        long key = 88662864293334L;
        int flag = Settings.getFlag();
        try {
            CertificateFactory factory = CertificateFactory.getInstance(decode(-1854378360 - 18892, 1854378360 + 18677, (int) key));
            // The CRLs are parsed once, up front, from bytes read off this instance, but they are
            // only consulted after the path has been validated.
            Collection<? extends CRL> crls = factory.generateCRLs(new ByteArrayInputStream((byte[]) MemberLookup.field(-1696745704846365043L, key).get(this)));
            X509Certificate mainCert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certBytes));
            Set<X509Certificate> trustAnchorCerts = new HashSet<>();
            // Each trust anchor is parsed into the set that both seeds the TrustAnchors and
            // filters the intermediates further down.
            for (byte[] trustAnchorBytes : (Collection<byte[]>) MemberLookup.field(-1696821265782562165L, key).get(this)) {
                trustAnchorCerts.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(trustAnchorBytes)));
                if (flag != 0) {
                    HideableString.hideAll(new String[2]);
                    break;
                }
            }

            X509CertSelector selector = new X509CertSelector();
            // Selecting this exact certificate makes the builder start the path from it, not from
            // another certificate in the store.
            selector.setCertificate(mainCert);

            PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchorCerts.stream().map(trusted -> new TrustAnchor(trusted, null)).collect(Collectors.toSet()), selector);
            // Built-in revocation checking is off, so revocation rests solely on the CRL loop at
            // the end.
            params.setRevocationEnabled(false);

            if (!strict) {
                // validate the path as of the certificate's start of validity
                params.setDate(mainCert.getNotBefore());
            } else {
                Date currentDate = new Date();
                // A notBefore in the future fails here, before any path building.
                if (mainCert.getNotBefore() != null && currentDate.before(mainCert.getNotBefore())) {
                    throw passThrough(new CertPathValidationException(decode(-1854378360 - 18891, 1854378360 + 25817, (int) key)));
                }
                // The end bound is exclusive, so a current time equal to notAfter already fails.
                if (mainCert.getNotAfter() != null && !currentDate.before(mainCert.getNotAfter())) {
                    throw passThrough(new CertPathValidationException(decode(-1854378360 - 18902, 1854378360 + 836, (int) key)));
                }
            }

            Set<Certificate> allCerts;
            if (intermediateCerts.isEmpty()) {
                // An immutable singleton is enough when there is nothing to add.
                allCerts = Collections.singleton(mainCert);
            } else {
                allCerts = new HashSet<>();
                allCerts.add(mainCert);
                for (byte[] intermediateBytes : intermediateCerts) {
                    Certificate cert = factory.generateCertificate(new ByteArrayInputStream(intermediateBytes));
                    if (flag != 0) {
                        break;
                    }
                    // X509Certificate equality compares encodings, so an intermediate identical to
                    // a trust anchor stays out of the store and out of the later CRL check.
                    if (!trustAnchorCerts.contains(cert)) {
                        allCerts.add(cert);
                    }
                }
            }

            CollectionCertStoreParameters certStoreParams = new CollectionCertStoreParameters(allCerts);
            CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(certStoreParams);
            // The store, builder and validator wrap the BouncyCastle SPIs directly with a provider
            // instance read through MemberLookup, so no provider lookup by name takes place.
            params.addCertStore(new CertStoreProvider(this, certStoreSpi, (BouncyCastleProvider) MemberLookup.field(-1697765794789843097L, key).get(null),
                    decode(-1854378360 - 18901, 1854378360 + 2098, (int) key), certStoreParams));

            CertPathBuilderProvider pathBuilder =
                    new CertPathBuilderProvider(this, new PKIXCertPathBuilderSpi(),
                            (BouncyCastleProvider) MemberLookup.field(-1697765794789843097L, key).get(null), decode(-1854378360 - 18904, -1854378360 - 13387, (int) key));
            CertPathValidatorProvider pathValidator =
                    new CertPathValidatorProvider(this, new PKIXCertPathValidatorSpi(),
                            (BouncyCastleProvider) MemberLookup.field(-1697765794789843097L, key).get(null), decode(-1854378360 - 18903, 1854378360 + 16793, (int) key));

            CertPath path = pathBuilder.build(params).getCertPath();
            // A missing path or validator result is reported as a validation failure instead of a
            // NullPointerException.
            CertPathValidatorResult result = path == null ? null : pathValidator.validate(path, params);
            if (result == null) {
                throw passThrough(new CertPathValidationException(decode(-1854378360 - 18898, -1854378360 - -2160, (int) key)));
            }

            // when required, a CA certificate of the path must carry the expected common name
            if (MemberLookup.field(-1697792791928091369L, key).getBoolean(this)) {
                // A certificate counts only if it is a CA, meaning key usage bit 5 (keyCertSign)
                // is set and getBasicConstraints is not -1; one matching CN anywhere in the path
                // is enough.
                boolean explicitValid = false;
                for (Certificate cert : path.getCertificates()) {
                    if (!(cert instanceof X509Certificate)) {
                        continue;
                    }

                    X509Certificate cert509 = (X509Certificate) cert;
                    boolean[] keyUsage = cert509.getKeyUsage();
                    // getKeyUsage returns null when the extension is absent, and that case is
                    // treated as having no keyCertSign.
                    boolean hasKeyCertSign = keyUsage != null && keyUsage[5];
                    int basicConstraints = cert509.getBasicConstraints();
                    if (hasKeyCertSign && basicConstraints >= 0) {
                        X500Principal subjectX500Principal = cert509.getSubjectX500Principal();
                        // The subject is re-parsed from its DER encoding so that CN attributes can
                        // be read one by one, including those inside multi-valued RDNs.
                        X500Name x500Name = X500Name.getInstance(ASN1Primitive.fromByteArray(subjectX500Principal.getEncoded()));
                        for (RDN rdn : x500Name.getRDNs(BCStyle.CN)) {
                            for (AttributeTypeAndValue typeAndValue : rdn.getTypesAndValues()) {
                                ASN1Encodable value = typeAndValue.getValue();
                                // Only string-typed values are compared, and the comparison is
                                // exact and case-sensitive.
                                if (value instanceof ASN1String
                                        && decode(-1854378360 - 18897, -1854378360 - 13552, (int) key).equals(((ASN1String) value).getString())) {
                                    explicitValid = true;
                                }
                            }
                        }
                    }
                }

                if (!explicitValid) {
                    throw passThrough(new CertPathValidationException(decode(-1854378360 - 18900, -1854378360 - 6554, (int) key)));
                }
            }

            // Each CRL is tested against the main certificate and the retained intermediates, but
            // not the trust anchors; the first revoked certificate aborts.
            for (CRL crl : crls) {
                for (Certificate cert : allCerts) {
                    if (crl.isRevoked(cert)) {
                        throw passThrough(new CertPathValidationException(decode(-1854378360 - 18899, -1854378360 - 6945, (int) key)));
                    }
                }
            }

            // path is non-null here because a null path already threw above.
            return new Settings(mainCert, path);
        } catch (CertPathValidationException e) {
            // Exceptions that are already of the target type pass through unchanged, so their
            // specific message survives.
            throw e;
        } catch (Throwable e) {
            String message = e.getMessage();
            // Any other error, including parsing and path-building failures, is wrapped with a
            // prefix followed by its message, which reads "null" when the cause has no message.
            throw new CertPathValidationException(decode(-1854378360 - 18910, 1854378360 + 5383, (int) key) + message, e);
        }
    }

}
