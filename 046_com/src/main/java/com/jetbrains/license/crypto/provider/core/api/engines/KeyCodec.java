package com.jetbrains.license.crypto.provider.core.api.engines;

import com.intellij.ide.guard.ApplicationContext;
import com.intellij.ide.guard.reflect.ReflectionHelper;
import com.jetbrains.license.crypto.provider.core.api.CodecException;
import com.jetbrains.license.crypto.provider.core.api.Operation;
import com.jetbrains.license.crypto.provider.core.api.Params;
import com.jetbrains.license.crypto.provider.core.api.constraints.KeyRecord;
import com.jetbrains.license.crypto.provider.core.api.params.CurveKey;
import com.jetbrains.license.crypto.provider.core.api.params.Key2;
import com.jetbrains.license.crypto.provider.core.api.params.Op;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class KeyCodec {
  private Key2 key;
  private boolean flag;

  public void init(boolean flagValue, Operation operation, long seed) throws Throwable {
    long keyA = seed ^ 0x7da09b32b6e7L;
    long keyB = seed ^ 0x5ff6279852dbL;
    long keyC = seed ^ 0x1ae6ad40babaL;
    long keyD = seed ^ 0x4d9ad41f6cfcL;
    long keyE = seed ^ 0x41b86fb6e7f0L;
    long keyF = seed ^ 0x2a5fc2a0fcafL;
    long keyG = seed ^ 0x194dfd42aed2L;
    int hi = (int)(keyG >>> 32);
    int mid = (int)(keyG << 32 >>> 48);
    int lo = (int)(keyG << 48 >>> 48);
    ApplicationContext[] ctx = ByteSink.getContexts();
    int result;
    assigned:
    {
      unwrapped:
      {
        try {
          result = operation instanceof Op ? 1 : 0;
          if (ctx == null) {
            break assigned;
          }
          if (result == 0) {
            break unwrapped;
          }
        }
        catch (CodecException ex) {
          throw rethrow(ex);
        }
        // Unwrap the wrapped operation before storing it
        Op op = (Op) (operation);
        Object[] args = ReflectionHelper.args(keyA);
        Method m = ReflectionHelper.method(5866459261759027320L, seed);
        try {
          operation = (Operation) (m.invoke(op, args));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(5836752192485884677L, seed).setBoolean(this, flagValue);
      Key2 keyParams = (Key2) (operation);
      ReflectionHelper.field(5836867079805782465L, seed).set(this, keyParams);
      Object target = ReflectionHelper.field(5836867079805782465L, seed).get(this);
      Object[] args = ReflectionHelper.args(keyB);
      Method m = ReflectionHelper.method(5836672402002807750L, seed);
      Object value;
      try {
        value = m.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.args(keyC, value);
      Method m1 = ReflectionHelper.method(5835670740616225292L, seed);
      try {
        result = (Integer) (m1.invoke(null, args1));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    int resultInt = result;
    Object target = ReflectionHelper.field(5836867079805782465L, seed).get(this);
    Object[] args = ReflectionHelper.args(keyD);
    Method m = ReflectionHelper.method(5865442267038122489L, seed);
    boolean keyFlag;
    try {
      keyFlag = (Boolean) (m.invoke(target, args));
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] args1 = ReflectionHelper.args(keyFlag, keyE, flagValue);
    Method m1 = ReflectionHelper.method(5835717062141489008L, seed);
    Params params;
    try {
      params = (Params) (m1.invoke(this, args1));
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] args2 = ReflectionHelper.args(
      new KeyRecord(decryptString(-828493470 - -483, -828493470 - 7084, (int) seed),
                    resultInt, keyF, (Key2) (ReflectionHelper.field(5836867079805782465L, seed).get(this)), params),
      hi, mid, lo);
    Method m2 = ReflectionHelper.method(5835579155566283191L, seed);
    try {
      m2.invoke(null, args2);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int state = ApplicationContext.getState();
    if (seed >= 0) {
      if (state != 0) {
        return;
      }
      state = 1;
    }
    ByteSink.setContexts(new ApplicationContext[state]);
  }

  public int sizeInBytes(int hash, int x, int y) throws Throwable {
    long seed = ((long)hash << 32) | ((long)x << 48 >>> 32)
      | ((long)y << 48 >>> 48);
    long keyA = seed ^ 0xea873783fe4L;
    ApplicationContext[] ctx = ByteSink.getContexts();
    Object target = ReflectionHelper.field(4341442489779922174L, seed).get(this);
    Object[] args = ReflectionHelper.args(keyA);
    Method m = ReflectionHelper.method(4341285316176668409L, seed);
    Object value;
    try {
      value = m.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] args1 = ReflectionHelper.noArgs();
    Method m1 = ReflectionHelper.method(4301574692453175163L, seed);
    int bitLength;
    try {
      bitLength = (Integer) (m1.invoke(value, args1));
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int size;
    try {
      size = ReflectionHelper.field(4341222030180019770L, seed).getBoolean(this) ? 1 : 0;
      if (ctx == null) {
        return size;
      }
      if (size != 0) {
        return (bitLength + 7) / 8 - 1;
      }
    }
    catch (CodecException ex3) {
      try {
        throw rethrow(ex3);
      }
      catch (CodecException ex4) {
        throw rethrow(ex4);
      }
    }
    size = (bitLength + 7) / 8;
    return size;
  }

  public int byteLength(long seed) throws Throwable {
    long keyA = seed ^ 0x7d94738038e2L;
    ApplicationContext[] ctx = ByteSink.getContexts();
    Object target = ReflectionHelper.field(4267606830834164728L, seed).get(this);
    Object[] args = ReflectionHelper.args(keyA);
    Method m = ReflectionHelper.method(4267482539493188095L, seed);
    Object value;
    try {
      value = m.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] args1 = ReflectionHelper.noArgs();
    Method m1 = ReflectionHelper.method(4374174294184511613L, seed);
    int bitLength;
    try {
      bitLength = (Integer) (m1.invoke(value, args1));
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int size;
    try {
      size = ReflectionHelper.field(4267562327425083708L, seed).getBoolean(this) ? 1 : 0;
      if (ctx == null) {
        return size;
      }
      if (size != 0) {
        return (bitLength + 7) / 8;
      }
    }
    catch (CodecException ex3) {
      try {
        throw rethrow(ex3);
      }
      catch (CodecException ex4) {
        throw rethrow(ex4);
      }
    }
    size = (bitLength + 7) / 8 - 1;
    return size;
  }

  public BigInteger fromBytes(byte[] bytes, int offset, int len, int keyHigh,
                              int keyMid, int keyLow) throws Throwable {
    long seed = ((long)keyHigh << 32) | ((long)keyMid << 48 >>> 32)
      | ((long)keyLow << 48 >>> 48);
    long keyA = seed ^ 0x773657af5e51L;
    int hi = (int)(keyA >>> 32);
    int mid = (int)(keyA << 32 >>> 48);
    int lo = (int)(keyA << 48 >>> 48);
    long keyB = seed ^ 0x799e24d761b5L;
    ApplicationContext[] ctx = ByteSink.getContexts();
    try {
      int current;
      ApplicationContext[] ctx1;
      checked:
      {
        contextReset:
        {
          int limit;
          limitKnown:
          {
            sizeChecked:
            {
              current = len;
              Object[] args = ReflectionHelper.args(hi, mid, lo);
              Method m = ReflectionHelper.method(7092551275055060965L, seed);
              int blockSize;
              try {
                blockSize = (Integer) (m.invoke(this, args));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              limit = blockSize + 1;
              if (keyLow < 0 || ctx == null) {
                break limitKnown;
              }
              if (current <= limit) {
                break sizeChecked;
              }
              throw new CodecException(decryptString(-841993680 - -(char) -12806, 841862610 + (char) -5421,
                                                     (int) seed));
            }
            current = len;
            Object value = ctx;
            if (keyMid >= 0) {
              if (value == null) {
                break contextReset;
              }
              Object[] args = ReflectionHelper.args(hi, mid, lo);
              Method m = ReflectionHelper.method(7092551275055060965L, seed);
              try {
                value = m.invoke(this, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            limit = ((Integer) (value)).intValue() + 1;
          }
          if (current == limit) {
            current = ReflectionHelper.field(7092722297623392363L, seed).getBoolean(this) ? 1 : 0;
            ctx1 = ctx;
            if (keyMid <= 0) {
              break checked;
            }
            if (ctx1 == null) {
              break contextReset;
            }
            if (current == 0) {
              throw new CodecException(decryptString(-841993680 - -(char) -12807, 841862610 + (char) -3101,
                                                     (int) seed));
            }
          }
          current = offset;
        }
        ctx1 = ctx;
      }
      byte[] block;
      copied:
      {
        inPlace:
        {
          copy:
          {
            partial:
            {
              if (ctx1 == null) {
                break copy;
              }
              if (current != 0) {
                break partial;
              }
              current = len;
              if (ctx == null) {
                break copy;
              }
              if (current == bytes.length) {
                break inPlace;
              }
            }
            current = len;
          }
          block = new byte[current];
          Object[] args = ReflectionHelper.args(bytes, offset, block, 0, len);
          Method m = ReflectionHelper.method(7062500262681420352L, seed);
          try {
            m.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ctx != null) {
            break copied;
          }
          int counter = ApplicationContext.getCounter();
          counter++;
          ApplicationContext.setCounter(counter);
        }
        block = bytes;
      }
      BigInteger input = new BigInteger(1, block);
      BigInteger result = input;
      Object bound = ctx;
      if (keyMid >= 0) {
        if (bound == null) {
          return result;
        }
        Object keyObject = ReflectionHelper.field(7092766747571387055L, seed).get(this);
        Object[] args = ReflectionHelper.args(keyB);
        Method m = ReflectionHelper.method(7092642507141101736L, seed);
        try {
          bound = m.invoke(keyObject, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(bound);
      Method m = ReflectionHelper.method(7341441916168850315L, seed);
      int comparison;
      try {
        comparison = (Integer) (m.invoke(result, args));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (comparison < 0) {
        result = input;
        return result;
      }
      throw new CodecException(decryptString(-841993680 - -(char) -12807, 841862610 + (char) -3101,
                                             (int) seed));
    }
    catch (CodecException ex9) {
      try {
        throw rethrow(ex9);
      }
      catch (CodecException ex10) {
        throw rethrow(ex10);
      }
    }
  }

  public byte[] toBytes(long seed, BigInteger value) throws Throwable {
    long keyA = seed ^ 0x983a5734014L;
    ApplicationContext[] ctx = ByteSink.getContexts();
    Object[] args = ReflectionHelper.noArgs();
    Method m = ReflectionHelper.method(8876160758852501826L, seed);
    byte[] bytes;
    try {
      bytes = (byte[]) (m.invoke(value, args));
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    try {
      int current;
      ApplicationContext[] ctx1;
      decrypting:
      {
        contextRead:
        {
          stripLead:
          {
            current = ReflectionHelper.field(8875861285710965032L, seed).getBoolean(this) ? 1 : 0;
            ctx1 = ctx;
            if (seed < 0) {
              break decrypting;
            }
            if (ctx1 == null) {
              break contextRead;
            }
            if (current == 0) {
              break stripLead;
            }
            // Flag set: trim a surplus leading zero or left-pad to the block size
            int length;
            int blockSize;
            sized:
            {
              Object sizeValue;
              converted:
              {
                fetch:
                {
                  unchanged:
                  {
                    length = bytes[0];
                    sizeValue = ctx;
                    if (seed < 0) {
                      break converted;
                    }
                    if (sizeValue == null) {
                      break fetch;
                    }
                    if (length != 0) {
                      break unchanged;
                    }
                    length = bytes.length;
                    Object[] args1 = ReflectionHelper.args(keyA);
                    Method m1 = ReflectionHelper.method(8875987503864814775L, seed);
                    try {
                      blockSize = (Integer) (m1.invoke(this, args1));
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (ctx == null) {
                      break sized;
                    }
                    if (length <= blockSize) {
                      break unchanged;
                    }
                    byte[] trimmed = new byte[bytes.length - 1];
                    Object[] args2 = ReflectionHelper.args(bytes, 1, trimmed, 0, trimmed.length);
                    Method m2 = ReflectionHelper.method(8881106264921127683L, seed);
                    try {
                      m2.invoke(null, args2);
                      return trimmed;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (ctx == null) {
                    return bytes;
                  }
                  length = bytes.length;
                }
                Object[] args1 = ReflectionHelper.args(keyA);
                Method m1 = ReflectionHelper.method(8875987503864814775L, seed);
                try {
                  sizeValue = m1.invoke(this, args1);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              blockSize = (Integer) (sizeValue);
            }
            if (length < blockSize) {
              Object[] args1 = ReflectionHelper.args(keyA);
              Method m1 = ReflectionHelper.method(8875987503864814775L, seed);
              int paddedSize;
              try {
                paddedSize = (Integer) (m1.invoke(this, args1));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              byte[] padded = new byte[paddedSize];
              Object[] args2 = ReflectionHelper.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
              Method m2 = ReflectionHelper.method(8881106264921127683L, seed);
              try {
                m2.invoke(null, args2);
                return padded;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return bytes;
          }
          current = bytes[0];
        }
        ctx1 = ctx;
      }
      byte[] output;
      filled:
      {
        copyAll:
        {
          keepAll:
          {
            if (ctx1 == null) {
              break copyAll;
            }
            if (current != 0) {
              break keepAll;
            }
            output = new byte[bytes.length - 1];
            Object[] args1 = ReflectionHelper.args(bytes, 1, output, 0, output.length);
            Method m1 = ReflectionHelper.method(8881106264921127683L, seed);
            try {
              m1.invoke(null, args1);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (seed < 0) {
              return output;
            }
            if (ctx != null) {
              break filled;
            }
          }
          current = bytes.length;
        }
        output = new byte[current];
        Object[] args1 = ReflectionHelper.args(bytes, 0, output, 0, output.length);
        Method m1 = ReflectionHelper.method(8881106264921127683L, seed);
        try {
          m1.invoke(null, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Clear the intermediate array before returning the copy
      Object[] args1 = ReflectionHelper.args(bytes, (byte) 0);
      Method m1 = ReflectionHelper.method(8882561818853826840L, seed);
      try {
        m1.invoke(null, args1);
        return output;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (CodecException ex3) {
      throw rethrow(ex3);
    }
  }

  public BigInteger modularSqrt(long seed, BigInteger input) throws Throwable {
    long keyA = seed ^ 0xc42dca9c3f8L;
    long keyB = seed ^ 0x5e87ba754116L;
    long keyC = seed ^ 0x4cae4facf0b7L;
    int hi = (int)(keyC >>> 32);
    int mid = (int)(keyC << 32 >>> 48);
    int lo = (int)(keyC << 48 >>> 48);
    long keyD = seed ^ 0x64f1bd8e6100L;
    int hi2 = (int)(keyD >>> 32);
    int mid2 = (int)(keyD << 32 >>> 48);
    int lo2 = (int)(keyD << 48 >>> 48);
    long keyE = seed ^ 0x348a1c8d21ccL;
    long keyF = seed ^ 0xe3cec6f65c0L;
    long keyG = seed ^ 0x2ed51d982966L;
    long keyH = seed ^ 0x34fb36a811ddL;
    ApplicationContext[] ctx = ByteSink.getContexts();
    try {
      plain:
      {
        Key2 key;
        loaded:
        {
          key = (Key2) (ReflectionHelper.field(3079836025443234428L, seed).get(this));
          if (ctx == null) {
            break loaded;
          }
          if (!(key instanceof CurveKey)) {
            break plain;
          }
          key = (Key2) (ReflectionHelper.field(3079836025443234428L, seed).get(this));
        }
        CurveKey curveKey = (CurveKey) (key);
        Object[] args = ReflectionHelper.args(keyA);
        Method m = ReflectionHelper.method(3079410930985059540L, seed);
        BigInteger publicExponent;
        try {
          publicExponent = (BigInteger) (m.invoke(curveKey, args));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (ctx == null) {
          return publicExponent;
        }
        if (publicExponent == null) {
          break plain;
        }
        Object[] args1 = ReflectionHelper.args(keyB);
        Method m1 = ReflectionHelper.method(3079340937892023672L, seed);
        BigInteger p;
        try {
          p = (BigInteger) (m1.invoke(curveKey, args1));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args2 = ReflectionHelper.args(hi, mid, lo);
        Method m2 = ReflectionHelper.method(3079609914240862301L, seed);
        BigInteger q;
        try {
          q = (BigInteger) (m2.invoke(curveKey, args2));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args3 = ReflectionHelper.args(hi2, mid2, lo2);
        Method m3 = ReflectionHelper.method(3079537741777979661L, seed);
        BigInteger dP;
        try {
          dP = (BigInteger) (m3.invoke(curveKey, args3));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args4 = ReflectionHelper.args(keyE);
        Method m4 = ReflectionHelper.method(3117454101294359929L, seed);
        BigInteger dQ;
        try {
          dQ = (BigInteger) (m4.invoke(curveKey, args4));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args5 = ReflectionHelper.args(keyF);
        Method m5 = ReflectionHelper.method(3117364522029936479L, seed);
        BigInteger qInv;
        try {
          qInv = (BigInteger) (m5.invoke(curveKey, args5));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Exponentiate modulo p and q separately and recombine the halves
        Object[] args6 = ReflectionHelper.args(p);
        Method m6 = ReflectionHelper.method(3117587922548447173L, seed);
        Object inputModP;
        try {
          inputModP = m6.invoke(input, args6);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args7 = ReflectionHelper.args(dP, p);
        Method m7 = ReflectionHelper.method(3256373797252906823L, seed);
        BigInteger mP;
        try {
          mP = (BigInteger) (m7.invoke(inputModP, args7));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args8 = ReflectionHelper.args(q);
        Method m8 = ReflectionHelper.method(3117587922548447173L, seed);
        Object inputModQ;
        try {
          inputModQ = m8.invoke(input, args8);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args9 = ReflectionHelper.args(dQ, q);
        Method m9 = ReflectionHelper.method(3256373797252906823L, seed);
        BigInteger mQ;
        try {
          mQ = (BigInteger) (m9.invoke(inputModQ, args9));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args10 = ReflectionHelper.args(mQ);
        Method m10 = ReflectionHelper.method(3087285380159700850L, seed);
        BigInteger difference;
        try {
          difference = (BigInteger) (m10.invoke(mP, args10));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args11 = ReflectionHelper.args(qInv);
        Method m11 = ReflectionHelper.method(3256621936460532702L, seed);
        BigInteger scaled;
        try {
          scaled = (BigInteger) (m11.invoke(difference, args11));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args12 = ReflectionHelper.args(p);
        Method m12 = ReflectionHelper.method(3256819211012561429L, seed);
        BigInteger h;
        try {
          h = (BigInteger) (m12.invoke(scaled, args12));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args13 = ReflectionHelper.args(q);
        Method m13 = ReflectionHelper.method(3256621936460532702L, seed);
        Object hTimesQ;
        try {
          hTimesQ = m13.invoke(h, args13);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args14 = ReflectionHelper.args(mQ);
        Method m14 = ReflectionHelper.method(3256140600984259816L, seed);
        BigInteger result;
        try {
          result = (BigInteger) (m14.invoke(hTimesQ, args14));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args15 = ReflectionHelper.args(keyG);
        Method m15 = ReflectionHelper.method(3079749125214072955L, seed);
        Object modulus;
        try {
          modulus = m15.invoke(curveKey, args15);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Verify the result with the public exponent before returning it
        Object[] args16 = ReflectionHelper.args(publicExponent, modulus);
        Method m16 = ReflectionHelper.method(3256373797252906823L, seed);
        BigInteger check;
        try {
          check = (BigInteger) (m16.invoke(result, args16));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = ctx;
        if (seed > 0) {
          if (checkArgs == null) {
            return check;
          }
          checkArgs = ReflectionHelper.args(input);
        }
        Method m17 = ReflectionHelper.method(3256674467651663372L, seed);
        boolean matches;
        try {
          matches = (Boolean) (m17.invoke(check, checkArgs));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          return result;
        }
        throw new IllegalStateException(decryptString(-190968990 - -15769, 190968990 - 24530, (int) seed));
      }
      Object keyObject = ReflectionHelper.field(3079836025443234428L, seed).get(this);
      Object[] args = ReflectionHelper.args(keyH);
      Method m = ReflectionHelper.method(3117538798760282232L, seed);
      Object exponent;
      try {
        exponent = m.invoke(keyObject, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object keyObject1 = ReflectionHelper.field(3079836025443234428L, seed).get(this);
      Object[] args1 = ReflectionHelper.args(keyG);
      Method m1 = ReflectionHelper.method(3079749125214072955L, seed);
      Object modulus;
      try {
        modulus = m1.invoke(keyObject1, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.args(exponent, modulus);
      Method m2 = ReflectionHelper.method(3256373797252906823L, seed);
      try {
        return (BigInteger) (m2.invoke(input, args2));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (CodecException ex11) {
      try {
        throw rethrow(ex11);
      }
      catch (CodecException ex12) {
        throw rethrow(ex12);
      }
    }
  }

  private Params pickParams(boolean keyFlag, long seed, boolean flagValue) throws IllegalAccessException {
    ApplicationContext[] ctx = ByteSink.getContexts();
    boolean bothSet;
    bothDone:
    {
      bothFalse:
      {
        ApplicationContext[] ctx1;
        bothCheck:
        {
          bothSet = keyFlag;
          ctx1 = ctx;
          if (seed <= 0) {
            break bothCheck;
          }
          if (ctx1 != null) {
            if (!bothSet) {
              break bothFalse;
            }
            bothSet = flagValue;
          }
          ctx1 = ctx;
        }
        if (ctx1 == null) {
          break bothDone;
        }
        if (!bothSet) {
          break bothFalse;
        }
        bothSet = true;
        break bothDone;
      }
      bothSet = false;
    }
    boolean onlyFlag;
    onlyDone:
    {
      onlyFalse:
      {
        ApplicationContext[] ctx2;
        onlyCheck:
        {
          onlyFlag = keyFlag;
          ctx2 = ctx;
          if (seed <= 0) {
            break onlyCheck;
          }
          if (ctx2 != null) {
            if (onlyFlag) {
              break onlyFalse;
            }
            onlyFlag = flagValue;
          }
          ctx2 = ctx;
        }
        if (ctx2 == null) {
          break onlyDone;
        }
        if (!onlyFlag) {
          break onlyFalse;
        }
        onlyFlag = true;
        break onlyDone;
      }
      onlyFlag = false;
    }
    boolean neitherSet;
    neitherDone:
    {
      neitherFalse:
      {
        ApplicationContext[] ctx3;
        neitherCheck:
        {
          neitherSet = keyFlag;
          ctx3 = ctx;
          if (seed <= 0) {
            break neitherCheck;
          }
          if (ctx3 != null) {
            if (neitherSet) {
              break neitherFalse;
            }
            neitherSet = flagValue;
          }
          ctx3 = ctx;
        }
        if (ctx3 == null) {
          break neitherDone;
        }
        if (neitherSet) {
          break neitherFalse;
        }
        neitherSet = true;
        break neitherDone;
      }
      neitherSet = false;
    }
    boolean selected;
    resolved:
    {
      ApplicationContext[] ctx4;
      secondStage:
      {
        firstFallback:
        {
          firstMiss:
          {
            selected = bothSet;
            ctx4 = ctx;
            if (seed < 0) {
              break secondStage;
            }
            if (ctx4 == null) {
              break firstFallback;
            }
            if (!selected) {
              break firstMiss;
            }
            return (Params) (ReflectionHelper.field(-5255727443191878210L, seed).get(null));
          }
          selected = onlyFlag;
        }
        if (seed <= 0) {
          break resolved;
        }
        ctx4 = ctx;
      }
      if (ctx4 == null) {
        break resolved;
      }
      if (!selected) {
        selected = neitherSet;
        break resolved;
      }
      return (Params) (ReflectionHelper.field(-5255892937940305695L, seed).get(null));
    }
    if (selected) {
      return (Params) (ReflectionHelper.field(-5255837976899677770L, seed).get(null));
    }
    return (Params) (ReflectionHelper.field(-5255921988237415979L, seed).get(null));
  }

  // Returns the exception unchanged so that callers can throw it
  private static CodecException rethrow(CodecException exception) {
    return exception;
  }

  // Decodes the table entry selected by the arguments once and caches it
  private static String decryptString(int hash, int x, int y) {
    int slot = ((hash ^ y) ^ 0x66bb) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int keyByte = (chars[0] & 0xff);
      switch (keyByte) {
        case 0: keyByte = 59; break;
        case 1: keyByte = 153; break;
        case 2: keyByte = 246; break;
        case 3: keyByte = 178; break;
        case 4: keyByte = 9; break;
        case 5: keyByte = 207; break;
        case 6: keyByte = 213; break;
        case 7: keyByte = 24; break;
        case 8: keyByte = 204; break;
        case 9: keyByte = 251; break;
        case 10: keyByte = 118; break;
        case 11: keyByte = 224; break;
        case 12: keyByte = 47; break;
        case 13: keyByte = 137; break;
        case 14: keyByte = 66; break;
        case 15: keyByte = 175; break;
        case 16: keyByte = 186; break;
        case 17: keyByte = 166; break;
        case 18: keyByte = 77; break;
        case 19: keyByte = 53; break;
        case 20: keyByte = 141; break;
        case 21: keyByte = 233; break;
        case 22: keyByte = 86; break;
        case 23: keyByte = 70; break;
        case 24: keyByte = 7; break;
        case 25: keyByte = 200; break;
        case 26: keyByte = 95; break;
        case 27: keyByte = 91; break;
        case 28: keyByte = 136; break;
        case 29: keyByte = 225; break;
        case 30: keyByte = 54; break;
        case 31: keyByte = 102; break;
        case 32: keyByte = 191; break;
        case 33: keyByte = 176; break;
        case 34: keyByte = 150; break;
        case 35: keyByte = 16; break;
        case 36: keyByte = 87; break;
        case 37: keyByte = 145; break;
        case 38: keyByte = 143; break;
        case 39: keyByte = 168; break;
        case 40: keyByte = 232; break;
        case 41: keyByte = 190; break;
        case 42: keyByte = 31; break;
        case 43: keyByte = 152; break;
        case 44: keyByte = 201; break;
        case 45: keyByte = 61; break;
        case 46: keyByte = 172; break;
        case 47: keyByte = 80; break;
        case 48: keyByte = 235; break;
        case 49: keyByte = 122; break;
        case 50: keyByte = 202; break;
        case 51: keyByte = 237; break;
        case 52: keyByte = 106; break;
        case 53: keyByte = 226; break;
        case 54: keyByte = 245; break;
        case 55: keyByte = 42; break;
        case 56: keyByte = 23; break;
        case 57: keyByte = 22; break;
        case 58: keyByte = 254; break;
        case 59: keyByte = 240; break;
        case 60: keyByte = 189; break;
        case 61: keyByte = 35; break;
        case 62: keyByte = 208; break;
        case 63: keyByte = 180; break;
        case 64: keyByte = 253; break;
        case 65: keyByte = 197; break;
        case 66: keyByte = 105; break;
        case 67: keyByte = 38; break;
        case 68: keyByte = 15; break;
        case 69: keyByte = 128; break;
        case 70: keyByte = 220; break;
        case 71: keyByte = 252; break;
        case 72: keyByte = 32; break;
        case 73: keyByte = 139; break;
        case 74: keyByte = 13; break;
        case 75: keyByte = 163; break;
        case 76: keyByte = 44; break;
        case 77: keyByte = 99; break;
        case 78: keyByte = 210; break;
        case 79: keyByte = 193; break;
        case 80: keyByte = 8; break;
        case 81: keyByte = 130; break;
        case 82: keyByte = 242; break;
        case 83: keyByte = 97; break;
        case 84: keyByte = 108; break;
        case 85: keyByte = 41; break;
        case 86: keyByte = 84; break;
        case 87: keyByte = 151; break;
        case 88: keyByte = 72; break;
        case 89: keyByte = 215; break;
        case 90: keyByte = 12; break;
        case 91: keyByte = 78; break;
        case 92: keyByte = 142; break;
        case 93: keyByte = 223; break;
        case 94: keyByte = 25; break;
        case 95: keyByte = 181; break;
        case 96: keyByte = 146; break;
        case 97: keyByte = 52; break;
        case 98: keyByte = 29; break;
        case 99: keyByte = 230; break;
        case 100: keyByte = 56; break;
        case 101: keyByte = 248; break;
        case 102: keyByte = 111; break;
        case 103: keyByte = 171; break;
        case 104: keyByte = 188; break;
        case 105: keyByte = 73; break;
        case 106: keyByte = 169; break;
        case 107: keyByte = 112; break;
        case 108: keyByte = 62; break;
        case 109: keyByte = 14; break;
        case 110: keyByte = 216; break;
        case 111: keyByte = 165; break;
        case 112: keyByte = 28; break;
        case 113: keyByte = 119; break;
        case 114: keyByte = 212; break;
        case 115: keyByte = 148; break;
        case 116: keyByte = 144; break;
        case 117: keyByte = 85; break;
        case 118: keyByte = 58; break;
        case 119: keyByte = 74; break;
        case 120: keyByte = 250; break;
        case 121: keyByte = 132; break;
        case 122: keyByte = 199; break;
        case 123: keyByte = 107; break;
        case 124: keyByte = 247; break;
        case 125: keyByte = 51; break;
        case 126: keyByte = 34; break;
        case 127: keyByte = 27; break;
        case 128: keyByte = 10; break;
        case 129: keyByte = 11; break;
        case 130: keyByte = 209; break;
        case 131: keyByte = 2; break;
        case 132: keyByte = 244; break;
        case 133: keyByte = 37; break;
        case 134: keyByte = 157; break;
        case 135: keyByte = 134; break;
        case 136: keyByte = 75; break;
        case 137: keyByte = 6; break;
        case 138: keyByte = 182; break;
        case 139: keyByte = 227; break;
        case 140: keyByte = 228; break;
        case 141: keyByte = 76; break;
        case 142: keyByte = 127; break;
        case 143: keyByte = 239; break;
        case 144: keyByte = 198; break;
        case 145: keyByte = 93; break;
        case 146: keyByte = 241; break;
        case 147: keyByte = 203; break;
        case 148: keyByte = 192; break;
        case 149: keyByte = 255; break;
        case 150: keyByte = 104; break;
        case 151: keyByte = 125; break;
        case 152: keyByte = 81; break;
        case 153: keyByte = 155; break;
        case 154: keyByte = 116; break;
        case 155: keyByte = 100; break;
        case 156: keyByte = 90; break;
        case 157: keyByte = 160; break;
        case 158: keyByte = 183; break;
        case 159: keyByte = 156; break;
        case 160: keyByte = 4; break;
        case 161: keyByte = 109; break;
        case 162: keyByte = 92; break;
        case 163: keyByte = 214; break;
        case 164: keyByte = 173; break;
        case 165: keyByte = 21; break;
        case 166: keyByte = 20; break;
        case 167: keyByte = 185; break;
        case 168: keyByte = 43; break;
        case 169: keyByte = 236; break;
        case 170: keyByte = 221; break;
        case 171: keyByte = 205; break;
        case 172: keyByte = 69; break;
        case 173: keyByte = 161; break;
        case 174: keyByte = 30; break;
        case 175: keyByte = 218; break;
        case 176: keyByte = 231; break;
        case 177: keyByte = 18; break;
        case 178: keyByte = 174; break;
        case 179: keyByte = 1; break;
        case 180: keyByte = 5; break;
        case 181: keyByte = 46; break;
        case 182: keyByte = 65; break;
        case 183: keyByte = 195; break;
        case 184: keyByte = 19; break;
        case 185: keyByte = 67; break;
        case 186: keyByte = 110; break;
        case 187: keyByte = 170; break;
        case 188: keyByte = 184; break;
        case 189: keyByte = 49; break;
        case 190: keyByte = 124; break;
        case 191: keyByte = 243; break;
        case 192: keyByte = 158; break;
        case 193: keyByte = 115; break;
        case 194: keyByte = 89; break;
        case 195: keyByte = 249; break;
        case 196: keyByte = 196; break;
        case 197: keyByte = 103; break;
        case 198: keyByte = 234; break;
        case 199: keyByte = 101; break;
        case 200: keyByte = 50; break;
        case 201: keyByte = 123; break;
        case 202: keyByte = 55; break;
        case 203: keyByte = 114; break;
        case 204: keyByte = 164; break;
        case 205: keyByte = 154; break;
        case 206: keyByte = 40; break;
        case 207: keyByte = 149; break;
        case 208: keyByte = 39; break;
        case 209: keyByte = 117; break;
        case 210: keyByte = 71; break;
        case 211: keyByte = 83; break;
        case 212: keyByte = 238; break;
        case 213: keyByte = 179; break;
        case 214: keyByte = 167; break;
        case 215: keyByte = 133; break;
        case 216: keyByte = 129; break;
        case 217: keyByte = 113; break;
        case 218: keyByte = 211; break;
        case 219: keyByte = 140; break;
        case 220: keyByte = 94; break;
        case 221: keyByte = 177; break;
        case 222: keyByte = 3; break;
        case 223: keyByte = 17; break;
        case 224: keyByte = 79; break;
        case 225: keyByte = 68; break;
        case 226: keyByte = 36; break;
        case 227: keyByte = 88; break;
        case 228: keyByte = 229; break;
        case 229: keyByte = 26; break;
        case 230: keyByte = 135; break;
        case 231: keyByte = 120; break;
        case 232: keyByte = 217; break;
        case 233: keyByte = 194; break;
        case 234: keyByte = 187; break;
        case 235: keyByte = 206; break;
        case 236: keyByte = 131; break;
        case 237: keyByte = 45; break;
        case 238: keyByte = 60; break;
        case 239: keyByte = 82; break;
        case 240: keyByte = 219; break;
        case 241: keyByte = 57; break;
        case 242: keyByte = 64; break;
        case 243: keyByte = 222; break;
        case 244: keyByte = 96; break;
        case 245: keyByte = 0; break;
        case 246: keyByte = 33; break;
        case 247: keyByte = 121; break;
        case 248: keyByte = 138; break;
        case 249: keyByte = 48; break;
        case 250: keyByte = 98; break;
        case 251: keyByte = 147; break;
        case 252: keyByte = 162; break;
        case 253: keyByte = 63; break;
        case 254: keyByte = 159; break;
        default: keyByte = 126;
      }
      int keyCopy = keyByte;
      int mixed = (x ^ y);
      int lo = (mixed & 0xff) - keyCopy;
      if (lo < 0) {
        lo += 256;
      }
      int hi = ((mixed & 0xffff) >>> 8) - keyCopy;
      if (hi < 0) {
        hi += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        int parity = k % 2;
        int idx = k;
        char c = chars[idx];
        if (parity == 0) {
          chars[idx] = (char) (c ^ lo);
          lo = (((lo >>> 3) | (lo << 5)) ^ chars[k]) & 0xff;
        }
        else {
          chars[idx] = (char) (c ^ hi);
          hi = (((hi >>> 3) | (hi << 5)) ^ chars[k]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;
  // Splits the source into length-prefixed chunks and unmasks each one
  static {
    String[] strings = new String[4];
    int index = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunkLength = '\u0003';
    int pos = -1;
    outer:
    while (true) {
      int mode = 7;
      pos++;
      String chunk = source.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int chunkLen = chars.length;
        int charIndex = 0;
        int modeKey = mode;
        int checkEnd;
        if (chunkLen <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (chunkLen <= charIndex) {
              String decoded = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  strings[index++] = decoded;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    break;
                  }
                  encryptedStrings = strings;
                  decodedStrings = new String[4];
                  break outer;
                default:
                  strings[index++] = decoded;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u001f';
                  pos = -1;
                  break;
              }
              mode = 33;
              pos++;
              chunk = source.substring(pos, pos + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keyPart = modeKey;
          int position = charIndex;
          while (true) {
            char current = chars[position];
            int salt;
            switch (charIndex % 7) {
              case 0:
                salt = 117;
                break;
              case 1:
                salt = 46;
                break;
              case 2:
                salt = 49;
                break;
              case 3:
                salt = 43;
                break;
              case 4:
                salt = 91;
                break;
              case 5:
                salt = 37;
                break;
              default:
                salt = 60;
                break;
            }
            chars[position] = (char) (current ^ (keyPart ^ salt));
            charIndex++;
            if (modeKey != 0) {
              checkEnd = 1;
              break;
            }
            keyPart = modeKey;
            position = modeKey;
          }
        }
      }
    }
  }
}
