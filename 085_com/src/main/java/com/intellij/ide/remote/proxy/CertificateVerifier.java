package com.intellij.ide.remote.proxy;

import com.intellij.ide.keys.KeySource;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.codec.cert.CertificateDecoder;
import com.jetbrains.codec.core.DigestAlgorithm;
import com.jetbrains.codec.KeyedHolder;
import com.jetbrains.codec.core.crypto.engine.keys.params.RsaKeyParameters;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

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

public final class CertificateVerifier {
  private final Object target;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table.
  static {
    String[] strings = new String[30];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u000b';
    int position = -1;
    int chunkKey = 26;
    boolean secondTable = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 109;
            break;
          case 1:
            mask = 52;
            break;
          case 2:
            mask = 31;
            break;
          case 3:
            mask = 113;
            break;
          case 4:
            mask = 94;
            break;
          case 5:
            mask = 22;
            break;
          default:
            mask = 8;
            break;
        }
        chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondTable) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0017';
      position = -1;
      chunkKey = 126;
      secondTable = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[30];
  }

  public CertificateVerifier(Object target, long codecKey) {
    long mixedKey = codecKey ^ 0x5c01ec381381L;
    int tag = (int)(mixedKey >>> 56);
    long holderKey = mixedKey << 8 >>> 8;
    this.target = new KeyedHolder<>(target, (byte)tag, holderKey);
  }

  public Object verify(Object holder, long codecKey) {
    long unwrapKey = codecKey ^ 0x5aa5e6af7c0cL;
    long bytesKey = codecKey ^ 0x351a5d51229fL;
    long decoderMix = codecKey ^ 0x1f58c11c1870L;
    int decoderTag = (int)(decoderMix >>> 56);
    long decoderKey = decoderMix << 8 >>> 8;
    long certificateReadKey = codecKey ^ 0x660be1bb1e5bL;
    long digestKey = codecKey ^ 0xc9e953bb59eL;
    long rsaParamsKey = codecKey ^ 0x629c0f0b636fL;
    long verifyKey = codecKey ^ 0x6dc83f361002L;
    long fieldMix = codecKey ^ 0x53e208dba53dL;
    int fieldTag = (int)(fieldMix >>> 56);
    long fieldKey = fieldMix << 8 >>> 8;
    long checkedFlagKey = codecKey ^ 0x4e4524240aa9L;
    long checkedFieldKey = codecKey ^ 0x7283624bc92cL;
    long prefixKey = codecKey ^ 0x399916cd8b84L;
    long dateQueryMix = codecKey ^ 0xe2ee1864858L;
    int dateQueryTag = (int)(dateQueryMix >>> 56);
    long dateQueryKey = dateQueryMix << 8 >>> 8;
    long lookupKey = codecKey ^ 0x147a3654acfbL;
    long parseKey = codecKey ^ 0x207e15972056L;
    long dayAfterMix = codecKey ^ 0x5e80f07fa2a8L;
    int dayAfterTag = (int)(dayAfterMix >>> 56);
    long dayAfterKey = dayAfterMix << 8 >>> 8;
    long addDaysKey = codecKey ^ 0x3f112a735ff3L;
    long secondDateMix = codecKey ^ 0x7f01e50caeeaL;
    int secondDateTag = (int)(secondDateMix >>> 56);
    long secondDateKey = secondDateMix << 8 >>> 8;
    long dateMatchMix = codecKey ^ 0x13c33e36dc5aL;
    int dateMatchTag = (int)(dateMatchMix >>> 56);
    long dateMatchKey = dateMatchMix << 8 >>> 8;
    long dateMatchValueKey = codecKey ^ 0x679d5c3ecf3L;
    long matchesKey = codecKey ^ 0x66eee13d57fdL;
    long entryKey = codecKey ^ 0x469cfa29cc42L;
    long periodNameKey = codecKey ^ 0x5283e91bc5d4L;
    long filterKey = codecKey ^ 0x6c1fd6d25bb0L;
    long periodStartKey = codecKey ^ 0x3ea5c2d472c8L;
    long periodEndKey = codecKey ^ 0x311b2a03c783L;
    long periodFlagKey = codecKey ^ 0x8a117e86335L;
    long expirationNameKey = codecKey ^ 0x1b284a9e73f2L;
    long expirationValueKey = codecKey ^ 0x470311d20219L;
    long daysBetweenKey = codecKey ^ 0x67d922a5e449L;
    long labelMix = codecKey ^ 0x2caf24ee8d6L;
    int labelTag = (int)(labelMix >>> 56);
    long labelKey = labelMix << 8 >>> 8;
    long messageMix = codecKey ^ 0xd6fdeecafaL;
    int messageTag = (int)(messageMix >>> 56);
    long messageKey = messageMix << 8 >>> 8;
    ThinClientLineBreakpointType[] breakpointHolder = BreakpointTypeError.getTypes();
    try {
      Object holderContent = invoke(null, ReflectionBridge.args(unwrapKey, (KeyedHolder)ReflectionBridge.field(1475745149423525712L, codecKey).get(this)),
                                    ReflectionBridge.method(1475839665215027829L, codecKey));
      Object record = holder;
      if (breakpointHolder == null) {
        if (record instanceof RawValueQuery) {
          return holderContent;
        }
        Function function = (Function)invoke(null, ReflectionBridge.args(null, new Class[]{Function.class},
                                                                         ReflectionBridge.field(1475851380249932009L, codecKey).get(null)),
                                             ReflectionBridge.method(1668935213729046883L, codecKey));
        record = invoke(function, ReflectionBridge.args(holderContent), ReflectionBridge.method(1662425477995246508L, codecKey));
      }
      Object payloadPart = invoke(null, ReflectionBridge.args(record, 1), ReflectionBridge.method(1475976229253973194L, codecKey));
      byte[] payload = (byte[])invoke(null, ReflectionBridge.args(String.valueOf(payloadPart).getBytes(StandardCharsets.UTF_8), bytesKey),
                                      ReflectionBridge.method(1475993722422280741L, codecKey));
      Object signaturePart = invoke(null, ReflectionBridge.args(record, 2), ReflectionBridge.method(1475976229253973194L, codecKey));
      byte[] signatureBytes = (byte[])invoke(null, ReflectionBridge.args(String.valueOf(signaturePart).getBytes(StandardCharsets.UTF_8), bytesKey),
                                             ReflectionBridge.method(1475993722422280741L, codecKey));
      CertificateDecoder decoder = (CertificateDecoder)invoke(null, ReflectionBridge.args((String)KeySource.getInstance().getValue(), (byte)decoderTag, decoderKey),
                                                              ReflectionBridge.method(1474940165420175384L, codecKey));
      Class certificateClass = Certificate.class;
      Class holderClass = KeyedHolder.class;
      Object certificatePart = invoke(null, ReflectionBridge.args(record, 3), ReflectionBridge.method(1475976229253973194L, codecKey));
      byte[] certificateBytes = (byte[])invoke(null, ReflectionBridge.args(String.valueOf(certificatePart).getBytes(StandardCharsets.UTF_8), bytesKey),
                                               ReflectionBridge.method(1475993722422280741L, codecKey));
      Object readOption = invoke(null, ReflectionBridge.noArgs(), ReflectionBridge.method(1729275022059262736L, codecKey));
      Object certificateHolder = invoke(decoder, ReflectionBridge.args(certificateBytes, certificateReadKey, readOption, false),
                                        ReflectionBridge.method(1475057512555358553L, codecKey));
      Object unwrappedCertificate = invoke(null, ReflectionBridge.args(unwrapKey, (KeyedHolder)holderClass.cast(certificateHolder)),
                                           ReflectionBridge.method(1475839665215027829L, codecKey));
      Certificate certificate = (Certificate)certificateClass.cast(unwrappedCertificate);
      DigestAlgorithm digest = (DigestAlgorithm)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2443, -1942326330 - -2989, (int)codecKey), digestKey),
                                                       ReflectionBridge.method(1475123281886951051L, codecKey));

      // Checks the signature over the payload, either through the RSA key parameters or a JCA signature.
      Object value;
      boolean valid;
      verification:
      {
        Object signatureSource;
        signatureSelection:
        {
          int algorithmIndex;
          algorithmChoice:
          {
            rsaCheck:
            {
              signatureSource = digest;
              if (codecKey < 0L) {
                break signatureSelection;
              }
              if (signatureSource == null) {
                break rsaCheck;
              }
              Object publicKey = (PublicKey)invoke(certificate, ReflectionBridge.noArgs(), ReflectionBridge.method(1475207108793812060L, codecKey));
              if (breakpointHolder == null) {
                algorithmIndex = publicKey instanceof RSAPublicKey ? 1 : 0;
                if (codecKey <= 0L) {
                  break algorithmChoice;
                }
                if (algorithmIndex == 0) {
                  break rsaCheck;
                }
                publicKey = RSAPublicKey.class.cast((PublicKey)invoke(certificate, ReflectionBridge.noArgs(),
                                                                      ReflectionBridge.method(1475207108793812060L, codecKey)));
              }
              value = (RSAPublicKey)publicKey;
              BigInteger modulus = (BigInteger)invoke(value, ReflectionBridge.noArgs(), ReflectionBridge.method(1475219328057168692L, codecKey));
              BigInteger exponent = (BigInteger)invoke(value, ReflectionBridge.noArgs(), ReflectionBridge.method(1475292829383999550L, codecKey));
              valid = (Boolean)invoke(null, ReflectionBridge.args(digest, new RsaKeyParameters(false, modulus, exponent, rsaParamsKey), verifyKey,
                                                                  payload, signatureBytes),
                                      ReflectionBridge.method(1475371210030233936L, codecKey));
              if (codecKey < 0L || breakpointHolder == null) {
                break verification;
              }
            }
            algorithmIndex = 1942326330 - 2444;
          }
          signatureSource = invoke(null, ReflectionBridge.args(decodeString(algorithmIndex, -1942326330 - 8996, (int)codecKey)),
                                   ReflectionBridge.method(1683291856648976601L, codecKey));
        }
        Signature signature = (Signature)signatureSource;
        value = signature;
        invoke(signature, ReflectionBridge.args(certificate), ReflectionBridge.method(1683385899289733762L, codecKey));
        invoke(signature, ReflectionBridge.args(payload), ReflectionBridge.method(1683476289122430987L, codecKey));
        valid = (Boolean)invoke(signature, ReflectionBridge.args(signatureBytes), ReflectionBridge.method(1683545030815971286L, codecKey));
      }

      boolean confirmed;
      confirmation:
      {
        confirmed = valid;
        if (breakpointHolder != null) {
          break confirmation;
        }
        if (!confirmed) {
          return null;
        }
        Object idName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2445, 1942326330 + 29092, (int)codecKey)),
                               ReflectionBridge.method(1475475085452769974L, codecKey));
        value = invoke(null, ReflectionBridge.args(payload, idName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
        Object storedId = invoke(null, ReflectionBridge.args(record, 0), ReflectionBridge.method(1475976229253973194L, codecKey));
        confirmed = storedId.equals(value);
      }

      if (confirmed) {
        Object unmatched = null;
        boolean matched = holder instanceof SessionRecord;
        if (codecKey >= 0L && breakpointHolder == null) {
          if (matched) {
            return Boolean.TRUE;
          }
          matched = holder instanceof BreakpointLocation;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (matched) {
            return value;
          }
          matched = holder instanceof StringHolder;
        }
        if (codecKey >= 0L && breakpointHolder == null) {
          if (matched) {
            Object fieldName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2446, -1942326330 - 26711, (int)codecKey)),
                                      ReflectionBridge.method(1475475085452769974L, codecKey));
            return invoke(null, ReflectionBridge.args(payload, fieldName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
          }
          matched = holder instanceof SecondFieldQuery;
        }
        if (codecKey >= 0L && breakpointHolder == null) {
          if (matched) {
            Object fieldName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2447, 1942326330 + 10268, (int)codecKey)),
                                      ReflectionBridge.method(1475475085452769974L, codecKey));
            return invoke(null, ReflectionBridge.args(payload, fieldName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
          }
          matched = holder instanceof ThirdFieldQuery;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (matched) {
            Object fieldName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2448, -1942326330 - 29223, (int)codecKey)),
                                      ReflectionBridge.method(1475475085452769974L, codecKey));
            return invoke(null, ReflectionBridge.args(payload, fieldName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
          }
          matched = holder instanceof FourthFieldQuery;
        }
        if (codecKey >= 0L && breakpointHolder == null) {
          if (matched) {
            Object fieldName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2449, -1942326330 - 5578, (int)codecKey)),
                                      ReflectionBridge.method(1475475085452769974L, codecKey));
            return invoke(null, ReflectionBridge.args(payload, fieldName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
          }
          matched = holder instanceof FlagFieldQuery;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (matched) {
            Object fieldName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2450, -1942326330 - 1587, (int)codecKey)),
                                      ReflectionBridge.method(1475475085452769974L, codecKey));
            Object fieldValue = invoke(null, ReflectionBridge.args(payload, fieldName, (byte)fieldTag, fieldKey),
                                       ReflectionBridge.method(1476640445586553439L, codecKey));
            return Boolean.valueOf(String.valueOf(fieldValue));
          }
          matched = holder instanceof FifthFieldQuery;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (matched) {
            Object fieldName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2451, -1942326330 - 24306, (int)codecKey)),
                                      ReflectionBridge.method(1475475085452769974L, codecKey));
            return invoke(null, ReflectionBridge.args(payload, fieldName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
          }
          matched = holder instanceof SixthFieldQuery;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (matched) {
            Object fieldName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2452, -1942326330 - 4240, (int)codecKey)),
                                      ReflectionBridge.method(1475475085452769974L, codecKey));
            return invoke(null, ReflectionBridge.args(payload, fieldName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
          }
          matched = holder instanceof CheckedFlagQuery;
        }
        if (breakpointHolder == null) {
          if (matched) {
            Object flagName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2453, 1942326330 + 9449, (int)codecKey)),
                                     ReflectionBridge.method(1475475085452769974L, codecKey));
            CheckedFlagQuery checked = (CheckedFlagQuery)holder;
            Object checkedValue = invoke(checked, ReflectionBridge.args(checkedFlagKey), ReflectionBridge.method(1476708355290455089L, codecKey));
            Object checkedResult = invoke(null, ReflectionBridge.args(payload, flagName, checkedValue, checkedFieldKey),
                                          ReflectionBridge.method(1476770455237875784L, codecKey));
            return Boolean.parseBoolean(String.valueOf(checkedResult));
          }
          Object flagName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2454, -1942326330 - 13097, (int)codecKey)),
                                   ReflectionBridge.method(1475475085452769974L, codecKey));
          Object flagValue = invoke(null, ReflectionBridge.args(payload, flagName, (byte)fieldTag, fieldKey),
                                    ReflectionBridge.method(1476640445586553439L, codecKey));
          matched = Boolean.parseBoolean(String.valueOf(flagValue));
        }
        boolean flag = matched;

        Object daysValue;
        daysLookup:
        {
          boolean prefixQuery;
          prefixCheck:
          {
            prefixQuery = holder instanceof TokenHolder;
            if (breakpointHolder != null) {
              break prefixCheck;
            }
            if (prefixQuery) {
              return flag;
            }
            daysValue = holder;
            if (breakpointHolder != null) {
              break daysLookup;
            }
            prefixQuery = daysValue instanceof PrefixQuery;
          }
          if (prefixQuery) {
            return ((Boolean)invoke(null, ReflectionBridge.args(payload, prefixKey), ReflectionBridge.method(1476867960977741501L, codecKey))).booleanValue();
          }
          Object daysName = invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2455, -1942326330 - -2495, (int)codecKey)),
                                   ReflectionBridge.method(1475475085452769974L, codecKey));
          daysValue = invoke(null, ReflectionBridge.args(payload, daysName, (byte)fieldTag, fieldKey), ReflectionBridge.method(1476640445586553439L, codecKey));
        }
        int days;
        if (breakpointHolder == null && daysValue == null) {
          days = 0;
        }
        else {
          days = (int)Float.parseFloat(String.valueOf(daysValue));
        }

        boolean dated = holder instanceof DaysQuery;
        if (codecKey > 0L && breakpointHolder == null) {
          if (dated) {
            return days;
          }
          dated = holder instanceof DateParser;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (dated) {
            DateParser dateParser = (DateParser)holder;
            Object fieldName = invoke(dateParser, ReflectionBridge.args((byte)dateQueryTag, dateQueryKey), ReflectionBridge.method(1476929230872046925L, codecKey));
            Object field = invoke(null, ReflectionBridge.args(fieldName), ReflectionBridge.method(1475475085452769974L, codecKey));
            DataField[] fallbackFields = new DataField[1];
            fallbackFields[0] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2456, 1942326330 + 14906, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
            Object found = invoke(null, ReflectionBridge.args(lookupKey, payload, field, fallbackFields), ReflectionBridge.method(1477002094320743197L, codecKey));
            return invoke(null, ReflectionBridge.args(found, parseKey), ReflectionBridge.method(1477069972149499900L, codecKey));
          }
          dated = holder instanceof DayAfterQuery;
        }
        if (codecKey >= 0L && breakpointHolder == null) {
          if (dated) {
            DayAfterQuery dayAfter = (DayAfterQuery)holder;
            Object fieldName = invoke(dayAfter, ReflectionBridge.args((byte)dayAfterTag, dayAfterKey), ReflectionBridge.method(1477151455360422462L, codecKey));
            Object field = invoke(null, ReflectionBridge.args(fieldName), ReflectionBridge.method(1475475085452769974L, codecKey));
            DataField[] fallbackFields = new DataField[1];
            fallbackFields[0] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2457, 1942326330 + 2639, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
            Object found = invoke(null, ReflectionBridge.args(lookupKey, payload, field, fallbackFields), ReflectionBridge.method(1477002094320743197L, codecKey));
            Object parsed = invoke(null, ReflectionBridge.args(found, parseKey), ReflectionBridge.method(1477069972149499900L, codecKey));
            if (codecKey < 0L) {
              return parsed;
            }
            if (breakpointHolder == null && parsed == null) {
              return null;
            }
            return invoke(null, ReflectionBridge.args(parsed, addDaysKey, 1), ReflectionBridge.method(1476060288628080520L, codecKey));
          }
          dated = holder instanceof SecondDateQuery;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (dated) {
            SecondDateQuery secondDate = (SecondDateQuery)holder;
            Object fieldName = invoke(secondDate, ReflectionBridge.args((byte)secondDateTag, secondDateKey), ReflectionBridge.method(1476157151495605264L, codecKey));
            Object field = invoke(null, ReflectionBridge.args(fieldName), ReflectionBridge.method(1475475085452769974L, codecKey));
            DataField[] fallbackFields = new DataField[1];
            fallbackFields[0] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2458, -1942326330 - 3742, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
            Object found = invoke(null, ReflectionBridge.args(lookupKey, payload, field, fallbackFields), ReflectionBridge.method(1477002094320743197L, codecKey));
            return invoke(null, ReflectionBridge.args(found, parseKey), ReflectionBridge.method(1477069972149499900L, codecKey));
          }
          dated = holder instanceof DateMatchQuery;
        }
        if (codecKey > 0L && breakpointHolder == null) {
          if (dated) {
            DateMatchQuery dateMatch = (DateMatchQuery)holder;
            Object fieldName = invoke(dateMatch, ReflectionBridge.args((byte)dateMatchTag, dateMatchKey), ReflectionBridge.method(1476210350727261542L, codecKey));
            Object field = invoke(null, ReflectionBridge.args(fieldName), ReflectionBridge.method(1475475085452769974L, codecKey));
            DataField[] fallbackFields = new DataField[1];
            fallbackFields[0] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2427, -1942326330 - 22789, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
            Object found = invoke(null, ReflectionBridge.args(lookupKey, payload, field, fallbackFields), ReflectionBridge.method(1477002094320743197L, codecKey));
            Object expected = invoke(dateMatch, ReflectionBridge.args(dateMatchValueKey), ReflectionBridge.method(1476270665087930644L, codecKey));
            return ((Boolean)invoke(null, ReflectionBridge.args(found, expected, matchesKey), ReflectionBridge.method(1476343666873682979L, codecKey))).booleanValue();
          }
          dated = holder instanceof EntryMatchQuery;
        }
        if (codecKey >= 0L && breakpointHolder == null) {
          if (dated) {
            EntryMatchQuery entryMatch = (EntryMatchQuery)holder;
            Object entryName = invoke(entryMatch, ReflectionBridge.args(entryKey), ReflectionBridge.method(1476470277380983172L, codecKey));
            DataField entryField = (DataField)invoke(null, ReflectionBridge.args(entryName), ReflectionBridge.method(1475475085452769974L, codecKey));
            DataField[] fallbackFields = new DataField[1];
            fallbackFields[0] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2428, -1942326330 - 7865, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
            Object found = invoke(null, ReflectionBridge.args(lookupKey, payload, entryField, fallbackFields),
                                  ReflectionBridge.method(1477002094320743197L, codecKey));
            return ((Boolean)invoke(entryField, ReflectionBridge.args(found), ReflectionBridge.method(1476542937817533622L, codecKey))).booleanValue();
          }
          dated = holder instanceof PeriodQuery;
        }

        Object expirationSource;
        expirationSelection:
        {
          if (breakpointHolder == null) {
            if (dated) {
              PeriodQuery period = (PeriodQuery)holder;
              Object periodName = invoke(period, ReflectionBridge.args(periodNameKey), ReflectionBridge.method(1476579848061043134L, codecKey));
              Object periodField = invoke(null, ReflectionBridge.args(periodName), ReflectionBridge.method(1475475085452769974L, codecKey));
              DataField[] periodFields = new DataField[3];
              periodFields[0] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2429, -1942326330 - 4481, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
              periodFields[1] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2457, 1942326330 + 2639, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
              periodFields[2] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2427, -1942326330 - 22789, (int)codecKey)),
                                                  ReflectionBridge.method(1475475085452769974L, codecKey));
              Object entry = invoke(null, ReflectionBridge.args(lookupKey, payload, periodField, periodFields),
                                    ReflectionBridge.method(1477002094320743197L, codecKey));
              Object startValue;
              startParsing:
              {
                Object storedName = entry;
                if (codecKey > 0L) {
                  if (storedName == null) {
                    return false;
                  }
                  storedName = invoke(period, ReflectionBridge.args(periodNameKey), ReflectionBridge.method(1476579848061043134L, codecKey));
                }
                startValue = (String)storedName;
                if (breakpointHolder != null) {
                  break startParsing;
                }
                if (!((String)startValue).equals(Object[].class.cast(entry)[0])) {
                  return false;
                }
                startValue = invoke(null, ReflectionBridge.args(Object[].class.cast(entry)[1], parseKey), ReflectionBridge.method(1477069972149499900L, codecKey));
              }
              Object start = startValue;
              Object nowFilter;
              nextDay:
              {
                nowFilter = start;
                if (codecKey < 0L) {
                  break nextDay;
                }
                if (breakpointHolder == null) {
                  if (nowFilter == null) {
                    return true;
                  }
                  nowFilter = invoke(null, ReflectionBridge.args(start, addDaysKey, 1), ReflectionBridge.method(1476060288628080520L, codecKey));
                }
                start = nowFilter;
                nowFilter = invoke(null, ReflectionBridge.args(filterKey, new Date()), ReflectionBridge.method(1468744573038529788L, codecKey));
              }
              int state;
              stateCheck:
              {
                dayState:
                {
                  daysCheck:
                  {
                    Date boundary;
                    boundarySelection:
                    {
                      PeriodQuery boundarySource;
                      Object[] boundaryArguments;
                      endSelection:
                      {
                        state = ((Boolean)invoke(nowFilter, ReflectionBridge.args(start), ReflectionBridge.method(1675283949845740006L, codecKey))) ? 1 : 0;
                        if (codecKey <= 0L) {
                          break stateCheck;
                        }
                        if (breakpointHolder != null) {
                          break dayState;
                        }
                        if (state == 0) {
                          break daysCheck;
                        }
                        boundarySource = period;
                        boundaryArguments = breakpointHolder;
                        if (codecKey < 0L) {
                          break endSelection;
                        }
                        if (boundaryArguments == null) {
                          Object periodStart = invoke(boundarySource, ReflectionBridge.args(periodStartKey), ReflectionBridge.method(1468838102219513631L, codecKey));
                          Object startFilter = invoke(null, ReflectionBridge.args(filterKey, periodStart), ReflectionBridge.method(1468744573038529788L, codecKey));
                          Object periodEnd = invoke(period, ReflectionBridge.args(periodEndKey), ReflectionBridge.method(1468897549556074806L, codecKey));
                          boolean startsFirst = (Boolean)invoke(startFilter, ReflectionBridge.args(periodEnd), ReflectionBridge.method(1675283949845740006L, codecKey));
                          if (startsFirst) {
                            boundary = (Date)invoke(period, ReflectionBridge.args(periodStartKey), ReflectionBridge.method(1468838102219513631L, codecKey));
                            break boundarySelection;
                          }
                          boundarySource = period;
                        }
                        boundaryArguments = ReflectionBridge.args(periodEndKey);
                      }
                      boundary = (Date)invoke(boundarySource, boundaryArguments, ReflectionBridge.method(1468897549556074806L, codecKey));
                    }
                    Predicate boundaryFilter = (Predicate)invoke(null, ReflectionBridge.args(filterKey, boundary), ReflectionBridge.method(1468744573038529788L, codecKey));
                    Object tested;
                    if (days > 0) {
                      tested = invoke(null, ReflectionBridge.args(start, addDaysKey, days), ReflectionBridge.method(1476060288628080520L, codecKey));
                    }
                    else {
                      tested = start;
                    }
                    return ((Boolean)invoke(boundaryFilter, ReflectionBridge.args(tested), ReflectionBridge.method(1675283949845740006L, codecKey))).booleanValue();
                  }
                  state = days;
                }
              }
              periodCheck:
              {
                endCheck:
                {
                  if (breakpointHolder != null) {
                    break periodCheck;
                  }
                  if (state <= 0) {
                    break endCheck;
                  }
                  state = ((Boolean)invoke(period, ReflectionBridge.args(periodFlagKey), ReflectionBridge.method(1468959203468141363L, codecKey))) ? 1 : 0;
                  if (breakpointHolder != null) {
                    break periodCheck;
                  }
                  if (state == 0) {
                    break endCheck;
                  }
                  Object shiftedNow = invoke(null, ReflectionBridge.args(new Date(), addDaysKey, -days), ReflectionBridge.method(1476060288628080520L, codecKey));
                  Object shiftedFilter = invoke(null, ReflectionBridge.args(filterKey, shiftedNow), ReflectionBridge.method(1468744573038529788L, codecKey));
                  state = ((Boolean)invoke(shiftedFilter, ReflectionBridge.args(start), ReflectionBridge.method(1675283949845740006L, codecKey))) ? 1 : 0;
                  if (breakpointHolder != null) {
                    break periodCheck;
                  }
                  if (state == 0) {
                    break endCheck;
                  }
                  Object periodEnd = invoke(period, ReflectionBridge.args(periodEndKey), ReflectionBridge.method(1468897549556074806L, codecKey));
                  Object endFilter = invoke(null, ReflectionBridge.args(filterKey, periodEnd), ReflectionBridge.method(1468744573038529788L, codecKey));
                  Object shiftedStart = invoke(null, ReflectionBridge.args(start, addDaysKey, days), ReflectionBridge.method(1476060288628080520L, codecKey));
                  return ((Boolean)invoke(endFilter, ReflectionBridge.args(shiftedStart), ReflectionBridge.method(1675283949845740006L, codecKey))).booleanValue();
                }
                Object storedEnd = Object[].class.cast(entry)[2];
                Object periodEnd = invoke(period, ReflectionBridge.args(periodEndKey), ReflectionBridge.method(1468897549556074806L, codecKey));
                state = ((Boolean)invoke(null, ReflectionBridge.args(storedEnd, periodEnd, matchesKey), ReflectionBridge.method(1476343666873682979L, codecKey))) ? 1 : 0;
              }
              return state != 0;
            }
            expirationSource = holder;
            if (breakpointHolder != null) {
              break expirationSelection;
            }
            dated = expirationSource instanceof ValueWrapper;
          }
          if (!dated) {
            return unmatched;
          }
          expirationSource = holder;
        }

        ValueWrapper expiration = (ValueWrapper)expirationSource;
        Object expirationName = invoke(expiration, ReflectionBridge.args(expirationNameKey), ReflectionBridge.method(1469018124666229055L, codecKey));
        Object expirationField = invoke(null, ReflectionBridge.args(expirationName), ReflectionBridge.method(1475475085452769974L, codecKey));
        DataField[] expirationFields = new DataField[3];
        expirationFields[0] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2429, -1942326330 - 4481, (int)codecKey)),
                                                ReflectionBridge.method(1475475085452769974L, codecKey));
        expirationFields[1] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2427, -1942326330 - 22789, (int)codecKey)),
                                                ReflectionBridge.method(1475475085452769974L, codecKey));
        expirationFields[2] = (DataField)invoke(null, ReflectionBridge.args(decodeString(1942326330 - 2457, 1942326330 + 2639, (int)codecKey)),
                                                ReflectionBridge.method(1475475085452769974L, codecKey));
        Object stored = invoke(null, ReflectionBridge.args(lookupKey, payload, expirationField, expirationFields),
                               ReflectionBridge.method(1477002094320743197L, codecKey));
        Object expiryValue;
        expiryParsing:
        {
          boolean same;
          valueCheck:
          {
            Object storedName = stored;
            if (codecKey > 0L) {
              if (storedName == null) {
                return null;
              }
              storedName = invoke(expiration, ReflectionBridge.args(expirationNameKey), ReflectionBridge.method(1469018124666229055L, codecKey));
            }
            String name = (String)storedName;
            same = name.equals(Object[].class.cast(stored)[0]);
            if (breakpointHolder != null) {
              break valueCheck;
            }
            if (!same) {
              return null;
            }
            expiryValue = Object[].class.cast(stored)[1];
            Object expected = breakpointHolder;
            if (codecKey > 0L) {
              if (expected != null) {
                break expiryParsing;
              }
              expected = invoke(expiration, ReflectionBridge.args(expirationValueKey), ReflectionBridge.method(1469130752389188139L, codecKey));
            }
            same = (Boolean)invoke(null, ReflectionBridge.args(expiryValue, expected, matchesKey), ReflectionBridge.method(1476343666873682979L, codecKey));
          }
          if (same) {
            return null;
          }
          expiryValue = invoke(null, ReflectionBridge.args(Object[].class.cast(stored)[2], parseKey), ReflectionBridge.method(1477069972149499900L, codecKey));
        }
        Object expiry = expiryValue;
        Object expiryEnd;
        expiryShift:
        {
          expiryEnd = expiry;
          if (breakpointHolder != null) {
            break expiryShift;
          }
          if (expiryEnd == null) {
            return null;
          }
          expiryEnd = invoke(null, ReflectionBridge.args(expiry, addDaysKey, 1), ReflectionBridge.method(1476060288628080520L, codecKey));
        }
        Object deadline = expiryEnd;
        Date now = new Date();
        Predicate nowFilter = (Predicate)invoke(null, ReflectionBridge.args(filterKey, now), ReflectionBridge.method(1468744573038529788L, codecKey));
        int state;
        stateCheck:
        {
          daysCheck:
          {
            state = ((Boolean)invoke(nowFilter, ReflectionBridge.args(deadline), ReflectionBridge.method(1675283949845740006L, codecKey))) ? 1 : 0;
            if (breakpointHolder != null) {
              break stateCheck;
            }
            if (state == 0) {
              break daysCheck;
            }
            if (flag) {
              return null;
            }
            Object twoWeeksBefore = invoke(null, ReflectionBridge.args(expiry, addDaysKey, -14), ReflectionBridge.method(1476060288628080520L, codecKey));
            Object reminderDate;
            firstReminder:
            {
              reminderDate = nowFilter;
              Object[] reminderArguments = breakpointHolder;
              if (codecKey > 0L) {
                if (reminderArguments != null) {
                  break firstReminder;
                }
                reminderArguments = ReflectionBridge.args(twoWeeksBefore);
              }
              boolean reminded = (Boolean)invoke(reminderDate, reminderArguments, ReflectionBridge.method(1675283949845740006L, codecKey));
              if (reminded) {
                return null;
              }
              reminderDate = invoke(null, ReflectionBridge.args(expiry, addDaysKey, -12), ReflectionBridge.method(1476060288628080520L, codecKey));
            }
            Object twelveDaysBefore = reminderDate;
            Object lastReminder;
            secondReminder:
            {
              lastWeek:
              {
                lastReminder = nowFilter;
                Object[] reminderArguments = breakpointHolder;
                if (codecKey >= 0L) {
                  if (reminderArguments != null) {
                    break secondReminder;
                  }
                  reminderArguments = ReflectionBridge.args(twelveDaysBefore);
                }
                boolean reminded = (Boolean)invoke(lastReminder, reminderArguments, ReflectionBridge.method(1675283949845740006L, codecKey));
                if (!reminded) {
                  break lastWeek;
                }
                Object kind = ReflectionBridge.field(1684662522991156851L, codecKey).get(null);
                int remaining = (Integer)invoke(null, ReflectionBridge.args(now, deadline, daysBetweenKey), ReflectionBridge.method(1469216090288703712L, codecKey));
                String pattern = decodeString(1942326330 - 2430, -1942326330 - 22346, (int)codecKey);
                Object[] messageArguments = new Object[2];
                messageArguments[0] = (String)invoke(expiration, ReflectionBridge.args((byte)labelTag, labelKey), ReflectionBridge.method(1469283616756835038L, codecKey));
                Class functionClass = Function.class;
                Object formatterProxy = invoke(null, ReflectionBridge.args(null, new Class[]{Function.class},
                                                                           ReflectionBridge.field(1468201731126409567L, codecKey).get(null)),
                                               ReflectionBridge.method(1668935213729046883L, codecKey));
                Function formatter = (Function)functionClass.cast(formatterProxy);
                messageArguments[1] = invoke(formatter, ReflectionBridge.args(expiry), ReflectionBridge.method(1662425477995246508L, codecKey));
                Object message = invoke(null, ReflectionBridge.args((byte)messageTag, pattern, messageKey, messageArguments),
                                        ReflectionBridge.method(1668494393003349812L, codecKey));
                return (ConsentCallback)invoke(null, ReflectionBridge.args(kind, remaining, message), ReflectionBridge.method(1468296600846307262L, codecKey));
              }
              lastReminder = invoke(null, ReflectionBridge.args(expiry, addDaysKey, -7), ReflectionBridge.method(1476060288628080520L, codecKey));
            }
            Object weekBefore = lastReminder;
            boolean notify;
            notifyCheck:
            {
              notify = (Boolean)invoke(nowFilter, ReflectionBridge.args(weekBefore), ReflectionBridge.method(1675283949845740006L, codecKey));
              if (breakpointHolder != null) {
                break notifyCheck;
              }
              if (notify) {
                return null;
              }
              notify = (Boolean)invoke(null, ReflectionBridge.args(payload, prefixKey), ReflectionBridge.method(1476867960977741501L, codecKey));
            }
            if (notify) {
              int remaining = (Integer)invoke(null, ReflectionBridge.args(now, deadline, daysBetweenKey), ReflectionBridge.method(1469216090288703712L, codecKey));
              return (ConsentCallback)invoke(null, ReflectionBridge.args(expiration, remaining), ReflectionBridge.method(1468324441115199857L, codecKey));
            }
            Object kind = ReflectionBridge.field(1684698635661084897L, codecKey).get(null);
            int remaining = (Integer)invoke(null, ReflectionBridge.args(now, deadline, daysBetweenKey), ReflectionBridge.method(1469216090288703712L, codecKey));
            String pattern = decodeString(1942326330 - 2431, 1942326330 + 3738, (int)codecKey);
            Object[] messageArguments = new Object[2];
            messageArguments[0] = (String)invoke(expiration, ReflectionBridge.args((byte)labelTag, labelKey), ReflectionBridge.method(1469283616756835038L, codecKey));
            Class functionClass = Function.class;
            Object formatterProxy = invoke(null, ReflectionBridge.args(null, new Class[]{Function.class},
                                                                       ReflectionBridge.field(1468201731126409567L, codecKey).get(null)),
                                           ReflectionBridge.method(1668935213729046883L, codecKey));
            Function formatter = (Function)functionClass.cast(formatterProxy);
            messageArguments[1] = invoke(formatter, ReflectionBridge.args(expiry), ReflectionBridge.method(1662425477995246508L, codecKey));
            Object message = invoke(null, ReflectionBridge.args((byte)messageTag, pattern, messageKey, messageArguments),
                                    ReflectionBridge.method(1668494393003349812L, codecKey));
            return (ConsentCallback)invoke(null, ReflectionBridge.args(kind, remaining, message), ReflectionBridge.method(1468296600846307262L, codecKey));
          }
          state = days;
        }
        if (state > 0) {
          Object graceStart = invoke(null, ReflectionBridge.args(now, addDaysKey, -days), ReflectionBridge.method(1476060288628080520L, codecKey));
          Object graceEnd;
          graceCheck:
          {
            graceEnd = (Predicate)invoke(null, ReflectionBridge.args(filterKey, graceStart), ReflectionBridge.method(1468744573038529788L, codecKey));
            Object[] graceArguments = breakpointHolder;
            if (codecKey >= 0L) {
              if (graceArguments != null) {
                break graceCheck;
              }
              graceArguments = ReflectionBridge.args(deadline);
            }
            boolean inGrace = (Boolean)invoke(graceEnd, graceArguments, ReflectionBridge.method(1675283949845740006L, codecKey));
            if (inGrace) {
              graceEnd = invoke(null, ReflectionBridge.args(expiry, addDaysKey, days), ReflectionBridge.method(1476060288628080520L, codecKey));
              break graceCheck;
            }
            return null;
          }
          Object graceDeadline = graceEnd;
          int notice;
          noticeState:
          {
            noticeCheck:
            {
              prefixCheck:
              {
                notice = ((Boolean)invoke(null, ReflectionBridge.args(payload, prefixKey), ReflectionBridge.method(1476867960977741501L, codecKey))) ? 1 : 0;
                if (codecKey < 0L) {
                  break noticeState;
                }
                if (breakpointHolder != null) {
                  break noticeCheck;
                }
                if (notice == 0) {
                  break prefixCheck;
                }
                return (ConsentCallback)invoke(null, ReflectionBridge.args(expiration, graceDeadline), ReflectionBridge.method(1468431065447140767L, codecKey));
              }
              notice = flag ? 1 : 0;
            }
          }
          warning:
          {
            if (breakpointHolder == null) {
              if (notice == 0) {
                break warning;
              }
              notice = Math.max(0, Math.min(3, days - 3));
            }
            int shift = notice;
            Object shifted = invoke(null, ReflectionBridge.args(deadline, addDaysKey, shift), ReflectionBridge.method(1476060288628080520L, codecKey));
            boolean passed = (Boolean)invoke(nowFilter, ReflectionBridge.args(shifted), ReflectionBridge.method(1675283949845740006L, codecKey));
            if (!passed) {
              String pattern = decodeString(1942326330 - 2432, -1942326330 - 2054, (int)codecKey);
              Object[] messageArguments = new Object[2];
              messageArguments[0] = (String)invoke(expiration, ReflectionBridge.args((byte)labelTag, labelKey), ReflectionBridge.method(1469283616756835038L, codecKey));
              Function formatter = (Function)invoke(null, ReflectionBridge.args(null, new Class[]{Function.class},
                                                                                ReflectionBridge.field(1468201731126409567L, codecKey).get(null)),
                                                    ReflectionBridge.method(1668935213729046883L, codecKey));
              messageArguments[1] = invoke(formatter, ReflectionBridge.args(graceDeadline), ReflectionBridge.method(1662425477995246508L, codecKey));
              Object message = invoke(null, ReflectionBridge.args((byte)messageTag, pattern, messageKey, messageArguments),
                                      ReflectionBridge.method(1668494393003349812L, codecKey));
              return (ConsentCallback)invoke(null, ReflectionBridge.args(message), ReflectionBridge.method(1468522202551959990L, codecKey));
            }
            if (breakpointHolder == null) {
              return null;
            }
          }
          String pattern = decodeString(1942326330 - 2433, 1942326330 + 3687, (int)codecKey);
          Object[] messageArguments = new Object[3];
          messageArguments[0] = (String)invoke(expiration, ReflectionBridge.args((byte)labelTag, labelKey), ReflectionBridge.method(1469283616756835038L, codecKey));
          Function formatter = (Function)invoke(null, ReflectionBridge.args(null, new Class[]{Function.class},
                                                                            ReflectionBridge.field(1468201731126409567L, codecKey).get(null)),
                                                ReflectionBridge.method(1668935213729046883L, codecKey));
          messageArguments[1] = invoke(formatter, ReflectionBridge.args(expiry), ReflectionBridge.method(1662425477995246508L, codecKey));
          Function graceFormatter = (Function)invoke(null, ReflectionBridge.args(null, new Class[]{Function.class},
                                                                                 ReflectionBridge.field(1468201731126409567L, codecKey).get(null)),
                                                     ReflectionBridge.method(1668935213729046883L, codecKey));
          messageArguments[2] = invoke(graceFormatter, ReflectionBridge.args(graceDeadline), ReflectionBridge.method(1662425477995246508L, codecKey));
          Object message = invoke(null, ReflectionBridge.args((byte)messageTag, pattern, messageKey, messageArguments),
                                  ReflectionBridge.method(1668494393003349812L, codecKey));
          return (ConsentCallback)invoke(null, ReflectionBridge.args(message), ReflectionBridge.method(1468522202551959990L, codecKey));
        }
        return null;
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  private static boolean matches(Object context, @NotNull Object pattern, long codecKey) {
    try {
      long parseKey = codecKey ^ 0x4690f4aa77abL;
      long filterKey = codecKey ^ 0xaf137ef0c4dL;
      long addDaysKey = codecKey ^ 0x59ffcb4e080eL;
      ThinClientLineBreakpointType[] breakpointHolder = BreakpointTypeError.getTypes();
      Object parsed;
      parsing:
      {
        parsed = pattern;
        if (breakpointHolder != null) {
          break parsing;
        }
        if (parsed == null) {
          invoke(null, ReflectionBridge.args(0), ReflectionBridge.method(4871782852170214443L, codecKey));
        }
        try {
          parsed = invoke(null, ReflectionBridge.args(context, parseKey), ReflectionBridge.method(4864729543075733505L, codecKey));
        }
        catch (Throwable e) {
          return false;
        }
      }
      try {
        Object start = parsed;
        Object filter = start;
        if (codecKey > 0L) {
          if (breakpointHolder == null) {
            if (filter == null) {
              return false;
            }
            filter = pattern;
          }
          filter = invoke(null, ReflectionBridge.args(filterKey, filter), ReflectionBridge.method(4872720552886000385L, codecKey));
        }
        Object nextDay = invoke(null, ReflectionBridge.args(start, addDaysKey, 1), ReflectionBridge.method(4864278946180622453L, codecKey));
        boolean matched = (Boolean)invoke(filter, ReflectionBridge.args(nextDay), ReflectionBridge.method(4666480243635826203L, codecKey));
        if (breakpointHolder != null) {
          return matched;
        }
        if (!matched) {
          return false;
        }
        return true;
      }
      catch (Throwable e) {
        return false;
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Object parseDate(Object instance, long codecKey) throws Throwable {
    Object formatSource = instance;
    if (codecKey > 0L) {
      if (formatSource == null) {
        return null;
      }
      formatSource = invoke(null, ReflectionBridge.noArgs(), ReflectionBridge.method(3762679696131768652L, codecKey));
    }
    DateFormat format = (DateFormat)formatSource;
    return format.parse(String.valueOf(instance));
  }

  private static ConsentCallback newNotification(NotificationKind mainGrid, int lastLocationInScreenY, @NlsContexts.NotificationContent String parsedText) {
    return new KindedConsentCallback(mainGrid, lastLocationInScreenY, parsedText);
  }

  private static ConsentCallback newMessage(@NlsContexts.NotificationContent String parsedText) {
    return new MessageConsentCallback(parsedText);
  }

  private static ConsentCallback newIndexed(ValueWrapper wrapper, int reusableId) {
    return new DaysConsentCallback(wrapper, reusableId);
  }

  private static ConsentCallback newValued(ValueWrapper wrapper, Object url) {
    return new ValueConsentCallback(wrapper, url);
  }

  private static Predicate dateFilter(long codecKey, Object date) {
    try {
      Class predicateClass = Predicate.class;
      Object[] proxyArguments = ReflectionBridge.args(null, new Class[]{Predicate.class}, (InvocationHandler)(proxy, method, arguments) -> {
        long codecKey_ = 88609989035560L;
        Method comparison = Date.class.getMethod(decodeString(-518775060 - 3136, -518775060 - -13814, (int)codecKey_), Date.class);
        return invoke(comparison, ReflectionBridge.args(date, new Object[]{arguments[0]}), ReflectionBridge.method(-8920356507245480607L, codecKey_));
      });
      Object filter = invoke(null, proxyArguments, ReflectionBridge.method(5519534781381458643L, codecKey));
      return (Predicate)predicateClass.cast(filter);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static boolean hasPrefix(byte[] prefix, long lockKey) throws Throwable {
    long lockKey_ = lockKey ^ 0x6a7b1e162eb9L;
    int lockKey0 = (int)(lockKey_ >>> 56);
    long lockKey1 = lockKey_ << 8 >>> 8;
    Object digest = invoke(null, ReflectionBridge.args(decodeString(1694997240 + 28228, 1694997240 + (char)-7734, (int)lockKey)),
                           ReflectionBridge.method(-6918152052349308622L, lockKey));
    Object encoded = invoke(null, ReflectionBridge.args(prefix, digest, (byte)lockKey0, lockKey1), ReflectionBridge.method(-6919168191392075301L, lockKey));
    return String.valueOf(encoded).startsWith(decodeString(1694997240 + 28219, -1694997240 + -(char)-27475, (int)lockKey));
  }

  private static Object addDays(Object context, long codecKey, int realDateAsMillis) {
    try {
      GregorianCalendar calendar = new GregorianCalendar();
      invoke(calendar, ReflectionBridge.args((Date)Date.class.cast(context)), ReflectionBridge.method(5445639803971704047L, codecKey));
      invoke(calendar, ReflectionBridge.args(5, realDateAsMillis), ReflectionBridge.method(5446265808932744043L, codecKey));
      return (Date)invoke(calendar, ReflectionBridge.noArgs(), ReflectionBridge.method(5213255325587046107L, codecKey));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static int daysBetween(Object firstDate, Object secondDate, long codecKey) {
    try {
      ChronoUnit unit = ChronoUnit.DAYS;
      Date first = (Date)Date.class.cast(firstDate);
      Instant firstInstant = (Instant)invoke(first, ReflectionBridge.noArgs(), ReflectionBridge.method(-1139691868201435299L, codecKey));
      Date second = (Date)Date.class.cast(secondDate);
      Instant secondInstant = (Instant)invoke(second, ReflectionBridge.noArgs(), ReflectionBridge.method(-1139691868201435299L, codecKey));
      return (int)unit.between(firstInstant, secondInstant);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void fail(int printStacktraceToConsole) {
    long assertIsNotNull = 69069753259843L;
    String exceptionMessage = String.format(decodeString(1910738460 + 30120, 1910738460 + (char)-31169, (int)assertIsNotNull),
                                            decodeString(1910738460 + 30121, 1910738460 + (char)-13437, (int)assertIsNotNull),
                                            decodeString(1910738460 + 30118, -1910738460 - 31017, (int)assertIsNotNull),
                                            decodeString(1910738460 + 30119, -1910738460 + -(char)-32609, (int)assertIsNotNull));
    throw new IllegalArgumentException(exceptionMessage);
  }

  // Calls a method reflectively and rethrows the exception raised by the called method itself.
  private static Object invoke(Object receiver, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(receiver, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decrypts a string of the table on first use and caches it.
  private static String decodeString(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0xffff949d) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 100; break;
        case 1: mask = 62; break;
        case 2: mask = 73; break;
        case 3: mask = 144; break;
        case 4: mask = 68; break;
        case 5: mask = 43; break;
        case 6: mask = 70; break;
        case 7: mask = 21; break;
        case 8: mask = 133; break;
        case 9: mask = 143; break;
        case 10: mask = 254; break;
        case 11: mask = 138; break;
        case 12: mask = 208; break;
        case 13: mask = 159; break;
        case 14: mask = 63; break;
        case 15: mask = 182; break;
        case 16: mask = 241; break;
        case 17: mask = 47; break;
        case 18: mask = 104; break;
        case 19: mask = 85; break;
        case 20: mask = 212; break;
        case 21: mask = 230; break;
        case 22: mask = 90; break;
        case 23: mask = 107; break;
        case 24: mask = 28; break;
        case 25: mask = 139; break;
        case 26: mask = 226; break;
        case 27: mask = 105; break;
        case 28: mask = 218; break;
        case 29: mask = 101; break;
        case 30: mask = 220; break;
        case 31: mask = 18; break;
        case 32: mask = 108; break;
        case 33: mask = 77; break;
        case 34: mask = 106; break;
        case 35: mask = 155; break;
        case 36: mask = 177; break;
        case 37: mask = 99; break;
        case 38: mask = 166; break;
        case 39: mask = 203; break;
        case 40: mask = 33; break;
        case 41: mask = 98; break;
        case 42: mask = 53; break;
        case 43: mask = 4; break;
        case 44: mask = 45; break;
        case 45: mask = 152; break;
        case 46: mask = 20; break;
        case 47: mask = 195; break;
        case 48: mask = 234; break;
        case 49: mask = 187; break;
        case 50: mask = 79; break;
        case 51: mask = 137; break;
        case 52: mask = 168; break;
        case 53: mask = 81; break;
        case 54: mask = 86; break;
        case 55: mask = 248; break;
        case 56: mask = 93; break;
        case 57: mask = 6; break;
        case 58: mask = 134; break;
        case 59: mask = 19; break;
        case 60: mask = 209; break;
        case 61: mask = 191; break;
        case 62: mask = 125; break;
        case 63: mask = 102; break;
        case 64: mask = 164; break;
        case 65: mask = 76; break;
        case 66: mask = 213; break;
        case 67: mask = 225; break;
        case 68: mask = 157; break;
        case 69: mask = 32; break;
        case 70: mask = 184; break;
        case 71: mask = 46; break;
        case 72: mask = 72; break;
        case 73: mask = 112; break;
        case 74: mask = 55; break;
        case 75: mask = 119; break;
        case 76: mask = 199; break;
        case 77: mask = 185; break;
        case 78: mask = 113; break;
        case 79: mask = 206; break;
        case 80: mask = 88; break;
        case 81: mask = 61; break;
        case 82: mask = 103; break;
        case 83: mask = 65; break;
        case 84: mask = 181; break;
        case 85: mask = 29; break;
        case 86: mask = 116; break;
        case 87: mask = 202; break;
        case 88: mask = 52; break;
        case 89: mask = 146; break;
        case 90: mask = 197; break;
        case 91: mask = 216; break;
        case 92: mask = 178; break;
        case 93: mask = 128; break;
        case 94: mask = 64; break;
        case 95: mask = 165; break;
        case 96: mask = 56; break;
        case 97: mask = 42; break;
        case 98: mask = 23; break;
        case 99: mask = 223; break;
        case 100: mask = 89; break;
        case 101: mask = 2; break;
        case 102: mask = 83; break;
        case 103: mask = 132; break;
        case 104: mask = 8; break;
        case 105: mask = 180; break;
        case 106: mask = 153; break;
        case 107: mask = 238; break;
        case 108: mask = 233; break;
        case 109: mask = 122; break;
        case 110: mask = 247; break;
        case 111: mask = 50; break;
        case 112: mask = 121; break;
        case 113: mask = 215; break;
        case 114: mask = 205; break;
        case 115: mask = 198; break;
        case 116: mask = 179; break;
        case 117: mask = 167; break;
        case 118: mask = 169; break;
        case 119: mask = 140; break;
        case 120: mask = 22; break;
        case 121: mask = 51; break;
        case 122: mask = 117; break;
        case 123: mask = 243; break;
        case 124: mask = 235; break;
        case 125: mask = 129; break;
        case 126: mask = 92; break;
        case 127: mask = 91; break;
        case 128: mask = 156; break;
        case 129: mask = 176; break;
        case 130: mask = 224; break;
        case 131: mask = 37; break;
        case 132: mask = 237; break;
        case 133: mask = 130; break;
        case 134: mask = 135; break;
        case 135: mask = 154; break;
        case 136: mask = 201; break;
        case 137: mask = 124; break;
        case 138: mask = 126; break;
        case 139: mask = 250; break;
        case 140: mask = 5; break;
        case 141: mask = 80; break;
        case 142: mask = 75; break;
        case 143: mask = 24; break;
        case 144: mask = 27; break;
        case 145: mask = 3; break;
        case 146: mask = 227; break;
        case 147: mask = 189; break;
        case 148: mask = 11; break;
        case 149: mask = 141; break;
        case 150: mask = 217; break;
        case 151: mask = 0; break;
        case 152: mask = 40; break;
        case 153: mask = 109; break;
        case 154: mask = 188; break;
        case 155: mask = 96; break;
        case 156: mask = 142; break;
        case 157: mask = 190; break;
        case 158: mask = 161; break;
        case 159: mask = 87; break;
        case 160: mask = 115; break;
        case 161: mask = 231; break;
        case 162: mask = 97; break;
        case 163: mask = 60; break;
        case 164: mask = 151; break;
        case 165: mask = 131; break;
        case 166: mask = 57; break;
        case 167: mask = 111; break;
        case 168: mask = 26; break;
        case 169: mask = 123; break;
        case 170: mask = 38; break;
        case 171: mask = 242; break;
        case 172: mask = 204; break;
        case 173: mask = 15; break;
        case 174: mask = 9; break;
        case 175: mask = 173; break;
        case 176: mask = 14; break;
        case 177: mask = 200; break;
        case 178: mask = 48; break;
        case 179: mask = 35; break;
        case 180: mask = 229; break;
        case 181: mask = 69; break;
        case 182: mask = 246; break;
        case 183: mask = 207; break;
        case 184: mask = 16; break;
        case 185: mask = 170; break;
        case 186: mask = 183; break;
        case 187: mask = 120; break;
        case 188: mask = 44; break;
        case 189: mask = 12; break;
        case 190: mask = 240; break;
        case 191: mask = 239; break;
        case 192: mask = 163; break;
        case 193: mask = 171; break;
        case 194: mask = 54; break;
        case 195: mask = 150; break;
        case 196: mask = 66; break;
        case 197: mask = 244; break;
        case 198: mask = 149; break;
        case 199: mask = 228; break;
        case 200: mask = 221; break;
        case 201: mask = 39; break;
        case 202: mask = 78; break;
        case 203: mask = 232; break;
        case 204: mask = 49; break;
        case 205: mask = 82; break;
        case 206: mask = 245; break;
        case 207: mask = 255; break;
        case 208: mask = 13; break;
        case 209: mask = 59; break;
        case 210: mask = 94; break;
        case 211: mask = 58; break;
        case 212: mask = 148; break;
        case 213: mask = 41; break;
        case 214: mask = 74; break;
        case 215: mask = 136; break;
        case 216: mask = 34; break;
        case 217: mask = 25; break;
        case 218: mask = 196; break;
        case 219: mask = 95; break;
        case 220: mask = 71; break;
        case 221: mask = 253; break;
        case 222: mask = 145; break;
        case 223: mask = 67; break;
        case 224: mask = 210; break;
        case 225: mask = 31; break;
        case 226: mask = 158; break;
        case 227: mask = 236; break;
        case 228: mask = 7; break;
        case 229: mask = 110; break;
        case 230: mask = 175; break;
        case 231: mask = 10; break;
        case 232: mask = 186; break;
        case 233: mask = 174; break;
        case 234: mask = 214; break;
        case 235: mask = 17; break;
        case 236: mask = 194; break;
        case 237: mask = 211; break;
        case 238: mask = 160; break;
        case 239: mask = 219; break;
        case 240: mask = 36; break;
        case 241: mask = 127; break;
        case 242: mask = 172; break;
        case 243: mask = 222; break;
        case 244: mask = 114; break;
        case 245: mask = 252; break;
        case 246: mask = 1; break;
        case 247: mask = 118; break;
        case 248: mask = 30; break;
        case 249: mask = 147; break;
        case 250: mask = 84; break;
        case 251: mask = 249; break;
        case 252: mask = 193; break;
        case 253: mask = 251; break;
        case 254: mask = 162; break;
        default: mask = 192; break;
      }
      int combined;
      int evenKey = ((combined = seed ^ salt) & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
