package com.jetbrains.client.certificates;

import com.jetbrains.client.http.CipherHandle;
import com.jetbrains.client.http.KeyedWrapper;
import com.jetbrains.client.http.internal.core.crypto.params.EngineConfig;
import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import com.intellij.thinclient.transport.errors.ReceiveTimeoutException;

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
  private static int noError;

  private static int signatureError;

  private static int validationError;

  private final CipherHandle cipherHandle;

  private static boolean testMode;

  private static final String[] encryptedStrings;

  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table and initialises the status codes
  static {
    try {
      long reflectionKey = 59878468278899L;
      String[] decoded = new String[8];
      setTestMode(false);
      int count = 0;
      String packed = "";
      int packedLength = ""
              .length();
      char chunkLength = '\u0005';
      int offset = -1;
      nextChunk: while (true) {
        int seed = 113;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          int stageCopy = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int limit = charCount;
          char[] buffer = chars;
          int seedValue = seed;
          int pending;
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int limitCopy = limit;
              char[] bufferCopy = buffer;
              int seedCopy = seedValue;
              limit = limitCopy;
              if (limitCopy <= position) {
                String value = new String(buffer).intern();
                int limitAlias = limit;
                switch (currentStage) {
                  case 0:
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    encryptedStrings = decoded;
                    decryptedStrings = new String[8];
                    ReflectionUtil.field(-2841165063715279367L, reflectionKey).setInt(null, 0);
                    ReflectionUtil.field(-2841560461887487809L, reflectionKey).setInt(null, 1);
                    ReflectionUtil.field(-2841502550850259568L, reflectionKey).setInt(null, 2);
                    break nextChunk;
                  default:
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue nextChunk;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = 'P';
                    offset = -1;
                    break;
                }
                seed = 79;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int xorSeed = seedValue;
            char[] target = buffer;
            int index = position;
            while (true) {
              char[] targetCopy = target;
              int indexCopy = index;
              int xorValue = xorSeed;
              char current = target[index];
              int mask;
              switch (position % 7) {
                case 0:
                  mask = 88;
                  break;
                case 1:
                  mask = 10;
                  break;
                case 2:
                  mask = 35;
                  break;
                case 3:
                  mask = 63;
                  break;
                case 4:
                  mask = 115;
                  break;
                case 5:
                  mask = 86;
                  break;
                default:
                  mask = 92;
                  break;
              }
              targetCopy[indexCopy] = (char) (current ^ (xorValue ^ mask));
              position++;
              if (seedValue != 0) {
                pending = 1;
                break;
              }
              xorSeed = seedValue;
              target = buffer;
              index = seedValue;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public CertificateChainValidator(CipherHandle cipherHandle) {
    this.cipherHandle = cipherHandle;
  }

  @NotNull
  protected Object loadRootCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionUtil.args(decrypt(1979943420 + 1867, -1979943420 - 10933, (int) key));
      Method getFactory = ReflectionUtil.method(7130079404289632224L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object handle = ReflectionUtil.field(7130237856782684845L, key).get(this);
      Object[] certificateArgs = ReflectionUtil.args(new ByteArrayInputStream((byte[]) ReflectionUtil.field(6994773658952238120L, key).get(handle)));
      Method generateCertificate = ReflectionUtil.method(7130182115615607578L, key);
      try {
        return (Certificate) generateCertificate.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public final Object validate(byte[] certificateBytes, Collection intermediates, long key, boolean useCurrentDate)
          throws Exception {
    try {
      long rootKey = key ^ 0x57126d5dccd9L;
      long signerKey = key ^ 0x3d59dae1335dL;
      long paramsKey = key ^ 0x31cffa95c44cL;
      int paramsHigh = (int) (paramsKey >>> 48);
      int paramsMiddle = (int) (paramsKey << 16 >>> 32);
      int paramsLow = (int) (paramsKey << 48 >>> 48);
      long verifyKey = key ^ 0x476405c2460aL;
      long resultKey = key ^ 0x3c7714177581L;
      Object[] factoryArgs = ReflectionUtil.args(decrypt(459138210 + 30973, -459138210 - 26345, (int) key));
      Method getFactory = ReflectionUtil.method(-5896770592696243399L, key);
      CertificateFactory factoryResult;
      try {
        factoryResult = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory certificateFactory = factoryResult;
      Object handle = ReflectionUtil.field(-5896647187406856588L, key).get(this);
      Object[] crlArgs = ReflectionUtil.args(new ByteArrayInputStream((byte[]) ReflectionUtil.field(-5923418863193990317L, key).get(handle)));
      Method generateCrls = ReflectionUtil.method(-5896715131803715206L, key);
      Collection crlResult;
      try {
        crlResult = (Collection) generateCrls.invoke(certificateFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = crlResult;
      Object[] leafArgs = ReflectionUtil.args(new ByteArrayInputStream(certificateBytes));
      Method generateLeaf = ReflectionUtil.method(-5896854817946384445L, key);
      Object leafResult;
      try {
        leafResult = generateLeaf.invoke(certificateFactory, leafArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate leafCertificate = (X509Certificate) leafResult;
      Set certificates = new HashSet<>();
      certificates.add(leafCertificate);
      int valid = 0;
      int testModeValue = isTestMode() ? 1 : 0;
      int errorCode = ReflectionUtil.field(-5902711710779352194L, key).getInt(null);
      int testModeFlag = testModeValue;
      Exception finalError;
      validationFailed: {
        Exception checkError;
        unexpectedError: {
          int checkRevocation;
          chainChecked: {
            try {
              Object[] rootArgs = ReflectionUtil.args(rootKey);
              Method loadRoot = ReflectionUtil.method(-5902803258777907017L, key);
              Object rootResult;
              try {
                rootResult = loadRoot.invoke(this, rootArgs);
              } catch (InvocationTargetException stepError) {
                throw stepError.getTargetException();
              }
              X509Certificate rootCertificate = (X509Certificate) rootResult;
              X509CertSelector selector = new X509CertSelector();
              Object[] selectorArgs = ReflectionUtil.args(leafCertificate);
              Method setCertificate = ReflectionUtil.method(-5896506656170698402L, key);
              try {
                setCertificate.invoke(selector, selectorArgs);
              } catch (InvocationTargetException stepError) {
                throw stepError.getTargetException();
              }
              PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
                      null)), selector);
              parametersReady: {
                PKIXBuilderParameters configured;
                applyCertificateValue: {
                  Exception configError;
                  configFailed: {
                    try {
                      configured = parameters;
                      int enabled = testModeFlag;
                      if (key > 0L) {
                        if (enabled != 0) {
                          break applyCertificateValue;
                        }
                        try {
                          enabled = 0;
                        } catch (Exception innerError) {
                          configError = innerError;
                          break configFailed;
                        }
                      }
                      try {
                        Object[] flagArgs = ReflectionUtil.args(enabled != 0);
                        Method setFlag = ReflectionUtil.method(-5896600207627178664L, key);
                        PKIXBuilderParameters flagTarget = configured;
                        try {
                          setFlag.invoke(flagTarget, flagArgs);
                        } catch (InvocationTargetException innerError) {
                          throw innerError.getTargetException();
                        }
                        if (!useCurrentDate) {
                          configured = parameters;
                          break applyCertificateValue;
                        }
                        break parametersReady;
                      } catch (Exception innerError) {
                        configError = innerError;
                      }
                    } catch (Exception innerError) {
                      try {
                        throw passThrough(innerError);
                      } catch (Exception wrappedError) {
                        configError = wrappedError;
                      }
                    }
                  }
                  throw passThrough(configError);
                }
                Object[] propertyArgs = ReflectionUtil.noArgs();
                Method getProperty = ReflectionUtil.method(-5847856415915100646L, key);
                Object certificateProperty;
                try {
                  certificateProperty = getProperty.invoke(leafCertificate, propertyArgs);
                } catch (InvocationTargetException stepError) {
                  throw stepError.getTargetException();
                }
                Object[] applyArgs = ReflectionUtil.args(certificateProperty);
                Method applyProperty = ReflectionUtil.method(-5896353712261671834L, key);
                PKIXBuilderParameters applyTarget = configured;
                try {
                  applyProperty.invoke(applyTarget, applyArgs);
                } catch (InvocationTargetException stepError) {
                  throw stepError.getTargetException();
                }
              }
              Iterator intermediateIterator = intermediates.iterator();
              collect: while (true) {
                int stringIndex;
                buildPath: {
                  addStore: {
                    if (intermediateIterator.hasNext()) {
                      byte[] intermediateBytes = (byte[]) intermediateIterator.next();
                      do {
                        try {
                          Object[] intermediateArgs = ReflectionUtil.args(new ByteArrayInputStream(intermediateBytes));
                          Method generateIntermediate = ReflectionUtil.method(-5896854817946384445L, key);
                          Certificate intermediate;
                          try {
                            intermediate = (Certificate) generateIntermediate.invoke(certificateFactory, intermediateArgs);
                          } catch (InvocationTargetException stepError) {
                            throw stepError.getTargetException();
                          }
                          certificates.add(intermediate);
                          stringIndex = testModeFlag;
                          if (key < 0L) {
                            break buildPath;
                          }
                          if (stringIndex != 0) {
                            break addStore;
                          }
                          if (testModeFlag == 0) {
                            continue collect;
                          }
                        } catch (Exception stepError) {
                          throw passThrough(stepError);
                        }
                      } while (key <= 0L);
                    }
                    Object[] storeArgs = ReflectionUtil.args(decrypt(459138210 + 30970, -459138210 - 32225, (int) key),
                            new CollectionCertStoreParameters(certificates));
                    Method getStore = ReflectionUtil.method(-5902581514020318141L, key);
                    Object store;
                    try {
                      store = getStore.invoke(null, storeArgs);
                    } catch (InvocationTargetException stepError) {
                      throw stepError.getTargetException();
                    }
                    Object[] addStoreArgs = ReflectionUtil.args(store);
                    Method addCertStore = ReflectionUtil.method(-5896439643441570049L, key);
                    try {
                      addCertStore.invoke(parameters, addStoreArgs);
                    } catch (InvocationTargetException stepError) {
                      throw stepError.getTargetException();
                    }
                  }
                  stringIndex = 459138210 + 30971;
                }
                Object[] builderArgs = ReflectionUtil.args(decrypt(stringIndex, -459138210 - 29712, (int) key));
                Method getBuilder = ReflectionUtil.method(-5902649608831097513L, key);
                Object builder;
                try {
                  builder = getBuilder.invoke(null, builderArgs);
                } catch (InvocationTargetException stepError) {
                  throw stepError.getTargetException();
                }
                Object[] buildArgs = ReflectionUtil.args(parameters);
                Method build = ReflectionUtil.method(-5902977734337068650L, key);
                Object buildResult;
                try {
                  buildResult = build.invoke(builder, buildArgs);
                } catch (InvocationTargetException stepError) {
                  throw stepError.getTargetException();
                }
                Object[] pathArgs = ReflectionUtil.noArgs();
                Method getPath = ReflectionUtil.method(-5903041076457404749L, key);
                CertPath path;
                try {
                  path = (CertPath) getPath.invoke(buildResult, pathArgs);
                } catch (InvocationTargetException stepError) {
                  throw stepError.getTargetException();
                }
                Exception pathError;
                pathFailed: {
                  int validated;
                  try {
                    Object validator = path;
                    if (key >= 0L) {
                      if (validator == null) {
                        break;
                      }
                      try {
                        Object[] validatorArgs = ReflectionUtil.args(decrypt(459138210 + 30968, 459138210 + 27021, (int) key));
                        Method getValidator = ReflectionUtil.method(-5902397331221922624L, key);
                        try {
                          validator = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException innerError) {
                          throw innerError.getTargetException();
                        }
                      } catch (Exception innerError) {
                        pathError = innerError;
                        break pathFailed;
                      }
                    }
                    try {
                      Object[] validateArgs = ReflectionUtil.args(path, parameters);
                      Method validatePath = ReflectionUtil.method(-5902843520003461394L, key);
                      Object validatorTarget = validator;
                      try {
                        validated = (CertPathValidatorResult) validatePath.invoke(validatorTarget, validateArgs) != null ? 1 : 0;
                      } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                      }
                    } catch (Exception innerError) {
                      pathError = innerError;
                      break pathFailed;
                    }
                  } catch (Exception innerError) {
                    try {
                      throw passThrough(innerError);
                    } catch (Exception wrappedError) {
                      pathError = wrappedError;
                      break pathFailed;
                    }
                  }
                  valid = validated;
                  Object[] listArgs = ReflectionUtil.noArgs();
                  Method getCertificates = ReflectionUtil.method(-5847507356752186580L, key);
                  List pathCertificates;
                  try {
                    pathCertificates = (List) getCertificates.invoke(path, listArgs);
                  } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                  }
                  List checkedList;
                  try {
                    checkedList = pathCertificates;
                    if (testModeFlag == 0) {
                      if (checkedList == null) {
                        break;
                      }
                      checkedList = pathCertificates;
                    }
                  } catch (Exception innerError) {
                    throw passThrough(innerError);
                  }
                  if (!checkedList.isEmpty()) {
                    List chain = new ArrayList<>(pathCertificates);
                    chain.add(rootCertificate);
                    X509Certificate previous = null;
                    Iterator chainIterator = chain.iterator();
                    int proceed;
                    do {
                      if (!chainIterator.hasNext()) {
                        break;
                      }
                      Certificate chainEntry = (Certificate) chainIterator.next();
                      X509Certificate current = (X509Certificate) X509Certificate.class
                              .cast(chainEntry);
                      nextEntry: {
                        Object keySource;
                        InvocationTargetException invocationError;
                        keyLoaded: {
                          loadKey: {
                            Exception keyError;
                            useCurrent: {
                              firstEntry: {
                                Exception entryError;
                                try {
                                  checkRevocation = testModeFlag;
                                  if (key < 0L) {
                                    break chainChecked;
                                  }
                                  if (checkRevocation != 0) {
                                    break;
                                  }
                                  try {
                                    keySource = previous;
                                    if (key > 0L) {
                                      if (testModeFlag == 0) {
                                        if (keySource == null) {
                                          break firstEntry;
                                        }
                                        break useCurrent;
                                      }
                                      break loadKey;
                                    }
                                    break keyLoaded;
                                  } catch (Exception innerError) {
                                    entryError = innerError;
                                  }
                                } catch (Exception innerError) {
                                  try {
                                    throw passThrough(innerError);
                                  } catch (Exception wrappedError) {
                                    entryError = wrappedError;
                                  }
                                }
                                throw passThrough(entryError);
                              }
                              previous = current;
                              try {
                                proceed = testModeFlag;
                                if (key < 0L) {
                                  continue;
                                }
                                if (proceed == 0) {
                                  break nextEntry;
                                }
                              } catch (Exception innerError) {
                                keyError = innerError;
                                throw passThrough(keyError);
                              }
                            }
                            try {
                              keySource = current;
                              break loadKey;
                            } catch (Exception innerError) {
                              keyError = innerError;
                            }
                            throw passThrough(keyError);
                          }
                          Object[] publicKeyArgs = ReflectionUtil.noArgs();
                          Method getPublicKey = ReflectionUtil.method(-5893622724529039160L, key);
                          Object keyTarget = keySource;
                          try {
                            keySource = getPublicKey.invoke(keyTarget, publicKeyArgs);
                          } catch (InvocationTargetException innerError) {
                            invocationError = innerError;
                            throw invocationError.getTargetException();
                          }
                        }
                        PublicKey publicKeyResult;
                        try {
                          if (false) {
                            throw (InvocationTargetException) null;
                          }
                          publicKeyResult = (PublicKey) keySource;
                        } catch (InvocationTargetException innerError) {
                          invocationError = innerError;
                          throw invocationError.getTargetException();
                        }
                        PublicKey publicKey = publicKeyResult;
                        X509Certificate signedCertificate = previous;
                        Object[] algorithmArgs = ReflectionUtil.noArgs();
                        Method getAlgorithm = ReflectionUtil.method(-5902506149448233904L, key);
                        String algorithmResult;
                        try {
                          algorithmResult = (String) getAlgorithm.invoke(signedCertificate, algorithmArgs);
                        } catch (InvocationTargetException innerError) {
                          throw innerError.getTargetException();
                        }
                        String algorithm = algorithmResult;
                        Object[] signerArgs = ReflectionUtil.args(signerKey, algorithm);
                        Method findSigner = ReflectionUtil.method(-5855101616457631092L, key);
                        CipherHandle signer;
                        try {
                          signer = (CipherHandle) findSigner.invoke(null, signerArgs);
                        } catch (InvocationTargetException innerError) {
                          throw innerError.getTargetException();
                        }
                        Exception arithmeticError;
                        arithmeticFailed: {
                          Exception rsaCheckError;
                          rsaCheckFailed: {
                            Exception keyTypeError;
                            keyTypeFailed: {
                              Exception resultCheckError;
                              resultCheckFailed: {
                                Exception resultError;
                                resultFailed: {
                                  int signatureValid;
                                  resultReady: {
                                    signatureChecked: {
                                      Object signatureSource;
                                      InvocationTargetException signatureInvocationError;
                                      signatureReady: {
                                        useSignature: {
                                          afterDigest: {
                                            digestDone: {
                                              Exception digestError;
                                              digestFailed: {
                                                Exception handleError;
                                                try {
                                                  signatureSource = signer;
                                                  if (key < 0L) {
                                                    break signatureReady;
                                                  }
                                                  if (signatureSource == null) {
                                                    break useSignature;
                                                  }
                                                  try {
                                                    signatureValid = publicKey instanceof RSAPublicKey ? 1 : 0;
                                                    if (key >= 0L) {
                                                      if (testModeFlag == 0) {
                                                        try {
                                                          if (signatureValid != 0) {
                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                    .cast(publicKey);
                                                            Object[] modulusArgs = ReflectionUtil.noArgs();
                                                            Method getModulus = ReflectionUtil.method(-5854935718315679521L, key);
                                                            BigInteger modulus;
                                                            try {
                                                              modulus = (BigInteger) getModulus.invoke(modulusKey,
                                                                      modulusArgs);
                                                            } catch (InvocationTargetException innerError) {
                                                              throw innerError.getTargetException();
                                                            }
                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                    .cast(publicKey);
                                                            Object[] exponentArgs = ReflectionUtil.noArgs();
                                                            Method getExponent = ReflectionUtil.method(-5854690776266590802L, key);
                                                            BigInteger exponent;
                                                            try {
                                                              exponent = (BigInteger) getExponent.invoke(exponentKey,
                                                                      exponentArgs);
                                                            } catch (InvocationTargetException innerError) {
                                                              throw innerError.getTargetException();
                                                            }
                                                            EngineConfig keyParameters = new EngineConfig(false,
                                                                    modulus, (short) paramsHigh, paramsMiddle, exponent,
                                                                    (char) paramsLow);
                                                            X509Certificate tbsHolder = previous;
                                                            Object[] tbsArgs = ReflectionUtil.noArgs();
                                                            Method getTbs = ReflectionUtil.method(-5902315989269153641L, key);
                                                            byte[] tbsBytes;
                                                            try {
                                                              tbsBytes = (byte[]) getTbs.invoke(tbsHolder,
                                                                      tbsArgs);
                                                            } catch (InvocationTargetException innerError) {
                                                              throw innerError.getTargetException();
                                                            }
                                                            X509Certificate signatureHolder = previous;
                                                            Object[] signatureBytesArgs = ReflectionUtil.noArgs();
                                                            Method getSignatureBytes = ReflectionUtil.method(-5902370439132110046L, key);
                                                            byte[] signatureBytes;
                                                            try {
                                                              signatureBytes = (byte[]) getSignatureBytes.invoke(signatureHolder,
                                                                      signatureBytesArgs);
                                                            } catch (InvocationTargetException innerError) {
                                                              throw innerError.getTargetException();
                                                            }
                                                            Object[] verifyArgs = ReflectionUtil.args(signer, keyParameters, tbsBytes, signatureBytes, verifyKey);
                                                            Method verifyDigest = ReflectionUtil.method(-5854779699312564758L, key);
                                                            try {
                                                              signatureValid = ((Boolean) verifyDigest.invoke(null, verifyArgs))
                                                                      .booleanValue() ? 1 : 0;
                                                              break digestDone;
                                                            } catch (InvocationTargetException innerError) {
                                                              throw innerError.getTargetException();
                                                            }
                                                          }
                                                          break useSignature;
                                                        } catch (Exception innerError) {
                                                          digestError = innerError;
                                                          break digestFailed;
                                                        }
                                                      }
                                                      break digestDone;
                                                    }
                                                    break afterDigest;
                                                  } catch (Exception innerError) {
                                                    handleError = innerError;
                                                  }
                                                } catch (Exception innerError) {
                                                  try {
                                                    throw passThrough(innerError);
                                                  } catch (Exception wrappedError) {
                                                    handleError = wrappedError;
                                                  }
                                                }
                                                try {
                                                  throw passThrough(handleError);
                                                } catch (Exception innerError) {
                                                  digestError = innerError;
                                                }
                                              }
                                              throw passThrough(digestError);
                                            }
                                            valid = signatureValid;
                                            signatureValid = testModeFlag;
                                          }
                                          if (key < 0L) {
                                            break resultReady;
                                          }
                                          if (signatureValid == 0) {
                                            break signatureChecked;
                                          }
                                        }
                                        Object[] signatureArgs = ReflectionUtil.args(algorithm);
                                        Method getSignature = ReflectionUtil.method(-5937175933603047938L, key);
                                        try {
                                          signatureSource = getSignature.invoke(null, signatureArgs);
                                        } catch (InvocationTargetException innerError) {
                                          signatureInvocationError = innerError;
                                          throw signatureInvocationError.getTargetException();
                                        }
                                      }
                                      Signature signatureResult;
                                      try {
                                        if (false) {
                                          throw (InvocationTargetException) null;
                                        }
                                        signatureResult = (Signature) signatureSource;
                                      } catch (InvocationTargetException innerError) {
                                        signatureInvocationError = innerError;
                                        throw signatureInvocationError.getTargetException();
                                      }
                                      Signature signature = signatureResult;
                                      Object[] initArgs = ReflectionUtil.args(publicKey);
                                      Method initVerify = ReflectionUtil.method(-5902136998108090826L, key);
                                      try {
                                        initVerify.invoke(signature, initArgs);
                                      } catch (InvocationTargetException innerError) {
                                        throw innerError.getTargetException();
                                      }
                                      X509Certificate tbsHolder = previous;
                                      Object[] tbsArgs = ReflectionUtil.noArgs();
                                      Method getTbs = ReflectionUtil.method(-5902315989269153641L, key);
                                      byte[] tbsBytes;
                                      try {
                                        tbsBytes = (byte[]) getTbs.invoke(tbsHolder,
                                                tbsArgs);
                                      } catch (InvocationTargetException innerError) {
                                        throw innerError.getTargetException();
                                      }
                                      Object[] updateArgs = ReflectionUtil.args(tbsBytes);
                                      Method update = ReflectionUtil.method(-5937016603356677018L, key);
                                      try {
                                        update.invoke(signature, updateArgs);
                                      } catch (InvocationTargetException innerError) {
                                        throw innerError.getTargetException();
                                      }
                                      X509Certificate signatureHolder = previous;
                                      Object[] signatureBytesArgs = ReflectionUtil.noArgs();
                                      Method getSignatureBytes = ReflectionUtil.method(-5902370439132110046L, key);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) getSignatureBytes.invoke(signatureHolder,
                                                signatureBytesArgs);
                                      } catch (InvocationTargetException innerError) {
                                        throw innerError.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionUtil.args(signatureBytes);
                                      Method verifySignature = ReflectionUtil.method(-5937121253321159067L, key);
                                      try {
                                        valid = ((Boolean) verifySignature.invoke(signature,
                                                verifyArgs)).booleanValue() ? 1 : 0;
                                      } catch (InvocationTargetException innerError) {
                                        throw innerError.getTargetException();
                                      }
                                    }
                                    try {
                                      signatureValid = valid;
                                    } catch (Exception innerError) {
                                      resultError = innerError;
                                      break resultFailed;
                                    }
                                  }
                                  resultKept: {
                                    rsaCheck: {
                                      try {
                                        if (testModeFlag != 0) {
                                          break resultKept;
                                        }
                                        try {
                                          if (signatureValid == 0) {
                                            break rsaCheck;
                                          }
                                          try {
                                            signatureValid = publicKey instanceof RSAPublicKey ? 1 : 0;
                                            if (testModeFlag != 0) {
                                              break resultKept;
                                            }
                                            try {
                                              if (signatureValid == 0) {
                                                break rsaCheck;
                                              }
                                              try {
                                                RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                        .cast(publicKey);
                                                Object[] exponentArgs = ReflectionUtil.noArgs();
                                                Method getExponent = ReflectionUtil.method(-5854690776266590802L, key);
                                                Object exponentValue;
                                                try {
                                                  exponentValue = getExponent.invoke(exponentKey, exponentArgs);
                                                } catch (InvocationTargetException innerError) {
                                                  throw innerError.getTargetException();
                                                }
                                                RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                        .cast(publicKey);
                                                Object[] modulusArgs = ReflectionUtil.noArgs();
                                                Method getModulus = ReflectionUtil.method(-5854935718315679521L, key);
                                                Object modulusValue;
                                                try {
                                                  modulusValue = getModulus.invoke(modulusKey, modulusArgs);
                                                } catch (InvocationTargetException innerError) {
                                                  throw innerError.getTargetException();
                                                }
                                                Object[] checkArgs = ReflectionUtil.args(exponentValue, modulusValue);
                                                Method createCheck = ReflectionUtil.method(-5902218859070792601L, key);
                                                Supplier check;
                                                try {
                                                  check = (Supplier) createCheck.invoke(null,
                                                          checkArgs);
                                                } catch (InvocationTargetException innerError) {
                                                  throw innerError.getTargetException();
                                                }
                                                signatureValid = ((Boolean) check.get()).booleanValue()
                                                        ? 1 : 0;
                                                if (testModeFlag != 0) {
                                                  break resultKept;
                                                }
                                                if (signatureValid != 0) {
                                                  break rsaCheck;
                                                }
                                              } catch (Exception innerError) {
                                                arithmeticError = innerError;
                                                break arithmeticFailed;
                                              }
                                            } catch (Exception innerError) {
                                              rsaCheckError = innerError;
                                              break rsaCheckFailed;
                                            }
                                          } catch (Exception innerError) {
                                            keyTypeError = innerError;
                                            break keyTypeFailed;
                                          }
                                        } catch (Exception innerError) {
                                          resultCheckError = innerError;
                                          break resultCheckFailed;
                                        }
                                      } catch (Exception innerError) {
                                        resultError = innerError;
                                        break resultFailed;
                                      }
                                      valid = 0;
                                      errorCode = ReflectionUtil.field(-5902035186059332040L, key).getInt(null);
                                    }
                                    signatureValid = valid;
                                  }
                                  if (signatureValid != 0) {
                                    previous = current;
                                    break nextEntry;
                                  }
                                  break;
                                }
                                try {
                                  throw passThrough(resultError);
                                } catch (Exception innerError) {
                                  resultCheckError = innerError;
                                }
                              }
                              try {
                                throw passThrough(resultCheckError);
                              } catch (Exception innerError) {
                                keyTypeError = innerError;
                              }
                            }
                            try {
                              throw passThrough(keyTypeError);
                            } catch (Exception innerError) {
                              rsaCheckError = innerError;
                            }
                          }
                          try {
                            throw passThrough(rsaCheckError);
                          } catch (Exception innerError) {
                            arithmeticError = innerError;
                          }
                        }
                        throw passThrough(arithmeticError);
                      }
                      proceed = testModeFlag;
                    } while (proceed == 0);
                  }
                  break;
                }
                throw passThrough(pathError);
              }
            } catch (Exception stepError) {
              valid = 0;
              errorCode = ReflectionUtil.field(-5902097155874536681L, key).getInt(null);
            }
            try {
              if (key <= 0L) {
                break validationFailed;
              }
              checkRevocation = valid;
            } catch (Exception stepError) {
              checkError = stepError;
              break unexpectedError;
            }
          }
          try {
            if (checkRevocation == 0) {
              break validationFailed;
            }
          } catch (Exception stepError) {
            checkError = stepError;
            break unexpectedError;
          }
          Iterator crlIterator = crls.iterator();
          nextCrl: while (true) {
            int hasNext = crlIterator.hasNext() ? 1 : 0;
            scan: while (true) {
              Object entry = null;
              int finished;
              if (hasNext != 0) {
                entry = crlIterator.next();
                finished = 0;
              } else {
                finished = 1;
              }
              finish: while (true) {
                if (finished != 0) {
                  try {
                    Object[] resultArgs = ReflectionUtil.args(resultKey, leafCertificate);
                    Method createResult = ReflectionUtil.method(-5904112494014765249L, key);
                    try {
                      entry = (KeyedWrapper) createResult.invoke(null, resultArgs);
                    } catch (InvocationTargetException stepError) {
                      throw stepError.getTargetException();
                    }
                    if (key <= 0L) {
                      finished = 0;
                      continue;
                    }
                    if (ThinClientLineBreakpointType.getMarker() == null) {
                      return entry;
                    }
                  } catch (Exception stepError) {
                    try {
                      throw passThrough(stepError);
                    } catch (Exception wrappedError) {
                      throw passThrough(wrappedError);
                    }
                  }
                  setTestMode(testModeFlag == 0);
                  return entry;
                }
                CRL crl = (CRL) entry;
                Iterator certificateIterator = certificates.iterator();
                while (true) {
                  hasNext = certificateIterator.hasNext() ? 1 : 0;
                  while (true) {
                    if (hasNext != 0) {
                      Object[] revokedArgs = ReflectionUtil.args((Certificate) certificateIterator.next());
                      Method isRevoked = ReflectionUtil.method(-5902895962011328541L, key);
                      try {
                        hasNext = ((Boolean) isRevoked.invoke(crl, revokedArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException stepError) {
                        throw stepError.getTargetException();
                      }
                      if (testModeFlag != 0) {
                        continue scan;
                      }
                      try {
                        if (key < 0L) {
                          continue;
                        }
                        if (hasNext != 0) {
                          throw new ValidationFailure(this,
                                  decrypt(459138210 + 30967, 459138210 + (char) -31492, (int) key));
                        }
                      } catch (Exception stepError) {
                        throw passThrough(stepError);
                      }
                      if (testModeFlag == 0) {
                        break;
                      }
                    }
                    hasNext = testModeFlag;
                    if (key >= 0L) {
                      if (hasNext != 0) {
                        finished = 1;
                        continue finish;
                      }
                      continue nextCrl;
                    }
                    continue scan;
                  }
                }
              }
            }
          }
        }
        try {
          throw passThrough(checkError);
        } catch (Exception stepError) {
          finalError = stepError;
          throw passThrough(finalError);
        }
      }
      String suffix;
      try {
        suffix = errorCode > 0 ? decrypt(459138210 + 30969, 459138210 + 31800, (int) key) + errorCode + "" : "";
      } catch (Exception stepError) {
        finalError = stepError;
        throw passThrough(finalError);
      }
      throw new ChainBuildException(this,
                                    decrypt(459138210 + 30966, -459138210 - 10374, (int) key) + suffix);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Compares the library's modular exponentiation with an independent computation on a random value
  private static Supplier<Boolean> verifyArithmetic(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 90087282010535L;
        long modPowKey = key ^ 0xc533aec0216L;
        boolean testModeOn = isTestMode();
        Object[] bitLengthArgs = ReflectionUtil.noArgs();
        Method bitLength = ReflectionUtil.method(7728488726344057559L, key);
        int modulusBits;
        try {
          modulusBits = (Integer) bitLength.invoke(modulus, bitLengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger sample = new BigInteger(Math.max(modulusBits >> 1, 128), new Random());
        boolean skipCheck = testModeOn;
        boolean result;
        done: {
          failed: {
            compared: {
              ReceiveTimeoutException error;
              try {
                Object[] firstArgs = ReflectionUtil.args(sample);
                Method firstStep = ReflectionUtil.method(7728690481395476059L, key);
                Object firstResult;
                try {
                  firstResult = firstStep.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionUtil.args(modulus);
                Method secondStep = ReflectionUtil.method(7728865900642124843L, key);
                Object secondResult;
                try {
                  secondResult = secondStep.invoke(firstResult, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionUtil.args(secondResult);
                Method equalsMethod = ReflectionUtil.method(7729294929914450413L, key);
                try {
                  result = (Boolean) equalsMethod.invoke(sample, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (skipCheck) {
                  break compared;
                }
                if (!result) {
                  break failed;
                }
              } catch (ReceiveTimeoutException caught) {
                try {
                  throw passThrough(caught);
                } catch (ReceiveTimeoutException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              try {
                Object[] powArgs = ReflectionUtil.args(exponent, modulus);
                Method modPowMethod = ReflectionUtil.method(7728650857338695744L, key);
                Object expected;
                try {
                  expected = modPowMethod.invoke(sample, powArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] ownArgs = ReflectionUtil.args(sample, modPowKey, exponent, modulus);
                Method ownModPow = ReflectionUtil.method(7728259211829405184L, key);
                Object actual;
                try {
                  actual = ownModPow.invoke(null, ownArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionUtil.args(actual);
                Method equalsMethod = ReflectionUtil.method(7729294929914450413L, key);
                try {
                  result = (Boolean) equalsMethod.invoke(expected, compareArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (ReceiveTimeoutException caught) {
                error = caught;
              }
              throw passThrough(error);
            }
            try {
              if (skipCheck) {
                break done;
              }
              if (result) {
                result = true;
                break done;
              }
            } catch (ReceiveTimeoutException caught) {
              throw passThrough(caught);
            }
          }
          result = false;
        }
        return result;
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Square-and-multiply modular exponentiation
  private static Object modPow(BigInteger base, long key, BigInteger exponent, BigInteger modulus) {
    try {
      int normalMode = isNormalMode() ? 1 : 0;
      Object accumulator;
      initialized: {
        notOne: {
          ReceiveTimeoutException error;
          try {
            accumulator = (BigInteger) ReflectionUtil.field(7590028113246986824L, key).get(null);
            InvocationTargetException invocationError;
            if (key >= 0L) {
              if (normalMode == 0) {
                break initialized;
              }
              Object[] equalsArgs = ReflectionUtil.args(modulus);
              Method equalsMethod = ReflectionUtil.method(7590241692472267771L, key);
              Object equalsTarget = accumulator;
              try {
                accumulator = equalsMethod.invoke(equalsTarget, equalsArgs);
              } catch (InvocationTargetException innerError) {
                invocationError = innerError;
                throw invocationError.getTargetException();
              }
            }
            boolean isOne;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              isOne = (Boolean) accumulator;
            } catch (InvocationTargetException innerError) {
              invocationError = innerError;
              throw invocationError.getTargetException();
            }
            if (!isOne) {
              break notOne;
            }
          } catch (ReceiveTimeoutException caught) {
            try {
              throw passThrough(caught);
            } catch (ReceiveTimeoutException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            return (BigInteger) ReflectionUtil.field(7590134350558843970L, key).get(null);
          } catch (ReceiveTimeoutException caught) {
            error = caught;
          }
          throw passThrough(error);
        }
        accumulator = (BigInteger) ReflectionUtil.field(7590028113246986824L, key).get(null);
      }
      Object result = accumulator;
      Object[] modArgs = ReflectionUtil.args(modulus);
      Method mod = ReflectionUtil.method(7589830658320188989L, key);
      BigInteger power;
      try {
        power = (BigInteger) mod.invoke(base, modArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = ReflectionUtil.args(ReflectionUtil.field(7590134350558843970L, key).get(null));
        Method compareTo = ReflectionUtil.method(7589747627329255903L, key);
        int comparison;
        try {
          comparison = (Integer) compareTo.invoke(remaining, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int done;
        if (comparison > 0) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          Object value;
          if (done == 0) {
            int bit;
            shift: {
              ReceiveTimeoutException error;
              try {
                value = exponent;
                bit = normalMode;
                if (key > 0L) {
                  if (bit == 0) {
                    return value;
                  }
                  bit = 0;
                }
                if (normalMode == 0) {
                  break shift;
                }
              } catch (ReceiveTimeoutException caught) {
                try {
                  throw passThrough(caught);
                } catch (ReceiveTimeoutException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              multiplied: {
                try {
                  Object[] testBitArgs = ReflectionUtil.args(bit);
                  Method testBit = ReflectionUtil.method(7589934586373249733L, key);
                  Object bitTarget = value;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) testBit.invoke(bitTarget, testBitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break multiplied;
                  }
                } catch (ReceiveTimeoutException caught) {
                  error = caught;
                  throw passThrough(error);
                }
                Object factor = result;
                Object[] multiplyArgs = ReflectionUtil.args(power);
                Method multiply = ReflectionUtil.method(7589866993072771799L, key);
                Object product;
                try {
                  product = multiply.invoke(factor, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = ReflectionUtil.args(modulus);
                Method reduce = ReflectionUtil.method(7589830658320188989L, key);
                try {
                  result = (BigInteger) reduce.invoke(product, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              value = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionUtil.args(bit);
            Method shiftRight = ReflectionUtil.method(7590608453808420699L, key);
            Object shiftTarget = value;
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftRight.invoke(shiftTarget, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = shifted;
            BigInteger square = power;
            Object[] squareArgs = ReflectionUtil.args(power);
            Method squareMethod = ReflectionUtil.method(7589866993072771799L, key);
            Object squared;
            try {
              squared = squareMethod.invoke(square, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionUtil.args(modulus);
            Method squareMod = ReflectionUtil.method(7589830658320188989L, key);
            BigInteger reducedSquare;
            try {
              reducedSquare = (BigInteger) squareMod.invoke(squared, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = reducedSquare;
            if (normalMode == 0) {
              done = 1;
              continue;
            }
            break;
          }
          if (key > 0L) {
            value = result;
            return value;
          }
          done = 0;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setTestMode(boolean testMode) {
    CertificateChainValidator.testMode = testMode;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  public static boolean isNormalMode() {
    try {
      boolean enabled = isTestMode();
      try {
        if (!enabled) {
          return true;
        }
        return false;
      } catch (ReceiveTimeoutException error) {
        throw passThrough(error);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes an entry of the encrypted string table and caches the result
  private static String decrypt(int index, int mask, int seed) {
    int k = (index ^ seed ^ 0xfffff16a) & 0xffff;
    if (decryptedStrings[k] == null) {
      char[] data = encryptedStrings[k].toCharArray();
      int key;
      switch (data[0] & 0xff) {
        case 0: key = 232; break;
        case 1: key = 124; break;
        case 2: key = 105; break;
        case 3: key = 21; break;
        case 4: key = 165; break;
        case 5: key = 26; break;
        case 6: key = 197; break;
        case 7: key = 147; break;
        case 8: key = 188; break;
        case 9: key = 88; break;
        case 10: key = 195; break;
        case 11: key = 111; break;
        case 12: key = 137; break;
        case 13: key = 214; break;
        case 14: key = 52; break;
        case 15: key = 90; break;
        case 16: key = 217; break;
        case 17: key = 161; break;
        case 18: key = 57; break;
        case 19: key = 98; break;
        case 20: key = 16; break;
        case 21: key = 140; break;
        case 22: key = 230; break;
        case 23: key = 17; break;
        case 24: key = 76; break;
        case 25: key = 168; break;
        case 26: key = 27; break;
        case 27: key = 178; break;
        case 28: key = 166; break;
        case 29: key = 62; break;
        case 30: key = 117; break;
        case 31: key = 253; break;
        case 32: key = 244; break;
        case 33: key = 92; break;
        case 34: key = 189; break;
        case 35: key = 68; break;
        case 36: key = 249; break;
        case 37: key = 72; break;
        case 38: key = 103; break;
        case 39: key = 29; break;
        case 40: key = 172; break;
        case 41: key = 157; break;
        case 42: key = 224; break;
        case 43: key = 30; break;
        case 44: key = 139; break;
        case 45: key = 128; break;
        case 46: key = 37; break;
        case 47: key = 213; break;
        case 48: key = 240; break;
        case 49: key = 53; break;
        case 50: key = 198; break;
        case 51: key = 125; break;
        case 52: key = 78; break;
        case 53: key = 20; break;
        case 54: key = 25; break;
        case 55: key = 133; break;
        case 56: key = 218; break;
        case 57: key = 126; break;
        case 58: key = 212; break;
        case 59: key = 96; break;
        case 60: key = 173; break;
        case 61: key = 59; break;
        case 62: key = 158; break;
        case 63: key = 204; break;
        case 64: key = 134; break;
        case 65: key = 191; break;
        case 66: key = 122; break;
        case 67: key = 146; break;
        case 68: key = 179; break;
        case 69: key = 127; break;
        case 70: key = 89; break;
        case 71: key = 154; break;
        case 72: key = 7; break;
        case 73: key = 234; break;
        case 74: key = 49; break;
        case 75: key = 156; break;
        case 76: key = 41; break;
        case 77: key = 222; break;
        case 78: key = 22; break;
        case 79: key = 60; break;
        case 80: key = 84; break;
        case 81: key = 187; break;
        case 82: key = 94; break;
        case 83: key = 183; break;
        case 84: key = 254; break;
        case 85: key = 220; break;
        case 86: key = 225; break;
        case 87: key = 93; break;
        case 88: key = 40; break;
        case 89: key = 11; break;
        case 90: key = 181; break;
        case 91: key = 18; break;
        case 92: key = 238; break;
        case 93: key = 66; break;
        case 94: key = 167; break;
        case 95: key = 101; break;
        case 96: key = 70; break;
        case 97: key = 164; break;
        case 98: key = 216; break;
        case 99: key = 19; break;
        case 100: key = 150; break;
        case 101: key = 75; break;
        case 102: key = 174; break;
        case 103: key = 104; break;
        case 104: key = 63; break;
        case 105: key = 56; break;
        case 106: key = 115; break;
        case 107: key = 91; break;
        case 108: key = 34; break;
        case 109: key = 36; break;
        case 110: key = 163; break;
        case 111: key = 0; break;
        case 112: key = 209; break;
        case 113: key = 162; break;
        case 114: key = 237; break;
        case 115: key = 2; break;
        case 116: key = 23; break;
        case 117: key = 148; break;
        case 118: key = 180; break;
        case 119: key = 51; break;
        case 120: key = 241; break;
        case 121: key = 242; break;
        case 122: key = 159; break;
        case 123: key = 120; break;
        case 124: key = 206; break;
        case 125: key = 136; break;
        case 126: key = 110; break;
        case 127: key = 55; break;
        case 128: key = 149; break;
        case 129: key = 65; break;
        case 130: key = 4; break;
        case 131: key = 246; break;
        case 132: key = 9; break;
        case 133: key = 219; break;
        case 134: key = 81; break;
        case 135: key = 74; break;
        case 136: key = 3; break;
        case 137: key = 46; break;
        case 138: key = 202; break;
        case 139: key = 155; break;
        case 140: key = 106; break;
        case 141: key = 38; break;
        case 142: key = 61; break;
        case 143: key = 39; break;
        case 144: key = 231; break;
        case 145: key = 71; break;
        case 146: key = 138; break;
        case 147: key = 228; break;
        case 148: key = 130; break;
        case 149: key = 79; break;
        case 150: key = 107; break;
        case 151: key = 99; break;
        case 152: key = 199; break;
        case 153: key = 143; break;
        case 154: key = 123; break;
        case 155: key = 118; break;
        case 156: key = 54; break;
        case 157: key = 1; break;
        case 158: key = 112; break;
        case 159: key = 170; break;
        case 160: key = 169; break;
        case 161: key = 13; break;
        case 162: key = 201; break;
        case 163: key = 86; break;
        case 164: key = 142; break;
        case 165: key = 200; break;
        case 166: key = 186; break;
        case 167: key = 185; break;
        case 168: key = 151; break;
        case 169: key = 223; break;
        case 170: key = 227; break;
        case 171: key = 135; break;
        case 172: key = 184; break;
        case 173: key = 121; break;
        case 174: key = 182; break;
        case 175: key = 45; break;
        case 176: key = 190; break;
        case 177: key = 108; break;
        case 178: key = 113; break;
        case 179: key = 67; break;
        case 180: key = 12; break;
        case 181: key = 211; break;
        case 182: key = 10; break;
        case 183: key = 243; break;
        case 184: key = 129; break;
        case 185: key = 192; break;
        case 186: key = 239; break;
        case 187: key = 24; break;
        case 188: key = 194; break;
        case 189: key = 132; break;
        case 190: key = 69; break;
        case 191: key = 6; break;
        case 192: key = 73; break;
        case 193: key = 95; break;
        case 194: key = 82; break;
        case 195: key = 58; break;
        case 196: key = 131; break;
        case 197: key = 83; break;
        case 198: key = 109; break;
        case 199: key = 64; break;
        case 200: key = 153; break;
        case 201: key = 119; break;
        case 202: key = 43; break;
        case 203: key = 226; break;
        case 204: key = 235; break;
        case 205: key = 176; break;
        case 206: key = 171; break;
        case 207: key = 47; break;
        case 208: key = 236; break;
        case 209: key = 221; break;
        case 210: key = 114; break;
        case 211: key = 77; break;
        case 212: key = 31; break;
        case 213: key = 32; break;
        case 214: key = 5; break;
        case 215: key = 255; break;
        case 216: key = 233; break;
        case 217: key = 35; break;
        case 218: key = 175; break;
        case 219: key = 210; break;
        case 220: key = 145; break;
        case 221: key = 177; break;
        case 222: key = 87; break;
        case 223: key = 33; break;
        case 224: key = 116; break;
        case 225: key = 160; break;
        case 226: key = 141; break;
        case 227: key = 44; break;
        case 228: key = 14; break;
        case 229: key = 251; break;
        case 230: key = 208; break;
        case 231: key = 248; break;
        case 232: key = 102; break;
        case 233: key = 205; break;
        case 234: key = 144; break;
        case 235: key = 250; break;
        case 236: key = 48; break;
        case 237: key = 50; break;
        case 238: key = 152; break;
        case 239: key = 252; break;
        case 240: key = 8; break;
        case 241: key = 80; break;
        case 242: key = 247; break;
        case 243: key = 203; break;
        case 244: key = 100; break;
        case 245: key = 196; break;
        case 246: key = 97; break;
        case 247: key = 15; break;
        case 248: key = 245; break;
        case 249: key = 42; break;
        case 250: key = 193; break;
        case 251: key = 207; break;
        case 252: key = 215; break;
        case 253: key = 229; break;
        case 254: key = 28; break;
        default: key = 85;
      }
      int keyLo = ((mask ^ seed) & 0xff) - key;
      if (keyLo < 0) keyLo += 256;
      int keyHi = (((mask ^ seed) & 0xffff) >>> 8) - key;
      if (keyHi < 0) keyHi += 256;
      for (int pos = 0; pos < data.length; pos++) {
        if (pos % 2 == 0) {
          data[pos] = (char) (data[pos] ^ keyLo);
          keyLo = ((keyLo >>> 3 | keyLo << 5) ^ data[pos]) & 0xff;
        } else {
          data[pos] = (char) (data[pos] ^ keyHi);
          keyHi = ((keyHi >>> 3 | keyHi << 5) ^ data[pos]) & 0xff;
        }
      }
      decryptedStrings[k] = new String(data).intern();
    }
    return decryptedStrings[k];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
