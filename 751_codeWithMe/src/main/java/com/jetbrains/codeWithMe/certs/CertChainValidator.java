/*
 * Checks that an encoded certificate chains up to one of the roots held in caRootBytes, using
 * Bouncy Castle's PKIX builder and validator wrapped in adapter classes, and returns the leaf and
 * its path as a FeatureFlags. The certificate is parsed first. Then comes an optional check
 * against the current date, and any intermediates are loaded into an in-memory certificate store.
 * After that a path is built and validated, an optional common-name check looks for a CA on the
 * path, and revocation is checked against caCrlBytes. Every failure leaves the method as a
 * CertificateValidationException.
 */
package com.jetbrains.codeWithMe.certs;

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
import java.util.Iterator;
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

public class CertChainValidator {

  private static final String text;

  private static final String label;

  public static final String NAME;

  public static final String VALUE;

  private static final String[] strings;

  // Builds a certification path for the given certificate against the trusted roots,
  // validates it and checks every involved certificate against the revocation lists.
  @NotNull
  public final FeatureFlags buildValidatedPath(
    final byte[] certificate,
    final Collection<byte[]> chain,
    final boolean checkDates
  ) throws CertificateValidationException {
    // The value is narrowed to int and passed as the third argument to every decodeString call in
    // this method.
    long key = 27882197292589L;
    try {
      final CertificateFactory cf =
        CertificateFactory.getInstance(decodeString(-730453110 - -(char) -838, -730322040 + -(char) -5903, (int) key));
      // The CRLs are parsed up front because the loop at the end is the only revocation check;
      // revocation inside the PKIX machinery is turned off below.
      Collection<? extends CRL> crls =
        cf.generateCRLs(new ByteArrayInputStream(caCrlBytes));

      X509Certificate cert =
        (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certificate));

      // Roots are kept in a set so that chain entries equal to a root can be skipped later.
      // X509Certificate equality compares encoded forms.
      Set<X509Certificate> rootSet = new HashSet<>();
      for (final byte[] crt : caRootBytes) {
        var root =
          (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(crt));
        rootSet.add(root);
      }

      X509CertSelector target = new X509CertSelector();
      target.setCertificate(cert);
      // Each root becomes a TrustAnchor with null name constraints, and the selector limits the
      // builder to paths that end in exactly this certificate.
      PKIXBuilderParameters params = new PKIXBuilderParameters(rootSet
                                                                 .stream()
                                                                 .map(( t) -> new TrustAnchor(t, null))
                                                                 .collect(Collectors.toSet()
                                                                 ),
                                                               target
      );
      params.setRevocationEnabled(false);
      if (!checkDates) {
        // Validate the path as of the moment the certificate became valid.
        params.setDate(cert.getNotBefore());
      }
      else {
        // A notBefore later than now fails as not yet valid. Reaching notAfter fails as expired:
        // with notAfter at 12:00 and now at 12:00, date.before is false, so the check throws.
        Date date = new Date();
        if (cert.getNotBefore() != null && date.before(cert.getNotBefore())) {
          throw passThrough(new CertificateValidationException(
            decodeString(-730453110 - -(char) -837, -730453110 - -(char) -10475, (int) key)));
        }
        if (cert.getNotAfter() != null && !date.before(cert.getNotAfter())) {
          throw passThrough(new CertificateValidationException(
            decodeString(-730453110 - -(char) -832, -730322040 + -(char) -742, (int) key)));
        }
      }

      Set<Certificate> certificates;
      // With no chain, the store holds only the leaf, so the builder must reach a root straight
      // from the leaf's issuer.
      if (chain.isEmpty()) {
        certificates = Collections.singleton(cert);
      }
      else {
        certificates = new HashSet<>();
        certificates.add(cert);
        for (final byte[] certBytes : chain) {
          var chainCert = cf.generateCertificate(new ByteArrayInputStream(certBytes));
          // Roots are left out of the store, so the CRL loop below never checks them.
          if (rootSet.contains(chainCert)) {
            continue;
          }

          certificates.add(chainCert);
        }
      }

      CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(certificates);
      CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(ccsp);
      BouncyCastleProvider bouncyCastleProvider = provider;
      CertStoreSpiAdapter s = new CertStoreSpiAdapter(this, storeSpi, bouncyCastleProvider,
        decodeString(-730453110 - -(char) -831, -730322040 + -(char) -19834, (int) key), ccsp);
      // The store gives the builder its candidate intermediates and the leaf itself.
      params.addCertStore(s);

      CertPathBuilderAdapter builder =
        new CertPathBuilderAdapter(this, new PKIXCertPathBuilderSpi(), bouncyCastleProvider,
          decodeString(-730453110 - -(char) -834, 730322040 + (char) -8199, (int) key));
      CertPathValidatorAdapter validator =
        new CertPathValidatorAdapter(this, new PKIXCertPathValidatorSpi(), bouncyCastleProvider,
          decodeString(-730453110 - -(char) -833, 730322040 + (char) -6443, (int) key));

      CertPathBuilderResult buildResult =
        builder.build(params);


      CertPath path = buildResult.getCertPath();
      if (path == null) {
        throw passThrough(new CertificateValidationException(
          decodeString(-730453110 - -(char) -828, -730322040 + -(char) -18939, (int) key)));
      }

      // The same params are reused, so validation sees the same anchors, date and store as
      // building did.
      CertPathValidatorResult validationResult = validator.validate(path, params);
      if (validationResult == null) {
        throw passThrough(new CertificateValidationException(
          decodeString(-730453110 - -(char) -828, -730322040 + -(char) -18939, (int) key)));
      }

      if (checkIssuerName) {
        // The path must hold a CA certificate that may sign certificates and has the expected common name.
        boolean foundCommonName = false;
        List<? extends Certificate> certs = path.getCertificates();
        for (var c : certs) {
          if (c instanceof X509Certificate) {
            X509Certificate
              x509Certificate = (X509Certificate) c;
            // Key usage bit 5 is keyCertSign in X.509 order. getBasicConstraints returns -1 for a
            // non-CA, so a value of 0 or more means a CA. A null key usage means the extension is
            // absent, and the certificate is skipped.
            boolean[] keyUsage = x509Certificate.getKeyUsage();
            if (keyUsage != null && keyUsage[5] &&
                x509Certificate.getBasicConstraints() >= 0) {

              var encoded = x509Certificate.getSubjectX500Principal().getEncoded();
              var dstName = X500Name.getInstance(
                ASN1Primitive.fromByteArray(encoded)
              );

              // Only CN attributes with string values are compared with the decoded expected name.
              // One matching CA anywhere on the path is enough.
              for (final RDN rdn : dstName.getRDNs(BCStyle.CN)) {
                for (final AttributeTypeAndValue typeAndValue : rdn.getTypesAndValues()) {
                  var tmp = typeAndValue.getValue();
                  if (tmp instanceof ASN1String) {
                    if (decodeString(-730453110 - -(char) -827, -730322040 + -(char) -10837, (int) key)
                      .equals(((ASN1String) tmp).getString())) {
                      foundCommonName = true;
                    }
                  }
                }
              }
            }
          }
        }
        if (!foundCommonName) {
          throw passThrough(new CertificateValidationException(
            decodeString(-730453110 - -(char) -830, 730453110 - (char) -9183, (int) key)));
        }
      }

      // A certificate listed in any CRL fails the whole call. The certificates checked are the
      // leaf and the non-root chain entries, not those in the built path.
      for (final Iterator<? extends CRL> it = crls.iterator(); it.hasNext(); ) {
        final CRL crl = it.next();
        for (final Certificate c : certificates) {
          if (crl.isRevoked(c)) {
            throw passThrough(new CertificateValidationException(
              decodeString(-730453110 - -(char) -829, 730322040 + (char) -6962, (int) key)));
          }
        }
      }

      return new FeatureFlags(cert, path);
    }
    catch (CertificateValidationException e) {
      throw e;
    }
    catch (Throwable t) {
      // Any other error, including a parse failure, gets a decoded prefix plus the original
      // message. A null message is added as the text "null".
      String message = t.getMessage();
      throw new CertificateValidationException(
        decodeString(-730453110 - -(char) -824, 730322040 + (char) -18670, (int) key) + message, t);
    }
  }
}
