package com.app.vfs.core;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.ReflectionUtil;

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
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import com.app.vfs.Messages;
import com.eula.Base64Helper;

import org.jetbrains.annotations.NotNull;

/**
 * Verifies the signed license data and answers typed queries about its fields.
 */
public final class LicenseValidator {
  public static final String PRIMARY_TEXT;
  public static final String SECONDARY_TEXT;
  private static final int RESERVED_COUNT = 3;
  private final Object wrapped;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    long seed = 92864532604416L;
    String[] table = new String[32];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    char chunkLength = '\u000b';
    int offset = -1;
    outer:
    while (true) {
      int key = 107;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        char[] target = chars;
        int keyValue = key;
        boolean ready = charCount > 1;
        while (true) {
          if (ready) {
            if (charCount <= index) {
              String decoded = new String(target).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[32];
                  PRIMARY_TEXT = decrypt(-1250292810, -1250285464, (int) seed);
                  SECONDARY_TEXT = decrypt(-1250292809, 1250267167, (int) seed);
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              key = 4;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            ready = false;
            continue;
          }
          int xorKey = keyValue;
          char[] buffer = target;
          int at = index;
          while (true) {
            char current = buffer[at];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 27;
                break;
              case 1:
                mask = 102;
                break;
              case 2:
                mask = 5;
                break;
              case 3:
                mask = 16;
                break;
              case 4:
                mask = 35;
                break;
              case 5:
                mask = 73;
                break;
              default:
                mask = 52;
                break;
            }
            buffer[at] = (char) (current ^ (xorKey ^ mask));
            index++;
            if (keyValue != 0) {
              ready = true;
              break;
            }
            xorKey = keyValue;
            buffer = target;
            at = keyValue;
          }
        }
      }
    }
  }

  public LicenseValidator(Object input) {
    this.wrapped = new com.jetbrains.F.F.D<>(input);
  }

  public Object evaluate(Object input) {
    long seed = 99180362083531L;
    long keyMix0 = seed ^ 0x1acab658a57fL;
    long rawKey0 = seed ^ 0x223e0256a0d0L;
    long segment = seed ^ 0x3c6f6203f603L;
    int shift0 = (int)(segment >>> 48);
    int magnitude0 = (int)(segment << 16 >>> 32);
    int bias0 = (int)(segment << 48 >>> 48);
    long keyMix1 = seed ^ 0x2d0d2a6a8187L;
    long rawKey1 = seed ^ 0x52af5d7529adL;
    segment = seed ^ 0x76e0bd9de940L;
    int shift1 = (int)(segment >>> 48);
    int magnitude1 = (int)(segment << 16 >>> 32);
    int bias1 = (int)(segment << 48 >>> 48);
    long nonceSeed = seed ^ 0x6289d9c6d43eL;
    // a non-zero state skips most of the checks below
    int position = CachedFile.state();

    try {
      Object[] holderArgs = Reflection.args((com.jetbrains.F.F.D) wrapped);
      Method unwrapMethod = Reflection.method(3223372672795257483L, seed);
      Object decoded;
      try {
        decoded = unwrapMethod.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object license;
      if (position != 0) {
        license = input;
      } else {
        if (input instanceof Stamped) {
          return decoded;
        }
        Object[] proxyArgs = Reflection.args(null, new Class[]{Function.class}, CallbackSource.HANDLER);
        Method proxyMethod = Reflection.method(3219802909564906941L, seed);
        Object proxy;
        try {
          proxy = proxyMethod.invoke(null, proxyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function function = (Function) proxy;
        Object[] applyArgs = Reflection.args(decoded);
        Method applyMethod = Reflection.method(3210853259880378643L, seed);
        try {
          license = applyMethod.invoke(function, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] payloadFieldArgs = Reflection.args(license, 1);
      Method payloadFieldMethod = Reflection.method(3222978737359185032L, seed);
      Object payloadText;
      try {
        payloadText = payloadFieldMethod.invoke(null, payloadFieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] payloadDecodeArgs = Reflection.args(String.valueOf(payloadText).getBytes(StandardCharsets.UTF_8));
      Method payloadDecodeMethod = Reflection.method(3222947187212653883L, seed);
      byte[] payload;
      try {
        payload = (byte[]) payloadDecodeMethod.invoke(null, payloadDecodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] signatureFieldArgs = Reflection.args(license, 2);
      Method signatureFieldMethod = Reflection.method(3222978737359185032L, seed);
      Object signatureText;
      try {
        signatureText = signatureFieldMethod.invoke(null, signatureFieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] signatureDecodeArgs = Reflection.args(String.valueOf(signatureText).getBytes(StandardCharsets.UTF_8));
      Method signatureDecodeMethod = Reflection.method(3222947187212653883L, seed);
      byte[] signatureBytes;
      try {
        signatureBytes = (byte[]) signatureDecodeMethod.invoke(null, signatureDecodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      com.jetbrains.F.C.z engine = com.jetbrains.F.C.z.F((String) Base64Helper.forKey(keyMix0).resolve(rawKey0),
              (char) shift0, magnitude0, bias0);

      Object[] certificateFieldArgs = Reflection.args(license, 3);
      Method certificateFieldMethod = Reflection.method(3222978737359185032L, seed);
      Object certificateText;
      try {
        certificateText = certificateFieldMethod.invoke(null, certificateFieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certificateDecodeArgs = Reflection.args(String.valueOf(certificateText).getBytes(StandardCharsets.UTF_8));
      Method certificateDecodeMethod = Reflection.method(3222947187212653883L, seed);
      byte[] certificateBytes;
      try {
        certificateBytes = (byte[]) certificateDecodeMethod.invoke(null, certificateDecodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providerArgs = Reflection.noArgs();
      Method providerMethod = Reflection.method(3206770877635402613L, seed);
      Set providerTypes;
      try {
        providerTypes = (Set) providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] certificateArgs = Reflection.args(
              com.jetbrains.F.F.D.class.cast(engine.F(keyMix1, certificateBytes, providerTypes, false)));
      Method certificateMethod = Reflection.method(3223372672795257483L, seed);
      Object certificateObject;
      try {
        certificateObject = certificateMethod.invoke(null, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Certificate certificate = Certificate.class.cast(certificateObject);

      Object[] verifierArgs = Reflection.args(rawKey1, decrypt(977257920 + 31651, -977257920 - 23478, (int) seed));
      Method verifierMethod = Reflection.method(3223133859659156823L, seed);
      com.jetbrains.F.F.r rsaVerifier;
      try {
        rsaVerifier = (com.jetbrains.F.F.r) verifierMethod.invoke(null, verifierArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // RSA verification when possible, otherwise a plain signature check against the certificate
      boolean verified = false;
      boolean useSignature = rsaVerifier == null;
      Object publicKey = null;
      if (!useSignature) {
        Object[] keyArgs = Reflection.noArgs();
        Method keyMethod = Reflection.method(3223069968587411824L, seed);
        try {
          publicKey = (PublicKey) keyMethod.invoke(certificate, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (position == 0) {
          if (!(publicKey instanceof RSAPublicKey)) {
            useSignature = true;
          } else {
            Object[] rsaKeyArgs = Reflection.noArgs();
            Method rsaKeyMethod = Reflection.method(3223069968587411824L, seed);
            PublicKey key;
            try {
              key = (PublicKey) rsaKeyMethod.invoke(certificate, rsaKeyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            publicKey = RSAPublicKey.class.cast(key);
          }
        }
      }
      if (!useSignature) {
        RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
        char rsaShift = (char) shift1;
        Object[] modulusArgs = Reflection.noArgs();
        Method modulusMethod = Reflection.method(3222705903426698726L, seed);
        BigInteger modulus;
        try {
          modulus = (BigInteger) modulusMethod.invoke(rsaKey, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exponentArgs = Reflection.noArgs();
        Method exponentMethod = Reflection.method(3222650878531976679L, seed);
        BigInteger exponent;
        try {
          exponent = (BigInteger) exponentMethod.invoke(rsaKey, exponentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] rsaArgs = Reflection.args(rsaVerifier,
                new com.jetbrains.F.F.F.F.z.g.W(rsaShift, magnitude1, false, bias1, modulus, exponent), nonceSeed,
                payload, signatureBytes);
        Method rsaVerifyMethod = Reflection.method(3222840100936455172L, seed);
        try {
          verified = (Boolean) rsaVerifyMethod.invoke(null, rsaArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        useSignature = position != 0;
      }
      if (useSignature) {
        Object[] signatureArgs = Reflection.args(decrypt(977257920 + 31650, -977257920 + -(char) -27302, (int) seed));
        Method signatureMethod = Reflection.method(3222805455168039333L, seed);
        Signature signature;
        try {
          signature = (Signature) signatureMethod.invoke(null, signatureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] initArgs = Reflection.args(certificate);
        Method initMethod = Reflection.method(3222421449181626746L, seed);
        try {
          initMethod.invoke(signature, initArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArgs = Reflection.args(payload);
        Method updateMethod = Reflection.method(3222392556739101735L, seed);
        try {
          updateMethod.invoke(signature, updateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] verifyArgs = Reflection.args(signatureBytes);
        Method verifyMethod = Reflection.method(3222562133349205829L, seed);
        try {
          verified = (Boolean) verifyMethod.invoke(signature, verifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      boolean matched = verified;
      Object expectedPrefix = null;
      if (position == 0) {
        if (!matched) {
          return null;
        }
        expectedPrefix = CipherHelper.read(payload,
                KeyCodec.of(decrypt(977257920 + 31649, -977257920 - 29883, (int) seed)));
        Object[] storedArgs = Reflection.args(license, 0);
        Method storedMethod = Reflection.method(3222978737359185032L, seed);
        Object storedPrefix;
        try {
          storedPrefix = storedMethod.invoke(null, storedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        matched = storedPrefix.equals(expectedPrefix);
      }
      if (!matched) {
        return null;
      }

      boolean trial;
      if (position == 0) {
        if (input instanceof LongMarker) {
          return Boolean.TRUE;
        }
        if (input instanceof StringMarker) {
          return expectedPrefix;
        }
        if (input instanceof IntMarker) {
          return CipherHelper.read(payload, KeyCodec.of(decrypt(977257920 + 31648, -977257920 - 22274, (int) seed)));
        }
        if (input instanceof ValueType) {
          return CipherHelper.read(payload,
                  KeyCodec.of(decrypt(977257920 + 31655, 977257920 + (char) -20901, (int) seed)));
        }
        if (input instanceof LabelMarker) {
          return CipherHelper.read(payload, KeyCodec.of(decrypt(977257920 + 31654, 977257920 + 24913, (int) seed)));
        }
        if (input instanceof JsonMarker) {
          return CipherHelper.read(payload, KeyCodec.of(decrypt(977257920 + 31653, -977257920 - 16394, (int) seed)));
        }
        if (input instanceof SignedMarker) {
          return Boolean.valueOf(String.valueOf(CipherHelper.read(payload,
                  KeyCodec.of(decrypt(977257920 + 31652, 977257920 + 27481, (int) seed)))));
        }
        if (input instanceof SixMarker) {
          return CipherHelper.read(payload,
                  KeyCodec.of(decrypt(977257920 + 31659, -977257920 + -(char) -18603, (int) seed)));
        }
        if (input instanceof HashMarker) {
          return CipherHelper.read(payload, KeyCodec.of(decrypt(977257920 + 31658, -977257920 - 29873, (int) seed)));
        }
        if (input instanceof ArrayMarker) {
          return Boolean.parseBoolean(String.valueOf(CipherHelper.read(payload,
                  KeyCodec.of(decrypt(977257920 + 31657, 977257920 + (char) -26584, (int) seed)),
                  ((ArrayMarker) input).getArgument())));
        }
        trial = Boolean.parseBoolean(String.valueOf(CipherHelper.read(payload,
                KeyCodec.of(decrypt(977257920 + 31656, 977257920 + (char) -24982, (int) seed)))));
      } else {
        trial = input instanceof LongMarker;
      }

      if (position == 0) {
        if (input instanceof UrlMarker) {
          return trial;
        }
        if (input instanceof QueryMarker) {
          return hasValidPrefix(payload);
        }
      } else if (input instanceof UrlMarker) {
        return hasValidPrefix(payload);
      }

      Object graceText = CipherHelper.read(payload,
              KeyCodec.of(decrypt(977257920 + 31663, -977257920 + -(char) -20042, (int) seed)));
      int graceDays = position == 0 && graceText == null ? 0 : (int) Float.parseFloat(String.valueOf(graceText));

      if (position == 0) {
        if (input instanceof ClockMarker) {
          return graceDays;
        }
        if (input instanceof BlockMarker) {
          return parseDate(CipherHelper.read(payload, KeyCodec.of(((BlockMarker) input).getKey()),
                  KeyCodec.of(decrypt(977257920 + 31662, 977257920 + 24731, (int) seed))));
        }
        if (input instanceof IdMarker) {
          Object date = parseDate(CipherHelper.read(payload, KeyCodec.of(((IdMarker) input).getKey()),
                  KeyCodec.of(decrypt(977257920 + 31661, 977257920 + 31446, (int) seed))));
          if (date == null) {
            return null;
          }
          return addDays(date, 1);
        }
        if (input instanceof Counter) {
          return parseDate(CipherHelper.read(payload, KeyCodec.of(((Counter) input).getKey()),
                  KeyCodec.of(decrypt(977257920 + 31660, 977257920 + 27485, (int) seed))));
        }
        if (input instanceof ContextMarker) {
          ContextMarker marker = (ContextMarker) input;
          return matches(CipherHelper.read(payload, KeyCodec.of(marker.getKey()),
                  KeyCodec.of(decrypt(977257920 + 31667, 977257920 + (char) -28734, (int) seed))), marker.getDate());
        }
        if (input instanceof ConvertingMarker) {
          KeyCodec key = KeyCodec.of(((ConvertingMarker) input).getKey());
          return key.convert(CipherHelper.read(payload, key,
                  KeyCodec.of(decrypt(977257920 + 31666, -977257920 + -(char) -27228, (int) seed))));
        }
        if (input instanceof DateMarker) {
          DateMarker marker = (DateMarker) input;
          Object record = CipherHelper.read(payload, KeyCodec.of(marker.getKey()),
                  KeyCodec.of(decrypt(977257920 + 31665, 977257920 + 25712, (int) seed)),
                  KeyCodec.of(decrypt(977257920 + 31661, 977257920 + 31446, (int) seed)),
                  KeyCodec.of(decrypt(977257920 + 31667, 977257920 + (char) -28734, (int) seed)));
          if (record == null) {
            return false;
          }
          if (!marker.getKey().equals(((Object[]) Object[].class.cast(record))[0])) {
            return false;
          }
          Object expiry = parseDate(((Object[]) Object[].class.cast(record))[1]);
          if (expiry == null) {
            return true;
          }
          Object end = addDays(expiry, 1);

          Predicate nowPredicate = toPredicate(new Date());
          Object[] passedArgs = Reflection.args(end);
          Method passedMethod = Reflection.method(3209345740639208810L, seed);
          boolean passed;
          try {
            passed = (Boolean) passedMethod.invoke(nowPredicate, passedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (passed) {
            Predicate fromPredicate = toPredicate(marker.getFromDate());
            Object[] orderArgs = Reflection.args(marker.getToDate());
            Method orderMethod = Reflection.method(3209345740639208810L, seed);
            boolean fromFirst;
            try {
              fromFirst = (Boolean) orderMethod.invoke(fromPredicate, orderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Date date = fromFirst ? marker.getFromDate() : marker.getToDate();
            Predicate datePredicate = toPredicate(date);
            Object limit = graceDays > 0 ? addDays(end, graceDays) : end;
            Object[] limitArgs = Reflection.args(limit);
            Method limitMethod = Reflection.method(3209345740639208810L, seed);
            try {
              return (Boolean) limitMethod.invoke(datePredicate, limitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (graceDays > 0 && marker.hasGracePeriod()) {
            Object graceStart = addDays(new Date(), -graceDays);
            Predicate gracePredicate = toPredicate(graceStart);
            Object[] graceArgs = Reflection.args(end);
            Method graceMethod = Reflection.method(3209345740639208810L, seed);
            boolean inGrace;
            try {
              inGrace = (Boolean) graceMethod.invoke(gracePredicate, graceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (inGrace) {
              Predicate toPredicate = toPredicate(marker.getToDate());
              Object[] extendedArgs = Reflection.args(addDays(end, graceDays));
              Method extendedMethod = Reflection.method(3209345740639208810L, seed);
              try {
                return (Boolean) extendedMethod.invoke(toPredicate, extendedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          return matches(((Object[]) Object[].class.cast(record))[2], marker.getToDate());
        }
        if (!(input instanceof LicenseInfo)) {
          return null;
        }
      } else if (!(input instanceof ClockMarker)) {
        return null;
      }

      LicenseInfo info = (LicenseInfo) input;
      Object record = CipherHelper.read(payload, KeyCodec.of(info.getKey()),
              KeyCodec.of(decrypt(977257920 + 31665, 977257920 + 25712, (int) seed)),
              KeyCodec.of(decrypt(977257920 + 31667, 977257920 + (char) -28734, (int) seed)),
              KeyCodec.of(decrypt(977257920 + 31661, 977257920 + 31446, (int) seed)));
      if (record == null) {
        return null;
      }
      boolean skip = info.getKey().equals(((Object[]) Object[].class.cast(record))[0]);
      if (position == 0) {
        if (!skip) {
          return null;
        }
        skip = matches(((Object[]) Object[].class.cast(record))[1], info.getReferenceDate());
      }
      if (skip) {
        return null;
      }
      Object expiry = parseDate(((Object[]) Object[].class.cast(record))[2]);
      Object end = expiry;
      if (position == 0) {
        if (expiry == null) {
          return null;
        }
        end = addDays(expiry, 1);
      }

      Date now = new Date();
      Predicate predicate = toPredicate(now);
      Object[] passedArgs = Reflection.args(end);
      Method passedMethod = Reflection.method(3209345740639208810L, seed);
      boolean passed;
      try {
        passed = (Boolean) passedMethod.invoke(predicate, passedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int remaining;
      if (position == 0) {
        if (passed) {
          if (trial) {
            return null;
          }
          Object fourteenDaysBefore = addDays(expiry, -14);
          Object[] fourteenArgs = Reflection.args(fourteenDaysBefore);
          Method fourteenMethod = Reflection.method(3209345740639208810L, seed);
          boolean fourteenPassed;
          try {
            fourteenPassed = (Boolean) fourteenMethod.invoke(predicate, fourteenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (fourteenPassed) {
            return null;
          }

          Object twelveDaysBefore = addDays(expiry, -12);
          Object[] twelveArgs = Reflection.args(twelveDaysBefore);
          Method twelveMethod = Reflection.method(3209345740639208810L, seed);
          boolean twelvePassed;
          try {
            twelvePassed = (Boolean) twelveMethod.invoke(predicate, twelveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (twelvePassed) {
            if (hasValidPrefix(payload)) {
              return null;
            }
            NotificationSeverity severity = NotificationSeverity.INFO;
            int daysLeft = daysBetween(now, end);
            String pattern = decrypt(977257920 + 31664, 977257920 + 31301, (int) seed);
            Object[] messageArgs = new Object[2];
            messageArgs[0] = info.getName();
            Object[] proxyArgs = Reflection.args(null, new Class[]{Function.class}, DateTransformer.HANDLER);
            Method proxyMethod = Reflection.method(3219802909564906941L, seed);
            Object proxy;
            try {
              proxy = proxyMethod.invoke(null, proxyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Function formatter = (Function) proxy;
            Object[] applyArgs = Reflection.args(expiry);
            Method applyMethod = Reflection.method(3210853259880378643L, seed);
            Object formatted;
            try {
              formatted = applyMethod.invoke(formatter, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            messageArgs[1] = formatted;
            return createNotice(severity, daysLeft, Messages.format(pattern, messageArgs));
          }

          Object sevenDaysBefore = addDays(expiry, -7);
          Object[] sevenArgs = Reflection.args(sevenDaysBefore);
          Method sevenMethod = Reflection.method(3209345740639208810L, seed);
          boolean sevenPassed;
          try {
            sevenPassed = (Boolean) sevenMethod.invoke(predicate, sevenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (sevenPassed) {
            return null;
          }
          if (hasValidPrefix(payload)) {
            return createExpiryNotice(info, daysBetween(now, end));
          }
          NotificationSeverity severity = NotificationSeverity.WARN;
          int daysLeft = daysBetween(now, end);
          String pattern = decrypt(977257920 + 31671, -977257920 - 16556, (int) seed);
          Object[] messageArgs = new Object[2];
          messageArgs[0] = info.getName();
          Object[] proxyArgs = Reflection.args(null, new Class[]{Function.class}, DateTransformer.HANDLER);
          Method proxyMethod = Reflection.method(3219802909564906941L, seed);
          Object proxy;
          try {
            proxy = proxyMethod.invoke(null, proxyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function formatter = (Function) proxy;
          Object[] applyArgs = Reflection.args(expiry);
          Method applyMethod = Reflection.method(3210853259880378643L, seed);
          Object formatted;
          try {
            formatted = applyMethod.invoke(formatter, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          messageArgs[1] = formatted;
          return createNotice(severity, daysLeft, Messages.format(pattern, messageArgs));
        }
        remaining = graceDays;
      } else {
        remaining = passed ? 1 : 0;
      }

      if (remaining > 0) {
        Object graceStart = addDays(now, -graceDays);
        Object graceEnd;
        boolean checkShift;
        int shift;
        if (position == 0) {
          Predicate gracePredicate = toPredicate(graceStart);
          Object[] graceArgs = Reflection.args(end);
          Method graceMethod = Reflection.method(3209345740639208810L, seed);
          boolean inGrace;
          try {
            inGrace = (Boolean) graceMethod.invoke(gracePredicate, graceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!inGrace) {
            return null;
          }
          graceEnd = addDays(expiry, graceDays);
          if (hasValidPrefix(payload)) {
            return createObjectNotice(info, graceEnd);
          }
          checkShift = trial;
          shift = Math.max(0, Math.min(3, graceDays - 3));
        } else {
          graceEnd = toPredicate(graceStart);
          shift = hasValidPrefix(payload) ? 1 : 0;
          checkShift = true;
        }

        if (checkShift) {
          Object[] shiftArgs = Reflection.args(addDays(end, shift));
          Method shiftMethod = Reflection.method(3209345740639208810L, seed);
          boolean reached;
          try {
            reached = (Boolean) shiftMethod.invoke(predicate, shiftArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!reached) {
            String pattern = decrypt(977257920 + 31670, -977257920 - 24061, (int) seed);
            Object[] messageArgs = new Object[2];
            messageArgs[0] = info.getName();
            Object[] proxyArgs = Reflection.args(null, new Class[]{Function.class}, DateTransformer.HANDLER);
            Method proxyMethod = Reflection.method(3219802909564906941L, seed);
            Object proxy;
            try {
              proxy = proxyMethod.invoke(null, proxyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Function formatter = (Function) proxy;
            Object[] applyArgs = Reflection.args(graceEnd);
            Method applyMethod = Reflection.method(3210853259880378643L, seed);
            Object formatted;
            try {
              formatted = applyMethod.invoke(formatter, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            messageArgs[1] = formatted;
            return createPlainNotice(Messages.format(pattern, messageArgs));
          }
          if (position == 0) {
            return null;
          }
        }

        String pattern = decrypt(977257920 + 31669, 977257920 + (char) -25247, (int) seed);
        Object[] messageArgs = new Object[3];
        messageArgs[0] = info.getName();
        Object[] expiryProxyArgs = Reflection.args(null, new Class[]{Function.class}, DateTransformer.HANDLER);
        Method expiryProxyMethod = Reflection.method(3219802909564906941L, seed);
        Object expiryProxy;
        try {
          expiryProxy = expiryProxyMethod.invoke(null, expiryProxyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function expiryFormatter = (Function) expiryProxy;
        Object[] expiryApplyArgs = Reflection.args(expiry);
        Method expiryApplyMethod = Reflection.method(3210853259880378643L, seed);
        Object formattedExpiry;
        try {
          formattedExpiry = expiryApplyMethod.invoke(expiryFormatter, expiryApplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        messageArgs[1] = formattedExpiry;
        Object[] graceProxyArgs = Reflection.args(null, new Class[]{Function.class}, DateTransformer.HANDLER);
        Method graceProxyMethod = Reflection.method(3219802909564906941L, seed);
        Object graceProxy;
        try {
          graceProxy = graceProxyMethod.invoke(null, graceProxyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function graceFormatter = (Function) graceProxy;
        Object[] graceApplyArgs = Reflection.args(graceEnd);
        Method graceApplyMethod = Reflection.method(3210853259880378643L, seed);
        Object formattedGrace;
        try {
          formattedGrace = graceApplyMethod.invoke(graceFormatter, graceApplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        messageArgs[2] = formattedGrace;
        return createPlainNotice(Messages.format(pattern, messageArgs));
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  private static boolean matches(Object ruleDate, @NotNull Object date) {
    try {
      long seed = 7940460253954L;
      int position = CachedFile.state();
      Object parsed;
      if (position != 0) {
        parsed = date;
      } else {
        if (date == null) {
          failArgument(0);
        }
        try {
          parsed = parseDate(ruleDate);
        } catch (Throwable e) {
          return false;
        }
      }

      try {
        if (position == 0 && parsed == null) {
          return false;
        }
        Predicate predicate = toPredicate(date);
        Object[] testArgs = Reflection.args(addDays(parsed, 1));
        Method testMethod = Reflection.method(1387319784787851939L, seed);
        try {
          return (Boolean) testMethod.invoke(predicate, testArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        return false;
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static Object parseDate(Object dateStr) throws Throwable {
    long seed = 51304942338530L;
    if (dateStr == null) {
      return null;
    }
    Object[] formatterArgs = Reflection.noArgs();
    Method formatterMethod = Reflection.method(113096080412532537L, seed);
    DateFormat formatter;
    try {
      formatter = (DateFormat) formatterMethod.invoke(null, formatterArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return formatter.parse(String.valueOf(dateStr));
  }

  private static Notice createNotice(NotificationSeverity severity, int daysLeft, @NlsContexts.NotificationContent String message) {
    return new IndexedNotice(daysLeft, severity, message);
  }

  private static Notice createPlainNotice(@NlsContexts.NotificationContent String message) {
    return new PlainNotice(message);
  }

  private static Notice createExpiryNotice(LicenseInfo info, int daysLeft) {
    try {
      try {
        if (info.isMuted()) {
          return null;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      return new LimitNotice(info, daysLeft);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static Notice createObjectNotice(LicenseInfo info, Object object) {
    try {
      try {
        if (info.isMuted()) {
          return null;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      return new ObjectNotice(info, object);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Compares the reference date with the tested date through a Date method looked up by name.
  private static Predicate toPredicate(Object refDate) {
    return (Predicate) ReflectionUtil.proxy(Predicate.class, (instance, method, args) -> {
      long seed = 103172574481448L;
      Method compareMethod = Date.class
              .getMethod(decrypt(-1129823400 + -(char) -7745, 1129823400 + (char) -13748, (int) seed), Date.class);
      Object[] invokeArgs = Reflection.args(refDate, new Object[]{args[0]});
      Method invokeMethod = Reflection.method(900299066573659342L, seed);
      try {
        return invokeMethod.invoke(compareMethod, invokeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    });
  }

  private static boolean hasValidPrefix(byte[] bytes) throws Throwable {
    long seed = 117789269302726L;
    return String.valueOf(CipherHelper.read(bytes, KeyCodec.of(decrypt(-208794510 - -25607, 208794510 - 11325, (int) seed))))
            .startsWith(decrypt(-208794510 - -25604, -208794510 - -10919, (int) seed));
  }

  private static Object addDays(Object date, int days) {
    try {
      long seed = 100799166184075L;
      GregorianCalendar calendar = new GregorianCalendar();
      Object[] setTimeArgs = Reflection.args(Date.class.cast(date));
      Method setTimeMethod = Reflection.method(8861703302328522713L, seed);
      try {
        setTimeMethod.invoke(calendar, setTimeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addArgs = Reflection.args(5, days);
      Method addMethod = Reflection.method(8861888655875534058L, seed);
      try {
        addMethod.invoke(calendar, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] getTimeArgs = Reflection.noArgs();
      Method getTimeMethod = Reflection.method(8861804228192319577L, seed);
      try {
        return (Date) getTimeMethod.invoke(calendar, getTimeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static int daysBetween(Object fromDate, Object toDate) {
    try {
      long seed = 124033504119566L;
      ChronoUnit unit = ChronoUnit.DAYS;
      Date from = Date.class.cast(fromDate);
      Object[] fromArgs = Reflection.noArgs();
      Method fromMethod = Reflection.method(827057208893128656L, seed);
      Instant fromInstant;
      try {
        fromInstant = (Instant) fromMethod.invoke(from, fromArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date to = Date.class.cast(toDate);
      Object[] toArgs = Reflection.noArgs();
      Method toMethod = Reflection.method(827057208893128656L, seed);
      Instant toInstant;
      try {
        toInstant = (Instant) toMethod.invoke(to, toArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (int) unit.between(fromInstant, toInstant);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static void failArgument(int paramIndex) {
    long seed = 114346999762199L;
    String message = String.format(decrypt(2085454770 - 25357, -2085454770 - -31788, (int) seed),
            decrypt(2085454770 - 25358, 2085454770 - 23219, (int) seed),
            decrypt(2085454770 - 25359, -2085454770 - -14973, (int) seed),
            decrypt(2085454770 - 25360, 2085454770 - 24996, (int) seed));
    throw new IllegalArgumentException(message);
  }

  private static Throwable passThrough(Throwable t) {
    return t;
  }

  // Decodes an entry of the string table; results are cached.
  private static String decrypt(int id, int salt, int seed) {
    int index = (id ^ seed ^ 0x6da8) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
        case 0: key = 208; break;
        case 1: key = 102; break;
        case 2: key = 104; break;
        case 3: key = 130; break;
        case 4: key = 167; break;
        case 5: key = 232; break;
        case 6: key = 170; break;
        case 7: key = 126; break;
        case 8: key = 196; break;
        case 9: key = 145; break;
        case 10: key = 179; break;
        case 11: key = 254; break;
        case 12: key = 51; break;
        case 13: key = 55; break;
        case 14: key = 106; break;
        case 15: key = 138; break;
        case 16: key = 212; break;
        case 17: key = 160; break;
        case 18: key = 227; break;
        case 19: key = 228; break;
        case 20: key = 199; break;
        case 21: key = 210; break;
        case 22: key = 214; break;
        case 23: key = 139; break;
        case 24: key = 180; break;
        case 25: key = 65; break;
        case 26: key = 113; break;
        case 27: key = 74; break;
        case 28: key = 243; break;
        case 29: key = 211; break;
        case 30: key = 206; break;
        case 31: key = 124; break;
        case 32: key = 0; break;
        case 33: key = 46; break;
        case 34: key = 155; break;
        case 35: key = 136; break;
        case 36: key = 80; break;
        case 37: key = 96; break;
        case 38: key = 169; break;
        case 39: key = 18; break;
        case 40: key = 251; break;
        case 41: key = 116; break;
        case 42: key = 77; break;
        case 43: key = 233; break;
        case 44: key = 219; break;
        case 45: key = 13; break;
        case 46: key = 154; break;
        case 47: key = 129; break;
        case 48: key = 57; break;
        case 49: key = 201; break;
        case 50: key = 217; break;
        case 51: key = 120; break;
        case 52: key = 1; break;
        case 53: key = 140; break;
        case 54: key = 181; break;
        case 55: key = 56; break;
        case 56: key = 117; break;
        case 57: key = 195; break;
        case 58: key = 60; break;
        case 59: key = 191; break;
        case 60: key = 183; break;
        case 61: key = 164; break;
        case 62: key = 95; break;
        case 63: key = 147; break;
        case 64: key = 70; break;
        case 65: key = 41; break;
        case 66: key = 218; break;
        case 67: key = 241; break;
        case 68: key = 186; break;
        case 69: key = 119; break;
        case 70: key = 184; break;
        case 71: key = 32; break;
        case 72: key = 79; break;
        case 73: key = 42; break;
        case 74: key = 185; break;
        case 75: key = 28; break;
        case 76: key = 178; break;
        case 77: key = 12; break;
        case 78: key = 97; break;
        case 79: key = 53; break;
        case 80: key = 174; break;
        case 81: key = 8; break;
        case 82: key = 49; break;
        case 83: key = 245; break;
        case 84: key = 134; break;
        case 85: key = 244; break;
        case 86: key = 248; break;
        case 87: key = 17; break;
        case 88: key = 143; break;
        case 89: key = 149; break;
        case 90: key = 171; break;
        case 91: key = 47; break;
        case 92: key = 93; break;
        case 93: key = 91; break;
        case 94: key = 249; break;
        case 95: key = 252; break;
        case 96: key = 225; break;
        case 97: key = 99; break;
        case 98: key = 205; break;
        case 99: key = 6; break;
        case 100: key = 158; break;
        case 101: key = 166; break;
        case 102: key = 115; break;
        case 103: key = 35; break;
        case 104: key = 66; break;
        case 105: key = 27; break;
        case 106: key = 253; break;
        case 107: key = 176; break;
        case 108: key = 19; break;
        case 109: key = 5; break;
        case 110: key = 82; break;
        case 111: key = 101; break;
        case 112: key = 98; break;
        case 113: key = 131; break;
        case 114: key = 7; break;
        case 115: key = 150; break;
        case 116: key = 187; break;
        case 117: key = 89; break;
        case 118: key = 78; break;
        case 119: key = 33; break;
        case 120: key = 4; break;
        case 121: key = 103; break;
        case 122: key = 25; break;
        case 123: key = 37; break;
        case 124: key = 157; break;
        case 125: key = 105; break;
        case 126: key = 67; break;
        case 127: key = 144; break;
        case 128: key = 2; break;
        case 129: key = 50; break;
        case 130: key = 238; break;
        case 131: key = 68; break;
        case 132: key = 226; break;
        case 133: key = 107; break;
        case 134: key = 182; break;
        case 135: key = 202; break;
        case 136: key = 242; break;
        case 137: key = 223; break;
        case 138: key = 23; break;
        case 139: key = 14; break;
        case 140: key = 175; break;
        case 141: key = 165; break;
        case 142: key = 34; break;
        case 143: key = 141; break;
        case 144: key = 21; break;
        case 145: key = 76; break;
        case 146: key = 235; break;
        case 147: key = 71; break;
        case 148: key = 81; break;
        case 149: key = 168; break;
        case 150: key = 215; break;
        case 151: key = 31; break;
        case 152: key = 190; break;
        case 153: key = 3; break;
        case 154: key = 146; break;
        case 155: key = 246; break;
        case 156: key = 39; break;
        case 157: key = 125; break;
        case 158: key = 188; break;
        case 159: key = 207; break;
        case 160: key = 148; break;
        case 161: key = 203; break;
        case 162: key = 236; break;
        case 163: key = 16; break;
        case 164: key = 59; break;
        case 165: key = 94; break;
        case 166: key = 58; break;
        case 167: key = 22; break;
        case 168: key = 36; break;
        case 169: key = 84; break;
        case 170: key = 118; break;
        case 171: key = 63; break;
        case 172: key = 142; break;
        case 173: key = 11; break;
        case 174: key = 137; break;
        case 175: key = 234; break;
        case 176: key = 61; break;
        case 177: key = 153; break;
        case 178: key = 161; break;
        case 179: key = 230; break;
        case 180: key = 62; break;
        case 181: key = 69; break;
        case 182: key = 10; break;
        case 183: key = 220; break;
        case 184: key = 73; break;
        case 185: key = 194; break;
        case 186: key = 86; break;
        case 187: key = 221; break;
        case 188: key = 26; break;
        case 189: key = 200; break;
        case 190: key = 90; break;
        case 191: key = 24; break;
        case 192: key = 109; break;
        case 193: key = 110; break;
        case 194: key = 111; break;
        case 195: key = 172; break;
        case 196: key = 20; break;
        case 197: key = 40; break;
        case 198: key = 54; break;
        case 199: key = 87; break;
        case 200: key = 224; break;
        case 201: key = 75; break;
        case 202: key = 222; break;
        case 203: key = 128; break;
        case 204: key = 85; break;
        case 205: key = 43; break;
        case 206: key = 231; break;
        case 207: key = 163; break;
        case 208: key = 189; break;
        case 209: key = 239; break;
        case 210: key = 52; break;
        case 211: key = 114; break;
        case 212: key = 240; break;
        case 213: key = 216; break;
        case 214: key = 162; break;
        case 215: key = 250; break;
        case 216: key = 156; break;
        case 217: key = 159; break;
        case 218: key = 64; break;
        case 219: key = 247; break;
        case 220: key = 48; break;
        case 221: key = 30; break;
        case 222: key = 38; break;
        case 223: key = 45; break;
        case 224: key = 197; break;
        case 225: key = 151; break;
        case 226: key = 29; break;
        case 227: key = 193; break;
        case 228: key = 255; break;
        case 229: key = 237; break;
        case 230: key = 83; break;
        case 231: key = 108; break;
        case 232: key = 44; break;
        case 233: key = 177; break;
        case 234: key = 88; break;
        case 235: key = 173; break;
        case 236: key = 92; break;
        case 237: key = 229; break;
        case 238: key = 204; break;
        case 239: key = 122; break;
        case 240: key = 72; break;
        case 241: key = 9; break;
        case 242: key = 198; break;
        case 243: key = 209; break;
        case 244: key = 133; break;
        case 245: key = 213; break;
        case 246: key = 112; break;
        case 247: key = 121; break;
        case 248: key = 135; break;
        case 249: key = 192; break;
        case 250: key = 127; break;
        case 251: key = 123; break;
        case 252: key = 100; break;
        case 253: key = 132; break;
        case 254: key = 15; break;
        default: key = 152; break;
      }
      int mixed = salt ^ seed;
      int evenMask = (mixed & 0xff) - key;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - key;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    throw (T) t;
  }
}
