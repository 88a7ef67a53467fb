/*
 * Turns DER-encoded certificates into a checked certificate path. buildCertPath decodes the leaf
 * and any chain certificates with a CertificateFactory, and uses the stored trusted certificates
 * as trust anchors. It applies a validity-date policy, then builds and validates the path through
 * adapter objects. These adapters wrap the Bouncy Castle PKIX builder, validator and collection
 * store, and all share the same provider. The caller gets a CertPathResult only after an optional
 * CA common-name check and a CRL revocation check pass. Every failure comes out as a
 * CertPathException.
 */
package com.jetbrains.codeWithMe.certificates;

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

// Builds and validates a certificate path from an untrusted certificate to the
// trusted certificates, and checks the certificates against the trusted CRLs.
public class CertPathBuilder2 {
  private static final String INTERNAL_TEXT;
  private static final String AUXILIARY_TEXT;
  private static final String RESERVED_TEXT;
  public static final String PUBLIC_TEXT;
  /**
   * When true, the validated path must hold a CA certificate whose subject CN exactly matches a
   * fixed string.
   */
  private final boolean verifyCaCommonName;
  /**
   * Shared provider handed to the cert store, path builder and path validator adapters, so all
   * three run on the same Bouncy Castle provider.
   */
  private static final BouncyCastleProvider certificateTrustProvider;
  private static final String[] stringTable;

  /**
   * Builds a path from the untrusted leaf, using the chain certificates as intermediates, to any
   * stored trusted certificate. It validates that path and returns it with the leaf. When
   * checkValidityPeriod is false, an expired leaf can still pass, because validation runs as of
   * its start date.
   */
  @NotNull
  public final CertPathResult buildCertPath(
    byte[] encodedUntrustedCertificate,
    Collection<byte[]> encodedUntrustedCertificateChain,
    boolean checkValidityPeriod) throws CertPathException {
    long key = 136880608904242L;
    try {
      CertificateFactory certificateFactory = CertificateFactory.getInstance(decryptString(-1179630 - 3242, 1179630 + 18892, (int) key));

      // The stored CRL bytes are parsed up front, so malformed CRL data fails the call before any
      // path is built.
      Collection<? extends CRL> crls = certificateFactory.generateCRLs(new ByteArrayInputStream(encodedTrustedCrl));

      X509Certificate untrustedCertificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(encodedUntrustedCertificate));

      Set<X509Certificate> trustedCertificates = new HashSet<>();
      for (byte[] bytes : encodedTrustedCertificates) {
        trustedCertificates.add((X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(bytes)));
      }

      //Specifies a CertSelector to select X.509 certificates for use with PKIX path building or validation
      X509CertSelector certSelector = new X509CertSelector();
      certSelector.setCertificate(untrustedCertificate);

      // Each trusted certificate becomes a TrustAnchor with no name constraints. The selector
      // makes the builder look for a path that ends at exactly this leaf.
      PKIXBuilderParameters params = new PKIXBuilderParameters(trustedCertificates.stream().map(trustedCert -> new TrustAnchor(trustedCert, null)).collect(Collectors.toSet()), certSelector);
      // Built-in revocation checking is off here, because revocation is checked by hand against
      // the stored CRLs after validation.
      params.setRevocationEnabled(false);

      try {
        // By default, PKIX checks validity at the current time, so setting the date to notBefore
        // only affects the relaxed mode.
        if (!checkValidityPeriod) {
          // Validate the path as of the moment the certificate became valid
          params.setDate(untrustedCertificate.getNotBefore());
        }
        else {
          Date now = new Date();
          Date notBefore = untrustedCertificate.getNotBefore();
          // Expiry is exclusive: a leaf whose notAfter equals the current instant fails the second
          // check, because now.before(notAfter) is false.
          if (notBefore != null && now.before(notBefore)) {
            throw new CertPathException(decryptString(-1179630 - 3241, -1179630 - 29426, (int) key));
          }
          Date notAfter = untrustedCertificate.getNotAfter();
          if (notAfter != null && !now.before(notAfter)) {
            throw new CertPathException(decryptString(-1179630 - 3244, -1179630 - 13666, (int) key));
          }
        }

      } catch (CertPathException e) {
        // Whatever passThrough returns is thrown, so no further steps run.
        throw passThrough(e);
      }


      Set<Certificate> certificates;
      // With no chain given, the store holds only the leaf in an immutable singleton set.
      if (encodedUntrustedCertificateChain.isEmpty()) {
        certificates = Collections.singleton(untrustedCertificate);
      }
      else {
        certificates = new HashSet<>();
        certificates.add(untrustedCertificate);
        for (byte[] encodedCertificate : encodedUntrustedCertificateChain) {
          Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(encodedCertificate));

          // Certificate equality compares encoded forms, so a chain entry byte-identical to a
          // trusted certificate is left out of the store. Such entries are also never checked
          // against the CRLs below.
          if (!trustedCertificates.contains(certificate)) {
            certificates.add(certificate);
          }
        }
      }

