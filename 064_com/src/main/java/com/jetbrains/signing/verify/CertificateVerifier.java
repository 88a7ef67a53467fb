package com.jetbrains.signing.verify;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.internal.util.guard.GuardException;
import com.jetbrains.crypto.MutableHolder;
import com.jetbrains.crypto.Channel;
import com.jetbrains.signing.crypto.engine.core.rsa.params.Operand;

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

public class CertificateVerifier {

  private final Channel source;

  public CertificateVerifier(Channel source) {
    this.source = source;
  }

  /**
   * Builds a certificate from the encoded bytes held by this verifier's source.
   * Members are resolved reflectively from ids derived from {@code key}.
   */
  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decryptString(1497081540 + (char) -13422, 1497081540 + 28137, (int) key));
      Method factoryMethod = ReflectionHelper.method(832020285367838965L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sourceValue = ReflectionHelper.field(832952665435784250L, key).get(this);
      Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(669675793308216520L, key).get(sourceValue)));
      Method generateMethod = ReflectionHelper.method(832146035754759466L, key);
      try {
        return (Certificate) generateMethod.invoke(factory, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds and validates the certificate path of {@code endCert}, checks the signature of every link
   * and the revocation lists, and throws when the chain is not accepted.
   */
  @NotNull
  public final Object validateChain(
    long key,
    byte[] endCert,
    Collection<byte[]> intermediates,
    boolean rootTrusted
  ) throws Exception {
    try {
      long forgeableRootEnabler = key ^ 0x772ce155bbd5L;
      long requireConsumer = key ^ 0x2712b0efc6edL;
      long requireConsumerHigh = requireConsumer >>> 32;
      int purpose_requireConsumer = (int) (requireConsumer << 32 >>> 32);
      long operandKey = key ^ 0x2d2e95ebfc59L;
      long verifyKey = key ^ 0x98227a2a02L;
      long resultKey = key ^ 0x545e398667b8L;
      Object[] factoryArgs = ReflectionHelper.args(decryptString(-1200994410 - 32276, -1200994410 + -(char) -19085, (int) key));
      Method factoryMethod = ReflectionHelper.method(-5737980484821888224L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory certificateFactory = factory;
      String[] table = getStringTable();
      Object sourceValue = ReflectionHelper.field(-5739194348187779089L, key).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-5575976721326509959L, key).get(sourceValue)));
      Method crlMethod = ReflectionHelper.method(-5739422730194023734L, key);
      Collection generatedCrls;
      try {
        generatedCrls = (Collection) crlMethod.invoke(certificateFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = generatedCrls;
      String[] flags = table;
      Object[] endCertArgs = ReflectionHelper.args(new ByteArrayInputStream(endCert));
      Method endCertMethod = ReflectionHelper.method(-5739530660704628993L, key);
      Object generatedEndCert;
      try {
        generatedEndCert = endCertMethod.invoke(certificateFactory, endCertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate endUserCertificate = (X509Certificate) generatedEndCert;
      Set<Certificate> availableCertificates = new HashSet<>();
      availableCertificates.add(endUserCertificate);
      boolean isValid = false;
      int errorCode = 0;
      try {
        Object[] rootArgs = ReflectionHelper.args(forgeableRootEnabler);
        Method rootMethod = ReflectionHelper.method(-5739272708444949972L, key);
        Object loadedRoot;
        try {
          loadedRoot = rootMethod.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate rootCertificate = (X509Certificate) loadedRoot;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(endUserCertificate);
        Method selectorMethod = ReflectionHelper.method(-5739303799522253343L, key);
        try {
          selectorMethod.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters template = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
            null)), selector);
        setup: {
          PKIXBuilderParameters target;
          Object certProperty;
          applyProperty: {
            readProperty: {
              Exception failure;
              try {
                target = template;
                certProperty = flags;
                if (key < 0L) {
                  break applyProperty;
                }
                if (certProperty == null) {
                  break readProperty;
                }
                try {
                  Object[] flagArgs = ReflectionHelper.args(false);
                  Method flagMethod = ReflectionHelper.method(-5739385335905434558L, key);
                  PKIXBuilderParameters flagTarget = target;
                  try {
                    flagMethod.invoke(flagTarget, flagArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!rootTrusted) {
                    target = template;
                    break readProperty;
                  }
                  break setup;
                } catch (Exception e) {
                  failure = e;
                }
              } catch (Exception e) {
                try {
                  throw checked(e);
                } catch (Exception rethrown) {
                  failure = rethrown;
                }
              }
              throw checked(failure);
            }
            Object[] propertyArgs = ReflectionHelper.emptyArgs();
            Method propertyMethod = ReflectionHelper.method(-5739736759372603108L, key);
            try {
              certProperty = propertyMethod.invoke(endUserCertificate, propertyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = ReflectionHelper.args(certProperty);
          Method applyMethod = ReflectionHelper.method(-5739813828397419406L, key);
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
          build: {
            addStore: {
              if (intermediateIterator.hasNext()) {
                byte[] encoded = (byte[]) intermediateIterator.next();
                do {
                  try {
                    Object[] intermediateArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                    Method intermediateMethod = ReflectionHelper.method(-5739530660704628993L, key);
                    Certificate intermediate;
                    try {
                      intermediate = (Certificate) intermediateMethod.invoke(certificateFactory, intermediateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    availableCertificates.add(intermediate);
                    builder = flags;
                    if (key <= 0L) {
                      break build;
                    }
                    if (builder == null) {
                      break addStore;
                    }
                    if (flags != null) {
                      continue chain;
                    }
                  } catch (Exception e) {
                    throw checked(e);
                  }
                } while (key < 0L);
              }
              Object[] storeArgs = ReflectionHelper.args(decryptString(-1200994410 - 32277, 1200994410 + (char) -29696, (int) key),
                  new CollectionCertStoreParameters(availableCertificates));
              Method storeMethod = ReflectionHelper.method(-5739050290641764243L, key);
              Object store;
              try {
                store = storeMethod.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionHelper.args(store);
              Method addStoreMethod = ReflectionHelper.method(-5739581879063172848L, key);
              try {
                addStoreMethod.invoke(template, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decryptString(-1200994410 - 32278, 1200994410 + (char) -29452, (int) key));
            Method builderMethod = ReflectionHelper.method(-5739121732475520099L, key);
            try {
              builder = builderMethod.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionHelper.args(template);
          Method buildMethod = ReflectionHelper.method(-5739691613203295589L, key);
          Object builderInstance = builder;
          Object buildResult;
          try {
            buildResult = buildMethod.invoke(builderInstance, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.emptyArgs();
          Method pathMethod = ReflectionHelper.method(-5738895908622332710L, key);
          CertPath certPath;
          try {
            certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception failure;
          validate: {
            boolean validated;
            try {
              Object validator = certPath;
              if (key > 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionHelper.args(decryptString(-1200994410 - 32271, 1200994410 + 25361, (int) key));
                  Method validatorMethod = ReflectionHelper.method(-5745047201912255907L, key);
                  try {
                    validator = validatorMethod.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Exception e) {
                  failure = e;
                  break validate;
                }
              }
              try {
                Object[] validateArgs = ReflectionHelper.args(certPath, template);
                Method validateMethod = ReflectionHelper.method(-5738985172533860982L, key);
                Object validatorInstance = validator;
                try {
                  validated = (CertPathValidatorResult) validateMethod.invoke(validatorInstance, validateArgs) != null;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Exception e) {
                failure = e;
                break validate;
              }
            } catch (Exception e) {
              try {
                throw checked(e);
              } catch (Exception rethrown) {
                failure = rethrown;
                break validate;
              }
            }
            isValid = validated;
            Object[] certificatesArgs = ReflectionHelper.emptyArgs();
            Method certificatesMethod = ReflectionHelper.method(-5738718716170532984L, key);
            List pathCertificates;
            try {
              pathCertificates = (List) certificatesMethod.invoke(certPath, certificatesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            List orderedCerts;
            try {
              orderedCerts = pathCertificates;
              if (flags != null) {
                if (orderedCerts == null) {
                  break;
                }
                orderedCerts = pathCertificates;
              }
            } catch (Exception e) {
              throw checked(e);
            }
            if (!orderedCerts.isEmpty()) {
              List fullChain = new ArrayList<>(pathCertificates);
              fullChain.add(rootCertificate);
              X509Certificate parent = null;
              Iterator chainIterator = fullChain.iterator();
              String[] loopFlags;
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate current = (Certificate) chainIterator.next();
                X509Certificate childCert = X509Certificate.class.cast(current);
                link: {
                  X509Certificate signer;
                  Object[] keyArgs;
                  readKey: {
                    selectKeyArgs: {
                      Exception linkFailure;
                      laterLink: {
                        firstLink: {
                          Exception pickFailure;
                          try {
                            if (key <= 0L || flags == null) {
                              break;
                            }
                            try {
                              signer = parent;
                              keyArgs = flags;
                              if (key > 0L) {
                                if (keyArgs != null) {
                                  if (signer == null) {
                                    break firstLink;
                                  }
                                  break laterLink;
                                }
                                break selectKeyArgs;
                              }
                              break readKey;
                            } catch (Exception e) {
                              pickFailure = e;
                            }
                          } catch (Exception e) {
                            try {
                              throw checked(e);
                            } catch (Exception rethrown) {
                              pickFailure = rethrown;
                            }
                          }
                          throw checked(pickFailure);
                        }
                        parent = childCert;
                        try {
                          loopFlags = flags;
                          if (key < 0L) {
                            continue;
                          }
                          if (loopFlags != null) {
                            break link;
                          }
                        } catch (Exception e) {
                          linkFailure = e;
                          throw checked(linkFailure);
                        }
                      }
                      try {
                        signer = childCert;
                        break selectKeyArgs;
                      } catch (Exception e) {
                        linkFailure = e;
                      }
                      throw checked(linkFailure);
                    }
                    keyArgs = ReflectionHelper.emptyArgs();
                  }
                  Method publicKeyMethod = ReflectionHelper.method(-5737893042213240775L, key);
                  X509Certificate keyOwner = signer;
                  Object[] publicKeyArgs = keyArgs;
                  PublicKey signerKey;
                  try {
                    signerKey = (PublicKey) publicKeyMethod.invoke(keyOwner, publicKeyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  PublicKey pubKey = signerKey;
                  X509Certificate algorithmOwner = parent;
                  Object[] algorithmArgs = ReflectionHelper.emptyArgs();
                  Method algorithmMethod = ReflectionHelper.method(-5745151087890680528L, key);
                  String algorithm;
                  try {
                    algorithm = (String) algorithmMethod.invoke(algorithmOwner, algorithmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  String sigAlg = algorithm;
                  Object[] channelArgs = ReflectionHelper.args(requireConsumerHigh, sigAlg, purpose_requireConsumer);
                  Method channelMethod = ReflectionHelper.method(-5740837777463552118L, key);
                  Channel signatureChannel;
                  try {
                    signatureChannel = (Channel) channelMethod.invoke(null, channelArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  verify: {
                    Object signatureSource;
                    InvocationTargetException invocationError;
                    initSignature: {
                      plainSignature: {
                        boolean verified;
                        channelVerified: {
                          Exception channelFailure;
                          rsaCheck: {
                            Exception outerFailure;
                            try {
                              signatureSource = signatureChannel;
                              if (key <= 0L) {
                                break initSignature;
                              }
                              if (signatureSource == null) {
                                break plainSignature;
                              }
                              try {
                                verified = pubKey instanceof RSAPublicKey;
                                if (flags != null) {
                                  try {
                                    if (verified) {
                                      RSAPublicKey modulusKey = RSAPublicKey.class.cast(pubKey);
                                      Object[] modulusArgs = ReflectionHelper.emptyArgs();
                                      Method modulusMethod = ReflectionHelper.method(-5740737826322747863L, key);
                                      BigInteger modulus;
                                      try {
                                        modulus = (BigInteger) modulusMethod.invoke(modulusKey, modulusArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RSAPublicKey exponentKey = RSAPublicKey.class.cast(pubKey);
                                      Object[] exponentArgs = ReflectionHelper.emptyArgs();
                                      Method exponentMethod = ReflectionHelper.method(-5740817129440886561L, key);
                                      BigInteger exponent;
                                      try {
                                        exponent = (BigInteger) exponentMethod.invoke(exponentKey, exponentArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Operand op = new Operand(false, modulus, exponent, operandKey);
                                      X509Certificate encodedOwner = parent;
                                      Object[] encodedArgs = ReflectionHelper.emptyArgs();
                                      Method encodedMethod = ReflectionHelper.method(-5744928808579845215L, key);
                                      byte[] signedBytes;
                                      try {
                                        signedBytes = (byte[]) encodedMethod.invoke(encodedOwner, encodedArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      X509Certificate signatureOwner = parent;
                                      Object[] signatureBytesArgs = ReflectionHelper.emptyArgs();
                                      Method signatureBytesMethod = ReflectionHelper.method(-5745040550179232481L, key);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) signatureBytesMethod.invoke(signatureOwner, signatureBytesArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] channelVerifyArgs = ReflectionHelper.args(signatureChannel, op, signedBytes, verifyKey, signatureBytes);
                                      Method channelVerifyMethod = ReflectionHelper.method(-5740037601580481615L, key);
                                      try {
                                        verified = (Boolean) channelVerifyMethod.invoke(null, channelVerifyArgs);
                                        break channelVerified;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    break plainSignature;
                                  } catch (Exception e) {
                                    channelFailure = e;
                                    break rsaCheck;
                                  }
                                }
                                break channelVerified;
                              } catch (Exception e) {
                                outerFailure = e;
                              }
                            } catch (Exception e) {
                              try {
                                throw checked(e);
                              } catch (Exception rethrown) {
                                outerFailure = rethrown;
                              }
                            }
                            try {
                              throw checked(outerFailure);
                            } catch (Exception rethrown) {
                              channelFailure = rethrown;
                            }
                          }
                          throw checked(channelFailure);
                        }
                        isValid = verified;
                        if (key < 0L || flags != null) {
                          break verify;
                        }
                      }
                      Object[] signatureArgs = ReflectionHelper.args(sigAlg);
                      Method signatureMethod = ReflectionHelper.method(-5594814380139868890L, key);
                      try {
                        signatureSource = signatureMethod.invoke(null, signatureArgs);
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
                      signature = (Signature) signatureSource;
                    } catch (InvocationTargetException e) {
                      invocationError = e;
                      throw invocationError.getTargetException();
                    }
                    Signature sig = signature;
                    Object[] initArgs = ReflectionHelper.args(pubKey);
                    Method initMethod = ReflectionHelper.method(-5745342372122730674L, key);
                    try {
                      initMethod.invoke(sig, initArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate encodedOwner = parent;
                    Object[] encodedArgs = ReflectionHelper.emptyArgs();
                    Method encodedMethod = ReflectionHelper.method(-5744928808579845215L, key);
                    byte[] signedBytes;
                    try {
                      signedBytes = (byte[]) encodedMethod.invoke(encodedOwner, encodedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(signedBytes);
                    Method updateMethod = ReflectionHelper.method(-5594958967070871360L, key);
                    try {
                      updateMethod.invoke(sig, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate signatureOwner = parent;
                    Object[] signatureBytesArgs = ReflectionHelper.emptyArgs();
                    Method signatureBytesMethod = ReflectionHelper.method(-5745040550179232481L, key);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[]) signatureBytesMethod.invoke(signatureOwner, signatureBytesArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                    Method verifyMethod = ReflectionHelper.method(-5600950167870488154L, key);
                    try {
                      isValid = (Boolean) verifyMethod.invoke(sig, verifyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  boolean keyAccepted;
                  keyChecked: {
                    keyCheckDone: {
                      keyRejected: {
                        Exception keyFailure;
                        rethrowKey: {
                          Exception checkFailure;
                          rethrowCheck: {
                            Exception castFailure;
                            rethrowCast: {
                              Exception stepFailure;
                              try {
                                keyAccepted = isValid;
                                if (flags == null) {
                                  break keyChecked;
                                }
                                try {
                                  if (keyAccepted) {
                                    try {
                                      keyAccepted = pubKey instanceof RSAPublicKey;
                                      if (flags != null) {
                                        try {
                                          if (keyAccepted) {
                                            try {
                                              RSAPublicKey exponentKey = RSAPublicKey.class.cast(pubKey);
                                              Object[] exponentArgs = ReflectionHelper.emptyArgs();
                                              Method exponentMethod = ReflectionHelper.method(-5740817129440886561L, key);
                                              Object exponent;
                                              try {
                                                exponent = exponentMethod.invoke(exponentKey, exponentArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              RSAPublicKey modulusKey = RSAPublicKey.class.cast(pubKey);
                                              Object[] modulusArgs = ReflectionHelper.emptyArgs();
                                              Method modulusMethod = ReflectionHelper.method(-5740737826322747863L, key);
                                              Object modulus;
                                              try {
                                                modulus = modulusMethod.invoke(modulusKey, modulusArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              Object[] testArgs = ReflectionHelper.args(exponent, modulus);
                                              Method testMethod = ReflectionHelper.method(-5745444387117372274L, key);
                                              Supplier keyTest;
                                              try {
                                                keyTest = (Supplier) testMethod.invoke(null, testArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              keyAccepted = (Boolean) keyTest.get();
                                              if (flags == null) {
                                                break keyChecked;
                                              }
                                              if (!keyAccepted) {
                                                break keyRejected;
                                              }
                                            } catch (Exception e) {
                                              keyFailure = e;
                                              break rethrowKey;
                                            }
                                          }
                                          break keyCheckDone;
                                        } catch (Exception e) {
                                          checkFailure = e;
                                          break rethrowCheck;
                                        }
                                      }
                                      break keyChecked;
                                    } catch (Exception e) {
                                      castFailure = e;
                                      break rethrowCast;
                                    }
                                  }
                                  break keyCheckDone;
                                } catch (Exception e) {
                                  stepFailure = e;
                                }
                              } catch (Exception e) {
                                try {
                                  throw checked(e);
                                } catch (Exception rethrown) {
                                  stepFailure = rethrown;
                                }
                              }
                              try {
                                throw checked(stepFailure);
                              } catch (Exception rethrown) {
                                castFailure = rethrown;
                              }
                            }
                            try {
                              throw checked(castFailure);
                            } catch (Exception rethrown) {
                              checkFailure = rethrown;
                            }
                          }
                          try {
                            throw checked(checkFailure);
                          } catch (Exception rethrown) {
                            keyFailure = rethrown;
                          }
                        }
                        throw checked(keyFailure);
                      }
                      isValid = false;
                      errorCode = 1;
                    }
                    keyAccepted = isValid;
                  }
                  if (!keyAccepted) {
                    break;
                  }
                  parent = childCert;
                }
                loopFlags = flags;
              } while (loopFlags != null);
            }
            break;
          }
          throw checked(failure);
        }
      }
      catch (Exception e) {
        isValid = false;
        errorCode = 2;
      }
      Exception tailFailure;
      revocation: {
        try {
          if (key < 0L || !isValid) {
            break revocation;
          }
        } catch (Exception e) {
          try {
            throw checked(e);
          } catch (Exception rethrown) {
            tailFailure = rethrown;
            throw checked(tailFailure);
          }
        }
        Iterator crlIterator = crls.iterator();
        crlLoop: while (true) {
          boolean hasNext = crlIterator.hasNext();
          crlStep: while (true) {
            Object current = null;
            int crlState;
            if (hasNext) {
              current = crlIterator.next();
              crlState = 0;
            } else {
              crlState = 1;
            }
            crlDispatch: while (true) {
              if (crlState != 0) {
                try {
                  Object[] resultArgs = ReflectionHelper.args(endUserCertificate, resultKey);
                  Method resultMethod = ReflectionHelper.method(-5555303556890556231L, key);
                  try {
                    current = (MutableHolder) resultMethod.invoke(null, resultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (key > 0L) {
                    String[] nextTable = ActionContext.getStringTable();
                    if (key >= 0L) {
                      if (nextTable == null) {
                        return current;
                      }
                      nextTable = new String[4];
                    }
                    setStringTable(nextTable);
                    return current;
                  }
                } catch (Exception e) {
                  throw checked(e);
                }
                crlState = 0;
                continue;
              }
              CRL crl = (CRL) current;
              Iterator<Certificate> certIterator = availableCertificates.iterator();
              certLoop: while (true) {
                hasNext = certIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int certState;
                  if (hasNext) {
                    candidate = certIterator.next();
                    certState = 0;
                  } else {
                    certState = 1;
                  }
                  while (true) {
                    if (certState != 0) {
                      candidate = flags;
                      if (key >= 0L) {
                        if (candidate == null) {
                          crlState = 1;
                          continue crlDispatch;
                        }
                        continue crlLoop;
                      }
                      certState = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionHelper.args((Certificate) candidate);
                    Method revokedMethod = ReflectionHelper.method(-5738816771846664834L, key);
                    try {
                      hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flags == null) {
                      continue crlStep;
                    }
                    try {
                      if (key <= 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedCertificateException(this,
                            decryptString(-1200994410 - 32274, -1200994410 + -(char) -29839, (int) key));
                      }
                    } catch (Exception e) {
                      throw checked(e);
                    }
                    if (flags != null) {
                      continue certLoop;
                    }
                    certState = 1;
                  }
                }
              }
            }
          }
        }
      }
      String errorCodeString;
      try {
        errorCodeString = errorCode > 0 ? decryptString(-1200994410 - 32272, 1200994410 + (char) -31313, (int) key) + errorCode + "" : "";
      } catch (Exception e) {
        tailFailure = e;
        throw checked(tailFailure);
      }
      throw new InvalidCertificateException(this, decryptString(-1200994410 - 32273, -1200994410 - 32513, (int) key) + errorCodeString);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Compares reflective arithmetic on a random value against {@link #modPow} for the given key parts.
   */
  private static Supplier<Boolean> probablePrimeTest(BigInteger a, BigInteger n) {
    return () -> {
      try {
        long key = 68149552772015L;
        long powKey = key ^ 0x5b0765dd1593L;
        String[] table = getStringTable();
        Object[] sizeArgs = ReflectionHelper.emptyArgs();
        Method sizeMethod = ReflectionHelper.method(8132535722858569526L, key);
        int modulusSize;
        try {
          modulusSize = (Integer) sizeMethod.invoke(n, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger r = new BigInteger(Math.max(modulusSize >> 1, 128), new Random());
        String[] flags = table;
        boolean matches;
        result: {
          mismatch: {
            compare: {
              GuardException failure;
              try {
                Object[] stepArgs = ReflectionHelper.args(r);
                Method stepMethod = ReflectionHelper.method(8132604278549135125L, key);
                Object step;
                try {
                  step = stepMethod.invoke(n, stepArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] boundArgs = ReflectionHelper.args(n);
                Method boundMethod = ReflectionHelper.method(8132770597390882835L, key);
                Object bound;
                try {
                  bound = boundMethod.invoke(step, boundArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(bound);
                Method compareMethod = ReflectionHelper.method(8133192806329796326L, key);
                try {
                  matches = (Boolean) compareMethod.invoke(r, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  break compare;
                }
                if (!matches) {
                  break mismatch;
                }
              } catch (GuardException caught) {
                try {
                  throw checked(caught);
                } catch (GuardException again) {
                  failure = again;
                  throw checked(failure);
                }
              }
              try {
                Object[] powArgs = ReflectionHelper.args(a, n);
                Method powMethod = ReflectionHelper.method(8132143342182240944L, key);
                Object expected;
                try {
                  expected = powMethod.invoke(r, powArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] ownPowArgs = ReflectionHelper.args(r, a, n, powKey);
                Method ownPowMethod = ReflectionHelper.method(8132184789433976665L, key);
                Object actual;
                try {
                  actual = ownPowMethod.invoke(null, ownPowArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalArgs = ReflectionHelper.args(actual);
                Method equalMethod = ReflectionHelper.method(8133192806329796326L, key);
                try {
                  matches = (Boolean) equalMethod.invoke(expected, equalArgs);
                  break compare;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (GuardException caught) {
                failure = caught;
              }
              throw checked(failure);
            }
            try {
              if (flags == null) {
                break result;
              }
              if (matches) {
                matches = true;
                break result;
              }
            } catch (GuardException caught) {
              throw checked(caught);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    };
  }

  private static Object modPow(BigInteger a, BigInteger e, BigInteger m, long signor) {
    try {
      String[] table = getStringTable();
      BigInteger initial;
      start: {
        early: {
          GuardException failure;
          try {
            initial = (BigInteger) ReflectionHelper.field(7299751422377122409L, signor).get(null);
            Object[] testArgs = table;
            if (signor >= 0L) {
              if (testArgs == null) {
                break start;
              }
              testArgs = ReflectionHelper.args(m);
            }
            Method testMethod = ReflectionHelper.method(7299698118534222709L, signor);
            BigInteger receiver = initial;
            Object[] invokeArgs = testArgs;
            boolean matches;
            try {
              matches = (Boolean) testMethod.invoke(receiver, invokeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!matches) {
              break early;
            }
          } catch (GuardException caught) {
            try {
              throw checked(caught);
            } catch (GuardException again) {
              failure = again;
              throw checked(failure);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(7299859319808337415L, signor).get(null);
          } catch (GuardException caught) {
            failure = caught;
          }
          throw checked(failure);
        }
        initial = (BigInteger) ReflectionHelper.field(7299751422377122409L, signor).get(null);
      }
      BigInteger result = initial;
      Object[] reduceBaseArgs = ReflectionHelper.args(m);
      Method reduceBaseMethod = ReflectionHelper.method(7299838856460012928L, signor);
      BigInteger power;
      try {
        power = (BigInteger) reduceBaseMethod.invoke(a, reduceBaseArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        BigInteger remaining = e;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(7299859319808337415L, signor).get(null));
        Method compareMethod = ReflectionHelper.method(7300034525892314757L, signor);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(remaining, compareArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int state;
        if (comparison > 0) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          BigInteger current;
          if (state == 0) {
            int step;
            shift: {
              GuardException failure;
              try {
                current = e;
                if (table == null) {
                  return current;
                }
                step = 0;
                if (table == null) {
                  break shift;
                }
              } catch (GuardException caught) {
                try {
                  throw checked(caught);
                } catch (GuardException again) {
                  failure = again;
                  throw checked(failure);
                }
              }
              multiply: {
                try {
                  Object[] bitArgs = ReflectionHelper.args(step);
                  Method bitMethod = ReflectionHelper.method(7299979114483141798L, signor);
                  BigInteger tested = current;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) bitMethod.invoke(tested, bitArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (!bitSet) {
                    break multiply;
                  }
                } catch (GuardException caught) {
                  failure = caught;
                  throw checked(failure);
                }
                BigInteger accumulator = result;
                Object[] multiplyArgs = ReflectionHelper.args(power);
                Method multiplyMethod = ReflectionHelper.method(7300190096554007001L, signor);
                Object product;
                try {
                  product = multiplyMethod.invoke(accumulator, multiplyArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(m);
                Method reduceMethod = ReflectionHelper.method(7299838856460012928L, signor);
                try {
                  result = (BigInteger) reduceMethod.invoke(product, reduceArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              current = e;
              step = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(step);
            Method shiftMethod = ReflectionHelper.method(7300112939564877713L, signor);
            BigInteger shiftSource = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftMethod.invoke(shiftSource, shiftArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            e = shifted;
            BigInteger squareBase = power;
            Object[] squareArgs = ReflectionHelper.args(power);
            Method squareMethod = ReflectionHelper.method(7300190096554007001L, signor);
            Object square;
            try {
              square = squareMethod.invoke(squareBase, squareArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] squareModArgs = ReflectionHelper.args(m);
            Method squareModMethod = ReflectionHelper.method(7299838856460012928L, signor);
            BigInteger reducedSquare;
            try {
              reducedSquare = (BigInteger) squareModMethod.invoke(square, squareModArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            power = reducedSquare;
            if (table == null) {
              state = 1;
              continue;
            }
            break;
          }
          if (signor >= 0L) {
            current = result;
            return current;
          }
          state = 0;
        }
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static String[] stringTable;
  public static void setStringTable(String[] table) {stringTable = table;}
  public static String[] getStringTable() {return stringTable;}

  private static Exception checked(Exception x) {return x;}

  // Decodes the encoded string table into decodedStrings
  static {
    String[] strings = new String[8];
    String[] flagTable = new String[2];
    int index = 0;
    setStringTable(flagTable);
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0005';
    int position = -1;
    outer: while (true) {
      int seed = 79;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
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
            int seedCopy = seedValue;
            limit = limitCopy;
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitAfter = limit;
              switch (currentPass) {
                case 0:
                  strings[index++] = decoded;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  decodedStrings = strings;
                  internedStrings = new String[8];
                  break outer;
                default:
                  strings[index++] = decoded;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = 'P';
                  position = -1;
                  break;
              }
              seed = 87;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mixSeed = seedValue;
          char[] sourceChars = buffer;
          int sourceIndex = charIndex;
          while (true) {
            char[] target = sourceChars;
            int targetIndex = sourceIndex;
            int mixValue = mixSeed;
            char ch = sourceChars[sourceIndex];
            int keyL;
            switch (charIndex % 7) {
              case 0: keyL = 18; break;
              case 1: keyL = 117; break;
              case 2: keyL = 62; break;
              case 3: keyL = 54; break;
              case 4: keyL = 105; break;
              case 5: keyL = 77; break;
              default: keyL = 112; break;
            }
            target[targetIndex] = (char) (ch ^ (mixValue ^ keyL));
            charIndex++;
            if (seedValue != 0) {
              decoding = 1;
              break;
            }
            mixSeed = seedValue;
            sourceChars = buffer;
            sourceIndex = seedValue;
          }
        }
      }
    }
  }

  private static String decryptString(int i, int j, int key) {
    int slot = (i ^ key ^ 0x7ab6) & 0xffff;
    if (internedStrings[slot] == null) { // decoded once, then cached
      char[] chars = decodedStrings[slot].toCharArray();
      int init = ((int) chars[0] & 255) == 0? 219 : ((int) chars[0] & 255) == 1? 136 : ((int) chars[0] & 255) == 2? 30 : ((int) chars[0] & 255) == 3? 76 : ((int) chars[0] & 255) == 4? 224 : ((int) chars[0] & 255) == 5? 56 : ((int) chars[0] & 255) == 6? 214 : ((int) chars[0] & 255) == 7? 143 : ((int) chars[0] & 255) == 8? 203 : ((int) chars[0] & 255) == 9? 12 : ((int) chars[0] & 255) == 10? 234 : ((int) chars[0] & 255) == 11? 230 : ((int) chars[0] & 255) == 12? 226 : ((int) chars[0] & 255) == 13? 19 : ((int) chars[0] & 255) == 14? 0 : ((int) chars[0] & 255) == 15? 93 : ((int) chars[0] & 255) == 16? 181 : ((int) chars[0] & 255) == 17? 204 : ((int) chars[0] & 255) == 18? 179 : ((int) chars[0] & 255) == 19? 237 : ((int) chars[0] & 255) == 20? 158 : ((int) chars[0] & 255) == 21? 18 : ((int) chars[0] & 255) == 22? 242 : ((int) chars[0] & 255) == 23? 244 : ((int) chars[0] & 255) == 24? 99 : ((int) chars[0] & 255) == 25? 22 : ((int) chars[0] & 255) == 26? 212 : ((int) chars[0] & 255) == 27? 87 : ((int) chars[0] & 255) == 28? 31 : ((int) chars[0] & 255) == 29? 152 : ((int) chars[0] & 255) == 30? 183 : ((int) chars[0] & 255) == 31? 153 : ((int) chars[0] & 255) == 32? 54 : ((int) chars[0] & 255) == 33? 3 : ((int) chars[0] & 255) == 34? 185 : ((int) chars[0] & 255) == 35? 92 : ((int) chars[0] & 255) == 36? 201 : ((int) chars[0] & 255) == 37? 249 : ((int) chars[0] & 255) == 38? 65 : ((int) chars[0] & 255) == 39? 163 : ((int) chars[0] & 255) == 40? 190 : ((int) chars[0] & 255) == 41? 221 : ((int) chars[0] & 255) == 42? 139 : ((int) chars[0] & 255) == 43? 88 : ((int) chars[0] & 255) == 44? 206 : ((int) chars[0] & 255) == 45? 235 : ((int) chars[0] & 255) == 46? 175 : ((int) chars[0] & 255) == 47? 57 : ((int) chars[0] & 255) == 48? 149 : ((int) chars[0] & 255) == 49? 74 : ((int) chars[0] & 255) == 50? 26 : ((int) chars[0] & 255) == 51? 252 : ((int) chars[0] & 255) == 52? 102 : ((int) chars[0] & 255) == 53? 116 : ((int) chars[0] & 255) == 54? 169 : ((int) chars[0] & 255) == 55? 77 : ((int) chars[0] & 255) == 56? 107 : ((int) chars[0] & 255) == 57? 64 : ((int) chars[0] & 255) == 58? 42 : ((int) chars[0] & 255) == 59? 148 : ((int) chars[0] & 255) == 60? 82 : ((int) chars[0] & 255) == 61? 211 : ((int) chars[0] & 255) == 62? 70 : ((int) chars[0] & 255) == 63? 155 : ((int) chars[0] & 255) == 64? 13 : ((int) chars[0] & 255) == 65? 114 : ((int) chars[0] & 255) == 66? 157 : ((int) chars[0] & 255) == 67? 215 : ((int) chars[0] & 255) == 68? 168 : ((int) chars[0] & 255) == 69? 96 : ((int) chars[0] & 255) == 70? 72 : ((int) chars[0] & 255) == 71? 129 : ((int) chars[0] & 255) == 72? 227 : ((int) chars[0] & 255) == 73? 186 : ((int) chars[0] & 255) == 74? 159 : ((int) chars[0] & 255) == 75? 9 : ((int) chars[0] & 255) == 76? 97 : ((int) chars[0] & 255) == 77? 142 : ((int) chars[0] & 255) == 78? 220 : ((int) chars[0] & 255) == 79? 47 : ((int) chars[0] & 255) == 80? 156 : ((int) chars[0] & 255) == 81? 61 : ((int) chars[0] & 255) == 82? 118 : ((int) chars[0] & 255) == 83? 161 : ((int) chars[0] & 255) == 84? 5 : ((int) chars[0] & 255) == 85? 48 : ((int) chars[0] & 255) == 86? 86 : ((int) chars[0] & 255) == 87? 248 : ((int) chars[0] & 255) == 88? 146 : ((int) chars[0] & 255) == 89? 10 : ((int) chars[0] & 255) == 90? 33 : ((int) chars[0] & 255) == 91? 32 : ((int) chars[0] & 255) == 92? 247 : ((int) chars[0] & 255) == 93? 238 : ((int) chars[0] & 255) == 94? 78 : ((int) chars[0] & 255) == 95? 232 : ((int) chars[0] & 255) == 96? 137 : ((int) chars[0] & 255) == 97? 68 : ((int) chars[0] & 255) == 98? 43 : ((int) chars[0] & 255) == 99? 184 : ((int) chars[0] & 255) == 100? 255 : ((int) chars[0] & 255) == 101? 216 : ((int) chars[0] & 255) == 102? 17 : ((int) chars[0] & 255) == 103? 196 : ((int) chars[0] & 255) == 104? 34 : ((int) chars[0] & 255) == 105? 207 : ((int) chars[0] & 255) == 106? 14 : ((int) chars[0] & 255) == 107? 11 : ((int) chars[0] & 255) == 108? 45 : ((int) chars[0] & 255) == 109? 223 : ((int) chars[0] & 255) == 110? 29 : ((int) chars[0] & 255) == 111? 126 : ((int) chars[0] & 255) == 112? 228 : ((int) chars[0] & 255) == 113? 162 : ((int) chars[0] & 255) == 114? 151 : ((int) chars[0] & 255) == 115? 50 : ((int) chars[0] & 255) == 116? 128 : ((int) chars[0] & 255) == 117? 144 : ((int) chars[0] & 255) == 118? 16 : ((int) chars[0] & 255) == 119? 115 : ((int) chars[0] & 255) == 120? 172 : ((int) chars[0] & 255) == 121? 84 : ((int) chars[0] & 255) == 122? 147 : ((int) chars[0] & 255) == 123? 49 : ((int) chars[0] & 255) == 124? 229 : ((int) chars[0] & 255) == 125? 124 : ((int) chars[0] & 255) == 126? 164 : ((int) chars[0] & 255) == 127? 121 : ((int) chars[0] & 255) == 128? 110 : ((int) chars[0] & 255) == 129? 125 : ((int) chars[0] & 255) == 130? 241 : ((int) chars[0] & 255) == 131? 145 : ((int) chars[0] & 255) == 132? 111 : ((int) chars[0] & 255) == 133? 243 : ((int) chars[0] & 255) == 134? 189 : ((int) chars[0] & 255) == 135? 15 : ((int) chars[0] & 255) == 136? 8 : ((int) chars[0] & 255) == 137? 218 : ((int) chars[0] & 255) == 138? 100 : ((int) chars[0] & 255) == 139? 192 : ((int) chars[0] & 255) == 140? 231 : ((int) chars[0] & 255) == 141? 195 : ((int) chars[0] & 255) == 142? 6 : ((int) chars[0] & 255) == 143? 63 : ((int) chars[0] & 255) == 144? 51 : ((int) chars[0] & 255) == 145? 104 : ((int) chars[0] & 255) == 146? 20 : ((int) chars[0] & 255) == 147? 180 : ((int) chars[0] & 255) == 148? 250 : ((int) chars[0] & 255) == 149? 105 : ((int) chars[0] & 255) == 150? 108 : ((int) chars[0] & 255) == 151? 130 : ((int) chars[0] & 255) == 152? 134 : ((int) chars[0] & 255) == 153? 91 : ((int) chars[0] & 255) == 154? 174 : ((int) chars[0] & 255) == 155? 69 : ((int) chars[0] & 255) == 156? 135 : ((int) chars[0] & 255) == 157? 173 : ((int) chars[0] & 255) == 158? 106 : ((int) chars[0] & 255) == 159? 119 : ((int) chars[0] & 255) == 160? 178 : ((int) chars[0] & 255) == 161? 52 : ((int) chars[0] & 255) == 162? 38 : ((int) chars[0] & 255) == 163? 36 : ((int) chars[0] & 255) == 164? 160 : ((int) chars[0] & 255) == 165? 225 : ((int) chars[0] & 255) == 166? 58 : ((int) chars[0] & 255) == 167? 246 : ((int) chars[0] & 255) == 168? 166 : ((int) chars[0] & 255) == 169? 90 : ((int) chars[0] & 255) == 170? 154 : ((int) chars[0] & 255) == 171? 27 : ((int) chars[0] & 255) == 172? 85 : ((int) chars[0] & 255) == 173? 199 : ((int) chars[0] & 255) == 174? 73 : ((int) chars[0] & 255) == 175? 165 : ((int) chars[0] & 255) == 176? 59 : ((int) chars[0] & 255) == 177? 71 : ((int) chars[0] & 255) == 178? 28 : ((int) chars[0] & 255) == 179? 117 : ((int) chars[0] & 255) == 180? 79 : ((int) chars[0] & 255) == 181? 80 : ((int) chars[0] & 255) == 182? 167 : ((int) chars[0] & 255) == 183? 23 : ((int) chars[0] & 255) == 184? 46 : ((int) chars[0] & 255) == 185? 120 : ((int) chars[0] & 255) == 186? 217 : ((int) chars[0] & 255) == 187? 113 : ((int) chars[0] & 255) == 188? 24 : ((int) chars[0] & 255) == 189? 191 : ((int) chars[0] & 255) == 190? 197 : ((int) chars[0] & 255) == 191? 171 : ((int) chars[0] & 255) == 192? 122 : ((int) chars[0] & 255) == 193? 4 : ((int) chars[0] & 255) == 194? 208 : ((int) chars[0] & 255) == 195? 240 : ((int) chars[0] & 255) == 196? 94 : ((int) chars[0] & 255) == 197? 53 : ((int) chars[0] & 255) == 198? 150 : ((int) chars[0] & 255) == 199? 75 : ((int) chars[0] & 255) == 200? 55 : ((int) chars[0] & 255) == 201? 103 : ((int) chars[0] & 255) == 202? 187 : ((int) chars[0] & 255) == 203? 210 : ((int) chars[0] & 255) == 204? 89 : ((int) chars[0] & 255) == 205? 177 : ((int) chars[0] & 255) == 206? 132 : ((int) chars[0] & 255) == 207? 209 : ((int) chars[0] & 255) == 208? 182 : ((int) chars[0] & 255) == 209? 170 : ((int) chars[0] & 255) == 210? 81 : ((int) chars[0] & 255) == 211? 95 : ((int) chars[0] & 255) == 212? 222 : ((int) chars[0] & 255) == 213? 98 : ((int) chars[0] & 255) == 214? 138 : ((int) chars[0] & 255) == 215? 213 : ((int) chars[0] & 255) == 216? 21 : ((int) chars[0] & 255) == 217? 60 : ((int) chars[0] & 255) == 218? 35 : ((int) chars[0] & 255) == 219? 40 : ((int) chars[0] & 255) == 220? 141 : ((int) chars[0] & 255) == 221? 2 : ((int) chars[0] & 255) == 222? 239 : ((int) chars[0] & 255) == 223? 131 : ((int) chars[0] & 255) == 224? 37 : ((int) chars[0] & 255) == 225? 109 : ((int) chars[0] & 255) == 226? 194 : ((int) chars[0] & 255) == 227? 39 : ((int) chars[0] & 255) == 228? 62 : ((int) chars[0] & 255) == 229? 41 : ((int) chars[0] & 255) == 230? 188 : ((int) chars[0] & 255) == 231? 198 : ((int) chars[0] & 255) == 232? 245 : ((int) chars[0] & 255) == 233? 176 : ((int) chars[0] & 255) == 234? 202 : ((int) chars[0] & 255) == 235? 123 : ((int) chars[0] & 255) == 236? 7 : ((int) chars[0] & 255) == 237? 67 : ((int) chars[0] & 255) == 238? 193 : ((int) chars[0] & 255) == 239? 233 : ((int) chars[0] & 255) == 240? 200 : ((int) chars[0] & 255) == 241? 44 : ((int) chars[0] & 255) == 242? 133 : ((int) chars[0] & 255) == 243? 101 : ((int) chars[0] & 255) == 244? 254 : ((int) chars[0] & 255) == 245? 140 : ((int) chars[0] & 255) == 246? 205 : ((int) chars[0] & 255) == 247? 25 : ((int) chars[0] & 255) == 248? 112 : ((int) chars[0] & 255) == 249? 66 : ((int) chars[0] & 255) == 250? 127 : ((int) chars[0] & 255) == 251? 1 : ((int) chars[0] & 255) == 252? 236 : ((int) chars[0] & 255) == 253? 83 : ((int) chars[0] & 255) == 254? 253 : 251;

      int key_i = j ^ key;
      int keyA = (key_i & 0xff) - init;
      if (keyA < 0)
        keyA += 256;
      int keyB = ((key_i & 0xffff) >>> 8) - init;
      if (keyB < 0)
        keyB += 256;

      for (int index = 0; index < chars.length; index++) {
        switch (index % 2) {
          case 0:
            chars[index] = (char) (chars[index] ^ keyA);
            keyA = ((keyA >>> 3 | keyA << 5) ^ chars[index]) & 0xff;
            break;
          default:
            chars[index] = (char) (chars[index] ^ keyB);
            keyB = ((keyB >>> 3 | keyB << 5) ^ chars[index]) & 0xff;
            break;
        }
      }
      internedStrings[slot] = new String(chars).intern();
    }
    return internedStrings[slot];
  }
  private static final String[] decodedStrings;
  private static final String[] internedStrings;

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
