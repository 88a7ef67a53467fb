package com.jetbrains.cert.validation;

import com.intellij.account.security.guard.GuardException;
import com.intellij.ide.license.ScratchStore;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.jetbrains.beaninfo.CipherWrapper;
import com.jetbrains.beaninfo.MutableBox;
import com.jetbrains.cert.beaninfo.crypto.params.rsa.keys.RsaKeyParameters;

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

public class CertificateValidator {
  private final CipherWrapper cipher;

  public CertificateValidator(final CipherWrapper cipher) {
    this.cipher = cipher;
  }

  @NotNull
  protected Object loadCertificate(long data) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decryptString(-1528538340 - -179, 1528538340 - 3591, (int) data));
      Method factoryMethod = ReflectionHelper.method(6476750543304766489L, data);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = ReflectionHelper.field(6478420693757698631L, data).get(this);
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(6566884405603056369L, data).get(holder)));
      Method certMethod = ReflectionHelper.method(6476937107470652696L, data);
      try {
        return (Certificate) certMethod.invoke(factory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public final Object verifyChain(final byte[] container,
                                  final Collection additionalChain,
                                  final long encryptedContent,
                                  final byte encodedKeyLength, final boolean cacheFirstCert) throws Exception {
    try {
      long mult = encryptedContent << 8 | (long) encodedKeyLength << 56 >>> 56;
      long skipgetbuckets = mult ^ 0x43db139f6e92L;
      long ss1_combine = mult ^ 0x4e17ed28fa4bL;
      long ss1_average = mult ^ 0x42ac021cf659L;
      long verifyKey = mult ^ 0x8fe02424f93L;
      long resultKey = mult ^ 0x54192f176404L;
      long resultKeyHigh = resultKey >>> 8;
      int resultKeyLow = (int) (resultKey << 56 >>> 56);
      Object[] factoryArgs = ReflectionHelper.args(decryptString(-1216722810 - -(char) -4906, 1216722810 - (char) -6531, (int) mult));
      Method factoryMethod = ReflectionHelper.method(3994773781760498315L, mult);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory certFactory = factory;
      Object holder = ReflectionHelper.field(3996305376015862997L, mult).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(3868693258997010011L, mult).get(holder)));
      Method crlMethod = ReflectionHelper.method(3994876234848697633L, mult);
      Collection crls;
      try {
        crls = (Collection) crlMethod.invoke(certFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection revocationLists = crls;
      int[] flags = getScratch();
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(container));
      Method certMethod = ReflectionHelper.method(3994956892673342346L, mult);
      Object generated;
      try {
        generated = certMethod.invoke(certFactory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate cert = (X509Certificate) generated;
      Set certificates = new HashSet<>();
      certificates.add(cert);
      int[] scratchFlags = flags;
      boolean valid = false;
      int count = 0;
      try {
        Object[] rootArgs = ReflectionHelper.args(skipgetbuckets);
        Method rootMethod = ReflectionHelper.method(3996335765557094769L, mult);
        Object root;
        try {
          root = rootMethod.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate rootCert = (X509Certificate) root;
        X509CertSelector certSelector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(cert);
        Method selectorMethod = ReflectionHelper.method(3996688559586156088L, mult);
        try {
          selectorMethod.invoke(certSelector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters pkixBuilderParameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCert,
            null)), certSelector);
        revocationConfigured: {
          PKIXBuilderParameters target;
          Object flagValue;
          applyPolicy: {
            readPolicy: {
              Exception failure;
              try {
                target = pkixBuilderParameters;
                flagValue = scratchFlags;
                if (encryptedContent < 0L) {
                  break applyPolicy;
                }
                if (flagValue == null) {
                  break readPolicy;
                }
                try {
                  Object[] disableArgs = ReflectionHelper.args(false);
                  Method disableMethod = ReflectionHelper.method(3996760138254823357L, mult);
                  PKIXBuilderParameters receiver = target;
                  try {
                    disableMethod.invoke(receiver, disableArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!cacheFirstCert) {
                    target = pkixBuilderParameters;
                    break readPolicy;
                  }
                  break revocationConfigured;
                } catch (Exception ex) {
                  failure = ex;
                }
              } catch (Exception ex) {
                try {
                  throw passThrough(ex);
                } catch (Exception rethrown) {
                  failure = rethrown;
                }
              }
              throw passThrough(failure);
            }
            Object[] policyArgs = ReflectionHelper.noArgs();
            Method policyMethod = ReflectionHelper.method(3996863680176341384L, mult);
            try {
              flagValue = policyMethod.invoke(cert, policyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = ReflectionHelper.args(flagValue);
          Method applyMethod = ReflectionHelper.method(3996896153138600054L, mult);
          PKIXBuilderParameters receiver = target;
          try {
            applyMethod.invoke(receiver, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator chainIterator = additionalChain.iterator();
        buildLoop: while (true) {
          Object builderSource;
          buildPath: {
            addStore: {
              if (chainIterator.hasNext()) {
                byte[] encoded = (byte[]) chainIterator.next();
                do {
                  try {
                    Object[] chainArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                    Method chainMethod = ReflectionHelper.method(3994956892673342346L, mult);
                    Certificate chainCert;
                    try {
                      chainCert = (Certificate) chainMethod.invoke(certFactory, chainArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(chainCert);
                    builderSource = scratchFlags;
                    if (encodedKeyLength < 0) {
                      break buildPath;
                    }
                    if (builderSource == null) {
                      break addStore;
                    }
                    if (scratchFlags != null) {
                      continue buildLoop;
                    }
                  } catch (Exception ex) {
                    throw passThrough(ex);
                  }
                } while (encryptedContent < 0L);
              }
              Object[] storeArgs = ReflectionHelper.args(decryptString(-1216722810 - -(char) -4903, 1216722810 - (char) -387, (int) mult),
                  new CollectionCertStoreParameters(certificates));
              Method storeMethod = ReflectionHelper.method(3995852338228096353L, mult);
              Object store;
              try {
                store = storeMethod.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionHelper.args(store);
              Method addStoreMethod = ReflectionHelper.method(3996436044325522354L, mult);
              try {
                addStoreMethod.invoke(pkixBuilderParameters, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decryptString(-1216722810 - -(char) -4904, -1216722810 - -(char) -120, (int) mult));
            Method builderMethod = ReflectionHelper.method(3995926100758177855L, mult);
            try {
              builderSource = builderMethod.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionHelper.args(pkixBuilderParameters);
          Method buildMethod = ReflectionHelper.method(3996503066089177275L, mult);
          Object builder = builderSource;
          Object buildResult;
          try {
            buildResult = buildMethod.invoke(builder, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.noArgs();
          Method pathMethod = ReflectionHelper.method(3996556336706995183L, mult);
          CertPath certPath;
          try {
            certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception failure;
          validation: {
            boolean validated;
            try {
              Object validator = certPath;
              if (encryptedContent >= 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionHelper.args(decryptString(-1216722810 - -(char) -4909, 1216722810 - (char) -6175,
                      (int) mult));
                  Method validatorMethod = ReflectionHelper.method(3995974729050602024L, mult);
                  try {
                    validator = validatorMethod.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Exception ex) {
                  failure = ex;
                  break validation;
                }
              }
              try {
                Object[] validateArgs = ReflectionHelper.args(certPath, pkixBuilderParameters);
                Method validateMethod = ReflectionHelper.method(3996616030061598780L, mult);
                Object validatorReceiver = validator;
                try {
                  validated = (CertPathValidatorResult) validateMethod.invoke(validatorReceiver, validateArgs) != null;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Exception ex) {
                failure = ex;
                break validation;
              }
            } catch (Exception ex) {
              try {
                throw passThrough(ex);
              } catch (Exception rethrown) {
                failure = rethrown;
                break validation;
              }
            }
            valid = validated;
            Object[] certificatesArgs = ReflectionHelper.noArgs();
            Method certificatesMethod = ReflectionHelper.method(3996164123887953404L, mult);
            List pathCertificates;
            try {
              pathCertificates = (List) certificatesMethod.invoke(certPath, certificatesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            List checked;
            try {
              checked = pathCertificates;
              if (scratchFlags != null) {
                if (checked == null) {
                  break;
                }
                checked = pathCertificates;
              }
            } catch (Exception ex) {
              throw passThrough(ex);
            }
            if (!checked.isEmpty()) {
              List<Certificate> chain = new ArrayList<Certificate>(pathCertificates);
              chain.add(rootCert);
              X509Certificate issuer = null;
              Iterator certIterator = chain.iterator();
              int[] loopFlags;
              do {
                if (!certIterator.hasNext()) {
                  break;
                }
                Certificate next = (Certificate) certIterator.next();
                X509Certificate current = (X509Certificate) X509Certificate.class.cast(next);
                nextCertificate: {
                  Object keySource;
                  InvocationTargetException invocationFailure;
                  castKey: {
                    readKey: {
                      Exception stepFailure;
                      useCurrent: {
                        firstCertificate: {
                          Exception issuerFailure;
                          try {
                            if (encryptedContent <= 0L || scratchFlags == null) {
                              break;
                            }
                            try {
                              keySource = issuer;
                              if (encryptedContent >= 0L) {
                                if (scratchFlags != null) {
                                  if (keySource == null) {
                                    break firstCertificate;
                                  }
                                  break useCurrent;
                                }
                                break readKey;
                              }
                              break castKey;
                            } catch (Exception ex) {
                              issuerFailure = ex;
                            }
                          } catch (Exception ex) {
                            try {
                              throw passThrough(ex);
                            } catch (Exception rethrown) {
                              issuerFailure = rethrown;
                            }
                          }
                          throw passThrough(issuerFailure);
                        }
                        issuer = current;
                        try {
                          loopFlags = scratchFlags;
                          if (encryptedContent <= 0L) {
                            continue;
                          }
                          if (loopFlags != null) {
                            break nextCertificate;
                          }
                        } catch (Exception ex) {
                          stepFailure = ex;
                          throw passThrough(stepFailure);
                        }
                      }
                      try {
                        keySource = current;
                        break readKey;
                      } catch (Exception ex) {
                        stepFailure = ex;
                      }
                      throw passThrough(stepFailure);
                    }
                    Object[] keyArgs = ReflectionHelper.noArgs();
                    Method keyMethod = ReflectionHelper.method(3994733646258546393L, mult);
                    Object keyOwner = keySource;
                    try {
                      keySource = keyMethod.invoke(keyOwner, keyArgs);
                    } catch (InvocationTargetException e) {
                      invocationFailure = e;
                      throw invocationFailure.getTargetException();
                    }
                  }
                  PublicKey key;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    key = (PublicKey) keySource;
                  } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                  }
                  PublicKey publicKey = key;
                  X509Certificate issuerCert = issuer;
                  Object[] algorithmArgs = ReflectionHelper.noArgs();
                  Method algorithmMethod = ReflectionHelper.method(3996093402343500694L, mult);
                  String algorithmName;
                  try {
                    algorithmName = (String) algorithmMethod.invoke(issuerCert, algorithmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  String algorithm = algorithmName;
                  Object[] wrapperArgs = ReflectionHelper.args(ss1_combine, algorithm);
                  Method wrapperMethod = ReflectionHelper.method(3997943266716654081L, mult);
                  CipherWrapper wrapper;
                  try {
                    wrapper = (CipherWrapper) wrapperMethod.invoke(null, wrapperArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  signatureChecked: {
                    Object verifier;
                    InvocationTargetException invocationError;
                    castSignature: {
                      createSignature: {
                        boolean rsaChecked;
                        rsaVerified: {
                          Exception rsaFailure;
                          rsaFailed: {
                            Exception checkFailure;
                            try {
                              verifier = wrapper;
                              if (encodedKeyLength < 0) {
                                break castSignature;
                              }
                              if (verifier == null) {
                                break createSignature;
                              }
                              try {
                                rsaChecked = publicKey instanceof RSAPublicKey;
                                if (scratchFlags != null) {
                                  try {
                                    if (rsaChecked) {
                                      RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(publicKey);
                                      Object[] modulusArgs = ReflectionHelper.noArgs();
                                      Method modulusMethod = ReflectionHelper.method(3997576227844008861L, mult);
                                      BigInteger modulus;
                                      try {
                                        modulus = (BigInteger) modulusMethod.invoke(modulusKey,
                                            modulusArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(publicKey);
                                      Object[] exponentArgs = ReflectionHelper.noArgs();
                                      Method exponentMethod = ReflectionHelper.method(3997605353770853846L, mult);
                                      BigInteger exponent;
                                      try {
                                        exponent = (BigInteger) exponentMethod.invoke(exponentKey,
                                            exponentArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RsaKeyParameters keyParameters = new RsaKeyParameters(false,
                                          modulus, exponent, ss1_average);
                                      X509Certificate tbsCert = issuer;
                                      Object[] tbsArgs = ReflectionHelper.noArgs();
                                      Method tbsMethod = ReflectionHelper.method(3993353276541478418L, mult);
                                      byte[] tbs;
                                      try {
                                        tbs = (byte[]) tbsMethod.invoke(tbsCert,
                                            tbsArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      X509Certificate sigCert = issuer;
                                      Object[] sigArgs = ReflectionHelper.noArgs();
                                      Method sigMethod = ReflectionHelper.method(3993420696160173716L, mult);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) sigMethod.invoke(sigCert,
                                            sigArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionHelper.args(wrapper, keyParameters, verifyKey, tbs, signatureBytes);
                                      Method verifyMethod = ReflectionHelper.method(3997654796090094156L, mult);
                                      try {
                                        rsaChecked = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                        break rsaVerified;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    break createSignature;
                                  } catch (Exception ex) {
                                    rsaFailure = ex;
                                    break rsaFailed;
                                  }
                                }
                                break rsaVerified;
                              } catch (Exception ex) {
                                checkFailure = ex;
                              }
                            } catch (Exception ex) {
                              try {
                                throw passThrough(ex);
                              } catch (Exception rethrown) {
                                checkFailure = rethrown;
                              }
                            }
                            try {
                              throw passThrough(checkFailure);
                            } catch (Exception ex) {
                              rsaFailure = ex;
                            }
                          }
                          throw passThrough(rsaFailure);
                        }
                        valid = rsaChecked;
                        if (encodedKeyLength <= 0 || scratchFlags != null) {
                          break signatureChecked;
                        }
                      }
                      Object[] signatureArgs = ReflectionHelper.args(algorithm);
                      Method signatureMethod = ReflectionHelper.method(3852059363729876783L, mult);
                      try {
                        verifier = signatureMethod.invoke(null, signatureArgs);
                      } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      signature = (Signature) verifier;
                    } catch (InvocationTargetException e) {
                      invocationError = e;
                      throw invocationError.getTargetException();
                    }
                    Signature sig = signature;
                    Object[] initArgs = ReflectionHelper.args(publicKey);
                    Method initMethod = ReflectionHelper.method(3993449878002226446L, mult);
                    try {
                      initMethod.invoke(sig, initArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate signedCert = issuer;
                    Object[] signedArgs = ReflectionHelper.noArgs();
                    Method signedMethod = ReflectionHelper.method(3993353276541478418L, mult);
                    byte[] signedData;
                    try {
                      signedData = (byte[]) signedMethod.invoke(signedCert, signedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(signedData);
                    Method updateMethod = ReflectionHelper.method(3851983464118369756L, mult);
                    try {
                      updateMethod.invoke(sig, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate signatureCert = issuer;
                    Object[] signatureValueArgs = ReflectionHelper.noArgs();
                    Method signatureValueMethod = ReflectionHelper.method(3993420696160173716L, mult);
                    byte[] signatureValue;
                    try {
                      signatureValue = (byte[]) signatureValueMethod.invoke(signatureCert, signatureValueArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] checkArgs = ReflectionHelper.args(signatureValue);
                    Method checkMethod = ReflectionHelper.method(3849206764923269330L, mult);
                    try {
                      valid = (Boolean) checkMethod.invoke(sig, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  boolean keyValid;
                  keyCheckDone: {
                    keyAccepted: {
                      keyRejected: {
                        Exception outerFailure;
                        supplierFailed: {
                          Exception typeFailure;
                          typeFailed: {
                            Exception keyFailure;
                            checkFailed: {
                              Exception validFailure;
                              try {
                                keyValid = valid;
                                if (scratchFlags == null) {
                                  break keyCheckDone;
                                }
                                try {
                                  if (keyValid) {
                                    try {
                                      keyValid = publicKey instanceof RSAPublicKey;
                                      if (scratchFlags != null) {
                                        try {
                                          if (keyValid) {
                                            try {
                                              RSAPublicKey exponentSource = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(publicKey);
                                              Object[] exponentValueArgs = ReflectionHelper.noArgs();
                                              Method exponentValueMethod = ReflectionHelper.method(3997605353770853846L, mult);
                                              Object exponentValue;
                                              try {
                                                exponentValue = exponentValueMethod.invoke(exponentSource, exponentValueArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              RSAPublicKey modulusSource = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(publicKey);
                                              Object[] modulusValueArgs = ReflectionHelper.noArgs();
                                              Method modulusValueMethod = ReflectionHelper.method(3997576227844008861L, mult);
                                              Object modulusValue;
                                              try {
                                                modulusValue = modulusValueMethod.invoke(modulusSource, modulusValueArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              Object[] supplierArgs = ReflectionHelper.args(exponentValue, modulusValue);
                                              Method supplierMethod = ReflectionHelper.method(3993535408402882546L, mult);
                                              Supplier supplier;
                                              try {
                                                supplier = (Supplier) supplierMethod.invoke(null,
                                                    supplierArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              keyValid = (Boolean) supplier.get();
                                              if (scratchFlags == null) {
                                                break keyCheckDone;
                                              }
                                              if (!keyValid) {
                                                break keyRejected;
                                              }
                                            } catch (Exception ex) {
                                              outerFailure = ex;
                                              break supplierFailed;
                                            }
                                          }
                                          break keyAccepted;
                                        } catch (Exception ex) {
                                          typeFailure = ex;
                                          break typeFailed;
                                        }
                                      }
                                      break keyCheckDone;
                                    } catch (Exception ex) {
                                      keyFailure = ex;
                                      break checkFailed;
                                    }
                                  }
                                  break keyAccepted;
                                } catch (Exception ex) {
                                  validFailure = ex;
                                }
                              } catch (Exception ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (Exception rethrown) {
                                  validFailure = rethrown;
                                }
                              }
                              try {
                                throw passThrough(validFailure);
                              } catch (Exception ex) {
                                keyFailure = ex;
                              }
                            }
                            try {
                              throw passThrough(keyFailure);
                            } catch (Exception ex) {
                              typeFailure = ex;
                            }
                          }
                          try {
                            throw passThrough(typeFailure);
                          } catch (Exception ex) {
                            outerFailure = ex;
                          }
                        }
                        throw passThrough(outerFailure);
                      }
                      valid = false;
                      count = 1;
                    }
                    keyValid = valid;
                  }
                  if (!keyValid) {
                    break;
                  }
                  issuer = current;
                }
                loopFlags = scratchFlags;
              } while (loopFlags != null);
            }
            break;
          }
          throw passThrough(failure);
        }
      } catch (Exception ex) {
        valid = false;
        count = 2;
      }
      Exception error;
      revocationCheck: {
        try {
          if (encodedKeyLength <= 0 || !valid) {
            break revocationCheck;
          }
        } catch (Exception ex) {
          try {
            throw passThrough(ex);
          } catch (Exception rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        Iterator crlIterator = revocationLists.iterator();
        crlLoop: while (true) {
          boolean hasNext = crlIterator.hasNext();
          crlEntry: while (true) {
            Object entry = null;
            int finished;
            if (hasNext) {
              entry = crlIterator.next();
              finished = 0;
            } else {
              finished = 1;
            }
            crlStep: while (true) {
              if (finished != 0) {
                try {
                  Object[] resultArgs = ReflectionHelper.args(resultKeyHigh, (byte) resultKeyLow, cert);
                  Method resultMethod = ReflectionHelper.method(3875782953205010994L, mult);
                  try {
                    entry = (MutableBox) resultMethod.invoke(null, resultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (encodedKeyLength > 0) {
                    int[] currentScratch = ScratchStore.getScratch();
                    if (encodedKeyLength >= 0) {
                      if (currentScratch != null) {
                        return entry;
                      }
                      currentScratch = new int[5];
                    }
                    setScratch(currentScratch);
                    return entry;
                  }
                } catch (Exception ex) {
                  throw passThrough(ex);
                }
                finished = 0;
                continue;
              }
              CRL crl = (CRL) entry;
              Iterator certificateIterator = certificates.iterator();
              certLoop: while (true) {
                hasNext = certificateIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int exhausted;
                  if (hasNext) {
                    candidate = certificateIterator.next();
                    exhausted = 0;
                  } else {
                    exhausted = 1;
                  }
                  while (true) {
                    if (exhausted != 0) {
                      candidate = scratchFlags;
                      if (encryptedContent > 0L) {
                        if (candidate == null) {
                          finished = 1;
                          continue crlStep;
                        }
                        continue crlLoop;
                      }
                      exhausted = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionHelper.args((Certificate) candidate);
                    Method revokedMethod = ReflectionHelper.method(3996227303184951904L, mult);
                    try {
                      hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (scratchFlags == null) {
                      continue crlEntry;
                    }
                    try {
                      if (encryptedContent < 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedException(this,
                            decryptString(-1216722810 - -(char) -4908, 1216722810 - (char) -11634,
                                (int) mult));
                      }
                    } catch (Exception ex) {
                      throw passThrough(ex);
                    }
                    if (scratchFlags != null) {
                      continue certLoop;
                    }
                    exhausted = 1;
                  }
                }
              }
            }
          }
        }
      }
      String suffix;
      try {
        suffix = count > 0 ? decryptString(-1216722810 - -(char) -4910, -1216722810 - -(char) -9788, (int) mult) + count + "" : "";
      } catch (Exception ex) {
        error = ex;
        throw passThrough(error);
      }
      throw new VerificationFailedException(this, decryptString(-1216722810 - -(char) -4907, -1216722810 - -(char) -13029, (int) mult) + suffix);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Supplier<Boolean> modPowCheck(final BigInteger a,
                                               final BigInteger b) {
    return () -> {
      try {
        long skipgetbuckets = 19046511596045L;
        long derived = skipgetbuckets ^ 0x63698223da77L;
        long derivedHigh = derived >>> 8;
        int derivedLow = (int) (derived << 56 >>> 56);
        int[] flags = getScratch();
        Object[] bitLengthArgs = ReflectionHelper.noArgs();
        Method bitLengthMethod = ReflectionHelper.method(-3351173385960278586L, skipgetbuckets);
        int bitLength;
        try {
          bitLength = (Integer) bitLengthMethod.invoke(b, bitLengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger probe = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        int[] scratchFlags = flags;
        boolean matches;
        done: {
          mismatch: {
            compared: {
              GuardException guardFailure;
              try {
                Object[] firstArgs = ReflectionHelper.args(probe);
                Method firstMethod = ReflectionHelper.method(-3351142385891263794L, skipgetbuckets);
                Object first;
                try {
                  first = firstMethod.invoke(b, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(b);
                Method secondMethod = ReflectionHelper.method(-3351542738330685877L, skipgetbuckets);
                Object second;
                try {
                  second = secondMethod.invoke(first, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(second);
                Method equalsMethod = ReflectionHelper.method(-3351691736394274637L, skipgetbuckets);
                try {
                  matches = (Boolean) equalsMethod.invoke(probe, equalsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (scratchFlags == null) {
                  break compared;
                }
                if (!matches) {
                  break mismatch;
                }
              } catch (GuardException ex) {
                try {
                  throw passThrough(ex);
                } catch (GuardException rethrown) {
                  guardFailure = rethrown;
                  throw passThrough(guardFailure);
                }
              }
              try {
                Object[] expectedArgs = ReflectionHelper.args(a, b);
                Method expectedMethod = ReflectionHelper.method(-3351033400576367777L, skipgetbuckets);
                Object expected;
                try {
                  expected = expectedMethod.invoke(probe, expectedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] actualArgs = ReflectionHelper.args(probe, a, derivedHigh, (byte) derivedLow, b);
                Method actualMethod = ReflectionHelper.method(-3350980243125074535L, skipgetbuckets);
                Object actual;
                try {
                  actual = actualMethod.invoke(null, actualArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(actual);
                Method compareMethod = ReflectionHelper.method(-3351691736394274637L, skipgetbuckets);
                try {
                  matches = (Boolean) compareMethod.invoke(expected, compareArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (GuardException ex) {
                guardFailure = ex;
              }
              throw passThrough(guardFailure);
            }
            try {
              if (scratchFlags == null) {
                break done;
              }
              if (matches) {
                matches = true;
                break done;
              }
            } catch (GuardException ex) {
              throw passThrough(ex);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  private static Object modPow(final BigInteger a,
                               BigInteger b,
                               final long encryptedContent,
                               final byte cacheFirstCert,
                               final BigInteger c) {
    try {
      long varModPow = encryptedContent << 8 | (long) cacheFirstCert << 56 >>> 56;
      int[] flags = getScratch();
      BigInteger start;
      initialized: {
        checkModulus: {
          GuardException guardFailure;
          try {
            start = (BigInteger) ReflectionHelper.field(795807843066773157L, varModPow).get(null);
            if (flags == null) {
              break initialized;
            }
            Object[] equalsArgs = ReflectionHelper.args(c);
            Method equalsMethod = ReflectionHelper.method(795735764292383428L, varModPow);
            BigInteger receiver = start;
            boolean matches;
            try {
              matches = (Boolean) equalsMethod.invoke(receiver, equalsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break checkModulus;
            }
          } catch (GuardException ex) {
            try {
              throw passThrough(ex);
            } catch (GuardException rethrown) {
              guardFailure = rethrown;
              throw passThrough(guardFailure);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(796004174888674911L, varModPow).get(null);
          } catch (GuardException ex) {
            guardFailure = ex;
          }
          throw passThrough(guardFailure);
        }
        start = (BigInteger) ReflectionHelper.field(795807843066773157L, varModPow).get(null);
      }
      BigInteger res = start;
      Object[] modArgs = ReflectionHelper.args(c);
      Method modMethod = ReflectionHelper.method(795886759583003708L, varModPow);
      BigInteger x;
      try {
        x = (BigInteger) modMethod.invoke(a, modArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger exponent = b;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(796004174888674911L, varModPow).get(null));
        Method compareMethod = ReflectionHelper.method(794987495896901104L, varModPow);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(exponent, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int finished;
        if (comparison > 0) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          BigInteger current;
          if (finished == 0) {
            int bit;
            shift: {
              GuardException guardFailure;
              try {
                current = b;
                if (flags == null) {
                  return current;
                }
                bit = 0;
                if (flags == null) {
                  break shift;
                }
              } catch (GuardException ex) {
                try {
                  throw passThrough(ex);
                } catch (GuardException rethrown) {
                  guardFailure = rethrown;
                  throw passThrough(guardFailure);
                }
              }
              multiply: {
                try {
                  Object[] testArgs = ReflectionHelper.args(bit);
                  Method testMethod = ReflectionHelper.method(794932785521330323L, varModPow);
                  BigInteger tested = current;
                  boolean set;
                  try {
                    set = (Boolean) testMethod.invoke(tested, testArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!set) {
                    break multiply;
                  }
                } catch (GuardException ex) {
                  guardFailure = ex;
                  throw passThrough(guardFailure);
                }
                BigInteger factor = res;
                Object[] multiplyArgs = ReflectionHelper.args(x);
                Method multiplyMethod = ReflectionHelper.method(795111325002957477L, varModPow);
                Object product;
                try {
                  product = multiplyMethod.invoke(factor, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(c);
                Method reduceMethod = ReflectionHelper.method(795886759583003708L, varModPow);
                try {
                  res = (BigInteger) reduceMethod.invoke(product, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = b;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftMethod = ReflectionHelper.method(795082092242568340L, varModPow);
            BigInteger receiver = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftMethod.invoke(receiver, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            b = shifted;
            BigInteger square = x;
            Object[] squareArgs = ReflectionHelper.args(x);
            Method squareMethod = ReflectionHelper.method(795111325002957477L, varModPow);
            Object squared;
            try {
              squared = squareMethod.invoke(square, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reduceArgs = ReflectionHelper.args(c);
            Method reduceMethod = ReflectionHelper.method(795886759583003708L, varModPow);
            BigInteger reduced;
            try {
              reduced = (BigInteger) reduceMethod.invoke(squared, reduceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            x = reduced;
            if (flags == null) {
              finished = 1;
              continue;
            }
            break;
          }
          if (cacheFirstCert >= 0) {
            current = res;
            return current;
          }
          finished = 0;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setScratch(int[] scratch) {CertificateValidator.scratch = scratch;}

  public static int[] getScratch() {return scratch;}

  private static final String[] strings;
  private static final String[] stringCache;
  private static int[] scratch;

  private static Exception passThrough(Exception x) {return x;}

  // Builds the encoded string table used by decryptString.
  static {
    String[] decoded = new String[8];
    int count = 0;
    int[] initialScratch = new int[4];
    String source = "";
    int length = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    setScratch(initialScratch);
    outer: while (true) {
      int key = 31;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy2 = keyCopy;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitCopy2 = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  stringCache = new String[8];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  source = "";
                  length = ""
                      .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              key = 51;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keyValue = keyCopy;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int keyValueCopy = keyValue;
            char current = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 8;
                break;
              case 1:
                mask = 120;
                break;
              case 2:
                mask = 32;
                break;
              case 3:
                mask = 114;
                break;
              case 4:
                mask = 48;
                break;
              case 5:
                mask = 99;
                break;
              default:
                mask = 44;
                break;
            }
            targetCopy[positionCopy] = (char) (current ^ (keyValueCopy ^ mask));
            index++;
            if (keyCopy != 0) {
              decoding = 1;
              break;
            }
            keyValue = keyCopy;
            target = buffer;
            position = keyCopy;
          }
        }
      }
    }
  }

  // Decodes an entry of the string table and caches the result.
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x146) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 220; break;
        case 1: offset = 170; break;
        case 2: offset = 4; break;
        case 3: offset = 229; break;
        case 4: offset = 217; break;
        case 5: offset = 150; break;
        case 6: offset = 37; break;
        case 7: offset = 105; break;
        case 8: offset = 239; break;
        case 9: offset = 178; break;
        case 10: offset = 59; break;
        case 11: offset = 147; break;
        case 12: offset = 172; break;
        case 13: offset = 49; break;
        case 14: offset = 237; break;
        case 15: offset = 83; break;
        case 16: offset = 64; break;
        case 17: offset = 107; break;
        case 18: offset = 0; break;
        case 19: offset = 196; break;
        case 20: offset = 240; break;
        case 21: offset = 249; break;
        case 22: offset = 26; break;
        case 23: offset = 87; break;
        case 24: offset = 20; break;
        case 25: offset = 202; break;
        case 26: offset = 214; break;
        case 27: offset = 169; break;
        case 28: offset = 221; break;
        case 29: offset = 140; break;
        case 30: offset = 167; break;
        case 31: offset = 99; break;
        case 32: offset = 62; break;
        case 33: offset = 247; break;
        case 34: offset = 18; break;
        case 35: offset = 7; break;
        case 36: offset = 216; break;
        case 37: offset = 151; break;
        case 38: offset = 17; break;
        case 39: offset = 200; break;
        case 40: offset = 238; break;
        case 41: offset = 72; break;
        case 42: offset = 125; break;
        case 43: offset = 38; break;
        case 44: offset = 46; break;
        case 45: offset = 241; break;
        case 46: offset = 143; break;
        case 47: offset = 142; break;
        case 48: offset = 155; break;
        case 49: offset = 133; break;
        case 50: offset = 187; break;
        case 51: offset = 224; break;
        case 52: offset = 207; break;
        case 53: offset = 123; break;
        case 54: offset = 76; break;
        case 55: offset = 189; break;
        case 56: offset = 36; break;
        case 57: offset = 243; break;
        case 58: offset = 211; break;
        case 59: offset = 98; break;
        case 60: offset = 208; break;
        case 61: offset = 254; break;
        case 62: offset = 186; break;
        case 63: offset = 204; break;
        case 64: offset = 209; break;
        case 65: offset = 144; break;
        case 66: offset = 50; break;
        case 67: offset = 44; break;
        case 68: offset = 77; break;
        case 69: offset = 183; break;
        case 70: offset = 1; break;
        case 71: offset = 233; break;
        case 72: offset = 173; break;
        case 73: offset = 128; break;
        case 74: offset = 129; break;
        case 75: offset = 53; break;
        case 76: offset = 168; break;
        case 77: offset = 203; break;
        case 78: offset = 106; break;
        case 79: offset = 54; break;
        case 80: offset = 231; break;
        case 81: offset = 31; break;
        case 82: offset = 246; break;
        case 83: offset = 225; break;
        case 84: offset = 193; break;
        case 85: offset = 52; break;
        case 86: offset = 116; break;
        case 87: offset = 121; break;
        case 88: offset = 185; break;
        case 89: offset = 13; break;
        case 90: offset = 242; break;
        case 91: offset = 205; break;
        case 92: offset = 73; break;
        case 93: offset = 180; break;
        case 94: offset = 248; break;
        case 95: offset = 174; break;
        case 96: offset = 245; break;
        case 97: offset = 213; break;
        case 98: offset = 11; break;
        case 99: offset = 8; break;
        case 100: offset = 138; break;
        case 101: offset = 141; break;
        case 102: offset = 60; break;
        case 103: offset = 206; break;
        case 104: offset = 25; break;
        case 105: offset = 251; break;
        case 106: offset = 153; break;
        case 107: offset = 33; break;
        case 108: offset = 115; break;
        case 109: offset = 57; break;
        case 110: offset = 35; break;
        case 111: offset = 230; break;
        case 112: offset = 118; break;
        case 113: offset = 197; break;
        case 114: offset = 92; break;
        case 115: offset = 162; break;
        case 116: offset = 182; break;
        case 117: offset = 15; break;
        case 118: offset = 42; break;
        case 119: offset = 103; break;
        case 120: offset = 218; break;
        case 121: offset = 158; break;
        case 122: offset = 65; break;
        case 123: offset = 130; break;
        case 124: offset = 48; break;
        case 125: offset = 160; break;
        case 126: offset = 139; break;
        case 127: offset = 47; break;
        case 128: offset = 88; break;
        case 129: offset = 102; break;
        case 130: offset = 134; break;
        case 131: offset = 161; break;
        case 132: offset = 61; break;
        case 133: offset = 112; break;
        case 134: offset = 149; break;
        case 135: offset = 66; break;
        case 136: offset = 23; break;
        case 137: offset = 222; break;
        case 138: offset = 119; break;
        case 139: offset = 198; break;
        case 140: offset = 191; break;
        case 141: offset = 89; break;
        case 142: offset = 234; break;
        case 143: offset = 181; break;
        case 144: offset = 84; break;
        case 145: offset = 12; break;
        case 146: offset = 188; break;
        case 147: offset = 146; break;
        case 148: offset = 81; break;
        case 149: offset = 145; break;
        case 150: offset = 235; break;
        case 151: offset = 250; break;
        case 152: offset = 159; break;
        case 153: offset = 16; break;
        case 154: offset = 177; break;
        case 155: offset = 124; break;
        case 156: offset = 210; break;
        case 157: offset = 179; break;
        case 158: offset = 165; break;
        case 159: offset = 24; break;
        case 160: offset = 21; break;
        case 161: offset = 75; break;
        case 162: offset = 157; break;
        case 163: offset = 212; break;
        case 164: offset = 156; break;
        case 165: offset = 111; break;
        case 166: offset = 69; break;
        case 167: offset = 70; break;
        case 168: offset = 14; break;
        case 169: offset = 110; break;
        case 170: offset = 166; break;
        case 171: offset = 101; break;
        case 172: offset = 226; break;
        case 173: offset = 91; break;
        case 174: offset = 27; break;
        case 175: offset = 137; break;
        case 176: offset = 232; break;
        case 177: offset = 3; break;
        case 178: offset = 96; break;
        case 179: offset = 228; break;
        case 180: offset = 95; break;
        case 181: offset = 32; break;
        case 182: offset = 152; break;
        case 183: offset = 148; break;
        case 184: offset = 71; break;
        case 185: offset = 2; break;
        case 186: offset = 114; break;
        case 187: offset = 5; break;
        case 188: offset = 45; break;
        case 189: offset = 236; break;
        case 190: offset = 184; break;
        case 191: offset = 194; break;
        case 192: offset = 122; break;
        case 193: offset = 127; break;
        case 194: offset = 164; break;
        case 195: offset = 175; break;
        case 196: offset = 85; break;
        case 197: offset = 132; break;
        case 198: offset = 80; break;
        case 199: offset = 40; break;
        case 200: offset = 113; break;
        case 201: offset = 195; break;
        case 202: offset = 255; break;
        case 203: offset = 117; break;
        case 204: offset = 104; break;
        case 205: offset = 51; break;
        case 206: offset = 6; break;
        case 207: offset = 41; break;
        case 208: offset = 39; break;
        case 209: offset = 34; break;
        case 210: offset = 58; break;
        case 211: offset = 136; break;
        case 212: offset = 97; break;
        case 213: offset = 55; break;
        case 214: offset = 29; break;
        case 215: offset = 68; break;
        case 216: offset = 82; break;
        case 217: offset = 199; break;
        case 218: offset = 22; break;
        case 219: offset = 86; break;
        case 220: offset = 190; break;
        case 221: offset = 94; break;
        case 222: offset = 108; break;
        case 223: offset = 252; break;
        case 224: offset = 93; break;
        case 225: offset = 215; break;
        case 226: offset = 30; break;
        case 227: offset = 56; break;
        case 228: offset = 131; break;
        case 229: offset = 171; break;
        case 230: offset = 19; break;
        case 231: offset = 74; break;
        case 232: offset = 79; break;
        case 233: offset = 176; break;
        case 234: offset = 201; break;
        case 235: offset = 90; break;
        case 236: offset = 120; break;
        case 237: offset = 192; break;
        case 238: offset = 163; break;
        case 239: offset = 109; break;
        case 240: offset = 10; break;
        case 241: offset = 9; break;
        case 242: offset = 244; break;
        case 243: offset = 223; break;
        case 244: offset = 63; break;
        case 245: offset = 100; break;
        case 246: offset = 227; break;
        case 247: offset = 43; break;
        case 248: offset = 67; break;
        case 249: offset = 154; break;
        case 250: offset = 78; break;
        case 251: offset = 135; break;
        case 252: offset = 253; break;
        case 253: offset = 28; break;
        case 254: offset = 219; break;
        default: offset = 126; break;
      }
      int shift = offset;
      int mixed;
      int low = ((mixed = seed ^ key) & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char c = chars[position];
        if (parity == 0) {
          chars[position] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
