/*
 * Builds and validates an X.509 certification path for one encoded certificate, then runs extra
 * checks before returning the certificate with its path. buildPath parses every input through a
 * single certificate factory, turns encoded certificates read from a field of this object into
 * trust anchors, fixes the validation date, and places the target plus any non-anchor
 * intermediates into a collection store. Builder and validator wrappers around fresh Bouncy Castle
 * SPIs run on one shared parameters object. An optional common-name check on the path follows, and
 * then every CRL is tested against the stored certificates. Failures surface as
 * CertificateBuildException.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.A.R.b2;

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
 * Main builder to construct X509 certificate path and certificate validator
 */
public class CertificatePathBuilder {
  private static final String DEFAULT_PROVIDER;
  private static final String CERT_STORE_PROVIDER;
  private static final String PATH_BUILDER_PROVIDER;
  public static final String PATH_VALIDATOR_PROVIDER;
  public static final String VALIDATOR_PROVIDER;
  private final Collection<byte[]> certificates;

  /**
   * Builds certificate path
   *
   * @param rootCA       encoded certificate the path is built for
   * @param intermediate encoded intermediate certificates
   * @param rootCAValid  if true, the certificate's validity dates are checked against the current date;
   *                     otherwise the validation date is taken from the certificate
   * @return ProtocolHelper - result wrapper that contains the certificate and its path
   * @throws CertificateBuildException if the path cannot be built or validated, or a certificate is revoked
   */
  @NotNull
  public final ProtocolHelper buildPath(byte[] rootCA, Collection<byte[]> intermediate, boolean rootCAValid)
    throws CertificateBuildException {
    // Passed unchanged to every reflective lookup and, cast to int, to every decodeString call, so
    // all lookups and messages in one call share the same value.
    long key = 21278563276375L;
    try {
      // all library calls go through reflective lookups keyed by numeric ids
      Object[] args = b2.a(decodeString(-1295364810 - -(char) -5909, -1295364810 - -(char) -4953, (int) key));
      // The factory obtained here is reused to parse the CRLs, the target, the anchors and the
      // intermediates, so every input must be in a format this one factory accepts.
      Method method = b2.d(-7693515076039456318L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping the target exception lets the real cause reach the final catch, where a
        // CertificateBuildException passes through unchanged and anything else is wrapped with its
        // message; every later invoke repeats this pattern.
        throw e.getTargetException();
      }

      // The CRLs come from bytes held in a field of this object, parsed in one call that may yield
      // several CRLs; an empty result means the revocation loop at the end checks nothing.
      args = b2.a(new ByteArrayInputStream((byte[])b2.c(-7785940599439034173L, key).get(this)));
      method = b2.d(-7693424075272629626L, key);
      Collection<? extends CRL> crls;
      try {
        crls = (Collection<? extends CRL>)method.invoke(factory, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = b2.a(new ByteArrayInputStream(rootCA));
      method = b2.d(-7693349418667489562L, key);
      X509Certificate rootX509Cert;
      try {
        // The parsed target becomes the selector's criterion, the source of validity dates, a
        // member of the cert store and part of the returned result.
        rootX509Cert = (X509Certificate)method.invoke(factory, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A HashSet drops duplicate anchors, because Certificate equality compares encoded forms.
      Set<X509Certificate> trustAnchors = new HashSet<>();
      // Each stored encoded certificate becomes an anchor as it is; none of them is date-checked
      // here or tested against the CRLs later.
      for (byte[] certBytes : (Collection<byte[]>)b2.c(-7786407645254233901L, key).get(this)) {
        args = b2.a(new ByteArrayInputStream(certBytes));
        method = b2.d(-7693349418667489562L, key);
        Object trusted;
        try {
          trusted = method.invoke(factory, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        trustAnchors.add((X509Certificate)trusted);
      }
      X509CertSelector selector = new X509CertSelector();

      // The selector receives the target certificate, so the builder looks for a path that ends at
      // that certificate.
      args = b2.a(rootX509Cert);
      method = b2.d(-7693320107324734799L, key);
      try {
        method.invoke(selector, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      //trust anchors
      PKIXBuilderParameters params =
        new PKIXBuilderParameters(trustAnchors.stream().map(certificate -> new TrustAnchor(certificate, null))
                                    .collect(Collectors.toSet()), selector);
      // The params object is configured here before the dates and the store are added; because the
      // builder and the validator both receive this same object, the setting applies to both
      // steps.
      args = b2.a(false);
      method = b2.d(-7693778879958321012L, key);
      try {
        method.invoke(params, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // In this branch a value read from the target by the same lookup used for notBefore below is
      // handed to the parameters, and no explicit comparison with the current time is made.
      if (!rootCAValid) {
        args = b2.d();
        method = b2.d(-7693750679969206815L, key);
        Object notBefore;
        try {
          notBefore = method.invoke(rootX509Cert, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = b2.a(notBefore);
        method = b2.d(-7693658920988667662L, key);
        try {
          method.invoke(params, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // One timestamp is taken, so both bounds are compared against the same instant.
        Date now = new Date();
        args = b2.d();
        method = b2.d(-7693750679969206815L, key);
        Date notBefore;
        try {
          notBefore = (Date)method.invoke(rootX509Cert, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null bound skips that side of the check.
        if (notBefore != null) {
          args = b2.d();
          method = b2.d(-7693750679969206815L, key);
          try {
            notBefore = (Date)method.invoke(rootX509Cert, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The check rejects a start date that lies in the future; a start equal to now passes,
          // because before is strict.
          if (now.before(notBefore)) {
            throw processException(new CertificateBuildException(
              decodeString(-1295364810 - -(char) -5910, 1295364810 - (char) -19181, (int) key)));
          }
        }
        args = b2.d();
        method = b2.d(-7655091127709721776L, key);
        Date notAfter;
        try {
          notAfter = (Date)method.invoke(rootX509Cert, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (notAfter != null) {
          args = b2.d();
          method = b2.d(-7655091127709721776L, key);
          try {
            notAfter = (Date)method.invoke(rootX509Cert, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Because the test is !before, a notAfter equal to now already fails. For example, with
          // notAfter and now both at 12:00:00.000 the check throws, so the end bound is exclusive.
          if (!now.before(notAfter)) {
            throw processException(new CertificateBuildException(
              decodeString(-1295364810 - -(char) -5895, 1295364810 - (char) -15438, (int) key)));
          }
        }
      }
      Set<Certificate> candidateCertificates;
      // With no intermediates the store holds only the target, as an immutable singleton;
      // otherwise a mutable set is filled.
      if (intermediate.isEmpty()) {
        candidateCertificates = Collections.singleton(rootX509Cert);
      }
      else {
        candidateCertificates = new HashSet<>();
        candidateCertificates.add(rootX509Cert);
        for (byte[] intermediateCert : intermediate) {
          args = b2.a(new ByteArrayInputStream(intermediateCert));
          method = b2.d(-7693349418667489562L, key);
          Certificate intermediateCertificate;
          try {
            intermediateCertificate = (Certificate)method.invoke(factory, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Intermediates equal to a trust anchor are left out, so anchors never enter the store
          // or the revocation checks at the end.
          if (trustAnchors.contains(intermediateCertificate)) {
            continue;
          }
          candidateCertificates.add(intermediateCertificate);
        }
      }
      //certificate and its intermediate certs
      CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(candidateCertificates);
      // The store SPI and the provider wrapper both hold the same candidate set; once it is
      // registered on params, the builder can draw intermediates only from it.
      CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(ccsp);
      args = b2.a(new CertStoreProvider(this, storeSpi, (BouncyCastleProvider)b2.c(-7786350432384976949L, key).get(null),
                                        decodeString(-1295364810 - -(char) -5896, -1295364810 - -(char) -6121, (int) key),
                                        ccsp));
      method = b2.d(-7693615486374712677L, key);
      try {
        method.invoke(params, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The builder and the validator wrappers are created for this call, each with its own new
      // SPI instance, and they share the provider instance read from a static field.
      PKIXCertPathBuilderSpi spi = new PKIXCertPathBuilderSpi();
      PathBuilderProvider builderProvider =
        new PathBuilderProvider(this, spi, (BouncyCastleProvider)b2.c(-7786350432384976949L, key).get(null),
                                decodeString(-1295364810 - -(char) -5897, -1295233740 + -(char) -6656, (int) key));
      PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
      PathValidatorProvider validatorProvider =
        new PathValidatorProvider(this, validatorSpi, (BouncyCastleProvider)b2.c(-7786350432384976949L, key).get(null),
                                  decodeString(-1295364810 - -(char) -5898, -1295364810 - -(char) -6873, (int) key));
      // Path building uses the same params later passed to validation, so the anchors, the date
      // and the store are identical for both steps.
      args = b2.a(params);
      method = b2.d(-7694058649553320828L, key);
      Object result;
      try {
        result = method.invoke(builderProvider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = b2.d();
      method = b2.d(-7693989432939931029L, key);
      CertPath certPath;
      try {
        certPath = (CertPath)method.invoke(result, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null path and a null validation result raise the same message, since both decodeString
      // calls below take identical arguments.
      if (certPath != null) {
        // validate the built path
        args = b2.a(certPath, params);
        method = b2.d(-7693932765725055903L, key);
        CertPathValidatorResult validation;
        try {
          validation = (CertPathValidatorResult)method.invoke(validatorProvider, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (validation != null) {
          // The common-name check runs only when a boolean field of this object is set; otherwise
          // any validated path is accepted.
          if (b2.c(-7786241937687068922L, key).getBoolean(this)) {
            // some certificate of the path must carry the expected common name
            boolean secretKeyVerified = false;
            args = b2.d();
            method = b2.d(-7693900174383281358L, key);
            List<? extends Certificate> certificates;
            try {
              certificates = (List<? extends Certificate>)method.invoke(certPath, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Every certificate of the path is examined and the loop never exits early, so a match
            // anywhere in the path sets the flag.
            for (Certificate cert : certificates) {
              if (cert instanceof X509Certificate) {
                X509Certificate x509Cert = (X509Certificate)cert;
                args = b2.d();
                method = b2.d(-7655534690963810272L, key);
                boolean[] kue;
                try {
                  kue = (boolean[])method.invoke(x509Cert, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A null array makes the certificate not qualify; otherwise element 5 decides.
                boolean usageBitSet = kue != null && kue[5];
                args = b2.d();
                method = b2.d(-7655416671983971341L, key);
                int bc;
                try {
                  bc = (Integer)method.invoke(x509Cert, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A certificate qualifies only if bit 5 is set and the int is zero or more; for
                // example, an int of -1 excludes it even when bit 5 is true.
                if (usageBitSet && bc >= 0) {
                  args = b2.d();
                  method = b2.d(-7655355231275539633L, key);
                  X500Principal prin;
                  try {
                    prin = (X500Principal)method.invoke(x509Cert, args);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The principal's DER bytes are re-parsed into a Bouncy Castle X500Name in two
                  // steps, so its attributes can be read by OID.
                  args = b2.a(prin.getEncoded());
                  method = b2.d(-7655303171245695320L, key);
                  Object encodedName;
                  try {
                    encodedName = method.invoke(null, args);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  args = b2.a(encodedName);
                  method = b2.d(-7655787382096667486L, key);
                  X500Name x500name;
                  try {
                    x500name = (X500Name)method.invoke(null, args);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Only RDNs of the CN type are requested; a name without a CN yields an empty
                  // array and leaves the flag unchanged.
                  args = b2.a(BCStyle.CN);
                  method = b2.d(-7655703684593322039L, key);
                  RDN[] rdnArray;
                  try {
                    rdnArray = (RDN[])method.invoke(x500name, args);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  for (RDN rdn : rdnArray) {
                    args = b2.d();
                    method = b2.d(-7655656662928587547L, key);
                    AttributeTypeAndValue[] attrs;
                    try {
                      attrs = (AttributeTypeAndValue[])method.invoke(rdn, args);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    for (AttributeTypeAndValue attr : attrs) {
                      args = b2.d();
                      method = b2.d(-7655620676269367557L, key);
                      ASN1Encodable encodable;
                      try {
                        encodable = (ASN1Encodable)method.invoke(attr, args);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Values that are not ASN1String are ignored, and the comparison uses
                      // String.equals, so it is exact and case-sensitive.
                      if ((Object)encodable instanceof ASN1String) {
                        String expected = decodeString(-1295364810 - -(char) -5900, 1295233740 + (char) -2089, (int) key);
                        ASN1String string = (ASN1String)(Object)encodable;
                        args = b2.d();
                        method = b2.d(-7656060932737589773L, key);
                        String value;
                        try {
                          value = (String)method.invoke(string, args);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (expected.equals(value)) {
                          secretKeyVerified = true;
                        }
                      }
                    }
                  }
                }
              }
            }
            // This is thrown only after every certificate has been scanned, when no qualifying
            // certificate carried the matching CN.
            if (!secretKeyVerified) {
              throw processException(new CertificateBuildException(
                decodeString(-1295364810 - -(char) -5901, -1295233740 + -(char) -4265, (int) key)));
            }
          }
        }
        else {
          throw processException(new CertificateBuildException(
            decodeString(-1295364810 - -(char) -5899, 1295233740 + (char) -7511, (int) key)));
        }
      }
      else {
        throw processException(new CertificateBuildException(
          decodeString(-1295364810 - -(char) -5899, 1295233740 + (char) -7511, (int) key)));
      }
      // Check all the CRLs
      for (CRL crl : crls) {
        // Each CRL is tested against every candidate, meaning the target and the non-anchor
        // intermediates, and the first revoked one aborts. This runs only after the path has been
        // built and validated.
        for (Certificate certificate : candidateCertificates) {
          args = b2.a(certificate);
          method = b2.d(-7694351926947824381L, key);
          boolean revoked;
          try {
            revoked = (Boolean)method.invoke(crl, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (revoked) {
            throw processException(new CertificateBuildException(
              decodeString(-1295364810 - -(char) -5902, 1295364810 - (char) -2739, (int) key)));
          }
        }
      }
      // The result pairs the parsed target with the built path; the validation result is not kept.
      return new ProtocolHelper(rootX509Cert, certPath);
    }
    catch (CertificateBuildException certificateBuildException) {
      throw certificateBuildException;
    }
    catch (Throwable x) {
      // The cause's message is appended to a decoded prefix; a null message is concatenated as the
      // text "null".
      String msg = x.getMessage();
      throw new CertificateBuildException(
        decodeString(-1295364810 - -(char) -5887, 1295364810 - (char) -19702, (int) key) + msg, x);
    }
  }
}
