/*
 * Checks a certificate against a set of trust anchors and either returns it with its validated
 * path or throws InvalidTokenException. validate parses every input with one CertificateFactory
 * obtained by reflection. The revocation lists and the anchor certificates come from instance
 * fields, and the target and any optional intermediates come from its arguments. Depending on
 * disallowIdeExternalCertificate, it either pins PKIX validation to the target's start date or
 * requires the target to be valid now. It then puts the target and the non-anchor extras into a
 * collection cert store, builds a path with BouncyCastle SPIs and validates it. When a boolean
 * instance field is set, the path must also hold a CA certificate with a given common name, and
 * afterwards every stored certificate is checked against each revocation list.
 */
package com.jetbrains.codeWithMe.auth;

import com.intellij.ide.runtime.reflect.ReflectionHelper;
import com.jetbrains.codeWithMe.lobby.HideableString;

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

/**
 * Holds the encoded data and the provider used by validate; the instance itself is also handed as
 * context to the cert store, path builder and path validator wrappers created there.
 */
public class CertChainValidator {
  private static final String certFactoryType;
  private static final String lookupKey;
  private final byte[] encodedCertificates;
  private final boolean revocationChecking;
  private static final BouncyCastleProvider provider;

  // Builds a PKIX path from the given certificate to the trusted certificates, validates it,
  // and rejects it when a certificate involved is listed in the stored revocation lists.
  @NotNull
  public final JsonDocument validate(byte[] certificateBytes, Collection<byte[]> trustedExtraCertsBytes, boolean disallowIdeExternalCertificate)
    throws InvalidTokenException {
    // seed goes to every ReflectionHelper method and field lookup in this method and, cast to int,
    // to every decodeString call; all of them share this one value.
    long seed = 9659936241635L;
    // Many branches below test flags. The comments trace the path taken when it is non-null, on
    // which every flags == null exit is passed over.
    int[] flags = JsonDocument.flags();

    try {
      // The factory comes from a static method invoked with a null target and a decoded argument.
      // This single factory parses the CRLs, the target and every extra certificate further down.
      Object[] getInstanceArgs = ReflectionHelper.args(decodeString(-554819310 - -29398, 554819310 - 30611, (int)seed));
      // Each reflected Method is looked up by a numeric id plus seed just before it is used. The
      // same id reappears wherever the same call is made, as with certificate parsing in three
      // places.
      Method getInstance = ReflectionHelper.method(8397115045800602002L, seed);
      CertificateFactory certFactory;
      try {
        certFactory = (CertificateFactory)getInstance.invoke(null, getInstanceArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the reflected method's own exception. The
        // outer catch therefore sees, for example, a parse error rather than the reflection
        // wrapper, and the same pattern follows every invoke in this method.
        throw e.getTargetException();
      }
      Object[] generateCrlsArgs = ReflectionHelper.args(
        new ByteArrayInputStream((byte[])ReflectionHelper.field(8234394546683325169L, seed).get(this)));
      Method generateCrls = ReflectionHelper.method(8397179903307147129L, seed);
      Collection trustRevocationLists;
      try {
        // Kept as a raw Collection; each element is later cast to CRL and asked about every
        // certificate in allCerts.
        trustRevocationLists = (Collection)generateCrls.invoke(certFactory, generateCrlsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(certificateBytes));
      Method generateCertificate = ReflectionHelper.method(8398933928104860584L, seed);
      X509Certificate rootTrustCertificate;
      try {
        // This is the certificate under validation. It becomes the builder's target, the subject
        // of the date checks and the first member of allCerts, and it is returned in the result.
        rootTrustCertificate = (X509Certificate)generateCertificate.invoke(certFactory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The anchors come from a collection of encodings held in an instance field, not from
      // trustedExtraCertsBytes. The set is also used later to decide which extras stay out of the
      // cert store.
      Set<X509Certificate> trustedCertificates = new HashSet<>();
      for (byte[] extraCertificateBytes : (Collection<byte[]>)ReflectionHelper.field(8234414429788142488L, seed).get(this)) {
        Object[] extraArgs = ReflectionHelper.args(new ByteArrayInputStream(extraCertificateBytes));
        Method generateExtra = ReflectionHelper.method(8398933928104860584L, seed);
        Object extraCertificate;
        try {
          extraCertificate = generateExtra.invoke(certFactory, extraArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        trustedCertificates.add((X509Certificate)extraCertificate);
        // With flags null, only the first anchor is parsed, after the HideableString counter is
        // bumped.
        if (flags == null) {
          int counter = HideableString.getCounter();
          ++counter;
          HideableString.setCounter(counter);
          break;
        }
      }

      // The selector receives the target certificate through the reflected setter and is then
      // passed to the builder parameters as the target constraints.
      X509CertSelector targetConstraints = new X509CertSelector();
      Object[] setCertificateArgs = ReflectionHelper.args(rootTrustCertificate);
      Method setCertificate = ReflectionHelper.method(8399005782257983981L, seed);
      try {
        setCertificate.invoke(targetConstraints, setCertificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each anchor becomes a TrustAnchor with null name constraints. PKIXBuilderParameters
      // rejects an empty anchor set with InvalidAlgorithmParameterException, which the final catch
      // turns into InvalidTokenException.
      PKIXBuilderParameters buildParams = new PKIXBuilderParameters((Set)trustedCertificates.stream().map((clientCert) -> {
        return new TrustAnchor((X509Certificate)clientCert, (byte[])null);
      }).collect(Collectors.toSet()), targetConstraints);
      boolean check;
      checked: {
        validityChecked: {
          checkValidityNow: {
            dateSet: {
              InvalidTokenException failure;
              try {
                // A boolean false is passed to the reflected setter held in setRevocationEnabled.
                // Revocation is checked separately, against the parsed CRLs, near the end.
                Object[] revocationArgs = ReflectionHelper.args(false);
                Method setRevocationEnabled = ReflectionHelper.method(8399106750462912085L, seed);
                try {
                  setRevocationEnabled.invoke(buildParams, revocationArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  break dateSet;
                }
                try {
                  // Taking this branch ends in break dateSet and then break validityChecked, so
                  // the checks against the current time are skipped. When
                  // disallowIdeExternalCertificate is true, break checkValidityNow leads to those
                  // checks instead, and the builder keeps its default date, the current time.
                  if (!disallowIdeExternalCertificate) {
                    // Validate the path as of the certificate's start date instead of now.
                    Object[] notBeforeArgs = ReflectionHelper.noArgs();
                    Method getNotBefore = ReflectionHelper.method(8399204944356283088L, seed);
                    Object notBefore;
                    try {
                      notBefore = getNotBefore.invoke(rootTrustCertificate, notBeforeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] setDateArgs = ReflectionHelper.args(notBefore);
                    Method setDate = ReflectionHelper.method(8398671679872206397L, seed);
                    try {
                      setDate.invoke(buildParams, setDateArgs);
                      break dateSet;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  break checkValidityNow;
                } catch (InvalidTokenException caught) {
                  failure = caught;
                }
              } catch (InvalidTokenException caught) {
                try {
                  throw passThrough(caught);
                } catch (InvalidTokenException wrapped) {
                  failure = wrapped;
                }
              }
              // Any InvalidTokenException caught in this block is routed through passThrough and
              // thrown here; the nested catches only funnel it to this throw, and the same shape
              // recurs below.
              throw passThrough(failure);
            }
            // Reached only after the builder date was set; it jumps past the current-time checks
            // to the empty-extras test.
            if (flags != null) {
              break validityChecked;
            }
          }

          // The certificate has to be valid now: not before its start date, not after its end date.
          Date now = new Date();
          Date compareDate;
          notAfterRead: {
            readNotAfter: {
              InvalidTokenException failure;
              rethrow: {
                InvalidTokenException rewrapped;
                rewrapOnce: {
                  InvalidTokenException caughtFailure;
                  try {
                    Object[] notBeforeArgs = ReflectionHelper.noArgs();
                    Method getNotBefore = ReflectionHelper.method(8399204944356283088L, seed);
                    try {
                      // compareDate first holds the start date only as a null test. When it is
                      // non-null it is replaced by now, and the start date is read again for the
                      // real comparison.
                      compareDate = (Date)getNotBefore.invoke(rootTrustCertificate, notBeforeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flags == null) {
                      break notAfterRead;
                    }
                    try {
                      if (compareDate != null) {
                        try {
                          compareDate = now;
                          if (flags != null) {
                            try {
                              Object[] startArgs = ReflectionHelper.noArgs();
                              Method getStart = ReflectionHelper.method(8399204944356283088L, seed);
                              Date notBefore;
                              try {
                                notBefore = (Date)getStart.invoke(rootTrustCertificate, startArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              // Example: a certificate whose start date is tomorrow makes
                              // now.before(notBefore) true and throws the decoded error. One that
                              // started yesterday goes on to the end-date check.
                              if (compareDate.before(notBefore)) {
                                throw new InvalidTokenException(decodeString(-554819310 - -29399,
                                                                             -554819310 - -(char) -11662, (int)seed));
                              }
                              // break readNotAfter reaches the read of the end date at the foot of
                              // the enclosing block.
                              break readNotAfter;
                            } catch (InvalidTokenException caught) {
                              failure = caught;
                              break rethrow;
                            }
                          }
                          break notAfterRead;
                        } catch (InvalidTokenException caught) {
                          rewrapped = caught;
                          break rewrapOnce;
                        }
                      }
                      break readNotAfter;
                    } catch (InvalidTokenException caught) {
                      caughtFailure = caught;
                    }
                  } catch (InvalidTokenException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (InvalidTokenException wrapped) {
                      caughtFailure = wrapped;
                    }
                  }
                  try {
                    throw passThrough(caughtFailure);
                  } catch (InvalidTokenException caught) {
                    rewrapped = caught;
                  }
                }
                try {
                  throw passThrough(rewrapped);
                } catch (InvalidTokenException caught) {
                  failure = caught;
                }
              }
              throw passThrough(failure);
            }
            Object[] notAfterArgs = ReflectionHelper.noArgs();
            Method getNotAfter = ReflectionHelper.method(8392181198271341961L, seed);
            try {
              // compareDate briefly holds the end date here. Below, when it is non-null, it is
              // reset to now before the comparison.
              compareDate = (Date)getNotAfter.invoke(rootTrustCertificate, notAfterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            if (false) {
              throw (InvalidTokenException)null;
            }
            // A null end date skips the end check entirely; otherwise the comparison runs against
            // now.
            if (flags != null) {
              if (compareDate == null) {
                break validityChecked;
              }
              compareDate = now;
            }
          } catch (InvalidTokenException caught) {
            throw passThrough(caught);
          }
          InvalidTokenException failure;
          try {
            Object[] notAfterArgs = ReflectionHelper.noArgs();
            Method getNotAfter = ReflectionHelper.method(8392181198271341961L, seed);
            Date notAfter;
            try {
              notAfter = (Date)getNotAfter.invoke(rootTrustCertificate, notAfterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // before is strict, so an end date equal to now to the millisecond fails. Example: an
            // end date one second ahead gives check true and leaves through break validityChecked;
            // one second past throws.
            check = compareDate.before(notAfter);
            if (flags == null) {
              break checked;
            }
            try {
              if (!check) {
                throw new InvalidTokenException(decodeString(-554819310 - -29396, -554819310 - -27476, (int)seed));
              }
              break validityChecked;
            } catch (InvalidTokenException caught) {
              failure = caught;
            }
          } catch (InvalidTokenException caught) {
            try {
              throw passThrough(caught);
            } catch (InvalidTokenException wrapped) {
              failure = wrapped;
            }
          }
          throw passThrough(failure);
        }
        // check is reused here to mean that no extras were supplied. In that case the store holds
        // only the target.
        check = trustedExtraCertsBytes.isEmpty();
      }

      Set<Certificate> allCerts;
      certsCollected: {
        // Collections.singleton gives an immutable one-element set. That is enough because nothing
        // is added to it on this branch.
        if (check) {
          allCerts = Collections.singleton(rootTrustCertificate);
          if (flags != null) {
            break certsCollected;
          }
        }
        allCerts = new HashSet<>();
        allCerts.add(rootTrustCertificate);
        // Each extra is parsed with the same factory. A parse failure aborts the whole validation
        // through the outer catch rather than skipping that entry.
        for (byte[] extraCertificateCandidate : trustedExtraCertsBytes) {
          Object[] candidateArgs = ReflectionHelper.args(new ByteArrayInputStream(extraCertificateCandidate));
          Method generateCandidate = ReflectionHelper.method(8398933928104860584L, seed);
          Certificate key;
          try {
            key = (Certificate)generateCandidate.invoke(certFactory, candidateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Already trusted certificates are not added again as intermediates.
          extraHandled: {
            InvalidTokenException failure;
            try {
              if (false) {
                throw (InvalidTokenException)null;
              }
              // contains relies on Certificate equality, which compares encodings, so an extra
              // matches an anchor only when it encodes the same certificate. Example: with anchors
              // {A} and extras [A, B], the store ends as {target, B}.
              boolean trusted = trustedCertificates.contains(key);
              if (flags == null || trusted) {
                break extraHandled;
              }
            } catch (InvalidTokenException caught) {
              try {
                throw passThrough(caught);
              } catch (InvalidTokenException wrapped) {
                failure = wrapped;
                throw passThrough(failure);
              }
            }
            try {
              if (false) {
                throw (InvalidTokenException)null;
              }
              allCerts.add(key);
              break extraHandled;
            } catch (InvalidTokenException caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          if (flags == null) {
            break;
          }
        }
      }

      // The store holds allCerts only, while the anchors live in buildParams. The builder has to
      // link the target to an anchor using the extras placed here.
      CollectionCertStoreParameters certPathBuildParams = new CollectionCertStoreParameters(allCerts);
      CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(certPathBuildParams);
      // CollectionCertStore wraps the BouncyCastle SPI together with a provider read from a static
      // field and a decoded name. It is then attached to buildParams through the reflected call.
      Object[] certStoreArgs = ReflectionHelper.args(new CollectionCertStore(this, certStoreSpi,
                                                                             (BouncyCastleProvider)ReflectionHelper.field(8234547124122315712L, seed).get(
                                                                               null), decodeString(-554819310 - -29397, 554819310 - 32402, (int)seed), certPathBuildParams));
      Method addCertStore = ReflectionHelper.method(8398721594401111646L, seed);
      try {
        addCertStore.invoke(buildParams, certStoreArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The builder and the validator are wrappers around fresh BouncyCastle SPIs. Each is built
      // with this instance, the same provider and its own decoded name.
      PKIXCertPathBuilderSpi spi = new PKIXCertPathBuilderSpi();
      PkixCertPathBuilder pathBuilder = new PkixCertPathBuilder(this, spi, (BouncyCastleProvider)ReflectionHelper.field(8234547124122315712L, seed).get(
        null), decodeString(-554819310 - -29394, 554819310 - 31538, (int)seed));
      PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
      PkixCertPathValidator validator = new PkixCertPathValidator(this, validatorSpi,
                                                                 (BouncyCastleProvider)ReflectionHelper.field(8234547124122315712L,
                                                                                                              seed).get(null),
                                                                 decodeString(-554819310 - -29395, 554819310 - (char) -16813, (int)seed));
      Object[] buildArgs = ReflectionHelper.args(buildParams);
      Method build = ReflectionHelper.method(8398825201818970023L, seed);
      Object result;
      try {
        // A failure to build a path surfaces as the builder's own exception after unwrapping. It
        // ends in the generic catch, with its message appended.
        result = build.invoke(pathBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certPathArgs = ReflectionHelper.noArgs();
      Method getCertPath = ReflectionHelper.method(8398909213492324981L, seed);
      CertPath certPath;
      try {
        // The path taken from the builder result is the one that is validated, scanned for a
        // signer and returned.
        certPath = (CertPath)getCertPath.invoke(result, certPathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      InvalidTokenException failure;
      failed: {
        noPath: {
          try {
            // A null path, or a null result from the validator, breaks to noPath, which throws an
            // InvalidTokenException with its own decoded message.
            if (certPath == null) {
              break noPath;
            }
            try {
              // The path is validated with the same buildParams, so it sees the same anchors, date
              // and setter value as the build.
              Object[] validateArgs = ReflectionHelper.args(certPath, buildParams);
              Method validate = ReflectionHelper.method(8398410764441869821L, seed);
              CertPathValidatorResult validatorResult;
              try {
                validatorResult = (CertPathValidatorResult)validate.invoke(validator, validateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (validatorResult == null) {
                break noPath;
              }
            } catch (InvalidTokenException caught) {
              failure = caught;
              break failed;
            }
          } catch (InvalidTokenException caught) {
            try {
              throw passThrough(caught);
            } catch (InvalidTokenException wrapped) {
              failure = wrapped;
              break failed;
            }
          }

          // When required, the path must hold a certificate allowed to sign certificates
          // whose subject common name is the expected one.
          signerChecked: {
            boolean signerRequired;
            try {
              if (false) {
                throw (InvalidTokenException)null;
              }
              // The signer requirement comes from a boolean instance field, and when it is false
              // the whole chain scan is skipped. When it is true, signerFound starts false and can
              // only ever become true.
              signerRequired = ReflectionHelper.field(8234021491488572806L, seed).getBoolean(this);
              if (flags != null) {
                if (!signerRequired) {
                  break signerChecked;
                }
                signerRequired = false;
              }
            } catch (InvalidTokenException caught) {
              throw passThrough(caught);
            }
            boolean signerFound = signerRequired;
            Object[] certificatesArgs = ReflectionHelper.noArgs();
            Method getCertificates = ReflectionHelper.method(8398450211579237206L, seed);
            List chain;
            try {
              // The list is in CertPath order. Every entry is visited, with no early exit once a
              // match is found.
              chain = (List)getCertificates.invoke(certPath, certificatesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator chainIt = chain.iterator();
            // chainScan re-reads hasNext on each pass, and an unlabeled break of chainStep moves
            // on to the next entry. An exhausted iterator reaches the accepted test, which throws
            // unless a match was seen.
            chainScan: while (true) {
              int hasNext = chainIt.hasNext() ? 1 : 0;
              chainStep: while (true) {
                boolean accepted;
                chainDone: {
                  if (hasNext != 0) {
                    Certificate chainEntry = (Certificate)chainIt.next();
                    certDone: {
                      Certificate candidate;
                      isX509: {
                        castCert: {
                          InvalidTokenException certFailure;
                          try {
                            if (false) {
                              throw (InvalidTokenException)null;
                            }
                            candidate = chainEntry;
                            if (flags == null) {
                              break isX509;
                            }
                            try {
                              if (false) {
                                throw (InvalidTokenException)null;
                              }
                              // Entries that are not X509Certificate break certDone and are
                              // skipped.
                              accepted = candidate instanceof X509Certificate;
                              if (flags != null) {
                                if (accepted) {
                                  break castCert;
                                }
                                break certDone;
                              }
                              break chainDone;
                            } catch (InvalidTokenException caught) {
                              certFailure = caught;
                            }
                          } catch (InvalidTokenException caught) {
                            try {
                              throw passThrough(caught);
                            } catch (InvalidTokenException wrapped) {
                              certFailure = wrapped;
                            }
                          }
                          throw passThrough(certFailure);
                        }
                        candidate = chainEntry;
                      }
                      X509Certificate chainCert = (X509Certificate)candidate;
                      Object[] keyUsageArgs = ReflectionHelper.noArgs();
                      Method getKeyUsage = ReflectionHelper.method(8392327215137982420L, seed);
                      boolean[] keyUsage;
                      try {
                        keyUsage = (boolean[])getKeyUsage.invoke(chainCert, keyUsageArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Bit 5 of the key usage is keyCertSign.
                      int keyCertSign;
                      keyUsageRead: {
                        noKeyUsage: {
                          boolean[] usage;
                          try {
                            if (false) {
                              throw (InvalidTokenException)null;
                            }
                            usage = keyUsage;
                            if (flags != null) {
                              // A null usage array leaves keyCertSign at 0, so that certificate
                              // cannot count as the signer.
                              if (usage == null) {
                                break noKeyUsage;
                              }
                              usage = keyUsage;
                            }
                          } catch (InvalidTokenException caught) {
                            throw passThrough(caught);
                          }
                          try {
                            if (false) {
                              throw (InvalidTokenException)null;
                            }
                            keyCertSign = usage[5] ? 1 : 0;
                            if (flags == null) {
                              break keyUsageRead;
                            }
                            if (keyCertSign != 0) {
                              keyCertSign = 1;
                              break keyUsageRead;
                            }
                          } catch (InvalidTokenException caught) {
                            throw passThrough(caught);
                          }
                        }
                        keyCertSign = 0;
                      }
                      Object[] constraintsArgs = ReflectionHelper.noArgs();
                      Method getBasicConstraints = ReflectionHelper.method(8392427322051500906L, seed);
                      int pathLength;
                      try {
                        // The Integer result is unboxed. A negative value skips the name check,
                        // while zero or above lets it run. Example: keyCertSign set with value 0
                        // reaches the name check; keyCertSign set with value -1 does not.
                        pathLength = (Integer)getBasicConstraints.invoke(chainCert, constraintsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      int caCheck;
                      try {
                        if (false) {
                          throw (InvalidTokenException)null;
                        }
                        caCheck = keyCertSign;
                        if (flags != null) {
                          if (caCheck == 0) {
                            break certDone;
                          }
                          caCheck = pathLength;
                        }
                      } catch (InvalidTokenException caught) {
                        throw passThrough(caught);
                      }
                      if (caCheck >= 0) {
                        Object[] subjectArgs = ReflectionHelper.noArgs();
                        Method getSubject = ReflectionHelper.method(8391904616764755463L, seed);
                        X500Principal userPrincipal;
                        try {
                          userPrincipal = (X500Principal)getSubject.invoke(chainCert, subjectArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // The subject is re-parsed from its DER encoding into a BouncyCastle
                        // X500Name through two static reflected calls, so that its CN attributes
                        // can be read.
                        Object[] sequenceArgs = ReflectionHelper.args(userPrincipal.getEncoded());
                        Method sequenceOf = ReflectionHelper.method(8392029325777605382L, seed);
                        Object subjectSequence;
                        try {
                          subjectSequence = sequenceOf.invoke(null, sequenceArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] nameArgs = ReflectionHelper.args(subjectSequence);
                        Method nameOf = ReflectionHelper.method(8392046889186801270L, seed);
                        X500Name subjectName;
                        try {
                          subjectName = (X500Name)nameOf.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] rdnArgs = ReflectionHelper.args(BCStyle.CN);
                        Method getRdns = ReflectionHelper.method(8392108848879086751L, seed);
                        RDN[] commonNames;
                        try {
                          // Only RDNs that carry the CN attribute type come back. An empty array
                          // leaves this certificate unmatched.
                          commonNames = (RDN[])getRdns.invoke(subjectName, rdnArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        int rdnCount = commonNames.length;
                        int rdnIndex = 0;
                        rdnScan: while (true) {
                          int position = rdnIndex;
                          // rdnIndex drives the walk. position is reset from it on each rdnScan
                          // pass, because the value loop overwrites it as a string flag.
                          rdnStep: while (position < rdnCount) {
                            RDN group = commonNames[rdnIndex];
                            Object[] valuesArgs = ReflectionHelper.noArgs();
                            Method getTypesAndValues = ReflectionHelper.method(8391649754040361102L, seed);
                            AttributeTypeAndValue[] values;
                            try {
                              values = (AttributeTypeAndValue[])getTypesAndValues.invoke(group, valuesArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            int valueCount = values.length;
                            // hasNext is cleared here, but on the non-null flags path it is
                            // recomputed at the top of chainScan before it is read again.
                            hasNext = 0;
                            if (flags == null) {
                              continue chainStep;
                            }
                            int valueIndex = hasNext;
                            while (valueIndex < valueCount) {
                              AttributeTypeAndValue value = values[valueIndex];
                              Object[] valueArgs = ReflectionHelper.noArgs();
                              Method getValue = ReflectionHelper.method(8391698691715792817L, seed);
                              ASN1Encodable encodable;
                              try {
                                encodable = (ASN1Encodable)getValue.invoke(value, valueArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              valueDone: {
                                try {
                                  if (false) {
                                    throw (InvalidTokenException)null;
                                  }
                                  if (flags == null) {
                                    break valueDone;
                                  }
                                  // Only ASN1String values are compared. Other encodings leave
                                  // position at 0 and are skipped.
                                  position = encodable instanceof ASN1String ? 1 : 0;
                                  if (flags == null) {
                                    continue rdnStep;
                                  }
                                } catch (InvalidTokenException caught) {
                                  throw passThrough(caught);
                                }
                                valueSkipped: {
                                  boolean equals;
                                  matchRead: {
                                    matched: {
                                      InvalidTokenException matchFailure;
                                      try {
                                        if (position == 0) {
                                          break valueSkipped;
                                        }
                                        try {
                                          // The expected common name is produced per value, and
                                          // the comparison is exact and case-sensitive through
                                          // String.equals.
                                          String userNameParts = decodeString(-554819310 - -29393,
                                                                              554819310 - 31437, (int)seed);
                                          ASN1String userNamePrincipal = (ASN1String)encodable;
                                          Object[] stringArgs = ReflectionHelper.noArgs();
                                          Method getString = ReflectionHelper.method(8391764222402233450L, seed);
                                          String commonName;
                                          try {
                                            commonName = (String)getString.invoke(userNamePrincipal, stringArgs);
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                          equals = userNameParts.equals(commonName);
                                          if (flags != null) {
                                            if (equals) {
                                              break matched;
                                            }
                                            break valueSkipped;
                                          }
                                          break matchRead;
                                        } catch (InvalidTokenException caught) {
                                          matchFailure = caught;
                                        }
                                      } catch (InvalidTokenException caught) {
                                        try {
                                          throw passThrough(caught);
                                        } catch (InvalidTokenException wrapped) {
                                          matchFailure = wrapped;
                                        }
                                      }
                                      throw passThrough(matchFailure);
                                    }
                                    equals = true;
                                  }
                                  // Only the match path reaches this assignment. One matching CN
                                  // on any CA certificate in the path therefore satisfies the
                                  // requirement, and later mismatches cannot undo it.
                                  signerFound = equals;
                                }
                                valueIndex++;
                              }
                              if (flags == null) {
                                break;
                              }
                            }
                            rdnIndex++;
                            if (flags == null) {
                              break;
                            }
                            continue rdnScan;
                          }
                          break;
                        }
                      }
                    }
                    if (flags != null) {
                      break;
                    }
                  }
                  accepted = signerFound;
                }
                try {
                  // Reached once the iterator is exhausted; with no match seen, the decoded error
                  // is thrown.
                  if (!accepted) {
                    throw new InvalidTokenException(decodeString(-554819310 - -29390, -554819310 - -(char) -14479, (int)seed));
                  }
                  break chainScan;
                } catch (InvalidTokenException caught) {
                  throw passThrough(caught);
                }
              }
            }
          }

          // Every CRL is tested against every certificate in allCerts, meaning the target plus the
          // extras that are not anchors; the anchor certificates are not tested here. Example: two
          // CRLs and a store of {target, B} make four isRevoked calls unless one returns true
          // first.
          Iterator crlIt = trustRevocationLists.iterator();
          crlScan: while (true) {
            boolean revoked = crlIt.hasNext();
            crlStep: while (revoked) {
              CRL crl = (CRL)crlIt.next();
              for (Certificate cert : allCerts) {
                Object[] revokedArgs = ReflectionHelper.args(cert);
                Method isRevoked = ReflectionHelper.method(8398548510227517461L, seed);
                try {
                  revoked = (Boolean)isRevoked.invoke(crl, revokedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  continue crlStep;
                }
                try {
                  // The first true result throws immediately, so the remaining certificates and
                  // CRLs are not examined.
                  if (revoked) {
                    throw new InvalidTokenException(decodeString(-554819310 - -29391, -554819310 - -(char) -22965, (int)seed));
                  }
                } catch (InvalidTokenException caught) {
                  throw passThrough(caught);
                }
                if (flags == null) {
                  break;
                }
              }
              if (flags != null) {
                // continue crlScan fetches the next CRL. When none remain, revoked is false,
                // crlStep is not entered and control falls through to the return. An empty CRL
                // collection goes straight there.
                continue crlScan;
              }
              break;
            }
            // The result pairs the target certificate with the validated path. It is returned only
            // after the path validation, the optional signer check and the revocation scan have
            // all passed.
            return new JsonDocument(rootTrustCertificate, certPath);
          }
        }
        try {
          // noPath leads here, meaning either no path was built or the validator gave no result.
          throw new InvalidTokenException(decodeString(-554819310 - -29392, 554819310 - (char) -13369, (int)seed));
        } catch (InvalidTokenException caught) {
          failure = caught;
        }
      }
      throw passThrough(failure);
    } catch (InvalidTokenException ex) {
      // An InvalidTokenException from the checks above passes through unchanged and keeps its own
      // message.
      throw ex;
    } catch (Throwable e) {
      String message = e.getMessage();
      // Every other Throwable, including unwrapped reflection targets such as parse or
      // path-building errors, is wrapped with a decoded prefix plus its message and kept as the
      // cause. A null message is appended as the text null.
      throw new InvalidTokenException(decodeString(-554819310 - -29420, -554819310 - -(char) -21030, (int)seed) + message, e);
    }
  }
}
