package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.account.model.RecordBase;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

public final class SessionRecord extends RecordBase implements ProjectSubject {
  @NotNull private final String sessionId;
  @NotNull private final String userName;
  @NotNull private final Date lastAccess;
  @NotNull private final Date createdAt;
  private final Credential credential;

  public SessionRecord(@NotNull int version, @NotNull String sessionId, @NotNull String userName,
                       @NotNull Date sessionCreationDate, short versionDate, Date lastAccess, int versionCheckSum)
        throws com.intellij.ide.remote.ValidationException {

      long longKey = (long) version << 32 | (long) versionDate << 48 >>> 32 | (long) versionCheckSum << 48 >>> 48;
      long FM_key_1 = longKey ^ 0x36d507e73890L;
      long FM_key_2 = longKey ^ 0x25b6182f1c02L;
      long FM_key_3 = longKey ^ 0x274348422895L;
      long FM_key_4 = longKey ^ 0x55c762816d12L;
      long FM_key_5 = longKey ^ 0xad406bcd565L;
      long FM_key_6 = longKey ^ 0x3d03baf6feb8L;
      long FM_key_7 = longKey ^ 0x6379bbc2a1f8L;
      long FM_key_8 = longKey ^ 0x797099bd1a36L;

      int FM_key_8_P0 = (int) (FM_key_8 >>> 32);
      int FM_key_8_P1 = (int) (FM_key_8 << 32 >>> 48);
      int FM_key_8_P2 = (int) (FM_key_8 << 48 >>> 48);

      int f_prop_0 = FeatureFlags.state();

      try {
        this.sessionId = sessionId;
        this.userName = userName;
        this.createdAt = sessionCreationDate;
        this.lastAccess = lastAccess;

        Object[] seedArgs = ReflectionBridge.noArgs();
        Method seedMethod = ReflectionBridge.method(4914603537579774754L, longKey);
        long seed;
        try {
          seed = (Long) seedMethod.invoke(null, seedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Random random = new Random(seed);
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextMethod = ReflectionBridge.method(5106077346401969074L, longKey);
        boolean FM_key_10;
        try {
          FM_key_10 = (Boolean) nextMethod.invoke(random, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // On a random sample, a credential built from the transformed session id must not validate
        boolean rejected = FM_key_10;
        if (versionDate > 0 && f_prop_0 == 0 && FM_key_10) {
          Object[] factoryArgs = ReflectionBridge.args(null, new Class[] {},
                                                       ReflectionBridge.field(5106103990440344771L, longKey).get(null));
          Method factoryMethod = ReflectionBridge.method(5116344508635174019L, longKey);
          Object factory;
          try {
            factory = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function levelOfIntegrity = Function.class.cast(factory);
          Object[] applyArgs = ReflectionBridge.args(sessionId);
          Method applyMethod = ReflectionBridge.method(4934539086998912791L, longKey);
          Object sessionIdHash;
          try {
            sessionIdHash = applyMethod.invoke(levelOfIntegrity, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Credential hashedCredential = new Credential(FM_key_1, sessionIdHash);
          Object[] queryArgs = ReflectionBridge.args(new ValidityQuery(), FM_key_2);
          Method queryMethod = ReflectionBridge.method(4967784577559275794L, longKey);
          Object hashedResult;
          try {
            hashedResult = queryMethod.invoke(hashedCredential, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          rejected = Boolean.TRUE.equals(hashedResult);
        }
        if (rejected) {
          throw new com.intellij.ide.remote.ValidationException("", FM_key_3);
        }

        Credential authCredential = new Credential(FM_key_1, sessionId);
        Object[] validityArgs = ReflectionBridge.args(new ValidityQuery(), FM_key_2);
        Method validityMethod = ReflectionBridge.method(4967784577559275794L, longKey);
        Object content;
        try {
          content = validityMethod.invoke(authCredential, validityArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (f_prop_0 == 0) {
          if (content != Boolean.TRUE) {
            throw new com.intellij.ide.remote.ValidationException("", FM_key_3);
          }
          Object[] contentArgs = ReflectionBridge.args(new ContentQuery(), FM_key_2);
          Method contentMethod = ReflectionBridge.method(4967784577559275794L, longKey);
          try {
            content = contentMethod.invoke(authCredential, contentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] parseArgs = ReflectionBridge.args(String.valueOf(content), FM_key_4);
        Method parseMethod = ReflectionBridge.method(5147236471829919306L, longKey);
        Object FM_key_19;
        try {
          FM_key_19 = parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] markerArgs = ReflectionBridge.args(FM_key_5, FM_key_19);
        Method markerMethod = ReflectionBridge.method(5106192626325667395L, longKey);
        char FM_key_17;
        try {
          FM_key_17 = (Character) markerMethod.invoke(null, markerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        int verdict = "".charAt(0);
        if (versionDate >= 0 && f_prop_0 == 0) {
          if (verdict != FM_key_17) {
            // The payload must carry a signed block that verifies
            int marker = "".charAt(0);
            boolean valid;
            if (versionCheckSum >= 0) {
              valid = false;
              if (marker == FM_key_17) {
                Object[] flagArgs = ReflectionBridge.args(new FlagQuery(), FM_key_2);
                Method flagMethod = ReflectionBridge.method(4967784577559275794L, longKey);
                Object flagResult;
                try {
                  flagResult = flagMethod.invoke(authCredential, flagArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                valid = Boolean.TRUE.equals(flagResult);
              }
            } else {
              valid = marker != 0;
            }
            if (!valid) {
              throw new com.intellij.ide.remote.ValidationException("", FM_key_3);
            }
            Object[] payloadArgs = ReflectionBridge.args(new PayloadQuery(), FM_key_2);
            Method payloadMethod = ReflectionBridge.method(4967784577559275794L, longKey);
            Object payload;
            try {
              payload = payloadMethod.invoke(authCredential, payloadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String token = String.valueOf(payload);
            if (!token.startsWith(decodeString(-995083440 - 19604, -995083440 - 18189, (int) longKey))) {
              throw new com.intellij.ide.remote.ValidationException("", FM_key_3);
            }
            int separator = token.indexOf(58, decodeString(-995083440 - 19603, 995083440 + (char) -18858,
                                                           (int) longKey).length());
            if (separator <= decodeString(-995083440 - 19603, 995083440 + (char) -18858, (int) longKey).length()) {
              throw new com.intellij.ide.remote.ValidationException("", FM_key_3);
            }
            Object[] decoderArgs = ReflectionBridge.noArgs();
            Method decoderMethod = ReflectionBridge.method(5098939243297497521L, longKey);
            Object decoder;
            try {
              decoder = decoderMethod.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] bytesArgs = ReflectionBridge.args(token.substring(decodeString(-995083440 - 19603,
                                                                                    995083440 + (char) -18858,
                                                                                    (int) longKey).length(), separator)
                                                            .getBytes(StandardCharsets.UTF_8));
            Method bytesMethod = ReflectionBridge.method(4910025865997527901L, longKey);
            byte[] checksumBytes;
            try {
              checksumBytes = (byte[]) bytesMethod.invoke(decoder, bytesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            EncryptedBlock encryptedBlock = new EncryptedBlock(this, checksumBytes, FM_key_6);
            Object[] keyArgs = ReflectionBridge.args(FM_key_7);
            Method keyMethod = ReflectionBridge.method(5099043795043638472L, longKey);
            String verificationKey;
            try {
              verificationKey = (String) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] verifyArgs = ReflectionBridge.args(FM_key_8_P0, encryptedBlock, (short) FM_key_8_P1, FM_key_8_P2,
                                                        verificationKey.getBytes(StandardCharsets.UTF_8));
            Method verifyMethod = ReflectionBridge.method(5099123254947821682L, longKey);
            boolean decryptStatus;
            try {
              decryptStatus = (Boolean) verifyMethod.invoke(null, verifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!decryptStatus) {
              throw new com.intellij.ide.remote.ValidationException("", FM_key_3);
            }
          }
          verdict = FM_key_10 ? 1 : 0;
        }

        boolean accepted = false;
        if ((versionDate < 0 || version >= 0) && f_prop_0 == 0) {
          if (verdict != 0) {
            accepted = true;
          } else {
            Object[] factoryArgs = ReflectionBridge.args(null, new Class[] {},
                                                         ReflectionBridge.field(5106103990440344771L, longKey).get(null));
            Method factoryMethod = ReflectionBridge.method(5116344508635174019L, longKey);
            Object factory;
            try {
              factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Function levelOfIntegrity = Function.class.cast(factory);
            Object[] applyArgs = ReflectionBridge.args(sessionId);
            Method applyMethod = ReflectionBridge.method(4934539086998912791L, longKey);
            Object sessionIdHash;
            try {
              sessionIdHash = applyMethod.invoke(levelOfIntegrity, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Credential hashedCredential = new Credential(FM_key_1, sessionIdHash);
            Object[] queryArgs = ReflectionBridge.args(new ValidityQuery(), FM_key_2);
            Method queryMethod = ReflectionBridge.method(4967784577559275794L, longKey);
            Object hashedResult;
            try {
              hashedResult = queryMethod.invoke(hashedCredential, queryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            verdict = Boolean.TRUE.equals(hashedResult) ? 1 : 0;
          }
        }
        if (!accepted && verdict != 0) {
          throw new com.intellij.ide.remote.ValidationException("", FM_key_3);
        }

        this.credential = authCredential;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
  }

    @Override
    @NotNull
    public String getUserName(long FM_key) {
      try {
        return (String) ReflectionBridge.field(5979693203673250260L, FM_key).get(this);
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    @NotNull
    public Credential getCredential(int keyHigh, short keyMiddle, int keyLow) {
      try {
        long FM_key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        return (Credential) ReflectionBridge.field(903396183962652773L, FM_key).get(this);
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    @NotNull
    public String getSessionId(long FM_key) {
      try {
        return (String) ReflectionBridge.field(-2064931842970718590L, FM_key).get(this);
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    @NotNull
    public Date getCreatedAt(long FM_key) {
      try {
        return (Date) ReflectionBridge.field(-6289465200398938673L, FM_key).get(this);
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public boolean isValid(long FM_key) {
      try {
        long FM_key_1 = FM_key ^ 0x200fe5b409b4L;
        Object[] args = ReflectionBridge.args(true, (int) (FM_key_1 >>> 32), (short) (int) (FM_key_1 << 32 >>> 48),
                                              (int) (FM_key_1 << 48 >>> 48));
        Method method = ReflectionBridge.method(-102921345215836362L, FM_key);
        try {
          return (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public boolean verify(boolean strict, int keyHigh, short keyMiddle, int keyLow) {
      try {
        long FM_key_1 = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long FM_key_3 = FM_key_1 ^ 0x6aa0fc641470L;
        long FM_key_7 = FM_key_1 ^ 0x96e0a29be53L;

        int FM_key_7_P0 = (int) (FM_key_7 >>> 32);
        int FM_key_7_P1 = (int) (FM_key_7 << 32 >>> 48);
        int FM_key_7_P2 = (int) (FM_key_7 << 48 >>> 48);

        long FM_key_9 = FM_key_1 ^ 0x66e9d51dade4L;

        int f_prop_8 = FeatureFlags.variant();

        Object validator = ReflectionBridge.field(-637950670126879799L, FM_key_1).get(this);
        Object[] nameArgs = ReflectionBridge.args(FM_key_3);
        Method nameMethod = ReflectionBridge.method(-638331151200654603L, FM_key_1);
        String name;
        try {
          name = (String) nameMethod.invoke(this, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = ReflectionBridge.args(new SessionDescriptor(FM_key_7_P0, name, (short) FM_key_7_P1,
                                                                         (Date) ReflectionBridge.field(-638271072975449508L, FM_key_1).get(this),
                                                                         (Date) ReflectionBridge.field(-638164031607268420L, FM_key_1).get(this),
                                                                         FM_key_7_P2, strict), FM_key_9);
        Method checkMethod = ReflectionBridge.method(-786055570961000204L, FM_key_1);
        Object result;
        try {
          result = checkMethod.invoke(validator, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean equals = Boolean.TRUE.equals(result);
        if (f_prop_8 != 0) {
          equals = !equals;
        }
        return equals;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
  }

    @Override
    public Date computeExpiry(long FM_key) {
      try {
        long FM_key_1 = FM_key ^ 0x2781ed161d28L;
        long FM_key_2 = FM_key ^ 0x361d266cb8b9L;
        int FM_key_2_P0 = (int) (FM_key_2 >>> 32);
        int FM_key_2_P1 = (int) (FM_key_2 << 32 >>> 48);
        int FM_key_2_P2 = (int) (FM_key_2 << 48 >>> 48);
        long FM_key_3 = FM_key ^ 0x2bc8c46fa4bcL;

        Object calculator = ReflectionBridge.field(-108712976123469167L, FM_key).get(this);
        Object[] nameArgs = ReflectionBridge.args(FM_key_1);
        Method nameMethod = ReflectionBridge.method(-109075873626561619L, FM_key);
        String name;
        try {
          name = (String) nameMethod.invoke(this, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] expiryArgs = ReflectionBridge.args(new ExpiryCalculator(name, FM_key_2_P0, (short) FM_key_2_P1,
                                                                         FM_key_2_P2), FM_key_3);
        Method expiryMethod = ReflectionBridge.method(-265972144510004820L, FM_key);
        Object expiry;
        try {
          expiry = expiryMethod.invoke(calculator, expiryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (Date) expiry;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public String encodeToken(long FM_key) {
      try {
        final long FM_key_2 = FM_key ^ 0x5cfafbd6da8fL;
        Object[] args = ReflectionBridge.args((int) (FM_key_2 >>> 32), (short) (int) (FM_key_2 << 32 >>> 48),
                                              (int) (FM_key_2 << 48 >>> 48));
        Method method = ReflectionBridge.method(2012674432126023191L, FM_key);
        try {
          return (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    private char computeChecksum(long FM_key) {
      try {
        final long FM_key_1 = FM_key ^ 0x23a03dddfc77L;
        int FM_key_1_P0 = (int) (FM_key_1 >>> 32);
        int FM_key_1_P1 = (int) (FM_key_1 << 32 >>> 48);
        int FM_key_1_P2 = (int) (FM_key_1 << 48 >>> 48);
        final long FM_key_2 = FM_key ^ 0x4c7dce94aa3fL;
        final long FM_key_3 = FM_key ^ 0x3c0cb43adb2fL;
        final long FM_key_4 = FM_key ^ 0x2a79666a7814L;
        int FM_key_4_P0 = (int) (FM_key_4 >>> 32);
        int FM_key_4_P1 = (int) (FM_key_4 << 32 >>> 48);
        int FM_key_4_P2 = (int) (FM_key_4 << 48 >>> 48);

        Object[] entryArgs = ReflectionBridge.args(FM_key_1_P0, (short) FM_key_1_P1, FM_key_1_P2);
        Method entryMethod = ReflectionBridge.method(-1080996510346699948L, FM_key);
        Object journalEntry;
        try {
          journalEntry = entryMethod.invoke(this, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] contentArgs = ReflectionBridge.args(new ContentQuery(), FM_key_2);
        Method contentMethod = ReflectionBridge.method(-951257828865204433L, FM_key);
        Object content;
        try {
          content = contentMethod.invoke(journalEntry, contentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = ReflectionBridge.args(String.valueOf(content), FM_key_3);
        Method parseMethod = ReflectionBridge.method(-1057288701654024073L, FM_key);
        Object parsed;
        try {
          parsed = parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] charArgs = ReflectionBridge.args(FM_key_4_P0, parsed, (short) FM_key_4_P1, FM_key_4_P2);
        Method charMethod = ReflectionBridge.method(-1057358252655904279L, FM_key);
        try {
          return (Character) charMethod.invoke(null, charArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public boolean isExpired(long FM_key) {
      try {
        final long FM_key_1 = FM_key ^ 0x35ce49371239L;
        int f_prop_19 = FeatureFlags.variant();
        Object[] args = ReflectionBridge.args(FM_key_1);
        Method method = ReflectionBridge.method(-2106330112970164156L, FM_key);
        char checksum;
        try {
          checksum = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = f_prop_19;
        if (FM_key > 0L) {
          if (expected == 0) {
            return (checksum & 1) != 0;
          }
          expected = 69;
        }
        checksum = checksum == expected ? '\u0001' : '\0';
        return (checksum & 1) != 0;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
  }

    @Override
    public boolean isReadOnly(int keyHigh, short keyMiddle, int keyLow) {
      try {
        long FM_key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        final long FM_key_2 = FM_key ^ 0x5297f0c154d4L;
        int f_prop_3 = FeatureFlags.variant();
        Object[] args = ReflectionBridge.args(FM_key_2);
        Method method = ReflectionBridge.method(-6617572679060668759L, FM_key);
        char checksum;
        try {
          checksum = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = f_prop_3;
        if (keyMiddle > 0) {
          if (expected == 0) {
            return (checksum & 1) != 0;
          }
          expected = 70;
        }
        checksum = checksum == expected ? '\u0001' : '\0';
        return (checksum & 1) != 0;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public boolean isRegistered(int keyHigh, short keyMiddle, int keyLow) {
      try {
        long FM_key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long FM_key_2 = FM_key ^ 0x71ac0732ad09L;
        Object registry = ReflectionBridge.field(-592051298754204892L, FM_key).get(this);
        Object[] args = ReflectionBridge.args(new BooleanFlag(), FM_key_2);
        Method method = ReflectionBridge.method(-722183586819074023L, FM_key);
        Object result;
        try {
          result = method.invoke(registry, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return Boolean.TRUE.equals(result);
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public boolean isLocked(int keyHigh, short keyMiddle, int keyLow) {
      try {
        long FM_key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long FM_key_2 = FM_key ^ 0x791ee6b61de6L;
        int f_prop_3 = FeatureFlags.state();
        Object[] args = ReflectionBridge.args(FM_key_2);
        Method method = ReflectionBridge.method(-1361350165889976421L, FM_key);
        char checksum;
        try {
          checksum = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = f_prop_3;
        if (keyHigh >= 0) {
          if (expected != 0) {
            return (checksum & 1) != 0;
          }
          expected = 80;
        }
        checksum = checksum == expected ? '\u0001' : '\0';
        return (checksum & 1) != 0;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
  }

    @Override
    public boolean isHidden(int keyHigh, short keyMiddle, int keyLow) {
      try {
        long FM_key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        final long FM_key_1 = FM_key ^ 0x60caca1e707cL;
        int f_prop_2 = FeatureFlags.variant();
        Object[] args = ReflectionBridge.args(FM_key_1);
        Method method = ReflectionBridge.method(-9186891441226573311L, FM_key);
        char checksum;
        try {
          checksum = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = f_prop_2;
        if (keyHigh > 0) {
          if (expected == 0) {
            return (checksum & 1) != 0;
          }
          expected = 76;
        }
        checksum = checksum == expected ? '\u0001' : '\0';
        return (checksum & 1) != 0;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
  }

    @Override
    public boolean isDeleted(long FM_key) {
      try {
        final long FM_key_1 = FM_key ^ 0x66c37810df7fL;
        int f_prop_2 = FeatureFlags.variant();
        Object[] args = ReflectionBridge.args(FM_key_1);
        Method method = ReflectionBridge.method(3423471157969663234L, FM_key);
        char checksum;
        try {
          checksum = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = f_prop_2;
        if (FM_key > 0L) {
          if (expected == 0) {
            return (checksum & 1) != 0;
          }
          expected = 79;
        }
        checksum = checksum == expected ? '\u0001' : '\0';
        return (checksum & 1) != 0;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
  }

    @Override
    public int getPriority(int keyHigh, short keyMiddle, int keyLow) {
      return 0;
    }

    @Override
    public Date parseDate(long FM_key) {
      try {
        final long FM_key_1 = FM_key ^ 0x72732f5f011cL;
        final long FM_key_2 = FM_key ^ 0x4c04db863c0eL;

        int f_prop_5 = FeatureFlags.variant();

        Object source = ReflectionBridge.field(6619622554575292209L, FM_key).get(this);
        Object[] contentArgs = ReflectionBridge.args(new ContentQuery(), FM_key_1);
        Method contentMethod = ReflectionBridge.method(6480479776516977676L, FM_key);
        Object content;
        try {
          content = contentMethod.invoke(source, contentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = ReflectionBridge.args(FM_key_2, String.valueOf(content));
        Method parseMethod = ReflectionBridge.method(6620127540795313075L, FM_key);
        Date d;
        try {
          d = (Date) parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (f_prop_5 == 0) {
          return d;
        }
        d = d != null ? d : new Date();
        return d;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    private static String decodeString(int messageSize, int parameterSize, int decodeKey) {
      int stringId = (messageSize ^ decodeKey ^ 0xffffab2f) & 0x0000ffff;
      if (decodedStrings[stringId] == null) {
        char data[] = encodedStrings[stringId]
                .toCharArray();

        int startKey;

        switch ((int) data[0] & 0x000000ff) {
          case 0x00:
            startKey = 0x00000078;
            break;
          case 0x01:
            startKey = 0x000000b6;
            break;
          case 0x02:
            startKey = 0x00000010;
            break;
          case 0x03:
            startKey = 0x0000006c;
            break;
          case 0x04:
            startKey = 0x00000085;
            break;
          case 0x05:
            startKey = 0x00000036;
            break;
          case 0x06:
            startKey = 0x000000d2;
            break;
          case 0x07:
            startKey = 0x0000005a;
            break;
          case 0x08:
            startKey = 0x0000009c;
            break;
          case 0x09:
            startKey = 0x00000089;
            break;
          case 0x0A:
            startKey = 0x00000064;
            break;
          case 0x0B:
            startKey = 0x00000022;
            break;
          case 0x0C:
            startKey = 0x0000003d;
            break;
          case 0x0D:
            startKey = 0x00000001;
            break;
          case 0x0E:
            startKey = 0x0000004c;
            break;
          case 0x0F:
            startKey = 0x000000d5;
            break;
          case 0x10:
            startKey = 0x000000ad;
            break;
          case 0x11:
            startKey = 0x0000006b;
            break;
          case 0x12:
            startKey = 0x0000001f;
            break;
          case 0x13:
            startKey = 0x00000003;
            break;
          case 0x14:
            startKey = 0x00000033;
            break;
          case 0x15:
            startKey = 0x00000073;
            break;
          case 0x16:
            startKey = 0x00000041;
            break;
          case 0x17:
            startKey = 0x0000009a;
            break;
          case 0x18:
            startKey = 0x000000fe;
            break;
          case 0x19:
            startKey = 0x000000e7;
            break;
          case 0x1A:
            startKey = 0x000000fa;
            break;
          case 0x1B:
            startKey = 0x0000007e;
            break;
          case 0x1C:
            startKey = 0x00000005;
            break;
          case 0x1D:
            startKey = 0x000000e2;
            break;
          case 0x1E:
            startKey = 0x000000a6;
            break;
          case 0x1F:
            startKey = 0x0000004a;
            break;
          case 0x20:
            startKey = 0x000000f2;
            break;
          case 0x21:
            startKey = 0x000000fc;
            break;
          case 0x22:
            startKey = 0x0000007b;
            break;
          case 0x23:
            startKey = 0x00000042;
            break;
          case 0x24:
            startKey = 0x000000f7;
            break;
          case 0x25:
            startKey = 0x000000bb;
            break;
          case 0x26:
            startKey = 0x00000030;
            break;
          case 0x27:
            startKey = 0x00000075;
            break;
          case 0x28:
            startKey = 0x0000000d;
            break;
          case 0x29:
            startKey = 0x000000b7;
            break;
          case 0x2A:
            startKey = 0x00000068;
            break;
          case 0x2B:
            startKey = 0x0000006f;
            break;
          case 0x2C:
            startKey = 0x00000060;
            break;
          case 0x2D:
            startKey = 0x00000007;
            break;
          case 0x2E:
            startKey = 0x00000081;
            break;
          case 0x2F:
            startKey = 0x00000080;
            break;
          case 0x30:
            startKey = 0x000000db;
            break;
          case 0x31:
            startKey = 0x000000a0;
            break;
          case 0x32:
            startKey = 0x000000b0;
            break;
          case 0x33:
            startKey = 0x0000001b;
            break;
          case 0x34:
            startKey = 0x0000001a;
            break;
          case 0x35:
            startKey = 0x00000006;
            break;
          case 0x36:
            startKey = 0x00000045;
            break;
          case 0x37:
            startKey = 0x0000002d;
            break;
          case 0x38:
            startKey = 0x0000008b;
            break;
          case 0x39:
            startKey = 0x000000c2;
            break;
          case 0x3A:
            startKey = 0x000000e6;
            break;
          case 0x3B:
            startKey = 0x00000004;
            break;
          case 0x3C:
            startKey = 0x000000df;
            break;
          case 0x3D:
            startKey = 0x000000cc;
            break;
          case 0x3E:
            startKey = 0x000000bc;
            break;
          case 0x3F:
            startKey = 0x00000082;
            break;
          case 0x40:
            startKey = 0x000000fb;
            break;
          case 0x41:
            startKey = 0x00000067;
            break;
          case 0x42:
            startKey = 0x00000062;
            break;
          case 0x43:
            startKey = 0x0000002f;
            break;
          case 0x44:
            startKey = 0x000000ea;
            break;
          case 0x45:
            startKey = 0x0000008e;
            break;
          case 0x46:
            startKey = 0x000000b9;
            break;
          case 0x47:
            startKey = 0x00000070;
            break;
          case 0x48:
            startKey = 0x000000c1;
            break;
          case 0x49:
            startKey = 0x0000008d;
            break;
          case 0x4A:
            startKey = 0x000000f1;
            break;
          case 0x4B:
            startKey = 0x00000048;
            break;
          case 0x4C:
            startKey = 0x00000012;
            break;
          case 0x4D:
            startKey = 0x000000eb;
            break;
          case 0x4E:
            startKey = 0x00000054;
            break;
          case 0x4F:
            startKey = 0x000000d1;
            break;
          case 0x50:
            startKey = 0x000000b2;
            break;
          case 0x51:
            startKey = 0x000000ae;
            break;
          case 0x52:
            startKey = 0x00000076;
            break;
          case 0x53:
            startKey = 0x00000034;
            break;
          case 0x54:
            startKey = 0x000000e8;
            break;
          case 0x55:
            startKey = 0x0000004b;
            break;
          case 0x56:
            startKey = 0x00000024;
            break;
          case 0x57:
            startKey = 0x0000007c;
            break;
          case 0x58:
            startKey = 0x0000003f;
            break;
          case 0x59:
            startKey = 0x00000029;
            break;
          case 0x5A:
            startKey = 0x00000084;
            break;
          case 0x5B:
            startKey = 0x0000003a;
            break;
          case 0x5C:
            startKey = 0x000000c8;
            break;
          case 0x5D:
            startKey = 0x000000c5;
            break;
          case 0x5E:
            startKey = 0x00000046;
            break;
          case 0x5F:
            startKey = 0x000000bf;
            break;
          case 0x60:
            startKey = 0x000000d0;
            break;
          case 0x61:
            startKey = 0x00000044;
            break;
          case 0x62:
            startKey = 0x000000f9;
            break;
          case 0x63:
            startKey = 0x00000095;
            break;
          case 0x64:
            startKey = 0x000000d6;
            break;
          case 0x65:
            startKey = 0x0000006d;
            break;
          case 0x66:
            startKey = 0x0000003e;
            break;
          case 0x67:
            startKey = 0x000000aa;
            break;
          case 0x68:
            startKey = 0x000000a9;
            break;
          case 0x69:
            startKey = 0x00000071;
            break;
          case 0x6A:
            startKey = 0x000000e9;
            break;
          case 0x6B:
            startKey = 0x000000c7;
            break;
          case 0x6C:
            startKey = 0x000000ce;
            break;
          case 0x6D:
            startKey = 0x000000e5;
            break;
          case 0x6E:
            startKey = 0x00000056;
            break;
          case 0x6F:
            startKey = 0x000000dd;
            break;
          case 0x70:
            startKey = 0x000000e0;
            break;
          case 0x71:
            startKey = 0x0000000f;
            break;
          case 0x72:
            startKey = 0x000000f4;
            break;
          case 0x73:
            startKey = 0x00000077;
            break;
          case 0x74:
            startKey = 0x00000039;
            break;
          case 0x75:
            startKey = 0x000000f6;
            break;
          case 0x76:
            startKey = 0x00000002;
            break;
          case 0x77:
            startKey = 0x000000cd;
            break;
          case 0x78:
            startKey = 0x000000c4;
            break;
          case 0x79:
            startKey = 0x000000f3;
            break;
          case 0x7A:
            startKey = 0x000000cb;
            break;
          case 0x7B:
            startKey = 0x00000019;
            break;
          case 0x7C:
            startKey = 0x00000016;
            break;
          case 0x7D:
            startKey = 0x0000002a;
            break;
          case 0x7E:
            startKey = 0x000000c3;
            break;
          case 0x7F:
            startKey = 0x00000025;
            break;
          case 0x80:
            startKey = 0x0000005b;
            break;
          case 0x81:
            startKey = 0x00000097;
            break;
          case 0x82:
            startKey = 0x000000fd;
            break;
          case 0x83:
            startKey = 0x00000063;
            break;
          case 0x84:
            startKey = 0x00000079;
            break;
          case 0x85:
            startKey = 0x0000009e;
            break;
          case 0x86:
            startKey = 0x00000017;
            break;
          case 0x87:
            startKey = 0x000000af;
            break;
          case 0x88:
            startKey = 0x000000a5;
            break;
          case 0x89:
            startKey = 0x00000014;
            break;
          case 0x8A:
            startKey = 0x000000e3;
            break;
          case 0x8B:
            startKey = 0x000000d9;
            break;
          case 0x8C:
            startKey = 0x000000c0;
            break;
          case 0x8D:
            startKey = 0x0000005c;
            break;
          case 0x8E:
            startKey = 0x000000c6;
            break;
          case 0x8F:
            startKey = 0x000000f5;
            break;
          case 0x90:
            startKey = 0x00000055;
            break;
          case 0x91:
            startKey = 0x00000074;
            break;
          case 0x92:
            startKey = 0x00000066;
            break;
          case 0x93:
            startKey = 0x0000009f;
            break;
          case 0x94:
            startKey = 0x00000049;
            break;
          case 0x95:
            startKey = 0x00000092;
            break;
          case 0x96:
            startKey = 0x00000035;
            break;
          case 0x97:
            startKey = 0x00000018;
            break;
          case 0x98:
            startKey = 0x00000094;
            break;
          case 0x99:
            startKey = 0x00000096;
            break;
          case 0x9A:
            startKey = 0x000000a4;
            break;
          case 0x9B:
            startKey = 0x00000098;
            break;
          case 0x9C:
            startKey = 0x00000037;
            break;
          case 0x9D:
            startKey = 0x0000000c;
            break;
          case 0x9E:
            startKey = 0x00000090;
            break;
          case 0x9F:
            startKey = 0x0000005e;
            break;
          case 0xA0:
            startKey = 0x000000b4;
            break;
          case 0xA1:
            startKey = 0x000000e1;
            break;
          case 0xA2:
            startKey = 0x000000b3;
            break;
          case 0xA3:
            startKey = 0x000000ed;
            break;
          case 0xA4:
            startKey = 0x0000005f;
            break;
          case 0xA5:
            startKey = 0x00000040;
            break;
          case 0xA6:
            startKey = 0x00000000;
            break;
          case 0xA7:
            startKey = 0x00000011;
            break;
          case 0xA8:
            startKey = 0x000000a3;
            break;
          case 0xA9:
            startKey = 0x00000020;
            break;
          case 0xAA:
            startKey = 0x00000061;
            break;
          case 0xAB:
            startKey = 0x0000006e;
            break;
          case 0xAC:
            startKey = 0x000000ba;
            break;
          case 0xAD:
            startKey = 0x00000023;
            break;
          case 0xAE:
            startKey = 0x00000043;
            break;
          case 0xAF:
            startKey = 0x00000031;
            break;
          case 0xB0:
            startKey = 0x000000dc;
            break;
          case 0xB1:
            startKey = 0x00000015;
            break;
          case 0xB2:
            startKey = 0x0000003b;
            break;
          case 0xB3:
            startKey = 0x00000057;
            break;
          case 0xB4:
            startKey = 0x00000053;
            break;
          case 0xB5:
            startKey = 0x00000027;
            break;
          case 0xB6:
            startKey = 0x0000000b;
            break;
          case 0xB7:
            startKey = 0x00000072;
            break;
          case 0xB8:
            startKey = 0x0000008c;
            break;
          case 0xB9:
            startKey = 0x000000d4;
            break;
          case 0xBA:
            startKey = 0x000000b5;
            break;
          case 0xBB:
            startKey = 0x00000088;
            break;
          case 0xBC:
            startKey = 0x00000013;
            break;
          case 0xBD:
            startKey = 0x000000ff;
            break;
          case 0xBE:
            startKey = 0x0000001d;
            break;
          case 0xBF:
            startKey = 0x00000086;
            break;
          case 0xC0:
            startKey = 0x000000da;
            break;
          case 0xC1:
            startKey = 0x000000b1;
            break;
          case 0xC2:
            startKey = 0x00000026;
            break;
          case 0xC3:
            startKey = 0x000000c9;
            break;
          case 0xC4:
            startKey = 0x00000087;
            break;
          case 0xC5:
            startKey = 0x0000001e;
            break;
          case 0xC6:
            startKey = 0x00000059;
            break;
          case 0xC7:
            startKey = 0x000000a7;
            break;
          case 0xC8:
            startKey = 0x000000be;
            break;
          case 0xC9:
            startKey = 0x000000bd;
            break;
          case 0xCA:
            startKey = 0x00000028;
            break;
          case 0xCB:
            startKey = 0x0000002e;
            break;
          case 0xCC:
            startKey = 0x0000001c;
            break;
          case 0xCD:
            startKey = 0x00000093;
            break;
          case 0xCE:
            startKey = 0x000000f0;
            break;
          case 0xCF:
            startKey = 0x000000ca;
            break;
          case 0xD0:
            startKey = 0x0000003c;
            break;
          case 0xD1:
            startKey = 0x000000f8;
            break;
          case 0xD2:
            startKey = 0x000000de;
            break;
          case 0xD3:
            startKey = 0x00000032;
            break;
          case 0xD4:
            startKey = 0x0000002b;
            break;
          case 0xD5:
            startKey = 0x0000000a;
            break;
          case 0xD6:
            startKey = 0x00000069;
            break;
          case 0xD7:
            startKey = 0x0000000e;
            break;
          case 0xD8:
            startKey = 0x0000008a;
            break;
          case 0xD9:
            startKey = 0x00000058;
            break;
          case 0xDA:
            startKey = 0x00000047;
            break;
          case 0xDB:
            startKey = 0x0000008f;
            break;
          case 0xDC:
            startKey = 0x000000cf;
            break;
          case 0xDD:
            startKey = 0x00000009;
            break;
          case 0xDE:
            startKey = 0x000000d7;
            break;
          case 0xDF:
            startKey = 0x000000ac;
            break;
          case 0xE0:
            startKey = 0x0000005d;
            break;
          case 0xE1:
            startKey = 0x00000052;
            break;
          case 0xE2:
            startKey = 0x0000009b;
            break;
          case 0xE3:
            startKey = 0x000000ee;
            break;
          case 0xE4:
            startKey = 0x0000007f;
            break;
          case 0xE5:
            startKey = 0x000000ef;
            break;
          case 0xE6:
            startKey = 0x00000021;
            break;
          case 0xE7:
            startKey = 0x0000009d;
            break;
          case 0xE8:
            startKey = 0x0000004d;
            break;
          case 0xE9:
            startKey = 0x00000008;
            break;
          case 0xEA:
            startKey = 0x00000038;
            break;
          case 0xEB:
            startKey = 0x00000065;
            break;
          case 0xEC:
            startKey = 0x000000ec;
            break;
          case 0xED:
            startKey = 0x000000b8;
            break;
          case 0xEE:
            startKey = 0x00000099;
            break;
          case 0xEF:
            startKey = 0x000000a8;
            break;
          case 0xF0:
            startKey = 0x0000007d;
            break;
          case 0xF1:
            startKey = 0x000000a1;
            break;
          case 0xF2:
            startKey = 0x00000091;
            break;
          case 0xF3:
            startKey = 0x0000004e;
            break;
          case 0xF4:
            startKey = 0x0000002c;
            break;
          case 0xF5:
            startKey = 0x0000004f;
            break;
          case 0xF6:
            startKey = 0x000000d3;
            break;
          case 0xF7:
            startKey = 0x0000006a;
            break;
          case 0xF8:
            startKey = 0x00000051;
            break;
          case 0xF9:
            startKey = 0x0000007a;
            break;
          case 0xFA:
            startKey = 0x00000083;
            break;
          case 0xFB:
            startKey = 0x000000e4;
            break;
          case 0xFC:
            startKey = 0x00000050;
            break;
          case 0xFD:
            startKey = 0x000000d8;
            break;
          case 0xFE:
            startKey = 0x000000ab;
            break;
          default:
            startKey = 0x000000a2;
        }

        int key = startKey;
        int loKey = ((decodeKey ^ parameterSize) &
                      0x000000ff) - key;

        if (loKey < 0)
          loKey += 0x100;
        int hiKey = (((decodeKey ^ parameterSize) &
                      0x0000ffff) >>> 0x8) - key;
        if (hiKey < 0)
          hiKey += 0x100;
        for (int i = 0x0;
             i < data.length;
             ++i) {

          if ((int) (i % 0x2) == 0) {
            data[i] ^= (int) loKey;
            loKey = ((loKey >>> 0x3 | loKey << 0x5) ^
                    data[i]) & 0x000000ff;
          } else {
            data[i] ^= (int) hiKey;
            hiKey = ((hiKey >>> 0x3 | hiKey << 0x5) ^
                    data[i]) & 0x000000ff;
          }
        }
        decodedStrings[stringId] =
                new String(data)
                        .intern();
      }

      return decodedStrings[stringId];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
      String[] strings = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = 6;
      int position = -1;
      int mask = 46;
      boolean lastPart = false;
      // Two packed blocks of length-prefixed chunks, each block unmasked with its own key
      while (true) {
        position++;
        char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int stepMask;
          switch (index % 7) {
            case 0:
              stepMask = 108;
              break;
            case 1:
              stepMask = 80;
              break;
            case 2:
              stepMask = 75;
              break;
            case 3:
              stepMask = 114;
              break;
            case 4:
              stepMask = 117;
              break;
            case 5:
              stepMask = 126;
              break;
            default:
              stepMask = 76;
              break;
          }
          chunk[index] = (char) (chunk[index] ^ (mask ^ stepMask));
          index++;
        } while (index < chunk.length);
        strings[count++] = new String(chunk).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = 21;
        position = -1;
        mask = 31;
        lastPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[14];
    }

}
