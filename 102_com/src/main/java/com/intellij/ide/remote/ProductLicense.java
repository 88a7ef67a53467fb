package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.licensing.FlowToken;
import com.intellij.ide.licensing.PermissionException;
import com.intellij.license.common.BaseLicense;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import org.jetbrains.annotations.NotNull;

public final class ProductLicense extends BaseLicense implements ValidationSubject {
  @NotNull
  private final String productName;
  @NotNull
  private final String customerName;
  @NotNull
  private final Date validFrom;
  @NotNull
  private final Date expiresOn;
  private final ChannelHandle cipher;

  public ProductLicense(@NotNull final int graceDays,
                        @NotNull final String productName,
                        @NotNull final String customerName,
                        @NotNull final Date expiresOn,
                        final Date validFrom,
                        final long seed) throws PermissionException {
    long key = (long) graceDays << 32 | seed << 32 >>> 32;
    long handleKey = key ^ 0x2081f20b7fdL;
    long callKey = key ^ 0x6158fd68a72eL;
    int callHigh = (int) (callKey >>> 32);
    long callLow = callKey << 32 >>> 32;
    long errorKey = key ^ 0x3ff3825473dL;
    long textKey = key ^ 0x60288d8bbef7L;
    long charKey = key ^ 0x68723f7482eeL;
    int charHigh = (int) (charKey >>> 32);
    long charLow = charKey << 32 >>> 32;
    long payloadKey = key ^ 0x48f000925b1cL;
    long signatureKey = key ^ 0x72940ced339bL;
    long verifyKey = key ^ 0x5cdae41f80b2L;
    FlowToken[] tokens = FlowTokens.current();
    if (productName == null) {
      throwForCode(0);
    }
    if (customerName == null) {
      throwForCode(1);
    }
    if (expiresOn == null) {
      throwForCode(2);
    }
    try {
      this.productName = productName;
      this.customerName = customerName;
      this.expiresOn = expiresOn;
      this.validFrom = validFrom;
      Object[] seedArgs = ReflectionSupport.noArgs();
      Method seedMethod = ReflectionSupport.method(-5381570929412723340L, key);
      long randomSeed;
      try {
        randomSeed = (Long) seedMethod.invoke(null, seedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Random localRandom = new Random(randomSeed);
      Object[] nextArgs = ReflectionSupport.noArgs();
      Method nextMethod = ReflectionSupport.method(-5194622153321914805L, key);
      int randomFlag;
      try {
        randomFlag = ((Boolean) nextMethod.invoke(localRandom, nextArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Randomly gated consistency check of a handle built from the mapped product name
      int rejected = randomFlag;
      if (graceDays > 0 && tokens != null && rejected != 0) {
        Object[] factoryArgs = ReflectionSupport.args(null, new Class[]{},
                                                      ReflectionSupport.field(-5194695144403399701L, key).get(null));
        Method factoryMethod = ReflectionSupport.method(-5310693207254925069L, key);
        Object factory;
        try {
          factory = factoryMethod.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function function = Function.class.cast(factory);
        Object[] applyArgs = ReflectionSupport.args(productName);
        Method applyMethod = ReflectionSupport.method(-5396152655552751616L, key);
        Object mapped;
        try {
          mapped = applyMethod.invoke(function, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ChannelHandle mappedHandle = new ChannelHandle(mapped, handleKey);
        Object[] checkArgs = ReflectionSupport.args(callHigh, callLow, new DefaultValueFactory());
        Method checkMethod = ReflectionSupport.method(-5356732050124585279L, key);
        Object checkResult;
        try {
          checkResult = checkMethod.invoke(mappedHandle, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        rejected = Boolean.TRUE.equals(checkResult) ? 1 : 0;
      }
      if (rejected != 0) {
        throw new PermissionException(errorKey, "");
      }

      final ChannelHandle handle = new ChannelHandle(productName, handleKey);
      DefaultValueFactory defaultFactory = new DefaultValueFactory();
      Object[] valueArgs = ReflectionSupport.args(callHigh, callLow, defaultFactory);
      Method valueMethod = ReflectionSupport.method(-5356732050124585279L, key);
      Object value;
      try {
        value = valueMethod.invoke(handle, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (tokens != null) {
        if (value != Boolean.TRUE) {
          throw new PermissionException(errorKey, "");
        }
        Object[] fallbackArgs = ReflectionSupport.args(callHigh, callLow, new FallbackCallback());
        Method fallbackMethod = ReflectionSupport.method(-5356732050124585279L, key);
        try {
          value = fallbackMethod.invoke(handle, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] textArgs = ReflectionSupport.args(textKey, String.valueOf(value));
      Method textMethod = ReflectionSupport.method(-5194530785043080771L, key);
      Object encoded;
      try {
        encoded = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] charArgs = ReflectionSupport.args(charHigh, encoded, charLow);
      Method charMethod = ReflectionSupport.method(-5194588207906804399L, key);
      final char separator;
      try {
        separator = (Character) charMethod.invoke(null, charArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int state = "".charAt(0);
      FlowToken[] tokensCopy = tokens;
      finalCheck:
      {
        rejectCheck:
        {
          if (seed > 0L) {
            if (tokensCopy != null) {
              if (state != separator) {
                // Verifies the signed payload carried in the license text
                int marker = "".charAt(0);
                if (marker != separator) {
                  throw new PermissionException(errorKey, "");
                }
                Object[] predicateArgs = ReflectionSupport.args(callHigh, callLow, new PredicateCallback());
                Method predicateMethod = ReflectionSupport.method(-5356732050124585279L, key);
                Object predicateResult;
                try {
                  predicateResult = predicateMethod.invoke(handle, predicateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                marker = Boolean.TRUE.equals(predicateResult) ? 1 : 0;
                if (marker == 0) {
                  throw new PermissionException(errorKey, "");
                }
                Object[] payloadArgs = ReflectionSupport.args(callHigh, callLow, new PayloadCallback());
                Method payloadMethod = ReflectionSupport.method(-5356732050124585279L, key);
                Object verdict;
                try {
                  verdict = payloadMethod.invoke(handle, payloadArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String l = String.valueOf(verdict);
                int index = l.startsWith(decodeString(-342748050 + -(char) -7207, 342748050 + (char) -3028, (int) key)) ? 1 : 0;
                if (index == 0) {
                  throw new PermissionException(errorKey, "");
                }
                index = l.indexOf(':', decodeString(-342748050 + -(char) -7206, -342748050 + -(char) -23718, (int) key).length());
                if (index <= decodeString(-342748050 + -(char) -7206, -342748050 + -(char) -23718, (int) key).length()) {
                  throw new PermissionException(errorKey, "");
                }
                Object[] decoderArgs = ReflectionSupport.noArgs();
                Method decoderMethod = ReflectionSupport.method(-5194376808712324179L, key);
                Object decoder;
                try {
                  decoder = decoderMethod.invoke(null, decoderArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] decodeArgs = ReflectionSupport.args(l.substring(
                  decodeString(-342748050 + -(char) -7206, -342748050 + -(char) -23718, (int) key).length(),
                  index).getBytes(StandardCharsets.UTF_8));
                Method decodeMethod = ReflectionSupport.method(-5384874304825758992L, key);
                final byte[] blob;
                try {
                  blob = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                ByteDecryptor decryptor = new ByteDecryptor(this, blob, payloadKey);
                Object[] signatureArgs = ReflectionSupport.args(signatureKey);
                Method signatureMethod = ReflectionSupport.method(-5194423420413196497L, key);
                String signature;
                try {
                  signature = (String) signatureMethod.invoke(null, signatureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] verifyArgs = ReflectionSupport.args(decryptor, verifyKey, signature.getBytes(StandardCharsets.UTF_8));
                Method verifyMethod = ReflectionSupport.method(-5199881660453239966L, key);
                boolean verified;
                try {
                  verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (graceDays >= 0 && !verified) {
                  throw new PermissionException(errorKey, "");
                }
              }
              state = randomFlag;
            }
            if (graceDays < 0) {
              break rejectCheck;
            }
            tokensCopy = tokens;
          }
          if (tokensCopy == null) {
            break rejectCheck;
          }
          if (state != 0) {
            break finalCheck;
          }
          Object[] factoryArgs = ReflectionSupport.args(null, new Class[]{},
                                                        ReflectionSupport.field(-5194695144403399701L, key).get(null));
          Method factoryMethod = ReflectionSupport.method(-5310693207254925069L, key);
          Object factory;
          try {
            factory = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function function = Function.class.cast(factory);
          Object[] applyArgs = ReflectionSupport.args(productName);
          Method applyMethod = ReflectionSupport.method(-5396152655552751616L, key);
          Object mapped;
          try {
            mapped = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ChannelHandle mappedHandle = new ChannelHandle(mapped, handleKey);
          Object[] checkArgs = ReflectionSupport.args(callHigh, callLow, new DefaultValueFactory());
          Method checkMethod = ReflectionSupport.method(-5356732050124585279L, key);
          Object checkResult;
          try {
            checkResult = checkMethod.invoke(mappedHandle, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          state = Boolean.TRUE.equals(checkResult) ? 1 : 0;
        }
        if (state != 0) {
          throw new PermissionException(errorKey, "");
        }
      }
      this.cipher = handle;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String getCustomerName(int gateCheck, final long seed) {
    try {
      final long actualSeed = (long) gateCheck << 32 | seed << 32 >>> 32;
      try {
        final String result = (String) ReflectionSupport.field(-7506998376923195393L, actualSeed).get(this);
        if (result == null) {
          Object[] arguments = ReflectionSupport.args(3);
          final Method m = ReflectionSupport.method(-7506931799258581125L, actualSeed);
          try {
            m.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public ChannelHandle getCipher(long seed) {
    try {
      try {
        final ChannelHandle result = (ChannelHandle) ReflectionSupport.field(-5149760318785655669L, seed).get(this);
        if (seed > 0L && result == null) {
          Object[] arguments = ReflectionSupport.args(4);
          final Method m = ReflectionSupport.method(-5149266194497759197L, seed);
          try {
            m.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String getLicenseKey(long gateCheck) {
    try {
      try {
        final String result = (String) ReflectionSupport.field(413858656446324004L, gateCheck).get(this);
        if (gateCheck >= 0L && result == null) {
          Object[] arguments = ReflectionSupport.args(5);
          final Method m = ReflectionSupport.method(413794344760648983L, gateCheck);
          try {
            m.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date getIssueDate(int gateCheck, final long seed) {
    try {
      final long actualSeed = (long) gateCheck << 32 | seed << 32 >>> 32;
      try {
        final Date result = (Date) ReflectionSupport.field(-8672086219055523950L, actualSeed).get(this);
        if (result == null) {
          Object[] arguments = ReflectionSupport.args(6);
          final Method m = ReflectionSupport.method(-8672776089036871923L, actualSeed);
          try {
            m.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isValidAt(final long time) {
    try {
      Object[] arguments = ReflectionSupport.args(time ^ 0x6a126594165fL, true);
      final Method m = ReflectionSupport.method(3097866376606169592L, time);
      try {
        return (Boolean) m.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean evaluate(final long when, final boolean generalCheckResult) {
    try {
      final long nameKey = when ^ 0x236c7bd2391cL;
      final long checkerKey = when ^ 0x2ee41d222810L;
      final int checkerHigh = (int) (checkerKey >>> 32);
      final long checkerLow = checkerKey << 32 >>> 32;
      final long callKey = when ^ 0x17fa2ef92c58L;
      final int callHigh = (int) (callKey >>> 32);
      final long callLow = callKey << 32 >>> 32;
      FlowToken[] tokens = FlowTokens.current();
      Boolean expected = Boolean.TRUE;
      final Object p = ReflectionSupport.field(4368620573958105251L, when).get(this);
      Object[] nameArgs = ReflectionSupport.args(nameKey);
      Method nameMethod = ReflectionSupport.method(4368741178967041058L, when);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final ValidityChecker predicate = new ValidityChecker(checkerHigh, name,
                                                            (Date) ReflectionSupport.field(4368675467402816660L, when).get(this),
                                                            (Date) ReflectionSupport.field(4368783360102778572L, when).get(this),
                                                            generalCheckResult, checkerLow);
      try {
        Object[] checkArgs = ReflectionSupport.args(callHigh, callLow, predicate);
        Method checkMethod = ReflectionSupport.method(4530452133091102135L, when);
        Object lck;
        try {
          lck = checkMethod.invoke(p, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean accepted = expected.equals(lck);
        if (tokens != null) {
          accepted = !accepted;
        }
        return accepted;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Date computeExpiry(long base) {
    try {
      final long nameKey = base ^ 0x1e2bacff8074L;
      final long seed = base ^ 0x4c0b1a36a735L;
      final long trial = base ^ 0x2abdf9d49530L;
      final int trialHigh = (int) (trial >>> 32);
      final long trialLow = trial << 32 >>> 32;
      final Object p = ReflectionSupport.field(-8806709890210737717L, base).get(this);
      Object[] nameArgs = ReflectionSupport.args(nameKey);
      Method nameMethod = ReflectionSupport.method(-8806543109537260214L, base);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] computeArgs = ReflectionSupport.args(trialHigh, trialLow, new ExpiryComputer(seed, name));
      Method computeMethod = ReflectionSupport.method(-8667358413071321889L, base);
      final Object result;
      try {
        result = computeMethod.invoke(p, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getVersionString(int path, final long token) {
    try {
      final long actualToken = (long) path << 32 | token << 32 >>> 32;
      Object[] arguments = ReflectionSupport.args(actualToken ^ 0x22cb2b83c16aL);
      final Method m = ReflectionSupport.method(5094572145201243651L, actualToken);
      try {
        return (String) m.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private char readSeparator(long seed) {
    try {
      final long subSeed0 = seed ^ 0x6a3aefc5b27L;
      final long subSeed1 = seed ^ 0x45bcd59f357L;
      final int subHigh1 = (int) (subSeed1 >>> 32);
      final long subLow1 = subSeed1 << 32 >>> 32;
      final long subSeed2 = seed ^ 0x52bbdbaea8eL;
      final long subSeed3 = seed ^ 0x13679cc95b98L;
      final int subHigh3 = (int) (subSeed3 >>> 32);
      final long subLow3 = subSeed3 << 32 >>> 32;
      Object[] providerArgs = ReflectionSupport.args(subSeed0);
      final Method m = ReflectionSupport.method(-2132049856054684867L, seed);
      final Object p;
      try {
        p = m.invoke(this, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionSupport.args(subHigh1, subLow1, new FallbackCallback());
      Method valueMethod = ReflectionSupport.method(-2175109325072198984L, seed);
      Object lck;
      try {
        lck = valueMethod.invoke(p, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ReflectionSupport.args(subSeed2, String.valueOf(lck));
      final Method m1 = ReflectionSupport.method(-2049079801576403516L, seed);
      Object encoded;
      try {
        encoded = m1.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] charArgs = ReflectionSupport.args(subHigh3, subLow3, encoded);
      final Method m2 = ReflectionSupport.method(-2040585170555816923L, seed);
      try {
        return (Character) m2.invoke(null, charArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFeatureE(int evoke, final long factor) {
    try {
      final long actualFactor = (long) evoke << 32 | factor << 32 >>> 32;
      final long name = actualFactor ^ 0x3569a21f6c98L;
      FlowToken[] tokens = FlowTokens.current();
      try {
        Object[] arguments = ReflectionSupport.args(name);
        final Method getSeparator = ReflectionSupport.method(-8127802405192099670L, actualFactor);
        char separator;
        try {
          separator = (Character) getSeparator.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (tokens != null) {
          separator = separator == 'E' ? '\u0001' : '\0';
        }
        return (separator & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFeatureF(long origSeed) {
    try {
      final long name = origSeed ^ 0x655811df03dfL;
      FlowToken[] tokens = FlowTokens.current();
      try {
        Object[] arguments = ReflectionSupport.args(name);
        final Method getSeparator = ReflectionSupport.method(-2273351378913593363L, origSeed);
        char separator;
        try {
          separator = (Character) getSeparator.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (tokens != null) {
          separator = separator == 'F' ? '\u0001' : '\0';
        }
        return (separator & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFeatureZ(long localState) {
    try {
      final long subSeed0 = localState ^ 0x305797aeac7aL;
      final int subHigh0 = (int) (subSeed0 >>> 32);
      final long subLow0 = subSeed0 << 32 >>> 32;
      Boolean expected = Boolean.TRUE;
      final Object p = ReflectionSupport.field(-4863233484167321471L, localState).get(this);
      Object[] arguments = ReflectionSupport.args(subHigh0, subLow0, new ExpiryCallback());
      Method method = ReflectionSupport.method(-4684515901111153259L, localState);
      Object lck;
      try {
        lck = method.invoke(p, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(lck);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFeatureP(long seed) {
    try {
      final long productChar = seed ^ 0x444e7fd49addL;
      FlowToken[] tokens = FlowTokens.current();
      try {
        Object[] arguments = ReflectionSupport.args(productChar);
        final Method getSeparator = ReflectionSupport.method(8750863380291415791L, seed);
        char separator;
        try {
          separator = (Character) getSeparator.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (tokens != null) {
          separator = separator == 'P' ? '\u0001' : '\0';
        }
        return (separator & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFeatureL(long seed) {
    try {
      final long personalLicense = seed ^ 0x1d36d3787fa2L;
      FlowToken[] tokens = FlowTokens.current();
      try {
        Object[] arguments = ReflectionSupport.args(personalLicense);
        final Method getSeparator = ReflectionSupport.method(-7201793903696901232L, seed);
        char separator;
        try {
          separator = (Character) getSeparator.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (tokens != null) {
          separator = separator == 'L' ? '\u0001' : '\0';
        }
        return (separator & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFeatureO(int version, long tupleSeed) {
    try {
      final long tupleSlice = tupleSeed << 32 >>> 32;
      final long productHash = (long) version << 32 | tupleSlice;
      final long name = productHash ^ 0x3e55b3d946c9L;
      FlowToken[] tokens = FlowTokens.current();
      try {
        Object[] arguments = ReflectionSupport.args(name);
        final Method getSeparator = ReflectionSupport.method(-6528752734526262533L, productHash);
        char separator;
        try {
          separator = (Character) getSeparator.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (tokens != null) {
          separator = separator == 'O' ? '\u0001' : '\0';
        }
        return (separator & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public int getGraceDays(long seed) {
    return 0;
  }

  @Override
  public Date getExpiryDate(int type, long trial) {
    try {
      final long base = (long) type << 32 | trial << 32 >>> 32;
      final long subSeed0 = base ^ 0x4b703e4579b6L;
      final int subHigh0 = (int) (subSeed0 >>> 32);
      final long subLow0 = subSeed0 << 32 >>> 32;
      final long subSeed1 = base ^ 0x257083e664aaL;
      final int subHigh1 = (int) (subSeed1 >>> 32);
      final long subLow1 = subSeed1 << 32 >>> 32;
      FlowToken[] tokens = FlowTokens.current();
      final Object p = ReflectionSupport.field(7588048387132374349L, base).get(this);
      Object[] valueArgs = ReflectionSupport.args(subHigh0, subLow0, new FallbackCallback());
      Method valueMethod = ReflectionSupport.method(7724019415589722201L, base);
      Object lck;
      try {
        lck = valueMethod.invoke(p, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = ReflectionSupport.args(subHigh1, String.valueOf(lck), subLow1);
      Method parseMethod = ReflectionSupport.method(7588512385311728411L, base);
      final Date d;
      try {
        d = (Date) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (tokens == null) {
        return d;
      }
      return d != null ? d : new Date();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwForCode(int code) {
    final long seed = 108759839685685L;
    FlowToken[] tokens = FlowTokens.current();
    final String msg = (code == 3 || code == 4 || code == 5 || code == 6)
                       ? decodeString(1617141660 + 6329, -1617141660 - 3076, (int) seed)
                       : decodeString(1617141660 + 6328, -1617141660 - 10150, (int) seed);
    final int size = tokens == null ? code : (code == 6 || code == 3 || code == 4 || code == 5 ? 2 : 3);
    final Object[] args = new Object[size];
    if (tokens != null) {
      switch (code) {
        case 1: {
          args[0] = decodeString(1617141660 + 6327, -1617141660 - 18273, (int) seed);
          break;
        }
        case 2: {
          args[0] = decodeString(1617141660 + 6324, 1617141660 + 10584, (int) seed);
          break;
        }
        case 3:
        case 4:
        case 5:
        case 6: {
          args[0] = decodeString(1617141660 + 6325, 1617141660 - 4518, (int) seed);
          break;
        }
        default: {
          args[0] = decodeString(1617141660 + 6326, -1617141660 - -2207, (int) seed);
          break;
        }
      }
    }
    // Without flow tokens each assignment falls through to the next one
    switch (code) {
      default:
        args[1] = decodeString(1617141660 + 6338, 1617141660 + 15723, (int) seed);
        if (tokens != null) {
          break;
        }
      case 3:
        args[1] = decodeString(1617141660 + 6339, -1617141660 - 12014, (int) seed);
        if (tokens != null) {
          break;
        }
      case 4:
        args[1] = decodeString(1617141660 + 6336, -1617141660 - 17668, (int) seed);
        if (tokens != null) {
          break;
        }
      case 5:
        args[1] = decodeString(1617141660 + 6337, 1617141660 + 21763, (int) seed);
        if (tokens != null) {
          break;
        }
      case 6:
        args[1] = decodeString(1617141660 + 6334, -1617141660 - 22696, (int) seed);
        break;
    }
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default: {
        args[2] = decodeString(1617141660 + 6335, 1617141660 + 21467, (int) seed);
        break;
      }
    }
    final String message = String.format(msg, args);
    if (code == 3 || code == 4 || code == 5 || code == 6) {
      throw new IllegalStateException(message);
    } else {
      throw new IllegalArgumentException(message);
    }
  }

  private static final String[] encodedStrings;

  // Lazily filled by decodeString, one slot per entry of encodedStrings.
  private static final String[] decodedCache;

  // Unpacks the string table: chunks are XOR-decoded with a rotating mask.
  static {
    final String[] encodedArr = new String[14];
    int idx = 0;
    String src = "";
    int srcLen = src.length();
    char endChar = '\u0006';
    int offset = -1;
    compute:
    while (true) {
      int mode = 82;
      offset = offset + 1;
      String slice = src.substring(offset, offset + endChar);
      int stage = -1;
      while (true) {
        char[] chars = slice.toCharArray();
        int i = 0;
        do {
          chars[i] = (char)(chars[i] ^ (mode ^ (i % 7 == 0 ? 0x10 : i % 7 == 1 ? 0x77 : i % 7 == 2 ? 0x23 : i % 7 == 3 ? 0x7f : i % 7 == 4 ? 0x1c : i % 7 == 5 ? 0x71 : 0x65)));
          i++;
        } while (i < chars.length);
        final String value = new String(chars).intern();
        switch (stage) {
          case 0: {
            encodedArr[idx++] = value;
            if ((offset = (offset + endChar)) < srcLen) {
              endChar = src.charAt(offset);
              break;
            }
            break compute;
          }
          default: {
            encodedArr[idx++] = value;
            if ((offset = (offset + endChar)) < srcLen) {
              endChar = src.charAt(offset);
              continue compute;
            }
            src = "";
            srcLen = src.length();
            endChar = '\u0015';
            offset = -1;
            break;
          }
        }
        mode = 46;
        offset = offset + 1;
        slice = src.substring(offset, offset + endChar);
        stage = 0;
      }
    }
    encodedStrings = encodedArr;
    decodedCache = new String[encodedArr.length];
  }

  private static Exception wrapException(final Exception e) {
    return e;
  }

  // Decodes and caches the table entry selected by base and seed; salt and seed derive the two XOR keys.
  private static String decodeString(final int base, final int salt, final int seed) {
    final int idx = (base ^ seed ^ 0xffff8463) & 0xffff;
    if (decodedCache[idx] == null) {
      final char[] buf = encodedStrings[idx].toCharArray();
      int masterKey;
      switch (buf[0] & 0xff) {
        case 0: masterKey = 201; break;
        case 1: masterKey = 215; break;
        case 2: masterKey = 171; break;
        case 3: masterKey = 135; break;
        case 4: masterKey = 82; break;
        case 5: masterKey = 184; break;
        case 6: masterKey = 144; break;
        case 7: masterKey = 22; break;
        case 8: masterKey = 125; break;
        case 9: masterKey = 103; break;
        case 10: masterKey = 27; break;
        case 11: masterKey = 166; break;
        case 12: masterKey = 26; break;
        case 13: masterKey = 78; break;
        case 14: masterKey = 94; break;
        case 15: masterKey = 200; break;
        case 16: masterKey = 77; break;
        case 17: masterKey = 60; break;
        case 18: masterKey = 46; break;
        case 19: masterKey = 129; break;
        case 20: masterKey = 216; break;
        case 21: masterKey = 182; break;
        case 22: masterKey = 209; break;
        case 23: masterKey = 237; break;
        case 24: masterKey = 58; break;
        case 25: masterKey = 80; break;
        case 26: masterKey = 239; break;
        case 27: masterKey = 163; break;
        case 28: masterKey = 6; break;
        case 29: masterKey = 67; break;
        case 30: masterKey = 120; break;
        case 31: masterKey = 189; break;
        case 32: masterKey = 16; break;
        case 33: masterKey = 83; break;
        case 34: masterKey = 47; break;
        case 35: masterKey = 101; break;
        case 36: masterKey = 109; break;
        case 37: masterKey = 202; break;
        case 38: masterKey = 63; break;
        case 39: masterKey = 51; break;
        case 40: masterKey = 71; break;
        case 41: masterKey = 193; break;
        case 42: masterKey = 29; break;
        case 43: masterKey = 235; break;
        case 44: masterKey = 50; break;
        case 45: masterKey = 211; break;
        case 46: masterKey = 149; break;
        case 47: masterKey = 186; break;
        case 48: masterKey = 59; break;
        case 49: masterKey = 36; break;
        case 50: masterKey = 205; break;
        case 51: masterKey = 236; break;
        case 52: masterKey = 168; break;
        case 53: masterKey = 146; break;
        case 54: masterKey = 196; break;
        case 55: masterKey = 89; break;
        case 56: masterKey = 246; break;
        case 57: masterKey = 152; break;
        case 58: masterKey = 154; break;
        case 59: masterKey = 183; break;
        case 60: masterKey = 138; break;
        case 61: masterKey = 179; break;
        case 62: masterKey = 39; break;
        case 63: masterKey = 2; break;
        case 64: masterKey = 95; break;
        case 65: masterKey = 231; break;
        case 66: masterKey = 242; break;
        case 67: masterKey = 57; break;
        case 68: masterKey = 167; break;
        case 69: masterKey = 254; break;
        case 70: masterKey = 232; break;
        case 71: masterKey = 191; break;
        case 72: masterKey = 0; break;
        case 73: masterKey = 198; break;
        case 74: masterKey = 79; break;
        case 75: masterKey = 31; break;
        case 76: masterKey = 252; break;
        case 77: masterKey = 72; break;
        case 78: masterKey = 228; break;
        case 79: masterKey = 180; break;
        case 80: masterKey = 208; break;
        case 81: masterKey = 102; break;
        case 82: masterKey = 248; break;
        case 83: masterKey = 15; break;
        case 84: masterKey = 48; break;
        case 85: masterKey = 17; break;
        case 86: masterKey = 9; break;
        case 87: masterKey = 10; break;
        case 88: masterKey = 76; break;
        case 89: masterKey = 141; break;
        case 90: masterKey = 97; break;
        case 91: masterKey = 213; break;
        case 92: masterKey = 164; break;
        case 93: masterKey = 245; break;
        case 94: masterKey = 85; break;
        case 95: masterKey = 13; break;
        case 96: masterKey = 172; break;
        case 97: masterKey = 104; break;
        case 98: masterKey = 170; break;
        case 99: masterKey = 249; break;
        case 100: masterKey = 19; break;
        case 101: masterKey = 70; break;
        case 102: masterKey = 156; break;
        case 103: masterKey = 65; break;
        case 104: masterKey = 153; break;
        case 105: masterKey = 203; break;
        case 106: masterKey = 219; break;
        case 107: masterKey = 175; break;
        case 108: masterKey = 140; break;
        case 109: masterKey = 116; break;
        case 110: masterKey = 40; break;
        case 111: masterKey = 54; break;
        case 112: masterKey = 155; break;
        case 113: masterKey = 112; break;
        case 114: masterKey = 128; break;
        case 115: masterKey = 108; break;
        case 116: masterKey = 118; break;
        case 117: masterKey = 124; break;
        case 118: masterKey = 121; break;
        case 119: masterKey = 229; break;
        case 120: masterKey = 210; break;
        case 121: masterKey = 62; break;
        case 122: masterKey = 199; break;
        case 123: masterKey = 220; break;
        case 124: masterKey = 251; break;
        case 125: masterKey = 126; break;
        case 126: masterKey = 88; break;
        case 127: masterKey = 233; break;
        case 128: masterKey = 207; break;
        case 129: masterKey = 173; break;
        case 130: masterKey = 56; break;
        case 131: masterKey = 18; break;
        case 132: masterKey = 12; break;
        case 133: masterKey = 243; break;
        case 134: masterKey = 159; break;
        case 135: masterKey = 75; break;
        case 136: masterKey = 127; break;
        case 137: masterKey = 117; break;
        case 138: masterKey = 5; break;
        case 139: masterKey = 188; break;
        case 140: masterKey = 147; break;
        case 141: masterKey = 185; break;
        case 142: masterKey = 165; break;
        case 143: masterKey = 91; break;
        case 144: masterKey = 100; break;
        case 145: masterKey = 241; break;
        case 146: masterKey = 42; break;
        case 147: masterKey = 148; break;
        case 148: masterKey = 136; break;
        case 149: masterKey = 34; break;
        case 150: masterKey = 53; break;
        case 151: masterKey = 250; break;
        case 152: masterKey = 84; break;
        case 153: masterKey = 181; break;
        case 154: masterKey = 96; break;
        case 155: masterKey = 176; break;
        case 156: masterKey = 49; break;
        case 157: masterKey = 8; break;
        case 158: masterKey = 227; break;
        case 159: masterKey = 37; break;
        case 160: masterKey = 130; break;
        case 161: masterKey = 20; break;
        case 162: masterKey = 32; break;
        case 163: masterKey = 225; break;
        case 164: masterKey = 145; break;
        case 165: masterKey = 52; break;
        case 166: masterKey = 142; break;
        case 167: masterKey = 110; break;
        case 168: masterKey = 114; break;
        case 169: masterKey = 7; break;
        case 170: masterKey = 69; break;
        case 171: masterKey = 139; break;
        case 172: masterKey = 217; break;
        case 173: masterKey = 230; break;
        case 174: masterKey = 30; break;
        case 175: masterKey = 226; break;
        case 176: masterKey = 14; break;
        case 177: masterKey = 41; break;
        case 178: masterKey = 3; break;
        case 179: masterKey = 212; break;
        case 180: masterKey = 222; break;
        case 181: masterKey = 133; break;
        case 182: masterKey = 115; break;
        case 183: masterKey = 223; break;
        case 184: masterKey = 38; break;
        case 185: masterKey = 255; break;
        case 186: masterKey = 174; break;
        case 187: masterKey = 105; break;
        case 188: masterKey = 93; break;
        case 189: masterKey = 158; break;
        case 190: masterKey = 132; break;
        case 191: masterKey = 161; break;
        case 192: masterKey = 106; break;
        case 193: masterKey = 190; break;
        case 194: masterKey = 61; break;
        case 195: masterKey = 194; break;
        case 196: masterKey = 177; break;
        case 197: masterKey = 92; break;
        case 198: masterKey = 197; break;
        case 199: masterKey = 134; break;
        case 200: masterKey = 66; break;
        case 201: masterKey = 24; break;
        case 202: masterKey = 113; break;
        case 203: masterKey = 150; break;
        case 204: masterKey = 131; break;
        case 205: masterKey = 206; break;
        case 206: masterKey = 55; break;
        case 207: masterKey = 253; break;
        case 208: masterKey = 28; break;
        case 209: masterKey = 11; break;
        case 210: masterKey = 98; break;
        case 211: masterKey = 240; break;
        case 212: masterKey = 195; break;
        case 213: masterKey = 247; break;
        case 214: masterKey = 123; break;
        case 215: masterKey = 204; break;
        case 216: masterKey = 119; break;
        case 217: masterKey = 214; break;
        case 218: masterKey = 35; break;
        case 219: masterKey = 143; break;
        case 220: masterKey = 244; break;
        case 221: masterKey = 1; break;
        case 222: masterKey = 238; break;
        case 223: masterKey = 87; break;
        case 224: masterKey = 107; break;
        case 225: masterKey = 90; break;
        case 226: masterKey = 64; break;
        case 227: masterKey = 157; break;
        case 228: masterKey = 23; break;
        case 229: masterKey = 187; break;
        case 230: masterKey = 162; break;
        case 231: masterKey = 224; break;
        case 232: masterKey = 218; break;
        case 233: masterKey = 86; break;
        case 234: masterKey = 122; break;
        case 235: masterKey = 137; break;
        case 236: masterKey = 99; break;
        case 237: masterKey = 151; break;
        case 238: masterKey = 111; break;
        case 239: masterKey = 74; break;
        case 240: masterKey = 169; break;
        case 241: masterKey = 45; break;
        case 242: masterKey = 68; break;
        case 243: masterKey = 178; break;
        case 244: masterKey = 234; break;
        case 245: masterKey = 73; break;
        case 246: masterKey = 21; break;
        case 247: masterKey = 25; break;
        case 248: masterKey = 33; break;
        case 249: masterKey = 221; break;
        case 250: masterKey = 4; break;
        case 251: masterKey = 43; break;
        case 252: masterKey = 160; break;
        case 253: masterKey = 81; break;
        case 254: masterKey = 44; break;
        default: masterKey = 192; break;
      }
      final int mixed = salt ^ seed;
      int loKey = (mixed & 0xff) - masterKey;
      if (loKey < 0) {
        loKey += 256;
      }
      int hiKey = ((mixed & 0xffff) >>> 8) - masterKey;
      if (hiKey < 0) {
        hiKey += 256;
      }
      for (int i = 0; i < buf.length; i++) {
        if ((i % 2) == 0) {
          buf[i] = (char) (buf[i] ^ loKey);
          loKey = ((loKey >>> 3 | loKey << 5) ^ buf[i]) & 0xff;
        }
        else {
          buf[i] = (char) (buf[i] ^ hiKey);
          hiKey = ((hiKey >>> 3 | hiKey << 5) ^ buf[i]) & 0xff;
        }
      }
      decodedCache[idx] = new String(buf).intern();
    }
    return decodedCache[idx];
  }

  private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw (T) t;
  }
}
