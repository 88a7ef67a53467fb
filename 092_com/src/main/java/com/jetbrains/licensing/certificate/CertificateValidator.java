package com.jetbrains.licensing.certificate;

import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.licensing.reflect.guard.ProtectionException;
import com.jetbrains.xml.CertificateStore;
import com.jetbrains.xml.ValidationResult;
import com.jetbrains.licensing.xml.security.crypto.params.rsa.Node;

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
  private final CertificateStore store;
  private static boolean enabled;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString
  static {
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0005';
    int offset = -1;
    setEnabled(false);
    outer:
    while (true) {
      int seed = 23;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int phaseCopy = phase;
        int phaseCopy2 = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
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
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitCopy2 = limit;
              switch (phaseCopy) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[8];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              seed = 122;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetCopy = target;
            int indexCopy = index;
            int maskValueCopy = maskValue;
            char current = target[index];
            int xorKey;
            switch (position % 7) {
              case 0:
                xorKey = 101;
                break;
              case 1:
                xorKey = 74;
                break;
              case 2:
                xorKey = 113;
                break;
              case 3:
                xorKey = 68;
                break;
              case 4:
                xorKey = 38;
                break;
              case 5:
                xorKey = 127;
                break;
              default:
                xorKey = 43;
                break;
            }
            targetCopy[indexCopy] = (char) (current ^ (maskValueCopy ^ xorKey));
            position++;
            if (mask != 0) {
              decoding = 1;
              break;
            }
            maskValue = mask;
            target = buffer;
            index = mask;
          }
        }
      }
    }
  }

  public CertificateValidator(CertificateStore store) {
    this.store = store;
  }

  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decodeString(981058950 + (char) -15625, -981058950 + -(char) -7487, (int) key));
      Method factoryMethod = ReflectionHelper.method(3762256803350635631L, key);
      Object certificateFactory;
      try {
        certificateFactory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object storeValue = ReflectionHelper.field(3761607358047567025L, key).get(this);
      Object[] certStream = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(3960441373257290413L, key).get(storeValue)));
      Method certificateMethod = ReflectionHelper.method(3762363998049872888L, key);
      try {
        return (Certificate) certificateMethod.invoke(certificateFactory, certStream);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  public final Object validateChain(long key, byte[] signatureBytes, Collection chainBytes, boolean checkRevocation) throws Exception {
    try {
      long loadKey = key ^ 0x35d3dc565a21L;
      long engineKey = key ^ 0x6f8297ec51ffL;
      long parametersKey = key ^ 0x52a307c8ff7fL;
      long verifyKey = key ^ 0x53f63d4f26b2L;
      long resultKey = key ^ 0x38bafb82f472L;
      Object[] factoryArgs = ReflectionHelper.args(decodeString(-433317420 - -(char) -18295, -433317420 - -(char) -20329, (int) key));
      Method factoryMethod = ReflectionHelper.method(7932824055165795918L, key);
      CertificateFactory factoryResult;
      try {
        factoryResult = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory certificateFactory = factoryResult;
      Object storeValue = ReflectionHelper.field(7931643947451803280L, key).get(this);
      Object[] storeArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(7842750832399475244L, key).get(storeValue)));
      Method revocationListsMethod = ReflectionHelper.method(7933068150480154839L, key);
      Collection parsedRevocationLists;
      try {
        parsedRevocationLists = (Collection) revocationListsMethod.invoke(certificateFactory, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection revocationLists = parsedRevocationLists;
      Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(signatureBytes));
      Method certificateMethod = ReflectionHelper.method(7933002561746727385L, key);
      Object parsedCertificate;
      try {
        parsedCertificate = certificateMethod.invoke(certificateFactory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate signingCertificate = (X509Certificate) parsedCertificate;
      int enabledFlag = isEnabled() ? 1 : 0;
      Set knownCertificates = new HashSet<>();
      knownCertificates.add(signingCertificate);
      int success = 0;
      int error = 0;
      int enabledState = enabledFlag;
      Exception failure;
      failed:
      {
        Exception outerFailure;
        rethrowOuter:
        {
          int verified;
          checked:
          {
            try {
              Object[] loadArgs = ReflectionHelper.args(loadKey);
              Method loadMethod = ReflectionHelper.method(7931557301107622003L, key);
              Object loaded;
              try {
                loaded = loadMethod.invoke(this, loadArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              X509Certificate trustPoint = (X509Certificate) loaded;
              X509CertSelector selector = new X509CertSelector();
              Object[] selectorArgs = ReflectionHelper.args(signingCertificate);
              Method selectorMethod = ReflectionHelper.method(7930933635763266500L, key);
              try {
                selectorMethod.invoke(selector, selectorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(trustPoint,
                null)), selector);
              revocationSet:
              {
                PKIXBuilderParameters currentParameters;
                applyCertificateValue:
                {
                  Exception parameterFailure;
                  parameterFailed:
                  {
                    try {
                      currentParameters = parameters;
                      int flag = enabledState;
                      if (key >= 0L) {
                        if (flag != 0) {
                          break applyCertificateValue;
                        }
                        try {
                          flag = 0;
                        } catch (Exception caught) {
                          parameterFailure = caught;
                          break parameterFailed;
                        }
                      }
                      try {
                        Object[] flagArgs = ReflectionHelper.args(flag != 0);
                        Method flagMethod = ReflectionHelper.method(7930887138818947193L, key);
                        PKIXBuilderParameters flagTarget = currentParameters;
                        try {
                          flagMethod.invoke(flagTarget, flagArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (!checkRevocation) {
                          currentParameters = parameters;
                          break applyCertificateValue;
                        }
                        break revocationSet;
                      } catch (Exception caught) {
                        parameterFailure = caught;
                      }
                    } catch (Exception caught) {
                      try {
                        throw unwrap(caught);
                      } catch (Exception rethrown) {
                        parameterFailure = rethrown;
                      }
                    }
                  }
                  throw unwrap(parameterFailure);
                }
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method valueMethod = ReflectionHelper.method(7931051466428298065L, key);
                Object certificateValue;
                try {
                  certificateValue = valueMethod.invoke(signingCertificate, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] applyArgs = ReflectionHelper.args(certificateValue);
                Method applyMethod = ReflectionHelper.method(7931037934200525825L, key);
                PKIXBuilderParameters applyTarget = currentParameters;
                try {
                  applyMethod.invoke(applyTarget, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Iterator chainIterator = chainBytes.iterator();
              chainLoop:
              while (true) {
                int step;
                buildPath:
                {
                  addStore:
                  {
                    if (chainIterator.hasNext()) {
                      byte[] certificateBytes = (byte[]) chainIterator.next();
                      do {
                        try {
                          Object[] chainArgs = ReflectionHelper.args(new ByteArrayInputStream(certificateBytes));
                          Method chainMethod = ReflectionHelper.method(7933002561746727385L, key);
                          Certificate chainCertificate;
                          try {
                            chainCertificate = (Certificate) chainMethod.invoke(certificateFactory, chainArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          knownCertificates.add(chainCertificate);
                          step = enabledState;
                          if (key < 0L) {
                            break buildPath;
                          }
                          if (step != 0) {
                            break addStore;
                          }
                          if (enabledState == 0) {
                            continue chainLoop;
                          }
                        } catch (Exception caught) {
                          throw unwrap(caught);
                        }
                      } while (key < 0L);
                    }
                    Object[] storeTypeArgs = ReflectionHelper.args(decodeString(-433317420 - -(char) -18294, -433317420 - -(char) -20406,
                      (int) key), new CollectionCertStoreParameters(knownCertificates));
                    Method storeMethod = ReflectionHelper.method(7931823670049953334L, key);
                    Object certStore;
                    try {
                      certStore = storeMethod.invoke(null, storeTypeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addStoreArgs = ReflectionHelper.args(certStore);
                    Method addStoreMethod = ReflectionHelper.method(7931230458862223397L, key);
                    try {
                      addStoreMethod.invoke(parameters, addStoreArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  step = -433317420 - -(char) -18293;
                }
                Object[] builderArgs = ReflectionHelper.args(decodeString(step, 433317420 - (char) -15113, (int) key));
                Method builderMethod = ReflectionHelper.method(7931717366000997797L, key);
                Object builder;
                try {
                  builder = builderMethod.invoke(null, builderArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buildArgs = ReflectionHelper.args(parameters);
                Method buildMethod = ReflectionHelper.method(7931124839899606860L, key);
                Object buildResult;
                try {
                  buildResult = buildMethod.invoke(builder, buildArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] pathArgs = ReflectionHelper.noArgs();
                Method pathMethod = ReflectionHelper.method(7931331569974923981L, key);
                CertPath certPath;
                try {
                  certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Exception pathFailure;
                pathFailed:
                {
                  int validated;
                  try {
                    Object validator = certPath;
                    if (key > 0L) {
                      if (validator == null) {
                        break;
                      }
                      try {
                        Object[] validatorArgs = ReflectionHelper.args(decodeString(-433317420 - -(char) -18300, -433317420 - -31728,
                          (int) key));
                        Method validatorMethod = ReflectionHelper.method(7931931403032372928L, key);
                        try {
                          validator = validatorMethod.invoke(null, validatorArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (Exception caught) {
                        pathFailure = caught;
                        break pathFailed;
                      }
                    }
                    try {
                      Object[] validateArgs = ReflectionHelper.args(certPath, parameters);
                      Method validateMethod = ReflectionHelper.method(7931287251714065427L, key);
                      Object validatorTarget = validator;
                      try {
                        validated = (CertPathValidatorResult) validateMethod.invoke(validatorTarget, validateArgs) != null ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Exception caught) {
                      pathFailure = caught;
                      break pathFailed;
                    }
                  } catch (Exception caught) {
                    try {
                      throw unwrap(caught);
                    } catch (Exception rethrown) {
                      pathFailure = rethrown;
                      break pathFailed;
                    }
                  }
                  success = validated;
                  Object[] listArgs = ReflectionHelper.noArgs();
                  Method listMethod = ReflectionHelper.method(7931505376187418631L, key);
                  List certificates;
                  try {
                    certificates = (List) listMethod.invoke(certPath, listArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  List checkedCertificates;
                  try {
                    checkedCertificates = certificates;
                    if (enabledState == 0) {
                      if (checkedCertificates == null) {
                        break;
                      }
                      checkedCertificates = certificates;
                    }
                  } catch (Exception caught) {
                    throw unwrap(caught);
                  }
                  if (!checkedCertificates.isEmpty()) {
                    List completeCertificateChain = new ArrayList<>(certificates);
                    completeCertificateChain.add(trustPoint);
                    X509Certificate previousCertificate = null;
                    Iterator chainCertificates = completeCertificateChain.iterator();
                    int loopFlag;
                    do {
                      if (!chainCertificates.hasNext()) {
                        break;
                      }
                      Certificate nextCertificate = (Certificate) chainCertificates.next();
                      X509Certificate currentCertificate = (X509Certificate) X509Certificate.class
                        .cast(nextCertificate);
                      nextStep:
                      {
                        Object keySource;
                        InvocationTargetException keyInvocationFailure;
                        keyReady:
                        {
                          readKey:
                          {
                            Exception stepFailure;
                            useCurrent:
                            {
                              firstCertificate:
                              {
                                Exception checkFailure;
                                try {
                                  verified = enabledState;
                                  if (key <= 0L) {
                                    break checked;
                                  }
                                  if (verified != 0) {
                                    break;
                                  }
                                  try {
                                    keySource = previousCertificate;
                                    if (key >= 0L) {
                                      if (enabledState == 0) {
                                        if (keySource == null) {
                                          break firstCertificate;
                                        }
                                        break useCurrent;
                                      }
                                      break readKey;
                                    }
                                    break keyReady;
                                  } catch (Exception caught) {
                                    checkFailure = caught;
                                  }
                                } catch (Exception caught) {
                                  try {
                                    throw unwrap(caught);
                                  } catch (Exception rethrown) {
                                    checkFailure = rethrown;
                                  }
                                }
                                throw unwrap(checkFailure);
                              }
                              previousCertificate = currentCertificate;
                              try {
                                loopFlag = enabledState;
                                if (key < 0L) {
                                  continue;
                                }
                                if (loopFlag == 0) {
                                  break nextStep;
                                }
                              } catch (Exception caught) {
                                stepFailure = caught;
                                throw unwrap(stepFailure);
                              }
                            }
                            try {
                              keySource = currentCertificate;
                              break readKey;
                            } catch (Exception caught) {
                              stepFailure = caught;
                            }
                            throw unwrap(stepFailure);
                          }
                          Object[] keyArgs = ReflectionHelper.noArgs();
                          Method keyMethod = ReflectionHelper.method(7932942572323746992L, key);
                          Object keyTarget = keySource;
                          try {
                            keySource = keyMethod.invoke(keyTarget, keyArgs);
                          } catch (InvocationTargetException caught) {
                            keyInvocationFailure = caught;
                            throw keyInvocationFailure.getTargetException();
                          }
                        }
                        PublicKey publicKeyValue;
                        try {
                          if (false) {
                            throw (InvocationTargetException) null;
                          }
                          publicKeyValue = (PublicKey) keySource;
                        } catch (InvocationTargetException caught) {
                          keyInvocationFailure = caught;
                          throw keyInvocationFailure.getTargetException();
                        }
                        PublicKey publicKey = publicKeyValue;
                        X509Certificate childCertificate = previousCertificate;
                        Object[] algorithmArgs = ReflectionHelper.noArgs();
                        Method algorithmMethod = ReflectionHelper.method(7931879086081375540L, key);
                        String algorithmValue;
                        try {
                          algorithmValue = (String) algorithmMethod.invoke(childCertificate, algorithmArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        String algorithm = algorithmValue;
                        Object[] engineArgs = ReflectionHelper.args(algorithm, engineKey);
                        Method engineMethod = ReflectionHelper.method(7934452636415446107L, key);
                        CertificateStore engine;
                        try {
                          engine = (CertificateStore) engineMethod.invoke(null, engineArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Exception supplierFailure;
                        supplierFailed:
                        {
                          Exception rsaCheckFailure;
                          rsaCheckFailed:
                          {
                            Exception keyTypeFailure;
                            keyTypeFailed:
                            {
                              Exception stateCheckFailure;
                              stateCheckFailed:
                              {
                                Exception resultFailure;
                                resultFailed:
                                {
                                  int stepResult;
                                  resultReady:
                                  {
                                    signatureChecked:
                                    {
                                      Object verifier;
                                      InvocationTargetException signatureInvocationFailure;
                                      signatureReady:
                                      {
                                        signaturePath:
                                        {
                                          rsaSkipped:
                                          {
                                            rsaVerified:
                                            {
                                              Exception rsaFailure;
                                              rsaFailed:
                                              {
                                                Exception engineFailure;
                                                try {
                                                  verifier = engine;
                                                  if (key < 0L) {
                                                    break signatureReady;
                                                  }
                                                  if (verifier == null) {
                                                    break signaturePath;
                                                  }
                                                  try {
                                                    stepResult = publicKey instanceof RSAPublicKey ? 1 : 0;
                                                    if (key >= 0L) {
                                                      if (enabledState == 0) {
                                                        try {
                                                          if (stepResult != 0) {
                                                            RSAPublicKey modulusSource = (RSAPublicKey) RSAPublicKey.class
                                                              .cast(publicKey);
                                                            Object[] modulusArgs = ReflectionHelper.noArgs();
                                                            Method modulusMethod = ReflectionHelper.method(7934598849587937701L, key);
                                                            BigInteger modulus;
                                                            try {
                                                              modulus = (BigInteger) modulusMethod.invoke(modulusSource,
                                                                modulusArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            RSAPublicKey exponentSource = (RSAPublicKey) RSAPublicKey.class
                                                              .cast(publicKey);
                                                            Object[] exponentArgs = ReflectionHelper.noArgs();
                                                            Method exponentMethod = ReflectionHelper.method(7934557748987457607L, key);
                                                            BigInteger exponent;
                                                            try {
                                                              exponent = (BigInteger) exponentMethod.invoke(exponentSource,
                                                                exponentArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            Node keyParameters = new Node(false,
                                                              modulus, parametersKey, exponent);
                                                            X509Certificate tbsSource = previousCertificate;
                                                            Object[] tbsArgs = ReflectionHelper.noArgs();
                                                            Method tbsMethod = ReflectionHelper.method(7929817554126262317L, key);
                                                            byte[] tbsBytes;
                                                            try {
                                                              tbsBytes = (byte[]) tbsMethod.invoke(tbsSource,
                                                                tbsArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            X509Certificate signatureSource = previousCertificate;
                                                            Object[] signatureArgs = ReflectionHelper.noArgs();
                                                            Method signatureMethod = ReflectionHelper.method(7929779880818515711L, key);
                                                            byte[] signatureValueBytes;
                                                            try {
                                                              signatureValueBytes = (byte[]) signatureMethod.invoke(signatureSource,
                                                                signatureArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            Object[] verifyArgs = ReflectionHelper.args(verifyKey, engine, keyParameters, tbsBytes, signatureValueBytes);
                                                            Method verifyMethod = ReflectionHelper.method(7934713863556965872L, key);
                                                            try {
                                                              stepResult = ((Boolean) verifyMethod.invoke(null, verifyArgs))
                                                                .booleanValue() ? 1 : 0;
                                                              break rsaVerified;
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                          }
                                                          break signaturePath;
                                                        } catch (Exception caught) {
                                                          rsaFailure = caught;
                                                          break rsaFailed;
                                                        }
                                                      }
                                                      break rsaVerified;
                                                    }
                                                    break rsaSkipped;
                                                  } catch (Exception caught) {
                                                    engineFailure = caught;
                                                  }
                                                } catch (Exception caught) {
                                                  try {
                                                    throw unwrap(caught);
                                                  } catch (Exception rethrown) {
                                                    engineFailure = rethrown;
                                                  }
                                                }
                                                try {
                                                  throw unwrap(engineFailure);
                                                } catch (Exception caught) {
                                                  rsaFailure = caught;
                                                }
                                              }
                                              throw unwrap(rsaFailure);
                                            }
                                            success = stepResult;
                                            stepResult = enabledState;
                                          }
                                          if (key < 0L) {
                                            break resultReady;
                                          }
                                          if (stepResult == 0) {
                                            break signatureChecked;
                                          }
                                        }
                                        Object[] verifierArgs = ReflectionHelper.args(algorithm);
                                        Method verifierMethod = ReflectionHelper.method(7787354996254979515L, key);
                                        try {
                                          verifier = verifierMethod.invoke(null, verifierArgs);
                                        } catch (InvocationTargetException caught) {
                                          signatureInvocationFailure = caught;
                                          throw signatureInvocationFailure.getTargetException();
                                        }
                                      }
                                      Signature signatureValue;
                                      try {
                                        if (false) {
                                          throw (InvocationTargetException) null;
                                        }
                                        signatureValue = (Signature) verifier;
                                      } catch (InvocationTargetException caught) {
                                        signatureInvocationFailure = caught;
                                        throw signatureInvocationFailure.getTargetException();
                                      }
                                      Signature signature = signatureValue;
                                      Object[] initArgs = ReflectionHelper.args(publicKey);
                                      Method initMethod = ReflectionHelper.method(7929927898391109830L, key);
                                      try {
                                        initMethod.invoke(signature, initArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      X509Certificate signedCertificate = previousCertificate;
                                      Object[] signedArgs = ReflectionHelper.noArgs();
                                      Method signedMethod = ReflectionHelper.method(7929817554126262317L, key);
                                      byte[] signedData;
                                      try {
                                        signedData = (byte[]) signedMethod.invoke(signedCertificate,
                                          signedArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] updateArgs = ReflectionHelper.args(signedData);
                                      Method updateMethod = ReflectionHelper.method(7787757051644320137L, key);
                                      try {
                                        updateMethod.invoke(signature, updateArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      X509Certificate sourceCertificate = previousCertificate;
                                      Object[] sourceArgs = ReflectionHelper.noArgs();
                                      Method sourceMethod = ReflectionHelper.method(7929779880818515711L, key);
                                      byte[] signatureData;
                                      try {
                                        signatureData = (byte[]) sourceMethod.invoke(sourceCertificate,
                                          sourceArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] checkArgs = ReflectionHelper.args(signatureData);
                                      Method checkMethod = ReflectionHelper.method(7785729915135467281L, key);
                                      try {
                                        success = ((Boolean) checkMethod.invoke(signature, checkArgs))
                                          .booleanValue() ? 1 : 0;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    try {
                                      stepResult = success;
                                    } catch (Exception caught) {
                                      resultFailure = caught;
                                      break resultFailed;
                                    }
                                  }
                                  try {
                                    if (enabledState == 0) {
                                      try {
                                        if (stepResult == 0) {
                                          stepResult = success;
                                        } else {
                                          try {
                                            stepResult = publicKey instanceof RSAPublicKey ? 1 : 0;
                                            if (enabledState == 0) {
                                              try {
                                                if (stepResult == 0) {
                                                  stepResult = success;
                                                } else {
                                                  try {
                                                    RSAPublicKey exponentOwner = (RSAPublicKey) RSAPublicKey.class
                                                      .cast(publicKey);
                                                    Object[] exponentCallArgs = ReflectionHelper.noArgs();
                                                    Method exponentCall = ReflectionHelper.method(7934557748987457607L, key);
                                                    Object exponentResult;
                                                    try {
                                                      exponentResult = exponentCall.invoke(exponentOwner, exponentCallArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    RSAPublicKey modulusOwner = (RSAPublicKey) RSAPublicKey.class
                                                      .cast(publicKey);
                                                    Object[] modulusCallArgs = ReflectionHelper.noArgs();
                                                    Method modulusCall = ReflectionHelper.method(7934598849587937701L, key);
                                                    Object modulusResult;
                                                    try {
                                                      modulusResult = modulusCall.invoke(modulusOwner, modulusCallArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    Object[] checkerArgs = ReflectionHelper.args(exponentResult, modulusResult);
                                                    Method checkerMethod = ReflectionHelper.method(7929867363895257536L, key);
                                                    Supplier supplier;
                                                    try {
                                                      supplier = (Supplier) checkerMethod.invoke(null,
                                                        checkerArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    stepResult = ((Boolean) supplier.get()).booleanValue()
                                                      ? 1 : 0;
                                                    if (enabledState == 0) {
                                                      if (stepResult == 0) {
                                                        success = 0;
                                                        error = 1;
                                                      }
                                                      stepResult = success;
                                                    }
                                                  } catch (Exception caught) {
                                                    supplierFailure = caught;
                                                    break supplierFailed;
                                                  }
                                                }
                                              } catch (Exception caught) {
                                                rsaCheckFailure = caught;
                                                break rsaCheckFailed;
                                              }
                                            }
                                          } catch (Exception caught) {
                                            keyTypeFailure = caught;
                                            break keyTypeFailed;
                                          }
                                        }
                                      } catch (Exception caught) {
                                        stateCheckFailure = caught;
                                        break stateCheckFailed;
                                      }
                                    }
                                  } catch (Exception caught) {
                                    resultFailure = caught;
                                    break resultFailed;
                                  }
                                  if (stepResult != 0) {
                                    previousCertificate = currentCertificate;
                                    break nextStep;
                                  }
                                  break;
                                }
                                try {
                                  throw unwrap(resultFailure);
                                } catch (Exception caught) {
                                  stateCheckFailure = caught;
                                }
                              }
                              try {
                                throw unwrap(stateCheckFailure);
                              } catch (Exception caught) {
                                keyTypeFailure = caught;
                              }
                            }
                            try {
                              throw unwrap(keyTypeFailure);
                            } catch (Exception caught) {
                              rsaCheckFailure = caught;
                            }
                          }
                          try {
                            throw unwrap(rsaCheckFailure);
                          } catch (Exception caught) {
                            supplierFailure = caught;
                          }
                        }
                        throw unwrap(supplierFailure);
                      }
                      loopFlag = enabledState;
                    } while (loopFlag == 0);
                  }
                  break;
                }
                throw unwrap(pathFailure);
              }
            } catch (Exception caught) {
              success = 0;
              error = 2;
            }
            try {
              if (key <= 0L) {
                break failed;
              }
              verified = success;
            } catch (Exception caught) {
              outerFailure = caught;
              break rethrowOuter;
            }
          }
          try {
            if (verified == 0) {
              break failed;
            }
          } catch (Exception caught) {
            outerFailure = caught;
            break rethrowOuter;
          }
          // Reject the chain when any revocation list covers one of its certificates
          Iterator revocationIterator = revocationLists.iterator();
          crlLoop:
          while (true) {
            int hasNext = revocationIterator.hasNext() ? 1 : 0;
            nextList:
            while (true) {
              Object current = null;
              int finished;
              if (hasNext != 0) {
                current = revocationIterator.next();
                finished = 0;
              } else {
                finished = 1;
              }
              resultLoop:
              while (true) {
                if (finished != 0) {
                  int active;
                  try {
                    Object[] resultArgs = ReflectionHelper.args(signingCertificate, resultKey);
                    Method resultMethod = ReflectionHelper.method(7831436864514289790L, key);
                    try {
                      current = (ValidationResult) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (key <= 0L) {
                      finished = 0;
                      continue;
                    }
                    active = Application2.isActive() ? 1 : 0;
                    if (key > 0L) {
                      if (active == 0) {
                        return current;
                      }
                      active = enabledState;
                    }
                  } catch (Exception caught) {
                    try {
                      throw unwrap(caught);
                    } catch (Exception rethrown) {
                      throw unwrap(rethrown);
                    }
                  }
                  setEnabled(active == 0);
                  return current;
                }
                CRL crl = (CRL) current;
                Iterator certificateIterator = knownCertificates.iterator();
                while (true) {
                  hasNext = certificateIterator.hasNext() ? 1 : 0;
                  while (true) {
                    if (hasNext != 0) {
                      Object[] revokedArgs = ReflectionHelper.args((Certificate) certificateIterator.next());
                      Method revokedMethod = ReflectionHelper.method(7931430964570574890L, key);
                      try {
                        hasNext = ((Boolean) revokedMethod.invoke(crl, revokedArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (enabledState != 0) {
                        continue nextList;
                      }
                      try {
                        if (key < 0L) {
                          continue;
                        }
                        if (hasNext != 0) {
                          throw new ChainValidationException(this,
                            decodeString(-433317420 - -(char) -18297, 433317420 - (char) -28516,
                              (int) key));
                        }
                      } catch (Exception caught) {
                        throw unwrap(caught);
                      }
                      if (enabledState == 0) {
                        break;
                      }
                    }
                    hasNext = enabledState;
                    if (key >= 0L) {
                      if (hasNext != 0) {
                        finished = 1;
                        continue resultLoop;
                      }
                      continue crlLoop;
                    }
                    continue nextList;
                  }
                }
              }
            }
          }
        }
        try {
          throw unwrap(outerFailure);
        } catch (Exception caught) {
          failure = caught;
          throw unwrap(failure);
        }
      }
      String suffix;
      try {
        suffix = error > 0 ? decodeString(-433317420 - -(char) -18299, -433317420 - -30387, (int) key) + error + "" : "";
      } catch (Exception caught) {
        failure = caught;
        throw unwrap(failure);
      }
      throw new ValidationFailedException(this, decodeString(-433317420 - -(char) -18298, -433317420 - -(char) -24792, (int) key) + suffix);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Compares a reflective exponentiation of a random base against modPow
  private static Supplier<Boolean> createPrimalityCheck(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long passKey = 129724325027367L;
        long powKey = passKey ^ 0x11502523c687L;
        boolean tmpEnabledFlag = isEnabled();
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method lengthMethod = ReflectionHelper.method(-2498275153512007432L, passKey);
        int result;
        try {
          result = (Integer) lengthMethod.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger bigResult = new BigInteger(Math.max(result >> 1, 128), new Random());
        boolean flag = tmpEnabledFlag;
        boolean certvalid;
        done:
        {
          rejected:
          {
            compared:
            {
              ProtectionException guardFailure;
              try {
                Object[] firstArgs = ReflectionHelper.args(bigResult);
                Method firstMethod = ReflectionHelper.method(-2498368582178480151L, passKey);
                Object firstValue;
                try {
                  firstValue = firstMethod.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(modulus);
                Method secondMethod = ReflectionHelper.method(-2497635150590963548L, passKey);
                Object secondValue;
                try {
                  secondValue = secondMethod.invoke(firstValue, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(secondValue);
                Method equalsMethod = ReflectionHelper.method(-2497746560420040142L, passKey);
                try {
                  certvalid = (Boolean) equalsMethod.invoke(bigResult, equalsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag) {
                  break compared;
                }
                if (!certvalid) {
                  break rejected;
                }
              } catch (ProtectionException caught) {
                try {
                  throw unwrap(caught);
                } catch (ProtectionException rethrown) {
                  guardFailure = rethrown;
                  throw unwrap(guardFailure);
                }
              }
              try {
                Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                Method powMethod = ReflectionHelper.method(-2498102784508989909L, passKey);
                Object expected;
                try {
                  expected = powMethod.invoke(bigResult, powArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] ownArgs = ReflectionHelper.args(bigResult, powKey, exponent, modulus);
                Method ownMethod = ReflectionHelper.method(-2498210608511484351L, passKey);
                Object actual;
                try {
                  actual = ownMethod.invoke(null, ownArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(actual);
                Method equalsMethod = ReflectionHelper.method(-2497746560420040142L, passKey);
                try {
                  certvalid = (Boolean) equalsMethod.invoke(expected, equalsArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (ProtectionException caught) {
                guardFailure = caught;
              }
              throw unwrap(guardFailure);
            }
            try {
              if (flag) {
                break done;
              }
              if (certvalid) {
                certvalid = true;
                break done;
              }
            } catch (ProtectionException caught) {
              throw unwrap(caught);
            }
          }
          certvalid = false;
        }
        return certvalid;
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    };
  }

  // Square-and-multiply exponentiation carried out through reflective calls
  private static Object modPow(BigInteger base, long key, BigInteger exponent, BigInteger modulus) {
    try {
      int logEnabled = isDisabled() ? 1 : 0;
      Object value;
      prepared:
      {
        unitModulus:
        {
          ProtectionException guardFailure;
          try {
            value = (BigInteger) ReflectionHelper.field(2004470232502715606L, key).get(null);
            InvocationTargetException invocationFailure;
            if (key > 0L) {
              if (logEnabled == 0) {
                break prepared;
              }
              Object[] equalsArgs = ReflectionHelper.args(modulus);
              Method equalsMethod = ReflectionHelper.method(2004429404928111797L, key);
              Object equalsTarget = value;
              try {
                value = equalsMethod.invoke(equalsTarget, equalsArgs);
              } catch (InvocationTargetException caught) {
                invocationFailure = caught;
                throw invocationFailure.getTargetException();
              }
            }
            boolean matches;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              matches = (Boolean) value;
            } catch (InvocationTargetException caught) {
              invocationFailure = caught;
              throw invocationFailure.getTargetException();
            }
            if (!matches) {
              break unitModulus;
            }
          } catch (ProtectionException caught) {
            try {
              throw unwrap(caught);
            } catch (ProtectionException rethrown) {
              guardFailure = rethrown;
              throw unwrap(guardFailure);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(2004612636384831653L, key).get(null);
          } catch (ProtectionException caught) {
            guardFailure = caught;
          }
          throw unwrap(guardFailure);
        }
        value = (BigInteger) ReflectionHelper.field(2004470232502715606L, key).get(null);
      }
      Object result = value;
      Object[] reduceBaseArgs = ReflectionHelper.args(modulus);
      Method reduceBaseMethod = ReflectionHelper.method(2004540815864288803L, key);
      BigInteger power;
      try {
        power = (BigInteger) reduceBaseMethod.invoke(base, reduceBaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(2004612636384831653L, key).get(null));
        Method compareMethod = ReflectionHelper.method(2004762157023793387L, key);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(remaining, compareArgs);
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
          Object current;
          if (finished == 0) {
            int bit;
            shift:
            {
              ProtectionException guardFailure;
              try {
                current = exponent;
                bit = logEnabled;
                if (key > 0L) {
                  if (bit == 0) {
                    return current;
                  }
                  bit = 0;
                }
                if (logEnabled == 0) {
                  break shift;
                }
              } catch (ProtectionException caught) {
                try {
                  throw unwrap(caught);
                } catch (ProtectionException rethrown) {
                  guardFailure = rethrown;
                  throw unwrap(guardFailure);
                }
              }
              multiply:
              {
                try {
                  Object[] bitArgs = ReflectionHelper.args(bit);
                  Method bitMethod = ReflectionHelper.method(2004711418216999221L, key);
                  Object bitTarget = current;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) bitMethod.invoke(bitTarget, bitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break multiply;
                  }
                } catch (ProtectionException caught) {
                  guardFailure = caught;
                  throw unwrap(guardFailure);
                }
                Object multiplyTarget = result;
                Object[] multiplyArgs = ReflectionHelper.args(power);
                Method multiplyMethod = ReflectionHelper.method(2004928268923876667L, key);
                Object product;
                try {
                  product = multiplyMethod.invoke(multiplyTarget, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(modulus);
                Method reduceMethod = ReflectionHelper.method(2004540815864288803L, key);
                try {
                  result = (BigInteger) reduceMethod.invoke(product, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftMethod = ReflectionHelper.method(2004871851570206976L, key);
            Object shiftTarget = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftMethod.invoke(shiftTarget, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = shifted;
            BigInteger squareTarget = power;
            Object[] squareArgs = ReflectionHelper.args(power);
            Method squareMethod = ReflectionHelper.method(2004928268923876667L, key);
            Object square;
            try {
              square = squareMethod.invoke(squareTarget, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reduceSquareArgs = ReflectionHelper.args(modulus);
            Method reduceSquareMethod = ReflectionHelper.method(2004540815864288803L, key);
            BigInteger reduced;
            try {
              reduced = (BigInteger) reduceSquareMethod.invoke(square, reduceSquareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = reduced;
            if (logEnabled == 0) {
              finished = 1;
              continue;
            }
            break;
          }
          if (key >= 0L) {
            current = result;
            return current;
          }
          finished = 0;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void setEnabled(boolean enabled) {
    CertificateValidator.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    try {
      boolean enabledFlag = isEnabled();
      try {
        if (!enabledFlag) {
          return true;
        }
        return false;
      } catch (ProtectionException caught) {
        throw unwrap(caught);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Exception unwrap(Exception t) {
    return t;
  }

  // Decodes and caches one entry of the string table
  private static String decodeString(int i, int c, int key) {
    int index = (i ^ key ^ 0xffffbf20) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] buffer = encodedStrings[index].toCharArray();
      int h;
      switch (buffer[0] & 0xff) {
        case 0:
          h = 164;
          break;
        case 1:
          h = 55;
          break;
        case 2:
          h = 204;
          break;
        case 3:
          h = 57;
          break;
        case 4:
          h = 77;
          break;
        case 5:
          h = 203;
          break;
        case 6:
          h = 207;
          break;
        case 7:
          h = 53;
          break;
        case 8:
          h = 23;
          break;
        case 9:
          h = 172;
          break;
        case 10:
          h = 151;
          break;
        case 11:
          h = 91;
          break;
        case 12:
          h = 146;
          break;
        case 13:
          h = 236;
          break;
        case 14:
          h = 120;
          break;
        case 15:
          h = 27;
          break;
        case 16:
          h = 175;
          break;
        case 17:
          h = 250;
          break;
        case 18:
          h = 58;
          break;
        case 19:
          h = 25;
          break;
        case 20:
          h = 38;
          break;
        case 21:
          h = 33;
          break;
        case 22:
          h = 80;
          break;
        case 23:
          h = 20;
          break;
        case 24:
          h = 193;
          break;
        case 25:
          h = 155;
          break;
        case 26:
          h = 19;
          break;
        case 27:
          h = 246;
          break;
        case 28:
          h = 62;
          break;
        case 29:
          h = 34;
          break;
        case 30:
          h = 160;
          break;
        case 31:
          h = 9;
          break;
        case 32:
          h = 124;
          break;
        case 33:
          h = 30;
          break;
        case 34:
          h = 70;
          break;
        case 35:
          h = 18;
          break;
        case 36:
          h = 134;
          break;
        case 37:
          h = 7;
          break;
        case 38:
          h = 153;
          break;
        case 39:
          h = 89;
          break;
        case 40:
          h = 176;
          break;
        case 41:
          h = 16;
          break;
        case 42:
          h = 48;
          break;
        case 43:
          h = 50;
          break;
        case 44:
          h = 99;
          break;
        case 45:
          h = 189;
          break;
        case 46:
          h = 42;
          break;
        case 47:
          h = 165;
          break;
        case 48:
          h = 154;
          break;
        case 49:
          h = 126;
          break;
        case 50:
          h = 202;
          break;
        case 51:
          h = 5;
          break;
        case 52:
          h = 110;
          break;
        case 53:
          h = 14;
          break;
        case 54:
          h = 199;
          break;
        case 55:
          h = 249;
          break;
        case 56:
          h = 163;
          break;
        case 57:
          h = 179;
          break;
        case 58:
          h = 60;
          break;
        case 59:
          h = 241;
          break;
        case 60:
          h = 225;
          break;
        case 61:
          h = 222;
          break;
        case 62:
          h = 170;
          break;
        case 63:
          h = 238;
          break;
        case 64:
          h = 127;
          break;
        case 65:
          h = 230;
          break;
        case 66:
          h = 158;
          break;
        case 67:
          h = 78;
          break;
        case 68:
          h = 94;
          break;
        case 69:
          h = 198;
          break;
        case 70:
          h = 227;
          break;
        case 71:
          h = 28;
          break;
        case 72:
          h = 112;
          break;
        case 73:
          h = 118;
          break;
        case 74:
          h = 85;
          break;
        case 75:
          h = 102;
          break;
        case 76:
          h = 152;
          break;
        case 77:
          h = 105;
          break;
        case 78:
          h = 3;
          break;
        case 79:
          h = 251;
          break;
        case 80:
          h = 122;
          break;
        case 81:
          h = 96;
          break;
        case 82:
          h = 140;
          break;
        case 83:
          h = 135;
          break;
        case 84:
          h = 79;
          break;
        case 85:
          h = 243;
          break;
        case 86:
          h = 41;
          break;
        case 87:
          h = 232;
          break;
        case 88:
          h = 143;
          break;
        case 89:
          h = 72;
          break;
        case 90:
          h = 147;
          break;
        case 91:
          h = 206;
          break;
        case 92:
          h = 183;
          break;
        case 93:
          h = 212;
          break;
        case 94:
          h = 49;
          break;
        case 95:
          h = 145;
          break;
        case 96:
          h = 171;
          break;
        case 97:
          h = 161;
          break;
        case 98:
          h = 12;
          break;
        case 99:
          h = 218;
          break;
        case 100:
          h = 208;
          break;
        case 101:
          h = 56;
          break;
        case 102:
          h = 162;
          break;
        case 103:
          h = 201;
          break;
        case 104:
          h = 10;
          break;
        case 105:
          h = 26;
          break;
        case 106:
          h = 75;
          break;
        case 107:
          h = 211;
          break;
        case 108:
          h = 133;
          break;
        case 109:
          h = 17;
          break;
        case 110:
          h = 131;
          break;
        case 111:
          h = 192;
          break;
        case 112:
          h = 149;
          break;
        case 113:
          h = 220;
          break;
        case 114:
          h = 242;
          break;
        case 115:
          h = 142;
          break;
        case 116:
          h = 216;
          break;
        case 117:
          h = 226;
          break;
        case 118:
          h = 254;
          break;
        case 119:
          h = 144;
          break;
        case 120:
          h = 2;
          break;
        case 121:
          h = 68;
          break;
        case 122:
          h = 106;
          break;
        case 123:
          h = 40;
          break;
        case 124:
          h = 252;
          break;
        case 125:
          h = 8;
          break;
        case 126:
          h = 217;
          break;
        case 127:
          h = 36;
          break;
        case 128:
          h = 117;
          break;
        case 129:
          h = 191;
          break;
        case 130:
          h = 185;
          break;
        case 131:
          h = 15;
          break;
        case 132:
          h = 190;
          break;
        case 133:
          h = 248;
          break;
        case 134:
          h = 51;
          break;
        case 135:
          h = 103;
          break;
        case 136:
          h = 237;
          break;
        case 137:
          h = 240;
          break;
        case 138:
          h = 123;
          break;
        case 139:
          h = 130;
          break;
        case 140:
          h = 64;
          break;
        case 141:
          h = 29;
          break;
        case 142:
          h = 73;
          break;
        case 143:
          h = 229;
          break;
        case 144:
          h = 83;
          break;
        case 145:
          h = 244;
          break;
        case 146:
          h = 116;
          break;
        case 147:
          h = 169;
          break;
        case 148:
          h = 67;
          break;
        case 149:
          h = 210;
          break;
        case 150:
          h = 184;
          break;
        case 151:
          h = 156;
          break;
        case 152:
          h = 228;
          break;
        case 153:
          h = 234;
          break;
        case 154:
          h = 21;
          break;
        case 155:
          h = 24;
          break;
        case 156:
          h = 52;
          break;
        case 157:
          h = 108;
          break;
        case 158:
          h = 35;
          break;
        case 159:
          h = 219;
          break;
        case 160:
          h = 200;
          break;
        case 161:
          h = 71;
          break;
        case 162:
          h = 168;
          break;
        case 163:
          h = 81;
          break;
        case 164:
          h = 39;
          break;
        case 165:
          h = 61;
          break;
        case 166:
          h = 231;
          break;
        case 167:
          h = 173;
          break;
        case 168:
          h = 32;
          break;
        case 169:
          h = 46;
          break;
        case 170:
          h = 6;
          break;
        case 171:
          h = 157;
          break;
        case 172:
          h = 224;
          break;
        case 173:
          h = 214;
          break;
        case 174:
          h = 196;
          break;
        case 175:
          h = 47;
          break;
        case 176:
          h = 194;
          break;
        case 177:
          h = 100;
          break;
        case 178:
          h = 74;
          break;
        case 179:
          h = 138;
          break;
        case 180:
          h = 111;
          break;
        case 181:
          h = 1;
          break;
        case 182:
          h = 87;
          break;
        case 183:
          h = 137;
          break;
        case 184:
          h = 150;
          break;
        case 185:
          h = 245;
          break;
        case 186:
          h = 139;
          break;
        case 187:
          h = 148;
          break;
        case 188:
          h = 90;
          break;
        case 189:
          h = 182;
          break;
        case 190:
          h = 45;
          break;
        case 191:
          h = 215;
          break;
        case 192:
          h = 181;
          break;
        case 193:
          h = 247;
          break;
        case 194:
          h = 63;
          break;
        case 195:
          h = 66;
          break;
        case 196:
          h = 129;
          break;
        case 197:
          h = 88;
          break;
        case 198:
          h = 109;
          break;
        case 199:
          h = 95;
          break;
        case 200:
          h = 205;
          break;
        case 201:
          h = 141;
          break;
        case 202:
          h = 121;
          break;
        case 203:
          h = 93;
          break;
        case 204:
          h = 132;
          break;
        case 205:
          h = 255;
          break;
        case 206:
          h = 104;
          break;
        case 207:
          h = 197;
          break;
        case 208:
          h = 76;
          break;
        case 209:
          h = 209;
          break;
        case 210:
          h = 69;
          break;
        case 211:
          h = 174;
          break;
        case 212:
          h = 84;
          break;
        case 213:
          h = 65;
          break;
        case 214:
          h = 86;
          break;
        case 215:
          h = 37;
          break;
        case 216:
          h = 97;
          break;
        case 217:
          h = 136;
          break;
        case 218:
          h = 167;
          break;
        case 219:
          h = 221;
          break;
        case 220:
          h = 119;
          break;
        case 221:
          h = 31;
          break;
        case 222:
          h = 101;
          break;
        case 223:
          h = 114;
          break;
        case 224:
          h = 177;
          break;
        case 225:
          h = 43;
          break;
        case 226:
          h = 113;
          break;
        case 227:
          h = 125;
          break;
        case 228:
          h = 180;
          break;
        case 229:
          h = 253;
          break;
        case 230:
          h = 195;
          break;
        case 231:
          h = 22;
          break;
        case 232:
          h = 115;
          break;
        case 233:
          h = 166;
          break;
        case 234:
          h = 11;
          break;
        case 235:
          h = 186;
          break;
        case 236:
          h = 4;
          break;
        case 237:
          h = 44;
          break;
        case 238:
          h = 98;
          break;
        case 239:
          h = 159;
          break;
        case 240:
          h = 128;
          break;
        case 241:
          h = 59;
          break;
        case 242:
          h = 233;
          break;
        case 243:
          h = 107;
          break;
        case 244:
          h = 54;
          break;
        case 245:
          h = 92;
          break;
        case 246:
          h = 0;
          break;
        case 247:
          h = 13;
          break;
        case 248:
          h = 178;
          break;
        case 249:
          h = 187;
          break;
        case 250:
          h = 235;
          break;
        case 251:
          h = 213;
          break;
        case 252:
          h = 188;
          break;
        case 253:
          h = 82;
          break;
        case 254:
          h = 223;
          break;
        default:
          h = 239;
          break;
      }
      int doubleKey = h;
      int mixed;
      int verificationValue = ((mixed = c ^ key) & 0xff) - doubleKey;
      if (verificationValue < 0) {
        verificationValue += 256;
      }
      int v2 = ((mixed & 0xffff) >>> 8) - doubleKey;
      if (v2 < 0) {
        v2 += 256;
      }
      for (int pos = 0; pos < buffer.length; pos++) {
        int parity = pos % 2;
        int position = pos;
        char current = buffer[position];
        if (parity == 0) {
          buffer[position] = (char) (current ^ verificationValue);
          verificationValue = ((verificationValue >>> 3 | verificationValue << 5) ^ buffer[pos]) & 0xff;
        } else {
          buffer[position] = (char) (current ^ v2);
          v2 = ((v2 >>> 3 | v2 << 5) ^ buffer[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(buffer).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
