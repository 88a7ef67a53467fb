package com.jetbrains.crypto.certpath;

import com.intellij.account.validation.errors.ValidationException;
import com.intellij.ide.account.AccountContext;
import com.intellij.ide.account.ReflectionHelper;
import com.jetbrains.crypto.cipher.CertContext;
import com.jetbrains.crypto.cipher.TrustedCheck;
import com.jetbrains.crypto.cipher.engine.spec.rsa.params.SignatureParams;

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
  private final CertContext context;
  private static boolean verbose;
  private static final String[] strings;
  private static final String[] string_cache;

  // Unpacks the encoded string table used by decryptString
  static {
    String[] decoded = new String[8];
    int count = 0;
    setVerbose(false);
    String encoded = "";
    int length = ""
        .length();
    char chunkLength = '\u0005';
    int position = -1;
    nextChunk:
    while (true) {
      int seed = 43;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int previousMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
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
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int remaining = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  strings = decoded;
                  string_cache = new String[8];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = encoded.charAt(position);
                    continue nextChunk;
                  }
                  encoded = "";
                  length = ""
                      .length();
                  chunkLength = 'P';
                  position = -1;
                  break;
              }
              seed = 102;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int xorSeed = key;
          char[] target = buffer;
          int offset = index;
          while (true) {
            char[] output = target;
            int outIndex = offset;
            int outKey = xorSeed;
            char current = target[offset];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 15;
                break;
              case 1:
                mask = 74;
                break;
              case 2:
                mask = 5;
                break;
              case 3:
                mask = 88;
                break;
              case 4:
                mask = 120;
                break;
              case 5:
                mask = 55;
                break;
              default:
                mask = 125;
                break;
            }
            output[outIndex] = (char) (current ^ (outKey ^ mask));
            index++;
            if (key != 0) {
              decoding = 1;
              break;
            }
            xorSeed = key;
            target = buffer;
            offset = key;
          }
        }
      }
    }
  }

  public CertificateChainValidator(CertContext context) {
    this.context = context;
  }

  @NotNull
  protected Object loadCertificate(long seed) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decryptString(-497410650 - 21678, -497410650 - 27049, (int) seed));
      Method getFactory = ReflectionHelper.method(8884820569513753192L, seed);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object trustData = ReflectionHelper.field(8883610772176719534L, seed).get(this);
      Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(8758765867092898593L, seed).get(trustData)));
      Method generateCertificate = ReflectionHelper.method(8884933367704713738L, seed);
      try {
        return (Certificate) generateCertificate.invoke(factory, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds and validates the certification path of the given certificate, then checks it against the revocation lists
  @NotNull
  public final Object validateChain(char keyPrefix, byte[] certificateFileContent, Collection trustedCheckFiles, boolean prohibitPartialChain, char expectedKeyType, int expectedKeyLength) throws Exception {
    try {
      long longString = (long) keyPrefix << 48 | (long) expectedKeyType << 48 >>> 16 | (long) expectedKeyLength << 32 >>> 32;
      long randomString = longString ^ 0x31accabe1250L;
      long contextKey = longString ^ 0x6a179dfbbc5fL;
      long signatureKey = longString ^ 0x5021c4f767b9L;
      int rsaPublicKeyType = (int) (signatureKey >>> 48);
      int maxChainLengthLeft = (int) (signatureKey << 16 >>> 48);
      int maxCertificateExpirationDays = (int) (signatureKey << 32 >>> 32);
      long verifyKey = longString ^ 0x4064fd0d05b2L;
      int isServerCertificate = (int) (verifyKey >>> 48);
      int useOcspPadding = (int) (verifyKey << 16 >>> 48);
      int caCertificateExpirationDays = (int) (verifyKey << 32 >>> 32);
      long resultKey = longString ^ 0x4e9f88e6efd6L;
      int verboseFlag = isVerbose() ? 1 : 0;
      Object[] factoryArgs = ReflectionHelper.args(decryptString(686282520 + 913, -686282520 - 6012, (int) longString));
      Method getFactory = ReflectionHelper.method(7574219593884723256L, longString);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      CertificateFactory cf = factory;
      Object trustData = ReflectionHelper.field(7573046052263255294L, longString).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(7772386613238538941L, longString).get(trustData)));
      Method generateCrls = ReflectionHelper.method(7574461406782149659L, longString);
      Collection crls;
      try {
        crls = (Collection) generateCrls.invoke(cf, crlArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Collection revocationLists = crls;
      Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(certificateFileContent));
      Method generateCertificate = ReflectionHelper.method(7574402004927375450L, longString);
      Object generated;
      try {
        generated = generateCertificate.invoke(cf, certificateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) generated;
      Set certList = new HashSet<>();
      certList.add(certificate);
      int flag = verboseFlag;
      int chainOk = 0;
      int chainErrorCode = 0;
      Exception failure;
      chainRejected:
      {
        Exception error;
        wrapError:
        {
          int validity;
          chainChecked:
          {
            try {
              Object[] rootArgs = ReflectionHelper.args(randomString);
              Method loadRoot = ReflectionHelper.method(7572995323276507012L, longString);
              Object root;
              try {
                root = loadRoot.invoke(this, rootArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              X509Certificate javaRootCert = (X509Certificate) root;
              X509CertSelector sel = new X509CertSelector();
              Object[] selectorArgs = ReflectionHelper.args(certificate);
              Method setCertificate = ReflectionHelper.method(7573483912118820498L, longString);
              try {
                setCertificate.invoke(sel, selectorArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(javaRootCert,
                  null)), sel);
              paramsReady:
              {
                PKIXBuilderParameters pkixParams;
                setSubject:
                {
                  Exception configError;
                  configFailed:
                  {
                    try {
                      pkixParams = params;
                      int revocationFlag = flag;
                      if (expectedKeyType >= '\0') {
                        if (revocationFlag != 0) {
                          break setSubject;
                        }
                        try {
                          revocationFlag = 0;
                        } catch (Exception ex) {
                          configError = ex;
                          break configFailed;
                        }
                      }
                      try {
                        Object[] revocationArgs = ReflectionHelper.args(revocationFlag != 0);
                        Method setRevocation = ReflectionHelper.method(7573378259385007950L, longString);
                        PKIXBuilderParameters target = pkixParams;
                        try {
                          setRevocation.invoke(target, revocationArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (!prohibitPartialChain) {
                          pkixParams = params;
                          break setSubject;
                        }
                        break paramsReady;
                      } catch (Exception ex) {
                        configError = ex;
                      }
                    } catch (Exception ex) {
                      try {
                        throw propagate(ex);
                      } catch (Exception inner) {
                        configError = inner;
                      }
                    }
                  }
                  throw propagate(configError);
                }
                Object[] subjectArgs = ReflectionHelper.noArgs();
                Method getSubject = ReflectionHelper.method(7573577637697577741L, longString);
                Object subject;
                try {
                  subject = getSubject.invoke(certificate, subjectArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] constraintArgs = ReflectionHelper.args(subject);
                Method setConstraint = ReflectionHelper.method(7573530443372339730L, longString);
                PKIXBuilderParameters target = pkixParams;
                try {
                  setConstraint.invoke(target, constraintArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              Iterator fileIterator = trustedCheckFiles.iterator();
              nextCertificate:
              while (true) {
                int stringIndex;
                buildPath:
                {
                  storesAdded:
                  {
                    if (fileIterator.hasNext()) {
                      byte[] item = (byte[]) fileIterator.next();
                      do {
                        try {
                          Object[] itemArgs = ReflectionHelper.args(new ByteArrayInputStream(item));
                          Method generateItem = ReflectionHelper.method(7574402004927375450L, longString);
                          Certificate itemCertificate;
                          try {
                            itemCertificate = (Certificate) generateItem.invoke(cf, itemArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          certList.add(itemCertificate);
                          stringIndex = flag;
                          if (expectedKeyType <= '\0') {
                            break buildPath;
                          }
                          if (stringIndex != 0) {
                            break storesAdded;
                          }
                          if (flag == 0) {
                            continue nextCertificate;
                          }
                        } catch (Exception ex) {
                          throw propagate(ex);
                        }
                      } while (keyPrefix < '\0');
                    }
                    Object[] storeArgs = ReflectionHelper.args(decryptString(686282520 + 914, -686282520 - 1642, (int) longString),
                        new CollectionCertStoreParameters(certList));
                    Method getStore = ReflectionHelper.method(7573156426574248404L, longString);
                    Object store;
                    try {
                      store = getStore.invoke(null, storeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] addStoreArgs = ReflectionHelper.args(store);
                    Method addStore = ReflectionHelper.method(7573737384778156555L, longString);
                    try {
                      addStore.invoke(params, addStoreArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  stringIndex = 686282520 + 915;
                }
                Object[] builderArgs = ReflectionHelper.args(decryptString(stringIndex, -686282520 - 4643, (int) longString));
                Method getBuilder = ReflectionHelper.method(7573085459540663776L, longString);
                Object builder;
                try {
                  builder = getBuilder.invoke(null, builderArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] buildArgs = ReflectionHelper.args(params);
                Method build = ReflectionHelper.method(7573695977728289907L, longString);
                Object buildResult;
                try {
                  buildResult = build.invoke(builder, buildArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] pathArgs = ReflectionHelper.noArgs();
                Method getCertPath = ReflectionHelper.method(7573925404320354801L, longString);
                CertPath certPath;
                try {
                  certPath = (CertPath) getCertPath.invoke(buildResult, pathArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Exception pathError;
                pathFailed:
                {
                  int validated;
                  try {
                    Object validator = certPath;
                    if (keyPrefix >= '\0') {
                      if (validator == null) {
                        break;
                      }
                      try {
                        Object[] validatorArgs = ReflectionHelper.args(decryptString(686282520 + 916, 686282520 + 2620, (int) longString));
                        Method getValidator = ReflectionHelper.method(7573334262116723542L, longString);
                        try {
                          validator = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      } catch (Exception ex) {
                        pathError = ex;
                        break pathFailed;
                      }
                    }
                    try {
                      Object[] validateArgs = ReflectionHelper.args(certPath, params);
                      Method validate = ReflectionHelper.method(7573815715943694735L, longString);
                      Object validatorInstance = validator;
                      try {
                        validated = (CertPathValidatorResult) validate.invoke(validatorInstance, validateArgs) != null ? 1 : 0;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (Exception ex) {
                      pathError = ex;
                      break pathFailed;
                    }
                  } catch (Exception ex) {
                    try {
                      throw propagate(ex);
                    } catch (Exception inner) {
                      pathError = inner;
                      break pathFailed;
                    }
                  }
                  chainOk = validated;
                  Object[] certificatesArgs = ReflectionHelper.noArgs();
                  Method getCertificates = ReflectionHelper.method(7572926804325153712L, longString);
                  List revocationList;
                  try {
                    revocationList = (List) getCertificates.invoke(certPath, certificatesArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  List checkedList;
                  try {
                    checkedList = revocationList;
                    if (flag == 0) {
                      if (checkedList == null) {
                        break;
                      }
                      checkedList = revocationList;
                    }
                  } catch (Exception ex) {
                    throw propagate(ex);
                  }
                  if (!checkedList.isEmpty()) {
                    // Each certificate's signature is checked with the key of the next one, ending at the root
                    List chain = new ArrayList<>(revocationList);
                    chain.add(javaRootCert);
                    X509Certificate signedCertificate = null;
                    Iterator tcObj = chain.iterator();
                    int loopFlag;
                    do {
                      if (!tcObj.hasNext()) {
                        break;
                      }
                      Certificate tc = (Certificate) tcObj.next();
                      X509Certificate rootCertx509 = (X509Certificate) X509Certificate.class
                          .cast(tc);
                      nextInChain:
                      {
                        Object keySource;
                        InvocationTargetException keyInvocation;
                        keyLoaded:
                        {
                          loadKey:
                          {
                            Exception keyError;
                            takeCurrent:
                            {
                              firstInChain:
                              {
                                Exception stepError;
                                try {
                                  validity = flag;
                                  if (expectedKeyLength > 0) {
                                    break chainChecked;
                                  }
                                  if (validity != 0) {
                                    break;
                                  }
                                  try {
                                    keySource = signedCertificate;
                                    if (expectedKeyType > '\0') {
                                      if (flag == 0) {
                                        if (keySource == null) {
                                          break firstInChain;
                                        }
                                        break takeCurrent;
                                      }
                                      break loadKey;
                                    }
                                    break keyLoaded;
                                  } catch (Exception ex) {
                                    stepError = ex;
                                  }
                                } catch (Exception ex) {
                                  try {
                                    throw propagate(ex);
                                  } catch (Exception inner) {
                                    stepError = inner;
                                  }
                                }
                                throw propagate(stepError);
                              }
                              signedCertificate = rootCertx509;
                              try {
                                loopFlag = flag;
                                if (keyPrefix < '\0') {
                                  continue;
                                }
                                if (loopFlag == 0) {
                                  break nextInChain;
                                }
                              } catch (Exception ex) {
                                keyError = ex;
                                throw propagate(keyError);
                              }
                            }
                            try {
                              keySource = rootCertx509;
                              break loadKey;
                            } catch (Exception ex) {
                              keyError = ex;
                            }
                            throw propagate(keyError);
                          }
                          Object[] keyArgs = ReflectionHelper.noArgs();
                          Method getPublicKey = ReflectionHelper.method(7574314595373458070L, longString);
                          Object keyOwner = keySource;
                          try {
                            keySource = getPublicKey.invoke(keyOwner, keyArgs);
                          } catch (InvocationTargetException ex) {
                            keyInvocation = ex;
                            throw keyInvocation.getTargetException();
                          }
                        }
                        PublicKey key;
                        try {
                          if (false) {
                            throw (InvocationTargetException) null;
                          }
                          key = (PublicKey) keySource;
                        } catch (InvocationTargetException ex) {
                          keyInvocation = ex;
                          throw keyInvocation.getTargetException();
                        }
                        PublicKey rootPublicKey = key;
                        X509Certificate algorithmSource = signedCertificate;
                        Object[] algorithmArgs = ReflectionHelper.noArgs();
                        Method getAlgorithm = ReflectionHelper.method(7573271817705988884L, longString);
                        String algorithm;
                        try {
                          algorithm = (String) getAlgorithm.invoke(algorithmSource, algorithmArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        String rootKeyAlgName = algorithm;
                        Object[] contextArgs = ReflectionHelper.args(rootKeyAlgName, contextKey);
                        Method lookupContext = ReflectionHelper.method(7572481442573363705L, longString);
                        CertContext rootKeyKeyType;
                        try {
                          rootKeyKeyType = (CertContext) lookupContext.invoke(null, contextArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        Exception rsaError;
                        rsaCheckFailed:
                        {
                          Exception branchError;
                          branchFailed:
                          {
                            Exception typeError;
                            typeFailed:
                            {
                              Exception resultError;
                              resultCheckFailed:
                              {
                                Exception checkError;
                                checkFailed:
                                {
                                  int verified;
                                  signatureChecked:
                                  {
                                    signatureVerified:
                                    {
                                      Object verifier;
                                      InvocationTargetException verifierInvocation;
                                      signatureReady:
                                      {
                                        genericSignature:
                                        {
                                          skipCustom:
                                          {
                                            customVerified:
                                            {
                                              Exception customError;
                                              customFailed:
                                              {
                                                Exception verifyError;
                                                try {
                                                  verifier = rootKeyKeyType;
                                                  if (expectedKeyLength >= 0) {
                                                    break signatureReady;
                                                  }
                                                  if (verifier == null) {
                                                    break genericSignature;
                                                  }
                                                  try {
                                                    verified = rootPublicKey instanceof RSAPublicKey ? 1 : 0;
                                                    if (expectedKeyType >= '\0') {
                                                      if (flag == 0) {
                                                        try {
                                                          if (verified != 0) {
                                                            char verifyKeyHigh = (char) isServerCertificate;
                                                            char signatureKeyHigh = (char) rsaPublicKeyType;
                                                            char signatureKeyMid = (char) maxChainLengthLeft;
                                                            RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                                .cast(rootPublicKey);
                                                            Object[] modulusArgs = ReflectionHelper.noArgs();
                                                            Method getModulus = ReflectionHelper.method(7572604686213058885L, longString);
                                                            BigInteger modulus;
                                                            try {
                                                              modulus = (BigInteger) getModulus.invoke(modulusKey,
                                                                  modulusArgs);
                                                            } catch (InvocationTargetException ex) {
                                                              throw ex.getTargetException();
                                                            }
                                                            RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                                .cast(rootPublicKey);
                                                            Object[] exponentArgs = ReflectionHelper.noArgs();
                                                            Method getExponent = ReflectionHelper.method(7572584018293934089L, longString);
                                                            BigInteger exponent;
                                                            try {
                                                              exponent = (BigInteger) getExponent.invoke(exponentKey,
                                                                  exponentArgs);
                                                            } catch (InvocationTargetException ex) {
                                                              throw ex.getTargetException();
                                                            }
                                                            SignatureParams signatureParams = new SignatureParams(signatureKeyHigh,
                                                                signatureKeyMid, false, maxCertificateExpirationDays, modulus, exponent);
                                                            X509Certificate tbsSource = signedCertificate;
                                                            Object[] tbsArgs = ReflectionHelper.noArgs();
                                                            Method getTbs = ReflectionHelper.method(7567854289057549614L, longString);
                                                            byte[] tbs;
                                                            try {
                                                              tbs = (byte[]) getTbs.invoke(tbsSource,
                                                                  tbsArgs);
                                                            } catch (InvocationTargetException ex) {
                                                              throw ex.getTargetException();
                                                            }
                                                            X509Certificate signatureSource = signedCertificate;
                                                            Object[] signatureArgs = ReflectionHelper.noArgs();
                                                            Method getSignatureBytes = ReflectionHelper.method(7567794028738344472L, longString);
                                                            byte[] signatureBytes;
                                                            try {
                                                              signatureBytes = (byte[]) getSignatureBytes.invoke(signatureSource,
                                                                  signatureArgs);
                                                            } catch (InvocationTargetException ex) {
                                                              throw ex.getTargetException();
                                                            }
                                                            Object[] verifyArgs = ReflectionHelper.args(verifyKeyHigh, rootKeyKeyType, signatureParams, tbs, signatureBytes,
                                                                (char) useOcspPadding, caCertificateExpirationDays);
                                                            Method verifySignature = ReflectionHelper.method(7572751897041631721L, longString);
                                                            try {
                                                              verified = ((Boolean) verifySignature.invoke(null, verifyArgs))
                                                                  .booleanValue() ? 1 : 0;
                                                              break customVerified;
                                                            } catch (InvocationTargetException ex) {
                                                              throw ex.getTargetException();
                                                            }
                                                          }
                                                          break genericSignature;
                                                        } catch (Exception ex) {
                                                          customError = ex;
                                                          break customFailed;
                                                        }
                                                      }
                                                      break customVerified;
                                                    }
                                                    break skipCustom;
                                                  } catch (Exception ex) {
                                                    verifyError = ex;
                                                  }
                                                } catch (Exception ex) {
                                                  try {
                                                    throw propagate(ex);
                                                  } catch (Exception inner) {
                                                    verifyError = inner;
                                                  }
                                                }
                                                try {
                                                  throw propagate(verifyError);
                                                } catch (Exception ex) {
                                                  customError = ex;
                                                }
                                              }
                                              throw propagate(customError);
                                            }
                                            chainOk = verified;
                                            verified = flag;
                                          }
                                          if (keyPrefix < '\0') {
                                            break signatureChecked;
                                          }
                                          if (verified == 0) {
                                            break signatureVerified;
                                          }
                                        }
                                        Object[] signatureLookupArgs = ReflectionHelper.args(rootKeyAlgName);
                                        Method getSignatureInstance = ReflectionHelper.method(7716961406680744879L, longString);
                                        try {
                                          verifier = getSignatureInstance.invoke(null, signatureLookupArgs);
                                        } catch (InvocationTargetException ex) {
                                          verifierInvocation = ex;
                                          throw verifierInvocation.getTargetException();
                                        }
                                      }
                                      Signature signature;
                                      try {
                                        if (false) {
                                          throw (InvocationTargetException) null;
                                        }
                                        signature = (Signature) verifier;
                                      } catch (InvocationTargetException ex) {
                                        verifierInvocation = ex;
                                        throw verifierInvocation.getTargetException();
                                      }
                                      Signature signatureInstance = signature;
                                      Object[] initArgs = ReflectionHelper.args(rootPublicKey);
                                      Method initVerify = ReflectionHelper.method(7568014492194151601L, longString);
                                      try {
                                        initVerify.invoke(signatureInstance, initArgs);
                                      } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                      }
                                      X509Certificate tbsSource = signedCertificate;
                                      Object[] tbsArgs = ReflectionHelper.noArgs();
                                      Method getTbs = ReflectionHelper.method(7567854289057549614L, longString);
                                      byte[] tbs;
                                      try {
                                        tbs = (byte[]) getTbs.invoke(tbsSource,
                                            tbsArgs);
                                      } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                      }
                                      Object[] updateArgs = ReflectionHelper.args(tbs);
                                      Method update = ReflectionHelper.method(7717406356920738927L, longString);
                                      try {
                                        update.invoke(signatureInstance, updateArgs);
                                      } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                      }
                                      X509Certificate signatureSource = signedCertificate;
                                      Object[] signatureArgs = ReflectionHelper.noArgs();
                                      Method getSignatureBytes = ReflectionHelper.method(7567794028738344472L, longString);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) getSignatureBytes.invoke(signatureSource,
                                            signatureArgs);
                                      } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                                      Method verify = ReflectionHelper.method(7711931649187957177L, longString);
                                      try {
                                        chainOk = ((Boolean) verify.invoke(signatureInstance,
                                            verifyArgs)).booleanValue() ? 1 : 0;
                                      } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                      }
                                    }
                                    try {
                                      verified = chainOk;
                                    } catch (Exception ex) {
                                      checkError = ex;
                                      break checkFailed;
                                    }
                                  }
                                  try {
                                    if (flag == 0) {
                                      try {
                                        if (verified == 0) {
                                          verified = chainOk;
                                        } else {
                                          try {
                                            verified = rootPublicKey instanceof RSAPublicKey ? 1 : 0;
                                            if (flag == 0) {
                                              try {
                                                if (verified == 0) {
                                                  verified = chainOk;
                                                } else {
                                                  try {
                                                    RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                        .cast(rootPublicKey);
                                                    Object[] exponentArgs = ReflectionHelper.noArgs();
                                                    Method getExponent = ReflectionHelper.method(7572584018293934089L, longString);
                                                    Object exponentValue;
                                                    try {
                                                      exponentValue = getExponent.invoke(exponentKey, exponentArgs);
                                                    } catch (InvocationTargetException ex) {
                                                      throw ex.getTargetException();
                                                    }
                                                    RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                        .cast(rootPublicKey);
                                                    Object[] modulusArgs = ReflectionHelper.noArgs();
                                                    Method getModulus = ReflectionHelper.method(7572604686213058885L, longString);
                                                    Object modulusValue;
                                                    try {
                                                      modulusValue = getModulus.invoke(modulusKey, modulusArgs);
                                                    } catch (InvocationTargetException ex) {
                                                      throw ex.getTargetException();
                                                    }
                                                    Object[] testArgs = ReflectionHelper.args(exponentValue, modulusValue);
                                                    Method createTest = ReflectionHelper.method(7567923255200437269L, longString);
                                                    Supplier supplier;
                                                    try {
                                                      supplier = (Supplier) createTest.invoke(null,
                                                          testArgs);
                                                    } catch (InvocationTargetException ex) {
                                                      throw ex.getTargetException();
                                                    }
                                                    verified = ((Boolean) supplier.get()).booleanValue()
                                                        ? 1 : 0;
                                                    if (flag == 0) {
                                                      if (verified == 0) {
                                                        chainOk = 0;
                                                        chainErrorCode = 1;
                                                      }
                                                      verified = chainOk;
                                                    }
                                                  } catch (Exception ex) {
                                                    rsaError = ex;
                                                    break rsaCheckFailed;
                                                  }
                                                }
                                              } catch (Exception ex) {
                                                branchError = ex;
                                                break branchFailed;
                                              }
                                            }
                                          } catch (Exception ex) {
                                            typeError = ex;
                                            break typeFailed;
                                          }
                                        }
                                      } catch (Exception ex) {
                                        resultError = ex;
                                        break resultCheckFailed;
                                      }
                                    }
                                  } catch (Exception ex) {
                                    checkError = ex;
                                    break checkFailed;
                                  }
                                  if (verified != 0) {
                                    signedCertificate = rootCertx509;
                                    break nextInChain;
                                  }
                                  break;
                                }
                                try {
                                  throw propagate(checkError);
                                } catch (Exception ex) {
                                  resultError = ex;
                                }
                              }
                              try {
                                throw propagate(resultError);
                              } catch (Exception ex) {
                                typeError = ex;
                              }
                            }
                            try {
                              throw propagate(typeError);
                            } catch (Exception ex) {
                              branchError = ex;
                            }
                          }
                          try {
                            throw propagate(branchError);
                          } catch (Exception ex) {
                            rsaError = ex;
                          }
                        }
                        throw propagate(rsaError);
                      }
                      loopFlag = flag;
                    } while (loopFlag == 0);
                  }
                  break;
                }
                throw propagate(pathError);
              }
            } catch (Exception ex) {
              chainOk = 0;
              chainErrorCode = 2;
            }
            try {
              if (expectedKeyType < '\0') {
                break chainRejected;
              }
              validity = chainOk;
            } catch (Exception ex) {
              error = ex;
              break wrapError;
            }
          }
          try {
            if (validity == 0) {
              break chainRejected;
            }
          } catch (Exception ex) {
            error = ex;
            break wrapError;
          }
          Iterator crlIterator = revocationLists.iterator();
          nextCrl:
          while (true) {
            int hasNext = crlIterator.hasNext() ? 1 : 0;
            crlLoop:
            while (true) {
              Object current = null;
              int done;
              if (hasNext != 0) {
                current = crlIterator.next();
                done = 0;
              } else {
                done = 1;
              }
              crlCheck:
              while (true) {
                if (done != 0) {
                  try {
                    Object[] resultArgs = ReflectionHelper.args(resultKey, certificate);
                    Method createResult = ReflectionHelper.method(7756549134675503156L, longString);
                    try {
                      current = (TrustedCheck) createResult.invoke(null, resultArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (keyPrefix < '\0') {
                      done = 0;
                      continue;
                    }
                    if (AccountContext.current() == null) {
                      return current;
                    }
                  } catch (Exception ex) {
                    try {
                      throw propagate(ex);
                    } catch (Exception inner) {
                      throw propagate(inner);
                    }
                  }
                  setVerbose(flag == 0);
                  return current;
                }
                CRL crl = (CRL) current;
                Iterator certificates = certList.iterator();
                while (true) {
                  hasNext = certificates.hasNext() ? 1 : 0;
                  while (true) {
                    if (hasNext != 0) {
                      Object[] revokedArgs = ReflectionHelper.args((Certificate) certificates.next());
                      Method isRevoked = ReflectionHelper.method(7572841589538642669L, longString);
                      try {
                        hasNext = ((Boolean) isRevoked.invoke(crl, revokedArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      if (flag != 0) {
                        continue crlLoop;
                      }
                      try {
                        if (keyPrefix < '\0') {
                          continue;
                        }
                        if (hasNext != 0) {
                          throw new RevokedCertificateException(this, decryptString(686282520 + 919, 686282520 - 20537, (int) longString));
                        }
                      } catch (Exception ex) {
                        throw propagate(ex);
                      }
                      if (flag == 0) {
                        break;
                      }
                    }
                    hasNext = flag;
                    if (keyPrefix >= '\0') {
                      if (hasNext != 0) {
                        done = 1;
                        continue crlCheck;
                      }
                      continue nextCrl;
                    }
                    continue crlLoop;
                  }
                }
              }
            }
          }
        }
        try {
          throw propagate(error);
        } catch (Exception ex) {
          failure = ex;
          throw propagate(failure);
        }
      }
      String revocationCodes;
      try {
        revocationCodes = chainErrorCode > 0 ? decryptString(686282520 + 917, 686282520 + 2522, (int) longString) + chainErrorCode + "" : "";
      } catch (Exception ex) {
        failure = ex;
        throw propagate(failure);
      }
      throw new CertificateChainValidationException(this, decryptString(686282520 + 918, -686282520 - -7881, (int) longString) + revocationCodes);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Self-test that compares modularPower with the reference computation on a random value
  private static Supplier<Boolean> randomPrimeTest(BigInteger calc, BigInteger primeMin) {
    return () -> {
      try {
        long seed = 56996766724734L;
        long powerKey = seed ^ 0x3f5c191ea1aL;
        boolean quiet = isQuiet();
        Object[] bitLengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(-5688870952025688590L, seed);
        int intValue;
        try {
          intValue = (Integer) bitLength.invoke(primeMin, bitLengthArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        BigInteger candidate = new BigInteger(Math.max(intValue >> 1, 128), new Random());
        boolean check = quiet;
        boolean matches;
        done:
        {
          mismatch:
          {
            compared:
            {
              ValidationException failure;
              try {
                Object[] combineArgs = ReflectionHelper.args(candidate);
                Method combine = ReflectionHelper.method(-5688775064573796843L, seed);
                Object combined;
                try {
                  combined = combine.invoke(primeMin, combineArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(primeMin);
                Method reduce = ReflectionHelper.method(-5688098819267280064L, seed);
                Object reduced;
                try {
                  reduced = reduce.invoke(combined, reduceArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(reduced);
                Method equalsMethod = ReflectionHelper.method(-5688247985439117943L, seed);
                try {
                  matches = (Boolean) equalsMethod.invoke(candidate, equalsArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (!check) {
                  break compared;
                }
                if (!matches) {
                  break mismatch;
                }
              } catch (ValidationException ex) {
                try {
                  throw propagate(ex);
                } catch (ValidationException inner) {
                  failure = inner;
                  throw propagate(failure);
                }
              }
              try {
                Object[] powArgs = ReflectionHelper.args(calc, primeMin);
                Method modPow = ReflectionHelper.method(-5688680985022374778L, seed);
                Object expected;
                try {
                  expected = modPow.invoke(candidate, powArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] customArgs = ReflectionHelper.args(candidate, powerKey, calc, primeMin);
                Method customPow = ReflectionHelper.method(-5688649060617141922L, seed);
                Object actual;
                try {
                  actual = customPow.invoke(null, customArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(actual);
                Method equalsMethod = ReflectionHelper.method(-5688247985439117943L, seed);
                try {
                  matches = (Boolean) equalsMethod.invoke(expected, equalsArgs);
                  break compared;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (ValidationException ex) {
                failure = ex;
              }
              throw propagate(failure);
            }
            try {
              if (!check) {
                break done;
              }
              if (matches) {
                matches = true;
                break done;
              }
            } catch (ValidationException ex) {
              throw propagate(ex);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable t) {
        throw rethrow(t);
      }
    };
  }

  private static Object modularPower(BigInteger a, long key, BigInteger exp, BigInteger mod) {
    try {
      int quiet = isQuiet() ? 1 : 0;
      Object value;
      powerReady:
      {
        resetValue:
        {
          ValidationException failure;
          try {
            value = (BigInteger) ReflectionHelper.field(6563200167171937890L, key).get(null);
            InvocationTargetException invocation;
            if (key >= 0L) {
              if (quiet == 0) {
                break powerReady;
              }
              Object[] checkArgs = ReflectionHelper.args(mod);
              Method check = ReflectionHelper.method(6563234965767587731L, key);
              Object receiver = value;
              try {
                value = check.invoke(receiver, checkArgs);
              } catch (InvocationTargetException ex) {
                invocation = ex;
                throw invocation.getTargetException();
              }
            }
            boolean booleanValue;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              booleanValue = (Boolean) value;
            } catch (InvocationTargetException ex) {
              invocation = ex;
              throw invocation.getTargetException();
            }
            if (!booleanValue) {
              break resetValue;
            }
          } catch (ValidationException ex) {
            try {
              throw propagate(ex);
            } catch (ValidationException inner) {
              failure = inner;
              throw propagate(failure);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(6563346886553748131L, key).get(null);
          } catch (ValidationException ex) {
            failure = ex;
          }
          throw propagate(failure);
        }
        value = (BigInteger) ReflectionHelper.field(6563200167171937890L, key).get(null);
      }
      Object result = value;
      Object[] baseArgs = ReflectionHelper.args(mod);
      Method reduceBase = ReflectionHelper.method(6563384817039223130L, key);
      BigInteger base;
      try {
        base = (BigInteger) reduceBase.invoke(a, baseArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        BigInteger remaining = exp;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(6563346886553748131L, key).get(null));
        Method compareTo = ReflectionHelper.method(6563463107413383063L, key);
        int intValue;
        try {
          intValue = (Integer) compareTo.invoke(remaining, compareArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int finished;
        if (intValue > 0) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          Object current;
          if (finished == 0) {
            int bit;
            stepReady:
            {
              ValidationException failure;
              try {
                current = exp;
                bit = quiet;
                if (key >= 0L) {
                  if (bit == 0) {
                    return current;
                  }
                  bit = 0;
                }
                if (quiet == 0) {
                  break stepReady;
                }
              } catch (ValidationException ex) {
                try {
                  throw propagate(ex);
                } catch (ValidationException inner) {
                  failure = inner;
                  throw propagate(failure);
                }
              }
              bitChecked:
              {
                try {
                  Object[] testArgs = ReflectionHelper.args(bit);
                  Method testBit = ReflectionHelper.method(6563559999019464924L, key);
                  Object receiver = current;
                  boolean booleanValue;
                  try {
                    booleanValue = (Boolean) testBit.invoke(receiver, testArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (!booleanValue) {
                    break bitChecked;
                  }
                } catch (ValidationException ex) {
                  failure = ex;
                  throw propagate(failure);
                }
                Object receiver = result;
                Object[] multiplyArgs = ReflectionHelper.args(base);
                Method multiply = ReflectionHelper.method(6563606383825068729L, key);
                Object product;
                try {
                  product = multiply.invoke(receiver, multiplyArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] modArgs = ReflectionHelper.args(mod);
                Method modMethod = ReflectionHelper.method(6563384817039223130L, key);
                try {
                  result = (BigInteger) modMethod.invoke(product, modArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              current = exp;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftRight = ReflectionHelper.method(6563702076549151366L, key);
            Object receiver = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftRight.invoke(receiver, shiftArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            exp = shifted;
            BigInteger squareBase = base;
            Object[] squareArgs = ReflectionHelper.args(base);
            Method square = ReflectionHelper.method(6563606383825068729L, key);
            Object squared;
            try {
              squared = square.invoke(squareBase, squareArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] reduceArgs = ReflectionHelper.args(mod);
            Method reduce = ReflectionHelper.method(6563384817039223130L, key);
            BigInteger reduced;
            try {
              reduced = (BigInteger) reduce.invoke(squared, reduceArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            base = reduced;
            if (quiet == 0) {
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
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void setVerbose(boolean verbose) {
    CertificateChainValidator.verbose = verbose;
  }

  public static boolean isVerbose() {
    return verbose;
  }

  public static boolean isQuiet() {
    try {
      boolean verboseState = isVerbose();
      try {
        if (!verboseState) {
          return true;
        }
        return false;
      } catch (ValidationException ex) {
        throw propagate(ex);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Exception propagate(Exception e) {
    return e;
  }

  // Decrypts an entry of the string table and caches the result
  private static String decryptString(int index, int mask, int raw) {
    int key = (index ^ raw ^ 0xffffb0de) & 0xffff;
    if (string_cache[key] == null) {
      char[] chars = strings[key].toCharArray();
      int header_key;
      switch (chars[0] & 0xff) {
        case 0:
          header_key = 229;
          break;
        case 1:
          header_key = 190;
          break;
        case 2:
          header_key = 81;
          break;
        case 3:
          header_key = 207;
          break;
        case 4:
          header_key = 215;
          break;
        case 5:
          header_key = 245;
          break;
        case 6:
          header_key = 84;
          break;
        case 7:
          header_key = 239;
          break;
        case 8:
          header_key = 112;
          break;
        case 9:
          header_key = 4;
          break;
        case 10:
          header_key = 100;
          break;
        case 11:
          header_key = 188;
          break;
        case 12:
          header_key = 97;
          break;
        case 13:
          header_key = 252;
          break;
        case 14:
          header_key = 209;
          break;
        case 15:
          header_key = 140;
          break;
        case 16:
          header_key = 246;
          break;
        case 17:
          header_key = 64;
          break;
        case 18:
          header_key = 145;
          break;
        case 19:
          header_key = 44;
          break;
        case 20:
          header_key = 219;
          break;
        case 21:
          header_key = 230;
          break;
        case 22:
          header_key = 27;
          break;
        case 23:
          header_key = 79;
          break;
        case 24:
          header_key = 22;
          break;
        case 25:
          header_key = 106;
          break;
        case 26:
          header_key = 83;
          break;
        case 27:
          header_key = 211;
          break;
        case 28:
          header_key = 169;
          break;
        case 29:
          header_key = 221;
          break;
        case 30:
          header_key = 57;
          break;
        case 31:
          header_key = 104;
          break;
        case 32:
          header_key = 170;
          break;
        case 33:
          header_key = 159;
          break;
        case 34:
          header_key = 153;
          break;
        case 35:
          header_key = 87;
          break;
        case 36:
          header_key = 12;
          break;
        case 37:
          header_key = 249;
          break;
        case 38:
          header_key = 65;
          break;
        case 39:
          header_key = 242;
          break;
        case 40:
          header_key = 114;
          break;
        case 41:
          header_key = 237;
          break;
        case 42:
          header_key = 29;
          break;
        case 43:
          header_key = 217;
          break;
        case 44:
          header_key = 41;
          break;
        case 45:
          header_key = 220;
          break;
        case 46:
          header_key = 177;
          break;
        case 47:
          header_key = 199;
          break;
        case 48:
          header_key = 115;
          break;
        case 49:
          header_key = 181;
          break;
        case 50:
          header_key = 168;
          break;
        case 51:
          header_key = 134;
          break;
        case 52:
          header_key = 208;
          break;
        case 53:
          header_key = 189;
          break;
        case 54:
          header_key = 195;
          break;
        case 55:
          header_key = 56;
          break;
        case 56:
          header_key = 30;
          break;
        case 57:
          header_key = 109;
          break;
        case 58:
          header_key = 167;
          break;
        case 59:
          header_key = 18;
          break;
        case 60:
          header_key = 194;
          break;
        case 61:
          header_key = 91;
          break;
        case 62:
          header_key = 21;
          break;
        case 63:
          header_key = 37;
          break;
        case 64:
          header_key = 68;
          break;
        case 65:
          header_key = 202;
          break;
        case 66:
          header_key = 155;
          break;
        case 67:
          header_key = 33;
          break;
        case 68:
          header_key = 31;
          break;
        case 69:
          header_key = 125;
          break;
        case 70:
          header_key = 223;
          break;
        case 71:
          header_key = 108;
          break;
        case 72:
          header_key = 77;
          break;
        case 73:
          header_key = 123;
          break;
        case 74:
          header_key = 66;
          break;
        case 75:
          header_key = 82;
          break;
        case 76:
          header_key = 49;
          break;
        case 77:
          header_key = 72;
          break;
        case 78:
          header_key = 174;
          break;
        case 79:
          header_key = 163;
          break;
        case 80:
          header_key = 7;
          break;
        case 81:
          header_key = 34;
          break;
        case 82:
          header_key = 16;
          break;
        case 83:
          header_key = 176;
          break;
        case 84:
          header_key = 182;
          break;
        case 85:
          header_key = 107;
          break;
        case 86:
          header_key = 6;
          break;
        case 87:
          header_key = 142;
          break;
        case 88:
          header_key = 38;
          break;
        case 89:
          header_key = 89;
          break;
        case 90:
          header_key = 255;
          break;
        case 91:
          header_key = 164;
          break;
        case 92:
          header_key = 46;
          break;
        case 93:
          header_key = 205;
          break;
        case 94:
          header_key = 234;
          break;
        case 95:
          header_key = 11;
          break;
        case 96:
          header_key = 161;
          break;
        case 97:
          header_key = 160;
          break;
        case 98:
          header_key = 99;
          break;
        case 99:
          header_key = 75;
          break;
        case 100:
          header_key = 2;
          break;
        case 101:
          header_key = 236;
          break;
        case 102:
          header_key = 85;
          break;
        case 103:
          header_key = 250;
          break;
        case 104:
          header_key = 117;
          break;
        case 105:
          header_key = 24;
          break;
        case 106:
          header_key = 69;
          break;
        case 107:
          header_key = 129;
          break;
        case 108:
          header_key = 214;
          break;
        case 109:
          header_key = 183;
          break;
        case 110:
          header_key = 119;
          break;
        case 111:
          header_key = 94;
          break;
        case 112:
          header_key = 137;
          break;
        case 113:
          header_key = 162;
          break;
        case 114:
          header_key = 197;
          break;
        case 115:
          header_key = 141;
          break;
        case 116:
          header_key = 116;
          break;
        case 117:
          header_key = 228;
          break;
        case 118:
          header_key = 247;
          break;
        case 119:
          header_key = 216;
          break;
        case 120:
          header_key = 111;
          break;
        case 121:
          header_key = 58;
          break;
        case 122:
          header_key = 158;
          break;
        case 123:
          header_key = 185;
          break;
        case 124:
          header_key = 198;
          break;
        case 125:
          header_key = 126;
          break;
        case 126:
          header_key = 98;
          break;
        case 127:
          header_key = 210;
          break;
        case 128:
          header_key = 120;
          break;
        case 129:
          header_key = 231;
          break;
        case 130:
          header_key = 25;
          break;
        case 131:
          header_key = 28;
          break;
        case 132:
          header_key = 35;
          break;
        case 133:
          header_key = 204;
          break;
        case 134:
          header_key = 227;
          break;
        case 135:
          header_key = 96;
          break;
        case 136:
          header_key = 86;
          break;
        case 137:
          header_key = 136;
          break;
        case 138:
          header_key = 43;
          break;
        case 139:
          header_key = 224;
          break;
        case 140:
          header_key = 3;
          break;
        case 141:
          header_key = 243;
          break;
        case 142:
          header_key = 254;
          break;
        case 143:
          header_key = 26;
          break;
        case 144:
          header_key = 132;
          break;
        case 145:
          header_key = 59;
          break;
        case 146:
          header_key = 201;
          break;
        case 147:
          header_key = 93;
          break;
        case 148:
          header_key = 15;
          break;
        case 149:
          header_key = 50;
          break;
        case 150:
          header_key = 191;
          break;
        case 151:
          header_key = 213;
          break;
        case 152:
          header_key = 173;
          break;
        case 153:
          header_key = 52;
          break;
        case 154:
          header_key = 144;
          break;
        case 155:
          header_key = 248;
          break;
        case 156:
          header_key = 128;
          break;
        case 157:
          header_key = 196;
          break;
        case 158:
          header_key = 39;
          break;
        case 159:
          header_key = 17;
          break;
        case 160:
          header_key = 14;
          break;
        case 161:
          header_key = 226;
          break;
        case 162:
          header_key = 146;
          break;
        case 163:
          header_key = 118;
          break;
        case 164:
          header_key = 51;
          break;
        case 165:
          header_key = 139;
          break;
        case 166:
          header_key = 206;
          break;
        case 167:
          header_key = 251;
          break;
        case 168:
          header_key = 131;
          break;
        case 169:
          header_key = 130;
          break;
        case 170:
          header_key = 151;
          break;
        case 171:
          header_key = 154;
          break;
        case 172:
          header_key = 71;
          break;
        case 173:
          header_key = 1;
          break;
        case 174:
          header_key = 36;
          break;
        case 175:
          header_key = 40;
          break;
        case 176:
          header_key = 138;
          break;
        case 177:
          header_key = 48;
          break;
        case 178:
          header_key = 124;
          break;
        case 179:
          header_key = 186;
          break;
        case 180:
          header_key = 62;
          break;
        case 181:
          header_key = 60;
          break;
        case 182:
          header_key = 122;
          break;
        case 183:
          header_key = 166;
          break;
        case 184:
          header_key = 172;
          break;
        case 185:
          header_key = 175;
          break;
        case 186:
          header_key = 200;
          break;
        case 187:
          header_key = 113;
          break;
        case 188:
          header_key = 53;
          break;
        case 189:
          header_key = 67;
          break;
        case 190:
          header_key = 235;
          break;
        case 191:
          header_key = 203;
          break;
        case 192:
          header_key = 233;
          break;
        case 193:
          header_key = 42;
          break;
        case 194:
          header_key = 253;
          break;
        case 195:
          header_key = 143;
          break;
        case 196:
          header_key = 88;
          break;
        case 197:
          header_key = 232;
          break;
        case 198:
          header_key = 222;
          break;
        case 199:
          header_key = 135;
          break;
        case 200:
          header_key = 9;
          break;
        case 201:
          header_key = 70;
          break;
        case 202:
          header_key = 74;
          break;
        case 203:
          header_key = 54;
          break;
        case 204:
          header_key = 148;
          break;
        case 205:
          header_key = 90;
          break;
        case 206:
          header_key = 13;
          break;
        case 207:
          header_key = 180;
          break;
        case 208:
          header_key = 5;
          break;
        case 209:
          header_key = 147;
          break;
        case 210:
          header_key = 238;
          break;
        case 211:
          header_key = 19;
          break;
        case 212:
          header_key = 80;
          break;
        case 213:
          header_key = 193;
          break;
        case 214:
          header_key = 157;
          break;
        case 215:
          header_key = 47;
          break;
        case 216:
          header_key = 95;
          break;
        case 217:
          header_key = 171;
          break;
        case 218:
          header_key = 149;
          break;
        case 219:
          header_key = 8;
          break;
        case 220:
          header_key = 61;
          break;
        case 221:
          header_key = 192;
          break;
        case 222:
          header_key = 244;
          break;
        case 223:
          header_key = 241;
          break;
        case 224:
          header_key = 105;
          break;
        case 225:
          header_key = 76;
          break;
        case 226:
          header_key = 92;
          break;
        case 227:
          header_key = 32;
          break;
        case 228:
          header_key = 150;
          break;
        case 229:
          header_key = 127;
          break;
        case 230:
          header_key = 179;
          break;
        case 231:
          header_key = 133;
          break;
        case 232:
          header_key = 101;
          break;
        case 233:
          header_key = 178;
          break;
        case 234:
          header_key = 103;
          break;
        case 235:
          header_key = 152;
          break;
        case 236:
          header_key = 121;
          break;
        case 237:
          header_key = 165;
          break;
        case 238:
          header_key = 218;
          break;
        case 239:
          header_key = 187;
          break;
        case 240:
          header_key = 23;
          break;
        case 241:
          header_key = 184;
          break;
        case 242:
          header_key = 45;
          break;
        case 243:
          header_key = 63;
          break;
        case 244:
          header_key = 55;
          break;
        case 245:
          header_key = 20;
          break;
        case 246:
          header_key = 212;
          break;
        case 247:
          header_key = 73;
          break;
        case 248:
          header_key = 110;
          break;
        case 249:
          header_key = 0;
          break;
        case 250:
          header_key = 240;
          break;
        case 251:
          header_key = 225;
          break;
        case 252:
          header_key = 78;
          break;
        case 253:
          header_key = 102;
          break;
        case 254:
          header_key = 10;
          break;
        default:
          header_key = 156;
          break;
      }
      int offset = header_key;
      int combined;
      int xorByte1 = ((combined = mask ^ raw) & 0xff) - offset;
      if (xorByte1 < 0) {
        xorByte1 += 256;
      }
      int xorByte2 = ((combined & 0xffff) >>> 8) - offset;
      if (xorByte2 < 0) {
        xorByte2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int myRand = i % 2;
        int position = i;
        char c = chars[position];
        if (myRand == 0) {
          chars[position] = (char) (c ^ xorByte1);
          xorByte1 = ((xorByte1 >>> 3 | xorByte1 << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (c ^ xorByte2);
          xorByte2 = ((xorByte2 >>> 3 | xorByte2 << 5) ^ chars[i]) & 0xff;
        }
      }
      string_cache[key] = new String(chars).intern();
    }
    return string_cache[key];
  }

  // Throws the given throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
