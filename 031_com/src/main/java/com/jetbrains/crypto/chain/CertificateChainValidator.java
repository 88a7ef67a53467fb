package com.jetbrains.crypto.chain;

import com.intellij.ide.activation.FeatureFlag;
import com.intellij.ide.activation.reflect.ReflectionHelper;
import com.jetbrains.security.Provider;
import com.jetbrains.crypto.core.ValidatedCertificate;
import com.jetbrains.crypto.core.engine.impl.params.rsa.RsaKeyData;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.SecureRandom;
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

/**
 * Validates a certificate against a trust anchor, an intermediate chain and revocation lists.
 * Most operations are resolved reflectively through {@link ReflectionHelper} using the caller's key.
 */
public class CertificateChainValidator {
  private final Provider certHolder;
  private static int[] guardState;
  private static final String[] encodedStrings;
  private static final String[] stringCache;

  // Decodes the encoded string table.
  static {
    String[] decoded = new String[8];
    int count = 0;
    setState(new int[1]);
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    int key = 95;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mix;
        switch (pos % 7) {
          case 0:
            mix = 91;
            break;
          case 1:
            mix = 64;
            break;
          case 2:
            mix = 110;
            break;
          case 3:
            mix = 49;
            break;
          case 4:
            mix = 38;
            break;
          case 5:
            mix = 110;
            break;
          default:
            mix = 50;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (key ^ mix));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // switch to the second block of encoded strings
      data = "";
      dataLength = "".length();
      chunkLength = 'P';
      offset = -1;
      key = 16;
      lastBlock = true;
    }
    encodedStrings = decoded;
    stringCache = new String[8];
  }

  public CertificateChainValidator(Provider cert) {
    certHolder = cert;
  }

  @NotNull
  protected Object readCertificate(long key) throws Exception {
    try {
      Object certificateFactory = call(null,
        ReflectionHelper.args(decodeString(1665637560 + 7886, -1665637560 - 6655, (int)key)),
        5667271600997947760L, key);
      Object holder = ReflectionHelper.findField(5666596716018506283L, key).get(this);
      return (Certificate)call(certificateFactory,
        ReflectionHelper.args(new ByteArrayInputStream((byte[])ReflectionHelper.findField(5505204345433722329L, key).get(holder))),
        5667425280321181257L, key);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public final Object verifyCertificateChain(byte[] certificate,
                                             Collection certificateChain,
                                             long validationTime,
                                             boolean checkRevocation) throws Exception {
    try {
      // keys for the individual reflective calls below
      long anchorKey = validationTime ^ 0x23c84e1c4b8fL;
      long providerKey = validationTime ^ 0x2149aca01970L;
      long keyDataKey = validationTime ^ 0x74ef0aca9d87L;
      long verifyKey = validationTime ^ 0x7ba35decd4c4L;
      long resultKey = validationTime ^ 0x2abf92226fb2L;
      int resultHigh = (int)(resultKey >>> 32);
      int resultMiddle = (int)(resultKey << 32 >>> 40);
      int resultLow = (int)(resultKey << 56 >>> 56);
      int[] state = getState();

      CertificateFactory certificateFactory = (CertificateFactory)call(null,
        ReflectionHelper.args(decodeString(760992420 + 7524, -760992420 - 6719, (int)validationTime)),
        371849020638237439L, validationTime);
      Object holder = ReflectionHelper.findField(372928475447808420L, validationTime).get(this);
      Collection revocationLists = (Collection)call(certificateFactory,
        ReflectionHelper.args(new ByteArrayInputStream((byte[])ReflectionHelper.findField(570055909014304103L, validationTime).get(holder))),
        372042681643234542L, validationTime);
      X509Certificate targetCertificate = (X509Certificate)call(certificateFactory,
        ReflectionHelper.args(new ByteArrayInputStream(certificate)), 372002767000083910L, validationTime);
      Set all = new HashSet<>();
      all.add(targetCertificate);
      boolean result = false;
      int intermediate = 0;

      try {
        X509Certificate anchorCertificate = (X509Certificate)call(this, ReflectionHelper.args(anchorKey),
          372878709407546520L, validationTime);

        X509CertSelector target = new X509CertSelector();
        call(target, ReflectionHelper.args(targetCertificate), 373311946088156333L, validationTime);

        PKIXBuilderParameters chain =
          new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(anchorCertificate, null)), target);

        Object date = state;
        boolean applyDate = true;
        if (validationTime >= 0L) {
          if (state != null) {
            call(chain, ReflectionHelper.args(false), 373252047521924050L, validationTime);
            applyDate = !checkRevocation;
          }
          if (applyDate) {
            date = call(targetCertificate, ReflectionHelper.noArgs(), 373503053376817399L, validationTime);
          }
        }
        if (applyDate) {
          call(chain, ReflectionHelper.args(date), 373415730340570928L, validationTime);
        }

        Object builder = null;
        boolean builderReady = false;
        boolean addStore = true;
        Iterator chainIterator = certificateChain.iterator();
        while (chainIterator.hasNext()) {
          byte[] tanbytes = (byte[])chainIterator.next();
          Certificate chainCertificate = (Certificate)call(certificateFactory,
            ReflectionHelper.args(new ByteArrayInputStream(tanbytes)), 372002767000083910L, validationTime);
          all.add(chainCertificate);
          if (validationTime < 0L) {
            builder = state;
            builderReady = true;
            break;
          }
          if (state == null) {
            addStore = false;
            break;
          }
        }

        if (!builderReady) {
          if (addStore) {
            Object cs = call(null,
              ReflectionHelper.args(decodeString(760992420 + 7527, -760992420 - 5051, (int)validationTime),
                                    new CollectionCertStoreParameters(all)),
              373065377619388386L, validationTime);
            call(chain, ReflectionHelper.args(cs), 373654226010831827L, validationTime);
          }
          builder = call(null,
            ReflectionHelper.args(decodeString(760992420 + 7526, 760992420 + 7310, (int)validationTime)),
            372978671398354639L, validationTime);
        }

        Object buildResult = call(builder, ReflectionHelper.args(chain), 373557224192218719L, validationTime);
        CertPath path = (CertPath)call(buildResult, ReflectionHelper.noArgs(), 373768359620798266L, validationTime);

        validation:
        {
          Object pathValidator = path;
          if (validationTime >= 0L) {
            if (pathValidator == null) {
              break validation;
            }
            pathValidator = call(null,
              ReflectionHelper.args(decodeString(760992420 + 7529, -760992420 - 2086, (int)validationTime)),
              373229158031624561L, validationTime);
          }

          result = (CertPathValidatorResult)call(pathValidator, ReflectionHelper.args(path, chain),
            373727094158621870L, validationTime) != null;

          List list = (List)call(path, ReflectionHelper.noArgs(), 372796595615113657L, validationTime);
          if (state != null && list == null) {
            break validation;
          }

          if (!list.isEmpty()) {
            List allKeys = new ArrayList<>(list);
            allKeys.add(anchorCertificate);

            X509Certificate childCert = null;
            Iterator iterator = allKeys.iterator();
            while (iterator.hasNext()) {
              X509Certificate parentCert = X509Certificate.class.cast((Certificate)iterator.next());
              if (validationTime <= 0L || state == null) {
                break;
              }
              if (childCert == null) {
                childCert = parentCert;
                continue;
              }

              // the child certificate is checked with the parent's public key
              PublicKey key = (PublicKey)call(parentCert, ReflectionHelper.noArgs(), 371911147127035456L, validationTime);
              String algorithm = (String)call(childCert, ReflectionHelper.noArgs(), 373150138938747557L, validationTime);
              Provider provider = (Provider)call(null, ReflectionHelper.args(algorithm, providerKey),
                370127779976326395L, validationTime);

              if (provider != null && key instanceof RSAPublicKey) {
                BigInteger modulus = (BigInteger)call(RSAPublicKey.class.cast(key), ReflectionHelper.noArgs(),
                  370225894146592530L, validationTime);
                BigInteger exponent = (BigInteger)call(RSAPublicKey.class.cast(key), ReflectionHelper.noArgs(),
                  370198618310327180L, validationTime);
                RsaKeyData keyData = new RsaKeyData(false, keyDataKey, modulus, exponent);
                byte[] publicBytes = (byte[])call(childCert, ReflectionHelper.noArgs(), 374492113555516184L, validationTime);
                byte[] signatureBytes = (byte[])call(childCert, ReflectionHelper.noArgs(), 374408129708761552L, validationTime);
                result = (Boolean)call(null,
                  ReflectionHelper.args(provider, verifyKey, keyData, publicBytes, signatureBytes),
                  370375547623738406L, validationTime);
              }
              else {
                Signature s = (Signature)call(null, ReflectionHelper.args(algorithm), 516840755447237385L, validationTime);
                call(s, ReflectionHelper.args(key), 374620668914476679L, validationTime);
                byte[] publicBytes = (byte[])call(childCert, ReflectionHelper.noArgs(), 374492113555516184L, validationTime);
                call(s, ReflectionHelper.args(publicBytes), 517225122921220964L, validationTime);
                byte[] signatureBytes = (byte[])call(childCert, ReflectionHelper.noArgs(), 374408129708761552L, validationTime);
                result = (Boolean)call(s, ReflectionHelper.args(signatureBytes), 518615504306677114L, validationTime);
              }

              if (result && key instanceof RSAPublicKey) {
                Object exponent = call(RSAPublicKey.class.cast(key), ReflectionHelper.noArgs(),
                  370198618310327180L, validationTime);
                Object modulus = call(RSAPublicKey.class.cast(key), ReflectionHelper.noArgs(),
                  370225894146592530L, validationTime);
                Supplier tester = (Supplier)call(null, ReflectionHelper.args(exponent, modulus),
                  374545607487894993L, validationTime);
                if (!(Boolean)tester.get()) {
                  result = false;
                  intermediate = 1;
                }
              }

              if (!result) {
                break;
              }

              childCert = parentCert;
            }
          }
        }
      }
      catch (Exception e) {
        result = false;
        intermediate = 2;
      }

      if (validationTime >= 0L && result) {
        Iterator crlIterator = revocationLists.iterator();
        boolean moreLists = crlIterator.hasNext();
        while (moreLists) {
          CRL crl = (CRL)crlIterator.next();
          Iterator knownIterator = all.iterator();
          boolean moreCertificates = knownIterator.hasNext();
          while (true) {
            if (!moreCertificates) {
              moreLists = state != null && crlIterator.hasNext();
              break;
            }
            Certificate knownCert = (Certificate)knownIterator.next();
            boolean revoked = (Boolean)call(crl, ReflectionHelper.args(knownCert), 372704223309184050L, validationTime);
            if (state == null) {
              moreLists = revoked;
              break;
            }
            if (validationTime <= 0L) {
              moreCertificates = revoked;
              continue;
            }
            if (revoked) {
              throw new RevokedCertificateException(this,
                decodeString(760992420 + 7530, 760992420 - 9195, (int)validationTime));
            }
            moreCertificates = knownIterator.hasNext();
          }
        }

        ValidatedCertificate verified = (ValidatedCertificate)call(null,
          ReflectionHelper.args(targetCertificate, resultHigh, resultMiddle, (byte)resultLow),
          545189463387419494L, validationTime);
        if (FeatureFlag.getInstance() != null) {
          setState(new int[1]);
        }
        return verified;
      }

      String extra = intermediate > 0
                     ? decodeString(760992420 + 7528, -760992420 - 1651, (int)validationTime) + intermediate + ""
                     : "";

      throw new ValidationException(this,
        decodeString(760992420 + 7531, -760992420 - -19140, (int)validationTime) + extra);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Supplier<Boolean> millerRabinTester(BigInteger e, BigInteger n) {
    return () -> {
      try {
        long seed = 91919443986857L;
        long modPowKey = seed ^ 0x5b663f426cbaL;
        int[] state = getState();
        int bits = (Integer)call(n, ReflectionHelper.noArgs(), -8441294082459360187L, seed);
        BigInteger candidate = new BigInteger(Math.max(bits >> 1, 128), new SecureRandom());

        Object combined = call(n, ReflectionHelper.args(candidate), -8441380398780471004L, seed);
        Object reduced = call(combined, ReflectionHelper.args(n), -8441802747193939709L, seed);
        boolean passed = (Boolean)call(candidate, ReflectionHelper.args(reduced), -8441997236168424367L, seed);

        if (state != null && passed) {
          // compares the library result with the local modPow
          Object expected = call(candidate, ReflectionHelper.args(e, n), -8441219414763595875L, seed);
          Object actual = call(null, ReflectionHelper.args(modPowKey, candidate, e, n), -8441248081781795611L, seed);
          passed = (Boolean)call(expected, ReflectionHelper.args(actual), -8441997236168424367L, seed);
        }
        return passed;
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    };
  }

  private static Object modPow(long seed, BigInteger base, BigInteger exponent, BigInteger modulus) {
    try {
      int[] state = getState();
      Object accumulator;
      initial:
      {
        Object value = (BigInteger)ReflectionHelper.findField(-1845868167093479367L, seed).get(null);
        if (seed > 0L) {
          if (state == null) {
            accumulator = value;
            break initial;
          }
          value = call(value, ReflectionHelper.args(modulus), -1845812446705981205L, seed);
        }
        if ((Boolean)value) {
          return (BigInteger)ReflectionHelper.findField(-1845751747177255182L, seed).get(null);
        }
        accumulator = (BigInteger)ReflectionHelper.findField(-1845868167093479367L, seed).get(null);
      }

      BigInteger square = (BigInteger)call(base, ReflectionHelper.args(modulus), -1845655306691623495L, seed);
      while (true) {
        int sign = (Integer)call(exponent,
          ReflectionHelper.args(ReflectionHelper.findField(-1845751747177255182L, seed).get(null)),
          -1846137166026894113L, seed);
        // with a negative seed the loop keeps stepping regardless of the sign
        if (sign <= 0 && seed >= 0L) {
          return accumulator;
        }
        if (state == null) {
          return exponent;
        }
        boolean bit = (Boolean)call(exponent, ReflectionHelper.args(0), -1846108265619335290L, seed);
        if (bit) {
          Object product = call(accumulator, ReflectionHelper.args(square), -1846052220824350630L, seed);
          accumulator = (BigInteger)call(product, ReflectionHelper.args(modulus), -1845655306691623495L, seed);
        }
        exponent = (BigInteger)call(exponent, ReflectionHelper.args(1), -1845961827650391950L, seed);
        Object squared = call(square, ReflectionHelper.args(square), -1846052220824350630L, seed);
        square = (BigInteger)call(squared, ReflectionHelper.args(modulus), -1845655306691623495L, seed);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void setState(int[] state) {
    guardState = state;
  }

  public static int[] getState() {
    return guardState;
  }

  // Invokes a reflectively resolved method and rethrows the exception thrown by its body.
  private static Object call(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    Method method = ReflectionHelper.findMethod(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes and caches an entry of the encoded string table.
  private static String decodeString(int index, int mask, int key) {
    int slot = (index ^ key ^ 0xfffff64b) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 130; break;
        case 1: shift = 240; break;
        case 2: shift = 208; break;
        case 3: shift = 102; break;
        case 4: shift = 195; break;
        case 5: shift = 2; break;
        case 6: shift = 180; break;
        case 7: shift = 101; break;
        case 8: shift = 176; break;
        case 9: shift = 49; break;
        case 10: shift = 140; break;
        case 11: shift = 57; break;
        case 12: shift = 110; break;
        case 13: shift = 20; break;
        case 14: shift = 119; break;
        case 15: shift = 69; break;
        case 16: shift = 17; break;
        case 17: shift = 51; break;
        case 18: shift = 30; break;
        case 19: shift = 111; break;
        case 20: shift = 99; break;
        case 21: shift = 32; break;
        case 22: shift = 109; break;
        case 23: shift = 187; break;
        case 24: shift = 143; break;
        case 25: shift = 163; break;
        case 26: shift = 95; break;
        case 27: shift = 112; break;
        case 28: shift = 126; break;
        case 29: shift = 121; break;
        case 30: shift = 154; break;
        case 31: shift = 6; break;
        case 32: shift = 160; break;
        case 33: shift = 19; break;
        case 34: shift = 41; break;
        case 35: shift = 131; break;
        case 36: shift = 73; break;
        case 37: shift = 12; break;
        case 38: shift = 224; break;
        case 39: shift = 149; break;
        case 40: shift = 117; break;
        case 41: shift = 177; break;
        case 42: shift = 249; break;
        case 43: shift = 71; break;
        case 44: shift = 1; break;
        case 45: shift = 133; break;
        case 46: shift = 38; break;
        case 47: shift = 186; break;
        case 48: shift = 108; break;
        case 49: shift = 241; break;
        case 50: shift = 172; break;
        case 51: shift = 72; break;
        case 52: shift = 182; break;
        case 53: shift = 244; break;
        case 54: shift = 197; break;
        case 55: shift = 88; break;
        case 56: shift = 79; break;
        case 57: shift = 26; break;
        case 58: shift = 175; break;
        case 59: shift = 120; break;
        case 60: shift = 237; break;
        case 61: shift = 31; break;
        case 62: shift = 220; break;
        case 63: shift = 233; break;
        case 64: shift = 98; break;
        case 65: shift = 229; break;
        case 66: shift = 84; break;
        case 67: shift = 203; break;
        case 68: shift = 28; break;
        case 69: shift = 96; break;
        case 70: shift = 114; break;
        case 71: shift = 254; break;
        case 72: shift = 235; break;
        case 73: shift = 247; break;
        case 74: shift = 242; break;
        case 75: shift = 255; break;
        case 76: shift = 190; break;
        case 77: shift = 68; break;
        case 78: shift = 152; break;
        case 79: shift = 150; break;
        case 80: shift = 66; break;
        case 81: shift = 165; break;
        case 82: shift = 115; break;
        case 83: shift = 196; break;
        case 84: shift = 116; break;
        case 85: shift = 218; break;
        case 86: shift = 104; break;
        case 87: shift = 82; break;
        case 88: shift = 11; break;
        case 89: shift = 173; break;
        case 90: shift = 106; break;
        case 91: shift = 34; break;
        case 92: shift = 136; break;
        case 93: shift = 189; break;
        case 94: shift = 219; break;
        case 95: shift = 91; break;
        case 96: shift = 5; break;
        case 97: shift = 245; break;
        case 98: shift = 74; break;
        case 99: shift = 134; break;
        case 100: shift = 246; break;
        case 101: shift = 35; break;
        case 102: shift = 138; break;
        case 103: shift = 46; break;
        case 104: shift = 59; break;
        case 105: shift = 105; break;
        case 106: shift = 22; break;
        case 107: shift = 13; break;
        case 108: shift = 179; break;
        case 109: shift = 3; break;
        case 110: shift = 250; break;
        case 111: shift = 52; break;
        case 112: shift = 100; break;
        case 113: shift = 15; break;
        case 114: shift = 75; break;
        case 115: shift = 64; break;
        case 116: shift = 63; break;
        case 117: shift = 47; break;
        case 118: shift = 7; break;
        case 119: shift = 159; break;
        case 120: shift = 213; break;
        case 121: shift = 39; break;
        case 122: shift = 228; break;
        case 123: shift = 55; break;
        case 124: shift = 0; break;
        case 125: shift = 198; break;
        case 126: shift = 123; break;
        case 127: shift = 4; break;
        case 128: shift = 139; break;
        case 129: shift = 8; break;
        case 130: shift = 24; break;
        case 131: shift = 23; break;
        case 132: shift = 27; break;
        case 133: shift = 70; break;
        case 134: shift = 231; break;
        case 135: shift = 146; break;
        case 136: shift = 10; break;
        case 137: shift = 192; break;
        case 138: shift = 157; break;
        case 139: shift = 45; break;
        case 140: shift = 86; break;
        case 141: shift = 148; break;
        case 142: shift = 211; break;
        case 143: shift = 214; break;
        case 144: shift = 60; break;
        case 145: shift = 61; break;
        case 146: shift = 151; break;
        case 147: shift = 210; break;
        case 148: shift = 37; break;
        case 149: shift = 141; break;
        case 150: shift = 232; break;
        case 151: shift = 169; break;
        case 152: shift = 44; break;
        case 153: shift = 33; break;
        case 154: shift = 54; break;
        case 155: shift = 16; break;
        case 156: shift = 204; break;
        case 157: shift = 113; break;
        case 158: shift = 188; break;
        case 159: shift = 80; break;
        case 160: shift = 77; break;
        case 161: shift = 137; break;
        case 162: shift = 207; break;
        case 163: shift = 174; break;
        case 164: shift = 25; break;
        case 165: shift = 253; break;
        case 166: shift = 202; break;
        case 167: shift = 90; break;
        case 168: shift = 200; break;
        case 169: shift = 212; break;
        case 170: shift = 56; break;
        case 171: shift = 158; break;
        case 172: shift = 18; break;
        case 173: shift = 209; break;
        case 174: shift = 40; break;
        case 175: shift = 153; break;
        case 176: shift = 217; break;
        case 177: shift = 83; break;
        case 178: shift = 201; break;
        case 179: shift = 206; break;
        case 180: shift = 225; break;
        case 181: shift = 194; break;
        case 182: shift = 78; break;
        case 183: shift = 167; break;
        case 184: shift = 238; break;
        case 185: shift = 234; break;
        case 186: shift = 103; break;
        case 187: shift = 97; break;
        case 188: shift = 48; break;
        case 189: shift = 155; break;
        case 190: shift = 92; break;
        case 191: shift = 222; break;
        case 192: shift = 193; break;
        case 193: shift = 147; break;
        case 194: shift = 93; break;
        case 195: shift = 252; break;
        case 196: shift = 236; break;
        case 197: shift = 21; break;
        case 198: shift = 127; break;
        case 199: shift = 129; break;
        case 200: shift = 58; break;
        case 201: shift = 216; break;
        case 202: shift = 122; break;
        case 203: shift = 14; break;
        case 204: shift = 42; break;
        case 205: shift = 76; break;
        case 206: shift = 81; break;
        case 207: shift = 181; break;
        case 208: shift = 53; break;
        case 209: shift = 205; break;
        case 210: shift = 230; break;
        case 211: shift = 94; break;
        case 212: shift = 191; break;
        case 213: shift = 239; break;
        case 214: shift = 185; break;
        case 215: shift = 221; break;
        case 216: shift = 166; break;
        case 217: shift = 251; break;
        case 218: shift = 248; break;
        case 219: shift = 135; break;
        case 220: shift = 178; break;
        case 221: shift = 226; break;
        case 222: shift = 170; break;
        case 223: shift = 171; break;
        case 224: shift = 62; break;
        case 225: shift = 43; break;
        case 226: shift = 65; break;
        case 227: shift = 107; break;
        case 228: shift = 87; break;
        case 229: shift = 50; break;
        case 230: shift = 168; break;
        case 231: shift = 89; break;
        case 232: shift = 67; break;
        case 233: shift = 132; break;
        case 234: shift = 145; break;
        case 235: shift = 144; break;
        case 236: shift = 162; break;
        case 237: shift = 124; break;
        case 238: shift = 215; break;
        case 239: shift = 29; break;
        case 240: shift = 243; break;
        case 241: shift = 184; break;
        case 242: shift = 118; break;
        case 243: shift = 227; break;
        case 244: shift = 142; break;
        case 245: shift = 85; break;
        case 246: shift = 164; break;
        case 247: shift = 161; break;
        case 248: shift = 183; break;
        case 249: shift = 128; break;
        case 250: shift = 125; break;
        case 251: shift = 156; break;
        case 252: shift = 36; break;
        case 253: shift = 223; break;
        case 254: shift = 9; break;
        default: shift = 199; break;
      }
      int combined = mask ^ key;
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
