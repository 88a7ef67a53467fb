package com.jetbrains.certs;

import com.intellij.ide.runtime.reflect.ReflectionHelper;
import com.intellij.ide.runtime.Context;
import com.jetbrains.config.RevocationStatus;
import com.jetbrains.config.LicenseKey;
import com.jetbrains.licensing.config.security.crypto.rsa.keys.KeyHolder;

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

  private final LicenseKey trustStore;
  private static int[] state;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[8];
    int[] initialState = new int[4];
    int count = 0;
    setState(initialState);
    // two blobs of length-prefixed chunks, each chunk masked per character
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int mask = 124;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: {
            salt = 3;
            break;
          }
          case 1: {
            salt = 9;
            break;
          }
          case 2: {
            salt = 30;
            break;
          }
          case 3: {
            salt = 53;
            break;
          }
          case 4: {
            salt = 48;
            break;
          }
          case 5: {
            salt = 115;
            break;
          }
          default: {
            salt = 14;
            break;
          }
        }
        chars[index] = (char)(chars[index] ^ (mask ^ salt));
      }
      while (++index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = 'P';
      position = -1;
      mask = 54;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  public CertificateChainValidator(LicenseKey holder) {
    trustStore = holder;
  }

  protected @NotNull Object loadCertificate(int high, short middle, int low) throws Exception {
    try {
      long key = (long)high << 32 | (long)middle << 48 >>> 32 | (long)low << 48 >>> 48;
      Object[] factoryArgs = ReflectionHelper.args(decodeString(406709508, -406692965, (int)key));
      Method factoryMethod = ReflectionHelper.method(4679536313416474880L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object store = ReflectionHelper.field(4679899852859797297L, key).get(this);
      Object[] certArgs =
        ReflectionHelper.args(new ByteArrayInputStream((byte[])ReflectionHelper.field(4771140360060116466L, key).get(store)));
      Method certMethod = ReflectionHelper.method(4679684210181407053L, key);
      try {
        return (Certificate)certMethod.invoke(factory, certArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public final @NotNull Object validateChain(byte[] data, Collection additionalCertificates, long key, boolean strict)
    throws Exception {
    try {
      long packed = key ^ 0x4cae0fb99ae9L;
      int high = (int)(packed >>> 32);
      int middle = (int)(packed << 32 >>> 48);
      int low = (int)(packed << 48 >>> 48);
      long algorithmKey = key ^ 0x52391a3af45aL;
      long holderKey = key ^ 0x79c4f4d49903L;
      long verifyKey = key ^ 0x7189699ebae8L;
      long revocationKey = key ^ 0x5e92f9e92b78L;

      Object[] factoryArgs = ReflectionHelper.args(decodeString(394559468, -394530375, (int)key));
      Method factoryMethod = ReflectionHelper.method(-2731360787342590999L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory)factoryMethod.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] state = getState();

      Object store = ReflectionHelper.field(-2730565998801979944L, key).get(this);
      Object[] listArgs =
        ReflectionHelper.args(new ByteArrayInputStream((byte[])ReflectionHelper.field(-2819287758421028531L, key).get(store)));
      Method listMethod = ReflectionHelper.method(-2731378073230879629L, key);
      Collection revocationLists;
      try {
        revocationLists = (Collection)listMethod.invoke(factory, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] leafArgs = ReflectionHelper.args(new ByteArrayInputStream(data));
      Method leafMethod = ReflectionHelper.method(-2731187635830154332L, key);
      X509Certificate leafCert;
      try {
        leafCert = (X509Certificate)leafMethod.invoke(factory, leafArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Set certSet = new HashSet<>();
      certSet.add(leafCert);

      boolean valid = false;
      int failure = 0;
      try {
        Object[] anchorArgs = ReflectionHelper.args(high, (short)middle, low);
        Method anchorMethod = ReflectionHelper.method(-2730318244047932436L, key);
        X509Certificate anchorCert;
        try {
          anchorCert = (X509Certificate)anchorMethod.invoke(this, anchorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(leafCert);
        Method selectorMethod = ReflectionHelper.method(-2731275467330751156L, key);
        try {
          selectorMethod.invoke(selector, selectorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        TrustAnchor anchor = new TrustAnchor(anchorCert, null);
        Set anchorSet = Collections.singleton(anchor);
        PKIXBuilderParameters builderParams = new PKIXBuilderParameters(anchorSet, selector);

        // with a negative key the state array itself is handed to the builder parameters
        Object setting = state;
        boolean applySetting = true;
        if (key >= 0L) {
          if (setting != null) {
            Object[] flagArgs = ReflectionHelper.args(false);
            Method flagMethod = ReflectionHelper.method(-2731072025811629024L, key);
            try {
              flagMethod.invoke(builderParams, flagArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            applySetting = !strict;
          }
          if (applySetting) {
            Object[] settingArgs = ReflectionHelper.noArgs();
            Method settingMethod = ReflectionHelper.method(-2731143546403290618L, key);
            try {
              setting = settingMethod.invoke(leafCert, settingArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (applySetting) {
          Object[] applyArgs = ReflectionHelper.args(setting);
          Method applyMethod = ReflectionHelper.method(-2730939239766568448L, key);
          try {
            applyMethod.invoke(builderParams, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Iterator iterator = additionalCertificates.iterator();
        Object builder = null;
        boolean addStore = true;
        boolean lookupBuilder = true;
        while (iterator.hasNext()) {
          byte[] encoded = (byte[])iterator.next();
          Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
          Method certMethod = ReflectionHelper.method(-2731187635830154332L, key);
          Certificate extraCert;
          try {
            extraCert = (Certificate)certMethod.invoke(factory, certArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          certSet.add(extraCert);
          builder = state;
          if (key <= 0L) {
            addStore = false;
            lookupBuilder = false;
            break;
          }
          if (builder == null) {
            addStore = false;
            break;
          }
        }

        if (addStore) {
          Object[] storeArgs = ReflectionHelper.args(decodeString(394559471, 394534557, (int)key),
                                                     new CollectionCertStoreParameters(certSet));
          Method storeMethod = ReflectionHelper.method(-2730444571428017689L, key);
          Object certStore;
          try {
            certStore = storeMethod.invoke(null, storeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(certStore);
          Method addMethod = ReflectionHelper.method(-2730972543239539961L, key);
          try {
            addMethod.invoke(builderParams, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (lookupBuilder) {
          Object[] builderArgs = ReflectionHelper.args(decodeString(394559470, 394558586, (int)key));
          Method builderMethod = ReflectionHelper.method(-2736943818397105880L, key);
          try {
            builder = builderMethod.invoke(null, builderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] buildArgs = ReflectionHelper.args(builderParams);
        Method buildMethod = ReflectionHelper.method(-2730766749450398426L, key);
        Object buildResult;
        try {
          buildResult = buildMethod.invoke(builder, buildArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pathArgs = ReflectionHelper.noArgs();
        Method pathMethod = ReflectionHelper.method(-2730845331391896249L, key);
        CertPath certPath;
        try {
          certPath = (CertPath)pathMethod.invoke(buildResult, pathArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (key <= 0L || certPath != null) {
          Object validator = certPath;
          if (key > 0L) {
            Object[] validatorArgs = ReflectionHelper.args(decodeString(394559465, -394544493, (int)key));
            Method validatorMethod = ReflectionHelper.method(-2737043008629089971L, key);
            try {
              validator = validatorMethod.invoke(null, validatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] validateArgs = ReflectionHelper.args(certPath, builderParams);
          Method validateMethod = ReflectionHelper.method(-2730637418082433223L, key);
          try {
            valid = (CertPathValidatorResult)validateMethod.invoke(validator, validateArgs) != null;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] chainArgs = ReflectionHelper.noArgs();
          Method chainMethod = ReflectionHelper.method(-2730690270255759102L, key);
          List chainCerts;
          try {
            chainCerts = (List)chainMethod.invoke(certPath, chainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (state == null || chainCerts != null) {
            if (!chainCerts.isEmpty()) {
              List certChain = new ArrayList<>(chainCerts);
              certChain.add(anchorCert);

              X509Certificate previousCert = null;
              Iterator chainIterator = certChain.iterator();
              while (chainIterator.hasNext()) {
                Certificate next = (Certificate)chainIterator.next();
                X509Certificate currentCert = X509Certificate.class.cast(next);
                if (key < 0L || state == null) {
                  break;
                }
                if (previousCert == null) {
                  previousCert = currentCert;
                  continue;
                }

                // the previous certificate is checked against the key of the current one
                Object[] keyArgs = ReflectionHelper.noArgs();
                Method keyMethod = ReflectionHelper.method(-2729296662860633275L, key);
                PublicKey publicKey;
                try {
                  publicKey = (PublicKey)keyMethod.invoke(currentCert, keyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] algorithmArgs = ReflectionHelper.noArgs();
                Method algorithmMethod = ReflectionHelper.method(-2736802421068987946L, key);
                String algorithm;
                try {
                  algorithm = (String)algorithmMethod.invoke(previousCert, algorithmArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] entryArgs = ReflectionHelper.args(algorithm, algorithmKey);
                Method entryMethod = ReflectionHelper.method(-2732218083472125947L, key);
                LicenseKey trustEntry;
                try {
                  trustEntry = (LicenseKey)entryMethod.invoke(null, entryArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object verifier = trustEntry;
                boolean verifySignature = true;
                boolean lookupSignature = true;
                if (key < 0L) {
                  lookupSignature = false;
                }
                else if (trustEntry != null) {
                  boolean matches = publicKey instanceof RSAPublicKey;
                  if (state == null || matches) {
                    if (state != null) {
                      Object[] modulusArgs = ReflectionHelper.noArgs();
                      Method modulusMethod = ReflectionHelper.method(-2732096757424883903L, key);
                      BigInteger modulus;
                      try {
                        modulus = (BigInteger)modulusMethod.invoke(RSAPublicKey.class.cast(publicKey), modulusArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] exponentArgs = ReflectionHelper.noArgs();
                      Method exponentMethod = ReflectionHelper.method(-2731894955225127159L, key);
                      BigInteger exponent;
                      try {
                        exponent = (BigInteger)exponentMethod.invoke(RSAPublicKey.class.cast(publicKey), exponentArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      KeyHolder keyHolder = new KeyHolder(false, modulus, exponent, holderKey);
                      Object[] tbsArgs = ReflectionHelper.noArgs();
                      Method tbsMethod = ReflectionHelper.method(-2736863279013130087L, key);
                      byte[] signedData;
                      try {
                        signedData = (byte[])tbsMethod.invoke(previousCert, tbsArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] signatureArgs = ReflectionHelper.noArgs();
                      Method signatureMethod = ReflectionHelper.method(-2736652016798697442L, key);
                      byte[] signatureBytes;
                      try {
                        signatureBytes = (byte[])signatureMethod.invoke(previousCert, signatureArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] params = ReflectionHelper.args(trustEntry, keyHolder, signedData, signatureBytes, verifyKey);
                      Method method = ReflectionHelper.method(-2731992520221429895L, key);
                      try {
                        matches = (Boolean)method.invoke(null, params);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    valid = matches;
                    if (key <= 0L || state != null) {
                      verifySignature = false;
                    }
                  }
                }

                if (verifySignature) {
                  if (lookupSignature) {
                    Object[] lookupArgs = ReflectionHelper.args(algorithm);
                    Method lookupMethod = ReflectionHelper.method(-2874725810431134501L, key);
                    try {
                      verifier = lookupMethod.invoke(null, lookupArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  Signature sig = (Signature)verifier;
                  Object[] initArgs = ReflectionHelper.args(publicKey);
                  Method initMethod = ReflectionHelper.method(-2736766464336491192L, key);
                  try {
                    initMethod.invoke(sig, initArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] tbsArgs = ReflectionHelper.noArgs();
                  Method tbsMethod = ReflectionHelper.method(-2736863279013130087L, key);
                  byte[] signedData;
                  try {
                    signedData = (byte[])tbsMethod.invoke(previousCert, tbsArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] updateArgs = ReflectionHelper.args(signedData);
                  Method updateMethod = ReflectionHelper.method(-2881073084105106196L, key);
                  try {
                    updateMethod.invoke(sig, updateArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] signatureArgs = ReflectionHelper.noArgs();
                  Method signatureMethod = ReflectionHelper.method(-2736652016798697442L, key);
                  byte[] signatureBytes;
                  try {
                    signatureBytes = (byte[])signatureMethod.invoke(previousCert, signatureArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                  Method verifyMethod = ReflectionHelper.method(-2881114508406854983L, key);
                  try {
                    valid = (Boolean)verifyMethod.invoke(sig, verifyArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }

                if (state != null && valid && publicKey instanceof RSAPublicKey) {
                  Object[] exponentArgs = ReflectionHelper.noArgs();
                  Method exponentMethod = ReflectionHelper.method(-2731894955225127159L, key);
                  Object exponent;
                  try {
                    exponent = exponentMethod.invoke(RSAPublicKey.class.cast(publicKey), exponentArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] modulusArgs = ReflectionHelper.noArgs();
                  Method modulusMethod = ReflectionHelper.method(-2732096757424883903L, key);
                  Object modulus;
                  try {
                    modulus = modulusMethod.invoke(RSAPublicKey.class.cast(publicKey), modulusArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] checkArgs = ReflectionHelper.args(exponent, modulus);
                  Method checkMethod = ReflectionHelper.method(-2736568605112561248L, key);
                  Supplier check;
                  try {
                    check = (Supplier)checkMethod.invoke(null, checkArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!(Boolean)check.get()) {
                    valid = false;
                    failure = 1;
                  }
                }
                if (!valid) {
                  break;
                }
                previousCert = currentCert;
              }
            }
          }
        }
      }
      catch (Exception e) {
        valid = false;
        failure = 2;
      }

      if (key > 0L && valid) {
        Iterator crlIterator = revocationLists.iterator();
        boolean hasNext = crlIterator.hasNext();
        while (hasNext) {
          CRL crl = (CRL)crlIterator.next();
          Iterator certIterator = certSet.iterator();
          while (true) {
            if (!certIterator.hasNext()) {
              hasNext = state != null && crlIterator.hasNext();
              break;
            }
            Object[] revokedArgs = ReflectionHelper.args((Certificate)certIterator.next());
            Method revokedMethod = ReflectionHelper.method(-2730474015718283225L, key);
            boolean revoked;
            try {
              revoked = (Boolean)revokedMethod.invoke(crl, revokedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state == null) {
              // without state only the first certificate is checked and its result decides whether another list is read
              hasNext = revoked;
              break;
            }
            if (revoked) {
              throw new RevokedCertificateException(
                this,
                decodeString(394559466, -394540919, (int)key)
              );
            }
          }
        }
        Object[] statusArgs = ReflectionHelper.args(revocationKey, leafCert);
        Method statusMethod = ReflectionHelper.method(-2835215697043717484L, key);
        RevocationStatus status;
        try {
          status = (RevocationStatus)statusMethod.invoke(null, statusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (Context.current() == null) {
          setState(new int[4]);
        }
        return status;
      }

      String suffix = failure > 0 ? decodeString(394559464, -394537579, (int)key) + failure + "" : "";
      String message = decodeString(394559467, 394542376, (int)key) + suffix;
      ChainException exception = new ChainException(this, message);

      throw exception;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Supplier<Boolean> probablePrimeCheck(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 107994701220542L;
        long powerKey = key ^ 0x18ebc8c80012L;
        int[] state = getState();

        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method lengthMethod = ReflectionHelper.method(-3905272369669496715L, key);
        int bitLength;
        try {
          bitLength = (Integer)lengthMethod.invoke(modulus, lengthArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger witness = new BigInteger(Math.max(bitLength >> 1, 128), new Random());

        Object[] firstArgs = ReflectionHelper.args(witness);
        Method firstMethod = ReflectionHelper.method(-3906237965680059747L, key);
        Object first;
        try {
          first = firstMethod.invoke(modulus, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ReflectionHelper.args(modulus);
        Method secondMethod = ReflectionHelper.method(-3905474458874551342L, key);
        Object second;
        try {
          second = secondMethod.invoke(first, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] compareArgs = ReflectionHelper.args(second);
        Method compareMethod = ReflectionHelper.method(-3905637703487358397L, key);
        boolean matches;
        try {
          matches = (Boolean)compareMethod.invoke(witness, compareArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (state != null && matches) {
          Object[] powArgs = ReflectionHelper.args(exponent, modulus);
          Method powMethod = ReflectionHelper.method(-3906259408779617398L, key);
          Object expected;
          try {
            expected = powMethod.invoke(witness, powArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] ownArgs = ReflectionHelper.args(powerKey, witness, exponent, modulus);
          Method ownMethod = ReflectionHelper.method(-3906061823002285262L, key);
          Object actual;
          try {
            actual = ownMethod.invoke(null, ownArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] equalArgs = ReflectionHelper.args(actual);
          Method equalMethod = ReflectionHelper.method(-3905637703487358397L, key);
          try {
            matches = (Boolean)equalMethod.invoke(expected, equalArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return matches;
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  private static Object modularPower(long key, BigInteger value, BigInteger exponent, BigInteger modulus) {
    try {
      int[] state = getState();
      Object result = (BigInteger)ReflectionHelper.field(-3900804549079384213L, key).get(null);
      if (key < 0L || state != null) {
        Object shortcut = result;
        if (key >= 0L) {
          Object[] shortcutArgs = ReflectionHelper.args(modulus);
          Method shortcutMethod = ReflectionHelper.method(-3900544058161137071L, key);
          try {
            shortcut = shortcutMethod.invoke(result, shortcutArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean)shortcut) {
          return (BigInteger)ReflectionHelper.field(-3900634364362306718L, key).get(null);
        }
        result = (BigInteger)ReflectionHelper.field(-3900804549079384213L, key).get(null);
      }

      Object[] reduceArgs = ReflectionHelper.args(modulus);
      Method reduceMethod = ReflectionHelper.method(-3900417168031620160L, key);
      BigInteger base;
      try {
        base = (BigInteger)reduceMethod.invoke(value, reduceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      while (true) {
        Object[] signArgs = ReflectionHelper.args(ReflectionHelper.field(-3900634364362306718L, key).get(null));
        Method signMethod = ReflectionHelper.method(-3900496584641219781L, key);
        int sign;
        try {
          sign = (Integer)signMethod.invoke(exponent, signArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // a negative key keeps looping after the exponent is used up
        if (sign <= 0 && key >= 0L) {
          return result;
        }
        if (state == null) {
          return exponent;
        }

        Object[] bitArgs = ReflectionHelper.args(0);
        Method bitMethod = ReflectionHelper.method(-3900315763288043297L, key);
        boolean bitSet;
        try {
          bitSet = (Boolean)bitMethod.invoke(exponent, bitArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (bitSet) {
          Object[] multiplyArgs = ReflectionHelper.args(base);
          Method multiplyMethod = ReflectionHelper.method(-3900341015602253853L, key);
          Object product;
          try {
            product = multiplyMethod.invoke(result, multiplyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] modArgs = ReflectionHelper.args(modulus);
          Method modMethod = ReflectionHelper.method(-3900417168031620160L, key);
          try {
            result = (BigInteger)modMethod.invoke(product, modArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] shiftArgs = ReflectionHelper.args(1);
        Method shiftMethod = ReflectionHelper.method(-3900167569207512078L, key);
        try {
          exponent = (BigInteger)shiftMethod.invoke(exponent, shiftArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] squareArgs = ReflectionHelper.args(base);
        Method squareMethod = ReflectionHelper.method(-3900341015602253853L, key);
        Object square;
        try {
          square = squareMethod.invoke(base, squareArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] squareModArgs = ReflectionHelper.args(modulus);
        Method squareModMethod = ReflectionHelper.method(-3900417168031620160L, key);
        try {
          base = (BigInteger)squareModMethod.invoke(square, squareModArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setState(int[] ar) {
    state = ar;
  }

  public static int[] getState() {
    return state;
  }

  private static String decodeString(final int id, final int salt, final int key) {
    final int index = (id ^ key ^ 0xFFFFA699) & 0xFFFF;
    if (CertificateChainValidator.decodedStrings[index] == null) {
      final char[] charArray = CertificateChainValidator.encodedStrings[index].toCharArray();
      int shift;
      switch (charArray[0] & 0xFF) {
        case 0: {
          shift = 89;
          break;
        }
        case 1: {
          shift = 113;
          break;
        }
        case 2: {
          shift = 36;
          break;
        }
        case 3: {
          shift = 92;
          break;
        }
        case 4: {
          shift = 126;
          break;
        }
        case 5: {
          shift = 159;
          break;
        }
        case 6: {
          shift = 248;
          break;
        }
        case 7: {
          shift = 34;
          break;
        }
        case 8: {
          shift = 178;
          break;
        }
        case 9: {
          shift = 191;
          break;
        }
        case 10: {
          shift = 38;
          break;
        }
        case 11: {
          shift = 206;
          break;
        }
        case 12: {
          shift = 127;
          break;
        }
        case 13: {
          shift = 136;
          break;
        }
        case 14: {
          shift = 59;
          break;
        }
        case 15: {
          shift = 192;
          break;
        }
        case 16: {
          shift = 197;
          break;
        }
        case 17: {
          shift = 216;
          break;
        }
        case 18: {
          shift = 106;
          break;
        }
        case 19: {
          shift = 74;
          break;
        }
        case 20: {
          shift = 157;
          break;
        }
        case 21: {
          shift = 227;
          break;
        }
        case 22: {
          shift = 212;
          break;
        }
        case 23: {
          shift = 150;
          break;
        }
        case 24: {
          shift = 93;
          break;
        }
        case 25: {
          shift = 82;
          break;
        }
        case 26: {
          shift = 169;
          break;
        }
        case 27: {
          shift = 96;
          break;
        }
        case 28: {
          shift = 107;
          break;
        }
        case 29: {
          shift = 172;
          break;
        }
        case 30: {
          shift = 79;
          break;
        }
        case 31: {
          shift = 32;
          break;
        }
        case 32: {
          shift = 95;
          break;
        }
        case 33: {
          shift = 224;
          break;
        }
        case 34: {
          shift = 147;
          break;
        }
        case 35: {
          shift = 198;
          break;
        }
        case 36: {
          shift = 128;
          break;
        }
        case 37: {
          shift = 131;
          break;
        }
        case 38: {
          shift = 27;
          break;
        }
        case 39: {
          shift = 143;
          break;
        }
        case 40: {
          shift = 183;
          break;
        }
        case 41: {
          shift = 185;
          break;
        }
        case 42: {
          shift = 174;
          break;
        }
        case 43: {
          shift = 115;
          break;
        }
        case 44: {
          shift = 41;
          break;
        }
        case 45: {
          shift = 246;
          break;
        }
        case 46: {
          shift = 180;
          break;
        }
        case 47: {
          shift = 193;
          break;
        }
        case 48: {
          shift = 56;
          break;
        }
        case 49: {
          shift = 247;
          break;
        }
        case 50: {
          shift = 214;
          break;
        }
        case 51: {
          shift = 81;
          break;
        }
        case 52: {
          shift = 90;
          break;
        }
        case 53: {
          shift = 233;
          break;
        }
        case 54: {
          shift = 177;
          break;
        }
        case 55: {
          shift = 148;
          break;
        }
        case 56: {
          shift = 213;
          break;
        }
        case 57: {
          shift = 5;
          break;
        }
        case 58: {
          shift = 118;
          break;
        }
        case 59: {
          shift = 7;
          break;
        }
        case 60: {
          shift = 21;
          break;
        }
        case 61: {
          shift = 105;
          break;
        }
        case 62: {
          shift = 219;
          break;
        }
        case 63: {
          shift = 175;
          break;
        }
        case 64: {
          shift = 87;
          break;
        }
        case 65: {
          shift = 13;
          break;
        }
        case 66: {
          shift = 99;
          break;
        }
        case 67: {
          shift = 209;
          break;
        }
        case 68: {
          shift = 134;
          break;
        }
        case 69: {
          shift = 23;
          break;
        }
        case 70: {
          shift = 103;
          break;
        }
        case 71: {
          shift = 129;
          break;
        }
        case 72: {
          shift = 138;
          break;
        }
        case 73: {
          shift = 94;
          break;
        }
        case 74: {
          shift = 251;
          break;
        }
        case 75: {
          shift = 130;
          break;
        }
        case 76: {
          shift = 211;
          break;
        }
        case 77: {
          shift = 18;
          break;
        }
        case 78: {
          shift = 76;
          break;
        }
        case 79: {
          shift = 114;
          break;
        }
        case 80: {
          shift = 210;
          break;
        }
        case 81: {
          shift = 236;
          break;
        }
        case 82: {
          shift = 48;
          break;
        }
        case 83: {
          shift = 49;
          break;
        }
        case 84: {
          shift = 8;
          break;
        }
        case 85: {
          shift = 67;
          break;
        }
        case 86: {
          shift = 43;
          break;
        }
        case 87: {
          shift = 55;
          break;
        }
        case 88: {
          shift = 161;
          break;
        }
        case 89: {
          shift = 217;
          break;
        }
        case 90: {
          shift = 237;
          break;
        }
        case 91: {
          shift = 226;
          break;
        }
        case 92: {
          shift = 116;
          break;
        }
        case 93: {
          shift = 205;
          break;
        }
        case 94: {
          shift = 250;
          break;
        }
        case 95: {
          shift = 196;
          break;
        }
        case 96: {
          shift = 73;
          break;
        }
        case 97: {
          shift = 243;
          break;
        }
        case 98: {
          shift = 72;
          break;
        }
        case 99: {
          shift = 70;
          break;
        }
        case 100: {
          shift = 195;
          break;
        }
        case 101: {
          shift = 66;
          break;
        }
        case 102: {
          shift = 85;
          break;
        }
        case 103: {
          shift = 168;
          break;
        }
        case 104: {
          shift = 238;
          break;
        }
        case 105: {
          shift = 188;
          break;
        }
        case 106: {
          shift = 102;
          break;
        }
        case 107: {
          shift = 199;
          break;
        }
        case 108: {
          shift = 149;
          break;
        }
        case 109: {
          shift = 61;
          break;
        }
        case 110: {
          shift = 4;
          break;
        }
        case 111: {
          shift = 154;
          break;
        }
        case 112: {
          shift = 78;
          break;
        }
        case 113: {
          shift = 6;
          break;
        }
        case 114: {
          shift = 28;
          break;
        }
        case 115: {
          shift = 88;
          break;
        }
        case 116: {
          shift = 123;
          break;
        }
        case 117: {
          shift = 40;
          break;
        }
        case 118: {
          shift = 203;
          break;
        }
        case 119: {
          shift = 15;
          break;
        }
        case 120: {
          shift = 10;
          break;
        }
        case 121: {
          shift = 11;
          break;
        }
        case 122: {
          shift = 165;
          break;
        }
        case 123: {
          shift = 31;
          break;
        }
        case 124: {
          shift = 253;
          break;
        }
        case 125: {
          shift = 153;
          break;
        }
        case 126: {
          shift = 215;
          break;
        }
        case 127: {
          shift = 170;
          break;
        }
        case 128: {
          shift = 166;
          break;
        }
        case 129: {
          shift = 86;
          break;
        }
        case 130: {
          shift = 117;
          break;
        }
        case 131: {
          shift = 252;
          break;
        }
        case 132: {
          shift = 141;
          break;
        }
        case 133: {
          shift = 171;
          break;
        }
        case 134: {
          shift = 53;
          break;
        }
        case 135: {
          shift = 110;
          break;
        }
        case 136: {
          shift = 244;
          break;
        }
        case 137: {
          shift = 230;
          break;
        }
        case 138: {
          shift = 44;
          break;
        }
        case 139: {
          shift = 109;
          break;
        }
        case 140: {
          shift = 132;
          break;
        }
        case 141: {
          shift = 33;
          break;
        }
        case 142: {
          shift = 54;
          break;
        }
        case 143: {
          shift = 97;
          break;
        }
        case 144: {
          shift = 235;
          break;
        }
        case 145: {
          shift = 25;
          break;
        }
        case 146: {
          shift = 152;
          break;
        }
        case 147: {
          shift = 63;
          break;
        }
        case 148: {
          shift = 135;
          break;
        }
        case 149: {
          shift = 122;
          break;
        }
        case 150: {
          shift = 1;
          break;
        }
        case 151: {
          shift = 0;
          break;
        }
        case 152: {
          shift = 249;
          break;
        }
        case 153: {
          shift = 69;
          break;
        }
        case 154: {
          shift = 232;
          break;
        }
        case 155: {
          shift = 223;
          break;
        }
        case 156: {
          shift = 57;
          break;
        }
        case 157: {
          shift = 228;
          break;
        }
        case 158: {
          shift = 234;
          break;
        }
        case 159: {
          shift = 20;
          break;
        }
        case 160: {
          shift = 229;
          break;
        }
        case 161: {
          shift = 239;
          break;
        }
        case 162: {
          shift = 101;
          break;
        }
        case 163: {
          shift = 42;
          break;
        }
        case 164: {
          shift = 140;
          break;
        }
        case 165: {
          shift = 184;
          break;
        }
        case 166: {
          shift = 133;
          break;
        }
        case 167: {
          shift = 111;
          break;
        }
        case 168: {
          shift = 91;
          break;
        }
        case 169: {
          shift = 207;
          break;
        }
        case 170: {
          shift = 60;
          break;
        }
        case 171: {
          shift = 173;
          break;
        }
        case 172: {
          shift = 19;
          break;
        }
        case 173: {
          shift = 9;
          break;
        }
        case 174: {
          shift = 37;
          break;
        }
        case 175: {
          shift = 254;
          break;
        }
        case 176: {
          shift = 14;
          break;
        }
        case 177: {
          shift = 186;
          break;
        }
        case 178: {
          shift = 179;
          break;
        }
        case 179: {
          shift = 100;
          break;
        }
        case 180: {
          shift = 2;
          break;
        }
        case 181: {
          shift = 162;
          break;
        }
        case 182: {
          shift = 240;
          break;
        }
        case 183: {
          shift = 245;
          break;
        }
        case 184: {
          shift = 52;
          break;
        }
        case 185: {
          shift = 98;
          break;
        }
        case 186: {
          shift = 187;
          break;
        }
        case 187: {
          shift = 119;
          break;
        }
        case 188: {
          shift = 112;
          break;
        }
        case 189: {
          shift = 22;
          break;
        }
        case 190: {
          shift = 231;
          break;
        }
        case 191: {
          shift = 104;
          break;
        }
        case 192: {
          shift = 181;
          break;
        }
        case 193: {
          shift = 50;
          break;
        }
        case 194: {
          shift = 255;
          break;
        }
        case 195: {
          shift = 167;
          break;
        }
        case 196: {
          shift = 194;
          break;
        }
        case 197: {
          shift = 30;
          break;
        }
        case 198: {
          shift = 218;
          break;
        }
        case 199: {
          shift = 221;
          break;
        }
        case 200: {
          shift = 108;
          break;
        }
        case 201: {
          shift = 241;
          break;
        }
        case 202: {
          shift = 77;
          break;
        }
        case 203: {
          shift = 58;
          break;
        }
        case 204: {
          shift = 189;
          break;
        }
        case 205: {
          shift = 39;
          break;
        }
        case 206: {
          shift = 71;
          break;
        }
        case 207: {
          shift = 45;
          break;
        }
        case 208: {
          shift = 125;
          break;
        }
        case 209: {
          shift = 151;
          break;
        }
        case 210: {
          shift = 242;
          break;
        }
        case 211: {
          shift = 65;
          break;
        }
        case 212: {
          shift = 47;
          break;
        }
        case 213: {
          shift = 204;
          break;
        }
        case 214: {
          shift = 190;
          break;
        }
        case 215: {
          shift = 51;
          break;
        }
        case 216: {
          shift = 146;
          break;
        }
        case 217: {
          shift = 139;
          break;
        }
        case 218: {
          shift = 75;
          break;
        }
        case 219: {
          shift = 164;
          break;
        }
        case 220: {
          shift = 182;
          break;
        }
        case 221: {
          shift = 200;
          break;
        }
        case 222: {
          shift = 24;
          break;
        }
        case 223: {
          shift = 144;
          break;
        }
        case 224: {
          shift = 80;
          break;
        }
        case 225: {
          shift = 35;
          break;
        }
        case 226: {
          shift = 222;
          break;
        }
        case 227: {
          shift = 26;
          break;
        }
        case 228: {
          shift = 202;
          break;
        }
        case 229: {
          shift = 84;
          break;
        }
        case 230: {
          shift = 17;
          break;
        }
        case 231: {
          shift = 46;
          break;
        }
        case 232: {
          shift = 160;
          break;
        }
        case 233: {
          shift = 83;
          break;
        }
        case 234: {
          shift = 225;
          break;
        }
        case 235: {
          shift = 163;
          break;
        }
        case 236: {
          shift = 137;
          break;
        }
        case 237: {
          shift = 29;
          break;
        }
        case 238: {
          shift = 176;
          break;
        }
        case 239: {
          shift = 3;
          break;
        }
        case 240: {
          shift = 201;
          break;
        }
        case 241: {
          shift = 158;
          break;
        }
        case 242: {
          shift = 12;
          break;
        }
        case 243: {
          shift = 145;
          break;
        }
        case 244: {
          shift = 124;
          break;
        }
        case 245: {
          shift = 208;
          break;
        }
        case 246: {
          shift = 120;
          break;
        }
        case 247: {
          shift = 62;
          break;
        }
        case 248: {
          shift = 121;
          break;
        }
        case 249: {
          shift = 155;
          break;
        }
        case 250: {
          shift = 68;
          break;
        }
        case 251: {
          shift = 16;
          break;
        }
        case 252: {
          shift = 156;
          break;
        }
        case 253: {
          shift = 220;
          break;
        }
        case 254: {
          shift = 64;
          break;
        }
        default: {
          shift = 142;
          break;
        }
      }
      int evenKey = ((salt ^ key) & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((0xFFFF & (salt ^ key)) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] ^= (char)evenKey;
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ charArray[i];
          evenKey &= 255;
        }
        else {
          charArray[i] ^= (char)oddKey;
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ charArray[i];
          oddKey &= 255;
        }
      }
      CertificateChainValidator.decodedStrings[index] = new String(charArray).intern();
    }
    return CertificateChainValidator.decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
