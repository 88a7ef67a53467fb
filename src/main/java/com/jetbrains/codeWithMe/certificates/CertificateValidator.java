/*
 * Checks a certificate's validity window against the clock and searches its certification path for
 * a CA certificate whose subject carries a given organizational unit. Each instance caches OU
 * search results by the queried string, while the validity check reads the current time on every
 * call.
 */
package com.jetbrains.codeWithMe.certificates;

import java.io.IOException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

/**
 * Validates the certificates
 */
public class CertificateValidator {
  private final X509Certificate certificate;
  private final CertPath certPath;
  /**
   * Caches both true and false answers, so each OU's path is scanned at most once per instance.
   */
  private final Map<String, Boolean> resultCache = new ConcurrentHashMap<>();

  public CertificateValidator(X509Certificate certificate, CertPath certPath) {
    this.certificate = certificate;
    this.certPath = certPath;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }

  public boolean isValid() {
    // Both bounds are inclusive, so the exact notBefore or notAfter instant counts as valid.
    final long currentTime = System.currentTimeMillis();
    return currentTime >= this.certificate.getNotBefore().getTime()
           && currentTime <= this.certificate.getNotAfter().getTime();
  }

  public boolean containsOrganizationUnit(String ou) {
    return resultCache.computeIfAbsent(ou, cachedOu -> {
      for (Certificate cert : certPath.getCertificates()) {
        if (!(cert instanceof final X509Certificate x509cert)) {
          continue;
        }
        // A null result means there is no key-usage extension, which is treated as unable to sign.
        boolean[] keyUsage = x509cert.getKeyUsage();
        // index 5 is the keyCertSign bit
        boolean canSign = keyUsage != null && keyUsage[5];
        if (!canSign) {
          continue;
        }
        int pathLength = x509cert.getBasicConstraints();
        // A value of -1 marks a non-CA certificate, so only CA certificates are searched.
        if (pathLength < 0) {
          continue;
        }
        X500Name x500name;
        try {
          // If parsing fails, the exception escapes computeIfAbsent and nothing is cached.
          x500name = X500Name.getInstance(ASN1Primitive.fromByteArray(
            x509cert.getSubjectX500Principal().getEncoded()));
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }
        for (RDN next : x500name.getRDNs(BCStyle.OU)) {
          for (AttributeTypeAndValue atv : next.getTypesAndValues()) {
            boolean isString = atv.getValue() instanceof ASN1String;
            if (isString) {
              // The match is exact and case-sensitive, and the first match ends the whole search.
              if (ou.equals(((ASN1String)atv.getValue()).getString())) {
                return true;
              }
            }
          }
        }
      }
      return false;
    });
  }
}
