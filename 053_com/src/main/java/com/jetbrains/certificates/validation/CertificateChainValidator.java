package com.jetbrains.certificates.validation;

import com.intellij.ide.license.Config;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.licensing.account.errors.LicenseServiceException;
import com.jetbrains.beans.ActivationErrorInfo;
import com.jetbrains.beans.CertificateStatus;
import com.jetbrains.certificates.beans.crypto.math.field.impl.FieldElement;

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
  private final ActivationErrorInfo context;
  private static String[] decodedStrings;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  public CertificateChainValidator(ActivationErrorInfo context) {
    this.context = context;
  }

  @NotNull
  protected Object loadCertificate(long cookie) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decodeString(2127003960 - (char) -27092, -2127003960 - -(char) -7920, (int) cookie));
      Method getFactory = ReflectionHelper.method(-6493184486369412871L, cookie);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = ReflectionHelper.field(-6492235815390006226L, cookie).get(this);
      Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-6403185028548571382L, cookie).get(holder)));
      Method generateCertificate = ReflectionHelper.method(-6493036930777920829L, cookie);
      try {
        return (Certificate) generateCertificate.invoke(factory, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes the string table.
  static {
    String[] strings = new String[8];
    int index = 0;
    setDecodedStrings(null);
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    outer: while (true) {
      int seed = 51;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passValue = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (currentPass) {
                case 0:
                  strings[index++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedCache = new String[8];
                  break outer;
                default:
                  strings[index++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              seed = 61;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = key;
          char[] target = buffer;
          int charIndex = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = charIndex;
            int keyValue = xorKey;
            char current = target[charIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 20;
                break;
              case 1:
                mask = 117;
                break;
              case 2:
                mask = 9;
                break;
              case 3:
                mask = 30;
                break;
              case 4:
                mask = 50;
                break;
              case 5:
                mask = 106;
                break;
              default:
                mask = 33;
                break;
            }
            targetChars[targetIndex] = (char) (current ^ (keyValue ^ mask));
            position++;
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = key;
            target = buffer;
            charIndex = key;
          }
        }
      }
    }
  }

  @NotNull
  public final Object validatePath(long cookie, byte[] certBlob, Collection certBlobs, boolean disableRevocation) throws Exception {
    try {
      long loadCookie = cookie ^ 0x733317f82030L;
      long specCookie = cookie ^ 0x6932b8220a51L;
      long elementCookie = cookie ^ 0x75e661de0bd4L;
      long verifyCookie = cookie ^ 0x2687207fde61L;
      long statusCookie = cookie ^ 0xed59ac53f12L;
      Object[] factoryArgs = ReflectionHelper.args(decodeString(1765775040 - (char) -13437, -1765775040 - -(char) -15513, (int) cookie));
      Method getFactory = ReflectionHelper.method(-8803446350971168567L, cookie);
      CertificateFactory createdFactory;
      try {
        createdFactory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory factory = createdFactory;
      String[] decoded = getDecodedStrings();
      Object holder = ReflectionHelper.field(-8802704526044556258L, cookie).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-8713386736820224942L, cookie).get(holder)));
      Method generateCrls = ReflectionHelper.method(-8803502448338266590L, cookie);
      Collection generatedCrls;
      try {
        generatedCrls = (Collection) generateCrls.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = generatedCrls;
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(certBlob));
      Method generateCertificate = ReflectionHelper.method(-8803294397287011597L, cookie);
      Object generatedCertificate;
      try {
        generatedCertificate = generateCertificate.invoke(factory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) generatedCertificate;
      Set certificates = new HashSet<>();
      certificates.add(certificate);
      String[] decodedCopy = decoded;
      boolean valid = false;
      int failure = 0;
      try {
        Object[] loadArgs = ReflectionHelper.args(loadCookie);
        Method loadRoot = ReflectionHelper.method(-8802459590108559968L, cookie);
        Object loadedRoot;
        try {
          loadedRoot = loadRoot.invoke(this, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate rootCertificate = (X509Certificate) loadedRoot;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(certificate);
        Method setCertificate = ReflectionHelper.method(-8803366527347748682L, cookie);
        try {
          setCertificate.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
            null)), selector);
        configured: {
          PKIXBuilderParameters target;
          Object value;
          applyValue: {
            readValue: {
              Exception configError;
              try {
                target = parameters;
                value = decodedCopy;
                if (cookie < 0L) {
                  break applyValue;
                }
                if (value != null) {
                  break readValue;
                }
                try {
                  Object[] revocationArgs = ReflectionHelper.args(false);
                  Method setRevocation = ReflectionHelper.method(-8803142413842213106L, cookie);
                  PKIXBuilderParameters revocationTarget = target;
                  try {
                    setRevocation.invoke(revocationTarget, revocationArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  if (!disableRevocation) {
                    target = parameters;
                    break readValue;
                  }
                  break configured;
                } catch (Exception caught) {
                  configError = caught;
                }
              } catch (Exception caught) {
                try {
                  throw passException(caught);
                } catch (Exception rethrown) {
                  configError = rethrown;
                }
              }
              throw passException(configError);
            }
            Object[] valueArgs = ReflectionHelper.noArgs();
            Method readMethod = ReflectionHelper.method(-8803248720517766261L, cookie);
            try {
              value = readMethod.invoke(certificate, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = ReflectionHelper.args(value);
          Method applyMethod = ReflectionHelper.method(-8802996931824093338L, cookie);
          PKIXBuilderParameters applyTarget = target;
          try {
            applyMethod.invoke(applyTarget, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator blobIterator = certBlobs.iterator();
        collect: while (true) {
          Object builder;
          builderReady: {
            storeAdded: {
              if (blobIterator.hasNext()) {
                byte[] blob = (byte[]) blobIterator.next();
                do {
                  try {
                    Object[] blobArgs = ReflectionHelper.args(new ByteArrayInputStream(blob));
                    Method generateExtra = ReflectionHelper.method(-8803294397287011597L, cookie);
                    Certificate extraCertificate;
                    try {
                      extraCertificate = (Certificate) generateExtra.invoke(factory, blobArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(extraCertificate);
                    builder = decodedCopy;
                    if (cookie < 0L) {
                      break builderReady;
                    }
                    if (builder != null) {
                      break storeAdded;
                    }
                    if (decodedCopy == null) {
                      continue collect;
                    }
                  } catch (Exception e) {
                    throw passException(e);
                  }
                } while (cookie <= 0L);
              }
              Object[] storeArgs = ReflectionHelper.args(decodeString(1765775040 - (char) -13438, -1765775040 - -(char) -10709, (int) cookie),
                  new CollectionCertStoreParameters(certificates));
              Method getStore = ReflectionHelper.method(-8802523660249904705L, cookie);
              Object certStore;
              try {
                certStore = getStore.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionHelper.args(certStore);
              Method addStore = ReflectionHelper.method(-8803082334266863867L, cookie);
              try {
                addStore.invoke(parameters, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decodeString(1765775040 - (char) -13439, -1765775040 - -(char) -16207, (int) cookie));
            Method getBuilder = ReflectionHelper.method(-8802307319995345847L, cookie);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionHelper.args(parameters);
          Method build = ReflectionHelper.method(-8802861002058410244L, cookie);
          Object builderRef = builder;
          Object buildResult;
          try {
            buildResult = build.invoke(builderRef, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.noArgs();
          Method getCertPath = ReflectionHelper.method(-8802988173931521234L, cookie);
          CertPath path;
          try {
            path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception error;
          failed: {
            boolean validated;
            try {
              Object validator = path;
              if (cookie >= 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionHelper.args(decodeString(1765775040 - (char) -13432, -1765775040 - -(char) -3168,
                      (int) cookie));
                  Method getValidator = ReflectionHelper.method(-8802365758009030943L, cookie);
                  try {
                    validator = getValidator.invoke(null, validatorArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                } catch (Exception caught) {
                  error = caught;
                  break failed;
                }
              }
              try {
                Object[] validateArgs = ReflectionHelper.args(path, parameters);
                Method validate = ReflectionHelper.method(-8802763086077350746L, cookie);
                Object validatorRef = validator;
                try {
                  validated = (CertPathValidatorResult) validate.invoke(validatorRef, validateArgs) != null;
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              } catch (Exception caught) {
                error = caught;
                break failed;
              }
            } catch (Exception caught) {
              try {
                throw passException(caught);
              } catch (Exception rethrown) {
                error = rethrown;
                break failed;
              }
            }
            valid = validated;
            Object[] chainArgs = ReflectionHelper.noArgs();
            Method getCertificates = ReflectionHelper.method(-8802810543311953395L, cookie);
            List chain;
            try {
              chain = (List) getCertificates.invoke(path, chainArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            List chainRef;
            try {
              chainRef = chain;
              if (decodedCopy == null) {
                if (chainRef == null) {
                  break;
                }
                chainRef = chain;
              }
            } catch (Exception caught) {
              throw passException(caught);
            }
            if (!chainRef.isEmpty()) {
              List fullChain = new ArrayList<>(chain);
              fullChain.add(rootCertificate);
              X509Certificate previous = null;
              Iterator chainIterator = fullChain.iterator();
              String[] decodedCheck;
              // Each certificate of the chain must be signed by the key of the next one.
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate element = (Certificate) chainIterator.next();
                X509Certificate current = (X509Certificate) X509Certificate.class
                    .cast(element);
                linkChecked: {
                  X509Certificate keySource;
                  Object[] keyArgs;
                  keyRead: {
                    sourceChosen: {
                      Exception stepError;
                      currentChosen: {
                        firstLink: {
                          Exception checkError;
                          try {
                            if (cookie <= 0L || decodedCopy != null) {
                              break;
                            }
                            try {
                              keySource = previous;
                              keyArgs = decodedCopy;
                              if (cookie >= 0L) {
                                if (keyArgs == null) {
                                  if (keySource == null) {
                                    break firstLink;
                                  }
                                  break currentChosen;
                                }
                                break sourceChosen;
                              }
                              break keyRead;
                            } catch (Exception caughtCheck) {
                              checkError = caughtCheck;
                            }
                          } catch (Exception caughtCheck) {
                            try {
                              throw passException(caughtCheck);
                            } catch (Exception rethrownCheck) {
                              checkError = rethrownCheck;
                            }
                          }
                          throw passException(checkError);
                        }
                        previous = current;
                        try {
                          decodedCheck = decodedCopy;
                          if (cookie < 0L) {
                            continue;
                          }
                          if (decodedCheck == null) {
                            break linkChecked;
                          }
                        } catch (Exception caughtStep) {
                          stepError = caughtStep;
                          throw passException(stepError);
                        }
                      }
                      try {
                        keySource = current;
                        break sourceChosen;
                      } catch (Exception caughtStep) {
                        stepError = caughtStep;
                      }
                      throw passException(stepError);
                    }
                    keyArgs = ReflectionHelper.noArgs();
                  }
                  Method getPublicKey = ReflectionHelper.method(-8803681418156170422L, cookie);
                  X509Certificate keyOwner = keySource;
                  Object[] keyArgsRef = keyArgs;
                  PublicKey keyResult;
                  try {
                    keyResult = (PublicKey) getPublicKey.invoke(keyOwner, keyArgsRef);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  PublicKey publicKey = keyResult;
                  X509Certificate signedCertificate = previous;
                  Object[] algorithmArgs = ReflectionHelper.noArgs();
                  Method getAlgorithm = ReflectionHelper.method(-8806689026267089762L, cookie);
                  String algorithmResult;
                  try {
                    algorithmResult = (String) getAlgorithm.invoke(signedCertificate, algorithmArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  String algorithm = algorithmResult;
                  Object[] specArgs = ReflectionHelper.args(specCookie, algorithm);
                  Method createSpec = ReflectionHelper.method(-8802079259668060230L, cookie);
                  ActivationErrorInfo spec;
                  try {
                    spec = (ActivationErrorInfo) createSpec.invoke(null, specArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  signatureChecked: {
                    Object signatureSource;
                    InvocationTargetException pendingInvocation;
                    signatureReady: {
                      standardSignature: {
                        boolean verified;
                        customDone: {
                          Exception verifyError;
                          customFailed: {
                            Exception stageError;
                            try {
                              signatureSource = spec;
                              if (cookie < 0L) {
                                break signatureReady;
                              }
                              if (signatureSource == null) {
                                break standardSignature;
                              }
                              try {
                                verified = publicKey instanceof RSAPublicKey;
                                if (decodedCopy == null) {
                                  try {
                                    if (verified) {
                                      RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(publicKey);
                                      Object[] modulusArgs = ReflectionHelper.noArgs();
                                      Method getModulus = ReflectionHelper.method(-8802000347381882315L,
                                          cookie);
                                      BigInteger modulus;
                                      try {
                                        modulus = (BigInteger) getModulus.invoke(rsaKey,
                                            modulusArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      RSAPublicKey rsaKeyRef = (RSAPublicKey) RSAPublicKey.class
                                          .cast(publicKey);
                                      Object[] exponentArgs = ReflectionHelper.noArgs();
                                      Method getExponent = ReflectionHelper.method(-8801777985471169465L,
                                          cookie);
                                      BigInteger exponent;
                                      try {
                                        exponent = (BigInteger) getExponent.invoke(rsaKeyRef,
                                            exponentArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      FieldElement keyElement = new FieldElement(elementCookie,
                                          false, modulus, exponent);
                                      X509Certificate tbsOwner = previous;
                                      Object[] tbsArgs = ReflectionHelper.noArgs();
                                      Method getTbs = ReflectionHelper.method(-8806728520176638886L,
                                          cookie);
                                      byte[] tbs;
                                      try {
                                        tbs = (byte[]) getTbs.invoke(tbsOwner,
                                            tbsArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      X509Certificate signatureOwner = previous;
                                      Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                      Method getSignatureBytes = ReflectionHelper.method(-8806566041722914060L,
                                          cookie);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) getSignatureBytes.invoke(signatureOwner,
                                            signatureBytesArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionHelper.args(spec, keyElement, tbs, verifyCookie, signatureBytes);
                                      Method verifyCustom = ReflectionHelper.method(-8801862948159552462L,
                                          cookie);
                                      try {
                                        verified = (Boolean) verifyCustom.invoke(null, verifyArgs);
                                        break customDone;
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                    }
                                    break standardSignature;
                                  } catch (Exception caughtVerify) {
                                    verifyError = caughtVerify;
                                    break customFailed;
                                  }
                                }
                                break customDone;
                              } catch (Exception caughtStage) {
                                stageError = caughtStage;
                              }
                            } catch (Exception caughtOuter) {
                              try {
                                throw passException(caughtOuter);
                              } catch (Exception rethrownOuter) {
                                stageError = rethrownOuter;
                              }
                            }
                            try {
                              throw passException(stageError);
                            } catch (Exception rethrownStage) {
                              verifyError = rethrownStage;
                            }
                          }
                          throw passException(verifyError);
                        }
                        valid = verified;
                        if (cookie <= 0L || decodedCopy == null) {
                          break signatureChecked;
                        }
                      }
                      Object[] signatureLookupArgs = ReflectionHelper.args(algorithm);
                      Method getSignatureInstance = ReflectionHelper.method(-8658496284786001305L, cookie);
                      try {
                        signatureSource = getSignatureInstance.invoke(null, signatureLookupArgs);
                      } catch (InvocationTargetException invocationError) {
                        pendingInvocation = invocationError;
                        throw pendingInvocation.getTargetException();
                      }
                    }
                    Signature signatureResult;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      signatureResult = (Signature) signatureSource;
                    } catch (InvocationTargetException invocationError) {
                      pendingInvocation = invocationError;
                      throw pendingInvocation.getTargetException();
                    }
                    Signature signature = signatureResult;
                    Object[] initArgs = ReflectionHelper.args(publicKey);
                    Method initVerify = ReflectionHelper.method(-8806612196856472693L, cookie);
                    try {
                      initVerify.invoke(signature, initArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    X509Certificate tbsOwner = previous;
                    Object[] tbsArgs = ReflectionHelper.noArgs();
                    Method getTbs = ReflectionHelper.method(-8806728520176638886L, cookie);
                    byte[] tbs;
                    try {
                      tbs = (byte[]) getTbs.invoke(tbsOwner, tbsArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(tbs);
                    Method update = ReflectionHelper.method(-8662563923264477237L, cookie);
                    try {
                      update.invoke(signature, updateArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    X509Certificate signatureOwner = previous;
                    Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                    Method getSignatureBytes = ReflectionHelper.method(-8806566041722914060L, cookie);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[]) getSignatureBytes.invoke(signatureOwner, signatureBytesArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                    Method verify = ReflectionHelper.method(-8662644545956819433L, cookie);
                    try {
                      valid = (Boolean) verify.invoke(signature, verifyArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                  }
                  boolean accepted;
                  keyDecided: {
                    keyPassed: {
                      keyRejected: {
                        Exception keyError;
                        primeFailed: {
                          Exception primeError;
                          typeFailed: {
                            Exception typeError;
                            flagFailed: {
                              Exception flagError;
                              try {
                                accepted = valid;
                                if (decodedCopy != null) {
                                  break keyDecided;
                                }
                                try {
                                  if (accepted) {
                                    try {
                                      accepted = publicKey instanceof RSAPublicKey;
                                      if (decodedCopy == null) {
                                        try {
                                          if (accepted) {
                                            try {
                                              RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(publicKey);
                                              Object[] exponentArgs = ReflectionHelper.noArgs();
                                              Method getExponent = ReflectionHelper.method(-8801777985471169465L,
                                                  cookie);
                                              Object exponentValue;
                                              try {
                                                exponentValue = getExponent.invoke(rsaKey, exponentArgs);
                                              } catch (InvocationTargetException invocationError) {
                                                throw invocationError.getTargetException();
                                              }
                                              RSAPublicKey rsaKeyRef = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(publicKey);
                                              Object[] modulusArgs = ReflectionHelper.noArgs();
                                              Method getModulus = ReflectionHelper.method(-8802000347381882315L,
                                                  cookie);
                                              Object modulusValue;
                                              try {
                                                modulusValue = getModulus.invoke(rsaKeyRef, modulusArgs);
                                              } catch (InvocationTargetException invocationError) {
                                                throw invocationError.getTargetException();
                                              }
                                              Object[] checkArgs = ReflectionHelper.args(exponentValue, modulusValue);
                                              Method createCheck = ReflectionHelper.method(-8806406779939404249L,
                                                  cookie);
                                              Supplier primalityCheck;
                                              try {
                                                primalityCheck = (Supplier) createCheck.invoke(null,
                                                    checkArgs);
                                              } catch (InvocationTargetException invocationError) {
                                                throw invocationError.getTargetException();
                                              }
                                              accepted = (Boolean) primalityCheck.get();
                                              if (decodedCopy != null) {
                                                break keyDecided;
                                              }
                                              if (!accepted) {
                                                break keyRejected;
                                              }
                                            } catch (Exception caughtPrime) {
                                              keyError = caughtPrime;
                                              break primeFailed;
                                            }
                                          }
                                          break keyPassed;
                                        } catch (Exception caughtType) {
                                          primeError = caughtType;
                                          break typeFailed;
                                        }
                                      }
                                      break keyDecided;
                                    } catch (Exception caughtFlag) {
                                      typeError = caughtFlag;
                                      break flagFailed;
                                    }
                                  }
                                  break keyPassed;
                                } catch (Exception caughtCheck) {
                                  flagError = caughtCheck;
                                }
                              } catch (Exception caughtAll) {
                                try {
                                  throw passException(caughtAll);
                                } catch (Exception rethrownAll) {
                                  flagError = rethrownAll;
                                }
                              }
                              try {
                                throw passException(flagError);
                              } catch (Exception rethrownFlag) {
                                typeError = rethrownFlag;
                              }
                            }
                            try {
                              throw passException(typeError);
                            } catch (Exception rethrownType) {
                              primeError = rethrownType;
                            }
                          }
                          try {
                            throw passException(primeError);
                          } catch (Exception rethrownPrime) {
                            keyError = rethrownPrime;
                          }
                        }
                        throw passException(keyError);
                      }
                      valid = false;
                      failure = 1;
                    }
                    accepted = valid;
                  }
                  if (!accepted) {
                    break;
                  }
                  previous = current;
                }
                decodedCheck = decodedCopy;
              } while (decodedCheck == null);
            }
            break;
          }
          throw passException(error);
        }
      } catch (Exception e) {
        valid = false;
        failure = 2;
      }
      Exception error;
      checkCrls: {
        try {
          if (cookie < 0L || !valid) {
            break checkCrls;
          }
        } catch (Exception caught) {
          try {
            throw passException(caught);
          } catch (Exception rethrown) {
            error = rethrown;
            throw passException(error);
          }
        }
        Iterator crlIterator = crls.iterator();
        nextCrl: while (true) {
          boolean hasNext = crlIterator.hasNext();
          readCrl: while (true) {
            Object crlEntry = null;
            int exhausted;
            if (hasNext) {
              crlEntry = crlIterator.next();
              exhausted = 0;
            } else {
              exhausted = 1;
            }
            crlStep: while (true) {
              if (exhausted != 0) {
                try {
                  Object[] statusArgs = ReflectionHelper.args(statusCookie, certificate);
                  Method createStatus = ReflectionHelper.method(-8688974320179428304L, cookie);
                  try {
                    crlEntry = (CertificateStatus) createStatus.invoke(null, statusArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  if (cookie > 0L) {
                    if (Config.getInstance() != null) {
                      setDecodedStrings(new String[1]);
                    }
                    return crlEntry;
                  }
                } catch (Exception caught) {
                  throw passException(caught);
                }
                exhausted = 0;
                continue;
              }
              CRL crl = (CRL) crlEntry;
              Iterator certificateIterator = certificates.iterator();
              nextCertificate: while (true) {
                hasNext = certificateIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int done;
                  if (hasNext) {
                    candidate = certificateIterator.next();
                    done = 0;
                  } else {
                    done = 1;
                  }
                  while (true) {
                    if (done != 0) {
                      candidate = decodedCopy;
                      if (cookie > 0L) {
                        if (candidate != null) {
                          exhausted = 1;
                          continue crlStep;
                        }
                        continue nextCrl;
                      }
                      done = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionHelper.args((Certificate) candidate);
                    Method isRevoked = ReflectionHelper.method(-8802627608038563506L, cookie);
                    try {
                      hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    if (decodedCopy != null) {
                      continue readCrl;
                    }
                    try {
                      if (cookie <= 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new ValidationException(this,
                            decodeString(1765775040 - (char) -13435, 1765643970 + (char) -3092,
                                (int) cookie));
                      }
                    } catch (Exception caught) {
                      throw passException(caught);
                    }
                    if (decodedCopy == null) {
                      continue nextCertificate;
                    }
                    done = 1;
                  }
                }
              }
            }
          }
        }
      }
      String suffix;
      try {
        suffix = failure > 0 ? decodeString(1765775040 - (char) -13433, -1765643970 + -(char) -4723, (int) cookie) + failure + "" : "";
      } catch (Exception caught) {
        error = caught;
        throw passException(error);
      }
      throw new ChainException(this, decodeString(1765775040 - (char) -13434, -1765775040 - -(char) -448, (int) cookie) + suffix);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Object modularExponentiation(BigInteger base, BigInteger exponent, int high, short middle, BigInteger modulus, int low) {
    try {
      long cookie = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      String[] decoded = getDecodedStrings();
      BigInteger start;
      initialized: {
        nonTrivial: {
          LicenseServiceException error;
          try {
            start = (BigInteger) ReflectionHelper.field(242437545221702957L, cookie).get(null);
            if (decoded != null) {
              break initialized;
            }
            Object[] equalArgs = ReflectionHelper.args(modulus);
            Method equalsMethod = ReflectionHelper.method(242496245010497749L, cookie);
            BigInteger startRef = start;
            boolean matches;
            try {
              matches = (Boolean) equalsMethod.invoke(startRef, equalArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break nonTrivial;
            }
          } catch (LicenseServiceException caught) {
            try {
              throw passException(caught);
            } catch (LicenseServiceException rethrown) {
              error = rethrown;
              throw passException(error);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(242589579287395035L, cookie).get(null);
          } catch (LicenseServiceException caught) {
            error = caught;
          }
          throw passException(error);
        }
        start = (BigInteger) ReflectionHelper.field(242437545221702957L, cookie).get(null);
      }
      BigInteger accumulator = start;
      Object[] modArgs = ReflectionHelper.args(modulus);
      Method mod = ReflectionHelper.method(242639226538627890L, cookie);
      BigInteger power;
      try {
        power = (BigInteger) mod.invoke(base, modArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Square-and-multiply over the bits of the exponent.
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(242589579287395035L, cookie).get(null));
        Method compareTo = ReflectionHelper.method(242757048124822837L, cookie);
        int comparison;
        try {
          comparison = (Integer) compareTo.invoke(remaining, compareArgs);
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
              LicenseServiceException error;
              try {
                current = exponent;
                if (decoded != null) {
                  return current;
                }
                bit = 0;
                if (decoded != null) {
                  break shift;
                }
              } catch (LicenseServiceException caught) {
                try {
                  throw passException(caught);
                } catch (LicenseServiceException rethrown) {
                  error = rethrown;
                  throw passException(error);
                }
              }
              skipMultiply: {
                try {
                  Object[] testArgs = ReflectionHelper.args(bit);
                  Method testBit = ReflectionHelper.method(242777387477610573L, cookie);
                  BigInteger tested = current;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) testBit.invoke(tested, testArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break skipMultiply;
                  }
                } catch (LicenseServiceException caught) {
                  error = caught;
                  throw passException(error);
                }
                BigInteger factor = accumulator;
                Object[] multiplyArgs = ReflectionHelper.args(power);
                Method multiply = ReflectionHelper.method(242909766728855492L, cookie);
                Object product;
                try {
                  product = multiply.invoke(factor, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(modulus);
                Method reduce = ReflectionHelper.method(242639226538627890L, cookie);
                try {
                  accumulator = (BigInteger) reduce.invoke(product, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftRight = ReflectionHelper.method(242953252835155205L, cookie);
            BigInteger shiftTarget = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftRight.invoke(shiftTarget, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = shifted;
            BigInteger squareBase = power;
            Object[] squareArgs = ReflectionHelper.args(power);
            Method square = ReflectionHelper.method(242909766728855492L, cookie);
            Object squareProduct;
            try {
              squareProduct = square.invoke(squareBase, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionHelper.args(modulus);
            Method squareMod = ReflectionHelper.method(242639226538627890L, cookie);
            BigInteger squared;
            try {
              squared = (BigInteger) squareMod.invoke(squareProduct, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = squared;
            if (decoded != null) {
              finished = 1;
              continue;
            }
            break;
          }
          if (middle > 0) {
            current = accumulator;
            return current;
          }
          finished = 0;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Supplier<Boolean> createPrimalityTest(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long cookie = 80190407941987L;
        long packed = cookie ^ 0x6e9199399f4fL;
        int high = (int) (packed >>> 32);
        int middle = (int) (packed << 32 >>> 48);
        int low = (int) (packed << 48 >>> 48);
        String[] decoded = getDecodedStrings();
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(-7201246625261702601L, cookie);
        int length;
        try {
          length = (Integer) bitLength.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger witness = new BigInteger(Math.max(length >> 1, 128), new Random());
        String[] decodedCopy = decoded;
        boolean result;
        done: {
          rejected: {
            checked: {
              LicenseServiceException error;
              try {
                Object[] firstArgs = ReflectionHelper.args(witness);
                Method first = ReflectionHelper.method(-7200990257676609031L, cookie);
                Object intermediate;
                try {
                  intermediate = first.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(modulus);
                Method second = ReflectionHelper.method(-7200858301396906883L, cookie);
                Object reduced;
                try {
                  reduced = second.invoke(intermediate, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(reduced);
                Method compare = ReflectionHelper.method(-7200433793225842790L, cookie);
                try {
                  result = (Boolean) compare.invoke(witness, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (decodedCopy != null) {
                  break checked;
                }
                if (!result) {
                  break rejected;
                }
              } catch (LicenseServiceException caught) {
                try {
                  throw passException(caught);
                } catch (LicenseServiceException rethrown) {
                  error = rethrown;
                  throw passException(error);
                }
              }
              try {
                Object[] powerArgs = ReflectionHelper.args(exponent, modulus);
                Method modPow = ReflectionHelper.method(-7201095720145697392L, cookie);
                Object expected;
                try {
                  expected = modPow.invoke(witness, powerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] manualArgs = ReflectionHelper.args(witness, exponent, high, (short) middle, modulus, low);
                Method manualPow = ReflectionHelper.method(-7199155561458292490L, cookie);
                Object actual;
                try {
                  actual = manualPow.invoke(null, manualArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalArgs = ReflectionHelper.args(actual);
                Method equalsMethod = ReflectionHelper.method(-7200433793225842790L, cookie);
                try {
                  result = (Boolean) equalsMethod.invoke(expected, equalArgs);
                  break checked;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (LicenseServiceException caught) {
                error = caught;
              }
              throw passException(error);
            }
            try {
              if (decodedCopy != null) {
                break done;
              }
              if (result) {
                result = true;
                break done;
              }
            } catch (LicenseServiceException caught) {
              throw passException(caught);
            }
          }
          result = false;
        }
        return result;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  public static void setDecodedStrings(String[] strings) {
    decodedStrings = strings;
  }

  public static String[] getDecodedStrings() {
    return decodedStrings;
  }

  private static Exception passException(Exception e) {
    return e;
  }

  // Decodes an entry of the string table and caches it.
  private static String decodeString(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0x4d84) & 0xffff;
    if (CertificateChainValidator.decodedCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int rotation;
      switch (chars[0] & 0xff) {
        case 0:
          rotation = 156;
          break;
        case 1:
          rotation = 35;
          break;
        case 2:
          rotation = 236;
          break;
        case 3:
          rotation = 57;
          break;
        case 4:
          rotation = 144;
          break;
        case 5:
          rotation = 127;
          break;
        case 6:
          rotation = 55;
          break;
        case 7:
          rotation = 130;
          break;
        case 8:
          rotation = 61;
          break;
        case 9:
          rotation = 172;
          break;
        case 10:
          rotation = 212;
          break;
        case 11:
          rotation = 231;
          break;
        case 12:
          rotation = 225;
          break;
        case 13:
          rotation = 213;
          break;
        case 14:
          rotation = 141;
          break;
        case 15:
          rotation = 109;
          break;
        case 16:
          rotation = 193;
          break;
        case 17:
          rotation = 8;
          break;
        case 18:
          rotation = 9;
          break;
        case 19:
          rotation = 72;
          break;
        case 20:
          rotation = 137;
          break;
        case 21:
          rotation = 104;
          break;
        case 22:
          rotation = 50;
          break;
        case 23:
          rotation = 56;
          break;
        case 24:
          rotation = 230;
          break;
        case 25:
          rotation = 238;
          break;
        case 26:
          rotation = 53;
          break;
        case 27:
          rotation = 12;
          break;
        case 28:
          rotation = 205;
          break;
        case 29:
          rotation = 245;
          break;
        case 30:
          rotation = 239;
          break;
        case 31:
          rotation = 194;
          break;
        case 32:
          rotation = 133;
          break;
        case 33:
          rotation = 227;
          break;
        case 34:
          rotation = 73;
          break;
        case 35:
          rotation = 189;
          break;
        case 36:
          rotation = 132;
          break;
        case 37:
          rotation = 175;
          break;
        case 38:
          rotation = 177;
          break;
        case 39:
          rotation = 171;
          break;
        case 40:
          rotation = 108;
          break;
        case 41:
          rotation = 196;
          break;
        case 42:
          rotation = 184;
          break;
        case 43:
          rotation = 218;
          break;
        case 44:
          rotation = 23;
          break;
        case 45:
          rotation = 42;
          break;
        case 46:
          rotation = 15;
          break;
        case 47:
          rotation = 255;
          break;
        case 48:
          rotation = 25;
          break;
        case 49:
          rotation = 157;
          break;
        case 50:
          rotation = 181;
          break;
        case 51:
          rotation = 118;
          break;
        case 52:
          rotation = 30;
          break;
        case 53:
          rotation = 82;
          break;
        case 54:
          rotation = 99;
          break;
        case 55:
          rotation = 248;
          break;
        case 56:
          rotation = 253;
          break;
        case 57:
          rotation = 119;
          break;
        case 58:
          rotation = 221;
          break;
        case 59:
          rotation = 63;
          break;
        case 60:
          rotation = 88;
          break;
        case 61:
          rotation = 3;
          break;
        case 62:
          rotation = 202;
          break;
        case 63:
          rotation = 83;
          break;
        case 64:
          rotation = 250;
          break;
        case 65:
          rotation = 229;
          break;
        case 66:
          rotation = 121;
          break;
        case 67:
          rotation = 197;
          break;
        case 68:
          rotation = 223;
          break;
        case 69:
          rotation = 139;
          break;
        case 70:
          rotation = 68;
          break;
        case 71:
          rotation = 81;
          break;
        case 72:
          rotation = 64;
          break;
        case 73:
          rotation = 100;
          break;
        case 74:
          rotation = 79;
          break;
        case 75:
          rotation = 158;
          break;
        case 76:
          rotation = 28;
          break;
        case 77:
          rotation = 43;
          break;
        case 78:
          rotation = 140;
          break;
        case 79:
          rotation = 80;
          break;
        case 80:
          rotation = 168;
          break;
        case 81:
          rotation = 114;
          break;
        case 82:
          rotation = 148;
          break;
        case 83:
          rotation = 154;
          break;
        case 84:
          rotation = 6;
          break;
        case 85:
          rotation = 217;
          break;
        case 86:
          rotation = 173;
          break;
        case 87:
          rotation = 105;
          break;
        case 88:
          rotation = 52;
          break;
        case 89:
          rotation = 116;
          break;
        case 90:
          rotation = 24;
          break;
        case 91:
          rotation = 138;
          break;
        case 92:
          rotation = 252;
          break;
        case 93:
          rotation = 166;
          break;
        case 94:
          rotation = 142;
          break;
        case 95:
          rotation = 86;
          break;
        case 96:
          rotation = 115;
          break;
        case 97:
          rotation = 59;
          break;
        case 98:
          rotation = 1;
          break;
        case 99:
          rotation = 242;
          break;
        case 100:
          rotation = 153;
          break;
        case 101:
          rotation = 179;
          break;
        case 102:
          rotation = 187;
          break;
        case 103:
          rotation = 159;
          break;
        case 104:
          rotation = 94;
          break;
        case 105:
          rotation = 75;
          break;
        case 106:
          rotation = 241;
          break;
        case 107:
          rotation = 58;
          break;
        case 108:
          rotation = 62;
          break;
        case 109:
          rotation = 4;
          break;
        case 110:
          rotation = 176;
          break;
        case 111:
          rotation = 233;
          break;
        case 112:
          rotation = 26;
          break;
        case 113:
          rotation = 40;
          break;
        case 114:
          rotation = 149;
          break;
        case 115:
          rotation = 220;
          break;
        case 116:
          rotation = 208;
          break;
        case 117:
          rotation = 39;
          break;
        case 118:
          rotation = 111;
          break;
        case 119:
          rotation = 200;
          break;
        case 120:
          rotation = 7;
          break;
        case 121:
          rotation = 2;
          break;
        case 122:
          rotation = 155;
          break;
        case 123:
          rotation = 78;
          break;
        case 124:
          rotation = 203;
          break;
        case 125:
          rotation = 234;
          break;
        case 126:
          rotation = 41;
          break;
        case 127:
          rotation = 145;
          break;
        case 128:
          rotation = 77;
          break;
        case 129:
          rotation = 174;
          break;
        case 130:
          rotation = 101;
          break;
        case 131:
          rotation = 219;
          break;
        case 132:
          rotation = 161;
          break;
        case 133:
          rotation = 13;
          break;
        case 134:
          rotation = 191;
          break;
        case 135:
          rotation = 240;
          break;
        case 136:
          rotation = 84;
          break;
        case 137:
          rotation = 112;
          break;
        case 138:
          rotation = 246;
          break;
        case 139:
          rotation = 90;
          break;
        case 140:
          rotation = 192;
          break;
        case 141:
          rotation = 222;
          break;
        case 142:
          rotation = 60;
          break;
        case 143:
          rotation = 143;
          break;
        case 144:
          rotation = 147;
          break;
        case 145:
          rotation = 48;
          break;
        case 146:
          rotation = 16;
          break;
        case 147:
          rotation = 22;
          break;
        case 148:
          rotation = 19;
          break;
        case 149:
          rotation = 237;
          break;
        case 150:
          rotation = 45;
          break;
        case 151:
          rotation = 34;
          break;
        case 152:
          rotation = 162;
          break;
        case 153:
          rotation = 180;
          break;
        case 154:
          rotation = 92;
          break;
        case 155:
          rotation = 96;
          break;
        case 156:
          rotation = 66;
          break;
        case 157:
          rotation = 46;
          break;
        case 158:
          rotation = 91;
          break;
        case 159:
          rotation = 165;
          break;
        case 160:
          rotation = 31;
          break;
        case 161:
          rotation = 186;
          break;
        case 162:
          rotation = 214;
          break;
        case 163:
          rotation = 85;
          break;
        case 164:
          rotation = 198;
          break;
        case 165:
          rotation = 18;
          break;
        case 166:
          rotation = 207;
          break;
        case 167:
          rotation = 123;
          break;
        case 168:
          rotation = 98;
          break;
        case 169:
          rotation = 44;
          break;
        case 170:
          rotation = 106;
          break;
        case 171:
          rotation = 37;
          break;
        case 172:
          rotation = 185;
          break;
        case 173:
          rotation = 211;
          break;
        case 174:
          rotation = 54;
          break;
        case 175:
          rotation = 160;
          break;
        case 176:
          rotation = 136;
          break;
        case 177:
          rotation = 201;
          break;
        case 178:
          rotation = 228;
          break;
        case 179:
          rotation = 117;
          break;
        case 180:
          rotation = 206;
          break;
        case 181:
          rotation = 199;
          break;
        case 182:
          rotation = 226;
          break;
        case 183:
          rotation = 120;
          break;
        case 184:
          rotation = 10;
          break;
        case 185:
          rotation = 49;
          break;
        case 186:
          rotation = 27;
          break;
        case 187:
          rotation = 146;
          break;
        case 188:
          rotation = 232;
          break;
        case 189:
          rotation = 89;
          break;
        case 190:
          rotation = 36;
          break;
        case 191:
          rotation = 20;
          break;
        case 192:
          rotation = 102;
          break;
        case 193:
          rotation = 170;
          break;
        case 194:
          rotation = 67;
          break;
        case 195:
          rotation = 125;
          break;
        case 196:
          rotation = 167;
          break;
        case 197:
          rotation = 152;
          break;
        case 198:
          rotation = 93;
          break;
        case 199:
          rotation = 215;
          break;
        case 200:
          rotation = 183;
          break;
        case 201:
          rotation = 195;
          break;
        case 202:
          rotation = 21;
          break;
        case 203:
          rotation = 129;
          break;
        case 204:
          rotation = 190;
          break;
        case 205:
          rotation = 151;
          break;
        case 206:
          rotation = 247;
          break;
        case 207:
          rotation = 216;
          break;
        case 208:
          rotation = 110;
          break;
        case 209:
          rotation = 224;
          break;
        case 210:
          rotation = 51;
          break;
        case 211:
          rotation = 169;
          break;
        case 212:
          rotation = 134;
          break;
        case 213:
          rotation = 188;
          break;
        case 214:
          rotation = 74;
          break;
        case 215:
          rotation = 204;
          break;
        case 216:
          rotation = 124;
          break;
        case 217:
          rotation = 163;
          break;
        case 218:
          rotation = 249;
          break;
        case 219:
          rotation = 128;
          break;
        case 220:
          rotation = 17;
          break;
        case 221:
          rotation = 70;
          break;
        case 222:
          rotation = 131;
          break;
        case 223:
          rotation = 243;
          break;
        case 224:
          rotation = 38;
          break;
        case 225:
          rotation = 150;
          break;
        case 226:
          rotation = 178;
          break;
        case 227:
          rotation = 244;
          break;
        case 228:
          rotation = 69;
          break;
        case 229:
          rotation = 113;
          break;
        case 230:
          rotation = 122;
          break;
        case 231:
          rotation = 103;
          break;
        case 232:
          rotation = 209;
          break;
        case 233:
          rotation = 14;
          break;
        case 234:
          rotation = 126;
          break;
        case 235:
          rotation = 0;
          break;
        case 236:
          rotation = 33;
          break;
        case 237:
          rotation = 87;
          break;
        case 238:
          rotation = 164;
          break;
        case 239:
          rotation = 97;
          break;
        case 240:
          rotation = 32;
          break;
        case 241:
          rotation = 210;
          break;
        case 242:
          rotation = 47;
          break;
        case 243:
          rotation = 71;
          break;
        case 244:
          rotation = 235;
          break;
        case 245:
          rotation = 254;
          break;
        case 246:
          rotation = 29;
          break;
        case 247:
          rotation = 76;
          break;
        case 248:
          rotation = 11;
          break;
        case 249:
          rotation = 107;
          break;
        case 250:
          rotation = 135;
          break;
        case 251:
          rotation = 251;
          break;
        case 252:
          rotation = 65;
          break;
        case 253:
          rotation = 182;
          break;
        case 254:
          rotation = 5;
          break;
        default:
          rotation = 95;
          break;
      }
      int base = rotation;
      int mixed;
      int evenKey = ((mixed = key ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int charIndex = pos;
        char current = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[charIndex] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      CertificateChainValidator.decodedCache[slot] = new String(chars).intern();
    }
    return CertificateChainValidator.decodedCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
