package com.jetbrains.codec.numeric;

import com.intellij.ide.runtime.ActionContext;
import com.intellij.ide.runtime.reflect.ReflectionHelper;
import com.jetbrains.codec.beans.core.model.base.CodecException;
import com.jetbrains.codec.beans.core.model.base.Operation;
import com.jetbrains.codec.beans.core.model.base.Variant;
import com.jetbrains.codec.beans.core.model.base.holders.Holder;
import com.jetbrains.codec.beans.core.model.base.types.BaseValue;
import com.jetbrains.codec.beans.core.model.base.types.ExtendedValue;
import com.jetbrains.codec.beans.core.model.base.types.MethodOperation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

/**
 * Converts between byte arrays and numbers using the stored key context.
 * Fields and methods are reached through keyed reflective lookups.
 */
class NumberCodec {

  private boolean enabled;
  private BaseValue context;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table: each chunk is prefixed by its length and xor-masked.
  static {
    String[] strings = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0003';
    int offset = -1;
    int mask = 13;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 76;
            break;
          case 1:
            salt = 107;
            break;
          case 2:
            salt = 3;
            break;
          case 3:
            salt = 10;
            break;
          case 4:
            salt = 13;
            break;
          case 5:
            salt = 114;
            break;
          default:
            salt = 61;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u001f';
      offset = -1;
      mask = 86;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[4];
  }

