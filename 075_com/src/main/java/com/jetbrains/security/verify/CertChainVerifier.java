package com.jetbrains.security.verify;

import com.intellij.core.guard.check.GuardException;
import com.intellij.ide.session.ClientSession3;
import com.jetbrains.crypto.CertSource;
import com.jetbrains.crypto.MutableResult;
import com.jetbrains.security.crypto.lib.core.rsa.params.RsaKeyParameters;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

public class CertChainVerifier {

  private final CertSource store;
  // Shared state array that steers the branches below.
  private static int[] flags;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    String[] table = new String[8];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    setFlags(null);
    chunks: while (true) {
      int seed = 40;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int part = -1;
      while (true) {
        int currentPart = part;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int remaining = limit;
            limit = remaining;
            if (remaining <= position) {
              String decoded = new String(buffer).intern();
              switch (currentPart) {
                case 0:
                  table[index++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decodedStrings = new String[8];
                  break chunks;
                default:
                  table[index++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              seed = 121;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              part = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorKey = mask;
          char[] target = buffer;
          int at = position;
          while (true) {
            char[] out = target;
            int slot = at;
            int currentKey = xorKey;
            char current = target[at];
            int salt;
            switch (position % 7) {
              case 0: salt = 91; break;
              case 1: salt = 116; break;
              case 2: salt = 33; break;
              case 3: salt = 92; break;
              case 4: salt = 116; break;
              case 5: salt = 8; break;
              default: salt = 29; break;
            }
            out[slot] = (char) (current ^ (currentKey ^ salt));
            position++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorKey = mask;
            target = buffer;
            at = mask;
          }
        }
      }
    }
  }

  public CertChainVerifier(CertSource store) {
    this.store = store;
  }

  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionBridge.args(decodeString(3145680 - 2679, -3145680 - -23133, (int) key));
      Method factoryMethod = ReflectionBridge.findMethod(6860550788222558928L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionBridge.findField(6847966959517803908L, key).get(this);
      Object[] contentArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) ReflectionBridge.findField(6762431760416757962L, key).get(source)));
      Method generateMethod = ReflectionBridge.findMethod(6848290739775337664L, key);
      try {
        return (Certificate) generateMethod.invoke(factory, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public final Object validateChain(byte[] bytes, long key, Collection trusted, boolean strict) throws Exception {
    try {
      long certKey = key ^ 0x28014e0d6ad4L;
      long algorithmKey = key ^ 0x3c392a536121L;
      long rsaKeyBits = key ^ 0x2ccadaf84fe2L;
      int rsaKeyHigh = (int) (rsaKeyBits >>> 56);
      int rsaKeyMid = (int) (rsaKeyBits << 8 >>> 32);
      int rsaKeyLow = (int) (rsaKeyBits << 40 >>> 40);
      long verifyKey = key ^ 0x1134b2f51710L;
      long resultKey = key ^ 0x60148f69979fL;
      int[] flagsSnapshot = getFlags();
      Object[] factoryArgs = ReflectionBridge.args(decodeString(1310831070 + (char) -4690, 1310962140 - (char) -11546, (int) key));
      Method factoryMethod = ReflectionBridge.findMethod(3882589509753587716L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory certificateFactory = factory;
      int[] activeFlags = flagsSnapshot;
      Object source = ReflectionBridge.findField(3881247096521019216L, key).get(this);
      Object[] bundleArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) ReflectionBridge.findField(3965595580841347303L, key).get(source)));
      Method bundleMethod = ReflectionBridge.findMethod(3881635132155140508L, key);
      Collection bundle;
      try {
        bundle = (Collection) bundleMethod.invoke(certificateFactory, bundleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection bundledCertificates = bundle;
      Object[] targetArgs = ReflectionBridge.args(new ByteArrayInputStream(bytes));
      Method targetMethod = ReflectionBridge.findMethod(3881588468696653332L, key);
      Object parsedTarget;
      try {
        parsedTarget = targetMethod.invoke(certificateFactory, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate targetCertificate = (X509Certificate) parsedTarget;
      Set certificates = new HashSet<>();
      certificates.add(targetCertificate);
      boolean valid = false;
      int failReason = 0;
      try {
        Object[] loadArgs = ReflectionBridge.args(certKey);
        Method loadMethod = ReflectionBridge.findMethod(3881186774464615840L, key);
        Object loaded;
        try {
          loaded = loadMethod.invoke(this, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate rootCertificate = (X509Certificate) loaded;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionBridge.args(targetCertificate);
        Method selectorMethod = ReflectionBridge.findMethod(3881785398383189604L, key);
        try {
          selectorMethod.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate,
            null)), selector);
        parametersSet: {
          PKIXBuilderParameters pendingParameters;
          Object value;
          applyValue: {
            readPublicKey: {
              Exception e;
              try {
                pendingParameters = parameters;
                value = activeFlags;
                if (key < 0L) {
                  break applyValue;
                }
                if (value != null) {
                  break readPublicKey;
                }
                try {
                  Object[] callArgs = ReflectionBridge.args(false);
                  Method call = ReflectionBridge.findMethod(3881689238663072889L, key);
                  PKIXBuilderParameters receiver = pendingParameters;
                  try {
                    call.invoke(receiver, callArgs);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  if (!strict) {
                    pendingParameters = parameters;
                    break readPublicKey;
                  }
                  break parametersSet;
                } catch (Exception caught) {
                  e = caught;
                }
              } catch (Exception caught) {
                try {
                  throw passThrough(caught);
                } catch (Exception rethrown) {
                  e = rethrown;
                }
              }
              throw passThrough(e);
            }
            Object[] callArgs = ReflectionBridge.noArgs();
            Method call = ReflectionBridge.findMethod(3866376129261163204L, key);
            try {
              value = call.invoke(targetCertificate, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] callArgs = ReflectionBridge.args(value);
          Method call = ReflectionBridge.findMethod(3881892879686953661L, key);
          PKIXBuilderParameters receiver = pendingParameters;
          try {
            call.invoke(receiver, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator trustedIterator = trusted.iterator();
        trustedLoop: while (true) {
          Object value;
          builderReady: {
            storesAdded: {
              if (trustedIterator.hasNext()) {
                byte[] encoded = (byte[]) trustedIterator.next();
                do {
                  try {
                    Object[] callArgs = ReflectionBridge.args(new ByteArrayInputStream(encoded));
                    Method call = ReflectionBridge.findMethod(3881588468696653332L, key);
                    Certificate parsedCertificate;
                    try {
                      parsedCertificate = (Certificate) call.invoke(certificateFactory, callArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(parsedCertificate);
                    value = activeFlags;
                    if (key < 0L) {
                      break builderReady;
                    }
                    if (value != null) {
                      break storesAdded;
                    }
                    if (activeFlags == null) {
                      continue trustedLoop;
                    }
                  } catch (Exception e) {
                    throw passThrough(e);
                  }
                } while (key <= 0L);
              }
              Object[] callArgs = ReflectionBridge.args(decodeString(1310831070 + (char) -4687, 1310831070 + (char) -12195, (int) key),
                  new CollectionCertStoreParameters(certificates));
              Method call = ReflectionBridge.findMethod(3881361872209720117L, key);
              Object certStore;
              try {
                certStore = call.invoke(null, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArgs = ReflectionBridge.args(certStore);
              Method nextCall = ReflectionBridge.findMethod(3881876188647401643L, key);
              try {
                nextCall.invoke(parameters, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] callArgs = ReflectionBridge.args(decodeString(1310831070 + (char) -4688, 1310831070 + (char) -6576, (int) key));
            Method call = ReflectionBridge.findMethod(3881260188530417353L, key);
            try {
              value = call.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] callArgs = ReflectionBridge.args(parameters);
          Method call = ReflectionBridge.findMethod(3882075738021640889L, key);
          Object builder = value;
          Object buildResult;
          try {
            buildResult = call.invoke(builder, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = ReflectionBridge.noArgs();
          Method nextCall = ReflectionBridge.findMethod(3882028546414752981L, key);
          CertPath path;
          try {
            path = (CertPath) nextCall.invoke(buildResult, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception e;
          validation: {
            boolean validated;
            try {
              Object validator = path;
              if (key > 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] checkArgs = ReflectionBridge.args(decodeString(1310831070 + (char) -4693, 1310962140 - (char) -8913, (int) key));
                  Method check = ReflectionBridge.findMethod(3881531881747824661L, key);
                  try {
                    validator = check.invoke(null, checkArgs);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                } catch (Exception caught) {
                  e = caught;
                  break validation;
                }
              }
              try {
                Object[] checkArgs = ReflectionBridge.args(path, parameters);
                Method check = ReflectionBridge.findMethod(3881102427461217137L, key);
                Object validatorInstance = validator;
                try {
                  validated = (CertPathValidatorResult) check.invoke(validatorInstance, checkArgs) != null;
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              } catch (Exception caught) {
                e = caught;
                break validation;
              }
            } catch (Exception caught) {
              try {
                throw passThrough(caught);
              } catch (Exception rethrown) {
                e = rethrown;
                break validation;
              }
            }
            valid = validated;
            Object[] listArgs = ReflectionBridge.noArgs();
            Method listCall = ReflectionBridge.findMethod(3866718285261037895L, key);
            List pathCertificates;
            try {
              pathCertificates = (List) listCall.invoke(path, listArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            List checkedList;
            try {
              checkedList = pathCertificates;
              if (activeFlags == null) {
                if (checkedList == null) {
                  break;
                }
                checkedList = pathCertificates;
              }
            } catch (Exception caught) {
              throw passThrough(caught);
            }
            if (!checkedList.isEmpty()) {
              List chain = new ArrayList<>(pathCertificates);
              chain.add(rootCertificate);
              X509Certificate subject = null;
              Iterator chainIterator = chain.iterator();
              int[] flagsCheck;
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate entry = (Certificate) chainIterator.next();
                X509Certificate issuer = (X509Certificate) X509Certificate.class
                    .cast(entry);
                checkCertificate: {
                  Object candidate;
                  InvocationTargetException caught;
                  keyLoaded: {
                    readKey: {
                      Exception rethrown;
                      useIssuer: {
                        firstCertificate: {
                          Exception failure;
                          try {
                            if (key <= 0L || activeFlags != null) {
                              break;
                            }
                            try {
                              candidate = subject;
                              if (key > 0L) {
                                if (activeFlags == null) {
                                  if (candidate == null) {
                                    break firstCertificate;
                                  }
                                  break useIssuer;
                                }
                                break readKey;
                              }
                              break keyLoaded;
                            } catch (Exception cause) {
                              failure = cause;
                            }
                          } catch (Exception cause) {
                            try {
                              throw passThrough(cause);
                            } catch (Exception problem) {
                              failure = problem;
                            }
                          }
                          throw passThrough(failure);
                        }
                        subject = issuer;
                        try {
                          flagsCheck = activeFlags;
                          if (key < 0L) {
                            continue;
                          }
                          if (flagsCheck == null) {
                            break checkCertificate;
                          }
                        } catch (Exception failure) {
                          rethrown = failure;
                          throw passThrough(rethrown);
                        }
                      }
                      try {
                        candidate = issuer;
                        break readKey;
                      } catch (Exception failure) {
                        rethrown = failure;
                      }
                      throw passThrough(rethrown);
                    }
                    Object[] keyArgs = ReflectionBridge.noArgs();
                    Method keyCall = ReflectionBridge.findMethod(3860835394056026244L, key);
                    Object keyOwner = candidate;
                    try {
                      candidate = keyCall.invoke(keyOwner, keyArgs);
                    } catch (InvocationTargetException rethrown) {
                      caught = rethrown;
                      throw caught.getTargetException();
                    }
                  }
                  PublicKey publicKey = (PublicKey) candidate;
                  PublicKey issuerKey = publicKey;
                  X509Certificate algorithmOwner = subject;
                  Object[] algorithmArgs = ReflectionBridge.noArgs();
                  Method algorithmCall = ReflectionBridge.findMethod(3881419981837067661L, key);
                  String algorithm;
                  try {
                    algorithm = (String) algorithmCall.invoke(algorithmOwner, algorithmArgs);
                  } catch (InvocationTargetException rethrown) {
                    throw rethrown.getTargetException();
                  }
                  String algorithmName = algorithm;
                  Object[] lookupArgs = ReflectionBridge.args(algorithmKey, algorithmName);
                  Method lookup = ReflectionBridge.findMethod(3885230478803565808L, key);
                  CertSource algorithmSource;
                  try {
                    algorithmSource = (CertSource) lookup.invoke(null, lookupArgs);
                  } catch (InvocationTargetException rethrown) {
                    throw rethrown.getTargetException();
                  }
                  signatureChecked: {
                    Object signatureObject;
                    InvocationTargetException rethrown;
                    signatureReady: {
                      plainSignature: {
                        boolean rsaVerified;
                        rsaChecked: {
                          Exception failure;
                          rsaFailed: {
                            Exception cause;
                            try {
                              signatureObject = algorithmSource;
                              if (key < 0L) {
                                break signatureReady;
                              }
                              if (signatureObject == null) {
                                break plainSignature;
                              }
                              try {
                                rsaVerified = issuerKey instanceof RSAPublicKey;
                                if (activeFlags == null) {
                                  try {
                                    if (rsaVerified) {
                                      RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(issuerKey);
                                      Object[] modulusArgs = ReflectionBridge.noArgs();
                                      Method modulusCall = ReflectionBridge.findMethod(3885360175501407846L, key);
                                      BigInteger modulus;
                                      try {
                                        modulus = (BigInteger) modulusCall.invoke(rsaPublicKey,
                                            modulusArgs);
                                      } catch (InvocationTargetException problem) {
                                        throw problem.getTargetException();
                                      }
                                      RSAPublicKey sameRsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(issuerKey);
                                      Object[] exponentArgs = ReflectionBridge.noArgs();
                                      Method exponentCall = ReflectionBridge.findMethod(3884456257323969881L, key);
                                      BigInteger exponent;
                                      try {
                                        exponent = (BigInteger) exponentCall.invoke(sameRsaPublicKey,
                                            exponentArgs);
                                      } catch (InvocationTargetException problem) {
                                        throw problem.getTargetException();
                                      }
                                      RsaKeyParameters rsaParameters = new RsaKeyParameters(false,
                                          modulus, exponent, (byte) rsaKeyHigh, rsaKeyMid, rsaKeyLow);
                                      X509Certificate tbsSource = subject;
                                      Object[] tbsArgs = ReflectionBridge.noArgs();
                                      Method tbsCall = ReflectionBridge.findMethod(3880513166907321336L, key);
                                      byte[] tbsBytes;
                                      try {
                                        tbsBytes = (byte[]) tbsCall.invoke(tbsSource,
                                            tbsArgs);
                                      } catch (InvocationTargetException problem) {
                                        throw problem.getTargetException();
                                      }
                                      X509Certificate signatureSource = subject;
                                      Object[] signatureArgs = ReflectionBridge.noArgs();
                                      Method signatureCall = ReflectionBridge.findMethod(3880447800870036254L, key);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) signatureCall.invoke(signatureSource,
                                            signatureArgs);
                                      } catch (InvocationTargetException problem) {
                                        throw problem.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionBridge.args(algorithmSource, rsaParameters, tbsBytes, signatureBytes, verifyKey);
                                      Method verifyCall = ReflectionBridge.findMethod(3884422180983244489L, key);
                                      try {
                                        rsaVerified = (Boolean) verifyCall.invoke(null, verifyArgs);
                                        break rsaChecked;
                                      } catch (InvocationTargetException problem) {
                                        throw problem.getTargetException();
                                      }
                                    }
                                    break plainSignature;
                                  } catch (Exception problem) {
                                    failure = problem;
                                    break rsaFailed;
                                  }
                                }
                                break rsaChecked;
                              } catch (Exception problem) {
                                cause = problem;
                              }
                            } catch (Exception problem) {
                              try {
                                throw passThrough(problem);
                              } catch (Exception inner) {
                                cause = inner;
                              }
                            }
                            try {
                              throw passThrough(cause);
                            } catch (Exception problem) {
                              failure = problem;
                            }
                          }
                          throw passThrough(failure);
                        }
                        valid = rsaVerified;
                        if (key < 0L || activeFlags == null) {
                          break signatureChecked;
                        }
                      }
                      Object[] instanceArgs = ReflectionBridge.args(algorithmName);
                      Method instanceCall = ReflectionBridge.findMethod(3766176338126113292L, key);
                      try {
                        signatureObject = instanceCall.invoke(null, instanceArgs);
                      } catch (InvocationTargetException failure) {
                        rethrown = failure;
                        throw rethrown.getTargetException();
                      }
                    }
                    Signature signature = (Signature) signatureObject;
                    Signature verifier = signature;
                    Object[] initArgs = ReflectionBridge.args(issuerKey);
                    Method initCall = ReflectionBridge.findMethod(3880663943060902320L, key);
                    try {
                      initCall.invoke(verifier, initArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    X509Certificate tbsSource = subject;
                    Object[] tbsArgs = ReflectionBridge.noArgs();
                    Method tbsCall = ReflectionBridge.findMethod(3880513166907321336L, key);
                    byte[] tbsBytes;
                    try {
                      tbsBytes = (byte[]) tbsCall.invoke(tbsSource, tbsArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    Object[] updateArgs = ReflectionBridge.args(tbsBytes);
                    Method updateCall = ReflectionBridge.findMethod(3766497693191341502L, key);
                    try {
                      updateCall.invoke(verifier, updateArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    X509Certificate signatureSource = subject;
                    Object[] signatureArgs = ReflectionBridge.noArgs();
                    Method signatureCall = ReflectionBridge.findMethod(3880447800870036254L, key);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[]) signatureCall.invoke(signatureSource, signatureArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionBridge.args(signatureBytes);
                    Method verifyCall = ReflectionBridge.findMethod(3766470303543646742L, key);
                    try {
                      valid = (Boolean) verifyCall.invoke(verifier, verifyArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  }
                  boolean accepted;
                  strengthChecked: {
                    strengthSkipped: {
                      strengthFailed: {
                        Exception rethrown;
                        propagateInner: {
                          Exception failure;
                          propagateMiddle: {
                            Exception cause;
                            propagateOuter: {
                              Exception problem;
                              try {
                                accepted = valid;
                                if (activeFlags != null) {
                                  break strengthChecked;
                                }
                                try {
                                  if (accepted) {
                                    try {
                                      accepted = issuerKey instanceof RSAPublicKey;
                                      if (activeFlags == null) {
                                        try {
                                          if (accepted) {
                                            try {
                                              RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(issuerKey);
                                              Object[] exponentArgs = ReflectionBridge.noArgs();
                                              Method exponentCall = ReflectionBridge.findMethod(3884456257323969881L, key);
                                              Object exponentValue;
                                              try {
                                                exponentValue = exponentCall.invoke(rsaPublicKey, exponentArgs);
                                              } catch (InvocationTargetException inner) {
                                                throw inner.getTargetException();
                                              }
                                              RSAPublicKey sameRsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(issuerKey);
                                              Object[] modulusArgs = ReflectionBridge.noArgs();
                                              Method modulusCall = ReflectionBridge.findMethod(3885360175501407846L, key);
                                              Object modulusValue;
                                              try {
                                                modulusValue = modulusCall.invoke(sameRsaPublicKey, modulusArgs);
                                              } catch (InvocationTargetException inner) {
                                                throw inner.getTargetException();
                                              }
                                              Object[] testArgs = ReflectionBridge.args(exponentValue, modulusValue);
                                              Method testFactory = ReflectionBridge.findMethod(3880601039404121262L, key);
                                              Supplier primeTest;
                                              try {
                                                primeTest = (Supplier) testFactory.invoke(null,
                                                    testArgs);
                                              } catch (InvocationTargetException inner) {
                                                throw inner.getTargetException();
                                              }
                                              accepted = (Boolean) primeTest.get();
                                              if (activeFlags != null) {
                                                break strengthChecked;
                                              }
                                              if (!accepted) {
                                                break strengthFailed;
                                              }
                                            } catch (Exception inner) {
                                              rethrown = inner;
                                              break propagateInner;
                                            }
                                          }
                                          break strengthSkipped;
                                        } catch (Exception inner) {
                                          failure = inner;
                                          break propagateMiddle;
                                        }
                                      }
                                      break strengthChecked;
                                    } catch (Exception inner) {
                                      cause = inner;
                                      break propagateOuter;
                                    }
                                  }
                                  break strengthSkipped;
                                } catch (Exception inner) {
                                  problem = inner;
                                }
                              } catch (Exception inner) {
                                try {
                                  throw passThrough(inner);
                                } catch (Exception nested) {
                                  problem = nested;
                                }
                              }
                              try {
                                throw passThrough(problem);
                              } catch (Exception inner) {
                                cause = inner;
                              }
                            }
                            try {
                              throw passThrough(cause);
                            } catch (Exception problem) {
                              failure = problem;
                            }
                          }
                          try {
                            throw passThrough(failure);
                          } catch (Exception cause) {
                            rethrown = cause;
                          }
                        }
                        throw passThrough(rethrown);
                      }
                      valid = false;
                      failReason = 1;
                    }
                    accepted = valid;
                  }
                  if (!accepted) {
                    break;
                  }
                  subject = issuer;
                }
                flagsCheck = activeFlags;
              } while (flagsCheck == null);
            }
            break;
          }
          throw passThrough(e);
        }
      } catch (Exception e) {
        valid = false;
        failReason = 2;
      }
      Exception e;
      revocationCheck: {
        try {
          if (key <= 0L || !valid) {
            break revocationCheck;
          }
        } catch (Exception caught) {
          try {
            throw passThrough(caught);
          } catch (Exception rethrown) {
            e = rethrown;
            throw passThrough(e);
          }
        }
        Iterator bundleIterator = bundledCertificates.iterator();
        crlLoop: while (true) {
          boolean hasNext = bundleIterator.hasNext();
          crlEntries: while (true) {
            Object entry = null;
            int state;
            if (hasNext) {
              entry = bundleIterator.next();
              state = 0;
            } else {
              state = 1;
            }
            crlState: while (true) {
              if (state != 0) {
                try {
                  Object[] resultArgs = ReflectionBridge.args(targetCertificate, resultKey);
                  Method resultCall = ReflectionBridge.findMethod(3787806606365794618L, key);
                  try {
                    entry = (MutableResult) resultCall.invoke(null, resultArgs);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  if (key >= 0L) {
                    int[] sessionFlags = ClientSession3.getFlags();
                    if (key > 0L) {
                      if (sessionFlags != null) {
                        return entry;
                      }
                      sessionFlags = new int[5];
                    }
                    setFlags(sessionFlags);
                    return entry;
                  }
                } catch (Exception caught) {
                  throw passThrough(caught);
                }
                state = 0;
                continue;
              }
              CRL crl = (CRL) entry;
              Iterator certificateIterator = certificates.iterator();
              certificateLoop: while (true) {
                hasNext = certificateIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int certificateState;
                  if (hasNext) {
                    candidate = certificateIterator.next();
                    certificateState = 0;
                  } else {
                    certificateState = 1;
                  }
                  while (true) {
                    if (certificateState != 0) {
                      candidate = activeFlags;
                      if (key > 0L) {
                        if (candidate != null) {
                          state = 1;
                          continue crlState;
                        }
                        continue crlLoop;
                      }
                      certificateState = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionBridge.args((Certificate) candidate);
                    Method revokedCall = ReflectionBridge.findMethod(3880992063338080242L, key);
                    try {
                      hasNext = (Boolean) revokedCall.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    if (activeFlags != null) {
                      continue crlEntries;
                    }
                    try {
                      if (key < 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedException(this,
                            decodeString(1310831070 + (char) -4692, -1310962140 - -(char) -6104,
                            (int) key));
                      }
                    } catch (Exception caught) {
                      throw passThrough(caught);
                    }
                    if (activeFlags == null) {
                      continue certificateLoop;
                    }
                    certificateState = 1;
                  }
                }
              }
            }
          }
        }
      }
      String suffix;
      try {
        suffix = failReason > 0 ? decodeString(1310831070 + (char) -4694, 1310962140 - (char) -7124, (int) key) + failReason + "" : "";
      } catch (Exception caught) {
        e = caught;
        throw passThrough(e);
      }
      throw new VerifyException(this, decodeString(1310831070 + (char) -4691, 1310831070 + (char) -11683, (int) key) + suffix);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Supplier<Boolean> createPrimeTest(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 139348860898459L;
        long expKey = key ^ 0x293e675f34dL;
        int expKeyHigh = (int) (expKey >>> 56);
        int expKeyMid = (int) (expKey << 8 >>> 32);
        int expKeyLow = (int) (expKey << 40 >>> 40);
        int[] flagsSnapshot = getFlags();
        Object[] lengthArgs = ReflectionBridge.noArgs();
        Method lengthCall = ReflectionBridge.findMethod(-8071499360860301398L, key);
        int bitLength;
        try {
          bitLength = (Integer) lengthCall.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Random witness of about half the modulus size
        BigInteger witness = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        int[] activeFlags = flagsSnapshot;
        boolean result;
        passed: {
          failed: {
            checked: {
              GuardException error;
              try {
                Object[] firstArgs = ReflectionBridge.args(witness);
                Method firstCall = ReflectionBridge.findMethod(-8071553504788107277L, key);
                Object firstValue;
                try {
                  firstValue = firstCall.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionBridge.args(modulus);
                Method secondCall = ReflectionBridge.findMethod(-8070843038410490774L, key);
                Object secondValue;
                try {
                  secondValue = secondCall.invoke(firstValue, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionBridge.args(secondValue);
                Method compareCall = ReflectionBridge.findMethod(-8070974589021142758L, key);
                try {
                  result = (Boolean) compareCall.invoke(witness, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (activeFlags != null) {
                  break checked;
                }
                if (!result) {
                  break failed;
                }
              } catch (GuardException caught) {
                try {
                  throw passThrough(caught);
                } catch (GuardException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              try {
                Object[] powArgs = ReflectionBridge.args(exponent, modulus);
                Method powCall = ReflectionBridge.findMethod(-8071338360724535960L, key);
                Object powValue;
                try {
                  powValue = powCall.invoke(witness, powArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] expArgs = ReflectionBridge.args((byte) expKeyHigh, witness, expKeyMid, expKeyLow, exponent, modulus);
                Method expCall = ReflectionBridge.findMethod(-8071393441775059416L, key);
                Object expValue;
                try {
                  expValue = expCall.invoke(null, expArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionBridge.args(expValue);
                Method compareCall = ReflectionBridge.findMethod(-8070974589021142758L, key);
                try {
                  result = (Boolean) compareCall.invoke(powValue, compareArgs);
                  break checked;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (GuardException caught) {
                error = caught;
              }
              throw passThrough(error);
            }
            try {
              if (activeFlags != null) {
                break passed;
              }
              if (result) {
                result = true;
                break passed;
              }
            } catch (GuardException error) {
              throw passThrough(error);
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

  // Square-and-multiply modular exponentiation.
  private static Object modularExp(byte keyHigh, BigInteger base, int keyMid, int keyLow, BigInteger exponent, BigInteger modulus) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      int[] flagsSnapshot = getFlags();
      BigInteger result;
      initialized: {
        oddModulus: {
          GuardException error;
          try {
            result = (BigInteger) ReflectionBridge.findField(8985599500377454067L, key).get(null);
            if (flagsSnapshot != null) {
              break initialized;
            }
            Object[] testArgs = ReflectionBridge.args(modulus);
            Method testCall = ReflectionBridge.findMethod(8985562843206464087L, key);
            BigInteger testTarget = result;
            boolean matches;
            try {
              matches = (Boolean) testCall.invoke(testTarget, testArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break oddModulus;
            }
          } catch (GuardException caught) {
            try {
              throw passThrough(caught);
            } catch (GuardException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            return (BigInteger) ReflectionBridge.findField(8985738883849056663L, key).get(null);
          } catch (GuardException caught) {
            error = caught;
          }
          throw passThrough(error);
        }
        result = (BigInteger) ReflectionBridge.findField(8985599500377454067L, key).get(null);
      }
      BigInteger accumulator = result;
      Object[] reduceArgs = ReflectionBridge.args(modulus);
      Method reduceCall = ReflectionBridge.findMethod(8985694557231271719L, key);
      BigInteger power;
      try {
        power = (BigInteger) reduceCall.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = ReflectionBridge.args(ReflectionBridge.findField(8985738883849056663L, key).get(null));
        Method compareCall = ReflectionBridge.findMethod(8984806026820391253L, key);
        int comparison;
        try {
          comparison = (Integer) compareCall.invoke(remaining, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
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
            int bit;
            shifted: {
              GuardException error;
              try {
                current = exponent;
                if (flagsSnapshot != null) {
                  return current;
                }
                bit = 0;
                if (flagsSnapshot != null) {
                  break shifted;
                }
              } catch (GuardException caught) {
                try {
                  throw passThrough(caught);
                } catch (GuardException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              multiplied: {
                try {
                  Object[] bitArgs = ReflectionBridge.args(bit);
                  Method bitCall = ReflectionBridge.findMethod(8984711238076316249L, key);
                  BigInteger bitTarget = current;
                  boolean isSet;
                  try {
                    isSet = (Boolean) bitCall.invoke(bitTarget, bitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!isSet) {
                    break multiplied;
                  }
                } catch (GuardException caught) {
                  error = caught;
                  throw passThrough(error);
                }
                BigInteger multiplicand = accumulator;
                Object[] multiplyArgs = ReflectionBridge.args(power);
                Method multiplyCall = ReflectionBridge.findMethod(8984894090023469505L, key);
                Object product;
                try {
                  product = multiplyCall.invoke(multiplicand, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] modArgs = ReflectionBridge.args(modulus);
                Method modCall = ReflectionBridge.findMethod(8985694557231271719L, key);
                try {
                  accumulator = (BigInteger) modCall.invoke(product, modArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionBridge.args(bit);
            Method shiftCall = ReflectionBridge.findMethod(8984877079912701954L, key);
            BigInteger shiftTarget = current;
            BigInteger nextExponent;
            try {
              nextExponent = (BigInteger) shiftCall.invoke(shiftTarget, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = nextExponent;
            BigInteger squareBase = power;
            Object[] squareArgs = ReflectionBridge.args(power);
            Method squareCall = ReflectionBridge.findMethod(8984894090023469505L, key);
            Object square;
            try {
              square = squareCall.invoke(squareBase, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionBridge.args(modulus);
            Method squareModCall = ReflectionBridge.findMethod(8985694557231271719L, key);
            BigInteger reduced;
            try {
              reduced = (BigInteger) squareModCall.invoke(square, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = reduced;
            if (flagsSnapshot != null) {
              state = 1;
              continue;
            }
            break;
          }
          if (keyMid > 0) {
            current = accumulator;
            return current;
          }
          state = 0;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setFlags(int[] value) {
    flags = value;
  }

  public static int[] getFlags() {
    return flags;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decodes an entry of the packed string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xffffa933) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 134; break;
        case 1: shift = 98; break;
        case 2: shift = 166; break;
        case 3: shift = 70; break;
        case 4: shift = 61; break;
        case 5: shift = 10; break;
        case 6: shift = 33; break;
        case 7: shift = 229; break;
        case 8: shift = 36; break;
        case 9: shift = 146; break;
        case 10: shift = 48; break;
        case 11: shift = 226; break;
        case 12: shift = 243; break;
        case 13: shift = 187; break;
        case 14: shift = 165; break;
        case 15: shift = 26; break;
        case 16: shift = 233; break;
        case 17: shift = 172; break;
        case 18: shift = 177; break;
        case 19: shift = 156; break;
        case 20: shift = 102; break;
        case 21: shift = 112; break;
        case 22: shift = 18; break;
        case 23: shift = 149; break;
        case 24: shift = 248; break;
        case 25: shift = 93; break;
        case 26: shift = 99; break;
        case 27: shift = 178; break;
        case 28: shift = 122; break;
        case 29: shift = 6; break;
        case 30: shift = 179; break;
        case 31: shift = 169; break;
        case 32: shift = 77; break;
        case 33: shift = 40; break;
        case 34: shift = 207; break;
        case 35: shift = 47; break;
        case 36: shift = 249; break;
        case 37: shift = 222; break;
        case 38: shift = 244; break;
        case 39: shift = 43; break;
        case 40: shift = 29; break;
        case 41: shift = 220; break;
        case 42: shift = 51; break;
        case 43: shift = 5; break;
        case 44: shift = 163; break;
        case 45: shift = 235; break;
        case 46: shift = 198; break;
        case 47: shift = 148; break;
        case 48: shift = 161; break;
        case 49: shift = 191; break;
        case 50: shift = 96; break;
        case 51: shift = 127; break;
        case 52: shift = 31; break;
        case 53: shift = 103; break;
        case 54: shift = 133; break;
        case 55: shift = 202; break;
        case 56: shift = 247; break;
        case 57: shift = 60; break;
        case 58: shift = 37; break;
        case 59: shift = 88; break;
        case 60: shift = 186; break;
        case 61: shift = 236; break;
        case 62: shift = 175; break;
        case 63: shift = 82; break;
        case 64: shift = 196; break;
        case 65: shift = 28; break;
        case 66: shift = 255; break;
        case 67: shift = 218; break;
        case 68: shift = 188; break;
        case 69: shift = 2; break;
        case 70: shift = 129; break;
        case 71: shift = 242; break;
        case 72: shift = 124; break;
        case 73: shift = 245; break;
        case 74: shift = 30; break;
        case 75: shift = 238; break;
        case 76: shift = 250; break;
        case 77: shift = 190; break;
        case 78: shift = 115; break;
        case 79: shift = 160; break;
        case 80: shift = 232; break;
        case 81: shift = 208; break;
        case 82: shift = 85; break;
        case 83: shift = 14; break;
        case 84: shift = 125; break;
        case 85: shift = 215; break;
        case 86: shift = 152; break;
        case 87: shift = 154; break;
        case 88: shift = 38; break;
        case 89: shift = 35; break;
        case 90: shift = 109; break;
        case 91: shift = 117; break;
        case 92: shift = 132; break;
        case 93: shift = 138; break;
        case 94: shift = 76; break;
        case 95: shift = 108; break;
        case 96: shift = 136; break;
        case 97: shift = 199; break;
        case 98: shift = 254; break;
        case 99: shift = 79; break;
        case 100: shift = 54; break;
        case 101: shift = 72; break;
        case 102: shift = 170; break;
        case 103: shift = 240; break;
        case 104: shift = 83; break;
        case 105: shift = 23; break;
        case 106: shift = 239; break;
        case 107: shift = 25; break;
        case 108: shift = 52; break;
        case 109: shift = 118; break;
        case 110: shift = 246; break;
        case 111: shift = 44; break;
        case 112: shift = 89; break;
        case 113: shift = 168; break;
        case 114: shift = 34; break;
        case 115: shift = 143; break;
        case 116: shift = 42; break;
        case 117: shift = 189; break;
        case 118: shift = 241; break;
        case 119: shift = 114; break;
        case 120: shift = 74; break;
        case 121: shift = 181; break;
        case 122: shift = 24; break;
        case 123: shift = 130; break;
        case 124: shift = 155; break;
        case 125: shift = 116; break;
        case 126: shift = 200; break;
        case 127: shift = 212; break;
        case 128: shift = 55; break;
        case 129: shift = 100; break;
        case 130: shift = 58; break;
        case 131: shift = 150; break;
        case 132: shift = 13; break;
        case 133: shift = 3; break;
        case 134: shift = 104; break;
        case 135: shift = 197; break;
        case 136: shift = 131; break;
        case 137: shift = 135; break;
        case 138: shift = 123; break;
        case 139: shift = 167; break;
        case 140: shift = 106; break;
        case 141: shift = 183; break;
        case 142: shift = 180; break;
        case 143: shift = 205; break;
        case 144: shift = 78; break;
        case 145: shift = 57; break;
        case 146: shift = 81; break;
        case 147: shift = 65; break;
        case 148: shift = 217; break;
        case 149: shift = 221; break;
        case 150: shift = 7; break;
        case 151: shift = 253; break;
        case 152: shift = 157; break;
        case 153: shift = 41; break;
        case 154: shift = 91; break;
        case 155: shift = 230; break;
        case 156: shift = 153; break;
        case 157: shift = 174; break;
        case 158: shift = 176; break;
        case 159: shift = 195; break;
        case 160: shift = 139; break;
        case 161: shift = 126; break;
        case 162: shift = 21; break;
        case 163: shift = 0; break;
        case 164: shift = 62; break;
        case 165: shift = 64; break;
        case 166: shift = 144; break;
        case 167: shift = 101; break;
        case 168: shift = 211; break;
        case 169: shift = 193; break;
        case 170: shift = 145; break;
        case 171: shift = 213; break;
        case 172: shift = 203; break;
        case 173: shift = 164; break;
        case 174: shift = 121; break;
        case 175: shift = 71; break;
        case 176: shift = 22; break;
        case 177: shift = 234; break;
        case 178: shift = 16; break;
        case 179: shift = 9; break;
        case 180: shift = 97; break;
        case 181: shift = 19; break;
        case 182: shift = 17; break;
        case 183: shift = 111; break;
        case 184: shift = 90; break;
        case 185: shift = 162; break;
        case 186: shift = 68; break;
        case 187: shift = 204; break;
        case 188: shift = 94; break;
        case 189: shift = 159; break;
        case 190: shift = 252; break;
        case 191: shift = 237; break;
        case 192: shift = 1; break;
        case 193: shift = 11; break;
        case 194: shift = 173; break;
        case 195: shift = 75; break;
        case 196: shift = 182; break;
        case 197: shift = 110; break;
        case 198: shift = 210; break;
        case 199: shift = 69; break;
        case 200: shift = 92; break;
        case 201: shift = 209; break;
        case 202: shift = 32; break;
        case 203: shift = 140; break;
        case 204: shift = 59; break;
        case 205: shift = 56; break;
        case 206: shift = 141; break;
        case 207: shift = 151; break;
        case 208: shift = 84; break;
        case 209: shift = 214; break;
        case 210: shift = 87; break;
        case 211: shift = 45; break;
        case 212: shift = 219; break;
        case 213: shift = 46; break;
        case 214: shift = 147; break;
        case 215: shift = 206; break;
        case 216: shift = 4; break;
        case 217: shift = 73; break;
        case 218: shift = 53; break;
        case 219: shift = 216; break;
        case 220: shift = 8; break;
        case 221: shift = 86; break;
        case 222: shift = 15; break;
        case 223: shift = 201; break;
        case 224: shift = 231; break;
        case 225: shift = 128; break;
        case 226: shift = 66; break;
        case 227: shift = 63; break;
        case 228: shift = 12; break;
        case 229: shift = 27; break;
        case 230: shift = 223; break;
        case 231: shift = 225; break;
        case 232: shift = 105; break;
        case 233: shift = 224; break;
        case 234: shift = 158; break;
        case 235: shift = 185; break;
        case 236: shift = 137; break;
        case 237: shift = 171; break;
        case 238: shift = 251; break;
        case 239: shift = 194; break;
        case 240: shift = 228; break;
        case 241: shift = 192; break;
        case 242: shift = 50; break;
        case 243: shift = 120; break;
        case 244: shift = 107; break;
        case 245: shift = 95; break;
        case 246: shift = 80; break;
        case 247: shift = 119; break;
        case 248: shift = 20; break;
        case 249: shift = 49; break;
        case 250: shift = 142; break;
        case 251: shift = 113; break;
        case 252: shift = 67; break;
        case 253: shift = 227; break;
        case 254: shift = 184; break;
        default: shift = 39; break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
