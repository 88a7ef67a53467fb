package com.jetbrains.certificate;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.util.ReflectionHelper;
import com.intellij.licensing.guard.flow.GuardException;
import com.jetbrains.annotations.CipherHandle;
import com.jetbrains.licensing.core.Ticket;
import com.jetbrains.licensing.core.crypto.signature.rsa.params.RsaKeyParams;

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

public class CertPathVerifier {

  private final CipherHandle validator;

  public CertPathVerifier(CipherHandle val) {
    validator = val;
  }

  /**
   * Parses the certificate held by the validator; all calls are resolved reflectively from the seed.
   */
  @NotNull
  protected Object loadCertificate(long seed) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decodeString(-1461299430 + -(char) -11729, 1461299430 + (char) -14358, (int) seed));
      Method getFactory = ReflectionHelper.method(496985700902095594L, seed);
      Object certFactory;
      try {
        certFactory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object data = ReflectionHelper.field(495793878829840754L, seed).get(this);
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(298750425488569033L, seed).get(data)));
      Method readCert = ReflectionHelper.method(495975271501860939L, seed);
      try {
        return (Certificate) readCert.invoke(certFactory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds and validates a certificate path for the given certificate, checks each link of the chain
   * and the revocation lists, and returns the resulting ticket.
   */
  @NotNull
  public final Object validate(byte[] artifact, Collection trustedCerts, long seed, boolean lenient) throws Exception {
    try {
      long anchorSeed = seed ^ 0x20b4fe194b3dL;
      long lookupSeed = seed ^ 0x101ad037eb3bL;
      int lookupHigh = (int) (lookupSeed >>> 32);
      int lookupMid = (int) (lookupSeed << 32 >>> 48);
      int lookupLow = (int) (lookupSeed << 48 >>> 48);
      long paramsSeed = seed ^ 0x58501837cc1aL;
      int paramsHigh = (int) (paramsSeed >>> 32);
      int paramsMid = (int) (paramsSeed << 32 >>> 48);
      int paramsLow = (int) (paramsSeed << 48 >>> 48);
      long rsaCheckSeed = seed ^ 0x7dbb10238324L;
      long ticketSeed = seed ^ 0x58e21020e7f0L;
      Object[] factoryArgs = ReflectionHelper.args(decodeString(1459464450 - (char) -9941, -1459333380 + -(char) -7810, (int) seed));
      Method getFactory = ReflectionHelper.method(5609380019201540567L, seed);
      CertificateFactory certFactory;
      try {
        certFactory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object data = ReflectionHelper.field(5610439856953913935L, seed).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(5699305693518109823L, seed).get(data)));
      Method readCrls = ReflectionHelper.method(5611342833017017691L, seed);
      Collection crls;
      try {
        crls = (Collection) readCrls.invoke(certFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(artifact));
      Method readCert = ReflectionHelper.method(5611254604628384630L, seed);
      Object parsed;
      try {
        parsed = readCert.invoke(certFactory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) parsed;
      int releaseFlag = isReleaseMode() ? 1 : 0;
      Set trustSet = new HashSet<>();
      trustSet.add(certificate);
      int valid = 0;
      int failureCode = 0;
      Exception failure;
      verifyFailed:
      {
        Exception error;
        rethrowError:
        {
          int chainResult;
          checkChain:
          {
            try {
              Object[] anchorArgs = ReflectionHelper.args(anchorSeed);
              Method loadAnchor = ReflectionHelper.method(5610379616399045303L, seed);
              Object anchorObj;
              try {
                anchorObj = loadAnchor.invoke(this, anchorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              X509Certificate trustAnchor = (X509Certificate) anchorObj;
              X509CertSelector selector = new X509CertSelector();
              Object[] selectorArgs = ReflectionHelper.args(certificate);
              Method selectCertificate = ReflectionHelper.method(5611430155358834486L, seed);
              try {
                selectCertificate.invoke(selector, selectorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              PKIXBuilderParameters pkixParameters = new PKIXBuilderParameters(
                  Collections.singleton(new TrustAnchor(trustAnchor, null)), selector);
              configured:
              {
                PKIXBuilderParameters builderParams;
                applyConstraint:
                {
                  Exception configError;
                  configFailed:
                  {
                    try {
                      builderParams = pkixParameters;
                      int flag = releaseFlag;
                      if (seed > 0L) {
                        if (flag != 0) {
                          break applyConstraint;
                        }
                        try {
                          flag = 0;
                        } catch (Exception e) {
                          configError = e;
                          break configFailed;
                        }
                      }
                      try {
                        Object[] flagArgs = ReflectionHelper.args(flag != 0);
                        Method setFlag = ReflectionHelper.method(5611379491724034750L, seed);
                        try {
                          setFlag.invoke(builderParams, flagArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (!lenient) {
                          builderParams = pkixParameters;
                          break applyConstraint;
                        }
                        break configured;
                      } catch (Exception e) {
                        configError = e;
                      }
                    } catch (Exception e) {
                      try {
                        throw passThrough(e);
                      } catch (Exception e2) {
                        configError = e2;
                      }
                    }
                  }
                  throw passThrough(configError);
                }
                Object[] propertyArgs = ReflectionHelper.noArgs();
                Method readProperty = ReflectionHelper.method(5611054717552202567L, seed);
                Object property;
                try {
                  property = readProperty.invoke(certificate, propertyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] applyArgs = ReflectionHelper.args(property);
                Method applyProperty = ReflectionHelper.method(5610970844203361657L, seed);
                try {
                  applyProperty.invoke(builderParams, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Iterator certIterator = trustedCerts.iterator();
              collectCerts:
              while (true) {
                int algorithmIndex;
                buildPath:
                {
                  addStore:
                  {
                    if (certIterator.hasNext()) {
                      byte[] encoded = (byte[]) certIterator.next();
                      do {
                        try {
                          Object[] trustedArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                          Method readTrusted = ReflectionHelper.method(5611254604628384630L, seed);
                          Certificate trusted;
                          try {
                            trusted = (Certificate) readTrusted.invoke(certFactory, trustedArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          trustSet.add(trusted);
                          algorithmIndex = releaseFlag;
                          if (seed < 0L) {
                            break buildPath;
                          }
                          if (algorithmIndex != 0) {
                            break addStore;
                          }
                          if (releaseFlag == 0) {
                            continue collectCerts;
                          }
                        } catch (Exception e) {
                          throw passThrough(e);
                        }
                      } while (seed < 0L);
                    }
                    Object[] storeArgs = ReflectionHelper.args(decodeString(1459464450 - (char) -9938, 1459464450 - (char) -577,
                        (int) seed), new CollectionCertStoreParameters(trustSet));
                    Method createStore = ReflectionHelper.method(5610624447783971223L, seed);
                    Object store;
                    try {
                      store = createStore.invoke(null, storeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addStoreArgs = ReflectionHelper.args(store);
                    Method addCertStore = ReflectionHelper.method(5611158643341291973L, seed);
                    try {
                      addCertStore.invoke(pkixParameters, addStoreArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  algorithmIndex = 1459464450 - (char) -9939;
                }
                Object[] builderArgs = ReflectionHelper.args(decodeString(algorithmIndex, 1459464450 - (char) -16150, (int) seed));
                Method getBuilder = ReflectionHelper.method(5610548222366795330L, seed);
                Object builder;
                try {
                  builder = getBuilder.invoke(null, builderArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buildArgs = ReflectionHelper.args(pkixParameters);
                Method build = ReflectionHelper.method(5611063987749668927L, seed);
                Object buildResult;
                try {
                  buildResult = build.invoke(builder, buildArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] pathArgs = ReflectionHelper.noArgs();
                Method getPath = ReflectionHelper.method(5610726061877302522L, seed);
                CertPath certPath;
                try {
                  certPath = (CertPath) getPath.invoke(buildResult, pathArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Exception pathError;
                validatePath:
                {
                  int pathValid;
                  try {
                    Object pathValidator = certPath;
                    if (seed > 0L) {
                      if (pathValidator == null) {
                        break;
                      }
                      try {
                        Object[] validatorArgs = ReflectionHelper.args(decodeString(1459464450 - (char) -9936,
                            1459333380 + (char) -5299, (int) seed));
                        Method getValidator = ReflectionHelper.method(5603431773890461272L, seed);
                        try {
                          pathValidator = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (Exception e) {
                        pathError = e;
                        break validatePath;
                      }
                    }
                    try {
                      Object[] validateArgs = ReflectionHelper.args(certPath, pkixParameters);
                      Method runValidation = ReflectionHelper.method(5610669570633560915L, seed);
                      try {
                        pathValid = (CertPathValidatorResult) runValidation.invoke(pathValidator, validateArgs) != null ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Exception e) {
                      pathError = e;
                      break validatePath;
                    }
                  } catch (Exception e) {
                    try {
                      throw passThrough(e);
                    } catch (Exception e2) {
                      pathError = e2;
                      break validatePath;
                    }
                  }
                  valid = pathValid;
                  Object[] listArgs = ReflectionHelper.noArgs();
                  Method getCertificates = ReflectionHelper.method(5610913723192056654L, seed);
                  List certsInPath;
                  try {
                    certsInPath = (List) getCertificates.invoke(certPath, listArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  List pathCerts;
                  try {
                    pathCerts = certsInPath;
                    if (releaseFlag == 0) {
                      if (pathCerts == null) {
                        break;
                      }
                      pathCerts = certsInPath;
                    }
                  } catch (Exception e) {
                    throw passThrough(e);
                  }
                  if (!pathCerts.isEmpty()) {
                    // walk the chain up to the trust anchor, checking each certificate against its issuer
                    List certChain = new ArrayList<>(certsInPath);
                    certChain.add(trustAnchor);
                    X509Certificate prev = null;
                    Iterator chainIterator = certChain.iterator();
                    int continueChain;
                    do {
                      if (!chainIterator.hasNext()) {
                        break;
                      }
                      Certificate next = (Certificate) chainIterator.next();
                      X509Certificate curr = X509Certificate.class.cast(next);
                      nextCert:
                      {
                        Object keyHolder;
                        resolveKey:
                        {
                          readKey:
                          {
                            Exception useError;
                            useIssuer:
                            {
                              firstCert:
                              {
                                Exception stepError;
                                try {
                                  chainResult = releaseFlag;
                                  if (seed < 0L) {
                                    break checkChain;
                                  }
                                  if (chainResult != 0) {
                                    break;
                                  }
                                  try {
                                    keyHolder = prev;
                                    if (seed >= 0L) {
                                      if (releaseFlag == 0) {
                                        if (keyHolder == null) {
                                          break firstCert;
                                        }
                                        break useIssuer;
                                      }
                                      break readKey;
                                    }
                                    break resolveKey;
                                  } catch (Exception e) {
                                    stepError = e;
                                  }
                                } catch (Exception e) {
                                  try {
                                    throw passThrough(e);
                                  } catch (Exception e2) {
                                    stepError = e2;
                                  }
                                }
                                throw passThrough(stepError);
                              }
                              prev = curr;
                              try {
                                continueChain = releaseFlag;
                                if (seed < 0L) {
                                  continue;
                                }
                                if (continueChain == 0) {
                                  break nextCert;
                                }
                              } catch (Exception e) {
                                throw passThrough(e);
                              }
                            }
                            try {
                              keyHolder = curr;
                              break readKey;
                            } catch (Exception e) {
                              useError = e;
                            }
                            throw passThrough(useError);
                          }
                          Object[] keyArgs = ReflectionHelper.noArgs();
                          Method getKey = ReflectionHelper.method(5609481419802221777L, seed);
                          try {
                            keyHolder = getKey.invoke(keyHolder, keyArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        PublicKey pubKey = (PublicKey) keyHolder;
                        Object[] algArgs = ReflectionHelper.noArgs();
                        Method getAlgorithm = ReflectionHelper.method(5603359117205369572L, seed);
                        String sigAlgName;
                        try {
                          sigAlgName = (String) getAlgorithm.invoke(prev, algArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] lookupArgs = ReflectionHelper.args(lookupHigh, (char) lookupMid, lookupLow, sigAlgName);
                        Method lookupCipher = ReflectionHelper.method(5607623625760277275L, seed);
                        CipherHandle cipher;
                        try {
                          cipher = (CipherHandle) lookupCipher.invoke(null, lookupArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Exception checkError;
                        checkFailed:
                        {
                          Exception rsaError;
                          rsaCheckFailed:
                          {
                            Exception keyError;
                            keyCheckFailed:
                            {
                              Exception flagError;
                              flagCheckFailed:
                              {
                                Exception resultError;
                                resultFailed:
                                {
                                  int check;
                                  afterSignature:
                                  {
                                    storeSignature:
                                    {
                                      Object signatureHolder;
                                      verifySignature:
                                      {
                                        createSignature:
                                        {
                                          afterRsa:
                                          {
                                            rsaChecked:
                                            {
                                              Exception rsaPathError;
                                              rsaPathFailed:
                                              {
                                                Exception lookupError;
                                                try {
                                                  signatureHolder = cipher;
                                                  if (seed <= 0L) {
                                                    break verifySignature;
                                                  }
                                                  if (signatureHolder == null) {
                                                    break createSignature;
                                                  }
                                                  try {
                                                    check = pubKey instanceof RSAPublicKey ? 1 : 0;
                                                    if (seed > 0L) {
                                                      if (releaseFlag == 0) {
                                                        try {
                                                          if (check != 0) {
                                                            RSAPublicKey rsaKey = RSAPublicKey.class.cast(pubKey);
                                                            Object[] modulusArgs = ReflectionHelper.noArgs();
                                                            Method getModulus = ReflectionHelper.method(5607759864130341223L, seed);
                                                            BigInteger modulus;
                                                            try {
                                                              modulus = (BigInteger) getModulus.invoke(rsaKey, modulusArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            char paramsKey = (char) paramsMid;
                                                            RSAPublicKey rsaKeyAgain = RSAPublicKey.class.cast(pubKey);
                                                            Object[] exponentArgs = ReflectionHelper.noArgs();
                                                            Method getExponent = ReflectionHelper.method(5607727946018657493L, seed);
                                                            BigInteger exponent;
                                                            try {
                                                              exponent = (BigInteger) getExponent.invoke(rsaKeyAgain, exponentArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            RsaKeyParams keyParams = new RsaKeyParams(paramsHigh, false, paramsKey,
                                                                modulus, exponent, paramsLow);
                                                            Object[] tbsArgs = ReflectionHelper.noArgs();
                                                            Method getTbs = ReflectionHelper.method(5603564806238460385L, seed);
                                                            byte[] tbs;
                                                            try {
                                                              tbs = (byte[]) getTbs.invoke(prev, tbsArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            Object[] sigArgs = ReflectionHelper.noArgs();
                                                            Method getSig = ReflectionHelper.method(5603501997832351044L, seed);
                                                            byte[] sig;
                                                            try {
                                                              sig = (byte[]) getSig.invoke(prev, sigArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            Object[] rsaArgs = ReflectionHelper.args(rsaCheckSeed, cipher, keyParams, tbs, sig);
                                                            Method rsaCheck = ReflectionHelper.method(5607367389260686533L, seed);
                                                            try {
                                                              check = ((Boolean) rsaCheck.invoke(null, rsaArgs)).booleanValue() ? 1 : 0;
                                                              break rsaChecked;
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                          }
                                                          break createSignature;
                                                        } catch (Exception e) {
                                                          rsaPathError = e;
                                                          break rsaPathFailed;
                                                        }
                                                      }
                                                      break rsaChecked;
                                                    }
                                                    break afterRsa;
                                                  } catch (Exception e) {
                                                    lookupError = e;
                                                  }
                                                } catch (Exception e) {
                                                  try {
                                                    throw passThrough(e);
                                                  } catch (Exception e2) {
                                                    lookupError = e2;
                                                  }
                                                }
                                                try {
                                                  throw passThrough(lookupError);
                                                } catch (Exception e) {
                                                  rsaPathError = e;
                                                }
                                              }
                                              throw passThrough(rsaPathError);
                                            }
                                            valid = check;
                                            check = releaseFlag;
                                          }
                                          if (seed <= 0L) {
                                            break afterSignature;
                                          }
                                          if (check == 0) {
                                            break storeSignature;
                                          }
                                        }
                                        Object[] signatureArgs = ReflectionHelper.args(sigAlgName);
                                        Method getSignature = ReflectionHelper.method(5754802179580941396L, seed);
                                        try {
                                          signatureHolder = getSignature.invoke(null, signatureArgs);
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      Signature signature = (Signature) signatureHolder;
                                      Object[] initArgs = ReflectionHelper.args(pubKey);
                                      Method initVerify = ReflectionHelper.method(5603155621834029693L, seed);
                                      try {
                                        initVerify.invoke(signature, initArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] tbsArgs = ReflectionHelper.noArgs();
                                      Method getTbs = ReflectionHelper.method(5603564806238460385L, seed);
                                      byte[] tbs;
                                      try {
                                        tbs = (byte[]) getTbs.invoke(prev, tbsArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] updateArgs = ReflectionHelper.args(tbs);
                                      Method update = ReflectionHelper.method(5754632452455428804L, seed);
                                      try {
                                        update.invoke(signature, updateArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] sigArgs = ReflectionHelper.noArgs();
                                      Method getSig = ReflectionHelper.method(5603501997832351044L, seed);
                                      byte[] sig;
                                      try {
                                        sig = (byte[]) getSig.invoke(prev, sigArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionHelper.args(sig);
                                      Method verify = ReflectionHelper.method(5747539786540983325L, seed);
                                      try {
                                        valid = ((Boolean) verify.invoke(signature, verifyArgs)).booleanValue() ? 1 : 0;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    try {
                                      check = valid;
                                    } catch (Exception e) {
                                      resultError = e;
                                      break resultFailed;
                                    }
                                  }
                                  try {
                                    if (releaseFlag == 0) {
                                      try {
                                        if (check == 0) {
                                          check = valid;
                                        } else {
                                          try {
                                            check = pubKey instanceof RSAPublicKey ? 1 : 0;
                                            if (releaseFlag == 0) {
                                              try {
                                                if (check == 0) {
                                                  check = valid;
                                                } else {
                                                  try {
                                                    // RSA keys additionally get a probabilistic arithmetic test
                                                    RSAPublicKey rsaKey = RSAPublicKey.class.cast(pubKey);
                                                    Object[] exponentArgs = ReflectionHelper.noArgs();
                                                    Method getExponent = ReflectionHelper.method(5607727946018657493L, seed);
                                                    Object exponent;
                                                    try {
                                                      exponent = getExponent.invoke(rsaKey, exponentArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    RSAPublicKey rsaKeyAgain = RSAPublicKey.class.cast(pubKey);
                                                    Object[] modulusArgs = ReflectionHelper.noArgs();
                                                    Method getModulus = ReflectionHelper.method(5607759864130341223L, seed);
                                                    Object modulus;
                                                    try {
                                                      modulus = getModulus.invoke(rsaKeyAgain, modulusArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    Object[] testArgs = ReflectionHelper.args(exponent, modulus);
                                                    Method createTest = ReflectionHelper.method(5603078169620193543L, seed);
                                                    Supplier keyTest;
                                                    try {
                                                      keyTest = (Supplier) createTest.invoke(null, testArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    check = ((Boolean) keyTest.get()).booleanValue() ? 1 : 0;
                                                    if (releaseFlag == 0) {
                                                      if (check == 0) {
                                                        valid = 0;
                                                        failureCode = 1;
                                                      }
                                                      check = valid;
                                                    }
                                                  } catch (Exception e) {
                                                    checkError = e;
                                                    break checkFailed;
                                                  }
                                                }
                                              } catch (Exception e) {
                                                rsaError = e;
                                                break rsaCheckFailed;
                                              }
                                            }
                                          } catch (Exception e) {
                                            keyError = e;
                                            break keyCheckFailed;
                                          }
                                        }
                                      } catch (Exception e) {
                                        flagError = e;
                                        break flagCheckFailed;
                                      }
                                    }
                                  } catch (Exception e) {
                                    resultError = e;
                                    break resultFailed;
                                  }
                                  if (check != 0) {
                                    prev = curr;
                                    break nextCert;
                                  }
                                  break;
                                }
                                try {
                                  throw passThrough(resultError);
                                } catch (Exception e) {
                                  flagError = e;
                                }
                              }
                              try {
                                throw passThrough(flagError);
                              } catch (Exception e) {
                                keyError = e;
                              }
                            }
                            try {
                              throw passThrough(keyError);
                            } catch (Exception e) {
                              rsaError = e;
                            }
                          }
                          try {
                            throw passThrough(rsaError);
                          } catch (Exception e) {
                            checkError = e;
                          }
                        }
                        throw passThrough(checkError);
                      }
                      continueChain = releaseFlag;
                    } while (continueChain == 0);
                  }
                  break;
                }
                throw passThrough(pathError);
              }
            } catch (Exception e) {
              valid = 0;
              failureCode = 2;
            }
            try {
              if (seed <= 0L) {
                break verifyFailed;
              }
              chainResult = valid;
            } catch (Exception e) {
              error = e;
              break rethrowError;
            }
          }
          try {
            if (chainResult == 0) {
              break verifyFailed;
            }
          } catch (Exception e) {
            error = e;
            break rethrowError;
          }
          // no certificate of the path may be listed in any revocation list
          Iterator crlIterator = crls.iterator();
          nextCrl:
          while (true) {
            int hasNext = crlIterator.hasNext() ? 1 : 0;
            checkCrl:
            while (true) {
              Object entry = null;
              int finished;
              if (hasNext != 0) {
                entry = crlIterator.next();
                finished = 0;
              } else {
                finished = 1;
              }
              finish:
              while (true) {
                if (finished != 0) {
                  int active;
                  try {
                    Object[] ticketArgs = ReflectionHelper.args(certificate, ticketSeed);
                    Method createTicket = ReflectionHelper.method(5720041748103738015L, seed);
                    try {
                      entry = (Ticket) createTicket.invoke(null, ticketArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (seed < 0L) {
                      finished = 0;
                      continue;
                    }
                    active = ActionContext.isActive() ? 1 : 0;
                    if (seed > 0L) {
                      if (active == 0) {
                        return entry;
                      }
                      active = releaseFlag;
                    }
                  } catch (Exception e) {
                    try {
                      throw passThrough(e);
                    } catch (Exception e2) {
                      throw passThrough(e2);
                    }
                  }
                  setTestMode(active == 0);
                  return entry;
                }
                CRL crl = (CRL) entry;
                Iterator trustIterator = trustSet.iterator();
                while (true) {
                  hasNext = trustIterator.hasNext() ? 1 : 0;
                  while (true) {
                    if (hasNext != 0) {
                      Object[] revokedArgs = ReflectionHelper.args((Certificate) trustIterator.next());
                      Method revocationCheck = ReflectionHelper.method(5610811064703191446L, seed);
                      try {
                        hasNext = ((Boolean) revocationCheck.invoke(crl, revokedArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (releaseFlag != 0) {
                        continue checkCrl;
                      }
                      try {
                        if (seed <= 0L) {
                          continue;
                        }
                        if (hasNext != 0) {
                          throw new ReadException(this,
                              decodeString(1459464450 - (char) -9935, -1459464450 - -(char) -7578, (int) seed));
                        }
                      } catch (Exception e) {
                        throw passThrough(e);
                      }
                      if (releaseFlag == 0) {
                        break;
                      }
                    }
                    hasNext = releaseFlag;
                    if (seed >= 0L) {
                      if (hasNext != 0) {
                        finished = 1;
                        continue finish;
                      }
                      continue nextCrl;
                    }
                    continue checkCrl;
                  }
                }
              }
            }
          }
        }
        try {
          throw passThrough(error);
        } catch (Exception e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      String failedRuns;
      try {
        failedRuns = failureCode > 0 ? decodeString(1459464450 - (char) -9937, 1459464450 - (char) -2960, (int) seed) + failureCode + "" : "";
      } catch (Exception e) {
        failure = e;
        throw passThrough(failure);
      }
      throw new WriteException(this, decodeString(1459464450 - (char) -9934, -1459333380 + -(char) -10214, (int) seed) + failedRuns);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a check that compares a random witness raised to the exponent by the platform
   * against the own square-and-multiply implementation.
   */
  private static Supplier<Boolean> probablePrimeTest(BigInteger exponent, BigInteger n) {
    return () -> {
      try {
        long seed = 138514997241888L;
        long modPowSeed = seed ^ 0x75b9e0bc6dbaL;
        int keyHigh = (int) (modPowSeed >>> 32);
        int keyMid = (int) (modPowSeed << 32 >>> 48);
        int keyLow = (int) (modPowSeed << 48 >>> 48);
        boolean testing = getTestMode();
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method getLength = ReflectionHelper.method(-1489579484782071523L, seed);
        int bitLength;
        try {
          bitLength = (Integer) getLength.invoke(n, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger witness = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        boolean result;
        done:
        {
          failed:
          {
            checkResult:
            {
              GuardException guardError;
              try {
                Object[] firstArgs = ReflectionHelper.args(witness);
                Method firstStep = ReflectionHelper.method(-1489664173849148890L, seed);
                Object firstValue;
                try {
                  firstValue = firstStep.invoke(n, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(n);
                Method secondStep = ReflectionHelper.method(-1490069674889304464L, seed);
                Object secondValue;
                try {
                  secondValue = secondStep.invoke(firstValue, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(secondValue);
                Method compare = ReflectionHelper.method(-1490261881114038096L, seed);
                try {
                  result = (Boolean) compare.invoke(witness, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!testing) {
                  break checkResult;
                }
                if (!result) {
                  break failed;
                }
              } catch (GuardException e) {
                try {
                  throw passThrough(e);
                } catch (GuardException e2) {
                  guardError = e2;
                  throw passThrough(guardError);
                }
              }
              try {
                Object[] powArgs = ReflectionHelper.args(exponent, n);
                Method pow = ReflectionHelper.method(-1489464851981667778L, seed);
                Object expected;
                try {
                  expected = pow.invoke(witness, powArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] ownPowArgs = ReflectionHelper.args(witness, keyHigh, (char) keyMid, exponent, keyLow, n);
                Method ownPow = ReflectionHelper.method(-1489524968180836738L, seed);
                Object actual;
                try {
                  actual = ownPow.invoke(null, ownPowArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(actual);
                Method compare = ReflectionHelper.method(-1490261881114038096L, seed);
                try {
                  result = (Boolean) compare.invoke(expected, compareArgs);
                  break checkResult;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (GuardException e) {
                guardError = e;
              }
              throw passThrough(guardError);
            }
            try {
              if (!testing) {
                break done;
              }
              if (result) {
                result = true;
                break done;
              }
            } catch (GuardException e) {
              throw passThrough(e);
            }
          }
          result = false;
        }
        return result;
      } catch (Throwable t) {
        throw rethrow(t);
      }
    };
  }

  /**
   * Square-and-multiply modular exponentiation; the three key parts form the lookup seed.
   */
  private static Object modPow(BigInteger base, int keyHigh, char keyMid, BigInteger exp, int keyLow, BigInteger modulus) {
    try {
      long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int release = isReleaseMode() ? 1 : 0;
      BigInteger res;
      initialized:
      {
        useStart:
        {
          GuardException guardError;
          try {
            res = (BigInteger) ReflectionHelper.field(-8724694051839923835L, seed).get(null);
            if (release != 0) {
              break initialized;
            }
            Object[] compareArgs = ReflectionHelper.args(modulus);
            Method compare = ReflectionHelper.method(-8724612607864464118L, seed);
            boolean matches;
            try {
              matches = (Boolean) compare.invoke(res, compareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break useStart;
            }
          } catch (GuardException e) {
            try {
              throw passThrough(e);
            } catch (GuardException e2) {
              guardError = e2;
              throw passThrough(guardError);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(-8725666556489679546L, seed).get(null);
          } catch (GuardException e) {
            guardError = e;
          }
          throw passThrough(guardError);
        }
        res = (BigInteger) ReflectionHelper.field(-8724694051839923835L, seed).get(null);
      }
      Object[] reduceArgs = ReflectionHelper.args(modulus);
      Method reduce = ReflectionHelper.method(-8725653637074236470L, seed);
      BigInteger power;
      try {
        power = (BigInteger) reduce.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-8725666556489679546L, seed).get(null));
        Method compareTo = ReflectionHelper.method(-8725553475954316683L, seed);
        int order;
        try {
          order = (Integer) compareTo.invoke(exp, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int finished;
        if (order > 0) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          BigInteger remaining;
          if (finished == 0) {
            int bit;
            shift:
            {
              GuardException guardError;
              try {
                remaining = exp;
                bit = release;
                if (keyLow > 0) {
                  if (bit != 0) {
                    return remaining;
                  }
                  bit = 0;
                }
                if (release != 0) {
                  break shift;
                }
              } catch (GuardException e) {
                try {
                  throw passThrough(e);
                } catch (GuardException e2) {
                  guardError = e2;
                  throw passThrough(guardError);
                }
              }
              applyBit:
              {
                try {
                  Object[] bitArgs = ReflectionHelper.args(bit);
                  Method testBit = ReflectionHelper.method(-8725484135775818985L, seed);
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) testBit.invoke(remaining, bitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break applyBit;
                  }
                } catch (GuardException e) {
                  guardError = e;
                  throw passThrough(guardError);
                }
                Object[] multiplyArgs = ReflectionHelper.args(power);
                Method multiply = ReflectionHelper.method(-8725383899444946529L, seed);
                Object product;
                try {
                  product = multiply.invoke(res, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] productModArgs = ReflectionHelper.args(modulus);
                Method productMod = ReflectionHelper.method(-8725653637074236470L, seed);
                try {
                  res = (BigInteger) productMod.invoke(product, productModArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              remaining = exp;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftRight = ReflectionHelper.method(-8725361097428503515L, seed);
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftRight.invoke(remaining, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exp = shifted;
            Object[] squareArgs = ReflectionHelper.args(power);
            Method square = ReflectionHelper.method(-8725383899444946529L, seed);
            Object squared;
            try {
              squared = square.invoke(power, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionHelper.args(modulus);
            Method squareMod = ReflectionHelper.method(-8725653637074236470L, seed);
            BigInteger nextPower;
            try {
              nextPower = (BigInteger) squareMod.invoke(squared, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = nextPower;
            if (release != 0) {
              finished = 1;
              continue;
            }
            break;
          }
          if (keyHigh >= 0) {
            return res;
          }
          finished = 0;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean testMode = false;

  public static void setTestMode(boolean m) {
    testMode = m;
  }

  public static boolean getTestMode() {
    return testMode;
  }

  public static boolean isReleaseMode() {
    try {
      boolean testing = getTestMode();
      try {
        if (!testing) {
          return true;
        }
        return false;
      } catch (GuardException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  private static String decodeString(int seed, int sec, int salt) {
    int gid = (seed ^ salt ^ 0xffff8165) & 0xffff;
    if (decodedStrings[gid] == null) {
      char[] ch = encodedStrings[gid].toCharArray();
      // the first character selects the starting key from a fixed substitution table
      int weakKey;
      switch (ch[0] & 0xff) {
        case 0: weakKey = 91; break;
        case 1: weakKey = 5; break;
        case 2: weakKey = 240; break;
        case 3: weakKey = 28; break;
        case 4: weakKey = 218; break;
        case 5: weakKey = 232; break;
        case 6: weakKey = 187; break;
        case 7: weakKey = 131; break;
        case 8: weakKey = 118; break;
        case 9: weakKey = 188; break;
        case 10: weakKey = 201; break;
        case 11: weakKey = 230; break;
        case 12: weakKey = 189; break;
        case 13: weakKey = 45; break;
        case 14: weakKey = 142; break;
        case 15: weakKey = 248; break;
        case 16: weakKey = 114; break;
        case 17: weakKey = 242; break;
        case 18: weakKey = 93; break;
        case 19: weakKey = 127; break;
        case 20: weakKey = 191; break;
        case 21: weakKey = 196; break;
        case 22: weakKey = 175; break;
        case 23: weakKey = 227; break;
        case 24: weakKey = 72; break;
        case 25: weakKey = 221; break;
        case 26: weakKey = 89; break;
        case 27: weakKey = 74; break;
        case 28: weakKey = 241; break;
        case 29: weakKey = 120; break;
        case 30: weakKey = 192; break;
        case 31: weakKey = 193; break;
        case 32: weakKey = 150; break;
        case 33: weakKey = 107; break;
        case 34: weakKey = 138; break;
        case 35: weakKey = 98; break;
        case 36: weakKey = 140; break;
        case 37: weakKey = 180; break;
        case 38: weakKey = 250; break;
        case 39: weakKey = 147; break;
        case 40: weakKey = 165; break;
        case 41: weakKey = 99; break;
        case 42: weakKey = 108; break;
        case 43: weakKey = 168; break;
        case 44: weakKey = 26; break;
        case 45: weakKey = 234; break;
        case 46: weakKey = 164; break;
        case 47: weakKey = 225; break;
        case 48: weakKey = 203; break;
        case 49: weakKey = 151; break;
        case 50: weakKey = 245; break;
        case 51: weakKey = 160; break;
        case 52: weakKey = 198; break;
        case 53: weakKey = 126; break;
        case 54: weakKey = 146; break;
        case 55: weakKey = 176; break;
        case 56: weakKey = 110; break;
        case 57: weakKey = 224; break;
        case 58: weakKey = 233; break;
        case 59: weakKey = 199; break;
        case 60: weakKey = 37; break;
        case 61: weakKey = 183; break;
        case 62: weakKey = 212; break;
        case 63: weakKey = 185; break;
        case 64: weakKey = 137; break;
        case 65: weakKey = 50; break;
        case 66: weakKey = 128; break;
        case 67: weakKey = 195; break;
        case 68: weakKey = 117; break;
        case 69: weakKey = 30; break;
        case 70: weakKey = 145; break;
        case 71: weakKey = 64; break;
        case 72: weakKey = 211; break;
        case 73: weakKey = 83; break;
        case 74: weakKey = 252; break;
        case 75: weakKey = 34; break;
        case 76: weakKey = 70; break;
        case 77: weakKey = 58; break;
        case 78: weakKey = 66; break;
        case 79: weakKey = 71; break;
        case 80: weakKey = 80; break;
        case 81: weakKey = 223; break;
        case 82: weakKey = 200; break;
        case 83: weakKey = 186; break;
        case 84: weakKey = 68; break;
        case 85: weakKey = 88; break;
        case 86: weakKey = 115; break;
        case 87: weakKey = 49; break;
        case 88: weakKey = 133; break;
        case 89: weakKey = 105; break;
        case 90: weakKey = 40; break;
        case 91: weakKey = 52; break;
        case 92: weakKey = 106; break;
        case 93: weakKey = 171; break;
        case 94: weakKey = 59; break;
        case 95: weakKey = 190; break;
        case 96: weakKey = 204; break;
        case 97: weakKey = 148; break;
        case 98: weakKey = 78; break;
        case 99: weakKey = 33; break;
        case 100: weakKey = 3; break;
        case 101: weakKey = 219; break;
        case 102: weakKey = 111; break;
        case 103: weakKey = 1; break;
        case 104: weakKey = 42; break;
        case 105: weakKey = 169; break;
        case 106: weakKey = 238; break;
        case 107: weakKey = 124; break;
        case 108: weakKey = 251; break;
        case 109: weakKey = 90; break;
        case 110: weakKey = 11; break;
        case 111: weakKey = 229; break;
        case 112: weakKey = 152; break;
        case 113: weakKey = 226; break;
        case 114: weakKey = 182; break;
        case 115: weakKey = 20; break;
        case 116: weakKey = 205; break;
        case 117: weakKey = 94; break;
        case 118: weakKey = 236; break;
        case 119: weakKey = 8; break;
        case 120: weakKey = 4; break;
        case 121: weakKey = 161; break;
        case 122: weakKey = 249; break;
        case 123: weakKey = 243; break;
        case 124: weakKey = 156; break;
        case 125: weakKey = 206; break;
        case 126: weakKey = 123; break;
        case 127: weakKey = 56; break;
        case 128: weakKey = 170; break;
        case 129: weakKey = 143; break;
        case 130: weakKey = 235; break;
        case 131: weakKey = 113; break;
        case 132: weakKey = 32; break;
        case 133: weakKey = 173; break;
        case 134: weakKey = 246; break;
        case 135: weakKey = 61; break;
        case 136: weakKey = 207; break;
        case 137: weakKey = 73; break;
        case 138: weakKey = 153; break;
        case 139: weakKey = 100; break;
        case 140: weakKey = 154; break;
        case 141: weakKey = 159; break;
        case 142: weakKey = 134; break;
        case 143: weakKey = 86; break;
        case 144: weakKey = 29; break;
        case 145: weakKey = 119; break;
        case 146: weakKey = 51; break;
        case 147: weakKey = 157; break;
        case 148: weakKey = 16; break;
        case 149: weakKey = 75; break;
        case 150: weakKey = 69; break;
        case 151: weakKey = 48; break;
        case 152: weakKey = 57; break;
        case 153: weakKey = 178; break;
        case 154: weakKey = 0; break;
        case 155: weakKey = 244; break;
        case 156: weakKey = 181; break;
        case 157: weakKey = 6; break;
        case 158: weakKey = 220; break;
        case 159: weakKey = 179; break;
        case 160: weakKey = 15; break;
        case 161: weakKey = 136; break;
        case 162: weakKey = 216; break;
        case 163: weakKey = 7; break;
        case 164: weakKey = 35; break;
        case 165: weakKey = 96; break;
        case 166: weakKey = 231; break;
        case 167: weakKey = 41; break;
        case 168: weakKey = 39; break;
        case 169: weakKey = 79; break;
        case 170: weakKey = 112; break;
        case 171: weakKey = 87; break;
        case 172: weakKey = 184; break;
        case 173: weakKey = 65; break;
        case 174: weakKey = 132; break;
        case 175: weakKey = 97; break;
        case 176: weakKey = 237; break;
        case 177: weakKey = 144; break;
        case 178: weakKey = 202; break;
        case 179: weakKey = 21; break;
        case 180: weakKey = 92; break;
        case 181: weakKey = 103; break;
        case 182: weakKey = 239; break;
        case 183: weakKey = 38; break;
        case 184: weakKey = 209; break;
        case 185: weakKey = 139; break;
        case 186: weakKey = 247; break;
        case 187: weakKey = 162; break;
        case 188: weakKey = 215; break;
        case 189: weakKey = 121; break;
        case 190: weakKey = 135; break;
        case 191: weakKey = 81; break;
        case 192: weakKey = 55; break;
        case 193: weakKey = 104; break;
        case 194: weakKey = 255; break;
        case 195: weakKey = 130; break;
        case 196: weakKey = 60; break;
        case 197: weakKey = 44; break;
        case 198: weakKey = 85; break;
        case 199: weakKey = 213; break;
        case 200: weakKey = 217; break;
        case 201: weakKey = 76; break;
        case 202: weakKey = 24; break;
        case 203: weakKey = 77; break;
        case 204: weakKey = 102; break;
        case 205: weakKey = 95; break;
        case 206: weakKey = 14; break;
        case 207: weakKey = 46; break;
        case 208: weakKey = 101; break;
        case 209: weakKey = 214; break;
        case 210: weakKey = 197; break;
        case 211: weakKey = 22; break;
        case 212: weakKey = 27; break;
        case 213: weakKey = 31; break;
        case 214: weakKey = 109; break;
        case 215: weakKey = 125; break;
        case 216: weakKey = 84; break;
        case 217: weakKey = 155; break;
        case 218: weakKey = 13; break;
        case 219: weakKey = 228; break;
        case 220: weakKey = 167; break;
        case 221: weakKey = 177; break;
        case 222: weakKey = 53; break;
        case 223: weakKey = 222; break;
        case 224: weakKey = 116; break;
        case 225: weakKey = 208; break;
        case 226: weakKey = 62; break;
        case 227: weakKey = 149; break;
        case 228: weakKey = 82; break;
        case 229: weakKey = 2; break;
        case 230: weakKey = 129; break;
        case 231: weakKey = 54; break;
        case 232: weakKey = 174; break;
        case 233: weakKey = 210; break;
        case 234: weakKey = 10; break;
        case 235: weakKey = 18; break;
        case 236: weakKey = 158; break;
        case 237: weakKey = 47; break;
        case 238: weakKey = 19; break;
        case 239: weakKey = 9; break;
        case 240: weakKey = 36; break;
        case 241: weakKey = 172; break;
        case 242: weakKey = 17; break;
        case 243: weakKey = 141; break;
        case 244: weakKey = 43; break;
        case 245: weakKey = 12; break;
        case 246: weakKey = 63; break;
        case 247: weakKey = 253; break;
        case 248: weakKey = 67; break;
        case 249: weakKey = 166; break;
        case 250: weakKey = 23; break;
        case 251: weakKey = 254; break;
        case 252: weakKey = 194; break;
        case 253: weakKey = 25; break;
        case 254: weakKey = 163; break;
        default: weakKey = 122; break;
      }
      int carry1 = sec ^ salt;
      int carry = (carry1 & 0xff) - weakKey;
      if (carry < 0) {
        carry += 256;
      }
      int carry2 = ((carry1 & 0xffff) >>> 8) - weakKey;
      if (carry2 < 0) {
        carry2 += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int i = 0; i < ch.length; i++) {
        if ((i % 2) == 0) {
          ch[i] ^= carry;
          carry = (((carry >>> 3) | (carry << 5)) ^ ch[i]) & 0x0ff;
        } else {
          ch[i] ^= carry2;
          carry2 = (((carry2 >>> 3) | (carry2 << 5)) ^ ch[i]) & 0x0ff;
        }
      }
      decodedStrings[gid] = new String(ch).intern();
    }
    return decodedStrings[gid];
  }

  static {
    String[] strings = new String[8];
    int count = 0;
    String encoded = "";
    int offset = "".length();
    setTestMode(true);
    int wantSize = 5;
    int pos = -1;
    int key = 44;
    boolean lastPool = false;
    // each pool holds length-prefixed segments; every segment is unmasked and stored in order
    while (true) {
      pos++;
      char[] ch = encoded.substring(pos, pos + wantSize).toCharArray();
      int j = 0;
      do {
        int k;
        if ((j % 7) == 0) k = 34;
        else if ((j % 7) == 1) k = 119;
        else if ((j % 7) == 2) k = 123;
        else if ((j % 7) == 3) k = 96;
        else if ((j % 7) == 4) k = 33;
        else if ((j % 7) == 5) k = 95;
        else k = 14;
        ch[j] = (char) (ch[j] ^ (key ^ k));
        j++;
      } while (j < ch.length);
      strings[count++] = new String(ch).intern();
      if ((pos += wantSize) < offset) {
        wantSize = encoded.charAt(pos);
        continue;
      }
      if (lastPool) {
        break;
      }
      encoded = "";
      offset = "".length();
      wantSize = 'P';
      pos = -1;
      key = 93;
      lastPool = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
