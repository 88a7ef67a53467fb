package com.jetbrains.ec.codec;

import com.intellij.ide.runtime.ProjectContext;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.crypto.engine.core.math.impl.CodecException;
import com.jetbrains.crypto.engine.core.math.impl.CurveParams;
import com.jetbrains.crypto.engine.core.math.impl.Value;
import com.jetbrains.crypto.engine.core.math.impl.field.FieldElement;
import com.jetbrains.crypto.engine.core.math.impl.field.PrimeField;
import com.jetbrains.crypto.engine.core.math.impl.field.ProtocolHandle;
import com.jetbrains.crypto.engine.core.math.impl.point.EcPointOperation;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;

class EcFieldCodec {
  private FieldElement coordinate;
  private boolean compressed;
  private static final String[] encryptedStrings;
  private static final String[] stringCache;

  public void initialize(boolean compressed, Value curve, long key) throws Throwable {
    // Every reflective lookup key is derived from the caller's key.
    long unwrapKey = key ^ 0x21de8ca86322L;
    long fieldKey = key ^ 0x4a0627f494e7L;
    int fieldKeyHigh = (int) (fieldKey >>> 32);
    int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
    int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
    long sizeKey = key ^ 0x471e7596aa45L;
    int sizeKeyHigh = (int) (sizeKey >>> 32);
    int sizeKeyMid = (int) (sizeKey << 32 >>> 48);
    int sizeKeyLow = (int) (sizeKey << 48 >>> 48);
    long propertyKey = key ^ 0x668d670c4952L;
    int propertyKeyHigh = (int) (propertyKey >>> 32);
    int propertyKeyMid = (int) (propertyKey << 32 >>> 48);
    int propertyKeyLow = (int) (propertyKey << 48 >>> 48);
    long selectKey = key ^ 0x50730e3f6724L;
    long operationKey = key ^ 0xaa0c4bad0d1L;
    long registerKey = key ^ 0x1cde96063ef6L;
    int[] flowState = FlowGuard.current();
    boolean isHandle = curve instanceof ProtocolHandle;
    int size = isHandle ? 1 : 0;
    if (flowState == null) {
      if (isHandle) {
        ProtocolHandle handle = (ProtocolHandle) curve;
        try {
          curve = (Value) CodeWithMeReflection.method(4858790542700115846L, key)
              .invoke(handle, CodeWithMeReflection.args(unwrapKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      CodeWithMeReflection.field(4885791730347620774L, key).setBoolean(this, compressed);
      FieldElement element = (FieldElement) curve;
      CodeWithMeReflection.field(4885712713554329548L, key).set(this, element);
      Object stored = CodeWithMeReflection.field(4885712713554329548L, key).get(this);
      Object fieldValue;
      try {
        fieldValue = CodeWithMeReflection.method(4885603841532220133L, key)
            .invoke(stored, CodeWithMeReflection.args(fieldKeyHigh, fieldKeyMid, (char) fieldKeyLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        size = (Integer) CodeWithMeReflection.method(4895914070556684124L, key)
            .invoke(null, CodeWithMeReflection.args(fieldValue, sizeKeyHigh, sizeKeyMid, (char) sizeKeyLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }

    Object stored = CodeWithMeReflection.field(4885712713554329548L, key).get(this);
    boolean property;
    try {
      property = (Boolean) CodeWithMeReflection.method(4858714210610697597L, key)
          .invoke(stored, CodeWithMeReflection.args(propertyKeyHigh, propertyKeyMid, (char) propertyKeyLow));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    CurveParams params;
    try {
      params = (CurveParams) CodeWithMeReflection.method(4895860443709428461L, key)
          .invoke(this, CodeWithMeReflection.args(selectKey, property, compressed));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    try {
      CodeWithMeReflection.method(4895741070277612645L, key).invoke(null, CodeWithMeReflection.args(registerKey,
          new EcPointOperation(decryptString(511566210 - 1279, -511566210 - -8862, (int) key), size,
              (FieldElement) CodeWithMeReflection.field(4885712713554329548L, key).get(this), operationKey, params)));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int counter = ProjectContext.getCounter();
    if (key >= 0L) {
      if (counter == 0) {
        return;
      }
      counter = 1;
    }
    FlowGuard.update(new int[counter]);
  }

  public int getCoordinateSize(long key) throws Throwable {
    long sizeKey = key ^ 0x120ff579346dL;
    int sizeKeyHigh = (int) (sizeKey >>> 32);
    int sizeKeyMid = (int) (sizeKey << 32 >>> 48);
    int sizeKeyLow = (int) (sizeKey << 48 >>> 48);
    int[] flowState = FlowGuard.current();
    Object element = CodeWithMeReflection.field(-2069454769041285306L, key).get(this);
    Object fieldValue;
    try {
      fieldValue = CodeWithMeReflection.method(-2069546111172709777L, key)
          .invoke(element, CodeWithMeReflection.args(sizeKeyHigh, sizeKeyMid, (char) sizeKeyLow));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int bits;
    try {
      bits = (Integer) CodeWithMeReflection.method(-1949382789200583436L, key)
          .invoke(fieldValue, CodeWithMeReflection.noArgs());
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int flag = CodeWithMeReflection.field(-2069534078114948820L, key).getBoolean(this) ? 1 : 0;
    if (flowState != null) {
      return flag;
    }
    if (flag != 0) {
      return (bits + 7) / 8 - 1;
    }
    return (bits + 7) / 8;
  }

  public int getByteLength(long key) throws Throwable {
    long sizeKey = key ^ 0x493406c1b367L;
    int sizeKeyHigh = (int) (sizeKey >>> 32);
    int sizeKeyMid = (int) (sizeKey << 32 >>> 48);
    int sizeKeyLow = (int) (sizeKey << 48 >>> 48);
    int[] flowState = FlowGuard.current();
    Object element = CodeWithMeReflection.field(7227585679985137740L, key).get(this);
    Object fieldValue;
    try {
      fieldValue = CodeWithMeReflection.method(7227474746344666469L, key)
          .invoke(element, CodeWithMeReflection.args(sizeKeyHigh, sizeKeyMid, (char) sizeKeyLow));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int bits;
    try {
      bits = (Integer) CodeWithMeReflection.method(7203575316383065086L, key)
          .invoke(fieldValue, CodeWithMeReflection.noArgs());
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int flag = CodeWithMeReflection.field(7227664439042645542L, key).getBoolean(this) ? 1 : 0;
    if (flowState != null) {
      return flag;
    }
    if (flag != 0) {
      return (bits + 7) / 8;
    }
    return (bits + 7) / 8 - 1;
  }

  public byte[] encodeCoordinate(int keyHigh, int keyMid, char keyLow, BigInteger value) throws Throwable {
    // The call key is passed split into three parts and reassembled here.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long sizeKey = key ^ 0x22a911ea9334L;
    int[] flowState = FlowGuard.current();
    byte[] raw;
    try {
      raw = (byte[]) CodeWithMeReflection.method(-614512684634086291L, key)
          .invoke(value, CodeWithMeReflection.noArgs());
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int lead = CodeWithMeReflection.field(-614195809281995502L, key).getBoolean(this) ? 1 : 0;
    if (keyHigh >= 0 && flowState == null) {
      if (lead != 0) {
        int current = raw[0];
        Object sizeValue = flowState;
        if (keyLow > '\0') {
          if (current == 0) {
            current = raw.length;
            int coordinateSize;
            try {
              coordinateSize = (Integer) CodeWithMeReflection.method(-614062475018883620L, key)
                  .invoke(this, CodeWithMeReflection.args(sizeKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (current > coordinateSize) {
              byte[] truncated = new byte[raw.length - 1];
              try {
                CodeWithMeReflection.method(-586385198490359684L, key)
                    .invoke(null, CodeWithMeReflection.args(raw, 1, truncated, 0, truncated.length));
                return truncated;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          current = raw.length;
          try {
            sizeValue = CodeWithMeReflection.method(-614062475018883620L, key)
                .invoke(this, CodeWithMeReflection.args(sizeKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        int size = (Integer) sizeValue;
        if (current < size) {
          int paddedSize;
          try {
            paddedSize = (Integer) CodeWithMeReflection.method(-614062475018883620L, key)
                .invoke(this, CodeWithMeReflection.args(sizeKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          byte[] padded = new byte[paddedSize];
          try {
            CodeWithMeReflection.method(-586385198490359684L, key)
                .invoke(null, CodeWithMeReflection.args(raw, 0, padded, padded.length - raw.length, raw.length));
            return padded;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return raw;
      }
      lead = raw[0];
    }

    byte[] result;
    if (flowState == null && lead == 0) {
      result = new byte[raw.length - 1];
      try {
        CodeWithMeReflection.method(-586385198490359684L, key)
            .invoke(null, CodeWithMeReflection.args(raw, 1, result, 0, result.length));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyMid < 0) {
        return result;
      }
    } else {
      if (flowState == null) {
        lead = raw.length;
      }
      result = new byte[lead];
      try {
        CodeWithMeReflection.method(-586385198490359684L, key)
            .invoke(null, CodeWithMeReflection.args(raw, 0, result, 0, result.length));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }

    // Wipe the intermediate buffer before returning.
    try {
      CodeWithMeReflection.method(-585557903740205997L, key).invoke(null, CodeWithMeReflection.args(raw, (byte) 0));
      return result;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger decodeCoordinate(byte[] bytes, int offset, int length, long key) throws Throwable {
    long sizeKey = key ^ 0x26390280892L;
    long modulusKey = key ^ 0x106c65513cffL;
    int modulusKeyHigh = (int) (modulusKey >>> 32);
    int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
    int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
    int[] flowState = FlowGuard.current();
    int value = length;
    int coordinateSize;
    try {
      coordinateSize = (Integer) CodeWithMeReflection.method(-1453225729006884627L, key)
          .invoke(this, CodeWithMeReflection.args(sizeKey));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int limit = coordinateSize + 1;
    if (key >= 0L && flowState == null) {
      if (value > limit) {
        throw new CodecException(decryptString(1557635880 + (char) -11918, -1557635880 + -(char) -9021, (int) key));
      }
      value = length;
      int refreshedSize;
      try {
        refreshedSize = (Integer) CodeWithMeReflection.method(-1453225729006884627L, key)
            .invoke(this, CodeWithMeReflection.args(sizeKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      limit = refreshedSize + 1;
    }

    if (value == limit) {
      value = CodeWithMeReflection.field(-1453101531652124226L, key).getBoolean(this) ? 1 : 0;
      if (key >= 0L && flowState == null) {
        if (value == 0) {
          throw new CodecException(decryptString(1557635880 + (char) -11919, 1557635880 + 24222, (int) key));
        }
        value = offset;
      }
    } else {
      value = offset;
    }

    byte[] data;
    if (flowState == null && value == 0 && length == bytes.length) {
      data = bytes;
    } else {
      if (flowState == null) {
        value = length;
      }
      data = new byte[value];
      try {
        CodeWithMeReflection.method(-1481466343313804080L, key)
            .invoke(null, CodeWithMeReflection.args(bytes, offset, data, 0, length));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flowState != null) {
        int counter = ProjectContext.getCounter();
        counter++;
        ProjectContext.setCounter(counter);
        data = bytes;
      }
    }

    BigInteger coordinate = new BigInteger(1, data);
    Object modulus = flowState;
    if (key > 0L) {
      if (modulus != null) {
        return coordinate;
      }
      Object element = CodeWithMeReflection.field(-1453022510874994732L, key).get(this);
      try {
        modulus = CodeWithMeReflection.method(-1453118255346844931L, key)
            .invoke(element, CodeWithMeReflection.args(modulusKeyHigh, modulusKeyMid, (char) modulusKeyLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    int comparison;
    try {
      comparison = (Integer) CodeWithMeReflection.method(-1409837259064549788L, key)
          .invoke(coordinate, CodeWithMeReflection.args(modulus));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (comparison < 0) {
      return coordinate;
    }
    throw new CodecException(decryptString(1557635880 + (char) -11919, 1557635880 + 24222, (int) key));
  }

  public BigInteger transform(BigInteger input, long key) throws Throwable {
    long checkKey = key ^ 0x1121265030b6L;
    long firstFactorKey = key ^ 0x3f4d51ee2304L;
    long secondFactorKey = key ^ 0x12038b610085L;
    long firstExponentKey = key ^ 0x4bce6272d763L;
    long secondExponentKey = key ^ 0x6a12218015a3L;
    long coefficientKey = key ^ 0x33e20e1812f9L;
    int coefficientKeyHigh = (int) (coefficientKey >>> 32);
    int coefficientKeyMid = (int) (coefficientKey << 32 >>> 48);
    int coefficientKeyLow = (int) (coefficientKey << 48 >>> 48);
    long modulusKey = key ^ 0x7fd2147c1b55L;
    int modulusKeyHigh = (int) (modulusKey >>> 32);
    int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
    int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
    long exponentKey = key ^ 0x1c792478ec21L;
    int exponentKeyHigh = (int) (exponentKey >>> 32);
    int exponentKeyMid = (int) (exponentKey << 32 >>> 48);
    int exponentKeyLow = (int) (exponentKey << 48 >>> 48);
    int[] flowState = FlowGuard.current();
    FieldElement current = (FieldElement) CodeWithMeReflection.field(-3711040825425432450L, key).get(this);
    if (flowState != null || current instanceof PrimeField) {
      if (flowState == null) {
        current = (FieldElement) CodeWithMeReflection.field(-3711040825425432450L, key).get(this);
      }
      PrimeField primeField = (PrimeField) current;
      BigInteger checkExponent;
      try {
        checkExponent = (BigInteger) CodeWithMeReflection.method(-3712048321703900329L, key)
            .invoke(primeField, CodeWithMeReflection.args(checkKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flowState != null) {
        return checkExponent;
      }
      if (checkExponent != null) {
        // Split computation over both factors, then recombine and verify the result.
        BigInteger firstFactor;
        try {
          firstFactor = (BigInteger) CodeWithMeReflection.method(-3711860028882333579L, key)
              .invoke(primeField, CodeWithMeReflection.args(firstFactorKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger secondFactor;
        try {
          secondFactor = (BigInteger) CodeWithMeReflection.method(-3711912817534914169L, key)
              .invoke(primeField, CodeWithMeReflection.args(secondFactorKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger firstExponent;
        try {
          firstExponent = (BigInteger) CodeWithMeReflection.method(-3711678098109900303L, key)
              .invoke(primeField, CodeWithMeReflection.args(firstExponentKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger secondExponent;
        try {
          secondExponent = (BigInteger) CodeWithMeReflection.method(-3711809458954910471L, key)
              .invoke(primeField, CodeWithMeReflection.args(secondExponentKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger coefficient;
        try {
          coefficient = (BigInteger) CodeWithMeReflection.method(-3711545659348029721L, key)
              .invoke(primeField, CodeWithMeReflection.args(coefficientKeyHigh, coefficientKeyMid, (char) coefficientKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object firstReduced;
        try {
          firstReduced = CodeWithMeReflection.method(-3711649407812691478L, key)
              .invoke(input, CodeWithMeReflection.args(firstFactor));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger firstPart;
        try {
          firstPart = (BigInteger) CodeWithMeReflection.method(-3761990352931666239L, key)
              .invoke(firstReduced, CodeWithMeReflection.args(firstExponent, firstFactor));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object secondReduced;
        try {
          secondReduced = CodeWithMeReflection.method(-3711649407812691478L, key)
              .invoke(input, CodeWithMeReflection.args(secondFactor));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger secondPart;
        try {
          secondPart = (BigInteger) CodeWithMeReflection.method(-3761990352931666239L, key)
              .invoke(secondReduced, CodeWithMeReflection.args(secondExponent, secondFactor));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger difference;
        try {
          difference = (BigInteger) CodeWithMeReflection.method(-3737072677863691419L, key)
              .invoke(firstPart, CodeWithMeReflection.args(secondPart));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger product;
        try {
          product = (BigInteger) CodeWithMeReflection.method(-3763395101349981708L, key)
              .invoke(difference, CodeWithMeReflection.args(coefficient));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger reduced;
        try {
          reduced = (BigInteger) CodeWithMeReflection.method(-3763494015543223113L, key)
              .invoke(product, CodeWithMeReflection.args(firstFactor));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object scaled;
        try {
          scaled = CodeWithMeReflection.method(-3763395101349981708L, key)
              .invoke(reduced, CodeWithMeReflection.args(secondFactor));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger combined;
        try {
          combined = (BigInteger) CodeWithMeReflection.method(-3761953023949598506L, key)
              .invoke(scaled, CodeWithMeReflection.args(secondPart));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object modulus;
        try {
          modulus = CodeWithMeReflection.method(-3711226560233644713L, key)
              .invoke(primeField, CodeWithMeReflection.args(modulusKeyHigh, modulusKeyMid, (char) modulusKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger check;
        try {
          check = (BigInteger) CodeWithMeReflection.method(-3761990352931666239L, key)
              .invoke(combined, CodeWithMeReflection.args(checkExponent, modulus));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object verification = check;
        if (key >= 0L) {
          try {
            verification = CodeWithMeReflection.method(-3763641751711069530L, key)
                .invoke(verification, CodeWithMeReflection.args(input));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean matches = (Boolean) verification;
        if (matches) {
          return combined;
        }
        throw new IllegalStateException(decryptString(771084810 - 32472, 771084810 - (char) -14090, (int) key));
      }
    }

    Object element = CodeWithMeReflection.field(-3711040825425432450L, key).get(this);
    Object exponent;
    try {
      exponent = CodeWithMeReflection.method(-3728343756813516464L, key)
          .invoke(element, CodeWithMeReflection.args(exponentKeyHigh, exponentKeyMid, (char) exponentKeyLow));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object elementAgain = CodeWithMeReflection.field(-3711040825425432450L, key).get(this);
    Object modulus;
    try {
      modulus = CodeWithMeReflection.method(-3711226560233644713L, key)
          .invoke(elementAgain, CodeWithMeReflection.args(modulusKeyHigh, modulusKeyMid, (char) modulusKeyLow));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    try {
      return (BigInteger) CodeWithMeReflection.method(-3761990352931666239L, key)
          .invoke(input, CodeWithMeReflection.args(exponent, modulus));
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private CurveParams selectParams(long key, boolean property, boolean compressed) throws IllegalAccessException {
    int[] flowState = FlowGuard.current();
    boolean guarded = key > 0L && flowState == null;
    boolean propertyAndCompressed = guarded ? property && compressed : property;
    boolean compressedOnly = guarded ? !property && compressed : property;
    boolean neither;
    if (flowState != null) {
      neither = property;
    } else if (key > 0L) {
      neither = !property && !compressed;
    } else {
      neither = !property;
    }

    boolean choice = propertyAndCompressed;
    if (key >= 0L && flowState == null) {
      if (choice) {
        return (CurveParams) CodeWithMeReflection.field(2653982668515978943L, key).get(null);
      }
      choice = compressedOnly;
    }
    if (flowState == null) {
      if (choice) {
        return (CurveParams) CodeWithMeReflection.field(2653865600921143119L, key).get(null);
      }
      choice = neither;
    }
    if (choice) {
      return (CurveParams) CodeWithMeReflection.field(2654032717377454828L, key).get(null);
    }
    return (CurveParams) CodeWithMeReflection.field(2653923576615007650L, key).get(null);
  }

  private static CodecException wrapException(CodecException e) {
    return e;
  }

  private static String decryptString(int selector, int salt, int key) {
    int index = (selector ^ key ^ 0xffff9b93) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 99; break;
        case 1: shift = 121; break;
        case 2: shift = 127; break;
        case 3: shift = 206; break;
        case 4: shift = 184; break;
        case 5: shift = 20; break;
        case 6: shift = 216; break;
        case 7: shift = 136; break;
        case 8: shift = 109; break;
        case 9: shift = 43; break;
        case 10: shift = 214; break;
        case 11: shift = 144; break;
        case 12: shift = 141; break;
        case 13: shift = 3; break;
        case 14: shift = 177; break;
        case 15: shift = 231; break;
        case 16: shift = 142; break;
        case 17: shift = 233; break;
        case 18: shift = 183; break;
        case 19: shift = 128; break;
        case 20: shift = 232; break;
        case 21: shift = 54; break;
        case 22: shift = 247; break;
        case 23: shift = 134; break;
        case 24: shift = 243; break;
        case 25: shift = 166; break;
        case 26: shift = 33; break;
        case 27: shift = 82; break;
        case 28: shift = 8; break;
        case 29: shift = 211; break;
        case 30: shift = 77; break;
        case 31: shift = 26; break;
        case 32: shift = 229; break;
        case 33: shift = 90; break;
        case 34: shift = 132; break;
        case 35: shift = 93; break;
        case 36: shift = 193; break;
        case 37: shift = 59; break;
        case 38: shift = 149; break;
        case 39: shift = 67; break;
        case 40: shift = 195; break;
        case 41: shift = 124; break;
        case 42: shift = 191; break;
        case 43: shift = 110; break;
        case 44: shift = 123; break;
        case 45: shift = 114; break;
        case 46: shift = 72; break;
        case 47: shift = 40; break;
        case 48: shift = 196; break;
        case 49: shift = 179; break;
        case 50: shift = 14; break;
        case 51: shift = 28; break;
        case 52: shift = 245; break;
        case 53: shift = 78; break;
        case 54: shift = 19; break;
        case 55: shift = 31; break;
        case 56: shift = 168; break;
        case 57: shift = 167; break;
        case 58: shift = 30; break;
        case 59: shift = 203; break;
        case 60: shift = 154; break;
        case 61: shift = 240; break;
        case 62: shift = 152; break;
        case 63: shift = 155; break;
        case 64: shift = 63; break;
        case 65: shift = 34; break;
        case 66: shift = 238; break;
        case 67: shift = 117; break;
        case 68: shift = 27; break;
        case 69: shift = 194; break;
        case 70: shift = 122; break;
        case 71: shift = 251; break;
        case 72: shift = 180; break;
        case 73: shift = 227; break;
        case 74: shift = 221; break;
        case 75: shift = 139; break;
        case 76: shift = 228; break;
        case 77: shift = 204; break;
        case 78: shift = 49; break;
        case 79: shift = 86; break;
        case 80: shift = 138; break;
        case 81: shift = 45; break;
        case 82: shift = 44; break;
        case 83: shift = 224; break;
        case 84: shift = 55; break;
        case 85: shift = 64; break;
        case 86: shift = 100; break;
        case 87: shift = 112; break;
        case 88: shift = 201; break;
        case 89: shift = 42; break;
        case 90: shift = 220; break;
        case 91: shift = 76; break;
        case 92: shift = 69; break;
        case 93: shift = 151; break;
        case 94: shift = 226; break;
        case 95: shift = 56; break;
        case 96: shift = 234; break;
        case 97: shift = 147; break;
        case 98: shift = 89; break;
        case 99: shift = 103; break;
        case 100: shift = 225; break;
        case 101: shift = 213; break;
        case 102: shift = 182; break;
        case 103: shift = 53; break;
        case 104: shift = 36; break;
        case 105: shift = 217; break;
        case 106: shift = 153; break;
        case 107: shift = 199; break;
        case 108: shift = 0; break;
        case 109: shift = 129; break;
        case 110: shift = 143; break;
        case 111: shift = 38; break;
        case 112: shift = 62; break;
        case 113: shift = 148; break;
        case 114: shift = 79; break;
        case 115: shift = 210; break;
        case 116: shift = 241; break;
        case 117: shift = 159; break;
        case 118: shift = 150; break;
        case 119: shift = 242; break;
        case 120: shift = 250; break;
        case 121: shift = 94; break;
        case 122: shift = 172; break;
        case 123: shift = 9; break;
        case 124: shift = 7; break;
        case 125: shift = 146; break;
        case 126: shift = 185; break;
        case 127: shift = 24; break;
        case 128: shift = 181; break;
        case 129: shift = 212; break;
        case 130: shift = 235; break;
        case 131: shift = 18; break;
        case 132: shift = 237; break;
        case 133: shift = 50; break;
        case 134: shift = 1; break;
        case 135: shift = 60; break;
        case 136: shift = 5; break;
        case 137: shift = 84; break;
        case 138: shift = 156; break;
        case 139: shift = 189; break;
        case 140: shift = 75; break;
        case 141: shift = 41; break;
        case 142: shift = 105; break;
        case 143: shift = 171; break;
        case 144: shift = 70; break;
        case 145: shift = 107; break;
        case 146: shift = 164; break;
        case 147: shift = 13; break;
        case 148: shift = 178; break;
        case 149: shift = 81; break;
        case 150: shift = 126; break;
        case 151: shift = 249; break;
        case 152: shift = 174; break;
        case 153: shift = 2; break;
        case 154: shift = 215; break;
        case 155: shift = 15; break;
        case 156: shift = 202; break;
        case 157: shift = 218; break;
        case 158: shift = 88; break;
        case 159: shift = 187; break;
        case 160: shift = 135; break;
        case 161: shift = 6; break;
        case 162: shift = 52; break;
        case 163: shift = 197; break;
        case 164: shift = 130; break;
        case 165: shift = 157; break;
        case 166: shift = 46; break;
        case 167: shift = 92; break;
        case 168: shift = 246; break;
        case 169: shift = 37; break;
        case 170: shift = 209; break;
        case 171: shift = 140; break;
        case 172: shift = 205; break;
        case 173: shift = 169; break;
        case 174: shift = 57; break;
        case 175: shift = 207; break;
        case 176: shift = 12; break;
        case 177: shift = 200; break;
        case 178: shift = 39; break;
        case 179: shift = 23; break;
        case 180: shift = 173; break;
        case 181: shift = 17; break;
        case 182: shift = 106; break;
        case 183: shift = 163; break;
        case 184: shift = 58; break;
        case 185: shift = 239; break;
        case 186: shift = 248; break;
        case 187: shift = 115; break;
        case 188: shift = 96; break;
        case 189: shift = 48; break;
        case 190: shift = 113; break;
        case 191: shift = 111; break;
        case 192: shift = 29; break;
        case 193: shift = 161; break;
        case 194: shift = 80; break;
        case 195: shift = 165; break;
        case 196: shift = 16; break;
        case 197: shift = 71; break;
        case 198: shift = 170; break;
        case 199: shift = 104; break;
        case 200: shift = 145; break;
        case 201: shift = 21; break;
        case 202: shift = 10; break;
        case 203: shift = 236; break;
        case 204: shift = 119; break;
        case 205: shift = 198; break;
        case 206: shift = 190; break;
        case 207: shift = 66; break;
        case 208: shift = 230; break;
        case 209: shift = 32; break;
        case 210: shift = 133; break;
        case 211: shift = 252; break;
        case 212: shift = 61; break;
        case 213: shift = 186; break;
        case 214: shift = 11; break;
        case 215: shift = 244; break;
        case 216: shift = 188; break;
        case 217: shift = 87; break;
        case 218: shift = 137; break;
        case 219: shift = 108; break;
        case 220: shift = 85; break;
        case 221: shift = 95; break;
        case 222: shift = 223; break;
        case 223: shift = 255; break;
        case 224: shift = 101; break;
        case 225: shift = 162; break;
        case 226: shift = 47; break;
        case 227: shift = 91; break;
        case 228: shift = 253; break;
        case 229: shift = 192; break;
        case 230: shift = 208; break;
        case 231: shift = 116; break;
        case 232: shift = 118; break;
        case 233: shift = 219; break;
        case 234: shift = 22; break;
        case 235: shift = 102; break;
        case 236: shift = 175; break;
        case 237: shift = 73; break;
        case 238: shift = 254; break;
        case 239: shift = 74; break;
        case 240: shift = 158; break;
        case 241: shift = 160; break;
        case 242: shift = 176; break;
        case 243: shift = 35; break;
        case 244: shift = 83; break;
        case 245: shift = 25; break;
        case 246: shift = 222; break;
        case 247: shift = 98; break;
        case 248: shift = 97; break;
        case 249: shift = 68; break;
        case 250: shift = 65; break;
        case 251: shift = 120; break;
        case 252: shift = 51; break;
        case 253: shift = 131; break;
        case 254: shift = 125; break;
        default: shift = 4; break;
      }

      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    readTables:
    while (true) {
      int seed = 73;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int table = -1;
      while (true) {
        // Every chunk is unmasked at least once, even when it is empty.
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 78;
              break;
            case 1:
              mask = 82;
              break;
            case 2:
              mask = 88;
              break;
            case 3:
              mask = 6;
              break;
            case 4:
              mask = 83;
              break;
            case 5:
              mask = 34;
              break;
            default:
              mask = 105;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        } while (index < chars.length);

        String value = new String(chars).intern();
        switch (table) {
          case 0:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            encryptedStrings = decoded;
            stringCache = new String[4];
            break readTables;
          default:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue readTables;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001f';
            position = -1;
            break;
        }
        seed = 33;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        table = 0;
      }
    }
  }
}
