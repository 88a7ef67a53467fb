/*
 * Checks a leaf certificate by building and then validating a PKIX path from it to trust anchors
 * made from the trustedCA entries, using Bouncy Castle's builder and validator SPIs through
 * wrapper classes. Extra certificates are offered to the builder through a collection cert store.
 * Once a path validates, it may also have to contain a certificate-signing CA with an expected
 * common name. Each untrusted certificate is then checked against the CRLs parsed from certBytes.
 * Any failure reaches the caller as a CodeWithMeException.
 */
package com.jetbrains.codeWithMe.certificates;

import com.jetbrains.codeWithMe.lobby.HideableString;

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
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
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
  private static final String labelText;
  private static final String nameText;
  private static final String messageText;
  private static final String valueText;
  public static final String PUBLIC_TEXT;
  /**
   * Parsed as CRL data in validate, so it must hold encoded revocation lists, not certificates.
   */
  private final byte[] certBytes;
  private static final String[] encodedTable;

  /**
   * Returns a CertificateValidator holding the parsed leaf and the validated path, or throws
   * CodeWithMeException. extraCerts must be non-null because it is read with isEmpty() and
   * iterated.
   */
  @NotNull
  public final CertificateValidator validate(byte[] leafCert, Collection<byte[]> extraCerts, boolean allowSelfSigned) throws CodeWithMeException {
    long stringKey = 49249964969683L;
    HideableString[] strings = CertificateValidator.getHideableStrings();
    CertificateFactory factory;
    try {
      factory = CertificateFactory.getInstance(decodeString(-425060010 - -28811, 425060010 - (char) -11647, (int)stringKey));
      // The CRLs are parsed before any path work, so malformed CRL bytes fail the call even when
      // the certificate itself is fine.
      var collection = (Collection<? extends CRL>)factory.generateCRLs(new ByteArrayInputStream(certBytes));
      X509Certificate caCert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(leafCert));
      Set<X509Certificate> caSet = new HashSet<>();
      // Each trusted entry is parsed into a certificate that later becomes a TrustAnchor; when
      // strings is non-null the loop stops after the first entry.
      for (var anchorCert : trustedCA) {
        X509Certificate c = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(anchorCert));
        caSet.add(c);
        if (strings != null) {
          HideableString.update(new String[4]);
          break;
        }
      }
      X509CertSelector target = new X509CertSelector();
      target.setCertificate(caCert);
      // A null name-constraints argument means the anchors impose no name constraints on the path.
      Set<TrustAnchor> trustAnchors = caSet.stream().map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet());

      PKIXBuilderParameters b;
      b = new PKIXBuilderParameters(trustAnchors, target);
      // Revocation checking is done by hand further down against the parsed CRLs, so the PKIX
      // engine's own revocation checking is switched off.
      b.setRevocationEnabled(false);
      if (strings == null) {
        if (!allowSelfSigned) {
          // The path is evaluated as of the leaf's notBefore instant, so it can pass even if the
          // leaf has since expired.
          b.setDate(caCert.getNotBefore());
        }
        else {
          // Check the validity period against the current time
          Date now = new Date();
          // A leaf whose validity has not started yet is rejected before any path is built.
          if (caCert.getNotBefore() != null && now.before(caCert.getNotBefore())) {
            throw new CodeWithMeException(decodeString(-425060010 - -28810, -425060010 - -31786, (int)stringKey));
          }
          // The notAfter bound is exclusive here: if now equals notAfter exactly, now.before
          // returns false and the leaf counts as expired.
          if (caCert.getNotAfter() != null && !now.before(caCert.getNotAfter())) {
            throw new CodeWithMeException(decodeString(-425060010 - -28825, 425060010 - 30667, (int)stringKey));
          }
        }
      }

      Set<Certificate> untrustedCertificates;
      // With no extra certificates, the store only needs the leaf, so an immutable singleton is
      // enough.
      if (strings == null && extraCerts.isEmpty()) {
        untrustedCertificates = Collections.singleton(caCert);
      }
      else {
        untrustedCertificates = new HashSet<>();
        untrustedCertificates.add(caCert);
        for (var cert : extraCerts) {
          var validityCheck = (Certificate)factory.generateCertificate(new ByteArrayInputStream(cert));
          // Certificate equality compares encoded forms, so an extra certificate identical to a
          // trust anchor is left out of the untrusted store and out of the revocation check.
          if (strings == null && !caSet.contains(validityCheck)) {
            untrustedCertificates.add(validityCheck);
          }
          if (strings != null) {
            break;
          }
        }
      }
      CollectionCertStoreParameters ccsParams = new CollectionCertStoreParameters(untrustedCertificates);
      CertStoreCollectionSpi s1 = new CertStoreCollectionSpi(ccsParams);
      CertStoreWrapper s = new CertStoreWrapper(this, s1, BOUNCY_CASTLE_PROVIDER,
                                                decodeString(-425060010 - -28824, -425060010 - -(char) -21048, (int)stringKey), ccsParams);
      // The builder can only use certificates from this store, together with the trust anchors, to
      // link the leaf to an anchor.
      b.addCertStore(s);
      PKIXCertPathBuilderSpi p1 = new PKIXCertPathBuilderSpi();
      CertPathBuilderWrapper cbw = new CertPathBuilderWrapper(this, p1, BOUNCY_CASTLE_PROVIDER,
                                                              decodeString(-425060010 - -28823, -425060010 - -31029, (int)stringKey));
      PKIXCertPathValidatorSpi v1 = new PKIXCertPathValidatorSpi();
      DelegatingCertPathValidator cpv = new DelegatingCertPathValidator(this, v1, BOUNCY_CASTLE_PROVIDER,
                                                                        decodeString(-425060010 - -28822, 425060010 - (char) -12931, (int)stringKey));
      CertPathBuilderResult r;
      r = cbw.build(b);
      CertPath result = r.getCertPath();
      if (result != null) {
        // The built path is validated again with the same parameters, so the date and anchors
        // chosen above apply to both steps.
        CertPathValidatorResult pvr = cpv.validate(result, b);
        if (pvr != null) {
          if (verifyIssuerName) {
            // The path must contain a CA certificate allowed to sign certificates whose common name matches the expected one
            boolean found = false;
            var certPathList = (List<? extends Certificate>)result.getCertificates();
            for (var p : certPathList) {
              if (!(p instanceof X509Certificate)) {
                continue;
              }
              X509Certificate x509 = (X509Certificate)p;
              boolean[] keyUsage = x509.getKeyUsage();
              // Index 5 of the key-usage array is the keyCertSign bit, and a null array means the
              // extension is absent, which does not count as signing permission.
              boolean canSignCertificates = keyUsage != null && keyUsage[5];
              int basicConstraints = x509.getBasicConstraints();
              // getBasicConstraints returns -1 for non-CA certificates and a path length of 0 or
              // more for CA certificates, so this accepts only CA certificates that may sign
              // certificates.
              if (canSignCertificates && basicConstraints >= 0) {
                X500Principal subjectPrincipal = x509.getSubjectX500Principal();
                // Re-parsing the subject DER as an X500Name gives access to each common-name RDN,
                // including multi-valued ones.
                X500Name x500name = X500Name.getInstance(ASN1Sequence.getInstance(subjectPrincipal.getEncoded()));
                RDN[] cnRDNs = x500name.getRDNs(BCStyle.CN);
                for (RDN value : cnRDNs) {
                  AttributeTypeAndValue[] typeAndValue = value.getTypesAndValues();
                  for (AttributeTypeAndValue tav : typeAndValue) {
                    ASN1Encodable testedCN = tav.getValue();
                    if (testedCN instanceof ASN1String
                        && decodeString(-425060010 - -28820, -425060010 - -28633, (int)stringKey).equals(((ASN1String)testedCN).getString())) {
                      found = true;
                    }
                  }
                }
              }
            }
            // Matching any single CA certificate in the path is enough; if none matches, the call
            // fails.
            if (!found) {
              throw new CodeWithMeException(decodeString(-425060010 - -28819, 425060010 - (char) -12327, (int)stringKey));
            }
          }
          // Each CRL is checked against every untrusted certificate, leaf included, and the first
          // revoked one aborts the call.
          for (var obj : collection) {
            for (Certificate cert : untrustedCertificates) {
              if (obj.isRevoked(cert)) {
                throw new CodeWithMeException(decodeString(-425060010 - -28818, 425060010 - (char) -8876, (int)stringKey));
              }
            } // for all untrusted certs
          }   // for all revocation lists
          return new CertificateValidator(caCert, result);
        }
      }
      // Reached when the builder gives no path or the validator returns no result.
      throw new CodeWithMeException(decodeString(-425060010 - -28821, -425060010 - -29506, (int)stringKey));
    }
    catch (CodeWithMeException cme)
    {
      // Rethrown as is, so failures raised above are not wrapped a second time by the general
      // handler below.
      throw cme;
    }
    catch (Throwable thrown) {
      var message = thrown.getMessage();
      // Any other failure, such as a parse error or a path-building exception, is wrapped with its
      // message appended; a null message is appended as the text null by string concatenation.
      var re = new CodeWithMeException(decodeString(-425060010 - -28833, 425060010 - (char) -16423, (int)stringKey) + message, thrown);
      throw re;
    }
  }
}
