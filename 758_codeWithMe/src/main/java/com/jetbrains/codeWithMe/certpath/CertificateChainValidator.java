/*
 * Builds and checks an X.509 certificate path from an encoded target certificate to a set of
 * trusted roots, and returns the target together with that path. Bouncy Castle's PKIX builder and
 * validator and the JDK certificate classes are all reached through reflective calls. buildPath
 * first parses the CRL data and the trusted roots held by the instance, then turns the roots into
 * trust anchors. Depending on checkingExpiry, it either fixes the validation date or checks the
 * target's dates against the current time. A collection cert store of the target and any extra
 * certificates feeds the builder, and the built path is validated with the same parameters. The
 * path can then be checked for a matching CA common name, and the stored certificates are tested
 * against each CRL; any failure leaves as a ValidationException.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.J.a.rd;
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
 * Instances hold the data buildPath reads through field handles: a byte array that is parsed as
 * CRLs, a collection of encoded trusted certificates, and a boolean that turns the common-name
 * check on.
 */
public class CertificateChainValidator {
  private static final String certStoreType;
  private static final String pathBuilderName;
  private static final String pathValidatorName;
  private static final String certFactoryType;
  private final Collection<byte[]> encodedCertificates;

  /**
   * Returns a ValidatedPath holding the parsed target and its built CertPath, or throws
   * ValidationException. certBytes is the encoded target and extraCertBytes are further encoded
   * certificates the builder may use. When checkingExpiry is true, the target's two dates are
   * checked against the current time; when false, a date read from the target becomes the PKIX
   * validation date. An empty trusted-root collection makes the PKIXBuilderParameters constructor
   * throw, and the final handler wraps that exception.
   */
  @NotNull
  public final ValidatedPath buildPath(byte[] certBytes, Collection<byte[]> extraCertBytes, boolean checkingExpiry) throws ValidationException {
    // Passed unchanged with every lookup key and, cast to int, to every decodeString call in this
    // method.
    long seed = 1190424518930L;
    // Whether this is null steers most branches below. The comments describe the course taken when
    // it is non-null unless they say otherwise.
    HideableString[] strings = ValidatedPath.getStrings();
    try {
      // All library calls go through reflective handles looked up by key
      Object[] factoryArgs = rd.a(decodeString(718656810 - (char) -9983, -718525740 + -(char) -4251, (int) seed));
      Method factoryMethod = rd.d(-6739211909955599349L, seed);
      CertificateFactory createdFactory;
      try {
        createdFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the invoked method's own exception, so the final Throwable handler
        // reports that message rather than the reflection wrapper's. Every reflective call below
        // does the same.
        throw e.getTargetException();
      }
      CertificateFactory factory = createdFactory;

      // The byte array read from an instance field is parsed by the factory into a collection
      // whose elements are later cast to CRL and scanned for revocation.
      Object[] crlArgs = rd.a(new ByteArrayInputStream((byte[]) rd.c(-6577668194162656948L, seed).get(this)));
      Method crlMethod = rd.d(-6739135221810189168L, seed);
      Collection parsedCrls;
      try {
        parsedCrls = (Collection) crlMethod.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = parsedCrls;

      // The target is parsed with the same method key as the trusted roots and the extra
      // certificates, so all three must be in an encoding this factory accepts.
      Object[] certArgs = rd.a(new ByteArrayInputStream(certBytes));
      Method certMethod = rd.d(-6737943470313802404L, seed);
      Object parsedCert;
      try {
        parsedCert = certMethod.invoke(factory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate cert = (X509Certificate) parsedCert;
      // A set, so duplicate encodings of one root collapse into a single trust anchor, since
      // X509Certificate equality compares encodings. It also serves the membership test that keeps
      // roots out of the cert store.
      Set<X509Certificate> true_certs = new HashSet<>();
      // Each encoded root from the instance's collection field is parsed and added. An entry that
      // fails to parse aborts the whole call through the final handler.
      for (byte[] certificateChunks : (Collection<byte[]>) rd.c(-6577613025206870315L, seed).get(this)) {
        Object[] rootArgs = rd.a(new ByteArrayInputStream(certificateChunks));
        Method rootMethod = rd.d(-6737943470313802404L, seed);
        Object parsedRoot;
        try {
          parsedRoot = rootMethod.invoke(factory, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        true_certs.add((X509Certificate) parsedRoot);
        // On the non-null course every root is parsed. With a null strings result, the loop stops
        // after the first root, once HideableString's enabled flag has been read and written back.
        if (strings != null) {
          continue;
        }
        boolean enabled;
        try {
          if (false) {
            throw (ValidationException) null;
          }
          enabled = HideableString.isEnabled();
        } catch (ValidationException caught) {
          throw filterException(caught);
        }
        HideableString.setEnabled(enabled);
        break;
      }

      // The selector is given cert through a reflective call and then serves as the target
      // constraint of the builder parameters, so the builder searches for a path ending at a
      // certificate that matches it.
      X509CertSelector targetConstraints = new X509CertSelector();
      Object[] selectorArgs = rd.a(cert);
      Method selectorMethod = rd.d(-6737833379437765683L, seed);
      try {
        selectorMethod.invoke(targetConstraints, selectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each root becomes an anchor with no name constraints, which is what the null second
      // argument means.
      Set<TrustAnchor> anchors = true_certs.stream().map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet());
      // Throws InvalidAlgorithmParameterException when anchors is empty; the final handler turns
      // it into a ValidationException.
      PKIXBuilderParameters buildParams = new PKIXBuilderParameters(anchors, targetConstraints);
      boolean check;
      decided: {
        collectionCheck: {
          dateCheck: {
            parametersSet: {
              ValidationException failure;
              try {
                // One setting of buildParams is called with false. The same object is later passed
                // to the validator, so the setting holds for both building and validation.
                Object[] revocationArgs = rd.a(false);
                Method revocationMethod = rd.d(-6737767453198517505L, seed);
                try {
                  revocationMethod.invoke(buildParams, revocationArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With null strings no date is put into the parameters, and control falls through
                // to the comparison of the target's two dates further down.
                if (strings == null) {
                  break parametersSet;
                }
                try {
                  // When expiry is not being checked, a date read from the target is passed to
                  // buildParams as its one Date argument, which PKIXParameters uses as the
                  // validation time. The chain is then judged as of that moment rather than now.
                  if (!checkingExpiry) {
                    Object[] dateArgs = rd.d();
                    Method dateMethod = rd.d(-6737704861410330991L, seed);
                    Object certDate;
                    try {
                      certDate = dateMethod.invoke(cert, dateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] setDateArgs = rd.a(certDate);
                    Method setDateMethod = rd.d(-6737608645692103685L, seed);
                    try {
                      setDateMethod.invoke(buildParams, setDateArgs);
                      break parametersSet;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // With checkingExpiry true the parameters get no fixed date, and control moves
                  // on to the explicit checks against the current time.
                  break dateCheck;
                } catch (ValidationException caught) {
                  failure = caught;
                }
              } catch (ValidationException caught) {
                try {
                  throw filterException(caught);
                } catch (ValidationException rethrown) {
                  failure = rethrown;
                }
              }
              throw filterException(failure);
            }
            // After the fixed-date course this skips the current-time checks and goes straight to
            // counting the extra certificates.
            if (strings != null) {
              break collectionCheck;
            }
          }
          // Taken once, so that both date checks compare against the same instant.
          Date now = new Date();
          Date itemDate;
          dateLoaded: {
            firstBoundChecked: {
              ValidationException failure;
              failureRouted: {
                ValidationException earlierFailure;
                earlierFailureRouted: {
                  ValidationException innermostFailure;
                  try {
                    // Reads the same target date that the non-expiry course sets as the validation
                    // date.
                    Object[] dateArgs = rd.d();
                    Method dateMethod = rd.d(-6737704861410330991L, seed);
                    try {
                      itemDate = (Date) dateMethod.invoke(cert, dateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (strings == null) {
                      break dateLoaded;
                    }
                    try {
                      // If that date is present, the current time must not lie before it. If it is
                      // null, this check is skipped and the second date is read directly.
                      if (itemDate != null) {
                        try {
                          itemDate = now;
                          if (strings != null) {
                            try {
                              Object[] limitArgs = rd.d();
                              Method limitMethod = rd.d(-6737704861410330991L, seed);
                              Date limit;
                              try {
                                limit = (Date) limitMethod.invoke(cert, limitArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              // itemDate now holds the current time, so this throws when the
                              // target's first date is still in the future. Example: a certificate
                              // whose date is tomorrow fails today.
                              if (itemDate.before(limit)) {
                                throw new ValidationException(decodeString(718656810 - (char) -9982,
                                  -718525740 + -(char) -21117, (int) seed));
                              }
                              break firstBoundChecked;
                            } catch (ValidationException caught) {
                              failure = caught;
                              break failureRouted;
                            }
                          }
                          break dateLoaded;
                        } catch (ValidationException caught) {
                          earlierFailure = caught;
                          break earlierFailureRouted;
                        }
                      }
                      break firstBoundChecked;
                    } catch (ValidationException caught) {
                      innermostFailure = caught;
                    }
                  } catch (ValidationException caught) {
                    try {
                      throw filterException(caught);
                    } catch (ValidationException rethrown) {
                      innermostFailure = rethrown;
                    }
                  }
                  try {
                    throw filterException(innermostFailure);
                  } catch (ValidationException caught) {
                    earlierFailure = caught;
                  }
                }
                try {
                  throw filterException(earlierFailure);
                } catch (ValidationException caught) {
                  failure = caught;
                }
              }
              throw filterException(failure);
            }
            // The date read with this key is the one later compared as the expiry. Here it only
            // feeds the null test that follows.
            Object[] dateArgs = rd.d();
            Method dateMethod = rd.d(-6735681501301185600L, seed);
            try {
              itemDate = (Date) dateMethod.invoke(cert, dateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            if (false) {
              throw (ValidationException) null;
            }
            // A missing second date skips the expiry check entirely. Otherwise itemDate is
            // replaced by now for the comparison.
            if (strings != null) {
              if (itemDate == null) {
                break collectionCheck;
              }
              itemDate = now;
            }
          } catch (ValidationException caught) {
            throw filterException(caught);
          }
          ValidationException failure;
          try {
            Object[] expiryArgs = rd.d();
            Method expiryMethod = rd.d(-6735681501301185600L, seed);
            Date expiry;
            try {
              expiry = (Date) expiryMethod.invoke(cert, expiryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // True only while now is strictly before the expiry, because Date.before is strict.
            // Example: with expiry at noon, 11:59 passes and exactly noon fails.
            check = itemDate.before(expiry);
            // With null strings, check becomes the comparison between the target's two dates, and
            // the extra certificates are never counted.
            if (strings == null) {
              break decided;
            }
            try {
              if (!check) {
                throw new ValidationException(decodeString(718656810 - (char) -9981, 718525740 + (char) -17445, (int) seed));
              }
              break collectionCheck;
            } catch (ValidationException caught) {
              failure = caught;
            }
          } catch (ValidationException caught) {
            try {
              throw filterException(caught);
            } catch (ValidationException rethrown) {
              failure = rethrown;
            }
          }
          throw filterException(failure);
        }
        // On the non-null course, check ends up true exactly when no extra certificates were
        // supplied.
        check = extraCertBytes.isEmpty();
      }

      Set<Certificate> allCandidateRoots;
      candidatesReady: {
        // With no extras the store holds only the target. An immutable singleton is enough because
        // the set is only read afterwards.
        if (check) {
          allCandidateRoots = Collections.singleton(cert);
          if (strings != null) {
            break candidatesReady;
          }
        }
        // Otherwise the store set starts with the target and gains each parsed extra certificate.
        allCandidateRoots = new HashSet<>();
        allCandidateRoots.add(cert);
        for (byte[] extraBytes : extraCertBytes) {
          Object[] extraArgs = rd.a(new ByteArrayInputStream(extraBytes));
          Method extraMethod = rd.d(-6737943470313802404L, seed);
          Certificate extraCert;
          try {
            extraCert = (Certificate) extraMethod.invoke(factory, extraArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          candidateHandled: {
            ValidationException failure;
            try {
              if (false) {
                throw (ValidationException) null;
              }
              // Certificates that are already trusted roots are not added
              boolean contains = true_certs.contains(extraCert);
              // With null strings nothing is added, and the loop ends after the first extra
              // certificate has been parsed.
              if (strings == null || contains) {
                break candidateHandled;
              }
            } catch (ValidationException caught) {
              try {
                throw filterException(caught);
              } catch (ValidationException rethrown) {
                failure = rethrown;
                throw filterException(failure);
              }
            }
            try {
              if (false) {
                throw (ValidationException) null;
              }
              // An extra certificate given twice, or equal to the target, is absorbed by the set.
              allCandidateRoots.add(extraCert);
              break candidateHandled;
            } catch (ValidationException caught) {
              failure = caught;
            }
            throw filterException(failure);
          }
          if (strings == null) {
            break;
          }
        }
      }

      // The store set, holding the target plus any extra certificates that are not roots, backs a
      // Bouncy Castle collection store.
      CollectionCertStoreParameters pkixParams = new CollectionCertStoreParameters(allCandidateRoots);
      CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(pkixParams);
      // CertStoreProvider receives the provider instance read from a static field, a name from
      // decodeString and the store parameters. It is then handed to buildParams so the builder can
      // draw on those certificates.
      Object[] storeArgs = rd.a(new CertStoreProvider(this, storeSpi, (BouncyCastleProvider) rd.c(-6577524152373510194L, seed).get(null),
        decodeString(718656810 - (char) -9980, -718525740 + -(char) -6037, (int) seed), pkixParams));
      Method storeMethod = rd.d(-6737577675198008173L, seed);
      try {
        storeMethod.invoke(buildParams, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The builder and the validator each pair a fresh Bouncy Castle PKIX SPI with the same
      // provider instance and their own name from decodeString. Each is used once in this call.
      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderProvider certPathBuilder = new CertPathBuilderProvider(this, builderSpi,
        (BouncyCastleProvider) rd.c(-6577524152373510194L, seed).get(null),
        decodeString(718656810 - (char) -9979, -718525740 + -(char) -11665, (int) seed));
      PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorProvider certPathValidator = new CertPathValidatorProvider(this, validatorSpi,
        (BouncyCastleProvider) rd.c(-6577524152373510194L, seed).get(null),
        decodeString(718656810 - (char) -9978, 718525740 + (char) -8416, (int) seed));

      // Building uses everything set on buildParams so far: the anchors, the target selector, the
      // false setting, the optional date and the store. A builder failure is wrapped by the final
      // handler.
      Object[] buildArgs = rd.a(buildParams);
      Method buildMethod = rd.d(-6737521682048829490L, seed);
      Object buildResult;
      try {
        buildResult = buildMethod.invoke(certPathBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathArgs = rd.d();
      // The path is taken from the build result through a no-argument call. A null path is treated
      // as a failure below.
      Method pathMethod = rd.d(-6737403207994535770L, seed);
      CertPath certPath;
      try {
        certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ValidationException pathFailure;
      pathFailed: {
        pathMissing: {
          try {
            // A null path and a null validation result both lead to the same ValidationException,
            // and the name and CRL checks are skipped.
            if (certPath == null) {
              break pathMissing;
            }
            try {
              // The path is validated against the same buildParams used to build it, so anchors,
              // date and settings agree between the two steps.
              Object[] validateArgs = rd.a(certPath, buildParams);
              Method validateMethod = rd.d(-6738473370041128310L, seed);
              CertPathValidatorResult certPathValidatorResult;
              try {
                certPathValidatorResult = (CertPathValidatorResult) validateMethod.invoke(certPathValidator, validateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (certPathValidatorResult == null) {
                break pathMissing;
              }
            } catch (ValidationException caught) {
              pathFailure = caught;
              break pathFailed;
            }
          } catch (ValidationException caught) {
            try {
              throw filterException(caught);
            } catch (ValidationException rethrown) {
              pathFailure = rethrown;
              break pathFailed;
            }
          }
          pinningChecked: {
            boolean pinCheck;
            try {
              if (false) {
                throw (ValidationException) null;
              }
              // The instance's boolean field decides whether the name check runs at all. When it
              // is false, the path goes straight to the CRL scan.
              pinCheck = rd.c(-6578590099131928116L, seed).getBoolean(this);
              if (strings != null) {
                if (!pinCheck) {
                  break pinningChecked;
                }
                // Reset to false so that the check fails unless some certificate in the path
                // matches.
                pinCheck = false;
              }
            } catch (ValidationException caught) {
              throw filterException(caught);
            }
            // Set once a chain certificate's CN matches the expected authority name
            boolean checkOkay = pinCheck;
            Object[] certsArgs = rd.d();
            // The path's certificates are visited in list order. One match anywhere in the list is
            // enough.
            Method certsMethod = rd.d(-6738415126496028661L, seed);
            List certs;
            try {
              certs = (List) certsMethod.invoke(certPath, certsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator iterator = certs.iterator();
            // The inner loop handles one certificate: its unlabeled break exits to this loop,
            // which re-reads hasNext. With no certificates left, the verdict falls to checkOkay.
            chainChecked: while (true) {
              int hasNext = iterator.hasNext() ? 1 : 0;
              nextCertificate: while (true) {
                boolean accepted;
                verdict: {
                  if (hasNext != 0) {
                    Certificate targetCert = (Certificate) iterator.next();
                    certificateDone: {
                      Certificate candidate;
                      castReady: {
                        isX509: {
                          ValidationException failure;
                          try {
                            if (false) {
                              throw (ValidationException) null;
                            }
                            candidate = targetCert;
                            if (strings == null) {
                              break castReady;
                            }
                            try {
                              if (false) {
                                throw (ValidationException) null;
                              }
                              // A certificate that is not X.509 is passed over without affecting
                              // checkOkay.
                              accepted = candidate instanceof X509Certificate;
                              if (strings != null) {
                                if (accepted) {
                                  break isX509;
                                }
                                break certificateDone;
                              }
                              break verdict;
                            } catch (ValidationException caught) {
                              failure = caught;
                            }
                          } catch (ValidationException caught) {
                            try {
                              throw filterException(caught);
                            } catch (ValidationException rethrown) {
                              failure = rethrown;
                            }
                          }
                          throw filterException(failure);
                        }
                        candidate = targetCert;
                      }
                      X509Certificate x509Targetcert = (X509Certificate) candidate;
                      Object[] usageArgs = rd.d();
                      Method usageMethod = rd.d(-6735524937698152693L, seed);
                      boolean[] keyUsage;
                      try {
                        keyUsage = (boolean[]) usageMethod.invoke(x509Targetcert, usageArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      int isIntermediate;
                      usageKnown: {
                        noUsage: {
                          boolean[] usageBits;
                          try {
                            if (false) {
                              throw (ValidationException) null;
                            }
                            usageBits = keyUsage;
                            if (strings != null) {
                              if (usageBits == null) {
                                break noUsage;
                              }
                              usageBits = keyUsage;
                            }
                          } catch (ValidationException caught) {
                            throw filterException(caught);
                          }
                          try {
                            if (false) {
                              throw (ValidationException) null;
                            }
                            // A certificate qualifies only if the boolean array returned above is
                            // non-null and has index 5 set. An array with fewer than six entries
                            // would throw, and the final handler would wrap the exception.
                            isIntermediate = usageBits[5] ? 1 : 0;
                            if (strings == null) {
                              break usageKnown;
                            }
                            if (isIntermediate != 0) {
                              isIntermediate = 1;
                              break usageKnown;
                            }
                          } catch (ValidationException caught) {
                            throw filterException(caught);
                          }
                        }
                        isIntermediate = 0;
                      }
                      int intermediateFlag = isIntermediate;
                      Object[] constraintArgs = rd.d();
                      Method constraintMethod = rd.d(-6735416758747807693L, seed);
                      int pathLengthConstraint;
                      try {
                        pathLengthConstraint = (Integer) constraintMethod.invoke(x509Targetcert, constraintArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      int constraint;
                      try {
                        if (false) {
                          throw (ValidationException) null;
                        }
                        constraint = intermediateFlag;
                        if (strings != null) {
                          if (constraint == 0) {
                            break certificateDone;
                          }
                          // From here constraint holds the returned integer instead of the flag. A
                          // negative value such as -1 excludes the certificate, while 0 or more
                          // lets it go on to the name comparison.
                          constraint = pathLengthConstraint;
                        }
                      } catch (ValidationException caught) {
                        throw filterException(caught);
                      }
                      if (constraint >= 0) {
                        Object[] principalArgs = rd.d();
                        Method principalMethod = rd.d(-6735381655556842623L, seed);
                        X500Principal ensureForExpectedPrincipals;
                        try {
                          ensureForExpectedPrincipals = (X500Principal) principalMethod.invoke(x509Targetcert, principalArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // The principal's DER encoding is parsed again through two static calls
                        // into a Bouncy Castle X500Name, so that its CN RDNs can be pulled out.
                        Object[] encodedArgs = rd.a(ensureForExpectedPrincipals.getEncoded());
                        Method encodedMethod = rd.d(-6735323726805625147L, seed);
                        Object parsedName;
                        try {
                          parsedName = encodedMethod.invoke(null, encodedArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] nameArgs = rd.a(parsedName);
                        Method nameMethod = rd.d(-6735245614417901412L, seed);
                        X500Name subjectName;
                        try {
                          subjectName = (X500Name) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        X500Name certificateIdentity = subjectName;
                        // Only RDNs of the CN type are returned. A name without a CN gives an
                        // empty array, the scan does nothing and checkOkay is left unchanged.
                        Object[] rdnArgs = rd.a(BCStyle.CN);
                        Method rdnMethod = rd.d(-6735188235844905377L, seed);
                        RDN[] commonNames;
                        try {
                          commonNames = (RDN[]) rdnMethod.invoke(certificateIdentity, rdnArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        RDN[] rdns = commonNames;
                        int rdnCount = rdns.length;
                        int rdnIndex = 0;
                        // rdnIndex walks the CN RDNs, and scanIndex copies it to test the bound.
                        // scanIndex is reused inside as a flag, but each pass ends by continuing
                        // rdnLoop, which resets it from rdnIndex.
                        rdnLoop: while (true) {
                          int scanIndex = rdnIndex;
                          rdnScan: while (scanIndex < rdnCount) {
                            RDN oneOf = rdns[rdnIndex];
                            Object[] valuesArgs = rd.d();
                            Method valuesMethod = rd.d(-6736200945455101552L, seed);
                            AttributeTypeAndValue[] typesAndValues;
                            try {
                              typesAndValues = (AttributeTypeAndValue[]) valuesMethod.invoke(oneOf, valuesArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            AttributeTypeAndValue[] avals = typesAndValues;
                            int avalCount = avals.length;
                            // hasNext is zeroed here, but on the non-null course chainChecked
                            // reads the iterator again before hasNext is tested.
                            hasNext = 0;
                            // With null strings, scanning stops at the first CN and the
                            // next-certificate loop restarts with hasNext at 0, so the verdict is
                            // taken at once.
                            if (strings == null) {
                              continue nextCertificate;
                            }
                            int avalIndex = hasNext;
                            while (avalIndex < avalCount) {
                              AttributeTypeAndValue aval = avals[avalIndex];
                              Object[] valueArgs = rd.d();
                              Method valueMethod = rd.d(-6736141350991576094L, seed);
                              ASN1Encodable value;
                              try {
                                value = (ASN1Encodable) valueMethod.invoke(aval, valueArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              valueDone: {
                                try {
                                  if (false) {
                                    throw (ValidationException) null;
                                  }
                                  if (strings == null) {
                                    break valueDone;
                                  }
                                  // 1 marks a value of string type; any other ASN.1 value is
                                  // skipped without a comparison.
                                  scanIndex = value instanceof ASN1String ? 1 : 0;
                                  if (strings == null) {
                                    continue rdnScan;
                                  }
                                } catch (ValidationException caught) {
                                  throw filterException(caught);
                                }
                                notMatched: {
                                  boolean equals;
                                  matchKnown: {
                                    matched: {
                                      ValidationException failure;
                                      try {
                                        if (scanIndex == 0) {
                                          break notMatched;
                                        }
                                        try {
                                          // The CN text must equal the text from decodeString
                                          // exactly and case-sensitively. A match sets checkOkay,
                                          // and a later mismatch does not clear it.
                                          String pageStart = decodeString(718656810 - (char) -9976,
                                            -718525740 + -(char) -21802, (int) seed);
                                          ASN1String stringValue = (ASN1String) value;
                                          Object[] stringArgs = rd.d();
                                          Method stringMethod = rd.d(-6736061490690634354L, seed);
                                          String text;
                                          try {
                                            text = (String) stringMethod.invoke(stringValue, stringArgs);
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                          equals = pageStart.equals(text);
                                          if (strings != null) {
                                            if (equals) {
                                              break matched;
                                            }
                                            break notMatched;
                                          }
                                          break matchKnown;
                                        } catch (ValidationException caught) {
                                          failure = caught;
                                        }
                                      } catch (ValidationException caught) {
                                        try {
                                          throw filterException(caught);
                                        } catch (ValidationException rethrown) {
                                          failure = rethrown;
                                        }
                                      }
                                      throw filterException(failure);
                                    }
                                    equals = true;
                                  }
                                  checkOkay = equals;
                                }
                                avalIndex++;
                              }
                              if (strings == null) {
                                break;
                              }
                            }
                            rdnIndex++;
                            if (strings == null) {
                              break;
                            }
                            continue rdnLoop;
                          }
                          break;
                        }
                      }
                    }
                    if (strings != null) {
                      break;
                    }
                  }
                  // Reached once the iterator is exhausted. An empty path leaves checkOkay false,
                  // so the check fails.
                  accepted = checkOkay;
                }
                try {
                  if (!accepted) {
                    // Raised when no certificate-signing certificate in the path had a matching
                    // CN.
                    throw new ValidationException(decodeString(718656810 - (char) -9975, 718656810 - (char) -7560, (int) seed));
                  }
                  break chainChecked;
                } catch (ValidationException caught) {
                  throw filterException(caught);
                }
              }
            }
          }
          // Every candidate certificate is checked against every CRL
          Iterator crlIterator = crls.iterator();
          crlLoop: while (true) {
            // hasNext first tells whether another CRL is left and is then reused for each
            // revocation result. Continuing crlLoop after a CRL reads the iterator again.
            boolean hasNext = crlIterator.hasNext();
            crlScan: while (hasNext) {
              CRL crl = (CRL) crlIterator.next();
              // Only the store set is tested, meaning the target and the extra certificates that
              // are not roots; the trust anchors themselves are not.
              for (Certificate targetCert : allCandidateRoots) {
                Object[] revokedArgs = rd.a(targetCert);
                Method revokedMethod = rd.d(-6738368481605529707L, seed);
                try {
                  hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (strings == null) {
                  continue crlScan;
                }
                try {
                  // Any true result rejects the whole path at once, whichever certificate or CRL
                  // produced it.
                  if (hasNext) {
                    throw new ValidationException(decodeString(718656810 - (char) -9974, 718525740 + (char) -4438, (int) seed));
                  }
                } catch (ValidationException caught) {
                  throw filterException(caught);
                }
                if (strings == null) {
                  break;
                }
              }
              if (strings != null) {
                continue crlLoop;
              }
              break;
            }
            // Reached when no CRL reports a stored certificate as revoked, including when there
            // are no CRLs at all.
            return new ValidatedPath(cert, certPath);
          }
        }
        try {
          // Thrown for a missing path or validation result. It travels through pathFailure to the
          // single filterException call after the block.
          throw new ValidationException(decodeString(718656810 - (char) -9977, 718525740 + (char) -7281, (int) seed));
        } catch (ValidationException caught) {
          pathFailure = caught;
        }
      }
      throw filterException(pathFailure);
    } catch (ValidationException outer_ve) {
      throw outer_ve;
    } catch (Throwable nt) {
      String message = nt.getMessage();
      throw new ValidationException(
        decodeString(718656810 - (char) -10005, 718525740 + (char) -4269, (int) seed)
          + message,
        nt
      );
    }
  }
}
