package com.jetbrains.crypto.certs;

import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.license.runtime.flow.FlowControlException;
import com.jetbrains.beaninfo.BooleanHolder;
import com.jetbrains.beaninfo.Channel;
import com.jetbrains.crypto.beaninfo.lib.crypto.rsa.params.RsaKeyParameters;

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
  private final Channel baseObject;
  private static String[] currentStrings;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table.
  static {
    String[] decoded = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0005';
    setCurrentStrings(null);
    int offset = -1;
    chunks:
    while (true) {
      int seed = 37;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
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
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[8];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue chunks;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              seed = 121;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 121;
                break;
              case 1:
                salt = 127;
                break;
              case 2:
                salt = 125;
                break;
              case 3:
                salt = 86;
                break;
              case 4:
                salt = 38;
                break;
              case 5:
                salt = 114;
                break;
              default:
                salt = 115;
                break;
            }
            target[position] = (char) (current ^ (xorSeed ^ salt));
            index++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorSeed = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  public CertificateChainValidator(Channel baseObject) {
    this.baseObject = baseObject;
  }

  /**
   * Loads the root certificate from the stored certificate bytes.
   */
  protected @NotNull Object loadCertificate(long k) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decode(-704239110 + -(char) -7715, 704370180 - (char) -8132, (int) k));
      Method getFactory = ReflectionHelper.method(-6420500498115871268L, k);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = ReflectionHelper.field(-6421949330703250955L, k).get(this);
      Object[] certificateArgs = ReflectionHelper.args(
          new ByteArrayInputStream((byte[]) ReflectionHelper.field(-6618883874824492146L, k).get(holder)));
      Method generateCertificate = ReflectionHelper.method(-6421443109166877891L, k);
      try {
        return (Certificate) generateCertificate.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Verifies the provided certificate chain against the root certificate and the stored revocation lists.
   */
  public final @NotNull Object verifyCertificateChain(byte[] chain, long k, Collection other, boolean useJava) throws Exception {
    try {
      long exponent = k ^ 0x51b36d3e15L;
      long modulus = k ^ 0x1cb78868a0d2L;
      int modulusHigh = (int) (modulus >>> 32);
      int modulusMiddle = (int) (modulus << 32 >>> 48);
      int modulusLow = (int) (modulus << 48 >>> 48);
      long r = k ^ 0x6b28af0acbbbL;
      long s = k ^ 0x313153ba204L;
      long resultKey = k ^ 0x5a72c49f166eL;
      Object[] factoryArgs = ReflectionHelper.args(decode(1701288600 + (char) -9359, 1701288600 + (char) -9814, (int) k));
      Method getFactory = ReflectionHelper.method(-7426210927840033847L, k);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = ReflectionHelper.field(-7424844472727554080L, k).get(this);
      Object[] crlArgs = ReflectionHelper.args(
          new ByteArrayInputStream((byte[]) ReflectionHelper.field(-7336114279498536356L, k).get(holder)));
      Method generateCrls = ReflectionHelper.method(-7426285274196120981L, k);
      Collection crls;
      try {
        crls = (Collection) generateCrls.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String[] strings = getCurrentStrings();
      Object[] leafArgs = ReflectionHelper.args(new ByteArrayInputStream(chain));
      Method generateCertificate = ReflectionHelper.method(-7424338114785096408L, k);
      Object leaf;
      try {
        leaf = generateCertificate.invoke(factory, leafArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate leafCert = (X509Certificate) leaf;
      Set certificates = new HashSet<>();
      certificates.add(leafCert);
      boolean isValid = false;
      int code = 0;
      try {
        Object[] rootArgs = ReflectionHelper.args(exponent);
        Method loadRoot = ReflectionHelper.method(-7425178693040694599L, k);
        Object root;
        try {
          root = loadRoot.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate rootCert = (X509Certificate) root;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(leafCert);
        Method selectCertificate = ReflectionHelper.method(-7424448999923404073L, k);
        try {
          selectCertificate.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCert,
            null)), selector);
        configureParameters:
        {
          PKIXBuilderParameters target;
          Object value;
          applyValue:
          {
            readValue:
            {
              Exception configFailure;
              try {
                target = parameters;
                value = strings;
                if (k <= 0L) {
                  break applyValue;
                }
                if (value != null) {
                  break readValue;
                }
                try {
                  Object[] flagArgs = ReflectionHelper.args(false);
                  Method setFlag = ReflectionHelper.method(-7424242706385624108L, k);
                  try {
                    setFlag.invoke(target, flagArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (!useJava) {
                    target = parameters;
                    break readValue;
                  }
                  break configureParameters;
                } catch (Exception e1) {
                  configFailure = e1;
                }
              } catch (Exception e1) {
                try {
                  throw error(e1);
                } catch (Exception e2) {
                  configFailure = e2;
                }
              }
              throw error(configFailure);
            }
            Object[] valueArgs = ReflectionHelper.noArgs();
            Method getValue = ReflectionHelper.method(-7424257887520993480L, k);
            try {
              value = getValue.invoke(leafCert, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] setValueArgs = ReflectionHelper.args(value);
          Method setValue = ReflectionHelper.method(-7424633639046362011L, k);
          try {
            setValue.invoke(target, setValueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator iterator = other.iterator();
        collect:
        while (true) {
          Object builder;
          build:
          {
            addStore:
            {
              if (iterator.hasNext()) {
                byte[] encoded = (byte[]) iterator.next();
                do {
                  try {
                    Object[] extraArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
                    Method generateExtra = ReflectionHelper.method(-7424338114785096408L, k);
                    Certificate extra;
                    try {
                      extra = (Certificate) generateExtra.invoke(factory, extraArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(extra);
                    builder = strings;
                    if (k < 0L) {
                      break build;
                    }
                    if (builder != null) {
                      break addStore;
                    }
                    if (strings == null) {
                      continue collect;
                    }
                  } catch (Exception e) {
                    throw error(e);
                  }
                } while (k <= 0L);
              }
              Object[] storeArgs = ReflectionHelper.args(decode(1701288600 + (char) -9358, -1701288600 + -(char) -16414, (int) k),
                  new CollectionCertStoreParameters(certificates));
              Method getStore = ReflectionHelper.method(-7425293353452893835L, k);
              Object store;
              try {
                store = getStore.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionHelper.args(store);
              Method addCertStore = ReflectionHelper.method(-7424740087708967842L, k);
              try {
                addCertStore.invoke(parameters, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decode(1701288600 + (char) -9357, 1701288600 + (char) -14804, (int) k));
            Method getBuilder = ReflectionHelper.method(-7425078851245569436L, k);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionHelper.args(parameters);
          Method buildPath = ReflectionHelper.method(-7424507427387580803L, k);
          Object buildResult;
          try {
            buildResult = buildPath.invoke(builder, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.noArgs();
          Method getPath = ReflectionHelper.method(-7424552761307754459L, k);
          CertPath path;
          try {
            path = (CertPath) getPath.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception failure;
          checkPath:
          {
            boolean validated;
            try {
              Object validator = path;
              if (k > 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionHelper.args(decode(1701288600 + (char) -9356, 1701288600 + (char) -11813,
                      (int) k));
                  Method getValidator = ReflectionHelper.method(-7425120954485652043L, k);
                  try {
                    validator = getValidator.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                } catch (Exception e1) {
                  failure = e1;
                  break checkPath;
                }
              }
              try {
                Object[] validateArgs = ReflectionHelper.args(path, parameters);
                Method validate = ReflectionHelper.method(-7424915289744701716L, k);
                try {
                  validated = (CertPathValidatorResult) validate.invoke(validator, validateArgs) != null;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (Exception e1) {
                failure = e1;
                break checkPath;
              }
            } catch (Exception e1) {
              try {
                throw error(e1);
              } catch (Exception e2) {
                failure = e2;
                break checkPath;
              }
            }
            isValid = validated;
            Object[] pathCertificatesArgs = ReflectionHelper.noArgs();
            Method getCertificates = ReflectionHelper.method(-7424965415185663118L, k);
            List pathCertificates;
            try {
              pathCertificates = (List) getCertificates.invoke(path, pathCertificatesArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            List checked;
            try {
              checked = pathCertificates;
              if (strings == null) {
                if (checked == null) {
                  break;
                }
                checked = pathCertificates;
              }
            } catch (Exception e1) {
              throw error(e1);
            }
            if (!checked.isEmpty()) {
              List chainCertificates = new ArrayList<>(pathCertificates);
              chainCertificates.add(rootCert);
              X509Certificate previous = null;
              Iterator chainIterator = chainCertificates.iterator();
              String[] loopStrings;
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate next = (Certificate) chainIterator.next();
                X509Certificate current = (X509Certificate) X509Certificate.class
                    .cast(next);
                verifyLink:
                {
                  X509Certificate signer;
                  Object[] keyArgs;
                  loadKey:
                  {
                    selectSigner:
                    {
                      Exception signerFailure;
                      useCurrent:
                      {
                        firstCertificate:
                        {
                          Exception orderFailure;
                          try {
                            if (k <= 0L || strings != null) {
                              break;
                            }
                            try {
                              signer = previous;
                              keyArgs = strings;
                              if (k >= 0L) {
                                if (keyArgs == null) {
                                  if (signer == null) {
                                    break firstCertificate;
                                  }
                                  break useCurrent;
                                }
                                break selectSigner;
                              }
                              break loadKey;
                            } catch (Exception e1) {
                              orderFailure = e1;
                            }
                          } catch (Exception e1) {
                            try {
                              throw error(e1);
                            } catch (Exception e2) {
                              orderFailure = e2;
                            }
                          }
                          throw error(orderFailure);
                        }
                        previous = current;
                        try {
                          loopStrings = strings;
                          if (k <= 0L) {
                            continue;
                          }
                          if (loopStrings == null) {
                            break verifyLink;
                          }
                        } catch (Exception e1) {
                          signerFailure = e1;
                          throw error(signerFailure);
                        }
                      }
                      try {
                        signer = current;
                        break selectSigner;
                      } catch (Exception e1) {
                        signerFailure = e1;
                      }
                      throw error(signerFailure);
                    }
                    keyArgs = ReflectionHelper.noArgs();
                  }
                  Method getPublicKey = ReflectionHelper.method(-7426428910223528942L, k);
                  PublicKey key;
                  try {
                    key = (PublicKey) getPublicKey.invoke(signer, keyArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  Object[] algorithmArgs = ReflectionHelper.noArgs();
                  Method getAlgorithm = ReflectionHelper.method(-7427747737112299348L, k);
                  String algorithm;
                  try {
                    algorithm = (String) getAlgorithm.invoke(previous, algorithmArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  Object[] channelArgs = ReflectionHelper.args(modulusHigh, algorithm, (short) modulusMiddle, modulusLow);
                  Method createChannel = ReflectionHelper.method(-7423128490558988259L, k);
                  Channel channel;
                  try {
                    channel = (Channel) createChannel.invoke(null, channelArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  checkSignature:
                  {
                    Object verifier;
                    InvocationTargetException invocationFailure;
                    haveVerifier:
                    {
                      useSignature:
                      {
                        boolean verified;
                        verifiedByKey:
                        {
                          Exception keyFailure;
                          rethrowKeyFailure:
                          {
                            Exception checkFailure;
                            try {
                              verifier = channel;
                              if (k < 0L) {
                                break haveVerifier;
                              }
                              if (verifier == null) {
                                break useSignature;
                              }
                              try {
                                verified = key instanceof RSAPublicKey;
                                if (strings == null) {
                                  try {
                                    if (verified) {
                                      RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(key);
                                      Object[] modulusArgs = ReflectionHelper.noArgs();
                                      Method getKeyModulus = ReflectionHelper.method(-7423579209607079053L, k);
                                      BigInteger keyModulus;
                                      try {
                                        keyModulus = (BigInteger) getKeyModulus.invoke(modulusKey,
                                            modulusArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(key);
                                      Object[] exponentArgs = ReflectionHelper.noArgs();
                                      Method getKeyExponent = ReflectionHelper.method(-7423403469758774661L, k);
                                      BigInteger keyExponent;
                                      try {
                                        keyExponent = (BigInteger) getKeyExponent.invoke(exponentKey,
                                            exponentArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RsaKeyParameters keyParameters = new RsaKeyParameters(false,
                                          keyModulus, keyExponent, r);
                                      Object[] tbsArgs = ReflectionHelper.noArgs();
                                      Method getTbs = ReflectionHelper.method(-7427838596678119666L, k);
                                      byte[] tbsBytes;
                                      try {
                                        tbsBytes = (byte[]) getTbs.invoke(previous,
                                            tbsArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                      Method getSignatureBytes = ReflectionHelper.method(-7427605803699952906L, k);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) getSignatureBytes.invoke(previous,
                                            signatureBytesArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionHelper.args(channel, keyParameters, s, tbsBytes, signatureBytes);
                                      Method verifyWithKey = ReflectionHelper.method(-7423456456697862600L, k);
                                      try {
                                        verified = (Boolean) verifyWithKey.invoke(null, verifyArgs);
                                        break verifiedByKey;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    break useSignature;
                                  } catch (Exception e1) {
                                    keyFailure = e1;
                                    break rethrowKeyFailure;
                                  }
                                }
                                break verifiedByKey;
                              } catch (Exception e1) {
                                checkFailure = e1;
                              }
                            } catch (Exception e1) {
                              try {
                                throw error(e1);
                              } catch (Exception e2) {
                                checkFailure = e2;
                              }
                            }
                            try {
                              throw error(checkFailure);
                            } catch (Exception e1) {
                              keyFailure = e1;
                            }
                          }
                          throw error(keyFailure);
                        }
                        isValid = verified;
                        if (k < 0L || strings == null) {
                          break checkSignature;
                        }
                      }
                      Object[] signatureArgs = ReflectionHelper.args(algorithm);
                      Method getSignature = ReflectionHelper.method(-7280685103129051286L, k);
                      try {
                        verifier = getSignature.invoke(null, signatureArgs);
                      } catch (InvocationTargetException e1) {
                        invocationFailure = e1;
                        throw invocationFailure.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      signature = (Signature) verifier;
                    } catch (InvocationTargetException e1) {
                      invocationFailure = e1;
                      throw invocationFailure.getTargetException();
                    }
                    Object[] initArgs = ReflectionHelper.args(key);
                    Method initVerify = ReflectionHelper.method(-7427663890211790872L, k);
                    try {
                      initVerify.invoke(signature, initArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Object[] tbsArgs = ReflectionHelper.noArgs();
                    Method getTbs = ReflectionHelper.method(-7427838596678119666L, k);
                    byte[] tbsBytes;
                    try {
                      tbsBytes = (byte[]) getTbs.invoke(previous, tbsArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(tbsBytes);
                    Method update = ReflectionHelper.method(-7283612549342905896L, k);
                    try {
                      update.invoke(signature, updateArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                    Method getSignatureBytes = ReflectionHelper.method(-7427605803699952906L, k);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[]) getSignatureBytes.invoke(previous, signatureBytesArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                    Method verify = ReflectionHelper.method(-7283691511112538383L, k);
                    try {
                      isValid = (Boolean) verify.invoke(signature, verifyArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                  }
                  boolean passed;
                  sanityCheck:
                  {
                    sanityPassed:
                    {
                      sanityFailed:
                      {
                        Exception testFailure;
                        rethrowTest:
                        {
                          Exception rsaFailure;
                          rethrowRsa:
                          {
                            Exception keyTypeFailure;
                            rethrowKeyType:
                            {
                              Exception stateFailure;
                              try {
                                passed = isValid;
                                if (strings != null) {
                                  break sanityCheck;
                                }
                                try {
                                  if (passed) {
                                    try {
                                      passed = key instanceof RSAPublicKey;
                                      if (strings == null) {
                                        try {
                                          if (passed) {
                                            try {
                                              RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(key);
                                              Object[] exponentArgs = ReflectionHelper.noArgs();
                                              Method getKeyExponent = ReflectionHelper.method(-7423403469758774661L, k);
                                              Object keyExponent;
                                              try {
                                                keyExponent = getKeyExponent.invoke(exponentKey, exponentArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(key);
                                              Object[] modulusArgs = ReflectionHelper.noArgs();
                                              Method getKeyModulus = ReflectionHelper.method(-7423579209607079053L, k);
                                              Object keyModulus;
                                              try {
                                                keyModulus = getKeyModulus.invoke(modulusKey, modulusArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              Object[] testArgs = ReflectionHelper.args(keyExponent, keyModulus);
                                              Method createTest = ReflectionHelper.method(-7428024781908297826L, k);
                                              Supplier test;
                                              try {
                                                test = (Supplier) createTest.invoke(null,
                                                    testArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              passed = (Boolean) test.get();
                                              if (strings != null) {
                                                break sanityCheck;
                                              }
                                              if (!passed) {
                                                break sanityFailed;
                                              }
                                            } catch (Exception e1) {
                                              testFailure = e1;
                                              break rethrowTest;
                                            }
                                          }
                                          break sanityPassed;
                                        } catch (Exception e1) {
                                          rsaFailure = e1;
                                          break rethrowRsa;
                                        }
                                      }
                                      break sanityCheck;
                                    } catch (Exception e1) {
                                      keyTypeFailure = e1;
                                      break rethrowKeyType;
                                    }
                                  }
                                  break sanityPassed;
                                } catch (Exception e1) {
                                  stateFailure = e1;
                                }
                              } catch (Exception e1) {
                                try {
                                  throw error(e1);
                                } catch (Exception e2) {
                                  stateFailure = e2;
                                }
                              }
                              try {
                                throw error(stateFailure);
                              } catch (Exception e1) {
                                keyTypeFailure = e1;
                              }
                            }
                            try {
                              throw error(keyTypeFailure);
                            } catch (Exception e1) {
                              rsaFailure = e1;
                            }
                          }
                          try {
                            throw error(rsaFailure);
                          } catch (Exception e1) {
                            testFailure = e1;
                          }
                        }
                        throw error(testFailure);
                      }
                      isValid = false;
                      code = 1;
                    }
                    passed = isValid;
                  }
                  if (!passed) {
                    break;
                  }
                  previous = current;
                }
                loopStrings = strings;
              } while (loopStrings == null);
            }
            break;
          }
          throw error(failure);
        }
      } catch (Exception e) {
        isValid = false;
        code = 2;
      }
      Exception failure;
      revocation:
      {
        try {
          if (k < 0L || !isValid) {
            break revocation;
          }
        } catch (Exception e1) {
          try {
            throw error(e1);
          } catch (Exception e2) {
            failure = e2;
            throw error(failure);
          }
        }
        Iterator crlIterator = crls.iterator();
        nextCrl:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          readCrl:
          while (true) {
            Object current = null;
            int finished;
            if (hasNext) {
              current = crlIterator.next();
              finished = 0;
            } else {
              finished = 1;
            }
            checkCrl:
            while (true) {
              if (finished != 0) {
                try {
                  Object[] resultArgs = ReflectionHelper.args(leafCert, resultKey);
                  Method createResult = ReflectionHelper.method(-7329147173752307113L, k);
                  try {
                    current = (BooleanHolder) createResult.invoke(null, resultArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (k > 0L) {
                    String[] contextStrings = ProjectContext.getCurrentStrings();
                    if (k >= 0L) {
                      if (contextStrings == null) {
                        return current;
                      }
                      contextStrings = new String[1];
                    }
                    setCurrentStrings(contextStrings);
                    return current;
                  }
                } catch (Exception e1) {
                  throw error(e1);
                }
                finished = 0;
                continue;
              }
              CRL crl = (CRL) current;
              Iterator certificateIterator = certificates.iterator();
              nextCertificate:
              while (true) {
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
                      candidate = strings;
                      if (k >= 0L) {
                        if (candidate != null) {
                          finished = 1;
                          continue checkCrl;
                        }
                        continue nextCrl;
                      }
                      done = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionHelper.args((Certificate) candidate);
                    Method isRevoked = ReflectionHelper.method(-7424785332495410249L, k);
                    try {
                      hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    if (strings != null) {
                      continue readCrl;
                    }
                    try {
                      if (k <= 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedCertificateException(this,
                            decode(1701288600 + (char) -9353, 1701288600 + (char) -32537,
                                (int) k));
                      }
                    } catch (Exception e1) {
                      throw error(e1);
                    }
                    if (strings == null) {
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
        suffix = code > 0 ? decode(1701288600 + (char) -9355, 1701288600 + (char) -20612, (int) k) + code + "" : "";
      } catch (Exception e1) {
        failure = e1;
        throw error(failure);
      }
      throw new ChainValidationException(this, decode(1701288600 + (char) -9354, -1701288600 - 32698, (int) k) + suffix);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Compares a reflective exponentiation of a random value with {@link #modularExponent}.
   */
  private static Supplier<Boolean> createPrimalityTest(BigInteger leafCert, BigInteger rootCert) {
    return () -> {
      try {
        long k = 84269420482970L;
        long exponent = k ^ 0x29c529dd09d1L;
        String[] strings = getCurrentStrings();
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(-7860716025778672343L, k);
        int length;
        try {
          length = (Integer) bitLength.invoke(rootCert, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger candidate = new BigInteger(Math.max(length >> 1, 128), new Random());
        boolean matches;
        decide:
        {
          mismatch:
          {
            compared:
            {
              FlowControlException flowFailure;
              try {
                Object[] combineArgs = ReflectionHelper.args(candidate);
                Method combine = ReflectionHelper.method(-7860470686228628980L, k);
                Object combined;
                try {
                  combined = combine.invoke(rootCert, combineArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(rootCert);
                Method reduce = ReflectionHelper.method(-7860900538233450693L, k);
                Object reduced;
                try {
                  reduced = reduce.invoke(combined, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(reduced);
                Method compare = ReflectionHelper.method(-7859959761992312651L, k);
                try {
                  matches = (Boolean) compare.invoke(candidate, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (strings != null) {
                  break compared;
                }
                if (!matches) {
                  break mismatch;
                }
              } catch (FlowControlException e) {
                try {
                  throw error(e);
                } catch (FlowControlException e1) {
                  flowFailure = e1;
                  throw error(flowFailure);
                }
              }
              try {
                Object[] powArgs = ReflectionHelper.args(leafCert, rootCert);
                Method modPow = ReflectionHelper.method(-7860585737126434406L, k);
                Object expected;
                try {
                  expected = modPow.invoke(candidate, powArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] exponentArgs = ReflectionHelper.args(candidate, leafCert, rootCert, exponent);
                Method computeExponent = ReflectionHelper.method(-7859251544313011488L, k);
                Object actual;
                try {
                  actual = computeExponent.invoke(null, exponentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(actual);
                Method equalsMethod = ReflectionHelper.method(-7859959761992312651L, k);
                try {
                  matches = (Boolean) equalsMethod.invoke(expected, equalsArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (FlowControlException e) {
                flowFailure = e;
              }
              throw error(flowFailure);
            }
            try {
              if (strings != null) {
                break decide;
              }
              if (matches) {
                matches = true;
                break decide;
              }
            } catch (FlowControlException e) {
              throw error(e);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable undeclared) {
        throw rethrowUnchecked(undeclared);
      }
    };
  }

  /**
   * Calculate a modular exponent: base ** exponent mod modulus
   */
  private static Object modularExponent(BigInteger base, BigInteger exponent, BigInteger modulus, long k) {
    try {
      String[] strings = getCurrentStrings();
      BigInteger result;
      prepare:
      {
        unitModulus:
        {
          FlowControlException flowFailure;
          try {
            result = (BigInteger) ReflectionHelper.field(-7261488796522454745L, k).get(null);
            Object[] modulusArgs = strings;
            if (k > 0L) {
              if (modulusArgs != null) {
                break prepare;
              }
              modulusArgs = ReflectionHelper.args(modulus);
            }
            Method checkModulus = ReflectionHelper.method(-7261216602743860892L, k);
            boolean matches;
            try {
              matches = (Boolean) checkModulus.invoke(result, modulusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break unitModulus;
            }
          } catch (FlowControlException e) {
            try {
              throw error(e);
            } catch (FlowControlException e1) {
              flowFailure = e1;
              throw error(flowFailure);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(-7261332104610918641L, k).get(null);
          } catch (FlowControlException e) {
            flowFailure = e;
          }
          throw error(flowFailure);
        }
        result = (BigInteger) ReflectionHelper.field(-7261488796522454745L, k).get(null);
      }
      Object[] reduceArgs = ReflectionHelper.args(modulus);
      Method reduce = ReflectionHelper.method(-7261683456462682390L, k);
      BigInteger power;
      try {
        power = (BigInteger) reduce.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] zeroArgs = ReflectionHelper.args(ReflectionHelper.field(-7261332104610918641L, k).get(null));
        Method compare = ReflectionHelper.method(-7261743071026511687L, k);
        int comparison;
        try {
          comparison = (Integer) compare.invoke(exponent, zeroArgs);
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
          BigInteger remaining;
          if (state == 0) {
            int bit;
            multiplyStep:
            {
              FlowControlException flowFailure;
              try {
                remaining = exponent;
                if (strings != null) {
                  return remaining;
                }
                bit = 0;
                if (strings != null) {
                  break multiplyStep;
                }
              } catch (FlowControlException e) {
                try {
                  throw error(e);
                } catch (FlowControlException e1) {
                  flowFailure = e1;
                  throw error(flowFailure);
                }
              }
              oddBit:
              {
                try {
                  Object[] bitArgs = ReflectionHelper.args(bit);
                  Method testBit = ReflectionHelper.method(-7261512404583044883L, k);
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) testBit.invoke(remaining, bitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break oddBit;
                  }
                } catch (FlowControlException e) {
                  flowFailure = e;
                  throw error(flowFailure);
                }
                Object[] factorArgs = ReflectionHelper.args(power);
                Method multiply = ReflectionHelper.method(-7261612035990509468L, k);
                Object product;
                try {
                  product = multiply.invoke(result, factorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] moduloArgs = ReflectionHelper.args(modulus);
                Method modulo = ReflectionHelper.method(-7261683456462682390L, k);
                try {
                  result = (BigInteger) modulo.invoke(product, moduloArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              remaining = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftRight = ReflectionHelper.method(-7261950023957784283L, k);
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftRight.invoke(remaining, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = shifted;
            Object[] squareArgs = ReflectionHelper.args(power);
            Method square = ReflectionHelper.method(-7261612035990509468L, k);
            Object squared;
            try {
              squared = square.invoke(power, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reduceSquareArgs = ReflectionHelper.args(modulus);
            Method reduceSquare = ReflectionHelper.method(-7261683456462682390L, k);
            BigInteger reduced;
            try {
              reduced = (BigInteger) reduceSquare.invoke(squared, reduceSquareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = reduced;
            if (strings != null) {
              state = 1;
              continue;
            }
            break;
          }
          if (k >= 0L) {
            remaining = result;
            return remaining;
          }
          state = 0;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  public static void setCurrentStrings(String[] newStrings) {
    currentStrings = newStrings;
  }

  public static String[] getCurrentStrings() {
    return currentStrings;
  }

  private static Exception error(Exception t) {
    return t;
  }

  /**
   * Decrypts an entry of the string table and caches the result.
   */
  private static String decode(int index, int seed, int key) {
    int n = (index ^ key ^ 0xffffed93) & 0xffff;
    if (decryptedStrings[n] == null) {
      char[] charArray = encryptedStrings[n].toCharArray();
      int selector = charArray[0] & 0xff;
      int offset;
      switch (selector) {
        case 0: offset = 188; break;
        case 1: offset = 127; break;
        case 2: offset = 183; break;
        case 3: offset = 80; break;
        case 4: offset = 214; break;
        case 5: offset = 229; break;
        case 6: offset = 153; break;
        case 7: offset = 34; break;
        case 8: offset = 16; break;
        case 9: offset = 86; break;
        case 10: offset = 225; break;
        case 11: offset = 237; break;
        case 12: offset = 100; break;
        case 13: offset = 47; break;
        case 14: offset = 1; break;
        case 15: offset = 224; break;
        case 16: offset = 234; break;
        case 17: offset = 125; break;
        case 18: offset = 242; break;
        case 19: offset = 92; break;
        case 20: offset = 152; break;
        case 21: offset = 59; break;
        case 22: offset = 76; break;
        case 23: offset = 161; break;
        case 24: offset = 196; break;
        case 25: offset = 45; break;
        case 26: offset = 238; break;
        case 27: offset = 211; break;
        case 28: offset = 75; break;
        case 29: offset = 112; break;
        case 30: offset = 203; break;
        case 31: offset = 9; break;
        case 32: offset = 98; break;
        case 33: offset = 117; break;
        case 34: offset = 218; break;
        case 35: offset = 14; break;
        case 36: offset = 107; break;
        case 37: offset = 141; break;
        case 38: offset = 208; break;
        case 39: offset = 65; break;
        case 40: offset = 54; break;
        case 41: offset = 46; break;
        case 42: offset = 244; break;
        case 43: offset = 205; break;
        case 44: offset = 11; break;
        case 45: offset = 18; break;
        case 46: offset = 172; break;
        case 47: offset = 90; break;
        case 48: offset = 189; break;
        case 49: offset = 27; break;
        case 50: offset = 12; break;
        case 51: offset = 89; break;
        case 52: offset = 166; break;
        case 53: offset = 200; break;
        case 54: offset = 178; break;
        case 55: offset = 223; break;
        case 56: offset = 213; break;
        case 57: offset = 70; break;
        case 58: offset = 168; break;
        case 59: offset = 159; break;
        case 60: offset = 128; break;
        case 61: offset = 29; break;
        case 62: offset = 170; break;
        case 63: offset = 140; break;
        case 64: offset = 33; break;
        case 65: offset = 143; break;
        case 66: offset = 57; break;
        case 67: offset = 53; break;
        case 68: offset = 187; break;
        case 69: offset = 41; break;
        case 70: offset = 52; break;
        case 71: offset = 209; break;
        case 72: offset = 177; break;
        case 73: offset = 6; break;
        case 74: offset = 206; break;
        case 75: offset = 102; break;
        case 76: offset = 245; break;
        case 77: offset = 239; break;
        case 78: offset = 39; break;
        case 79: offset = 83; break;
        case 80: offset = 101; break;
        case 81: offset = 231; break;
        case 82: offset = 219; break;
        case 83: offset = 162; break;
        case 84: offset = 91; break;
        case 85: offset = 97; break;
        case 86: offset = 79; break;
        case 87: offset = 42; break;
        case 88: offset = 163; break;
        case 89: offset = 36; break;
        case 90: offset = 69; break;
        case 91: offset = 8; break;
        case 92: offset = 154; break;
        case 93: offset = 179; break;
        case 94: offset = 7; break;
        case 95: offset = 169; break;
        case 96: offset = 191; break;
        case 97: offset = 197; break;
        case 98: offset = 186; break;
        case 99: offset = 31; break;
        case 100: offset = 195; break;
        case 101: offset = 38; break;
        case 102: offset = 199; break;
        case 103: offset = 68; break;
        case 104: offset = 184; break;
        case 105: offset = 5; break;
        case 106: offset = 58; break;
        case 107: offset = 232; break;
        case 108: offset = 116; break;
        case 109: offset = 50; break;
        case 110: offset = 243; break;
        case 111: offset = 113; break;
        case 112: offset = 77; break;
        case 113: offset = 108; break;
        case 114: offset = 175; break;
        case 115: offset = 3; break;
        case 116: offset = 173; break;
        case 117: offset = 255; break;
        case 118: offset = 252; break;
        case 119: offset = 150; break;
        case 120: offset = 122; break;
        case 121: offset = 145; break;
        case 122: offset = 13; break;
        case 123: offset = 78; break;
        case 124: offset = 148; break;
        case 125: offset = 212; break;
        case 126: offset = 2; break;
        case 127: offset = 67; break;
        case 128: offset = 62; break;
        case 129: offset = 136; break;
        case 130: offset = 71; break;
        case 131: offset = 144; break;
        case 132: offset = 19; break;
        case 133: offset = 26; break;
        case 134: offset = 20; break;
        case 135: offset = 126; break;
        case 136: offset = 99; break;
        case 137: offset = 4; break;
        case 138: offset = 22; break;
        case 139: offset = 165; break;
        case 140: offset = 176; break;
        case 141: offset = 51; break;
        case 142: offset = 40; break;
        case 143: offset = 48; break;
        case 144: offset = 104; break;
        case 145: offset = 217; break;
        case 146: offset = 114; break;
        case 147: offset = 253; break;
        case 148: offset = 72; break;
        case 149: offset = 111; break;
        case 150: offset = 236; break;
        case 151: offset = 64; break;
        case 152: offset = 254; break;
        case 153: offset = 56; break;
        case 154: offset = 167; break;
        case 155: offset = 204; break;
        case 156: offset = 135; break;
        case 157: offset = 192; break;
        case 158: offset = 201; break;
        case 159: offset = 87; break;
        case 160: offset = 226; break;
        case 161: offset = 84; break;
        case 162: offset = 96; break;
        case 163: offset = 137; break;
        case 164: offset = 74; break;
        case 165: offset = 44; break;
        case 166: offset = 63; break;
        case 167: offset = 120; break;
        case 168: offset = 138; break;
        case 169: offset = 157; break;
        case 170: offset = 88; break;
        case 171: offset = 61; break;
        case 172: offset = 220; break;
        case 173: offset = 235; break;
        case 174: offset = 193; break;
        case 175: offset = 95; break;
        case 176: offset = 185; break;
        case 177: offset = 119; break;
        case 178: offset = 158; break;
        case 179: offset = 233; break;
        case 180: offset = 132; break;
        case 181: offset = 124; break;
        case 182: offset = 146; break;
        case 183: offset = 35; break;
        case 184: offset = 66; break;
        case 185: offset = 115; break;
        case 186: offset = 23; break;
        case 187: offset = 251; break;
        case 188: offset = 15; break;
        case 189: offset = 216; break;
        case 190: offset = 109; break;
        case 191: offset = 246; break;
        case 192: offset = 210; break;
        case 193: offset = 221; break;
        case 194: offset = 106; break;
        case 195: offset = 17; break;
        case 196: offset = 181; break;
        case 197: offset = 147; break;
        case 198: offset = 60; break;
        case 199: offset = 151; break;
        case 200: offset = 160; break;
        case 201: offset = 222; break;
        case 202: offset = 85; break;
        case 203: offset = 133; break;
        case 204: offset = 190; break;
        case 205: offset = 194; break;
        case 206: offset = 155; break;
        case 207: offset = 198; break;
        case 208: offset = 73; break;
        case 209: offset = 82; break;
        case 210: offset = 21; break;
        case 211: offset = 182; break;
        case 212: offset = 230; break;
        case 213: offset = 37; break;
        case 214: offset = 142; break;
        case 215: offset = 25; break;
        case 216: offset = 134; break;
        case 217: offset = 207; break;
        case 218: offset = 118; break;
        case 219: offset = 24; break;
        case 220: offset = 131; break;
        case 221: offset = 123; break;
        case 222: offset = 130; break;
        case 223: offset = 32; break;
        case 224: offset = 30; break;
        case 225: offset = 43; break;
        case 226: offset = 202; break;
        case 227: offset = 156; break;
        case 228: offset = 93; break;
        case 229: offset = 129; break;
        case 230: offset = 0; break;
        case 231: offset = 103; break;
        case 232: offset = 105; break;
        case 233: offset = 164; break;
        case 234: offset = 139; break;
        case 235: offset = 250; break;
        case 236: offset = 121; break;
        case 237: offset = 10; break;
        case 238: offset = 228; break;
        case 239: offset = 240; break;
        case 240: offset = 49; break;
        case 241: offset = 55; break;
        case 242: offset = 247; break;
        case 243: offset = 110; break;
        case 244: offset = 171; break;
        case 245: offset = 227; break;
        case 246: offset = 149; break;
        case 247: offset = 174; break;
        case 248: offset = 241; break;
        case 249: offset = 28; break;
        case 250: offset = 215; break;
        case 251: offset = 180; break;
        case 252: offset = 249; break;
        case 253: offset = 248; break;
        case 254: offset = 81; break;
        default: offset = 94; break;
      }
      int k = 0;
      int b = seed ^ key;
      int evenKey = (b & 0xff) - offset;

      if (evenKey < 0) {
        evenKey = evenKey + 256;
      }
      int high = (b & 0xffff) >>> 8;
      int oddKey = high - offset;

      if (oddKey < 0) {
        oddKey = oddKey + 256;
      }
      while (k < charArray.length) {
        if (k % 2 == 0) {
          int j = charArray[k] ^ evenKey;
          charArray[k] = (char) j;
          b = charArray[k];
          j = b;
          int o = (evenKey << 5) | (evenKey >>> 3);
          j = o ^ j;
          o = j;
          evenKey = o & 0xff;
        } else {
          int j = charArray[k] ^ oddKey;
          charArray[k] = (char) j;
          b = charArray[k];
          j = b;
          int o = (oddKey << 5) | (oddKey >>> 3);
          j = o ^ j;
          o = j;
          oddKey = o & 0xff;
        }
        k++;
      }
      decryptedStrings[n] = new String(charArray).intern();
    }
    return decryptedStrings[n];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
