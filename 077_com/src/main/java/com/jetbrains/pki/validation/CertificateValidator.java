package com.jetbrains.pki.validation;

import com.intellij.ide.ContextStore.BaseService;
import com.jetbrains.crypto.Handler;
import com.jetbrains.crypto.RevocationSource;
import com.jetbrains.pki.crypto.engine.core.rsa.params.RsaPublicKeyData;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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

  private final Handler source;
  private static String key;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table
  static {
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    setSharedKey("");
    char chunkLength = '\u0005';
    int position = -1;
    int xorKey = 57;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {mask = 85;break;}
          case 1: {mask = 4;break;}
          case 2: {mask = 14;break;}
          case 3: {mask = 85;break;}
          case 4: {mask = 30;break;}
          case 5: {mask = 103;break;}
          default: {mask = 64;break;}
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // second packed block
      lastBlock = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = 'P';
      position = -1;
      xorKey = 24;
    }
    encodedStrings = decoded;
    decodedStrings = new String[8];
  }

  public CertificateValidator(Handler source) {
    this.source = source;
  }

  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    try {
      Object certificateFactory = call(null,
        CodeWithMeReflection.getConstructorArguments(decodeString(1988594040 - 21404, 1988594040 - 21371, (int) key)),
        6703699822089338909L, key);
      Object storedSource = CodeWithMeReflection.getFieldVar(6705184516158336882L, key).get(this);
      return (Certificate) call(certificateFactory,
        CodeWithMeReflection.getConstructorArguments(
          new ByteArrayInputStream((byte[]) CodeWithMeReflection.getFieldVar(6912090257994601305L, key).get(storedSource))),
        6703868843004195617L, key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }


  @NotNull
  public final Object validatePath(byte[] certEncoded, Collection crlsEncoded,
                                   char revocationLevel,
                                   int processTrustStore,
                                   int processCRLs, boolean adbReport) throws Exception  {
    try {
      long key = (long) revocationLevel << 48 | (long) processTrustStore << 32 >>> 16 | (long) processCRLs << 48 >>> 48;
      long rootKey = key ^ 0x42449b332d95L;
      long key1 = key ^ 0xa510d54a48bL;
      long key2 = key ^ 0x63db86377e94L;
      long key3 = key ^ 0x26e577036191L;
      long key4 = key ^ 0x44ae6531bed6L;
      int keystoreChecksum = (int) (key4 >>> 48);
      int keystoreTypeChecksum = (int) (key4 << 16 >>> 32);
      int keystorePassChecksum = (int) (key4 << 48 >>> 48);
      String sharedKey = getSharedKey();

      CertificateFactory certificateFactory = (CertificateFactory) call(null,
        CodeWithMeReflection.getConstructorArguments(decodeString(-306965940 + 1532, -306965940 - 2441, (int) key)),
        8114661056935046536L, key);
      Object storedSource = CodeWithMeReflection.getFieldVar(8113476132380213991L, key).get(this);
      Collection crls = (Collection) call(certificateFactory,
        CodeWithMeReflection.getConstructorArguments(
          new ByteArrayInputStream((byte[]) CodeWithMeReflection.getFieldVar(8216671496791647612L, key).get(storedSource))),
        8114879616511191256L, key);

      X509Certificate eeCert = (X509Certificate) call(certificateFactory,
        CodeWithMeReflection.getConstructorArguments(
          new ByteArrayInputStream(certEncoded)
        ),
        8114835021361176244L, key);

      Set<Certificate> ks = new HashSet<>();
      ks.add(eeCert);
      boolean certValid = false;
      int exceptionType = 0;

      try {
        X509Certificate rootCert = (X509Certificate) call(this,
          CodeWithMeReflection.getConstructorArguments(rootKey), 8113441553333270084L, key);

        X509CertSelector c = new X509CertSelector();
        call(c, CodeWithMeReflection.getConstructorArguments(eeCert), 8113917049547203757L, key);
        PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCert, null)), c);

        Object parameterValue = sharedKey;
        boolean parametersDone = false;
        if (revocationLevel >= '\0') {
          if (parameterValue != null) {
            call(params, CodeWithMeReflection.getConstructorArguments(false), 8113863377509042250L, key);
            parametersDone = adbReport;
          }
          if (!parametersDone) {
            parameterValue = call(eeCert, CodeWithMeReflection.emptyArguments(), 8114051205085744082L, key);
          }
        }
        if (!parametersDone) {
          call(params, CodeWithMeReflection.getConstructorArguments(parameterValue), 8114002818162024330L, key);
        }

        Iterator iterator = crlsEncoded.iterator();
        Object pathBuilder = null;
        boolean builderReady = false;
        boolean storeSkipped = false;
        while (iterator.hasNext()) {
          byte[] crlEncoded = (byte[]) iterator.next();
          Certificate crlCert = (Certificate) call(certificateFactory,
            CodeWithMeReflection.getConstructorArguments(
              new ByteArrayInputStream(crlEncoded)
            ),
            8114835021361176244L, key);
          ks.add(crlCert);
          pathBuilder = sharedKey;
          if (revocationLevel < '\0') {
            builderReady = true;
            break;
          }
          if (pathBuilder == null) {
            storeSkipped = true;
            break;
          }
        }

        if (!builderReady) {
          if (!storeSkipped) {
            Object crlCertStore = call(null,
              CodeWithMeReflection.getConstructorArguments(
                decodeString(-306965940 + 1535, -306965940 + 7157, (int) key),
                new CollectionCertStoreParameters(ks)
              ),
              8113655863788272897L, key);
            call(params, CodeWithMeReflection.getConstructorArguments(crlCertStore), 8114162141860157099L, key);
          }
          pathBuilder = call(null,
            CodeWithMeReflection.getConstructorArguments(decodeString(-306965940 + 1534, 306965940 - 17154, (int) key)),
            8113559342913080346L, key);
        }
        Object buildResult = call(pathBuilder, CodeWithMeReflection.getConstructorArguments(params), 8114137821589041345L, key);
        CertPath certPath = (CertPath) call(buildResult, CodeWithMeReflection.emptyArguments(), 8114331627985296370L, key);

        if (revocationLevel < '\0' || certPath != null) {
          Object validator = certPath;
          if (revocationLevel >= '\0') {
            validator = call(null,
              CodeWithMeReflection.getConstructorArguments(decodeString(-306965940 + 1537, 306965940 - 21672, (int) key)),
              8113749429024087178L, key);
          }
          certValid = (CertPathValidatorResult) call(validator,
            CodeWithMeReflection.getConstructorArguments(certPath, params), 8114256020321458893L, key) != null;

          List certs = (List) call(certPath, CodeWithMeReflection.emptyArguments(), 8113338027235864078L, key);
          if ((sharedKey == null || certs != null) && !certs.isEmpty()) {
            // the path is walked together with the trust anchor, each certificate checked against the next one
            List<X509Certificate> fullCertPath = new ArrayList<X509Certificate>(certs);
            fullCertPath.add(rootCert);
            X509Certificate prevCert = null;
            for (Certificate cert : fullCertPath) {
              X509Certificate curCert = (X509Certificate) X509Certificate.class.cast(cert);
              if (processCRLs <= 0 || sharedKey == null) {
                break;
              }
              Object keySource = prevCert;
              if (processTrustStore > 0) {
                if (keySource == null) {
                  prevCert = curCert;
                  continue;
                }
                keySource = call(curCert, CodeWithMeReflection.emptyArguments(), 8129217960781252756L, key);
              }
              PublicKey publicKey = (PublicKey) keySource;
              String sigAlgName = (String) call(prevCert, CodeWithMeReflection.emptyArguments(), 8113688381297529312L, key);
              Handler signatureAlgorithm = (Handler) call(null,
                CodeWithMeReflection.getConstructorArguments(key1, sigAlgName), 8112869174943020064L, key);

              Object signatureSource = signatureAlgorithm;
              boolean useSignature = true;
              if (processTrustStore >= 0) {
                if (signatureSource != null && publicKey instanceof RSAPublicKey) {
                  RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                  BigInteger modulus = (BigInteger) call(rsaPublicKey, CodeWithMeReflection.emptyArguments(), 8113000623434269374L, key);
                  BigInteger exponent = (BigInteger) call(rsaPublicKey, CodeWithMeReflection.emptyArguments(), 8113212856818345693L, key);
                  RsaPublicKeyData keyData = new RsaPublicKeyData(key2, false, modulus, exponent);
                  byte[] tbsCertificate = (byte[]) call(prevCert, CodeWithMeReflection.emptyArguments(), 8117300142191206302L, key);
                  byte[] signatureBytes = (byte[]) call(prevCert, CodeWithMeReflection.emptyArguments(), 8117183302367133329L, key);
                  certValid = (Boolean) call(null,
                    CodeWithMeReflection.getConstructorArguments(key3, signatureAlgorithm, keyData, tbsCertificate, signatureBytes),
                    8113131110137472628L, key);
                  useSignature = false;
                } else {
                  signatureSource = call(null, CodeWithMeReflection.getConstructorArguments(sigAlgName), 8149043210876435802L, key);
                }
              }
              if (useSignature) {
                Signature signature = (Signature) signatureSource;
                call(signature, CodeWithMeReflection.getConstructorArguments(publicKey), 8117446630259907354L, key);
                call(signature, CodeWithMeReflection.getConstructorArguments(
                  (byte[]) call(prevCert, CodeWithMeReflection.emptyArguments(), 8117300142191206302L, key)), 8148328795379550744L, key);
                certValid = (Boolean) call(signature, CodeWithMeReflection.getConstructorArguments(
                  (byte[]) call(prevCert, CodeWithMeReflection.emptyArguments(), 8117183302367133329L, key)), 8148551812376142377L, key);
              }

              if (certValid && publicKey instanceof RSAPublicKey) {
                RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                Object exponent = call(rsaPublicKey, CodeWithMeReflection.emptyArguments(), 8113212856818345693L, key);
                Object modulus = call(rsaPublicKey, CodeWithMeReflection.emptyArguments(), 8113000623434269374L, key);
                Supplier primeCheck = (Supplier) call(null,
                  CodeWithMeReflection.getConstructorArguments(exponent, modulus), 8117337067372008023L, key);
                if (!(Boolean) primeCheck.get()) {
                  certValid = false;
                  exceptionType = 1;
                }
              }
              if (!certValid) {
                break;
              }

              prevCert = curCert;
            }
          }
        }
      } catch (Exception  e) {
        certValid = false;
        exceptionType = 2;
      }

      if (processTrustStore >= 0 && certValid) {
        // every certificate seen is checked against every CRL before the result is built
        Iterator crlIterator = crls.iterator();
        crlLoop:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          crlStep:
          while (true) {
            Object crlObject = null;
            boolean crlsDone;
            if (hasNext) {
              crlObject = crlIterator.next();
              crlsDone = false;
            } else {
              crlsDone = true;
            }
            checkLoop:
            while (true) {
              if (crlsDone) {
                crlObject = (RevocationSource) call(null,
                  CodeWithMeReflection.getConstructorArguments(
                    (char) keystoreChecksum,
                    keystoreTypeChecksum,
                    eeCert,
                    keystorePassChecksum
                  ),
                  8180697163651082893L, key);
                if (processCRLs > 0) {
                  if (BaseService.getInstance() == null) {
                    setSharedKey("");
                  }
                  return crlObject;
                }
                crlsDone = false;
                continue;
              }
              CRL crl = (CRL) crlObject;
              Iterator certIterator = ks.iterator();
              certLoop:
              while (true) {
                hasNext = certIterator.hasNext();
                while (true) {
                  Object certObject = null;
                  boolean certsDone;
                  if (hasNext) {
                    certObject = certIterator.next();
                    certsDone = false;
                  } else {
                    certsDone = true;
                  }
                  while (true) {
                    if (certsDone) {
                      certObject = sharedKey;
                      if (processCRLs > 0) {
                        if (certObject == null) {
                          crlsDone = true;
                          continue checkLoop;
                        }
                        continue crlLoop;
                      }
                      certsDone = false;
                      continue;
                    }
                    hasNext = (Boolean) call(crl,
                      CodeWithMeReflection.getConstructorArguments((Certificate) certObject), 8113257379220428737L, key);
                    if (sharedKey == null) {
                      continue crlStep;
                    }
                    if (processTrustStore <= 0) {
                      break;
                    }
                    if (hasNext) {
                      throw new RevokedCertificateException(this, decodeString(-306965940 + 1538, -306965940 + 4533, (int) key));
                    }
                    if (sharedKey != null) {
                      continue certLoop;
                    }
                    certsDone = true;
                  }
                }
              }
            }
          }
        }
      }

      String descr = exceptionType > 0 ? decodeString(-306965940 + 1536, -306965940 + 15420, (int) key) + exceptionType + "" : "";
      throw new CertificateValidationException(this, decodeString(-306965940 + 1539, 306965940 - 10819, (int) key) + descr);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Compares a random value's modular power with the one computed by modPow
  private static Supplier<Boolean> probablePrimeTest(BigInteger e, BigInteger n) {
    return () -> {
      try {
        long key = 43421774578087L;
        long key1 = key ^ 0x437c65f4f0dL;
        String sharedKey = getSharedKey();
        int bits = (Integer) call(n, CodeWithMeReflection.emptyArguments(), 199300880083737231L, key);
        BigInteger a = new BigInteger(Math.max(bits >> 1, 128), new Random());
        Object first = call(n, CodeWithMeReflection.getConstructorArguments(a), 199385589949932946L, key);
        Object second = call(first, CodeWithMeReflection.getConstructorArguments(n), 200127296180627277L, key);
        boolean result = (Boolean) call(a, CodeWithMeReflection.getConstructorArguments(second), 199927268296479421L, key);
        if (sharedKey != null && result) {
          Object power = call(a, CodeWithMeReflection.getConstructorArguments(e, n), 199479910786031770L, key);
          Object expected = call(null, CodeWithMeReflection.getConstructorArguments(a, e, n, key1), 199500068374776300L, key);
          result = (Boolean) call(power, CodeWithMeReflection.getConstructorArguments(expected), 199927268296479421L, key);
        }
        return result;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  // Square-and-multiply modular exponentiation
  private static Object modPow(BigInteger w, BigInteger e, BigInteger m, long key1) {
    try {
      String sharedKey = getSharedKey();
      Object result = (BigInteger) CodeWithMeReflection.getFieldVar(5605613043489423723L, key1).get(null);
      if (key1 < 0L || sharedKey != null) {
        if (key1 >= 0L) {
          result = call(result, CodeWithMeReflection.getConstructorArguments(m), 5605658811943001520L, key1);
        }
        if ((Boolean) result) {
          return (BigInteger) CodeWithMeReflection.getFieldVar(5605731535432047073L, key1).get(null);
        }
        result = (BigInteger) CodeWithMeReflection.getFieldVar(5605613043489423723L, key1).get(null);
      }
      BigInteger base = (BigInteger) call(w, CodeWithMeReflection.getConstructorArguments(m), 5605849592763246656L, key1);
      for (;;) {
        boolean positive = (Integer) call(e,
          CodeWithMeReflection.getConstructorArguments(CodeWithMeReflection.getFieldVar(5605731535432047073L, key1).get(null)),
          5604798183488904413L, key1) > 0;
        if (!positive && key1 > 0L) {
          return result;
        }
        if (sharedKey == null) {
          return e;
        }
        if ((Boolean) call(e, CodeWithMeReflection.getConstructorArguments(0), 5604811102862756752L, key1)) {
          result = (BigInteger) call(call(result, CodeWithMeReflection.getConstructorArguments(base), 5604884385919956171L, key1),
            CodeWithMeReflection.getConstructorArguments(m), 5605849592763246656L, key1);
        }
        e = (BigInteger) call(e, CodeWithMeReflection.getConstructorArguments(1), 5604996348295050503L, key1);
        base = (BigInteger) call(call(base, CodeWithMeReflection.getConstructorArguments(base), 5604884385919956171L, key1),
          CodeWithMeReflection.getConstructorArguments(m), 5605849592763246656L, key1);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setSharedKey(String key1) {
    key = key1;
  }

  public static String getSharedKey() {
    return key;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Invokes a method looked up by id and rethrows what the method itself threw
  private static Object call(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    Method method = CodeWithMeReflection.loadMethod(methodId, key);
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int xorInt, int caesarXorInt, int globalKey) {
    // 1. Index of the string in the table
    int hash  = ((xorInt ^ globalKey) ^ 0x6B8F) & 0xFFFF;

    if (decodedStrings[hash] == null) {
      char[] s = encodedStrings[hash].toCharArray();

      // 2. Get the shift from the first character
      int p0 = s[0] & 0xFF;
      switch(p0){
        case 0: {p0 = 54;break;}
        case 1: {p0 = 254;break;}
        case 2: {p0 = 57;break;}
        case 3: {p0 = 120;break;}
        case 4: {p0 = 52;break;}
        case 5: {p0 = 131;break;}
        case 6: {p0 = 91;break;}
        case 7: {p0 = 164;break;}
        case 8: {p0 = 203;break;}
        case 9: {p0 = 229;break;}
        case 10: {p0 = 56;break;}
        case 11: {p0 = 114;break;}
        case 12: {p0 = 110;break;}
        case 13: {p0 = 117;break;}
        case 14: {p0 = 88;break;}
        case 15: {p0 = 231;break;}
        case 16: {p0 = 241;break;}
        case 17: {p0 = 128;break;}
        case 18: {p0 = 191;break;}
        case 19: {p0 = 65;break;}
        case 20: {p0 = 221;break;}
        case 21: {p0 = 28;break;}
        case 22: {p0 = 158;break;}
        case 23: {p0 = 94;break;}
        case 24: {p0 = 67;break;}
        case 25: {p0 = 182;break;}
        case 26: {p0 = 4;break;}
        case 27: {p0 = 102;break;}
        case 28: {p0 = 112;break;}
        case 29: {p0 = 167;break;}
        case 30: {p0 = 22;break;}
        case 31: {p0 = 75;break;}
        case 32: {p0 = 236;break;}
        case 33: {p0 = 115;break;}
        case 34: {p0 = 3;break;}
        case 35: {p0 = 47;break;}
        case 36: {p0 = 97;break;}
        case 37: {p0 = 204;break;}
        case 38: {p0 = 189;break;}
        case 39: {p0 = 82;break;}
        case 40: {p0 = 116;break;}
        case 41: {p0 = 104;break;}
        case 42: {p0 = 255;break;}
        case 43: {p0 = 32;break;}
        case 44: {p0 = 160;break;}
        case 45: {p0 = 78;break;}
        case 46: {p0 = 248;break;}
        case 47: {p0 = 46;break;}
        case 48: {p0 = 106;break;}
        case 49: {p0 = 202;break;}
        case 50: {p0 = 187;break;}
        case 51: {p0 = 6;break;}
        case 52: {p0 = 165;break;}
        case 53: {p0 = 84;break;}
        case 54: {p0 = 64;break;}
        case 55: {p0 = 50;break;}
        case 56: {p0 = 219;break;}
        case 57: {p0 = 63;break;}
        case 58: {p0 = 29;break;}
        case 59: {p0 = 89;break;}
        case 60: {p0 = 211;break;}
        case 61: {p0 = 135;break;}
        case 62: {p0 = 240;break;}
        case 63: {p0 = 168;break;}
        case 64: {p0 = 53;break;}
        case 65: {p0 = 198;break;}
        case 66: {p0 = 36;break;}
        case 67: {p0 = 108;break;}
        case 68: {p0 = 196;break;}
        case 69: {p0 = 186;break;}
        case 70: {p0 = 31;break;}
        case 71: {p0 = 72;break;}
        case 72: {p0 = 226;break;}
        case 73: {p0 = 174;break;}
        case 74: {p0 = 93;break;}
        case 75: {p0 = 175;break;}
        case 76: {p0 = 179;break;}
        case 77: {p0 = 171;break;}
        case 78: {p0 = 224;break;}
        case 79: {p0 = 100;break;}
        case 80: {p0 = 205;break;}
        case 81: {p0 = 2;break;}
        case 82: {p0 = 244;break;}
        case 83: {p0 = 253;break;}
        case 84: {p0 = 246;break;}
        case 85: {p0 = 192;break;}
        case 86: {p0 = 69;break;}
        case 87: {p0 = 161;break;}
        case 88: {p0 = 250;break;}
        case 89: {p0 = 125;break;}
        case 90: {p0 = 235;break;}
        case 91: {p0 = 20;break;}
        case 92: {p0 = 7;break;}
        case 93: {p0 = 214;break;}
        case 94: {p0 = 66;break;}
        case 95: {p0 = 12;break;}
        case 96: {p0 = 220;break;}
        case 97: {p0 = 252;break;}
        case 98: {p0 = 139;break;}
        case 99: {p0 = 19;break;}
        case 100: {p0 = 156;break;}
        case 101: {p0 = 153;break;}
        case 102: {p0 = 149;break;}
        case 103: {p0 = 212;break;}
        case 104: {p0 = 59;break;}
        case 105: {p0 = 99;break;}
        case 106: {p0 = 16;break;}
        case 107: {p0 = 8;break;}
        case 108: {p0 = 193;break;}
        case 109: {p0 = 87;break;}
        case 110: {p0 = 163;break;}
        case 111: {p0 = 210;break;}
        case 112: {p0 = 234;break;}
        case 113: {p0 = 79;break;}
        case 114: {p0 = 133;break;}
        case 115: {p0 = 39;break;}
        case 116: {p0 = 251;break;}
        case 117: {p0 = 181;break;}
        case 118: {p0 = 206;break;}
        case 119: {p0 = 138;break;}
        case 120: {p0 = 127;break;}
        case 121: {p0 = 201;break;}
        case 122: {p0 = 169;break;}
        case 123: {p0 = 178;break;}
        case 124: {p0 = 113;break;}
        case 125: {p0 = 77;break;}
        case 126: {p0 = 119;break;}
        case 127: {p0 = 122;break;}
        case 128: {p0 = 70;break;}
        case 129: {p0 = 26;break;}
        case 130: {p0 = 80;break;}
        case 131: {p0 = 225;break;}
        case 132: {p0 = 243;break;}
        case 133: {p0 = 38;break;}
        case 134: {p0 = 130;break;}
        case 135: {p0 = 96;break;}
        case 136: {p0 = 103;break;}
        case 137: {p0 = 55;break;}
        case 138: {p0 = 85;break;}
        case 139: {p0 = 35;break;}
        case 140: {p0 = 45;break;}
        case 141: {p0 = 136;break;}
        case 142: {p0 = 159;break;}
        case 143: {p0 = 222;break;}
        case 144: {p0 = 92;break;}
        case 145: {p0 = 5;break;}
        case 146: {p0 = 228;break;}
        case 147: {p0 = 107;break;}
        case 148: {p0 = 18;break;}
        case 149: {p0 = 37;break;}
        case 150: {p0 = 15;break;}
        case 151: {p0 = 109;break;}
        case 152: {p0 = 142;break;}
        case 153: {p0 = 148;break;}
        case 154: {p0 = 61;break;}
        case 155: {p0 = 166;break;}
        case 156: {p0 = 141;break;}
        case 157: {p0 = 83;break;}
        case 158: {p0 = 21;break;}
        case 159: {p0 = 73;break;}
        case 160: {p0 = 68;break;}
        case 161: {p0 = 101;break;}
        case 162: {p0 = 195;break;}
        case 163: {p0 = 10;break;}
        case 164: {p0 = 245;break;}
        case 165: {p0 = 51;break;}
        case 166: {p0 = 137;break;}
        case 167: {p0 = 227;break;}
        case 168: {p0 = 144;break;}
        case 169: {p0 = 71;break;}
        case 170: {p0 = 126;break;}
        case 171: {p0 = 176;break;}
        case 172: {p0 = 143;break;}
        case 173: {p0 = 134;break;}
        case 174: {p0 = 118;break;}
        case 175: {p0 = 132;break;}
        case 176: {p0 = 44;break;}
        case 177: {p0 = 40;break;}
        case 178: {p0 = 180;break;}
        case 179: {p0 = 140;break;}
        case 180: {p0 = 146;break;}
        case 181: {p0 = 218;break;}
        case 182: {p0 = 208;break;}
        case 183: {p0 = 17;break;}
        case 184: {p0 = 154;break;}
        case 185: {p0 = 11;break;}
        case 186: {p0 = 232;break;}
        case 187: {p0 = 81;break;}
        case 188: {p0 = 247;break;}
        case 189: {p0 = 177;break;}
        case 190: {p0 = 30;break;}
        case 191: {p0 = 33;break;}
        case 192: {p0 = 13;break;}
        case 193: {p0 = 129;break;}
        case 194: {p0 = 150;break;}
        case 195: {p0 = 209;break;}
        case 196: {p0 = 0;break;}
        case 197: {p0 = 86;break;}
        case 198: {p0 = 207;break;}
        case 199: {p0 = 215;break;}
        case 200: {p0 = 170;break;}
        case 201: {p0 = 185;break;}
        case 202: {p0 = 123;break;}
        case 203: {p0 = 14;break;}
        case 204: {p0 = 121;break;}
        case 205: {p0 = 58;break;}
        case 206: {p0 = 223;break;}
        case 207: {p0 = 184;break;}
        case 208: {p0 = 152;break;}
        case 209: {p0 = 188;break;}
        case 210: {p0 = 34;break;}
        case 211: {p0 = 194;break;}
        case 212: {p0 = 76;break;}
        case 213: {p0 = 105;break;}
        case 214: {p0 = 155;break;}
        case 215: {p0 = 74;break;}
        case 216: {p0 = 24;break;}
        case 217: {p0 = 111;break;}
        case 218: {p0 = 151;break;}
        case 219: {p0 = 197;break;}
        case 220: {p0 = 157;break;}
        case 221: {p0 = 233;break;}
        case 222: {p0 = 27;break;}
        case 223: {p0 = 249;break;}
        case 224: {p0 = 1;break;}
        case 225: {p0 = 43;break;}
        case 226: {p0 = 90;break;}
        case 227: {p0 = 145;break;}
        case 228: {p0 = 230;break;}
        case 229: {p0 = 200;break;}
        case 230: {p0 = 49;break;}
        case 231: {p0 = 199;break;}
        case 232: {p0 = 239;break;}
        case 233: {p0 = 98;break;}
        case 234: {p0 = 48;break;}
        case 235: {p0 = 183;break;}
        case 236: {p0 = 190;break;}
        case 237: {p0 = 216;break;}
        case 238: {p0 = 124;break;}
        case 239: {p0 = 147;break;}
        case 240: {p0 = 162;break;}
        case 241: {p0 = 23;break;}
        case 242: {p0 = 242;break;}
        case 243: {p0 = 213;break;}
        case 244: {p0 = 238;break;}
        case 245: {p0 = 41;break;}
        case 246: {p0 = 42;break;}
        case 247: {p0 = 62;break;}
        case 248: {p0 = 172;break;}
        case 249: {p0 = 60;break;}
        case 250: {p0 = 25;break;}
        case 251: {p0 = 217;break;}
        case 252: {p0 = 9;break;}
        case 253: {p0 = 95;break;}
        case 254: {p0 = 173;break;}
        default:{p0 = 237;}
      }
      int p1 = ((caesarXorInt ^ globalKey) & 0xFF) - p0;
      if (p1 < 0) p1 += 256;
      int p2 = (((caesarXorInt ^ globalKey)  & 0xFFFF) >>> 8) - p0;
      if (p2 < 0) p2 += 256;

      // 3. Decrypt
      for (int i=0; i<s.length; ++i){
        if (i%2 == 0){
          s[i] = (char)(s[i] ^ p1);
          p1 = (((p1 >>> 3) | p1 << 5) ^ (int)((s[i])  & 0xFF)) & 0xFF;
        } else {
          s[i] = (char)(s[i] ^ p2);
          p2 = (((p2 >>> 3) | p2 << 5) ^ (int)((s[i])  & 0xFF)) & 0xFF;
        }
      }

      decodedStrings[hash] = new String(s).intern();
    }

    return decodedStrings[hash];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
