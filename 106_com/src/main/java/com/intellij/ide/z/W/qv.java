package com.intellij.ide.z.W;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class qv extends com.intellij.dates.T implements zh {
  @NotNull
  private final String W;
  @NotNull
  private final String T;
  @NotNull
  private final Date q;
  @NotNull
  private final Date d;
  private final zr D;

  public qv(@NotNull String _productCode,
            @NotNull String _customerName,
            @NotNull int _rawCode,
            int _param,
            @NotNull Date _issued,
            Date _expires,
            short _key) throws com.intellij.ide.z.p {
    long _combinedKey = (long)_rawCode << 32 | (long)_param << 48 >>> 32 | (long)_key << 48 >>> 48;
    long _recordKey = _combinedKey ^ 0x1dea02d769f8L;
    int _k1_hi = (int)(_recordKey >>> 32);
    int _k1_lo = (int)(_recordKey << 32 >>> 48);
    int _k1 = (int)(_recordKey << 48 >>> 48);
    long _checkKey = _combinedKey ^ 0x58085f4955fdL;
    long _errorKey = _combinedKey ^ 0x3bfdeaaa55f2L;
    long _decodeKey = _combinedKey ^ 0x1e5eea63ac3aL;
    long _markerKey = _combinedKey ^ 0x43faf526cab7L;
    long _payloadKey = _combinedKey ^ 0xa0e897a853eL;
    int _k2_hi = (int)(_payloadKey >>> 32);
    int _k2_lo = (int)(_payloadKey << 32 >>> 48);
    int _k2 = (int)(_payloadKey << 48 >>> 48);
    long _verifyKey = _combinedKey ^ 0x299072d68354L;
    final String _guard = v.D_4();
    if (_productCode == null) {
      z(0);
    }
    if (_customerName == null) {
      z(1);
    }
    if (_issued == null) {
      z(2);
    }
    super();
    try {
      W = _productCode;
      T = _customerName;
      d = _issued;
      q = _expires;
      Object[] _seedArgs = kp.d();
      Method _seedMethod = kp.d(2069514670447801232L, _combinedKey);
      long _seed;
      try {
        _seed = (Long)_seedMethod.invoke(null, _seedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Random _random = new Random(_seed);
      Object[] _flagArgs = kp.d();
      Method _flagMethod = kp.d(2169539069664245891L, _combinedKey);
      int _flag;
      try {
        _flag = ((Boolean)_flagMethod.invoke(_random, _flagArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int _rejected = _flag;
      if (_key >= 0 && _guard == null && _rejected != 0) {
        Boolean _any = Boolean.TRUE;
        Class _functionClass = Function.class;
        Object[] _factoryArgs = kp.a(null, new Class[] {Function.class}, kp.c(2169471594321114412L, _combinedKey).get(null));
        Method _factoryMethod = kp.d(2169376837223915201L, _combinedKey);
        Object _all;
        try {
          _all = _factoryMethod.invoke(null, _factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function _fn = (Function)_functionClass.cast(_all);
        Object[] _applyArgs = kp.a(_productCode);
        Method _applyMethod = kp.d(2029528034538083504L, _combinedKey);
        Object _match;
        try {
          _match = _applyMethod.invoke(_fn, _applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        zr _convertedRecord = new zr(_k1_hi, _k1_lo, _match, (short)_k1);
        Object[] _checkArgs = kp.a(_checkKey, new DF());
        Method _checkMethod = kp.d(2087018999208512631L, _combinedKey);
        Object _checkResult;
        try {
          _checkResult = _checkMethod.invoke(_convertedRecord, _checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        _rejected = _any.equals(_checkResult) ? 1 : 0;
      }
      if (_rejected != 0) {
        throw new com.intellij.ide.z.p(_errorKey, "");
      }
      zr _record = new zr(_k1_hi, _k1_lo, _productCode, (short)_k1);
      Object[] _validateArgs = kp.a(_checkKey, new DF());
      Method _validateMethod = kp.d(2087018999208512631L, _combinedKey);
      Object _value;
      try {
        _value = _validateMethod.invoke(_record, _validateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (_guard == null) {
        if (_value != Boolean.TRUE) {
          throw new com.intellij.ide.z.p(_errorKey, "");
        }
        Object[] _valueArgs = kp.a(_checkKey, new Df());
        Method _valueMethod = kp.d(2087018999208512631L, _combinedKey);
        try {
          _value = _valueMethod.invoke(_record, _valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] _decodeArgs = kp.a(_decodeKey, String.valueOf(_value));
      Method _decodeMethod = kp.d(2162924773321287258L, _combinedKey);
      Object _decoded;
      try {
        _decoded = _decodeMethod.invoke(null, _decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] _markerArgs = kp.a(_decoded, _markerKey);
      Method _markerMethod = kp.d(2162906180777913308L, _combinedKey);
      char _marker;
      try {
        _marker = (Character)_markerMethod.invoke(null, _markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int _state;
      accepted: {
        checked: {
          _state = "".charAt(0);
          if (_param >= 0) {
            if (_guard == null) {
              if (_state != _marker) {
                // signature check of the payload embedded in the record
                int _probe = "".charAt(0);
                if (_rawCode > 0) {
                  if (_probe != _marker) {
                    throw new com.intellij.ide.z.p(_errorKey, "");
                  }
                  Object _expected = Boolean.TRUE;
                  Object[] _probeArgs = kp.a(_checkKey, new q());
                  Method _probeMethod = kp.d(2087018999208512631L, _combinedKey);
                  Object _probeResult;
                  try {
                    _probeResult = _probeMethod.invoke(_record, _probeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  _probe = ((Boolean)_expected).equals(_probeResult) ? 1 : 0;
                }
                if (_probe == 0) {
                  throw new com.intellij.ide.z.p(_errorKey, "");
                }
                Object[] _entryArgs = kp.a(_checkKey, new DK());
                Method _entryMethod = kp.d(2087018999208512631L, _combinedKey);
                Object _entry;
                try {
                  _entry = _entryMethod.invoke(_record, _entryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String _charsetName = String.valueOf(_entry);
                if (!_charsetName.startsWith(a(-239727030 - -17067, 239727030 - 10185, (int)_combinedKey))) {
                  throw new com.intellij.ide.z.p(_errorKey, "");
                }
                int _idx = _charsetName.indexOf(58, a(-239727030 - -17066, 239727030 - 5190, (int)_combinedKey).length());
                if (_idx <= a(-239727030 - -17066, 239727030 - 5190, (int)_combinedKey).length()) {
                  throw new com.intellij.ide.z.p(_errorKey, "");
                }
                Object[] _decoderArgs = kp.d();
                Method _decoderMethod = kp.d(2163128255652942796L, _combinedKey);
                Object _decoder;
                try {
                  _decoder = _decoderMethod.invoke(null, _decoderArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] _cipherArgs = kp.a(_charsetName.substring(a(-239727030 - -17066, 239727030 - 5190, (int)_combinedKey).length(), _idx)
                    .getBytes(StandardCharsets.UTF_8));
                Method _cipherMethod = kp.d(2034078477166586174L, _combinedKey);
                byte[] _cipherText;
                try {
                  _cipherText = (byte[])_cipherMethod.invoke(_decoder, _cipherArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                DO _payload = new DO(this, _k2_hi, _k2_lo, (short)_k2, _cipherText);
                Object[] _plainArgs = kp.d();
                Method _plainMethod = kp.d(2163010496654778245L, _combinedKey);
                String _plainText;
                try {
                  _plainText = (String)_plainMethod.invoke(null, _plainArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] _verifyArgs = kp.a(_payload, _plainText.getBytes(StandardCharsets.UTF_8), _verifyKey);
                Method _verifyMethod = kp.d(2163220731664714657L, _combinedKey);
                boolean _valid;
                try {
                  _valid = (Boolean)_verifyMethod.invoke(null, _verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (_rawCode >= 0 && !_valid) {
                  throw new com.intellij.ide.z.p(_errorKey, "");
                }
              }
              _state = _flag;
            }
            if (_rawCode <= 0) {
              break checked;
            }
          }
          if (_guard != null) {
            break checked;
          }
          if (_state != 0) {
            break accepted;
          }
          Boolean _any = Boolean.TRUE;
          Class _functionClass = Function.class;
          Object[] _factoryArgs = kp.a(null, new Class[] {Function.class}, kp.c(2169471594321114412L, _combinedKey).get(null));
          Method _factoryMethod = kp.d(2169376837223915201L, _combinedKey);
          Object _all;
          try {
            _all = _factoryMethod.invoke(null, _factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function _fn = (Function)_functionClass.cast(_all);
          Object[] _applyArgs = kp.a(_productCode);
          Method _applyMethod = kp.d(2029528034538083504L, _combinedKey);
          Object _match;
          try {
            _match = _applyMethod.invoke(_fn, _applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          zr _convertedRecord = new zr(_k1_hi, _k1_lo, _match, (short)_k1);
          Object[] _checkArgs = kp.a(_checkKey, new DF());
          Method _checkMethod = kp.d(2087018999208512631L, _combinedKey);
          Object _checkResult;
          try {
            _checkResult = _checkMethod.invoke(_convertedRecord, _checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          _state = _any.equals(_checkResult) ? 1 : 0;
        }
        if (_state != 0) {
          throw new com.intellij.ide.z.p(_errorKey, "");
        }
      }
      D = _record;
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  @NotNull
  public String W_3(int keyHigh, int keyMid, short keyLow) {
    try {
      long _key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;

      try {
        String format = (String)kp.c(-1767749299245936815L, _key).get(this);
        if (format == null) {
          Object[] args = kp.a(3);
          Method method = kp.d(-1768144400020444290L, _key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return format;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }


  @Override
  @NotNull
  public zr z_4(long _key) {
    try {
      try {
        zr allowedModules = (zr)kp.c(3778329034638365952L, _key).get(this);
        if (_key > 0L && allowedModules == null) {
          Object[] args = kp.a(4);
          Method method = kp.d(3777710524478371941L, _key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return allowedModules;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  @NotNull
  public String D(int keyHigh, int keyMid, short keyLow) {
    try {
      long _key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;

      try {
        String customerName = (String)kp.c(-6580474273337787801L, _key).get(this);
        if (customerName == null) {
          Object[] args = kp.a(5);
          Method method = kp.d(-6580591828019566427L, _key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return customerName;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  @NotNull
  public Date z_5(long _key) {
    try {
      try {
        Date todayDate = (Date)kp.c(-5641339421229230440L, _key).get(this);
        if (_key >= 0L && todayDate == null) {
          Object[] args = kp.a(6);
          Method method = kp.d(-5640907967521735233L, _key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return todayDate;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }


  @Override
  public boolean W(int keyHigh, int keyMid, short keyLow) {
    try {
      long _key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      Object[] args = kp.a(_key ^ 0x40681009c97dL, true);
      Method method = kp.d(3209639680609896709L, _key);
      try {
        return (Boolean)method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public boolean z(long hash, boolean flag) {
    try {
      long hash0 = hash ^ 0x175fe4c9415aL;
      int param_hi = (int)(hash0 >>> 32);
      int param_lo = (int)(hash0 << 32 >>> 48);
      int param = (int)(hash0 << 48 >>> 48);
      long _str1 = hash ^ 0xdb8e1ea5fcdL;
      long _str2 = hash ^ 0x37f71069ae0dL;
      final String _guard = v.D_4();
      try {
        Boolean expected = Boolean.TRUE;
        Object target = kp.c(-1876505369327123302L, hash).get(this);
        Object[] nameArgs = kp.a(param_hi, param_lo, (short)param);
        Method nameMethod = kp.d(-1876369045902108798L, hash);
        String name;
        try {
          name = (String)nameMethod.invoke(this, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = kp.a(_str2,
            new De(_str1, name, (Date)kp.c(-1876441392892607784L, hash).get(this),
                (Date)kp.c(-1876305943968730335L, hash).get(this), flag));
        Method checkMethod = kp.d(-1799474715900741753L, hash);
        Object result;
        try {
          result = checkMethod.invoke(target, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean _success = expected.equals(result);
        if (_guard == null) {
          _success = !_success;
        }
        return _success;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public Date D_3(long seed) {
    try {
      long seed0 = seed ^ 0x74a03da2858fL;
      int seed_hi = (int)(seed0 >>> 32);
      int seed_lo = (int)(seed0 << 32 >>> 48);
      int _y = (int)(seed0 << 48 >>> 48);
      long _m = seed ^ 0x24f3a44e02fdL;
      long _d = seed ^ 0x5408c9026ad8L;
      Object source = kp.c(2386964637058793551L, seed).get(this);
      Object[] nameArgs = kp.a(seed_hi, seed_lo, (short)_y);
      Method nameMethod = kp.d(2387100992653792087L, seed);
      String name;
      try {
        name = (String)nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = kp.a(_d, new zx(_m, name));
      Method parseMethod = kp.d(2581574929352471378L, seed);
      Object result;
      try {
        result = parseMethod.invoke(source, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date)result;
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public String q_4(long hash) {
    try {
      long split = hash ^ 0x2c21e4ebf8f5L;
      Object[] args = kp.a((int)(split >>> 32), (int)(split << 32 >>> 48), (short)(int)(split << 48 >>> 48));
      Method method = kp.d(-8360659307639901695L, hash);
      try {
        return (String)method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private char z_7(long challenge) {
    try {
      long hash = challenge ^ 0x1aa658a6f5fbL;
      long _hash = challenge ^ 0x2f2350c18a6cL;
      long _val = challenge ^ 0x6975e5eb73abL;
      long _hash2 = challenge ^ 0x3f055ed5f4fbL;
      Object[] sourceArgs = kp.a(hash);
      Method sourceMethod = kp.d(-4557009776678579021L, challenge);
      Object source;
      try {
        source = sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = kp.a(_hash, new Df());
      Method valueMethod = kp.d(-4366271089306217498L, challenge);
      Object value;
      try {
        value = valueMethod.invoke(source, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = kp.a(_val, String.valueOf(value));
      Method decodeMethod = kp.d(-4497627405917226549L, challenge);
      Object decoded;
      try {
        decoded = decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] markerArgs = kp.a(_hash2, decoded);
      Method markerMethod = kp.d(-4497053083090747255L, challenge);
      try {
        return (Character)markerMethod.invoke(null, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public boolean q(long hash) {
    try {
      long hash0 = hash ^ 0x22fcd3ee4abL;
      final String _guard = v.D_4();
      try {
        Object[] args = kp.a(hash0);
        Method method = kp.d(2682502596584898319L, hash);
        char marker;
        try {
          marker = (Character)method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (_guard == null) {
          marker = marker == 'E' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }




  @Override
  public boolean T_3(long hash) {
    try {
      long hash0 = hash ^ 0x1c12ebcc277bL;
      final String _guard = v.D_4();
      try {
        Object[] args = kp.a(hash0);
        Method method = kp.d(-1807570886489555745L, hash);
        char marker;
        try {
          marker = (Character)method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (_guard == null) {
          marker = marker == 'F' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public boolean d(int keyHigh, int keyMid, short keyLow) {
      try {
        long _key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
        long _check = _key ^ 0x6bca45ca5075L;
        Boolean expected = Boolean.TRUE;
        Object holder = kp.c(1985256696108759778L, _key).get(this);
        Object[] args = kp.a(_check, new z2());
        Method method = kp.d(1837089844700088831L, _key);
        Object result;
        try {
          result = method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return expected.equals(result);
      }
      catch (Throwable ex) {
        throw sneakyThrow(ex);
      }
  }

  @Override
  public boolean e(long hash) {
    try {
      long hash0 = hash ^ 0xa850e9942b4L;
      final String _guard = v.D_4();
      try {
        Object[] args = kp.a(hash0);
        Method method = kp.d(-8996748066389829360L, hash);
        char marker;
        try {
          marker = (Character)method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (_guard == null) {
          marker = marker == 'P' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public boolean D(long _seed) {
    try {
      long _key = _seed ^ 0x698142858b21L;
      final String _guard = v.D_4();
      try {
        Object[] args = kp.a(_key);
        Method method = kp.d(5381874434484867205L, _seed);
        char marker;
        try {
          marker = (Character)method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (_guard == null) {
          marker = marker == 'L' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public boolean z(long challenge) {
    try {
      long tag = challenge ^ 0x7e734c7c14faL;
      final String _guard = v.D_4();
      try {
        Object[] args = kp.a(tag);
        Method method = kp.d(-3068264460888862882L, challenge);
        char marker;
        try {
          marker = (Character)method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (_guard == null) {
          marker = marker == 'O' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      }
      catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public int z_6(long seed) {
      return 0;
  }

  @Override
  public Date q_3(long seed) {
    try {
      long _challenge = seed ^ 0x2675f4918129L;
      long _tick = seed ^ 0x51b55b7b4bc1L;
      final String _guard = v.D_4();
      Object source = kp.c(-3832209455184024642L, seed).get(this);
      Object[] valueArgs = kp.a(_challenge, new Df());
      Method valueMethod = kp.d(-4025396983802341213L, seed);
      Object value;
      try {
        value = valueMethod.invoke(source, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = kp.a(String.valueOf(value), _tick);
      Method parseMethod = kp.d(-3831792563701102436L, seed);
      Date targetDate;
      try {
        targetDate = (Date)parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if ((_guard != null)
          || (targetDate != null)
      ) {
        return targetDate;
      } else {
        return new Date();
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private static Exception a(Exception e) {
    return e;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }

  // builds the message for the given check code and throws it
  private static void z(int code) {
      long key = 72516846664498L;
      String guard = v.D_4();
      String target;
      switch (code) {
          case 3:
          case 4:
          case 5:
          case 6:
              target = a(618912540 - (char) -7028, -618912540 - -(char) -1892, (int) key);
              break;
          default:
              target = a(618912540 - (char) -7029, 618912540 - (char) -2481, (int) key);
              break;
      }

      int argCount = code;
      if (guard == null) {
          switch (code) {
              case 3:
              case 4:
              case 5:
              case 6:
                  argCount = 2;
                  break;
              default:
                  argCount = 3;
                  break;
          }
      }
      Object[] targetArgs = new Object[argCount];

      if (guard == null) {
          switch (code) {
              case 1:
                  targetArgs[0] = a(618912540 - (char) -7034, -618912540 - -(char) -1002, (int) key);
                  break;
              case 2:
                  targetArgs[0] = a(618912540 - (char) -7033, 618781470 + (char) -16100, (int) key);
                  break;
              case 3:
              case 4:
              case 5:
              case 6:
                  targetArgs[0] = a(618912540 - (char) -7032, -618912540 - -(char) -3089, (int) key);
                  break;
              default:
                  targetArgs[0] = a(618912540 - (char) -7035, 618912540 - (char) -7585, (int) key);
                  break;
          }
      }

      // with a non-null guard each case falls through to the next one
      switch (code) {
          default:
              targetArgs[1] = a(618912540 - (char) -7039, 618781470 + (char) -1190, (int) key);
              if (guard == null) {
                  break;
              }
          case 3:
              targetArgs[1] = a(618912540 - (char) -7038, 618781470 + (char) -21136, (int) key);
              if (guard == null) {
                  break;
              }
          case 4:
              targetArgs[1] = a(618912540 - (char) -7037, -618781470 + -(char) -16085, (int) key);
              if (guard == null) {
                  break;
              }
          case 5:
              targetArgs[1] = a(618912540 - (char) -7036, 618781470 + (char) -16890, (int) key);
              if (guard == null) {
                  break;
              }
          case 6:
              targetArgs[1] = a(618912540 - (char) -7043, -618781470 + -(char) -9636, (int) key);
      }

      switch (code) {
          case 3:
          case 4:
          case 5:
          case 6:
              break;
          default:
              targetArgs[2] = a(618912540 - (char) -7042, -618781470 + -(char) -21705, (int) key);
              break;
      }

      String message = String.format(target, targetArgs);
      RuntimeException error;
      switch (code) {
          case 3:
          case 4:
          case 5:
          case 6:
              error = new IllegalStateException(message);
              break;
          default:
              error = new IllegalArgumentException(message);
              break;
      }
      throw error;
  }

    private static final String[] b;
    private static final String[] c;

    // decodes the string table read by a(int, int, int)
    static {
        String[] decoded = new String[14];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        int key = 72;
        boolean secondBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u0015';
            pos = -1;
            key = 103;
            secondBlob = true;
        }
        b = decoded;
        c = new String[14];
    }

    // decrypts entry of b selected by id and caches it in c
    private static String a(int id, int seed, int key) {
    int index = (id ^ key ^ 0x4da1) & 0xffff;
    if (qv.c[index] == null) {
    char[] seq = b[index].toCharArray();
    int shift;
        switch (seq[0] & 0xff) {
case 0: shift = 52; break;
case 1: shift = 142; break;
case 2: shift = 220; break;
case 3: shift = 194; break;
case 4: shift = 196; break;
case 5: shift = 227; break;
case 6: shift = 36; break;
case 7: shift = 88; break;
case 8: shift = 11; break;
case 9: shift = 7; break;
case 10: shift = 186; break;
case 11: shift = 8; break;
case 12: shift = 114; break;
case 13: shift = 96; break;
case 14: shift = 2; break;
case 15: shift = 59; break;
case 16: shift = 237; break;
case 17: shift = 113; break;
case 18: shift = 140; break;
case 19: shift = 183; break;
case 20: shift = 14; break;
case 21: shift = 164; break;
case 22: shift = 122; break;
case 23: shift = 176; break;
case 24: shift = 207; break;
case 25: shift = 160; break;
case 26: shift = 74; break;
case 27: shift = 230; break;
case 28: shift = 203; break;
case 29: shift = 165; break;
case 30: shift = 62; break;
case 31: shift = 172; break;
case 32: shift = 18; break;
case 33: shift = 45; break;
case 34: shift = 159; break;
case 35: shift = 82; break;
case 36: shift = 168; break;
case 37: shift = 21; break;
case 38: shift = 25; break;
case 39: shift = 192; break;
case 40: shift = 83; break;
case 41: shift = 127; break;
case 42: shift = 110; break;
case 43: shift = 143; break;
case 44: shift = 132; break;
case 45: shift = 181; break;
case 46: shift = 211; break;
case 47: shift = 135; break;
case 48: shift = 217; break;
case 49: shift = 105; break;
case 50: shift = 238; break;
case 51: shift = 70; break;
case 52: shift = 75; break;
case 53: shift = 125; break;
case 54: shift = 128; break;
case 55: shift = 241; break;
case 56: shift = 112; break;
case 57: shift = 213; break;
case 58: shift = 67; break;
case 59: shift = 224; break;
case 60: shift = 209; break;
case 61: shift = 108; break;
case 62: shift = 0; break;
case 63: shift = 188; break;
case 64: shift = 9; break;
case 65: shift = 179; break;
case 66: shift = 55; break;
case 67: shift = 85; break;
case 68: shift = 169; break;
case 69: shift = 245; break;
case 70: shift = 77; break;
case 71: shift = 184; break;
case 72: shift = 182; break;
case 73: shift = 73; break;
case 74: shift = 221; break;
case 75: shift = 19; break;
case 76: shift = 170; break;
case 77: shift = 50; break;
case 78: shift = 214; break;
case 79: shift = 81; break;
case 80: shift = 242; break;
case 81: shift = 64; break;
case 82: shift = 13; break;
case 83: shift = 71; break;
case 84: shift = 197; break;
case 85: shift = 246; break;
case 86: shift = 56; break;
case 87: shift = 121; break;
case 88: shift = 38; break;
case 89: shift = 161; break;
case 90: shift = 205; break;
case 91: shift = 131; break;
case 92: shift = 107; break;
case 93: shift = 69; break;
case 94: shift = 225; break;
case 95: shift = 87; break;
case 96: shift = 248; break;
case 97: shift = 10; break;
case 98: shift = 236; break;
case 99: shift = 154; break;
case 100: shift = 68; break;
case 101: shift = 23; break;
case 102: shift = 117; break;
case 103: shift = 46; break;
case 104: shift = 202; break;
case 105: shift = 148; break;
case 106: shift = 222; break;
case 107: shift = 134; break;
case 108: shift = 40; break;
case 109: shift = 51; break;
case 110: shift = 106; break;
case 111: shift = 66; break;
case 112: shift = 158; break;
case 113: shift = 234; break;
case 114: shift = 120; break;
case 115: shift = 219; break;
case 116: shift = 93; break;
case 117: shift = 195; break;
case 118: shift = 166; break;
case 119: shift = 124; break;
case 120: shift = 31; break;
case 121: shift = 199; break;
case 122: shift = 119; break;
case 123: shift = 145; break;
case 124: shift = 153; break;
case 125: shift = 48; break;
case 126: shift = 61; break;
case 127: shift = 210; break;
case 128: shift = 149; break;
case 129: shift = 86; break;
case 130: shift = 1; break;
case 131: shift = 72; break;
case 132: shift = 201; break;
case 133: shift = 6; break;
case 134: shift = 138; break;
case 135: shift = 47; break;
case 136: shift = 193; break;
case 137: shift = 144; break;
case 138: shift = 151; break;
case 139: shift = 89; break;
case 140: shift = 4; break;
case 141: shift = 91; break;
case 142: shift = 123; break;
case 143: shift = 255; break;
case 144: shift = 231; break;
case 145: shift = 26; break;
case 146: shift = 109; break;
case 147: shift = 139; break;
case 148: shift = 78; break;
case 149: shift = 185; break;
case 150: shift = 212; break;
case 151: shift = 233; break;
case 152: shift = 44; break;
case 153: shift = 208; break;
case 154: shift = 187; break;
case 155: shift = 111; break;
case 156: shift = 35; break;
case 157: shift = 240; break;
case 158: shift = 232; break;
case 159: shift = 27; break;
case 160: shift = 218; break;
case 161: shift = 189; break;
case 162: shift = 99; break;
case 163: shift = 130; break;
case 164: shift = 206; break;
case 165: shift = 157; break;
case 166: shift = 133; break;
case 167: shift = 41; break;
case 168: shift = 100; break;
case 169: shift = 126; break;
case 170: shift = 175; break;
case 171: shift = 162; break;
case 172: shift = 42; break;
case 173: shift = 20; break;
case 174: shift = 137; break;
case 175: shift = 104; break;
case 176: shift = 190; break;
case 177: shift = 200; break;
case 178: shift = 228; break;
case 179: shift = 24; break;
case 180: shift = 249; break;
case 181: shift = 97; break;
case 182: shift = 178; break;
case 183: shift = 167; break;
case 184: shift = 43; break;
case 185: shift = 84; break;
case 186: shift = 54; break;
case 187: shift = 252; break;
case 188: shift = 180; break;
case 189: shift = 5; break;
case 190: shift = 15; break;
case 191: shift = 57; break;
case 192: shift = 177; break;
case 193: shift = 80; break;
case 194: shift = 101; break;
case 195: shift = 216; break;
case 196: shift = 229; break;
case 197: shift = 76; break;
case 198: shift = 150; break;
case 199: shift = 33; break;
case 200: shift = 129; break;
case 201: shift = 28; break;
case 202: shift = 244; break;
case 203: shift = 116; break;
case 204: shift = 49; break;
case 205: shift = 115; break;
case 206: shift = 30; break;
case 207: shift = 3; break;
case 208: shift = 173; break;
case 209: shift = 98; break;
case 210: shift = 215; break;
case 211: shift = 118; break;
case 212: shift = 254; break;
case 213: shift = 174; break;
case 214: shift = 223; break;
case 215: shift = 152; break;
case 216: shift = 198; break;
case 217: shift = 65; break;
case 218: shift = 251; break;
case 219: shift = 146; break;
case 220: shift = 58; break;
case 221: shift = 235; break;
case 222: shift = 147; break;
case 223: shift = 90; break;
case 224: shift = 37; break;
case 225: shift = 102; break;
case 226: shift = 136; break;
case 227: shift = 60; break;
case 228: shift = 63; break;
case 229: shift = 163; break;
case 230: shift = 79; break;
case 231: shift = 226; break;
case 232: shift = 95; break;
case 233: shift = 34; break;
case 234: shift = 141; break;
case 235: shift = 156; break;
case 236: shift = 39; break;
case 237: shift = 29; break;
case 238: shift = 204; break;
case 239: shift = 253; break;
case 240: shift = 155; break;
case 241: shift = 103; break;
case 242: shift = 92; break;
case 243: shift = 239; break;
case 244: shift = 94; break;
case 245: shift = 243; break;
case 246: shift = 53; break;
case 247: shift = 17; break;
case 248: shift = 22; break;
case 249: shift = 12; break;
case 250: shift = 247; break;
case 251: shift = 32; break;
case 252: shift = 171; break;
case 253: shift = 16; break;
case 254: shift = 191; break;
default: shift = 250; break;
}
int k = shift;
int chB = seed ^ key;
int cl = (chB & 0xff) - k;
if (cl < 0) cl = cl + 256;
int ch = ((chB & 0xffff) >>> 8) - k;
if (ch < 0) ch = ch + 256;
for (int i = 0; i < seq.length; i++) {
char current = seq[i];
if (i % 2 == 0) {
seq[i] = (char) (current ^ cl);
cl = ((cl >>> 3 | cl << 5) ^ seq[i]) & 0xff;
} else {
seq[i] = (char) (current ^ ch);
ch = ((ch >>> 3 | ch << 5) ^ seq[i]) & 0xff;
}
}
qv.c[index] = new String(seq).intern();
}
return qv.c[index];
}
}
