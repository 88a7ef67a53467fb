/*
 * Checks an X.509 end-entity certificate against configured trusted roots and returns it with its
 * certificate path, throwing CertPathValidationException on any failure. One CertificateFactory
 * parses the CRL bytes, the target, the root certificates and any extra certificates, all read
 * from instance fields or arguments. The roots become PKIX trust anchors, the target and extras go
 * into a collection cert store, and BouncyCastle builder and validator SPIs first build and then
 * validate the path. After that come an optional common-name check over the path and a CRL check
 * over the stored certificates, in that order, before the result is returned.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.support.reflection.MemberLookup;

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

/**
 * Certificate path validation implementation.
 */
public class CertPathValidator {
  private static final String algorithmName;
  private static final BouncyCastleProvider bcProvider;
  private static final String[] encodedStrings;

  /**
   * Validates a certificate against the trusted root certificates.
   * <p>
   * The checks include:
   * <ul>
   *   <li>Certificate chain construction and validation</li>
   *   <li>Trust anchor verification</li>
   *   <li>Certificate validity period checking</li>
   *   <li>An optional check of the common name of certificates in the path</li>
   *   <li>Certificate Revocation List (CRL) validation</li>
   * </ul>
   *
   * @param certificateBytes The bytes of the end-entity certificate to validate
   * @param certificatesBytes Collection of further certificates in byte form
   * @param checkForRootCertificate {@code true} to check the validity period against the current date,
   *                                {@code false} to validate the path at a date taken from the certificate
   * @return {@link Cipher} containing the validated certificate and certificate path
   * @throws CertPathValidationException if validation fails at any step
   */
  @NotNull
  public Cipher validate(
    byte[] certificateBytes,
    Collection<byte[]> certificatesBytes,
    boolean checkForRootCertificate
  ) throws CertPathValidationException {
    // The same long is passed to every member lookup in this method, and its int truncation is
    // passed to every string decode.
    long key = 23040820749206L;
    try {
      // The lookup key at 77 is resolved, and the result is invoked with a null receiver, so the
      // member must be static; the result is then cast to CertificateFactory.
      Object[] factoryArgs = MemberLookup.args(decodeString(1678744560 + (char) -27049, -1678744560 + -(char) -26732, (int) key));
      Method getFactory = MemberLookup.method(-6846225033936908637L, key);
      CertificateFactory certificateFactory;
      try {
        certificateFactory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        // Every reflective call below follows this pattern: the cause is rethrown from the
        // InvocationTargetException, so the outer catch sees the real exception rather than the
        // reflection wrapper.
        throw e.getTargetException();
      }

      // The encoded bytes come from an instance field of this object and are parsed in one call
      // into a collection; that collection is only read again by the revocation loop at the end.
      Object[] crlArgs = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(-6470800233828627438L, key).get(this)));
      Method readCrls = MemberLookup.method(-6846163247664645456L, key);
      Collection crls;
      try {
        crls = (Collection) readCrls.invoke(certificateFactory, crlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] certificateArgs = MemberLookup.args(new ByteArrayInputStream(certificateBytes));
      Method readCertificate = MemberLookup.method(-6846050601391906923L, key);
      Object parsedCertificate;
      try {
        parsedCertificate = readCertificate.invoke(certificateFactory, certificateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-X.509 result raises ClassCastException here, and the generic catch at the bottom
      // wraps it.
      X509Certificate certificate = (X509Certificate) parsedCertificate;

      // HashSet keeps one copy of each root, because X509Certificate equality compares encoded
      // forms; the same set later keeps roots out of the extra-certificate store.
      Set<X509Certificate> trustedRootCertificates = new HashSet<>();
      for (byte[] rootBytes : (Collection<byte[]>) MemberLookup.field(-6470704421900924533L, key).get(this)) {
        Object[] rootArgs = MemberLookup.args(new ByteArrayInputStream(rootBytes));
        Method readRoot = MemberLookup.method(-6846050601391906923L, key);
        Object root;
        try {
          root = readRoot.invoke(certificateFactory, rootArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        trustedRootCertificates.add((X509Certificate) root);
      }

      // The selector receives the parsed target as its certificate constraint, so the builder has
      // to find a path that ends at exactly this certificate.
      X509CertSelector selector = new X509CertSelector();
      Object[] selectorArgs = MemberLookup.args(certificate);
      Method setSelectorCertificate = MemberLookup.method(-6847130222863549876L, key);
      try {
        setSelectorCertificate.invoke(selector, selectorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each root becomes a TrustAnchor with no name constraints; an empty root collection makes
      // this constructor throw InvalidAlgorithmParameterException, which the outer catch wraps.
      PKIXBuilderParameters certPathBuilderparams = new PKIXBuilderParameters(trustedRootCertificates.stream()
                                                                                .map(it -> new TrustAnchor(it, null))
                                                                                .collect(Collectors.toSet()), selector);

      // A single false argument is passed to a setter on the builder parameters before any date or
      // store is configured.
      Object[] flagArgs = MemberLookup.args(false);
      Method setFlag = MemberLookup.method(-6847053416949394982L, key);
      try {
        setFlag.invoke(certPathBuilderparams, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With false, the builder validates at the certificate's own start date, so an expired
      // certificate can still build; with true, the date on the parameters is left unset, so PKIX
      // uses the current time and the explicit window checks below also run.
      if (!checkForRootCertificate) {
        // Validate the path at a date taken from the certificate
        Object[] dateArgs = MemberLookup.noArgs();
        Method getNotBefore = MemberLookup.method(-6847011082848279027L, key);
        Object notBefore;
        try {
          notBefore = getNotBefore.invoke(certificate, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] setDateArgs = MemberLookup.args(notBefore);
        Method setDate = MemberLookup.method(-6846911953844692293L, key);
        try {
          setDate.invoke(certPathBuilderparams, setDateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // One instant is taken once and reused for both bounds, so the two comparisons cannot
        // disagree about the current time.
        Date now = new Date();

        Object[] notBeforeArgs = MemberLookup.noArgs();
        Method getNotBefore = MemberLookup.method(-6847011082848279027L, key);
        Date notBefore;
        try {
          notBefore = (Date) getNotBefore.invoke(certificate, notBeforeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null start date skips this bound instead of failing.
        if (notBefore != null) {
          Object[] startArgs = MemberLookup.noArgs();
          Method getStart = MemberLookup.method(-6847011082848279027L, key);
          Date start;
          try {
            start = (Date) getStart.invoke(certificate, startArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reject a certificate that is not valid yet
          if (now.before(start)) {
            throw unwrap(new CertPathValidationException(decodeString(1678744560 + (char) -27050,
                                                                      1678744560 + (char) -14912, (int) key)));
          }
        }

        Object[] notAfterArgs = MemberLookup.noArgs();
        Method getNotAfter = MemberLookup.method(-6915865069378949190L, key);
        Date notAfter;
        try {
          notAfter = (Date) getNotAfter.invoke(certificate, notAfterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null end date skips this bound.
        if (notAfter != null) {
          Object[] endArgs = MemberLookup.noArgs();
          Method getEnd = MemberLookup.method(-6915865069378949190L, key);
          Date end;
          try {
            end = (Date) getEnd.invoke(certificate, endArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Ensure the certificate is not expired
          if (!now.before(end)) {
            throw unwrap(new CertPathValidationException(decodeString(1678744560 + (char) -27047,
                                                                      1678744560 + (char) -22911, (int) key)));
          }
        }
      }

      Set<Certificate> additionalCerts;
      // With no extras, the store holds only the target, in an immutable singleton; otherwise a
      // mutable set starts with the target and grows with each parsed extra.
      if (certificatesBytes.isEmpty()) {
        additionalCerts = Collections.singleton(certificate);
      }
      else {
        additionalCerts = new HashSet<>();
        additionalCerts.add(certificate);

        for (byte[] extraBytes : certificatesBytes) {
          Object[] extraArgs = MemberLookup.args(new ByteArrayInputStream(extraBytes));
          Method readExtra = MemberLookup.method(-6846050601391906923L, key);
          Certificate additionalCertificate;
          try {
            additionalCertificate = (Certificate) readExtra.invoke(certificateFactory, extraArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Certificates that are already trusted roots are not added to the store
          if (!trustedRootCertificates.contains(additionalCertificate)) {
            additionalCerts.add(additionalCertificate);
          }
        }
      }

      // The cert store is wrapped in CertStoreService together with the provider read from a
      // static field, which is why that field is read with a null receiver, and with a decoded
      // type string.
      CollectionCertStoreParameters certStoreParameters = new CollectionCertStoreParameters(additionalCerts);
      CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(certStoreParameters);
      Object[] certStoreArgs = MemberLookup.args(new CertStoreService(this, certStoreSpi,
                                                                      (BouncyCastleProvider) MemberLookup.field(-6470660247679548021L, key).get(null),
                                                                      decodeString(1678744560 + (char) -27048, 1678744560 + 25820, (int) key),
                                                                      certStoreParameters));
      // The store is attached to the builder parameters, so path building can find the target and
      // intermediates there.
      Method addCertStore = MemberLookup.method(-6846872414664251979L, key);
      try {
        addCertStore.invoke(certPathBuilderparams, certStoreArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The builder and validator services both wrap fresh BouncyCastle SPI instances, using the
      // same static provider and their own decoded type strings.
      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderService certPathBuilder =
        new CertPathBuilderService(this, builderSpi,
                                   (BouncyCastleProvider) MemberLookup.field(-6470660247679548021L, key).get(null),
                                   decodeString(1678744560 + (char) -27045, -1678744560 + -(char) -29047, (int) key));

      PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorService certPathValidatorSpi =
        new CertPathValidatorService(this, validatorSpi,
                                     (BouncyCastleProvider) MemberLookup.field(-6470660247679548021L, key).get(null),
                                     decodeString(1678744560 + (char) -27046, 1678744560 + 26819, (int) key));

      Object[] buildArgs = MemberLookup.args(certPathBuilderparams);
      Method build = MemberLookup.method(-6846778680091920673L, key);
      Object buildResult;
      try {
        // The parameters carry the roots, the selector, the date choice and the store; a failed
        // build throws inside the invoked method, and that cause is rethrown.
        buildResult = build.invoke(certPathBuilder, buildArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certPathArgs = MemberLookup.noArgs();
      Method getCertPath = MemberLookup.method(-6846696394474187979L, key);
      CertPath certPath;
      try {
        // The path is taken from the build result and is the same object later returned in Cipher.
        certPath = (CertPath) getCertPath.invoke(buildResult, certPathArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Validation runs only for a non-null path; a missing path or a null validator result both
      // lead to the same exception below.
      CertPathValidatorResult validationResult = null;
      if (certPath != null) {
        Object[] validateArgs = MemberLookup.args(certPath, certPathBuilderparams);
        Method validatePath = MemberLookup.method(-6846615453267735395L, key);
        try {
          validationResult = (CertPathValidatorResult) validatePath.invoke(certPathValidatorSpi, validateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Validation runs with the same parameters used for building, so date and trust-anchor
      // settings are the same for both steps.
      if (validationResult == null) {
        throw unwrap(new CertPathValidationException(decodeString(1678744560 + (char) -27043,
                                                                  1678744560 + (char) -23965, (int) key)));
      }

      // When enabled, some certificate in the path must carry the expected common name
      if (MemberLookup.field(-6470555856059311586L, key).getBoolean(this)) {
        boolean expectedNameFound = false;

        Object[] certificatesArgs = MemberLookup.noArgs();
        Method getCertificates = MemberLookup.method(-6847685262444267748L, key);
        List certificates;
        try {
          // The list is iterated without stopping early, so every certificate is examined even
          // after a match is found.
          certificates = (List) getCertificates.invoke(certPath, certificatesArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        for (Object entry : certificates) {
          Certificate cert = (Certificate) entry;
          if (!(cert instanceof X509Certificate)) {
            // We don't validate non X509 certificates now
            continue;
          }
          X509Certificate x509Certificate = (X509Certificate) cert;

          Object[] keyUsageArgs = MemberLookup.noArgs();
          Method getKeyUsage = MemberLookup.method(-6916859902466577118L, key);
          boolean[] keyUsage;
          try {
            keyUsage = (boolean[]) getKeyUsage.invoke(x509Certificate, keyUsageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A certificate with no returned flags array fails this test instead of throwing;
          // otherwise the element at index five must be true.
          boolean hasDigitalSignature = keyUsage != null && keyUsage[5];

          Object[] constraintsArgs = MemberLookup.noArgs();
          Method getConstraints = MemberLookup.method(-6916804438686114941L, key);
          int pathLengthConstraint;
          try {
            // The boxed result is unboxed; a negative value such as -1 excludes the certificate
            // from the name search, while 0 or more lets it through.
            pathLengthConstraint = (Integer) getConstraints.invoke(x509Certificate, constraintsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Only certificates that pass both tests contribute names; in a path where none qualify,
          // the check fails at the end.
          if (hasDigitalSignature && pathLengthConstraint >= 0) {
            Object[] principalArgs = MemberLookup.noArgs();
            Method getPrincipal = MemberLookup.method(-6916699966637343421L, key);
            X500Principal principal;
            try {
              principal = (X500Principal) getPrincipal.invoke(x509Certificate, principalArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The principal's DER encoding is parsed statically and then converted, again
            // statically, into an X500Name, so the comparison works on the encoded name rather
            // than on its display string.
            Object[] encodedArgs = MemberLookup.args(principal.getEncoded());
            Method parseEncoded = MemberLookup.method(-6916672941348247442L, key);
            Object encodedName;
            try {
              encodedName = parseEncoded.invoke(null, encodedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] nameArgs = MemberLookup.args(encodedName);
            Method toX500Name = MemberLookup.method(-6916548733292288705L, key);
            X500Name x500Name;
            try {
              x500Name = (X500Name) toX500Name.invoke(null, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Only the RDNs of the BCStyle.CN attribute type are requested, so other name
            // components such as organisation never match.
            Object[] rdnArgs = MemberLookup.args(BCStyle.CN);
            Method getRdns = MemberLookup.method(-6916538174834246776L, key);
            RDN[] namePart;
            try {
              namePart = (RDN[]) getRdns.invoke(x500Name, rdnArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            for (RDN rdn : namePart) {
              Object[] typesAndValuesArgs = MemberLookup.noArgs();
              Method getTypesAndValues = MemberLookup.method(-6916463728963524638L, key);
              AttributeTypeAndValue[] typesAndValues;
              try {
                typesAndValues = (AttributeTypeAndValue[]) getTypesAndValues.invoke(rdn, typesAndValuesArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // A multi-valued RDN is searched in full; any single matching value is enough.
              for (AttributeTypeAndValue typeAndValue : typesAndValues) {
                Object[] valueArgs = MemberLookup.noArgs();
                Method getValue = MemberLookup.method(-6917478267705845717L, key);
                ASN1Encodable value;
                try {
                  value = (ASN1Encodable) getValue.invoke(typeAndValue, valueArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // Values that are not ASN1String, for example raw octet strings, are skipped
                // rather than causing a failure.
                if (value instanceof ASN1String) {
                  String expectedName = decodeString(1678744560 + (char) -27044, 1678744560 + 30888, (int) key);
                  ASN1String string = (ASN1String) value;
                  Object[] stringArgs = MemberLookup.noArgs();
                  Method getString = MemberLookup.method(-6917421766797969531L, key);
                  String actualName;
                  try {
                    actualName = (String) getString.invoke(string, stringArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The comparison is exact and case-sensitive: expectedName.equals is called on
                  // the decoded string, so a null actualName simply fails to match.
                  if (expectedName.equals(actualName)) {
                    expectedNameFound = true;
                  }
                }
              }
            }
          }
        }

        // The flag is set by any qualifying certificate anywhere in the path, whether it is the
        // target, an intermediate or the anchor's issued certificate.
        if (!expectedNameFound) {
          throw unwrap(new CertPathValidationException(decodeString(1678744560 + (char) -27041,
                                                                    -1678744560 + -(char) -25664, (int) key)));
        }
      }

      // With an empty CRL collection no revocation check happens; otherwise each CRL is tested
      // against each stored certificate, and the first hit throws.
      for (Object crlEntry : crls) {
        CRL crl = (CRL) crlEntry;
        for (Certificate certificate1 : additionalCerts) {
          Object[] revokedArgs = MemberLookup.args(certificate1);
          Method isRevoked = MemberLookup.method(-6847643291942881304L, key);
          boolean revoked;
          try {
            revoked = (Boolean) isRevoked.invoke(crl, revokedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (revoked) {
            // Certificate is revoked
            throw unwrap(new CertPathValidationException(decodeString(1678744560 + (char) -27042,
                                                                      1678744560 + (char) -12106, (int) key)));
          }
        }
      }
      // Cipher is returned only after path validation, the optional name check and the revocation
      // check have all passed.
      return new Cipher(certificate, certPath);
    }
    catch (CertPathValidationException throwable) {
      // Exceptions thrown on purpose above pass through unchanged, so their messages are not
      // prefixed twice.
      throw throwable;
    }
    catch (Throwable throwable) {
      // Any other throwable, including reflection, parsing and cast failures, becomes a
      // CertPathValidationException whose message is a decoded prefix plus the cause's message; a
      // null message appears as the text "null" through string concatenation.
      final String errorMessage = throwable.getMessage();
      throw new CertPathValidationException(decodeString(1678744560 + (char) -27039, 1678744560 + 31350, (int) key) + errorMessage,
                                            throwable);
    }
  }
}