      CollectionCertStoreParameters collectionCertStoreParameters = new CollectionCertStoreParameters(certificates);
      CertStoreCollectionSpi collectionCertStoreSpi = new CertStoreCollectionSpi(collectionCertStoreParameters);

      // The store hands the builder the leaf and the remaining chain certificates as candidate
      // path members.
      CertStoreProvider collectionCertStoreProvider = new CertStoreProvider(this, collectionCertStoreSpi,
                                                                            certificateTrustProvider, decryptString(-1179630 - 3243, -1179630 - 4433, (int) key),
                                                                            collectionCertStoreParameters);

      params.addCertStore(collectionCertStoreProvider);

      PKIXCertPathBuilderSpi certPathBuilderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderAdapter certPathBuilderAdapter
        = new CertPathBuilderAdapter(this, certPathBuilderSpi, certificateTrustProvider, decryptString(-1179630 - 3246, 1179630 + 18053, (int) key));

      PKIXCertPathValidatorSpi certPathValidatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorProvider pathValidator
        = new CertPathValidatorProvider(this, certPathValidatorSpi, certificateTrustProvider, decryptString(-1179630 - 3245, 1179630 + 18132, (int) key));

      // A failed build throws, and the outer Throwable catch wraps it with the cause's message
      // appended.
      CertPath certificatePath = certPathBuilderAdapter.build(params).getCertPath();

      try {
        // A null path or null validation result skips every check and ends in the generic failure
        // thrown after this block.
        if (certificatePath != null) {
          CertPathValidatorResult certPathValidationRes
            = pathValidator.validate(certificatePath, params);

          if (certPathValidationRes != null) {
            // The path must contain a CA certificate with the expected common name
            if (verifyCaCommonName) {
              boolean foundB = false;

              for (Certificate certificateFromPath : certificatePath.getCertificates()) {
                if (certificateFromPath instanceof X509Certificate) {
                  X509Certificate x509Certificate = (X509Certificate) certificateFromPath;
                  boolean[] keyUsages = x509Certificate.getKeyUsage();
                  // In the key-usage array, index 5 is keyCertSign. A certificate with no
                  // key-usage extension returns null and so never counts as a CA here.
                  boolean keyCertSignExists = keyUsages != null && keyUsages[5];

                  int basicConstraints = x509Certificate.getBasicConstraints();
                  // getBasicConstraints returns -1 for a non-CA certificate, so only certificates
                  // that allow signing and are marked CA get their subject inspected.
                  if (keyCertSignExists && basicConstraints >= 0) {

                    X500Name subject = org.bouncycastle.asn1.x500.X500Name.getInstance(
                      ASN1Primitive.fromByteArray(x509Certificate.getSubjectX500Principal().getEncoded()));


                    // A subject can hold several CN attributes. A match on any one of them is
                    // enough, and values that are not ASN.1 strings are skipped.
                    for (RDN rdn : subject.getRDNs(BCStyle.CN)) {
                      for (AttributeTypeAndValue attributeTypeAndValue : rdn.getTypesAndValues()) {
                        ASN1Encodable value = attributeTypeAndValue.getValue();
                        if (value instanceof ASN1String) {

                          // The comparison is exact and case-sensitive against the CN's string
                          // value.
                          if (decryptString(-1179630 - 3247, 1179630 + 2086, (int) key).equals(((ASN1String) value).getString())) {
                            foundB = true;
                          }
                        }
                      }
                    }
                  }
                }
              }

              if (!foundB) {
                throw new CertPathException(decryptString(-1179630 - 3250, -1179630 - 10272, (int) key));
              }
            }

            // Every parsed CRL is checked against every certificate in the store set. For example,
            // with two CRLs and a leaf plus one intermediate, four checks run, and the first
            // revoked hit rejects the path.
            for (CRL crl : crls) {
              for (Certificate certificate : certificates) {
                boolean isRevoked = crl.isRevoked(certificate);
                if (isRevoked) {
                  throw new CertPathException(decryptString(-1179630 - 3249, 1179630 + 23436, (int) key));
                }
              }
            }
            return new CertPathResult(untrustedCertificate, certificatePath);
          }
        }
      } catch (CertPathException e) {
        throw passThrough(e);
      }

      throw new CertPathException(decryptString(-1179630 - 3248, 1179630 + 30425, (int) key));
    } catch (CertPathException e) {
      // A CertPathException is rethrown as is, so its message is not wrapped twice.
      throw e;
    } catch (Throwable t) {
      String msg = t.getMessage();

      // A null cause message is appended as the text "null" by string concatenation, and the
      // original throwable is kept as the cause.
      throw new CertPathException(decryptString(-1179630 - 3220, -1179630 - 24519, (int) key) + msg, t);
    }
  }
}
