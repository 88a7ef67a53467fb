/*
 * Builds and checks a certificate chain for a supplied hub certificate. Bundled trusted
 * certificates and CRLs are parsed, then PKIX builder parameters anchored at the trusted
 * certificates and targeted at the hub certificate go to a Bouncy Castle path builder. That
 * builder draws on a store holding the hub certificate plus caller-supplied intermediates. The
 * built path is validated, may be required to contain a CA certificate with an expected common
 * name, and the stored certificates are checked against the CRLs; each failure surfaces as
 * CertPathException.
 */
package com.jetbrains.codeWithMe.certs;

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

public class CertificatePathBuilder {

  private static final String lookupV;
  private static final String lookupA;
  private static final String lookupK;
  private static final String lookupB;

  /**
   * Returns the hub certificate with its validated path. With checkValidity set, the path is
   * validated at the current time after an explicit validity-window check; otherwise it is
   * validated at the hub certificate's start date, so an expired chain still passes.
   */
  @NotNull
  public final Codec buildCertPath(byte[] certificateBytes, Collection<byte[]> intermediateCerts, boolean checkValidity) throws CertPathException {
    long key = 84709306508088L;
    try {
      CertificateFactory certFactory = CertificateFactory.getInstance(decodeString(-333442080 - 6033, 333442080 + (char) -31001, (int) key));
      // CRLs are parsed here but applied only after path building and the name check, so a revoked
      // certificate is reported only once those have passed.
      Collection<? extends CRL> crls = certFactory.generateCRLs(new ByteArrayInputStream(revokedCertsObf));
      // A non-X.509 input fails the cast with ClassCastException, which the final handler wraps.
      X509Certificate hubCertificate = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(certificateBytes));
      Set<X509Certificate> trustedCertsSet = new HashSet<>();
      for (byte[] trustedCert : trustedCertsObf) {
        trustedCertsSet.add((X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(trustedCert)));
      }

      X509CertSelector certSelector = new X509CertSelector();
      certSelector.setCertificate(hubCertificate);

      // Each trusted certificate becomes a trust anchor with no name constraints. The selector
      // restricts the builder to paths ending in exactly the hub certificate.
      PKIXBuilderParameters builderParams = new PKIXBuilderParameters(trustedCertsSet.stream()
        .map(certificate -> new TrustAnchor(certificate, null)).collect(Collectors.toSet()), certSelector);
      // Revocation is checked below against the bundled CRLs
      builderParams.setRevocationEnabled(false);
      if (!checkValidity) {
        // Validate the path as of the moment the hub certificate became valid
        builderParams.setDate(hubCertificate.getNotBefore());
      }
      else {
        Date currentDate = new Date();
        // The start date must not be in the future, and the current time must be strictly before
        // the end date. For example, a certificate whose notAfter equals the current instant is
        // rejected.
        if (hubCertificate.getNotBefore() != null && currentDate.before(hubCertificate.getNotBefore())) {
          throw new CertPathException(decodeString(-333442080 - 6034, 333442080 + 12477, (int) key));
        }
        if (hubCertificate.getNotAfter() != null && !currentDate.before(hubCertificate.getNotAfter())) {
          throw new CertPathException(decodeString(-333442080 - 6047, 333442080 + 16834, (int) key));
        }
      }

      /*
       * Trusted certificates are excluded from the collection
       * that is used to build the chain.
       */
      Set<Certificate> intermediateCertificates;
      // With no intermediates the store holds only the hub certificate, so building can only
      // succeed if a trust anchor issued it directly.
      if (intermediateCerts.isEmpty()) {
        intermediateCertificates = Collections.singleton(hubCertificate);
      }
      else {
        intermediateCertificates = new HashSet<>();
        intermediateCertificates.add(hubCertificate);
        for (byte[] rawCert : intermediateCerts) {
          Certificate intermediateCert = certFactory.generateCertificate(new ByteArrayInputStream(rawCert));
          // Certificate equality compares encodings, so an intermediate byte-identical to a
          // trusted certificate is dropped, and duplicate intermediates collapse in the set.
          if (!trustedCertsSet.contains(intermediateCert)) intermediateCertificates.add(intermediateCert);
        }
      }
      CollectionCertStoreParameters certStoreParams = new CollectionCertStoreParameters(intermediateCertificates);
      CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(certStoreParams);
      // The store, builder and validator wrappers share this instance and bouncyCastleProvider.
      // The builder finds intermediates through this store via builderParams.
      builderParams.addCertStore(new StoreProvider(this, certStoreSpi, bouncyCastleProvider,
                                                   decodeString(-333442080 - 6048, 333442080 + 23908, (int) key),
                                                   certStoreParams));
      PKIXCertPathBuilderSpi certPathBuilderSpi = new PKIXCertPathBuilderSpi();
      BuilderProvider certPathBuilderProvider = new BuilderProvider(this, certPathBuilderSpi, bouncyCastleProvider,
                                                                    decodeString(-333442080 - 6045, 333442080 + 23845, (int) key));
      PKIXCertPathValidatorSpi certPathValidatorSpi = new PKIXCertPathValidatorSpi();
      ValidatorProvider certPathValidatorProvider = new ValidatorProvider(this, certPathValidatorSpi, bouncyCastleProvider,
                                                                          decodeString(-333442080 - 6046, 333442080 + 13295, (int) key));
      // If no path from an anchor to the hub certificate exists, build throws, and the final catch
      // wraps that exception.
      CertPathBuilderResult result = certPathBuilderProvider.build(builderParams);
      CertPath certPath = result.getCertPath();
      // A null path or a null validation result both count as failure. Validation reuses
      // builderParams, so the same date and anchors apply.
      if (certPath == null || certPathValidatorProvider.validate(certPath, builderParams) == null) {
        throw new CertPathException(
          decodeString(-333442080 - 6043, -333442080 + -(char) -31256, (int) key));
      }

      /*
       * At least one CA certificate of the path must carry the expected common name.
       */
      if (checkCommonName) {
        boolean commonNameFound = false;
        // A built PKIX path excludes its trust anchor, so the expected name must appear on an
        // intermediate or on the hub certificate itself.
        for (Certificate certificate : certPath.getCertificates()) {
          if (!(certificate instanceof X509Certificate)) {
            continue;
          }
          X509Certificate x509Certificate = (X509Certificate) certificate;
          // A null array means the extension is absent, which counts as unable to sign
          // certificates.
          boolean[] keyUsage = x509Certificate.getKeyUsage();
          // keyCertSign bit
          boolean canSignCertificates = keyUsage != null && keyUsage[5];
          // getBasicConstraints returns -1 for non-CA certificates, so only CA certificates with
          // keyCertSign are inspected.
          int pathLength = x509Certificate.getBasicConstraints();
          if (!canSignCertificates || pathLength < 0) {
            continue;
          }
          // The subject is re-parsed so its CN attributes can be iterated. Multi-valued RDNs are
          // scanned value by value, and non-string values are skipped.
          X500Name x500name = X500Name.getInstance(
            ASN1Primitive.fromByteArray(x509Certificate.getSubjectX500Principal().getEncoded()));
          for (RDN rdn : x500name.getRDNs(BCStyle.CN)) {
            for (AttributeTypeAndValue value : rdn.getTypesAndValues()) {
              ASN1Encodable encodable = value.getValue();
              if (encodable instanceof ASN1String) {
                String commonName = decodeString(-333442080 - 6044, -333442080 - 22516, (int) key);
                // The match is exact and case-sensitive. Scanning continues after a match, and one
                // match anywhere in the path suffices.
                if (commonName.equals(((ASN1String) encodable).getString())) {
                  commonNameFound = true;
                }
              }
            }
          }
        }
        if (!commonNameFound) {
          throw new CertPathException(decodeString(-333442080 - 6041, 333442080 + (char) -28193, (int) key));
        }
      }

      /*
       * Checks the certificates are not revoked.
       */
      for (CRL crl : crls) {
        // Every certificate in the store is checked, including supplied intermediates the path did
        // not use. Trust anchors are not checked.
        for (Certificate certificate : intermediateCertificates) {
          if (crl.isRevoked(certificate)) {
            throw new CertPathException(decodeString(-333442080 - 6042, -333442080 - 8625, (int) key));
          }
        }
      }
      return new Codec(hubCertificate, certPath);
    } catch (CertPathException certPathException) {
      // Rethrown unchanged so its specific message is not wrapped by the generic handler below.
      throw certPathException;
    } catch (Throwable throwable) {
      String message = throwable.getMessage();
      // Any other failure, such as parsing, casting or building, is wrapped with its message
      // appended. A null message is appended as the text "null".
      throw new CertPathException(decodeString(-333442080 - 6023, -333442080 - 12299, (int) key) + message,
                                  throwable);
    }
  }
}
