package com.jetbrains.certificates;

import com.intellij.account.core.errors.AccessFailure;
import com.intellij.ide.license.LicenseSession;
import com.intellij.ide.license.reflection.MemberLookup;
import com.jetbrains.beans.cache.CertificateHolder;
import com.jetbrains.beans.cache.ChainValidator;
import com.jetbrains.beans.cache.crypto.signature.rsa.keys.RsaKeyParams;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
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
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertificateChainValidator {
  private final CertificateHolder certificateHolder;

  public CertificateChainValidator(CertificateHolder certificateHolder) {
    this.certificateHolder = certificateHolder;
  }

  // Members are resolved by MemberLookup from the key built out of the three key parts and called reflectively.
  @NotNull
  protected Object loadCertificate(char headerLength, short headerCrc, int checksum) throws Exception {
    try {
      long key = (long) headerLength << 48 | (long) headerCrc << 48 >>> 16 | (long) checksum << 32 >>> 32;
      Object[] factoryArgs = MemberLookup.args(decodeString(-474211260 - -(char) -20622, 474211260 - (char) -29277, (int) key));
      Method getFactory = MemberLookup.method(3350986725264196014L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object holder = MemberLookup.field(3351358335202455540L, key).get(this);
      Object[] certificateArgs = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(3190330499754146862L, key).get(holder)));
      Method generateCertificate = MemberLookup.method(3351112514431563458L, key);
      try {
        return (Certificate) generateCertificate.invoke(factory, certificateArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw raiseException(undeclared);
    }
  }

  /**
   * Builds and validates the certification path of {@code cert} up to the root certificate,
   * verifies each signature along the path and checks the certificates against the revocation lists.
   */
  @NotNull
  public final Object validateChain(byte[] cert, char headerLength, short headerCrc, int checksum, Collection chain, boolean smthMoreStrict) throws Exception {
    try {
      long key = (long) headerLength << 48 | (long) headerCrc << 48 >>> 16 | (long) checksum << 32 >>> 32;
      long rootKey = key ^ 0x47f046752ed0L;
      int rootKeyHigh = (int) (rootKey >>> 48);
      int rootKeyMid = (int) (rootKey << 16 >>> 48);
      int rootKeyLow = (int) (rootKey << 32 >>> 32);
      long algorithmKey = key ^ 0x30ded0782132L;
      int algorithmKeyHigh = (int) (algorithmKey >>> 48);
      int algorithmKeyMid = (int) (algorithmKey << 16 >>> 48);
      int algorithmKeyLow = (int) (algorithmKey << 32 >>> 32);
      long paramsKey = key ^ 0x73be101dee42L;
      int paramsKeyHigh = (int) (paramsKey >>> 48);
      int paramsKeyMid = (int) (paramsKey << 16 >>> 48);
      int paramsKeyLow = (int) (paramsKey << 32 >>> 32);
      long signatureKey = key ^ 0x3c71fb850b3aL;
      long resultKey = key ^ 0x6dd24480ca50L;
      Object[] factoryArgs = MemberLookup.args(decodeString(-1513465290 - 29903, -1513465290 + -(char) -13681, (int) key));
      Method getFactory = MemberLookup.method(22904323333238654L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      CertificateFactory certificateFactory = factory;
      int mode = isTestMode() ? 1 : 0;
      Object holder = MemberLookup.field(23130795660820772L, key).get(this);
      Object[] crlArgs = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(186568316680336903L, key).get(holder)));
      Method generateCrls = MemberLookup.method(22839215571779320L, key);
      Collection generatedCrls;
      try {
        generatedCrls = (Collection) generateCrls.invoke(certificateFactory, crlArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Collection crls = generatedCrls;
      Object[] certificateArgs = MemberLookup.args(new ByteArrayInputStream(cert));
      Method generateCertificate = MemberLookup.method(23024752595179538L, key);
      Object generated;
      try {
        generated = generateCertificate.invoke(certificateFactory, certificateArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) generated;
      Set certificates = new HashSet<>();
      int testing = mode;
      certificates.add(certificate);
      int valid = 0;
      int errorCode = 0;
      Exception failure;
      failed: {
        Exception pending;
        rethrow: {
          int checkCrls;
          validation: {
            try {
              Object[] rootArgs = MemberLookup.args((char) rootKeyHigh, (short) rootKeyMid, rootKeyLow);
              Method loadRoot = MemberLookup.method(23303520894872764L, key);
              Object loadedRoot;
              try {
                loadedRoot = loadRoot.invoke(this, rootArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              X509Certificate root = (X509Certificate) loadedRoot;
              X509CertSelector selector = new X509CertSelector();
              Object[] selectorArgs = MemberLookup.args(certificate);
              Method setCertificate = MemberLookup.method(22962634133069550L, key);
              try {
                setCertificate.invoke(selector, selectorArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root,
                      null)), selector);
              configured: {
                PKIXBuilderParameters target;
                setDate: {
                  Exception parameterError;
                  parameterFailed: {
                    try {
                      target = parameters;
                      int revocation = testing;
                      if (headerLength >= '\0') {
                        if (revocation == 0) {
                          break setDate;
                        }
                        try {
                          revocation = 0;
                        } catch (Exception ex) {
                          parameterError = ex;
                          break parameterFailed;
                        }
                      }
                      try {
                        Object[] revocationArgs = MemberLookup.args(revocation != 0);
                        Method setRevocation = MemberLookup.method(22637089580542853L, key);
                        PKIXBuilderParameters revocationTarget = target;
                        try {
                          setRevocation.invoke(revocationTarget, revocationArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                        if (!smthMoreStrict) {
                          target = parameters;
                          break setDate;
                        }
                        break configured;
                      } catch (Exception ex) {
                        parameterError = ex;
                      }
                    } catch (Exception ex) {
                      try {
                        throw passThrough(ex);
                      } catch (Exception rethrown) {
                        parameterError = rethrown;
                      }
                    }
                  }
                  throw passThrough(parameterError);
                }
                Object[] dateArgs = MemberLookup.noArgs();
                Method getDate = MemberLookup.method(22584308917214648L, key);
                Object date;
                try {
                  date = getDate.invoke(certificate, dateArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] setDateArgs = MemberLookup.args(date);
                Method setDateMethod = MemberLookup.method(22732505313460437L, key);
                PKIXBuilderParameters dateTarget = target;
                try {
                  setDateMethod.invoke(dateTarget, setDateArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              Iterator chainIterator = chain.iterator();
              buildPath: while (true) {
                int builderIndex;
                builderAlgorithm: {
                  certStore: {
                    if (chainIterator.hasNext()) {
                      byte[] encoded = (byte[]) chainIterator.next();
                      do {
                        try {
                          Object[] intermediateArgs = MemberLookup.args(new ByteArrayInputStream(encoded));
                          Method generateIntermediate = MemberLookup.method(23024752595179538L, key);
                          Certificate intermediate;
                          try {
                            intermediate = (Certificate) generateIntermediate.invoke(certificateFactory, intermediateArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          certificates.add(intermediate);
                          builderIndex = testing;
                          if (headerLength < '\0') {
                            break builderAlgorithm;
                          }
                          if (builderIndex == 0) {
                            break certStore;
                          }
                          if (testing != 0) {
                            continue buildPath;
                          }
                        } catch (Exception ex) {
                          throw passThrough(ex);
                        }
                      } while (headerLength < '\0');
                    }
                    Object[] storeArgs = MemberLookup.args(decodeString(-1513465290 - 29906, -1513465290 + -(char) -23795,
                            (int) key), new CollectionCertStoreParameters(certificates));
                    Method getStore = MemberLookup.method(23276960849101876L, key);
                    Object store;
                    try {
                      store = getStore.invoke(null, storeArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] addStoreArgs = MemberLookup.args(store);
                    Method addStore = MemberLookup.method(22727846021118015L, key);
                    try {
                      addStore.invoke(parameters, addStoreArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  builderIndex = -1513465290 - 29905;
                }
                Object[] builderArgs = MemberLookup.args(decodeString(builderIndex, -1513465290 + -(char) -17807, (int) key));
                Method getBuilder = MemberLookup.method(21794892090244366L, key);
                Object builder;
                try {
                  builder = getBuilder.invoke(null, builderArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] buildArgs = MemberLookup.args(parameters);
                Method build = MemberLookup.method(23489112602468421L, key);
                Object builderResult;
                try {
                  builderResult = build.invoke(builder, buildArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] pathArgs = MemberLookup.noArgs();
                Method getCertPath = MemberLookup.method(23376102023406331L, key);
                CertPath path;
                try {
                  path = (CertPath) getCertPath.invoke(builderResult, pathArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Exception pathError;
                pathFailed: {
                  int pathValid;
                  try {
                    Object validator = path;
                    if (headerLength >= '\0') {
                      if (validator == null) {
                        break;
                      }
                      try {
                        Object[] validatorArgs = MemberLookup.args(decodeString(-1513465290 - 29908, -1513465290 - 25435, (int) key));
                        Method getValidator = MemberLookup.method(21695551450689801L, key);
                        try {
                          validator = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      } catch (Exception ex) {
                        pathError = ex;
                        break pathFailed;
                      }
                    }
                    try {
                      Object[] validateArgs = MemberLookup.args(path, parameters);
                      Method validate = MemberLookup.method(23576414993613972L, key);
                      Object validatorTarget = validator;
                      try {
                        pathValid = (CertPathValidatorResult) validate.invoke(validatorTarget, validateArgs) != null ? 1 : 0;
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (Exception ex) {
                      pathError = ex;
                      break pathFailed;
                    }
                  } catch (Exception ex) {
                    try {
                      throw passThrough(ex);
                    } catch (Exception rethrown) {
                      pathError = rethrown;
                      break pathFailed;
                    }
                  }
                  valid = pathValid;
                  Object[] certificatesArgs = MemberLookup.noArgs();
                  Method getCertificates = MemberLookup.method(23521160276634548L, key);
                  List pathCertificates;
                  try {
                    pathCertificates = (List) getCertificates.invoke(path, certificatesArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  List checkedCertificates;
                  try {
                    checkedCertificates = pathCertificates;
                    if (testing != 0) {
                      if (checkedCertificates == null) {
                        break;
                      }
                      checkedCertificates = pathCertificates;
                    }
                  } catch (Exception ex) {
                    throw passThrough(ex);
                  }
                  if (!checkedCertificates.isEmpty()) {
                    // Each certificate of the path, followed by the root, is verified with the key of the next one.
                    List chainCertificates = new ArrayList<>(pathCertificates);
                    chainCertificates.add(root);
                    X509Certificate subject = null;
                    Iterator chainCertificateIterator = chainCertificates.iterator();
                    int proceed;
                    do {
                      if (!chainCertificateIterator.hasNext()) {
                        break;
                      }
                      Certificate next = (Certificate) chainCertificateIterator.next();
                      X509Certificate issuer = (X509Certificate) X509Certificate.class
                              .cast(next);
                      verified: {
                        Object keySource;
                        InvocationTargetException keyFailure;
                        keyLoaded: {
                          loadKey: {
                            Exception issuerError;
                            subjectSet: {
                              firstSubject: {
                                Exception stepError;
                                try {
                                  checkCrls = testing;
                                  if (headerLength < '\0') {
                                    break validation;
                                  }
                                  if (checkCrls == 0) {
                                    break;
                                  }
                                  try {
                                    keySource = subject;
                                    if (headerLength >= '\0') {
                                      if (testing != 0) {
                                        if (keySource == null) {
                                          break firstSubject;
                                        }
                                        break subjectSet;
                                      }
                                      break loadKey;
                                    }
                                    break keyLoaded;
                                  } catch (Exception ex) {
                                    stepError = ex;
                                  }
                                } catch (Exception ex) {
                                  try {
                                    throw passThrough(ex);
                                  } catch (Exception rethrown) {
                                    stepError = rethrown;
                                  }
                                }
                                throw passThrough(stepError);
                              }
                              subject = issuer;
                              try {
                                proceed = testing;
                                if (checksum < 0) {
                                  continue;
                                }
                                if (proceed != 0) {
                                  break verified;
                                }
                              } catch (Exception ex) {
                                issuerError = ex;
                                throw passThrough(issuerError);
                              }
                            }
                            try {
                              keySource = issuer;
                              break loadKey;
                            } catch (Exception ex) {
                              issuerError = ex;
                            }
                            throw passThrough(issuerError);
                          }
                          Object[] keyArgs = MemberLookup.noArgs();
                          Method getPublicKey = MemberLookup.method(24399885987887276L, key);
                          Object keyOwner = keySource;
                          try {
                            keySource = getPublicKey.invoke(keyOwner, keyArgs);
                          } catch (InvocationTargetException invocation) {
                            keyFailure = invocation;
                            throw keyFailure.getTargetException();
                          }
                        }
                        PublicKey publicKey;
                        try {
                          if (false) {
                            throw (InvocationTargetException) null;
                          }
                          publicKey = (PublicKey) keySource;
                        } catch (InvocationTargetException invocation) {
                          keyFailure = invocation;
                          throw keyFailure.getTargetException();
                        }
                        PublicKey issuerKey = publicKey;
                        X509Certificate signed = subject;
                        Object[] algorithmArgs = MemberLookup.noArgs();
                        Method getSigAlgName = MemberLookup.method(21903322074927913L, key);
                        String algorithm;
                        try {
                          algorithm = (String) getSigAlgName.invoke(signed, algorithmArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                        String algorithmName = algorithm;
                        Object[] holderArgs = MemberLookup.args((char) algorithmKeyHigh, (short) algorithmKeyMid, algorithmKeyLow, algorithmName);
                        Method findHolder = MemberLookup.method(25950324022154714L, key);
                        CertificateHolder algorithmHolder;
                        try {
                          algorithmHolder = (CertificateHolder) findHolder.invoke(null, holderArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                        Exception checkError;
                        checkFailed: {
                          Exception rsaError;
                          rsaFailed: {
                            Exception typeError;
                            typeFailed: {
                              Exception modeError;
                              modeFailed: {
                                Exception resultError;
                                resultFailed: {
                                  int passed;
                                  afterSignature: {
                                    signatureChecked: {
                                      Object signatureSource;
                                      InvocationTargetException signatureFailure;
                                      signatureReady: {
                                        lookupSignature: {
                                          afterHelper: {
                                            helperDone: {
                                              Exception helperError;
                                              helperFailed: {
                                                Exception lookupError;
                                                try {
                                                  signatureSource = algorithmHolder;
                                                  if (headerCrc <= 0) {
                                                    break signatureReady;
                                                  }
                                                  if (signatureSource == null) {
                                                    break lookupSignature;
                                                  }
                                                  try {
                                                    passed = issuerKey instanceof RSAPublicKey ? 1 : 0;
                                                    if (headerLength >= '\0') {
                                                      if (testing != 0) {
                                                        try {
                                                          if (passed != 0) {
                                                            char paramsHigh = (char) paramsKeyHigh;
                                                            RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                                    .cast(issuerKey);
                                                            Object[] modulusArgs = MemberLookup.noArgs();
                                                            Method getModulus = MemberLookup.method(26071201689215150L, key);
                                                            BigInteger modulus;
                                                            try {
                                                              modulus = (BigInteger) getModulus.invoke(rsaKey,
                                                                      modulusArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                              throw invocation.getTargetException();
                                                            }
                                                            short paramsMid = (short) paramsKeyMid;
                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                    .cast(issuerKey);
                                                            Object[] exponentArgs = MemberLookup.noArgs();
                                                            Method getExponent = MemberLookup.method(26857504973259073L, key);
                                                            BigInteger exponent;
                                                            try {
                                                              exponent = (BigInteger) getExponent.invoke(exponentKey,
                                                                      exponentArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                              throw invocation.getTargetException();
                                                            }
                                                            RsaKeyParams keyParams = new RsaKeyParams(paramsHigh,
                                                                    false, paramsMid, modulus, exponent, paramsKeyLow);
                                                            X509Certificate tbsSource = subject;
                                                            Object[] tbsArgs = MemberLookup.noArgs();
                                                            Method getTbs = MemberLookup.method(21838903202901418L, key);
                                                            byte[] tbsCertificate;
                                                            try {
                                                              tbsCertificate = (byte[]) getTbs.invoke(tbsSource,
                                                                      tbsArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                              throw invocation.getTargetException();
                                                            }
                                                            X509Certificate signatureOwner = subject;
                                                            Object[] signatureBytesArgs = MemberLookup.noArgs();
                                                            Method getSignature = MemberLookup.method(21488450119819588L, key);
                                                            byte[] signatureBytes;
                                                            try {
                                                              signatureBytes = (byte[]) getSignature.invoke(signatureOwner,
                                                                      signatureBytesArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                              throw invocation.getTargetException();
                                                            }
                                                            Object[] verifyArgs = MemberLookup.args(algorithmHolder, keyParams, tbsCertificate, signatureKey, signatureBytes);
                                                            Method verifyWithHolder = MemberLookup.method(26802095416338282L, key);
                                                            try {
                                                              passed = ((Boolean) verifyWithHolder.invoke(null, verifyArgs))
                                                                      .booleanValue() ? 1 : 0;
                                                              break helperDone;
                                                            } catch (InvocationTargetException invocation) {
                                                              throw invocation.getTargetException();
                                                            }
                                                          }
                                                          break lookupSignature;
                                                        } catch (Exception ex) {
                                                          helperError = ex;
                                                          break helperFailed;
                                                        }
                                                      }
                                                      break helperDone;
                                                    }
                                                    break afterHelper;
                                                  } catch (Exception ex) {
                                                    lookupError = ex;
                                                  }
                                                } catch (Exception ex) {
                                                  try {
                                                    throw passThrough(ex);
                                                  } catch (Exception rethrown) {
                                                    lookupError = rethrown;
                                                  }
                                                }
                                                try {
                                                  throw passThrough(lookupError);
                                                } catch (Exception ex) {
                                                  helperError = ex;
                                                }
                                              }
                                              throw passThrough(helperError);
                                            }
                                            valid = passed;
                                            passed = testing;
                                          }
                                          if (headerCrc < 0) {
                                            break afterSignature;
                                          }
                                          if (passed != 0) {
                                            break signatureChecked;
                                          }
                                        }
                                        Object[] signatureArgs = MemberLookup.args(algorithmName);
                                        Method getSignatureInstance = MemberLookup.method(167734186028188929L, key);
                                        try {
                                          signatureSource = getSignatureInstance.invoke(null, signatureArgs);
                                        } catch (InvocationTargetException invocation) {
                                          signatureFailure = invocation;
                                          throw signatureFailure.getTargetException();
                                        }
                                      }
                                      Signature castSignature;
                                      try {
                                        if (false) {
                                          throw (InvocationTargetException) null;
                                        }
                                        castSignature = (Signature) signatureSource;
                                      } catch (InvocationTargetException invocation) {
                                        signatureFailure = invocation;
                                        throw signatureFailure.getTargetException();
                                      }
                                      Signature signature = castSignature;
                                      Object[] initArgs = MemberLookup.args(issuerKey);
                                      Method initVerify = MemberLookup.method(21399049182198200L, key);
                                      try {
                                        initVerify.invoke(signature, initArgs);
                                      } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      X509Certificate tbsSource = subject;
                                      Object[] tbsArgs = MemberLookup.noArgs();
                                      Method getTbs = MemberLookup.method(21838903202901418L, key);
                                      byte[] tbsCertificate;
                                      try {
                                        tbsCertificate = (byte[]) getTbs.invoke(tbsSource,
                                                tbsArgs);
                                      } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      Object[] updateArgs = MemberLookup.args(tbsCertificate);
                                      Method update = MemberLookup.method(165903965102545095L, key);
                                      try {
                                        update.invoke(signature, updateArgs);
                                      } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      X509Certificate signatureOwner = subject;
                                      Object[] signatureBytesArgs = MemberLookup.noArgs();
                                      Method getSignature = MemberLookup.method(21488450119819588L, key);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) getSignature.invoke(signatureOwner,
                                                signatureBytesArgs);
                                      } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      Object[] verifyArgs = MemberLookup.args(signatureBytes);
                                      Method verify = MemberLookup.method(165834688670746226L, key);
                                      try {
                                        valid = ((Boolean) verify.invoke(signature,
                                                verifyArgs)).booleanValue() ? 1 : 0;
                                      } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                    }
                                    try {
                                      passed = valid;
                                    } catch (Exception ex) {
                                      resultError = ex;
                                      break resultFailed;
                                    }
                                  }
                                  try {
                                    if (testing != 0) {
                                      try {
                                        if (passed == 0) {
                                          passed = valid;
                                        } else {
                                          try {
                                            passed = issuerKey instanceof RSAPublicKey ? 1 : 0;
                                            if (testing != 0) {
                                              try {
                                                if (passed == 0) {
                                                  passed = valid;
                                                } else {
                                                  try {
                                                    RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                            .cast(issuerKey);
                                                    Object[] exponentArgs = MemberLookup.noArgs();
                                                    Method getExponent = MemberLookup.method(26857504973259073L, key);
                                                    Object exponent;
                                                    try {
                                                      exponent = getExponent.invoke(rsaKey, exponentArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                      throw invocation.getTargetException();
                                                    }
                                                    RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                            .cast(issuerKey);
                                                    Object[] modulusArgs = MemberLookup.noArgs();
                                                    Method getModulus = MemberLookup.method(26071201689215150L, key);
                                                    Object modulus;
                                                    try {
                                                      modulus = getModulus.invoke(modulusKey, modulusArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                      throw invocation.getTargetException();
                                                    }
                                                    Object[] checkArgs = MemberLookup.args(exponent, modulus);
                                                    Method createCheck = MemberLookup.method(21623940771031139L, key);
                                                    Supplier check;
                                                    try {
                                                      check = (Supplier) createCheck.invoke(null,
                                                              checkArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                      throw invocation.getTargetException();
                                                    }
                                                    passed = ((Boolean) check.get()).booleanValue()
                                                            ? 1 : 0;
                                                    if (testing != 0) {
                                                      if (passed == 0) {
                                                        valid = 0;
                                                        errorCode = 1;
                                                      }
                                                      passed = valid;
                                                    }
                                                  } catch (Exception ex) {
                                                    checkError = ex;
                                                    break checkFailed;
                                                  }
                                                }
                                              } catch (Exception ex) {
                                                rsaError = ex;
                                                break rsaFailed;
                                              }
                                            }
                                          } catch (Exception ex) {
                                            typeError = ex;
                                            break typeFailed;
                                          }
                                        }
                                      } catch (Exception ex) {
                                        modeError = ex;
                                        break modeFailed;
                                      }
                                    }
                                  } catch (Exception ex) {
                                    resultError = ex;
                                    break resultFailed;
                                  }
                                  if (passed != 0) {
                                    subject = issuer;
                                    break verified;
                                  }
                                  break;
                                }
                                try {
                                  throw passThrough(resultError);
                                } catch (Exception ex) {
                                  modeError = ex;
                                }
                              }
                              try {
                                throw passThrough(modeError);
                              } catch (Exception ex) {
                                typeError = ex;
                              }
                            }
                            try {
                              throw passThrough(typeError);
                            } catch (Exception ex) {
                              rsaError = ex;
                            }
                          }
                          try {
                            throw passThrough(rsaError);
                          } catch (Exception ex) {
                            checkError = ex;
                          }
                        }
                        throw passThrough(checkError);
                      }
                      proceed = testing;
                    } while (proceed != 0);
                  }
                  break;
                }
                throw passThrough(pathError);
              }
            } catch (Exception ex) {
              valid = 0;
              errorCode = 2;
            }
            try {
              if (headerCrc < 0) {
                break failed;
              }
              checkCrls = valid;
            } catch (Exception ex) {
              pending = ex;
              break rethrow;
            }
          }
          try {
            if (checkCrls == 0) {
              break failed;
            }
          } catch (Exception ex) {
            pending = ex;
            break rethrow;
          }
          // Every collected certificate is checked against each revocation list before the result is created.
          Iterator crlIterator = crls.iterator();
          crlLoop: while (true) {
            int hasNext = crlIterator.hasNext() ? 1 : 0;
            crlEntry: while (true) {
              Object current = null;
              int finished;
              if (hasNext != 0) {
                current = crlIterator.next();
                finished = 0;
              } else {
                finished = 1;
              }
              outcome: while (true) {
                if (finished != 0) {
                  try {
                    Object[] resultArgs = MemberLookup.args(certificate, resultKey);
                    Method createResult = MemberLookup.method(211190533572053770L, key);
                    try {
                      current = (ChainValidator) createResult.invoke(null, resultArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    if (headerCrc <= 0) {
                      finished = 0;
                      continue;
                    }
                    if (LicenseSession.getCurrent() == null) {
                      return current;
                    }
                  } catch (Exception ex) {
                    try {
                      throw passThrough(ex);
                    } catch (Exception rethrown) {
                      throw passThrough(rethrown);
                    }
                  }
                  setTestMode(testing == 0);
                  return current;
                }
                CRL crl = (CRL) current;
                Iterator certificateIterator = certificates.iterator();
                while (true) {
                  hasNext = certificateIterator.hasNext() ? 1 : 0;
                  while (true) {
                    if (hasNext != 0) {
                      Object[] revokedArgs = MemberLookup.args((Certificate) certificateIterator.next());
                      Method isRevoked = MemberLookup.method(23182074269805235L, key);
                      try {
                        hasNext = ((Boolean) isRevoked.invoke(crl, revokedArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (testing == 0) {
                        continue crlEntry;
                      }
                      try {
                        if (headerLength < '\0') {
                          continue;
                        }
                        if (hasNext != 0) {
                          throw new RevokedCertificateException(this,
                                  decodeString(-1513465290 - 29909, 1513465290 + (char) -17392, (int) key));
                        }
                      } catch (Exception ex) {
                        throw passThrough(ex);
                      }
                      if (testing != 0) {
                        break;
                      }
                    }
                    hasNext = testing;
                    if (headerCrc >= 0) {
                      if (hasNext == 0) {
                        finished = 1;
                        continue outcome;
                      }
                      continue crlLoop;
                    }
                    continue crlEntry;
                  }
                }
              }
            }
          }
        }
        try {
          throw passThrough(pending);
        } catch (Exception ex) {
          failure = ex;
          throw passThrough(failure);
        }
      }
      String suffix;
      try {
        suffix = errorCode > 0 ? decodeString(-1513465290 - 29907, 1513465290 + 26337, (int) key) + errorCode + "" : "";
      } catch (Exception ex) {
        failure = ex;
        throw passThrough(failure);
      }
      throw new ChainValidationException(this, decodeString(-1513465290 - 29910, 1513465290 + 27270, (int) key) + suffix);
    } catch (Throwable undeclared) {
      throw raiseException(undeclared);
    }
  }

  // Cross-checks the library's modular exponentiation against modPow on a random probe value.
  private static Supplier<Boolean> createPrimalityCheck(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 99171621593893L;
        long modPowKey = key ^ 0x2a9fc4ed6cbaL;
        boolean mode = isTestMode();
        Object[] bitLengthArgs = MemberLookup.noArgs();
        Method bitLength = MemberLookup.method(-2281487658858053408L, key);
        int bits;
        try {
          bits = (Integer) bitLength.invoke(modulus, bitLengthArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        BigInteger probe = new BigInteger(Math.max(bits >> 1, 128), new Random());
        boolean checking = mode;
        boolean matches;
        finish: {
          mismatch: {
            compare: {
              AccessFailure failure;
              try {
                Object[] firstArgs = MemberLookup.args(probe);
                Method firstStep = MemberLookup.method(-2282917005508338538L, key);
                Object intermediate;
                try {
                  intermediate = firstStep.invoke(modulus, firstArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] secondArgs = MemberLookup.args(modulus);
                Method secondStep = MemberLookup.method(-2281108507324346072L, key);
                Object restored;
                try {
                  restored = secondStep.invoke(intermediate, secondArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] equalsArgs = MemberLookup.args(restored);
                Method equalsMethod = MemberLookup.method(-2281225229537260334L, key);
                try {
                  matches = (Boolean) equalsMethod.invoke(probe, equalsArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (!checking) {
                  break compare;
                }
                if (!matches) {
                  break mismatch;
                }
              } catch (AccessFailure caught) {
                try {
                  throw passThrough(caught);
                } catch (AccessFailure rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                Object[] powArgs = MemberLookup.args(exponent, modulus);
                Method libraryModPow = MemberLookup.method(-2282978832559205291L, key);
                Object expected;
                try {
                  expected = libraryModPow.invoke(probe, powArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] ownArgs = MemberLookup.args(probe, exponent, modulus, modPowKey);
                Method ownModPow = MemberLookup.method(-2282798123407578090L, key);
                Object actual;
                try {
                  actual = ownModPow.invoke(null, ownArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] resultArgs = MemberLookup.args(actual);
                Method resultEquals = MemberLookup.method(-2281225229537260334L, key);
                try {
                  matches = (Boolean) resultEquals.invoke(expected, resultArgs);
                  break compare;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (AccessFailure caught) {
                failure = caught;
              }
              throw passThrough(failure);
            }
            try {
              if (!checking) {
                break finish;
              }
              if (matches) {
                matches = true;
                break finish;
              }
            } catch (AccessFailure caught) {
              throw passThrough(caught);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable undeclared) {
        throw raiseException(undeclared);
      }
    };
  }

  // Square-and-multiply modular exponentiation.
  private static Object modPow(BigInteger base, BigInteger exponent, BigInteger modulus, long taskId) {
    try {
      int mode = isTestMode() ? 1 : 0;
      Object result;
      start: {
        trivial: {
          AccessFailure failure;
          try {
            result = (BigInteger) MemberLookup.field(-8291522179747113924L, taskId).get(null);
            InvocationTargetException invocationFailure;
            if (taskId >= 0L) {
              if (mode == 0) {
                break start;
              }
              Object[] equalsArgs = MemberLookup.args(modulus);
              Method equalsMethod = MemberLookup.method(-8291866736196018072L, taskId);
              Object one = result;
              try {
                result = equalsMethod.invoke(one, equalsArgs);
              } catch (InvocationTargetException invocation) {
                invocationFailure = invocation;
                throw invocationFailure.getTargetException();
              }
            }
            boolean modulusIsOne;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              modulusIsOne = (Boolean) result;
            } catch (InvocationTargetException invocation) {
              invocationFailure = invocation;
              throw invocationFailure.getTargetException();
            }
            if (!modulusIsOne) {
              break trivial;
            }
          } catch (AccessFailure caught) {
            try {
              throw passThrough(caught);
            } catch (AccessFailure rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            return (BigInteger) MemberLookup.field(-8291919211828175796L, taskId).get(null);
          } catch (AccessFailure caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        result = (BigInteger) MemberLookup.field(-8291522179747113924L, taskId).get(null);
      }
      Object accumulator = result;
      Object[] reduceArgs = MemberLookup.args(modulus);
      Method mod = MemberLookup.method(-8291701433609028206L, taskId);
      BigInteger square;
      try {
        square = (BigInteger) mod.invoke(base, reduceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = MemberLookup.args(MemberLookup.field(-8291919211828175796L, taskId).get(null));
        Method compareTo = MemberLookup.method(-8291790101583713883L, taskId);
        int comparison;
        try {
          comparison = (Integer) compareTo.invoke(remaining, compareArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        int done;
        if (comparison > 0) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          Object current;
          if (done == 0) {
            int bit;
            shift: {
              AccessFailure failure;
              try {
                current = exponent;
                bit = mode;
                if (taskId >= 0L) {
                  if (bit == 0) {
                    return current;
                  }
                  bit = 0;
                }
                if (mode == 0) {
                  break shift;
                }
              } catch (AccessFailure caught) {
                try {
                  throw passThrough(caught);
                } catch (AccessFailure rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              multiply: {
                try {
                  Object[] testBitArgs = MemberLookup.args(bit);
                  Method testBit = MemberLookup.method(-8292166629371146060L, taskId);
                  Object tested = current;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) testBit.invoke(tested, testBitArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (!bitSet) {
                    break multiply;
                  }
                } catch (AccessFailure caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
                Object factor = accumulator;
                Object[] multiplyArgs = MemberLookup.args(square);
                Method multiplyMethod = MemberLookup.method(-8292202165846145523L, taskId);
                Object product;
                try {
                  product = multiplyMethod.invoke(factor, multiplyArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] modArgs = MemberLookup.args(modulus);
                Method modMethod = MemberLookup.method(-8291701433609028206L, taskId);
                try {
                  accumulator = (BigInteger) modMethod.invoke(product, modArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = MemberLookup.args(bit);
            Method shiftRight = MemberLookup.method(-8292021863773046883L, taskId);
            Object shifted = current;
            BigInteger nextExponent;
            try {
              nextExponent = (BigInteger) shiftRight.invoke(shifted, shiftArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            exponent = nextExponent;
            BigInteger squareBase = square;
            Object[] squareArgs = MemberLookup.args(square);
            Method squareMethod = MemberLookup.method(-8292202165846145523L, taskId);
            Object squared;
            try {
              squared = squareMethod.invoke(squareBase, squareArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] squareModArgs = MemberLookup.args(modulus);
            Method squareMod = MemberLookup.method(-8291701433609028206L, taskId);
            BigInteger reduced;
            try {
              reduced = (BigInteger) squareMod.invoke(squared, squareModArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            square = reduced;
            if (mode == 0) {
              done = 1;
              continue;
            }
            break;
          }
          if (taskId >= 0L) {
            current = accumulator;
            return current;
          }
          done = 0;
        }
      }
    } catch (Throwable undeclared) {
      throw raiseException(undeclared);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decodes the packed string table.
  static {
    String[] strings = new String[8];
    int count = 0;
    setTestMode(true);
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\u0005';
    int position = -1;
    chunks: while (true) {
      int salt = 18;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSalt = salt;
        int checking;
        if (charCount <= 1) {
          checking = 0;
        } else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int saltCopy = chunkSalt;
            limit = remaining;
            if (remaining <= charIndex) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentPass) {
                case 0:
                  strings[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[8];
                  break chunks;
                default:
                  strings[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                          .length();
                  chunkLength = 'P';
                  position = -1;
                  break;
              }
              salt = 114;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checking = 0;
            continue;
          }
          int xorSalt = chunkSalt;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int outputSalt = xorSalt;
            char original = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 39;
                break;
              case 1:
                mask = 89;
                break;
              case 2:
                mask = 40;
                break;
              case 3:
                mask = 58;
                break;
              case 4:
                mask = 94;
                break;
              case 5:
                mask = 92;
                break;
              default:
                mask = 49;
                break;
            }
            output[outputIndex] = (char) (original ^ (outputSalt ^ mask));
            charIndex++;
            if (chunkSalt != 0) {
              checking = 1;
              break;
            }
            xorSalt = chunkSalt;
            target = buffer;
            targetIndex = chunkSalt;
          }
        }
      }
    }
  }

  private static <T extends Throwable> RuntimeException raiseException(Throwable t) throws T {
    throw(T) t;
  }

  public static void setTestMode(boolean testMode) {
    CertificateChainValidator.testMode = testMode;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  public static boolean isProduction() {
    try {
      boolean mode = isTestMode();
      try {
        if (!mode) {
          return true;
        }
        return false;
      } catch (AccessFailure failure) {
        throw passThrough(failure);
      }
    } catch (Throwable undeclared) {
      throw raiseException(undeclared);
    }
  }

  private static boolean testMode;

  // Decrypts the string at the slot derived from the arguments and caches it.
  private static String decodeString(int slotKey, int cipherKey, int seed) {
    int slot = (slotKey ^ seed ^ 0xffffe65b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
         case 0:
            offset = 89;
            break;
         case 1:
            offset = 119;
            break;
         case 2:
            offset = 26;
            break;
         case 3:
            offset = 179;
            break;
         case 4:
            offset = 205;
            break;
         case 5:
            offset = 69;
            break;
         case 6:
            offset = 204;
            break;
         case 7:
            offset = 71;
            break;
         case 8:
            offset = 75;
            break;
         case 9:
            offset = 128;
            break;
         case 10:
            offset = 53;
            break;
         case 11:
            offset = 172;
            break;
         case 12:
            offset = 229;
            break;
         case 13:
            offset = 112;
            break;
         case 14:
            offset = 209;
            break;
         case 15:
            offset = 129;
            break;
         case 16:
            offset = 247;
            break;
         case 17:
            offset = 20;
            break;
         case 18:
            offset = 162;
            break;
         case 19:
            offset = 145;
            break;
         case 20:
            offset = 4;
            break;
         case 21:
            offset = 137;
            break;
         case 22:
            offset = 12;
            break;
         case 23:
            offset = 184;
            break;
         case 24:
            offset = 237;
            break;
         case 25:
            offset = 220;
            break;
         case 26:
            offset = 78;
            break;
         case 27:
            offset = 152;
            break;
         case 28:
            offset = 21;
            break;
         case 29:
            offset = 121;
            break;
         case 30:
            offset = 84;
            break;
         case 31:
            offset = 65;
            break;
         case 32:
            offset = 2;
            break;
         case 33:
            offset = 186;
            break;
         case 34:
            offset = 185;
            break;
         case 35:
            offset = 87;
            break;
         case 36:
            offset = 90;
            break;
         case 37:
            offset = 113;
            break;
         case 38:
            offset = 27;
            break;
         case 39:
            offset = 54;
            break;
         case 40:
            offset = 38;
            break;
         case 41:
            offset = 151;
            break;
         case 42:
            offset = 238;
            break;
         case 43:
            offset = 76;
            break;
         case 44:
            offset = 58;
            break;
         case 45:
            offset = 96;
            break;
         case 46:
            offset = 48;
            break;
         case 47:
            offset = 167;
            break;
         case 48:
            offset = 124;
            break;
         case 49:
            offset = 148;
            break;
         case 50:
            offset = 3;
            break;
         case 51:
            offset = 163;
            break;
         case 52:
            offset = 182;
            break;
         case 53:
            offset = 183;
            break;
         case 54:
            offset = 147;
            break;
         case 55:
            offset = 134;
            break;
         case 56:
            offset = 168;
            break;
         case 57:
            offset = 232;
            break;
         case 58:
            offset = 83;
            break;
         case 59:
            offset = 210;
            break;
         case 60:
            offset = 66;
            break;
         case 61:
            offset = 35;
            break;
         case 62:
            offset = 173;
            break;
         case 63:
            offset = 233;
            break;
         case 64:
            offset = 82;
            break;
         case 65:
            offset = 159;
            break;
         case 66:
            offset = 171;
            break;
         case 67:
            offset = 170;
            break;
         case 68:
            offset = 107;
            break;
         case 69:
            offset = 80;
            break;
         case 70:
            offset = 62;
            break;
         case 71:
            offset = 178;
            break;
         case 72:
            offset = 196;
            break;
         case 73:
            offset = 6;
            break;
         case 74:
            offset = 153;
            break;
         case 75:
            offset = 193;
            break;
         case 76:
            offset = 19;
            break;
         case 77:
            offset = 224;
            break;
         case 78:
            offset = 132;
            break;
         case 79:
            offset = 98;
            break;
         case 80:
            offset = 31;
            break;
         case 81:
            offset = 37;
            break;
         case 82:
            offset = 215;
            break;
         case 83:
            offset = 55;
            break;
         case 84:
            offset = 115;
            break;
         case 85:
            offset = 86;
            break;
         case 86:
            offset = 203;
            break;
         case 87:
            offset = 208;
            break;
         case 88:
            offset = 211;
            break;
         case 89:
            offset = 91;
            break;
         case 90:
            offset = 122;
            break;
         case 91:
            offset = 226;
            break;
         case 92:
            offset = 212;
            break;
         case 93:
            offset = 92;
            break;
         case 94:
            offset = 73;
            break;
         case 95:
            offset = 7;
            break;
         case 96:
            offset = 131;
            break;
         case 97:
            offset = 24;
            break;
         case 98:
            offset = 29;
            break;
         case 99:
            offset = 164;
            break;
         case 100:
            offset = 241;
            break;
         case 101:
            offset = 133;
            break;
         case 102:
            offset = 216;
            break;
         case 103:
            offset = 143;
            break;
         case 104:
            offset = 46;
            break;
         case 105:
            offset = 1;
            break;
         case 106:
            offset = 9;
            break;
         case 107:
            offset = 105;
            break;
         case 108:
            offset = 74;
            break;
         case 109:
            offset = 111;
            break;
         case 110:
            offset = 234;
            break;
         case 111:
            offset = 79;
            break;
         case 112:
            offset = 175;
            break;
         case 113:
            offset = 219;
            break;
         case 114:
            offset = 202;
            break;
         case 115:
            offset = 201;
            break;
         case 116:
            offset = 108;
            break;
         case 117:
            offset = 154;
            break;
         case 118:
            offset = 231;
            break;
         case 119:
            offset = 60;
            break;
         case 120:
            offset = 95;
            break;
         case 121:
            offset = 191;
            break;
         case 122:
            offset = 245;
            break;
         case 123:
            offset = 144;
            break;
         case 124:
            offset = 142;
            break;
         case 125:
            offset = 44;
            break;
         case 126:
            offset = 10;
            break;
         case 127:
            offset = 63;
            break;
         case 128:
            offset = 249;
            break;
         case 129:
            offset = 254;
            break;
         case 130:
            offset = 140;
            break;
         case 131:
            offset = 59;
            break;
         case 132:
            offset = 251;
            break;
         case 133:
            offset = 246;
            break;
         case 134:
            offset = 166;
            break;
         case 135:
            offset = 248;
            break;
         case 136:
            offset = 40;
            break;
         case 137:
            offset = 8;
            break;
         case 138:
            offset = 156;
            break;
         case 139:
            offset = 61;
            break;
         case 140:
            offset = 126;
            break;
         case 141:
            offset = 32;
            break;
         case 142:
            offset = 189;
            break;
         case 143:
            offset = 72;
            break;
         case 144:
            offset = 235;
            break;
         case 145:
            offset = 116;
            break;
         case 146:
            offset = 130;
            break;
         case 147:
            offset = 157;
            break;
         case 148:
            offset = 57;
            break;
         case 149:
            offset = 197;
            break;
         case 150:
            offset = 104;
            break;
         case 151:
            offset = 28;
            break;
         case 152:
            offset = 243;
            break;
         case 153:
            offset = 194;
            break;
         case 154:
            offset = 97;
            break;
         case 155:
            offset = 125;
            break;
         case 156:
            offset = 77;
            break;
         case 157:
            offset = 102;
            break;
         case 158:
            offset = 67;
            break;
         case 159:
            offset = 136;
            break;
         case 160:
            offset = 36;
            break;
         case 161:
            offset = 22;
            break;
         case 162:
            offset = 43;
            break;
         case 163:
            offset = 207;
            break;
         case 164:
            offset = 0;
            break;
         case 165:
            offset = 206;
            break;
         case 166:
            offset = 146;
            break;
         case 167:
            offset = 103;
            break;
         case 168:
            offset = 187;
            break;
         case 169:
            offset = 117;
            break;
         case 170:
            offset = 139;
            break;
         case 171:
            offset = 33;
            break;
         case 172:
            offset = 240;
            break;
         case 173:
            offset = 149;
            break;
         case 174:
            offset = 64;
            break;
         case 175:
            offset = 85;
            break;
         case 176:
            offset = 250;
            break;
         case 177:
            offset = 230;
            break;
         case 178:
            offset = 50;
            break;
         case 179:
            offset = 252;
            break;
         case 180:
            offset = 94;
            break;
         case 181:
            offset = 255;
            break;
         case 182:
            offset = 161;
            break;
         case 183:
            offset = 150;
            break;
         case 184:
            offset = 222;
            break;
         case 185:
            offset = 169;
            break;
         case 186:
            offset = 218;
            break;
         case 187:
            offset = 100;
            break;
         case 188:
            offset = 176;
            break;
         case 189:
            offset = 141;
            break;
         case 190:
            offset = 180;
            break;
         case 191:
            offset = 165;
            break;
         case 192:
            offset = 174;
            break;
         case 193:
            offset = 228;
            break;
         case 194:
            offset = 188;
            break;
         case 195:
            offset = 17;
            break;
         case 196:
            offset = 227;
            break;
         case 197:
            offset = 177;
            break;
         case 198:
            offset = 190;
            break;
         case 199:
            offset = 25;
            break;
         case 200:
            offset = 30;
            break;
         case 201:
            offset = 199;
            break;
         case 202:
            offset = 11;
            break;
         case 203:
            offset = 242;
            break;
         case 204:
            offset = 109;
            break;
         case 205:
            offset = 23;
            break;
         case 206:
            offset = 42;
            break;
         case 207:
            offset = 16;
            break;
         case 208:
            offset = 18;
            break;
         case 209:
            offset = 127;
            break;
         case 210:
            offset = 181;
            break;
         case 211:
            offset = 217;
            break;
         case 212:
            offset = 34;
            break;
         case 213:
            offset = 158;
            break;
         case 214:
            offset = 5;
            break;
         case 215:
            offset = 39;
            break;
         case 216:
            offset = 195;
            break;
         case 217:
            offset = 192;
            break;
         case 218:
            offset = 51;
            break;
         case 219:
            offset = 200;
            break;
         case 220:
            offset = 56;
            break;
         case 221:
            offset = 138;
            break;
         case 222:
            offset = 47;
            break;
         case 223:
            offset = 15;
            break;
         case 224:
            offset = 101;
            break;
         case 225:
            offset = 114;
            break;
         case 226:
            offset = 70;
            break;
         case 227:
            offset = 88;
            break;
         case 228:
            offset = 68;
            break;
         case 229:
            offset = 223;
            break;
         case 230:
            offset = 160;
            break;
         case 231:
            offset = 120;
            break;
         case 232:
            offset = 49;
            break;
         case 233:
            offset = 81;
            break;
         case 234:
            offset = 52;
            break;
         case 235:
            offset = 45;
            break;
         case 236:
            offset = 110;
            break;
         case 237:
            offset = 123;
            break;
         case 238:
            offset = 41;
            break;
         case 239:
            offset = 135;
            break;
         case 240:
            offset = 198;
            break;
         case 241:
            offset = 225;
            break;
         case 242:
            offset = 214;
            break;
         case 243:
            offset = 13;
            break;
         case 244:
            offset = 244;
            break;
         case 245:
            offset = 253;
            break;
         case 246:
            offset = 239;
            break;
         case 247:
            offset = 106;
            break;
         case 248:
            offset = 221;
            break;
         case 249:
            offset = 118;
            break;
         case 250:
            offset = 99;
            break;
         case 251:
            offset = 14;
            break;
         case 252:
            offset = 93;
            break;
         case 253:
            offset = 213;
            break;
         case 254:
            offset = 236;
            break;
         default:
            offset = 155;
            break;
      }

      int base = offset;
      int mixed;
      int evenKey = ((mixed = cipherKey ^ seed) & 0xff) - base;
      if (evenKey < 0) {
         evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
         oddKey += 256;
      }

      for (int index = 0; index < chars.length; index++) {
         int parity = index % 2;
         int at = index;
         char value = chars[at];
         if (parity == 0) {
            chars[at] = (char) (value ^ evenKey);
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
         } else {
            chars[at] = (char) (value ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
         }
      }

      decodedStrings[slot] = new String(chars).intern();
   }

   return decodedStrings[slot];
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
}
