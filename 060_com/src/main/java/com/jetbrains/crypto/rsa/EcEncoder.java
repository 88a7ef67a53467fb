package com.jetbrains.crypto.rsa;

import com.intellij.ide.assets.RuntimeFlag;
import com.intellij.ide.assets.ReflectionBridge;
import com.jetbrains.vendor.lib.security.core.crypto.CipherException;
import com.jetbrains.vendor.lib.security.core.crypto.MultiplyPointHandler;
import com.jetbrains.vendor.lib.security.core.crypto.Target;
import com.jetbrains.vendor.lib.security.core.crypto.params.Curve;
import com.jetbrains.vendor.lib.security.core.crypto.params.MethodTarget;
import com.jetbrains.vendor.lib.security.core.crypto.params.Point2;
import com.jetbrains.vendor.lib.security.core.crypto.support.DefenseHandlerSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class EcEncoder {
  private Curve curve;
  private boolean initialized;
  private static final String[] decodedStrings;
  private static final String[] strings;

  public void configure(long l, boolean enabled, Target target) throws Throwable {
    long unwrapKey = l ^ 0x2309c79dd56aL;
    long lookupKey = l ^ 0x5e1ac2ab6c0cL;
    int lookupHigh = (int) (lookupKey >>> 32);
    int lookupMid = (int) (lookupKey << 32 >>> 48);
    int lookupLow = (int) (lookupKey << 48 >>> 48);
    long levelKey = l ^ 0x1b8682f23695L;
    int levelHigh = (int) (levelKey >>> 32);
    int levelMid = (int) (levelKey << 32 >>> 48);
    int levelLow = (int) (levelKey << 48 >>> 48);
    long flagKey = l ^ 0x36961972bd5dL;
    long handlerKey = l ^ 0x19337daa9659L;
    long descriptorKey = l ^ 0x23b2b0d98227L;
    long checkKey = l ^ 0xec66723dbacL;
    int[] state = FlowGuard.get();
    // holds the wrapper test first and the computed strength afterwards
    int strength = target instanceof MethodTarget ? 1 : 0;
    if (state != null) {
      if (strength != 0) {
        MethodTarget wrapper = (MethodTarget) target;
        Object[] unwrapArgs = ReflectionBridge.args(unwrapKey);
        Method unwrapMethod = ReflectionBridge.method(-108109582010338409L, l);
        try {
          target = (Target) unwrapMethod.invoke(wrapper, unwrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ReflectionBridge.field(-137796941025940110L, l).setBoolean(this, enabled);
      Curve key = (Curve) target;
      ReflectionBridge.field(-137761142883605179L, l).set(this, key);
      Object stored = ReflectionBridge.field(-137761142883605179L, l).get(this);
      Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (char) lookupMid, (char) lookupLow);
      Method lookupMethod = ReflectionBridge.method(-137858525821254128L, l);
      Object lookupResult;
      try {
        lookupResult = lookupMethod.invoke(stored, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] levelArgs = ReflectionBridge.args(lookupResult, levelHigh, (char) levelMid, (char) levelLow);
      Method levelMethod = ReflectionBridge.method(-6103669450393404L, l);
      try {
        strength = (Integer) levelMethod.invoke(null, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }

    Object current = ReflectionBridge.field(-137761142883605179L, l).get(this);
    Object[] flagArgs = ReflectionBridge.args(flagKey);
    Method flagMethod = ReflectionBridge.method(-112543267511650724L, l);
    boolean keyFlag;
    try {
      keyFlag = (Boolean) flagMethod.invoke(current, flagArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] handlerArgs = ReflectionBridge.args(handlerKey, keyFlag, enabled);
    Method handlerMethod = ReflectionBridge.method(-5991977932412462L, l);
    MultiplyPointHandler handler;
    try {
      handler = (MultiplyPointHandler) handlerMethod.invoke(this, handlerArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] checkArgs = ReflectionBridge.args(checkKey,
        new DefenseHandlerSource(decode(-1959365430 - -5075, -1959365430 - -13868, (int) l), strength,
        (Curve) ReflectionBridge.field(-137761142883605179L, l).get(this), handler, descriptorKey));
    Method checkMethod = ReflectionBridge.method(-6160632468868760L, l);
    try {
      checkMethod.invoke(null, checkArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int marker = RuntimeFlag.get() ? 1 : 0;
    if (l > 0L) {
      if (marker == 0) {
        return;
      }
      marker = 3;
    }
    FlowGuard.set(new int[marker]);
  }

  public int getByteLengthMinusOne(long l) throws Throwable {
    long sizeKey = l ^ 0x252cbbfbe801L;
    int sizeHigh = (int) (sizeKey >>> 32);
    int sizeMid = (int) (sizeKey << 32 >>> 48);
    int sizeLow = (int) (sizeKey << 48 >>> 48);
    int[] state = FlowGuard.get();
    Object current = ReflectionBridge.field(8798883368369561928L, l).get(this);
    Object[] lookupArgs = ReflectionBridge.args(sizeHigh, (char) sizeMid, (char) sizeLow);
    Method lookupMethod = ReflectionBridge.method(8798698112248627741L, l);
    Object value;
    try {
      value = lookupMethod.invoke(current, lookupArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] bitsArgs = ReflectionBridge.noArgs();
    Method bitsMethod = ReflectionBridge.method(9049550025667661098L, l);
    int bits;
    try {
      bits = (Integer) bitsMethod.invoke(value, bitsArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int mode = ReflectionBridge.field(8798636604891851135L, l).getBoolean(this) ? 1 : 0;
    if (state == null) {
      return mode;
    }
    if (mode != 0) {
      return (bits + 7) / 8 - 1;
    }
    return (bits + 7) / 8;
  }

  public int getByteLength(long l) throws Throwable {
    long sizeKey = l ^ 0x6050fe3497e9L;
    int sizeHigh = (int) (sizeKey >>> 32);
    int sizeMid = (int) (sizeKey << 32 >>> 48);
    int sizeLow = (int) (sizeKey << 48 >>> 48);
    int[] state = FlowGuard.get();
    Object current = ReflectionBridge.field(428876271411125920L, l).get(this);
    Object[] lookupArgs = ReflectionBridge.args(sizeHigh, (char) sizeMid, (char) sizeLow);
    Method lookupMethod = ReflectionBridge.method(428690978966453749L, l);
    Object value;
    try {
      value = lookupMethod.invoke(current, lookupArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] bitsArgs = ReflectionBridge.noArgs();
    Method bitsMethod = ReflectionBridge.method(179634571988644546L, l);
    int bits;
    try {
      bits = (Integer) bitsMethod.invoke(value, bitsArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int mode = ReflectionBridge.field(428770105885496983L, l).getBoolean(this) ? 1 : 0;
    if (state == null) {
      return mode;
    }
    if (mode != 0) {
      return (bits + 7) / 8;
    }
    return (bits + 7) / 8 - 1;
  }

  public BigInteger fromBytes(byte[] data, long l, int offset, int length) throws Throwable {
    long sizeKey = l ^ 0x76b5afd12382L;
    long boundKey = l ^ 0x5399142acb83L;
    int boundHigh = (int) (boundKey >>> 32);
    int boundMid = (int) (boundKey << 32 >>> 48);
    int boundLow = (int) (boundKey << 48 >>> 48);
    int[] state = FlowGuard.get();
    int size = length;
    Object[] sizeArgs = ReflectionBridge.args(sizeKey);
    Method sizeMethod = ReflectionBridge.method(6456732533384834116L, l);
    int blockSize;
    try {
      blockSize = (Integer) sizeMethod.invoke(this, sizeArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int limit = blockSize + 1;
    if (l > 0L && state != null) {
      if (size > limit) {
        throw rethrow(new CipherException(decode(1572315720 - 29493, 1572315720 - (char) -30563, (int) l)));
      }

      size = length;
      sizeArgs = ReflectionBridge.args(sizeKey);
      sizeMethod = ReflectionBridge.method(6456732533384834116L, l);
      Object value;
      try {
        value = sizeMethod.invoke(this, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      limit = ((Integer) value).intValue() + 1;
    }

    // size holds the length, then the mode flag or the offset
    if (size == limit) {
      size = ReflectionBridge.field(6456332185178917629L, l).getBoolean(this) ? 1 : 0;
      if (l > 0L && state != null) {
        if (size == 0) {
          throw rethrow(new CipherException(decode(1572315720 - 29496, 1572315720 - 9749, (int) l)));
        }
        size = offset;
      }
    } else {
      size = offset;
    }

    byte[] block;
    if (state != null && size == 0 && length == data.length) {
      block = data;
    } else {
      if (state != null) {
        size = length;
      }
      block = new byte[size];
      Object[] copyArgs = ReflectionBridge.args(data, offset, block, 0, length);
      Method copyMethod = ReflectionBridge.method(6481843573949142905L, l);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        boolean toggled = !RuntimeFlag.get();
        RuntimeFlag.set(toggled);
        block = data;
      }
    }

    BigInteger result = new BigInteger(1, block);
    Object bound = state;
    if (l >= 0L) {
      if (bound == null) {
        return result;
      }
      Object current = ReflectionBridge.field(6456366894530396874L, l).get(this);
      Object[] boundArgs = ReflectionBridge.args(boundHigh, (char) boundMid, (char) boundLow);
      Method boundMethod = ReflectionBridge.method(6456252999205118367L, l);
      try {
        bound = boundMethod.invoke(current, boundArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    Object[] compareArgs = ReflectionBridge.args(bound);
    Method compareMethod = ReflectionBridge.method(6779329464620098614L, l);
    int order;
    try {
      order = (Integer) compareMethod.invoke(result, compareArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (order < 0) {
      return result;
    }
    throw rethrow(new CipherException(decode(1572315720 - 29496, 1572315720 - 9749, (int) l)));
  }

  public byte[] toBytes(BigInteger value, long l) throws Throwable {
    long sizeKey = l ^ 0x329b641c332cL;
    int[] state = FlowGuard.get();
    Object[] encodeArgs = ReflectionBridge.noArgs();
    Method encodeMethod = ReflectionBridge.method(3953141374630610890L, l);
    byte[] bytes;
    try {
      bytes = (byte[]) encodeMethod.invoke(value, encodeArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int mode = ReflectionBridge.field(3954018330343417275L, l).getBoolean(this) ? 1 : 0;
    if (l >= 0L && state != null) {
      if (mode != 0) {
        int first = bytes[0];
        Object size = state;
        if (l > 0L) {
          if (first == 0) {
            first = bytes.length;
            Object[] sizeArgs = ReflectionBridge.args(sizeKey);
            Method sizeMethod = ReflectionBridge.method(3954142518290860984L, l);
            int blockSize;
            try {
              blockSize = (Integer) sizeMethod.invoke(this, sizeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (first > blockSize) {
              byte[] trimmed = new byte[bytes.length - 1];
              Object[] copyArgs = ReflectionBridge.args(bytes, 1, trimmed, 0, trimmed.length);
              Method copyMethod = ReflectionBridge.method(3941251321237174335L, l);
              try {
                copyMethod.invoke(null, copyArgs);
                return trimmed;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }

          first = bytes.length;
          Object[] sizeArgs = ReflectionBridge.args(sizeKey);
          Method sizeMethod = ReflectionBridge.method(3954142518290860984L, l);
          try {
            size = sizeMethod.invoke(this, sizeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        int blockSize = (Integer) size;
        if (first < blockSize) {
          Object[] outputArgs = ReflectionBridge.args(sizeKey);
          Method outputMethod = ReflectionBridge.method(3954142518290860984L, l);
          int outputSize;
          try {
            outputSize = (Integer) outputMethod.invoke(this, outputArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          byte[] padded = new byte[outputSize];
          Object[] copyArgs = ReflectionBridge.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
          Method copyMethod = ReflectionBridge.method(3941251321237174335L, l);
          try {
            copyMethod.invoke(null, copyArgs);
            return padded;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return bytes;
      }
      mode = bytes[0];
    }

    byte[] output;
    if (state != null && mode == 0) {
      output = new byte[bytes.length - 1];
      Object[] copyArgs = ReflectionBridge.args(bytes, 1, output, 0, output.length);
      Method copyMethod = ReflectionBridge.method(3941251321237174335L, l);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (l <= 0L) {
        return output;
      }
    } else {
      if (state != null) {
        mode = bytes.length;
      }
      output = new byte[mode];
      Object[] copyArgs = ReflectionBridge.args(bytes, 0, output, 0, output.length);
      Method copyMethod = ReflectionBridge.method(3941251321237174335L, l);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }

    // clears the intermediate encoding before returning the copy
    Object[] wipeArgs = ReflectionBridge.args(bytes, (byte) 0);
    Method wipeMethod = ReflectionBridge.method(3942653894873168977L, l);
    try {
      wipeMethod.invoke(null, wipeArgs);
      return output;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger multiplyPoint(BigInteger input, long l) throws Throwable {
    long publicPartKey = l ^ 0x2f95a9324aeeL;
    long firstModulusKey = l ^ 0x2627e431cb66L;
    long secondModulusKey = l ^ 0x38b61649f203L;
    long firstExponentKey = l ^ 0x1742f850a20bL;
    long secondExponentKey = l ^ 0x188362bb0507L;
    int secondExponentHigh = (int) (secondExponentKey >>> 32);
    int secondExponentMid = (int) (secondExponentKey << 32 >>> 48);
    int secondExponentLow = (int) (secondExponentKey << 48 >>> 48);
    long coefficientKey = l ^ 0x7b42647454cbL;
    int coefficientHigh = (int) (coefficientKey >>> 32);
    int coefficientMid = (int) (coefficientKey << 32 >>> 48);
    int coefficientLow = (int) (coefficientKey << 48 >>> 48);
    long modulusKey = l ^ 0x6332d230a9L;
    int modulusHigh = (int) (modulusKey >>> 32);
    int modulusMid = (int) (modulusKey << 32 >>> 48);
    int modulusLow = (int) (modulusKey << 48 >>> 48);
    long exponentKey = l ^ 0x44e3fe4d5eaaL;
    int[] state = FlowGuard.get();
    Curve current = (Curve) ReflectionBridge.field(-6722804961644938784L, l).get(this);
    if (state == null || current instanceof Point2) {
      if (state != null) {
        current = (Curve) ReflectionBridge.field(-6722804961644938784L, l).get(this);
      }

      Point2 point = (Point2) current;
      Object[] publicPartArgs = ReflectionBridge.args(publicPartKey);
      Method publicPartMethod = ReflectionBridge.method(-6723173131914451594L, l);
      BigInteger publicPart;
      try {
        publicPart = (BigInteger) publicPartMethod.invoke(point, publicPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        return publicPart;
      }

      if (publicPart != null) {
        Object[] firstModulusArgs = ReflectionBridge.args(firstModulusKey);
        Method firstModulusMethod = ReflectionBridge.method(-6723253860300580242L, l);
        BigInteger firstModulus;
        try {
          firstModulus = (BigInteger) firstModulusMethod.invoke(point, firstModulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondModulusArgs = ReflectionBridge.args(secondModulusKey);
        Method secondModulusMethod = ReflectionBridge.method(-6723046253557063343L, l);
        BigInteger secondModulus;
        try {
          secondModulus = (BigInteger) secondModulusMethod.invoke(point, secondModulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstExponentArgs = ReflectionBridge.args(firstExponentKey);
        Method firstExponentMethod = ReflectionBridge.method(-6723163834564585845L, l);
        BigInteger firstExponent;
        try {
          firstExponent = (BigInteger) firstExponentMethod.invoke(point, firstExponentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondExponentArgs = ReflectionBridge.args(secondExponentHigh, (char) secondExponentMid, (char) secondExponentLow);
        Method secondExponentMethod = ReflectionBridge.method(-6679609844779537391L, l);
        BigInteger secondExponent;
        try {
          secondExponent = (BigInteger) secondExponentMethod.invoke(point, secondExponentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] coefficientArgs = ReflectionBridge.args(coefficientHigh, (char) coefficientMid, (char) coefficientLow);
        Method coefficientMethod = ReflectionBridge.method(-6679676692685927309L, l);
        BigInteger coefficient;
        try {
          coefficient = (BigInteger) coefficientMethod.invoke(point, coefficientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstReduceArgs = ReflectionBridge.args(firstModulus);
        Method firstReduceMethod = ReflectionBridge.method(-6679453286178451155L, l);
        Object firstReduced;
        try {
          firstReduced = firstReduceMethod.invoke(input, firstReduceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstPowerArgs = ReflectionBridge.args(firstExponent, firstModulus);
        Method firstPowerMethod = ReflectionBridge.method(-6539534491120406493L, l);
        BigInteger firstResult;
        try {
          firstResult = (BigInteger) firstPowerMethod.invoke(firstReduced, firstPowerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondReduceArgs = ReflectionBridge.args(secondModulus);
        Method secondReduceMethod = ReflectionBridge.method(-6679453286178451155L, l);
        Object secondReduced;
        try {
          secondReduced = secondReduceMethod.invoke(input, secondReduceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondPowerArgs = ReflectionBridge.args(secondExponent, secondModulus);
        Method secondPowerMethod = ReflectionBridge.method(-6539534491120406493L, l);
        BigInteger secondResult;
        try {
          secondResult = (BigInteger) secondPowerMethod.invoke(secondReduced, secondPowerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] differenceArgs = ReflectionBridge.args(secondResult);
        Method differenceMethod = ReflectionBridge.method(-6713170023526343435L, l);
        BigInteger difference;
        try {
          difference = (BigInteger) differenceMethod.invoke(firstResult, differenceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] scaleArgs = ReflectionBridge.args(coefficient);
        Method scaleMethod = ReflectionBridge.method(-6539229340573850928L, l);
        BigInteger scaled;
        try {
          scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] scaledReduceArgs = ReflectionBridge.args(firstModulus);
        Method scaledReduceMethod = ReflectionBridge.method(-6540210879531799835L, l);
        BigInteger scaledReduced;
        try {
          scaledReduced = (BigInteger) scaledReduceMethod.invoke(scaled, scaledReduceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] liftArgs = ReflectionBridge.args(secondModulus);
        Method liftMethod = ReflectionBridge.method(-6539229340573850928L, l);
        Object lifted;
        try {
          lifted = liftMethod.invoke(scaledReduced, liftArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] combineArgs = ReflectionBridge.args(secondResult);
        Method combineMethod = ReflectionBridge.method(-6539775496863518451L, l);
        BigInteger combined;
        try {
          combined = (BigInteger) combineMethod.invoke(lifted, combineArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] modulusArgs = ReflectionBridge.args(modulusHigh, (char) modulusMid, (char) modulusLow);
        Method modulusMethod = ReflectionBridge.method(-6722919733297734987L, l);
        Object modulus;
        try {
          modulus = modulusMethod.invoke(point, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] verifyArgs = ReflectionBridge.args(publicPart, modulus);
        Method verifyMethod = ReflectionBridge.method(-6539534491120406493L, l);
        BigInteger verification;
        try {
          verification = (BigInteger) verifyMethod.invoke(combined, verifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // the combined result must map back onto the input
        Object check = verification;
        if (l > 0L) {
          Object[] equalsArgs = ReflectionBridge.args(input);
          Method equalsMethod = ReflectionBridge.method(-6540293530184255005L, l);
          try {
            check = equalsMethod.invoke(check, equalsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean matches = (Boolean) check;
        if (matches) {
          return combined;
        }
        throw new IllegalStateException(decode(2068808880 + 20363, -2068808880 - 1855, (int) l));
      }
    }

    Object stored = ReflectionBridge.field(-6722804961644938784L, l).get(this);
    Object[] exponentArgs = ReflectionBridge.args(exponentKey);
    Method exponentMethod = ReflectionBridge.method(-6679483103334712451L, l);
    Object exponent;
    try {
      exponent = exponentMethod.invoke(stored, exponentArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object storedAgain = ReflectionBridge.field(-6722804961644938784L, l).get(this);
    Object[] modulusArgs = ReflectionBridge.args(modulusHigh, (char) modulusMid, (char) modulusLow);
    Method modulusMethod = ReflectionBridge.method(-6722919733297734987L, l);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(storedAgain, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] powerArgs = ReflectionBridge.args(exponent, modulus);
    Method powerMethod = ReflectionBridge.method(-6539534491120406493L, l);
    try {
      return (BigInteger) powerMethod.invoke(input, powerArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private MultiplyPointHandler selectHandler(long l, boolean keyFlag, boolean enabled) throws IllegalAccessException {
    int[] state = FlowGuard.get();
    boolean bothSet = l > 0L && state != null ? keyFlag && enabled : keyFlag;
    boolean onlyEnabled = l > 0L && state != null ? !keyFlag && enabled : keyFlag;
    boolean neither = state == null ? keyFlag : (l >= 0L ? !keyFlag && !enabled : !keyFlag);
    boolean selected = bothSet;
    if (state != null) {
      if (l >= 0L) {
        if (selected) {
          return (MultiplyPointHandler) ReflectionBridge.field(7615755182369636343L, l).get(null);
        }
        selected = onlyEnabled;
      }

      if (l != 0L) {
        if (selected) {
          return (MultiplyPointHandler) ReflectionBridge.field(7615622784453000188L, l).get(null);
        }
        selected = neither;
      }
    }

    if (selected) {
      return (MultiplyPointHandler) ReflectionBridge.field(7615838313341257642L, l).get(null);
    } else {
      return (MultiplyPointHandler) ReflectionBridge.field(7615673078054674496L, l).get(null);
    }
  }

  private static CipherException rethrow(CipherException exception) {
    return exception;
  }

  // decodes an entry of the string table once and caches it
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 29301) & 65535;
    if (strings[slot] != null) {
      return strings[slot];
    } else {
      char[] chars = decodedStrings[slot].toCharArray();
      int lead = chars[0] & 255;
      int shift;
      switch(lead) {
        case 0:
          shift = 235;
          break;
        case 1:
          shift = 111;
          break;
        case 2:
          shift = 137;
          break;
        case 3:
          shift = 112;
          break;
        case 4:
          shift = 200;
          break;
        case 5:
          shift = 105;
          break;
        case 6:
          shift = 34;
          break;
        case 7:
          shift = 59;
          break;
        case 8:
          shift = 113;
          break;
        case 9:
          shift = 44;
          break;
        case 10:
          shift = 73;
          break;
        case 11:
          shift = 173;
          break;
        case 12:
          shift = 93;
          break;
        case 13:
          shift = 164;
          break;
        case 14:
          shift = 37;
          break;
        case 15:
          shift = 228;
          break;
        case 16:
          shift = 168;
          break;
        case 17:
          shift = 206;
          break;
        case 18:
          shift = 117;
          break;
        case 19:
          shift = 109;
          break;
        case 20:
          shift = 250;
          break;
        case 21:
          shift = 57;
          break;
        case 22:
          shift = 115;
          break;
        case 23:
          shift = 205;
          break;
        case 24:
          shift = 184;
          break;
        case 25:
          shift = 242;
          break;
        case 26:
          shift = 204;
          break;
        case 27:
          shift = 43;
          break;
        case 28:
          shift = 227;
          break;
        case 29:
          shift = 1;
          break;
        case 30:
          shift = 122;
          break;
        case 31:
          shift = 187;
          break;
        case 32:
          shift = 66;
          break;
        case 33:
          shift = 251;
          break;
        case 34:
          shift = 254;
          break;
        case 35:
          shift = 222;
          break;
        case 36:
          shift = 197;
          break;
        case 37:
          shift = 202;
          break;
        case 38:
          shift = 123;
          break;
        case 39:
          shift = 135;
          break;
        case 40:
          shift = 71;
          break;
        case 41:
          shift = 195;
          break;
        case 42:
          shift = 154;
          break;
        case 43:
          shift = 83;
          break;
        case 44:
          shift = 69;
          break;
        case 45:
          shift = 175;
          break;
        case 46:
          shift = 166;
          break;
        case 47:
          shift = 3;
          break;
        case 48:
          shift = 15;
          break;
        case 49:
          shift = 5;
          break;
        case 50:
          shift = 233;
          break;
        case 51:
          shift = 177;
          break;
        case 52:
          shift = 9;
          break;
        case 53:
          shift = 133;
          break;
        case 54:
          shift = 148;
          break;
        case 55:
          shift = 183;
          break;
        case 56:
          shift = 186;
          break;
        case 57:
          shift = 119;
          break;
        case 58:
          shift = 215;
          break;
        case 59:
          shift = 179;
          break;
        case 60:
          shift = 163;
          break;
        case 61:
          shift = 225;
          break;
        case 62:
          shift = 152;
          break;
        case 63:
          shift = 210;
          break;
        case 64:
          shift = 150;
          break;
        case 65:
          shift = 76;
          break;
        case 66:
          shift = 50;
          break;
        case 67:
          shift = 196;
          break;
        case 68:
          shift = 230;
          break;
        case 69:
          shift = 120;
          break;
        case 70:
          shift = 217;
          break;
        case 71:
          shift = 253;
          break;
        case 72:
          shift = 201;
          break;
        case 73:
          shift = 99;
          break;
        case 74:
          shift = 246;
          break;
        case 75:
          shift = 32;
          break;
        case 76:
          shift = 92;
          break;
        case 77:
          shift = 124;
          break;
        case 78:
          shift = 207;
          break;
        case 79:
          shift = 155;
          break;
        case 80:
          shift = 90;
          break;
        case 81:
          shift = 167;
          break;
        case 82:
          shift = 156;
          break;
        case 83:
          shift = 23;
          break;
        case 84:
          shift = 7;
          break;
        case 85:
          shift = 79;
          break;
        case 86:
          shift = 191;
          break;
        case 87:
          shift = 81;
          break;
        case 88:
          shift = 245;
          break;
        case 89:
          shift = 0;
          break;
        case 90:
          shift = 213;
          break;
        case 91:
          shift = 21;
          break;
        case 92:
          shift = 87;
          break;
        case 93:
          shift = 136;
          break;
        case 94:
          shift = 190;
          break;
        case 95:
          shift = 100;
          break;
        case 96:
          shift = 212;
          break;
        case 97:
          shift = 95;
          break;
        case 98:
          shift = 203;
          break;
        case 99:
          shift = 157;
          break;
        case 100:
          shift = 178;
          break;
        case 101:
          shift = 248;
          break;
        case 102:
          shift = 94;
          break;
        case 103:
          shift = 219;
          break;
        case 104:
          shift = 128;
          break;
        case 105:
          shift = 127;
          break;
        case 106:
          shift = 239;
          break;
        case 107:
          shift = 30;
          break;
        case 108:
          shift = 97;
          break;
        case 109:
          shift = 42;
          break;
        case 110:
          shift = 24;
          break;
        case 111:
          shift = 31;
          break;
        case 112:
          shift = 54;
          break;
        case 113:
          shift = 171;
          break;
        case 114:
          shift = 236;
          break;
        case 115:
          shift = 91;
          break;
        case 116:
          shift = 252;
          break;
        case 117:
          shift = 218;
          break;
        case 118:
          shift = 13;
          break;
        case 119:
          shift = 138;
          break;
        case 120:
          shift = 243;
          break;
        case 121:
          shift = 194;
          break;
        case 122:
          shift = 28;
          break;
        case 123:
          shift = 108;
          break;
        case 124:
          shift = 4;
          break;
        case 125:
          shift = 172;
          break;
        case 126:
          shift = 249;
          break;
        case 127:
          shift = 10;
          break;
        case 128:
          shift = 27;
          break;
        case 129:
          shift = 70;
          break;
        case 130:
          shift = 140;
          break;
        case 131:
          shift = 169;
          break;
        case 132:
          shift = 134;
          break;
        case 133:
          shift = 221;
          break;
        case 134:
          shift = 16;
          break;
        case 135:
          shift = 198;
          break;
        case 136:
          shift = 130;
          break;
        case 137:
          shift = 149;
          break;
        case 138:
          shift = 35;
          break;
        case 139:
          shift = 231;
          break;
        case 140:
          shift = 80;
          break;
        case 141:
          shift = 144;
          break;
        case 142:
          shift = 143;
          break;
        case 143:
          shift = 65;
          break;
        case 144:
          shift = 211;
          break;
        case 145:
          shift = 25;
          break;
        case 146:
          shift = 56;
          break;
        case 147:
          shift = 224;
          break;
        case 148:
          shift = 96;
          break;
        case 149:
          shift = 85;
          break;
        case 150:
          shift = 38;
          break;
        case 151:
          shift = 55;
          break;
        case 152:
          shift = 141;
          break;
        case 153:
          shift = 33;
          break;
        case 154:
          shift = 121;
          break;
        case 155:
          shift = 244;
          break;
        case 156:
          shift = 181;
          break;
        case 157:
          shift = 131;
          break;
        case 158:
          shift = 165;
          break;
        case 159:
          shift = 146;
          break;
        case 160:
          shift = 39;
          break;
        case 161:
          shift = 49;
          break;
        case 162:
          shift = 86;
          break;
        case 163:
          shift = 2;
          break;
        case 164:
          shift = 142;
          break;
        case 165:
          shift = 46;
          break;
        case 166:
          shift = 237;
          break;
        case 167:
          shift = 58;
          break;
        case 168:
          shift = 162;
          break;
        case 169:
          shift = 104;
          break;
        case 170:
          shift = 180;
          break;
        case 171:
          shift = 75;
          break;
        case 172:
          shift = 193;
          break;
        case 173:
          shift = 45;
          break;
        case 174:
          shift = 62;
          break;
        case 175:
          shift = 240;
          break;
        case 176:
          shift = 192;
          break;
        case 177:
          shift = 103;
          break;
        case 178:
          shift = 185;
          break;
        case 179:
          shift = 170;
          break;
        case 180:
          shift = 188;
          break;
        case 181:
          shift = 78;
          break;
        case 182:
          shift = 52;
          break;
        case 183:
          shift = 216;
          break;
        case 184:
          shift = 67;
          break;
        case 185:
          shift = 158;
          break;
        case 186:
          shift = 159;
          break;
        case 187:
          shift = 223;
          break;
        case 188:
          shift = 102;
          break;
        case 189:
          shift = 14;
          break;
        case 190:
          shift = 17;
          break;
        case 191:
          shift = 110;
          break;
        case 192:
          shift = 60;
          break;
        case 193:
          shift = 51;
          break;
        case 194:
          shift = 88;
          break;
        case 195:
          shift = 29;
          break;
        case 196:
          shift = 8;
          break;
        case 197:
          shift = 234;
          break;
        case 198:
          shift = 114;
          break;
        case 199:
          shift = 151;
          break;
        case 200:
          shift = 53;
          break;
        case 201:
          shift = 182;
          break;
        case 202:
          shift = 84;
          break;
        case 203:
          shift = 18;
          break;
        case 204:
          shift = 132;
          break;
        case 205:
          shift = 106;
          break;
        case 206:
          shift = 232;
          break;
        case 207:
          shift = 41;
          break;
        case 208:
          shift = 20;
          break;
        case 209:
          shift = 68;
          break;
        case 210:
          shift = 64;
          break;
        case 211:
          shift = 229;
          break;
        case 212:
          shift = 72;
          break;
        case 213:
          shift = 19;
          break;
        case 214:
          shift = 214;
          break;
        case 215:
          shift = 208;
          break;
        case 216:
          shift = 74;
          break;
        case 217:
          shift = 238;
          break;
        case 218:
          shift = 82;
          break;
        case 219:
          shift = 98;
          break;
        case 220:
          shift = 255;
          break;
        case 221:
          shift = 226;
          break;
        case 222:
          shift = 247;
          break;
        case 223:
          shift = 12;
          break;
        case 224:
          shift = 63;
          break;
        case 225:
          shift = 26;
          break;
        case 226:
          shift = 126;
          break;
        case 227:
          shift = 77;
          break;
        case 228:
          shift = 160;
          break;
        case 229:
          shift = 220;
          break;
        case 230:
          shift = 116;
          break;
        case 231:
          shift = 101;
          break;
        case 232:
          shift = 11;
          break;
        case 233:
          shift = 189;
          break;
        case 234:
          shift = 89;
          break;
        case 235:
          shift = 209;
          break;
        case 236:
          shift = 199;
          break;
        case 237:
          shift = 6;
          break;
        case 238:
          shift = 176;
          break;
        case 239:
          shift = 22;
          break;
        case 240:
          shift = 139;
          break;
        case 241:
          shift = 145;
          break;
        case 242:
          shift = 47;
          break;
        case 243:
          shift = 174;
          break;
        case 244:
          shift = 241;
          break;
        case 245:
          shift = 107;
          break;
        case 246:
          shift = 147;
          break;
        case 247:
          shift = 61;
          break;
        case 248:
          shift = 161;
          break;
        case 249:
          shift = 153;
          break;
        case 250:
          shift = 48;
          break;
        case 251:
          shift = 129;
          break;
        case 252:
          shift = 118;
          break;
        case 253:
          shift = 40;
          break;
        case 254:
          shift = 36;
          break;
        default:
          shift = 125;
      }

      int mixed = seed ^ key;
      int evenMask = (mixed & 255) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }

      int oddMask = ((mixed & '\uffff') >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for(int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 255;
        } else {
          chars[position] = (char)(chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 255;
        }
      }

      String value = (new String(chars)).intern();
      strings[slot] = value;
      return strings[slot];
    }
  }

  // builds the string table from length-prefixed chunks
  static {
    String[] table = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    int mask = 124;
    int stage = -1;

    while(true) {
      ++position;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch(index % 7) {
          case 0:
            salt = 3;
            break;
          case 1:
            salt = 73;
            break;
          case 2:
            salt = 3;
            break;
          case 3:
            salt = 116;
            break;
          case 4:
            salt = 58;
            break;
          case 5:
            salt = 115;
            break;
          default:
            salt = 43;
        }

        chars[index] = (char)(chars[index] ^ (mask ^ salt));
        ++index;
      } while (index < chars.length);

      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }

      if (stage == 0) {
        break;
      }

      data = "";
      dataLength = "".length();
      chunkLength = '\u001f';
      position = -1;
      mask = 111;
      stage = 0;
    }

    decodedStrings = table;
    strings = new String[4];
  }
}
