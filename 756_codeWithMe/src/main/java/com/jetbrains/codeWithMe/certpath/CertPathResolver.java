/*
 * Checks a client X.509 certificate against a set of trusted certificates held by the instance.
 * buildPath parses the client certificate, the trusted set and a CRL blob with one
 * CertificateFactory. It then either pins the validation date to the certificate's notBefore or
 * checks the certificate against the current time. A Bouncy Castle PKIX builder assembles a path
 * from the client certificate through any supplied intermediates to a trust anchor, and a PKIX
 * validator checks that path with revocation disabled. It can also require a CA in the path to
 * carry a particular common name, and it then checks the CRLs by hand; failures surface as
 * CertPathException.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.CertStore;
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

public class CertPathResolver {
  private static final String message;
  /**
   * Encoded trust anchors, re-parsed on every buildPath call; an entry that is not an X.509
   * certificate fails the cast and ends up wrapped in a CertPathException.
   */
  private final Collection<byte[]> encodedCertificates;
  /**
   * Passed straight to the JCA engine constructors below, so the engines are bound to this object
   * rather than looked up by provider name.
   */
  private static final BouncyCastleProvider bouncyCastleProvider;

  /**
   * Builds the certificate path from `myFullCertificate` to one of the trusted certificates,
   * validates it and checks the certificates against the known CRLs.
   */
  public @NotNull ConfigHolder buildPath(byte[] myFullCertificate,
                                         Collection<byte[]> myCertificates,
                                         boolean myCheckCurrentDate) throws CertPathException {
    long key = 2477566633579L;
    try {
      // The same factory parses the CRLs, the trust anchors, the client certificate and the
      // intermediates.
      CertificateFactory certificateFactory = CertificateFactory.getInstance(decode(629529210 - (char) -16435, 629529210 - 29156, (int) key));
      // An empty CRL collection makes the revocation loop at the end do nothing.
      Collection<? extends CRL> crls = certificateFactory.generateCRLs(new ByteArrayInputStream(encodedCrls));

      X509Certificate clientCertificate = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(myFullCertificate));
      final Set<X509Certificate> trustedCerts = new HashSet<>();
      for (byte[] certificate : encodedCertificates) {
        trustedCerts.add((X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(certificate)));
      }

      X509CertSelector certSelector = new X509CertSelector();
      certSelector.setCertificate(clientCertificate);
      // Each anchor has no name constraints, and the selector requires the built path to end at
      // exactly the client certificate.
      PKIXBuilderParameters parameters = new PKIXBuilderParameters(trustedCerts.stream().map(x -> new TrustAnchor(x, null)).collect(Collectors.toSet()), certSelector);
      // Revocation is off for the builder and validator because the CRLs are checked manually
      // after the path is accepted.
      parameters.setRevocationEnabled(false);
      if (!myCheckCurrentDate) {
        // validate as of the moment the certificate became valid
        parameters.setDate(clientCertificate.getNotBefore());
      }
      else {
        Date now = new Date();
        if (clientCertificate.getNotBefore() != null && now.before(clientCertificate.getNotBefore())) {
          throw asException(new CertPathException(decode(629529210 - (char) -16434, -629529210 - -(char) -17121, (int) key)));
        }
        // Expiry counts as reached at the exact notAfter instant: with notAfter at 12:00:00 and
        // now at 12:00:00, now.before is false and the check throws.
        if (clientCertificate.getNotAfter() != null && !now.before(clientCertificate.getNotAfter())) {
          throw asException(new CertPathException(decode(629529210 - (char) -16425, -629529210 - -23396, (int) key)));
        }
      }
      // certificates available to the path builder besides the trust anchors
      Set<Certificate> certificatesSet;
      if (myCertificates.isEmpty()) {
        // Collections.singleton returns an immutable set, which is fine because nothing is added
        // in this branch.
        certificatesSet = Collections.singleton(clientCertificate);
      }
      else {
        certificatesSet = new HashSet<>();
        certificatesSet.add(clientCertificate);
        for (byte[] encoded : myCertificates) {
          Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(encoded));
          // Trusted certificates stay out of the store, so the CRL loop only covers the client and
          // intermediate certificates.
          if (!trustedCerts.contains(certificate)) {
            certificatesSet.add(certificate);
          }
        }
      }
      CollectionCertStoreParameters certStoreParameters = new CollectionCertStoreParameters(certificatesSet);
      CertStoreCollectionSpi spi1 = new CertStoreCollectionSpi(certStoreParameters);
      // CertStore has a protected constructor, so an empty anonymous subclass is used; the builder
      // and validator below are created the same way.
      CertStore certStore = new CertStore(spi1, bouncyCastleProvider, decode(629529210 - (char) -16424, 629529210 - 30029, (int) key), certStoreParameters) {
      };
      parameters.addCertStore(certStore);

      CertPathBuilder certPathBuilder = new CertPathBuilder(new PKIXCertPathBuilderSpi(), bouncyCastleProvider, decode(629529210 - (char) -16423, 629529210 - 27939, (int) key)) {
      };
      CertPathValidator certPathValidator = new CertPathValidator(new PKIXCertPathValidatorSpi(), bouncyCastleProvider, decode(629529210 - (char) -16422, 629529210 - (char) -25307, (int) key)) {
      };

      CertPathValidatorResult result = null;
      // If no path exists, build throws, and the generic handler at the end wraps that error with
      // the message prefix.
      CertPath certPath = certPathBuilder.build(parameters).getCertPath();
      if (certPath != null) {
        result = certPathValidator.validate(certPath, parameters);
      }
      if (result == null) {
        throw asException(new CertPathException(decode(629529210 - (char) -16429, 629529210 - (char) -26331, (int) key)));
      }
      if (checkCaName) {
        // some CA certificate of the path must carry the expected common name
        boolean startsCorrect = false;
        List<? extends Certificate> certificateList = certPath.getCertificates();
        for (Certificate c : certificateList) {
          if (!(c instanceof X509Certificate)) continue;
          X509Certificate x509 = (X509Certificate)c;
          // getKeyUsage returns null when the extension is absent, so such a certificate is not
          // treated as a signer here.
          boolean[] usages = x509.getKeyUsage();
          // keyCertSign
          boolean canSignCertificates = usages != null && usages[5];
          // getBasicConstraints returns -1 for a non-CA certificate, which the next check skips.
          int basicConstraints = x509.getBasicConstraints();
          if (!canSignCertificates || basicConstraints < 0) continue;
          // The subject is re-parsed from its DER encoding so that Bouncy Castle can select its CN
          // attributes.
          X500Name x500Name = X500Name.getInstance(ASN1Primitive.fromByteArray(x509.getSubjectX500Principal().getEncoded()));
          for (RDN oneRDN : x500Name.getRDNs(BCStyle.CN)) {
            for (AttributeTypeAndValue oneTAV : oneRDN.getTypesAndValues()) {
              ASN1Encodable encodable = oneTAV.getValue();
              if (! (encodable instanceof ASN1String)) continue;
              // Only an exact string match counts, and any single match among the CA certificates
              // is enough, because the flag is never reset.
              if (decode(629529210 - (char) -16428, -629529210 - -(char) -32432, (int) key).equals(((ASN1String)encodable).getString())) {
                startsCorrect = true;
              }
            }
          }
        }
        if (!startsCorrect) throw asException(new CertPathException(decode(629529210 - (char) -16427, 629529210 - 30776, (int) key)));
      }
      // none of the known certificates may be revoked by a CRL
      for (CRL crl : crls) {
        for (Certificate certificate : certificatesSet) {
          // If any CRL revokes any client or intermediate certificate, the whole path is rejected.
          if (crl.isRevoked(certificate)) {
            throw asException(new CertPathException(decode(629529210 - (char) -16426, 629529210 - (char) -25294, (int) key)));
          }
        }
      }
      return new ConfigHolder(clientCertificate, certPath);
    }
    catch (CertPathException exception) {
      // Rethrown as is so that its own message does not get the generic prefix a second time.
      throw exception;
    }
    catch (Throwable throwable) {
      final String originalMessage = throwable.getMessage();
      // The original message is appended after the decoded prefix; a null message appears as the
      // text "null".
      throw new CertPathException(decode(629529210 - (char) -16449, -629529210 - -29558, (int) key) + originalMessage, throwable);
    }
  }
}
