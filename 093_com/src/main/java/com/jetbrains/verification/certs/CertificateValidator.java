package com.jetbrains.verification.certs;

import com.intellij.ide.services.ApplicationServices;
import com.intellij.jba.security.lookup.LookupException;
import com.jetbrains.beans.reflect.CertificateChecker;
import com.jetbrains.beans.reflect.ValidationContext;
import com.jetbrains.beans.reflect.security.crypto.rsa.spec.RsaKeyParams;
import com.jetbrains.codeWithMe.model.CallDispatcher;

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

@SuppressWarnings({"WeakerAccess"})
public class CertificateValidator {

  private final ValidationContext context;

  // Shared switch read by the obfuscated control flow; set once a validation succeeds.
  private static String[] controlFlags;

  private static final String[] ENCRYPTED;
  private static final String[] DECRYPTED;

  // Per-position keys used while unpacking the string table.
  private static final int[] CHUNK_KEYS = {68, 120, 40, 39, 121, 122, 37};

  // Shift selected by the first character of an encrypted entry.
  private static final int[] SHIFT_TABLE = {
          112, 168, 175, 126, 250, 30, 216, 251, 249, 11,
          190, 221, 231, 248, 241, 14, 44, 68, 67, 240,
          62, 117, 65, 96, 91, 207, 79, 2, 211, 114,
          182, 53, 156, 70, 142, 195, 116, 144, 102, 213,
          242, 192, 209, 57, 21, 150, 153, 224, 3, 81,
          7, 27, 78, 243, 15, 246, 22, 61, 28, 152,
          93, 151, 72, 218, 42, 31, 225, 12, 214, 171,
          210, 219, 99, 43, 206, 229, 109, 56, 39, 228,
          124, 163, 127, 19, 85, 204, 104, 29, 113, 9,
          140, 115, 146, 235, 80, 139, 166, 35, 143, 237,
          205, 34, 120, 138, 23, 110, 49, 86, 247, 189,
          187, 76, 164, 55, 106, 17, 234, 95, 92, 89,
          198, 196, 122, 118, 84, 238, 179, 87, 69, 193,
          108, 13, 176, 135, 208, 183, 136, 83, 100, 160,
          191, 74, 16, 149, 197, 212, 1, 75, 137, 222,
          47, 64, 174, 227, 154, 6, 71, 18, 170, 90,
          232, 132, 236, 73, 40, 200, 128, 88, 32, 46,
          226, 201, 66, 50, 107, 173, 97, 82, 129, 177,
          255, 161, 230, 125, 8, 169, 141, 199, 103, 98,
          41, 0, 223, 33, 167, 58, 155, 253, 145, 159,
          77, 147, 252, 52, 38, 239, 165, 4, 10, 254,
          131, 157, 36, 26, 20, 181, 123, 215, 185, 63,
          45, 244, 148, 105, 51, 25, 59, 101, 245, 186,
          37, 119, 172, 184, 158, 134, 54, 94, 24, 188,
          203, 5, 121, 217, 130, 111, 233, 220, 180, 178,
          60, 133, 202, 162, 48, 194
  };

  // Unpacks the encrypted string table: each blob holds length-prefixed chunks.
  static {
    String[] strings = new String[8];
    int count = 0;
    setFlags(null);
    String[] blobs = {"", ""};
    char[] firstLengths = {'\u0005', 'P'};
    int[] blobKeys = {21, 57};
    for (int blob = 0; blob < blobs.length; blob++) {
      String data = blobs[blob];
      char chunkLength = firstLengths[blob];
      int pos = -1;
      while (true) {
        pos++;
        char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
        int j = 0;
        do {
          chars[j] = (char) (chars[j] ^ (blobKeys[blob] ^ CHUNK_KEYS[j % 7]));
          j++;
        } while (j < chars.length);
        strings[count++] = new String(chars).intern();
        if ((pos += chunkLength) >= data.length()) {
          break;
        }
        chunkLength = data.charAt(pos);
      }
    }
    ENCRYPTED = strings;
    DECRYPTED = new String[8];
  }

