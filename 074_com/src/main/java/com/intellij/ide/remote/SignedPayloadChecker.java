package com.intellij.ide.remote;

import com.intellij.ide.trust.TrustedSource;
import com.intellij.openapi.util.NlsContexts;

import com.jetbrains.security.codec.CertificateLoader;
import com.jetbrains.security.data.SealedValue;
import com.jetbrains.security.data.SignatureScheme;
import com.jetbrains.security.data.crypto.core.params.rsa.RsaKeyParameters;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

import static com.jetbrains.codeWithMe.model.Reflection.args;
import static com.jetbrains.codeWithMe.model.Reflection.findField;
import static com.jetbrains.codeWithMe.model.Reflection.findMethod;
import static com.jetbrains.codeWithMe.model.Reflection.noArgs;

public final class SignedPayloadChecker {
  private final Object wrapped;
  private static final String[] strings;
  private static final String[] decodedCache;

  // Decrypts the packed string table when the class is loaded.
  static {
    String[] values = new String[30];
    int count = 0;
    String data = "";
    int length = ""
        .length();
    char partLength = '\u000b';
    int position = -1;
    segments:
    while (true) {
      int mask = 12;
      position++;
      String part = data.substring(position, position + partLength);
      int mode = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int salt = switch (index % 7) {
            case 0 -> 45;
            case 1 -> 92;
            case 2 -> 118;
            case 3 -> 20;
            case 4 -> 10;
            case 5 -> 80;
            default -> 95;
          };
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (mode) {
          case 0:
            values[count++] = value;
            if ((position += partLength) < length) {
              partLength = data.charAt(position);
              break;
            }
            strings = values;
            decodedCache = new String[30];
            break segments;
          default:
            values[count++] = value;
            if ((position += partLength) < length) {
              partLength = data.charAt(position);
              continue segments;
            }
            data = "";
            length = ""
                .length();
            partLength = '\u0016';
            position = -1;
            break;
        }
        mask = 122;
        position++;
        part = data.substring(position, position + partLength);
        mode = 0;
      }
    }
  }

  public SignedPayloadChecker(Object impl, long key) {
    long sealKey = key ^ 0xbf8c4092e14L;
    wrapped = new SealedValue<>(impl, sealKey);
  }

  public Object verify(Object input, long key) {
    long unsealKey = key ^ 0x555d820abb20L;
    long bytesKey = key ^ 0x3d8f557a9ef1L;
    long readerKey = key ^ 0x32e1ad670334L;
    int readerHi = (int) (readerKey >>> 48);
    int readerMid = (int) (readerKey << 16 >>> 48);
    int readerLo = (int) (readerKey << 32 >>> 32);
    long certificateKey = key ^ 0x52c14afa91dfL;
    int certificateHi = (int) (certificateKey >>> 48);
    int certificateMid = (int) (certificateKey << 16 >>> 48);
    int certificateLo = (int) (certificateKey << 32 >>> 32);
    long schemeKey = key ^ 0x6ac9f05ecfddL;
    long rsaKey = key ^ 0x35d891fd59e8L;
    long verifyKey = key ^ 0x490a4c66f06cL;
    int verifyHi = (int) (verifyKey >>> 48);
    int verifyMid = (int) (verifyKey << 16 >>> 48);
    int verifyLo = (int) (verifyKey << 32 >>> 32);
    long fieldKey = key ^ 0x6751b9ffcfc3L;
    long matchRequestKey = key ^ 0x3d3dcdef3569L;
    long matchKey = key ^ 0x44e1d89d17eeL;
    int matchHi = (int) (matchKey >>> 48);
    int matchMid = (int) (matchKey << 16 >>> 48);
    int matchLo = (int) (matchKey << 32 >>> 32);
    long prefixKey = key ^ 0x141af6952434L;
    int prefixHi = (int) (prefixKey >>> 48);
    int prefixMid = (int) (prefixKey << 16 >>> 48);
    int prefixLo = (int) (prefixKey << 32 >>> 32);
    long dateRequestKey = key ^ 0x18ed9352437aL;
    int dateRequestHi = (int) (dateRequestKey >>> 48);
    int dateRequestMid = (int) (dateRequestKey << 16 >>> 48);
    int dateRequestLo = (int) (dateRequestKey << 32 >>> 32);
    long lookupKey = key ^ 0x777505a0f470L;
    long parseKey = key ^ 0x6fc29c2877e1L;
    long nextDayKey = key ^ 0x591b8973aed1L;
    int nextDayHi = (int) (nextDayKey >>> 48);
    int nextDayMid = (int) (nextDayKey << 16 >>> 48);
    int nextDayLo = (int) (nextDayKey << 32 >>> 32);
    long addDaysKey = key ^ 0x4c7265650128L;
    long linkedDateKey = key ^ 0xbc15e9e1dcaL;
    long dateCheckRequestKey = key ^ 0x6604bc5fa39bL;
    int dateCheckRequestHi = (int) (dateCheckRequestKey >>> 48);
    int dateCheckRequestMid = (int) (dateCheckRequestKey << 16 >>> 48);
    int dateCheckRequestLo = (int) (dateCheckRequestKey << 32 >>> 32);
    long limitKey = key ^ 0x6a2d0070a927L;
    int limitHi = (int) (limitKey >>> 48);
    int limitMid = (int) (limitKey << 16 >>> 48);
    int limitLo = (int) (limitKey << 32 >>> 32);
    long dateCheckKey = key ^ 0x396434051459L;
    int dateCheckHi = (int) (dateCheckKey >>> 48);
    int dateCheckMid = (int) (dateCheckKey << 16 >>> 48);
    int dateCheckLo = (int) (dateCheckKey << 32 >>> 32);
    long keyCheckKey = key ^ 0x7b337d12c009L;
    long expiryIdKey = key ^ 0xc74115343aL;
    long predicateKey = key ^ 0x3f167df187dcL;
    long expiryStartKey = key ^ 0x6d1a88642afeL;
    long expiryEndKey = key ^ 0x212f40103155L;
    int expiryEndHi = (int) (expiryEndKey >>> 48);
    int expiryEndMid = (int) (expiryEndKey << 16 >>> 48);
    int expiryEndLo = (int) (expiryEndKey << 32 >>> 32);
    long expiryFlagKey = key ^ 0x33cdcf5c6bc0L;
    long productIdKey = key ^ 0x3e1e45fcc039L;
    long productDateKey = key ^ 0x591532e9f967L;
    long daysKey = key ^ 0x2322e4202775L;
    long productNameKey = key ^ 0x7e0832a0ec3fL;
    long messageKey = key ^ 0x6b8a7aca44abL;
    int messageHi = (int) (messageKey >>> 48);
    int messageMid = (int) (messageKey << 16 >>> 48);
    int messageLo = (int) (messageKey << 32 >>> 32);
    String[] guard = GuardFlags.current();
    try {
      Object[] unsealArgs = args((SealedValue) findField(-5188340840843652179L, key).get(this), unsealKey);
      Method unseal = findMethod(-5188368000327870024L, key);
      Object payload = invoke(unseal, null, unsealArgs);
      Object parts = input;
      if (guard != null) {
        if (parts instanceof RawPayloadRequest) {
          return payload;
        }
        Object[] splitterArgs = args(null, new Class[]{}, findField(-5188213625689895919L, key).get(null));
        Method newSplitter = findMethod(-5427647487726615560L, key);
        Function splitter = (Function) invoke(newSplitter, null, splitterArgs);
        Object[] splitArgs = args(payload);
        Method split = findMethod(-5434147000930187439L, key);
        parts = invoke(split, splitter, splitArgs);
      }
      Object[] dataPartArgs = args(parts, 1);
      Method dataPartAt = findMethod(-5188254228568764924L, key);
      Object dataPart = invoke(dataPartAt, null, dataPartArgs);
      Object[] dataDecodeArgs = args(bytesKey, String.valueOf(dataPart).getBytes(StandardCharsets.UTF_8));
      Method decodeData = findMethod(-5189199259547860739L, key);
      byte[] data = (byte[]) invoke(decodeData, null, dataDecodeArgs);
      Object[] signaturePartArgs = args(parts, 2);
      Method signaturePartAt = findMethod(-5188254228568764924L, key);
      Object signaturePart = invoke(signaturePartAt, null, signaturePartArgs);
      Object[] signatureDecodeArgs = args(bytesKey, String.valueOf(signaturePart).getBytes(StandardCharsets.UTF_8));
      Method decodeSignature = findMethod(-5189199259547860739L, key);
      byte[] signatureBytes = (byte[]) invoke(decodeSignature, null, signatureDecodeArgs);
      Object[] loaderArgs = args((String) TrustedSource.getInstance().getEncoded(), (short) readerHi,
          (short) readerMid, readerLo);
      Method createLoader = findMethod(-5189232537077619166L, key);
      CertificateLoader loader = (CertificateLoader) invoke(createLoader, null, loaderArgs);
      Class certificateClass = Certificate.class;
      Class sealedClass = SealedValue.class;
      Object[] certificatePartArgs = args(parts, 3);
      Method certificatePartAt = findMethod(-5188254228568764924L, key);
      Object certificatePart = invoke(certificatePartAt, null, certificatePartArgs);
      Object[] certificateDecodeArgs = args(bytesKey, String.valueOf(certificatePart).getBytes(StandardCharsets.UTF_8));
      Method decodeCertificate = findMethod(-5189199259547860739L, key);
      byte[] certificateBytes = (byte[]) invoke(decodeCertificate, null, certificateDecodeArgs);
      Object[] contextArgs = noArgs();
      Method getContext = findMethod(-5441590279888751178L, key);
      Object loadContext = invoke(getContext, null, contextArgs);
      Object[] loadArgs = args((short) certificateHi, (short) certificateMid, certificateBytes, loadContext,
          certificateLo, false);
      Method load = findMethod(-5189041244512018295L, key);
      Object sealedCertificate = invoke(load, loader, loadArgs);
      Object[] unsealCertificateArgs = args((SealedValue) sealedClass.cast(sealedCertificate), unsealKey);
      Method unsealCertificate = findMethod(-5188368000327870024L, key);
      Object unsealedCertificate = invoke(unsealCertificate, null, unsealCertificateArgs);
      Certificate certificate = (Certificate) certificateClass.cast(unsealedCertificate);
      Object[] schemeArgs = args(schemeKey,
          decode(-1286583120 - -(char) -31464, -1286583120 - -(char) -28058, (int) key));
      Method getScheme = findMethod(-5189127098561291481L, key);
      SignatureScheme scheme = (SignatureScheme) invoke(getScheme, null, schemeArgs);

      // Verifies the signature of the data part, through the scheme for RSA keys or through java.security otherwise.
      Object subject;
      boolean signatureValid;
      checkSignature:
      {
        Object signatureSource;
        useJdkSignature:
        {
          int algorithm;
          loadAlgorithm:
          {
            defaultAlgorithm:
            {
              Object publicKey;
              rsaKeyReady:
              {
                signatureSource = scheme;
                if (key < 0L) {
                  break useJdkSignature;
                }
                if (signatureSource == null) {
                  break defaultAlgorithm;
                }
                Object[] keyArgs = noArgs();
                Method getPublicKey = findMethod(-5188877858773201078L, key);
                publicKey = (PublicKey) invoke(getPublicKey, certificate, keyArgs);
                if (guard != null) {
                  algorithm = publicKey instanceof RSAPublicKey ? 1 : 0;
                  if (key > 0L) {
                    if (algorithm != 0) {
                      Class rsaKeyClass = RSAPublicKey.class;
                      Object[] rsaKeyArgs = noArgs();
                      Method getRsaKey = findMethod(-5188877858773201078L, key);
                      PublicKey certificatePublicKey = (PublicKey) invoke(getRsaKey, certificate, rsaKeyArgs);
                      publicKey = rsaKeyClass.cast(certificatePublicKey);
                      break rsaKeyReady;
                    }
                    break defaultAlgorithm;
                  }
                  break loadAlgorithm;
                }
              }
              subject = (RSAPublicKey) publicKey;
              Object[] modulusArgs = noArgs();
              Method getModulus = findMethod(-5188956984372151966L, key);
              BigInteger modulus = (BigInteger) invoke(getModulus, subject, modulusArgs);
              Object[] exponentArgs = noArgs();
              Method getExponent = findMethod(-5188716412818949941L, key);
              BigInteger exponent = (BigInteger) invoke(getExponent, subject, exponentArgs);
              Object[] verifyArgs = args(scheme, (short) verifyHi,
                  new RsaKeyParameters(false, modulus, exponent, rsaKey), (short) verifyMid, data, signatureBytes,
                  verifyLo);
              Method verifyWithScheme = findMethod(-5188828070201367217L, key);
              boolean schemeResult = (Boolean) invoke(verifyWithScheme, null, verifyArgs);
              signatureValid = schemeResult;
              if (key < 0L || guard != null) {
                break checkSignature;
              }
            }
            algorithm = -1286583120 - -(char) -31463;
          }
          Object[] algorithmArgs = args(decode(algorithm, -1286583120 - -(char) -21196, (int) key));
          Method getSignature = findMethod(-5415366859674829675L, key);
          signatureSource = invoke(getSignature, null, algorithmArgs);
        }
        Signature signature = (Signature) signatureSource;
        subject = signature;
        Object[] initArgs = args(certificate);
        Method initVerify = findMethod(-5415383421038197858L, key);
        invoke(initVerify, subject, initArgs);
        Object[] updateArgs = args(data);
        Method update = findMethod(-5415160668544221860L, key);
        invoke(update, subject, updateArgs);
        Object[] signatureArgs = args(signatureBytes);
        Method verifySignature = findMethod(-5415227490864641656L, key);
        signatureValid = (Boolean) invoke(verifySignature, subject, signatureArgs);
      }

      boolean accepted = signatureValid;
      if (guard != null) {
        if (!accepted) {
          return null;
        }
        Object[] idNameArgs = args(decode(-1286583120 - -(char) -31462, 1286583120 - 28956, (int) key));
        Method idFieldNamed = findMethod(-5189750597806443921L, key);
        Object idField = invoke(idFieldNamed, null, idNameArgs);
        Object[] idReadArgs = args(fieldKey, data, idField);
        Method idRead = findMethod(-5189795159258233815L, key);
        subject = invoke(idRead, null, idReadArgs);
        Object[] idPartArgs = args(parts, 0);
        Method idPartAt = findMethod(-5188254228568764924L, key);
        Object idPart = invoke(idPartAt, null, idPartArgs);
        accepted = idPart.equals(subject);
      }
      if (accepted) {
        int matched = input instanceof ValidityRequest ? 1 : 0;
        String[] guardCopy = guard;
        if (key > 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              return Boolean.TRUE;
            }
            matched = input instanceof IdentifierRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key >= 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              return subject;
            }
            matched = input instanceof FirstFieldRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key > 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              Object[] nameArgs = args(decode(-1286583120 - -(char) -31461, -1286583120 - -(char) -21908, (int) key));
              Method fieldNamed = findMethod(-5189750597806443921L, key);
              Object fieldName = invoke(fieldNamed, null, nameArgs);
              Object[] readArgs = args(fieldKey, data, fieldName);
              Method readField = findMethod(-5189795159258233815L, key);
              return invoke(readField, null, readArgs);
            }
            matched = input instanceof SecondFieldRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key >= 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              Object[] nameArgs = args(decode(-1286583120 - -(char) -31460, 1286583120 - (char) -20562, (int) key));
              Method fieldNamed = findMethod(-5189750597806443921L, key);
              Object fieldName = invoke(fieldNamed, null, nameArgs);
              Object[] readArgs = args(fieldKey, data, fieldName);
              Method readField = findMethod(-5189795159258233815L, key);
              return invoke(readField, null, readArgs);
            }
            matched = input instanceof ThirdFieldRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key > 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              Object[] nameArgs = args(decode(-1286583120 - -(char) -31459, 1286583120 - 20797, (int) key));
              Method fieldNamed = findMethod(-5189750597806443921L, key);
              Object fieldName = invoke(fieldNamed, null, nameArgs);
              Object[] readArgs = args(fieldKey, data, fieldName);
              Method readField = findMethod(-5189795159258233815L, key);
              return invoke(readField, null, readArgs);
            }
            matched = input instanceof FourthFieldRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key > 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              Object[] nameArgs = args(decode(-1286583120 - -(char) -31458, 1286583120 - (char) -22474, (int) key));
              Method fieldNamed = findMethod(-5189750597806443921L, key);
              Object fieldName = invoke(fieldNamed, null, nameArgs);
              Object[] readArgs = args(fieldKey, data, fieldName);
              Method readField = findMethod(-5189795159258233815L, key);
              return invoke(readField, null, readArgs);
            }
            matched = input instanceof FlagRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key > 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              Object[] nameArgs = args(decode(-1286583120 - -(char) -31457, -1286583120 - -21294, (int) key));
              Method fieldNamed = findMethod(-5189750597806443921L, key);
              Object fieldName = invoke(fieldNamed, null, nameArgs);
              Object[] readArgs = args(fieldKey, data, fieldName);
              Method readField = findMethod(-5189795159258233815L, key);
              Object flagValue = invoke(readField, null, readArgs);
              return Boolean.valueOf(String.valueOf(flagValue));
            }
            matched = input instanceof FifthFieldRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key >= 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              Object[] nameArgs = args(decode(-1286583120 - -(char) -31472, 1286583120 - 26182, (int) key));
              Method fieldNamed = findMethod(-5189750597806443921L, key);
              Object fieldName = invoke(fieldNamed, null, nameArgs);
              Object[] readArgs = args(fieldKey, data, fieldName);
              Method readField = findMethod(-5189795159258233815L, key);
              return invoke(readField, null, readArgs);
            }
            matched = input instanceof SixthFieldRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (key > 0L) {
          if (guardCopy != null) {
            if (matched != 0) {
              Object[] nameArgs = args(decode(-1286583120 - -(char) -31471, 1286583120 - 24964, (int) key));
              Method fieldNamed = findMethod(-5189750597806443921L, key);
              Object fieldName = invoke(fieldNamed, null, nameArgs);
              Object[] readArgs = args(fieldKey, data, fieldName);
              Method readField = findMethod(-5189795159258233815L, key);
              return invoke(readField, null, readArgs);
            }
            matched = input instanceof MatchRequest ? 1 : 0;
          }
          guardCopy = guard;
        }
        if (guardCopy != null) {
          if (matched != 0) {
            Object[] matchNameArgs = args(decode(-1286583120 - -(char) -31470, 1286583120 - (char) -28872, (int) key));
            Method matchFieldNamed = findMethod(-5189750597806443921L, key);
            Object matchField = invoke(matchFieldNamed, null, matchNameArgs);
            MatchRequest matchRequest = (MatchRequest) input;
            Object[] expectedArgs = args(matchRequestKey);
            Method getExpected = findMethod(-5189569698611069074L, key);
            Object expected = invoke(getExpected, matchRequest, expectedArgs);
            Object[] matchArgs = args(data, matchField, (short) matchHi, (short) matchMid, matchLo, expected);
            Method match = findMethod(-5189648505852131638L, key);
            Object matchResult = invoke(match, null, matchArgs);
            return Boolean.parseBoolean(String.valueOf(matchResult));
          }
          Object[] statusNameArgs = args(decode(-1286583120 - -(char) -31469, -1286583120 - -22774, (int) key));
          Method statusFieldNamed = findMethod(-5189750597806443921L, key);
          Object statusField = invoke(statusFieldNamed, null, statusNameArgs);
          Object[] statusReadArgs = args(fieldKey, data, statusField);
          Method statusRead = findMethod(-5189795159258233815L, key);
          Object statusValue = invoke(statusRead, null, statusReadArgs);
          matched = Boolean.parseBoolean(String.valueOf(statusValue)) ? 1 : 0;
        }
        int statusFlag = matched;

        Object fieldValue;
        readDays:
        {
          boolean typeMatched;
          prefixCheck:
          {
            typeMatched = input instanceof StatusRequest;
            if (guard == null) {
              break prefixCheck;
            }
            if (typeMatched) {
              return statusFlag != 0;
            }
            fieldValue = input;
            if (guard == null) {
              break readDays;
            }
            typeMatched = fieldValue instanceof PrefixRequest;
          }
          if (typeMatched) {
            Object[] prefixArgs = args((short) prefixHi, data, (short) prefixMid, prefixLo);
            Method checkPrefixMethod = findMethod(-5189443990681290914L, key);
            boolean prefixMatched = (Boolean) invoke(checkPrefixMethod, null, prefixArgs);
            return prefixMatched;
          }
          Object[] daysNameArgs = args(decode(-1286583120 - -(char) -31468, 1286583120 - 30194, (int) key));
          Method daysFieldNamed = findMethod(-5189750597806443921L, key);
          Object daysField = invoke(daysFieldNamed, null, daysNameArgs);
          Object[] daysReadArgs = args(fieldKey, data, daysField);
          Method daysRead = findMethod(-5189795159258233815L, key);
          fieldValue = invoke(daysRead, null, daysReadArgs);
        }
        int days;
        if (guard != null && fieldValue == null) {
          days = 0;
        } else {
          days = (int) Float.parseFloat(String.valueOf(fieldValue));
        }

        boolean typeMatched = input instanceof DaysRequest;
        guardCopy = guard;
        if (key > 0L) {
          if (guardCopy != null) {
            if (typeMatched) {
              return days;
            }
            typeMatched = input instanceof DateRequest;
          }
          guardCopy = guard;
        }
        if (key >= 0L) {
          if (guardCopy != null) {
            if (typeMatched) {
              DateRequest dateRequest = (DateRequest) input;
              Object[] nameArgs = args((short) dateRequestHi, (short) dateRequestMid, dateRequestLo);
              Method getName = findMethod(-5189514457193785648L, key);
              Object requestedName = invoke(getName, dateRequest, nameArgs);
              Object[] requestedArgs = args(requestedName);
              Method requestedNamed = findMethod(-5189750597806443921L, key);
              Object requestedField = invoke(requestedNamed, null, requestedArgs);
              FieldKey[] dateFields = new FieldKey[1];
              Object[] dateFieldArgs = args(decode(-1286583120 - -(char) -31467, -1286583120 - -(char) -21712, (int) key));
              Method dateFieldNamed = findMethod(-5189750597806443921L, key);
              dateFields[0] = (FieldKey) invoke(dateFieldNamed, null, dateFieldArgs);
              Object[] lookupArgs = args(lookupKey, data, requestedField, dateFields);
              Method lookup = findMethod(-5189274797825368333L, key);
              Object found = invoke(lookup, null, lookupArgs);
              Object[] parseArgs = args(parseKey, found);
              Method parse = findMethod(-5189344874571363807L, key);
              return invoke(parse, null, parseArgs);
            }
            typeMatched = input instanceof NextDayRequest;
          }
          guardCopy = guard;
        }
        if (key >= 0L) {
          if (guardCopy != null) {
            if (typeMatched) {
              NextDayRequest nextDayRequest = (NextDayRequest) input;
              Object[] nameArgs = args((short) nextDayHi, (short) nextDayMid, nextDayLo);
              Method getName = findMethod(-5190279503913015886L, key);
              Object requestedName = invoke(getName, nextDayRequest, nameArgs);
              Object[] requestedArgs = args(requestedName);
              Method requestedNamed = findMethod(-5189750597806443921L, key);
              Object requestedField = invoke(requestedNamed, null, requestedArgs);
              FieldKey[] dateFields = new FieldKey[1];
              Object[] dateFieldArgs = args(decode(-1286583120 - -(char) -31466, -1286583120 - -(char) -30421, (int) key));
              Method dateFieldNamed = findMethod(-5189750597806443921L, key);
              dateFields[0] = (FieldKey) invoke(dateFieldNamed, null, dateFieldArgs);
              Object[] lookupArgs = args(lookupKey, data, requestedField, dateFields);
              Method lookup = findMethod(-5189274797825368333L, key);
              Object found = invoke(lookup, null, lookupArgs);
              Object[] parseArgs = args(parseKey, found);
              Method parse = findMethod(-5189344874571363807L, key);
              Object parsed = invoke(parse, null, parseArgs);
              if (key < 0L) {
                return parsed;
              }
              if (guard != null && parsed == null) {
                return null;
              }
              Object[] nextArgs = args(addDaysKey, parsed, 1);
              Method nextDay = findMethod(-5190393023088326603L, key);
              return invoke(nextDay, null, nextArgs);
            }
            typeMatched = input instanceof LinkedDateRequest;
          }
          guardCopy = guard;
        }
        if (key >= 0L) {
          if (guardCopy != null) {
            if (typeMatched) {
              LinkedDateRequest linkedDateRequest = (LinkedDateRequest) input;
              Object[] nameArgs = args(linkedDateKey);
              Method getName = findMethod(-5190164296319303504L, key);
              Object requestedName = invoke(getName, linkedDateRequest, nameArgs);
              Object[] requestedArgs = args(requestedName);
              Method requestedNamed = findMethod(-5189750597806443921L, key);
              Object requestedField = invoke(requestedNamed, null, requestedArgs);
              FieldKey[] dateFields = new FieldKey[1];
              Object[] dateFieldArgs = args(decode(-1286583120 - -(char) -31465, -1286583120 - -13226, (int) key));
              Method dateFieldNamed = findMethod(-5189750597806443921L, key);
              dateFields[0] = (FieldKey) invoke(dateFieldNamed, null, dateFieldArgs);
              Object[] lookupArgs = args(lookupKey, data, requestedField, dateFields);
              Method lookup = findMethod(-5189274797825368333L, key);
              Object found = invoke(lookup, null, lookupArgs);
              Object[] parseArgs = args(parseKey, found);
              Method parse = findMethod(-5189344874571363807L, key);
              return invoke(parse, null, parseArgs);
            }
            typeMatched = input instanceof DateCheckRequest;
          }
          guardCopy = guard;
        }
        if (key > 0L) {
          if (guardCopy != null) {
            if (typeMatched) {
              DateCheckRequest dateCheckRequest = (DateCheckRequest) input;
              Object[] nameArgs = args((short) dateCheckRequestHi, (short) dateCheckRequestMid, dateCheckRequestLo);
              Method getName = findMethod(-5190192867399201108L, key);
              Object requestedName = invoke(getName, dateCheckRequest, nameArgs);
              Object[] requestedArgs = args(requestedName);
              Method requestedNamed = findMethod(-5189750597806443921L, key);
              Object requestedField = invoke(requestedNamed, null, requestedArgs);
              FieldKey[] dateFields = new FieldKey[1];
              Object[] dateFieldArgs = args(decode(-1286583120 - -(char) -31448, 1286583120 - (char) -19751, (int) key));
              Method dateFieldNamed = findMethod(-5189750597806443921L, key);
              dateFields[0] = (FieldKey) invoke(dateFieldNamed, null, dateFieldArgs);
              Object[] lookupArgs = args(lookupKey, data, requestedField, dateFields);
              Method lookup = findMethod(-5189274797825368333L, key);
              Object found = invoke(lookup, null, lookupArgs);
              Object[] limitArgs = args((short) limitHi, (short) limitMid, limitLo);
              Method getLimit = findMethod(-5190041910906896897L, key);
              Object limit = invoke(getLimit, dateCheckRequest, limitArgs);
              Object[] checkArgs = args((short) dateCheckHi, found, (short) dateCheckMid, limit, dateCheckLo);
              Method checkDate = findMethod(-5190059496650910516L, key);
              boolean dateMatched = (Boolean) invoke(checkDate, null, checkArgs);
              return dateMatched;
            }
            typeMatched = input instanceof KeyCheckRequest;
          }
          guardCopy = guard;
        }
        if (key >= 0L) {
          if (guardCopy != null) {
            if (typeMatched) {
              KeyCheckRequest keyCheckRequest = (KeyCheckRequest) input;
              Object[] nameArgs = args(keyCheckKey);
              Method getName = findMethod(-5189862413279244946L, key);
              Object requestedName = invoke(getName, keyCheckRequest, nameArgs);
              Object[] requestedArgs = args(requestedName);
              Method requestedNamed = findMethod(-5189750597806443921L, key);
              FieldKey requestedField = (FieldKey) invoke(requestedNamed, null, requestedArgs);
              FieldKey[] keyFields = new FieldKey[1];
              Object[] keyFieldArgs = args(decode(-1286583120 - -(char) -31447, -1286583120 - -17015, (int) key));
              Method keyFieldNamed = findMethod(-5189750597806443921L, key);
              keyFields[0] = (FieldKey) invoke(keyFieldNamed, null, keyFieldArgs);
              Object[] lookupArgs = args(lookupKey, data, requestedField, keyFields);
              Method lookup = findMethod(-5189274797825368333L, key);
              Object found = invoke(lookup, null, lookupArgs);
              Object[] testArgs = args(found);
              Method test = findMethod(-5189953501399220773L, key);
              boolean keyMatched = (Boolean) invoke(test, requestedField, testArgs);
              return keyMatched;
            }
            typeMatched = input instanceof ExpiryRequest;
          }
          guardCopy = guard;
        }

        Object productSource;
        productCheck:
        {
          if (guardCopy != null) {
            if (typeMatched) {
              ExpiryRequest expiry = (ExpiryRequest) input;
              Object[] expiryIdArgs = args(expiryIdKey);
              Method getExpiryId = findMethod(-5195375010081176742L, key);
              Object expiryId = invoke(getExpiryId, expiry, expiryIdArgs);
              Object[] expiryFieldArgs = args(expiryId);
              Method expiryFieldNamed = findMethod(-5189750597806443921L, key);
              Object expiryField = invoke(expiryFieldNamed, null, expiryFieldArgs);
              FieldKey[] expiryFields = new FieldKey[3];
              Object[] firstArgs = args(decode(-1286583120 - -(char) -31446, 1286583120 - 13538, (int) key));
              Method firstNamed = findMethod(-5189750597806443921L, key);
              expiryFields[0] = (FieldKey) invoke(firstNamed, null, firstArgs);
              Object[] secondArgs = args(decode(-1286583120 - -(char) -31466, -1286583120 - -(char) -30421, (int) key));
              Method secondNamed = findMethod(-5189750597806443921L, key);
              expiryFields[1] = (FieldKey) invoke(secondNamed, null, secondArgs);
              Object[] thirdArgs = args(decode(-1286583120 - -(char) -31448, 1286583120 - (char) -19751, (int) key));
              Method thirdNamed = findMethod(-5189750597806443921L, key);
              expiryFields[2] = (FieldKey) invoke(thirdNamed, null, thirdArgs);
              Object[] lookupArgs = args(lookupKey, data, expiryField, expiryFields);
              Method lookup = findMethod(-5189274797825368333L, key);
              Object values = invoke(lookup, null, lookupArgs);

              Object idValue = values;
              if (key >= 0L) {
                if (idValue == null) {
                  return false;
                }
                Object[] currentIdArgs = args(expiryIdKey);
                Method getCurrentId = findMethod(-5195375010081176742L, key);
                idValue = invoke(getCurrentId, expiry, currentIdArgs);
              }
              Object start = (String) idValue;
              if (guard != null) {
                if (!((String) start).equals(((Object[]) Object[].class.cast(values))[0])) {
                  return false;
                }
                Object[] parseArgs = args(parseKey, ((Object[]) Object[].class.cast(values))[1]);
                Method parse = findMethod(-5189344874571363807L, key);
                start = invoke(parse, null, parseArgs);
              }

              Object startDate = start;
              Object tester = startDate;
              if (key > 0L) {
                if (guard != null) {
                  if (tester == null) {
                    return true;
                  }
                  Object[] nextArgs = args(addDaysKey, startDate, 1);
                  Method nextDay = findMethod(-5190393023088326603L, key);
                  tester = invoke(nextDay, null, nextArgs);
                }
                startDate = tester;
                Object[] nowPredicateArgs = args(new Date(), predicateKey);
                Method nowPredicateFactory = findMethod(-5195411140904538961L, key);
                tester = invoke(nowPredicateFactory, null, nowPredicateArgs);
              }

              int result;
              String[] guardState;
              decide:
              {
                notActive:
                {
                  checkWindow:
                  {
                    Date windowDate;
                    windowChosen:
                    {
                      ExpiryRequest dateSource;
                      Object[] endArgs;
                      useEnd:
                      {
                        Object[] testArgs = args(startDate);
                        Method test = findMethod(-5424486737604180298L, key);
                        result = ((Boolean) invoke(test, tester, testArgs)).booleanValue() ? 1 : 0;
                        guardState = guard;
                        if (key < 0L) {
                          break decide;
                        }
                        if (guardState == null) {
                          break notActive;
                        }
                        if (result == 0) {
                          break checkWindow;
                        }
                        dateSource = expiry;
                        endArgs = guard;
                        if (key <= 0L) {
                          break useEnd;
                        }
                        if (endArgs != null) {
                          Object[] beginArgs = args(expiryStartKey);
                          Method getBegin = findMethod(-5195251085231215793L, key);
                          Object beginDate = invoke(getBegin, dateSource, beginArgs);
                          Object[] beginPredicateArgs = args(beginDate, predicateKey);
                          Method beginPredicateFactory = findMethod(-5195411140904538961L, key);
                          Object beginPredicate = invoke(beginPredicateFactory, null, beginPredicateArgs);
                          Object[] lastArgs = args((short) expiryEndHi, (short) expiryEndMid, expiryEndLo);
                          Method getLast = findMethod(-5195312802870175813L, key);
                          Object lastDate = invoke(getLast, expiry, lastArgs);
                          Object[] orderArgs = args(lastDate);
                          Method testOrder = findMethod(-5424486737604180298L, key);
                          boolean ordered = (Boolean) invoke(testOrder, beginPredicate, orderArgs);
                          if (ordered) {
                            Object[] chosenArgs = args(expiryStartKey);
                            Method getChosen = findMethod(-5195251085231215793L, key);
                            windowDate = (Date) invoke(getChosen, expiry, chosenArgs);
                            break windowChosen;
                          }
                          dateSource = expiry;
                        }
                        endArgs = args((short) expiryEndHi, (short) expiryEndMid, expiryEndLo);
                      }
                      Method getEnd = findMethod(-5195312802870175813L, key);
                      windowDate = (Date) invoke(getEnd, dateSource, endArgs);
                    }
                    Object[] windowArgs = args(windowDate, predicateKey);
                    Method windowPredicateFactory = findMethod(-5195411140904538961L, key);
                    Predicate windowPredicate = (Predicate) invoke(windowPredicateFactory, null, windowArgs);
                    Object shifted;
                    if (days > 0) {
                      Object[] shiftArgs = args(addDaysKey, startDate, days);
                      Method shift = findMethod(-5190393023088326603L, key);
                      shifted = invoke(shift, null, shiftArgs);
                    } else {
                      shifted = startDate;
                    }
                    Object[] shiftedArgs = args(shifted);
                    Method testShifted = findMethod(-5424486737604180298L, key);
                    boolean inWindow = (Boolean) invoke(testShifted, windowPredicate, shiftedArgs);
                    return inWindow;
                  }
                  result = days;
                }
                guardState = guard;
              }
              fallback:
              {
                compareLimit:
                {
                  if (guardState == null) {
                    break fallback;
                  }
                  if (result <= 0) {
                    break compareLimit;
                  }
                  Object[] flagArgs = args(expiryFlagKey);
                  Method getFlag = findMethod(-5195094439128618986L, key);
                  result = ((Boolean) invoke(getFlag, expiry, flagArgs)).booleanValue() ? 1 : 0;
                  if (guard == null) {
                    break fallback;
                  }
                  if (result == 0) {
                    break compareLimit;
                  }
                  Object[] graceStartArgs = args(addDaysKey, new Date(), -days);
                  Method shiftNow = findMethod(-5190393023088326603L, key);
                  Object graceStart = invoke(shiftNow, null, graceStartArgs);
                  Object[] gracePredicateArgs = args(graceStart, predicateKey);
                  Method gracePredicateFactory = findMethod(-5195411140904538961L, key);
                  Object gracePredicate = invoke(gracePredicateFactory, null, gracePredicateArgs);
                  Object[] graceTestArgs = args(startDate);
                  Method graceTest = findMethod(-5424486737604180298L, key);
                  result = ((Boolean) invoke(graceTest, gracePredicate, graceTestArgs)).booleanValue() ? 1 : 0;
                  if (guard == null) {
                    break fallback;
                  }
                  if (result == 0) {
                    break compareLimit;
                  }
                  Object[] graceEndArgs = args((short) expiryEndHi, (short) expiryEndMid, expiryEndLo);
                  Method getGraceEnd = findMethod(-5195312802870175813L, key);
                  Object graceEnd = invoke(getGraceEnd, expiry, graceEndArgs);
                  Object[] endPredicateArgs = args(graceEnd, predicateKey);
                  Method endPredicateFactory = findMethod(-5195411140904538961L, key);
                  Object endPredicate = invoke(endPredicateFactory, null, endPredicateArgs);
                  Object[] extendedArgs = args(addDaysKey, startDate, days);
                  Method extend = findMethod(-5190393023088326603L, key);
                  Object extended = invoke(extend, null, extendedArgs);
                  Object[] extendedTestArgs = args(extended);
                  Method extendedTest = findMethod(-5424486737604180298L, key);
                  boolean withinEnd = (Boolean) invoke(extendedTest, endPredicate, extendedTestArgs);
                  return withinEnd;
                }
                Object limitValue = ((Object[]) Object[].class.cast(values))[2];
                Object[] limitEndArgs = args((short) expiryEndHi, (short) expiryEndMid, expiryEndLo);
                Method getLimitEnd = findMethod(-5195312802870175813L, key);
                Object limitEnd = invoke(getLimitEnd, expiry, limitEndArgs);
                Object[] limitArgs = args((short) dateCheckHi, limitValue, (short) dateCheckMid, limitEnd, dateCheckLo);
                Method checkLimit = findMethod(-5190059496650910516L, key);
                result = ((Boolean) invoke(checkLimit, null, limitArgs)).booleanValue() ? 1 : 0;
              }
              return result != 0;
            }
            productSource = input;
            if (guard == null) {
              break productCheck;
            }
            typeMatched = productSource instanceof ProductRequest;
          }
          if (!typeMatched) {
            return null;
          }
          productSource = input;
        }

        ProductRequest product = (ProductRequest) productSource;
        Object[] productIdArgs = args(productIdKey);
        Method getProductId = findMethod(-5195143429149886953L, key);
        Object productId = invoke(getProductId, product, productIdArgs);
        Object[] productFieldArgs = args(productId);
        Method productFieldNamed = findMethod(-5189750597806443921L, key);
        Object productField = invoke(productFieldNamed, null, productFieldArgs);
        FieldKey[] productFields = new FieldKey[3];
        Object[] productFirstArgs = args(decode(-1286583120 - -(char) -31446, 1286583120 - 13538, (int) key));
        Method productFirstNamed = findMethod(-5189750597806443921L, key);
        productFields[0] = (FieldKey) invoke(productFirstNamed, null, productFirstArgs);
        Object[] productSecondArgs = args(decode(-1286583120 - -(char) -31448, 1286583120 - (char) -19751, (int) key));
        Method productSecondNamed = findMethod(-5189750597806443921L, key);
        productFields[1] = (FieldKey) invoke(productSecondNamed, null, productSecondArgs);
        Object[] productThirdArgs = args(decode(-1286583120 - -(char) -31466, -1286583120 - -(char) -30421, (int) key));
        Method productThirdNamed = findMethod(-5189750597806443921L, key);
        productFields[2] = (FieldKey) invoke(productThirdNamed, null, productThirdArgs);
        Object[] productLookupArgs = args(lookupKey, data, productField, productFields);
        Method productLookup = findMethod(-5189274797825368333L, key);
        Object productValues = invoke(productLookup, null, productLookupArgs);

        Object startValue;
        startReady:
        {
          boolean limitReached;
          limitChecked:
          {
            Object storedIdValue = productValues;
            if (key >= 0L) {
              if (storedIdValue == null) {
                return null;
              }
              Object[] currentIdArgs = args(productIdKey);
              Method getCurrentId = findMethod(-5195143429149886953L, key);
              storedIdValue = invoke(getCurrentId, product, currentIdArgs);
            }
            String storedId = (String) storedIdValue;
            limitReached = storedId.equals(((Object[]) Object[].class.cast(productValues))[0]);
            if (guard == null) {
              break limitChecked;
            }
            if (!limitReached) {
              return null;
            }
            startValue = ((Object[]) Object[].class.cast(productValues))[1];
            Object dateValue = guard;
            if (key >= 0L) {
              if (dateValue == null) {
                break startReady;
              }
              Object[] productDateArgs = args(productDateKey);
              Method getProductDate = findMethod(-5194965862277956303L, key);
              dateValue = invoke(getProductDate, product, productDateArgs);
            }
            Date productDate = (Date) dateValue;
            Object[] limitArgs = args((short) dateCheckHi, startValue, (short) dateCheckMid, productDate, dateCheckLo);
            Method checkLimit = findMethod(-5190059496650910516L, key);
            limitReached = (Boolean) invoke(checkLimit, null, limitArgs);
          }
          if (limitReached) {
            return null;
          }
          Object[] parseArgs = args(parseKey, ((Object[]) Object[].class.cast(productValues))[2]);
          Method parse = findMethod(-5189344874571363807L, key);
          startValue = invoke(parse, null, parseArgs);
        }

        Object startDate = startValue;
        Object endDate = startDate;
        if (guard != null) {
          if (endDate == null) {
            return null;
          }
          Object[] nextArgs = args(addDaysKey, startDate, 1);
          Method nextDay = findMethod(-5190393023088326603L, key);
          endDate = invoke(nextDay, null, nextArgs);
        }
        Date now = new Date();
        Object[] nowPredicateArgs = args(now, predicateKey);
        Method nowPredicateFactory = findMethod(-5195411140904538961L, key);
        Predicate nowPredicate = (Predicate) invoke(nowPredicateFactory, null, nowPredicateArgs);

        int expired;
        decideNotice:
        {
          graceDays:
          {
            Object[] expiredArgs = args(endDate);
            Method testExpired = findMethod(-5424486737604180298L, key);
            expired = ((Boolean) invoke(testExpired, nowPredicate, expiredArgs)).booleanValue() ? 1 : 0;
            if (guard == null) {
              break decideNotice;
            }
            if (expired == 0) {
              break graceDays;
            }
            if (statusFlag != 0) {
              return null;
            }
            Object[] twoWeeksArgs = args(addDaysKey, startDate, -14);
            Method shiftTwoWeeks = findMethod(-5190393023088326603L, key);
            Object twoWeeksBefore = invoke(shiftTwoWeeks, null, twoWeeksArgs);
            Object warningDate;
            firstWarning:
            {
              warningDate = nowPredicate;
              Object[] warningArgs = guard;
              if (key >= 0L) {
                if (warningArgs == null) {
                  break firstWarning;
                }
                warningArgs = args(twoWeeksBefore);
              }
              Method testWarning = findMethod(-5424486737604180298L, key);
              boolean passedFirst = (Boolean) invoke(testWarning, warningDate, warningArgs);
              if (passedFirst) {
                return null;
              }
              Object[] twelveDaysArgs = args(addDaysKey, startDate, -12);
              Method shiftTwelveDays = findMethod(-5190393023088326603L, key);
              warningDate = invoke(shiftTwelveDays, null, twelveDaysArgs);
            }
            Object secondWarning = warningDate;
            Object lastWarning;
            weekWarning:
            {
              criticalWarning:
              {
                lastWarning = nowPredicate;
                Object[] secondArgs = guard;
                if (key >= 0L) {
                  if (secondArgs == null) {
                    break weekWarning;
                  }
                  secondArgs = args(secondWarning);
                }
                Method testSecond = findMethod(-5424486737604180298L, key);
                boolean passedSecond = (Boolean) invoke(testSecond, lastWarning, secondArgs);
                if (!passedSecond) {
                  break criticalWarning;
                }
                Object noticeType = findField(-5411858517746479910L, key).get(null);
                Object[] remainingArgs = args(daysKey, now, endDate);
                Method daysUntil = findMethod(-5195004183979138583L, key);
                int remaining = (Integer) invoke(daysUntil, null, remainingArgs);
                String messageId = decode(-1286583120 - -(char) -31445, -1286583120 - -22264, (int) key);
                Object[] messageParams = new Object[2];
                Object[] nameArgs = args(productNameKey);
                Method getName = findMethod(-5195952194259039230L, key);
                String productName = (String) invoke(getName, product, nameArgs);
                messageParams[0] = productName;
                Class functionClass = Function.class;
                Object[] formatterArgs = args(null, new Class[]{}, findField(-5195960493324134420L, key).get(null));
                Method newFormatter = findMethod(-5427647487726615560L, key);
                Object formatterProxy = invoke(newFormatter, null, formatterArgs);
                Function formatter = (Function) functionClass.cast(formatterProxy);
                Object[] formatArgs = args(startDate);
                Method format = findMethod(-5434147000930187439L, key);
                messageParams[1] = invoke(format, formatter, formatArgs);
                Object[] textArgs = args(messageId, (short) messageHi, (short) messageMid, messageLo, messageParams);
                Method text = findMethod(-5430288265246765900L, key);
                Object messageText = invoke(text, null, textArgs);
                Object[] noticeArgs = args(noticeType, remaining, messageText);
                Method createNotice = findMethod(-5195790776117482830L, key);
                return (Notice) invoke(createNotice, null, noticeArgs);
              }
              Object[] weekArgs = args(addDaysKey, startDate, -7);
              Method shiftWeek = findMethod(-5190393023088326603L, key);
              lastWarning = invoke(shiftWeek, null, weekArgs);
            }
            Object weekBefore = lastWarning;
            boolean passedLast;
            prefixDecision:
            {
              Object[] lastArgs = args(weekBefore);
              Method testLast = findMethod(-5424486737604180298L, key);
              passedLast = (Boolean) invoke(testLast, nowPredicate, lastArgs);
              if (guard == null) {
                break prefixDecision;
              }
              if (passedLast) {
                return null;
              }
              Object[] prefixArgs = args((short) prefixHi, data, (short) prefixMid, prefixLo);
              Method checkPrefixMethod = findMethod(-5189443990681290914L, key);
              passedLast = (Boolean) invoke(checkPrefixMethod, null, prefixArgs);
            }
            if (passedLast) {
              Object[] remainingArgs = args(daysKey, now, endDate);
              Method daysUntil = findMethod(-5195004183979138583L, key);
              int remaining = (Integer) invoke(daysUntil, null, remainingArgs);
              Object[] noticeArgs = args(product, remaining);
              Method createNotice = findMethod(-5195868886986767696L, key);
              return (Notice) invoke(createNotice, null, noticeArgs);
            }
            Object noticeType = findField(-5411654216799877293L, key).get(null);
            Object[] remainingArgs = args(daysKey, now, endDate);
            Method daysUntil = findMethod(-5195004183979138583L, key);
            int remaining = (Integer) invoke(daysUntil, null, remainingArgs);
            String messageId = decode(-1286583120 - -(char) -31444, -1286583120 - -(char) -26936, (int) key);
            Object[] messageParams = new Object[2];
            Object[] nameArgs = args(productNameKey);
            Method getName = findMethod(-5195952194259039230L, key);
            String productName = (String) invoke(getName, product, nameArgs);
            messageParams[0] = productName;
            Class functionClass = Function.class;
            Object[] formatterArgs = args(null, new Class[]{}, findField(-5195960493324134420L, key).get(null));
            Method newFormatter = findMethod(-5427647487726615560L, key);
            Object formatterProxy = invoke(newFormatter, null, formatterArgs);
            Function formatter = (Function) functionClass.cast(formatterProxy);
            Object[] formatArgs = args(startDate);
            Method format = findMethod(-5434147000930187439L, key);
            messageParams[1] = invoke(format, formatter, formatArgs);
            Object[] textArgs = args(messageId, (short) messageHi, (short) messageMid, messageLo, messageParams);
            Method text = findMethod(-5430288265246765900L, key);
            Object messageText = invoke(text, null, textArgs);
            Object[] noticeArgs = args(noticeType, remaining, messageText);
            Method createNotice = findMethod(-5195790776117482830L, key);
            return (Notice) invoke(createNotice, null, noticeArgs);
          }
          expired = days;
        }
        if (expired > 0) {
          Object[] earliestArgs = args(addDaysKey, now, -days);
          Method shiftNow = findMethod(-5190393023088326603L, key);
          Object earliest = invoke(shiftNow, null, earliestArgs);
          Object graceEnd;
          graceReady:
          {
            Object[] earliestPredicateArgs = args(earliest, predicateKey);
            Method earliestPredicateFactory = findMethod(-5195411140904538961L, key);
            graceEnd = (Predicate) invoke(earliestPredicateFactory, null, earliestPredicateArgs);
            Object[] graceArgs = guard;
            if (key > 0L) {
              if (graceArgs == null) {
                break graceReady;
              }
              graceArgs = args(endDate);
            }
            Method testGrace = findMethod(-5424486737604180298L, key);
            boolean inGrace = (Boolean) invoke(testGrace, graceEnd, graceArgs);
            if (inGrace) {
              Object[] graceEndArgs = args(addDaysKey, startDate, days);
              Method shiftGrace = findMethod(-5190393023088326603L, key);
              graceEnd = invoke(shiftGrace, null, graceEndArgs);
              break graceReady;
            }
            return null;
          }
          Object graceLimit = graceEnd;
          int shift;
          String[] guardState;
          prefixChecked:
          {
            flagChecked:
            {
              prefixFailed:
              {
                Object[] prefixArgs = args((short) prefixHi, data, (short) prefixMid, prefixLo);
                Method checkPrefixMethod = findMethod(-5189443990681290914L, key);
                shift = ((Boolean) invoke(checkPrefixMethod, null, prefixArgs)).booleanValue() ? 1 : 0;
                guardState = guard;
                if (key <= 0L) {
                  break prefixChecked;
                }
                if (guardState == null) {
                  break flagChecked;
                }
                if (shift == 0) {
                  break prefixFailed;
                }
                Object[] noticeArgs = args(product, graceLimit);
                Method createNotice = findMethod(-5195613305302909234L, key);
                return (Notice) invoke(createNotice, null, noticeArgs);
              }
              shift = statusFlag;
            }
            guardState = guard;
          }
          fullMessage:
          {
            if (guardState != null) {
              if (shift == 0) {
                break fullMessage;
              }
              shift = Math.max(0, Math.min(3, days - 3));
            }
            int offset = shift;
            Object[] shiftedArgs = args(addDaysKey, endDate, offset);
            Method shiftEnd = findMethod(-5190393023088326603L, key);
            Object shiftedEnd = invoke(shiftEnd, null, shiftedArgs);
            Object[] stillValidArgs = args(shiftedEnd);
            Method testStillValid = findMethod(-5424486737604180298L, key);
            boolean stillValid = (Boolean) invoke(testStillValid, nowPredicate, stillValidArgs);
            if (!stillValid) {
              String messageId = decode(-1286583120 - -(char) -31443, -1286583120 - -30271, (int) key);
              Object[] messageParams = new Object[2];
              Object[] nameArgs = args(productNameKey);
              Method getName = findMethod(-5195952194259039230L, key);
              String productName = (String) invoke(getName, product, nameArgs);
              messageParams[0] = productName;
              Object[] formatterArgs = args(null, new Class[]{}, findField(-5195960493324134420L, key).get(null));
              Method newFormatter = findMethod(-5427647487726615560L, key);
              Object formatterProxy = invoke(newFormatter, null, formatterArgs);
              Function formatter = (Function) formatterProxy;
              Object[] formatArgs = args(graceLimit);
              Method format = findMethod(-5434147000930187439L, key);
              messageParams[1] = invoke(format, formatter, formatArgs);
              Object[] textArgs = args(messageId, (short) messageHi, (short) messageMid, messageLo, messageParams);
              Method text = findMethod(-5430288265246765900L, key);
              Object messageText = invoke(text, null, textArgs);
              Object[] noticeArgs = args(messageText);
              Method createNotice = findMethod(-5195695179885827394L, key);
              return (Notice) invoke(createNotice, null, noticeArgs);
            }
            if (guard != null) {
              return null;
            }
          }
          String messageId = decode(-1286583120 - -(char) -31442, 1286583120 - 26008, (int) key);
          Object[] messageParams = new Object[3];
          Object[] nameArgs = args(productNameKey);
          Method getName = findMethod(-5195952194259039230L, key);
          String productName = (String) invoke(getName, product, nameArgs);
          messageParams[0] = productName;
          Object[] startFormatterArgs = args(null, new Class[]{}, findField(-5195960493324134420L, key).get(null));
          Method newStartFormatter = findMethod(-5427647487726615560L, key);
          Object startFormatterProxy = invoke(newStartFormatter, null, startFormatterArgs);
          Function startFormatter = (Function) startFormatterProxy;
          Object[] startFormatArgs = args(startDate);
          Method formatStart = findMethod(-5434147000930187439L, key);
          messageParams[1] = invoke(formatStart, startFormatter, startFormatArgs);
          Object[] limitFormatterArgs = args(null, new Class[]{}, findField(-5195960493324134420L, key).get(null));
          Method newLimitFormatter = findMethod(-5427647487726615560L, key);
          Object limitFormatterProxy = invoke(newLimitFormatter, null, limitFormatterArgs);
          Function limitFormatter = (Function) limitFormatterProxy;
          Object[] limitFormatArgs = args(graceLimit);
          Method formatLimit = findMethod(-5434147000930187439L, key);
          messageParams[2] = invoke(formatLimit, limitFormatter, limitFormatArgs);
          Object[] textArgs = args(messageId, (short) messageHi, (short) messageMid, messageLo, messageParams);
          Method text = findMethod(-5430288265246765900L, key);
          Object messageText = invoke(text, null, textArgs);
          Object[] noticeArgs = args(messageText);
          Method createNotice = findMethod(-5195695179885827394L, key);
          return (Notice) invoke(createNotice, null, noticeArgs);
        }
        return null;
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  private static boolean matchesSignature(short refKey, @NotNull Object value, short typeKey, @NotNull Object reference, int methodKey) {
    try {
      long key = (long) refKey << 48 | (long) typeKey << 48 >>> 16 | (long) methodKey << 32 >>> 32;
      long parseKey = key ^ 0x56a6a82d63b8L;
      long predicateKey = key ^ 0x67249f49385L;
      long addDaysKey = key ^ 0x751651601571L;
      String[] guard = GuardFlags.current();
      Object parsed;
      if (guard == null) {
        parsed = reference;
      } else {
        if (reference == null) {
          Object[] failArgs = args(0);
          Method reportNull = findMethod(-6648163328934749312L, key);
          invoke(reportNull, null, failArgs);
        }
        try {
          Object[] parseArgs = args(parseKey, value);
          Method parse = findMethod(-6655608656888127880L, key);
          parsed = invoke(parse, null, parseArgs);
        } catch (Throwable e) {
          return false;
        }
      }
      try {
        Object tester = parsed;
        if (typeKey > 0) {
          if (guard != null) {
            if (tester == null) {
              return false;
            }
            tester = reference;
          }
          Object[] predicateArgs = args(tester, predicateKey);
          Method createPredicate = findMethod(-6647585195496949514L, key);
          tester = invoke(createPredicate, null, predicateArgs);
        }
        Object[] nextArgs = args(addDaysKey, parsed, 1);
        Method nextDay = findMethod(-6655972323983451028L, key);
        Object nextDayValue = invoke(nextDay, null, nextArgs);
        Object[] testArgs = args(nextDayValue);
        Method test = findMethod(-6854087853911305489L, key);
        boolean matched = (Boolean) invoke(test, tester, testArgs);
        if (guard == null) {
          return matched;
        }
        if (!matched) {
          return false;
        }
        return true;
      } catch (Throwable e) {
        return false;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Object parseDate(long key, Object date) throws Throwable {
    Object formatter = date;
    if (key >= 0L) {
      if (formatter == null) {
        return null;
      }
      Object[] formatArgs = noArgs();
      Method getFormat = findMethod(-4610282226825030916L, key);
      formatter = invoke(getFormat, null, formatArgs);
    }
    DateFormat format = (DateFormat) formatter;
    return format.parse(String.valueOf(date));
  }

  private static Notice typedNotice(NoticeType type, int days, @NlsContexts.NotificationContent String message) {
    return new TypedNotice(type, days, message);
  }

  private static Notice messageNotice(@NlsContexts.NotificationContent String message) {
    return new MessageNotice(message);
  }

  private static Notice productDaysNotice(ProductRequest product, int days) {
    return new ProductDaysNotice(product, days);
  }

  private static Notice productDateNotice(ProductRequest product, Object date) {
    return new ProductDateNotice(product, date);
  }

  private static Predicate datePredicate(Object date, long key) {
    try {
      Class predicateClass = Predicate.class;
      Object[] proxyArgs = args(null, new Class[]{},
          (InvocationHandler) (proxy, invoked, arguments) -> {
            long handlerKey = 117270336347757L;
            Method compare = Date.class.getMethod(decode(549314370 + 6856, -549314370 - 201, (int) handlerKey), Date.class);
            Object[] compareArgs = args(date, new Object[]{});
            Method invoker = findMethod(-7174156458669035373L, handlerKey);
            return invoke(invoker, compare, compareArgs);
          });
      Method newProxy = findMethod(3706779477312930852L, key);
      Object proxy = invoke(newProxy, null, proxyArgs);
      return (Predicate) predicateClass.cast(proxy);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean checkPrefix(short k3, byte[] bytes, short k2, int k1) throws Throwable {
    long key = (long) k3 << 48 | (long) k2 << 48 >>> 16 | (long) k1 << 32 >>> 32;
    long encodeKey = key ^ 0x734b4f6aebf7L;
    Object[] sourceArgs = args(decode(1170586170 + 15281, -1170586170 - 7620, (int) key));
    Method getSource = findMethod(-7796195734353275301L, key);
    Object source = invoke(getSource, null, sourceArgs);
    Object[] encodeArgs = args(encodeKey, bytes, source);
    Method encode = findMethod(-7796240207811305443L, key);
    Object encoded = invoke(encode, null, encodeArgs);
    return String.valueOf(encoded).startsWith(decode(1170586170 + 15274, -1170586170 - -14588, (int) key));
  }

  private static Object addDays(long key, Object date, int days) {
    try {
      GregorianCalendar calendar = new GregorianCalendar();
      Object[] timeArgs = args((Date) Date.class.cast(date));
      Method setTime = findMethod(-5275382703151795037L, key);
      invoke(setTime, calendar, timeArgs);
      Object[] addArgs = args(5, days);
      Method add = findMethod(-5275310595362841068L, key);
      invoke(add, calendar, addArgs);
      Object[] getArgs = noArgs();
      Method getTime = findMethod(-5402501035348751820L, key);
      return (Date) invoke(getTime, calendar, getArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static int daysBetween(long key, Object start, Object end) {
    try {
      ChronoUnit unit = ChronoUnit.DAYS;
      Date startDate = (Date) Date.class.cast(start);
      Object[] startArgs = noArgs();
      Method startToInstant = findMethod(-8027677199810893598L, key);
      Instant startInstant = (Instant) invoke(startToInstant, startDate, startArgs);
      Date endDate = (Date) Date.class.cast(end);
      Object[] endArgs = noArgs();
      Method endToInstant = findMethod(-8027677199810893598L, key);
      Instant endInstant = (Instant) invoke(endToInstant, endDate, endArgs);
      return (int) unit.between(startInstant, endInstant);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void fail(int line) {
    long key = 65201425804172L;
    String message = String.format(decode(-472769490 - -29626, 472769490 - (char) -14551, (int) key),
        decode(-472769490 - -29627, -472769490 - -(char) -24050, (int) key),
        decode(-472769490 - -29632, 472769490 - 28831, (int) key),
        decode(-472769490 - -29633, 472769490 - (char) -24358, (int) key));
    throw new IllegalArgumentException(message);
  }

  // Decrypts one entry of the string table and caches it.
  private static String decode(int key, int obf, int reg) {
    int idx = (key ^ reg ^ 0x647e) & 0xffff;
    if (decodedCache[idx] == null) {
      char[] value = strings[idx].toCharArray();
      int k = switch (value[0] & 0xff) {
        case 0 -> 167;
        case 1 -> 40;
        case 2 -> 220;
        case 3 -> 94;
        case 4 -> 183;
        case 5 -> 82;
        case 6 -> 102;
        case 7 -> 26;
        case 8 -> 48;
        case 9 -> 236;
        case 10 -> 7;
        case 11 -> 105;
        case 12 -> 155;
        case 13 -> 170;
        case 14 -> 165;
        case 15 -> 166;
        case 16 -> 89;
        case 17 -> 243;
        case 18 -> 189;
        case 19 -> 150;
        case 20 -> 141;
        case 21 -> 90;
        case 22 -> 168;
        case 23 -> 3;
        case 24 -> 72;
        case 25 -> 160;
        case 26 -> 73;
        case 27 -> 101;
        case 28 -> 46;
        case 29 -> 200;
        case 30 -> 233;
        case 31 -> 109;
        case 32 -> 242;
        case 33 -> 124;
        case 34 -> 212;
        case 35 -> 219;
        case 36 -> 63;
        case 37 -> 74;
        case 38 -> 122;
        case 39 -> 148;
        case 40 -> 125;
        case 41 -> 127;
        case 42 -> 159;
        case 43 -> 161;
        case 44 -> 241;
        case 45 -> 187;
        case 46 -> 254;
        case 47 -> 121;
        case 48 -> 224;
        case 49 -> 95;
        case 50 -> 116;
        case 51 -> 174;
        case 52 -> 171;
        case 53 -> 21;
        case 54 -> 154;
        case 55 -> 78;
        case 56 -> 197;
        case 57 -> 157;
        case 58 -> 133;
        case 59 -> 103;
        case 60 -> 20;
        case 61 -> 10;
        case 62 -> 99;
        case 63 -> 71;
        case 64 -> 182;
        case 65 -> 142;
        case 66 -> 231;
        case 67 -> 234;
        case 68 -> 62;
        case 69 -> 22;
        case 70 -> 31;
        case 71 -> 29;
        case 72 -> 248;
        case 73 -> 34;
        case 74 -> 92;
        case 75 -> 77;
        case 76 -> 58;
        case 77 -> 144;
        case 78 -> 61;
        case 79 -> 237;
        case 80 -> 205;
        case 81 -> 117;
        case 82 -> 52;
        case 83 -> 211;
        case 84 -> 244;
        case 85 -> 135;
        case 86 -> 69;
        case 87 -> 118;
        case 88 -> 111;
        case 89 -> 238;
        case 90 -> 229;
        case 91 -> 45;
        case 92 -> 147;
        case 93 -> 39;
        case 94 -> 204;
        case 95 -> 246;
        case 96 -> 213;
        case 97 -> 162;
        case 98 -> 84;
        case 99 -> 108;
        case 100 -> 57;
        case 101 -> 190;
        case 102 -> 4;
        case 103 -> 214;
        case 104 -> 145;
        case 105 -> 253;
        case 106 -> 32;
        case 107 -> 203;
        case 108 -> 50;
        case 109 -> 67;
        case 110 -> 210;
        case 111 -> 202;
        case 112 -> 2;
        case 113 -> 19;
        case 114 -> 138;
        case 115 -> 6;
        case 116 -> 51;
        case 117 -> 230;
        case 118 -> 180;
        case 119 -> 176;
        case 120 -> 163;
        case 121 -> 35;
        case 122 -> 198;
        case 123 -> 93;
        case 124 -> 54;
        case 125 -> 130;
        case 126 -> 247;
        case 127 -> 53;
        case 128 -> 110;
        case 129 -> 245;
        case 130 -> 113;
        case 131 -> 97;
        case 132 -> 38;
        case 133 -> 98;
        case 134 -> 191;
        case 135 -> 136;
        case 136 -> 184;
        case 137 -> 37;
        case 138 -> 158;
        case 139 -> 128;
        case 140 -> 225;
        case 141 -> 60;
        case 142 -> 43;
        case 143 -> 199;
        case 144 -> 9;
        case 145 -> 56;
        case 146 -> 146;
        case 147 -> 75;
        case 148 -> 185;
        case 149 -> 149;
        case 150 -> 208;
        case 151 -> 235;
        case 152 -> 66;
        case 153 -> 206;
        case 154 -> 188;
        case 155 -> 65;
        case 156 -> 232;
        case 157 -> 119;
        case 158 -> 239;
        case 159 -> 177;
        case 160 -> 15;
        case 161 -> 228;
        case 162 -> 81;
        case 163 -> 11;
        case 164 -> 42;
        case 165 -> 114;
        case 166 -> 175;
        case 167 -> 30;
        case 168 -> 215;
        case 169 -> 0;
        case 170 -> 76;
        case 171 -> 88;
        case 172 -> 153;
        case 173 -> 251;
        case 174 -> 14;
        case 175 -> 226;
        case 176 -> 5;
        case 177 -> 207;
        case 178 -> 107;
        case 179 -> 201;
        case 180 -> 96;
        case 181 -> 169;
        case 182 -> 24;
        case 183 -> 129;
        case 184 -> 91;
        case 185 -> 164;
        case 186 -> 192;
        case 187 -> 173;
        case 188 -> 131;
        case 189 -> 179;
        case 190 -> 49;
        case 191 -> 112;
        case 192 -> 12;
        case 193 -> 17;
        case 194 -> 41;
        case 195 -> 172;
        case 196 -> 85;
        case 197 -> 1;
        case 198 -> 13;
        case 199 -> 222;
        case 200 -> 100;
        case 201 -> 181;
        case 202 -> 255;
        case 203 -> 134;
        case 204 -> 86;
        case 205 -> 115;
        case 206 -> 227;
        case 207 -> 83;
        case 208 -> 47;
        case 209 -> 120;
        case 210 -> 209;
        case 211 -> 156;
        case 212 -> 140;
        case 213 -> 193;
        case 214 -> 87;
        case 215 -> 178;
        case 216 -> 27;
        case 217 -> 55;
        case 218 -> 151;
        case 219 -> 216;
        case 220 -> 186;
        case 221 -> 240;
        case 222 -> 123;
        case 223 -> 68;
        case 224 -> 195;
        case 225 -> 36;
        case 226 -> 18;
        case 227 -> 44;
        case 228 -> 221;
        case 229 -> 196;
        case 230 -> 70;
        case 231 -> 126;
        case 232 -> 33;
        case 233 -> 59;
        case 234 -> 218;
        case 235 -> 250;
        case 236 -> 249;
        case 237 -> 143;
        case 238 -> 106;
        case 239 -> 217;
        case 240 -> 252;
        case 241 -> 25;
        case 242 -> 28;
        case 243 -> 8;
        case 244 -> 80;
        case 245 -> 152;
        case 246 -> 79;
        case 247 -> 223;
        case 248 -> 139;
        case 249 -> 137;
        case 250 -> 194;
        case 251 -> 23;
        case 252 -> 132;
        case 253 -> 104;
        case 254 -> 64;
        default -> 16;
      };
      int seedByte0 = ((obf ^ reg) & 0xff) - k;
      if (seedByte0 < 0) seedByte0 += 0x100;
      int seedByte1 = (((obf ^ reg) & 0xffff) >>> 8) - k;
      if (seedByte1 < 0) seedByte1 += 0x100;
      for (int i = 0; i < value.length; i++) {
        if (i % 2 == 0) {
          value[i] = (char) ((value[i]) ^ seedByte0);
          seedByte0 = ((seedByte0 >>> 3 | seedByte0 << 5) ^ value[i]) & 0xff;
        } else {
          value[i] = (char) ((value[i]) ^ seedByte1);
          seedByte1 = ((seedByte1 >>> 3 | seedByte1 << 5) ^ value[i]) & 0xff;
        }
      }
      decodedCache[idx] = new String(value).intern();
    }
    return decodedCache[idx];
  }

  // Calls the method reflectively and rethrows the exception thrown by the called method itself.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
