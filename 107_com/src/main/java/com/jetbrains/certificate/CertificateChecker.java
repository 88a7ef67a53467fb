package com.jetbrains.certificate;

import com.intellij.ide.runtime.Marker;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.platform.crypto.math.MathException;
import com.jetbrains.certificate.model.SignatureScheme;
import com.jetbrains.certificate.model.ValidatedCertificate;
import com.jetbrains.certificate.model.lib.crypto.params.rsa.RsaKeyParameters;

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

public class CertificateChecker {
  private final SignatureScheme source;
  private static String[] stringCache;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public CertificateChecker(SignatureScheme source) {
    this.source = source;
  }

  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decodeString(1775736360 + 29878, 1775736360 + (char) -32148, (int) key));
      Method factoryMethod = ReflectionHelper.method(-1314935192214674350L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object scheme = ReflectionHelper.field(-1314141988974110172L, key).get(this);
      Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-1223002629661681928L, key).get(scheme)));
      Method certificateMethod = ReflectionHelper.method(-1314822414962642519L, key);
      try {
        return (Certificate) certificateMethod.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public final Object validatePath(long key, byte[] certificateBytes, Collection intermediates, boolean useDefaults) throws Exception {
    try {
      long loadKey = key ^ 0x7785c9f6472fL;
      long schemeKey = key ^ 0x593a589bf10aL;
      long paramsKey = key ^ 0x475f8fe0b2ccL;
      long packedKey = key ^ 0x5fdc936875c6L;
      int packedHigh = (int) (packedKey >>> 48);
      int packedMid = (int) (packedKey << 16 >>> 32);
      int packedLow = (int) (packedKey << 48 >>> 48);
      long resultKey = key ^ 0x1c7880135145L;
      String[] cache = getStringCache();
      Object[] factoryArgs = ReflectionHelper.args(decodeString(-1607573550 - 4578, 1607573550 - 2751, (int) key));
      Method factoryMethod = ReflectionHelper.method(-6129646564092402819L, key);
      CertificateFactory createdFactory;
      try {
        createdFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory factory = createdFactory;
      Object scheme = ReflectionHelper.field(-6130439956378444533L, key).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-6329644521425379786L, key).get(scheme)));
      Method crlMethod = ReflectionHelper.method(-6129579250269780218L, key);
      Collection generatedCrls;
      try {
        generatedCrls = (Collection) crlMethod.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = generatedCrls;
      Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(certificateBytes));
      Method certificateMethod = ReflectionHelper.method(-6129477711747844474L, key);
      Object generated;
      try {
        generated = certificateMethod.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) generated;
      Set certificates = new HashSet<>();
      certificates.add(certificate);
      String[] cacheRef = cache;
      boolean valid = false;
      int errorCode = 0;
      try {
        Object[] loadArgs = ReflectionHelper.args(loadKey);
        Method loadMethod = ReflectionHelper.method(-6130320359474525563L, key);
        Object loaded;
        try {
          loaded = loadMethod.invoke(this, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate root = (X509Certificate) loaded;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(certificate);
        Method selectorMethod = ReflectionHelper.method(-6129438755103340754L, key);
        try {
          selectorMethod.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root, null)), selector);
        configured: {
          PKIXBuilderParameters target;
          Object value;
          applyValue: {
            readValue: {
              Exception failure;
              try {
                target = parameters;
                value = cacheRef;
                if (key < 0L) {
                  break applyValue;
                }
                if (value != null) {
                  break readValue;
                }
                try {
                  Object[] flagArgs = ReflectionHelper.args(false);
                  Method flagMethod = ReflectionHelper.method(-6129943192173344731L, key);
                  PKIXBuilderParameters flagTarget = target;
                  try {
                    flagMethod.invoke(flagTarget, flagArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!useDefaults) {
                    target = parameters;
                    break readValue;
                  }
                  break configured;
                } catch (Exception inner) {
                  failure = inner;
                }
              } catch (Exception outer) {
                try {
                  throw passThrough(outer);
                } catch (Exception rethrown) {
                  failure = rethrown;
                }
              }
              throw passThrough(failure);
            }
            Object[] readArgs = ReflectionHelper.noArgs();
            Method readMethod = ReflectionHelper.method(-6129876535328584262L, key);
            try {
              value = readMethod.invoke(certificate, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = ReflectionHelper.args(value);
          Method applyMethod = ReflectionHelper.method(-6129816805065541902L, key);
          PKIXBuilderParameters applyTarget = target;
          try {
            applyMethod.invoke(applyTarget, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator intermediateIterator = intermediates.iterator();
        chain: while (true) {
          Object builder;
          buildPath: {
            addStore: {
              if (intermediateIterator.hasNext()) {
                byte[] encoded = (byte[]) intermediateIterator.next();
                do {
                  try {
                    Object[] intermediateArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                    Method intermediateMethod = ReflectionHelper.method(-6129477711747844474L, key);
                    Certificate intermediate;
                    try {
                      intermediate = (Certificate) intermediateMethod.invoke(factory, intermediateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(intermediate);
                    builder = cacheRef;
                    if (key <= 0L) {
                      break buildPath;
                    }
                    if (builder != null) {
                      break addStore;
                    }
                    if (cacheRef == null) {
                      continue chain;
                    }
                  } catch (Exception inner) {
                    throw passThrough(inner);
                  }
                } while (key <= 0L);
              }
              Object[] storeArgs = ReflectionHelper.args(decodeString(-1607573550 - 4575, -1607573550 - 19040, (int) key),
                  new CollectionCertStoreParameters(certificates));
              Method storeMethod = ReflectionHelper.method(-6130298096797176832L, key);
              Object store;
              try {
                store = storeMethod.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionHelper.args(store);
              Method addStoreMethod = ReflectionHelper.method(-6129685916735734032L, key);
              try {
                addStoreMethod.invoke(parameters, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decodeString(-1607573550 - 4576, -1607573550 - 5684, (int) key));
            Method builderMethod = ReflectionHelper.method(-6128554496811314093L, key);
            try {
              builder = builderMethod.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionHelper.args(parameters);
          Method buildMethod = ReflectionHelper.method(-6130180044989336754L, key);
          Object buildTarget = builder;
          Object buildResult;
          try {
            buildResult = buildMethod.invoke(buildTarget, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.noArgs();
          Method pathMethod = ReflectionHelper.method(-6130139324615198736L, key);
          CertPath path;
          try {
            path = (CertPath) pathMethod.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception failure;
          validation: {
            boolean accepted;
            try {
              Object validator = path;
              if (key >= 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionHelper.args(decodeString(-1607573550 - 4573, -1607573550 - 10071, (int) key));
                  Method validatorMethod = ReflectionHelper.method(-6128464771699182133L, key);
                  try {
                    validator = validatorMethod.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Exception inner) {
                  failure = inner;
                  break validation;
                }
              }
              try {
                Object[] validateArgs = ReflectionHelper.args(path, parameters);
                Method validateMethod = ReflectionHelper.method(-6130049753835827403L, key);
                Object validateTarget = validator;
                try {
                  accepted = (CertPathValidatorResult) validateMethod.invoke(validateTarget, validateArgs) != null;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Exception inner) {
                failure = inner;
                break validation;
              }
            } catch (Exception outer) {
              try {
                throw passThrough(outer);
              } catch (Exception rethrown) {
                failure = rethrown;
                break validation;
              }
            }
            valid = accepted;
            Object[] pathListArgs = ReflectionHelper.noArgs();
            Method pathListMethod = ReflectionHelper.method(-6129966781904503612L, key);
            List pathCertificates;
            try {
              pathCertificates = (List) pathListMethod.invoke(path, pathListArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            List checked;
            try {
              checked = pathCertificates;
              if (cacheRef == null) {
                if (checked == null) {
                  break;
                }
                checked = pathCertificates;
              }
            } catch (Exception inner) {
              throw passThrough(inner);
            }
            if (!checked.isEmpty()) {
              List fullChain = new ArrayList<>(pathCertificates);
              fullChain.add(root);
              X509Certificate previous = null;
              Iterator chainIterator = fullChain.iterator();
              String[] loopCache;
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate next = (Certificate) chainIterator.next();
                X509Certificate current = (X509Certificate) X509Certificate.class.cast(next);
                verifyStep: {
                  X509Certificate keySource;
                  Object[] keyArgs;
                  keyArgsReady: {
                    freshKeyArgs: {
                      Exception stepFailure;
                      fromCurrent: {
                        firstInChain: {
                          Exception checkFailure;
                          try {
                            if (key < 0L || cacheRef != null) {
                              break;
                            }
                            try {
                              keySource = previous;
                              keyArgs = cacheRef;
                              if (key >= 0L) {
                                if (keyArgs == null) {
                                  if (keySource == null) {
                                    break firstInChain;
                                  }
                                  break fromCurrent;
                                }
                                break freshKeyArgs;
                              }
                              break keyArgsReady;
                            } catch (Exception inner) {
                              checkFailure = inner;
                            }
                          } catch (Exception outer) {
                            try {
                              throw passThrough(outer);
                            } catch (Exception rethrown) {
                              checkFailure = rethrown;
                            }
                          }
                          throw passThrough(checkFailure);
                        }
                        previous = current;
                        try {
                          loopCache = cacheRef;
                          if (key <= 0L) {
                            continue;
                          }
                          if (loopCache == null) {
                            break verifyStep;
                          }
                        } catch (Exception inner) {
                          stepFailure = inner;
                          throw passThrough(stepFailure);
                        }
                      }
                      try {
                        keySource = current;
                        break freshKeyArgs;
                      } catch (Exception inner) {
                        stepFailure = inner;
                      }
                      throw passThrough(stepFailure);
                    }
                    keyArgs = ReflectionHelper.noArgs();
                  }
                  Method publicKeyMethod = ReflectionHelper.method(-6131399463809787605L, key);
                  X509Certificate keyTarget = keySource;
                  Object[] publicKeyArgs = keyArgs;
                  PublicKey loadedKey;
                  try {
                    loadedKey = (PublicKey) publicKeyMethod.invoke(keyTarget, publicKeyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  PublicKey publicKey = loadedKey;
                  X509Certificate signed = previous;
                  Object[] algorithmArgs = ReflectionHelper.noArgs();
                  Method algorithmMethod = ReflectionHelper.method(-6128404212248057230L, key);
                  String algorithmName;
                  try {
                    algorithmName = (String) algorithmMethod.invoke(signed, algorithmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  String algorithm = algorithmName;
                  Object[] schemeArgs = ReflectionHelper.args(schemeKey, algorithm);
                  Method schemeMethod = ReflectionHelper.method(-6133232149405544275L, key);
                  SignatureScheme signatureScheme;
                  try {
                    signatureScheme = (SignatureScheme) schemeMethod.invoke(null, schemeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  signatureChecked: {
                    Object signatureHandle;
                    InvocationTargetException invocationFailure;
                    signatureReady: {
                      lookupSignature: {
                        boolean rsaPassed;
                        rsaChecked: {
                          Exception keyFailure;
                          rsaFailed: {
                            Exception schemeFailure;
                            try {
                              signatureHandle = signatureScheme;
                              if (key <= 0L) {
                                break signatureReady;
                              }
                              if (signatureHandle == null) {
                                break lookupSignature;
                              }
                              try {
                                rsaPassed = publicKey instanceof RSAPublicKey;
                                if (cacheRef == null) {
                                  try {
                                    if (rsaPassed) {
                                      short packedShort = (short) packedHigh;
                                      RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                      Object[] modulusArgs = ReflectionHelper.noArgs();
                                      Method modulusMethod = ReflectionHelper.method(-6133111345499199696L, key);
                                      BigInteger modulus;
                                      try {
                                        modulus = (BigInteger) modulusMethod.invoke(modulusKey, modulusArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                      Object[] exponentArgs = ReflectionHelper.noArgs();
                                      Method exponentMethod = ReflectionHelper.method(-6133613795148390287L, key);
                                      BigInteger exponent;
                                      try {
                                        exponent = (BigInteger) exponentMethod.invoke(exponentKey, exponentArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RsaKeyParameters keyParameters = new RsaKeyParameters(false, modulus, paramsKey, exponent);
                                      X509Certificate tbsSource = previous;
                                      Object[] tbsArgs = ReflectionHelper.noArgs();
                                      Method tbsMethod = ReflectionHelper.method(-6128307153700467206L, key);
                                      byte[] tbs;
                                      try {
                                        tbs = (byte[]) tbsMethod.invoke(tbsSource, tbsArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      X509Certificate signatureSource = previous;
                                      Object[] signatureArgs = ReflectionHelper.noArgs();
                                      Method signatureMethod = ReflectionHelper.method(-6128774592797438355L, key);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) signatureMethod.invoke(signatureSource, signatureArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionHelper.args(packedShort, signatureScheme, keyParameters, tbs, signatureBytes,
                                          packedMid, (short) packedLow);
                                      Method verifyMethod = ReflectionHelper.method(-6133486740749494043L, key);
                                      try {
                                        rsaPassed = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                        break rsaChecked;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    break lookupSignature;
                                  } catch (Exception inner) {
                                    keyFailure = inner;
                                    break rsaFailed;
                                  }
                                }
                                break rsaChecked;
                              } catch (Exception inner) {
                                schemeFailure = inner;
                              }
                            } catch (Exception outer) {
                              try {
                                throw passThrough(outer);
                              } catch (Exception rethrown) {
                                schemeFailure = rethrown;
                              }
                            }
                            try {
                              throw passThrough(schemeFailure);
                            } catch (Exception rethrown) {
                              keyFailure = rethrown;
                            }
                          }
                          throw passThrough(keyFailure);
                        }
                        valid = rsaPassed;
                        if (key <= 0L || cacheRef == null) {
                          break signatureChecked;
                        }
                      }
                      Object[] instanceArgs = ReflectionHelper.args(algorithm);
                      Method instanceMethod = ReflectionHelper.method(-6274196592874226791L, key);
                      try {
                        signatureHandle = instanceMethod.invoke(null, instanceArgs);
                      } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      signature = (Signature) signatureHandle;
                    } catch (InvocationTargetException e) {
                      invocationFailure = e;
                      throw invocationFailure.getTargetException();
                    }
                    Signature verifier = signature;
                    Object[] initArgs = ReflectionHelper.args(publicKey);
                    Method initMethod = ReflectionHelper.method(-6128717121630549104L, key);
                    try {
                      initMethod.invoke(verifier, initArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate tbsSource = previous;
                    Object[] tbsArgs = ReflectionHelper.noArgs();
                    Method tbsMethod = ReflectionHelper.method(-6128307153700467206L, key);
                    byte[] tbs;
                    try {
                      tbs = (byte[]) tbsMethod.invoke(tbsSource, tbsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(tbs);
                    Method updateMethod = ReflectionHelper.method(-6272606977345715657L, key);
                    try {
                      updateMethod.invoke(verifier, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate signatureSource = previous;
                    Object[] signatureArgs = ReflectionHelper.noArgs();
                    Method signatureMethod = ReflectionHelper.method(-6128774592797438355L, key);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[]) signatureMethod.invoke(signatureSource, signatureArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                    Method verifyMethod = ReflectionHelper.method(-6272534799118239501L, key);
                    try {
                      valid = (Boolean) verifyMethod.invoke(verifier, verifyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  boolean passed;
                  decided: {
                    keepResult: {
                      rejected: {
                        Exception primeFailure;
                        primeCheckFailed: {
                          Exception rsaFailure;
                          rsaCheckFailed: {
                            Exception typeFailure;
                            typeCheckFailed: {
                              Exception stateFailure;
                              try {
                                passed = valid;
                                if (cacheRef != null) {
                                  break decided;
                                }
                                try {
                                  if (passed) {
                                    try {
                                      passed = publicKey instanceof RSAPublicKey;
                                      if (cacheRef == null) {
                                        try {
                                          if (passed) {
                                            try {
                                              RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                              Object[] exponentArgs = ReflectionHelper.noArgs();
                                              Method exponentMethod = ReflectionHelper.method(-6133613795148390287L, key);
                                              Object exponent;
                                              try {
                                                exponent = exponentMethod.invoke(exponentKey, exponentArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                              Object[] modulusArgs = ReflectionHelper.noArgs();
                                              Method modulusMethod = ReflectionHelper.method(-6133111345499199696L, key);
                                              Object modulus;
                                              try {
                                                modulus = modulusMethod.invoke(modulusKey, modulusArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              Object[] testArgs = ReflectionHelper.args(exponent, modulus);
                                              Method testMethod = ReflectionHelper.method(-6128665205570058257L, key);
                                              Supplier supplier;
                                              try {
                                                supplier = (Supplier) testMethod.invoke(null, testArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              passed = (Boolean) supplier.get();
                                              if (cacheRef != null) {
                                                break decided;
                                              }
                                              if (!passed) {
                                                break rejected;
                                              }
                                            } catch (Exception inner) {
                                              primeFailure = inner;
                                              break primeCheckFailed;
                                            }
                                          }
                                          break keepResult;
                                        } catch (Exception inner) {
                                          rsaFailure = inner;
                                          break rsaCheckFailed;
                                        }
                                      }
                                      break decided;
                                    } catch (Exception inner) {
                                      typeFailure = inner;
                                      break typeCheckFailed;
                                    }
                                  }
                                  break keepResult;
                                } catch (Exception inner) {
                                  stateFailure = inner;
                                }
                              } catch (Exception outer) {
                                try {
                                  throw passThrough(outer);
                                } catch (Exception rethrown) {
                                  stateFailure = rethrown;
                                }
                              }
                              try {
                                throw passThrough(stateFailure);
                              } catch (Exception rethrown) {
                                typeFailure = rethrown;
                              }
                            }
                            try {
                              throw passThrough(typeFailure);
                            } catch (Exception rethrown) {
                              rsaFailure = rethrown;
                            }
                          }
                          try {
                            throw passThrough(rsaFailure);
                          } catch (Exception rethrown) {
                            primeFailure = rethrown;
                          }
                        }
                        throw passThrough(primeFailure);
                      }
                      valid = false;
                      errorCode = 1;
                    }
                    passed = valid;
                  }
                  if (!passed) {
                    break;
                  }
                  previous = current;
                }
                loopCache = cacheRef;
              } while (loopCache == null);
            }
            break;
          }
          throw passThrough(failure);
        }
      } catch (Exception e) {
        valid = false;
        errorCode = 2;
      }
      Exception failure;
      revocation: {
        try {
          if (key <= 0L || !valid) {
            break revocation;
          }
        } catch (Exception inner) {
          try {
            throw passThrough(inner);
          } catch (Exception rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        Iterator crlIterator = crls.iterator();
        crlLoop: while (true) {
          boolean hasNext = crlIterator.hasNext();
          crlEntry: while (true) {
            Object element = null;
            int exhausted;
            if (hasNext) {
              element = crlIterator.next();
              exhausted = 0;
            } else {
              exhausted = 1;
            }
            crlStep: while (true) {
              if (exhausted != 0) {
                try {
                  Object[] resultArgs = ReflectionHelper.args(certificate, resultKey);
                  Method resultMethod = ReflectionHelper.method(-6318524383386543410L, key);
                  try {
                    element = (ValidatedCertificate) resultMethod.invoke(null, resultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (key >= 0L) {
                    if (Marker.current() != null) {
                      setStringCache(new String[5]);
                    }
                    return element;
                  }
                } catch (Exception inner) {
                  throw passThrough(inner);
                }
                exhausted = 0;
                continue;
              }
              CRL crl = (CRL) element;
              Iterator certificateIterator = certificates.iterator();
              certificateLoop: while (true) {
                hasNext = certificateIterator.hasNext();
                while (true) {
                  Object checkedCertificate = null;
                  int certificatesDone;
                  if (hasNext) {
                    checkedCertificate = certificateIterator.next();
                    certificatesDone = 0;
                  } else {
                    certificatesDone = 1;
                  }
                  while (true) {
                    if (certificatesDone != 0) {
                      checkedCertificate = cacheRef;
                      if (key > 0L) {
                        if (checkedCertificate != null) {
                          exhausted = 1;
                          continue crlStep;
                        }
                        continue crlLoop;
                      }
                      certificatesDone = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionHelper.args((Certificate) checkedCertificate);
                    Method revokedMethod = ReflectionHelper.method(-6130475462762561926L, key);
                    try {
                      hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (cacheRef != null) {
                      continue crlEntry;
                    }
                    try {
                      if (key <= 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedCertificateException(this, decodeString(-1607573550 - 4572, 1607573550 + 19454, (int) key));
                      }
                    } catch (Exception inner) {
                      throw passThrough(inner);
                    }
                    if (cacheRef == null) {
                      continue certificateLoop;
                    }
                    certificatesDone = 1;
                  }
                }
              }
            }
          }
        }
      }
      String suffix;
      try {
        suffix = errorCode > 0 ? decodeString(-1607573550 - 4574, 1607573550 + 23666, (int) key) + errorCode + "" : "";
      } catch (Exception inner) {
        failure = inner;
        throw passThrough(failure);
      }
      throw new CertificateValidationException(this, decodeString(-1607573550 - 4571, 1607573550 + 17792, (int) key) + suffix);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static Supplier<Boolean> probablePrimeTest(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 91409660390229L;
        long powKey = key ^ 0xc47b2e8d784L;
        String[] cache = getStringCache();
        Object[] bitLengthArgs = ReflectionHelper.noArgs();
        Method bitLengthMethod = ReflectionHelper.method(2893161467408023426L, key);
        int bitLength;
        try {
          bitLength = (Integer) bitLengthMethod.invoke(modulus, bitLengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger witness = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        String[] cacheRef = cache;
        boolean result;
        decided: {
          rejected: {
            compared: {
              MathException failure;
              try {
                Object[] partialArgs = ReflectionHelper.args(witness);
                Method partialMethod = ReflectionHelper.method(2891681694896684458L, key);
                Object partial;
                try {
                  partial = partialMethod.invoke(modulus, partialArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reducedArgs = ReflectionHelper.args(modulus);
                Method reducedMethod = ReflectionHelper.method(2893518198126586365L, key);
                Object reduced;
                try {
                  reduced = reducedMethod.invoke(partial, reducedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(reduced);
                Method compareMethod = ReflectionHelper.method(2893354590155144294L, key);
                try {
                  result = (Boolean) compareMethod.invoke(witness, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (cacheRef != null) {
                  break compared;
                }
                if (!result) {
                  break rejected;
                }
              } catch (MathException caught) {
                try {
                  throw passThrough(caught);
                } catch (MathException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                Object[] expectedArgs = ReflectionHelper.args(exponent, modulus);
                Method expectedMethod = ReflectionHelper.method(2891636384828977920L, key);
                Object expected;
                try {
                  expected = expectedMethod.invoke(witness, expectedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] computedArgs = ReflectionHelper.args(powKey, witness, exponent, modulus);
                Method computedMethod = ReflectionHelper.method(2891822795954128138L, key);
                Object computed;
                try {
                  computed = computedMethod.invoke(null, computedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(computed);
                Method compareMethod = ReflectionHelper.method(2893354590155144294L, key);
                try {
                  result = (Boolean) compareMethod.invoke(expected, compareArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (MathException caught) {
                failure = caught;
              }
              throw passThrough(failure);
            }
            try {
              if (cacheRef != null) {
                break decided;
              }
              if (result) {
                result = true;
                break decided;
              }
            } catch (MathException failure) {
              throw passThrough(failure);
            }
          }
          result = false;
        }
        return result;
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    };
  }

  // Square-and-multiply exponentiation through reflective BigInteger calls.
  private static Object modPow(long key, BigInteger base, BigInteger exponent, BigInteger modulus) {
    try {
      String[] cache = getStringCache();
      BigInteger initial;
      prepared: {
        reload: {
          MathException failure;
          try {
            initial = (BigInteger) ReflectionHelper.field(-26820748347291441L, key).get(null);
            Object[] checkArgs = cache;
            if (key > 0L) {
              if (checkArgs != null) {
                break prepared;
              }
              checkArgs = ReflectionHelper.args(modulus);
            }
            Method checkMethod = ReflectionHelper.method(-26090396348470302L, key);
            BigInteger checkTarget = initial;
            Object[] invokeArgs = checkArgs;
            boolean matches;
            try {
              matches = (Boolean) checkMethod.invoke(checkTarget, invokeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break reload;
            }
          } catch (MathException caught) {
            try {
              throw passThrough(caught);
            } catch (MathException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(-26167611445293302L, key).get(null);
          } catch (MathException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        initial = (BigInteger) ReflectionHelper.field(-26820748347291441L, key).get(null);
      }
      BigInteger result = initial;
      Object[] reduceArgs = ReflectionHelper.args(modulus);
      Method reduceMethod = ReflectionHelper.method(-25936105771729287L, key);
      BigInteger power;
      try {
        power = (BigInteger) reduceMethod.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-26167611445293302L, key).get(null));
        Method compareMethod = ReflectionHelper.method(-26021373297205870L, key);
        int sign;
        try {
          sign = (Integer) compareMethod.invoke(remaining, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int done;
        if (sign > 0) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          BigInteger current;
          if (done == 0) {
            int bit;
            shift: {
              MathException failure;
              try {
                current = exponent;
                if (cache != null) {
                  return current;
                }
                bit = 0;
                if (cache != null) {
                  break shift;
                }
              } catch (MathException caught) {
                try {
                  throw passThrough(caught);
                } catch (MathException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              multiplied: {
                try {
                  Object[] bitArgs = ReflectionHelper.args(bit);
                  Method bitMethod = ReflectionHelper.method(-26321841502631190L, key);
                  BigInteger bitTarget = current;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) bitMethod.invoke(bitTarget, bitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break multiplied;
                  }
                } catch (MathException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
                BigInteger multiplicand = result;
                Object[] multiplyArgs = ReflectionHelper.args(power);
                Method multiplyMethod = ReflectionHelper.method(-26423478781650476L, key);
                Object product;
                try {
                  product = multiplyMethod.invoke(multiplicand, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] modArgs = ReflectionHelper.args(modulus);
                Method modMethod = ReflectionHelper.method(-25936105771729287L, key);
                try {
                  result = (BigInteger) modMethod.invoke(product, modArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftMethod = ReflectionHelper.method(-26190451415311960L, key);
            BigInteger shiftTarget = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftMethod.invoke(shiftTarget, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = shifted;
            BigInteger squareTarget = power;
            Object[] squareArgs = ReflectionHelper.args(power);
            Method squareMethod = ReflectionHelper.method(-26423478781650476L, key);
            Object squared;
            try {
              squared = squareMethod.invoke(squareTarget, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionHelper.args(modulus);
            Method squareModMethod = ReflectionHelper.method(-25936105771729287L, key);
            BigInteger reduced;
            try {
              reduced = (BigInteger) squareModMethod.invoke(squared, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = reduced;
            if (cache != null) {
              done = 1;
              continue;
            }
            break;
          }
          if (key >= 0L) {
            current = result;
            return current;
          }
          done = 0;
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void setStringCache(String[] cache) {
    stringCache = cache;
  }

  public static String[] getStringCache() {
    return stringCache;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decodes the selected entry of encodedStrings once and caches it.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffe472) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 126;
          break;
        case 1:
          offset = 107;
          break;
        case 2:
          offset = 250;
          break;
        case 3:
          offset = 77;
          break;
        case 4:
          offset = 80;
          break;
        case 5:
          offset = 19;
          break;
        case 6:
          offset = 194;
          break;
        case 7:
          offset = 46;
          break;
        case 8:
          offset = 129;
          break;
        case 9:
          offset = 152;
          break;
        case 10:
          offset = 13;
          break;
        case 11:
          offset = 136;
          break;
        case 12:
          offset = 153;
          break;
        case 13:
          offset = 220;
          break;
        case 14:
          offset = 206;
          break;
        case 15:
          offset = 15;
          break;
        case 16:
          offset = 128;
          break;
        case 17:
          offset = 190;
          break;
        case 18:
          offset = 197;
          break;
        case 19:
          offset = 118;
          break;
        case 20:
          offset = 117;
          break;
        case 21:
          offset = 198;
          break;
        case 22:
          offset = 88;
          break;
        case 23:
          offset = 18;
          break;
        case 24:
          offset = 31;
          break;
        case 25:
          offset = 199;
          break;
        case 26:
          offset = 158;
          break;
        case 27:
          offset = 244;
          break;
        case 28:
          offset = 37;
          break;
        case 29:
          offset = 92;
          break;
        case 30:
          offset = 204;
          break;
        case 31:
          offset = 5;
          break;
        case 32:
          offset = 21;
          break;
        case 33:
          offset = 39;
          break;
        case 34:
          offset = 16;
          break;
        case 35:
          offset = 191;
          break;
        case 36:
          offset = 143;
          break;
        case 37:
          offset = 87;
          break;
        case 38:
          offset = 223;
          break;
        case 39:
          offset = 222;
          break;
        case 40:
          offset = 70;
          break;
        case 41:
          offset = 208;
          break;
        case 42:
          offset = 168;
          break;
        case 43:
          offset = 69;
          break;
        case 44:
          offset = 216;
          break;
        case 45:
          offset = 97;
          break;
        case 46:
          offset = 67;
          break;
        case 47:
          offset = 176;
          break;
        case 48:
          offset = 60;
          break;
        case 49:
          offset = 98;
          break;
        case 50:
          offset = 241;
          break;
        case 51:
          offset = 214;
          break;
        case 52:
          offset = 188;
          break;
        case 53:
          offset = 0;
          break;
        case 54:
          offset = 76;
          break;
        case 55:
          offset = 255;
          break;
        case 56:
          offset = 217;
          break;
        case 57:
          offset = 192;
          break;
        case 58:
          offset = 138;
          break;
        case 59:
          offset = 71;
          break;
        case 60:
          offset = 210;
          break;
        case 61:
          offset = 147;
          break;
        case 62:
          offset = 169;
          break;
        case 63:
          offset = 64;
          break;
        case 64:
          offset = 238;
          break;
        case 65:
          offset = 90;
          break;
        case 66:
          offset = 84;
          break;
        case 67:
          offset = 56;
          break;
        case 68:
          offset = 240;
          break;
        case 69:
          offset = 28;
          break;
        case 70:
          offset = 96;
          break;
        case 71:
          offset = 195;
          break;
        case 72:
          offset = 248;
          break;
        case 73:
          offset = 48;
          break;
        case 74:
          offset = 42;
          break;
        case 75:
          offset = 72;
          break;
        case 76:
          offset = 41;
          break;
        case 77:
          offset = 215;
          break;
        case 78:
          offset = 154;
          break;
        case 79:
          offset = 161;
          break;
        case 80:
          offset = 156;
          break;
        case 81:
          offset = 231;
          break;
        case 82:
          offset = 26;
          break;
        case 83:
          offset = 40;
          break;
        case 84:
          offset = 120;
          break;
        case 85:
          offset = 230;
          break;
        case 86:
          offset = 23;
          break;
        case 87:
          offset = 108;
          break;
        case 88:
          offset = 116;
          break;
        case 89:
          offset = 62;
          break;
        case 90:
          offset = 89;
          break;
        case 91:
          offset = 134;
          break;
        case 92:
          offset = 247;
          break;
        case 93:
          offset = 236;
          break;
        case 94:
          offset = 29;
          break;
        case 95:
          offset = 209;
          break;
        case 96:
          offset = 227;
          break;
        case 97:
          offset = 196;
          break;
        case 98:
          offset = 178;
          break;
        case 99:
          offset = 239;
          break;
        case 100:
          offset = 104;
          break;
        case 101:
          offset = 213;
          break;
        case 102:
          offset = 235;
          break;
        case 103:
          offset = 212;
          break;
        case 104:
          offset = 82;
          break;
        case 105:
          offset = 245;
          break;
        case 106:
          offset = 137;
          break;
        case 107:
          offset = 180;
          break;
        case 108:
          offset = 234;
          break;
        case 109:
          offset = 94;
          break;
        case 110:
          offset = 38;
          break;
        case 111:
          offset = 205;
          break;
        case 112:
          offset = 102;
          break;
        case 113:
          offset = 63;
          break;
        case 114:
          offset = 254;
          break;
        case 115:
          offset = 246;
          break;
        case 116:
          offset = 173;
          break;
        case 117:
          offset = 146;
          break;
        case 118:
          offset = 165;
          break;
        case 119:
          offset = 151;
          break;
        case 120:
          offset = 109;
          break;
        case 121:
          offset = 115;
          break;
        case 122:
          offset = 224;
          break;
        case 123:
          offset = 141;
          break;
        case 124:
          offset = 57;
          break;
        case 125:
          offset = 179;
          break;
        case 126:
          offset = 54;
          break;
        case 127:
          offset = 249;
          break;
        case 128:
          offset = 252;
          break;
        case 129:
          offset = 131;
          break;
        case 130:
          offset = 139;
          break;
        case 131:
          offset = 106;
          break;
        case 132:
          offset = 49;
          break;
        case 133:
          offset = 164;
          break;
        case 134:
          offset = 160;
          break;
        case 135:
          offset = 177;
          break;
        case 136:
          offset = 32;
          break;
        case 137:
          offset = 225;
          break;
        case 138:
          offset = 125;
          break;
        case 139:
          offset = 66;
          break;
        case 140:
          offset = 130;
          break;
        case 141:
          offset = 193;
          break;
        case 142:
          offset = 43;
          break;
        case 143:
          offset = 33;
          break;
        case 144:
          offset = 93;
          break;
        case 145:
          offset = 145;
          break;
        case 146:
          offset = 34;
          break;
        case 147:
          offset = 162;
          break;
        case 148:
          offset = 8;
          break;
        case 149:
          offset = 75;
          break;
        case 150:
          offset = 73;
          break;
        case 151:
          offset = 99;
          break;
        case 152:
          offset = 91;
          break;
        case 153:
          offset = 226;
          break;
        case 154:
          offset = 3;
          break;
        case 155:
          offset = 85;
          break;
        case 156:
          offset = 142;
          break;
        case 157:
          offset = 101;
          break;
        case 158:
          offset = 149;
          break;
        case 159:
          offset = 233;
          break;
        case 160:
          offset = 211;
          break;
        case 161:
          offset = 20;
          break;
        case 162:
          offset = 186;
          break;
        case 163:
          offset = 86;
          break;
        case 164:
          offset = 111;
          break;
        case 165:
          offset = 174;
          break;
        case 166:
          offset = 123;
          break;
        case 167:
          offset = 187;
          break;
        case 168:
          offset = 45;
          break;
        case 169:
          offset = 95;
          break;
        case 170:
          offset = 159;
          break;
        case 171:
          offset = 68;
          break;
        case 172:
          offset = 47;
          break;
        case 173:
          offset = 4;
          break;
        case 174:
          offset = 132;
          break;
        case 175:
          offset = 171;
          break;
        case 176:
          offset = 124;
          break;
        case 177:
          offset = 14;
          break;
        case 178:
          offset = 140;
          break;
        case 179:
          offset = 166;
          break;
        case 180:
          offset = 30;
          break;
        case 181:
          offset = 135;
          break;
        case 182:
          offset = 50;
          break;
        case 183:
          offset = 218;
          break;
        case 184:
          offset = 110;
          break;
        case 185:
          offset = 183;
          break;
        case 186:
          offset = 44;
          break;
        case 187:
          offset = 59;
          break;
        case 188:
          offset = 200;
          break;
        case 189:
          offset = 172;
          break;
        case 190:
          offset = 221;
          break;
        case 191:
          offset = 51;
          break;
        case 192:
          offset = 251;
          break;
        case 193:
          offset = 103;
          break;
        case 194:
          offset = 11;
          break;
        case 195:
          offset = 219;
          break;
        case 196:
          offset = 65;
          break;
        case 197:
          offset = 58;
          break;
        case 198:
          offset = 10;
          break;
        case 199:
          offset = 78;
          break;
        case 200:
          offset = 232;
          break;
        case 201:
          offset = 237;
          break;
        case 202:
          offset = 144;
          break;
        case 203:
          offset = 253;
          break;
        case 204:
          offset = 242;
          break;
        case 205:
          offset = 35;
          break;
        case 206:
          offset = 122;
          break;
        case 207:
          offset = 61;
          break;
        case 208:
          offset = 243;
          break;
        case 209:
          offset = 7;
          break;
        case 210:
          offset = 185;
          break;
        case 211:
          offset = 1;
          break;
        case 212:
          offset = 148;
          break;
        case 213:
          offset = 17;
          break;
        case 214:
          offset = 170;
          break;
        case 215:
          offset = 27;
          break;
        case 216:
          offset = 22;
          break;
        case 217:
          offset = 55;
          break;
        case 218:
          offset = 229;
          break;
        case 219:
          offset = 105;
          break;
        case 220:
          offset = 202;
          break;
        case 221:
          offset = 228;
          break;
        case 222:
          offset = 53;
          break;
        case 223:
          offset = 12;
          break;
        case 224:
          offset = 9;
          break;
        case 225:
          offset = 182;
          break;
        case 226:
          offset = 2;
          break;
        case 227:
          offset = 127;
          break;
        case 228:
          offset = 74;
          break;
        case 229:
          offset = 81;
          break;
        case 230:
          offset = 79;
          break;
        case 231:
          offset = 25;
          break;
        case 232:
          offset = 36;
          break;
        case 233:
          offset = 6;
          break;
        case 234:
          offset = 155;
          break;
        case 235:
          offset = 24;
          break;
        case 236:
          offset = 113;
          break;
        case 237:
          offset = 112;
          break;
        case 238:
          offset = 163;
          break;
        case 239:
          offset = 114;
          break;
        case 240:
          offset = 150;
          break;
        case 241:
          offset = 52;
          break;
        case 242:
          offset = 157;
          break;
        case 243:
          offset = 133;
          break;
        case 244:
          offset = 207;
          break;
        case 245:
          offset = 201;
          break;
        case 246:
          offset = 203;
          break;
        case 247:
          offset = 83;
          break;
        case 248:
          offset = 184;
          break;
        case 249:
          offset = 167;
          break;
        case 250:
          offset = 121;
          break;
        case 251:
          offset = 175;
          break;
        case 252:
          offset = 100;
          break;
        case 253:
          offset = 189;
          break;
        case 254:
          offset = 181;
          break;
        default:
          offset = 119;
          break;
      }
      int base = offset;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int slot = i;
        char ch = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[slot] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Fills encodedStrings from the packed data.
  static {
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunk = '\u0005';
    setStringCache(null);
    int pos = -1;
    outer: while (true) {
      int xorKey = 28;
      pos++;
      String piece = data.substring(pos, pos + chunk);
      int phase = -1;
      while (true) {
        int mode = phase;
        int modeCopy = phase;
        char[] chars = piece.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mixKey = xorKey;
        int checking;
        if (charCount <= 1) {
          checking = 0;
        } else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int mixCopy = mixKey;
            limit = limitCopy;
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (mode) {
                case 0:
                  strings[count++] = decoded;
                  if ((pos += chunk) < dataLength) {
                    chunk = data.charAt(pos);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[8];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((pos += chunk) < dataLength) {
                    chunk = data.charAt(pos);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunk = 'P';
                  pos = -1;
                  break;
              }
              xorKey = 28;
              pos++;
              piece = data.substring(pos, pos + chunk);
              phase = 0;
              break;
            }
            checking = 0;
            continue;
          }
          int keyCopy = mixKey;
          char[] target = buffer;
          int slot = index;
          while (true) {
            char[] output = target;
            int slotCopy = slot;
            int keyValue = keyCopy;
            char ch = target[slot];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 81;
                break;
              case 1:
                salt = 43;
                break;
              case 2:
                salt = 75;
                break;
              case 3:
                salt = 24;
                break;
              case 4:
                salt = 47;
                break;
              case 5:
                salt = 67;
                break;
              default:
                salt = 109;
                break;
            }
            output[slotCopy] = (char) (ch ^ (keyValue ^ salt));
            index++;
            if (mixKey != 0) {
              checking = 1;
              break;
            }
            keyCopy = mixKey;
            target = buffer;
            slot = mixKey;
          }
        }
      }
    }
  }
}
