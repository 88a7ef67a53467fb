package com.intellij.ide.statistics.events;

import com.intellij.ide.statistics.ActivationHost;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogger {
  private static final AtomicInteger instanceCount;
  private final long sessionId;
  private final int version;
  private volatile PendingEvent pendingEvent;
  private volatile Session currentSession;
  private static final String[] strings;
  private static final String[] stringCache;

  // Decodes the packed string table in two passes, each with its own key.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char partLength = '*';
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 70;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 22;
            break;
          case 4:
            mask = 94;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 60;
            break;
        }
        chars[index] = (char) (chars[index] ^ (122 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < blobLength) {
        partLength = blob.charAt(pos);
        continue;
      }
      break;
    }
    blob = "";
    blobLength = ""
      .length();
    partLength = '\u000f';
    pos = -1;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 70;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 22;
            break;
          case 4:
            mask = 94;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 60;
            break;
        }
        chars[index] = (char) (chars[index] ^ (101 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < blobLength) {
        partLength = blob.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
    stringCache = new String[15];
    instanceCount = new AtomicInteger(0);
  }

  EventLogger() {
    try {
      long key = 57137204818653L;
      Object[] clockArgs = ReflectionHelper.noArgs();
      Method clockMethod = ReflectionHelper.findMethod(-887858651985032188L, key);
      long now;
      try {
        now = (Long) clockMethod.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = now;
      Object counter = ReflectionHelper.findField(-1019317077021964897L, key).get(null);
      Object[] counterArgs = ReflectionHelper.noArgs();
      Method counterMethod = ReflectionHelper.findMethod(-1019260799987450065L, key);
      int next;
      try {
        next = (Integer) counterMethod.invoke(counter, counterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      version = next;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void logEvent(VarargEventId varargIdEvent,
                               int groupId,
                               int eventId,
                               List vars,
                               short version) {
    try {
      long key = (long) groupId << 32 | (long) eventId << 48 >>> 32 | (long) version << 48 >>> 48;
      Object[] args = ReflectionHelper.args((Runnable) () -> varargIdEvent.log(vars), key ^ 0x287a1cd06d26L);
      Method method = ReflectionHelper.findMethod(-3643339153293475243L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private LogRecord createRecord(long key) {
    try {
      long pairKey = key ^ 0xf54474e0a0fL;
      LogRecord record = new LogRecord();
      Object[] versionArgs = ReflectionHelper.args(ReflectionHelper.findField(-4761653757465860647L, key).get(null),
        Integer.valueOf(ReflectionHelper.findField(-4761544027710882474L, key).getInt(this)), pairKey);
      Method versionMethod = ReflectionHelper.findMethod(-4762980301061097940L, key);
      Object withVersion;
      try {
        withVersion = versionMethod.invoke(record, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventField durationField = (EventField) ReflectionHelper.findField(-4761597129056040072L, key).get(null);
      Object[] clockArgs = ReflectionHelper.noArgs();
      Method clockMethod = ReflectionHelper.findMethod(-4642186967315087302L, key);
      long now;
      try {
        now = (Long) clockMethod.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] durationArgs = ReflectionHelper.args(durationField,
        Long.valueOf(now - ReflectionHelper.findField(-4761497550205163195L, key).getLong(this)), pairKey);
      Method durationMethod = ReflectionHelper.findMethod(-4762980301061097940L, key);
      LogRecord result;
      try {
        result = (LogRecord) durationMethod.invoke(withVersion, durationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && result == null) {
        Object[] checkArgs = ReflectionHelper.args(0);
        Method checkMethod = ReflectionHelper.findMethod(-4761988678476917276L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void flush(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0xfa5c591450aL);
      Method method = ReflectionHelper.findMethod(-3272031863945732834L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logThreeFlags(boolean first,
                            boolean second,
                            boolean third,
                            long key) {
    try {
      long recordKey = key ^ 0x602c0b2117bcL;
      long pairKey = key ^ 0x6f784c6f1db3L;
      long buildKey = key ^ 0x5564900865c8L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1056293465e0L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-6171396543251631180L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-6172723565203493048L, key).get(null), Boolean.valueOf(first), pairKey);
      Method firstMethod = ReflectionHelper.findMethod(-6171586758079094384L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-6172470862177534365L, key).get(null), Boolean.valueOf(second), pairKey);
      Method secondMethod = ReflectionHelper.findMethod(-6171586758079094384L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.findField(-6172568841174616271L, key).get(null), Boolean.valueOf(third), pairKey);
      Method thirdMethod = ReflectionHelper.findMethod(-6171586758079094384L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-6171450189830158614L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(-6172902133404292814L, key).get(null), logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-6171831216033011260L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logTwoFlags(boolean first,
                          boolean second,
                          long key) {
    try {
      long recordKey = key ^ 0xcaa3269c8b1L;
      long pairKey = key ^ 0x3fe7527c2beL;
      long buildKey = key ^ 0x39e2a940bac5L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7cd0107cbaedL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(8455410498314267833L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(8457345470624892488L, key).get(null), Boolean.valueOf(first), pairKey);
      Method firstMethod = ReflectionHelper.findMethod(8455352225461976733L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(8457436034571645189L, key).get(null), Boolean.valueOf(second), pairKey);
      Method secondMethod = ReflectionHelper.findMethod(8455352225461976733L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(8455497606982851047L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(8457522607094439930L, key).get(null), logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(8454431549065508553L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logSimple(long key) {
    try {
      long recordKey = key ^ 0x3b2b5a1111dL;
      long buildKey = key ^ 0x36fa2e886369L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x73c897b46341L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(-5985684728820506290L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-5982002875475577579L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-5981913494811312053L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-5982992884189663387L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logEnd(long key) {
    try {
      long recordKey = key ^ 0x1db24fcf18f2L;
      long buildKey = key ^ 0x28fad4e66a86L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6dc86dda6aaeL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(-6556722444143218512L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-6551411357352739590L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-6551357165884012124L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-6550699327428139382L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logIds(int groupId, int eventId, short version) {
    try {
      long key = (long) groupId << 32 | (long) eventId << 48 >>> 32 | (long) version << 48 >>> 48;
      long recordKey = key ^ 0x26eb8ced48ceL;
      long buildKey = key ^ 0x13a317c43abaL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5691aef83a92L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(-775674804969262937L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-781219173217473338L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-781132610546673256L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-780522469849876810L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logBegin(long key) {
    try {
      long recordKey = key ^ 0x38fbbeeeea05L;
      long buildKey = key ^ 0xdb325c79871L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x48819cfb9859L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(6338664898367857735L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(6333067529235615245L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(6333118908071410515L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(6332088438369588349L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFlags(boolean firstValue,
                       boolean secondValue,
                       int groupId,
                       int eventId,
                       short version) {
    try {
      long key = (long) groupId << 32 | (long) eventId << 48 >>> 32 | (long) version << 48 >>> 48;
      Object[] args = ReflectionHelper.args(firstValue, secondValue, key ^ 0x783f2290e9ecL, null);
      Method method = ReflectionHelper.findMethod(5490716059125147880L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logWithSet(boolean firstValue,
                         boolean secondValue,
                         @Nullable long key,
                         @Nullable Set set) {
    try {
      long recordKey = key ^ 0x457b6048182fL;
      long pairKey = key ^ 0x4a2f27061220L;
      long buildKey = key ^ 0x7033fb616a5bL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3501425d6a73L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      String[] guard = Guard.check();
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-6500401949949510617L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.findField(-6498776011002688334L, key).get(null), Boolean.valueOf(firstValue), pairKey);
      Method firstMethod = ReflectionHelper.findMethod(-6500598763883991549L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.findField(-6500871217802297593L, key).get(null), Boolean.valueOf(secondValue), pairKey);
      Method secondMethod = ReflectionHelper.findMethod(-6500598763883991549L, key);
      LogRecord withSecond;
      try {
        withSecond = (LogRecord) secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        return;
      }
      Object eventRef = set;
      if (key >= 0L) {
        if (eventRef != null) {
          Object stateField = ReflectionHelper.findField(-6500880430187845466L, key).get(null);
          Object[] stateContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(-6500353875261683624L, key).get(null));
          Method stateContainsMethod = ReflectionHelper.findMethod(-6360684905020156480L, key);
          boolean hasState;
          try {
            hasState = (Boolean) stateContainsMethod.invoke(set, stateContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = ReflectionHelper.args(stateField, Boolean.valueOf(hasState), pairKey);
          Method stateMethod = ReflectionHelper.findMethod(-6500598763883991549L, key);
          try {
            stateMethod.invoke(withSecond, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object secondSetField = ReflectionHelper.findField(-6500734088601260845L, key).get(null);
          Object[] secondContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(-6500108636093147494L, key).get(null));
          Method secondContainsMethod = ReflectionHelper.findMethod(-6360684905020156480L, key);
          boolean hasSecond;
          try {
            hasSecond = (Boolean) secondContainsMethod.invoke(set, secondContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondSetArgs = ReflectionHelper.args(secondSetField, Boolean.valueOf(hasSecond), pairKey);
          Method secondSetMethod = ReflectionHelper.findMethod(-6500598763883991549L, key);
          try {
            secondSetMethod.invoke(withSecond, secondSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object thirdSetField = ReflectionHelper.findField(-6500774505349030742L, key).get(null);
          Object[] thirdContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(-6500191610621921022L, key).get(null));
          Method thirdContainsMethod = ReflectionHelper.findMethod(-6360684905020156480L, key);
          boolean hasThird;
          try {
            hasThird = (Boolean) thirdContainsMethod.invoke(set, thirdContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdSetArgs = ReflectionHelper.args(thirdSetField, Boolean.valueOf(hasThird), pairKey);
          Method thirdSetMethod = ReflectionHelper.findMethod(-6500598763883991549L, key);
          try {
            thirdSetMethod.invoke(withSecond, thirdSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object fourthSetField = ReflectionHelper.findField(-6500538647929912307L, key).get(null);
          Object[] fourthContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(-6499988406144755647L, key).get(null));
          Method fourthContainsMethod = ReflectionHelper.findMethod(-6360684905020156480L, key);
          boolean hasFourth;
          try {
            hasFourth = (Boolean) fourthContainsMethod.invoke(set, fourthContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthSetArgs = ReflectionHelper.args(fourthSetField, Boolean.valueOf(hasFourth), pairKey);
          Method fourthSetMethod = ReflectionHelper.findMethod(-6500598763883991549L, key);
          try {
            fourthSetMethod.invoke(withSecond, fourthSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventRef = ReflectionHelper.findField(-6500093535733565627L, key).get(null);
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-6500453930038654599L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-6500271640142256553L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logBool(long value, boolean eventData) {
    try {
      long recordKey = value ^ 0x7c3c8b695216L;
      long pairKey = value ^ 0x7368cc275819L;
      long buildKey = value ^ 0x497410402062L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = value ^ 0xc46a97c204aL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-1157188047421180386L, value);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.findField(-1154037991168759070L, value).get(null), Boolean.valueOf(eventData), pairKey);
      Method flagMethod = ReflectionHelper.findMethod(-1157422242704350150L, value);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-1157276874068442304L, value);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(-1153185094638551289L, value).get(null), logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-1156479361245303698L, value);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logWithSource(@NotNull ResultPanel originalData,
                            @Nullable ResultHandler handler,
                            long eventData) {
    try {
      long recordKey = eventData ^ 0x24eea812a371L;
      long pairKey = eventData ^ 0x2bbaef5ca97eL;
      long buildKey = eventData ^ 0x11a6333bd105L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventData ^ 0x54948a07d12dL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      if (originalData == null) {
        Object[] checkArgs = ReflectionHelper.args(1);
        Method checkMethod = ReflectionHelper.findMethod(2205392074698733205L, eventData);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventRef = ReflectionHelper.findField(2206615730155694233L, eventData).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(2204388082899879801L, eventData);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(2204718882113710323L, eventData).get(null), originalData, pairKey);
      Method sourceMethod = ReflectionHelper.findMethod(2204329809566455133L, eventData);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(record, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.findField(2206261110998060248L, eventData).get(null), handler, pairKey);
      Method handlerMethod = ReflectionHelper.findMethod(2204329809566455133L, eventData);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(withSource, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(2204474645562503719L, eventData);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(2203391580111166729L, eventData);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logSource(@NotNull ResultPanel originalData,
                        long eventData) {
    try {
      long recordKey = eventData ^ 0x1ae57f297142L;
      long pairKey = eventData ^ 0x15b138677b4dL;
      long buildKey = eventData ^ 0x2fade4000336L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventData ^ 0x6a9f5d3c031eL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      if (originalData == null) {
        Object[] checkArgs = ReflectionHelper.args(2);
        Method checkMethod = ReflectionHelper.findMethod(-3699673680820116314L, eventData);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventRef = ReflectionHelper.findField(-3698385424384089762L, eventData).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-3700638088655940278L, eventData);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(-3698719527580714304L, eventData).get(null), originalData, pairKey);
      Method sourceMethod = ReflectionHelper.findMethod(-3700722751842515090L, eventData);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(record, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-3700586662617653228L, eventData);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-3699923714743791814L, eventData);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void finish(@NotNull ResultPanel originalData, @Nullable int groupId, int eventId, @Nullable ResultHandler handler, short version) {
    try {
      long key = (long) groupId << 32 | (long) eventId << 48 >>> 32 | (long) version << 48 >>> 48;
      long recordKey = key ^ 0x6eabc3831f5cL;
      long pairKey = key ^ 0x61ff84cd1553L;
      long buildKey = key ^ 0x5be358aa6d28L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1ed1e1966d00L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      if (originalData == null) {
        Object[] checkArgs = ReflectionHelper.args(3);
        Method checkMethod = ReflectionHelper.findMethod(-6722068651602572616L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventRef = ReflectionHelper.findField(-6723142784652727861L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-6720842832664609964L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(-6722195972066487074L, key).get(null), originalData, pairKey);
      Method sourceMethod = ReflectionHelper.findMethod(-6721041845732578960L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(record, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.findField(-6722892861330820875L, key).get(null), handler, pairKey);
      Method handlerMethod = ReflectionHelper.findMethod(-6721041845732578960L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(withSource, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-6720896457768301046L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-6721254439341170396L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logInput(@Nullable long key, @Nullable FusInputEvent event, @Nullable @NotNull ResultHandler handler, @NotNull ResultPanel originalData) {
    try {
      long recordKey = key ^ 0x2c674204d117L;
      long pairKey = key ^ 0x2333054adb18L;
      long buildKey = key ^ 0x192fd92da363L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5c1d6011a34bL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      if (originalData == null) {
        Object[] checkArgs = ReflectionHelper.args(4);
        Method checkMethod = ReflectionHelper.findMethod(7853478274871543027L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventRef = ReflectionHelper.findField(7852659273144256647L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(7850204892211475743L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.findField(7852635686641079908L, key).get(null), event, pairKey);
      Method inputMethod = ReflectionHelper.findMethod(7850146616665515835L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(record, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.findField(7852094409429106366L, key).get(null), handler, pairKey);
      Method handlerMethod = ReflectionHelper.findMethod(7850146616665515835L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(withInput, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(7853913457717779093L, key).get(null), originalData, pairKey);
      Method sourceMethod = ReflectionHelper.findMethod(7850146616665515835L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withHandler, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(7850291519298584641L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(7850350836764553071L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void notifyPending(int groupId, int eventId, short version) {
    try {
      long key = (long) groupId << 32 | (long) eventId << 48 >>> 32 | (long) version << 48 >>> 48;
      long callKey = key ^ 0xd8c50b9f54cL;
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      String[] guard = Guard.check();
      PendingEvent pending = (PendingEvent) ReflectionHelper.findField(5080582229675881534L, key).get(this);
      if (guard == null) {
        if (pending == null) {
          return;
        }
        pending = (PendingEvent) ReflectionHelper.findField(5080582229675881534L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(callHigh, callMid, (short) callLow);
      Method method = ReflectionHelper.findMethod(5087975400872361207L, key);
      try {
        method.invoke(pending, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logNamed(@NotNull ResultPanel originalData,
                       @Nullable ResultHandler handler,
                       @Nullable String activationKey,
                       @Nullable FusInputEvent eventData,
                       long key) {
    try {
      long pendingKey = key ^ 0x167313c992faL;
      long recordKey = key ^ 0x388d8edf19faL;
      long pairKey = key ^ 0x37d9c99113f5L;
      long buildKey = key ^ 0xdc515f66b8eL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x48f7acca6ba6L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Guard.check();
      if (originalData == null) {
        Object[] checkArgs = ReflectionHelper.args(5);
        Method checkMethod = ReflectionHelper.findMethod(-6624729032239051746L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      PendingEvent pending = new PendingEvent(this, originalData, handler, activationKey, eventData, pendingKey);
      ReflectionHelper.findField(-6622610131615623512L, key).set(this, pending);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-6621255538936660494L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.findField(-6623340768754796973L, key).get(null), handler, pairKey);
      Method handlerMethod = ReflectionHelper.findMethod(-6621340200472743978L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(record, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] activationArgs = ReflectionHelper.args(ReflectionHelper.findField(-6622652581263320532L, key).get(null), activationKey, pairKey);
      Method activationMethod = ReflectionHelper.findMethod(-6621340200472743978L, key);
      Object withActivation;
      try {
        withActivation = activationMethod.invoke(withHandler, activationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.findField(-6622756112773423479L, key).get(null), eventData, pairKey);
      Method inputMethod = ReflectionHelper.findMethod(-6621340200472743978L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withActivation, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(-6623774399001111944L, key).get(null), originalData, pairKey);
      Method sourceMethod = ReflectionHelper.findMethod(-6621340200472743978L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withInput, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-6621203628062013268L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(-6623103593370093852L, key).get(null), logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-6620545899127806078L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int count = ActivationHost.count();
      if (key > 0L) {
        if (count == 0) {
          return;
        }
        count = 1;
      }
      Guard.update(new String[count]);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearEvent(long key, boolean nullReplayData) {
    try {
      long callKey = key ^ 0xcf988c65689L;
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      String[] guard = Guard.check();
      if (guard == null) {
        if ((PendingEvent) ReflectionHelper.findField(3294301498633314056L, key).get(this) != null) {
          Object pending = ReflectionHelper.findField(3294301498633314056L, key).get(this);
          Object[] args = ReflectionHelper.args(callHigh, nullReplayData, callMid, (short) callLow);
          Method method = ReflectionHelper.findMethod(3290491956811987256L, key);
          try {
            method.invoke(pending, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      ReflectionHelper.findField(3294301498633314056L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearSession(long key) {
    try {
      long callKey = key ^ 0x5dd3de2889bcL;
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      String[] guard = Guard.check();
      Session session = (Session) ReflectionHelper.findField(-4290833952825766516L, key).get(this);
      if (guard == null) {
        if (session == null) {
          return;
        }
        session = (Session) ReflectionHelper.findField(-4290833952825766516L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(callHigh, callMid, (short) callLow);
      Method method = ReflectionHelper.findMethod(-4290892553440778715L, key);
      try {
        method.invoke(session, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logSession(boolean value, long key) {
    try {
      long callKey = key ^ 0x1894760e626cL;
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      String[] guard = Guard.check();
      Session session = (Session) ReflectionHelper.findField(-4034111638309993988L, key).get(this);
      if (guard == null) {
        if (session == null) {
          return;
        }
        session = (Session) ReflectionHelper.findField(-4034111638309993988L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(callHigh, value, callMid, (short) callLow);
      Method method = ReflectionHelper.findMethod(-4034023277659018406L, key);
      try {
        method.invoke(session, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void closeSession(long key) {
    try {
      long callKey = key ^ 0x33afadc1850fL;
      String[] guard = Guard.check();
      Session session = (Session) ReflectionHelper.findField(6513310035400397724L, key).get(this);
      if (guard == null) {
        if (session == null) {
          return;
        }
        session = (Session) ReflectionHelper.findField(6513310035400397724L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(callKey);
      Method method = ReflectionHelper.findMethod(6513364219568972220L, key);
      try {
        method.invoke(session, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void openSession(long key) {
    try {
      long sessionKey = key ^ 0x7d7aeb1ed9b1L;
      Session session = new Session((int) (sessionKey >>> 32), (int) (sessionKey << 32 >>> 48), this, (short) (int) (sessionKey << 48 >>> 48));
      ReflectionHelper.findField(2761145338795618222L, key).set(this, session);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearCurrent(long key, boolean nullEvent) {
    try {
      long callKey = key ^ 0x739ee8b1c3ffL;
      String[] guard = Guard.check();
      if (guard == null) {
        if ((Session) ReflectionHelper.findField(8574845526465134336L, key).get(this) != null) {
          Object session = ReflectionHelper.findField(8574845526465134336L, key).get(this);
          Object[] args = ReflectionHelper.args(callKey, nullEvent);
          Method method = ReflectionHelper.findMethod(8572875430775757396L, key);
          try {
            method.invoke(session, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      ReflectionHelper.findField(8574845526465134336L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFull(boolean b,
                      @NotNull ResultPanel originalData,
                      @NotNull Flags handler,
                      @Nullable long eventData,
                      @Nullable Event activationKey) {
    try {
      long recordKey = eventData ^ 0x669f0b6d322eL;
      long pairKey = eventData ^ 0x69cb4c233821L;
      long buildKey = eventData ^ 0x53d79044405aL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventData ^ 0x16e529784072L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      if (originalData == null) {
        Object[] checkArgs = ReflectionHelper.args(6);
        Method checkMethod = ReflectionHelper.findMethod(-8087231167551592502L, eventData);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventRef = handler;
      if (eventData > 0L) {
        if (eventRef == null) {
          Object[] checkArgs = ReflectionHelper.args(7);
          Method checkMethod = ReflectionHelper.findMethod(-8087231167551592502L, eventData);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventRef = ReflectionHelper.findField(-8086739749243566550L, eventData).get(null);
      }
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-8085987483711072730L, eventData);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.findField(-8087319049738859814L, eventData).get(null), Boolean.valueOf(b), pairKey);
      Method flagMethod = ReflectionHelper.findMethod(-8086186494622120958L, eventData);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(-8086214961564190292L, eventData).get(null), originalData, pairKey);
      Method sourceMethod = ReflectionHelper.findMethod(-8086186494622120958L, eventData);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withFlag, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagsArgs = ReflectionHelper.args(ReflectionHelper.findField(-8086302713860634971L, eventData).get(null), handler, pairKey);
      Method flagsMethod = ReflectionHelper.findMethod(-8086186494622120958L, eventData);
      Object withFlags;
      try {
        withFlags = flagsMethod.invoke(withSource, flagsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.findField(-8086688768028700522L, eventData).get(null), activationKey, pairKey);
      Method eventMethod = ReflectionHelper.findMethod(-8086186494622120958L, eventData);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(withFlags, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-8086041113101327496L, eventData);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withEvent, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-8085291162746532778L, eventData);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logAlt(boolean value, @NotNull long flags, @NotNull ResultPanel ctx) {
    try {
      long recordKey = flags ^ 0x4506dd7f7e61L;
      long pairKey = flags ^ 0x4a529a31746eL;
      long buildKey = flags ^ 0x704e46560c15L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = flags ^ 0x357cff6a0c3dL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      if (ctx == null) {
        Object[] checkArgs = ReflectionHelper.args(8);
        Method checkMethod = ReflectionHelper.findMethod(-4356316195607221371L, flags);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventRef = ReflectionHelper.findField(-4356735127946900209L, flags).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-4357251742401308055L, flags);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.findField(-4356333557316942187L, flags).get(null), Boolean.valueOf(value), pairKey);
      Method flagMethod = ReflectionHelper.findMethod(-4357448555700516787L, flags);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(-4356988770959608349L, flags).get(null), ctx, pairKey);
      Method sourceMethod = ReflectionHelper.findMethod(-4357448555700516787L, flags);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withFlag, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-4357303099216990409L, flags);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-4358247352802148327L, flags);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logMiddle(boolean eventData, Flags eventFlags, long uid) {
    try {
      long recordKey = uid ^ 0x787f68f45542L;
      long pairKey = uid ^ 0x772b2fba5f4dL;
      long buildKey = uid ^ 0x4d37f3dd2736L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = uid ^ 0x8054ae1271eL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-1682987427662335670L, uid);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.findField(-1682080389091709514L, uid).get(null), Boolean.valueOf(eventData), pairKey);
      Method flagMethod = ReflectionHelper.findMethod(-1683212828902317202L, uid);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagsArgs = ReflectionHelper.args(ReflectionHelper.findField(-1681056082793455159L, uid).get(null), eventFlags, pairKey);
      Method flagsMethod = ReflectionHelper.findMethod(-1683212828902317202L, uid);
      LogRecord withFlags;
      try {
        withFlags = (LogRecord) flagsMethod.invoke(withFlag, flagsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventRef = ReflectionHelper.findField(-1681335030515744092L, uid).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-1683076791146822636L, uid);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withFlags, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-1682278740396463302L, uid);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logWithHandler(boolean eventData, Flags eventFlags, @Nullable long uid, @Nullable ResultHandler handler) {
    try {
      long recordKey = uid ^ 0x4617c31da3e6L;
      long pairKey = uid ^ 0x49438453a9e9L;
      long buildKey = uid ^ 0x735f5834d192L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = uid ^ 0x366de108d1baL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(2161989167202240494L, uid);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.findField(2165161205098896146L, uid).get(null), Boolean.valueOf(eventData), pairKey);
      Method flagMethod = ReflectionHelper.findMethod(2161790154133231050L, uid);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagsArgs = ReflectionHelper.args(ReflectionHelper.findField(2166106139027036013L, uid).get(null), eventFlags, pairKey);
      Method flagsMethod = ReflectionHelper.findMethod(2161790154133231050L, uid);
      Object withFlags;
      try {
        withFlags = flagsMethod.invoke(withFlag, flagsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.findField(2164353677735971919L, uid).get(null), handler, pairKey);
      Method handlerMethod = ReflectionHelper.findMethod(2161790154133231050L, uid);
      LogRecord withHandler;
      try {
        withHandler = (LogRecord) handlerMethod.invoke(withFlags, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventRef = ReflectionHelper.findField(2164320129005308286L, uid).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(2161935610818114224L, uid);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(2162684459513798046L, uid);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logMark(long eventId) {
    try {
      long recordKey = eventId ^ 0x60392e63dfaL;
      long buildKey = eventId ^ 0x334b09cf4f8eL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventId ^ 0x7679b0f34fa6L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(-9220915472612419171L, eventId).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-9215299813079344654L, eventId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-9215212631396242260L, eventId);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-9214604415516261502L, eventId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logHandler(@Nullable ResultHandler eventData, long eventId) {
    try {
      long recordKey = eventId ^ 0x316c238e3074L;
      long pairKey = eventId ^ 0x3e3864c03a7bL;
      long buildKey = eventId ^ 0x424b8a74200L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventId ^ 0x4116019b4228L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(-8243732733311847025L, eventId).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-8245357772170423172L, eventId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.findField(-8242955900804866083L, eventId).get(null), eventData, pairKey);
      Method handlerMethod = ReflectionHelper.findMethod(-8245440234857183656L, eventId);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(record, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-8245304216365096670L, eventId);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-8245790247019852276L, eventId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logShort(int setChanges, int appState, short eventId) {
    try {
      long key = (long) setChanges << 32 | (long) appState << 48 >>> 32 | (long) eventId << 48 >>> 48;
      long recordKey = key ^ 0x7dbcd16a54a1L;
      long buildKey = key ^ 0x48f44a4326d5L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xdc6f37f26fdL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(-1633814456172298785L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-1637104531074256727L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-1637191158161259017L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-1638081398371505447L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logStatus(long uid) {
    try {
      long recordKey = uid ^ 0x20dce54410ddL;
      long buildKey = uid ^ 0x15947e6d62a9L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = uid ^ 0x50a6c7516281L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(-5968338338474300825L, uid).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-5964019923388943147L, uid);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-5963933377931443829L, uid);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-5965016857713152347L, uid);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logTrigger(long eventData) {
    try {
      long recordKey = eventData ^ 0xc06c0f3d217L;
      long buildKey = eventData ^ 0x394e5bdaa063L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventData ^ 0x7c7ce2e6a04bL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(8063221643591069956L, eventData).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(8066412714789664287L, eventData);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(8066499895935812417L, eventData);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(8066558397341609071L, eventData);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logDone(long key) {
    try {
      long recordKey = key ^ 0xdba73f3b32aL;
      long buildKey = key ^ 0x38f2e8dac15eL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7dc051e6c176L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventRef = ReflectionHelper.findField(1070659094500523151L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(1066409854991275810L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(1066499162649567868L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventRef, logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(1067121814989032786L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logDetail(EventDetail detail, long key) {
    try {
      long recordKey = key ^ 0x25678ec53fa2L;
      long pairKey = key ^ 0x2a33c98b35adL;
      long buildKey = key ^ 0x102f15ec4dd6L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x551dacd04dfeL;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-9059959590471492694L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectionHelper.args(ReflectionHelper.findField(-9057057914393321517L, key).get(null), detail, pairKey);
      Method detailMethod = ReflectionHelper.findMethod(-9060015664704206450L, key);
      Object withDetail;
      try {
        withDetail = detailMethod.invoke(record, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-9059870760057950476L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withDetail, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(-9056447586558975041L, key).get(null), logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-9059266082559540774L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logHandlerEvent(@Nullable ResultHandler eventData, long eventId) {
    try {
      long recordKey = eventId ^ 0x6f54a1fe023cL;
      long pairKey = eventId ^ 0x6000e6b00833L;
      long buildKey = eventId ^ 0x5a1c3ad77048L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventId ^ 0x1f2e83eb7060L;
      int logHigh = (int) (logKey >>> 32);
      int logMid = (int) (logKey << 32 >>> 48);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.findMethod(-4622165522845882828L, eventId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.findField(-4624214470189585003L, eventId).get(null), eventData, pairKey);
      Method handlerMethod = ReflectionHelper.findMethod(-4622362334668524528L, eventId);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(record, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-4622217447133998230L, eventId);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(-4624956988126893138L, eventId).get(null), logHigh, logMid, pairs, (short) logLow);
      Method logMethod = ReflectionHelper.findMethod(-4622576346756776892L, eventId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws IllegalArgumentException for argument checks 1..8, IllegalStateException otherwise.
  private static void formatMessage(int level) {
    long seed = 28886794113747L;
    String[] guard = Guard.check();
    String format;
    switch (level) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = decryptString(1155906330 + 14022, -1155906330 - 12718, (int) seed);
        break;
      default:
        format = decryptString(1155906330 + 14023, 1155906330 - 10547, (int) seed);
        break;
    }
    int size;
    if (guard != null) {
      size = level;
    } else {
      switch (level) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (guard == null) {
      switch (level) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = decryptString(1155906330 + 14024, 1155906330 - 11197, (int) seed);
          break;
        case 2:
        case 3:
          args[0] = decryptString(1155906330 + 14027, -1155906330 - 15152, (int) seed);
          break;
        case 7:
          args[0] = decryptString(1155906330 + 14026, -1155906330 - 13699, (int) seed);
          break;
        default:
          args[0] = decryptString(1155906330 + 14025, -1155906330 - -3498, (int) seed);
          break;
      }
    }
    switch (level) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        args[1] = decryptString(1155906330 + 14028, -1155906330 - 14810, (int) seed);
        break;
      default:
        args[1] = decryptString(1155906330 + 14029, 1155906330 + 5521, (int) seed);
        if (guard != null) {
          args[1] = decryptString(1155906330 + 14028, -1155906330 - 14810, (int) seed);
        }
        break;
    }
    switch (level) {
      default:
        if (guard == null) {
          break;
        }
      case 1:
        args[2] = decryptString(1155906330 + 14031, -1155906330 - -9879, (int) seed);
        if (guard == null) {
          break;
        }
      case 2:
        args[2] = decryptString(1155906330 + 14030, -1155906330 - -7501, (int) seed);
        if (guard == null) {
          break;
        }
      case 3:
        args[2] = decryptString(1155906330 + 14033, 1155906330 - 8079, (int) seed);
        if (guard == null) {
          break;
        }
      case 4:
        args[2] = decryptString(1155906330 + 14032, 1155906330 - 4473, (int) seed);
        if (guard == null) {
          break;
        }
      case 5:
        args[2] = decryptString(1155906330 + 14035, 1155906330 + 10134, (int) seed);
        if (guard == null) {
          break;
        }
      case 6:
      case 7:
        args[2] = decryptString(1155906330 + 14034, -1155906330 - 9145, (int) seed);
        if (guard == null) {
          break;
        }
      case 8:
        args[2] = decryptString(1155906330 + 14037, 1155906330 + 13657, (int) seed);
        break;
    }
    String message = String.format(format, args);
    RuntimeException error;
    switch (level) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        error = new IllegalArgumentException(message);
        break;
      default:
        error = new IllegalStateException(message);
        break;
    }
    throw error;
  }

  // Decodes and caches an entry of the string table.
  private static String decryptString(int id, int salt, int seed) {
    int index = (id ^ seed ^ 0xffffe332) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 209; break;
        case 1: shift = 206; break;
        case 2: shift = 189; break;
        case 3: shift = 26; break;
        case 4: shift = 83; break;
        case 5: shift = 159; break;
        case 6: shift = 160; break;
        case 7: shift = 183; break;
        case 8: shift = 216; break;
        case 9: shift = 97; break;
        case 10: shift = 89; break;
        case 11: shift = 93; break;
        case 12: shift = 114; break;
        case 13: shift = 123; break;
        case 14: shift = 181; break;
        case 15: shift = 108; break;
        case 16: shift = 48; break;
        case 17: shift = 192; break;
        case 18: shift = 92; break;
        case 19: shift = 132; break;
        case 20: shift = 146; break;
        case 21: shift = 106; break;
        case 22: shift = 247; break;
        case 23: shift = 34; break;
        case 24: shift = 193; break;
        case 25: shift = 5; break;
        case 26: shift = 156; break;
        case 27: shift = 113; break;
        case 28: shift = 71; break;
        case 29: shift = 235; break;
        case 30: shift = 96; break;
        case 31: shift = 176; break;
        case 32: shift = 60; break;
        case 33: shift = 103; break;
        case 34: shift = 221; break;
        case 35: shift = 81; break;
        case 36: shift = 194; break;
        case 37: shift = 68; break;
        case 38: shift = 88; break;
        case 39: shift = 249; break;
        case 40: shift = 50; break;
        case 41: shift = 17; break;
        case 42: shift = 0; break;
        case 43: shift = 75; break;
        case 44: shift = 177; break;
        case 45: shift = 205; break;
        case 46: shift = 210; break;
        case 47: shift = 100; break;
        case 48: shift = 104; break;
        case 49: shift = 215; break;
        case 50: shift = 69; break;
        case 51: shift = 42; break;
        case 52: shift = 78; break;
        case 53: shift = 119; break;
        case 54: shift = 179; break;
        case 55: shift = 244; break;
        case 56: shift = 3; break;
        case 57: shift = 135; break;
        case 58: shift = 22; break;
        case 59: shift = 116; break;
        case 60: shift = 199; break;
        case 61: shift = 236; break;
        case 62: shift = 44; break;
        case 63: shift = 170; break;
        case 64: shift = 227; break;
        case 65: shift = 25; break;
        case 66: shift = 152; break;
        case 67: shift = 158; break;
        case 68: shift = 145; break;
        case 69: shift = 77; break;
        case 70: shift = 143; break;
        case 71: shift = 222; break;
        case 72: shift = 219; break;
        case 73: shift = 95; break;
        case 74: shift = 173; break;
        case 75: shift = 84; break;
        case 76: shift = 102; break;
        case 77: shift = 82; break;
        case 78: shift = 54; break;
        case 79: shift = 28; break;
        case 80: shift = 70; break;
        case 81: shift = 252; break;
        case 82: shift = 237; break;
        case 83: shift = 15; break;
        case 84: shift = 239; break;
        case 85: shift = 14; break;
        case 86: shift = 39; break;
        case 87: shift = 203; break;
        case 88: shift = 87; break;
        case 89: shift = 144; break;
        case 90: shift = 171; break;
        case 91: shift = 242; break;
        case 92: shift = 186; break;
        case 93: shift = 208; break;
        case 94: shift = 178; break;
        case 95: shift = 94; break;
        case 96: shift = 131; break;
        case 97: shift = 163; break;
        case 98: shift = 220; break;
        case 99: shift = 125; break;
        case 100: shift = 74; break;
        case 101: shift = 66; break;
        case 102: shift = 33; break;
        case 103: shift = 253; break;
        case 104: shift = 36; break;
        case 105: shift = 141; break;
        case 106: shift = 32; break;
        case 107: shift = 41; break;
        case 108: shift = 24; break;
        case 109: shift = 98; break;
        case 110: shift = 147; break;
        case 111: shift = 230; break;
        case 112: shift = 149; break;
        case 113: shift = 56; break;
        case 114: shift = 241; break;
        case 115: shift = 115; break;
        case 116: shift = 101; break;
        case 117: shift = 67; break;
        case 118: shift = 232; break;
        case 119: shift = 126; break;
        case 120: shift = 73; break;
        case 121: shift = 254; break;
        case 122: shift = 51; break;
        case 123: shift = 248; break;
        case 124: shift = 85; break;
        case 125: shift = 187; break;
        case 126: shift = 105; break;
        case 127: shift = 233; break;
        case 128: shift = 128; break;
        case 129: shift = 13; break;
        case 130: shift = 130; break;
        case 131: shift = 120; break;
        case 132: shift = 197; break;
        case 133: shift = 133; break;
        case 134: shift = 180; break;
        case 135: shift = 155; break;
        case 136: shift = 127; break;
        case 137: shift = 35; break;
        case 138: shift = 86; break;
        case 139: shift = 213; break;
        case 140: shift = 63; break;
        case 141: shift = 124; break;
        case 142: shift = 117; break;
        case 143: shift = 212; break;
        case 144: shift = 57; break;
        case 145: shift = 11; break;
        case 146: shift = 31; break;
        case 147: shift = 224; break;
        case 148: shift = 223; break;
        case 149: shift = 195; break;
        case 150: shift = 169; break;
        case 151: shift = 52; break;
        case 152: shift = 139; break;
        case 153: shift = 218; break;
        case 154: shift = 225; break;
        case 155: shift = 18; break;
        case 156: shift = 2; break;
        case 157: shift = 4; break;
        case 158: shift = 228; break;
        case 159: shift = 182; break;
        case 160: shift = 72; break;
        case 161: shift = 136; break;
        case 162: shift = 255; break;
        case 163: shift = 38; break;
        case 164: shift = 153; break;
        case 165: shift = 45; break;
        case 166: shift = 174; break;
        case 167: shift = 164; break;
        case 168: shift = 167; break;
        case 169: shift = 202; break;
        case 170: shift = 107; break;
        case 171: shift = 226; break;
        case 172: shift = 240; break;
        case 173: shift = 59; break;
        case 174: shift = 168; break;
        case 175: shift = 148; break;
        case 176: shift = 90; break;
        case 177: shift = 166; break;
        case 178: shift = 91; break;
        case 179: shift = 250; break;
        case 180: shift = 7; break;
        case 181: shift = 37; break;
        case 182: shift = 198; break;
        case 183: shift = 238; break;
        case 184: shift = 251; break;
        case 185: shift = 21; break;
        case 186: shift = 150; break;
        case 187: shift = 214; break;
        case 188: shift = 19; break;
        case 189: shift = 1; break;
        case 190: shift = 61; break;
        case 191: shift = 162; break;
        case 192: shift = 154; break;
        case 193: shift = 6; break;
        case 194: shift = 112; break;
        case 195: shift = 9; break;
        case 196: shift = 196; break;
        case 197: shift = 65; break;
        case 198: shift = 200; break;
        case 199: shift = 188; break;
        case 200: shift = 12; break;
        case 201: shift = 246; break;
        case 202: shift = 111; break;
        case 203: shift = 122; break;
        case 204: shift = 43; break;
        case 205: shift = 175; break;
        case 206: shift = 121; break;
        case 207: shift = 165; break;
        case 208: shift = 161; break;
        case 209: shift = 53; break;
        case 210: shift = 231; break;
        case 211: shift = 76; break;
        case 212: shift = 190; break;
        case 213: shift = 99; break;
        case 214: shift = 27; break;
        case 215: shift = 8; break;
        case 216: shift = 64; break;
        case 217: shift = 29; break;
        case 218: shift = 80; break;
        case 219: shift = 79; break;
        case 220: shift = 138; break;
        case 221: shift = 207; break;
        case 222: shift = 157; break;
        case 223: shift = 137; break;
        case 224: shift = 23; break;
        case 225: shift = 172; break;
        case 226: shift = 58; break;
        case 227: shift = 49; break;
        case 228: shift = 40; break;
        case 229: shift = 16; break;
        case 230: shift = 142; break;
        case 231: shift = 191; break;
        case 232: shift = 234; break;
        case 233: shift = 20; break;
        case 234: shift = 211; break;
        case 235: shift = 118; break;
        case 236: shift = 229; break;
        case 237: shift = 10; break;
        case 238: shift = 245; break;
        case 239: shift = 140; break;
        case 240: shift = 243; break;
        case 241: shift = 185; break;
        case 242: shift = 217; break;
        case 243: shift = 62; break;
        case 244: shift = 109; break;
        case 245: shift = 151; break;
        case 246: shift = 47; break;
        case 247: shift = 201; break;
        case 248: shift = 30; break;
        case 249: shift = 55; break;
        case 250: shift = 184; break;
        case 251: shift = 134; break;
        case 252: shift = 46; break;
        case 253: shift = 204; break;
        case 254: shift = 129; break;
        default: shift = 110; break;
      }
      int mix = salt ^ seed;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
