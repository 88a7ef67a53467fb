package com.jetbrains.codeWithMe.crypto.ec;

import com.intellij.ide.flags.IdeSettings;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.crypto.bundled.lib.core.api.KeyUsage;
import com.jetbrains.crypto.bundled.lib.core.api.Operation;
import com.jetbrains.crypto.bundled.lib.core.api.ProcessingException;
import com.jetbrains.crypto.bundled.lib.core.api.keys.CurveKey;
import com.jetbrains.crypto.bundled.lib.core.api.keys.PrivateCurveKey;
import com.jetbrains.crypto.bundled.lib.core.api.keys.WrappedParameters;
import com.jetbrains.crypto.bundled.lib.core.api.services.Packet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

// Fields and methods are reached through ReflectionHelper by ids that depend on the key argument.
class KeyExchange {
  private CurveKey curve;
  private boolean encodePointZip;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    int xorKey = 29;
    boolean secondBatch = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 125;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 52;
            break;
          case 3:
            mask = 88;
            break;
          case 4:
            mask = 1;
            break;
          case 5:
            mask = 92;
            break;
          default:
            mask = 80;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Each chunk is followed by the length of the next one
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondBatch) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001f';
      position = -1;
      xorKey = 89;
      secondBatch = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[4];
  }

  public void setup(long key, boolean encode, Operation operation) throws Throwable {
    long unwrapKey = key ^ 0x2C98E83DED20L;
    int unwrapHigh = (int) (unwrapKey >>> 48);
    int unwrapMiddle = (int) (unwrapKey << 16 >>> 32);
    int unwrapLow = (int) (unwrapKey << 48 >>> 48);
    long modulusKey = key ^ 0x503C1AB6D633L;
    long strengthKey = key ^ 0x111CB2343647L;
    int strengthHigh = (int) (strengthKey >>> 48);
    int strengthMiddle = (int) (strengthKey << 16 >>> 32);
    int strengthLow = (int) (strengthKey << 48 >>> 48);
    long isPrivateKey = key ^ 0x435DB529B2CL;
    long usageKey = key ^ 0x12A859E1326DL;
    long packetKey = key ^ 0x1EBCB1F620F7L;
    long checkKey = key ^ 0x53445DF83E49L;
    int checkHigh = (int) (checkKey >>> 48);
    int checkMiddle = (int) (checkKey << 16 >>> 32);
    int checkLow = (int) (checkKey << 48 >>> 48);
    IdeSettings[] settings = ExecutorHolder.executor();
    int strength;
    if (settings != null) {
      strength = operation instanceof WrappedParameters ? 1 : 0;
    } else {
      if (operation instanceof WrappedParameters) {
        WrappedParameters wrapped = (WrappedParameters) operation;
        Object[] unwrapArgs = ReflectionHelper.args((short) unwrapHigh, unwrapMiddle, unwrapLow);
        Method unwrapMethod = ReflectionHelper.method(-3207748679221274024L, key);
        try {
          operation = (Operation) unwrapMethod.invoke(wrapped, unwrapArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      ReflectionHelper.field(-3233567139223259124L, key).setBoolean(this, encode);
      CurveKey curveKey = (CurveKey) operation;
      ReflectionHelper.field(-3233494124637421488L, key).set(this, curveKey);
      Object curveObject = ReflectionHelper.field(-3233494124637421488L, key).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusKey);
      Method modulusMethod = ReflectionHelper.method(-3233023038422338631L, key);
      Object modulus;
      try {
        modulus = modulusMethod.invoke(curveObject, modulusArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] strengthArgs = ReflectionHelper.args((short) strengthHigh, modulus, strengthMiddle, strengthLow);
      Method strengthMethod = ReflectionHelper.method(-3232405899746205848L, key);
      try {
        strength = (Integer) strengthMethod.invoke(null, strengthArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    Object curveObject = ReflectionHelper.field(-3233494124637421488L, key).get(this);
    Object[] privateArgs = ReflectionHelper.args(isPrivateKey);
    Method privateMethod = ReflectionHelper.method(-3208182830185270478L, key);
    boolean isPrivate;
    try {
      isPrivate = (Boolean) privateMethod.invoke(curveObject, privateArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    Object[] usageArgs = ReflectionHelper.args(isPrivate, encode, usageKey);
    Method usageMethod = ReflectionHelper.method(-3232382599136140155L, key);
    KeyUsage usage;
    try {
      usage = (KeyUsage) usageMethod.invoke(this, usageArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    Packet packet = new Packet(KeyExchange.decodeString(1914670560 - 7679, 1914670560 - 5114, (int) key), strength,
        (CurveKey) ReflectionHelper.field(-3233494124637421488L, key).get(this), usage, packetKey);
    Object[] checkArgs = ReflectionHelper.args((short) checkHigh, checkMiddle, packet, checkLow);
    Method checkMethod = ReflectionHelper.method(-3231908215742404975L, key);
    try {
      checkMethod.invoke(null, checkArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    int active = IdeSettings.isActive() ? 1 : 0;
    if (key > 0L) {
      if (active != 0) {
        return;
      }
      active = 1;
    }
    ExecutorHolder.setExecutor(new IdeSettings[active]);
  }

  public int getByteLength(long key) throws Throwable {
    long modulusKey = key ^ 0x7AC09A490B70L;
    IdeSettings[] settings = ExecutorHolder.executor();
    Object curveObject = ReflectionHelper.field(1036805127623892243L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(1036624310834392826L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(curveObject, modulusArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    Object[] bitArgs = ReflectionHelper.noArgs();
    Method bitMethod = ReflectionHelper.method(651070831885632704L, key);
    int bitLength;
    try {
      bitLength = (Integer) bitMethod.invoke(modulus, bitArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    int encoding = ReflectionHelper.field(1036713215197144399L, key).getBoolean(this) ? 1 : 0;
    if (settings != null) {
      return encoding;
    }
    if (encoding != 0) {
      return (bitLength + 7) / 8 - 1;
    }
    return (bitLength + 7) / 8;
  }

  public int getPaddedByteLength(long key) throws Throwable {
    long modulusKey = key ^ 0x60B6780B2B06L;
    IdeSettings[] settings = ExecutorHolder.executor();
    Object curveObject = ReflectionHelper.field(3320668824802524517L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(3320505493898874508L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(curveObject, modulusArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    Object[] bitArgs = ReflectionHelper.noArgs();
    Method bitMethod = ReflectionHelper.method(2990120833301308598L, key);
    int bitLength;
    try {
      bitLength = (Integer) bitMethod.invoke(modulus, bitArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    int encoding = ReflectionHelper.field(3320629963811800377L, key).getBoolean(this) ? 1 : 0;
    if (settings != null) {
      return encoding;
    }
    if (encoding != 0) {
      return (bitLength + 7) / 8;
    }
    return (bitLength + 7) / 8 - 1;
  }

  public BigInteger fromBytes(byte[] input, int offset, long key, int length) throws Throwable {
    long sizeKey = key ^ 0x4CB9E2867C33L;
    long modulusKey = key ^ 0x367978CF7743L;
    IdeSettings[] settings = ExecutorHolder.executor();
    int size = length;
    Object[] sizeArgs = ReflectionHelper.args(sizeKey);
    Method sizeMethod = ReflectionHelper.method(8237630962154670874L, key);
    int maxLength;
    try {
      maxLength = (Integer) sizeMethod.invoke(this, sizeArgs) + 1;
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    if (key > 0L && settings == null) {
      if (size > maxLength) {
        throw new ProcessingException(KeyExchange.decodeString(275115930 + (char) -8458, -275115930 + -(char) -24029, (int) key));
      }
      size = length;
      sizeArgs = ReflectionHelper.args(sizeKey);
      sizeMethod = ReflectionHelper.method(8237630962154670874L, key);
      try {
        maxLength = (Integer) sizeMethod.invoke(this, sizeArgs) + 1;
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    if (size == maxLength) {
      size = ReflectionHelper.field(8237199806313863548L, key).getBoolean(this) ? 1 : 0;
      if (key >= 0L && settings == null) {
        if (size == 0) {
          throw new ProcessingException(KeyExchange.decodeString(275115930 + (char) -8455, -275247000 - -(char) -1169, (int) key));
        }
        size = offset;
      }
    } else {
      size = offset;
    }
    byte[] block;
    if (settings == null && size == 0 && length == input.length) {
      block = input;
    } else {
      if (settings == null) {
        size = length;
      }
      block = new byte[size];
      Object[] copyArgs = ReflectionHelper.args(input, offset, block, 0, length);
      Method copyMethod = ReflectionHelper.method(8500360635040047797L, key);
      try {
        copyMethod.invoke(null, copyArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      if (settings != null) {
        boolean mode = IdeSettings.getMode();
        IdeSettings.setMode(mode);
        block = input;
      }
    }
    BigInteger result = new BigInteger(1, block);
    Object modulus = settings;
    if (key >= 0L) {
      if (modulus != null) {
        return result;
      }
      Object curveObject = ReflectionHelper.field(8237141429262295328L, key).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusKey);
      Method modulusMethod = ReflectionHelper.method(8237533317354164937L, key);
      try {
        modulus = modulusMethod.invoke(curveObject, modulusArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    Object[] compareArgs = ReflectionHelper.args(modulus);
    Method compareMethod = ReflectionHelper.method(8447447683014291237L, key);
    int comparison;
    try {
      comparison = (Integer) compareMethod.invoke(result, compareArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    if (comparison < 0) {
      return result;
    }
    throw new ProcessingException(KeyExchange.decodeString(275115930 + (char) -8455, -275247000 - -(char) -1169, (int) key));
  }

  public byte[] toBytes(short keyHigh, BigInteger value, int keyMiddle, int keyLow) throws Throwable {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long sizeKey = key ^ 0x21F884C8E5CL;
    IdeSettings[] settings = ExecutorHolder.executor();
    Object[] bytesArgs = ReflectionHelper.noArgs();
    Method bytesMethod = ReflectionHelper.method(-6897195556056607823L, key);
    byte[] bytes;
    try {
      bytes = (byte[]) bytesMethod.invoke(value, bytesArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    boolean encoding = ReflectionHelper.field(-6896913990869726363L, key).getBoolean(this);
    int lead = encoding ? 1 : 0;
    if (keyHigh >= 0 && settings == null) {
      if (encoding) {
        if (bytes[0] == 0) {
          Object[] sizeArgs = ReflectionHelper.args(sizeKey);
          Method sizeMethod = ReflectionHelper.method(-6896795990153902332L, key);
          int outputSize;
          try {
            outputSize = (Integer) sizeMethod.invoke(this, sizeArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (bytes.length > outputSize) {
            byte[] trimmed = new byte[bytes.length - 1];
            Object[] copyArgs = ReflectionHelper.args(bytes, 1, trimmed, 0, trimmed.length);
            Method copyMethod = ReflectionHelper.method(-6346121469804777300L, key);
            try {
              copyMethod.invoke(null, copyArgs);
              return trimmed;
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
        }
        int length = bytes.length;
        Object[] sizeArgs = ReflectionHelper.args(sizeKey);
        Method sizeMethod = ReflectionHelper.method(-6896795990153902332L, key);
        int outputSize;
        try {
          outputSize = (Integer) sizeMethod.invoke(this, sizeArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (length < outputSize) {
          Object[] paddedSizeArgs = ReflectionHelper.args(sizeKey);
          Method paddedSizeMethod = ReflectionHelper.method(-6896795990153902332L, key);
          int paddedSize;
          try {
            paddedSize = (Integer) paddedSizeMethod.invoke(this, paddedSizeArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          byte[] padded = new byte[paddedSize];
          Object[] copyArgs = ReflectionHelper.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
          Method copyMethod = ReflectionHelper.method(-6346121469804777300L, key);
          try {
            copyMethod.invoke(null, copyArgs);
            return padded;
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        return bytes;
      }
      lead = bytes[0];
    }
    byte[] output;
    if (settings == null && lead == 0) {
      output = new byte[bytes.length - 1];
      Object[] copyArgs = ReflectionHelper.args(bytes, 1, output, 0, output.length);
      Method copyMethod = ReflectionHelper.method(-6346121469804777300L, key);
      try {
        copyMethod.invoke(null, copyArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      if (keyLow <= 0) {
        return output;
      }
    } else {
      if (settings == null) {
        lead = bytes.length;
      }
      output = new byte[lead];
      Object[] copyArgs = ReflectionHelper.args(bytes, 0, output, 0, output.length);
      Method copyMethod = ReflectionHelper.method(-6346121469804777300L, key);
      try {
        copyMethod.invoke(null, copyArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    // Clear the intermediate array
    Object[] fillArgs = ReflectionHelper.args(bytes, (byte) 0);
    Method fillMethod = ReflectionHelper.method(-6346405469082985827L, key);
    try {
      fillMethod.invoke(null, fillArgs);
      return output;
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
  }

  public BigInteger computeSecret(long key, BigInteger value) throws Throwable {
    long publicExponentKey = key ^ 0x62F705E5BE41L;
    long firstModulusKey = key ^ 0x181DB9BFF304L;
    long secondModulusKey = key ^ 0x50E356D1B510L;
    long firstExponentKey = key ^ 0x2CD9F444E14L;
    int firstExponentHigh = (int) (firstExponentKey >>> 48);
    int firstExponentMiddle = (int) (firstExponentKey << 16 >>> 32);
    int firstExponentLow = (int) (firstExponentKey << 48 >>> 48);
    long secondExponentKey = key ^ 0x7F95F44F7C3FL;
    long coefficientKey = key ^ 0x4873BF52512BL;
    long modulusKey = key ^ 0x79BAD0F3C8B0L;
    long exponentKey = key ^ 0x568D399E78B4L;
    IdeSettings[] settings = ExecutorHolder.executor();
    CurveKey curveKey = (CurveKey) ReflectionHelper.field(-3628920812315500845L, key).get(this);
    if (settings != null || curveKey instanceof PrivateCurveKey) {
      if (settings == null) {
        curveKey = (CurveKey) ReflectionHelper.field(-3628920812315500845L, key).get(this);
      }
      PrivateCurveKey privateKey = (PrivateCurveKey) curveKey;
      Object[] publicExponentArgs = ReflectionHelper.args(publicExponentKey);
      Method publicExponentMethod = ReflectionHelper.method(-3628803724999840529L, key);
      BigInteger publicExponent;
      try {
        publicExponent = (BigInteger) publicExponentMethod.invoke(privateKey, publicExponentArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      if (settings != null) {
        return publicExponent;
      }
      if (publicExponent != null) {
        Object[] firstModulusArgs = ReflectionHelper.args(firstModulusKey);
        Method firstModulusMethod = ReflectionHelper.method(-3628743696283775364L, key);
        BigInteger firstModulus;
        try {
          firstModulus = (BigInteger) firstModulusMethod.invoke(privateKey, firstModulusArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] secondModulusArgs = ReflectionHelper.args(secondModulusKey);
        Method secondModulusMethod = ReflectionHelper.method(-3628652390782706187L, key);
        BigInteger secondModulus;
        try {
          secondModulus = (BigInteger) secondModulusMethod.invoke(privateKey, secondModulusArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] firstExponentArgs = ReflectionHelper.args((short) firstExponentHigh, firstExponentMiddle, firstExponentLow);
        Method firstExponentMethod = ReflectionHelper.method(-3628591803511355838L, key);
        BigInteger firstExponent;
        try {
          firstExponent = (BigInteger) firstExponentMethod.invoke(privateKey, firstExponentArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] secondExponentArgs = ReflectionHelper.args(secondExponentKey);
        Method secondExponentMethod = ReflectionHelper.method(-3628546708006020688L, key);
        BigInteger secondExponent;
        try {
          secondExponent = (BigInteger) secondExponentMethod.invoke(privateKey, secondExponentArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] coefficientArgs = ReflectionHelper.args(coefficientKey);
        Method coefficientMethod = ReflectionHelper.method(-3628459338321979593L, key);
        BigInteger coefficient;
        try {
          coefficient = (BigInteger) coefficientMethod.invoke(privateKey, coefficientArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] firstReduceArgs = ReflectionHelper.args(firstModulus);
        Method firstReduceMethod = ReflectionHelper.method(-3628422933781866444L, key);
        Object firstReduced;
        try {
          firstReduced = firstReduceMethod.invoke(value, firstReduceArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] firstPowArgs = ReflectionHelper.args(firstExponent, firstModulus);
        Method firstPowMethod = ReflectionHelper.method(-3834359373756059761L, key);
        BigInteger firstResult;
        try {
          firstResult = (BigInteger) firstPowMethod.invoke(firstReduced, firstPowArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] secondReduceArgs = ReflectionHelper.args(secondModulus);
        Method secondReduceMethod = ReflectionHelper.method(-3628422933781866444L, key);
        Object secondReduced;
        try {
          secondReduced = secondReduceMethod.invoke(value, secondReduceArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] secondPowArgs = ReflectionHelper.args(secondExponent, secondModulus);
        Method secondPowMethod = ReflectionHelper.method(-3834359373756059761L, key);
        BigInteger secondResult;
        try {
          secondResult = (BigInteger) secondPowMethod.invoke(secondReduced, secondPowArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] differenceArgs = ReflectionHelper.args(secondResult);
        Method differenceMethod = ReflectionHelper.method(-3603915359770282756L, key);
        BigInteger difference;
        try {
          difference = (BigInteger) differenceMethod.invoke(firstResult, differenceArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] scaleArgs = ReflectionHelper.args(coefficient);
        Method scaleMethod = ReflectionHelper.method(-3834628417178750195L, key);
        BigInteger scaled;
        try {
          scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] wrapArgs = ReflectionHelper.args(firstModulus);
        Method wrapMethod = ReflectionHelper.method(-3830368716814034063L, key);
        BigInteger wrapped;
        try {
          wrapped = (BigInteger) wrapMethod.invoke(scaled, wrapArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] expandArgs = ReflectionHelper.args(secondModulus);
        Method expandMethod = ReflectionHelper.method(-3834628417178750195L, key);
        Object expanded;
        try {
          expanded = expandMethod.invoke(wrapped, expandArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] combineArgs = ReflectionHelper.args(secondResult);
        Method combineMethod = ReflectionHelper.method(-3834393023573800162L, key);
        BigInteger combined;
        try {
          combined = (BigInteger) combineMethod.invoke(expanded, combineArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] modulusArgs = ReflectionHelper.args(modulusKey);
        Method modulusMethod = ReflectionHelper.method(-3629101766560469702L, key);
        Object modulus;
        try {
          modulus = modulusMethod.invoke(privateKey, modulusArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] checkPowArgs = ReflectionHelper.args(publicExponent, modulus);
        Method checkPowMethod = ReflectionHelper.method(-3834359373756059761L, key);
        BigInteger check;
        try {
          check = (BigInteger) checkPowMethod.invoke(combined, checkPowArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        // Verify the combined result against the input before returning it
        Object[] checkArgs = null;
        if (key >= 0L) {
          checkArgs = ReflectionHelper.args(value);
        }
        Method equalsMethod = ReflectionHelper.method(-3830469495979193086L, key);
        boolean matches;
        try {
          matches = (Boolean) equalsMethod.invoke(check, checkArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (matches) {
          return combined;
        }
        throw new IllegalStateException(KeyExchange.decodeString(-1202042970 - -10683, 1202042970 + 6086, (int) key));
      }
    }
    Object curveObject = ReflectionHelper.field(-3628920812315500845L, key).get(this);
    Object[] exponentArgs = ReflectionHelper.args(exponentKey);
    Method exponentMethod = ReflectionHelper.method(-3628287814586703571L, key);
    Object exponent;
    try {
      exponent = exponentMethod.invoke(curveObject, exponentArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    Object curveObject2 = ReflectionHelper.field(-3628920812315500845L, key).get(this);
    Object[] modulusArgs = ReflectionHelper.args(modulusKey);
    Method modulusMethod = ReflectionHelper.method(-3629101766560469702L, key);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(curveObject2, modulusArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    Object[] powArgs = ReflectionHelper.args(exponent, modulus);
    Method powMethod = ReflectionHelper.method(-3834359373756059761L, key);
    try {
      return (BigInteger) powMethod.invoke(value, powArgs);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
  }

  private KeyUsage chooseCurve(boolean isPrivate, boolean encode, long key) throws IllegalAccessException {
    IdeSettings[] settings = ExecutorHolder.executor();
    boolean signing = isPrivate;
    boolean encrypting = isPrivate;
    boolean verifying = isPrivate;
    if (settings == null) {
      if (key >= 0L) {
        signing = isPrivate && encode;
      }
      if (key > 0L) {
        encrypting = !isPrivate && encode;
        verifying = !isPrivate && !encode;
      } else {
        verifying = !isPrivate;
      }
    }
    boolean choice = signing;
    if (key > 0L && settings == null) {
      if (signing) {
        return (KeyUsage) ReflectionHelper.field(-2213447558904447285L, key).get(null);
      }
      choice = encrypting;
    }
    if (settings == null) {
      if (choice) {
        return (KeyUsage) ReflectionHelper.field(-2212394696379791766L, key).get(null);
      }
      choice = verifying;
    }
    if (choice) {
      return (KeyUsage) ReflectionHelper.field(-2213335612934549595L, key).get(null);
    }
    return (KeyUsage) ReflectionHelper.field(-2213503093930249495L, key).get(null);
  }

  private static ProcessingException unwrap(ProcessingException exception) {
    return exception;
  }

  // Decodes a string table entry on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xFFFFB89A) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xFF) {
        case 0: offset = 233; break;
        case 1: offset = 173; break;
        case 2: offset = 255; break;
        case 3: offset = 85; break;
        case 4: offset = 112; break;
        case 5: offset = 84; break;
        case 6: offset = 74; break;
        case 7: offset = 166; break;
        case 8: offset = 47; break;
        case 9: offset = 195; break;
        case 10: offset = 206; break;
        case 11: offset = 52; break;
        case 12: offset = 75; break;
        case 13: offset = 95; break;
        case 14: offset = 148; break;
        case 15: offset = 181; break;
        case 16: offset = 163; break;
        case 17: offset = 58; break;
        case 18: offset = 90; break;
        case 19: offset = 239; break;
        case 20: offset = 164; break;
        case 21: offset = 29; break;
        case 22: offset = 130; break;
        case 23: offset = 119; break;
        case 24: offset = 246; break;
        case 25: offset = 128; break;
        case 26: offset = 189; break;
        case 27: offset = 106; break;
        case 28: offset = 229; break;
        case 29: offset = 5; break;
        case 30: offset = 33; break;
        case 31: offset = 44; break;
        case 32: offset = 183; break;
        case 33: offset = 180; break;
        case 34: offset = 22; break;
        case 35: offset = 168; break;
        case 36: offset = 56; break;
        case 37: offset = 217; break;
        case 38: offset = 194; break;
        case 39: offset = 182; break;
        case 40: offset = 68; break;
        case 41: offset = 228; break;
        case 42: offset = 252; break;
        case 43: offset = 202; break;
        case 44: offset = 188; break;
        case 45: offset = 40; break;
        case 46: offset = 221; break;
        case 47: offset = 77; break;
        case 48: offset = 31; break;
        case 49: offset = 142; break;
        case 50: offset = 20; break;
        case 51: offset = 220; break;
        case 52: offset = 157; break;
        case 53: offset = 67; break;
        case 54: offset = 63; break;
        case 55: offset = 88; break;
        case 56: offset = 9; break;
        case 57: offset = 57; break;
        case 58: offset = 32; break;
        case 59: offset = 213; break;
        case 60: offset = 7; break;
        case 61: offset = 38; break;
        case 62: offset = 105; break;
        case 63: offset = 65; break;
        case 64: offset = 86; break;
        case 65: offset = 11; break;
        case 66: offset = 197; break;
        case 67: offset = 39; break;
        case 68: offset = 12; break;
        case 69: offset = 240; break;
        case 70: offset = 19; break;
        case 71: offset = 214; break;
        case 72: offset = 61; break;
        case 73: offset = 87; break;
        case 74: offset = 103; break;
        case 75: offset = 201; break;
        case 76: offset = 21; break;
        case 77: offset = 176; break;
        case 78: offset = 36; break;
        case 79: offset = 156; break;
        case 80: offset = 17; break;
        case 81: offset = 236; break;
        case 82: offset = 230; break;
        case 83: offset = 43; break;
        case 84: offset = 35; break;
        case 85: offset = 0; break;
        case 86: offset = 51; break;
        case 87: offset = 48; break;
        case 88: offset = 25; break;
        case 89: offset = 121; break;
        case 90: offset = 245; break;
        case 91: offset = 120; break;
        case 92: offset = 23; break;
        case 93: offset = 83; break;
        case 94: offset = 249; break;
        case 95: offset = 3; break;
        case 96: offset = 247; break;
        case 97: offset = 200; break;
        case 98: offset = 204; break;
        case 99: offset = 34; break;
        case 100: offset = 248; break;
        case 101: offset = 102; break;
        case 102: offset = 37; break;
        case 103: offset = 108; break;
        case 104: offset = 99; break;
        case 105: offset = 160; break;
        case 106: offset = 16; break;
        case 107: offset = 198; break;
        case 108: offset = 98; break;
        case 109: offset = 133; break;
        case 110: offset = 192; break;
        case 111: offset = 127; break;
        case 112: offset = 216; break;
        case 113: offset = 24; break;
        case 114: offset = 224; break;
        case 115: offset = 111; break;
        case 116: offset = 131; break;
        case 117: offset = 132; break;
        case 118: offset = 73; break;
        case 119: offset = 162; break;
        case 120: offset = 234; break;
        case 121: offset = 4; break;
        case 122: offset = 117; break;
        case 123: offset = 107; break;
        case 124: offset = 209; break;
        case 125: offset = 80; break;
        case 126: offset = 69; break;
        case 127: offset = 244; break;
        case 128: offset = 147; break;
        case 129: offset = 191; break;
        case 130: offset = 208; break;
        case 131: offset = 172; break;
        case 132: offset = 226; break;
        case 133: offset = 71; break;
        case 134: offset = 186; break;
        case 135: offset = 158; break;
        case 136: offset = 222; break;
        case 137: offset = 54; break;
        case 138: offset = 125; break;
        case 139: offset = 215; break;
        case 140: offset = 100; break;
        case 141: offset = 139; break;
        case 142: offset = 203; break;
        case 143: offset = 8; break;
        case 144: offset = 113; break;
        case 145: offset = 254; break;
        case 146: offset = 251; break;
        case 147: offset = 185; break;
        case 148: offset = 27; break;
        case 149: offset = 135; break;
        case 150: offset = 92; break;
        case 151: offset = 55; break;
        case 152: offset = 6; break;
        case 153: offset = 219; break;
        case 154: offset = 231; break;
        case 155: offset = 155; break;
        case 156: offset = 154; break;
        case 157: offset = 124; break;
        case 158: offset = 46; break;
        case 159: offset = 238; break;
        case 160: offset = 116; break;
        case 161: offset = 82; break;
        case 162: offset = 212; break;
        case 163: offset = 50; break;
        case 164: offset = 62; break;
        case 165: offset = 225; break;
        case 166: offset = 53; break;
        case 167: offset = 14; break;
        case 168: offset = 78; break;
        case 169: offset = 144; break;
        case 170: offset = 143; break;
        case 171: offset = 79; break;
        case 172: offset = 42; break;
        case 173: offset = 241; break;
        case 174: offset = 179; break;
        case 175: offset = 149; break;
        case 176: offset = 232; break;
        case 177: offset = 81; break;
        case 178: offset = 76; break;
        case 179: offset = 126; break;
        case 180: offset = 242; break;
        case 181: offset = 136; break;
        case 182: offset = 72; break;
        case 183: offset = 15; break;
        case 184: offset = 205; break;
        case 185: offset = 13; break;
        case 186: offset = 199; break;
        case 187: offset = 177; break;
        case 188: offset = 207; break;
        case 189: offset = 60; break;
        case 190: offset = 66; break;
        case 191: offset = 104; break;
        case 192: offset = 94; break;
        case 193: offset = 227; break;
        case 194: offset = 171; break;
        case 195: offset = 170; break;
        case 196: offset = 18; break;
        case 197: offset = 223; break;
        case 198: offset = 218; break;
        case 199: offset = 110; break;
        case 200: offset = 59; break;
        case 201: offset = 211; break;
        case 202: offset = 70; break;
        case 203: offset = 253; break;
        case 204: offset = 196; break;
        case 205: offset = 210; break;
        case 206: offset = 161; break;
        case 207: offset = 178; break;
        case 208: offset = 109; break;
        case 209: offset = 101; break;
        case 210: offset = 114; break;
        case 211: offset = 235; break;
        case 212: offset = 138; break;
        case 213: offset = 151; break;
        case 214: offset = 137; break;
        case 215: offset = 30; break;
        case 216: offset = 118; break;
        case 217: offset = 141; break;
        case 218: offset = 140; break;
        case 219: offset = 145; break;
        case 220: offset = 10; break;
        case 221: offset = 122; break;
        case 222: offset = 165; break;
        case 223: offset = 190; break;
        case 224: offset = 1; break;
        case 225: offset = 150; break;
        case 226: offset = 97; break;
        case 227: offset = 243; break;
        case 228: offset = 237; break;
        case 229: offset = 64; break;
        case 230: offset = 49; break;
        case 231: offset = 146; break;
        case 232: offset = 96; break;
        case 233: offset = 174; break;
        case 234: offset = 41; break;
        case 235: offset = 45; break;
        case 236: offset = 175; break;
        case 237: offset = 129; break;
        case 238: offset = 193; break;
        case 239: offset = 89; break;
        case 240: offset = 91; break;
        case 241: offset = 28; break;
        case 242: offset = 187; break;
        case 243: offset = 167; break;
        case 244: offset = 93; break;
        case 245: offset = 152; break;
        case 246: offset = 169; break;
        case 247: offset = 134; break;
        case 248: offset = 159; break;
        case 249: offset = 250; break;
        case 250: offset = 2; break;
        case 251: offset = 153; break;
        case 252: offset = 123; break;
        case 253: offset = 184; break;
        case 254: offset = 26; break;
        default: offset = 115; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
