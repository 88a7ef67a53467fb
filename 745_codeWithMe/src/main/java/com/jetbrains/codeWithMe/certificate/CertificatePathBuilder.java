/*
 * Verifies a certificate against trusted roots and revocation lists held by this object, and
 * returns it with its built path. Every factory, parameter and certificate member is reached
 * through reflective handles from xd, looked up by a constant and the shared key; the messages
 * come from decodeString. The bytes are parsed first, then Bouncy Castle PKIX builder parameters
 * are assembled and a path is built and validated. After that come an optional common-name check
 * on the signing certificates and a revocation check over the stored certificates. Failures
 * surface as CertificateVerificationException.
 */
package com.jetbrains.codeWithMe.certificate;

import com.intellij.ide.u.P.xd;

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
import java.util.Iterator;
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

// Verifies certificates against the trusted roots held by this object, using Bouncy Castle's
// PKIX path builder and validator, and checks the result against the held revocation lists.
public class CertificatePathBuilder {
  private static final String providerName;

  private final Collection<byte[]> certificates;
  private static final String defaultName;
  private static final String[] encodedStrings;

  /**
   * Parses the trusted roots into anchors and the target certificate into the selector. Optionally
   * checks its dates against now, then builds and validates a path through a store of the
   * certificate and its intermediates. Any checked or unchecked failure, including an unwrapped
   * reflective one, ends in CertificateVerificationException. A non-null return always carries the
   * parsed certificate and a path that the builder returned and the validator accepted.
   */
  @NotNull
  public final VerifiedCertificate verify(byte[] certificateBytes, Collection<byte[]> intermediates,
      boolean checkValidity) throws CertificateVerificationException {
    // Passed as a long to every handle lookup and, narrowed to int, to every decodeString call in
    // this method.
    long key = 35462737539656L;
    try {
      // The factory handle is invoked with a null receiver, so it is a static member, and its
      // argument is a decoded string.
      Object[] factoryArgs = xd.a(decodeString(-807391200 - 30969, -807391200 + -(char) -32636, (int) key));
      Method getFactory = xd.d(-5682620450805679302L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping hands the real cause to the outer catch, which wraps it with the decoded
        // prefix instead of reporting the reflective wrapper.
        throw e.getTargetException();
      }

      // The revocation lists come from a byte[] read through a field handle on this instance; the
      // result is only treated as a Collection here, and each element is cast to CRL at the end.
      Object[] crlArgs = xd.a(new ByteArrayInputStream((byte[]) xd.c(-5193457846213773840L, key).get(this)));
      Method readCrls = xd.d(-5682495538624730069L, key);
      Collection crls;
      try {
        crls = (Collection) readCrls.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] certificateArgs = xd.a(new ByteArrayInputStream(certificateBytes));
      Method readCertificate = xd.d(-5682423798211575208L, key);
      X509Certificate certificate;
      try {
        certificate = (X509Certificate) readCertificate.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Set<X509Certificate> trusted = new HashSet<>();
      // Each encoded root held by the instance is parsed with the same handle as the target
      // certificate; the set drops roots that compare equal.
      for (byte[] trustedBytes : (Collection<byte[]>) xd.c(-5193375601440931141L, key).get(this)) {
        Object[] trustedArgs = xd.a(new ByteArrayInputStream(trustedBytes));
        Method readTrusted = xd.d(-5682423798211575208L, key);
        Object trustedCertificate;
        try {
          trustedCertificate = readTrusted.invoke(factory, trustedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        trusted.add((X509Certificate) trustedCertificate);
      }

      // The selector is configured from the parsed certificate, so the builder searches for a path
      // that ends at it.
      X509CertSelector selector = new X509CertSelector();
      Object[] selectorArgs = xd.a(certificate);
      Method selectCertificate = xd.d(-5682363358240408631L, key);
      try {
        selectCertificate.invoke(selector, selectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each root becomes an anchor with no name constraints. An empty trusted set makes this
      // constructor throw InvalidAlgorithmParameterException, which the outer catch wraps.
      PKIXBuilderParameters parameters = new PKIXBuilderParameters(trusted.stream()
          .map(trustedCertificate -> new TrustAnchor(trustedCertificate, null)).collect(Collectors.toSet()), selector);

      // A false flag is set on the parameters before any store or date is added.
      Object[] revocationArgs = xd.a(false);
      Method setRevocation = xd.d(-5682324401437408460L, key);
      try {
        setRevocation.invoke(parameters, revocationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The date handed to the parameters is read with the same handle whose result the else
      // branch compares against now as the earliest valid date, so the path is judged at that date
      // rather than today.
      if (!checkValidity) {
        // Validate the path at a date taken from the certificate instead of now.
        Object[] startArgs = xd.d();
        Method getStart = xd.d(-5682236671481909541L, key);
        Object start;
        try {
          start = getStart.invoke(certificate, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dateArgs = xd.a(start);
        Method setDate = xd.d(-5682173229455632497L, key);
        try {
          setDate.invoke(parameters, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Taken once, so both date comparisons below use the same instant.
        Date now = new Date();

        Object[] startArgs = xd.d();
        Method getStart = xd.d(-5682236671481909541L, key);
        Date start;
        try {
          start = (Date) getStart.invoke(certificate, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null start date skips the not-yet-valid check; otherwise a start one day after now
        // throws.
        if (start != null) {
          Object[] startAgainArgs = xd.d();
          Method getStartAgain = xd.d(-5682236671481909541L, key);
          Date startAgain;
          try {
            startAgain = (Date) getStartAgain.invoke(certificate, startAgainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (now.before(startAgain)) {
            throw passThrough(new CertificateVerificationException(
                decodeString(-807391200 - 30970, -807391200 - 13620, (int) key)));
          }
        }

        Object[] endArgs = xd.d();
        Method getEnd = xd.d(-5630633299216675617L, key);
        Date end;
        try {
          end = (Date) getEnd.invoke(certificate, endArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (end != null) {
          Object[] endAgainArgs = xd.d();
          Method getEndAgain = xd.d(-5630633299216675617L, key);
          Date endAgain;
          try {
            endAgain = (Date) getEndAgain.invoke(certificate, endAgainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Uses !before, so the end date is exclusive: now exactly equal to the end date already
          // fails, as does any later instant.
          if (!now.before(endAgain)) {
            throw passThrough(new CertificateVerificationException(
                decodeString(-807391200 - 30967, 807391200 + 15065, (int) key)));
          }
        }
      }

      // The store holds the certificate and every given intermediate that is not already trusted.
      Set<Certificate> storeCertificates;
      // With no intermediates the store holds only the certificate in an immutable set; otherwise
      // it is a mutable HashSet.
      if (intermediates.isEmpty()) {
        storeCertificates = Collections.singleton(certificate);
      } else {
        storeCertificates = new HashSet<>();
        storeCertificates.add(certificate);
        for (byte[] intermediateBytes : intermediates) {
          Object[] intermediateArgs = xd.a(new ByteArrayInputStream(intermediateBytes));
          Method readIntermediate = xd.d(-5682423798211575208L, key);
          Certificate intermediate;
          try {
            intermediate = (Certificate) readIntermediate.invoke(factory, intermediateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Intermediates equal to a trusted root are left out. The revocation loop at the end
          // checks only this set, so those roots are not checked against the lists there.
          if (!trusted.contains(intermediate)) {
            storeCertificates.add(intermediate);
          }
        }
      }

      // The collection store reads the given set, and the builder finds the certificate and any
      // intermediates through it.
      CollectionCertStoreParameters storeParameters = new CollectionCertStoreParameters(storeCertificates);
      CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(storeParameters);
      // The store is registered on the parameters before the build, since the builder finds
      // intermediates only through the stores attached there.
      Object[] storeArgs = xd.a(new BouncyCertStore(this, storeSpi,
          (BouncyCastleProvider) xd.c(-5193332920233361655L, key).get(null),
          decodeString(-807391200 - 30968, 807391200 + 21328, (int) key), storeParameters));
      Method addStore = xd.d(-5682091803003663103L, key);
      try {
        addStore.invoke(parameters, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Builder and validator both wrap Bouncy Castle SPIs with the provider from the same static
      // field, each under its own decoded name.
      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      BouncyCertPathBuilder builder = new BouncyCertPathBuilder(this, builderSpi,
          (BouncyCastleProvider) xd.c(-5193332920233361655L, key).get(null),
          decodeString(-807391200 - 30965, -807391200 + -(char) -30607, (int) key));
      PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
      BouncyCertPathValidator validator = new BouncyCertPathValidator(this, validatorSpi,
          (BouncyCastleProvider) xd.c(-5193332920233361655L, key).get(null),
          decodeString(-807391200 - 30966, 807391200 + 24736, (int) key));

      Object[] buildArgs = xd.a(parameters);
      Method build = xd.d(-5682002613587167134L, key);
      Object buildResult;
      try {
        buildResult = build.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] pathArgs = xd.d();
      // The path is taken from the build result; a null path fails with the same message as a null
      // validation result.
      Method getPath = xd.d(-5681953359874304364L, key);
      CertPath path;
      try {
        path = (CertPath) getPath.invoke(buildResult, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (path == null) {
        throw passThrough(new CertificateVerificationException(
            decodeString(-807391200 - 30963, 807391200 + 16703, (int) key)));
      }

      // Validation reuses the same parameters, so it sees the same anchors, date and store as the
      // build did.
      Object[] validateArgs = xd.a(path, parameters);
      Method validate = xd.d(-5681881721733221124L, key);
      CertPathValidatorResult result;
      try {
        result = (CertPathValidatorResult) validate.invoke(validator, validateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (result == null) {
        throw passThrough(new CertificateVerificationException(
            decodeString(-807391200 - 30963, 807391200 + 16703, (int) key)));
      }

      // When required, some signing CA certificate in the path must carry the expected common name.
      if (xd.c(-5193251489280643251L, key).getBoolean(this)) {
        boolean issuerFound = false;

        Object[] listArgs = xd.d();
        Method getCertificates = xd.d(-5681834872138205979L, key);
        List pathCertificates;
        try {
          pathCertificates = (List) getCertificates.invoke(path, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Iterator pathIterator = pathCertificates.iterator();
        while (pathIterator.hasNext()) {
          Certificate pathCertificate = (Certificate) pathIterator.next();
          // Certificates that are not X.509 are skipped rather than treated as failures.
          if (!(pathCertificate instanceof X509Certificate)) {
            continue;
          }
          X509Certificate x509Certificate = (X509Certificate) pathCertificate;

          Object[] usageArgs = xd.d();
          Method getUsage = xd.d(-5630553227811088348L, key);
          boolean[] keyUsage;
          try {
            keyUsage = (boolean[]) getUsage.invoke(x509Certificate, usageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null key usage array counts as unable to sign; in the X.509 key usage layout index 5
          // is keyCertSign.
          boolean canSignCertificates = keyUsage != null && keyUsage[5];

          Object[] constraintArgs = xd.d();
          Method getConstraints = xd.d(-5630428119806933735L, key);
          int constraints;
          try {
            // The Integer result is unboxed, and a negative value skips the certificate.
            // X509Certificate.getBasicConstraints returns -1 for a certificate that is not a CA.
            constraints = (Integer) getConstraints.invoke(x509Certificate, constraintArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!canSignCertificates || constraints < 0) {
            continue;
          }

          Object[] subjectArgs = xd.d();
          Method getSubject = xd.d(-5630393063680358955L, key);
          X500Principal subject;
          try {
            subject = (X500Principal) getSubject.invoke(x509Certificate, subjectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The subject's DER encoding is parsed and converted by two static handles into an
          // X500Name, so its relative distinguished names can be searched by BCStyle.CN.
          Object[] encodedArgs = xd.a(subject.getEncoded());
          Method parseEncoded = xd.d(-5630284291422838299L, key);
          Object encodedName;
          try {
            encodedName = parseEncoded.invoke(null, encodedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] nameArgs = xd.a(encodedName);
          Method toName = xd.d(-5630224574349225768L, key);
          X500Name name;
          try {
            name = (X500Name) toName.invoke(null, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] rdnArgs = xd.a(BCStyle.CN);
          Method getRdns = xd.d(-5630202856730095857L, key);
          RDN[] rdns;
          try {
            rdns = (RDN[]) getRdns.invoke(name, rdnArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          for (RDN rdn : rdns) {
            Object[] valuesArgs = xd.d();
            Method getValues = xd.d(-5630069251879058258L, key);
            AttributeTypeAndValue[] values;
            try {
              values = (AttributeTypeAndValue[]) getValues.invoke(rdn, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            for (AttributeTypeAndValue value : values) {
              Object[] valueArgs = xd.d();
              Method getValue = xd.d(-5630031706419634053L, key);
              ASN1Encodable encodable;
              try {
                encodable = (ASN1Encodable) getValue.invoke(value, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // Values that are not ASN1String are skipped. Matching uses exact, case-sensitive
              // equals against the decoded expected name.
              if (encodable instanceof ASN1String) {
                String expected = decodeString(-807391200 - 30964, -807391200 - 21126, (int) key);
                ASN1String string = (ASN1String) encodable;
                Object[] stringArgs = xd.d();
                Method getString = xd.d(-5629948303063650992L, key);
                String actual;
                try {
                  actual = (String) getString.invoke(string, stringArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (expected.equals(actual)) {
                  // The search does not stop at a match. For a path of leaf, intermediate and
                  // root, only certificates with the signing bit and non-negative constraints are
                  // inspected, and one matching CN in any of them is enough.
                  issuerFound = true;
                }
              }
            }
          }
        }

        // The check fails only when no inspected certificate had a matching common-name value,
        // including when the path had no certificate that passed the filters.
        if (!issuerFound) {
          throw passThrough(new CertificateVerificationException(
              decodeString(-807391200 - 30961, -807391200 - 28863, (int) key)));
        }
      }

      // Every list is checked against every stored certificate; two lists and three stored
      // certificates make up to six checks, and the first revoked one throws. No lists means no
      // revocation check at all.
      Iterator crlIterator = crls.iterator();
      while (crlIterator.hasNext()) {
        CRL crl = (CRL) crlIterator.next();
        for (Certificate storeCertificate : storeCertificates) {
          Object[] revokedArgs = xd.a(storeCertificate);
          Method isRevoked = xd.d(-5681748086701265887L, key);
          boolean revoked;
          try {
            revoked = (Boolean) isRevoked.invoke(crl, revokedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (revoked) {
            throw passThrough(new CertificateVerificationException(
                decodeString(-807391200 - 30962, 807391200 + 22679, (int) key)));
          }
        }
      }

      // The returned certificate is the parsed target, not a path element, paired with the built
      // path.
      return new VerifiedCertificate(certificate, path);
    } catch (CertificateVerificationException e) {
      // Exceptions this method raised deliberately keep their own message and are not wrapped
      // again.
      throw e;
    } catch (Throwable e) {
      // A null message is concatenated as the text "null" after the decoded prefix; the original
      // throwable stays attached as the cause.
      String message = e.getMessage();
      throw new CertificateVerificationException(
          decodeString(-807391200 - 30959, -807391200 + -(char) -29461, (int) key) + message, e);
    }
  }
}
