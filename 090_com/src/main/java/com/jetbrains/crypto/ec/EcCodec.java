package com.jetbrains.crypto.ec;

import com.intellij.ide.w.H;
import com.intellij.ide.licensing.k5;
import com.jetbrains.internal.shaded.vendor.lib.crypto.CryptoException;
import com.jetbrains.internal.shaded.vendor.lib.crypto.Domain;
import com.jetbrains.internal.shaded.vendor.lib.crypto.Params;
import com.jetbrains.internal.shaded.vendor.lib.crypto.params.Checks;
import com.jetbrains.internal.shaded.vendor.lib.crypto.params.CurveParams;
import com.jetbrains.internal.shaded.vendor.lib.crypto.params.KeyParams;
import com.jetbrains.internal.shaded.vendor.lib.crypto.services.Request;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

// Fields and methods are reached through k5 handles resolved from numeric ids and the per-call key.
class EcCodec
{
  private boolean flag;
  private KeyParams pentap;

  public void setup(boolean flag, Params params, long key) throws Throwable {
    long unwrapKey = key ^ 0x1e0cb21fb44bL;
    long modulusKey = key ^ 0x59c396ecaff6L;
    int modulusKeyHigh = (int) (modulusKey >>> 32);
    int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
    int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
    long strengthKey = key ^ 0x408141c3cb0fL;
    int strengthKeyHigh = (int) (strengthKey >>> 32);
    int strengthKeyMid = (int) (strengthKey << 32 >>> 48);
    int strengthKeyLow = (int) (strengthKey << 48 >>> 48);
    long kindKey = key ^ 0x328eb2dec3d3L;
    long selectKey = key ^ 0x1b460fa5246dL;
    long requestKey = key ^ 0x3e5f96c99856L;
    long checkKey = key ^ 0x2f50e05d464bL;
    String[] flags = Guard.getFlags();
    try {
      int strength;
      stored: {
        unwrapped: {
          strength = params instanceof CurveParams ? 1 : 0;
          if (flags == null) {
            break stored;
          }
          if (strength == 0) {
            break unwrapped;
          }
          CurveParams curveParams = (CurveParams) params;
          Object[] unwrapArgs = k5.a(unwrapKey);
          Method unwrapMethod = k5.d(5468108391067215657L, key);
          try {
            params = (Params) unwrapMethod.invoke(curveParams, unwrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        k5.c(5441796032881121796L, key).setBoolean(this, flag);
        KeyParams keyParams = (KeyParams) params;
        k5.c(5441842132999931958L, key).set(this, keyParams);
        Object storedParams = k5.c(5441842132999931958L, key).get(this);
        Object[] modulusArgs = k5.a(modulusKeyHigh, (char) modulusKeyMid, (short) modulusKeyLow);
        Method modulusMethod = k5.d(5441707428043931840L, key);
        Object modulus;
        try {
          modulus = modulusMethod.invoke(storedParams, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] strengthArgs = k5.a(strengthKeyHigh, (char) strengthKeyMid, (short) strengthKeyLow, modulus);
        Method strengthMethod = k5.d(5366353976208664826L, key);
        try {
          strength = (Integer) strengthMethod.invoke(null, strengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object storedParams = k5.c(5441842132999931958L, key).get(this);
      Object[] kindArgs = k5.a(kindKey);
      Method kindMethod = k5.d(5468159452846883391L, key);
      boolean isPrivate;
      try {
        isPrivate = (Boolean) kindMethod.invoke(storedParams, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectArgs = k5.a(isPrivate, flag, selectKey);
      Method selectMethod = k5.d(5366408996585524842L, key);
      Domain domain;
      try {
        domain = (Domain) selectMethod.invoke(this, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = k5.a(checkKey,
          new Request(decode(787337490 + 4225, 787337490 - 8334, (int) key), strength,
              (KeyParams) k5.c(5441842132999931958L, key).get(this), requestKey, domain));
      Method checkMethod = k5.d(5366273547226997825L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (CryptoException ex) {
      throw asException(ex);
    }
    if (H.f() != null) {
      Guard.setFlags(new String[2]);
    }
  }

  public int byteLength(long key) throws Throwable {
    long modulusKey = key ^ 0x6863ba002557L;
    int modulusKeyHigh = (int) (modulusKey >>> 32);
    int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
    int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
    String[] flags = Guard.getFlags();
    try {
      Object keyParams = k5.c(-4529355453949574505L, key).get(this);
      Object[] modulusArgs = k5.a(modulusKeyHigh, (char) modulusKeyMid, (short) modulusKeyLow);
      Method modulusMethod = k5.d(-4528961292739458463L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(keyParams, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bitLengthArgs = k5.d();
      Method bitLengthMethod = k5.d(-4131776705821692730L, key);
      int bitLength;
      try {
        bitLength = (Integer) bitLengthMethod.invoke(modulus, bitLengthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int flagValue = k5.c(-4529472197551533915L, key).getBoolean(this) ? 1 : 0;
      if (flags == null) {
        return flagValue;
      }
      if (flagValue == 0) {
        return (bitLength + 7) / 8;
      }
      else {
        return (bitLength + 7) / 8 - 1;
      }
    }
    catch (CryptoException ex) {
      throw asException(ex);
    }
  }

  public int unsignedByteLength(long key) throws Throwable {
    long modulusKey = key ^ 0x698be44852d9L;
    int modulusKeyHigh = (int) (modulusKey >>> 32);
    int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
    int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
    String[] flags = Guard.getFlags();
    try {
      Object keyParams = k5.c(-5284271720556661479L, key).get(this);
      Object[] modulusArgs = k5.a(modulusKeyHigh, (char) modulusKeyMid, (short) modulusKeyLow);
      Method modulusMethod = k5.d(-5283878656172802577L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(keyParams, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bitLengthArgs = k5.d();
      Method bitLengthMethod = k5.d(-5681577823139275960L, key);
      int bitLength;
      try {
        bitLength = (Integer) bitLengthMethod.invoke(modulus, bitLengthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int flagValue = k5.c(-5284388258134448341L, key).getBoolean(this) ? 1 : 0;
      if (flags == null) {
        return flagValue;
      }
      if (flagValue != 0) {
        return (bitLength + 7) / 8;
      }
      else {
        return (bitLength + 7) / 8 - 1;
      }
    }
    catch (CryptoException ex) {
      throw asException(ex);
    }
  }

  public BigInteger fromBytes(byte[] bytes, int offset, int length, char keyMid, int inLength, short keyLow) throws Throwable {
    long key = (long) length << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long sizeKey = key ^ 0xa885b1dd442L;
    long modulusKey = key ^ 0x62ebe11df115L;
    int modulusKeyHigh = (int) (modulusKey >>> 32);
    int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
    int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
    String[] flags = Guard.getFlags();
    try {
      int value;
      String[] checkedFlags;
      lengthChecked: {
        offsetChosen: {
          int maxLength;
          maxKnown: {
            withinLimit: {
              value = inLength;
              Object[] sizeArgs = k5.a(sizeKey);
              Method sizeMethod = k5.d(1542346785657881561L, key);
              int byteCount;
              try {
                byteCount = (Integer) sizeMethod.invoke(this, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              maxLength = byteCount + 1;
              if (keyMid < '\0' || flags == null) {
                break maxKnown;
              }
              if (value <= maxLength) {
                break withinLimit;
              }
              throw new CryptoException(decode(1495115490 - (char) -6287, -1494984420 + -(char) -145, (int) key));
            }
            value = inLength;
            Object countValue = flags;
            if (keyLow >= 0) {
              if (countValue == null) {
                break offsetChosen;
              }
              Object[] sizeArgs = k5.a(sizeKey);
              Method sizeMethod = k5.d(1542346785657881561L, key);
              try {
                countValue = sizeMethod.invoke(this, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            maxLength = ((Integer) countValue).intValue() + 1;
          }
          fullLength: {
            if (value != maxLength) {
              break fullLength;
            }
            value = k5.c(1541954559452316903L, key).getBoolean(this) ? 1 : 0;
            checkedFlags = flags;
            if (length <= 0) {
              break lengthChecked;
            }
            if (checkedFlags == null) {
              break offsetChosen;
            }
            if (value != 0) {
              break fullLength;
            }
            throw new CryptoException(decode(1495115490 - (char) -6288, -1495115490 - -(char) -19516, (int) key));
          }
          value = offset;
        }
        checkedFlags = flags;
      }
      byte[] input;
      copied: {
        unchanged: {
          allocate: {
            useLength: {
              if (checkedFlags == null) {
                break allocate;
              }
              if (value != 0) {
                break useLength;
              }
              value = inLength;
              if (flags == null) {
                break allocate;
              }
              if (value == bytes.length) {
                break unchanged;
              }
            }
            value = inLength;
          }
          input = new byte[value];
          Object[] copyArgs = k5.a(bytes, offset, input, 0, inLength);
          Method copyMethod = k5.d(1516293895706390886L, key);
          try {
            copyMethod.invoke(null, copyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != null) {
            break copied;
          }
          H.f("");
        }
        input = bytes;
      }
      BigInteger result = new BigInteger(1, input);
      Object bound = flags;
      if (keyLow > 0) {
        if (bound == null) {
          return result;
        }
        Object keyParams = k5.c(1542049381505980117L, key).get(this);
        Object[] modulusArgs = k5.a(modulusKeyHigh, (char) modulusKeyMid, (short) modulusKeyLow);
        Method modulusMethod = k5.d(1542464436157586979L, key);
        try {
          bound = modulusMethod.invoke(keyParams, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] compareArgs = k5.a(bound);
      Method compareMethod = k5.d(1363455882560658496L, key);
      int comparison;
      try {
        comparison = (Integer) compareMethod.invoke(result, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (comparison < 0) {
        return result;
      }
      throw new CryptoException(decode(1495115490 - (char) -6288, -1495115490 - -(char) -19516, (int) key));
    } catch (CryptoException ex) {
      throw asException(ex);
    }
  }

  public byte[] toBytes(long key, BigInteger value) throws Throwable {
    long sizeKey = key ^ 0x755b19abb6e0L;
    String[] flags = Guard.getFlags();
    Object[] bytesArgs = k5.d();
    Method bytesMethod = k5.d(21208588957132076L, key);
    byte[] bytes;
    try {
      bytes = (byte[]) bytesMethod.invoke(value, bytesArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    try {
      int marker;
      String[] checkedFlags;
      chosen: {
        leading: {
          signed: {
            marker = k5.c(20936606530474443L, key).getBoolean(this) ? 1 : 0;
            checkedFlags = flags;
            if (key < 0L) {
              break chosen;
            }
            if (checkedFlags == null) {
              break leading;
            }
            if (marker == 0) {
              break signed;
            }
            int first;
            int size;
            byte[] result;
            sized: {
              Object sizeValue;
              loaded: {
                lookup: {
                  keep: {
                    first = bytes[0];
                    sizeValue = flags;
                    if (key <= 0L) {
                      break loaded;
                    }
                    if (sizeValue == null) {
                      break lookup;
                    }
                    if (first != 0) {
                      break keep;
                    }
                    first = bytes.length;
                    Object[] sizeArgs = k5.a(sizeKey);
                    Method sizeMethod = k5.d(21042246951591989L, key);
                    try {
                      size = (Integer) sizeMethod.invoke(this, sizeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flags == null) {
                      break sized;
                    }
                    if (first <= size) {
                      break keep;
                    }
                    byte[] trimmed = new byte[bytes.length - 1];
                    Object[] copyArgs = k5.a(bytes, 1, trimmed, 0, trimmed.length);
                    Method copyMethod = k5.d(10849399451296842L, key);
                    try {
                      copyMethod.invoke(null, copyArgs);
                      return trimmed;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  result = bytes;
                  if (flags == null) {
                    return result;
                  }
                  first = result.length;
                }
                Object[] sizeArgs = k5.a(sizeKey);
                Method sizeMethod = k5.d(21042246951591989L, key);
                try {
                  sizeValue = sizeMethod.invoke(this, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              size = (Integer) sizeValue;
            }
            if (first < size) {
              Object[] sizeArgs = k5.a(sizeKey);
              Method sizeMethod = k5.d(21042246951591989L, key);
              int paddedSize;
              try {
                paddedSize = (Integer) sizeMethod.invoke(this, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              byte[] padded = new byte[paddedSize];
              Object[] copyArgs = k5.a(bytes, 0, padded, padded.length - bytes.length, bytes.length);
              Method copyMethod = k5.d(10849399451296842L, key);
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
          marker = bytes[0];
        }
        checkedFlags = flags;
      }
      byte[] result;
      copied: {
        allocate: {
          stripped: {
            if (checkedFlags == null) {
              break allocate;
            }
            if (marker != 0) {
              break stripped;
            }
            result = new byte[bytes.length - 1];
            Object[] copyArgs = k5.a(bytes, 1, result, 0, result.length);
            Method copyMethod = k5.d(10849399451296842L, key);
            try {
              copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key <= 0L) {
              return result;
            }
            if (flags != null) {
              break copied;
            }
          }
          marker = bytes.length;
        }
        result = new byte[marker];
        Object[] copyArgs = k5.a(bytes, 0, result, 0, result.length);
        Method copyMethod = k5.d(10849399451296842L, key);
        try {
          copyMethod.invoke(null, copyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Clears the intermediate array before returning the result.
      Object[] clearArgs = k5.a(bytes, (byte) 0);
      Method clearMethod = k5.d(10006303929421145L, key);
      try {
        clearMethod.invoke(null, clearArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (CryptoException ex) {
      throw asException(ex);
    }
  }

  public BigInteger doublePoint(BigInteger input, long key) throws Throwable {
    long checkExponentKey = key ^ 0x6e11d868161bL;
    long factorPKey = key ^ 0x3eab1139cb98L;
    long factorQKey = key ^ 0x18677248eeaeL;
    long exponentPKey = key ^ 0x7e508e8d5788L;
    long exponentQKey = key ^ 0x75b88b6f6f49L;
    long coefficientKey = key ^ 0x59fd0bc06ceaL;
    long modulusKey = key ^ 0x4f22ee92a8feL;
    int modulusKeyHigh = (int) (modulusKey >>> 32);
    int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
    int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
    long exponentKey = key ^ 0x2ff06aa6cb60L;
    int exponentKeyHigh = (int) (exponentKey >>> 32);
    int exponentKeyMid = (int) (exponentKey << 32 >>> 48);
    int exponentKeyLow = (int) (exponentKey << 48 >>> 48);
    String[] flags = Guard.getFlags();
    try {
      plain: {
        KeyParams keyParams;
        loaded: {
          keyParams = (KeyParams) k5.c(5516162386811752254L, key).get(this);
          if (flags == null) {
            break loaded;
          }
          if (!(keyParams instanceof Checks)) {
            break plain;
          }
          keyParams = (KeyParams) k5.c(5516162386811752254L, key).get(this);
        }
        Checks checks = (Checks) keyParams;
        Object[] checkExponentArgs = k5.a(checkExponentKey);
        Method checkExponentMethod = k5.d(5516327633535179610L, key);
        BigInteger checkExponent;
        try {
          checkExponent = (BigInteger) checkExponentMethod.invoke(checks, checkExponentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          return checkExponent;
        }
        if (checkExponent == null) {
          break plain;
        }
        Object[] factorPArgs = k5.a(factorPKey);
        Method factorPMethod = k5.d(5580555587249238433L, key);
        BigInteger factorP;
        try {
          factorP = (BigInteger) factorPMethod.invoke(checks, factorPArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] factorQArgs = k5.a(factorQKey);
        Method factorQMethod = k5.d(5580641055701403266L, key);
        BigInteger factorQ;
        try {
          factorQ = (BigInteger) factorQMethod.invoke(checks, factorQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exponentPArgs = k5.a(exponentPKey);
        Method exponentPMethod = k5.d(5580672470436691001L, key);
        BigInteger exponentP;
        try {
          exponentP = (BigInteger) exponentPMethod.invoke(checks, exponentPArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exponentQArgs = k5.a(exponentQKey);
        Method exponentQMethod = k5.d(5580756381815783834L, key);
        BigInteger exponentQ;
        try {
          exponentQ = (BigInteger) exponentQMethod.invoke(checks, exponentQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] coefficientArgs = k5.a(coefficientKey);
        Method coefficientMethod = k5.d(5580807568363150899L, key);
        BigInteger coefficient;
        try {
          coefficient = (BigInteger) coefficientMethod.invoke(checks, coefficientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reducePArgs = k5.a(factorP);
        Method reducePMethod = k5.d(5580901021789095788L, key);
        Object reducedP;
        try {
          reducedP = reducePMethod.invoke(input, reducePArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] powerPArgs = k5.a(exponentP, factorP);
        Method powerPMethod = k5.d(5406138203289827836L, key);
        BigInteger resultP;
        try {
          resultP = (BigInteger) powerPMethod.invoke(reducedP, powerPArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reduceQArgs = k5.a(factorQ);
        Method reduceQMethod = k5.d(5580901021789095788L, key);
        Object reducedQ;
        try {
          reducedQ = reduceQMethod.invoke(input, reduceQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] powerQArgs = k5.a(exponentQ, factorQ);
        Method powerQMethod = k5.d(5406138203289827836L, key);
        BigInteger resultQ;
        try {
          resultQ = (BigInteger) powerQMethod.invoke(reducedQ, powerQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] differenceArgs = k5.a(resultQ);
        Method differenceMethod = k5.d(5543425086920367412L, key);
        BigInteger difference;
        try {
          difference = (BigInteger) differenceMethod.invoke(resultP, differenceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] scaleArgs = k5.a(coefficient);
        Method scaleMethod = k5.d(5404716559220281059L, key);
        BigInteger scaled;
        try {
          scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reduceArgs = k5.a(factorP);
        Method reduceMethod = k5.d(5404504608173716050L, key);
        BigInteger reduced;
        try {
          reduced = (BigInteger) reduceMethod.invoke(scaled, reduceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] productArgs = k5.a(factorQ);
        Method productMethod = k5.d(5404716559220281059L, key);
        Object product;
        try {
          product = productMethod.invoke(reduced, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sumArgs = k5.a(resultQ);
        Method sumMethod = k5.d(5406013131675303393L, key);
        BigInteger result;
        try {
          result = (BigInteger) sumMethod.invoke(product, sumArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] modulusArgs = k5.a(modulusKeyHigh, (char) modulusKeyMid, (short) modulusKeyLow);
        Method modulusMethod = k5.d(5515997990211798984L, key);
        Object modulus;
        try {
          modulus = modulusMethod.invoke(checks, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = k5.a(checkExponent, modulus);
        Method checkMethod = k5.d(5406138203289827836L, key);
        BigInteger check;
        try {
          check = (BigInteger) checkMethod.invoke(result, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The result is returned only if it maps back to the input.
        Object[] compareArgs = flags;
        if (key > 0L) {
          if (compareArgs == null) {
            return check;
          }
          compareArgs = k5.a(input);
        }
        Method compareMethod = k5.d(5404337827732939685L, key);
        boolean matches;
        try {
          matches = (Boolean) compareMethod.invoke(check, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          return result;
        }
        throw new IllegalStateException(decode(1452517740 + 15660, -1452517740 - 15636, (int) key));
      }
      Object storedParams = k5.c(5516162386811752254L, key).get(this);
      Object[] exponentArgs = k5.a(exponentKeyHigh, (char) exponentKeyMid, (short) exponentKeyLow);
      Method exponentMethod = k5.d(5580955898156950794L, key);
      Object exponent;
      try {
        exponent = exponentMethod.invoke(storedParams, exponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object modulusParams = k5.c(5516162386811752254L, key).get(this);
      Object[] modulusArgs = k5.a(modulusKeyHigh, (char) modulusKeyMid, (short) modulusKeyLow);
      Method modulusMethod = k5.d(5515997990211798984L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(modulusParams, modulusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] powerArgs = k5.a(exponent, modulus);
      Method powerMethod = k5.d(5406138203289827836L, key);
      try {
        return (BigInteger) powerMethod.invoke(input, powerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (CryptoException ex) {
      throw asException(ex);
    }
  }

  // Picks one of four static Domain values from the two flags.
  private Domain selectParams(boolean isPrivate, boolean flag, long key) throws IllegalAccessException {
    String[] flags = Guard.getFlags();
    boolean privateFlagged;
    decided: {
      negative: {
        String[] checkedFlags;
        guarded: {
          privateFlagged = isPrivate;
          checkedFlags = flags;
          if (key < 0L) {
            break guarded;
          }
          if (checkedFlags != null) {
            if (!privateFlagged) {
              break negative;
            }
            privateFlagged = flag;
          }
          checkedFlags = flags;
        }
        if (checkedFlags == null) {
          break decided;
        }
        if (!privateFlagged) {
          break negative;
        }
        privateFlagged = true;
        break decided;
      }
      privateFlagged = false;
    }
    boolean publicFlagged;
    decided: {
      negative: {
        String[] checkedFlags;
        guarded: {
          publicFlagged = isPrivate;
          checkedFlags = flags;
          if (key < 0L) {
            break guarded;
          }
          if (checkedFlags != null) {
            if (publicFlagged) {
              break negative;
            }
            publicFlagged = flag;
          }
          checkedFlags = flags;
        }
        if (checkedFlags == null) {
          break decided;
        }
        if (!publicFlagged) {
          break negative;
        }
        publicFlagged = true;
        break decided;
      }
      publicFlagged = false;
    }
    boolean publicUnflagged;
    decided: {
      negative: {
        String[] checkedFlags;
        guarded: {
          publicUnflagged = isPrivate;
          checkedFlags = flags;
          if (key < 0L) {
            break guarded;
          }
          if (checkedFlags != null) {
            if (publicUnflagged) {
              break negative;
            }
            publicUnflagged = flag;
          }
          checkedFlags = flags;
        }
        if (checkedFlags == null) {
          break decided;
        }
        if (publicUnflagged) {
          break negative;
        }
        publicUnflagged = true;
        break decided;
      }
      publicUnflagged = false;
    }
    boolean chosen;
    resolved: {
      String[] checkedFlags;
      reloaded: {
        secondCheck: {
          firstCheck: {
            chosen = privateFlagged;
            checkedFlags = flags;
            if (key <= 0L) {
              break reloaded;
            }
            if (checkedFlags == null) {
              break secondCheck;
            }
            if (!chosen) {
              break firstCheck;
            }
            return (Domain) k5.c(7932368153174280051L, key).get(null);
          }
          chosen = publicFlagged;
        }
        if (key < 0L) {
          break resolved;
        }
        checkedFlags = flags;
      }
      if (checkedFlags == null) {
        break resolved;
      }
      if (!chosen) {
        chosen = publicUnflagged;
        break resolved;
      }
      return (Domain) k5.c(7932780973244156606L, key).get(null);
    }
    if (chosen) {
      return (Domain) k5.c(7932398307375918702L, key).get(null);
    }
    return (Domain) k5.c(7932266660092047072L, key).get(null);
  }
	  
  private static CryptoException asException(CryptoException exception)
  {
    return exception;
  }

  // Decrypts the table entry selected by x and z once and caches it.
  private static String decode(int x, int y, int z) {
    int key = x ^ z ^ 0xFFFFAEE9;
    int bucket = key & 0xFFFF;
    if (internedNames[bucket] == null) {
      char[] buffer = decodedNames[bucket].toCharArray();
      int base;
      switch (buffer[0] & 0xFF) {
      case 0:
        base = 0xC9;
        break;
      case 1:
        base = 60;
        break;
      case 2:
        base = 180;
        break;
      case 3:
        base = 202;
        break;
      case 4:
        base = 73;
        break;
      case 5:
        base = 234;
        break;
      case 6:
        base = 158;
        break;
      case 7:
        base = 129;
        break;
      case 8:
        base = 138;
        break;
      case 9:
        base = 145;
        break;
      case 10:
        base = 10;
        break;
      case 11:
        base = 20;
        break;
      case 12:
        base = 165;
        break;
      case 13:
        base = 96;
        break;
      case 14:
        base = 72;
        break;
      case 15:
        base = 126;
        break;
      case 16:
        base = 64;
        break;
      case 17:
        base = 14;
        break;
      case 18:
        base = 22;
        break;
      case 19:
        base = 95;
        break;
      case 20:
        base = 12;
        break;
      case 21:
        base = 188;
        break;
      case 22:
        base = 154;
        break;
      case 23:
        base = 131;
        break;
      case 24:
        base = 111;
        break;
      case 25:
        base = 198;
        break;
      case 26:
        base = 144;
        break;
      case 27:
        base = 191;
        break;
      case 28:
        base = 157;
        break;
      case 29:
        base = 65;
        break;
      case 30:
        base = 121;
        break;
      case 31:
        base = 235;
        break;
      case 32:
        base = 41;
        break;
      case 33:
        base = 245;
        break;
      case 34:
        base = 213;
        break;
      case 35:
        base = 174;
        break;
      case 36:
        base = 2;
        break;
      case 37:
        base = 32;
        break;
      case 38:
        base = 248;
        break;
      case 39:
        base = 122;
        break;
      case 40:
        base = 36;
        break;
      case 41:
        base = 70;
        break;
      case 42:
        base = 186;
        break;
      case 43:
        base = 238;
        break;
      case 44:
        base = 181;
        break;
      case 45:
        base = 244;
        break;
      case 46:
        base = 150;
        break;
      case 47:
        base = 160;
        break;
      case 48:
        base = 54;
        break;
      case 49:
        base = 0;
        break;
      case 50:
        base = 149;
        break;
      case 51:
        base = 77;
        break;
      case 52:
        base = 19;
        break;
      case 53:
        base = 178;
        break;
      case 54:
        base = 4;
        break;
      case 55:
        base = 233;
        break;
      case 56:
        base = 3;
        break;
      case 57:
        base = 203;
        break;
      case 58:
        base = 166;
        break;
      case 59:
        base = 220;
        break;
      case 60:
        base = 204;
        break;
      case 61:
        base = 173;
        break;
      case 62:
        base = 117;
        break;
      case 63:
        base = 182;
        break;
      case 64:
        base = 187;
        break;
      case 65:
        base = 98;
        break;
      case 66:
        base = 31;
        break;
      case 67:
        base = 34;
        break;
      case 68:
        base = 57;
        break;
      case 69:
        base = 212;
        break;
      case 70:
        base = 241;
        break;
      case 71:
        base = 167;
        break;
      case 72:
        base = 133;
        break;
      case 73:
        base = 196;
        break;
      case 74:
        base = 175;
        break;
      case 75:
        base = 66;
        break;
      case 76:
        base = 134;
        break;
      case 77:
        base = 30;
        break;
      case 78:
        base = 119;
        break;
      case 79:
        base = 252;
        break;
      case 80:
        base = 103;
        break;
      case 81:
        base = 112;
        break;
      case 82:
        base = 219;
        break;
      case 83:
        base = 101;
        break;
      case 84:
        base = 155;
        break;
      case 85:
        base = 226;
        break;
      case 86:
        base = 48;
        break;
      case 87:
        base = 189;
        break;
      case 88:
        base = 74;
        break;
      case 89:
        base = 107;
        break;
      case 90:
        base = 52;
        break;
      case 91:
        base = 85;
        break;
      case 92:
        base = 93;
        break;
      case 93:
        base = 90;
        break;
      case 94:
        base = 23;
        break;
      case 95:
        base = 62;
        break;
      case 96:
        base = 240;
        break;
      case 97:
        base = 239;
        break;
      case 98:
        base = 171;
        break;
      case 99:
        base = 193;
        break;
      case 100:
        base = 9;
        break;
      case 101:
        base = 109;
        break;
      case 102:
        base = 205;
        break;
      case 103:
        base = 255;
        break;
      case 104:
        base = 89;
        break;
      case 105:
        base = 137;
        break;
      case 106:
        base = 104;
        break;
      case 107:
        base = 214;
        break;
      case 108:
        base = 254;
        break;
      case 109:
        base = 210;
        break;
      case 110:
        base = 49;
        break;
      case 111:
        base = 51;
        break;
      case 112:
        base = 247;
        break;
      case 113:
        base = 176;
        break;
      case 114:
        base = 183;
        break;
      case 115:
        base = 92;
        break;
      case 116:
        base = 140;
        break;
      case 117:
        base = 136;
        break;
      case 118:
        base = 28;
        break;
      case 119:
        base = 8;
        break;
      case 120:
        base = 40;
        break;
      case 121:
        base = 1;
        break;
      case 122:
        base = 146;
        break;
      case 123:
        base = 246;
        break;
      case 124:
        base = 120;
        break;
      case 125:
        base = 91;
        break;
      case 126:
        base = 236;
        break;
      case 127:
        base = 192;
        break;
      case 128:
        base = 185;
        break;
      case 129:
        base = 147;
        break;
      case 130:
        base = 222;
        break;
      case 131:
        base = 199;
        break;
      case 132:
        base = 26;
        break;
      case 133:
        base = 124;
        break;
      case 134:
        base = 46;
        break;
      case 135:
        base = 63;
        break;
      case 136:
        base = 76;
        break;
      case 137:
        base = 86;
        break;
      case 138:
        base = 130;
        break;
      case 139:
        base = 123;
        break;
      case 140:
        base = 50;
        break;
      case 141:
        base = 5;
        break;
      case 142:
        base = 161;
        break;
      case 143:
        base = 221;
        break;
      case 144:
        base = 132;
        break;
      case 145:
        base = 170;
        break;
      case 146:
        base = 105;
        break;
      case 147:
        base = 78;
        break;
      case 148:
        base = 83;
        break;
      case 149:
        base = 100;
        break;
      case 150:
        base = 81;
        break;
      case 151:
        base = 118;
        break;
      case 152:
        base = 163;
        break;
      case 153:
        base = 75;
        break;
      case 154:
        base = 115;
        break;
      case 155:
        base = 211;
        break;
      case 156:
        base = 217;
        break;
      case 157:
        base = 43;
        break;
      case 158:
        base = 53;
        break;
      case 159:
        base = 242;
        break;
      case 160:
        base = 215;
        break;
      case 161:
        base = 128;
        break;
      case 162:
        base = 58;
        break;
      case 163:
        base = 110;
        break;
      case 164:
        base = 156;
        break;
      case 165:
        base = 125;
        break;
      case 166:
        base = 179;
        break;
      case 167:
        base = 218;
        break;
      case 168:
        base = 249;
        break;
      case 169:
        base = 94;
        break;
      case 170:
        base = 102;
        break;
      case 171:
        base = 216;
        break;
      case 172:
        base = 225;
        break;
      case 173:
        base = 25;
        break;
      case 174:
        base = 151;
        break;
      case 175:
        base = 116;
        break;
      case 176:
        base = 35;
        break;
      case 177:
        base = 253;
        break;
      case 178:
        base = 159;
        break;
      case 179:
        base = 106;
        break;
      case 180:
        base = 184;
        break;
      case 181:
        base = 42;
        break;
      case 182:
        base = 251;
        break;
      case 183:
        base = 142;
        break;
      case 184:
        base = 209;
        break;
      case 185:
        base = 208;
        break;
      case 186:
        base = 55;
        break;
      case 187:
        base = 200;
        break;
      case 188:
        base = 169;
        break;
      case 189:
        base = 15;
        break;
      case 190:
        base = 229;
        break;
      case 191:
        base = 224;
        break;
      case 192:
        base = 24;
        break;
      case 193:
        base = 44;
        break;
      case 194:
        base = 227;
        break;
      case 195:
        base = 139;
        break;
      case 196:
        base = 39;
        break;
      case 197:
        base = 228;
        break;
      case 198:
        base = 108;
        break;
      case 199:
        base = 21;
        break;
      case 200:
        base = 162;
        break;
      case 201:
        base = 88;
        break;
      case 202:
        base = 99;
        break;
      case 203:
        base = 7;
        break;
      case 204:
        base = 87;
        break;
      case 205:
        base = 190;
        break;
      case 206:
        base = 197;
        break;
      case 207:
        base = 172;
        break;
      case 208:
        base = 69;
        break;
      case 209:
        base = 135;
        break;
      case 210:
        base = 97;
        break;
      case 211:
        base = 195;
        break;
      case 212:
        base = 168;
        break;
      case 213:
        base = 84;
        break;
      case 214:
        base = 45;
        break;
      case 215:
        base = 11;
        break;
      case 216:
        base = 250;
        break;
      case 217:
        base = 82;
        break;
      case 218:
        base = 6;
        break;
      case 219:
        base = 177;
        break;
      case 220:
        base = 61;
        break;
      case 221:
        base = 243;
        break;
      case 222:
        base = 37;
        break;
      case 223:
        base = 59;
        break;
      case 224:
        base = 13;
        break;
      case 225:
        base = 232;
        break;
      case 226:
        base = 114;
        break;
      case 227:
        base = 152;
        break;
      case 228:
        base = 71;
        break;
      case 229:
        base = 67;
        break;
      case 230:
        base = 27;
        break;
      case 231:
        base = 231;
        break;
      case 232:
        base = 127;
        break;
      case 233:
        base = 47;
        break;
      case 234:
        base = 29;
        break;
      case 235:
        base = 33;
        break;
      case 236:
        base = 16;
        break;
      case 237:
        base = 79;
        break;
      case 238:
        base = 206;
        break;
      case 239:
        base = 207;
        break;
      case 240:
        base = 237;
        break;
      case 241:
        base = 56;
        break;
      case 242:
        base = 164;
        break;
      case 243:
        base = 230;
        break;
      case 244:
        base = 68;
        break;
      case 245:
        base = 153;
        break;
      case 246:
        base = 38;
        break;
      case 247:
        base = 17;
        break;
      case 248:
        base = 141;
        break;
      case 249:
        base = 194;
        break;
      case 250:
        base = 143;
        break;
      case 251:
        base = 113;
        break;
      case 252:
        base = 18;
        break;
      case 253:
        base = 80;
        break;
      case 254:
        base = 148;
        break;
      default:
        base = 223;
      }

      int bit = y ^ z;
      int k1 = (bit & 0xFF) - base;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((bit & 0xFFFF) >>> 8) - base;
      if (k2 < 0) {
        k2 += 256;
      }
      for (int i = 0; i < buffer.length; i++) {
        if (i % 2 == 0) {
          buffer[i] = (char)(buffer[i] ^ k1);
          k1 = (k1 >>> 3 | k1 << 5) & 0xFF;
          k1 = (k1 ^ buffer[i]) & 0xFF;
        } else {
          buffer[i] = (char)(buffer[i] ^ k2);
          k2 = (k2 >>> 3 | k2 << 5) & 0xFF;
          k2 = (k2 ^ buffer[i]) & 0xFF;
        }
      }
      internedNames[bucket] = new String(buffer).intern();
    }
    return internedNames[bucket];
  }

  private final static String[] decodedNames;
  private final static String[] internedNames;

  // Splits two encrypted strings into length-prefixed chunks and decrypts each one.
  static {
    String[] names = new String[4];
    int count = 0;
    String encoded = "";
    int l = encoded.length();
    char len = '\u0003';
    int index = -1;
    int k = 45;
    boolean second = false;
    for (; ; ) {
      index++;
      char[] encodedNameArray = encoded.substring(index, index + len).toCharArray();
      int j = 0;
      do {
        int salt;
        switch (j % 7) {
        case 0:
          salt = 112;
          break;
        case 1:
          salt = 92;
          break;
        case 2:
          salt = 114;
          break;
        case 3:
          salt = 119;
          break;
        case 4:
          salt = 117;
          break;
        case 5:
          salt = 95;
          break;
        default:
          salt = 85;
        }
        encodedNameArray[j] = (char)(encodedNameArray[j] ^ (k ^ salt));
        j++;
      } while (j < encodedNameArray.length);
      names[count++] = new String(encodedNameArray).intern();
      index += len;
      if (index < l) {
        len = encoded.charAt(index);
        continue;
      }
      if (second) {
        break;
      }
      second = true;
      encoded = "";
      l = encoded.length();
      len = '\u001f';
      index = -1;
      k = 67;
    }
    decodedNames = names;
    internedNames = new String[4];
  }

}
