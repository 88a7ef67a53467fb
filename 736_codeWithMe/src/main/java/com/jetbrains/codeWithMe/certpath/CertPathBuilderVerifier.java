/*
 * Checks an X.509 certificate by building and then validating a PKIX certification path with the
 * Bouncy Castle builder and validator, and returns the certificate with its path as a JsonTree.
 * Certificates parsed from jsonTree become trust anchors. The target, plus any intermediates that
 * are not anchors, goes into a collection cert store that the builder searches. CRLs parsed from
 * jsonTreeRoot are checked by hand only after the path validates, and postalCodeDomainChecks adds
 * a required CA subject CN. A CertPathException is rethrown unchanged, and any other Throwable is
 * wrapped in one.
 */
package com.jetbrains.codeWithMe.certpath;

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
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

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

public class CertPathBuilderVerifier {
  private static final String certificateType;
  private static final String storeType;
  private static final String algorithmName;
  /**
   * The one provider instance is handed to the cert store, builder and validator adapters, so all
   * three run under the same provider.
   */
  private static final BouncyCastleProvider bouncyCastleProvider;
  private static final String[] strings;

  @NotNull
  public final JsonTree buildCertPath(byte[] certificateBytes, Collection<byte[]> intermediateCertBytes, boolean checkCurrentValidity)
    throws CertPathException {
    // Each decodeString call casts this to int, so only its low 32 bits reach the decoder.
    long stringKey = 58350095360084L;
    try {
      CertificateFactory cf = CertificateFactory.getInstance(decodeString(1330360500 - 19874, 1330360500 - 12805, (int) stringKey));
      // CRLs are parsed before any path work but are only consulted in the final revocation loop.
      Collection<? extends CRL> crls = cf.generateCRLs(new ByteArrayInputStream(jsonTreeRoot));
      X509Certificate certificate =
        (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(certificateBytes));
      Set<X509Certificate> jsonTreeCerts = new HashSet<>();
      // Every jsonTree entry becomes a trust anchor. The HashSet collapses duplicates, since
      // certificate equality compares encoded forms.
      for (byte[] bytes : jsonTree) {
        jsonTreeCerts.add(
          (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(bytes)));
      }
      // Matching on the exact certificate forces the built path to end at the target rather than
      // at any certificate with a similar subject.
      X509CertSelector certificateConstraints = new X509CertSelector();
      certificateConstraints.setCertificate(certificate);
      PKIXBuilderParameters params = new PKIXBuilderParameters(jsonTreeCerts.stream().map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet()), certificateConstraints);
      // Built-in revocation checking is off because revocation is checked by hand against the CRLs
      // at the end.
      params.setRevocationEnabled(false);
      if (!checkCurrentValidity) {
        // Validating at notBefore lets an already expired target pass if its chain was valid when
        // it was issued.
        params.setDate(certificate.getNotBefore());
      }
      else {
        // The certificate must be valid at the current time
        Date now = new Date();
        if (certificate.getNotBefore() != null && now.before(certificate.getNotBefore())) {
          throw filterException(new CertPathException(decodeString(1330360500 - 19873, -1330360500 - -26809, (int) stringKey)));
        }
        // Because the test is !before, a time equal to notAfter is rejected as well as any later
        // time.
        if (certificate.getNotAfter() != null && !now.before(certificate.getNotAfter())) {
          throw filterException(new CertPathException(decodeString(1330360500 - 19864, 1330360500 - (char) -29199, (int) stringKey)));
        }
      }

      // Intermediate certificates that are not trust anchors go into the cert store
      Set<Certificate> pkixParamsCerts;
      if (intermediateCertBytes.isEmpty()) {
        // The singleton is immutable, which is fine because the set is only read after this point.
        pkixParamsCerts = Collections.singleton(certificate);
      }
      else {
        pkixParamsCerts = new HashSet<>();
        pkixParamsCerts.add(certificate);
        for (byte[] bytes : intermediateCertBytes) {
          Certificate crlCert =
            cf.generateCertificate(new ByteArrayInputStream(bytes));
          // Intermediates equal to an anchor stay out of the store, which also keeps them out of
          // the revocation loop below.
          if (!jsonTreeCerts.contains(crlCert)) {
            pkixParamsCerts.add(crlCert);
          }
        }
      }

      CollectionCertStoreParameters pkixParamsCertsStoreParameters =
        new CollectionCertStoreParameters(pkixParamsCerts);
      CertStoreCollectionSpi pkixParamsCertsStore =
        new CertStoreCollectionSpi(pkixParamsCertsStoreParameters);
      params.addCertStore(new CertStoreAdapter(
        this,
        pkixParamsCertsStore,
        bouncyCastleProvider,
        decodeString(1330360500 - 19863, 1330360500 - (char) -24965, (int) stringKey),
        pkixParamsCertsStoreParameters));

      CertPathBuilderAdapter certPathBuilder = new CertPathBuilderAdapter(this, new PKIXCertPathBuilderSpi(), bouncyCastleProvider, decodeString(1330360500 - 19862, 1330360500 - 13025, (int) stringKey));
      CertPathValidatorAdapter certPathValidator = new CertPathValidatorAdapter(this, new PKIXCertPathValidatorSpi(), bouncyCastleProvider, decodeString(1330360500 - 19861, 1330360500 - 31500, (int) stringKey));
      // Will throw an exception if verification fails
      CertPathBuilderResult pathBuilderResult = certPathBuilder.build(params);
      CertPath certPath = pathBuilderResult.getCertPath();
      if (certPath == null) {
        throw filterException(new CertPathException(decodeString(1330360500 - 19868, 1330360500 - (char) -32609, (int) stringKey)));
      }
      // Validation reuses the builder parameters, so it sees the same anchors, date and disabled
      // revocation.
      CertPathValidatorResult pathValidatorResult = certPathValidator.validate(certPath, params);
      if (pathValidatorResult == null) {
        throw filterException(new CertPathException(decodeString(1330360500 - 19868, 1330360500 - (char) -32609, (int) stringKey)));
      }
      if (postalCodeDomainChecks) {
        boolean ownerCertSubjectMatches = false;
        // Looks for a CA certificate in the path whose subject CN has the expected value
        for (Certificate cert : certPath.getCertificates()) {
          // getKeyUsage may be null when the extension is absent, which counts as false.
          // getBasicConstraints returns -1 for non-CA certificates, so >= 0 keeps only CA
          // certificates.
          if (cert instanceof X509Certificate &&
              Optional.ofNullable(((X509Certificate)cert).getKeyUsage()).map(ku -> ku[5]).orElse(false) && // keyCertSign
              ((X509Certificate)cert).getBasicConstraints() >= 0) {
            // The JDK principal is re-encoded into a Bouncy Castle X500Name so its CN attributes
            // can be walked, including each value of a multi-valued RDN.
            X500Name certSubject = X500Name.getInstance(((X500Principal)((X509Certificate)cert).getSubjectX500Principal()).getEncoded());
            for (RDN rdn : certSubject.getRDNs(BCStyle.CN)) {
              for (AttributeTypeAndValue value : rdn.getTypesAndValues()) {
                // Non-string values are skipped. A match in any qualifying certificate is enough,
                // and the loops keep running after one is found.
                if (value.getValue() instanceof ASN1String &&
                    decodeString(1330360500 - 19867, 1330360500 - (char) -23531, (int) stringKey).equals(((ASN1String)value.getValue()).getString())) {
                  ownerCertSubjectMatches = true;
                }
              }
            }
          }
        }
        if (!ownerCertSubjectMatches) {
          throw filterException(new CertPathException(decodeString(1330360500 - 19866, -1330360500 - -29303, (int) stringKey)));
        }
      }
      // Only the target and the stored intermediates are tested against each CRL. Trust anchors
      // are never tested, even when they appear in the path.
      for (CRL crl : crls) {
        for (Certificate certificate1 : pkixParamsCerts) {
          if (crl.isRevoked(certificate1)) {
            throw filterException(new CertPathException(decodeString(1330360500 - 19865, 1330360500 - (char) -28789, (int) stringKey)));
          }
        }
      }
      return new JsonTree(certificate, certPath);
    }
    catch (CertPathException e) {
      // Rethrowing here keeps the Throwable handler below from wrapping an already specific error.
      throw e;
    }
    catch (Throwable e) {
      String msg = e.getMessage();
      // If the cause has no message, concatenation appends the text "null".
      throw new CertPathException(decodeString(1330360500 - 19888, -1330360500 - -(char) -23493, (int) stringKey) + msg, e);
    }
  }
}
