package com.jetbrains.crypto;

import com.intellij.ide.runtime.FlowState;
import com.intellij.ide.runtime.reflect.ReflectionHelper;
import com.jetbrains.crypt.lib.core.base.crypto.CipherParams;
import com.jetbrains.crypt.lib.core.base.crypto.InvalidDataException;
import com.jetbrains.crypt.lib.core.base.crypto.KeyPurpose;
import com.jetbrains.crypt.lib.core.base.crypto.params.CrtPrivateKeyParams;
import com.jetbrains.crypt.lib.core.base.crypto.params.KeyParams;
import com.jetbrains.crypt.lib.core.base.crypto.params.WrappedParams;
import com.jetbrains.crypt.lib.core.base.crypto.services.ServiceDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntCodec {

  private KeyParams holder;
  private boolean unsigned;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed string table; every char is masked with the block key and a 7-step pattern.
  static {
    String[] strings = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char segmentLength = '\u0003';
    int position = -1;
    int key = 24;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: {
            mask = 2;
            break;
          }
          case 1: {
            mask = 29;
            break;
          }
          case 2: {
            mask = 88;
            break;
          }
          case 3: {
            mask = 86;
            break;
          }
          case 4: {
            mask = 45;
            break;
          }
          case 5: {
            mask = 66;
            break;
          }
          default: {
            mask = 54;
            break;
          }
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastBlock)
        break;
      packed = "";
      packedLength = ""
          .length();
      segmentLength = '\u001f';
      position = -1;
      key = 51;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[4];
  }

  public void writeState(boolean dirty, byte tag, CipherParams ctx, int magic1, int magic2) throws Throwable {
    // The three call arguments carry one packed seed.
    long seed = (long) tag << 56 | (long) magic1 << 32 >>> 8 | (long) magic2 << 40 >>> 40;
    long unwrapSeed = seed ^ 0x1426868592e8L;
    int unwrapTag = (int) (unwrapSeed >>> 56);
    int unwrapHigh = (int) (unwrapSeed << 8 >>> 32);
    int unwrapLow = (int) (unwrapSeed << 40 >>> 40);
    long keyQuerySeed = seed ^ 0x36e77bc1108fL;
    long sizeSeed = seed ^ 0x3cb1678f17dcL;
    long flagQuerySeed = seed ^ 0x3fb60875adcfL;
    long modeSeed = seed ^ 0x2d7da45d2cf5L;
    long descriptorSeed = seed ^ 0x6fea3cafc851L;
    int descriptorTag = (int) (descriptorSeed >>> 56);
    int descriptorHigh = (int) (descriptorSeed << 8 >>> 32);
    int descriptorLow = (int) (descriptorSeed << 40 >>> 40);
    long registerSeed = seed ^ 0x4c093f3d736cL;
    int flag = FlowGuard.primary();
    Object[] args;
    Method method;
    int size;
    setup:
    {
      size = ctx instanceof WrappedParams ? 1 : 0;
      if (flag != 0) {
        break setup;
      }
      if (size != 0) {
        WrappedParams wrapped = (WrappedParams) ctx;
        args = ReflectionHelper.args((byte) unwrapTag, unwrapHigh, unwrapLow);
        method = ReflectionHelper.method(-8685783789123655135L, seed);
        try {
          ctx = (CipherParams) method.invoke(wrapped, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(-8710977104928283964L, seed).setBoolean(this, dirty);
      KeyParams key = (KeyParams) ctx;
      ReflectionHelper.field(-8710908626305284200L, seed).set(this, key);
      Object current = ReflectionHelper.field(-8710908626305284200L, seed).get(this);
      args = ReflectionHelper.args(keyQuerySeed);
      method = ReflectionHelper.method(-8711071607714440027L, seed);
      Object queried;
      try {
        queried = method.invoke(current, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(sizeSeed, queried);
      method = ReflectionHelper.method(-8727866668159645750L, seed);
      try {
        size = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    int strength = size;
    Object current = ReflectionHelper.field(-8710908626305284200L, seed).get(this);
    args = ReflectionHelper.args(flagQuerySeed);
    method = ReflectionHelper.method(-8684572986298994920L, seed);
    boolean keyFlag;
    try {
      keyFlag = (Boolean) method.invoke(current, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = ReflectionHelper.args(keyFlag, dirty, modeSeed);
    method = ReflectionHelper.method(-8727781554966244913L, seed);
    final KeyPurpose state;
    try {
      state = (KeyPurpose) method.invoke(this, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = ReflectionHelper.args(new ServiceDescriptor((byte) descriptorTag,
        decodeString(-57408660 + -(char) -15988, 57408660 + (char) -30388, (int) seed), strength,
        (KeyParams) ReflectionHelper.field(-8710908626305284200L, seed).get(this), descriptorHigh, descriptorLow, state), registerSeed);
    method = ReflectionHelper.method(-8727965702803728164L, seed);
    try {
      method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (FlowState.get() == null) {
      flag++;
      FlowGuard.setPrimary(flag);
    }
  }

  public int byteCount(long seed) throws Throwable {
    long sizeSeed = seed ^ 0x66c1ddc51b90L;
    int flag = FlowGuard.secondary();
    Object key = ReflectionHelper.field(-8357569409044968313L, seed).get(this);
    Object[] args = ReflectionHelper.args(sizeSeed);
    Method method = ReflectionHelper.method(-8357732441926625350L, seed);
    Object queried;
    try {
      queried = method.invoke(key, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = ReflectionHelper.noArgs();
    method = ReflectionHelper.method(-8390645569746959962L, seed);
    int bitLength;
    try {
      bitLength = (Integer) method.invoke(queried, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int mode = ReflectionHelper.field(-8357778899094705701L, seed).getBoolean(this) ? 1 : 0;
    if (flag == 0) {
      return mode;
    }
    if (mode == 0) {
      return (bitLength + 7) / 8;
    }
    return (bitLength + 7) / 8 - 1;
  }

  public int byteSize(byte tag, int j, int k) throws Throwable {
    long seed = (long) tag << 56 | (long) j << 32 >>> 8 | (long) k << 40 >>> 40;
    long sizeSeed = seed ^ 0xac6e308aacL;
    int flag = FlowGuard.secondary();
    Object key = ReflectionHelper.field(2107566474007780795L, seed).get(this);
    Object[] args = ReflectionHelper.args(sizeSeed);
    Method method = ReflectionHelper.method(2107465606918899334L, seed);
    Object queried;
    try {
      queried = method.invoke(key, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = ReflectionHelper.noArgs();
    method = ReflectionHelper.method(1923624329899315354L, seed);
    int bitLength;
    try {
      bitLength = (Integer) method.invoke(queried, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int mode = ReflectionHelper.field(2107493529021446375L, seed).getBoolean(this) ? 1 : 0;
    if (flag == 0) {
      return mode;
    }
    if (mode == 0) {
      return (bitLength + 7) / 8 - 1;
    }
    return (bitLength + 7) / 8;
  }

  public BigInteger readBigInteger(byte tag, int magic0, byte[] bytes, int offset, int length, int magic1) throws Throwable {
    long seed = (long) tag << 56 | (long) magic0 << 32 >>> 8 | (long) magic1 << 40 >>> 40;
    long sizeSeed = seed ^ 0x5331b0165c8L;
    long modulusSeed = seed ^ 0x63f2c6c47e58L;
    int flag = FlowGuard.secondary();
    Object[] args;
    Method method;
    int count;
    int limit;
    resolved:
    {
      flagged:
      {
        checked:
        {
          count = length;
          args = ReflectionHelper.args(sizeSeed);
          method = ReflectionHelper.method(-1600857330130221822L, seed);
          int maxSize;
          try {
            maxSize = (Integer) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          limit = maxSize + 1;
          if (magic1 > 0 && flag != 0) {
            if (count > limit) {
              throw new InvalidDataException(decodeString(1100332650 + 28876, -1100332650 + -(char) -22675, (int) seed));
            }
            count = length;
            int size = flag;
            if (magic0 >= 0) {
              if (size == 0) {
                break flagged;
              }
              args = ReflectionHelper.args(sizeSeed);
              method = ReflectionHelper.method(-1600857330130221822L, seed);
              try {
                size = (Integer) method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            limit = size + 1;
          }
          if (magic0 > 0) {
            if (count != limit) {
              break checked;
            }
            count = ReflectionHelper.field(-1600130900740994029L, seed).getBoolean(this) ? 1 : 0;
            limit = flag;
          }
          if (magic1 <= 0) {
            break resolved;
          }
          if (limit == 0) {
            break flagged;
          }
          if (count == 0) {
            throw new InvalidDataException(decodeString(1100332650 + 28875, -1100332650 - 16833, (int) seed));
          }
        }
        count = offset;
      }
      limit = flag;
    }
    byte[] b0;
    copied:
    {
      useInput:
      {
        allocate:
        {
          if (limit != 0) {
            if (count == 0) {
              count = length;
              if (flag == 0) {
                break allocate;
              }
              if (count == bytes.length) {
                break useInput;
              }
            }
            count = length;
          }
        }
        b0 = new byte[count];
        args = ReflectionHelper.args(bytes, offset, b0, 0, length);
        method = ReflectionHelper.method(-1610465580082709882L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int marker = flag;
        if (tag >= 0) {
          if (marker != 0) {
            break copied;
          }
          marker = 2;
        }
        FlowState.set(new FlowState[marker]);
      }
      b0 = bytes;
    }
    BigInteger bi = new BigInteger(1, b0);
    if (flag == 0) {
      return bi;
    }
    Object key = ReflectionHelper.field(-1599912752574011057L, seed).get(this);
    args = ReflectionHelper.args(modulusSeed);
    method = ReflectionHelper.method(-1600084555342679438L, seed);
    Object bound;
    try {
      bound = method.invoke(key, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = ReflectionHelper.args(bound);
    method = ReflectionHelper.method(-1276961535722383954L, seed);
    int order;
    try {
      order = (Integer) method.invoke(bi, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (order < 0) {
      return bi;
    }
    throw new InvalidDataException(decodeString(1100332650 + 28875, -1100332650 - 16833, (int) seed));
  }

  public byte[] toBytes(byte tag, BigInteger value, int i, int j) throws Throwable {
    long seed = (long) tag << 56 | (long) i << 32 >>> 8 | (long) j << 40 >>> 40;
    long sizeSeed = seed ^ 0x429a69385b86L;
    int sizeTag = (int) (sizeSeed >>> 56);
    int sizeHigh = (int) (sizeSeed << 8 >>> 32);
    int sizeLow = (int) (sizeSeed << 40 >>> 40);
    int flag = FlowGuard.primary();
    Object[] args = ReflectionHelper.noArgs();
    Method method = ReflectionHelper.method(5096427063807288292L, seed);
    byte[] bytes;
    try {
      bytes = (byte[]) method.invoke(value, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int head;
    int state;
    decided:
    {
      flagged:
      {
        decrypting:
        {
          head = ReflectionHelper.field(5096122770089681761L, seed).getBoolean(this) ? 1 : 0;
          state = flag;
          if (tag < 0) {
            break decided;
          }
          if (state != 0) {
            break flagged;
          }
          if (head == 0) {
            break decrypting;
          }
          int first;
          int size;
          sized:
          {
            measured:
            {
              trimmed:
              {
                first = bytes[0];
                size = flag;
                if (tag < 0) {
                  break sized;
                }
                if (size != 0) {
                  break measured;
                }
                if (first != 0) {
                  break trimmed;
                }
                first = bytes.length;
                args = ReflectionHelper.args((byte) sizeTag, sizeHigh, sizeLow);
                method = ReflectionHelper.method(5096293931708255771L, seed);
                try {
                  size = (Integer) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag != 0) {
                  break sized;
                }
                if (first <= size) {
                  break trimmed;
                }
                byte[] b2 = new byte[bytes.length - 1];
                args = ReflectionHelper.args(bytes, 1, b2, 0, b2.length);
                method = ReflectionHelper.method(5103805238069007860L, seed);
                try {
                  method.invoke(null, args);
                  return b2;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (flag != 0) {
                return bytes;
              }
              first = bytes.length;
            }
            args = ReflectionHelper.args((byte) sizeTag, sizeHigh, sizeLow);
            method = ReflectionHelper.method(5096293931708255771L, seed);
            try {
              size = (Integer) method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (first < size) {
            args = ReflectionHelper.args((byte) sizeTag, sizeHigh, sizeLow);
            method = ReflectionHelper.method(5096293931708255771L, seed);
            int blockSize;
            try {
              blockSize = (Integer) method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            byte[] b2 = new byte[blockSize];
            args = ReflectionHelper.args(bytes, 0, b2, b2.length - bytes.length, bytes.length);
            method = ReflectionHelper.method(5103805238069007860L, seed);
            try {
              method.invoke(null, args);
              return b2;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return bytes;
        }
        head = bytes[0];
      }
      state = flag;
    }
    byte[] b0;
    filled:
    {
      allocated:
      {
        copyAll:
        {
          if (state != 0) {
            break allocated;
          }
          if (head != 0) {
            break copyAll;
          }
          b0 = new byte[bytes.length - 1];
          args = ReflectionHelper.args(bytes, 1, b0, 0, b0.length);
          method = ReflectionHelper.method(5103805238069007860L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          head = flag;
          if (j <= 0) {
            break allocated;
          }
          if (head == 0) {
            break filled;
          }
        }
        head = bytes.length;
      }
      b0 = new byte[head];
      args = ReflectionHelper.args(bytes, 0, b0, 0, b0.length);
      method = ReflectionHelper.method(5103805238069007860L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    // Clears the source bytes before returning the copy.
    args = ReflectionHelper.args(bytes, (byte) 0);
    method = ReflectionHelper.method(5102962183579731752L, seed);
    try {
      method.invoke(null, args);
      return b0;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger computeProduct(BigInteger value, long seed) throws Throwable {
    long checkExponentSeed = seed ^ 0x54802aebd0b5L;
    int checkTag = (int) (checkExponentSeed >>> 56);
    int checkHigh = (int) (checkExponentSeed << 8 >>> 32);
    int checkLow = (int) (checkExponentSeed << 40 >>> 40);
    long primePSeed = seed ^ 0x44becc137706L;
    long primeQSeed = seed ^ 0x670968e06b43L;
    long exponentPSeed = seed ^ 0x6c3a4da609c2L;
    long exponentQSeed = seed ^ 0x75f4bafebcbfL;
    int exponentQTag = (int) (exponentQSeed >>> 56);
    int exponentQHigh = (int) (exponentQSeed << 8 >>> 32);
    int exponentQLow = (int) (exponentQSeed << 40 >>> 40);
    long coefficientSeed = seed ^ 0x185dcf9177deL;
    long modulusSeed = seed ^ 0x54140b10d3f2L;
    long keyExponentSeed = seed ^ 0x717caa64d982L;
    int flag = FlowGuard.primary();
    Object[] args;
    Method method;
    crt:
    {
      KeyParams key;
      loaded:
      {
        key = (KeyParams) ReflectionHelper.field(4927430791704724709L, seed).get(this);
        if (flag != 0) {
          break loaded;
        }
        if (!(key instanceof CrtPrivateKeyParams)) {
          break crt;
        }
        key = (KeyParams) ReflectionHelper.field(4927430791704724709L, seed).get(this);
      }
      CrtPrivateKeyParams l0 = (CrtPrivateKeyParams) key;
      args = ReflectionHelper.args((byte) checkTag, checkHigh, checkLow);
      method = ReflectionHelper.method(4927036751489249403L, seed);
      BigInteger checkExponent;
      try {
        checkExponent = (BigInteger) method.invoke(l0, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        return checkExponent;
      }
      if (checkExponent == null) {
        break crt;
      }
      args = ReflectionHelper.args(primePSeed);
      method = ReflectionHelper.method(4926938821948508035L, seed);
      BigInteger primeP;
      try {
        primeP = (BigInteger) method.invoke(l0, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(primeQSeed);
      method = ReflectionHelper.method(4927160851152641748L, seed);
      BigInteger primeQ;
      try {
        primeQ = (BigInteger) method.invoke(l0, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(exponentPSeed);
      method = ReflectionHelper.method(4927117588161922524L, seed);
      BigInteger exponentP;
      try {
        exponentP = (BigInteger) method.invoke(l0, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((byte) exponentQTag, exponentQHigh, exponentQLow);
      method = ReflectionHelper.method(5016846436459889186L, seed);
      BigInteger exponentQ;
      try {
        exponentQ = (BigInteger) method.invoke(l0, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(coefficientSeed);
      method = ReflectionHelper.method(5016749721228209228L, seed);
      BigInteger coefficient;
      try {
        coefficient = (BigInteger) method.invoke(l0, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Works on both prime factors separately and recombines the halves.
      args = ReflectionHelper.args(primeP);
      method = ReflectionHelper.method(5016986536646976101L, seed);
      Object reducedP;
      try {
        reducedP = method.invoke(value, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(exponentP, primeP);
      method = ReflectionHelper.method(4894515058354493062L, seed);
      BigInteger partP;
      try {
        partP = (BigInteger) method.invoke(reducedP, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(primeQ);
      method = ReflectionHelper.method(5016986536646976101L, seed);
      Object reducedQ;
      try {
        reducedQ = method.invoke(value, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(exponentQ, primeQ);
      method = ReflectionHelper.method(4894515058354493062L, seed);
      BigInteger partQ;
      try {
        partQ = (BigInteger) method.invoke(reducedQ, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(partQ);
      method = ReflectionHelper.method(4901101412583401390L, seed);
      BigInteger difference;
      try {
        difference = (BigInteger) method.invoke(partP, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(coefficient);
      method = ReflectionHelper.method(4894848904231067302L, seed);
      BigInteger scaled;
      try {
        scaled = (BigInteger) method.invoke(difference, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(primeP);
      method = ReflectionHelper.method(4895011269831053491L, seed);
      BigInteger reduced;
      try {
        reduced = (BigInteger) method.invoke(scaled, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(primeQ);
      method = ReflectionHelper.method(4894848904231067302L, seed);
      Object lifted;
      try {
        lifted = method.invoke(reduced, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(partQ);
      method = ReflectionHelper.method(4894326863973021675L, seed);
      BigInteger combined;
      try {
        combined = (BigInteger) method.invoke(lifted, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(modulusSeed);
      method = ReflectionHelper.method(4927338720742432728L, seed);
      Object modulus;
      try {
        modulus = method.invoke(l0, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(checkExponent, modulus);
      method = ReflectionHelper.method(4894515058354493062L, seed);
      BigInteger v;
      try {
        v = (BigInteger) method.invoke(combined, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is checked by mapping it back and comparing with the input.
      Object check = v;
      if (seed >= 0L) {
        if (flag != 0) {
          return (BigInteger) check;
        }
        args = ReflectionHelper.args(value);
        method = ReflectionHelper.method(4894914730360575125L, seed);
        try {
          check = method.invoke(check, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean matches = (Boolean) check;
      if (matches) {
        return combined;
      }
      throw new IllegalStateException(decodeString(-1941802050 - -3808, -1941802050 - -14084, (int) seed));
    }
    Object current = ReflectionHelper.field(4927430791704724709L, seed).get(this);
    args = ReflectionHelper.args(keyExponentSeed);
    method = ReflectionHelper.method(5016917211430858307L, seed);
    Object keyExponent;
    try {
      keyExponent = method.invoke(current, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object currentKey = ReflectionHelper.field(4927430791704724709L, seed).get(this);
    args = ReflectionHelper.args(modulusSeed);
    method = ReflectionHelper.method(4927338720742432728L, seed);
    Object keyModulus;
    try {
      keyModulus = method.invoke(currentKey, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = ReflectionHelper.args(keyExponent, keyModulus);
    method = ReflectionHelper.method(4894515058354493062L, seed);
    try {
      return (BigInteger) method.invoke(value, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private KeyPurpose selectMode(boolean uns, boolean uns2, long seed) throws IllegalAccessException {
    int flag = FlowGuard.primary();
    boolean both = (flag == 0 && seed >= 0L) ? uns && uns2 : uns;
    boolean secondOnly = (flag == 0 && seed > 0L) ? !uns && uns2 : uns;
    boolean neither = flag == 0 ? (seed > 0L ? !uns && !uns2 : !uns) : uns;
    boolean choice = both;
    if (flag == 0) {
      if (seed > 0L) {
        if (choice)
          return (KeyPurpose) ReflectionHelper.field(-6190615168447865914L, seed).get(null);
        choice = secondOnly;
      }
      if (!choice)
        choice = neither;
      else
        return (KeyPurpose) ReflectionHelper.field(-6190709199265695252L, seed).get(null);
    }
    return choice ? (KeyPurpose) ReflectionHelper.field(-6190504446961081472L, seed).get(null) : (KeyPurpose) ReflectionHelper.field(-6190664830703762946L, seed).get(null);
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int id, int mask, int seed) {
    int index = (id ^ seed ^ 0xffffc202) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] stored_string = encodedStrings[index].toCharArray();
      int r = (int) stored_string[0] & 0xFF;
      int u;
      switch (r) {
        case 0: {
          u = 90;
          break;
        }
        case 1: {
          u = 80;
          break;
        }
        case 2: {
          u = 97;
          break;
        }
        case 3: {
          u = 193;
          break;
        }
        case 4: {
          u = 177;
          break;
        }
        case 5: {
          u = 73;
          break;
        }
        case 6: {
          u = 48;
          break;
        }
        case 7: {
          u = 195;
          break;
        }
        case 8: {
          u = 54;
          break;
        }
        case 9: {
          u = 50;
          break;
        }
        case 10: {
          u = 70;
          break;
        }
        case 11: {
          u = 209;
          break;
        }
        case 12: {
          u = 76;
          break;
        }
        case 13: {
          u = 11;
          break;
        }
        case 14: {
          u = 103;
          break;
        }
        case 15: {
          u = 224;
          break;
        }
        case 16: {
          u = 242;
          break;
        }
        case 17: {
          u = 24;
          break;
        }
        case 18: {
          u = 245;
          break;
        }
        case 19: {
          u = 130;
          break;
        }
        case 20: {
          u = 159;
          break;
        }
        case 21: {
          u = 155;
          break;
        }
        case 22: {
          u = 49;
          break;
        }
        case 23: {
          u = 79;
          break;
        }
        case 24: {
          u = 171;
          break;
        }
        case 25: {
          u = 36;
          break;
        }
        case 26: {
          u = 154;
          break;
        }
        case 27: {
          u = 43;
          break;
        }
        case 28: {
          u = 219;
          break;
        }
        case 29: {
          u = 19;
          break;
        }
        case 30: {
          u = 228;
          break;
        }
        case 31: {
          u = 62;
          break;
        }
        case 32: {
          u = 125;
          break;
        }
        case 33: {
          u = 139;
          break;
        }
        case 34: {
          u = 142;
          break;
        }
        case 35: {
          u = 210;
          break;
        }
        case 36: {
          u = 227;
          break;
        }
        case 37: {
          u = 246;
          break;
        }
        case 38: {
          u = 136;
          break;
        }
        case 39: {
          u = 72;
          break;
        }
        case 40: {
          u = 165;
          break;
        }
        case 41: {
          u = 167;
          break;
        }
        case 42: {
          u = 153;
          break;
        }
        case 43: {
          u = 99;
          break;
        }
        case 44: {
          u = 205;
          break;
        }
        case 45: {
          u = 110;
          break;
        }
        case 46: {
          u = 170;
          break;
        }
        case 47: {
          u = 148;
          break;
        }
        case 48: {
          u = 52;
          break;
        }
        case 49: {
          u = 84;
          break;
        }
        case 50: {
          u = 87;
          break;
        }
        case 51: {
          u = 74;
          break;
        }
        case 52: {
          u = 94;
          break;
        }
        case 53: {
          u = 91;
          break;
        }
        case 54: {
          u = 166;
          break;
        }
        case 55: {
          u = 61;
          break;
        }
        case 56: {
          u = 2;
          break;
        }
        case 57: {
          u = 253;
          break;
        }
        case 58: {
          u = 243;
          break;
        }
        case 59: {
          u = 46;
          break;
        }
        case 60: {
          u = 181;
          break;
        }
        case 61: {
          u = 65;
          break;
        }
        case 62: {
          u = 176;
          break;
        }
        case 63: {
          u = 10;
          break;
        }
        case 64: {
          u = 81;
          break;
        }
        case 65: {
          u = 5;
          break;
        }
        case 66: {
          u = 199;
          break;
        }
        case 67: {
          u = 63;
          break;
        }
        case 68: {
          u = 179;
          break;
        }
        case 69: {
          u = 31;
          break;
        }
        case 70: {
          u = 215;
          break;
        }
        case 71: {
          u = 254;
          break;
        }
        case 72: {
          u = 64;
          break;
        }
        case 73: {
          u = 42;
          break;
        }
        case 74: {
          u = 129;
          break;
        }
        case 75: {
          u = 135;
          break;
        }
        case 76: {
          u = 250;
          break;
        }
        case 77: {
          u = 198;
          break;
        }
        case 78: {
          u = 57;
          break;
        }
        case 79: {
          u = 152;
          break;
        }
        case 80: {
          u = 21;
          break;
        }
        case 81: {
          u = 237;
          break;
        }
        case 82: {
          u = 95;
          break;
        }
        case 83: {
          u = 106;
          break;
        }
        case 84: {
          u = 118;
          break;
        }
        case 85: {
          u = 82;
          break;
        }
        case 86: {
          u = 25;
          break;
        }
        case 87: {
          u = 232;
          break;
        }
        case 88: {
          u = 131;
          break;
        }
        case 89: {
          u = 212;
          break;
        }
        case 90: {
          u = 255;
          break;
        }
        case 91: {
          u = 226;
          break;
        }
        case 92: {
          u = 161;
          break;
        }
        case 93: {
          u = 100;
          break;
        }
        case 94: {
          u = 68;
          break;
        }
        case 95: {
          u = 156;
          break;
        }
        case 96: {
          u = 190;
          break;
        }
        case 97: {
          u = 27;
          break;
        }
        case 98: {
          u = 186;
          break;
        }
        case 99: {
          u = 213;
          break;
        }
        case 100: {
          u = 105;
          break;
        }
        case 101: {
          u = 147;
          break;
        }
        case 102: {
          u = 41;
          break;
        }
        case 103: {
          u = 112;
          break;
        }
        case 104: {
          u = 22;
          break;
        }
        case 105: {
          u = 117;
          break;
        }
        case 106: {
          u = 108;
          break;
        }
        case 107: {
          u = 239;
          break;
        }
        case 108: {
          u = 123;
          break;
        }
        case 109: {
          u = 211;
          break;
        }
        case 110: {
          u = 101;
          break;
        }
        case 111: {
          u = 67;
          break;
        }
        case 112: {
          u = 33;
          break;
        }
        case 113: {
          u = 216;
          break;
        }
        case 114: {
          u = 12;
          break;
        }
        case 115: {
          u = 233;
          break;
        }
        case 116: {
          u = 202;
          break;
        }
        case 117: {
          u = 28;
          break;
        }
        case 118: {
          u = 137;
          break;
        }
        case 119: {
          u = 55;
          break;
        }
        case 120: {
          u = 109;
          break;
        }
        case 121: {
          u = 175;
          break;
        }
        case 122: {
          u = 56;
          break;
        }
        case 123: {
          u = 206;
          break;
        }
        case 124: {
          u = 132;
          break;
        }
        case 125: {
          u = 119;
          break;
        }
        case 126: {
          u = 208;
          break;
        }
        case 127: {
          u = 240;
          break;
        }
        case 128: {
          u = 238;
          break;
        }
        case 129: {
          u = 138;
          break;
        }
        case 130: {
          u = 162;
          break;
        }
        case 131: {
          u = 251;
          break;
        }
        case 132: {
          u = 66;
          break;
        }
        case 133: {
          u = 71;
          break;
        }
        case 134: {
          u = 168;
          break;
        }
        case 135: {
          u = 45;
          break;
        }
        case 136: {
          u = 29;
          break;
        }
        case 137: {
          u = 92;
          break;
        }
        case 138: {
          u = 223;
          break;
        }
        case 139: {
          u = 225;
          break;
        }
        case 140: {
          u = 75;
          break;
        }
        case 141: {
          u = 200;
          break;
        }
        case 142: {
          u = 120;
          break;
        }
        case 143: {
          u = 35;
          break;
        }
        case 144: {
          u = 6;
          break;
        }
        case 145: {
          u = 58;
          break;
        }
        case 146: {
          u = 236;
          break;
        }
        case 147: {
          u = 34;
          break;
        }
        case 148: {
          u = 39;
          break;
        }
        case 149: {
          u = 20;
          break;
        }
        case 150: {
          u = 7;
          break;
        }
        case 151: {
          u = 77;
          break;
        }
        case 152: {
          u = 8;
          break;
        }
        case 153: {
          u = 172;
          break;
        }
        case 154: {
          u = 60;
          break;
        }
        case 155: {
          u = 185;
          break;
        }
        case 156: {
          u = 187;
          break;
        }
        case 157: {
          u = 107;
          break;
        }
        case 158: {
          u = 141;
          break;
        }
        case 159: {
          u = 26;
          break;
        }
        case 160: {
          u = 96;
          break;
        }
        case 161: {
          u = 16;
          break;
        }
        case 162: {
          u = 85;
          break;
        }
        case 163: {
          u = 169;
          break;
        }
        case 164: {
          u = 126;
          break;
        }
        case 165: {
          u = 83;
          break;
        }
        case 166: {
          u = 121;
          break;
        }
        case 167: {
          u = 124;
          break;
        }
        case 168: {
          u = 23;
          break;
        }
        case 169: {
          u = 143;
          break;
        }
        case 170: {
          u = 150;
          break;
        }
        case 171: {
          u = 188;
          break;
        }
        case 172: {
          u = 218;
          break;
        }
        case 173: {
          u = 134;
          break;
        }
        case 174: {
          u = 220;
          break;
        }
        case 175: {
          u = 201;
          break;
        }
        case 176: {
          u = 144;
          break;
        }
        case 177: {
          u = 40;
          break;
        }
        case 178: {
          u = 47;
          break;
        }
        case 179: {
          u = 194;
          break;
        }
        case 180: {
          u = 241;
          break;
        }
        case 181: {
          u = 115;
          break;
        }
        case 182: {
          u = 248;
          break;
        }
        case 183: {
          u = 44;
          break;
        }
        case 184: {
          u = 15;
          break;
        }
        case 185: {
          u = 158;
          break;
        }
        case 186: {
          u = 140;
          break;
        }
        case 187: {
          u = 174;
          break;
        }
        case 188: {
          u = 191;
          break;
        }
        case 189: {
          u = 4;
          break;
        }
        case 190: {
          u = 163;
          break;
        }
        case 191: {
          u = 104;
          break;
        }
        case 192: {
          u = 207;
          break;
        }
        case 193: {
          u = 122;
          break;
        }
        case 194: {
          u = 114;
          break;
        }
        case 195: {
          u = 183;
          break;
        }
        case 196: {
          u = 192;
          break;
        }
        case 197: {
          u = 173;
          break;
        }
        case 198: {
          u = 146;
          break;
        }
        case 199: {
          u = 9;
          break;
        }
        case 200: {
          u = 102;
          break;
        }
        case 201: {
          u = 235;
          break;
        }
        case 202: {
          u = 178;
          break;
        }
        case 203: {
          u = 59;
          break;
        }
        case 204: {
          u = 217;
          break;
        }
        case 205: {
          u = 231;
          break;
        }
        case 206: {
          u = 32;
          break;
        }
        case 207: {
          u = 69;
          break;
        }
        case 208: {
          u = 116;
          break;
        }
        case 209: {
          u = 14;
          break;
        }
        case 210: {
          u = 230;
          break;
        }
        case 211: {
          u = 180;
          break;
        }
        case 212: {
          u = 149;
          break;
        }
        case 213: {
          u = 13;
          break;
        }
        case 214: {
          u = 164;
          break;
        }
        case 215: {
          u = 244;
          break;
        }
        case 216: {
          u = 229;
          break;
        }
        case 217: {
          u = 17;
          break;
        }
        case 218: {
          u = 88;
          break;
        }
        case 219: {
          u = 247;
          break;
        }
        case 220: {
          u = 51;
          break;
        }
        case 221: {
          u = 38;
          break;
        }
        case 222: {
          u = 151;
          break;
        }
        case 223: {
          u = 128;
          break;
        }
        case 224: {
          u = 111;
          break;
        }
        case 225: {
          u = 234;
          break;
        }
        case 226: {
          u = 127;
          break;
        }
        case 227: {
          u = 113;
          break;
        }
        case 228: {
          u = 189;
          break;
        }
        case 229: {
          u = 133;
          break;
        }
        case 230: {
          u = 93;
          break;
        }
        case 231: {
          u = 1;
          break;
        }
        case 232: {
          u = 221;
          break;
        }
        case 233: {
          u = 18;
          break;
        }
        case 234: {
          u = 214;
          break;
        }
        case 235: {
          u = 37;
          break;
        }
        case 236: {
          u = 249;
          break;
        }
        case 237: {
          u = 157;
          break;
        }
        case 238: {
          u = 196;
          break;
        }
        case 239: {
          u = 78;
          break;
        }
        case 240: {
          u = 98;
          break;
        }
        case 241: {
          u = 203;
          break;
        }
        case 242: {
          u = 89;
          break;
        }
        case 243: {
          u = 86;
          break;
        }
        case 244: {
          u = 222;
          break;
        }
        case 245: {
          u = 30;
          break;
        }
        case 246: {
          u = 53;
          break;
        }
        case 247: {
          u = 3;
          break;
        }
        case 248: {
          u = 197;
          break;
        }
        case 249: {
          u = 145;
          break;
        }
        case 250: {
          u = 182;
          break;
        }
        case 251: {
          u = 184;
          break;
        }
        case 252: {
          u = 0;
          break;
        }
        case 253: {
          u = 252;
          break;
        }
        case 254: {
          u = 160;
          break;
        }
        default: {
          u = 204;
          break;
        }
      }
      int key = u;
      int i;
      int y = ((i = mask ^ seed) & 0XFF) - key;
      if (y < 0)
        y += 256;
      int z = i & 0XFFFF;
      z /= 256;
      z -= key;
      if (z < 0)
        z += 256;
      for (int j = 0; j < stored_string.length; j++) {
        if ((j % 2) == 0) {
          stored_string[j] = (char) (stored_string[j] ^ y);
          y = ((y >>> 3) | (y << 5)) & 0XFF;
          y = (y ^ stored_string[j]) & 0XFF;
        } else {
          stored_string[j] = (char) (stored_string[j] ^ z);
          z = ((z >>> 3) | (z << 5)) & 0XFF;
          z = (z ^ stored_string[j]) & 0XFF;
        }
      }
      decodedStrings[index] = new String(stored_string).intern();
    }
    return decodedStrings[index];
  }
}
