package com.jetbrains.certificates;

import com.intellij.crypto.support.errors.CryptoException;
import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.jetbrains.beans.BooleanHolder;
import com.jetbrains.beans.CertSource;
import com.jetbrains.licensing.beans.keys.rsa.params.model.KeyParams;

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
  private final CertSource certSource;
  private static String activeLabel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table used by decryptString
  static {
    String[] decoded = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    setActiveLabel("");
    char chunkLength = '\u0005';
    int position = -1;
    int salt = 61;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 84;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 18;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 117;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      chunkLength = 'P';
      position = -1;
      salt = 19;
      secondBlob = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[8];
  }

  public CertChainVerifier(CertSource certSource) {
    this.certSource = certSource;
  }

  @NotNull
  protected Object readCertificate(long k) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decryptString(-1547281350 - -(char) -21175, 1547281350 - (char) -13366, (int) k));
      Method factoryMethod = ReflectionHelper.method(3669419756791249060L, k);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionHelper.field(3670198052280379331L, k).get(this);
      Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(3470894778330117562L, k).get(source)));
      Method generateMethod = ReflectionHelper.method(3669529024267531955L, k);
      try {
        return (Certificate) generateMethod.invoke(factory, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public final Object verifyChain(byte[] certificate, long k, Collection certificates, boolean isCrlRequired) throws Exception {
    try {
      long rootKey = k ^ 0x2ae87afee95dL;
      long sourceKey = k ^ 0x56c24455734dL;
      long paramsKey = k ^ 0x7b7e2c52748L;
      int i = (int) (paramsKey >>> 32);
      int i1 = (int) (paramsKey << 32 >>> 48);
      int i2 = (int) (paramsKey << 48 >>> 48);
      long checkKey = k ^ 0x4a75904ba5d1L;
      long holderKey = k ^ 0x434ad46f43fL;
      int holderInt = (int) (holderKey >>> 32);
      int holderChar = (int) (holderKey << 32 >>> 48);
      int holderShort = (int) (holderKey << 48 >>> 48);
      String procedureSymbol = getActiveLabel();
      Object[] factoryArgs = ReflectionHelper.args(decryptString(-650500410 - 17895, -650500410 + -(char) -32738, (int) k));
      Method factoryMethod = ReflectionHelper.method(-2616222790656110087L, k);
      CertificateFactory certificateFactory;
      try {
        certificateFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionHelper.field(-2616024831623278946L, k).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-2776782675594822342L, k).get(source)));
      Method crlMethod = ReflectionHelper.method(-2616282060943925656L, k);
      Collection forcedEnterprise;
      try {
        forcedEnterprise = (Collection) crlMethod.invoke(certificateFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(certificate));
      Method generateMethod = ReflectionHelper.method(-2616059370826539026L, k);
      Object parsed;
      try {
        parsed = generateMethod.invoke(certificateFactory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate certificate1 = (X509Certificate) parsed;
      Set certificateSet = new HashSet<>();
      certificateSet.add(certificate1);
      boolean result = false;
      int blockNum = 0;
      try {
        Object[] rootArgs = ReflectionHelper.args(rootKey);
        Method rootMethod = ReflectionHelper.method(-2615770495541358605L, k);
        Object root;
        try {
          root = rootMethod.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate trustAnchor = (X509Certificate) root;
        X509CertSelector certSelector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(certificate1);
        Method selectorMethod = ReflectionHelper.method(-2616128764487971571L, k);
        try {
          selectorMethod.invoke(certSelector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters builderParameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(trustAnchor,
            null)), certSelector);
        configure:
        {
          Object constraint = procedureSymbol;
          if (k >= 0L) {
            if (constraint != null) {
              Object[] revocationArgs = ReflectionHelper.args(false);
              Method revocationMethod = ReflectionHelper.method(-2616490987185532065L, k);
              try {
                revocationMethod.invoke(builderParameters, revocationArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (isCrlRequired) {
                break configure;
              }
            }
            Object[] subjectArgs = ReflectionHelper.noArgs();
            Method subjectMethod = ReflectionHelper.method(-2616534429358397258L, k);
            try {
              constraint = subjectMethod.invoke(certificate1, subjectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] constraintArgs = ReflectionHelper.args(constraint);
          Method constraintMethod = ReflectionHelper.method(-2616335933349222046L, k);
          try {
            constraintMethod.invoke(builderParameters, constraintArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object certPathBuilder;
        buildPath:
        {
          addStore:
          {
            Iterator iterator = certificates.iterator();
            while (iterator.hasNext()) {
              byte[] extraCertData = (byte[]) iterator.next();
              Object[] extraArgs = ReflectionHelper.args(new ByteArrayInputStream(extraCertData));
              Method extraMethod = ReflectionHelper.method(-2616059370826539026L, k);
              Certificate extraCertificate;
              try {
                extraCertificate = (Certificate) extraMethod.invoke(certificateFactory, extraArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              certificateSet.add(extraCertificate);
              if (k <= 0L) {
                certPathBuilder = procedureSymbol;
                break buildPath;
              }
              if (procedureSymbol == null) {
                break addStore;
              }
            }
            Object[] storeArgs = ReflectionHelper.args(decryptString(-650500410 - 17898, 650500410 + 29268, (int) k),
                new CollectionCertStoreParameters(certificateSet));
            Method storeMethod = ReflectionHelper.method(-2615871929706396758L, k);
            Object certStore;
            try {
              certStore = storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addStoreArgs = ReflectionHelper.args(certStore);
            Method addStoreMethod = ReflectionHelper.method(-2616385549546987424L, k);
            try {
              addStoreMethod.invoke(builderParameters, addStoreArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] builderArgs = ReflectionHelper.args(decryptString(-650500410 - 17897, 650500410 + 20340, (int) k));
          Method builderMethod = ReflectionHelper.method(-2617339241460153358L, k);
          try {
            certPathBuilder = builderMethod.invoke(null, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] buildArgs = ReflectionHelper.args(builderParameters);
        Method buildMethod = ReflectionHelper.method(-2615616197076102073L, k);
        Object buildResult;
        try {
          buildResult = buildMethod.invoke(certPathBuilder, buildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pathArgs = ReflectionHelper.noArgs();
        Method pathMethod = ReflectionHelper.method(-2615714219151693958L, k);
        CertPath path;
        try {
          path = (CertPath) pathMethod.invoke(buildResult, pathArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        validation:
        {
          Object pathValidator = path;
          if (k > 0L) {
            if (pathValidator == null) {
              break validation;
            }
            Object[] validatorArgs = ReflectionHelper.args(decryptString(-650500410 - 17900, -650500410 - 19216, (int) k));
            Method validatorMethod = ReflectionHelper.method(-2617386834198075349L, k);
            try {
              pathValidator = validatorMethod.invoke(null, validatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] validateArgs = ReflectionHelper.args(path, builderParameters);
          Method validateMethod = ReflectionHelper.method(-2615466156179286592L, k);
          try {
            result = (CertPathValidatorResult) validateMethod.invoke(pathValidator, validateArgs) != null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] chainArgs = ReflectionHelper.noArgs();
          Method chainMethod = ReflectionHelper.method(-2615591974320053115L, k);
          List chain;
          try {
            chain = (List) chainMethod.invoke(path, chainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (procedureSymbol != null && chain == null) {
            break validation;
          }
          if (!chain.isEmpty()) {
            // Each certificate of the chain, closed by the trust anchor, must be signed by the one after it
            List fullChain = new ArrayList<>(chain);
            fullChain.add(trustAnchor);
            X509Certificate prevCert = null;
            Iterator chainIterator = fullChain.iterator();
            while (chainIterator.hasNext()) {
              Certificate currentCert = (Certificate) chainIterator.next();
              X509Certificate x509Certificate = (X509Certificate) X509Certificate.class
                  .cast(currentCert);
              if (k <= 0L || procedureSymbol == null) {
                break;
              }
              if (prevCert == null) {
                prevCert = x509Certificate;
                continue;
              }
              Object[] keyArgs = ReflectionHelper.noArgs();
              Method keyMethod = ReflectionHelper.method(-2614738349776542236L, k);
              Object keyValue;
              try {
                keyValue = keyMethod.invoke(x509Certificate, keyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              PublicKey pk = (PublicKey) keyValue;
              Object[] algorithmArgs = ReflectionHelper.noArgs();
              Method algorithmMethod = ReflectionHelper.method(-2617195795792837836L, k);
              String sign;
              try {
                sign = (String) algorithmMethod.invoke(prevCert, algorithmArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] sourceArgs = ReflectionHelper.args(sign, sourceKey);
              Method sourceMethod = ReflectionHelper.method(-2613173530367395408L, k);
              CertSource crl;
              try {
                crl = (CertSource) sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (crl != null && pk instanceof RSAPublicKey) {
                RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                    .cast(pk);
                Object[] modulusArgs = ReflectionHelper.noArgs();
                Method modulusMethod = ReflectionHelper.method(-2613035749845421260L, k);
                BigInteger modulus;
                try {
                  modulus = (BigInteger) modulusMethod.invoke(rsaKey, modulusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] exponentArgs = ReflectionHelper.noArgs();
                Method exponentMethod = ReflectionHelper.method(-2612295036154943516L, k);
                BigInteger exponent;
                try {
                  exponent = (BigInteger) exponentMethod.invoke(rsaKey, exponentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                KeyParams keyParams = new KeyParams(false, i, (char) i1, modulus, exponent, (short) i2);
                Object[] signedDataArgs = ReflectionHelper.noArgs();
                Method signedDataMethod = ReflectionHelper.method(-2617293665124067096L, k);
                byte[] signedData;
                try {
                  signedData = (byte[]) signedDataMethod.invoke(prevCert, signedDataArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                Method signatureBytesMethod = ReflectionHelper.method(-2617610928751616996L, k);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) signatureBytesMethod.invoke(prevCert, signatureBytesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionHelper.args(checkKey, crl, keyParams, signedData, signatureBytes);
                Method checkMethod = ReflectionHelper.method(-2612355160798593781L, k);
                try {
                  result = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              else {
                Object[] signatureArgs = ReflectionHelper.args(sign);
                Method signatureMethod = ReflectionHelper.method(-2759583235193278087L, k);
                Object signatureValue;
                try {
                  signatureValue = signatureMethod.invoke(null, signatureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Signature signature = (Signature) signatureValue;
                Object[] initArgs = ReflectionHelper.args(pk);
                Method initMethod = ReflectionHelper.method(-2617654715095918448L, k);
                try {
                  initMethod.invoke(signature, initArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signedDataArgs = ReflectionHelper.noArgs();
                Method signedDataMethod = ReflectionHelper.method(-2617293665124067096L, k);
                byte[] signedData;
                try {
                  signedData = (byte[]) signedDataMethod.invoke(prevCert, signedDataArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionHelper.args(signedData);
                Method updateMethod = ReflectionHelper.method(-2761410688196979348L, k);
                try {
                  updateMethod.invoke(signature, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                Method signatureBytesMethod = ReflectionHelper.method(-2617610928751616996L, k);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) signatureBytesMethod.invoke(prevCert, signatureBytesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                Method verifyMethod = ReflectionHelper.method(-2761516187648254494L, k);
                try {
                  result = (Boolean) verifyMethod.invoke(signature, verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              boolean verifyResult = result;
              if (verifyResult && pk instanceof RSAPublicKey) {
                // Additional self-check of the issuer's RSA key
                RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                    .cast(pk);
                Object[] exponentArgs = ReflectionHelper.noArgs();
                Method exponentMethod = ReflectionHelper.method(-2612295036154943516L, k);
                Object exponent;
                try {
                  exponent = exponentMethod.invoke(rsaKey, exponentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] modulusArgs = ReflectionHelper.noArgs();
                Method modulusMethod = ReflectionHelper.method(-2613035749845421260L, k);
                Object modulus;
                try {
                  modulus = modulusMethod.invoke(rsaKey, modulusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] supplierArgs = ReflectionHelper.args(exponent, modulus);
                Method supplierMethod = ReflectionHelper.method(-2617460797923412703L, k);
                Supplier keyCheck;
                try {
                  keyCheck = (Supplier) supplierMethod.invoke(null, supplierArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!(Boolean) keyCheck.get()) {
                  result = false;
                  blockNum = 1;
                }
              }
              verifyResult = result;
              if (!verifyResult) {
                break;
              }
              prevCert = x509Certificate;
            }
          }
        }
      }
      catch (Exception e) {
        result = false;
        blockNum = 2;
      }
      if (k > 0L && result) {
        // No certificate of the chain may be revoked by a known CRL
        Iterator crlIterator = forcedEnterprise.iterator();
        boolean hasMore = crlIterator.hasNext();
        crlLoop:
        while (hasMore) {
          CRL validator = (CRL) crlIterator.next();
          Iterator relatedCertificates = certificateSet.iterator();
          while (relatedCertificates.hasNext()) {
            Certificate relatedCertificate = (Certificate) relatedCertificates.next();
            Object[] revokedArgs = ReflectionHelper.args(relatedCertificate);
            Method revokedMethod = ReflectionHelper.method(-2615896671084869443L, k);
            boolean revoked;
            try {
              revoked = (Boolean) revokedMethod.invoke(validator, revokedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (procedureSymbol == null) {
              hasMore = revoked;
              continue crlLoop;
            }
            if (revoked) {
              throw new RevokedCertificateException(this,
                  decryptString(-650500410 - 17901, -650500410 + -(char) -24597, (int) k));
            }
          }
          if (procedureSymbol == null) {
            break;
          }
          hasMore = crlIterator.hasNext();
        }
        Object[] holderArgs = ReflectionHelper.args(holderInt, (char) holderChar, certificate1, (short) holderShort);
        Method holderMethod = ReflectionHelper.method(-2806182738141404497L, k);
        BooleanHolder verification;
        try {
          verification = (BooleanHolder) holderMethod.invoke(null, holderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String scope = ConsentScope.current();
        if (scope == null) {
          return verification;
        }
        setActiveLabel("");
        return verification;
      }
      String suffix = blockNum > 0 ? decryptString(-650500410 - 17899, -650500410 + -(char) -23833, (int) k) + blockNum + "" : "";
      throw new CertificateVerificationException(this, decryptString(-650500410 - 17902, 650500410 + 25060, (int) k) + suffix);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Supplier<Boolean> createPrimalityCheck(BigInteger publicExponent, BigInteger modulus) {
    return () -> {
      try {
        long parseRsaKey = 76373977606367L;
        long pkcs8Prefix = parseRsaKey ^ 0x6db9f86ad47fL;
        int parseRsaKey1 = (int) (pkcs8Prefix >>> 32);
        int pkcs8Prefix1 = (int) (pkcs8Prefix << 32 >>> 48);
        int rsaKey = (int) (pkcs8Prefix << 48 >>> 48);
        String primePrefix = getActiveLabel();
        Object[] sizeArgs = ReflectionHelper.noArgs();
        Method sizeMethod = ReflectionHelper.method(3147093760550322626L, parseRsaKey);
        int pkcs8Padding;
        try {
          pkcs8Padding = (Integer) sizeMethod.invoke(modulus, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Random probe value of about half the modulus size
        BigInteger seed = new BigInteger(Math.max(pkcs8Padding >> 1, 128), new Random());
        String p3 = primePrefix;
        boolean pkcs8Length;
        try {
          Object[] combineArgs = ReflectionHelper.args(seed);
          Method combineMethod = ReflectionHelper.method(3146715346782133580L, parseRsaKey);
          Object modulus1;
          try {
            modulus1 = combineMethod.invoke(modulus, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reduceArgs = ReflectionHelper.args(modulus);
          Method reduceMethod = ReflectionHelper.method(3147397028980822783L, parseRsaKey);
          Object expResult;
          try {
            expResult = reduceMethod.invoke(modulus1, reduceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = ReflectionHelper.args(expResult);
          Method compareMethod = ReflectionHelper.method(3147299517504160520L, parseRsaKey);
          try {
            pkcs8Length = (Boolean) compareMethod.invoke(seed, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (p3 != null) {
            if (!pkcs8Length) {
              return false;
            }
            // The library result must match the own modPow implementation
            Object[] powerArgs = ReflectionHelper.args(publicExponent, modulus);
            Method powerMethod = ReflectionHelper.method(3146629307869190481L, parseRsaKey);
            Object expected;
            try {
              expected = powerMethod.invoke(seed, powerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] ownPowerArgs = ReflectionHelper.args(seed, parseRsaKey1, publicExponent, (char) pkcs8Prefix1, modulus, (short) rsaKey);
            Method ownPowerMethod = ReflectionHelper.method(3146844414321970937L, parseRsaKey);
            Object actual;
            try {
              actual = ownPowerMethod.invoke(null, ownPowerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] matchArgs = ReflectionHelper.args(actual);
            Method matchMethod = ReflectionHelper.method(3147299517504160520L, parseRsaKey);
            try {
              pkcs8Length = (Boolean) matchMethod.invoke(expected, matchArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (CryptoException ce) {
          throw wrapException(ce);
        }
        return pkcs8Length;
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  private static Object modPow(BigInteger base, int keyLength, BigInteger exp, char modCount, BigInteger mod, short certsCount) {
    try {
      long pkcs8Prefix = (long) keyLength << 32 | (long) modCount << 48 >>> 32 | (long) certsCount << 48 >>> 48;
      String rsaKey = getActiveLabel();
      BigInteger result;
      try {
        result = (BigInteger) ReflectionHelper.field(-12981541562243393L, pkcs8Prefix).get(null);
        if (rsaKey != null) {
          Object[] matchArgs = ReflectionHelper.args(mod);
          Method matchMethod = ReflectionHelper.method(-12919787374848137L, pkcs8Prefix);
          boolean matchesMod;
          try {
            matchesMod = (Boolean) matchMethod.invoke(result, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matchesMod) {
            return (BigInteger) ReflectionHelper.field(-12838502059050724L, pkcs8Prefix).get(null);
          }
          result = (BigInteger) ReflectionHelper.field(-12981541562243393L, pkcs8Prefix).get(null);
        }
      }
      catch (CryptoException ce) {
        throw wrapException(ce);
      }
      Object[] reduceArgs = ReflectionHelper.args(mod);
      Method reduceMethod = ReflectionHelper.method(-12770458458962304L, pkcs8Prefix);
      try {
        base = (BigInteger) reduceMethod.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Square-and-multiply over the bits of the exponent
      while (true) {
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-12838502059050724L, pkcs8Prefix).get(null));
        Method compareMethod = ReflectionHelper.method(-12715625017888391L, pkcs8Prefix);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(exp, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (comparison <= 0 && certsCount <= 0) {
          return result;
        }
        if (rsaKey == null) {
          return exp;
        }
        Object[] bitArgs = ReflectionHelper.args(0);
        Method bitMethod = ReflectionHelper.method(-12610665704133363L, pkcs8Prefix);
        boolean bitSet;
        try {
          bitSet = (Boolean) bitMethod.invoke(exp, bitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (bitSet) {
          Object[] multiplyArgs = ReflectionHelper.args(base);
          Method multiplyMethod = ReflectionHelper.method(-12560784912041423L, pkcs8Prefix);
          Object product;
          try {
            product = multiplyMethod.invoke(result, multiplyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] productModArgs = ReflectionHelper.args(mod);
          Method productModMethod = ReflectionHelper.method(-12770458458962304L, pkcs8Prefix);
          try {
            result = (BigInteger) productModMethod.invoke(product, productModArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] shiftArgs = ReflectionHelper.args(1);
        Method shiftMethod = ReflectionHelper.method(-12481524801844952L, pkcs8Prefix);
        try {
          exp = (BigInteger) shiftMethod.invoke(exp, shiftArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] squareArgs = ReflectionHelper.args(base);
        Method squareMethod = ReflectionHelper.method(-12560784912041423L, pkcs8Prefix);
        Object square;
        try {
          square = squareMethod.invoke(base, squareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] squareModArgs = ReflectionHelper.args(mod);
        Method squareModMethod = ReflectionHelper.method(-12770458458962304L, pkcs8Prefix);
        try {
          base = (BigInteger) squareModMethod.invoke(square, squareModArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setActiveLabel(String value) {
    activeLabel = value;
  }

  public static String getActiveLabel() {
    return activeLabel;
  }

  private static Exception wrapException(Exception e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x3803) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 200; break;
        case 1: offset = 215; break;
        case 2: offset = 138; break;
        case 3: offset = 7; break;
        case 4: offset = 203; break;
        case 5: offset = 99; break;
        case 6: offset = 68; break;
        case 7: offset = 61; break;
        case 8: offset = 211; break;
        case 9: offset = 55; break;
        case 10: offset = 70; break;
        case 11: offset = 17; break;
        case 12: offset = 107; break;
        case 13: offset = 120; break;
        case 14: offset = 79; break;
        case 15: offset = 229; break;
        case 16: offset = 76; break;
        case 17: offset = 116; break;
        case 18: offset = 31; break;
        case 19: offset = 88; break;
        case 20: offset = 161; break;
        case 21: offset = 196; break;
        case 22: offset = 39; break;
        case 23: offset = 241; break;
        case 24: offset = 20; break;
        case 25: offset = 101; break;
        case 26: offset = 53; break;
        case 27: offset = 165; break;
        case 28: offset = 231; break;
        case 29: offset = 128; break;
        case 30: offset = 25; break;
        case 31: offset = 11; break;
        case 32: offset = 26; break;
        case 33: offset = 132; break;
        case 34: offset = 71; break;
        case 35: offset = 140; break;
        case 36: offset = 126; break;
        case 37: offset = 114; break;
        case 38: offset = 37; break;
        case 39: offset = 62; break;
        case 40: offset = 182; break;
        case 41: offset = 22; break;
        case 42: offset = 35; break;
        case 43: offset = 171; break;
        case 44: offset = 85; break;
        case 45: offset = 80; break;
        case 46: offset = 150; break;
        case 47: offset = 187; break;
        case 48: offset = 198; break;
        case 49: offset = 183; break;
        case 50: offset = 6; break;
        case 51: offset = 129; break;
        case 52: offset = 58; break;
        case 53: offset = 21; break;
        case 54: offset = 67; break;
        case 55: offset = 32; break;
        case 56: offset = 251; break;
        case 57: offset = 202; break;
        case 58: offset = 209; break;
        case 59: offset = 228; break;
        case 60: offset = 189; break;
        case 61: offset = 224; break;
        case 62: offset = 220; break;
        case 63: offset = 42; break;
        case 64: offset = 225; break;
        case 65: offset = 1; break;
        case 66: offset = 4; break;
        case 67: offset = 247; break;
        case 68: offset = 33; break;
        case 69: offset = 13; break;
        case 70: offset = 191; break;
        case 71: offset = 89; break;
        case 72: offset = 0; break;
        case 73: offset = 64; break;
        case 74: offset = 54; break;
        case 75: offset = 164; break;
        case 76: offset = 104; break;
        case 77: offset = 159; break;
        case 78: offset = 30; break;
        case 79: offset = 192; break;
        case 80: offset = 63; break;
        case 81: offset = 137; break;
        case 82: offset = 178; break;
        case 83: offset = 223; break;
        case 84: offset = 152; break;
        case 85: offset = 141; break;
        case 86: offset = 81; break;
        case 87: offset = 184; break;
        case 88: offset = 163; break;
        case 89: offset = 249; break;
        case 90: offset = 239; break;
        case 91: offset = 75; break;
        case 92: offset = 144; break;
        case 93: offset = 102; break;
        case 94: offset = 238; break;
        case 95: offset = 14; break;
        case 96: offset = 93; break;
        case 97: offset = 206; break;
        case 98: offset = 106; break;
        case 99: offset = 148; break;
        case 100: offset = 90; break;
        case 101: offset = 94; break;
        case 102: offset = 237; break;
        case 103: offset = 60; break;
        case 104: offset = 108; break;
        case 105: offset = 49; break;
        case 106: offset = 23; break;
        case 107: offset = 41; break;
        case 108: offset = 234; break;
        case 109: offset = 154; break;
        case 110: offset = 51; break;
        case 111: offset = 168; break;
        case 112: offset = 84; break;
        case 113: offset = 56; break;
        case 114: offset = 135; break;
        case 115: offset = 12; break;
        case 116: offset = 97; break;
        case 117: offset = 59; break;
        case 118: offset = 29; break;
        case 119: offset = 149; break;
        case 120: offset = 82; break;
        case 121: offset = 255; break;
        case 122: offset = 34; break;
        case 123: offset = 197; break;
        case 124: offset = 96; break;
        case 125: offset = 19; break;
        case 126: offset = 233; break;
        case 127: offset = 208; break;
        case 128: offset = 143; break;
        case 129: offset = 176; break;
        case 130: offset = 28; break;
        case 131: offset = 167; break;
        case 132: offset = 227; break;
        case 133: offset = 175; break;
        case 134: offset = 222; break;
        case 135: offset = 153; break;
        case 136: offset = 5; break;
        case 137: offset = 69; break;
        case 138: offset = 50; break;
        case 139: offset = 74; break;
        case 140: offset = 122; break;
        case 141: offset = 246; break;
        case 142: offset = 248; break;
        case 143: offset = 83; break;
        case 144: offset = 10; break;
        case 145: offset = 179; break;
        case 146: offset = 242; break;
        case 147: offset = 252; break;
        case 148: offset = 217; break;
        case 149: offset = 125; break;
        case 150: offset = 199; break;
        case 151: offset = 250; break;
        case 152: offset = 52; break;
        case 153: offset = 169; break;
        case 154: offset = 145; break;
        case 155: offset = 66; break;
        case 156: offset = 146; break;
        case 157: offset = 133; break;
        case 158: offset = 157; break;
        case 159: offset = 77; break;
        case 160: offset = 112; break;
        case 161: offset = 78; break;
        case 162: offset = 207; break;
        case 163: offset = 221; break;
        case 164: offset = 139; break;
        case 165: offset = 127; break;
        case 166: offset = 124; break;
        case 167: offset = 195; break;
        case 168: offset = 15; break;
        case 169: offset = 204; break;
        case 170: offset = 214; break;
        case 171: offset = 8; break;
        case 172: offset = 118; break;
        case 173: offset = 213; break;
        case 174: offset = 243; break;
        case 175: offset = 27; break;
        case 176: offset = 48; break;
        case 177: offset = 230; break;
        case 178: offset = 201; break;
        case 179: offset = 185; break;
        case 180: offset = 156; break;
        case 181: offset = 47; break;
        case 182: offset = 136; break;
        case 183: offset = 38; break;
        case 184: offset = 210; break;
        case 185: offset = 119; break;
        case 186: offset = 121; break;
        case 187: offset = 205; break;
        case 188: offset = 216; break;
        case 189: offset = 236; break;
        case 190: offset = 16; break;
        case 191: offset = 24; break;
        case 192: offset = 155; break;
        case 193: offset = 142; break;
        case 194: offset = 170; break;
        case 195: offset = 115; break;
        case 196: offset = 123; break;
        case 197: offset = 110; break;
        case 198: offset = 117; break;
        case 199: offset = 57; break;
        case 200: offset = 92; break;
        case 201: offset = 130; break;
        case 202: offset = 212; break;
        case 203: offset = 193; break;
        case 204: offset = 109; break;
        case 205: offset = 226; break;
        case 206: offset = 86; break;
        case 207: offset = 65; break;
        case 208: offset = 180; break;
        case 209: offset = 174; break;
        case 210: offset = 44; break;
        case 211: offset = 166; break;
        case 212: offset = 188; break;
        case 213: offset = 111; break;
        case 214: offset = 91; break;
        case 215: offset = 162; break;
        case 216: offset = 131; break;
        case 217: offset = 194; break;
        case 218: offset = 173; break;
        case 219: offset = 219; break;
        case 220: offset = 36; break;
        case 221: offset = 103; break;
        case 222: offset = 235; break;
        case 223: offset = 177; break;
        case 224: offset = 245; break;
        case 225: offset = 40; break;
        case 226: offset = 72; break;
        case 227: offset = 160; break;
        case 228: offset = 95; break;
        case 229: offset = 45; break;
        case 230: offset = 134; break;
        case 231: offset = 43; break;
        case 232: offset = 232; break;
        case 233: offset = 158; break;
        case 234: offset = 190; break;
        case 235: offset = 105; break;
        case 236: offset = 186; break;
        case 237: offset = 100; break;
        case 238: offset = 3; break;
        case 239: offset = 98; break;
        case 240: offset = 46; break;
        case 241: offset = 253; break;
        case 242: offset = 218; break;
        case 243: offset = 240; break;
        case 244: offset = 18; break;
        case 245: offset = 113; break;
        case 246: offset = 147; break;
        case 247: offset = 9; break;
        case 248: offset = 151; break;
        case 249: offset = 244; break;
        case 250: offset = 181; break;
        case 251: offset = 87; break;
        case 252: offset = 254; break;
        case 253: offset = 2; break;
        case 254: offset = 172; break;
        default: offset = 73; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
