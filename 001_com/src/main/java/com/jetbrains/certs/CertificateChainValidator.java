package com.jetbrains.certs;

import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.support.ActionItem;
import com.intellij.internal.flow.guard.FlowException;
import com.jetbrains.crypt.AlgorithmSpec;
import com.jetbrains.crypt.InvocationHolder;
import com.jetbrains.crypt.core.crypto.rsa.params.RsaKeyParameters;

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
  private final AlgorithmSpec holder;
  private static String[] currentFlowKeys;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[8];
    int index = 0;
    String[] initialKeys = new String[4];
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0005';
    setFlowKeys(initialKeys);
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 113;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int unusedStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = xorKey;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                case 0:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[8];
                  break outer;
                default:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              xorKey = 78;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int maskUsed = maskValue;
            char original = target[targetIndex];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 55;
                break;
              case 1:
                salt = 90;
                break;
              case 2:
                salt = 96;
                break;
              case 3:
                salt = 98;
                break;
              case 4:
                salt = 55;
                break;
              case 5:
                salt = 72;
                break;
              default:
                salt = 21;
                break;
            }
            output[outputIndex] = (char)(original ^ (maskUsed ^ salt));
            position++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            maskValue = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  public CertificateChainValidator(AlgorithmSpec holder) {
    this.holder = holder;
  }

  @NotNull
  protected Object createCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decodeString(988267800 - (char)-28472, -988267800 - -30813, (int)key));
      Method getFactory = ReflectionHelper.method(10763297321249933L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object holderValue = ReflectionHelper.field(10128783582669985L, key).get(this);
      Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[])ReflectionHelper.field(208983010221173613L, key).get(holderValue)));
      Method generateCertificate = ReflectionHelper.method(10864230843478244L, key);
      try {
        return (Certificate)generateCertificate.invoke(factory, certificateArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public final Object validateChain(byte[] subjectCertBytes,
                                    Collection additionalCertsChainBytes,
                                    long key,
                                    boolean ensureRootIsTrusted) throws Exception {
    try {
      long rootKey = key ^ 0xd50f59f9c59L;
      long specKey = key ^ 0x3f961519206dL;
      long rsaKey = key ^ 0x2709412ff81L;
      long verifyKey = key ^ 0x6aa8e9b2a551L;
      long resultKey = key ^ 0x3bc034833e30L;
      Object[] factoryArgs = ReflectionHelper.args(decodeString(-814206840 - -30592, -814206840 - -(char)-12439, (int)key));
      Method getFactory = ReflectionHelper.method(-7169958783271145260L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory)getFactory.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      CertificateFactory certFactory = factory;
      String[] flowKeys = getFlowKeys();
      Object holderValue = ReflectionHelper.field(-7171154183231622920L, key).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[])ReflectionHelper.field(-7007867715685671065L, key).get(holderValue)));
      Method generateCrls = ReflectionHelper.method(-7169776786822394174L, key);
      Collection generatedCrls;
      try {
        generatedCrls = (Collection)generateCrls.invoke(certFactory, crlArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Collection crls = generatedCrls;
      String[] guardKeys = flowKeys;
      Object[] subjectArgs = ReflectionHelper.args(new ByteArrayInputStream(subjectCertBytes));
      Method generateCertificate = ReflectionHelper.method(-7169847545148904259L, key);
      Object generatedSubject;
      try {
        generatedSubject = generateCertificate.invoke(certFactory, subjectArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      X509Certificate subjectCert = (X509Certificate)generatedSubject;
      Set parentJdkCerts = new HashSet<>();
      parentJdkCerts.add(subjectCert);
      boolean certChainValid = false;
      int certChainInvalidCase = 0;
      try {
        Object[] rootArgs = ReflectionHelper.args(rootKey);
        Method createRoot = ReflectionHelper.method(-7171272295904448091L, key);
        Object generatedRoot;
        try {
          generatedRoot = createRoot.invoke(this, rootArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        X509Certificate ourServerCert = (X509Certificate)generatedRoot;
        X509CertSelector eeSelector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(subjectCert);
        Method selectCertificate = ReflectionHelper.method(-7171908217610369159L, key);
        try {
          selectCertificate.invoke(eeSelector, selectorArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }

        PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(ourServerCert, null)), eeSelector);
        policiesApplied:
        {
          PKIXBuilderParameters policyParams;
          Object policies;
          setPolicies:
          {
            readPolicies:
            {
              Exception failure;
              try {
                policyParams = params;
                policies = guardKeys;
                if (key < 0L) {
                  break setPolicies;
                }
                if (policies == null) {
                  break readPolicies;
                }
                try {
                  Object[] flagArgs = ReflectionHelper.args(false);
                  Method setFlag = ReflectionHelper.method(-7171914820215261801L, key);
                  PKIXBuilderParameters flagTarget = policyParams;
                  try {
                    setFlag.invoke(flagTarget, flagArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (!ensureRootIsTrusted) {
                    policyParams = params;
                    break readPolicies;
                  }
                  break policiesApplied;
                }
                catch (Exception caught) {
                  failure = caught;
                }
              }
              catch (Exception caught) {
                try {
                  throw passThrough(caught);
                }
                catch (Exception rethrown) {
                  failure = rethrown;
                }
              }
              throw passThrough(failure);
            }
            Object[] noArgs = ReflectionHelper.noArgs();
            Method getPolicies = ReflectionHelper.method(-7171738383950240767L, key);
            try {
              policies = getPolicies.invoke(subjectCert, noArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          Object[] policyArgs = ReflectionHelper.args(policies);
          Method applyPolicies = ReflectionHelper.method(-7171819953674538186L, key);
          PKIXBuilderParameters policyTarget = policyParams;
          try {
            applyPolicies.invoke(policyTarget, policyArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }

        Iterator certIterator = additionalCertsChainBytes.iterator();
        nextCertificate:
        while (true) {
          Object builder;
          buildPath:
          {
            createBuilder:
            {
              if (certIterator.hasNext()) {
                byte[] certBytes = (byte[])certIterator.next();
                do {
                  try {
                    Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(certBytes));
                    Method parseCertificate = ReflectionHelper.method(-7169847545148904259L, key);
                    Certificate parsedCert;
                    try {
                      parsedCert = (Certificate)parseCertificate.invoke(certFactory, certArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    parentJdkCerts.add(parsedCert);
                    builder = guardKeys;
                    if (key <= 0L) {
                      break buildPath;
                    }
                    if (builder == null) {
                      break createBuilder;
                    }
                    if (guardKeys != null) {
                      continue nextCertificate;
                    }
                  }
                  catch (Exception caught) {
                    throw passThrough(caught);
                  }
                }
                while (key <= 0L);
              }
              Object[] storeArgs = ReflectionHelper.args(decodeString(-814206840 - -30595, 814206840 - 21939, (int)key),
                                                         new CollectionCertStoreParameters(parentJdkCerts));
              Method getStore = ReflectionHelper.method(-7171024759108241629L, key);
              Object store;
              try {
                store = getStore.invoke(null, storeArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] addStoreArgs = ReflectionHelper.args(store);
              Method addStore = ReflectionHelper.method(-7171623952735058564L, key);
              try {
                addStore.invoke(params, addStoreArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decodeString(-814206840 - -30594, 814206840 - 24711, (int)key));
            Method getBuilder = ReflectionHelper.method(-7171090942999439515L, key);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionHelper.args(params);
          Method build = ReflectionHelper.method(-7171693519314553592L, key);
          Object pathBuilder = builder;
          Object builderResult;
          try {
            builderResult = build.invoke(pathBuilder, buildArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.noArgs();
          Method getPath = ReflectionHelper.method(-7171427305955807828L, key);
          CertPath path;
          try {
            path = (CertPath)getPath.invoke(builderResult, pathArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Exception failure;
          chainChecked:
          {
            boolean isVerified;
            try {
              Object validator = path;
              if (key > 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionHelper.args(decodeString(-814206840 - -30597, -814206840 - -(char)-23986, (int)key));
                  Method getValidator = ReflectionHelper.method(-7170858292139451529L, key);
                  try {
                    validator = getValidator.invoke(null, validatorArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                }
                catch (Exception caught) {
                  failure = caught;
                  break chainChecked;
                }
              }
              try {
                Object[] validateArgs = ReflectionHelper.args(path, params);
                Method validate = ReflectionHelper.method(-7171526986643217947L, key);
                Object validatorTarget = validator;
                try {
                  isVerified = (CertPathValidatorResult)validate.invoke(validatorTarget, validateArgs) != null;
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              catch (Exception caught) {
                failure = caught;
                break chainChecked;
              }
            }
            catch (Exception caught) {
              try {
                throw passThrough(caught);
              }
              catch (Exception rethrown) {
                failure = rethrown;
                break chainChecked;
              }
            }
            certChainValid = isVerified;
            Object[] certificatesArgs = ReflectionHelper.noArgs();
            Method getCertificates = ReflectionHelper.method(-7171344050863547800L, key);
            List certs;
            try {
              certs = (List)getCertificates.invoke(path, certificatesArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            List chain;
            try {
              chain = certs;
              if (guardKeys != null) {
                if (chain == null) {
                  break;
                }
                chain = certs;
              }
            }
            catch (Exception caught) {
              throw passThrough(caught);
            }
            if (!chain.isEmpty()) {
              List fullChain = new ArrayList<>(certs);
              fullChain.add(ourServerCert);

              X509Certificate parentCert = null;
              Iterator chainIterator = fullChain.iterator();
              String[] loopKeys;
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate cert = (Certificate)chainIterator.next();
                X509Certificate currentCert = X509Certificate.class.cast(cert);
                checked:
                {
                  X509Certificate keySource;
                  Object[] keyArgs;
                  readKey:
                  {
                    noKeyArgs:
                    {
                      Exception orderFailure;
                      hasParent:
                      {
                        noParent:
                        {
                          Exception stateFailure;
                          try {
                            if (key <= 0L || guardKeys == null) {
                              break;
                            }
                            try {
                              keySource = parentCert;
                              keyArgs = guardKeys;
                              if (key >= 0L) {
                                if (keyArgs != null) {
                                  if (keySource == null) {
                                    break noParent;
                                  }
                                  break hasParent;
                                }
                                break noKeyArgs;
                              }
                              break readKey;
                            }
                            catch (Exception caught) {
                              stateFailure = caught;
                            }
                          }
                          catch (Exception caught) {
                            try {
                              throw passThrough(caught);
                            }
                            catch (Exception rethrown) {
                              stateFailure = rethrown;
                            }
                          }
                          throw passThrough(stateFailure);
                        }
                        parentCert = currentCert;
                        try {
                          loopKeys = guardKeys;
                          if (key < 0L) {
                            continue;
                          }
                          if (loopKeys != null) {
                            break checked;
                          }
                        }
                        catch (Exception caught) {
                          orderFailure = caught;
                          throw passThrough(orderFailure);
                        }
                      }
                      try {
                        keySource = currentCert;
                        break noKeyArgs;
                      }
                      catch (Exception caught) {
                        orderFailure = caught;
                      }
                      throw passThrough(orderFailure);
                    }
                    keyArgs = ReflectionHelper.noArgs();
                  }
                  Method getPublicKey = ReflectionHelper.method(-7169892477347921857L, key);
                  X509Certificate keyOwner = keySource;
                  Object[] publicKeyArgs = keyArgs;
                  PublicKey publicKey;
                  try {
                    publicKey = (PublicKey)getPublicKey.invoke(keyOwner, publicKeyArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  PublicKey currentKey = publicKey;
                  X509Certificate signedCert = parentCert;
                  Object[] algorithmArgs = ReflectionHelper.noArgs();
                  Method getAlgorithm = ReflectionHelper.method(-7170958472633585195L, key);
                  String algorithm;
                  try {
                    algorithm = (String)getAlgorithm.invoke(signedCert, algorithmArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  String sigAlgorithm = algorithm;
                  Object[] specArgs = ReflectionHelper.args(sigAlgorithm, specKey);
                  Method findSpec = ReflectionHelper.method(-7172852983576266483L, key);
                  AlgorithmSpec spec;
                  try {
                    spec = (AlgorithmSpec)findSpec.invoke(null, specArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  signatureChecked:
                  {
                    Object verifier;
                    InvocationTargetException invocationFailure;
                    useSignature:
                    {
                      createSignature:
                      {
                        boolean signatureValid;
                        specChecked:
                        {
                          Exception specFailure;
                          specFailed:
                          {
                            Exception checkFailure;
                            try {
                              verifier = spec;
                              if (key < 0L) {
                                break useSignature;
                              }
                              if (verifier == null) {
                                break createSignature;
                              }
                              try {
                                signatureValid = currentKey instanceof RSAPublicKey;
                                if (guardKeys != null) {
                                  try {
                                    if (signatureValid) {
                                      RSAPublicKey modulusSource = RSAPublicKey.class.cast(currentKey);
                                      Object[] modulusArgs = ReflectionHelper.noArgs();
                                      Method getModulus = ReflectionHelper.method(-7172703051102456172L, key);
                                      BigInteger modulus;
                                      try {
                                        modulus = (BigInteger)getModulus.invoke(modulusSource, modulusArgs);
                                      }
                                      catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      RSAPublicKey exponentSource = RSAPublicKey.class.cast(currentKey);
                                      Object[] exponentArgs = ReflectionHelper.noArgs();
                                      Method getExponent = ReflectionHelper.method(-7172808226785230729L, key);
                                      BigInteger exponent;
                                      try {
                                        exponent = (BigInteger)getExponent.invoke(exponentSource, exponentArgs);
                                      }
                                      catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      RsaKeyParameters keyParameters = new RsaKeyParameters(false, modulus, exponent, rsaKey);
                                      X509Certificate tbsOwner = parentCert;
                                      Object[] tbsArgs = ReflectionHelper.noArgs();
                                      Method getTbs = ReflectionHelper.method(-7177540263277892483L, key);
                                      byte[] tbsCertificate;
                                      try {
                                        tbsCertificate = (byte[])getTbs.invoke(tbsOwner, tbsArgs);
                                      }
                                      catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      X509Certificate signatureOwner = parentCert;
                                      Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                      Method getSignatureBytes = ReflectionHelper.method(-7177603243055770403L, key);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[])getSignatureBytes.invoke(signatureOwner, signatureBytesArgs);
                                      }
                                      catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      Object[] verifyArgs = ReflectionHelper.args(spec, keyParameters, tbsCertificate, signatureBytes, verifyKey);
                                      Method verify = ReflectionHelper.method(-7172552623099768662L, key);
                                      try {
                                        signatureValid = (Boolean)verify.invoke(null, verifyArgs);
                                        break specChecked;
                                      }
                                      catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                    }
                                    break createSignature;
                                  }
                                  catch (Exception caught) {
                                    specFailure = caught;
                                    break specFailed;
                                  }
                                }
                                break specChecked;
                              }
                              catch (Exception caught) {
                                checkFailure = caught;
                              }
                            }
                            catch (Exception caught) {
                              try {
                                throw passThrough(caught);
                              }
                              catch (Exception rethrown) {
                                checkFailure = rethrown;
                              }
                            }
                            try {
                              throw passThrough(checkFailure);
                            }
                            catch (Exception rethrown) {
                              specFailure = rethrown;
                            }
                          }
                          throw passThrough(specFailure);
                        }
                        certChainValid = signatureValid;
                        if (key <= 0L || guardKeys != null) {
                          break signatureChecked;
                        }
                      }
                      Object[] algorithmNameArgs = ReflectionHelper.args(sigAlgorithm);
                      Method getSignatureInstance = ReflectionHelper.method(-7027269819660831223L, key);
                      try {
                        verifier = getSignatureInstance.invoke(null, algorithmNameArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        invocationFailure = invocation;
                        throw invocationFailure.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException)null;
                      }
                      signature = (Signature)verifier;
                    }
                    catch (InvocationTargetException invocation) {
                      invocationFailure = invocation;
                      throw invocationFailure.getTargetException();
                    }
                    Signature verifierSignature = signature;
                    Object[] initArgs = ReflectionHelper.args(currentKey);
                    Method initVerify = ReflectionHelper.method(-7177396009214013925L, key);
                    try {
                      initVerify.invoke(verifierSignature, initArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    X509Certificate tbsSource = parentCert;
                    Object[] tbsSourceArgs = ReflectionHelper.noArgs();
                    Method readTbs = ReflectionHelper.method(-7177540263277892483L, key);
                    byte[] tbsData;
                    try {
                      tbsData = (byte[])readTbs.invoke(tbsSource, tbsSourceArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(tbsData);
                    Method update = ReflectionHelper.method(-7026813565232335505L, key);
                    try {
                      update.invoke(verifierSignature, updateArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    X509Certificate sigSource = parentCert;
                    Object[] sigSourceArgs = ReflectionHelper.noArgs();
                    Method readSignature = ReflectionHelper.method(-7177603243055770403L, key);
                    byte[] sigData;
                    try {
                      sigData = (byte[])readSignature.invoke(sigSource, sigSourceArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] verifySignatureArgs = ReflectionHelper.args(sigData);
                    Method verifySignature = ReflectionHelper.method(-7033373042789657632L, key);
                    try {
                      certChainValid = (Boolean)verifySignature.invoke(verifierSignature, verifySignatureArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  boolean keyValid;
                  keyCheckDone:
                  {
                    keyAccepted:
                    {
                      keyRejected:
                      {
                        Exception supplierFailure;
                        supplierFailed:
                        {
                          Exception rsaFailure;
                          rsaFailed:
                          {
                            Exception typeFailure;
                            typeFailed:
                            {
                              Exception validFailure;
                              try {
                                keyValid = certChainValid;
                                if (guardKeys == null) {
                                  break keyCheckDone;
                                }
                                try {
                                  if (keyValid) {
                                    try {
                                      keyValid = currentKey instanceof RSAPublicKey;
                                      if (guardKeys != null) {
                                        try {
                                          if (keyValid) {
                                            try {
                                              RSAPublicKey exponentKey = RSAPublicKey.class.cast(currentKey);
                                              Object[] exponentArgs = ReflectionHelper.noArgs();
                                              Method getExponent = ReflectionHelper.method(-7172808226785230729L, key);
                                              Object publicExponent;
                                              try {
                                                publicExponent = getExponent.invoke(exponentKey, exponentArgs);
                                              }
                                              catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                              }
                                              RSAPublicKey modulusKey = RSAPublicKey.class.cast(currentKey);
                                              Object[] modulusArgs = ReflectionHelper.noArgs();
                                              Method getModulus = ReflectionHelper.method(-7172703051102456172L, key);
                                              Object keyModulus;
                                              try {
                                                keyModulus = getModulus.invoke(modulusKey, modulusArgs);
                                              }
                                              catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                              }
                                              Object[] checkArgs = ReflectionHelper.args(publicExponent, keyModulus);
                                              Method createCheck = ReflectionHelper.method(-7177452777653106855L, key);
                                              Supplier check;
                                              try {
                                                check = (Supplier)createCheck.invoke(null, checkArgs);
                                              }
                                              catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                              }
                                              keyValid = (Boolean)check.get();
                                              if (guardKeys == null) {
                                                break keyCheckDone;
                                              }
                                              if (!keyValid) {
                                                break keyRejected;
                                              }
                                            }
                                            catch (Exception caught) {
                                              supplierFailure = caught;
                                              break supplierFailed;
                                            }
                                          }
                                          break keyAccepted;
                                        }
                                        catch (Exception caught) {
                                          rsaFailure = caught;
                                          break rsaFailed;
                                        }
                                      }
                                      break keyCheckDone;
                                    }
                                    catch (Exception caught) {
                                      typeFailure = caught;
                                      break typeFailed;
                                    }
                                  }
                                  break keyAccepted;
                                }
                                catch (Exception caught) {
                                  validFailure = caught;
                                }
                              }
                              catch (Exception caught) {
                                try {
                                  throw passThrough(caught);
                                }
                                catch (Exception rethrown) {
                                  validFailure = rethrown;
                                }
                              }
                              try {
                                throw passThrough(validFailure);
                              }
                              catch (Exception rethrown) {
                                typeFailure = rethrown;
                              }
                            }
                            try {
                              throw passThrough(typeFailure);
                            }
                            catch (Exception rethrown) {
                              rsaFailure = rethrown;
                            }
                          }
                          try {
                            throw passThrough(rsaFailure);
                          }
                          catch (Exception rethrown) {
                            supplierFailure = rethrown;
                          }
                        }
                        throw passThrough(supplierFailure);
                      }
                      certChainValid = false;
                      certChainInvalidCase = 1;
                    }
                    keyValid = certChainValid;
                  }
                  if (!keyValid) {
                    break;
                  }
                  parentCert = currentCert;
                }
                loopKeys = guardKeys;
              }
              while (loopKeys != null);
            }
            break;
          }
          throw passThrough(failure);
        }
      }
      catch (Exception chainError) {
        certChainValid = false;
        certChainInvalidCase = 2;
      }

      Exception failure;
      crlChecked:
      {
        try {
          if (key < 0L || !certChainValid) {
            break crlChecked;
          }
        }
        catch (Exception caught) {
          try {
            throw passThrough(caught);
          }
          catch (Exception rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        Iterator crlIterator = crls.iterator();
        nextCrl:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          crlLoop:
          while (true) {
            Object current = null;
            int crlsDone;
            if (hasNext) {
              current = crlIterator.next();
              crlsDone = 0;
            }
            else {
              crlsDone = 1;
            }
            checkCrl:
            while (true) {
              if (crlsDone != 0) {
                try {
                  Object[] resultArgs = ReflectionHelper.args(resultKey, subjectCert);
                  Method createResult = ReflectionHelper.method(-7005680240741299247L, key);
                  try {
                    current = (InvocationHolder)createResult.invoke(null, resultArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (key >= 0L) {
                    if (ActionItem.getFlowKeys() == null) {
                      setFlowKeys(new String[3]);
                    }
                    return current;
                  }
                }
                catch (Exception caught) {
                  throw passThrough(caught);
                }
                crlsDone = 0;
                continue;
              }
              CRL crl = (CRL)current;
              Iterator revokedIterator = parentJdkCerts.iterator();
              nextCert:
              while (true) {
                hasNext = revokedIterator.hasNext();
                while (true) {
                  Object certificate = null;
                  int certsDone;
                  if (hasNext) {
                    certificate = revokedIterator.next();
                    certsDone = 0;
                  }
                  else {
                    certsDone = 1;
                  }
                  while (true) {
                    if (certsDone != 0) {
                      certificate = guardKeys;
                      if (key >= 0L) {
                        if (certificate == null) {
                          crlsDone = 1;
                          continue checkCrl;
                        }
                        continue nextCrl;
                      }
                      certsDone = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionHelper.args((Certificate)certificate);
                    Method isRevoked = ReflectionHelper.method(-7171383696684594959L, key);
                    try {
                      hasNext = (Boolean)isRevoked.invoke(crl, revokedArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    if (guardKeys == null) {
                      continue crlLoop;
                    }
                    try {
                      if (key <= 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedCertificateException(this,
                                                              decodeString(-814206840 - -30598, 814206840 - (char)-16615, (int)key));
                      }
                    }
                    catch (Exception caught) {
                      throw passThrough(caught);
                    }
                    if (guardKeys != null) {
                      continue nextCert;
                    }
                    certsDone = 1;
                  }
                }
              }
            }
          }
        }
      }
      String reason;
      try {
        reason = certChainInvalidCase > 0 ? decodeString(-814206840 - -30596, -814206840 - -27778, (int)key) + certChainInvalidCase + "" : "";
      }
      catch (Exception caught) {
        failure = caught;
        throw passThrough(failure);
      }
      throw new ChainValidationException(this, decodeString(-814206840 - -30599, -814206840 - -(char)-29373, (int)key) + reason);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Supplier<Boolean> createPrimalityCheck(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 31787401653717L;
        long modPowKey = key ^ 0x1810538ec086L;
        String[] flowKeys = getFlowKeys();
        Object[] bitLengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(-5861944040938330994L, key);
        int modulusBits;
        try {
          modulusBits = (Integer)bitLength.invoke(modulus, bitLengthArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        BigInteger witness = new BigInteger(Math.max(modulusBits >> 1, 128), new Random());
        String[] guardKeys = flowKeys;
        boolean matches;
        result:
        {
          mismatch:
          {
            compared:
            {
              FlowException failure;
              try {
                Object[] firstArgs = ReflectionHelper.args(witness);
                Method first = ReflectionHelper.method(-5861903098222044511L, key);
                Object firstResult;
                try {
                  firstResult = first.invoke(modulus, firstArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(modulus);
                Method second = ReflectionHelper.method(-5862313726490329607L, key);
                Object secondResult;
                try {
                  secondResult = second.invoke(firstResult, secondArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] equalsArgs = ReflectionHelper.args(secondResult);
                Method equalsMethod = ReflectionHelper.method(-5862480094583457313L, key);
                try {
                  matches = (Boolean)equalsMethod.invoke(witness, equalsArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (guardKeys == null) {
                  break compared;
                }
                if (!matches) {
                  break mismatch;
                }
              }
              catch (FlowException caught) {
                try {
                  throw passThrough(caught);
                }
                catch (FlowException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                Method libraryModPow = ReflectionHelper.method(-5861789052013839412L, key);
                Object expected;
                try {
                  expected = libraryModPow.invoke(witness, powArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] ownPowArgs = ReflectionHelper.args(witness, modPowKey, exponent, modulus);
                Method ownModPow = ReflectionHelper.method(-5861768683388868740L, key);
                Object actual;
                try {
                  actual = ownModPow.invoke(null, ownPowArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(actual);
                Method equalsResult = ReflectionHelper.method(-5862480094583457313L, key);
                try {
                  matches = (Boolean)equalsResult.invoke(expected, compareArgs);
                  break compared;
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              catch (FlowException caught) {
                failure = caught;
              }
              throw passThrough(failure);
            }
            try {
              if (guardKeys == null) {
                break result;
              }
              if (matches) {
                matches = true;
                break result;
              }
            }
            catch (FlowException caught) {
              throw passThrough(caught);
            }
          }
          matches = false;
        }
        return matches;
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  // Square-and-multiply modular exponentiation, compared against the library result above.
  private static Object modPow(BigInteger base, long key, BigInteger exponent, BigInteger modulus) {
    try {
      String[] flowKeys = getFlowKeys();
      BigInteger start;
      startRead:
      {
        notTrivial:
        {
          FlowException failure;
          try {
            start = (BigInteger)ReflectionHelper.field(7935970359991565463L, key).get(null);
            Object[] equalsArgs = flowKeys;
            if (key > 0L) {
              if (equalsArgs == null) {
                break startRead;
              }
              equalsArgs = ReflectionHelper.args(modulus);
            }
            Method equalsMethod = ReflectionHelper.method(7935995079821572441L, key);
            BigInteger receiver = start;
            Object[] receiverArgs = equalsArgs;
            boolean trivial;
            try {
              trivial = (Boolean)equalsMethod.invoke(receiver, receiverArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (!trivial) {
              break notTrivial;
            }
          }
          catch (FlowException caught) {
            try {
              throw passThrough(caught);
            }
            catch (FlowException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            return (BigInteger)ReflectionHelper.field(7936055873411525836L, key).get(null);
          }
          catch (FlowException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        start = (BigInteger)ReflectionHelper.field(7935970359991565463L, key).get(null);
      }
      BigInteger result = start;
      Object[] reduceArgs = ReflectionHelper.args(modulus);
      Method reduce = ReflectionHelper.method(7936178900548943231L, key);
      BigInteger power;
      try {
        power = (BigInteger)reduce.invoke(base, reduceArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(7936055873411525836L, key).get(null));
        Method compareTo = ReflectionHelper.method(7935641199585629640L, key);
        int comparison;
        try {
          comparison = (Integer)compareTo.invoke(remaining, compareArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        int state;
        if (comparison > 0) {
          state = 0;
        }
        else {
          state = 1;
        }
        while (true) {
          BigInteger current;
          if (state == 0) {
            int bit;
            shift:
            {
              FlowException failure;
              try {
                current = exponent;
                if (flowKeys == null) {
                  return current;
                }
                bit = 0;
                if (flowKeys == null) {
                  break shift;
                }
              }
              catch (FlowException caught) {
                try {
                  throw passThrough(caught);
                }
                catch (FlowException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              multiplied:
              {
                try {
                  Object[] testArgs = ReflectionHelper.args(bit);
                  Method testBit = ReflectionHelper.method(7935748600793368887L, key);
                  BigInteger tested = current;
                  boolean isSet;
                  try {
                    isSet = (Boolean)testBit.invoke(tested, testArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (!isSet) {
                    break multiplied;
                  }
                }
                catch (FlowException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
                BigInteger factor = result;
                Object[] multiplyArgs = ReflectionHelper.args(power);
                Method multiply = ReflectionHelper.method(7935788248307872618L, key);
                Object product;
                try {
                  product = multiply.invoke(factor, multiplyArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] productModArgs = ReflectionHelper.args(modulus);
                Method productMod = ReflectionHelper.method(7936178900548943231L, key);
                try {
                  result = (BigInteger)productMod.invoke(product, productModArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftRight = ReflectionHelper.method(7935852898182614811L, key);
            BigInteger shiftTarget = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger)shiftRight.invoke(shiftTarget, shiftArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            exponent = shifted;
            BigInteger squareBase = power;
            Object[] squareArgs = ReflectionHelper.args(power);
            Method square = ReflectionHelper.method(7935788248307872618L, key);
            Object squared;
            try {
              squared = square.invoke(squareBase, squareArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] squareModArgs = ReflectionHelper.args(modulus);
            Method squareMod = ReflectionHelper.method(7936178900548943231L, key);
            BigInteger reduced;
            try {
              reduced = (BigInteger)squareMod.invoke(squared, squareModArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            power = reduced;
            if (flowKeys == null) {
              state = 1;
              continue;
            }
            break;
          }
          if (key >= 0L) {
            current = result;
            return current;
          }
          state = 0;
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setFlowKeys(String[] keys) {
    currentFlowKeys = keys;
  }

  public static String[] getFlowKeys() {
    return currentFlowKeys;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int seedMix, int key) {
    int slot = (id ^ key ^ 0x371d) & 0xffff;
    if (CertificateChainValidator.decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 165; break;
        case 1: seed = 170; break;
        case 2: seed = 223; break;
        case 3: seed = 101; break;
        case 4: seed = 190; break;
        case 5: seed = 159; break;
        case 6: seed = 214; break;
        case 7: seed = 250; break;
        case 8: seed = 56; break;
        case 9: seed = 209; break;
        case 10: seed = 160; break;
        case 11: seed = 98; break;
        case 12: seed = 244; break;
        case 13: seed = 182; break;
        case 14: seed = 146; break;
        case 15: seed = 185; break;
        case 16: seed = 151; break;
        case 17: seed = 9; break;
        case 18: seed = 12; break;
        case 19: seed = 63; break;
        case 20: seed = 31; break;
        case 21: seed = 203; break;
        case 22: seed = 83; break;
        case 23: seed = 255; break;
        case 24: seed = 230; break;
        case 25: seed = 112; break;
        case 26: seed = 52; break;
        case 27: seed = 30; break;
        case 28: seed = 183; break;
        case 29: seed = 166; break;
        case 30: seed = 130; break;
        case 31: seed = 20; break;
        case 32: seed = 254; break;
        case 33: seed = 105; break;
        case 34: seed = 37; break;
        case 35: seed = 16; break;
        case 36: seed = 232; break;
        case 37: seed = 57; break;
        case 38: seed = 251; break;
        case 39: seed = 92; break;
        case 40: seed = 121; break;
        case 41: seed = 80; break;
        case 42: seed = 75; break;
        case 43: seed = 227; break;
        case 44: seed = 238; break;
        case 45: seed = 134; break;
        case 46: seed = 7; break;
        case 47: seed = 66; break;
        case 48: seed = 46; break;
        case 49: seed = 24; break;
        case 50: seed = 156; break;
        case 51: seed = 6; break;
        case 52: seed = 128; break;
        case 53: seed = 196; break;
        case 54: seed = 11; break;
        case 55: seed = 131; break;
        case 56: seed = 100; break;
        case 57: seed = 233; break;
        case 58: seed = 93; break;
        case 59: seed = 224; break;
        case 60: seed = 43; break;
        case 61: seed = 78; break;
        case 62: seed = 82; break;
        case 63: seed = 65; break;
        case 64: seed = 17; break;
        case 65: seed = 4; break;
        case 66: seed = 239; break;
        case 67: seed = 22; break;
        case 68: seed = 91; break;
        case 69: seed = 252; break;
        case 70: seed = 44; break;
        case 71: seed = 205; break;
        case 72: seed = 191; break;
        case 73: seed = 150; break;
        case 74: seed = 226; break;
        case 75: seed = 153; break;
        case 76: seed = 103; break;
        case 77: seed = 29; break;
        case 78: seed = 135; break;
        case 79: seed = 118; break;
        case 80: seed = 189; break;
        case 81: seed = 27; break;
        case 82: seed = 61; break;
        case 83: seed = 55; break;
        case 84: seed = 60; break;
        case 85: seed = 14; break;
        case 86: seed = 148; break;
        case 87: seed = 167; break;
        case 88: seed = 178; break;
        case 89: seed = 139; break;
        case 90: seed = 10; break;
        case 91: seed = 108; break;
        case 92: seed = 40; break;
        case 93: seed = 172; break;
        case 94: seed = 246; break;
        case 95: seed = 97; break;
        case 96: seed = 68; break;
        case 97: seed = 161; break;
        case 98: seed = 177; break;
        case 99: seed = 206; break;
        case 100: seed = 42; break;
        case 101: seed = 23; break;
        case 102: seed = 225; break;
        case 103: seed = 194; break;
        case 104: seed = 136; break;
        case 105: seed = 39; break;
        case 106: seed = 171; break;
        case 107: seed = 70; break;
        case 108: seed = 35; break;
        case 109: seed = 137; break;
        case 110: seed = 158; break;
        case 111: seed = 102; break;
        case 112: seed = 87; break;
        case 113: seed = 32; break;
        case 114: seed = 147; break;
        case 115: seed = 181; break;
        case 116: seed = 59; break;
        case 117: seed = 133; break;
        case 118: seed = 220; break;
        case 119: seed = 127; break;
        case 120: seed = 21; break;
        case 121: seed = 140; break;
        case 122: seed = 221; break;
        case 123: seed = 155; break;
        case 124: seed = 211; break;
        case 125: seed = 253; break;
        case 126: seed = 142; break;
        case 127: seed = 245; break;
        case 128: seed = 186; break;
        case 129: seed = 106; break;
        case 130: seed = 173; break;
        case 131: seed = 176; break;
        case 132: seed = 217; break;
        case 133: seed = 54; break;
        case 134: seed = 195; break;
        case 135: seed = 240; break;
        case 136: seed = 198; break;
        case 137: seed = 107; break;
        case 138: seed = 115; break;
        case 139: seed = 199; break;
        case 140: seed = 215; break;
        case 141: seed = 13; break;
        case 142: seed = 95; break;
        case 143: seed = 18; break;
        case 144: seed = 26; break;
        case 145: seed = 234; break;
        case 146: seed = 249; break;
        case 147: seed = 129; break;
        case 148: seed = 243; break;
        case 149: seed = 3; break;
        case 150: seed = 51; break;
        case 151: seed = 126; break;
        case 152: seed = 247; break;
        case 153: seed = 175; break;
        case 154: seed = 88; break;
        case 155: seed = 241; break;
        case 156: seed = 48; break;
        case 157: seed = 109; break;
        case 158: seed = 69; break;
        case 159: seed = 81; break;
        case 160: seed = 248; break;
        case 161: seed = 123; break;
        case 162: seed = 77; break;
        case 163: seed = 242; break;
        case 164: seed = 79; break;
        case 165: seed = 49; break;
        case 166: seed = 162; break;
        case 167: seed = 67; break;
        case 168: seed = 104; break;
        case 169: seed = 213; break;
        case 170: seed = 99; break;
        case 171: seed = 73; break;
        case 172: seed = 132; break;
        case 173: seed = 197; break;
        case 174: seed = 222; break;
        case 175: seed = 143; break;
        case 176: seed = 216; break;
        case 177: seed = 212; break;
        case 178: seed = 149; break;
        case 179: seed = 157; break;
        case 180: seed = 19; break;
        case 181: seed = 0; break;
        case 182: seed = 154; break;
        case 183: seed = 96; break;
        case 184: seed = 53; break;
        case 185: seed = 144; break;
        case 186: seed = 210; break;
        case 187: seed = 204; break;
        case 188: seed = 89; break;
        case 189: seed = 228; break;
        case 190: seed = 219; break;
        case 191: seed = 84; break;
        case 192: seed = 34; break;
        case 193: seed = 124; break;
        case 194: seed = 111; break;
        case 195: seed = 71; break;
        case 196: seed = 15; break;
        case 197: seed = 163; break;
        case 198: seed = 85; break;
        case 199: seed = 164; break;
        case 200: seed = 117; break;
        case 201: seed = 235; break;
        case 202: seed = 184; break;
        case 203: seed = 188; break;
        case 204: seed = 208; break;
        case 205: seed = 90; break;
        case 206: seed = 120; break;
        case 207: seed = 237; break;
        case 208: seed = 236; break;
        case 209: seed = 207; break;
        case 210: seed = 113; break;
        case 211: seed = 110; break;
        case 212: seed = 169; break;
        case 213: seed = 86; break;
        case 214: seed = 28; break;
        case 215: seed = 38; break;
        case 216: seed = 187; break;
        case 217: seed = 62; break;
        case 218: seed = 47; break;
        case 219: seed = 33; break;
        case 220: seed = 231; break;
        case 221: seed = 200; break;
        case 222: seed = 114; break;
        case 223: seed = 50; break;
        case 224: seed = 45; break;
        case 225: seed = 8; break;
        case 226: seed = 116; break;
        case 227: seed = 2; break;
        case 228: seed = 218; break;
        case 229: seed = 168; break;
        case 230: seed = 25; break;
        case 231: seed = 141; break;
        case 232: seed = 174; break;
        case 233: seed = 64; break;
        case 234: seed = 119; break;
        case 235: seed = 76; break;
        case 236: seed = 180; break;
        case 237: seed = 72; break;
        case 238: seed = 193; break;
        case 239: seed = 74; break;
        case 240: seed = 229; break;
        case 241: seed = 41; break;
        case 242: seed = 94; break;
        case 243: seed = 122; break;
        case 244: seed = 36; break;
        case 245: seed = 138; break;
        case 246: seed = 179; break;
        case 247: seed = 58; break;
        case 248: seed = 201; break;
        case 249: seed = 5; break;
        case 250: seed = 192; break;
        case 251: seed = 202; break;
        case 252: seed = 1; break;
        case 253: seed = 145; break;
        case 254: seed = 125; break;
        default: seed = 152; break;
      }
      int base = seed;
      int mixed;
      int evenKey = ((mixed = seedMix ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[at] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      CertificateChainValidator.decodedStrings[slot] = new String(chars).intern();
    }
    return CertificateChainValidator.decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
