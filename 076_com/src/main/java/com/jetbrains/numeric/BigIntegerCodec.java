package com.jetbrains.numeric;

import com.intellij.ide.support.Context;
import com.intellij.ide.support.reflect.ReflectionHelper;
import com.jetbrains.shared.lib.common.security.core.ArithmeticFault;
import com.jetbrains.shared.lib.common.security.core.KeyInput;
import com.jetbrains.shared.lib.common.security.core.Option;
import com.jetbrains.shared.lib.common.security.core.keys.KeyData;
import com.jetbrains.shared.lib.common.security.core.keys.KeyDataProvider;
import com.jetbrains.shared.lib.common.security.core.keys.PrivateKeyData;
import com.jetbrains.shared.lib.common.security.core.spec.CodecParameters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntegerCodec {
  private KeyData handle;
  private boolean flag;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table; each chunk is XOR-masked with the pass key.
  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0003';
    int offset = -1;
    int passKey = 116;
    boolean lastPass = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 24;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 15;
            break;
          case 4:
            mask = 41;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 23;
            break;
        }
        chars[index] = (char) (chars[index] ^ (passKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPass) {
        encodedStrings = decoded;
        decodedStrings = new String[4];
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u001f';
      offset = -1;
      passKey = 41;
      lastPass = true;
    }
  }

  public void process(boolean enabled, KeyInput input, long key) throws Throwable {
    long convertKey = key ^ 0x197302f57ab9L;
    long sizeKey = key ^ 0x5f7bbd9afdb5L;
    long sizeKeyHigh = sizeKey >>> 8;
    int sizeKeyLow = (int) (sizeKey << 56 >>> 56);
    long lengthKey = key ^ 0x6cc0218ce423L;
    long checkKey = key ^ 0x217ad8222807L;
    long optionKey = key ^ 0x7520ab20a786L;
    long specKey = key ^ 0x670c3a0a53bfL;
    long registerKey = key ^ 0x31eb0d29b571L;
    int mode = ControlState.getMode();
    int size;
    sizeResolved: {
      inputConverted: {
        try {
          size = input instanceof KeyDataProvider ? 1 : 0;
          if (mode == 0) {
            break sizeResolved;
          }
          if (size == 0) {
            break inputConverted;
          }
        } catch (ArithmeticFault fault) {
          throw wrapException(fault);
        }
        KeyDataProvider provider = (KeyDataProvider) input;
        Object[] convertArgs = ReflectionHelper.args(convertKey);
        Method convertMethod = ReflectionHelper.method(-965500062527282153L, key);
        try {
          input = (KeyInput) convertMethod.invoke(provider, convertArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(-941152177683735334L, key).setBoolean(this, enabled);
      KeyData keyData = (KeyData) input;
      ReflectionHelper.field(-941065970266931426L, key).set(this, keyData);
      Object storedKey = ReflectionHelper.field(-941065970266931426L, key).get(this);
      Object[] componentArgs = ReflectionHelper.args(sizeKeyHigh, (byte) sizeKeyLow);
      Method componentMethod = ReflectionHelper.method(-941191777417399337L, key);
      Object component;
      try {
        component = componentMethod.invoke(storedKey, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lengthArgs = ReflectionHelper.args(component, lengthKey);
      Method lengthMethod = ReflectionHelper.method(-933279430921079374L, key);
      try {
        size = (Integer) lengthMethod.invoke(null, lengthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    int keySize = size;
    Object currentKey = ReflectionHelper.field(-941065970266931426L, key).get(this);
    Object[] checkArgs = ReflectionHelper.args(checkKey);
    Method checkMethod = ReflectionHelper.method(-966562670532964124L, key);
    boolean checked;
    try {
      checked = (Boolean) checkMethod.invoke(currentKey, checkArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] optionArgs = ReflectionHelper.args(checked, optionKey, enabled);
    Method optionMethod = ReflectionHelper.method(-933180794478749406L, key);
    Option option;
    try {
      option = (Option) optionMethod.invoke(this, optionArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] registerArgs = ReflectionHelper.args(registerKey,
        new CodecParameters(decodeString(-1903791750 - 24721, -1903791750 - 17283, (int) key), keySize,
        (KeyData) ReflectionHelper.field(-941065970266931426L, key).get(this), option, specKey));
    Method registerMethod = ReflectionHelper.method(-933326562597843872L, key);
    try {
      registerMethod.invoke(null, registerArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (Context.current() == null) {
      mode++;
      ControlState.setMode(mode);
    }
  }

  public int byteLength(long key, byte salt) throws Throwable {
    long fullKey = key << 8 | (long) salt << 56 >>> 56;
    long componentKey = fullKey ^ 0x25548bf8b52aL;
    long componentKeyHigh = componentKey >>> 8;
    int componentKeyLow = (int) (componentKey << 56 >>> 56);
    int mode = ControlState.getMode();
    Object keyData = ReflectionHelper.field(-5012555505287710847L, fullKey).get(this);
    Object[] componentArgs = ReflectionHelper.args(componentKeyHigh, (byte) componentKeyLow);
    Method componentMethod = ReflectionHelper.method(-5012702924579128504L, fullKey);
    Object component;
    try {
      component = componentMethod.invoke(keyData, componentArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] noArgs = ReflectionHelper.emptyArgs();
    Method bitLengthMethod = ReflectionHelper.method(-4764156101852833446L, fullKey);
    int bitLength;
    try {
      bitLength = (Integer) bitLengthMethod.invoke(component, noArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int flagValue;
    try {
      flagValue = ReflectionHelper.field(-5012751320672562107L, fullKey).getBoolean(this) ? 1 : 0;
      if (mode == 0) {
        return flagValue;
      }
      if (flagValue != 0) {
        return (bitLength + 7) / 8 - 1;
      }
    } catch (ArithmeticFault fault) {
      throw wrapException(fault);
    }
    flagValue = (bitLength + 7) / 8;
    return flagValue;
  }

  public int signedByteLength(long key) throws Throwable {
    long componentKey = key ^ 0x37e9ec01bf5dL;
    long componentKeyHigh = componentKey >>> 8;
    int componentKeyLow = (int) (componentKey << 56 >>> 56);
    int mode = ControlState.getMode();
    Object keyData = ReflectionHelper.field(-5757638894613119498L, key).get(this);
    Object[] componentArgs = ReflectionHelper.args(componentKeyHigh, (byte) componentKeyLow);
    Method componentMethod = ReflectionHelper.method(-5757747107479998145L, key);
    Object component;
    try {
      component = componentMethod.invoke(keyData, componentArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] noArgs = ReflectionHelper.emptyArgs();
    Method bitLengthMethod = ReflectionHelper.method(-5218189855683226835L, key);
    int bitLength;
    try {
      bitLength = (Integer) bitLengthMethod.invoke(component, noArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int flagValue;
    try {
      flagValue = ReflectionHelper.field(-5757795469215916494L, key).getBoolean(this) ? 1 : 0;
      if (mode == 0) {
        return flagValue;
      }
      if (flagValue != 0) {
        return (bitLength + 7) / 8;
      }
    } catch (ArithmeticFault fault) {
      throw wrapException(fault);
    }
    flagValue = (bitLength + 7) / 8 - 1;
    return flagValue;
  }

  public BigInteger fromBytes(byte[] bytes, int offset, int length, long key) throws Throwable {
    long sizeKey = key ^ 0x3836f8514ea8L;
    long sizeKeyHigh = sizeKey >>> 8;
    int sizeKeyLow = (int) (sizeKey << 56 >>> 56);
    long boundKey = key ^ 0x1d6273a9fb82L;
    long boundKeyHigh = boundKey >>> 8;
    int boundKeyLow = (int) (boundKey << 56 >>> 56);
    int state = ControlState.getState();
    int current;
    int limit;
    limitReset: {
      startChosen: {
        limitRecomputed: {
          lengthChecked: {
            current = length;
            Object[] sizeArgs = ReflectionHelper.args(sizeKeyHigh, (byte) sizeKeyLow);
            Method sizeMethod = ReflectionHelper.method(-809359680500404063L, key);
            int maxLength;
            try {
              maxLength = (Integer) sizeMethod.invoke(this, sizeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            limit = maxLength + 1;
            if (key <= 0L || state != 0) {
              break limitRecomputed;
            }
            if (current <= limit) {
              break lengthChecked;
            }
            throw new ArithmeticFault(decodeString(1085652810 - (char) -22421, -1085652810 - -(char) -26559, (int) key));
          }
          current = length;
          int computed = state;
          if (key >= 0L) {
            if (computed != 0) {
              break startChosen;
            }
            Object[] sizeArgs = ReflectionHelper.args(sizeKeyHigh, (byte) sizeKeyLow);
            Method sizeMethod = ReflectionHelper.method(-809359680500404063L, key);
            try {
              computed = (Integer) sizeMethod.invoke(this, sizeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          limit = computed + 1;
        }
        flagChecked: {
          if (key >= 0L) {
            if (current != limit) {
              break flagChecked;
            }
            current = ReflectionHelper.field(-808650062323229971L, key).getBoolean(this) ? 1 : 0;
            limit = state;
          }
          if (key <= 0L) {
            break limitReset;
          }
          if (limit != 0) {
            break startChosen;
          }
          if (current != 0) {
            break flagChecked;
          }
          throw new ArithmeticFault(decodeString(1085652810 - (char) -22418, -1085652810 - -(char) -26340, (int) key));
        }
        current = offset;
      }
      limit = state;
    }
    byte[] source;
    copied: {
      useOriginal: {
        allocate: {
          lengthChosen: {
            if (limit != 0) {
              break allocate;
            }
            if (current != 0) {
              break lengthChosen;
            }
            current = length;
            if (state != 0) {
              break allocate;
            }
            if (current == bytes.length) {
              break useOriginal;
            }
          }
          current = length;
        }
        source = new byte[current];
        Object[] copyArgs = ReflectionHelper.args(bytes, offset, source, 0, length);
        Method copyMethod = ReflectionHelper.method(-816759423159331162L, key);
        try {
          copyMethod.invoke(null, copyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int count = state;
        if (key > 0L) {
          if (count == 0) {
            break copied;
          }
          count = 3;
        }
        Context.update(new int[count]);
      }
      source = bytes;
    }
    BigInteger value = new BigInteger(1, source);
    BigInteger result = value;
    if (state != 0) {
      return result;
    }
    Object keyData = ReflectionHelper.field(-808418786344109783L, key).get(this);
    Object[] boundArgs = ReflectionHelper.args(boundKeyHigh, (byte) boundKeyLow);
    Method boundMethod = ReflectionHelper.method(-808548924834482720L, key);
    Object bound;
    try {
      bound = boundMethod.invoke(keyData, boundArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] compareArgs = ReflectionHelper.args(bound);
    Method compareMethod = ReflectionHelper.method(-915519906099225165L, key);
    int comparison;
    try {
      comparison = (Integer) compareMethod.invoke(result, compareArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (comparison < 0) {
      result = value;
      return result;
    }
    throw new ArithmeticFault(decodeString(1085652810 - (char) -22418, -1085652810 - -(char) -26340, (int) key));
  }

  public byte[] toBytes(long key, BigInteger value, byte salt) throws Throwable {
    long fullKey = key << 8 | (long) salt << 56 >>> 56;
    long lengthKey = fullKey ^ 0x50680b1c39e4L;
    int mode = ControlState.getMode();
    Object[] noArgs = ReflectionHelper.emptyArgs();
    Method toArrayMethod = ReflectionHelper.method(-8502945607740836153L, fullKey);
    byte[] raw;
    try {
      raw = (byte[]) toArrayMethod.invoke(value, noArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int marker;
    int active;
    prepared: {
      leadRead: {
        signedHandled: {
          marker = ReflectionHelper.field(-8503812118585006122L, fullKey).getBoolean(this) ? 1 : 0;
          active = mode;
          if (salt <= 0) {
            break prepared;
          }
          if (active == 0) {
            break leadRead;
          }
          if (marker == 0) {
            break signedHandled;
          }
          int size;
          int expected;
          byte[] result;
          sizeCompared: {
            sizeLoaded: {
              leadingZero: {
                size = raw[0];
                expected = mode;
                if (key < 0L) {
                  break sizeCompared;
                }
                if (expected == 0) {
                  break sizeLoaded;
                }
                if (size != 0) {
                  break leadingZero;
                }
                size = raw.length;
                Object[] lengthArgs = ReflectionHelper.args(lengthKey);
                Method lengthMethod = ReflectionHelper.method(-8503663664770863125L, fullKey);
                try {
                  expected = (Integer) lengthMethod.invoke(this, lengthArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (mode == 0) {
                  break sizeCompared;
                }
                if (size <= expected) {
                  break leadingZero;
                }
                byte[] trimmed = new byte[raw.length - 1];
                Object[] copyArgs = ReflectionHelper.args(raw, 1, trimmed, 0, trimmed.length);
                Method copyMethod = ReflectionHelper.method(-8533983458734183523L, fullKey);
                try {
                  copyMethod.invoke(null, copyArgs);
                  return trimmed;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              result = raw;
              if (mode == 0) {
                return result;
              }
              size = result.length;
            }
            Object[] lengthArgs = ReflectionHelper.args(lengthKey);
            Method lengthMethod = ReflectionHelper.method(-8503663664770863125L, fullKey);
            try {
              expected = (Integer) lengthMethod.invoke(this, lengthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (size < expected) {
            Object[] lengthArgs = ReflectionHelper.args(lengthKey);
            Method lengthMethod = ReflectionHelper.method(-8503663664770863125L, fullKey);
            int paddedLength;
            try {
              paddedLength = (Integer) lengthMethod.invoke(this, lengthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            byte[] padded = new byte[paddedLength];
            Object[] copyArgs = ReflectionHelper.args(raw, 0, padded, padded.length - raw.length, raw.length);
            Method copyMethod = ReflectionHelper.method(-8533983458734183523L, fullKey);
            try {
              copyMethod.invoke(null, copyArgs);
              return padded;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          result = raw;
          return result;
        }
        marker = raw[0];
      }
      active = mode;
    }
    byte[] output;
    copied: {
      fullCopy: {
        stripped: {
          if (active == 0) {
            break fullCopy;
          }
          if (marker != 0) {
            break stripped;
          }
          output = new byte[raw.length - 1];
          Object[] copyArgs = ReflectionHelper.args(raw, 1, output, 0, output.length);
          Method copyMethod = ReflectionHelper.method(-8533983458734183523L, fullKey);
          try {
            copyMethod.invoke(null, copyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          marker = mode;
          if (salt < 0) {
            break fullCopy;
          }
          if (marker != 0) {
            break copied;
          }
        }
        marker = raw.length;
      }
      output = new byte[marker];
      Object[] copyArgs = ReflectionHelper.args(raw, 0, output, 0, output.length);
      Method copyMethod = ReflectionHelper.method(-8533983458734183523L, fullKey);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    // Wipes the intermediate array before returning.
    Object[] clearArgs = ReflectionHelper.args(raw, (byte) 0);
    Method clearMethod = ReflectionHelper.method(-8533185721908986831L, fullKey);
    try {
      clearMethod.invoke(null, clearArgs);
      return output;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger multiplyMod(BigInteger value, long key, byte salt) throws Throwable {
    long fullKey = key << 8 | (long) salt << 56 >>> 56;
    long exponentKey = fullKey ^ 0xea652321e2L;
    long primePKey = fullKey ^ 0x2709201f86a6L;
    long primeQKey = fullKey ^ 0x7794a92e8870L;
    long exponentPKey = fullKey ^ 0xb8fb3df97d6L;
    long exponentQKey = fullKey ^ 0x42dcd4c725abL;
    long coefficientKey = fullKey ^ 0x411baa0df2cL;
    long coefficientKeyHigh = coefficientKey >>> 8;
    int coefficientKeyLow = (int) (coefficientKey << 56 >>> 56);
    long modulusKey = fullKey ^ 0x318d4d6fe7b1L;
    long modulusKeyHigh = modulusKey >>> 8;
    int modulusKeyLow = (int) (modulusKey << 56 >>> 56);
    long plainExponentKey = fullKey ^ 0x2a0884764142L;
    int mode = ControlState.getMode();
    BigInteger result;
    crtPath: {
      KeyData keyData;
      keyLoaded: {
        try {
          keyData = (KeyData) ReflectionHelper.field(-1660482964440292070L, fullKey).get(this);
          if (mode == 0) {
            break keyLoaded;
          }
          if (!(keyData instanceof PrivateKeyData)) {
            break crtPath;
          }
        } catch (ArithmeticFault fault) {
          throw wrapException(fault);
        }
        keyData = (KeyData) ReflectionHelper.field(-1660482964440292070L, fullKey).get(this);
      }
      PrivateKeyData privateKey = (PrivateKeyData) keyData;
      Object[] exponentArgs = ReflectionHelper.args(exponentKey);
      Method exponentMethod = ReflectionHelper.method(-1660294041351106412L, fullKey);
      BigInteger exponent;
      try {
        exponent = (BigInteger) exponentMethod.invoke(privateKey, exponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      result = exponent;
      if (mode == 0) {
        return result;
      }
      if (result == null) {
        break crtPath;
      }
      Object[] primePArgs = ReflectionHelper.args(primePKey);
      Method primePMethod = ReflectionHelper.method(-1660361288901429980L, fullKey);
      BigInteger primeP;
      try {
        primeP = (BigInteger) primePMethod.invoke(privateKey, primePArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primeQArgs = ReflectionHelper.args(primeQKey);
      Method primeQMethod = ReflectionHelper.method(-1660155256782653361L, fullKey);
      BigInteger primeQ;
      try {
        primeQ = (BigInteger) primeQMethod.invoke(privateKey, primeQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] exponentPArgs = ReflectionHelper.args(exponentPKey);
      Method exponentPMethod = ReflectionHelper.method(-1660218674247534956L, fullKey);
      BigInteger exponentP;
      try {
        exponentP = (BigInteger) exponentPMethod.invoke(privateKey, exponentPArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] exponentQArgs = ReflectionHelper.args(exponentQKey);
      Method exponentQMethod = ReflectionHelper.method(-1654437537221061986L, fullKey);
      BigInteger exponentQ;
      try {
        exponentQ = (BigInteger) exponentQMethod.invoke(privateKey, exponentQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] coefficientArgs = ReflectionHelper.args(coefficientKeyHigh, (byte) coefficientKeyLow);
      Method coefficientMethod = ReflectionHelper.method(-1654445378029925335L, fullKey);
      BigInteger coefficient;
      try {
        coefficient = (BigInteger) coefficientMethod.invoke(privateKey, coefficientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reducePArgs = ReflectionHelper.args(primeP);
      Method reducePMethod = ReflectionHelper.method(-1654279790018525784L, fullKey);
      Object valueModP;
      try {
        valueModP = reducePMethod.invoke(value, reducePArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] powPArgs = ReflectionHelper.args(exponentP, primeP);
      Method powPMethod = ReflectionHelper.method(-1190704080969851560L, fullKey);
      BigInteger partP;
      try {
        partP = (BigInteger) powPMethod.invoke(valueModP, powPArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reduceQArgs = ReflectionHelper.args(primeQ);
      Method reduceQMethod = ReflectionHelper.method(-1654279790018525784L, fullKey);
      Object valueModQ;
      try {
        valueModQ = reduceQMethod.invoke(value, reduceQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] powQArgs = ReflectionHelper.args(exponentQ, primeQ);
      Method powQMethod = ReflectionHelper.method(-1190704080969851560L, fullKey);
      BigInteger partQ;
      try {
        partQ = (BigInteger) powQMethod.invoke(valueModQ, powQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] differenceArgs = ReflectionHelper.args(partQ);
      Method differenceMethod = ReflectionHelper.method(-1688557274935076309L, fullKey);
      BigInteger difference;
      try {
        difference = (BigInteger) differenceMethod.invoke(partP, differenceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scaleArgs = ReflectionHelper.args(coefficient);
      Method scaleMethod = ReflectionHelper.method(-1190965766358243627L, fullKey);
      BigInteger scaled;
      try {
        scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reduceArgs = ReflectionHelper.args(primeP);
      Method reduceMethod = ReflectionHelper.method(-1190193088576860084L, fullKey);
      BigInteger reduced;
      try {
        reduced = (BigInteger) reduceMethod.invoke(scaled, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(primeQ);
      Method productMethod = ReflectionHelper.method(-1190965766358243627L, fullKey);
      Object product;
      try {
        product = productMethod.invoke(reduced, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] combineArgs = ReflectionHelper.args(partQ);
      Method combineMethod = ReflectionHelper.method(-1190883435062754103L, fullKey);
      BigInteger combined;
      try {
        combined = (BigInteger) combineMethod.invoke(product, combineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, (byte) modulusKeyLow);
      Method modulusMethod = ReflectionHelper.method(-1660603516714915373L, fullKey);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(privateKey, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] verifyArgs = ReflectionHelper.args(exponent, modulus);
      Method verifyMethod = ReflectionHelper.method(-1190704080969851560L, fullKey);
      BigInteger verified;
      try {
        verified = (BigInteger) verifyMethod.invoke(combined, verifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Checks the combined result against the input before returning it.
      Object verification = verified;
      if (salt > 0) {
        if (mode == 0) {
          return (BigInteger) verification;
        }
        Object[] compareArgs = ReflectionHelper.args(value);
        Method compareMethod = ReflectionHelper.method(-1190324632329562444L, fullKey);
        try {
          verification = compareMethod.invoke(verification, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean matches = (Boolean) verification;
      if (matches) {
        return combined;
      }
      throw new IllegalStateException(decodeString(2121499020 - 30366, 2121499020 - 9419, (int) fullKey));
    }
    Object storedKey = ReflectionHelper.field(-1660482964440292070L, fullKey).get(this);
    Object[] plainExponentArgs = ReflectionHelper.args(plainExponentKey);
    Method plainExponentMethod = ReflectionHelper.method(-1654303456451228647L, fullKey);
    Object plainExponent;
    try {
      plainExponent = plainExponentMethod.invoke(storedKey, plainExponentArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object keyAgain = ReflectionHelper.field(-1660482964440292070L, fullKey).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, (byte) modulusKeyLow);
    Method modulusMethod = ReflectionHelper.method(-1660603516714915373L, fullKey);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(keyAgain, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] powArgs = ReflectionHelper.args(plainExponent, modulus);
    Method powMethod = ReflectionHelper.method(-1190704080969851560L, fullKey);
    try {
      result = (BigInteger) powMethod.invoke(value, powArgs);
      return result;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private Option pickOption(boolean first, long key, boolean second) throws IllegalAccessException {
    int state = ControlState.getState();
    boolean bothSet = state == 0 && key >= 0L ? first && second : first;
    boolean onlySecond = state == 0 && key >= 0L ? !first && second : first;
    boolean neitherSet = state != 0 ? first : (key > 0L ? !first && !second : !first);
    boolean choice;
    resolved: {
      int current;
      stateChecked: {
        onlySecondLoaded: {
          bothChecked: {
            try {
              choice = bothSet;
              current = state;
              if (key < 0L) {
                break stateChecked;
              }
              if (current != 0) {
                break onlySecondLoaded;
              }
              if (!choice) {
                break bothChecked;
              }
            } catch (ArithmeticFault fault) {
              throw wrapException(fault);
            }
            return (Option) ReflectionHelper.field(6091613656824672154L, key).get(null);
          }
          choice = onlySecond;
        }
        if (key < 0L) {
          break resolved;
        }
        current = state;
      }
      if (current != 0) {
        break resolved;
      }
      if (!choice) {
        choice = neitherSet;
        break resolved;
      }
      return (Option) ReflectionHelper.field(6091495733336854082L, key).get(null);
    }
    if (choice) {
      return (Option) ReflectionHelper.field(6091552769389220555L, key).get(null);
    }
    return (Option) ReflectionHelper.field(6091431001878613781L, key).get(null);
  }

  private static ArithmeticFault wrapException(ArithmeticFault arithmeticFault) {
    return arithmeticFault;
  }

  // Decodes a table entry on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe6e7) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] cArray = encodedStrings[slot].toCharArray();
      int cost;
      switch (cArray[0] & 0xFF) {
        case 0: {
          cost = 227;
          break;
        }
        case 1: {
          cost = 103;
          break;
        }
        case 2: {
          cost = 33;
          break;
        }
        case 3: {
          cost = 24;
          break;
        }
        case 4: {
          cost = 234;
          break;
        }
        case 5: {
          cost = 249;
          break;
        }
        case 6: {
          cost = 31;
          break;
        }
        case 7: {
          cost = 146;
          break;
        }
        case 8: {
          cost = 141;
          break;
        }
        case 9: {
          cost = 213;
          break;
        }
        case 10: {
          cost = 115;
          break;
        }
        case 11: {
          cost = 48;
          break;
        }
        case 12: {
          cost = 177;
          break;
        }
        case 13: {
          cost = 223;
          break;
        }
        case 14: {
          cost = 207;
          break;
        }
        case 15: {
          cost = 29;
          break;
        }
        case 16: {
          cost = 144;
          break;
        }
        case 17: {
          cost = 244;
          break;
        }
        case 18: {
          cost = 75;
          break;
        }
        case 19: {
          cost = 250;
          break;
        }
        case 20: {
          cost = 14;
          break;
        }
        case 21: {
          cost = 13;
          break;
        }
        case 22: {
          cost = 237;
          break;
        }
        case 23: {
          cost = 156;
          break;
        }
        case 24: {
          cost = 200;
          break;
        }
        case 25: {
          cost = 43;
          break;
        }
        case 26: {
          cost = 187;
          break;
        }
        case 27: {
          cost = 240;
          break;
        }
        case 28: {
          cost = 134;
          break;
        }
        case 29: {
          cost = 171;
          break;
        }
        case 30: {
          cost = 155;
          break;
        }
        case 31: {
          cost = 57;
          break;
        }
        case 32: {
          cost = 62;
          break;
        }
        case 33: {
          cost = 133;
          break;
        }
        case 34: {
          cost = 137;
          break;
        }
        case 35: {
          cost = 202;
          break;
        }
        case 36: {
          cost = 215;
          break;
        }
        case 37: {
          cost = 182;
          break;
        }
        case 38: {
          cost = 174;
          break;
        }
        case 39: {
          cost = 83;
          break;
        }
        case 40: {
          cost = 226;
          break;
        }
        case 41: {
          cost = 119;
          break;
        }
        case 42: {
          cost = 66;
          break;
        }
        case 43: {
          cost = 216;
          break;
        }
        case 44: {
          cost = 26;
          break;
        }
        case 45: {
          cost = 9;
          break;
        }
        case 46: {
          cost = 109;
          break;
        }
        case 47: {
          cost = 101;
          break;
        }
        case 48: {
          cost = 96;
          break;
        }
        case 49: {
          cost = 102;
          break;
        }
        case 50: {
          cost = 44;
          break;
        }
        case 51: {
          cost = 210;
          break;
        }
        case 52: {
          cost = 228;
          break;
        }
        case 53: {
          cost = 157;
          break;
        }
        case 54: {
          cost = 110;
          break;
        }
        case 55: {
          cost = 52;
          break;
        }
        case 56: {
          cost = 136;
          break;
        }
        case 57: {
          cost = 25;
          break;
        }
        case 58: {
          cost = 195;
          break;
        }
        case 59: {
          cost = 181;
          break;
        }
        case 60: {
          cost = 245;
          break;
        }
        case 61: {
          cost = 149;
          break;
        }
        case 62: {
          cost = 173;
          break;
        }
        case 63: {
          cost = 242;
          break;
        }
        case 64: {
          cost = 65;
          break;
        }
        case 65: {
          cost = 193;
          break;
        }
        case 66: {
          cost = 97;
          break;
        }
        case 67: {
          cost = 51;
          break;
        }
        case 68: {
          cost = 117;
          break;
        }
        case 69: {
          cost = 10;
          break;
        }
        case 70: {
          cost = 54;
          break;
        }
        case 71: {
          cost = 113;
          break;
        }
        case 72: {
          cost = 86;
          break;
        }
        case 73: {
          cost = 100;
          break;
        }
        case 74: {
          cost = 253;
          break;
        }
        case 75: {
          cost = 106;
          break;
        }
        case 76: {
          cost = 175;
          break;
        }
        case 77: {
          cost = 89;
          break;
        }
        case 78: {
          cost = 56;
          break;
        }
        case 79: {
          cost = 232;
          break;
        }
        case 80: {
          cost = 8;
          break;
        }
        case 81: {
          cost = 158;
          break;
        }
        case 82: {
          cost = 239;
          break;
        }
        case 83: {
          cost = 98;
          break;
        }
        case 84: {
          cost = 123;
          break;
        }
        case 85: {
          cost = 19;
          break;
        }
        case 86: {
          cost = 78;
          break;
        }
        case 87: {
          cost = 168;
          break;
        }
        case 88: {
          cost = 20;
          break;
        }
        case 89: {
          cost = 143;
          break;
        }
        case 90: {
          cost = 162;
          break;
        }
        case 91: {
          cost = 211;
          break;
        }
        case 92: {
          cost = 170;
          break;
        }
        case 93: {
          cost = 42;
          break;
        }
        case 94: {
          cost = 85;
          break;
        }
        case 95: {
          cost = 172;
          break;
        }
        case 96: {
          cost = 147;
          break;
        }
        case 97: {
          cost = 46;
          break;
        }
        case 98: {
          cost = 212;
          break;
        }
        case 99: {
          cost = 58;
          break;
        }
        case 100: {
          cost = 107;
          break;
        }
        case 101: {
          cost = 92;
          break;
        }
        case 102: {
          cost = 15;
          break;
        }
        case 103: {
          cost = 69;
          break;
        }
        case 104: {
          cost = 154;
          break;
        }
        case 105: {
          cost = 82;
          break;
        }
        case 106: {
          cost = 95;
          break;
        }
        case 107: {
          cost = 38;
          break;
        }
        case 108: {
          cost = 77;
          break;
        }
        case 109: {
          cost = 81;
          break;
        }
        case 110: {
          cost = 112;
          break;
        }
        case 111: {
          cost = 68;
          break;
        }
        case 112: {
          cost = 218;
          break;
        }
        case 113: {
          cost = 80;
          break;
        }
        case 114: {
          cost = 108;
          break;
        }
        case 115: {
          cost = 151;
          break;
        }
        case 116: {
          cost = 5;
          break;
        }
        case 117: {
          cost = 21;
          break;
        }
        case 118: {
          cost = 197;
          break;
        }
        case 119: {
          cost = 1;
          break;
        }
        case 120: {
          cost = 72;
          break;
        }
        case 121: {
          cost = 198;
          break;
        }
        case 122: {
          cost = 183;
          break;
        }
        case 123: {
          cost = 131;
          break;
        }
        case 124: {
          cost = 251;
          break;
        }
        case 125: {
          cost = 178;
          break;
        }
        case 126: {
          cost = 39;
          break;
        }
        case 127: {
          cost = 22;
          break;
        }
        case 128: {
          cost = 125;
          break;
        }
        case 129: {
          cost = 16;
          break;
        }
        case 130: {
          cost = 23;
          break;
        }
        case 131: {
          cost = 194;
          break;
        }
        case 132: {
          cost = 225;
          break;
        }
        case 133: {
          cost = 188;
          break;
        }
        case 134: {
          cost = 12;
          break;
        }
        case 135: {
          cost = 32;
          break;
        }
        case 136: {
          cost = 165;
          break;
        }
        case 137: {
          cost = 224;
          break;
        }
        case 138: {
          cost = 189;
          break;
        }
        case 139: {
          cost = 148;
          break;
        }
        case 140: {
          cost = 120;
          break;
        }
        case 141: {
          cost = 199;
          break;
        }
        case 142: {
          cost = 186;
          break;
        }
        case 143: {
          cost = 203;
          break;
        }
        case 144: {
          cost = 88;
          break;
        }
        case 145: {
          cost = 30;
          break;
        }
        case 146: {
          cost = 222;
          break;
        }
        case 147: {
          cost = 238;
          break;
        }
        case 148: {
          cost = 6;
          break;
        }
        case 149: {
          cost = 99;
          break;
        }
        case 150: {
          cost = 60;
          break;
        }
        case 151: {
          cost = 7;
          break;
        }
        case 152: {
          cost = 140;
          break;
        }
        case 153: {
          cost = 209;
          break;
        }
        case 154: {
          cost = 36;
          break;
        }
        case 155: {
          cost = 124;
          break;
        }
        case 156: {
          cost = 217;
          break;
        }
        case 157: {
          cost = 192;
          break;
        }
        case 158: {
          cost = 255;
          break;
        }
        case 159: {
          cost = 243;
          break;
        }
        case 160: {
          cost = 190;
          break;
        }
        case 161: {
          cost = 241;
          break;
        }
        case 162: {
          cost = 63;
          break;
        }
        case 163: {
          cost = 142;
          break;
        }
        case 164: {
          cost = 126;
          break;
        }
        case 165: {
          cost = 47;
          break;
        }
        case 166: {
          cost = 104;
          break;
        }
        case 167: {
          cost = 3;
          break;
        }
        case 168: {
          cost = 248;
          break;
        }
        case 169: {
          cost = 28;
          break;
        }
        case 170: {
          cost = 76;
          break;
        }
        case 171: {
          cost = 84;
          break;
        }
        case 172: {
          cost = 235;
          break;
        }
        case 173: {
          cost = 27;
          break;
        }
        case 174: {
          cost = 164;
          break;
        }
        case 175: {
          cost = 247;
          break;
        }
        case 176: {
          cost = 55;
          break;
        }
        case 177: {
          cost = 111;
          break;
        }
        case 178: {
          cost = 59;
          break;
        }
        case 179: {
          cost = 45;
          break;
        }
        case 180: {
          cost = 135;
          break;
        }
        case 181: {
          cost = 121;
          break;
        }
        case 182: {
          cost = 122;
          break;
        }
        case 183: {
          cost = 11;
          break;
        }
        case 184: {
          cost = 105;
          break;
        }
        case 185: {
          cost = 128;
          break;
        }
        case 186: {
          cost = 17;
          break;
        }
        case 187: {
          cost = 0;
          break;
        }
        case 188: {
          cost = 180;
          break;
        }
        case 189: {
          cost = 236;
          break;
        }
        case 190: {
          cost = 93;
          break;
        }
        case 191: {
          cost = 163;
          break;
        }
        case 192: {
          cost = 53;
          break;
        }
        case 193: {
          cost = 130;
          break;
        }
        case 194: {
          cost = 64;
          break;
        }
        case 195: {
          cost = 208;
          break;
        }
        case 196: {
          cost = 91;
          break;
        }
        case 197: {
          cost = 90;
          break;
        }
        case 198: {
          cost = 145;
          break;
        }
        case 199: {
          cost = 179;
          break;
        }
        case 200: {
          cost = 150;
          break;
        }
        case 201: {
          cost = 204;
          break;
        }
        case 202: {
          cost = 4;
          break;
        }
        case 203: {
          cost = 185;
          break;
        }
        case 204: {
          cost = 230;
          break;
        }
        case 205: {
          cost = 50;
          break;
        }
        case 206: {
          cost = 34;
          break;
        }
        case 207: {
          cost = 201;
          break;
        }
        case 208: {
          cost = 127;
          break;
        }
        case 209: {
          cost = 79;
          break;
        }
        case 210: {
          cost = 214;
          break;
        }
        case 211: {
          cost = 132;
          break;
        }
        case 212: {
          cost = 166;
          break;
        }
        case 213: {
          cost = 71;
          break;
        }
        case 214: {
          cost = 73;
          break;
        }
        case 215: {
          cost = 2;
          break;
        }
        case 216: {
          cost = 196;
          break;
        }
        case 217: {
          cost = 94;
          break;
        }
        case 218: {
          cost = 252;
          break;
        }
        case 219: {
          cost = 41;
          break;
        }
        case 220: {
          cost = 176;
          break;
        }
        case 221: {
          cost = 219;
          break;
        }
        case 222: {
          cost = 118;
          break;
        }
        case 223: {
          cost = 87;
          break;
        }
        case 224: {
          cost = 129;
          break;
        }
        case 225: {
          cost = 138;
          break;
        }
        case 226: {
          cost = 233;
          break;
        }
        case 227: {
          cost = 191;
          break;
        }
        case 228: {
          cost = 167;
          break;
        }
        case 229: {
          cost = 35;
          break;
        }
        case 230: {
          cost = 70;
          break;
        }
        case 231: {
          cost = 220;
          break;
        }
        case 232: {
          cost = 231;
          break;
        }
        case 233: {
          cost = 67;
          break;
        }
        case 234: {
          cost = 254;
          break;
        }
        case 235: {
          cost = 40;
          break;
        }
        case 236: {
          cost = 221;
          break;
        }
        case 237: {
          cost = 74;
          break;
        }
        case 238: {
          cost = 229;
          break;
        }
        case 239: {
          cost = 205;
          break;
        }
        case 240: {
          cost = 159;
          break;
        }
        case 241: {
          cost = 49;
          break;
        }
        case 242: {
          cost = 61;
          break;
        }
        case 243: {
          cost = 169;
          break;
        }
        case 244: {
          cost = 37;
          break;
        }
        case 245: {
          cost = 114;
          break;
        }
        case 246: {
          cost = 139;
          break;
        }
        case 247: {
          cost = 152;
          break;
        }
        case 248: {
          cost = 153;
          break;
        }
        case 249: {
          cost = 246;
          break;
        }
        case 250: {
          cost = 18;
          break;
        }
        case 251: {
          cost = 206;
          break;
        }
        case 252: {
          cost = 116;
          break;
        }
        case 253: {
          cost = 161;
          break;
        }
        case 254: {
          cost = 160;
          break;
        }
        default: {
          cost = 184;
        }
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - cost;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - cost;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < cArray.length; position++) {
        char c = cArray[position];
        if (position % 2 == 0) {
          cArray[position] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ cArray[position]) & 0xff;
        } else {
          cArray[position] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ cArray[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(cArray).intern();
    }
    return decodedStrings[slot];
  }
}
