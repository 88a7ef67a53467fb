package com.intellij.ide.remote;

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
import java.util.function.Function;
import java.util.function.Predicate;

import com.intellij.ide.agreement.TicketLogger;
import com.jetbrains.codec.core.KeyedValue;
import com.jetbrains.codec.core.SignatureVerifier;
import com.jetbrains.codec.core.crypto.engine.params.keys.PublicKeyParameters;
import com.jetbrains.codec.payload.PayloadDecoder;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import org.jetbrains.annotations.NotNull;

/**
 * Verifies signed data against a certificate and answers queries about its fields.
 */
public final class LicenseValidator {

  private final Object delegate;
  private static int[] flags;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[30];
    int[] initialFlags = new int[2];
    int count = 0;
    setFlags(initialFlags);
    String packed = "";
    int packedLength = "".length();
    int chunkLength = '\u000b';
    int position = -1;
    int xorKey = 60;
    boolean secondTable = false;
    // Two packed tables of length-prefixed chunks, each chunk XOR-encoded
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 52;
            break;
          case 2:
            mask = 103;
            break;
          case 3:
            mask = 113;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 7;
            break;
          default:
            mask = 116;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
      }
      while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondTable) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      xorKey = 42;
      secondTable = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[30];
  }

  public LicenseValidator(char chapter, int part, Object chapterName, int partName) {
    this.delegate = new KeyedValue<>(((long) chapter << 48 | (long) part << 32 >>> 16 | (long) partName << 48 >>> 48) ^ 0x8d361f94c82L, chapterName);
  }

  public Object checkLicense(long key, Object supplier) {
    long valueKey = key ^ 0x7212bf006209L;
    int valueKeyHigh = (int) (valueKey >>> 48);
    int valueKeyMiddle = (int) (valueKey << 16 >>> 32);
    int valueKeyLow = (int) (valueKey << 48 >>> 48);
    long decodeKey = key ^ 0x113bda8b08f9L;
    long decoderKey = key ^ 0x521b5cefb282L;
    long payloadKey = key ^ 0x114deecfa8f6L;
    long verifierKey = key ^ 0x30353d876bfcL;
    long keyParametersKey = key ^ 0x1a5e24d8da6cL;
    long verifyKey = key ^ 0x6023df43eda3L;
    long fieldReadKey = key ^ 0x42e9b6d986c4L;
    long matchArgumentKey = key ^ 0x5cdc7022a321L;
    long matchKey = key ^ 0x67bba2ebeec5L;
    long prefixKey = key ^ 0x3f70c676cfcL;
    long dateFieldKey = key ^ 0x2bd9da21a34L;
    long fieldListKey = key ^ 0x569b9c3aa30bL;
    long dateParseKey = key ^ 0x658ea540bddeL;
    long nextDayFieldKey = key ^ 0x373f765a3ddbL;
    long shiftKey = key ^ 0x84f9c6b8fa8L;
    int shiftKeyHigh = (int) (shiftKey >>> 48);
    int shiftKeyMiddle = (int) (shiftKey << 16 >>> 32);
    int shiftKeyLow = (int) (shiftKey << 48 >>> 48);
    long recordDateFieldKey = key ^ 0x253030f38640L;
    long comparedFieldKey = key ^ 0x19dc3b352f58L;
    long comparedValueKey = key ^ 0x5680fc0204b5L;
    long compareKey = key ^ 0x2e995df2162dL;
    long checkedFieldKey = key ^ 0x79d0fe6007baL;
    long expiryFieldKey = key ^ 0x68933c10d1caL;
    long sinceKey = key ^ 0x37125b4b769eL;
    long untilKey = key ^ 0x745f9e819feeL;
    long optionKey = key ^ 0x394072aae752L;
    long panelFieldKey = key ^ 0x66aa2ff5b33eL;
    long panelValueKey = key ^ 0x278395853d69L;
    long daysBetweenKey = key ^ 0x3aec22065e5bL;
    long panelNameKey = key ^ 0x24b1ca1433d5L;
    long messageKey = key ^ 0x32ecf209c9f3L;
    int[] guard = AgreementHolder.getFlags();
    try {
      Object decoded = ReflectionAccessor.method(-2623627777359216905L, key)
        .invoke(null, ReflectionAccessor.arguments((char) valueKeyHigh, (KeyedValue) ReflectionAccessor.field(-2625375492449167436L, key).get(this), valueKeyMiddle, valueKeyLow));

      Object entries;
      if (guard == null) {
        entries = supplier;
      }
      else {
        if (supplier instanceof FunctionHolder) {
          return decoded;
        }
        Function function = (Function) ReflectionAccessor.method(-2730184016856733391L, key)
          .invoke(null, ReflectionAccessor.arguments(null, new Class[]{Function.class}, ReflectionAccessor.field(-2623518259874587260L, key).get(null)));
        entries = ReflectionAccessor.method(-2805518037028295396L, key).invoke(function, ReflectionAccessor.arguments(decoded));
      }

      Object contentText = ReflectionAccessor.method(-2623445311677587779L, key).invoke(null, ReflectionAccessor.arguments(entries, 1));
      byte[] content = (byte[]) ReflectionAccessor.method(-2623349566389610262L, key)
        .invoke(null, ReflectionAccessor.arguments(String.valueOf(contentText).getBytes(StandardCharsets.UTF_8), decodeKey));
      Object signatureText = ReflectionAccessor.method(-2623445311677587779L, key).invoke(null, ReflectionAccessor.arguments(entries, 2));
      byte[] signatureBytes = (byte[]) ReflectionAccessor.method(-2623349566389610262L, key)
        .invoke(null, ReflectionAccessor.arguments(String.valueOf(signatureText).getBytes(StandardCharsets.UTF_8), decodeKey));

      PayloadDecoder decoder = (PayloadDecoder) ReflectionAccessor.method(-2623894739785873250L, key)
        .invoke(null, ReflectionAccessor.arguments(decoderKey, (String) TicketLogger.instance().getTicket()));

      Object payloadText = ReflectionAccessor.method(-2623445311677587779L, key).invoke(null, ReflectionAccessor.arguments(entries, 3));
      byte[] payload = (byte[]) ReflectionAccessor.method(-2623349566389610262L, key)
        .invoke(null, ReflectionAccessor.arguments(String.valueOf(payloadText).getBytes(StandardCharsets.UTF_8), decodeKey));
      Object payloadSecret = ReflectionAccessor.method(-2781978019216167987L, key).invoke(null, ReflectionAccessor.noArguments());
      Object certificateValue = ReflectionAccessor.method(-2623784247104466977L, key)
        .invoke(decoder, ReflectionAccessor.arguments(payload, payloadSecret, false, payloadKey));
      Certificate certificate = (Certificate) Certificate.class.cast(ReflectionAccessor.method(-2623627777359216905L, key)
        .invoke(null, ReflectionAccessor.arguments((char) valueKeyHigh, (KeyedValue) KeyedValue.class.cast(certificateValue), valueKeyMiddle, valueKeyLow)));

      SignatureVerifier verifier = (SignatureVerifier) ReflectionAccessor.method(-2623757006061202678L, key)
        .invoke(null, ReflectionAccessor.arguments(verifierKey, decodeString(1094172360 - (char) -2612, -1094041290 + -(char) -14522, (int) key)));

      // Verify with the RSA key of the certificate where possible, else with a standard signature
      Object signatureSource = verifier;
      boolean verified = false;
      boolean checkSignature = true;
      if (key >= 0L) {
        boolean rsaKey = verifier != null;
        if (rsaKey) {
          Object publicKey = (PublicKey) ReflectionAccessor.method(-2623685282786817343L, key).invoke(certificate, ReflectionAccessor.noArguments());
          if (guard != null) {
            rsaKey = publicKey instanceof RSAPublicKey;
            if (rsaKey) {
              publicKey = RSAPublicKey.class.cast((PublicKey) ReflectionAccessor.method(-2623685282786817343L, key)
                .invoke(certificate, ReflectionAccessor.noArguments()));
            }
          }
          if (rsaKey) {
            RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
            BigInteger modulus = (BigInteger) ReflectionAccessor.method(-2624160482411481623L, key).invoke(rsaPublicKey, ReflectionAccessor.noArguments());
            BigInteger exponent = (BigInteger) ReflectionAccessor.method(-2624093500784264450L, key).invoke(rsaPublicKey, ReflectionAccessor.noArguments());
            verified = (Boolean) ReflectionAccessor.method(-2623989102323173784L, key)
              .invoke(null, ReflectionAccessor.arguments(verifier, verifyKey, new PublicKeyParameters(false, keyParametersKey, modulus, exponent), content, signatureBytes));
            checkSignature = key > 0L && guard == null;
          }
        }
        if (checkSignature) {
          signatureSource = ReflectionAccessor.method(-2714693040431090203L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2613, -1094041290 + -(char) -10061, (int) key)));
        }
      }
      if (checkSignature) {
        Signature signature = (Signature) signatureSource;
        ReflectionAccessor.method(-2715100923991234415L, key).invoke(signature, ReflectionAccessor.arguments(certificate));
        ReflectionAccessor.method(-2715021953596380421L, key).invoke(signature, ReflectionAccessor.arguments(content));
        verified = (Boolean) ReflectionAccessor.method(-2714927754637947639L, key).invoke(signature, ReflectionAccessor.arguments(signatureBytes));
      }

      boolean accepted = verified;
      Object checksum = null;
      if (guard != null) {
        if (!accepted) {
          return null;
        }
        Object checksumField = ReflectionAccessor.method(-2623970554102299696L, key)
          .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2614, 1094172360 - (char) -9212, (int) key)));
        checksum = ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, checksumField, fieldReadKey));
        Object expectedChecksum = ReflectionAccessor.method(-2623445311677587779L, key).invoke(null, ReflectionAccessor.arguments(entries, 0));
        accepted = expectedChecksum.equals(checksum);
      }
      if (!accepted) {
        return null;
      }

      // Each request type is checked in turn; a match answers from the verified content
      int matched = supplier instanceof AvailabilityRequest ? 1 : 0;
      if (key > 0L && guard != null) {
        if (matched != 0) {
          return Boolean.TRUE;
        }
        matched = supplier instanceof ChecksumRequest ? 1 : 0;
      }
      if (key > 0L && guard != null) {
        if (matched != 0) {
          return checksum;
        }
        matched = supplier instanceof PropertyRequest ? 1 : 0;
      }
      if (key > 0L && guard != null) {
        if (matched != 0) {
          Object field = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2615, -1094172360 - -(char) -12039, (int) key)));
          return ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, field, fieldReadKey));
        }
        matched = supplier instanceof DetailRequest ? 1 : 0;
      }
      if (key > 0L && guard != null) {
        if (matched != 0) {
          Object field = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2608, 1094172360 - (char) -5389, (int) key)));
          return ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, field, fieldReadKey));
        }
        matched = supplier instanceof LabelRequest ? 1 : 0;
      }
      if (key > 0L && guard != null) {
        if (matched != 0) {
          Object field = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2609, 1094041290 + (char) -1358, (int) key)));
          return ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, field, fieldReadKey));
        }
        matched = supplier instanceof DescriptionRequest ? 1 : 0;
      }
      if (key >= 0L && guard != null) {
        if (matched != 0) {
          Object field = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2610, 1094041290 + (char) -14456, (int) key)));
          return ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, field, fieldReadKey));
        }
        matched = supplier instanceof FlagRequest ? 1 : 0;
      }
      if (key >= 0L && guard != null) {
        if (matched != 0) {
          Object field = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2611, -1094172360 - -(char) -10468, (int) key)));
          Object value = ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, field, fieldReadKey));
          return Boolean.valueOf(String.valueOf(value));
        }
        matched = supplier instanceof InfoRequest ? 1 : 0;
      }
      if (key >= 0L && guard != null) {
        if (matched != 0) {
          Object field = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2604, -1094172360 - -(char) -4655, (int) key)));
          return ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, field, fieldReadKey));
        }
        matched = supplier instanceof TextRequest ? 1 : 0;
      }
      if (key > 0L && guard != null) {
        if (matched != 0) {
          Object field = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2605, -1094041290 + -(char) -6596, (int) key)));
          return ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, field, fieldReadKey));
        }
        matched = supplier instanceof MatchRequest ? 1 : 0;
      }
      if (guard != null) {
        if (matched != 0) {
          Object matchField = ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2606, 1094172360 - (char) -11077, (int) key)));
          MatchRequest matchRequest = (MatchRequest) supplier;
          Object argument = ReflectionAccessor.method(-2624362920531116603L, key).invoke(matchRequest, ReflectionAccessor.arguments(matchArgumentKey));
          Object matches = ReflectionAccessor.method(-2624289560904327393L, key)
            .invoke(null, ReflectionAccessor.arguments(content, matchField, argument, matchKey));
          return Boolean.parseBoolean(String.valueOf(matches));
        }
        Object enabledField = ReflectionAccessor.method(-2623970554102299696L, key)
          .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2607, 1094172360 - (char) -448, (int) key)));
        Object enabledValue = ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, enabledField, fieldReadKey));
        matched = Boolean.parseBoolean(String.valueOf(enabledValue)) ? 1 : 0;
      }
      int enabled = matched;

      boolean requested = supplier instanceof SwitchRequest;
      if (guard != null) {
        if (requested) {
          return enabled != 0;
        }
        requested = supplier instanceof MarkerRequest;
      }
      if (requested) {
        boolean marked = (Boolean) ReflectionAccessor.method(-2624222762222219135L, key).invoke(null, ReflectionAccessor.arguments(content, prefixKey));
        return marked;
      }

      Object periodField = ReflectionAccessor.method(-2623970554102299696L, key)
        .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2600, -1094172360 - -(char) -5742, (int) key)));
      Object periodText = ReflectionAccessor.method(-2624436362305088574L, key).invoke(null, ReflectionAccessor.arguments(content, periodField, fieldReadKey));
      int period;
      if (guard != null && periodText == null) {
        period = 0;
      }
      else {
        period = (int) Float.parseFloat(String.valueOf(periodText));
      }

      requested = supplier instanceof PeriodRequest;
      if (key > 0L && guard != null) {
        if (requested) {
          return period;
        }
        requested = supplier instanceof DateRequest;
      }
      if (key > 0L && guard != null) {
        if (requested) {
          DateRequest dateRequest = (DateRequest) supplier;
          Object fieldName = ReflectionAccessor.method(-2617985876518560719L, key).invoke(dateRequest, ReflectionAccessor.arguments(dateFieldKey));
          Object field = ReflectionAccessor.method(-2623970554102299696L, key).invoke(null, ReflectionAccessor.arguments(fieldName));
          FieldKey[] fieldKeys = new FieldKey[1];
          fieldKeys[0] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2601, 1094172360 - (char) -15762, (int) key)));
          Object values = ReflectionAccessor.method(-2617896196723907685L, key).invoke(null, ReflectionAccessor.arguments(content, fieldListKey, field, fieldKeys));
          return ReflectionAccessor.method(-2617851086868573018L, key).invoke(null, ReflectionAccessor.arguments(values, dateParseKey));
        }
        requested = supplier instanceof NextDayRequest;
      }
      if (key >= 0L && guard != null) {
        if (requested) {
          NextDayRequest nextDayRequest = (NextDayRequest) supplier;
          Object fieldName = ReflectionAccessor.method(-2617765120171532977L, key).invoke(nextDayRequest, ReflectionAccessor.arguments(nextDayFieldKey));
          Object field = ReflectionAccessor.method(-2623970554102299696L, key).invoke(null, ReflectionAccessor.arguments(fieldName));
          FieldKey[] fieldKeys = new FieldKey[1];
          fieldKeys[0] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2602, 1094172360 - (char) -6513, (int) key)));
          Object values = ReflectionAccessor.method(-2617896196723907685L, key).invoke(null, ReflectionAccessor.arguments(content, fieldListKey, field, fieldKeys));
          Object date = ReflectionAccessor.method(-2617851086868573018L, key).invoke(null, ReflectionAccessor.arguments(values, dateParseKey));
          if (date == null) {
            return null;
          }
          return ReflectionAccessor.method(-2618264558405967901L, key)
            .invoke(null, ReflectionAccessor.arguments(date, 1, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
        }
        requested = supplier instanceof RecordDateRequest;
      }
      if (key > 0L && guard != null) {
        if (requested) {
          RecordDateRequest recordDateRequest = (RecordDateRequest) supplier;
          Object fieldName = ReflectionAccessor.method(-2618161385872137625L, key).invoke(recordDateRequest, ReflectionAccessor.arguments(recordDateFieldKey));
          Object field = ReflectionAccessor.method(-2623970554102299696L, key).invoke(null, ReflectionAccessor.arguments(fieldName));
          FieldKey[] fieldKeys = new FieldKey[1];
          fieldKeys[0] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2603, -1094041290 + -(char) -5998, (int) key)));
          Object values = ReflectionAccessor.method(-2617896196723907685L, key).invoke(null, ReflectionAccessor.arguments(content, fieldListKey, field, fieldKeys));
          return ReflectionAccessor.method(-2617851086868573018L, key).invoke(null, ReflectionAccessor.arguments(values, dateParseKey));
        }
        requested = supplier instanceof ComparisonRequest;
      }
      if (key >= 0L && guard != null) {
        if (requested) {
          ComparisonRequest comparisonRequest = (ComparisonRequest) supplier;
          Object fieldName = ReflectionAccessor.method(-2618080337041023906L, key).invoke(comparisonRequest, ReflectionAccessor.arguments(comparedFieldKey));
          Object field = ReflectionAccessor.method(-2623970554102299696L, key).invoke(null, ReflectionAccessor.arguments(fieldName));
          FieldKey[] fieldKeys = new FieldKey[1];
          fieldKeys[0] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2596, -1094172360 - -(char) -12659, (int) key)));
          Object values = ReflectionAccessor.method(-2617896196723907685L, key).invoke(null, ReflectionAccessor.arguments(content, fieldListKey, field, fieldKeys));
          Object expectedValue = ReflectionAccessor.method(-2618025490638418403L, key).invoke(comparisonRequest, ReflectionAccessor.arguments(comparedValueKey));
          boolean same = (Boolean) ReflectionAccessor.method(-2618559257445637547L, key)
            .invoke(null, ReflectionAccessor.arguments(compareKey, values, expectedValue));
          return same;
        }
        requested = supplier instanceof FieldCheckRequest;
      }
      if (key >= 0L && guard != null) {
        if (requested) {
          FieldCheckRequest fieldCheckRequest = (FieldCheckRequest) supplier;
          Object fieldName = ReflectionAccessor.method(-2618422561781381350L, key).invoke(fieldCheckRequest, ReflectionAccessor.arguments(checkedFieldKey));
          FieldKey checkedField = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key).invoke(null, ReflectionAccessor.arguments(fieldName));
          FieldKey[] fieldKeys = new FieldKey[1];
          fieldKeys[0] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2597, 1094172360 - (char) -3046, (int) key)));
          Object values = ReflectionAccessor.method(-2617896196723907685L, key)
            .invoke(null, ReflectionAccessor.arguments(content, fieldListKey, checkedField, fieldKeys));
          boolean contained = (Boolean) ReflectionAccessor.method(-2618416995500612454L, key).invoke(checkedField, ReflectionAccessor.arguments(values));
          return contained;
        }
        requested = supplier instanceof ExpiryCheckRequest;
      }
      if (guard != null) {
        if (requested) {
          ExpiryCheckRequest expiryRequest = (ExpiryCheckRequest) supplier;
          Object fieldName = ReflectionAccessor.method(-2618339767599892397L, key).invoke(expiryRequest, ReflectionAccessor.arguments(expiryFieldKey));
          Object field = ReflectionAccessor.method(-2623970554102299696L, key).invoke(null, ReflectionAccessor.arguments(fieldName));
          FieldKey[] fieldKeys = new FieldKey[3];
          fieldKeys[0] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2598, 1094172360 - (char) -6706, (int) key)));
          fieldKeys[1] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2602, 1094172360 - (char) -6513, (int) key)));
          fieldKeys[2] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
            .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2596, -1094172360 - -(char) -12659, (int) key)));
          Object values = ReflectionAccessor.method(-2617896196723907685L, key).invoke(null, ReflectionAccessor.arguments(content, fieldListKey, field, fieldKeys));

          Object name = values;
          if (key > 0L) {
            if (name == null) {
              return false;
            }
            name = ReflectionAccessor.method(-2618339767599892397L, key).invoke(expiryRequest, ReflectionAccessor.arguments(expiryFieldKey));
          }
          if (!((String) name).equals(((Object[]) Object[].class.cast(values))[0])) {
            return false;
          }
          Object expiryDate = ReflectionAccessor.method(-2617851086868573018L, key)
            .invoke(null, ReflectionAccessor.arguments(((Object[]) Object[].class.cast(values))[1], dateParseKey));

          Object lastDay = expiryDate;
          Object todayCheck = expiryDate;
          if (key >= 0L) {
            if (lastDay == null) {
              return true;
            }
            lastDay = ReflectionAccessor.method(-2618264558405967901L, key)
              .invoke(null, ReflectionAccessor.arguments(expiryDate, 1, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
            todayCheck = ReflectionAccessor.method(-2618823249030902665L, key).invoke(null, ReflectionAccessor.arguments(new Date()));
          }

          int expiryState = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(todayCheck, ReflectionAccessor.arguments(lastDay)) ? 1 : 0;
          if (key > 0L) {
            if (expiryState != 0) {
              Date since;
              Object sinceValue = ReflectionAccessor.method(-2618715220605121303L, key).invoke(expiryRequest, ReflectionAccessor.arguments(sinceKey));
              Object sinceCheck = ReflectionAccessor.method(-2618823249030902665L, key).invoke(null, ReflectionAccessor.arguments(sinceValue));
              Object untilValue = ReflectionAccessor.method(-2618684118853496087L, key).invoke(expiryRequest, ReflectionAccessor.arguments(untilKey));
              boolean sinceFirst = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(sinceCheck, ReflectionAccessor.arguments(untilValue));
              if (sinceFirst) {
                since = (Date) ReflectionAccessor.method(-2618715220605121303L, key).invoke(expiryRequest, ReflectionAccessor.arguments(sinceKey));
              }
              else {
                since = (Date) ReflectionAccessor.method(-2618684118853496087L, key).invoke(expiryRequest, ReflectionAccessor.arguments(untilKey));
              }
              Predicate predicate = (Predicate) ReflectionAccessor.method(-2618823249030902665L, key).invoke(null, ReflectionAccessor.arguments(since));
              Object target;
              if (period > 0) {
                target = ReflectionAccessor.method(-2618264558405967901L, key)
                  .invoke(null, ReflectionAccessor.arguments(lastDay, period, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
              }
              else {
                target = lastDay;
              }
              boolean valid = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(predicate, ReflectionAccessor.arguments(target));
              return valid;
            }
            expiryState = period;
          }
          if (expiryState > 0) {
            expiryState = (Boolean) ReflectionAccessor.method(-2618614820556677189L, key).invoke(expiryRequest, ReflectionAccessor.arguments(optionKey)) ? 1 : 0;
            if (expiryState != 0) {
              Object periodStart = ReflectionAccessor.method(-2618264558405967901L, key)
                .invoke(null, ReflectionAccessor.arguments(new Date(), -period, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
              Object periodCheck = ReflectionAccessor.method(-2618823249030902665L, key).invoke(null, ReflectionAccessor.arguments(periodStart));
              expiryState = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(periodCheck, ReflectionAccessor.arguments(lastDay)) ? 1 : 0;
              if (expiryState != 0) {
                Object untilValue = ReflectionAccessor.method(-2618684118853496087L, key).invoke(expiryRequest, ReflectionAccessor.arguments(untilKey));
                Object untilCheck = ReflectionAccessor.method(-2618823249030902665L, key).invoke(null, ReflectionAccessor.arguments(untilValue));
                Object extended = ReflectionAccessor.method(-2618264558405967901L, key)
                  .invoke(null, ReflectionAccessor.arguments(lastDay, period, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
                boolean valid = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(untilCheck, ReflectionAccessor.arguments(extended));
                return valid;
              }
            }
          }
          Object previous = ((Object[]) Object[].class.cast(values))[2];
          Object untilValue = ReflectionAccessor.method(-2618684118853496087L, key).invoke(expiryRequest, ReflectionAccessor.arguments(untilKey));
          expiryState = (Boolean) ReflectionAccessor.method(-2618559257445637547L, key)
            .invoke(null, ReflectionAccessor.arguments(compareKey, previous, untilValue)) ? 1 : 0;
          return expiryState != 0;
        }
        requested = supplier instanceof PanelResult;
      }
      if (!requested) {
        return null;
      }

      // Builds the notification for a panel from its dated entries
      PanelResult panel = (PanelResult) supplier;
      Object panelFieldName = ReflectionAccessor.method(-2616865874399822776L, key).invoke(panel, ReflectionAccessor.arguments(panelFieldKey));
      Object panelField = ReflectionAccessor.method(-2623970554102299696L, key).invoke(null, ReflectionAccessor.arguments(panelFieldName));
      FieldKey[] panelFieldKeys = new FieldKey[3];
      panelFieldKeys[0] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
        .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2598, 1094172360 - (char) -6706, (int) key)));
      panelFieldKeys[1] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
        .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2596, -1094172360 - -(char) -12659, (int) key)));
      panelFieldKeys[2] = (FieldKey) ReflectionAccessor.method(-2623970554102299696L, key)
        .invoke(null, ReflectionAccessor.arguments(decodeString(1094172360 - (char) -2602, 1094172360 - (char) -6513, (int) key)));
      Object panelValues = ReflectionAccessor.method(-2617896196723907685L, key)
        .invoke(null, ReflectionAccessor.arguments(content, fieldListKey, panelField, panelFieldKeys));

      Object panelName = panelValues;
      if (key > 0L) {
        if (panelName == null) {
          return null;
        }
        panelName = ReflectionAccessor.method(-2616865874399822776L, key).invoke(panel, ReflectionAccessor.arguments(panelFieldKey));
      }
      boolean equal = ((String) panelName).equals(((Object[]) Object[].class.cast(panelValues))[0]);
      if (guard != null) {
        if (!equal) {
          return null;
        }
        Object previous = ((Object[]) Object[].class.cast(panelValues))[1];
        Object current = guard;
        if (key > 0L) {
          current = ReflectionAccessor.method(-2616766077704834365L, key).invoke(panel, ReflectionAccessor.arguments(panelValueKey));
        }
        equal = (Boolean) ReflectionAccessor.method(-2618559257445637547L, key).invoke(null, ReflectionAccessor.arguments(compareKey, previous, current));
      }
      if (equal) {
        return null;
      }
      Object expiry = ReflectionAccessor.method(-2617851086868573018L, key)
        .invoke(null, ReflectionAccessor.arguments(((Object[]) Object[].class.cast(panelValues))[2], dateParseKey));

      Object endDate = expiry;
      if (guard != null) {
        if (endDate == null) {
          return null;
        }
        endDate = ReflectionAccessor.method(-2618264558405967901L, key)
          .invoke(null, ReflectionAccessor.arguments(expiry, 1, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
      }
      Date now = new Date();
      Predicate nowCheck = (Predicate) ReflectionAccessor.method(-2618823249030902665L, key).invoke(null, ReflectionAccessor.arguments(now));
      int state = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(nowCheck, ReflectionAccessor.arguments(endDate)) ? 1 : 0;
      if (guard != null) {
        if (state != 0) {
          if (enabled != 0) {
            return null;
          }
          Object twoWeeksBefore = ReflectionAccessor.method(-2618264558405967901L, key)
            .invoke(null, ReflectionAccessor.arguments(expiry, -14, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
          Object probe = guard;
          if (key >= 0L) {
            probe = twoWeeksBefore;
          }
          boolean early = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(nowCheck, ReflectionAccessor.arguments(probe));
          if (early) {
            return null;
          }
          Object twelveDaysBefore = ReflectionAccessor.method(-2618264558405967901L, key)
            .invoke(null, ReflectionAccessor.arguments(expiry, -12, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
          Object secondProbe = guard;
          if (key >= 0L) {
            secondProbe = twelveDaysBefore;
          }
          boolean reminder = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(nowCheck, ReflectionAccessor.arguments(secondProbe));
          if (reminder) {
            boolean marked = (Boolean) ReflectionAccessor.method(-2624222762222219135L, key).invoke(null, ReflectionAccessor.arguments(content, prefixKey));
            if (marked) {
              return null;
            }
            Object group = ReflectionAccessor.field(-2776307803199034543L, key).get(null);
            int days = (Integer) ReflectionAccessor.method(-2616716775881375237L, key).invoke(null, ReflectionAccessor.arguments(now, endDate, daysBetweenKey));
            String pattern = decodeString(1094172360 - (char) -2599, 1094172360 - (char) -13774, (int) key);
            Object[] messageArguments = new Object[2];
            messageArguments[0] = (String) ReflectionAccessor.method(-2616629641912000582L, key).invoke(panel, ReflectionAccessor.arguments(panelNameKey));
            Function formatter = (Function) Function.class.cast(ReflectionAccessor.method(-2730184016856733391L, key)
              .invoke(null, ReflectionAccessor.arguments(null, new Class[]{Function.class}, ReflectionAccessor.field(-2617124714377708648L, key).get(null))));
            messageArguments[1] = ReflectionAccessor.method(-2805518037028295396L, key).invoke(formatter, ReflectionAccessor.arguments(expiry));
            Object message = ReflectionAccessor.method(-2748468744111636647L, key).invoke(null, ReflectionAccessor.arguments(pattern, messageKey, messageArguments));
            return (NotificationData) ReflectionAccessor.method(-2617034058053438908L, key).invoke(null, ReflectionAccessor.arguments(group, days, message));
          }
          Object weekBefore = ReflectionAccessor.method(-2618264558405967901L, key)
            .invoke(null, ReflectionAccessor.arguments(expiry, -7, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
          boolean beforeWeek = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(nowCheck, ReflectionAccessor.arguments(weekBefore));
          if (beforeWeek) {
            return null;
          }
          boolean marked = (Boolean) ReflectionAccessor.method(-2624222762222219135L, key).invoke(null, ReflectionAccessor.arguments(content, prefixKey));
          if (marked) {
            int days = (Integer) ReflectionAccessor.method(-2616716775881375237L, key).invoke(null, ReflectionAccessor.arguments(now, endDate, daysBetweenKey));
            return (NotificationData) ReflectionAccessor.method(-2616953361711316245L, key).invoke(null, ReflectionAccessor.arguments(panel, days));
          }
          Object group = ReflectionAccessor.field(-2776226590803935229L, key).get(null);
          int days = (Integer) ReflectionAccessor.method(-2616716775881375237L, key).invoke(null, ReflectionAccessor.arguments(now, endDate, daysBetweenKey));
          String pattern = decodeString(1094172360 - (char) -2592, 1094172360 - (char) -6664, (int) key);
          Object[] messageArguments = new Object[2];
          messageArguments[0] = (String) ReflectionAccessor.method(-2616629641912000582L, key).invoke(panel, ReflectionAccessor.arguments(panelNameKey));
          Function formatter = (Function) Function.class.cast(ReflectionAccessor.method(-2730184016856733391L, key)
            .invoke(null, ReflectionAccessor.arguments(null, new Class[]{Function.class}, ReflectionAccessor.field(-2617124714377708648L, key).get(null))));
          messageArguments[1] = ReflectionAccessor.method(-2805518037028295396L, key).invoke(formatter, ReflectionAccessor.arguments(expiry));
          Object message = ReflectionAccessor.method(-2748468744111636647L, key).invoke(null, ReflectionAccessor.arguments(pattern, messageKey, messageArguments));
          return (NotificationData) ReflectionAccessor.method(-2617034058053438908L, key).invoke(null, ReflectionAccessor.arguments(group, days, message));
        }
        state = period;
      }

      if (state > 0) {
        Object graceStart = ReflectionAccessor.method(-2618264558405967901L, key)
          .invoke(null, ReflectionAccessor.arguments(now, -period, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
        Object graceEnd = (Predicate) ReflectionAccessor.method(-2618823249030902665L, key).invoke(null, ReflectionAccessor.arguments(graceStart));
        if (key <= 0L || guard != null) {
          Object probe = guard;
          if (key > 0L) {
            probe = endDate;
          }
          boolean inGrace = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(graceEnd, ReflectionAccessor.arguments(probe));
          if (!inGrace) {
            return null;
          }
          graceEnd = ReflectionAccessor.method(-2618264558405967901L, key)
            .invoke(null, ReflectionAccessor.arguments(expiry, period, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
        }

        int warnDays = (Boolean) ReflectionAccessor.method(-2624222762222219135L, key).invoke(null, ReflectionAccessor.arguments(content, prefixKey)) ? 1 : 0;
        if (key >= 0L && guard != null) {
          if (warnDays != 0) {
            return (NotificationData) ReflectionAccessor.method(-2616923203327923153L, key).invoke(null, ReflectionAccessor.arguments(panel, graceEnd));
          }
          warnDays = enabled;
        }
        if (guard == null || warnDays != 0) {
          if (guard != null) {
            warnDays = Math.max(0, Math.min(3, period - 3));
          }
          Object warningDate = ReflectionAccessor.method(-2618264558405967901L, key)
            .invoke(null, ReflectionAccessor.arguments(endDate, warnDays, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow));
          boolean passed = (Boolean) ReflectionAccessor.method(-2805156623338925526L, key).invoke(nowCheck, ReflectionAccessor.arguments(warningDate));
          if (!passed) {
            String pattern = decodeString(1094172360 - (char) -2593, -1094172360 - -(char) -6415, (int) key);
            Object[] messageArguments = new Object[2];
            messageArguments[0] = (String) ReflectionAccessor.method(-2616629641912000582L, key).invoke(panel, ReflectionAccessor.arguments(panelNameKey));
            Function formatter = (Function) ReflectionAccessor.method(-2730184016856733391L, key)
              .invoke(null, ReflectionAccessor.arguments(null, new Class[]{Function.class}, ReflectionAccessor.field(-2617124714377708648L, key).get(null)));
            messageArguments[1] = ReflectionAccessor.method(-2805518037028295396L, key).invoke(formatter, ReflectionAccessor.arguments(graceEnd));
            Object message = ReflectionAccessor.method(-2748468744111636647L, key).invoke(null, ReflectionAccessor.arguments(pattern, messageKey, messageArguments));
            return (NotificationData) ReflectionAccessor.method(-2617428537096061611L, key).invoke(null, ReflectionAccessor.arguments(message));
          }
          if (guard != null) {
            return null;
          }
        }
        String pattern = decodeString(1094172360 - (char) -2594, 1094041290 + (char) -2156, (int) key);
        Object[] messageArguments = new Object[3];
        messageArguments[0] = (String) ReflectionAccessor.method(-2616629641912000582L, key).invoke(panel, ReflectionAccessor.arguments(panelNameKey));
        Function formatter = (Function) ReflectionAccessor.method(-2730184016856733391L, key)
          .invoke(null, ReflectionAccessor.arguments(null, new Class[]{Function.class}, ReflectionAccessor.field(-2617124714377708648L, key).get(null)));
        messageArguments[1] = ReflectionAccessor.method(-2805518037028295396L, key).invoke(formatter, ReflectionAccessor.arguments(expiry));
        Function graceFormatter = (Function) ReflectionAccessor.method(-2730184016856733391L, key)
          .invoke(null, ReflectionAccessor.arguments(null, new Class[]{Function.class}, ReflectionAccessor.field(-2617124714377708648L, key).get(null)));
        messageArguments[2] = ReflectionAccessor.method(-2805518037028295396L, key).invoke(graceFormatter, ReflectionAccessor.arguments(graceEnd));
        Object message = ReflectionAccessor.method(-2748468744111636647L, key).invoke(null, ReflectionAccessor.arguments(pattern, messageKey, messageArguments));
        return (NotificationData) ReflectionAccessor.method(-2617428537096061611L, key).invoke(null, ReflectionAccessor.arguments(message));
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  private static boolean isValidPair(long key, @NotNull Object source, @NotNull Object expected) {
    long parseKey = key ^ 0x4b17f8b2abf3L;
    long shiftKey = key ^ 0x26d6c1999985L;
    int shiftKeyHigh = (int) (shiftKey >>> 48);
    int shiftKeyMiddle = (int) (shiftKey << 16 >>> 32);
    int shiftKeyLow = (int) (shiftKey << 48 >>> 48);
    int[] guard = AgreementHolder.getFlags();
    Object parsed = expected;
    if (guard != null) {
      try {
        Object[] parseArguments = ReflectionAccessor.arguments(source, parseKey);
        Method parseMethod = ReflectionAccessor.method(-3637034006984916341L, key);
        try {
          parsed = parseMethod.invoke(null, parseArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        return false;
      }
    }

    try {
      Object target = parsed;
      if (key > 0L) {
        if (guard != null) {
          if (target == null) {
            return false;
          }
          target = expected;
        }
        Object[] convertArguments = ReflectionAccessor.arguments(target);
        Method convertMethod = ReflectionAccessor.method(-3637434362757604774L, key);
        try {
          target = convertMethod.invoke(null, convertArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] shiftArguments = ReflectionAccessor.arguments(parsed, 1, (char) shiftKeyHigh, shiftKeyMiddle, shiftKeyLow);
      Method shiftMethod = ReflectionAccessor.method(-3636902058742412850L, key);
      Object shifted;
      try {
        shifted = shiftMethod.invoke(null, shiftArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] testArguments = ReflectionAccessor.arguments(shifted);
      Method testMethod = ReflectionAccessor.method(-3513024929274625017L, key);
      boolean result;
      try {
        result = (Boolean) testMethod.invoke(target, testArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable e) {
      return false;
    }
  }

  private static Object parseDate(Object dateString, long key) throws Throwable {
    Object formatter = dateString;
    if (key >= 0L) {
      if (formatter == null) {
        return null;
      }
      Object[] arguments = ReflectionAccessor.noArguments();
      Method method = ReflectionAccessor.method(7382468862476769032L, key);
      try {
        formatter = method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    DateFormat format = (DateFormat) formatter;
    return format.parse(String.valueOf(dateString));
  }

  private static NotificationData newNotification(NotificationGroupInfo groupInfo, int size, @NlsContexts.NotificationContent String content) {
    return new SimpleNotification(groupInfo, size, content);
  }

  private static NotificationData newMessage(@NlsContexts.NotificationContent String content) {
    return new MessageNotification(content);
  }

  private static NotificationData newCounter(PanelResult result, int limit) {
    return new CounterEntry(result, limit, result);
  }

  private static NotificationData newEntry(PanelResult result, Object displayNotification) {
    return new EntryNotification(result, result, displayNotification);
  }

  private static Predicate<Date> predicateFor(Object date) {
    return (Predicate<Date>) ReflectionUtil.proxy(Predicate.class, (proxy, method, args) -> {
      long lambdaKey = 6553197445771L;
      Method comparison = Date.class.getMethod(decodeString(-922601730 + -(char) -23527, -922601730 - 14084, (int) lambdaKey), Date.class);
      Object[] invokeArguments = ReflectionAccessor.arguments(date, new Object[]{args[0]});
      Method invoker = ReflectionAccessor.method(-8983099085816651078L, lambdaKey);
      try {
        return invoker.invoke(comparison, invokeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    });
  }

  private static boolean hasPrefix(byte[] data, long key) throws Throwable {
    long readKey = key ^ 0x411ebabeea38L;
    Object[] fieldArguments = ReflectionAccessor.arguments(decodeString(1297199790 - 3735, 1297199790 + 2794, (int) key));
    Method fieldMethod = ReflectionAccessor.method(-5230425904911306964L, key);
    Object field;
    try {
      field = fieldMethod.invoke(null, fieldArguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] readArguments = ReflectionAccessor.arguments(data, field, readKey);
    Method readMethod = ReflectionAccessor.method(-5230892486342688962L, key);
    Object value;
    try {
      value = readMethod.invoke(null, readArguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return String.valueOf(value).startsWith(decodeString(1297199790 - 3734, -1297199790 - 14098, (int) key));
  }

  private static Object withDayOfMonth(Object originalDate, int newDay, char chapter, int part, int partName) {
    try {
      long key = (long) chapter << 48 | (long) part << 32 >>> 16 | (long) partName << 48 >>> 48;
      GregorianCalendar calendar = new GregorianCalendar();
      Object[] dateArguments = ReflectionAccessor.arguments((Date) Date.class.cast(originalDate));
      Method applyDate = ReflectionAccessor.method(6054467049700750628L, key);
      try {
        applyDate.invoke(calendar, dateArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Calendar field 5 is the day of the month
      Object[] dayArguments = ReflectionAccessor.arguments(5, newDay);
      Method changeDay = ReflectionAccessor.method(6053993563906140851L, key);
      try {
        changeDay.invoke(calendar, dayArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArguments = ReflectionAccessor.noArguments();
      Method readDate = ReflectionAccessor.method(6054093696119636646L, key);
      try {
        return (Date) readDate.invoke(calendar, resultArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static int daysBetween(Object earlier, Object later, long key) {
    try {
      ChronoUnit unit = ChronoUnit.DAYS;
      Date earlierDate = (Date) Date.class.cast(earlier);
      Object[] earlierArguments = ReflectionAccessor.noArguments();
      Method earlierMethod = ReflectionAccessor.method(-8793405516636848484L, key);
      Instant earlierInstant;
      try {
        earlierInstant = (Instant) earlierMethod.invoke(earlierDate, earlierArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date laterDate = (Date) Date.class.cast(later);
      Object[] laterArguments = ReflectionAccessor.noArguments();
      Method laterMethod = ReflectionAccessor.method(-8793405516636848484L, key);
      Instant laterInstant;
      try {
        laterInstant = (Instant) laterMethod.invoke(laterDate, laterArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (int) unit.between(earlierInstant, laterInstant);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void setFlags(int[] flags) {
    LicenseValidator.flags = flags;
  }

  public static int[] getFlags() {
    return flags;
  }

  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x1077) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 254; break;
        case 1: mask = 202; break;
        case 2: mask = 17; break;
        case 3: mask = 65; break;
        case 4: mask = 231; break;
        case 5: mask = 250; break;
        case 6: mask = 190; break;
        case 7: mask = 46; break;
        case 8: mask = 77; break;
        case 9: mask = 78; break;
        case 10: mask = 171; break;
        case 11: mask = 73; break;
        case 12: mask = 84; break;
        case 13: mask = 89; break;
        case 14: mask = 213; break;
        case 15: mask = 244; break;
        case 16: mask = 49; break;
        case 17: mask = 56; break;
        case 18: mask = 8; break;
        case 19: mask = 148; break;
        case 20: mask = 138; break;
        case 21: mask = 55; break;
        case 22: mask = 197; break;
        case 23: mask = 27; break;
        case 24: mask = 70; break;
        case 25: mask = 158; break;
        case 26: mask = 131; break;
        case 27: mask = 54; break;
        case 28: mask = 31; break;
        case 29: mask = 87; break;
        case 30: mask = 188; break;
        case 31: mask = 24; break;
        case 32: mask = 145; break;
        case 33: mask = 103; break;
        case 34: mask = 135; break;
        case 35: mask = 129; break;
        case 36: mask = 182; break;
        case 37: mask = 196; break;
        case 38: mask = 255; break;
        case 39: mask = 105; break;
        case 40: mask = 192; break;
        case 41: mask = 9; break;
        case 42: mask = 178; break;
        case 43: mask = 90; break;
        case 44: mask = 117; break;
        case 45: mask = 248; break;
        case 46: mask = 96; break;
        case 47: mask = 36; break;
        case 48: mask = 157; break;
        case 49: mask = 237; break;
        case 50: mask = 32; break;
        case 51: mask = 83; break;
        case 52: mask = 162; break;
        case 53: mask = 198; break;
        case 54: mask = 60; break;
        case 55: mask = 195; break;
        case 56: mask = 26; break;
        case 57: mask = 72; break;
        case 58: mask = 239; break;
        case 59: mask = 28; break;
        case 60: mask = 146; break;
        case 61: mask = 221; break;
        case 62: mask = 194; break;
        case 63: mask = 215; break;
        case 64: mask = 18; break;
        case 65: mask = 139; break;
        case 66: mask = 43; break;
        case 67: mask = 1; break;
        case 68: mask = 6; break;
        case 69: mask = 168; break;
        case 70: mask = 130; break;
        case 71: mask = 214; break;
        case 72: mask = 181; break;
        case 73: mask = 166; break;
        case 74: mask = 80; break;
        case 75: mask = 252; break;
        case 76: mask = 186; break;
        case 77: mask = 23; break;
        case 78: mask = 106; break;
        case 79: mask = 223; break;
        case 80: mask = 59; break;
        case 81: mask = 45; break;
        case 82: mask = 85; break;
        case 83: mask = 44; break;
        case 84: mask = 143; break;
        case 85: mask = 206; break;
        case 86: mask = 235; break;
        case 87: mask = 14; break;
        case 88: mask = 245; break;
        case 89: mask = 233; break;
        case 90: mask = 167; break;
        case 91: mask = 64; break;
        case 92: mask = 204; break;
        case 93: mask = 114; break;
        case 94: mask = 127; break;
        case 95: mask = 57; break;
        case 96: mask = 176; break;
        case 97: mask = 93; break;
        case 98: mask = 155; break;
        case 99: mask = 220; break;
        case 100: mask = 88; break;
        case 101: mask = 99; break;
        case 102: mask = 33; break;
        case 103: mask = 253; break;
        case 104: mask = 137; break;
        case 105: mask = 22; break;
        case 106: mask = 251; break;
        case 107: mask = 67; break;
        case 108: mask = 189; break;
        case 109: mask = 185; break;
        case 110: mask = 98; break;
        case 111: mask = 165; break;
        case 112: mask = 187; break;
        case 113: mask = 184; break;
        case 114: mask = 62; break;
        case 115: mask = 29; break;
        case 116: mask = 179; break;
        case 117: mask = 234; break;
        case 118: mask = 111; break;
        case 119: mask = 51; break;
        case 120: mask = 191; break;
        case 121: mask = 232; break;
        case 122: mask = 169; break;
        case 123: mask = 75; break;
        case 124: mask = 119; break;
        case 125: mask = 170; break;
        case 126: mask = 229; break;
        case 127: mask = 249; break;
        case 128: mask = 228; break;
        case 129: mask = 48; break;
        case 130: mask = 174; break;
        case 131: mask = 152; break;
        case 132: mask = 7; break;
        case 133: mask = 86; break;
        case 134: mask = 100; break;
        case 135: mask = 10; break;
        case 136: mask = 230; break;
        case 137: mask = 136; break;
        case 138: mask = 74; break;
        case 139: mask = 39; break;
        case 140: mask = 126; break;
        case 141: mask = 217; break;
        case 142: mask = 156; break;
        case 143: mask = 4; break;
        case 144: mask = 236; break;
        case 145: mask = 58; break;
        case 146: mask = 104; break;
        case 147: mask = 13; break;
        case 148: mask = 92; break;
        case 149: mask = 160; break;
        case 150: mask = 225; break;
        case 151: mask = 210; break;
        case 152: mask = 101; break;
        case 153: mask = 81; break;
        case 154: mask = 41; break;
        case 155: mask = 153; break;
        case 156: mask = 151; break;
        case 157: mask = 12; break;
        case 158: mask = 219; break;
        case 159: mask = 21; break;
        case 160: mask = 110; break;
        case 161: mask = 161; break;
        case 162: mask = 94; break;
        case 163: mask = 53; break;
        case 164: mask = 147; break;
        case 165: mask = 133; break;
        case 166: mask = 52; break;
        case 167: mask = 95; break;
        case 168: mask = 97; break;
        case 169: mask = 118; break;
        case 170: mask = 226; break;
        case 171: mask = 175; break;
        case 172: mask = 68; break;
        case 173: mask = 211; break;
        case 174: mask = 140; break;
        case 175: mask = 11; break;
        case 176: mask = 207; break;
        case 177: mask = 149; break;
        case 178: mask = 91; break;
        case 179: mask = 50; break;
        case 180: mask = 34; break;
        case 181: mask = 154; break;
        case 182: mask = 20; break;
        case 183: mask = 76; break;
        case 184: mask = 142; break;
        case 185: mask = 193; break;
        case 186: mask = 112; break;
        case 187: mask = 19; break;
        case 188: mask = 123; break;
        case 189: mask = 2; break;
        case 190: mask = 113; break;
        case 191: mask = 227; break;
        case 192: mask = 71; break;
        case 193: mask = 240; break;
        case 194: mask = 246; break;
        case 195: mask = 102; break;
        case 196: mask = 63; break;
        case 197: mask = 3; break;
        case 198: mask = 247; break;
        case 199: mask = 243; break;
        case 200: mask = 109; break;
        case 201: mask = 242; break;
        case 202: mask = 124; break;
        case 203: mask = 69; break;
        case 204: mask = 177; break;
        case 205: mask = 82; break;
        case 206: mask = 35; break;
        case 207: mask = 134; break;
        case 208: mask = 61; break;
        case 209: mask = 66; break;
        case 210: mask = 216; break;
        case 211: mask = 164; break;
        case 212: mask = 0; break;
        case 213: mask = 30; break;
        case 214: mask = 25; break;
        case 215: mask = 208; break;
        case 216: mask = 107; break;
        case 217: mask = 37; break;
        case 218: mask = 47; break;
        case 219: mask = 200; break;
        case 220: mask = 199; break;
        case 221: mask = 141; break;
        case 222: mask = 16; break;
        case 223: mask = 203; break;
        case 224: mask = 163; break;
        case 225: mask = 201; break;
        case 226: mask = 15; break;
        case 227: mask = 38; break;
        case 228: mask = 125; break;
        case 229: mask = 40; break;
        case 230: mask = 222; break;
        case 231: mask = 150; break;
        case 232: mask = 183; break;
        case 233: mask = 224; break;
        case 234: mask = 180; break;
        case 235: mask = 238; break;
        case 236: mask = 218; break;
        case 237: mask = 144; break;
        case 238: mask = 172; break;
        case 239: mask = 115; break;
        case 240: mask = 79; break;
        case 241: mask = 132; break;
        case 242: mask = 42; break;
        case 243: mask = 121; break;
        case 244: mask = 241; break;
        case 245: mask = 173; break;
        case 246: mask = 5; break;
        case 247: mask = 212; break;
        case 248: mask = 205; break;
        case 249: mask = 108; break;
        case 250: mask = 209; break;
        case 251: mask = 120; break;
        case 252: mask = 116; break;
        case 253: mask = 128; break;
        case 254: mask = 122; break;
        default: mask = 159; break;
      }
      int combined = seed ^ key;
      int evenKey = (combined & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
