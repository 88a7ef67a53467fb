/*
 * Validates a certificate against trust anchors held by the instance, building and then checking a
 * PKIX path with BouncyCastle's builder and validator SPIs. One CertificateFactory parses the
 * leaf, the optional intermediate blobs and the anchor blobs. The intermediates go into a
 * collection cert store, and the built path is validated with the same parameters. When required,
 * a CA in the path must carry a specific common name, and the leaf and intermediates are then
 * checked against CRLs parsed from the instance's byte array. Every failure surfaces as
 * ValidationException.
 */
package com.jetbrains.codeWithMe.bytes;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderResult;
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

public class CertChainValidator {

  @SuppressWarnings("SpellCheckingInspection")
  private static final String providerName;
  private static final String algorithmName;
  private static final String certTypeName;

  /**
   * Encoded trust-anchor certificates. Each is parsed on every validate call and becomes a
   * TrustAnchor with no name constraints.
   */
  private final Collection<byte[]> certificateBlobs;
  /**
   * Encoded CRL data, parsed with generateCRLs on each call. It is checked only after path
   * validation, because the parameters disable built-in revocation checking.
   */
  private final byte[] bytes;
  /**
   * When true, validate also requires a CA certificate in the built path whose subject common name
   * equals a decoded constant.
   */
  private final boolean policyRequired;
  private static final String[] strings;

  /**
   * Returns the leaf paired with the built path only when building, validation, the optional name
   * check and the CRL check all pass. verifyChain chooses between checking the leaf against the
   * current time and pinning the validation date to the leaf's notBefore.
   */
  @NotNull
  public final CertPathResult validate(byte[] certificate, Collection<byte[]> chain, boolean verifyChain) throws ValidationException {
    long key = 60311377461650L;

    try {
      CertificateFactory certFactory = CertificateFactory.getInstance(decode(1446750660 - (char) -6714, 1446619590 + (char) -4707, (int) key));
      // CRLs are parsed before any certificate, so malformed CRL data fails the call first.
      Collection<? extends CRL> crls = certFactory.generateCRLs(new ByteArrayInputStream(bytes));

      X509Certificate leafCert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(certificate));
      Set<X509Certificate> trustAnchorsCerts = new HashSet<>();
      for (byte[] certificateBlob : certificateBlobs) {
        trustAnchorsCerts.add((X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(certificateBlob)));
      }
      X509CertSelector targetConstraints = new X509CertSelector();
      targetConstraints.setCertificate(leafCert);

      Set<TrustAnchor> trustAnchors = trustAnchorsCerts.stream()
        .map(cert -> new TrustAnchor(cert, null))
        .collect(Collectors.toSet());
      PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, targetConstraints);
      // Revocation is handled later by the explicit loop over the parsed CRLs instead.
      params.setRevocationEnabled(false);

      if (!verifyChain) {
        // Validity of every certificate in the path is then judged at the leaf's notBefore
        // instant, so the current time plays no part.
        params.setDate(leafCert.getNotBefore());
      }
      else {
        Date time = new Date();
        if (leafCert.getNotBefore() != null && time.before(leafCert.getNotBefore())) {
          throw new ValidationException(decode(1446750660 - (char) -6715, -1446750660 - -(char) -3169, (int) key));
        }

        // A leaf whose notAfter equals the current instant is rejected, since before() is false
        // for equal dates, while a notBefore equal to now passes.
        if (leafCert.getNotAfter() != null && !time.before(leafCert.getNotAfter())) {
          throw new ValidationException(decode(1446750660 - (char) -6700, 1446619590 + (char) -1772, (int) key));
        }
      }

      Set<Certificate> certSet;

      if (chain.isEmpty()) {
        certSet = Collections.singleton(leafCert);
      }
      else {
        certSet = new HashSet<>();
        certSet.add(leafCert);
        for (byte[] chainCert : chain) {
          Certificate another = certFactory.generateCertificate(new ByteArrayInputStream(chainCert));
          // Certificate equality compares encodings, so a chain entry identical to an anchor stays
          // out of the store, and duplicate entries collapse in the set.
          if (!trustAnchorsCerts.contains(another)) { // add extra certs for chain as regular cert
            certSet.add(another);
          }
        }
      }

