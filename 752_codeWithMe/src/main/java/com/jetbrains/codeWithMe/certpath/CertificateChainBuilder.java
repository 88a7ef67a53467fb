/*
 * Builds and validates a PKIX certification path for one DER-encoded client certificate using the
 * BouncyCastle builder and validator SPIs, each wrapped in a service object tied to this instance.
 * Trust anchors come from the stored trusted certificates, and extra certificates are offered
 * through a collection cert store. Client certificate dates are checked up front or bypassed.
 * After validation, the path may be required to hold a CA certificate with a given CN.
 * Certificates are then checked against the CRLs held in this object, and every failure surfaces
 * as CertPathBuildException.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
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

/** Certificate chain builder.
 * Builds and validates certificate paths using the {@link BouncyCastleProvider bouncycastle} runtime library. */
public class CertificateChainBuilder {
  private static final String builderAlgorithm;
  private static final String validatorAlgorithm;
  private static final String certFactoryType;
  private final byte[] certificateBytes; // encoded certificate revocation lists

  /** Builds and validates the certificate path (java.security.cert.CertPath instance) of a client certificate
   * @param caCerts - certificates made available to the path builder in addition to the client certificate
   * @param checkCertDates - if <code>true</code> the validity dates of the client certificate are checked against the
   *                       current date, otherwise the path is validated at the start of the client certificate validity period. */
  @NotNull
  public final CertPathResult buildCertPath(byte[] certificateBytes, Collection<byte[]> caCerts, boolean checkCertDates) throws CertPathBuildException {
    // Every decryptString call gets this value cast to int, which keeps only its low 32 bits.
    long key = 68108721851936L;
    try {
      // The same factory parses both the CRLs and the certificates below.
      var certFactory = CertificateFactory.getInstance(decryptString(-869518380 - 6712, 869518380 - 1268, (int) key));
      // CRLs are read from the instance field, while the client certificate below comes from the
      // parameter of the same name.
      var certList = certFactory.generateCRLs(new ByteArrayInputStream(this.certificateBytes));
      var clientCert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(certificateBytes));
      var trustedCerts = new HashSet<X509Certificate>();  //trusted root certificates go here
      for (var cert : trustedCertificates) {
         trustedCerts.add((X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(cert)));
      }
      var targetCert = new X509CertSelector();
      targetCert.setCertificate(clientCert);
      // Each trusted certificate becomes a TrustAnchor with no name constraints (null).
      var params = new PKIXBuilderParameters(trustedCerts.stream().map(cert -> new TrustAnchor(cert, null)).collect(Collectors.toSet()), targetCert);
      // PKIX revocation checking is off; revocation is instead checked by hand against the CRLs
      // after validation.
      params.setRevocationEnabled(false);
      //set whether we should validate dates during main build chain phase
      if (!checkCertDates) {
        // Fixing the validation date at notBefore lets an expired client certificate still build
        // and validate, with the CA certificates also judged at that date.
        params.setDate(clientCert.getNotBefore());
      } else {
        var now = new Date();
        if (clientCert.getNotBefore() != null && now.before(clientCert.getNotBefore()))
          throw new CertPathBuildException(decryptString(-869518380 - 6711, 869518380 + 11141, (int) key));
        // Because the check is "not before", notAfter is exclusive: if now equals notAfter
        // exactly, the certificate is rejected.
        if (clientCert.getNotAfter() != null && !now.before(clientCert.getNotAfter()))
          throw new CertPathBuildException(decryptString(-869518380 - 6722, -869518380 - -17700, (int) key));
      }
      Set<Certificate> caCertificates;
      // The immutable singleton is fine because the set is only read afterwards.
      if (caCerts.isEmpty()) {
        caCertificates = Collections.singleton(clientCert);
      } else {
        caCertificates = new HashSet<>();
        caCertificates.add(clientCert);
        for (var cert : caCerts){
          var caCert = (Certificate)certFactory.generateCertificate(new ByteArrayInputStream(cert));
          // Certificates already used as trust anchors stay out of the store; contains relies on
          // Certificate.equals, which compares encodings.
          if (!trustedCerts.contains(caCert))
            caCertificates.add(caCert);
        }
      }
      var certStore = new CollectionCertStoreParameters(caCertificates);
      var storeParams = new CertStoreCollectionSpi(certStore);
      params.addCertStore(new CollectionCertStoreService(this, storeParams, bouncyCastleProvider, decryptString(-869518380 - 6721, -869518380 - 4316, (int) key), certStore));
      var certPathBuilder = new PkixCertPathBuilderService(this, new PKIXCertPathBuilderSpi(), bouncyCastleProvider, decryptString(-869518380 - 6724, 869518380 + 327, (int) key));
      var certPathValidator = new PkixCertPathValidatorService(this, new PKIXCertPathValidatorSpi(), bouncyCastleProvider, decryptString(-869518380 - 6723, 869518380 - 8134, (int) key));

      // If no path can be built, build throws, and the generic handler below wraps the error.
      var result = certPathBuilder.build(params);
      if (result.getCertPath() != null) {
        var validatorResult = certPathValidator.validate(result.getCertPath(), params);
        if (validatorResult != null) {
          if (this.useBouncyCastle) {
            // the path must contain a CA certificate whose subject CN has the expected value
            boolean trustedSubjectFound = false;
            List<? extends Certificate> certs = result.getCertPath().getCertificates();
            for (Certificate cert: certs) {
              if (!(cert instanceof X509Certificate))
                continue;
              X509Certificate x509Certificate = (X509Certificate)cert;
              var keyUsage = x509Certificate.getKeyUsage();
              // Index 5 of the key usage array is the keyCertSign bit; a missing extension yields
              // null and counts as not signing.
              boolean certSign = keyUsage != null && keyUsage[5];
              if (certSign) {  //allowed to sign other certificates
                // Returns -1 for a non-CA certificate, otherwise the path length limit
                // (Integer.MAX_VALUE when unlimited), so 0 still passes.
                int maxPath =  x509Certificate.getBasicConstraints();  //path length constraint, negative if not a CA
                if (maxPath >= 0) {
                  X500Name x500name = X500Name.getInstance(ASN1Primitive.fromByteArray(x509Certificate.getSubjectX500Principal().getEncoded())); //what is the subject of the certificate
                  for (RDN rdn : x500name.getRDNs(BCStyle.CN)) {
                    for (AttributeTypeAndValue attrVal: rdn.getTypesAndValues()) {
                      if (attrVal.getValue() instanceof ASN1String) {
                        // Only string-typed CN values are compared; a match sets the flag but the
                        // loops keep scanning.
                        if (decryptString(-869518380 - 6717, -869518380 - -5712, (int) key).equals(((ASN1String)attrVal.getValue()).getString())) {
                          trustedSubjectFound = true;
                        }
                      }
                    }
                  }
                }
              }
            }
            if (!trustedSubjectFound)
              throw new CertPathBuildException(decryptString(-869518380 - 6720, 869518380 + 9016, (int) key));
          }
          // Every CRL is checked against every store certificate, including the client
          // certificate, and the first revoked hit aborts.
          for (Object crl : certList) {  //check the certificate revocation list
            for (Certificate revokedCert : caCertificates) {
              if (((CRL)crl).isRevoked(revokedCert))
                throw new CertPathBuildException(decryptString(-869518380 - 6719, -869518380 - 6249, (int) key));
            }
          }
          return new CertPathResult(clientCert, result.getCertPath());
        }
      }
      // Reached when the builder returns no path or the validator returns null.
      throw new CertPathBuildException(decryptString(-869518380 - 6718, -869518380 - -10311, (int) key));
    }
    catch (CertPathBuildException e) { // just rethrow it
      // Rethrown as is so that messages created above are not wrapped a second time.
      throw e;
    }
    catch (Throwable e) {
      var exceptionMessage = e.getMessage();
      // Any other failure is wrapped with its message appended, which appears as "null" when the
      // cause has no message.
      throw new CertPathBuildException(decryptString(-869518380 - 6730, -869518380 - 13092, (int) key) + exceptionMessage, e);
    }
  }


  /**
   * A single provider instance is passed to all three service wrappers created in buildCertPath.
   */
  private static final BouncyCastleProvider bouncyCastleProvider;
  private static final String[] encodedNames;

}
