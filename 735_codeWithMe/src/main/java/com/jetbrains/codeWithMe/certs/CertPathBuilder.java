/*
 * Builds and checks a certification path from one encoded certificate to the CA certificates held
 * by the instance, using BouncyCastle's PKIX builder and validator. buildCertPath parses the
 * instance's CRL bytes, the target, the anchors and any extra intermediates. It sets up PKIX
 * parameters and a collection cert store, builds the path, then validates it with the same
 * parameters. After validation it may require a CA certificate with an expected common name in the
 * path, then checks the target and supplied intermediates against the parsed CRLs; every failure
 * surfaces as a CertPathException.
 */
package com.jetbrains.codeWithMe.certs;

import com.jetbrains.codeWithMe.lobby.HideableString;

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

public class CertPathBuilder {
  private static final String internalName;
  public static final String defaultName;

  /**
   * Encoded CA certificates; each parsed one becomes a PKIX trust anchor with no name constraints.
   */
  private final Collection<byte[]> certificates;
  /**
   * Encoded CRL data, parsed on every buildCertPath call and used for the revocation check done
   * after validation.
   */
  private final byte[] data;
  /**
   * When true, buildCertPath also requires a CA certificate in the built path whose subject common
   * name matches an expected value; it does not turn on PKIX revocation checking.
   */
  private final boolean revocationEnabled;
  private static final String[] encodedStrings;

  /**
   * Returns the target certificate with its built path, or throws CertPathException; certificate
   * is the encoded target, certs holds optional intermediates, and checkDate asks for a validity
   * check against the current time.
   */
  @NotNull
  public final CertPathResult buildCertPath(byte[] certificate, Collection<byte[]> certs, boolean checkDate) throws CertPathException {
    long key = 22326009301166L;
    // When marker returns non-null, the loops below stop after their first element and the
    // current-time validity check is forced on.
    String flag = CertPathResult.marker();

    try {
      CertificateFactory certFactory = CertificateFactory.getInstance(
        decodeString(-769249830 + -(char) -12071, -769249830 + -(char) -2641, (int) key));

      // CRLs are parsed first, so malformed CRL data fails the call before any path work and is
      // wrapped by the generic catch.
      Collection<? extends CRL> crlCollection = certFactory.generateCRLs(new ByteArrayInputStream(this.data));

      X509Certificate cert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(certificate));

      Set<X509Certificate> trustedCertificates = new HashSet<>();

      for(byte[] ca : this.certificates) {
        X509Certificate caCert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(ca));
        trustedCertificates.add(caCert);
        if (flag != null) {
          HideableString.of("UhwMk");
          break;
        }
      }

      // The selector makes the builder end the path at exactly this target certificate.
      X509CertSelector certSelector = new X509CertSelector();
      certSelector.setCertificate(cert);

      Set<TrustAnchor> anchors = trustedCertificates.stream()
        .map(trusted -> new TrustAnchor(trusted, null)).collect(Collectors.toSet());
      PKIXBuilderParameters builderParams = new PKIXBuilderParameters(anchors, certSelector);
      // PKIX's built-in revocation checking is off because revocation is checked by hand against
      // crlCollection once validation succeeds.
      builderParams.setRevocationEnabled(false);
      if (flag != null || checkDate) {
        Date now = new Date();
        Date minDate = cert.getNotBefore();
        if (minDate != null && now.before(minDate)) {
          throw new CertPathException(decodeString(-769249830 + -(char) -12070, -769249830 + -(char) -5374, (int) key));
        }

        Date maxDate = cert.getNotAfter();
        // The check for before is strict, so a notAfter equal to the current instant throws; a
        // null notAfter passes.
        if (maxDate == null || now.before(maxDate)) {
          // ignore
        }
        else {
          throw new CertPathException(decodeString(-769249830 + -(char) -12085, -769249830 + -(char) -15075, (int) key));
        }
      }
      else {
        // without a date check the path is validated as of the certificate's start date
        builderParams.setDate(cert.getNotBefore());
      }

