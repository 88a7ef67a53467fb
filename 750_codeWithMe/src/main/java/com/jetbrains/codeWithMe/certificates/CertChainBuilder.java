/*
 * Builds and checks an X.509 certification path from a target certificate to trust anchors made
 * from the configured certificates. Parsing, path building (BouncyCastle PKIX builder SPI),
 * validation (PKIX validator SPI) and the certificate store all run through wrapper classes that
 * share one provider fetched via ReflectionCache. After validation, the method optionally requires
 * a CA certificate in the path to carry an expected common name, then checks the target and
 * intermediates against CRLs. Every failure leaves as a CertChainException.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.internal.reflect.ReflectionCache;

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
import java.util.Set;
import java.util.stream.Collectors;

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

public class CertChainBuilder {
  /**
   * Encoded certificates that become the trust anchors of every path built by this instance.
   */
  private final Collection<byte[]> certificates;
  /**
   * When true, a built path passes only if one of its CA certificates has the expected common
   * name.
   */
  private final boolean checkNames;

  private static final String CERT_STORE_NAME;
  private static final String VALIDATOR_NAME;

  private static final String PROVIDER_NAME;
  private static final String ALGORITHM_NAME;

  private static final String[] STRING_TABLE;

  @NotNull
  public final CertChainResult buildCertPath(byte[] certificate,
                                             Collection<byte[]> intermediateCertificates,
                                             boolean isClientKey) throws CertChainException {
    // The same value goes to every decode and ReflectionCache lookup in this method, so it must
    // stay identical across them.
    long key = 127705091211867L;
    try {
      var certificateFactory = CertificateFactory.getInstance(decode(1466411160 - (char) -20863, -1466280090 + -(char) -3462, (int) key));
      // the encoded CRLs and the shared provider are read through the reflection cache
      var crls = certificateFactory.generateCRLs(
        new ByteArrayInputStream((byte[])ReflectionCache.field(576010860855962489L, key).get(this)));

      // A non-X.509 input fails this cast, and the catch at the end wraps the ClassCastException
      // into a CertChainException.
      X509Certificate cert = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(certificate));
      // Certificate equality compares encoded forms, so duplicate anchor bytes collapse into one
      // entry.
      Set<X509Certificate> primaryCertificatesSet = new HashSet<>();
      for (byte[] mainCert : certificates) {
        primaryCertificatesSet
          .add((X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(mainCert)));
      }

      // Pinning the exact certificate makes the builder end its path at this target and no other.
      var targetConstraints = new X509CertSelector();
      targetConstraints.setCertificate(cert);

      // A null name-constraints argument leaves the anchors unconstrained; an empty anchor set
      // makes this constructor throw, which the catch at the end wraps.
      var builderParameters = new PKIXBuilderParameters(
        primaryCertificatesSet.stream().map(it -> new TrustAnchor(it, null)).collect(Collectors.toSet()), targetConstraints);

      // revocation is checked against the CRLs below
      builderParameters.setRevocationEnabled(false);

      // For non-client keys the check date is the target's notBefore, so a certificate past its
      // notAfter still validates.
      if (!isClientKey) {
        // validate the chain as of the moment the certificate became valid
        builderParameters.setDate(cert.getNotBefore());
      }
      else {
        Date date = new Date();
        Date notBefore = cert.getNotBefore();
        // A client key is checked against the current time: it is rejected before notBefore.
        if (notBefore != null && date.before(notBefore)) {
          throw new CertChainException(decode(1466411160 - (char) -20862, -1466411160 - -(char) -21848, (int) key));
        }
        Date notAfter = cert.getNotAfter();
        // Because the test is !before, a current time exactly equal to notAfter already counts as
        // expired.
        if (notAfter != null && !date.before(notAfter)) {
          throw new CertChainException(decode(1466411160 - (char) -20865, 1466411160 - (char) -2416, (int) key));
        }
      }

      Set<Certificate> certificatePath;
      // With no intermediates the store holds only the target, as an immutable single-element set.
      if (intermediateCertificates.isEmpty()) {
        certificatePath = Collections.singleton(cert);
      }
      else {
        certificatePath = new HashSet<>();
        certificatePath.add(cert);
        for (byte[] interCert : intermediateCertificates) {
          Certificate intermediateCert =
            certificateFactory.generateCertificate(new ByteArrayInputStream(interCert));
          // Intermediates that equal a trust anchor are left out of the store, since the builder
          // reaches them as anchors.
          if (!primaryCertificatesSet.contains(intermediateCert)) certificatePath.add(intermediateCert);
        }
      }

      // The builder searches this store for the target and any intermediates it needs to link up
      // to an anchor.
      CollectionCertStoreParameters intermediateParams = new CollectionCertStoreParameters(certificatePath);
      CertStoreCollectionSpi delegate = new CertStoreCollectionSpi(intermediateParams);
      builderParameters.addCertStore(
        new CertStoreProvider(this, delegate, (BouncyCastleProvider)ReflectionCache.field(576141154803188681L, key).get(null),
                              decode(1466411160 - (char) -20864, 1466411160 - (char) -7077, (int) key), intermediateParams)
      );

      var builder = new PkixBuilderProvider(this, new PKIXCertPathBuilderSpi(),
                                            (BouncyCastleProvider)ReflectionCache.field(576141154803188681L, key).get(null),
                                            decode(1466411160 - (char) -20867, 1466280090 + (char) -7959, (int) key));
      var validationProvider = new PkixValidatorProvider(this, new PKIXCertPathValidatorSpi(),
                                                         (BouncyCastleProvider)ReflectionCache.field(576141154803188681L, key).get(null),
                                                         decode(1466411160 - (char) -20866, -1466411160 - -(char) -2235, (int) key));

      {
        // If no path can be built this throws, and the exception is wrapped by the final catch.
        var result = builder.build(builderParameters);
        CertPath path = result.getCertPath();
        CertPathValidatorResult validationResult = null;
        if (path != null) {
          validationResult = validationProvider.validate(path, builderParameters);
        }
        // A null path or a null validation result is reported as a chain failure.
        if (validationResult == null) {
          throw new CertChainException(decode(1466411160 - (char) -20869, 1466280090 + (char) -216, (int) key));
        }
        if (checkNames) {
          // at least one CA certificate of the chain must carry the expected common name
          var passed = false;
          for (Certificate name : path.getCertificates()) {
            if (!(name instanceof X509Certificate)) continue;
            var x509cert = (X509Certificate)name;
            var keyUsage = x509cert.getKeyUsage();
            // Index 5 of key usage is keyCertSign; getBasicConstraints returns -1 for non-CA
            // certificates, so both tests must pass.
            var isCa = keyUsage != null && keyUsage[5];
            var pathLen = x509cert.getBasicConstraints();
            if (isCa && pathLen >= 0) {
              var x500url = x509cert.getSubjectX500Principal();
              Method parseMethod = ReflectionCache.method(130165119899859344L, key);
              Object parsed;
              try {
                // Unwrapping InvocationTargetException lets the real cause reach the outer catch
                // with its own message.
                parsed = parseMethod.invoke(null, ReflectionCache.args(x500url.getEncoded()));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Method nameMethod = ReflectionCache.method(130052475018774386L, key);
              X500Name convertedUrl;
              try {
                convertedUrl = (X500Name)nameMethod.invoke(null, ReflectionCache.args(parsed));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Only CN attributes are compared. No early exit, so every CA certificate in the
              // path is scanned even after a match.
              var rdNs = convertedUrl.getRDNs(BCStyle.CN);
              for (RDN rdN : rdNs) {
                var attribute = rdN.getTypesAndValues();
                for (AttributeTypeAndValue typesAndValue : attribute) {
                  ASN1Encodable value = typesAndValue.getValue();
                  if (value instanceof ASN1String &&
                      decode(1466411160 - (char) -20868, 1466280090 + (char) -331, (int) key).equals(((ASN1String)value).getString())) {
                    passed = true;
                  }
                }
              }
            }
          }
          if (!passed)
            throw new CertChainException(decode(1466411160 - (char) -20871, -1466280090 + -(char) -9657, (int) key));
        }

        // Revocation covers the target and the kept intermediates but not the trust anchors; an
        // empty CRL collection skips the check.
        for (CRL crl : crls) {
          for (Certificate certificate1 : certificatePath) {
            var isRevoked = crl.isRevoked(certificate1);
            if (isRevoked)
              throw new CertChainException(decode(1466411160 - (char) -20870, 1466411160 - (char) -17603, (int) key));
          }
        }
        // Returns the parsed target together with the built path.
        return new CertChainResult(cert, path);
      }
    }
    catch (CertChainException e) {
      // Rethrown as is, so messages from the checks above are not given the generic prefix.
      throw e;
    }
    catch (Throwable e) {
      String message = e.getMessage();
      // Any other error's message is appended to a fixed prefix; a null message becomes the text
      // "null" through string concatenation.
      throw new CertChainException(decode(1466411160 - (char) -20841, -1466280090 + -(char) -5285, (int) key) + message, e);
    }
  }
}
