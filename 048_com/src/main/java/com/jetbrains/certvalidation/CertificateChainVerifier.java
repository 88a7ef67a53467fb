package com.jetbrains.certvalidation;

import com.intellij.ide.state.StateFlags;
import com.jetbrains.cert.core.CryptoContext;
import com.jetbrains.cert.core.VerificationResult;
import com.jetbrains.cert.core.crypto.engine.params.rsa.RsaKeyParameters;
import com.jetbrains.codeWithMe.model.MemberLookup;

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

@SuppressWarnings("unused")
public class CertificateChainVerifier {
  private static int sharedKeyStore;

  private static int paramIndexA;

  private static int paramIndexB;

  private final CryptoContext certStore;

  private static String cachedKey;

  private static final String[] stringTable;

  private static final String[] decodedStringCache;

  // Decodes the string table and initializes the reflectively assigned fields.
  static {
    try {
      long seed = 82128207157711L;
      String[] decoded = new String[8];
      int count = 0;
      String encoded = "";
      int length = ""
          .length();
      setCachedKey(null);
      char chunkLength = '\u0005';
      int position = -1;
      int xorKey = 9;
      boolean lastBlock = false;
      while (true) {
        position++;
        char[] characters = encoded.substring(position, position + chunkLength).toCharArray();
        int n = 0;
        do {
          int mask;
          switch (n % 7) {
            case 0:
              mask = 13;
              break;
            case 1:
              mask = 39;
              break;
            case 2:
              mask = 110;
              break;
            case 3:
              mask = 101;
              break;
            case 4:
              mask = 11;
              break;
            case 5:
              mask = 23;
              break;
            default:
              mask = 42;
              break;
          }
          characters[n] = (char) (characters[n] ^ (xorKey ^ mask));
          n++;
        } while (n < characters.length);
        decoded[count++] = new String(characters).intern();
        if ((position += chunkLength) < length) {
          chunkLength = encoded.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        encoded = "";
        length = ""
            .length();
        chunkLength = 'P';
        position = -1;
        xorKey = 100;
        lastBlock = true;
      }
      stringTable = decoded;
      decodedStringCache = new String[8];
      MemberLookup.findField(1937838033457852430L, seed).setInt(null, 0);
      MemberLookup.findField(1936866995592631639L, seed).setInt(null, 1);
      MemberLookup.findField(1937105439256626019L, seed).setInt(null, 2);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public CertificateChainVerifier(CryptoContext trustAnchors) {
    this.certStore = trustAnchors;
  }

  @NotNull
  protected Object loadDefaultCertificate(long i) throws Exception {
    try {
      Object factory = invoke(MemberLookup.findMethod(332904723995190593L, i), null,
          MemberLookup.args(decodeString(1293791970 - 5409, 1293791970 + 446, (int) i)));

      Object store = MemberLookup.findField(332690709997961040L, i).get(this);
      ByteArrayInputStream stream =
          new ByteArrayInputStream((byte[]) MemberLookup.findField(498799280053226485L, i).get(store));

      return (Certificate) invoke(MemberLookup.findMethod(333003307013941261L, i), factory, MemberLookup.args(stream));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public final Object verifyChain(
      byte[] content, final short keyLength, Collection chainEntries,
      int sharedValue, int paramA, boolean disableRevocationCheck) throws Exception {
    try {
      final long seed = (((long) keyLength << 48) | ((long) sharedValue << 32) >>> 16 | ((long) paramA << 48) >>> 48);
      final long ANY = seed ^ 0x228214611c22L;
      final long TWO = seed ^ 0x4240ca115653L;
      final long THREE = seed ^ 0x9cfb14d5ca4L;
      final long FOUR = seed ^ 0x4ae927b74279L;
      final long FIVE = seed ^ 0x3b49a5ab0215L;

      CertificateFactory cf =
          (CertificateFactory) invoke(MemberLookup.findMethod(1782464029338990947L, seed), null,
              MemberLookup.args(decodeString(1501275780 + (char) -9378, -1501275780 + -(char) -1168, (int) seed)));
      String cachedKeyStore = CertificateChainVerifier.getCachedKey();
      Object thiz = MemberLookup.findField(1783380313169273714L, seed).get(this);
      Object ces = new ByteArrayInputStream((byte[]) MemberLookup.findField(1930741224025344225L, seed).get(thiz));
      Collection trustedCertificates =
          (Collection) invoke(MemberLookup.findMethod(1782708050189534145L, seed), cf, MemberLookup.args(ces));

      X509Certificate currentCertificate =
          (X509Certificate) invoke(MemberLookup.findMethod(1782636262331102255L, seed), cf,
              MemberLookup.args(new ByteArrayInputStream(content)));

      Set<Certificate> collection = new HashSet<>();
      collection.add(currentCertificate);

      boolean isTrusted = false;
      int exceptionCode = MemberLookup.findField(1783317395094450773L, seed).getInt(null);
      try {
        X509Certificate caCert =
            (X509Certificate) invoke(MemberLookup.findMethod(1781259837077655560L, seed), this, MemberLookup.args(ANY));
        X509CertSelector certSelector = new X509CertSelector();
        invoke(MemberLookup.findMethod(1782801108622612894L, seed), certSelector, MemberLookup.args(currentCertificate));

        Set<TrustAnchor> trustAnchors = Collections.singleton(new TrustAnchor(caCert, null));
        PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, certSelector);
        if (paramA < 0) {
          invoke(MemberLookup.findMethod(1782978587605634720L, seed), params, MemberLookup.args(cachedKeyStore));
        } else {
          if (cachedKeyStore == null) {
            invoke(MemberLookup.findMethod(1782771450625817449L, seed), params, MemberLookup.args(false));
          }
          if (cachedKeyStore != null || !disableRevocationCheck) {
            Object value = invoke(MemberLookup.findMethod(1828800811701779520L, seed), currentCertificate,
                MemberLookup.emptyArgs());
            invoke(MemberLookup.findMethod(1782978587605634720L, seed), params, MemberLookup.args(value));
          }
        }

        // Collect the supplied chain entries, then obtain the path builder
        Object builder;
        Iterator iterator = chainEntries.iterator();
        while (true) {
          if (iterator.hasNext()) {
            byte[] certBytes = (byte[]) iterator.next();
            Certificate c = (Certificate) invoke(MemberLookup.findMethod(1782636262331102255L, seed), cf,
                MemberLookup.args(new ByteArrayInputStream(certBytes)));
            collection.add(c);
            if (sharedValue < 0) {
              builder = cachedKeyStore;
              break;
            }
            if (cachedKeyStore == null) {
              continue;
            }
          } else {
            Object intermediateCertParams = invoke(MemberLookup.findMethod(1781202491264713624L, seed), null,
                MemberLookup.args(decodeString(1501275780 + (char) -9379, -1501406850 - -(char) -12930, (int) seed),
                    new CollectionCertStoreParameters(collection)));
            invoke(MemberLookup.findMethod(1782893219479836403L, seed), params, MemberLookup.args(intermediateCertParams));
          }
          builder = invoke(MemberLookup.findMethod(1781412232393932117L, seed), null,
              MemberLookup.args(decodeString(1501275780 + (char) -9380, -1501406850 - -(char) -22240, (int) seed)));
          break;
        }

        Object result = invoke(MemberLookup.findMethod(1783092200314931091L, seed), builder, MemberLookup.args(params));
        CertPath path = (CertPath) invoke(MemberLookup.findMethod(1783014819822380528L, seed), result,
            MemberLookup.emptyArgs());

        if (keyLength < 0 || path != null) {
          Object certPathValidator = path;
          if (keyLength >= 0) {
            certPathValidator = invoke(MemberLookup.findMethod(1781316332305645145L, seed), null,
                MemberLookup.args(decodeString(1501275780 + (char) -9373, -1501406850 - -(char) -15, (int) seed)));
          }
          isTrusted = (CertPathValidatorResult) invoke(MemberLookup.findMethod(1783263384858514625L, seed),
              certPathValidator, MemberLookup.args(path, params)) != null;

          List<? extends Certificate> certInPath = (List<? extends Certificate>) invoke(
              MemberLookup.findMethod(1829102567688456758L, seed), path, MemberLookup.emptyArgs());
          if (cachedKeyStore != null || certInPath != null) {
            if (!certInPath.isEmpty()) {
              // Check the signature of each certificate in the path, ending with the CA certificate
              List<Certificate> certsFull = new ArrayList<>(certInPath);
              certsFull.add(caCert);

              X509Certificate previousCertificate = null;
              for (Certificate certificate : certsFull) {
                X509Certificate currentCertificate2 = X509Certificate.class.cast(certificate);
                if (sharedValue <= 0 || cachedKeyStore != null) {
                  break;
                }
                PublicKey prevCertPubKey;
                if (paramA >= 0) {
                  if (previousCertificate == null) {
                    previousCertificate = currentCertificate2;
                    continue;
                  }
                  prevCertPubKey = (PublicKey) invoke(MemberLookup.findMethod(1770640349340433009L, seed),
                      currentCertificate2, MemberLookup.emptyArgs());
                } else {
                  prevCertPubKey = (PublicKey) previousCertificate;
                }
                String certSigAlg = (String) invoke(MemberLookup.findMethod(1781586111174279213L, seed),
                    previousCertificate, MemberLookup.emptyArgs());
                CryptoContext bcProvider = (CryptoContext) invoke(MemberLookup.findMethod(1768498086070262463L, seed),
                    null, MemberLookup.args(certSigAlg, TWO));

                if (paramA >= 0 && bcProvider != null && prevCertPubKey instanceof RSAPublicKey) {
                  RSAPublicKey pubKey = (RSAPublicKey) RSAPublicKey.class.cast(prevCertPubKey);
                  BigInteger modulus = (BigInteger) invoke(MemberLookup.findMethod(1768578696613873851L, seed), pubKey,
                      MemberLookup.emptyArgs());
                  BigInteger exponent = (BigInteger) invoke(MemberLookup.findMethod(1768564555261205059L, seed), pubKey,
                      MemberLookup.emptyArgs());
                  RsaKeyParameters rsaKeyParams = new RsaKeyParameters(THREE, false, modulus, exponent);

                  byte[] tbs = (byte[]) invoke(MemberLookup.findMethod(1781521221903869571L, seed), previousCertificate,
                      MemberLookup.emptyArgs());
                  byte[] sig = (byte[]) invoke(MemberLookup.findMethod(1781721050659785128L, seed), previousCertificate,
                      MemberLookup.emptyArgs());

                  isTrusted = (Boolean) invoke(MemberLookup.findMethod(1768742787805261311L, seed), null,
                      MemberLookup.args(bcProvider, rsaKeyParams, FOUR, tbs, sig));
                } else {
                  Signature signature;
                  if (paramA < 0) {
                    signature = (Signature) (Object) bcProvider;
                  } else {
                    signature = (Signature) invoke(MemberLookup.findMethod(1823245654506585694L, seed), null,
                        MemberLookup.args(certSigAlg));
                  }

                  invoke(MemberLookup.findMethod(1781662386616502357L, seed), signature, MemberLookup.args(prevCertPubKey));
                  byte[] tbs = (byte[]) invoke(MemberLookup.findMethod(1781521221903869571L, seed), previousCertificate,
                      MemberLookup.emptyArgs());
                  invoke(MemberLookup.findMethod(1823521036719025711L, seed), signature, MemberLookup.args(tbs));
                  byte[] sig = (byte[]) invoke(MemberLookup.findMethod(1781721050659785128L, seed), previousCertificate,
                      MemberLookup.emptyArgs());
                  isTrusted = (Boolean) invoke(MemberLookup.findMethod(1823418385696308571L, seed), signature,
                      MemberLookup.args(sig));
                }

                // An RSA key must additionally pass the key test
                if (isTrusted && prevCertPubKey instanceof RSAPublicKey) {
                  RSAPublicKey pubKey = (RSAPublicKey) RSAPublicKey.class.cast(prevCertPubKey);
                  Object exponent = invoke(MemberLookup.findMethod(1768564555261205059L, seed), pubKey,
                      MemberLookup.emptyArgs());
                  Object modulus = invoke(MemberLookup.findMethod(1768578696613873851L, seed), pubKey,
                      MemberLookup.emptyArgs());
                  Supplier supplier = (Supplier) invoke(MemberLookup.findMethod(1781837761698376338L, seed), null,
                      MemberLookup.args(exponent, modulus));
                  if (!(Boolean) supplier.get()) {
                    isTrusted = false;
                    exceptionCode = MemberLookup.findField(1781783405128849164L, seed).getInt(null);
                  }
                }
                if (!isTrusted) {
                  break;
                }
                previousCertificate = currentCertificate2;
              }
            }
          }
        }
      } catch (Exception exception) {
        isTrusted = false;
        exceptionCode = MemberLookup.findField(1782004842332438840L, seed).getInt(null);
      }

      // Fail if any CRL flags one of the collected certificates, otherwise return the result
      if (keyLength >= 0 && isTrusted) {
        Iterator crlIterator = trustedCertificates.iterator();
        crlLoop:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          nextCrl:
          while (true) {
            Object item = null;
            boolean crlsDone;
            if (hasNext) {
              item = crlIterator.next();
              crlsDone = false;
            } else {
              crlsDone = true;
            }
            crlStep:
            while (true) {
              if (crlsDone) {
                item = (VerificationResult) invoke(MemberLookup.findMethod(1781939783479906188L, seed), null,
                    MemberLookup.args(FIVE, currentCertificate));
                if (sharedValue >= 0) {
                  if (!StateFlags.isSet()) {
                    CertificateChainVerifier.setCachedKey("");
                  }
                  return item;
                }
                crlsDone = false;
                continue;
              }
              CRL crl = (CRL) item;
              Iterator certIterator = collection.iterator();
              certLoop:
              while (true) {
                hasNext = certIterator.hasNext();
                while (true) {
                  Object cert = null;
                  boolean certsDone;
                  if (hasNext) {
                    cert = certIterator.next();
                    certsDone = false;
                  } else {
                    certsDone = true;
                  }
                  while (true) {
                    if (certsDone) {
                      cert = cachedKeyStore;
                      if (sharedValue > 0) {
                        if (cert != null) {
                          crlsDone = true;
                          continue crlStep;
                        }
                        continue crlLoop;
                      }
                      certsDone = false;
                      continue;
                    }
                    hasNext = (Boolean) invoke(MemberLookup.findMethod(1783150424896832067L, seed), crl,
                        MemberLookup.args((Certificate) cert));
                    if (cachedKeyStore != null) {
                      continue nextCrl;
                    }
                    if (keyLength < 0) {
                      break;
                    }
                    if (hasNext) {
                      throw new CertificateMismatchException(this,
                          decodeString(1501275780 + (char) -9376, -1501406850 - -(char) -13628, (int) seed));
                    }
                    if (cachedKeyStore == null) {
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
      String likelyCause = (exceptionCode > 0)
          ? decodeString(1501275780 + (char) -9374, 1501406850 - (char) -7014, (int) seed) + exceptionCode + ""
          : "";
      throw new CertificateChainException(this,
          decodeString(1501275780 + (char) -9375, 1501275780 + (char) -4873, (int) seed) + likelyCause);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Supplier<Boolean> createPrimalityTest(BigInteger p, BigInteger subgroupOrder) {
    return () -> {
      try {
        long l = 122121079430487L;
        long sharedMemKey = l ^ 0x6a7ed4e4cdbeL;
        int cacheMask = (int) (sharedMemKey >>> 48);
        int mod = (int) ((sharedMemKey << 16) >>> 32);
        int sqrtMod = (int) ((sharedMemKey << 48) >>> 48);
        String key = CertificateChainVerifier.getCachedKey();
        int bits = (Integer) invoke(MemberLookup.findMethod(2190515820046144431L, l), subgroupOrder,
            MemberLookup.emptyArgs());
        int cofactorBits = Math.max(bits >> 1, 128);
        BigInteger cofactor = new BigInteger(cofactorBits, new Random());
        Object subgroupMinusOne = invoke(MemberLookup.findMethod(2190485919487696817L, l), subgroupOrder,
            MemberLookup.args(cofactor));
        Object reduced = invoke(MemberLookup.findMethod(2195680160310431710L, l), subgroupMinusOne,
            MemberLookup.args(subgroupOrder));
        boolean passCofactorTest = (Boolean) invoke(MemberLookup.findMethod(2195545238298827181L, l), cofactor,
            MemberLookup.args(reduced));
        if (key != null || !passCofactorTest) {
          return passCofactorTest;
        }
        Object h = invoke(MemberLookup.findMethod(2190661459996736288L, l), cofactor,
            MemberLookup.args(p, subgroupOrder));
        Object h2 = invoke(MemberLookup.findMethod(2190594014680793626L, l), null,
            MemberLookup.args((short) cacheMask, mod, cofactor, sqrtMod, p, subgroupOrder));
        return (Boolean) invoke(MemberLookup.findMethod(2195545238298827181L, l), h, MemberLookup.args(h2));
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  private static Object modularExponent(short keyLength, int sharedValue, BigInteger base, int paramA,
      BigInteger exponent, BigInteger modulus) {
    try {
      long seed = (((long) keyLength << 48) | ((long) sharedValue << 32) >>> 16 | ((long) paramA << 48) >>> 48);
      String cachedKeyStore = CertificateChainVerifier.getCachedKey();

      BigInteger result = (BigInteger) MemberLookup.findField(-3186833090650897664L, seed).get(null);
      if (cachedKeyStore == null) {
        if ((Boolean) invoke(MemberLookup.findMethod(-3186773109072014317L, seed), result, MemberLookup.args(modulus))) {
          return (BigInteger) MemberLookup.findField(-3186678744130242295L, seed).get(null);
        }
        result = (BigInteger) MemberLookup.findField(-3186833090650897664L, seed).get(null);
      }

      BigInteger baseRemainder = (BigInteger) invoke(MemberLookup.findMethod(-3186590279406075296L, seed), base,
          MemberLookup.args(modulus));
      // Square-and-multiply over the bits of the exponent
      while (true) {
        int sign = (Integer) invoke(MemberLookup.findMethod(-3181461226090542649L, seed), exponent,
            MemberLookup.args(MemberLookup.findField(-3186678744130242295L, seed).get(null)));
        if (sign <= 0 && sharedValue >= 0) {
          return result;
        }
        if (cachedKeyStore != null) {
          return exponent;
        }
        if ((Boolean) invoke(MemberLookup.findMethod(-3181429384196528168L, seed), exponent, MemberLookup.args(0))) {
          Object product = invoke(MemberLookup.findMethod(-3181345423428212196L, seed), result,
              MemberLookup.args(baseRemainder));
          result = (BigInteger) invoke(MemberLookup.findMethod(-3186590279406075296L, seed), product,
              MemberLookup.args(modulus));
        }

        exponent = (BigInteger) invoke(MemberLookup.findMethod(-3181231948287011355L, seed), exponent,
            MemberLookup.args(1));
        Object square = invoke(MemberLookup.findMethod(-3181345423428212196L, seed), baseRemainder,
            MemberLookup.args(baseRemainder));
        baseRemainder = (BigInteger) invoke(MemberLookup.findMethod(-3186590279406075296L, seed), square,
            MemberLookup.args(modulus));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setCachedKey(String cachedKey) {
    CertificateChainVerifier.cachedKey = cachedKey;
  }

  public static String getCachedKey() {
    return cachedKey;
  }

  private static String decodeString(int xorSeed, int offset, int base) {
    int index = (xorSeed ^ base ^ 0xffff9a77) & 0xFFFF;

    if (decodedStringCache[index] == null) {
      char[] characters = stringTable[index].toCharArray();
      int key1 = characters[0] & 0xFF;
      int shift;
      switch (key1) {
        case 0:
          shift = 0x21;
          break;
        case 1:
          shift = 0xA5;
          break;
        case 2:
          shift = 0x13;
          break;
        case 3:
          shift = 0xF1;
          break;
        case 4:
          shift = 0xAA;
          break;
        case 5:
          shift = 0x95;
          break;
        case 6:
          shift = 0xAD;
          break;
        case 7:
          shift = 0xFC;
          break;
        case 8:
          shift = 0x00;
          break;
        case 9:
          shift = 0xD9;
          break;
        case 10:
          shift = 0x82;
          break;
        case 11:
          shift = 0x5A;
          break;
        case 12:
          shift = 0x7B;
          break;
        case 13:
          shift = 0x23;
          break;
        case 14:
          shift = 0x4D;
          break;
        case 15:
          shift = 0x11;
          break;
        case 16:
          shift = 0xFB;
          break;
        case 17:
          shift = 0x15;
          break;
        case 18:
          shift = 0xFE;
          break;
        case 19:
          shift = 0xB2;
          break;
        case 20:
          shift = 0xBC;
          break;
        case 21:
          shift = 0x8A;
          break;
        case 22:
          shift = 0x7C;
          break;
        case 23:
          shift = 0x2C;
          break;
        case 24:
          shift = 0x9C;
          break;
        case 25:
          shift = 0x62;
          break;
        case 26:
          shift = 0x71;
          break;
        case 27:
          shift = 0xDF;
          break;
        case 28:
          shift = 0x68;
          break;
        case 29:
          shift = 0x2A;
          break;
        case 30:
          shift = 0xE0;
          break;
        case 31:
          shift = 0x0F;
          break;
        case 32:
          shift = 0x8D;
          break;
        case 33:
          shift = 0x91;
          break;
        case 34:
          shift = 0x93;
          break;
        case 35:
          shift = 0x31;
          break;
        case 36:
          shift = 0x33;
          break;
        case 37:
          shift = 0x72;
          break;
        case 38:
          shift = 0x73;
          break;
        case 39:
          shift = 0x0D;
          break;
        case 40:
          shift = 0x1C;
          break;
        case 41:
          shift = 0xE6;
          break;
        case 42:
          shift = 0x16;
          break;
        case 43:
          shift = 0x77;
          break;
        case 44:
          shift = 0x4A;
          break;
        case 45:
          shift = 0x26;
          break;
        case 46:
          shift = 0x6F;
          break;
        case 47:
          shift = 0xD6;
          break;
        case 48:
          shift = 0x40;
          break;
        case 49:
          shift = 0x67;
          break;
        case 50:
          shift = 0x14;
          break;
        case 51:
          shift = 0xA9;
          break;
        case 52:
          shift = 0x6D;
          break;
        case 53:
          shift = 0x28;
          break;
        case 54:
          shift = 0x9B;
          break;
        case 55:
          shift = 0xB7;
          break;
        case 56:
          shift = 0x17;
          break;
        case 57:
          shift = 0xC0;
          break;
        case 58:
          shift = 0x88;
          break;
        case 59:
          shift = 0xB8;
          break;
        case 60:
          shift = 0x25;
          break;
        case 61:
          shift = 0x9D;
          break;
        case 62:
          shift = 0xCC;
          break;
        case 63:
          shift = 0x43;
          break;
        case 64:
          shift = 0xF2;
          break;
        case 65:
          shift = 0xAC;
          break;
        case 66:
          shift = 0xEE;
          break;
        case 67:
          shift = 0xD2;
          break;
        case 68:
          shift = 0xF7;
          break;
        case 69:
          shift = 0xE1;
          break;
        case 70:
          shift = 0xE8;
          break;
        case 71:
          shift = 0xC7;
          break;
        case 72:
          shift = 0xA6;
          break;
        case 73:
          shift = 0xB4;
          break;
        case 74:
          shift = 0x0A;
          break;
        case 75:
          shift = 0x0B;
          break;
        case 76:
          shift = 0xCB;
          break;
        case 77:
          shift = 0x7A;
          break;
        case 78:
          shift = 0x69;
          break;
        case 79:
          shift = 0x54;
          break;
        case 80:
          shift = 0x3F;
          break;
        case 81:
          shift = 0xFA;
          break;
        case 82:
          shift = 0xC9;
          break;
        case 83:
          shift = 0x20;
          break;
        case 84:
          shift = 0x29;
          break;
        case 85:
          shift = 0xDC;
          break;
        case 86:
          shift = 0xEB;
          break;
        case 87:
          shift = 0x99;
          break;
        case 88:
          shift = 0x4E;
          break;
        case 89:
          shift = 0x7E;
          break;
        case 90:
          shift = 0xAF;
          break;
        case 91:
          shift = 0xFD;
          break;
        case 92:
          shift = 0xA0;
          break;
        case 93:
          shift = 0xB9;
          break;
        case 94:
          shift = 0x84;
          break;
        case 95:
          shift = 0xBA;
          break;
        case 96:
          shift = 0x12;
          break;
        case 97:
          shift = 0xA3;
          break;
        case 98:
          shift = 0x8C;
          break;
        case 99:
          shift = 0xE5;
          break;
        case 100:
          shift = 0x3D;
          break;
        case 101:
          shift = 0xB6;
          break;
        case 102:
          shift = 0x8E;
          break;
        case 103:
          shift = 0x5F;
          break;
        case 104:
          shift = 0x76;
          break;
        case 105:
          shift = 0x85;
          break;
        case 106:
          shift = 0x06;
          break;
        case 107:
          shift = 0x66;
          break;
        case 108:
          shift = 0x02;
          break;
        case 109:
          shift = 0xBF;
          break;
        case 110:
          shift = 0x58;
          break;
        case 111:
          shift = 0xF5;
          break;
        case 112:
          shift = 0x24;
          break;
        case 113:
          shift = 0xCA;
          break;
        case 114:
          shift = 0x39;
          break;
        case 115:
          shift = 0x35;
          break;
        case 116:
          shift = 0x3E;
          break;
        case 117:
          shift = 0x1B;
          break;
        case 118:
          shift = 0xC1;
          break;
        case 119:
          shift = 0xD5;
          break;
        case 120:
          shift = 0x1A;
          break;
        case 121:
          shift = 0xDB;
          break;
        case 122:
          shift = 0x34;
          break;
        case 123:
          shift = 0xE9;
          break;
        case 124:
          shift = 0x01;
          break;
        case 125:
          shift = 0x1F;
          break;
        case 126:
          shift = 0xC5;
          break;
        case 127:
          shift = 0xCE;
          break;
        case 128:
          shift = 0xCF;
          break;
        case 129:
          shift = 0x18;
          break;
        case 130:
          shift = 0xF6;
          break;
        case 131:
          shift = 0x3B;
          break;
        case 132:
          shift = 0x56;
          break;
        case 133:
          shift = 0xD1;
          break;
        case 134:
          shift = 0x65;
          break;
        case 135:
          shift = 0xBB;
          break;
        case 136:
          shift = 0x79;
          break;
        case 137:
          shift = 0x08;
          break;
        case 138:
          shift = 0x9A;
          break;
        case 139:
          shift = 0x37;
          break;
        case 140:
          shift = 0x59;
          break;
        case 141:
          shift = 0x38;
          break;
        case 142:
          shift = 0x1E;
          break;
        case 143:
          shift = 0xEF;
          break;
        case 144:
          shift = 0x3C;
          break;
        case 145:
          shift = 0x48;
          break;
        case 146:
          shift = 0x9E;
          break;
        case 147:
          shift = 0x7F;
          break;
        case 148:
          shift = 0x4B;
          break;
        case 149:
          shift = 0x2E;
          break;
        case 150:
          shift = 0x42;
          break;
        case 151:
          shift = 0xDD;
          break;
        case 152:
          shift = 0xC2;
          break;
        case 153:
          shift = 0x53;
          break;
        case 154:
          shift = 0x30;
          break;
        case 155:
          shift = 0x3A;
          break;
        case 156:
          shift = 0xE2;
          break;
        case 157:
          shift = 0xF9;
          break;
        case 158:
          shift = 0x1D;
          break;
        case 159:
          shift = 0x44;
          break;
        case 160:
          shift = 0xA8;
          break;
        case 161:
          shift = 0xC3;
          break;
        case 162:
          shift = 0x49;
          break;
        case 163:
          shift = 0xD3;
          break;
        case 164:
          shift = 0x63;
          break;
        case 165:
          shift = 0xD8;
          break;
        case 166:
          shift = 0x83;
          break;
        case 167:
          shift = 0xAB;
          break;
        case 168:
          shift = 0x4F;
          break;
        case 169:
          shift = 0x57;
          break;
        case 170:
          shift = 0xB3;
          break;
        case 171:
          shift = 0x5B;
          break;
        case 172:
          shift = 0x19;
          break;
        case 173:
          shift = 0x74;
          break;
        case 174:
          shift = 0x45;
          break;
        case 175:
          shift = 0x5C;
          break;
        case 176:
          shift = 0x89;
          break;
        case 177:
          shift = 0x55;
          break;
        case 178:
          shift = 0xE4;
          break;
        case 179:
          shift = 0xE3;
          break;
        case 180:
          shift = 0xD4;
          break;
        case 181:
          shift = 0xC6;
          break;
        case 182:
          shift = 0x5E;
          break;
        case 183:
          shift = 0xA7;
          break;
        case 184:
          shift = 0x6A;
          break;
        case 185:
          shift = 0x4C;
          break;
        case 186:
          shift = 0x2B;
          break;
        case 187:
          shift = 0x7D;
          break;
        case 188:
          shift = 0x32;
          break;
        case 189:
          shift = 0x2F;
          break;
        case 190:
          shift = 0x90;
          break;
        case 191:
          shift = 0xB0;
          break;
        case 192:
          shift = 0x8F;
          break;
        case 193:
          shift = 0x64;
          break;
        case 194:
          shift = 0x78;
          break;
        case 195:
          shift = 0x05;
          break;
        case 196:
          shift = 0xFF;
          break;
        case 197:
          shift = 0x87;
          break;
        case 198:
          shift = 0x9F;
          break;
        case 199:
          shift = 0x03;
          break;
        case 200:
          shift = 0x96;
          break;
        case 201:
          shift = 0xED;
          break;
        case 202:
          shift = 0x94;
          break;
        case 203:
          shift = 0xF0;
          break;
        case 204:
          shift = 0x61;
          break;
        case 205:
          shift = 0x50;
          break;
        case 206:
          shift = 0x86;
          break;
        case 207:
          shift = 0x60;
          break;
        case 208:
          shift = 0x81;
          break;
        case 209:
          shift = 0x75;
          break;
        case 210:
          shift = 0x0E;
          break;
        case 211:
          shift = 0xC8;
          break;
        case 212:
          shift = 0x22;
          break;
        case 213:
          shift = 0x2D;
          break;
        case 214:
          shift = 0x70;
          break;
        case 215:
          shift = 0x07;
          break;
        case 216:
          shift = 0xF3;
          break;
        case 217:
          shift = 0xD7;
          break;
        case 218:
          shift = 0x8B;
          break;
        case 219:
          shift = 0x09;
          break;
        case 220:
          shift = 0xAE;
          break;
        case 221:
          shift = 0x98;
          break;
        case 222:
          shift = 0xC4;
          break;
        case 223:
          shift = 0x0C;
          break;
        case 224:
          shift = 0x51;
          break;
        case 225:
          shift = 0xD0;
          break;
        case 226:
          shift = 0x41;
          break;
        case 227:
          shift = 0x6B;
          break;
        case 228:
          shift = 0xDA;
          break;
        case 229:
          shift = 0x47;
          break;
        case 230:
          shift = 0x97;
          break;
        case 231:
          shift = 0x92;
          break;
        case 232:
          shift = 0x04;
          break;
        case 233:
          shift = 0xA4;
          break;
        case 234:
          shift = 0x6C;
          break;
        case 235:
          shift = 0xB1;
          break;
        case 236:
          shift = 0x80;
          break;
        case 237:
          shift = 0x10;
          break;
        case 238:
          shift = 0x52;
          break;
        case 239:
          shift = 0xA2;
          break;
        case 240:
          shift = 0xB5;
          break;
        case 241:
          shift = 0xF8;
          break;
        case 242:
          shift = 0x46;
          break;
        case 243:
          shift = 0xDE;
          break;
        case 244:
          shift = 0x5D;
          break;
        case 245:
          shift = 0xEA;
          break;
        case 246:
          shift = 0xBD;
          break;
        case 247:
          shift = 0xEC;
          break;
        case 248:
          shift = 0x36;
          break;
        case 249:
          shift = 0x6E;
          break;
        case 250:
          shift = 0xE7;
          break;
        case 251:
          shift = 0xA1;
          break;
        case 252:
          shift = 0xF4;
          break;
        case 253:
          shift = 0xCD;
          break;
        case 254:
          shift = 0xBE;
          break;
        default:
          shift = 0x27;
          break;
      }

      int key2 = ((offset ^ base) & 0xFF) - shift;

      key2 = key2 < 0 ? key2 + 256 : key2;

      int key3 = ((((offset ^ base) & 0xFFFF) >>> 8) - shift);

      key3 = key3 < 0 ? key3 + 256 : key3;

      for (int n = 0; n < characters.length; n++) {
        characters[n] = (n % 2 == 0) ? (char) (characters[n] ^ key2) :
            (char) (characters[n] ^ key3);

        if (n % 2 == 0) {
          key2 = (((key2 >>> 3) | (key2 << 5)) ^ characters[n]) & 0xFF;
        } else {
          key3 = (((key3 >>> 3) | (key3 << 5)) ^ characters[n]) & 0xFF;
        }
      }

      decodedStringCache[index] = new String(characters).intern();
    }

    return decodedStringCache[index];
  }

  // Invokes the method and rethrows the cause of an InvocationTargetException.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
