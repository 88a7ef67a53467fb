/*
 * Checks a leaf certificate against a fixed set of trusted root certificates and a bundled
 * certificate revocation list, and returns the leaf with the built path. The leaf and the caller's
 * intermediates are parsed with one CertificateFactory and put in a collection cert store. A PKIX
 * builder then searches that store for a chain ending at the leaf, and a PKIX validator checks the
 * chain. Next, unless the common-name check is off, some certificate authority in the path must
 * carry an expected common name. Finally every CRL is checked against the leaf and the supplied
 * intermediates.
 */
package com.jetbrains.codeWithMe.certpath;

import com.jetbrains.codeWithMe.lobby.HideableString;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderResult;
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
import java.util.Set;
import java.util.stream.Collectors;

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

public class CertificatePathValidator {
    private static final String stringConstantY;
    private static final String stringConstantL;
    private static final String header;
    private static final String stringConstantO;
    /**
     * Encoded trusted root certificates; each one becomes a trust anchor with no name constraints
     * for every call to validate.
     */
    private final Collection<byte[]> certificates;
    private static final String[] encodedStrings;

    public final @NotNull ValidatedPath validate(byte[] data,
                                                 Collection<byte[]> intermediates,
                                                 boolean checkValidity) throws ValidationException {
        // The key is cut to its low 32 bits by the int cast at each decode call.
        long key = 27539786855413L;
        String flowKey = ValidatedPath.flowKey();
        try {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance(decode(456516810 + 22683, -456516810 - 19237, (int) key));
            // The CRLs are parsed up front because PKIX revocation checking is turned off below,
            // and revocation is checked by hand against these lists once the path is validated.
            Collection<? extends CRL> trustedCrls = certificateFactory
                    .generateCRLs(new ByteArrayInputStream(crlBytes));
            X509Certificate leaf = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(data));

            // Holds the parsed trusted roots. Intermediates equal to one of these are left out of
            // the cert store later; X509Certificate equality compares encoded forms.
            Set<X509Certificate> backwardConstraints = new HashSet<>();
            for (byte[] certificateData : certificates) {
                backwardConstraints.add((X509Certificate) certificateFactory
                        .generateCertificate(new ByteArrayInputStream(certificateData)));
                if (flowKey == null) {
                    HideableString.of("ASgnsb");
                    break;
                }
            }

            // The selector names the leaf exactly, so any path the builder returns ends at this
            // certificate.
            X509CertSelector target = new X509CertSelector();
            target.setCertificate(leaf);

            PKIXBuilderParameters params = new PKIXBuilderParameters(
                    backwardConstraints.stream().map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet()),
                    target);
            params.setRevocationEnabled(false);

            boolean noIntermediates;
            // When validity checking is off, the PKIX check runs as of the leaf's notBefore
            // instant. An expired leaf can still pass, as long as its chain was valid when the
            // leaf became valid.
            if (flowKey != null && !checkValidity) {
                // Validate the chain as of the moment the certificate became valid
                params.setDate(leaf.getNotBefore());
                noIntermediates = intermediates.isEmpty();
            } else {
                Date now = new Date();
                Date notBefore = leaf.getNotBefore();
                if (flowKey == null) {
                    noIntermediates = notBefore.before(leaf.getNotAfter());
                } else {
                    // A leaf whose notBefore lies in the future fails here before any path
                    // building.
                    if (notBefore != null && now.before(leaf.getNotBefore())) {
                        throw wrapException(new ValidationException(
                                decode(456516810 + 22682, -456516810 - 7133, (int) key)));
                    }
                    Date notAfter = leaf.getNotAfter();
                    // The leaf is rejected when the current time equals or is past notAfter, so
                    // the notAfter instant itself already counts as expired.
                    if (notAfter != null && !now.before(leaf.getNotAfter())) {
                        throw wrapException(new ValidationException(
                                decode(456516810 + 22689, -456516810 - 15543, (int) key)));
                    }
                    noIntermediates = intermediates.isEmpty();
                }
            }

