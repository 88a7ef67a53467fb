package com.jetbrains.codeWithMe.certificate;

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

public class CertificateChainValidator {
  private static final String LABEL;
  private static final String TITLE;
  private static final String CAPTION;
  public static final String NAME;
  private static final String[] STRING_TABLE;

  /**
   * Builds a certificate path and validates it.
   * @param certificatePem The certificate in PEM format
   * @param intermediatePems The intermediate certificates in PEM format
   * @param ignoreRevocation If true, the certificate's validity period is checked against the current date;
   *                         otherwise the path is validated as of the certificate's start date
   * @return The certificate and its certificate path
   * @throws LinkFormatException If the certificate path cannot be built or is invalid
   */
  public @NotNull ByteDecoder buildCertPath(byte[] certificatePem, Collection<byte[]> intermediatePems, boolean ignoreRevocation)
          throws LinkFormatException {
    long key = 17895399835302L;
    try {
      // Parse the certificate
      CertificateFactory cf = CertificateFactory.getInstance(decodeString(1728944370 - (char) -16760, 1728944370 - (char) -10459, (int) key));
      Collection<? extends CRL> crls = cf.generateCRLs(new ByteArrayInputStream(this.crl));

      X509Certificate server_cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certificatePem));

      // Add the trusted certificates to the trust store
      Set<X509Certificate> intermediateCertificateSet = new HashSet<>();
      for (var cert : this.trustedPems) {
        intermediateCertificateSet.add((X509Certificate) cf.generateCertificate(new ByteArrayInputStream(cert)));
      }

      // Build the certificate path
      X509CertSelector selector = new X509CertSelector();
      selector.setCertificate(server_cert);

      // Build a PKIXBuilderParameters object for the certificate path
      PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(intermediateCertificateSet.stream().map(x -> {
        return new TrustAnchor(x, null);
      }).collect(Collectors.toSet()), selector);

      // Disable the built-in revocation checks
      pkixParams.setRevocationEnabled(false);

      if (!ignoreRevocation) {
        // Validate the path as of the start of the certificate's validity period
        pkixParams.setDate(server_cert.getNotBefore());
      } else {
        Date now = new Date();
        Date notBefore = server_cert.getNotBefore();
        if (notBefore != null && now.before(server_cert.getNotBefore()))
          throw new LinkFormatException(
                  decodeString(1728944370 - (char) -16761, 1728944370 - (char) -8464, (int) key));
        Date notAfter = server_cert.getNotAfter();
        if (notAfter != null && !now.before(server_cert.getNotAfter()))
          throw new LinkFormatException(
                  decodeString(1728944370 - (char) -16754, -1728944370 - -(char) -5778, (int) key));
      }

      // Collect the certificates offered to the path builder
      Set<Certificate> intermediateCerts;
      if (intermediatePems.isEmpty()) {
        intermediateCerts = Collections.singleton(server_cert);
      } else {
        intermediateCerts = new HashSet<Certificate>();
        intermediateCerts.add(server_cert);
        // Parse each intermediate and add it unless it is already a trust anchor
        for (var cert : intermediatePems) {
          var c = (Certificate) cf.generateCertificate(new ByteArrayInputStream(cert));
          if (!intermediateCertificateSet.contains(c))
            intermediateCerts.add(c);
        }
      }

      // Build a CertStore object for the certificate path
      CollectionCertStoreParameters params = new CollectionCertStoreParameters(intermediateCerts);
      CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(params);

      // Add the certificate store to the PKIXParameters object
      pkixParams.addCertStore(new CertStoreProvider(this, storeSpi, BC_PROVIDER,
              decodeString(1728944370 - (char) -16755, 1728944370 - (char) -18369, (int) key), params));


      var cs = new PKIXCertPathBuilderSpi();
      var builder = new CertPathBuilderProvider(this, cs, BC_PROVIDER,
              decodeString(1728944370 - (char) -16756, -1728944370 - -(char) -11799, (int) key));

      var vs = new PKIXCertPathValidatorSpi();
      var validator = new CertPathValidatorProvider(this, vs, BC_PROVIDER,
              decodeString(1728944370 - (char) -16757, -1728813300 + -(char) -3677, (int) key));

      CertPathBuilderResult result = builder.build(pkixParams);
      CertPath certPath = result.getCertPath();

      // Validate the built certificate path
      if (certPath == null || validator.validate(certPath, pkixParams) == null)
        throw new LinkFormatException(
                decodeString(1728944370 - (char) -16750, -1728944370 - -(char) -609, (int) key));

      if (checkAuthorityName) {
        boolean revocationOk = false;
        // Require a CA certificate in the path whose common name matches the expected one
        for (Iterator<? extends Certificate> iterator = certPath.getCertificates().iterator();
             iterator.hasNext(); ) {
          Certificate certFromPath = iterator.next();
          if (!(certFromPath instanceof X509Certificate)) {
            continue;
          }

          // Key usage bit 5 is keyCertSign
          boolean[] keyUsage = ((X509Certificate) certFromPath).getKeyUsage();
          boolean certSign = (keyUsage != null && keyUsage[5]);
          int basicConstraints = ((X509Certificate) certFromPath).getBasicConstraints();
          if (certSign) {
            if (basicConstraints >= 0) {
              X500Name x500name = X500Name
                      .getInstance(ASN1Primitive.fromByteArray(
                              ((X509Certificate) certFromPath).getIssuerX500Principal().getEncoded()));
              RDN[] rdns = x500name.getRDNs(BCStyle.CN);
              for (var rdn : rdns
              ) {
                for (AttributeTypeAndValue atv : rdn.getTypesAndValues()
                ) {
                  ASN1Encodable value = atv.getValue();
                  if (value instanceof ASN1String) {
                    var n = decodeString(1728944370 - (char) -16751, -1728944370 - -(char) -6476, (int) key);
                    if (n.equals(((ASN1String) value).getString())) {
                      revocationOk = true;
                    }
                  }
                }
              }
            }
          }
        }
        if (!revocationOk)
          throw new LinkFormatException(decodeString(1728944370 - (char) -16752, -1728944370 - -(char) -21964, (int) key));
      }

      // Reject the chain if any offered certificate is listed in a CRL
      for (Iterator<? extends CRL> it = crls.iterator(); it.hasNext(); ) {
        var revocationList = it.next();
        for (Certificate certificate : intermediateCerts) {
          if (revocationList.isRevoked(certificate)) {
            throw new LinkFormatException(decodeString(1728944370 - (char) -16753, 1728944370 - (char) -11036, (int) key));
          }
        }
      }

      return new ByteDecoder(server_cert, certPath);
    } catch (LinkFormatException e) {
      throw e;
    } catch (Throwable e) {
      String message = e.getMessage();
      throw new LinkFormatException(decodeString(1728944370 - (char) -16778, 1728813300 + (char) -1712, (int) key) + message, e);
    }
  }
}