      BouncyCastleProvider provider = new BouncyCastleProvider();
      CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(certSet);
      CertStore store = new CertStoreAdapter(this, new CertStoreCollectionSpi(ccsp), provider, decode(1446750660 - (char) -6701, 1446619590 + (char) -9458, (int) key), ccsp);

      params.addCertStore(store);
      CertPathBuilderWrapper builder = new CertPathBuilderWrapper(
        this,
        new PKIXCertPathBuilderSpi(),
        provider,
        decode(1446750660 - (char) -6702, 1446619590 + (char) -4160, (int) key)
      );
      CertPathValidatorWrapper validator = new CertPathValidatorWrapper(
        this,
        new PKIXCertPathValidatorSpi(),
        provider,
        decode(1446750660 - (char) -6703, -1446619590 + -(char) -1697, (int) key)
      );

      CertPathBuilderResult result = builder.build(params);
      CertPath certPath = result.getCertPath();
      // A null path or a null validator result falls through to the generic failure at the end.
      if (certPath != null) {
        CertPathValidatorResult vResult = validator.validate(certPath, params);
        if (vResult != null) {
          if (policyRequired) {
            // Some CA certificate (keyCertSign usage, basic constraints present) in the path must carry the expected common name
            boolean found = false;
            for (Certificate cert : certPath.getCertificates()) {
              if (!(cert instanceof X509Certificate)) continue;
              X509Certificate x509Cert = (X509Certificate)cert;

              boolean[] keyUsage = x509Cert.getKeyUsage();
              // Index 5 of the key-usage array is keyCertSign. A certificate without the extension
              // gets null here and is skipped.
              boolean certSignKeyUsagePresent = keyUsage != null && keyUsage[5];
              // getBasicConstraints returns -1 for non-CA certificates, so only CAs pass the test
              // below.
              int basicConstraints = x509Cert.getBasicConstraints();

              if (certSignKeyUsagePresent && basicConstraints >= 0) {
                // The DER subject is re-parsed so its common-name RDNs can be read. Only string
                // values are compared, exactly, and scanning continues after a match.
                X500Name subjectName = X500Name.getInstance(ASN1Primitive.fromByteArray(x509Cert.getSubjectX500Principal().getEncoded()));
                RDN[] rdns = subjectName.getRDNs(BCStyle.CN);

                for (RDN rdn : rdns) {
                  for (AttributeTypeAndValue av : rdn.getTypesAndValues()) {
                    ASN1Encodable value = av.getValue();
                    if (value instanceof ASN1String) {
                      if (decode(1446750660 - (char) -6705, -1446750660 - -(char) -4912, (int) key).equals(((ASN1String)value).getString())) {
                        found = true;
                      }
                    }
                  }
                }
              }
            }
            if (!found) {
              throw new ValidationException(decode(1446750660 - (char) -6706, -1446619590 + -(char) -6755, (int) key));
            }
          }
          // Every parsed CRL is checked against the leaf and the stored intermediates.
          // Certificates equal to an anchor are not in this set.
          for (CRL crl : crls) {
            for (Certificate c : certSet) {
              if (crl.isRevoked(c)) {
                throw new ValidationException(decode(1446750660 - (char) -6707, 1446750660 - (char) -9553, (int) key));
              }
            }
          }
          return new CertPathResult(leafCert, certPath);
        }
      }
      throw new ValidationException(decode(1446750660 - (char) -6704, -1446750660 - -(char) -13232, (int) key));
    }
    catch (ValidationException e) {
      throw e;
    }
    catch (Throwable e) {
      String message = e.getMessage();
      // Any other failure, such as a parse or path-building error, is wrapped with its message
      // appended. A null message appears as the text "null".
      throw new ValidationException(decode(1446750660 - (char) -6692, -1446750660 - -(char) -1671, (int) key) + message, e);
    }
  }
}