  public void init(boolean enabled, long key, Operation v) throws Throwable {
    long resolveKey = key ^ 0xf6b74548412L;
    long modulusKey = key ^ 0x3b66b10fec73L;
    long sizeKey = key ^ 0x51fc685d50e9L;
    int sizeKeyHigh = (int) (sizeKey >>> 32);
    int sizeKeyMid = (int) (sizeKey << 32 >>> 56);
    int sizeKeyLow = (int) (sizeKey << 40 >>> 40);
    long flagKey = key ^ 0x10a56b45514fL;
    long variantKey = key ^ 0x46902a93e11fL;
    long holderKey = key ^ 0x191186d57f75L;
    long registerKey = key ^ 0x4e6b01b3d0b4L;
    int registerKeyHigh = (int) (registerKey >>> 32);
    int registerKeyMid = (int) (registerKey << 32 >>> 56);
    int registerKeyLow = (int) (registerKey << 40 >>> 40);
    int state = Guard.getState();
    int size;
    sized: {
      resolved: {
        size = v instanceof MethodOperation ? 1 : 0;
        if (state != 0) {
          break sized;
        }
        if (size == 0) {
          break resolved;
        }
        MethodOperation mo = (MethodOperation) v;
        Object[] resolveArgs = ReflectionHelper.args(resolveKey);
        Method resolveMethod = ReflectionHelper.method(6755625012421438114L, key);
        try {
          v = (Operation) resolveMethod.invoke(mo, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(6749027079340295191L, key).setBoolean(this, enabled);
      BaseValue value = (BaseValue) v;
      ReflectionHelper.field(6749127817559962751L, key).set(this, value);
      Object context = ReflectionHelper.field(6749127817559962751L, key).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusKey);
      Method modulusMethod = ReflectionHelper.method(6748980898230995645L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(context, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sizeArgs = ReflectionHelper.args(sizeKeyHigh, (byte) sizeKeyMid, modulus, sizeKeyLow);
      Method sizeMethod = ReflectionHelper.method(6653339690793398011L, key);
      try {
        size = (Integer) sizeMethod.invoke(null, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    int length = size;
    Object context = ReflectionHelper.field(6749127817559962751L, key).get(this);
    Object[] flagArgs = ReflectionHelper.args(flagKey);
    Method flagMethod = ReflectionHelper.method(6759657238725567187L, key);
    boolean contextFlag;
    try {
      contextFlag = (Boolean) flagMethod.invoke(context, flagArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] variantArgs = ReflectionHelper.args(variantKey, contextFlag, enabled);
    Method variantMethod = ReflectionHelper.method(6653380796324850314L, key);
    Variant variant;
    try {
      variant = (Variant) variantMethod.invoke(this, variantArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Holder holder = new Holder(decodeString(536338440 + 12705, 536338440 + (char) -25731,
        (int) key), length, (BaseValue) ReflectionHelper.field(6749127817559962751L, key).get(this), variant, holderKey);
    Object[] registerArgs = ReflectionHelper.args(registerKeyHigh, holder, (byte) registerKeyMid, registerKeyLow);
    Method registerMethod = ReflectionHelper.method(6653261362596408745L, key);
    try {
      registerMethod.invoke(null, registerArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int nextState = ActionContext.isEnabled() ? 1 : 0;
    if (key > 0L) {
      if (nextState != 0) {
        return;
      }
      state++;
      nextState = state;
    }
    Guard.setState(nextState);
  }

  public int byteLength(long key) throws Throwable {
    long modulusKey = key ^ 0x57731ddf02a8L;
    int flag = Guard.getFlag();
    Object context = ReflectionHelper.field(-5516104802191369564L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(-5516242916719958938L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(context, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] bitsArgs = ReflectionHelper.noArgs();
    Method bitsMethod = ReflectionHelper.method(-5404529914054721048L, key);
    int bits;
    try {
      bits = (Integer) bitsMethod.invoke(modulus, bitsArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int adjusted = ReflectionHelper.field(-5516293493699188020L, key).getBoolean(this) ? 1 : 0;
    if (flag == 0) {
      return adjusted;
    }
    if (adjusted != 0) {
      return (bits + 7) / 8 - 1;
    }
    return (bits + 7) / 8;
  }

  public int bitsToBytes(int keyHigh, byte keyMid, int keyLow) throws Throwable {
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long modulusKey = key ^ 0x6d1e6f6e5dfeL;
    int flag = Guard.getFlag();
    Object context = ReflectionHelper.field(-1430770820195564046L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(-1430908665806374096L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(context, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] bitsArgs = ReflectionHelper.noArgs();
    Method bitsMethod = ReflectionHelper.method(-1465505238604931394L, key);
    int bits;
    try {
      bits = (Integer) bitsMethod.invoke(modulus, bitsArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int adjusted = ReflectionHelper.field(-1431007622366775910L, key).getBoolean(this) ? 1 : 0;
    if (flag == 0) {
      return adjusted;
    }
    if (adjusted != 0) {
      return (bits + 7) / 8;
    }
    return (bits + 7) / 8 - 1;
  }

  public BigInteger bytesToNumber(byte[] data, int offset, int length, long key) throws Throwable {
    long lengthKey = key ^ 0x734da6255f4fL;
    long modulusKey = key ^ 0x243ebbfa5de7L;
    int flag = Guard.getFlag();
    int current;
    int limit;
    checked: {
      flagged: {
        limitKnown: {
          withinLimit: {
            current = length;
            Object[] lengthArgs = ReflectionHelper.args(lengthKey);
            Method lengthMethod = ReflectionHelper.method(-1423459189966481587L, key);
            int maxLength;
            try {
              maxLength = (Integer) lengthMethod.invoke(this, lengthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            limit = maxLength + 1;
            if (key <= 0L || flag == 0) {
              break limitKnown;
            }
            if (current <= limit) {
              break withinLimit;
            }
            throw rethrow(new CodecException(decodeString(353233650 - 19126, 353233650 - 23640, (int) key)));
          }
          current = length;
          int size = flag;
          if (key >= 0L) {
            if (size == 0) {
              break flagged;
            }
            Object[] lengthArgs = ReflectionHelper.args(lengthKey);
            Method lengthMethod = ReflectionHelper.method(-1423459189966481587L, key);
            try {
              size = (Integer) lengthMethod.invoke(this, lengthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          limit = size + 1;
        }
        offsetChosen: {
          if (key >= 0L) {
            if (current != limit) {
              break offsetChosen;
            }
            current = ReflectionHelper.field(-1423908210348673661L, key).getBoolean(this) ? 1 : 0;
            limit = flag;
          }
          if (key < 0L) {
            break checked;
          }
          if (limit == 0) {
            break flagged;
          }
          if (current == 0) {
            throw rethrow(new CodecException(decodeString(353233650 - 19123, 353233650 - 23137, (int) key)));
          }
        }
        current = offset;
      }
      limit = flag;
    }
    byte[] source;
    built: {
      reused: {
        sized: {
          lengthChosen: {
            if (limit == 0) {
              break sized;
            }
            if (current != 0) {
              break lengthChosen;
            }
            current = length;
            if (flag == 0) {
              break sized;
            }
            if (current == data.length) {
              break reused;
            }
          }
          current = length;
        }
        source = new byte[current];
        Object[] copyArgs = ReflectionHelper.args(data, offset, source, 0, length);
        Method copyMethod = ReflectionHelper.method(-1418601443342656211L, key);
        try {
          copyMethod.invoke(null, copyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int state = flag;
        if (key >= 0L) {
          if (state != 0) {
            break built;
          }
          state = ActionContext.isActive() ? 1 : 0;
        }
        ActionContext.setActive(state != 0);
      }
      source = data;
    }
    BigInteger number = new BigInteger(1, source);
    if (flag == 0) {
      return number;
    }
    Object context = ReflectionHelper.field(-1423796476937779733L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(-1423932401238590679L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(context, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] compareArgs = ReflectionHelper.args(modulus);
    Method compareMethod = ReflectionHelper.method(-1463387931597446063L, key);
    int comparison;
    try {
      comparison = (Integer) compareMethod.invoke(number, compareArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (comparison < 0) {
      return number;
    }
    throw rethrow(new CodecException(decodeString(353233650 - 19123, 353233650 - 23137, (int) key)));
  }

  public byte[] numberToBytes(long key, BigInteger number) throws Throwable {
    long lengthKey = key ^ 0x6d9ffebcba2bL;
    int lengthKeyHigh = (int) (lengthKey >>> 32);
    int lengthKeyMid = (int) (lengthKey << 32 >>> 56);
    int lengthKeyLow = (int) (lengthKey << 40 >>> 40);
    int flag = Guard.getFlag();
    Object[] bytesArgs = ReflectionHelper.noArgs();
    Method bytesMethod = ReflectionHelper.method(6200464202238888398L, key);
    byte[] bytes;
    try {
      bytes = (byte[]) bytesMethod.invoke(number, bytesArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int head;
    int mode;
    modeSelected: {
      headRead: {
        fixedLength: {
          head = ReflectionHelper.field(6201289259590029233L, key).getBoolean(this) ? 1 : 0;
          mode = flag;
          if (key <= 0L) {
            break modeSelected;
          }
          if (mode == 0) {
            break headRead;
          }
          if (head == 0) {
            break fixedLength;
          }
          int current;
          int limit;
          byte[] result;
          padCheck: {
            limitRead: {
              trimCheck: {
                current = bytes[0];
                limit = flag;
                if (key < 0L) {
                  break padCheck;
                }
                if (limit == 0) {
                  break limitRead;
                }
                if (current != 0) {
                  break trimCheck;
                }
                current = bytes.length;
                Object[] limitArgs = ReflectionHelper.args(lengthKeyHigh, (byte) lengthKeyMid, lengthKeyLow);
                Method limitMethod = ReflectionHelper.method(6201441910425318014L, key);
                try {
                  limit = (Integer) limitMethod.invoke(this, limitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag == 0) {
                  break padCheck;
                }
                if (current <= limit) {
                  break trimCheck;
                }
                // Drop the leading sign byte.
                byte[] trimmed = new byte[bytes.length - 1];
                Object[] copyArgs = ReflectionHelper.args(bytes, 1, trimmed, 0, trimmed.length);
                Method copyMethod = ReflectionHelper.method(6224600581778761503L, key);
                try {
                  copyMethod.invoke(null, copyArgs);
                  return trimmed;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              result = bytes;
              if (flag == 0) {
                return result;
              }
              current = result.length;
            }
            Object[] limitArgs = ReflectionHelper.args(lengthKeyHigh, (byte) lengthKeyMid, lengthKeyLow);
            Method limitMethod = ReflectionHelper.method(6201441910425318014L, key);
            try {
              limit = (Integer) limitMethod.invoke(this, limitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (current < limit) {
            // Left-pad with zeros up to the block length.
            Object[] lengthArgs = ReflectionHelper.args(lengthKeyHigh, (byte) lengthKeyMid, lengthKeyLow);
            Method lengthMethod = ReflectionHelper.method(6201441910425318014L, key);
            int blockLength;
            try {
              blockLength = (Integer) lengthMethod.invoke(this, lengthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            byte[] padded = new byte[blockLength];
            Object[] copyArgs = ReflectionHelper.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
            Method copyMethod = ReflectionHelper.method(6224600581778761503L, key);
            try {
              copyMethod.invoke(null, copyArgs);
              return padded;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          result = bytes;
          return result;
        }
        head = bytes[0];
      }
      mode = flag;
    }
    byte[] result;
    copied: {
      copyAll: {
        trimLead: {
          if (mode == 0) {
            break copyAll;
          }
          if (head != 0) {
            break trimLead;
          }
          result = new byte[bytes.length - 1];
          Object[] copyArgs = ReflectionHelper.args(bytes, 1, result, 0, result.length);
          Method copyMethod = ReflectionHelper.method(6224600581778761503L, key);
          try {
            copyMethod.invoke(null, copyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          head = flag;
          if (key <= 0L) {
            break copyAll;
          }
          if (head != 0) {
            break copied;
          }
        }
        head = bytes.length;
      }
      result = new byte[head];
      Object[] copyArgs = ReflectionHelper.args(bytes, 0, result, 0, result.length);
      Method copyMethod = ReflectionHelper.method(6224600581778761503L, key);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    // Clear the intermediate array before returning the copy.
    Object[] clearArgs = ReflectionHelper.args(bytes, (byte) 0);
    Method clearMethod = ReflectionHelper.method(6225990529338690897L, key);
    try {
      clearMethod.invoke(null, clearArgs);
      return result;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger combine(BigInteger input, long key) throws Throwable {
    long publicExponentKey = key ^ 0x6ccc1898d30eL;
    long primePKey = key ^ 0x253b09f702e8L;
    long primeQKey = key ^ 0x5cb72657497bL;
    long exponentPKey = key ^ 0x733e5a20bd06L;
    int exponentPKeyHigh = (int) (exponentPKey >>> 32);
    int exponentPKeyMid = (int) (exponentPKey << 32 >>> 56);
    int exponentPKeyLow = (int) (exponentPKey << 40 >>> 40);
    long exponentQKey = key ^ 0x6515ac2321aeL;
    long coefficientKey = key ^ 0x9a0c6896477L;
    int coefficientKeyHigh = (int) (coefficientKey >>> 32);
    int coefficientKeyMid = (int) (coefficientKey << 32 >>> 56);
    int coefficientKeyLow = (int) (coefficientKey << 40 >>> 40);
    long modulusKey = key ^ 0x555f1b4440e5L;
    long exponentKey = key ^ 0x39612e9ceaeeL;
    int state = Guard.getState();
    plain: {
      BaseValue context;
      loaded: {
        context = (BaseValue) ReflectionHelper.field(-1062891549201409815L, key).get(this);
        if (state != 0) {
          break loaded;
        }
        if (!(context instanceof ExtendedValue)) {
          break plain;
        }
        context = (BaseValue) ReflectionHelper.field(-1062891549201409815L, key).get(this);
      }
      // Chinese remainder path, verified against the public exponent.
      ExtendedValue crtContext = (ExtendedValue) context;
      Object[] publicExponentArgs = ReflectionHelper.args(publicExponentKey);
      Method publicExponentMethod = ReflectionHelper.method(-1063336839364670457L, key);
      BigInteger publicExponent;
      try {
        publicExponent = (BigInteger) publicExponentMethod.invoke(crtContext, publicExponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state != 0) {
        return publicExponent;
      }
      if (publicExponent == null) {
        break plain;
      }
      Object[] primePArgs = ReflectionHelper.args(primePKey);
      Method primePMethod = ReflectionHelper.method(-1063412381817953552L, key);
      BigInteger primeP;
      try {
        primeP = (BigInteger) primePMethod.invoke(crtContext, primePArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primeQArgs = ReflectionHelper.args(primeQKey);
      Method primeQMethod = ReflectionHelper.method(-1063158211187261676L, key);
      BigInteger primeQ;
      try {
        primeQ = (BigInteger) primeQMethod.invoke(crtContext, primeQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] exponentPArgs = ReflectionHelper.args(exponentPKeyHigh, (byte) exponentPKeyMid, exponentPKeyLow);
      Method exponentPMethod = ReflectionHelper.method(-1063268574808117246L, key);
      BigInteger exponentP;
      try {
        exponentP = (BigInteger) exponentPMethod.invoke(crtContext, exponentPArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] exponentQArgs = ReflectionHelper.args(exponentQKey);
      Method exponentQMethod = ReflectionHelper.method(-1098493158236858557L, key);
      BigInteger exponentQ;
      try {
        exponentQ = (BigInteger) exponentQMethod.invoke(crtContext, exponentQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] coefficientArgs = ReflectionHelper.args(coefficientKeyHigh, (byte) coefficientKeyMid, coefficientKeyLow);
      Method coefficientMethod = ReflectionHelper.method(-1098593683970194350L, key);
      BigInteger coefficient;
      try {
        coefficient = (BigInteger) coefficientMethod.invoke(crtContext, coefficientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reducePArgs = ReflectionHelper.args(primeP);
      Method reducePMethod = ReflectionHelper.method(-1098363651453926080L, key);
      Object reducedP;
      try {
        reducedP = reducePMethod.invoke(input, reducePArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] powPArgs = ReflectionHelper.args(exponentP, primeP);
      Method powPMethod = ReflectionHelper.method(-670230262800036029L, key);
      BigInteger partP;
      try {
        partP = (BigInteger) powPMethod.invoke(reducedP, powPArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reduceQArgs = ReflectionHelper.args(primeQ);
      Method reduceQMethod = ReflectionHelper.method(-1098363651453926080L, key);
      Object reducedQ;
      try {
        reducedQ = reduceQMethod.invoke(input, reduceQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] powQArgs = ReflectionHelper.args(exponentQ, primeQ);
      Method powQMethod = ReflectionHelper.method(-670230262800036029L, key);
      BigInteger partQ;
      try {
        partQ = (BigInteger) powQMethod.invoke(reducedQ, powQArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] differenceArgs = ReflectionHelper.args(partQ);
      Method differenceMethod = ReflectionHelper.method(-1055478939009359521L, key);
      BigInteger difference;
      try {
        difference = (BigInteger) differenceMethod.invoke(partP, differenceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scaleArgs = ReflectionHelper.args(coefficient);
      Method scaleMethod = ReflectionHelper.method(-669948257838589101L, key);
      BigInteger scaled;
      try {
        scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reduceArgs = ReflectionHelper.args(primeP);
      Method reduceMethod = ReflectionHelper.method(-670831961809590834L, key);
      BigInteger reduced;
      try {
        reduced = (BigInteger) reduceMethod.invoke(scaled, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] multiplyArgs = ReflectionHelper.args(primeQ);
      Method multiplyMethod = ReflectionHelper.method(-669948257838589101L, key);
      Object multiplied;
      try {
        multiplied = multiplyMethod.invoke(reduced, multiplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addArgs = ReflectionHelper.args(partQ);
      Method addMethod = ReflectionHelper.method(-670413672281096633L, key);
      BigInteger result;
      try {
        result = (BigInteger) addMethod.invoke(multiplied, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modulusArgs = ReflectionHelper.args(modulusKey);
      Method modulusMethod = ReflectionHelper.method(-1063029389035362773L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(crtContext, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.args(publicExponent, modulus);
      Method checkMethod = ReflectionHelper.method(-670230262800036029L, key);
      BigInteger check;
      try {
        check = (BigInteger) checkMethod.invoke(result, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object verified = check;
      if (key >= 0L) {
        if (state != 0) {
          return (BigInteger) verified;
        }
        Object[] equalsArgs = ReflectionHelper.args(input);
        Method equalsMethod = ReflectionHelper.method(-671011253129450507L, key);
        try {
          verified = equalsMethod.invoke(verified, equalsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean matches = (Boolean) verified;
      if (matches) {
        return result;
      }
      throw new IllegalStateException(decodeString(-1246475700 + -(char) -29424, -1246475700 - 27042, (int) key));
    }
    Object context = ReflectionHelper.field(-1062891549201409815L, key).get(this);
    Object[] exponentArgs = ReflectionHelper.args(exponentKey);
    Method exponentMethod = ReflectionHelper.method(-1098396206488154272L, key);
    Object exponent;
    try {
      exponent = exponentMethod.invoke(context, exponentArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object modulusSource = ReflectionHelper.field(-1062891549201409815L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(-1063029389035362773L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(modulusSource, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] powArgs = ReflectionHelper.args(exponent, modulus);
    Method powMethod = ReflectionHelper.method(-670230262800036029L, key);
    try {
      return (BigInteger) powMethod.invoke(input, powArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private Variant selectVariant(long key, boolean contextFlag, boolean enabled) throws IllegalAccessException {
    int flag = Guard.getFlag();
    boolean both;
    bothDone: {
      bothFalse: {
        int check;
        bothChecked: {
          both = contextFlag;
          check = flag;
          if (key <= 0L) {
            break bothChecked;
          }
          if (check != 0) {
            if (!both) {
              break bothFalse;
            }
            both = enabled;
          }
          check = flag;
        }
        if (check == 0) {
          break bothDone;
        }
        if (!both) {
          break bothFalse;
        }
        both = true;
        break bothDone;
      }
      both = false;
    }
    boolean enabledOnly;
    enabledOnlyDone: {
      enabledOnlyFalse: {
        int check;
        enabledOnlyChecked: {
          enabledOnly = contextFlag;
          check = flag;
          if (key <= 0L) {
            break enabledOnlyChecked;
          }
          if (check != 0) {
            if (enabledOnly) {
              break enabledOnlyFalse;
            }
            enabledOnly = enabled;
          }
          check = flag;
        }
        if (check == 0) {
          break enabledOnlyDone;
        }
        if (!enabledOnly) {
          break enabledOnlyFalse;
        }
        enabledOnly = true;
        break enabledOnlyDone;
      }
      enabledOnly = false;
    }
    boolean neither;
    neitherDone: {
      neitherFalse: {
        int check;
        neitherChecked: {
          neither = contextFlag;
          check = flag;
          if (key <= 0L) {
            break neitherChecked;
          }
          if (check != 0) {
            if (neither) {
              break neitherFalse;
            }
            neither = enabled;
          }
          check = flag;
        }
        if (check == 0) {
          break neitherDone;
        }
        if (neither) {
          break neitherFalse;
        }
        neither = true;
        break neitherDone;
      }
      neither = false;
    }
    boolean choice;
    chosen: {
      int check;
      flagRead: {
        keyChecked: {
          firstMissed: {
            choice = both;
            check = flag;
            if (key < 0L) {
              break flagRead;
            }
            if (check == 0) {
              break keyChecked;
            }
            if (!choice) {
              break firstMissed;
            }
            return (Variant) ReflectionHelper.field(-4807088537494711740L, key).get(null);
          }
          choice = enabledOnly;
        }
        if (key <= 0L) {
          break chosen;
        }
        check = flag;
      }
      if (check == 0) {
        break chosen;
      }
      if (!choice) {
        choice = neither;
        break chosen;
      }
      return (Variant) ReflectionHelper.field(-4807172848677888754L, key).get(null);
    }
    if (choice) {
      return (Variant) ReflectionHelper.field(-4807101744183794261L, key).get(null);
    }
    return (Variant) ReflectionHelper.field(-4807265983301276354L, key).get(null);
  }

  private static CodecException rethrow(CodecException t) {
    CodecException result = t;
    return result;
  }

  // Decodes and caches an entry of the string table; each character also feeds the next mask.
  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x48fe) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 151; break;
        case 1: base = 14; break;
        case 2: base = 12; break;
        case 3: base = 52; break;
        case 4: base = 197; break;
        case 5: base = 123; break;
        case 6: base = 234; break;
        case 7: base = 13; break;
        case 8: base = 207; break;
        case 9: base = 109; break;
        case 10: base = 172; break;
        case 11: base = 237; break;
        case 12: base = 227; break;
        case 13: base = 0; break;
        case 14: base = 155; break;
        case 15: base = 40; break;
        case 16: base = 128; break;
        case 17: base = 110; break;
        case 18: base = 200; break;
        case 19: base = 161; break;
        case 20: base = 101; break;
        case 21: base = 146; break;
        case 22: base = 224; break;
        case 23: base = 182; break;
        case 24: base = 19; break;
        case 25: base = 177; break;
        case 26: base = 221; break;
        case 27: base = 38; break;
        case 28: base = 173; break;
        case 29: base = 15; break;
        case 30: base = 255; break;
        case 31: base = 154; break;
        case 32: base = 102; break;
        case 33: base = 194; break;
        case 34: base = 76; break;
        case 35: base = 149; break;
        case 36: base = 55; break;
        case 37: base = 17; break;
        case 38: base = 32; break;
        case 39: base = 46; break;
        case 40: base = 26; break;
        case 41: base = 247; break;
        case 42: base = 144; break;
        case 43: base = 188; break;
        case 44: base = 201; break;
        case 45: base = 181; break;
        case 46: base = 107; break;
        case 47: base = 166; break;
        case 48: base = 69; break;
        case 49: base = 190; break;
        case 50: base = 21; break;
        case 51: base = 136; break;
        case 52: base = 198; break;
        case 53: base = 20; break;
        case 54: base = 170; break;
        case 55: base = 239; break;
        case 56: base = 51; break;
        case 57: base = 249; break;
        case 58: base = 253; break;
        case 59: base = 238; break;
        case 60: base = 62; break;
        case 61: base = 67; break;
        case 62: base = 129; break;
        case 63: base = 223; break;
        case 64: base = 134; break;
        case 65: base = 48; break;
        case 66: base = 192; break;
        case 67: base = 245; break;
        case 68: base = 59; break;
        case 69: base = 87; break;
        case 70: base = 28; break;
        case 71: base = 122; break;
        case 72: base = 204; break;
        case 73: base = 63; break;
        case 74: base = 185; break;
        case 75: base = 1; break;
        case 76: base = 195; break;
        case 77: base = 91; break;
        case 78: base = 164; break;
        case 79: base = 242; break;
        case 80: base = 113; break;
        case 81: base = 119; break;
        case 82: base = 86; break;
        case 83: base = 10; break;
        case 84: base = 29; break;
        case 85: base = 214; break;
        case 86: base = 74; break;
        case 87: base = 8; break;
        case 88: base = 216; break;
        case 89: base = 232; break;
        case 90: base = 165; break;
        case 91: base = 138; break;
        case 92: base = 189; break;
        case 93: base = 203; break;
        case 94: base = 18; break;
        case 95: base = 133; break;
        case 96: base = 42; break;
        case 97: base = 246; break;
        case 98: base = 45; break;
        case 99: base = 210; break;
        case 100: base = 229; break;
        case 101: base = 41; break;
        case 102: base = 186; break;
        case 103: base = 65; break;
        case 104: base = 82; break;
        case 105: base = 124; break;
        case 106: base = 6; break;
        case 107: base = 112; break;
        case 108: base = 61; break;
        case 109: base = 79; break;
        case 110: base = 205; break;
        case 111: base = 252; break;
        case 112: base = 250; break;
        case 113: base = 135; break;
        case 114: base = 114; break;
        case 115: base = 35; break;
        case 116: base = 248; break;
        case 117: base = 176; break;
        case 118: base = 220; break;
        case 119: base = 160; break;
        case 120: base = 130; break;
        case 121: base = 80; break;
        case 122: base = 64; break;
        case 123: base = 11; break;
        case 124: base = 43; break;
        case 125: base = 222; break;
        case 126: base = 105; break;
        case 127: base = 163; break;
        case 128: base = 209; break;
        case 129: base = 81; break;
        case 130: base = 140; break;
        case 131: base = 152; break;
        case 132: base = 141; break;
        case 133: base = 121; break;
        case 134: base = 175; break;
        case 135: base = 157; break;
        case 136: base = 22; break;
        case 137: base = 78; break;
        case 138: base = 127; break;
        case 139: base = 131; break;
        case 140: base = 158; break;
        case 141: base = 226; break;
        case 142: base = 236; break;
        case 143: base = 44; break;
        case 144: base = 96; break;
        case 145: base = 118; break;
        case 146: base = 125; break;
        case 147: base = 145; break;
        case 148: base = 196; break;
        case 149: base = 54; break;
        case 150: base = 5; break;
        case 151: base = 148; break;
        case 152: base = 213; break;
        case 153: base = 104; break;
        case 154: base = 98; break;
        case 155: base = 16; break;
        case 156: base = 206; break;
        case 157: base = 24; break;
        case 158: base = 231; break;
        case 159: base = 168; break;
        case 160: base = 156; break;
        case 161: base = 75; break;
        case 162: base = 97; break;
        case 163: base = 193; break;
        case 164: base = 23; break;
        case 165: base = 235; break;
        case 166: base = 243; break;
        case 167: base = 244; break;
        case 168: base = 30; break;
        case 169: base = 241; break;
        case 170: base = 191; break;
        case 171: base = 34; break;
        case 172: base = 162; break;
        case 173: base = 99; break;
        case 174: base = 174; break;
        case 175: base = 68; break;
        case 176: base = 240; break;
        case 177: base = 120; break;
        case 178: base = 2; break;
        case 179: base = 115; break;
        case 180: base = 153; break;
        case 181: base = 83; break;
        case 182: base = 94; break;
        case 183: base = 36; break;
        case 184: base = 60; break;
        case 185: base = 89; break;
        case 186: base = 184; break;
        case 187: base = 215; break;
        case 188: base = 139; break;
        case 189: base = 111; break;
        case 190: base = 147; break;
        case 191: base = 77; break;
        case 192: base = 85; break;
        case 193: base = 49; break;
        case 194: base = 230; break;
        case 195: base = 211; break;
        case 196: base = 27; break;
        case 197: base = 37; break;
        case 198: base = 202; break;
        case 199: base = 143; break;
        case 200: base = 171; break;
        case 201: base = 92; break;
        case 202: base = 219; break;
        case 203: base = 218; break;
        case 204: base = 116; break;
        case 205: base = 169; break;
        case 206: base = 108; break;
        case 207: base = 57; break;
        case 208: base = 106; break;
        case 209: base = 208; break;
        case 210: base = 88; break;
        case 211: base = 4; break;
        case 212: base = 58; break;
        case 213: base = 228; break;
        case 214: base = 47; break;
        case 215: base = 72; break;
        case 216: base = 132; break;
        case 217: base = 178; break;
        case 218: base = 142; break;
        case 219: base = 103; break;
        case 220: base = 73; break;
        case 221: base = 93; break;
        case 222: base = 126; break;
        case 223: base = 7; break;
        case 224: base = 50; break;
        case 225: base = 66; break;
        case 226: base = 39; break;
        case 227: base = 180; break;
        case 228: base = 150; break;
        case 229: base = 84; break;
        case 230: base = 9; break;
        case 231: base = 31; break;
        case 232: base = 90; break;
        case 233: base = 33; break;
        case 234: base = 251; break;
        case 235: base = 159; break;
        case 236: base = 53; break;
        case 237: base = 117; break;
        case 238: base = 137; break;
        case 239: base = 167; break;
        case 240: base = 225; break;
        case 241: base = 3; break;
        case 242: base = 233; break;
        case 243: base = 71; break;
        case 244: base = 56; break;
        case 245: base = 254; break;
        case 246: base = 179; break;
        case 247: base = 187; break;
        case 248: base = 199; break;
        case 249: base = 100; break;
        case 250: base = 25; break;
        case 251: base = 70; break;
        case 252: base = 183; break;
        case 253: base = 212; break;
        case 254: base = 95; break;
        default: base = 217; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
