/*
 * Checks one encoded certificate against the trusted certificates and revocation lists held by the
 * instance, and returns the certificate with the path that leads to a trust anchor. The PKIX
 * builder gets the target certificate and the caller's intermediates through a collection store.
 * The validator then runs over the built path with the same parameters. An optional common-name
 * rule for a CA in the path is applied next, and revocation is checked by hand after validation
 * rather than by the PKIX engines. Every failure leaves validate as a LinkFormatException.
 */
package com.jetbrains.codeWithMe.crypto;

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
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertificateChainValidator {

  public static final String NAME;
  /**
   * When true, validate also requires a certificate-signing CA in the built path whose subject
   * common name equals a fixed expected value.
   */
  private final boolean enabled;
  /**
   * Encoded trusted certificates; they are parsed again on every validate call and each becomes a
   * trust anchor.
   */
  private final Collection<byte[]> certificates;
  /**
   * Encoded revocation data, parsed on every call; it may yield several CRLs, and all of them are
   * consulted.
   */
  private final byte[] crlBytes;
  /**
   * Shared provider passed to the store, builder and validator wrappers.
   */
  private static final BouncyCastleProvider provider;
  private static final String[] strings;

  /**
   * Validates a certificate against the stored trusted certificates, building its path with the given
   * intermediate certificates and checking the stored revocation lists.
   *
   * @throws LinkFormatException if the certificate validation fails
   * @return                     the certificate together with its validated path
   */
  @NotNull
  public Envelope validate(byte[] bytes, Collection<byte[]> intermediateBytesList, boolean checkValidityPeriod) throws LinkFormatException {
    long seed = 87443927553487L;

    CertificateFactory certFactory = null;
    Collection<? extends CRL> certificateRevocationList;
    try {
      certFactory = CertificateFactory.getInstance(decodeString(-1606524990 + -(char) -6128, -1606524990 + -(char) -2801, (int) seed));
      // Malformed revocation data makes the call fail here, before the target certificate is even
      // parsed.
      certificateRevocationList = certFactory.generateCRLs(new ByteArrayInputStream(crlBytes));
      X509Certificate myCertificate = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(bytes));

      Set<X509Certificate> trusted = new HashSet<>();
      for (byte[] aCertificate : certificates) {
        Certificate aTrustedCertificate = certFactory.generateCertificate(new ByteArrayInputStream(aCertificate));
        trusted.add((X509Certificate) aTrustedCertificate);
      }

      X509CertSelector targetConstraints = new X509CertSelector();
      targetConstraints.setCertificate(myCertificate);
      // Each trusted certificate becomes an anchor with no name constraints, and the selector pins
      // the end of the path to exactly myCertificate, so the builder cannot settle on another
      // certificate from the store.
      PKIXBuilderParameters params = new PKIXBuilderParameters(
        trusted.stream().map(x -> new TrustAnchor(x, null)).collect(Collectors.toSet()),
        targetConstraints);

      // The engines look up no CRLs themselves; the stored lists are applied only after the path
      // has validated.
      params.setRevocationEnabled(false);
      // Example: a certificate that became valid a year ago and expired last month still passes
      // when the flag is false, because the whole path is judged at its notBefore date.
      if (!checkValidityPeriod) {
        // validate as of the moment the certificate became valid
        params.setDate(myCertificate.getNotBefore());
      }
      else {
        // Without setDate the engines use the current time anyway; these explicit tests reject a
        // not-yet-valid certificate (now before notBefore) and an expired one (now at or after
        // notAfter) with their own messages.
        Date now = new Date();
        if (myCertificate.getNotBefore() != null && now.before(myCertificate.getNotBefore())) {
          throw new LinkFormatException(decodeString(-1606524990 + -(char) -6129, -1606656060 - -(char) -2765, (int) seed));
        }
        if (myCertificate.getNotAfter() != null && !now.before(myCertificate.getNotAfter())) {
          throw new LinkFormatException(decodeString(-1606524990 + -(char) -6138, 1606524990 + (char) -42, (int) seed));
        }
      }

      Collection<Certificate> intermediateCerts;
      // With no intermediates the store holds only the target, as an immutable singleton.
      // Otherwise a HashSet collects the target plus each supplied certificate not already
      // trusted, and duplicates collapse because certificate equality compares encodings.
      if (intermediateBytesList.isEmpty()) {
        intermediateCerts = Collections.singleton(myCertificate);
      }
      else {
        intermediateCerts = new HashSet<>();
        intermediateCerts.add(myCertificate);
        for (byte[] certBytes : intermediateBytesList) {
          Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(certBytes));
          if (!trusted.contains(cert)) {
            intermediateCerts.add(cert);
          }
        }
      }

      // This store is the builder's only source of certificates other than the anchors, and the
      // same collection is later tested against the CRLs.
      CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(intermediateCerts);
      CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(ccsp);
      CollectionCertStore store = new CollectionCertStore(this, storeSpi, provider,
        decodeString(-1606524990 + -(char) -6139, -1606656060 - -(char) -889, (int) seed), ccsp);
      params.addCertStore(store);

      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderWrapper builder = new CertPathBuilderWrapper(this, builderSpi, provider,
        decodeString(-1606524990 + -(char) -6140, -1606524990 + -(char) -5530, (int) seed));
      PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorWrapper validator = new CertPathValidatorWrapper(this, validatorSpi, provider,
        decodeString(-1606524990 + -(char) -6141, 1606656060 - (char) -22366, (int) seed));

      // A builder failure throws, and the Throwable handler below wraps it; the resulting PKIX
      // path does not include the trust anchor itself.
      CertPathBuilderResult result = builder.build(params);
      CertPath certPath = result.getCertPath();
      CertPathValidatorResult validationResult;
      // A null path or a null validation result falls through to the final else with its own
      // message.
      if (certPath != null && (validationResult = validator.validate(certPath, params)) != null) {
        if (enabled) {
          // require a CA certificate in the path with the expected common name
          boolean isValidChain = false;
          List<? extends Certificate> chainCerts = certPath.getCertificates();
          for (Certificate next : chainCerts) {
            if (next instanceof X509Certificate) {
              X509Certificate _next = (X509Certificate)next;
              boolean[] keyUsage = _next.getKeyUsage();
              // key usage bit 5 is keyCertSign
              boolean canSignCertificates = keyUsage != null && keyUsage[5];
              if (!canSignCertificates) {
                continue;
              }
              // getBasicConstraints returns -1 for a non-CA certificate, so only CAs go on to the
              // name check; any non-negative path length is accepted.
              int pathLength = _next.getBasicConstraints();
              if (pathLength < 0) {
                continue;
              }
              X500Principal principal = _next.getSubjectX500Principal();
              // The subject is re-parsed with BouncyCastle so that only its CN attributes are
              // read; values that are not ASN.1 strings are skipped.
              X500Name subjectName = X500Name.getInstance(ASN1Sequence.getInstance(principal.getEncoded()));
              RDN[] rdns = subjectName.getRDNs(BCStyle.CN);
              for (RDN rdn : rdns) {
                AttributeTypeAndValue[] typeAndValues = rdn.getTypesAndValues();
                for (AttributeTypeAndValue value : typeAndValues) {
                  ASN1Encodable asn1Encodable = value.getValue();
                  boolean isASN1String = asn1Encodable instanceof ASN1String;
                  if (!isASN1String) {
                    continue;
                  }
                  String name = ((ASN1String)asn1Encodable).getString();
                  if (decodeString(-1606524990 + -(char) -6135, -1606656060 - -(char) -16109, (int) seed).equals(name)) {
                    isValidChain = true;
                    break;
                  }
                }
                // A match breaks out of the value, RDN and certificate loops in turn, so the
                // search stops at the first matching CA.
                if (isValidChain) {
                  break;
                }
              }
              if (isValidChain) {
                break;
              }
            }
          }

          // No CA in the path carried the expected name, or the path had no CA with keyCertSign at
          // all.
          if (!isValidChain) {
            throw new LinkFormatException(decodeString(-1606524990 + -(char) -6136, -1606656060 - -(char) -11406, (int) seed));
          }
        }

        // Every CRL is tested against every certificate in intermediateCerts, and the first
        // revoked one aborts with its own message.
        for (CRL crl : certificateRevocationList) {
          for (Certificate toTest : intermediateCerts) {
            if (crl.isRevoked(toTest)) {
              throw new LinkFormatException(decodeString(-1606524990 + -(char) -6137, -1606656060 - -(char) -8229, (int) seed));
            }
          }
        }
        return new Envelope(myCertificate, certPath);
      } else {
        throw new LinkFormatException(decodeString(-1606524990 + -(char) -6134, -1606656060 - -(char) -6315, (int) seed));
      }
    }
    catch (LinkFormatException e) {
      // Rethrown unchanged so that this method's own messages are not wrapped a second time by the
      // handler below.
      throw e;
    }
    catch (Throwable t) {
      // Any other failure, such as a parse error or a builder or validator exception, is wrapped
      // with its message appended to a fixed prefix. A null message is appended as the text
      // "null".
      String message = t.getMessage();
      throw new LinkFormatException(decodeString(-1606524990 + -(char) -6114, 1606656060 - (char) -3947, (int) seed) + message, t);
    }
  }

}