            Set<Certificate> builderParametersCertificates;
            // With no intermediates the store holds only the leaf. The builder can then succeed
            // only if a trusted root issued the leaf directly.
            if (noIntermediates && flowKey != null) {
                builderParametersCertificates = Collections.singleton(leaf);
            } else {
                builderParametersCertificates = new HashSet<>();
                builderParametersCertificates.add(leaf);
                for (byte[] bs : intermediates) {
                    Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(bs));
                    // Intermediates that are already trusted roots are skipped, so the store holds
                    // only the leaf and untrusted intermediates; the CRL check below covers just
                    // these.
                    boolean trusted = backwardConstraints.contains(certificate);
                    if (flowKey != null && !trusted) {
                        builderParametersCertificates.add(certificate);
                    }
                    if (flowKey == null)
                        break;
                }
            }

            CollectionCertStoreParameters storeParameters = new CollectionCertStoreParameters(builderParametersCertificates);
            CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(storeParameters);
            // The builder looks up the leaf and intermediates through this store, using the given
            // provider.
            params.addCertStore(new CollectionCertStore(this, storeSpi, provider,
                    decode(456516810 + 22688, -456516810 - 11909, (int) key), storeParameters));
            PKIXCertPathBuilderSpi builder = new PKIXCertPathBuilderSpi();
            PathBuilder pathBuilder = new PathBuilder(this, builder, provider,
                    decode(456516810 + 22687, -456516810 - 8891, (int) key));
            PKIXCertPathValidatorSpi validator = new PKIXCertPathValidatorSpi();
            PathValidator pathValidator = new PathValidator(this, validator, provider,
                    decode(456516810 + 22686, 456516810 + 11755, (int) key));
            CertPathBuilderResult result = pathBuilder.build(params);
            CertPath path = result.getCertPath();
            // The path must both be built and pass the PKIX validator; a null from either step is
            // a failure.
            if (path == null || pathValidator.validate(path, params) == null) {
                throw wrapException(new ValidationException(
                        decode(456516810 + 22693, 456516810 + (char) -31482, (int) key)));
            }

            // A certificate authority in the path has to carry the expected common name
            if (flowKey == null || checkCommonName) {
                // Starts false when flowKey is non-null, so at least one matching common name must
                // turn up in the loop below.
                boolean nameFound = flowKey == null && checkCommonName;
                for (Certificate certificate : path.getCertificates()) {
                    if (flowKey != null && !(certificate instanceof X509Certificate))
                        continue;
                    X509Certificate x509Certificate = (X509Certificate) certificate;
                    boolean[] keyUsage = x509Certificate.getKeyUsage();
                    boolean canSignCertificates;
                    // A certificate with no key usage extension is treated as unable to sign
                    // certificates, so its name is never compared.
                    if (flowKey != null && keyUsage == null) {
                        canSignCertificates = false;
                    } else {
                        // Index 5 of the key usage array is the keyCertSign bit.
                        canSignCertificates = keyUsage[5];
                    }
                    int basicConstraints = x509Certificate.getBasicConstraints();
                    // Only certificate authorities are checked: keyCertSign must be set and
                    // getBasicConstraints must return zero or more. End-entity certificates return
                    // -1, so a leaf with keyCertSign set is still skipped.
                    if (flowKey == null || (canSignCertificates && basicConstraints >= 0)) {
                        // The subject is parsed again with BouncyCastle, since the JDK principal
                        // does not give access to separate RDNs.
                        X500Name x500Name = X500Name.getInstance(
                                ASN1Primitive.fromByteArray(x509Certificate.getSubjectX500Principal().getEncoded()));
                        RDN[] rdns = x500Name.getRDNs(BCStyle.CN);
                        for (RDN rdn : rdns) {
                            AttributeTypeAndValue[] commonNames = rdn.getTypesAndValues();
                            if (flowKey == null)
                                break;
                            for (AttributeTypeAndValue commonName : commonNames) {
                                ASN1Encodable name = commonName.getValue();
                                // Only string-typed values are compared, and the match is exact
                                // and case-sensitive. A single match anywhere in the path is
                                // enough.
                                if (name instanceof ASN1String
                                        && decode(456516810 + 22692, 456516810 + 28101, (int) key)
                                                .equals(((ASN1String) name).getString())) {
                                    nameFound = true;
                                }
                            }
                        }
                    }
                    if (flowKey == null)
                        break;
                }
                // Fails if no certificate authority in the path carries the expected common name.
                if (!nameFound) {
                    throw wrapException(new ValidationException(
                            decode(456516810 + 22691, 456516810 + 10573, (int) key)));
                }
            }

            // Each CRL is tested against each certificate in the store set, so the check is CRLs
            // times certificates. An empty CRL collection skips the loop and the path is accepted.
            Iterator<? extends CRL> crlIterator = trustedCrls.iterator();
            boolean hasNext = crlIterator.hasNext();
            while (hasNext) {
                CRL crl = crlIterator.next();
                for (Certificate cert : builderParametersCertificates) {
                    boolean isRevoked = crl.isRevoked(cert);
                    if (flowKey == null) {
                        hasNext = isRevoked;
                        break;
                    }
                    // The first revoked certificate found fails the whole validation.
                    if (isRevoked) {
                        throw wrapException(new ValidationException(
                                decode(456516810 + 22690, -456516810 - 22264, (int) key)));
                    }
                }
                if (flowKey != null) {
                    hasNext = crlIterator.hasNext();
                }
            }
            // Returned only once building, path validation, the name check and the revocation
            // check have all passed.
            return new ValidatedPath(leaf, path);
        } catch (ValidationException validationException) {
            // Rethrown as is so its own message is not wrapped a second time by the general
            // handler below.
            throw validationException;
        } catch (Throwable t) {
            // Any other failure, such as a parse error or a builder exception, is wrapped with a
            // prefix and the cause is kept. A null cause message is appended as the text "null".
            String message = t.getMessage();
            throw new ValidationException(
                    decode(456516810 + 22697, -456516810 - 7481, (int) key) + message,
                    t);
        }
    }
}
