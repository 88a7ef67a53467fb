/*
 * Checks a certificate against a fixed set of trusted roots and returns the path built to it.
 * buildAndValidate parses the target, trust anchors from the certBytesList field and revocation
 * lists from the certBytes field. It then builds and validates a PKIX path with Bouncy Castle
 * engines reached through wrapper classes, and can require a signing authority with one expected
 * common name. Revocation lists are checked last, and every failure reaches the caller as
 * LicenseException.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.protection.reflect.MemberRegistry;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CRL;
import java.security.cert.CertPath;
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

// It takes a certificate and a trust chain
// And returns trust chain in normalized form
// with any certificates provided in input which not acually used in chain building removed
public class PkixChainValidator {
  private static final String providerName;
  private static final String typeName;
  private static final String algorithmName;
  private static final String encodingName;

  /**
   * Supplies the trust anchors; the buildAndValidate parameter with the same name supplies only
   * untrusted intermediates.
   */
  private final Collection<byte[]> certBytesList;
  /**
   * Parsed as revocation lists, not as certificates; they are applied by hand once the path has
   * been validated.
   */
  private final byte[] certBytes;
  private static final String[] stringTable;

  @NotNull
  public final ValidatedPath buildAndValidate(byte[] bytes, Collection<byte[]> certBytesList, boolean checkValidityPeriods) throws LicenseException {
    // Passed to every decodeString and MemberRegistry lookup in this method, so all of them depend
    // on this one value.
    long stringKey = 91577636348377L;
    try {
      // read certificate to build path for
      CertificateFactory certFactory = CertificateFactory.getInstance(decodeString(343665540 - 13553, -343665540 - -19311, (int) stringKey));
      // Revocation lists are read before anything else, so malformed CRL bytes fail the whole call
      // through the generic handler at the end.
      Collection<? extends CRL> crlCollection = certFactory.generateCRLs(new ByteArrayInputStream(certBytes));
      X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(bytes));
      // read trust anchors
      Set<X509Certificate> trustedCertificates = new HashSet<>();
      // Anchors come from the field; the HashSet merges duplicate encodings into one anchor.
      for (byte[] certBytesIter : this.certBytesList) {
        trustedCertificates.add((X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(certBytesIter)));
      }

      // configuring builder parameters
      X509CertSelector selector = new X509CertSelector();
      // Pins the target so the builder only accepts paths that end at this exact certificate.
      selector.setCertificate(certificate);

      // Each anchor is created with null name constraints.
      PKIXBuilderParameters builderParams = new PKIXBuilderParameters(
        trustedCertificates
          .stream()
          .map(x509Certificate -> new TrustAnchor(x509Certificate, null))
          .collect(Collectors.toSet()),
        selector
      );
      {
        // The PKIX engine skips revocation because the revocation lists are checked manually after
        // validation.
        builderParams.setRevocationEnabled(false);
        if (!checkValidityPeriods) {
          // validate the path as of the moment the certificate became valid
          builderParams.setDate(certificate.getNotBefore());
        }
        else {
          // When validity periods are checked, the engine's default date is kept and only the
          // target's own window is tested here.
          Date now = new Date();
          if (certificate.getNotBefore() != null && now.before(certificate.getNotBefore())) {
            throw new LicenseException(decodeString(343665540 - 13554, 343665540 - 337, (int) stringKey));
          }
          // The end is exclusive: if now equals notAfter, before() is false and the certificate
          // counts as expired.
          if (certificate.getNotAfter() != null && !now.before(certificate.getNotAfter())) {
            throw new LicenseException(decodeString(343665540 - 13543, 343665540 - 14170, (int) stringKey));
          }
        }
      }

      // configuring path building tactic
      Set<Certificate> certificates;
      // With no extra inputs, the store offers only the target, and the builder must link it
      // straight to an anchor.
      if (certBytesList.isEmpty()) {
        certificates = Collections.singleton(certificate);
      } else {
        certificates = new HashSet<>();
        certificates.add(certificate);
        for (byte[] certBytes : certBytesList) {
          Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(certBytes));
          // Certificate equality compares encoded bytes, so an anchor that is also passed as an
          // intermediate is left out of the store.
          if (trustedCertificates.contains(cert)) {
            continue; // skip trusted certificates
          }
          certificates.add(cert);
        }
      }

      CollectionCertStoreParameters certStoreParameters = new CollectionCertStoreParameters(certificates);
      CertStoreCollectionSpi certStoreImpl = new CertStoreCollectionSpi(certStoreParameters);
      // The provider handed to each wrapper is read from a static field through MemberRegistry,
      // since get(null) needs no instance.
      builderParams.addCertStore(new CertStoreWrapper(this, certStoreImpl,
        (BouncyCastleProvider) MemberRegistry.field(-1981834145243993471L, stringKey).get(null),
        decodeString(343665540 - 13544, 343665540 - 26578, (int) stringKey), certStoreParameters));

      // building path
      final PKIXCertPathBuilderSpi builderImpl = new PKIXCertPathBuilderSpi();
      PathBuilderWrapper builderWrapper = new PathBuilderWrapper(this, builderImpl,
        (BouncyCastleProvider) MemberRegistry.field(-1981834145243993471L, stringKey).get(null),
        decodeString(343665540 - 13541, 343665540 - 18745, (int) stringKey));
      PKIXCertPathValidatorSpi validatorImpl = new PKIXCertPathValidatorSpi();
      PathValidatorWrapper validator = new PathValidatorWrapper(this, validatorImpl,
        (BouncyCastleProvider) MemberRegistry.field(-1981834145243993471L, stringKey).get(null),
        decodeString(343665540 - 13542, 343665540 - 22631, (int) stringKey));
      // Building uses the same parameters as validation, so the date and anchors chosen above
      // apply to both.
      CertPath certPath = builderWrapper.build(builderParams).getCertPath();
      // Either a missing path or a null validation result rejects the certificate with the same
      // message.
      if (certPath == null || validator.validate(certPath, builderParams) == null) {
        throw new LicenseException(decodeString(343665540 - 13547, 343665540 + 933, (int) stringKey));
      }
      // The common-name rule runs only when a boolean instance field looked up through
      // MemberRegistry is true.
      if (MemberRegistry.field(-1981601178444404512L, stringKey).getBoolean(this)) {
        // the path must contain a signing authority whose common name matches the expected one
        boolean foundExpectedCommonName = false;
        List<? extends Certificate> certificateList = certPath.getCertificates();
        for (Certificate cert : certificateList) {
          if (!(cert instanceof X509Certificate)) {
            continue;
          }
          X509Certificate x509 = (X509Certificate) cert;
          boolean[] keyUsage = x509.getKeyUsage();
          boolean canSign = false;
          // Index 5 of key usage is keyCertSign; a certificate without a key-usage extension
          // yields null and is never counted.
          if (keyUsage != null && keyUsage[5]) {
            canSign = true;
          }
          // Returns -1 for a non-CA and the path length otherwise, so a CA with path length 0
          // passes and an end-entity certificate is skipped.
          int basicConstraints = x509.getBasicConstraints();
          // only certificate authorities allowed to sign certificates are checked
          if (canSign && basicConstraints >= 0) {
            Object[] principalArgs = MemberRegistry.noArgs();
            Method principalGetter = MemberRegistry.method(-2140066521045079329L, stringKey);
            X500Principal x509Principal;
            try {
              x509Principal = (X500Principal) principalGetter.invoke(x509, principalArgs);
            } catch (InvocationTargetException e) {
              // Unwraps the reflective failure so its real cause reaches the Throwable handler at
              // the end of the method.
              throw e.getTargetException();
            }
            // The principal's DER encoding is parsed by a second reflectively found static method,
            // and its result is then read as an X500Name.
            Object[] parserArgs = MemberRegistry.args(x509Principal.getEncoded());
            Method encodingParser = MemberRegistry.method(-2140188831099312536L, stringKey);
            Object parsedName;
            try {
              parsedName = encodingParser.invoke(null, parserArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            X500Name x500Name = X500Name.getInstance(parsedName);
            RDN[] rdns = x500Name.getRDNs(BCStyle.CN);
            for (RDN rdn : rdns) {
              for (AttributeTypeAndValue atv : rdn.getTypesAndValues()) {
                ASN1Encodable value = atv.getValue();
                // Only string-typed CN values are compared; any match anywhere in the path is
                // enough, and the loops do not stop early.
                if (value instanceof ASN1String) {
                  String expectedName = decodeString(343665540 - 13548, -343665540 - -20792, (int) stringKey);
                  if (expectedName.equals(((ASN1String) value).getString())) {
                    foundExpectedCommonName = true;
                  }
                }
              }
            }
          }
        }
        if (!foundExpectedCommonName) {
          throw new LicenseException(decodeString(343665540 - 13545, 343665540 - 6851, (int) stringKey));
        }
      }

      // control: CRLs
      for (CRL crl : crlCollection) {
        // Walks the store set, which holds the target plus untrusted inputs, so trust anchors are
        // never tested against the lists.
        for (Certificate pathCertificate : certificates) {
          if (crl.isRevoked(pathCertificate)) {
            throw new LicenseException(decodeString(343665540 - 13546, -343665540 - -21070, (int) stringKey));
          }
        }
      }

      // Returns the original target together with the path that was built.
      return new ValidatedPath(certificate, certPath);
    } catch(LicenseException certException) {
      // Rethrown unchanged so the handler below does not wrap it a second time.
      throw certException;
    } catch (Throwable t) {
      // Any other failure, including reflection and parsing errors, is wrapped; string
      // concatenation turns a missing cause message into "null".
      throw new LicenseException(decodeString(343665540 - 13567, 343665540 - 14441, (int) stringKey) + t.getMessage(), t);
    }
  }
}