      Set<Certificate> extraCertificates;
      // With no extras, the only store holds just the target, so the builder can only link it
      // straight to an anchor.
      if (certs.isEmpty()) {
        extraCertificates = Collections.singleton(cert);
      }
      else {
        extraCertificates = new HashSet<>();
        extraCertificates.add(cert);
        for(byte[] extraCertificateData : certs) {
          Certificate extraCertificate = certFactory.generateCertificate(new ByteArrayInputStream(extraCertificateData));
          // Extras that equal an anchor are left out, so the store holds only non-anchor
          // certificates; this same set is later checked against the CRLs.
          if (!trustedCertificates.contains(extraCertificate)) {
            extraCertificates.add(extraCertificate);
          }
          if (flag != null) {
            break;
          }
        }
      }
      CollectionCertStoreParameters collectionParams = new CollectionCertStoreParameters(extraCertificates);
      CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(collectionParams);
      builderParams.addCertStore(new CertStoreService(this,
        storeSpi,
        Providers.BOUNCY_CASTLE,
        decodeString(-769249830 + -(char) -12084, -769249830 + -(char) -400, (int) key),
        collectionParams
      ));
      // Builder and validator are constructed directly from BouncyCastle SPIs and bound to this
      // instance and the BouncyCastle provider.
      CertPathBuilderService builder = new CertPathBuilderService(this,
        new PKIXCertPathBuilderSpi(),
        Providers.BOUNCY_CASTLE,
        decodeString(-769249830 + -(char) -12083, 769380900 - (char) -3633, (int) key)
      );
      CertPathValidatorService validator = new CertPathValidatorService(this,
        new PKIXCertPathValidatorSpi(),
        Providers.BOUNCY_CASTLE,
        decodeString(-769249830 + -(char) -12082, -769249830 + -(char) -15729, (int) key)
      );

      CertPathBuilderResult result = builder.build(builderParams);
      CertPath path = result.getCertPath();
      // The built path is validated again with the same parameters, so the date and anchor
      // settings apply to both steps; a null path or null validation result goes to the else
      // branch and throws.
      if (path != null && validator.validate(path, builderParams) != null) {
        if (revocationEnabled) {
          // the path must contain a CA certificate with the expected common name
          boolean trusted = false;
          List<? extends Certificate> path2 = path.getCertificates();

          for(Certificate cet : path2) {
            if (cet instanceof X509Certificate) {
              X509Certificate xCert = (X509Certificate)cet;
              boolean[] keyUsage = xCert.getKeyUsage();
              // Index 5 of the key usage array is keyCertSign, and getBasicConstraints returns -1
              // for non-CA certificates, so only CA certificates allowed to sign certificates are
              // examined.
              boolean canSign = keyUsage != null && keyUsage[5];
              int basicConstraints = xCert.getBasicConstraints();
              if (canSign && basicConstraints >= 0) {
                X500Principal principal = xCert.getSubjectX500Principal();
                // The subject is parsed again into a BouncyCastle X500Name so its common-name RDNs
                // can be read as ASN.1 strings.
                X500Name name = X500Name.getInstance(ASN1Sequence.getInstance(principal.getEncoded()));
                RDN[] rdns = name.getRDNs(BCStyle.CN);

                for(RDN rdn : rdns) {
                  for(AttributeTypeAndValue av : rdn.getTypesAndValues()) {
                    ASN1Encodable val = av.getValue();
                    if (val instanceof ASN1String
                        && decodeString(-769249830 + -(char) -12080, -769249830 + -(char) -14105, (int) key)
                          .equals(((ASN1String)val).getString())) {
                      trusted = true;
                    }

                    if (flag != null) {
                      break;
                    }
                  }

                  if (flag != null) {
                    break;
                  }
                }
              }
            }

            if (flag != null) {
              break;
            }
          }

          if (!trusted) {
            throw new CertPathException(decodeString(-769249830 + -(char) -12079, -769249830 + -(char) -5729, (int) key));
          }
        }

        // Only the target and supplied intermediates are checked against each CRL; the trust
        // anchors are not.
        for(CRL crl : crlCollection) {
          for(Certificate pathCert : extraCertificates) {
            if (crl.isRevoked(pathCert)) {
              throw new CertPathException(decodeString(-769249830 + -(char) -12078, -769380900 - -(char) -1540, (int) key));
            }

            if (flag != null) {
              break;
            }
          }

          if (flag != null) {
            break;
          }
        }

        return new CertPathResult(cert, path);
      }
      else {
        throw new CertPathException(decodeString(-769249830 + -(char) -12081, -769249830 + -(char) -1142, (int) key));
      }
    }
    catch (CertPathException certPathException) {
      // Failures that are already specific pass through unchanged rather than being wrapped by the
      // handler below.
      throw certPathException;
    }
    catch (Throwable e) {
      String errMsg = e.getMessage();
      // Any other error, including parse failures and builder exceptions, becomes a
      // CertPathException whose message ends with the cause's message, appended as "null" when the
      // cause has none.
      throw new CertPathException(decodeString(-769249830 + -(char) -12093, 769249830 + (char) -2970, (int) key) + errMsg, e);
    }
  }

}