  public CertificateValidator(final ValidationContext context) {
    this.context = context;
  }

  // Methods and fields are resolved reflectively from encoded ids.
  @SuppressWarnings({"UnusedReturnValue"})
  @NotNull
  public final Object validateCertificate(final byte[] binaryCertificate,
                                          final Collection<byte[]> chain,
                                          final long key,
                                          final boolean isServer) throws Exception {
    try {
      long rootKey = key ^ 0x798402f5c7aaL;
      long rootHigh = rootKey >>> 32;
      int rootLow = (int) (rootKey << 32 >>> 32);
      long lookupKey = key ^ 0x7d0b67111f69L;
      long paramsKey = key ^ 0x70776ae5064cL;
      long verifyKey = key ^ 0x6dcbb4280ddaL;
      long resultKey = key ^ 0x3a516b511748L;
      String[] flags = getFlags();
      Object[] factoryArgs = CallDispatcher.args(decodeString(-754701060 + -(char) -25186, 754701060 + 15899, (int) key));
      Method factoryMethod = CallDispatcher.method(4258274827111308028L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = CallDispatcher.field(4259720618800477396L, key).get(this);
      Object[] crlArgs = CallDispatcher.args(new ByteArrayInputStream((byte[]) CallDispatcher.field(4143883612535208119L, key).get(holder)));
      Method crlMethod = CallDispatcher.method(4258325128254861779L, key);
      Collection crls;
      try {
        crls = (Collection) crlMethod.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certificateArgs = CallDispatcher.args(new ByteArrayInputStream(binaryCertificate));
      Method certificateMethod = CallDispatcher.method(4258379552070457880L, key);
      Object parsed;
      try {
        parsed = certificateMethod.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate rootCertificate = (X509Certificate) parsed;
      Set allCertificates = new HashSet<>();
      allCertificates.add(rootCertificate);

      boolean isSignValid = false;
      int errorCode = 0;
      try {
        Object[] trustedArgs = CallDispatcher.args(rootHigh, rootLow);
        Method trustedMethod = CallDispatcher.method(4259782928037562292L, key);
        Object trusted;
        try {
          trusted = trustedMethod.invoke(this, trustedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate trustedRootCertificate = (X509Certificate) trusted;
        X509CertSelector certSelector = new X509CertSelector();
        Object[] selectorArgs = CallDispatcher.args(rootCertificate);
        Method selectorMethod = CallDispatcher.method(4260162806337743596L, key);
        try {
          selectorMethod.invoke(certSelector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters params = new PKIXBuilderParameters(
                Collections.singleton(new TrustAnchor(trustedRootCertificate, null)), certSelector);

        configured:
        {
          PKIXBuilderParameters target;
          Object value;
          applyValue:
          {
            fromCertificate:
            {
              Exception failure;
              try {
                target = params;
                value = flags;
                if (key <= 0L) {
                  break applyValue;
                }
                if (value != null) {
                  break fromCertificate;
                }
                try {
                  Object[] disableArgs = CallDispatcher.args(false);
                  Method disableMethod = CallDispatcher.method(4260245414399132709L, key);
                  try {
                    disableMethod.invoke(target, disableArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!isServer) {
                    target = params;
                    break fromCertificate;
                  }
                  break configured;
                } catch (Exception e) {
                  failure = e;
                }
              } catch (Exception e) {
                try {
                  throw passThrough(e);
                } catch (Exception e2) {
                  failure = e2;
                }
              }
              throw passThrough(failure);
            }
            Object[] valueArgs = CallDispatcher.noArgs();
            Method valueMethod = CallDispatcher.method(4260294884391366823L, key);
            try {
              value = valueMethod.invoke(rootCertificate, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = CallDispatcher.args(value);
          Method applyMethod = CallDispatcher.method(4260388853881860457L, key);
          try {
            applyMethod.invoke(target, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Iterator iterator = chain.iterator();
        chainLoop:
        while (true) {
          Object builder;
          builderReady:
          {
            storeAdded:
            {
              if (iterator.hasNext()) {
                byte[] certPart = (byte[]) iterator.next();
                do {
                  try {
                    Object[] partArgs = CallDispatcher.args(new ByteArrayInputStream(certPart));
                    Method partMethod = CallDispatcher.method(4258379552070457880L, key);
                    Certificate caCert;
                    try {
                      caCert = (Certificate) partMethod.invoke(factory, partArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    allCertificates.add(caCert);
                    builder = flags;
                    if (key < 0L) {
                      break builderReady;
                    }
                    if (builder != null) {
                      break storeAdded;
                    }
                    if (flags == null) {
                      continue chainLoop;
                    }
                  } catch (Exception e) {
                    throw passThrough(e);
                  }
                } while (key < 0L);
              }
              Object[] storeArgs = CallDispatcher.args(decodeString(-754701060 + -(char) -25185, 754701060 + 26690, (int) key),
                      new CollectionCertStoreParameters(allCertificates));
              Method storeMethod = CallDispatcher.method(4259316105594352122L, key);
              Object store;
              try {
                store = storeMethod.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = CallDispatcher.args(store);
              Method addStoreMethod = CallDispatcher.method(4259873652327122304L, key);
              try {
                addStoreMethod.invoke(params, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = CallDispatcher.args(decodeString(-754701060 + -(char) -25184, 754701060 + (char) -26431, (int) key));
            Method builderMethod = CallDispatcher.method(4259401939255158721L, key);
            try {
              builder = builderMethod.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = CallDispatcher.args(params);
          Method buildMethod = CallDispatcher.method(4259978892037972812L, key);
          Object buildResult;
          try {
            buildResult = buildMethod.invoke(builder, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = CallDispatcher.noArgs();
          Method pathMethod = CallDispatcher.method(4260007120718205776L, key);
          CertPath certPath;
          try {
            certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception failure;
          validation:
          {
            boolean pathValid;
            try {
              Object validator = certPath;
              if (key > 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = CallDispatcher.args(decodeString(-754701060 + -(char) -25183, -754701060 + -(char) -22802,
                          (int) key));
                  Method validatorMethod = CallDispatcher.method(4259441660973313854L, key);
                  try {
                    validator = validatorMethod.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Exception e) {
                  failure = e;
                  break validation;
                }
              }
              try {
                Object[] validateArgs = CallDispatcher.args(certPath, params);
                Method validateMethod = CallDispatcher.method(4260055724725194161L, key);
                try {
                  pathValid = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Exception e) {
                failure = e;
                break validation;
              }
            } catch (Exception e) {
              try {
                throw passThrough(e);
              } catch (Exception e2) {
                failure = e2;
                break validation;
              }
            }
            isSignValid = pathValid;
            Object[] builtArgs = CallDispatcher.noArgs();
            Method builtMethod = CallDispatcher.method(4259612131149520870L, key);
            List builtCerts;
            try {
              builtCerts = (List) builtMethod.invoke(certPath, builtArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            List checkedCerts;
            try {
              checkedCerts = builtCerts;
              if (flags == null) {
                if (checkedCerts == null) {
                  break;
                }
                checkedCerts = builtCerts;
              }
            } catch (Exception e) {
              throw passThrough(e);
            }
            if (!checkedCerts.isEmpty()) {
              List certificates = new ArrayList<>(builtCerts);
              certificates.add(trustedRootCertificate);
              X509Certificate previous = null;
              Iterator certIterator = certificates.iterator();
              String[] loopFlags;
              // Each entry's key verifies the signature of the entry before it.
              do {
                if (!certIterator.hasNext()) {
                  break;
                }
                Certificate cert = (Certificate) certIterator.next();
                X509Certificate current = X509Certificate.class.cast(cert);
                pair:
                {
                  X509Certificate keyHolder;
                  Object[] keyArgs;
                  keyReady:
                  {
                    emptyArgs:
                    {
                      Exception pairFailure;
                      useCurrent:
                      {
                        firstEntry:
                        {
                          Exception entryFailure;
                          try {
                            if (key <= 0L || flags != null) {
                              break;
                            }
                            try {
                              keyHolder = previous;
                              keyArgs = flags;
                              if (key >= 0L) {
                                if (keyArgs == null) {
                                  if (keyHolder == null) {
                                    break firstEntry;
                                  }
                                  break useCurrent;
                                }
                                break emptyArgs;
                              }
                              break keyReady;
                            } catch (Exception e) {
                              entryFailure = e;
                            }
                          } catch (Exception e) {
                            try {
                              throw passThrough(e);
                            } catch (Exception e2) {
                              entryFailure = e2;
                            }
                          }
                          throw passThrough(entryFailure);
                        }
                        previous = current;
                        try {
                          loopFlags = flags;
                          if (key < 0L) {
                            continue;
                          }
                          if (loopFlags == null) {
                            break pair;
                          }
                        } catch (Exception e) {
                          pairFailure = e;
                          throw passThrough(pairFailure);
                        }
                      }
                      try {
                        keyHolder = current;
                        break emptyArgs;
                      } catch (Exception e) {
                        pairFailure = e;
                      }
                      throw passThrough(pairFailure);
                    }
                    keyArgs = CallDispatcher.noArgs();
                  }
                  Method publicKeyMethod = CallDispatcher.method(4275511431920144648L, key);
                  PublicKey publicKey;
                  try {
                    publicKey = (PublicKey) publicKeyMethod.invoke(keyHolder, keyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] algorithmArgs = CallDispatcher.noArgs();
                  Method algorithmMethod = CallDispatcher.method(4259550920599168327L, key);
                  String algorithm;
                  try {
                    algorithm = (String) algorithmMethod.invoke(previous, algorithmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] lookupArgs = CallDispatcher.args(lookupKey, algorithm);
                  Method lookupMethod = CallDispatcher.method(4257022025432108418L, key);
                  ValidationContext algorithmContext;
                  try {
                    algorithmContext = (ValidationContext) lookupMethod.invoke(null, lookupArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  signatureChecked:
                  {
                    Object verifier;
                    InvocationTargetException invocationFailure;
                    haveVerifier:
                    {
                      standardSignature:
                      {
                        boolean verified;
                        rsaChecked:
                        {
                          rsaSignature:
                          {
                            Exception checkFailure;
                            try {
                              verifier = algorithmContext;
                              if (key < 0L) {
                                break haveVerifier;
                              }
                              if (verifier == null) {
                                break standardSignature;
                              }
                              try {
                                verified = publicKey instanceof RSAPublicKey;
                                if (flags == null) {
                                  if (verified) {
                                    break rsaSignature;
                                  }
                                  break standardSignature;
                                }
                                break rsaChecked;
                              } catch (Exception e) {
                                checkFailure = e;
                              }
                            } catch (Exception e) {
                              try {
                                throw passThrough(e);
                              } catch (Exception e2) {
                                checkFailure = e2;
                              }
                            }
                            throw passThrough(checkFailure);
                          }
                          RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                          Object[] firstArgs = CallDispatcher.noArgs();
                          Method firstMethod = CallDispatcher.method(4256589364242208546L, key);
                          BigInteger firstComponent;
                          try {
                            firstComponent = (BigInteger) firstMethod.invoke(rsaKey, firstArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] secondArgs = CallDispatcher.noArgs();
                          Method secondMethod = CallDispatcher.method(4256623342856082579L, key);
                          BigInteger secondComponent;
                          try {
                            secondComponent = (BigInteger) secondMethod.invoke(rsaKey, secondArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          RsaKeyParams parameters = new RsaKeyParams(false, firstComponent, paramsKey, secondComponent);
                          Object[] tbsArgs = CallDispatcher.noArgs();
                          Method tbsMethod = CallDispatcher.method(4261281145172955918L, key);
                          byte[] tbs;
                          try {
                            tbs = (byte[]) tbsMethod.invoke(previous, tbsArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] sigArgs = CallDispatcher.noArgs();
                          Method sigMethod = CallDispatcher.method(4261332018122993274L, key);
                          byte[] sig;
                          try {
                            sig = (byte[]) sigMethod.invoke(previous, sigArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] verifyArgs = CallDispatcher.args(algorithmContext, verifyKey, parameters, tbs, sig);
                          Method verifyMethod = CallDispatcher.method(4256729582372993469L, key);
                          try {
                            verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        isSignValid = verified;
                        if (key < 0L || flags == null) {
                          break signatureChecked;
                        }
                      }
                      Object[] signatureArgs = CallDispatcher.args(algorithm);
                      Method signatureMethod = CallDispatcher.method(4220516928805842826L, key);
                      try {
                        verifier = signatureMethod.invoke(null, signatureArgs);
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
                      signature = (Signature) verifier;
                    } catch (InvocationTargetException e) {
                      invocationFailure = e;
                      throw invocationFailure.getTargetException();
                    }
                    Object[] initArgs = CallDispatcher.args(publicKey);
                    Method initMethod = CallDispatcher.method(4261420376852665747L, key);
                    try {
                      initMethod.invoke(signature, initArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] tbsArgs = CallDispatcher.noArgs();
                    Method tbsMethod = CallDispatcher.method(4261281145172955918L, key);
                    byte[] tbs;
                    try {
                      tbs = (byte[]) tbsMethod.invoke(previous, tbsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] updateArgs = CallDispatcher.args(tbs);
                    Method updateMethod = CallDispatcher.method(4220418287403194928L, key);
                    try {
                      updateMethod.invoke(signature, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] sigArgs = CallDispatcher.noArgs();
                    Method sigMethod = CallDispatcher.method(4261332018122993274L, key);
                    byte[] sig;
                    try {
                      sig = (byte[]) sigMethod.invoke(previous, sigArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] checkArgs = CallDispatcher.args(sig);
                    Method checkMethod = CallDispatcher.method(4219893553297684069L, key);
                    try {
                      isSignValid = (Boolean) checkMethod.invoke(signature, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  boolean accepted;
                  modulusChecked:
                  {
                    keepResult:
                    {
                      weakModulus:
                      {
                        Exception primeFailure;
                        primeFailed:
                        {
                          Exception rsaFailure;
                          rsaFailed:
                          {
                            Exception keyFailure;
                            keyFailed:
                            {
                              Exception resultFailure;
                              try {
                                accepted = isSignValid;
                                if (flags != null) {
                                  break modulusChecked;
                                }
                                try {
                                  if (accepted) {
                                    try {
                                      accepted = publicKey instanceof RSAPublicKey;
                                      if (flags == null) {
                                        try {
                                          if (accepted) {
                                            try {
                                              RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                                              Object[] secondArgs = CallDispatcher.noArgs();
                                              Method secondMethod = CallDispatcher.method(4256623342856082579L, key);
                                              Object secondComponent;
                                              try {
                                                secondComponent = secondMethod.invoke(rsaKey, secondArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              Object[] firstArgs = CallDispatcher.noArgs();
                                              Method firstMethod = CallDispatcher.method(4256589364242208546L, key);
                                              Object firstComponent;
                                              try {
                                                firstComponent = firstMethod.invoke(rsaKey, firstArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              Object[] testArgs = CallDispatcher.args(secondComponent, firstComponent);
                                              Method testMethod = CallDispatcher.method(4261475513618850763L, key);
                                              Supplier supplier;
                                              try {
                                                supplier = (Supplier) testMethod.invoke(null, testArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              accepted = (Boolean) supplier.get();
                                              if (flags != null) {
                                                break modulusChecked;
                                              }
                                              if (!accepted) {
                                                break weakModulus;
                                              }
                                            } catch (Exception e) {
                                              primeFailure = e;
                                              break primeFailed;
                                            }
                                          }
                                          break keepResult;
                                        } catch (Exception e) {
                                          rsaFailure = e;
                                          break rsaFailed;
                                        }
                                      }
                                      break modulusChecked;
                                    } catch (Exception e) {
                                      keyFailure = e;
                                      break keyFailed;
                                    }
                                  }
                                  break keepResult;
                                } catch (Exception e) {
                                  resultFailure = e;
                                }
                              } catch (Exception e) {
                                try {
                                  throw passThrough(e);
                                } catch (Exception e2) {
                                  resultFailure = e2;
                                }
                              }
                              try {
                                throw passThrough(resultFailure);
                              } catch (Exception e) {
                                keyFailure = e;
                              }
                            }
                            try {
                              throw passThrough(keyFailure);
                            } catch (Exception e) {
                              rsaFailure = e;
                            }
                          }
                          try {
                            throw passThrough(rsaFailure);
                          } catch (Exception e) {
                            primeFailure = e;
                          }
                        }
                        throw passThrough(primeFailure);
                      }
                      isSignValid = false;
                      errorCode = 1;
                    }
                    accepted = isSignValid;
                  }
                  if (!accepted) {
                    break;
                  }
                  previous = current;
                }
                loopFlags = flags;
              } while (loopFlags == null);
            }
            break;
          }
          throw passThrough(failure);
        }
      } catch (Exception e) {
        isSignValid = false;
        errorCode = 2;
      }

      Exception failure;
      revocationCheck:
      {
        try {
          if (key < 0L || !isSignValid) {
            break revocationCheck;
          }
        } catch (Exception e) {
          try {
            throw passThrough(e);
          } catch (Exception e2) {
            failure = e2;
            throw passThrough(failure);
          }
        }
        Iterator crlIterator = crls.iterator();
        crlLoop:
        while (true) {
          boolean condition = crlIterator.hasNext();
          crlNext:
          while (true) {
            Object entry = null;
            int state;
            if (condition) {
              entry = crlIterator.next();
              state = 0;
            } else {
              state = 1;
            }
            crlStep:
            while (true) {
              if (state != 0) {
                try {
                  Object[] resultArgs = CallDispatcher.args(rootCertificate, resultKey);
                  Method resultMethod = CallDispatcher.method(4180153046232141385L, key);
                  try {
                    entry = (CertificateChecker) resultMethod.invoke(null, resultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (key > 0L) {
                    if (ApplicationServices.current() != null) {
                      setFlags(new String[2]);
                    }
                    return entry;
                  }
                } catch (Exception e) {
                  throw passThrough(e);
                }
                state = 0;
                continue;
              }
              CRL crl = (CRL) entry;
              Iterator certIterator = allCertificates.iterator();
              certLoop:
              while (true) {
                condition = certIterator.hasNext();
                while (true) {
                  Object cert = null;
                  int certState;
                  if (condition) {
                    cert = certIterator.next();
                    certState = 0;
                  } else {
                    certState = 1;
                  }
                  while (true) {
                    if (certState != 0) {
                      cert = flags;
                      if (key > 0L) {
                        if (cert != null) {
                          state = 1;
                          continue crlStep;
                        }
                        continue crlLoop;
                      }
                      certState = 0;
                      continue;
                    }
                    Object[] revokedArgs = CallDispatcher.args((Certificate) cert);
                    Method revokedMethod = CallDispatcher.method(4259640151737961074L, key);
                    try {
                      condition = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flags != null) {
                      continue crlNext;
                    }
                    try {
                      if (key <= 0L) {
                        break;
                      }
                      if (condition) {
                        throw new ChainValidationException(this,
                                decodeString(-754701060 + -(char) -25180, -754701060 - 28725, (int) key));
                      }
                    } catch (Exception e) {
                      throw passThrough(e);
                    }
                    if (flags == null) {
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
      String suffix;
      try {
        suffix = errorCode > 0 ? decodeString(-754701060 + -(char) -25182, 754701060 + (char) -23584, (int) key) + errorCode + "" : "";
      } catch (Exception e) {
        failure = e;
        throw passThrough(failure);
      }
      throw new CertificateBuildException(this, decodeString(-754701060 + -(char) -25181, 754701060 + 30779, (int) key) + suffix);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  protected Object createCertificate(final long high, final int low) throws Exception {
    try {
      final long ul = high << 32 | (long) low << 32 >>> 32;
      Object[] factoryArgs = CallDispatcher.args(decodeString(-772395510 - -6891, 772395510 + 6725, (int) ul));
      Method factoryMethod = CallDispatcher.method(-238101575782834858L, ul);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = CallDispatcher.field(-236464469105462402L, ul).get(this);
      Object[] certificateArgs = CallDispatcher.args(new ByteArrayInputStream((byte[]) CallDispatcher.field(-119627233630630624L, ul).get(holder)));
      Method certificateMethod = CallDispatcher.method(-237929780680876622L, ul);
      try {
        return (Certificate) certificateMethod.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Supplier<Boolean> primalityTest(final BigInteger num, final BigInteger e) {
    return () -> {
      try {
        long key = 109312418009182L;
        long keye = key ^ 0x4a4067ceb159L;
        String[] flags = getFlags();
        Object[] certaintyArgs = CallDispatcher.noArgs();
        Method certaintyMethod = CallDispatcher.method(5998036142855150057L, key);
        int certainty;
        try {
          certainty = (Integer) certaintyMethod.invoke(e, certaintyArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        BigInteger bi = new BigInteger(Math.max(certainty >> 1, 128), new Random());
        boolean result;
        decided:
        {
          rejected:
          {
            checked:
            {
              LookupException failure;
              try {
                Object[] firstArgs = CallDispatcher.args(bi);
                Method firstMethod = CallDispatcher.method(5998006300323683309L, key);
                Object first;
                try {
                  first = firstMethod.invoke(e, firstArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] secondArgs = CallDispatcher.args(e);
                Method secondMethod = CallDispatcher.method(5998672954260563308L, key);
                Object second;
                try {
                  second = secondMethod.invoke(first, secondArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] compareArgs = CallDispatcher.args(second);
                Method compareMethod = CallDispatcher.method(5998522010939641115L, key);
                try {
                  result = (Boolean) compareMethod.invoke(bi, compareArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                if (flags != null) {
                  break checked;
                }
                if (!result) {
                  break rejected;
                }
              } catch (LookupException le) {
                try {
                  throw passThrough(le);
                } catch (LookupException le2) {
                  failure = le2;
                  throw passThrough(failure);
                }
              }
              try {
                Object[] powArgs = CallDispatcher.args(num, e);
                Method powMethod = CallDispatcher.method(5998194773734239745L, key);
                Object power;
                try {
                  power = powMethod.invoke(bi, powArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] manualArgs = CallDispatcher.args(bi, num, e, keye);
                Method manualMethod = CallDispatcher.method(5998152951840140699L, key);
                Object manual;
                try {
                  manual = manualMethod.invoke(null, manualArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] equalsArgs = CallDispatcher.args(manual);
                Method equalsMethod = CallDispatcher.method(5998522010939641115L, key);
                try {
                  result = (Boolean) equalsMethod.invoke(power, equalsArgs);
                  break checked;
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              } catch (LookupException le) {
                failure = le;
              }
              throw passThrough(failure);
            }
            try {
              if (flags != null) {
                break decided;
              }
              if (result) {
                result = true;
                break decided;
              }
            } catch (LookupException le) {
              throw passThrough(le);
            }
          }
          result = false;
        }
        return result;
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    };
  }

  private static Object modularPower(final BigInteger n1, final BigInteger e1, final BigInteger m1, final long ul) {
    try {
      BigInteger e = e1;
      final BigInteger m = m1;
      final BigInteger n = n1;
      String[] flags = getFlags();
      BigInteger initial;
      resolved:
      {
        trivial:
        {
          LookupException failure;
          try {
            initial = (BigInteger) CallDispatcher.field(-2132981625508781058L, ul).get(null);
            Object[] equalsArgs = flags;
            if (ul >= 0L) {
              if (equalsArgs != null) {
                break resolved;
              }
              equalsArgs = CallDispatcher.args(m);
            }
            Method equalsMethod = CallDispatcher.method(-2132931900968928190L, ul);
            boolean matches;
            try {
              matches = (Boolean) equalsMethod.invoke(initial, equalsArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (!matches) {
              break trivial;
            }
          } catch (LookupException le) {
            try {
              throw passThrough(le);
            } catch (LookupException le2) {
              failure = le2;
              throw passThrough(failure);
            }
          }
          try {
            return (BigInteger) CallDispatcher.field(-2132870962919595519L, ul).get(null);
          } catch (LookupException le) {
            failure = le;
          }
          throw passThrough(failure);
        }
        initial = (BigInteger) CallDispatcher.field(-2132981625508781058L, ul).get(null);
      }
      BigInteger result = initial;
      Object[] baseArgs = CallDispatcher.args(m);
      Method baseMethod = CallDispatcher.method(-2132776557285010379L, ul);
      BigInteger base;
      try {
        base = (BigInteger) baseMethod.invoke(n, baseArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      while (true) {
        Object[] compareArgs = CallDispatcher.args(CallDispatcher.field(-2132870962919595519L, ul).get(null));
        Method compareMethod = CallDispatcher.method(-2133244948354432195L, ul);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(e, compareArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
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
            shifted:
            {
              LookupException failure;
              try {
                current = e;
                if (flags != null) {
                  return current;
                }
                bit = 0;
                if (flags != null) {
                  break shifted;
                }
              } catch (LookupException le) {
                try {
                  throw passThrough(le);
                } catch (LookupException le2) {
                  failure = le2;
                  throw passThrough(failure);
                }
              }
              multiplied:
              {
                try {
                  Object[] bitArgs = CallDispatcher.args(bit);
                  Method bitMethod = CallDispatcher.method(-2133206177753174453L, ul);
                  boolean set;
                  try {
                    set = (Boolean) bitMethod.invoke(current, bitArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  if (!set) {
                    break multiplied;
                  }
                } catch (LookupException le) {
                  failure = le;
                  throw passThrough(failure);
                }
                Object[] productArgs = CallDispatcher.args(base);
                Method productMethod = CallDispatcher.method(-2133109310438700140L, ul);
                Object product;
                try {
                  product = productMethod.invoke(result, productArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] reduceArgs = CallDispatcher.args(m);
                Method reduceMethod = CallDispatcher.method(-2132776557285010379L, ul);
                try {
                  result = (BigInteger) reduceMethod.invoke(product, reduceArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              }
              current = e;
              bit = 1;
            }
            Object[] shiftArgs = CallDispatcher.args(bit);
            Method shiftMethod = CallDispatcher.method(-2133069687809044782L, ul);
            BigInteger shiftedValue;
            try {
              shiftedValue = (BigInteger) shiftMethod.invoke(current, shiftArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            e = shiftedValue;
            Object[] squareArgs = CallDispatcher.args(base);
            Method squareMethod = CallDispatcher.method(-2133109310438700140L, ul);
            Object square;
            try {
              square = squareMethod.invoke(base, squareArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] reduceArgs = CallDispatcher.args(m);
            Method reduceMethod = CallDispatcher.method(-2132776557285010379L, ul);
            BigInteger reduced;
            try {
              reduced = (BigInteger) reduceMethod.invoke(square, reduceArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            base = reduced;
            if (flags != null) {
              state = 1;
              continue;
            }
            break;
          }
          if (ul >= 0L) {
            current = result;
            return current;
          }
          state = 0;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void setFlags(String[] flags) {
    controlFlags = flags;
  }

  public static String[] getFlags() {
    return controlFlags;
  }

  // Identity helper used by the rethrow chains.
  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decodeString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0xffffb71c) & 0xffff;
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      int shift = SHIFT_TABLE[chars[0] & 0xff];
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
