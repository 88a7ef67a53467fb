/*
 * Checks a certificate against a set of trusted certificates and returns it together with a built
 * certification path, or raises InvalidTokenException. The factory parses the target certificate
 * from the argument bytes, the trusted certificates and revocation data from this instance, and
 * any intermediate certificates. Trust anchors, a selector for the target and a collection store
 * of target plus intermediates feed a PKIX builder; the built path then goes to a PKIX validator.
 * After validation a common-name check may run, then every stored certificate is tested against
 * the revocation lists. Failures other than InvalidTokenException are wrapped in one with the
 * cause's message.
 */
package com.jetbrains.codeWithMe.auth;

import com.intellij.ide.p.K.st;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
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

public class CertificateChainBuilder {
  private static final String providerName;
  private static final String factoryName;
  private static final String algorithmName;
  private final Collection<byte[]> certificateBytes;
  private static final String[] decodedStrings;

  /**
   * Despite its name, caCrl is parsed as the single target certificate. The
   * checkSafetyVulnerabilities flag chooses between checking the target's dates against the clock
   * here and handing one of its dates to the build parameters. Each exit is either a result
   * holding both the target and its path, or an InvalidTokenException.
   */
  @NotNull
  public final CertificateChainResult buildCertPath(byte[] caCrl, Collection<byte[]> intermediates, boolean checkSafetyVulnerabilities) throws InvalidTokenException {
    // methods and fields are resolved reflectively by id with this key
    long key = 19563202492874L;
    // When this is null, the trusted-certificate loop stops after its first entry and no
    // intermediate reaches the store.
    HideableString[] strings = CertificateChainResult.hiddenStrings();

    try {
      CertificateFactory certificateFactory;
      try {
        // One factory is created and reused for every parse below, so every input must be in the
        // encoding this factory type accepts.
        certificateFactory = (CertificateFactory) st.d(4224790854813226882L, key)
          .invoke(null, st.a(decodeString(-373549500 - -18005, 373549500 - 7248, (int) key)));
      } catch(InvocationTargetException e) {
        // A reflective call wraps whatever the callee throws. Rethrowing the target exception lets
        // an InvalidTokenException pass through the outer handler unchanged, while any other
        // failure reaches the generic wrapper. The same pattern repeats for every reflective call.
        throw e.getTargetException();
      }
      Collection crlCollection;
      try {
        // Bytes read from an instance field are parsed into a collection whose elements are later
        // cast to CRL, so they must all be revocation lists.
        crlCollection = (Collection) st.d(4224840019038452998L, key)
          .invoke(certificateFactory, st.a(new ByteArrayInputStream((byte[]) st.c(4354760687428704815L, key).get(this))));
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate targetCert;
      try {
        targetCert = (X509Certificate) st.d(4224924407179691816L, key)
          .invoke(certificateFactory, st.a(new ByteArrayInputStream(caCrl)));
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }

      // X509Certificate equality compares encodings, so a duplicated trusted certificate yields
      // only one anchor.
      Set<X509Certificate> trustedCerts = new HashSet<>();
      for(byte[] trustedBytes : (Collection<byte[]>) st.c(4354809077860423225L, key).get(this)) {
        X509Certificate caCert;
        try {
          caCert = (X509Certificate) st.d(4224924407179691816L, key)
            .invoke(certificateFactory, st.a(new ByteArrayInputStream(trustedBytes)));
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        trustedCerts.add(caCert);
        if(strings == null) {
          HideableString.mark("CEW1X");
          break;
        }
      }

      X509CertSelector targetConstraints = new X509CertSelector();
      try {
        st.d(4226067820893706570L, key).invoke(targetConstraints, st.a(targetCert));
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each trusted certificate becomes an anchor with no name constraints. An empty set makes
      // this constructor throw InvalidAlgorithmParameterException, which the generic handler
      // wraps.
      PKIXBuilderParameters buildParams = new PKIXBuilderParameters(trustedCerts.stream()
        .map(trustedCert -> new TrustAnchor(trustedCert, null)).collect(Collectors.toSet()), targetConstraints);
      try {
        st.d(4226167420589396596L, key).invoke(buildParams, st.a(false));
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With the flag off, no clock check runs and a date read from the target is passed to the
      // parameters instead.
      if(!checkSafetyVulnerabilities) {
        Object validityStart;
        try {
          validityStart = st.d(4226224063310261792L, key).invoke(targetCert, st.d());
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          st.d(4226340476305122497L, key).invoke(buildParams, st.a(validityStart));
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // The current instant is read once, so both date comparisons use the same moment.
        Date now = new Date();
        Date targetCertTime;
        try {
          targetCertTime = (Date) st.d(4226224063310261792L, key).invoke(targetCert, st.d());
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null date skips its check rather than failing it.
        if(targetCertTime != null) {
          Date validFrom;
          try {
            validFrom = (Date) st.d(4226224063310261792L, key).invoke(targetCert, st.d());
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          // For example, if the date read here is one hour after now, the target is rejected as
          // not yet usable.
          if(now.before(validFrom)) {
            throw asException(new InvalidTokenException(decodeString(-373549500 - -18004, -373549500 - -19335, (int) key)));
          }
        }

        try {
          targetCertTime = (Date) st.d(4204665437032303001L, key).invoke(targetCert, st.d());
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(targetCertTime != null) {
          Date validTo;
          try {
            validTo = (Date) st.d(4204665437032303001L, key).invoke(targetCert, st.d());
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Because the test is not-before, a date equal to now also rejects the target.
          if(!now.before(validTo)) {
            throw asException(new InvalidTokenException(decodeString(-373549500 - -18003, -373549500 - -1353, (int) key)));
          }
        }
      }

      Set storeCerts;
      // The singleton set is immutable, which suits its use here because the store is only read
      // after this point.
      if(intermediates.isEmpty()) {
        storeCerts = Collections.singleton(targetCert);
      } else {
        storeCerts = new HashSet();
        storeCerts.add(targetCert);

        for(byte[] intermediateCert : intermediates) {
          Certificate caCert;
          try {
            caCert = (Certificate) st.d(4224924407179691816L, key)
              .invoke(certificateFactory, st.a(new ByteArrayInputStream(intermediateCert)));
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Intermediates equal to a trusted certificate stay out of the store, so the revocation
          // loop never tests them.
          if(strings != null && !trustedCerts.contains(caCert)) {
            storeCerts.add(caCert);
          }

          if(strings == null) {
            break;
          }
        }
      }

      CollectionCertStoreParameters collectionParameters = new CollectionCertStoreParameters(storeCerts);
      CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(collectionParameters);
      // All three providers share the Bouncy Castle provider held in a static field; each wraps a
      // different Bouncy Castle SPI under its own decoded name.
      CollectionCertStoreProvider certStoreProvider = new CollectionCertStoreProvider(
        this,
        certStoreSpi,
        (BouncyCastleProvider) st.c(4354903472080131706L, key).get(null),
        decodeString(-373549500 - -18002, 373549500 - 9252, (int) key),
        collectionParameters
      );
      try {
        // The store is attached before the builder runs, so the path can only draw on the target
        // and the intermediates kept above.
        st.d(4226397839575313774L, key).invoke(buildParams, st.a(certStoreProvider));
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      PkixBuilderProvider pkixBuilderProvider = new PkixBuilderProvider(
        this,
        new PKIXCertPathBuilderSpi(),
        (BouncyCastleProvider) st.c(4354903472080131706L, key).get(null),
        decodeString(-373549500 - -18001, 373549500 + 5352, (int) key)
      );
      PkixValidatorProvider validatorProvider = new PkixValidatorProvider(
        this,
        new PKIXCertPathValidatorSpi(),
        (BouncyCastleProvider) st.c(4354903472080131706L, key).get(null),
        decodeString(-373549500 - -18000, 373549500 + 4608, (int) key)
      );
      Object builderResult;
      try {
        builderResult = st.d(4226483030337684125L, key).invoke(pkixBuilderProvider, st.a(buildParams));
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertPath certPath;
      try {
        certPath = (CertPath) st.d(4226546413029329121L, key).invoke(builderResult, st.d());
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null path, or a null validation result below, falls through to the generic rejection at
      // the end of the try block.
      if(certPath != null) {
        CertPathValidatorResult validationResult;
        try {
          validationResult = (CertPathValidatorResult) st.d(4226582263355123889L, key)
            .invoke(validatorProvider, st.a(certPath, buildParams));
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(validationResult != null) {
          // when enabled, a CA certificate in the path must carry the expected common name
          if(st.c(4354928115127598778L, key).getBoolean(this)) {
            boolean found = false;
            List certificates;
            try {
              certificates = (List) st.d(4225508179553944733L, key).invoke(certPath, st.d());
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }

            for(Object certObj : certificates) {
              if(certObj instanceof X509Certificate) {
                X509Certificate x509Cert = (X509Certificate) certObj;
                boolean[] keyUsage;
                try {
                  keyUsage = (boolean[]) st.d(4205884142977727915L, key).invoke(x509Cert, st.d());
                } catch(InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Index 5 of the X.509 key-usage array is keyCertSign. A null array means the
                // certificate has no key-usage extension and is not counted as a CA.
                boolean keyCertSign = keyUsage != null && keyUsage[5];
                int basicConstraints;
                try {
                  basicConstraints = (Integer) st.d(4205949299577420856L, key).invoke(x509Cert, st.d());
                } catch(InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Both keyCertSign and a non-negative integer from the certificate are needed. For
                // example, a certificate with keyCertSign set but a value of -1 is skipped.
                if(keyCertSign && basicConstraints >= 0) {
                  X500Principal subjectPrincipal;
                  try {
                    subjectPrincipal = (X500Principal) st.d(4206031583103348724L, key).invoke(x509Cert, st.d());
                  } catch(InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object asn1Object;
                  try {
                    // The subject's encoding is parsed again into a Bouncy Castle name so that its
                    // common-name entries can be walked one by one.
                    asn1Object = st.d(4206118441970303402L, key).invoke(null, st.a(subjectPrincipal.getEncoded()));
                  } catch(InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  X500Name x500Name;
                  try {
                    x500Name = (X500Name) st.d(4206199332687058699L, key).invoke(null, st.a(asn1Object));
                  } catch(InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  RDN[] rdns;
                  try {
                    rdns = (RDN[]) st.d(4206276360134689897L, key).invoke(x500Name, st.a(BCStyle.CN));
                  } catch(InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // A multi-valued RDN is scanned in full. Any matching value in any qualifying
                  // certificate sets found, and the loops keep running after a match.
                  for(RDN rdn : rdns) {
                    AttributeTypeAndValue[] typesAndValues;
                    try {
                      typesAndValues = (AttributeTypeAndValue[]) st.d(4206348105828769994L, key).invoke(rdn, st.d());
                    } catch(InvocationTargetException e) {
                      throw e.getTargetException();
                    }

                    for(AttributeTypeAndValue typeAndValue : typesAndValues) {
                      ASN1Encodable encodedValue;
                      try {
                        encodedValue = (ASN1Encodable) st.d(4205277876803938376L, key).invoke(typeAndValue, st.d());
                      } catch(InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Values that are not ASN.1 strings cannot be compared as text and are
                      // skipped.
                      if(encodedValue instanceof ASN1String) {
                        String expectedName = decodeString(-373549500 - -17998, -373549500 - -13103, (int) key);
                        String actualName;
                        try {
                          actualName = (String) st.d(4205345223314956977L, key).invoke((ASN1String) encodedValue, st.d());
                        } catch(InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if(expectedName.equals(actualName)) {
                          found = true;
                        }
                      }
                    }
                  }
                }
              }
            }

            if(!found) {
              throw asException(new InvalidTokenException(decodeString(-373549500 - -17997, 373549500 - 11090, (int) key)));
            }
          }

          // Every revocation list is checked against every stored certificate, that is, the target
          // and the kept intermediates. The first hit throws. An empty CRL collection means
          // nothing is rejected here.
          for(Object crlObj : crlCollection) {
            CRL crl = (CRL) crlObj;
            for(Certificate certObj : (Set<Certificate>) storeCerts) {
              boolean isRevoked;
              try {
                isRevoked = (Boolean) st.d(4225622308238723394L, key).invoke(crl, st.a(certObj));
              } catch(InvocationTargetException e) {
                throw e.getTargetException();
              }
              if(isRevoked) {
                throw asException(new InvalidTokenException(decodeString(-373549500 - -17996, -373549500 - -6774, (int) key)));
              }
            }
          }

          // Reached only after the path was built and validated, the optional name check passed
          // and nothing was found revoked.
          return new CertificateChainResult(targetCert, certPath);
        }
      }

      throw asException(new InvalidTokenException(decodeString(-373549500 - -17999, 373549500 - 25411, (int) key)));
    } catch(InvalidTokenException ex) {
      // Rethrown as is, so its message does not get the generic prefix below.
      throw ex;
    } catch(Throwable error) {
      String msg = error.getMessage();
      // A decoded prefix joined with the cause's message. A cause without a message adds the text
      // "null", and the cause itself is kept for the stack trace.
      throw new InvalidTokenException(decodeString(-373549500 - -17995, -373549500 - -8955, (int) key) + msg, error);
    }
  }
}
