package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.AccountChangeHandler;
import com.intellij.ide.auth.AccountInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.licensing.client.MachineInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members are reached through {@link MemberTable} by numeric id; the long (or int/char/short)
 * parameters carry the lookup key.
 */
public final class AccountManager {
  private static final Charset UTF8_CHARSET;

  private static final byte[] keyBytes;

  @NotNull
  private final AccountDelegate delegate;

  @NotNull
  private final Map<@NotNull String, @NotNull String> properties;

  @NotNull
  private volatile AccountInfo account;

  private static final String[] encryptedStrings;

  private static final String[] decodedStrings;

  static {
    try {
      long key = 131528601211280L;
      String[] table = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '\u0007';
      int index = -1;
      int base = 74;
      boolean lastSegment = false;
      while (true) {
        index++;
        char[] chars = packed.substring(index, index + chunkLength).toCharArray();
        int pos = 0;
        // a chunk of at most one char is decoded once before the length is checked
        boolean force = chars.length <= 1;
        while (force || pos < chars.length) {
          force = false;
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 16;
              break;
            case 1:
              mask = 91;
              break;
            case 2:
              mask = 6;
              break;
            case 3:
              mask = 124;
              break;
            case 4:
              mask = 68;
              break;
            case 5:
              mask = 115;
              break;
            default:
              mask = 8;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (base ^ mask));
          pos++;
        }
        table[count++] = new String(chars).intern();
        if ((index += chunkLength) < packedLength) {
          chunkLength = packed.charAt(index);
          continue;
        }
        if (lastSegment) {
          break;
        }
        packed = "";
        packedLength = ""
            .length();
        chunkLength = '\u0019';
        index = -1;
        base = 111;
        lastSegment = true;
      }
      encryptedStrings = table;
      decodedStrings = new String[25];
      UTF8_CHARSET = StandardCharsets.UTF_8;
      keyBytes = decodeString(-477225870 - 25564, 477225870 + 7919, (int) key)
          .getBytes((Charset) MemberTable.field(-7875608188539819077L, key).get(null));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public AccountManager(@NotNull long key, @NotNull AccountDelegate delegate) {
    try {
      long loadKey = key ^ 0x25e7076ba060L;
      int loadHi = (int) (loadKey >>> 32);
      int loadMid = (int) (loadKey << 32 >>> 48);
      int loadLo = (int) (loadKey << 48 >>> 48);
      if (delegate == null) {
        throwFormatted(0);
      }
      Object initialAccount = MemberTable.field(329741518463108594L, key).get(null);
      MemberTable.field(331571448786004613L, key).set(this, initialAccount);
      this.delegate = delegate;
      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] propertyArgs = MemberTable.args(decodeString(-564125280 + -(char) -3353, -564125280 + -(char) -16532, (int) key),
          build.getProductCode(), decodeString(-564125280 + -(char) -3352, 564125280 + (char) -5875, (int) key),
          build.asStringWithoutProductCodeAndSnapshot());
      Method propertiesMethod = MemberTable.method(329803231621875532L, key);
      Map map;
      try {
        map = (Map) propertiesMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      properties = map;
      Object[] loadArgs = MemberTable.args(loadHi, (char) loadMid, (short) loadLo);
      Method loadMethod = MemberTable.method(329839120746252214L, key);
      Object loaded;
      try {
        loaded = loadMethod.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MemberTable.field(331571448786004613L, key).set(this, loaded);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static AccountInfo findAccount(int hi, char mid, short lo) {
    try {
      long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      long storedKey = key ^ 0x549b298a97faL;
      int storedHi = (int) (storedKey >>> 32);
      int storedMid = (int) (storedKey << 32 >>> 48);
      int storedLo = (int) (storedKey << 48 >>> 48);
      long parseKey = key ^ 0x57b642df20e9L;
      int parseHi = (int) (parseKey >>> 32);
      int parseMid = (int) (parseKey << 32 >>> 48);
      int parseLo = (int) (parseKey << 48 >>> 48);
      long implKey = key ^ 0x381644151908L;
      int implHi = (int) (implKey >>> 32);
      int implMid = (int) (implKey << 32 >>> 48);
      int implLo = (int) (implKey << 48 >>> 48);
      long fallbackKey = key ^ 0x37b61cc9abfL;
      int fallbackHi = (int) (fallbackKey >>> 32);
      int fallbackMid = (int) (fallbackKey << 32 >>> 48);
      int fallbackLo = (int) (fallbackKey << 48 >>> 48);
      long sourceKey = key ^ 0x2d44759a9ce4L;
      int sourceHi = (int) (sourceKey >>> 32);
      int sourceMid = (int) (sourceKey << 32 >>> 48);
      int sourceLo = (int) (sourceKey << 48 >>> 48);
      long resultKey = key ^ 0x2ea1b6385512L;
      Object[] storedArgs = MemberTable.args(storedHi, (char) storedMid, (short) storedLo);
      Method readStored = MemberTable.method(-6561291337227324822L, key);
      String stored;
      try {
        stored = (String) readStored.invoke(null, storedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object candidate = stored;
      IllegalArgumentException failure;
      resolved:
      {
        if (lo <= 0) {
          if (candidate != null) {
            Object[] parseArgs = MemberTable.args(parseHi, (char) parseMid, (short) parseLo, stored);
            Method parse = MemberTable.method(-6561239701490741678L, key);
            AccountInfo parsed;
            try {
              parsed = (AccountInfo) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              candidate = parsed;
              if (lo >= 0) {
                break resolved;
              }
              if (candidate != null) {
                return new AccountImpl(implHi, (char) implMid, parsed, (short) implLo);
              }
            } catch (IllegalArgumentException e) {
              throw unwrapException(e);
            }
          }
          try {
            Object[] fallbackArgs = MemberTable.args(fallbackHi, (char) fallbackMid, (short) fallbackLo);
            Method fallback = MemberTable.method(-6560044987026467973L, key);
            try {
              candidate = fallback.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw unwrapException(failure);
          }
        }
      }
      try {
        Object[] sourceArgs = MemberTable.args(sourceHi, (char) sourceMid, (short) sourceLo);
        Method sourceMethod = MemberTable.method(-6559922964755459815L, key);
        Object source;
        try {
          source = sourceMethod.invoke(null, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = MemberTable.args(candidate, source, resultKey);
        Method resultMethod = MemberTable.method(-6559912966852943122L, key);
        AccountInfo result;
        try {
          result = (AccountInfo) resultMethod.invoke(null, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mid > '\0' && result == null) {
          Object[] reportArgs = MemberTable.args(1);
          Method report = MemberTable.method(-6559043005953492858L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw unwrapException(failure);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public AccountDelegate getDelegate(long key) {
    try {
      try {
        AccountDelegate current = (AccountDelegate) MemberTable.field(-728098146069298718L, key).get(this);
        if (key > 0L && current == null) {
          Object[] reportArgs = MemberTable.args(2);
          Method report = MemberTable.method(-728491547968018020L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean hasToken(int hi, char mid, short lo) {
    try {
      long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      try {
        Object target = MemberTable.field(-367929596475157256L, key).get(this);
        Object[] noArgs = MemberTable.noArgs();
        Method tokenGetter = MemberTable.method(-552483812112917510L, key);
        try {
          return (String) tokenGetter.invoke(target, noArgs) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public AccountInfo getAccount(long key) {
    try {
      try {
        AccountInfo current = (AccountInfo) MemberTable.field(-5334008805235385371L, key).get(this);
        if (key >= 0L && current == null) {
          Object[] reportArgs = MemberTable.args(3);
          Method report = MemberTable.method(-5334076164176303738L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void applyAccount(@NotNull AccountInfo account, long key) {
    try {
      long dataKey = key ^ 0x70c36ead1197L;
      long applyKey = key ^ 0x1474548c176dL;
      int[] flags = Flags.current();
      AccountInfo current;
      assigned:
      {
        checked:
        {
          IllegalArgumentException failure;
          try {
            current = account;
            if (flags == null) {
              break assigned;
            }
            if (current != null) {
              break checked;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unwrapException(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw unwrapException(failure);
            }
          }
          try {
            Object[] reportArgs = MemberTable.args(4);
            Method report = MemberTable.method(1283157108992052657L, key);
            try {
              report.invoke(null, reportArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw unwrapException(failure);
        }
        MemberTable.field(1283233605744213970L, key).set(this, account);
        current = account;
      }
      Object[] dataArgs = MemberTable.args(current, dataKey);
      Method toData = MemberTable.method(1280740979752077960L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = MemberTable.args(data, applyKey);
      Method applyData = MemberTable.method(1280814452255253887L, key);
      try {
        applyData.invoke(null, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public CompletableFuture fetchDataAsync(long key) {
    try {
      try {
        Object[] supplyArgs = MemberTable.args((Supplier<List>) () -> {
          try {
            long innerKey = 23001087027507L;
            long sourceKey = innerKey ^ 0x64006b7b8448L;
            int sourceHi = (int) (sourceKey >>> 32);
            int sourceMid = (int) (sourceKey << 32 >>> 48);
            int sourceLo = (int) (sourceKey << 48 >>> 48);
            long listKey = innerKey ^ 0x5d23b5a26e2fL;
            try {
              Object[] sourceArgs = MemberTable.args(sourceHi, (char) sourceMid, (short) sourceLo);
              Method sourceMethod = MemberTable.method(3109317919943334353L, innerKey);
              Object source;
              try {
                source = sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listArgs = MemberTable.args(listKey);
              Method listMethod = MemberTable.method(3036976998697169227L, innerKey);
              try {
                return (List) listMethod.invoke(source, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable error) {
              Object[] emptyArgs = MemberTable.noArgs();
              Method emptyList = MemberTable.method(2922977333200424316L, innerKey);
              try {
                return (List) emptyList.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyAsync = MemberTable.method(1033254325676920032L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && future == null) {
          Object[] reportArgs = MemberTable.args(5);
          Method report = MemberTable.method(869122903652569200L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public FutureHolder resolveSession(long key) {
    try {
      long tokenKey = key ^ 0x537ffc1ac502L;
      long wrapKey = key ^ 0x3f05d83c92f2L;
      Object target = MemberTable.field(1422190647351262624L, key).get(this);
      Object[] tokenArgs = MemberTable.args(tokenKey);
      Method tokenGetter = MemberTable.method(1335911813945709224L, key);
      String token;
      try {
        token = (String) tokenGetter.invoke(target, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      started:
      {
        fetched:
        {
          FutureHolder holder;
          IllegalArgumentException failure;
          try {
            pending = token;
            if (key < 0L) {
              break started;
            }
            if (pending != null) {
              break fetched;
            }
            Object[] emptyArgs = MemberTable.args(null);
            Method emptyHolder = MemberTable.method(1255183084709386841L, key);
            try {
              holder = (FutureHolder) emptyHolder.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (holder != null) {
              return holder;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unwrapException(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw unwrapException(failure);
            }
          }
          try {
            Object[] reportArgs = MemberTable.args(6);
            Method report = MemberTable.method(1422262709751517123L, key);
            try {
              report.invoke(null, reportArgs);
              return holder;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw unwrapException(failure);
        }
        Object[] supplyArgs = MemberTable.args((Supplier<FutureHolder>) () -> {
          try {
            long innerKey = 68194473348783L;
            long requestKey = innerKey ^ 0x2a6bd04e853bL;
            long sessionKey = innerKey ^ 0x535492f43587L;
            try {
              Object client = MemberTable.field(975606437526878605L, innerKey).get(this);
              Object[] requestArgs = MemberTable.args(requestKey);
              Method requestMethod = MemberTable.method(975723583876619358L, innerKey);
              Object request;
              try {
                request = requestMethod.invoke(null, requestArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] sessionArgs = MemberTable.args(request, sessionKey, token);
              Method sessionMethod = MemberTable.method(974955005083294890L, innerKey);
              try {
                return (FutureHolder) sessionMethod.invoke(client, sessionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable error) {
              Object[] emptyArgs = MemberTable.args(null);
              Method emptyHolder = MemberTable.method(1106478728803877993L, innerKey);
              try {
                return (FutureHolder) emptyHolder.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyAsync = MemberTable.method(1289579386311529299L, key);
        try {
          pending = supplyAsync.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future = (CompletableFuture) pending;
      try {
        Object[] wrapArgs = MemberTable.args(future, wrapKey, (Supplier<String>) () -> null);
        Method wrap = MemberTable.method(1421807974602717664L, key);
        FutureHolder result;
        try {
          result = (FutureHolder) wrap.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = MemberTable.args(7);
          Method report = MemberTable.method(1422262709751517123L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public FutureHolder createSessionWithOptions(@Nullable int hi, @NotNull char mid, @Nullable String token, @NotNull DialogParams params, Map extraProperties, short lo) {
    try {
      long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      long resultKey = key ^ 0x463347199bf2L;
      try {
        if (params == null) {
          Object[] reportArgs = MemberTable.args(8);
          Method report = MemberTable.method(1926587710603200195L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      Object[] supplyArgs = MemberTable.args((Supplier<SessionResult>) () -> {
        try {
          long innerKey = 57224972808592L;
          long machineKey = innerKey ^ 0x44e08ac99cebL;
          int machineHi = (int) (machineKey >>> 32);
          int machineMid = (int) (machineKey << 32 >>> 48);
          int machineLo = (int) (machineKey << 48 >>> 48);
          long environmentKey = innerKey ^ 0x2065a93fba04L;
          long machineIdKey = innerKey ^ 0x6239cf963054L;
          long hostNameKey = innerKey ^ 0x7dea808c1109L;
          long userNameKey = innerKey ^ 0x56123111d984L;
          long detailsKey = innerKey ^ 0x33de4a623637L;
          int detailsHi = (int) (detailsKey >>> 32);
          int detailsMid = (int) (detailsKey << 32 >>> 48);
          int detailsLo = (int) (detailsKey << 48 >>> 48);
          long propertiesKey = innerKey ^ 0x7ed8aa8a16c7L;
          long loginKey = innerKey ^ 0x6e2e25fd5e6fL;
          int loginHi = (int) (loginKey >>> 32);
          int loginMid = (int) (loginKey << 32 >>> 48);
          int loginLo = (int) (loginKey << 48 >>> 48);
          long finishKey = innerKey ^ 0x76a445361bb1L;
          long errorKey = innerKey ^ 0x20f3845ea344L;
          long failedResultKey = innerKey ^ 0x4c2b073e80daL;
          try {
            Object[] machineArgs = MemberTable.args(machineHi, (char) machineMid, (short) machineLo);
            Method machineMethod = MemberTable.method(3712554666035806578L, innerKey);
            MachineInfo info;
            try {
              info = (MachineInfo) machineMethod.invoke(null, machineArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object client = MemberTable.field(3653834286386022066L, innerKey).get(this);
            Object[] environmentArgs = MemberTable.args(environmentKey);
            Method environmentMethod = MemberTable.method(3653964525941482337L, innerKey);
            Object environment;
            try {
              environment = environmentMethod.invoke(null, environmentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] machineIdArgs = MemberTable.args(machineIdKey);
            Method machineIdMethod = MemberTable.method(3653985537306567647L, innerKey);
            Object machineId;
            try {
              machineId = machineIdMethod.invoke(info, machineIdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] hostNameArgs = MemberTable.args(hostNameKey);
            Method hostNameMethod = MemberTable.method(3712645703872390603L, innerKey);
            Object hostName;
            try {
              hostName = hostNameMethod.invoke(info, hostNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] userNameArgs = MemberTable.args(userNameKey);
            Method userNameMethod = MemberTable.method(3654101271722757316L, innerKey);
            Object userName;
            try {
              userName = userNameMethod.invoke(info, userNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] detailsArgs = MemberTable.args(detailsHi, (char) detailsMid, (short) detailsLo);
            Method detailsMethod = MemberTable.method(3654159956969250354L, innerKey);
            Object details;
            try {
              details = detailsMethod.invoke(info, detailsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer onToken = (Consumer<SessionToken>) this::handleEvent;
            char loginChar = (char) loginMid;
            Object[] propertiesArgs = MemberTable.args(propertiesKey, extraProperties);
            Method propertiesMethod = MemberTable.method(3654202910513265939L, innerKey);
            Object mergedProperties;
            try {
              mergedProperties = propertiesMethod.invoke(this, propertiesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] loginArgs = MemberTable.args(environment, machineId, hostName, userName, true, details, token, loginHi, onToken, loginChar, params, (short) loginLo, mergedProperties);
            Method loginMethod = MemberTable.method(3654266013359669074L, innerKey);
            SessionResult result;
            try {
              result = (SessionResult) loginMethod.invoke(client, loginArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] finishArgs = MemberTable.args(finishKey);
            Method finishMethod = MemberTable.method(3654408332150222640L, innerKey);
            try {
              finishMethod.invoke(result, finishArgs);
              return result;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            Object[] errorArgs = MemberTable.args(error, errorKey);
            Method errorMethod = MemberTable.method(3653795252426561461L, innerKey);
            AccountData failed;
            try {
              failed = (AccountData) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new SessionResult<>(failed, null, failedResultKey);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = MemberTable.method(1794113427315546707L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] fallbackArgs = MemberTable.args(future, resultKey, (Supplier<AccountData>) AccountData::empty);
        Method withFallback = MemberTable.method(1926203529117446368L, key);
        Object pending;
        try {
          pending = withFallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = MemberTable.args(pending, (Function<AccountData, AccountData>) data -> {
          try {
            long innerKey = 122783130469224L;
            Object[] mapAccountArgs = MemberTable.args(innerKey ^ 0x37877c8d55fbL, (Function<SessionToken, AccountInfo>) sessionToken -> {
              try {
                long lookupKey = 110982837892365L;
                long accountKey = lookupKey ^ 0x56dbf2695b5aL;
                int[] flags = Flags.current();
                SessionToken current;
                try {
                  current = sessionToken;
                  if (flags != null) {
                    if (current == null) {
                      return null;
                    }
                    current = sessionToken;
                  }
                } catch (IllegalArgumentException e) {
                  throw unwrapException(e);
                }
                Object[] accountArgs = MemberTable.args(accountKey);
                Method accountGetter = MemberTable.method(-711094680749883913L, lookupKey);
                try {
                  return (AccountInfo) accountGetter.invoke(current, accountArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
            Method mapAccount = MemberTable.method(4821321431857059850L, innerKey);
            try {
              return (AccountData) mapAccount.invoke(data, mapAccountArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method thenApply = MemberTable.method(1792587825203436234L, key);
        FutureHolder result;
        try {
          result = (FutureHolder) thenApply.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hi > 0 && result == null) {
          Object[] reportArgs = MemberTable.args(9);
          Method report = MemberTable.method(1926587710603200195L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public FutureHolder createSession(@Nullable long key, @Nullable @NotNull String token, @NotNull DialogParams params, Map extraProperties) {
    try {
      long resultKey = key ^ 0x74417de84000L;
      try {
        if (params == null) {
          Object[] reportArgs = MemberTable.args(10);
          Method report = MemberTable.method(971566684628390148L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      Object[] supplyArgs = MemberTable.args((Supplier<SessionResult>) () -> {
        try {
          long innerKey = 123078130879185L;
          long machineKey = innerKey ^ 0x1f1b6ca1e7aaL;
          int machineHi = (int) (machineKey >>> 32);
          int machineMid = (int) (machineKey << 32 >>> 48);
          int machineLo = (int) (machineKey << 48 >>> 48);
          long environmentKey = innerKey ^ 0x7b9e4f57c145L;
          long machineIdKey = innerKey ^ 0x39c229fe4b15L;
          long hostNameKey = innerKey ^ 0x261166e46a48L;
          long userNameKey = innerKey ^ 0xde9d779a2c5L;
          long detailsKey = innerKey ^ 0x6825ac0a4d76L;
          int detailsHi = (int) (detailsKey >>> 32);
          int detailsMid = (int) (detailsKey << 32 >>> 48);
          int detailsLo = (int) (detailsKey << 48 >>> 48);
          long propertiesKey = innerKey ^ 0x25234ce26d86L;
          long loginKey = innerKey ^ 0x35d5c395252eL;
          int loginHi = (int) (loginKey >>> 32);
          int loginMid = (int) (loginKey << 32 >>> 48);
          int loginLo = (int) (loginKey << 48 >>> 48);
          long mapKey = innerKey ^ 0x2ac646f4478fL;
          long errorKey = innerKey ^ 0x7b086236d805L;
          long failedResultKey = innerKey ^ 0x17d0e156fb9bL;
          try {
            Object[] machineArgs = MemberTable.args(machineHi, (char) machineMid, (short) machineLo);
            Method machineMethod = MemberTable.method(5243596480406682163L, innerKey);
            MachineInfo info;
            try {
              info = (MachineInfo) machineMethod.invoke(null, machineArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object client = MemberTable.field(5328986613832154611L, innerKey).get(this);
            Object[] environmentArgs = MemberTable.args(environmentKey);
            Method environmentMethod = MemberTable.method(5328926708680005664L, innerKey);
            Object environment;
            try {
              environment = environmentMethod.invoke(null, environmentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] machineIdArgs = MemberTable.args(machineIdKey);
            Method machineIdMethod = MemberTable.method(5329108041578764446L, innerKey);
            Object machineId;
            try {
              machineId = machineIdMethod.invoke(info, machineIdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] hostNameArgs = MemberTable.args(hostNameKey);
            Method hostNameMethod = MemberTable.method(5243505407407283850L, innerKey);
            Object hostName;
            try {
              hostName = hostNameMethod.invoke(info, hostNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] userNameArgs = MemberTable.args(userNameKey);
            Method userNameMethod = MemberTable.method(5329062676125382533L, innerKey);
            Object userName;
            try {
              userName = userNameMethod.invoke(info, userNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] detailsArgs = MemberTable.args(detailsHi, (char) detailsMid, (short) detailsLo);
            Method detailsMethod = MemberTable.method(5329857211683546483L, innerKey);
            Object details;
            try {
              details = detailsMethod.invoke(info, detailsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer onToken = (Consumer<SessionToken>) this::handleEvent;
            char loginChar = (char) loginMid;
            Object[] propertiesArgs = MemberTable.args(propertiesKey, extraProperties);
            Method propertiesMethod = MemberTable.method(5329743889613915730L, innerKey);
            Object mergedProperties;
            try {
              mergedProperties = propertiesMethod.invoke(this, propertiesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] loginArgs = MemberTable.args(environment, machineId, hostName, userName, false, details, token, loginHi, onToken, loginChar, params, (short) loginLo, mergedProperties);
            Method loginMethod = MemberTable.method(5329962227686278163L, innerKey);
            Object session;
            try {
              session = loginMethod.invoke(client, loginArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = MemberTable.args(mapKey, (Function<SessionToken, AccountInfo>) sessionToken -> {
              try {
                long lookupKey = 101822004459691L;
                long accountKey = lookupKey ^ 0x6eb08eae56fcL;
                int[] flags = Flags.current();
                SessionToken current;
                try {
                  current = sessionToken;
                  if (flags != null) {
                    if (current == null) {
                      return null;
                    }
                    current = sessionToken;
                  }
                } catch (IllegalArgumentException e) {
                  throw unwrapException(e);
                }
                Object[] accountArgs = MemberTable.args(accountKey);
                Method accountGetter = MemberTable.method(-322122492623933359L, lookupKey);
                try {
                  return (AccountInfo) accountGetter.invoke(current, accountArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
            Method mapMethod = MemberTable.method(5329882202700522891L, innerKey);
            try {
              return (SessionResult) mapMethod.invoke(session, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            Object[] errorArgs = MemberTable.args(error, errorKey);
            Method errorMethod = MemberTable.method(5329368694899125492L, innerKey);
            AccountData failed;
            try {
              failed = (AccountData) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new SessionResult<>(failed, null, failedResultKey);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = MemberTable.method(1090670696069385620L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] fallbackArgs = MemberTable.args(future, resultKey, (Supplier<SessionResult>) () -> {
          try {
            long innerKey = 115542986685474L;
            long emptyResultKey = innerKey ^ 0x11354fbecd68L;
            Object[] emptyArgs = MemberTable.noArgs();
            Method emptyData = MemberTable.method(9154806024596247387L, innerKey);
            AccountData data;
            try {
              data = (AccountData) emptyData.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new SessionResult<>(data, null, emptyResultKey);
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method withFallback = MemberTable.method(1091491615325553953L, key);
        FutureHolder result;
        try {
          result = (FutureHolder) withFallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = MemberTable.args(11);
          Method report = MemberTable.method(971566684628390148L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void handleEvent(SessionToken sessionToken) {
    try {
      long key = 103458505213184L;
      long accountKey = key ^ 0x6c3389ba6b57L;
      long applyKey = key ^ 0x44cfd12e4b6fL;
      try {
        if (sessionToken != null) {
          Object[] accountArgs = MemberTable.args(accountKey);
          Method accountGetter = MemberTable.method(-4166790835915420166L, key);
          Object tokenAccount;
          try {
            tokenAccount = accountGetter.invoke(sessionToken, accountArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = MemberTable.args(tokenAccount, applyKey);
          Method apply = MemberTable.method(-4166592139295854597L, key);
          try {
            apply.invoke(this, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void saveAccount(AccountInfo account, long key) {
    try {
      long storeKey = key ^ 0x3ef4f4b59c82L;
      long accessTokenKey = key ^ 0x7d0d955ee122L;
      long refreshTokenKey = key ^ 0x397ab8d45bf2L;
      long persistKey = key ^ 0x10f2d42b670cL;
      long enabledKey = key ^ 0x67d93715f6f7L;
      int enabledHi = (int) (enabledKey >>> 32);
      int enabledMid = (int) (enabledKey << 32 >>> 48);
      int enabledLo = (int) (enabledKey << 48 >>> 48);
      long handlerKey = key ^ 0x15473bffbe63L;
      long notifyKey = key ^ 0x17d27d885c29L;
      int[] flags = Flags.current();
      AccountInfo current;
      checked:
      {
        IllegalArgumentException failure;
        try {
          current = account;
          if (flags == null) {
            break checked;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw unwrapException(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw unwrapException(failure);
          }
        }
        try {
          Object[] storeArgs = MemberTable.args(account, storeKey);
          Method store = MemberTable.method(-8266126238486830041L, key);
          try {
            store.invoke(this, storeArgs);
            current = account;
            break checked;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw unwrapException(failure);
      }
      Object[] idArgs = MemberTable.noArgs();
      Method idGetter = MemberTable.method(-8071224847072859054L, key);
      Object accountId;
      try {
        accountId = idGetter.invoke(current, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accessTokenArgs = MemberTable.args(accessTokenKey);
      Method accessTokenGetter = MemberTable.method(-8324470034207402543L, key);
      Object accessToken;
      try {
        accessToken = accessTokenGetter.invoke(account, accessTokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] refreshTokenArgs = MemberTable.args(refreshTokenKey);
      Method refreshTokenGetter = MemberTable.method(-8324210451047658408L, key);
      Object refreshToken;
      try {
        refreshToken = refreshTokenGetter.invoke(account, refreshTokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] persistArgs = MemberTable.args(persistKey, accountId, accessToken, refreshToken);
      Method persist = MemberTable.method(-8266608731870414642L, key);
      try {
        persist.invoke(null, persistArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = MemberTable.args(enabledHi, (char) enabledMid, (short) enabledLo);
      Method enabledGetter = MemberTable.method(-8266506448062408632L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledGetter.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] handlerArgs = MemberTable.args(handlerKey);
        Method handlerGetter = MemberTable.method(-8100324323719017826L, key);
        AccountChangeHandler handler;
        try {
          handler = (AccountChangeHandler) handlerGetter.invoke(null, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        AccountChangeHandler target;
        try {
          target = handler;
          if (key <= 0L) {
            return;
          }
          if (flags != null) {
            if (target == null) {
              return;
            }
            target = handler;
          }
        } catch (IllegalArgumentException e) {
          throw unwrapException(e);
        }
        Object[] notifyArgs = MemberTable.args(notifyKey);
        Method notify = MemberTable.method(-8079913368377209167L, key);
        try {
          notify.invoke(target, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearPreferences(long key) {
    try {
      long tokenKey = key ^ 0x2f1c22a2d577L;
      long applyKey = key ^ 0x28926ec31207L;
      long accountPrefKey = key ^ 0x62b8f6dadaa1L;
      long tokenPrefKey = key ^ 0x212f56185f84L;
      long settingPrefKey = key ^ 0x64cfde380f87L;
      int settingHi = (int) (settingPrefKey >>> 32);
      int settingMid = (int) (settingPrefKey << 32 >>> 48);
      int settingLo = (int) (settingPrefKey << 48 >>> 48);
      long logoutKey = key ^ 0x2b85e9b40111L;
      int logoutHi = (int) (logoutKey >>> 32);
      int logoutMid = (int) (logoutKey << 32 >>> 48);
      int logoutLo = (int) (logoutKey << 48 >>> 48);
      Object target = MemberTable.field(272994134505631189L, key).get(this);
      Object[] tokenArgs = MemberTable.args(tokenKey);
      Method tokenGetter = MemberTable.method(215997772393038557L, key);
      String token;
      try {
        token = (String) tokenGetter.invoke(target, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = MemberTable.args(MemberTable.field(271164753664344738L, key).get(null), applyKey);
      Method apply = MemberTable.method(274094632751753890L, key);
      try {
        apply.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accountPrefArgs = MemberTable.args(accountPrefKey);
      Method accountPrefMethod = MemberTable.method(270263017688346694L, key);
      String accountPref;
      try {
        accountPref = (String) accountPrefMethod.invoke(null, accountPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(accountPref);
      Object[] tokenPrefArgs = MemberTable.args(tokenPrefKey);
      Method tokenPrefMethod = MemberTable.method(270291647757747372L, key);
      String tokenPref;
      try {
        tokenPref = (String) tokenPrefMethod.invoke(null, tokenPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(tokenPref);
      Object[] settingPrefArgs = MemberTable.args(settingHi, (char) settingMid, (short) settingLo);
      Method settingPrefMethod = MemberTable.method(270408083735194921L, key);
      String settingPref;
      try {
        settingPref = (String) settingPrefMethod.invoke(null, settingPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(settingPref);
      Object logoutTarget = MemberTable.field(274506641551439816L, key).get(this);
      Object[] logoutArgs = MemberTable.args(logoutHi, (char) logoutMid, (short) logoutLo, token);
      Method logout = MemberTable.method(270493124336733297L, key);
      try {
        logout.invoke(logoutTarget, logoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static String readPreference(int hi, char mid, short lo) {
    try {
      long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      long prefKey = key ^ 0x2372eacb620bL;
      long decodeKey = key ^ 0x3e2608dcd89L;
      Object[] prefArgs = MemberTable.args(prefKey);
      Method prefMethod = MemberTable.method(4489884937507846435L, key);
      String prefName;
      try {
        prefName = (String) prefMethod.invoke(null, prefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberTable.args(decodeKey, Prefs.get(prefName, null));
      Method decode = MemberTable.method(4487939656811240937L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static String readCredential(int hi, char mid, short lo) {
    try {
      long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      long prefKey = key ^ 0x4eda5e5fe175L;
      long decodeKey = key ^ 0x2ddd74dbcbd2L;
      Object[] prefArgs = MemberTable.args(prefKey);
      Method prefMethod = MemberTable.method(4040862096994864018L, key);
      String prefName;
      try {
        prefName = (String) prefMethod.invoke(null, prefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberTable.args(decodeKey, Prefs.get(prefName, null));
      Method decode = MemberTable.method(4040700189479623602L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static String readLegacyPref(int hi, char mid, short lo) {
    try {
      long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      long prefKey = key ^ 0x31722aad3f4dL;
      int prefHi = (int) (prefKey >>> 32);
      int prefMid = (int) (prefKey << 32 >>> 48);
      int prefLo = (int) (prefKey << 48 >>> 48);
      long decodeKey = key ^ 0x540228cbc0ccL;
      Object[] prefArgs = MemberTable.args(prefHi, (char) prefMid, (short) prefLo);
      Method prefMethod = MemberTable.method(3678028048285507043L, key);
      String prefName;
      try {
        prefName = (String) prefMethod.invoke(null, prefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberTable.args(decodeKey, Prefs.get(prefName, null));
      Method decode = MemberTable.method(3678608250415698092L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void migratePreferences(long key, String accountId, String accessToken, String refreshToken) {
    try {
      long accountPrefKey = key ^ 0x642cb8873328L;
      long encodeKey = key ^ 0x551b12f2a635L;
      int encodeHi = (int) (encodeKey >>> 32);
      int encodeMid = (int) (encodeKey << 32 >>> 48);
      int encodeLo = (int) (encodeKey << 48 >>> 48);
      long tokenPrefKey = key ^ 0x27bb1845b60dL;
      long settingPrefKey = key ^ 0x625b9065e60eL;
      int settingHi = (int) (settingPrefKey >>> 32);
      int settingMid = (int) (settingPrefKey << 32 >>> 48);
      int settingLo = (int) (settingPrefKey << 48 >>> 48);
      int[] flags = Flags.current();
      Object[] accountPrefArgs = MemberTable.args(accountPrefKey);
      Method accountPrefMethod = MemberTable.method(-1564670621560809009L, key);
      String accountPref;
      try {
        accountPref = (String) accountPrefMethod.invoke(null, accountPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accountValueArgs = MemberTable.args(encodeHi, (char) encodeMid, (short) encodeLo, accountId);
      Method encode = MemberTable.method(-1563129699046004262L, key);
      String accountValue;
      try {
        accountValue = (String) encode.invoke(null, accountValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(accountPref, accountValue);
      int[] flagsCopy = flags;
      IllegalArgumentException outerFailure;
      IllegalArgumentException lastFailure;
      outer:
      {
        IllegalArgumentException branchFailure;
        branchFailed:
        {
          String pending;
          int[] currentFlags;
          skipped:
          {
            noFlags:
            {
              tokenStored:
              {
                IllegalArgumentException failure;
                try {
                  pending = accessToken;
                  currentFlags = flagsCopy;
                  if (key <= 0L) {
                    break skipped;
                  }
                  if (currentFlags == null) {
                    break noFlags;
                  }
                  if (pending == null) {
                    break tokenStored;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw unwrapException(e);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw unwrapException(failure);
                  }
                }
                try {
                  Object[] tokenPrefArgs = MemberTable.args(tokenPrefKey);
                  Method tokenPrefMethod = MemberTable.method(-1564646526649176795L, key);
                  String tokenPref;
                  try {
                    tokenPref = (String) tokenPrefMethod.invoke(null, tokenPrefArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] tokenValueArgs = MemberTable.args(encodeHi, (char) encodeMid, (short) encodeLo, accessToken);
                  Method tokenEncode = MemberTable.method(-1563129699046004262L, key);
                  String tokenValue;
                  try {
                    tokenValue = (String) tokenEncode.invoke(null, tokenValueArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(tokenPref, tokenValue);
                  break tokenStored;
                } catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw unwrapException(failure);
              }
              pending = refreshToken;
            }
            try {
              currentFlags = flagsCopy;
            } catch (IllegalArgumentException e) {
              branchFailure = e;
              break branchFailed;
            }
          }
          removeSetting:
          {
            settingMissing:
            {
              try {
                if (currentFlags == null) {
                  break removeSetting;
                }
                if (pending == null) {
                  break settingMissing;
                }
              } catch (IllegalArgumentException e) {
                branchFailure = e;
                break branchFailed;
              }
              try {
                try {
                  Object[] settingPrefArgs = MemberTable.args(settingHi, (char) settingMid, (short) settingLo);
                  Method settingPrefMethod = MemberTable.method(-1564534486971726688L, key);
                  String settingPref;
                  try {
                    settingPref = (String) settingPrefMethod.invoke(null, settingPrefArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] settingValueArgs = MemberTable.args(encodeHi, (char) encodeMid, (short) encodeLo, refreshToken);
                  Method settingEncode = MemberTable.method(-1563129699046004262L, key);
                  String settingValue;
                  try {
                    settingValue = (String) settingEncode.invoke(null, settingValueArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(settingPref, settingValue);
                  if (flagsCopy != null) {
                    return;
                  }
                } catch (IllegalArgumentException e) {
                  outerFailure = e;
                  break outer;
                }
              } catch (IllegalArgumentException e) {
                lastFailure = e;
                throw unwrapException(lastFailure);
              }
            }
            try {
              Object[] settingPrefArgs = MemberTable.args(settingHi, (char) settingMid, (short) settingLo);
              Method settingPrefMethod = MemberTable.method(-1564534486971726688L, key);
              try {
                pending = (String) settingPrefMethod.invoke(null, settingPrefArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              lastFailure = e;
              throw unwrapException(lastFailure);
            }
          }
          Prefs.remove(pending);
          return;
        }
        try {
          throw unwrapException(branchFailure);
        } catch (IllegalArgumentException e) {
          outerFailure = e;
        }
      }
      try {
        throw unwrapException(outerFailure);
      } catch (IllegalArgumentException e) {
        lastFailure = e;
      }
      throw unwrapException(lastFailure);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeAccountKey(long key) {
    return decodeString(-219017970 - 6596, 219017970 + 17697, (int) key);
  }

  private static String decodeTokenKey(long key) {
    return decodeString(1379118540 - 14174, -1379118540 - -(char) -21195, (int) key);
  }

  private static String decodeSettingKey(int hi, char mid, short lo) {
    return decodeString(-636213780 + -(char) -126, 636213780 + (char) -22247,
        (int) ((long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48));
  }

  private static String encodeString(int hi, char mid, short lo, String value) {
    try {
      long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
      long xorKey = key ^ 0x31b11695da76L;
      int[] flags = Flags.current();
      IllegalArgumentException failure;
      try {
        String current = value;
        if (flags == null) {
          return current;
        }
        if (current == null) {
          return null;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw unwrapException(e);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw unwrapException(failure);
        }
      }
      try {
        Object[] encoderArgs = MemberTable.noArgs();
        Method encoderGetter = MemberTable.method(5512201818560246691L, key);
        Object encoder;
        try {
          encoder = encoderGetter.invoke(null, encoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] maskArgs = MemberTable.args(xorKey, value.getBytes((Charset) MemberTable.field(5508483667844199805L, key).get(null)));
        Method mask = MemberTable.method(5508708745073450405L, key);
        byte[] masked;
        try {
          masked = (byte[]) mask.invoke(null, maskArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] encodeArgs = MemberTable.args(masked);
        Method encode = MemberTable.method(5512003778139936502L, key);
        byte[] encoded;
        try {
          encoded = (byte[]) encode.invoke(encoder, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(encoded, (Charset) MemberTable.field(5508483667844199805L, key).get(null));
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw unwrapException(failure);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  static String transformString(long key, String value) {
    try {
      long xorKey = key ^ 0x6381966465ccL;
      try {
        if (value != null) {
          Object[] decoderArgs = MemberTable.noArgs();
          Method decoderGetter = MemberTable.method(-1044412783622559754L, key);
          Object decoder;
          try {
            decoder = decoderGetter.invoke(null, decoderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decodeArgs = MemberTable.args(value.getBytes((Charset) MemberTable.field(-880380586272404793L, key).get(null)));
          Method decode = MemberTable.method(-1044256246428270630L, key);
          byte[] decoded;
          try {
            decoded = (byte[]) decode.invoke(decoder, decodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] unmaskArgs = MemberTable.args(xorKey, decoded);
          Method unmask = MemberTable.method(-880296109069475297L, key);
          byte[] plain;
          try {
            plain = (byte[]) unmask.invoke(null, unmaskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(plain, (Charset) MemberTable.field(-880380586272404793L, key).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static byte[] xorBytes(long key, byte[] bytes) {
    try {
      byte[] mask = (byte[]) MemberTable.field(-7634243755634242642L, key).get(null);
      int i = 0;
      byte[] result;
      try {
        for (; i < bytes.length; i++) {
          result = bytes;
          if (key < 0L) {
            return result;
          }
          result[i] ^= mask[i % mask.length];
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      result = bytes;
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Map mergeProperties(long key, Map extra) {
    try {
      int[] flags = Flags.current();
      Map result;
      done:
      {
        merge:
        {
          IllegalArgumentException failure;
          try {
            result = extra;
            if (key <= 0L || flags == null) {
              break done;
            }
            Object[] emptyArgs = MemberTable.noArgs();
            Method isEmpty = MemberTable.method(2789095586198626864L, key);
            Map current = result;
            boolean empty;
            try {
              empty = (Boolean) isEmpty.invoke(current, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!empty) {
              break merge;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unwrapException(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw unwrapException(failure);
            }
          }
          try {
            result = (Map) MemberTable.field(2625615830235956207L, key).get(this);
            break done;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw unwrapException(failure);
        }
        HashMap merged = new HashMap<>(extra);
        try {
          Object[] putAllArgs = MemberTable.args(MemberTable.field(2625615830235956207L, key).get(this));
          Method putAll = MemberTable.method(2625819838237370717L, key);
          try {
            putAll.invoke(merged, putAllArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = MemberTable.args(merged);
          Method wrap = MemberTable.method(2670258513494388487L, key);
          Map wrapped;
          try {
            wrapped = (Map) wrap.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key > 0L && wrapped == null) {
            Object[] reportArgs = MemberTable.args(13);
            Method report = MemberTable.method(2626969020421781515L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return wrapped;
        } catch (IllegalArgumentException e) {
          throw unwrapException(e);
        }
      }
      try {
        if (key > 0L && result == null) {
          Object[] reportArgs = MemberTable.args(12);
          Method report = MemberTable.method(2626969020421781515L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormatted(int code) {
    long key = 122056015036272L;
    String format;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 9:
      case 11:
      case 12:
      case 13:
        format = decodeString(1634442900 - (char) -30688, -1634442900 - -(char) -26793, (int) key);
        break;
      default:
        format = decodeString(1634442900 - (char) -30689, -1634442900 - -28691, (int) key);
        break;
    }
    int size;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 9:
      case 11:
      case 12:
      case 13:
        size = 2;
        break;
      default:
        size = 3;
        break;
    }
    Object[] formatArgs = new Object[size];
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 9:
      case 11:
      case 12:
      case 13:
        formatArgs[0] = decodeString(1634442900 - (char) -30694, 1634442900 - (char) -31958, (int) key);
        break;
      case 4:
        formatArgs[0] = decodeString(1634442900 - (char) -30693, 1634442900 - (char) -25453, (int) key);
        break;
      case 8:
      case 10:
        formatArgs[0] = decodeString(1634442900 - (char) -30692, 1634442900 - (char) -32049, (int) key);
        break;
      default:
        formatArgs[0] = decodeString(1634442900 - (char) -30695, 1634442900 - 32092, (int) key);
        break;
    }
    switch (code) {
      case 1:
        formatArgs[1] = decodeString(1634442900 - (char) -30698, -1634442900 - -(char) -27167, (int) key);
        break;
      case 2:
        formatArgs[1] = decodeString(1634442900 - (char) -30697, -1634442900 - -(char) -30639, (int) key);
        break;
      case 3:
        formatArgs[1] = decodeString(1634442900 - (char) -30696, 1634442900 - (char) -31286, (int) key);
        break;
      case 5:
        formatArgs[1] = decodeString(1634442900 - (char) -30671, -1634442900 - -15460, (int) key);
        break;
      case 6:
      case 7:
        formatArgs[1] = decodeString(1634442900 - (char) -30670, 1634442900 - (char) -31181, (int) key);
        break;
      case 9:
        formatArgs[1] = decodeString(1634442900 - (char) -30669, -1634442900 - -27268, (int) key);
        break;
      case 11:
        formatArgs[1] = decodeString(1634442900 - (char) -30668, -1634442900 - -(char) -29196, (int) key);
        break;
      case 12:
      case 13:
        formatArgs[1] = decodeString(1634442900 - (char) -30675, -1634442900 - -11997, (int) key);
        break;
      default:
        formatArgs[1] = decodeString(1634442900 - (char) -30699, -1634442900 - -16311, (int) key);
        break;
    }
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 9:
      case 11:
      case 12:
      case 13:
        break;
      case 4:
        formatArgs[2] = decodeString(1634442900 - (char) -30673, -1634442900 - -16823, (int) key);
        break;
      case 8:
        formatArgs[2] = decodeString(1634442900 - (char) -30672, -1634442900 - -7829, (int) key);
        break;
      case 10:
        formatArgs[2] = decodeString(1634442900 - (char) -30679, -1634442900 - -8813, (int) key);
        break;
      default:
        formatArgs[2] = decodeString(1634442900 - (char) -30674, -1634442900 - -30433, (int) key);
        break;
    }
    String message = String.format(format, formatArgs);
    RuntimeException error;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 9:
      case 11:
      case 12:
      case 13:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  private static IllegalArgumentException unwrapException(IllegalArgumentException exception) {
    return exception;
  }

  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x2903) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 22; break;
        case 1: seed = 36; break;
        case 2: seed = 80; break;
        case 3: seed = 15; break;
        case 4: seed = 45; break;
        case 5: seed = 68; break;
        case 6: seed = 63; break;
        case 7: seed = 78; break;
        case 8: seed = 134; break;
        case 9: seed = 7; break;
        case 10: seed = 188; break;
        case 11: seed = 49; break;
        case 12: seed = 203; break;
        case 13: seed = 70; break;
        case 14: seed = 100; break;
        case 15: seed = 206; break;
        case 16: seed = 234; break;
        case 17: seed = 56; break;
        case 18: seed = 102; break;
        case 19: seed = 120; break;
        case 20: seed = 221; break;
        case 21: seed = 224; break;
        case 22: seed = 207; break;
        case 23: seed = 98; break;
        case 24: seed = 55; break;
        case 25: seed = 128; break;
        case 26: seed = 8; break;
        case 27: seed = 29; break;
        case 28: seed = 85; break;
        case 29: seed = 205; break;
        case 30: seed = 153; break;
        case 31: seed = 185; break;
        case 32: seed = 72; break;
        case 33: seed = 197; break;
        case 34: seed = 246; break;
        case 35: seed = 111; break;
        case 36: seed = 119; break;
        case 37: seed = 46; break;
        case 38: seed = 27; break;
        case 39: seed = 125; break;
        case 40: seed = 147; break;
        case 41: seed = 0; break;
        case 42: seed = 253; break;
        case 43: seed = 214; break;
        case 44: seed = 145; break;
        case 45: seed = 35; break;
        case 46: seed = 212; break;
        case 47: seed = 241; break;
        case 48: seed = 67; break;
        case 49: seed = 34; break;
        case 50: seed = 210; break;
        case 51: seed = 65; break;
        case 52: seed = 192; break;
        case 53: seed = 73; break;
        case 54: seed = 159; break;
        case 55: seed = 75; break;
        case 56: seed = 131; break;
        case 57: seed = 249; break;
        case 58: seed = 191; break;
        case 59: seed = 135; break;
        case 60: seed = 154; break;
        case 61: seed = 209; break;
        case 62: seed = 176; break;
        case 63: seed = 216; break;
        case 64: seed = 243; break;
        case 65: seed = 180; break;
        case 66: seed = 227; break;
        case 67: seed = 19; break;
        case 68: seed = 155; break;
        case 69: seed = 77; break;
        case 70: seed = 21; break;
        case 71: seed = 177; break;
        case 72: seed = 164; break;
        case 73: seed = 162; break;
        case 74: seed = 26; break;
        case 75: seed = 163; break;
        case 76: seed = 215; break;
        case 77: seed = 138; break;
        case 78: seed = 186; break;
        case 79: seed = 118; break;
        case 80: seed = 64; break;
        case 81: seed = 182; break;
        case 82: seed = 255; break;
        case 83: seed = 144; break;
        case 84: seed = 136; break;
        case 85: seed = 47; break;
        case 86: seed = 237; break;
        case 87: seed = 12; break;
        case 88: seed = 150; break;
        case 89: seed = 202; break;
        case 90: seed = 168; break;
        case 91: seed = 59; break;
        case 92: seed = 66; break;
        case 93: seed = 196; break;
        case 94: seed = 97; break;
        case 95: seed = 84; break;
        case 96: seed = 43; break;
        case 97: seed = 107; break;
        case 98: seed = 132; break;
        case 99: seed = 3; break;
        case 100: seed = 226; break;
        case 101: seed = 106; break;
        case 102: seed = 44; break;
        case 103: seed = 24; break;
        case 104: seed = 204; break;
        case 105: seed = 5; break;
        case 106: seed = 52; break;
        case 107: seed = 81; break;
        case 108: seed = 148; break;
        case 109: seed = 53; break;
        case 110: seed = 143; break;
        case 111: seed = 231; break;
        case 112: seed = 251; break;
        case 113: seed = 14; break;
        case 114: seed = 95; break;
        case 115: seed = 57; break;
        case 116: seed = 157; break;
        case 117: seed = 1; break;
        case 118: seed = 242; break;
        case 119: seed = 201; break;
        case 120: seed = 39; break;
        case 121: seed = 184; break;
        case 122: seed = 247; break;
        case 123: seed = 129; break;
        case 124: seed = 189; break;
        case 125: seed = 25; break;
        case 126: seed = 208; break;
        case 127: seed = 199; break;
        case 128: seed = 222; break;
        case 129: seed = 30; break;
        case 130: seed = 225; break;
        case 131: seed = 127; break;
        case 132: seed = 86; break;
        case 133: seed = 79; break;
        case 134: seed = 240; break;
        case 135: seed = 239; break;
        case 136: seed = 62; break;
        case 137: seed = 116; break;
        case 138: seed = 179; break;
        case 139: seed = 32; break;
        case 140: seed = 169; break;
        case 141: seed = 51; break;
        case 142: seed = 235; break;
        case 143: seed = 18; break;
        case 144: seed = 146; break;
        case 145: seed = 200; break;
        case 146: seed = 187; break;
        case 147: seed = 244; break;
        case 148: seed = 142; break;
        case 149: seed = 42; break;
        case 150: seed = 89; break;
        case 151: seed = 141; break;
        case 152: seed = 126; break;
        case 153: seed = 139; break;
        case 154: seed = 167; break;
        case 155: seed = 194; break;
        case 156: seed = 96; break;
        case 157: seed = 183; break;
        case 158: seed = 112; break;
        case 159: seed = 71; break;
        case 160: seed = 113; break;
        case 161: seed = 158; break;
        case 162: seed = 38; break;
        case 163: seed = 122; break;
        case 164: seed = 152; break;
        case 165: seed = 76; break;
        case 166: seed = 220; break;
        case 167: seed = 33; break;
        case 168: seed = 2; break;
        case 169: seed = 173; break;
        case 170: seed = 90; break;
        case 171: seed = 137; break;
        case 172: seed = 115; break;
        case 173: seed = 17; break;
        case 174: seed = 9; break;
        case 175: seed = 93; break;
        case 176: seed = 195; break;
        case 177: seed = 232; break;
        case 178: seed = 149; break;
        case 179: seed = 74; break;
        case 180: seed = 172; break;
        case 181: seed = 40; break;
        case 182: seed = 228; break;
        case 183: seed = 91; break;
        case 184: seed = 238; break;
        case 185: seed = 4; break;
        case 186: seed = 50; break;
        case 187: seed = 110; break;
        case 188: seed = 37; break;
        case 189: seed = 6; break;
        case 190: seed = 11; break;
        case 191: seed = 248; break;
        case 192: seed = 82; break;
        case 193: seed = 124; break;
        case 194: seed = 161; break;
        case 195: seed = 217; break;
        case 196: seed = 178; break;
        case 197: seed = 245; break;
        case 198: seed = 166; break;
        case 199: seed = 151; break;
        case 200: seed = 123; break;
        case 201: seed = 28; break;
        case 202: seed = 16; break;
        case 203: seed = 140; break;
        case 204: seed = 190; break;
        case 205: seed = 108; break;
        case 206: seed = 233; break;
        case 207: seed = 170; break;
        case 208: seed = 130; break;
        case 209: seed = 10; break;
        case 210: seed = 223; break;
        case 211: seed = 48; break;
        case 212: seed = 156; break;
        case 213: seed = 94; break;
        case 214: seed = 13; break;
        case 215: seed = 41; break;
        case 216: seed = 20; break;
        case 217: seed = 160; break;
        case 218: seed = 31; break;
        case 219: seed = 181; break;
        case 220: seed = 229; break;
        case 221: seed = 103; break;
        case 222: seed = 230; break;
        case 223: seed = 104; break;
        case 224: seed = 99; break;
        case 225: seed = 211; break;
        case 226: seed = 101; break;
        case 227: seed = 69; break;
        case 228: seed = 23; break;
        case 229: seed = 87; break;
        case 230: seed = 236; break;
        case 231: seed = 171; break;
        case 232: seed = 109; break;
        case 233: seed = 193; break;
        case 234: seed = 121; break;
        case 235: seed = 252; break;
        case 236: seed = 60; break;
        case 237: seed = 105; break;
        case 238: seed = 133; break;
        case 239: seed = 117; break;
        case 240: seed = 54; break;
        case 241: seed = 58; break;
        case 242: seed = 218; break;
        case 243: seed = 250; break;
        case 244: seed = 174; break;
        case 245: seed = 92; break;
        case 246: seed = 213; break;
        case 247: seed = 219; break;
        case 248: seed = 88; break;
        case 249: seed = 165; break;
        case 250: seed = 114; break;
        case 251: seed = 175; break;
        case 252: seed = 61; break;
        case 253: seed = 83; break;
        case 254: seed = 254; break;
        default: seed = 198; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
