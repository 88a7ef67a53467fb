package com.jetbrains.crypto.provider.core.impl.engine.cipher;

import com.intellij.ide.support.ConfigRegistry;
import com.intellij.ide.support.reflect.ReflectionHelper;
import com.jetbrains.crypto.provider.core.impl.engine.CodecException;
import com.jetbrains.crypto.provider.core.impl.engine.CurveParams;
import com.jetbrains.crypto.provider.core.impl.engine.Operation;
import com.jetbrains.crypto.provider.core.impl.engine.keys.AffinePoint;
import com.jetbrains.crypto.provider.core.impl.engine.keys.FieldContext;
import com.jetbrains.crypto.provider.core.impl.engine.keys.ReflectiveOperation;
import com.jetbrains.crypto.provider.core.impl.engine.service.PointState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class ReflectiveBigMath {
  private FieldContext curve;
  private boolean initialized;
  private static final String[] strings;
  private static final String[] stringCache;

  static {
    String[] table = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    boolean lastSegment = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // each character is masked with a key cycling over seven values
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 6;
            break;
          case 3:
            mask = 65;
            break;
          case 4:
            mask = 52;
            break;
          case 5:
            mask = 126;
            break;
          default:
            mask = 88;
            break;
        }
        chars[index] = (char) (chars[index] ^ (115 ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastSegment) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001f';
      position = -1;
      lastSegment = true;
    }
    strings = table;
    stringCache = new String[4];
  }

  // the int/short/int parameter triples carry one 64-bit call key split into parts
  public void configure(int keyHigh, short keyMiddle, boolean encrypting, Operation operation, int keyLow) throws Throwable {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long unwrapKey = key ^ 0x3fe135d1416L;
    long modulusKey = key ^ 0x3bef73aafc3bL;
    long strengthKey = key ^ 0x6aa5e811e008L;
    long keyFlagKey = key ^ 0x4f879e47018fL;
    long selectKey = key ^ 0x23a74ea669daL;
    int selectHigh = (int) (selectKey >>> 32);
    int selectMiddle = (int) (selectKey << 32 >>> 48);
    int selectLow = (int) (selectKey << 48 >>> 48);
    long propertiesKey = key ^ 0x67d6dd984032L;
    long checkKey = key ^ 0x70a573e893dL;
    String flag = ControlFlags.getFlag();
    int strength;
    keySet: {
      unwrapped: {
        try {
          strength = operation instanceof ReflectiveOperation ? 1 : 0;
          if (flag == null) {
            break keySet;
          }
          if (strength == 0) {
            break unwrapped;
          }
        } catch (CodecException e) {
          throw rethrow(e);
        }
        ReflectiveOperation wrapper = (ReflectiveOperation) operation;
        Object[] unwrapArgs = ReflectionHelper.args(unwrapKey);
        Method unwrapMethod = ReflectionHelper.method(4065225440447527320L, key);
        try {
          operation = (Operation) unwrapMethod.invoke(wrapper, unwrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(4038934084271946595L, key).setBoolean(this, encrypting);
      FieldContext context = (FieldContext) operation;
      ReflectionHelper.field(4038967598505561305L, key).set(this, context);
      Object current = ReflectionHelper.field(4038967598505561305L, key).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusKey);
      Method modulusMethod = ReflectionHelper.method(4038883205009052308L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(current, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] strengthArgs = ReflectionHelper.args(modulus, strengthKey);
      Method strengthMethod = ReflectionHelper.method(4175126029871017390L, key);
      try {
        strength = (Integer) strengthMethod.invoke(null, strengthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    int bitStrength = strength;
    Object context = ReflectionHelper.field(4038967598505561305L, key).get(this);
    Object[] keyFlagArgs = ReflectionHelper.args(keyFlagKey);
    Method keyFlagMethod = ReflectionHelper.method(4065278704757601631L, key);
    boolean keyFlag;
    try {
      keyFlag = (Boolean) keyFlagMethod.invoke(context, keyFlagArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] selectArgs = ReflectionHelper.args(selectHigh, keyFlag, (short) selectMiddle, selectLow, encrypting);
    Method selectMethod = ReflectionHelper.method(4175243443862525947L, key);
    CurveParams params;
    try {
      params = (CurveParams) selectMethod.invoke(this, selectArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] checkArgs = ReflectionHelper.args(checkKey,
        new PointState(decode(-544333710 - -10912, 544333710 - 17412, (int) key), bitStrength, propertiesKey,
        (FieldContext) ReflectionHelper.field(4038967598505561305L, key).get(this), params));
    Method checkMethod = ReflectionHelper.method(4175081535399834802L, key);
    try {
      checkMethod.invoke(null, checkArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (!ConfigRegistry.getState()) {
      ControlFlags.setFlag("");
    }
  }

  public int inputBlockSize(long key) throws Throwable {
    long modulusKey = key ^ 0x1634ea82196L;
    String flag = ControlFlags.getFlag();
    Object context = ReflectionHelper.field(-1900394602158993036L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(-1900021597509923015L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(context, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] lengthArgs = ReflectionHelper.noArgs();
    Method lengthMethod = ReflectionHelper.method(-2149096676462237525L, key);
    int bitLength;
    try {
      bitLength = (Integer) lengthMethod.invoke(modulus, lengthArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int result;
    notSet: {
      try {
        result = ReflectionHelper.field(-1900493020730628402L, key).getBoolean(this) ? 1 : 0;
        if (flag == null) {
          return result;
        }
        if (result == 0) {
          break notSet;
        }
      } catch (CodecException e) {
        throw rethrow(e);
      }
      return (bitLength + 7) / 8 - 1;
    }
    result = (bitLength + 7) / 8;
    return result;
  }

  public int outputBlockSize(int keyHigh, short keyMiddle, int keyLow) throws Throwable {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long modulusKey = key ^ 0x61a9ec4ac65aL;
    String flag = ControlFlags.getFlag();
    Object context = ReflectionHelper.field(174534170332935864L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(174976997103708405L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(context, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] lengthArgs = ReflectionHelper.noArgs();
    Method lengthMethod = ReflectionHelper.method(423548642974764903L, key);
    int bitLength;
    try {
      bitLength = (Integer) lengthMethod.invoke(modulus, lengthArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int result;
    notSet: {
      try {
        result = ReflectionHelper.field(174645740228772098L, key).getBoolean(this) ? 1 : 0;
        if (flag == null) {
          return result;
        }
        if (result == 0) {
          break notSet;
        }
      } catch (CodecException e) {
        throw rethrow(e);
      }
      return (bitLength + 7) / 8;
    }
    result = (bitLength + 7) / 8 - 1;
    return result;
  }

  public BigInteger bytesToInteger(byte[] in, long key, int inOff, int inLen) throws Throwable {
    long blockSizeKey = key ^ 0x48aff498df27L;
    long modulusKey = key ^ 0x49ccba30feb1L;
    String flag = ControlFlags.getFlag();
    int state;
    String flagCopy;
    flagRead: {
      offsetChosen: {
        int limit;
        limitKnown: {
          withinLimit: {
            try {
              state = inLen;
              Object[] sizeArgs = ReflectionHelper.args(blockSizeKey);
              Method sizeMethod = ReflectionHelper.method(4217303370020774701L, key);
              int blockSize;
              try {
                blockSize = (Integer) sizeMethod.invoke(this, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              limit = blockSize + 1;
              if (key <= 0L || flag == null) {
                break limitKnown;
              }
              if (state <= limit) {
                break withinLimit;
              }
            } catch (CodecException e) {
              throw rethrow(e);
            }
            throw new CodecException(decode(370403820 + 24493, 370403820 + 26442, (int) key));
          }
          try {
            state = inLen;
            Object blockSize = flag;
            if (key > 0L) {
              if (blockSize == null) {
                break offsetChosen;
              }
              Object[] sizeArgs = ReflectionHelper.args(blockSizeKey);
              Method sizeMethod = ReflectionHelper.method(4217303370020774701L, key);
              try {
                blockSize = sizeMethod.invoke(this, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            limit = ((Integer) blockSize).intValue() + 1;
          } catch (CodecException e) {
            throw rethrow(e);
          }
        }
        accepted: {
          try {
            if (state != limit) {
              break accepted;
            }
            state = ReflectionHelper.field(4217444052437907945L, key).getBoolean(this) ? 1 : 0;
            flagCopy = flag;
            if (key <= 0L) {
              break flagRead;
            }
            if (flagCopy == null) {
              break offsetChosen;
            }
            if (state != 0) {
              break accepted;
            }
          } catch (CodecException e) {
            throw rethrow(e);
          }
          throw new CodecException(decode(370403820 + 24494, -370403820 + -(char) -30932, (int) key));
        }
        state = inOff;
      }
      flagCopy = flag;
    }
    byte[] block;
    copied: {
      whole: {
        copy: {
          offsetOrLength: {
            try {
              if (flagCopy == null) {
                break copy;
              }
              if (state != 0) {
                break offsetOrLength;
              }
              state = inLen;
              if (flag == null) {
                break copy;
              }
              if (state == in.length) {
                break whole;
              }
            } catch (CodecException e) {
              throw rethrow(e);
            }
          }
          state = inLen;
        }
        block = new byte[state];
        boolean toggled;
        try {
          Object[] copyArgs = ReflectionHelper.args(in, inOff, block, 0, inLen);
          Method copyMethod = ReflectionHelper.method(4245694706797796858L, key);
          try {
            copyMethod.invoke(null, copyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != null) {
            break copied;
          }
          toggled = !ConfigRegistry.getState();
        } catch (CodecException e) {
          throw rethrow(e);
        }
        ConfigRegistry.setState(toggled);
      }
      block = in;
    }
    BigInteger value = new BigInteger(1, block);
    try {
      BigInteger result = value;
      Object modulus = flag;
      if (key > 0L) {
        if (modulus == null) {
          return result;
        }
        Object context = ReflectionHelper.field(4217402808202595923L, key).get(this);
        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
        Method modulusMethod = ReflectionHelper.method(4217212872545079326L, key);
        try {
          modulus = modulusMethod.invoke(context, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] compareArgs = ReflectionHelper.args(modulus);
      Method compareMethod = ReflectionHelper.method(4398505921533459170L, key);
      int comparison;
      try {
        comparison = (Integer) compareMethod.invoke(result, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (comparison < 0) {
        return value;
      }
    } catch (CodecException e) {
      throw rethrow(e);
    }
    throw new CodecException(decode(370403820 + 24494, -370403820 + -(char) -30932, (int) key));
  }

  public byte[] toBytes(int keyHigh, short keyMiddle, BigInteger value, int keyLow) throws Throwable {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long sizeKey = key ^ 0x3d6fe31f9e32L;
    int sizeHigh = (int) (sizeKey >>> 32);
    int sizeMiddle = (int) (sizeKey << 32 >>> 48);
    int sizeLow = (int) (sizeKey << 48 >>> 48);
    String flag = ControlFlags.getFlag();
    Object[] bytesArgs = ReflectionHelper.noArgs();
    Method bytesMethod = ReflectionHelper.method(-7178946402761006187L, key);
    byte[] bytes;
    try {
      bytes = (byte[]) bytesMethod.invoke(value, bytesArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int state;
    String flagCopy;
    prepared: {
      flagMissing: {
        decoding: {
          try {
            state = ReflectionHelper.field(-7179219323523653840L, key).getBoolean(this) ? 1 : 0;
            flagCopy = flag;
            if (keyMiddle >= 0) {
              break prepared;
            }
            if (flagCopy == null) {
              break flagMissing;
            }
            if (state == 0) {
              break decoding;
            }
          } catch (CodecException e) {
            throw rethrow(e);
          }
          int length;
          int blockSize;
          sized: {
            Object size;
            sizeRead: {
              sizeMissing: {
                notLeadingZero: {
                  try {
                    length = bytes[0];
                    size = flag;
                    if (keyHigh <= 0) {
                      break sizeRead;
                    }
                    if (size == null) {
                      break sizeMissing;
                    }
                    if (length != 0) {
                      break notLeadingZero;
                    }
                    length = bytes.length;
                    Object[] sizeArgs = ReflectionHelper.args(sizeHigh, (short) sizeMiddle, sizeLow);
                    Method sizeMethod = ReflectionHelper.method(-7179027474524923723L, key);
                    try {
                      blockSize = (Integer) sizeMethod.invoke(this, sizeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flag == null) {
                      break sized;
                    }
                    if (length <= blockSize) {
                      break notLeadingZero;
                    }
                  } catch (CodecException e) {
                    throw rethrow(e);
                  }
                  byte[] trimmed = new byte[bytes.length - 1];
                  Object[] copyArgs = ReflectionHelper.args(bytes, 1, trimmed, 0, trimmed.length);
                  Method copyMethod = ReflectionHelper.method(-7191498884511302877L, key);
                  try {
                    copyMethod.invoke(null, copyArgs);
                    return trimmed;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                try {
                  if (flag == null) {
                    return bytes;
                  }
                  length = bytes.length;
                } catch (CodecException e) {
                  throw rethrow(e);
                }
              }
              Object[] sizeArgs = ReflectionHelper.args(sizeHigh, (short) sizeMiddle, sizeLow);
              Method sizeMethod = ReflectionHelper.method(-7179027474524923723L, key);
              try {
                size = sizeMethod.invoke(this, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            blockSize = (Integer) size;
          }
          if (length < blockSize) {
            Object[] sizeArgs = ReflectionHelper.args(sizeHigh, (short) sizeMiddle, sizeLow);
            Method sizeMethod = ReflectionHelper.method(-7179027474524923723L, key);
            int paddedSize;
            try {
              paddedSize = (Integer) sizeMethod.invoke(this, sizeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            byte[] padded = new byte[paddedSize];
            Object[] copyArgs = ReflectionHelper.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
            Method copyMethod = ReflectionHelper.method(-7191498884511302877L, key);
            try {
              copyMethod.invoke(null, copyArgs);
              return padded;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return bytes;
        }
        state = bytes[0];
      }
      flagCopy = flag;
    }
    byte[] result;
    finished: {
      copyAll: {
        keepAll: {
          try {
            if (flagCopy == null) {
              break copyAll;
            }
            if (state != 0) {
              break keepAll;
            }
          } catch (CodecException e) {
            throw rethrow(e);
          }
          result = new byte[bytes.length - 1];
          try {
            Object[] copyArgs = ReflectionHelper.args(bytes, 1, result, 0, result.length);
            Method copyMethod = ReflectionHelper.method(-7191498884511302877L, key);
            try {
              copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (keyMiddle > 0) {
              return result;
            }
            if (flag != null) {
              break finished;
            }
          } catch (CodecException e) {
            throw rethrow(e);
          }
        }
        state = bytes.length;
      }
      result = new byte[state];
      Object[] copyArgs = ReflectionHelper.args(bytes, 0, result, 0, result.length);
      Method copyMethod = ReflectionHelper.method(-7191498884511302877L, key);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    // wipes the intermediate array before returning
    Object[] clearArgs = ReflectionHelper.args(bytes, (byte) 0);
    Method clearMethod = ReflectionHelper.method(-7190111116266616085L, key);
    try {
      clearMethod.invoke(null, clearArgs);
      return result;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger process(long key, BigInteger input) throws Throwable {
    long publicExponentKey = key ^ 0x37472310ac14L;
    int publicExponentHigh = (int) (publicExponentKey >>> 32);
    int publicExponentMiddle = (int) (publicExponentKey << 32 >>> 48);
    int publicExponentLow = (int) (publicExponentKey << 48 >>> 48);
    long primePKey = key ^ 0x354918e44bc4L;
    long primeQKey = key ^ 0x4129ee5ebcecL;
    long exponentPKey = key ^ 0x564a0ad16f24L;
    int exponentPHigh = (int) (exponentPKey >>> 32);
    int exponentPMiddle = (int) (exponentPKey << 32 >>> 48);
    int exponentPLow = (int) (exponentPKey << 48 >>> 48);
    long exponentQKey = key ^ 0x1e72c17d11bbL;
    long coefficientKey = key ^ 0x6a2cf6be41b2L;
    long modulusKey = key ^ 0x172497559f18L;
    long privateExponentKey = key ^ 0x5747892c00c2L;
    String flag = ControlFlags.getFlag();
    BigInteger result;
    plain: {
      FieldContext context;
      loaded: {
        try {
          context = (FieldContext) ReflectionHelper.field(6570302612632236026L, key).get(this);
          if (flag == null) {
            break loaded;
          }
          if (!(context instanceof AffinePoint)) {
            break plain;
          }
          context = (FieldContext) ReflectionHelper.field(6570302612632236026L, key).get(this);
        } catch (CodecException e) {
          throw rethrow(e);
        }
      }
      AffinePoint crtKey = (AffinePoint) context;
      Object[] publicExponentArgs = ReflectionHelper.args(publicExponentHigh, (short) publicExponentMiddle, publicExponentLow);
      Method publicExponentMethod = ReflectionHelper.method(6570407273718142895L, key);
      BigInteger publicExponent;
      try {
        publicExponent = (BigInteger) publicExponentMethod.invoke(crtKey, publicExponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        result = publicExponent;
        if (flag == null) {
          return result;
        }
        if (result == null) {
          break plain;
        }
      } catch (CodecException e) {
        throw rethrow(e);
      }
      Object[] primePArgs = ReflectionHelper.args(primePKey);
      Method primePMethod = ReflectionHelper.method(6544043468095488099L, key);
      BigInteger primeP;
      try {
        primeP = (BigInteger) primePMethod.invoke(crtKey, primePArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primeQArgs = ReflectionHelper.args(primeQKey);
      Method primeQMethod = ReflectionHelper.method(6544121513263615938L, key);
      BigInteger primeQ;
      try {
        primeQ = (BigInteger) primeQMethod.invoke(crtKey, primeQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] exponentPArgs = ReflectionHelper.args(exponentPHigh, (short) exponentPMiddle, exponentPLow);
      Method exponentPMethod = ReflectionHelper.method(6544187816190795759L, key);
      BigInteger exponentP;
      try {
        exponentP = (BigInteger) exponentPMethod.invoke(crtKey, exponentPArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] exponentQArgs = ReflectionHelper.args(exponentQKey);
      Method exponentQMethod = ReflectionHelper.method(6544284361688132162L, key);
      BigInteger exponentQ;
      try {
        exponentQ = (BigInteger) exponentQMethod.invoke(crtKey, exponentQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] coefficientArgs = ReflectionHelper.args(coefficientKey);
      Method coefficientMethod = ReflectionHelper.method(6543795433084267357L, key);
      BigInteger coefficient;
      try {
        coefficient = (BigInteger) coefficientMethod.invoke(crtKey, coefficientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reducePArgs = ReflectionHelper.args(primeP);
      Method reducePMethod = ReflectionHelper.method(6543814212575327639L, key);
      Object reducedP;
      try {
        reducedP = reducePMethod.invoke(input, reducePArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] powerPArgs = ReflectionHelper.args(exponentP, primeP);
      Method powerPMethod = ReflectionHelper.method(6675839934494452221L, key);
      BigInteger powerP;
      try {
        powerP = (BigInteger) powerPMethod.invoke(reducedP, powerPArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reduceQArgs = ReflectionHelper.args(primeQ);
      Method reduceQMethod = ReflectionHelper.method(6543814212575327639L, key);
      Object reducedQ;
      try {
        reducedQ = reduceQMethod.invoke(input, reduceQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] powerQArgs = ReflectionHelper.args(exponentQ, primeQ);
      Method powerQMethod = ReflectionHelper.method(6675839934494452221L, key);
      BigInteger powerQ;
      try {
        powerQ = (BigInteger) powerQMethod.invoke(reducedQ, powerQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] differenceArgs = ReflectionHelper.args(powerQ);
      Method differenceMethod = ReflectionHelper.method(6578924457366870674L, key);
      BigInteger difference;
      try {
        difference = (BigInteger) differenceMethod.invoke(powerP, differenceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scaleArgs = ReflectionHelper.args(coefficient);
      Method scaleMethod = ReflectionHelper.method(6675010227413480010L, key);
      BigInteger scaled;
      try {
        scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reduceArgs = ReflectionHelper.args(primeP);
      Method reduceMethod = ReflectionHelper.method(6675329055623661086L, key);
      BigInteger reduced;
      try {
        reduced = (BigInteger) reduceMethod.invoke(scaled, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(primeQ);
      Method productMethod = ReflectionHelper.method(6675010227413480010L, key);
      Object product;
      try {
        product = productMethod.invoke(reduced, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] recombineArgs = ReflectionHelper.args(powerQ);
      Method recombineMethod = ReflectionHelper.method(6675742673026248501L, key);
      BigInteger recombined;
      try {
        recombined = (BigInteger) recombineMethod.invoke(product, recombineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modulusArgs = ReflectionHelper.args(modulusKey);
      Method modulusMethod = ReflectionHelper.method(6570701466286453175L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(crtKey, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.args(publicExponent, modulus);
      Method checkMethod = ReflectionHelper.method(6675839934494452221L, key);
      BigInteger check;
      try {
        check = (BigInteger) checkMethod.invoke(recombined, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // the recombined value is only returned if it maps back onto the input
      try {
        Object verified = check;
        if (key > 0L) {
          if (flag == null) {
            return (BigInteger) verified;
          }
          Object[] compareArgs = ReflectionHelper.args(input);
          Method compareMethod = ReflectionHelper.method(6675213421251379008L, key);
          try {
            verified = compareMethod.invoke(verified, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean matches = (Boolean) verified;
        if (matches) {
          return recombined;
        }
      } catch (CodecException e) {
        throw rethrow(e);
      }
      throw new IllegalStateException(decode(997311630 - (char) -25508, 997311630 - 18647, (int) key));
    }
    Object keyParams = ReflectionHelper.field(6570302612632236026L, key).get(this);
    Object[] exponentArgs = ReflectionHelper.args(privateExponentKey);
    Method exponentMethod = ReflectionHelper.method(6543915185047033972L, key);
    Object privateExponent;
    try {
      privateExponent = exponentMethod.invoke(keyParams, exponentArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object currentParams = ReflectionHelper.field(6570302612632236026L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(6570701466286453175L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(currentParams, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] powerArgs = ReflectionHelper.args(privateExponent, modulus);
    Method powerMethod = ReflectionHelper.method(6675839934494452221L, key);
    try {
      result = (BigInteger) powerMethod.invoke(input, powerArgs);
      return result;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private CurveParams selectParams(int keyHigh, boolean keyFlag, short keyMiddle, int keyLow, boolean encrypting) throws IllegalAccessException {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String flag = ControlFlags.getFlag();
    boolean both;
    bothDone: {
      bothFalse: {
        try {
          both = keyFlag;
          if (flag != null) {
            if (!both) {
              break bothFalse;
            }
            both = encrypting;
          }
        } catch (CodecException e) {
          throw rethrow(e);
        }
        try {
          if (flag == null) {
            break bothDone;
          }
          if (both) {
            both = true;
            break bothDone;
          }
        } catch (CodecException e) {
          throw rethrow(e);
        }
      }
      both = false;
    }
    boolean flagAndMode = both;
    boolean modeOnly;
    modeOnlyDone: {
      modeOnlyFalse: {
        String flagCopy;
        modeOnlyRead: {
          try {
            modeOnly = keyFlag;
            flagCopy = flag;
            if (keyMiddle > 0) {
              break modeOnlyRead;
            }
            if (flagCopy != null) {
              if (modeOnly) {
                break modeOnlyFalse;
              }
              modeOnly = encrypting;
            }
          } catch (CodecException e) {
            throw rethrow(e);
          }
          flagCopy = flag;
        }
        try {
          if (flagCopy == null) {
            break modeOnlyDone;
          }
          if (!modeOnly) {
            break modeOnlyFalse;
          }
          modeOnly = true;
          break modeOnlyDone;
        } catch (CodecException e) {
          throw rethrow(e);
        }
      }
      modeOnly = false;
    }
    boolean neither;
    neitherDone: {
      neitherFalse: {
        String flagCopy;
        neitherRead: {
          try {
            neither = keyFlag;
            flagCopy = flag;
            if (keyMiddle > 0) {
              break neitherRead;
            }
            if (flagCopy != null) {
              if (neither) {
                break neitherFalse;
              }
              neither = encrypting;
            }
          } catch (CodecException e) {
            throw rethrow(e);
          }
          flagCopy = flag;
        }
        try {
          if (flagCopy == null) {
            break neitherDone;
          }
          if (neither) {
            break neitherFalse;
          }
          neither = true;
          break neitherDone;
        } catch (CodecException e) {
          throw rethrow(e);
        }
      }
      neither = false;
    }
    boolean selected;
    decided: {
      String flagCopy;
      afterFirst: {
        afterSecond: {
          notFirst: {
            try {
              selected = flagAndMode;
              flagCopy = flag;
              if (keyLow <= 0) {
                break afterFirst;
              }
              if (flagCopy == null) {
                break afterSecond;
              }
              if (!selected) {
                break notFirst;
              }
            } catch (CodecException e) {
              throw rethrow(e);
            }
            try {
              return (CurveParams) ReflectionHelper.field(5776506959449822041L, key).get(null);
            } catch (CodecException e) {
              throw rethrow(e);
            }
          }
          selected = modeOnly;
        }
        try {
          if (keyLow <= 0) {
            break decided;
          }
          flagCopy = flag;
        } catch (CodecException e) {
          throw rethrow(e);
        }
      }
      try {
        if (flagCopy == null) {
          break decided;
        }
        if (!selected) {
          selected = neither;
          break decided;
        }
      } catch (CodecException e) {
        throw rethrow(e);
      }
      try {
        return (CurveParams) ReflectionHelper.field(5776403370220038752L, key).get(null);
      } catch (CodecException e) {
        throw rethrow(e);
      }
    }
    try {
      if (selected) {
        return (CurveParams) ReflectionHelper.field(5776634811394938505L, key).get(null);
      }
    } catch (CodecException e) {
      throw rethrow(e);
    }
    return (CurveParams) ReflectionHelper.field(5776446802647454472L, key).get(null);
  }

  private static CodecException rethrow(CodecException e) {
    return e;
  }

  // looks up a string table entry and decodes it once, caching the result
  private static String decode(int id, int mask, int salt) {
    int index = (id ^ salt ^ 0x77e0) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 223; break;
        case 1: shift = 51; break;
        case 2: shift = 31; break;
        case 3: shift = 188; break;
        case 4: shift = 99; break;
        case 5: shift = 15; break;
        case 6: shift = 218; break;
        case 7: shift = 104; break;
        case 8: shift = 181; break;
        case 9: shift = 217; break;
        case 10: shift = 220; break;
        case 11: shift = 48; break;
        case 12: shift = 198; break;
        case 13: shift = 184; break;
        case 14: shift = 219; break;
        case 15: shift = 160; break;
        case 16: shift = 36; break;
        case 17: shift = 229; break;
        case 18: shift = 135; break;
        case 19: shift = 62; break;
        case 20: shift = 222; break;
        case 21: shift = 199; break;
        case 22: shift = 155; break;
        case 23: shift = 242; break;
        case 24: shift = 11; break;
        case 25: shift = 45; break;
        case 26: shift = 203; break;
        case 27: shift = 16; break;
        case 28: shift = 137; break;
        case 29: shift = 175; break;
        case 30: shift = 57; break;
        case 31: shift = 206; break;
        case 32: shift = 145; break;
        case 33: shift = 46; break;
        case 34: shift = 78; break;
        case 35: shift = 250; break;
        case 36: shift = 193; break;
        case 37: shift = 40; break;
        case 38: shift = 58; break;
        case 39: shift = 27; break;
        case 40: shift = 170; break;
        case 41: shift = 63; break;
        case 42: shift = 247; break;
        case 43: shift = 22; break;
        case 44: shift = 82; break;
        case 45: shift = 159; break;
        case 46: shift = 189; break;
        case 47: shift = 76; break;
        case 48: shift = 216; break;
        case 49: shift = 230; break;
        case 50: shift = 6; break;
        case 51: shift = 100; break;
        case 52: shift = 81; break;
        case 53: shift = 33; break;
        case 54: shift = 146; break;
        case 55: shift = 70; break;
        case 56: shift = 162; break;
        case 57: shift = 56; break;
        case 58: shift = 84; break;
        case 59: shift = 110; break;
        case 60: shift = 183; break;
        case 61: shift = 75; break;
        case 62: shift = 13; break;
        case 63: shift = 88; break;
        case 64: shift = 54; break;
        case 65: shift = 42; break;
        case 66: shift = 96; break;
        case 67: shift = 90; break;
        case 68: shift = 180; break;
        case 69: shift = 253; break;
        case 70: shift = 68; break;
        case 71: shift = 71; break;
        case 72: shift = 142; break;
        case 73: shift = 140; break;
        case 74: shift = 212; break;
        case 75: shift = 214; break;
        case 76: shift = 161; break;
        case 77: shift = 86; break;
        case 78: shift = 18; break;
        case 79: shift = 237; break;
        case 80: shift = 0; break;
        case 81: shift = 74; break;
        case 82: shift = 97; break;
        case 83: shift = 213; break;
        case 84: shift = 179; break;
        case 85: shift = 85; break;
        case 86: shift = 129; break;
        case 87: shift = 177; break;
        case 88: shift = 115; break;
        case 89: shift = 34; break;
        case 90: shift = 232; break;
        case 91: shift = 24; break;
        case 92: shift = 47; break;
        case 93: shift = 204; break;
        case 94: shift = 239; break;
        case 95: shift = 225; break;
        case 96: shift = 60; break;
        case 97: shift = 41; break;
        case 98: shift = 121; break;
        case 99: shift = 190; break;
        case 100: shift = 173; break;
        case 101: shift = 1; break;
        case 102: shift = 236; break;
        case 103: shift = 39; break;
        case 104: shift = 80; break;
        case 105: shift = 138; break;
        case 106: shift = 73; break;
        case 107: shift = 67; break;
        case 108: shift = 52; break;
        case 109: shift = 65; break;
        case 110: shift = 248; break;
        case 111: shift = 165; break;
        case 112: shift = 182; break;
        case 113: shift = 32; break;
        case 114: shift = 125; break;
        case 115: shift = 235; break;
        case 116: shift = 166; break;
        case 117: shift = 66; break;
        case 118: shift = 132; break;
        case 119: shift = 185; break;
        case 120: shift = 187; break;
        case 121: shift = 211; break;
        case 122: shift = 105; break;
        case 123: shift = 157; break;
        case 124: shift = 94; break;
        case 125: shift = 163; break;
        case 126: shift = 127; break;
        case 127: shift = 176; break;
        case 128: shift = 208; break;
        case 129: shift = 102; break;
        case 130: shift = 150; break;
        case 131: shift = 136; break;
        case 132: shift = 249; break;
        case 133: shift = 134; break;
        case 134: shift = 98; break;
        case 135: shift = 119; break;
        case 136: shift = 61; break;
        case 137: shift = 17; break;
        case 138: shift = 191; break;
        case 139: shift = 153; break;
        case 140: shift = 171; break;
        case 141: shift = 202; break;
        case 142: shift = 126; break;
        case 143: shift = 241; break;
        case 144: shift = 5; break;
        case 145: shift = 109; break;
        case 146: shift = 215; break;
        case 147: shift = 149; break;
        case 148: shift = 89; break;
        case 149: shift = 254; break;
        case 150: shift = 252; break;
        case 151: shift = 112; break;
        case 152: shift = 2; break;
        case 153: shift = 55; break;
        case 154: shift = 118; break;
        case 155: shift = 196; break;
        case 156: shift = 139; break;
        case 157: shift = 224; break;
        case 158: shift = 122; break;
        case 159: shift = 106; break;
        case 160: shift = 131; break;
        case 161: shift = 186; break;
        case 162: shift = 111; break;
        case 163: shift = 234; break;
        case 164: shift = 29; break;
        case 165: shift = 19; break;
        case 166: shift = 108; break;
        case 167: shift = 50; break;
        case 168: shift = 197; break;
        case 169: shift = 148; break;
        case 170: shift = 114; break;
        case 171: shift = 128; break;
        case 172: shift = 9; break;
        case 173: shift = 4; break;
        case 174: shift = 123; break;
        case 175: shift = 158; break;
        case 176: shift = 92; break;
        case 177: shift = 231; break;
        case 178: shift = 141; break;
        case 179: shift = 93; break;
        case 180: shift = 69; break;
        case 181: shift = 37; break;
        case 182: shift = 10; break;
        case 183: shift = 113; break;
        case 184: shift = 195; break;
        case 185: shift = 72; break;
        case 186: shift = 169; break;
        case 187: shift = 130; break;
        case 188: shift = 12; break;
        case 189: shift = 95; break;
        case 190: shift = 164; break;
        case 191: shift = 7; break;
        case 192: shift = 233; break;
        case 193: shift = 194; break;
        case 194: shift = 238; break;
        case 195: shift = 246; break;
        case 196: shift = 83; break;
        case 197: shift = 192; break;
        case 198: shift = 26; break;
        case 199: shift = 124; break;
        case 200: shift = 87; break;
        case 201: shift = 255; break;
        case 202: shift = 228; break;
        case 203: shift = 14; break;
        case 204: shift = 35; break;
        case 205: shift = 91; break;
        case 206: shift = 133; break;
        case 207: shift = 201; break;
        case 208: shift = 154; break;
        case 209: shift = 245; break;
        case 210: shift = 143; break;
        case 211: shift = 156; break;
        case 212: shift = 77; break;
        case 213: shift = 221; break;
        case 214: shift = 8; break;
        case 215: shift = 168; break;
        case 216: shift = 178; break;
        case 217: shift = 240; break;
        case 218: shift = 79; break;
        case 219: shift = 117; break;
        case 220: shift = 103; break;
        case 221: shift = 107; break;
        case 222: shift = 172; break;
        case 223: shift = 43; break;
        case 224: shift = 152; break;
        case 225: shift = 59; break;
        case 226: shift = 38; break;
        case 227: shift = 151; break;
        case 228: shift = 144; break;
        case 229: shift = 167; break;
        case 230: shift = 53; break;
        case 231: shift = 210; break;
        case 232: shift = 28; break;
        case 233: shift = 25; break;
        case 234: shift = 23; break;
        case 235: shift = 209; break;
        case 236: shift = 227; break;
        case 237: shift = 44; break;
        case 238: shift = 101; break;
        case 239: shift = 251; break;
        case 240: shift = 147; break;
        case 241: shift = 243; break;
        case 242: shift = 49; break;
        case 243: shift = 207; break;
        case 244: shift = 116; break;
        case 245: shift = 205; break;
        case 246: shift = 174; break;
        case 247: shift = 64; break;
        case 248: shift = 244; break;
        case 249: shift = 120; break;
        case 250: shift = 20; break;
        case 251: shift = 3; break;
        case 252: shift = 200; break;
        case 253: shift = 21; break;
        case 254: shift = 30; break;
        default: shift = 226; break;
      }
      int base = shift;
      int combined;
      int evenKey = ((combined = mask ^ salt) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - base;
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
}
