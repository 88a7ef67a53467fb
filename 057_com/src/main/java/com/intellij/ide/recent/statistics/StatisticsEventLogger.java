package com.intellij.ide.recent.statistics;

import com.intellij.ide.recent.RemoteHandler;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logs feature usage events; every step is resolved and invoked through {@link MethodAccessor}.
 */
public class StatisticsEventLogger {
  private static final String[] stringTable;
  private final long startTime;
  private static RemoteHandler[] providers;
  private final int kind;
  private static final AtomicInteger counter;
  private static final String[] decodedCache;
  private volatile LoggingSession session;
  private volatile EventRecorder recorder;

  StatisticsEventLogger() {
    try {
      long key = 131825557916611L;
      Object[] timeArgs = MethodAccessor.noArgs();
      Method timeMethod = MethodAccessor.method(5352688007803203948L, key);
      long time;
      try {
        time = (Long) timeMethod.invoke(null, timeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.startTime = time;
      Object source = MethodAccessor.field(5271763184045797940L, key).get(null);
      Object[] kindArgs = MethodAccessor.noArgs();
      Method kindMethod = MethodAccessor.method(5271853580214848997L, key);
      int kindValue;
      try {
        kindValue = (Integer) kindMethod.invoke(source, kindArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.kind = kindValue;
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  private static void logLater(VarargEventId eventId, char keyHigh, List pairs, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = MethodAccessor.args((Runnable) () -> eventId.log(pairs), key ^ 0xfd3428b3762L);
      Method method = MethodAccessor.method(-2546297463327776555L, key);
      try {
        method.invoke(null, args);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  @NotNull
  private EventDataBuilder newRecord(long key) {
    try {
      long dataKey = key ^ 0x3763b933795fL;
      try {
        EventDataBuilder builder = new EventDataBuilder();
        Object[] kindArgs = MethodAccessor.args(MethodAccessor.field(-2589652363721533668L, key).get(null),
            Integer.valueOf(MethodAccessor.field(-2590072971011647230L, key).getInt(this)), dataKey);
        Method kindMethod = MethodAccessor.method(-2593239901891851396L, key);
        Object withKind;
        try {
          withKind = kindMethod.invoke(builder, kindArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        EventField durationField = (EventField) MethodAccessor.field(-2589576231447953962L, key).get(null);
        Object[] nowArgs = MethodAccessor.noArgs();
        Method nowMethod = MethodAccessor.method(-2346717735253580726L, key);
        long now;
        try {
          now = (Long) nowMethod.invoke(null, nowArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] durationArgs = MethodAccessor.args(durationField,
            Long.valueOf(now - MethodAccessor.field(-2590050857138024357L, key).getLong(this)), dataKey);
        Method durationMethod = MethodAccessor.method(-2593239901891851396L, key);
        EventDataBuilder record;
        try {
          record = (EventDataBuilder) durationMethod.invoke(withKind, durationArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && record == null) {
          Object[] checkArgs = MethodAccessor.args(0);
          Method checkMethod = MethodAccessor.method(-2589930566617463038L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return record;
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void flush(long key) {
    try {
      Object[] args = MethodAccessor.args(key ^ 0x4ed8bc8d186eL);
      Method method = MethodAccessor.method(-5745493839838135243L, key);
      try {
        method.invoke(null, args);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logFlags(boolean firstFlag, boolean secondFlag, long key, boolean thirdFlag) {
    try {
      long recordKey = key ^ 0x5e0320c872a5L;
      long dataKey = key ^ 0x696099fb0bfaL;
      long buildKey = key ^ 0x51b6eed4485cL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3de618a72e8L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-5861336079713907161L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = MethodAccessor.args(MethodAccessor.field(-5860407250960063125L, key).get(null), Boolean.valueOf(firstFlag), dataKey);
      Method firstMethod = MethodAccessor.method(-5861531606034515495L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = MethodAccessor.args(MethodAccessor.field(-5860232748489459936L, key).get(null), Boolean.valueOf(secondFlag), dataKey);
      Method secondMethod = MethodAccessor.method(-5861531606034515495L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] thirdArgs = MethodAccessor.args(MethodAccessor.field(-5860241671094941659L, key).get(null), Boolean.valueOf(thirdFlag), dataKey);
      Method thirdMethod = MethodAccessor.method(-5861531606034515495L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-5861427983059963082L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(MethodAccessor.field(-5860083540197991297L, key).get(null), (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-5861154108920348778L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logSimple(long key, boolean firstFlag, boolean secondFlag) {
    try {
      long recordKey = key ^ 0x66a1589e4464L;
      long dataKey = key ^ 0x51c2e1ad3d3bL;
      long buildKey = key ^ 0x691496827e9dL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3b7c19dc4429L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-7464327972985571098L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = MethodAccessor.args(MethodAccessor.field(-7462950500766082553L, key).get(null), Boolean.valueOf(firstFlag), dataKey);
      Method firstMethod = MethodAccessor.method(-7465120258966139112L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = MethodAccessor.args(MethodAccessor.field(-7462993199906042852L, key).get(null), Boolean.valueOf(secondFlag), dataKey);
      Method secondMethod = MethodAccessor.method(-7465120258966139112L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-7464365708999457289L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(MethodAccessor.field(-7462806351954265646L, key).get(null), (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-7464215253171238569L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logCounted(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x4864024cae27L;
      long buildKey = key ^ 0x47d1cc5094deL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x15b9430eae6aL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(8228497865496618336L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(8226475100954432165L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(8226405445605650356L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(8226643870075577108L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logSwitch(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x35913939ea0dL;
      long buildKey = key ^ 0x3a24f725d0f4L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x684c787bea40L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(3898812947433632633L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(3891165543164106383L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(3891230886365801374L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(3891273863841621822L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void reset(long key) {
    try {
      long recordKey = key ^ 0xc51f82c39L;
      long buildKey = key ^ 0xfb99fe416c0L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5dd110ba2c74L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(-1139522677979985930L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-1138276093169987397L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-1138187763043177046L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-1138107324032130806L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void finish(long key) {
    try {
      long recordKey = key ^ 0x4c56a72e8573L;
      long buildKey = key ^ 0x43e36932bf8aL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x118be66c853eL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(6441700479007774423L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(6448674963185351153L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(6448613811880183008L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(6448852514440595520L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logToggle(long key, boolean firstFlag, boolean secondFlag) {
    try {
      long forwardKey = key ^ 0x519e09c817e8L;
      Object[] args = MethodAccessor.args((char) (int) (forwardKey >>> 48), (int) (forwardKey << 16 >>> 32), firstFlag, secondFlag, null, (int) (forwardKey << 48 >>> 48));
      Method method = MethodAccessor.method(5008301540719489756L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logWithSet(char keyHigh, int keyMid, @Nullable boolean firstFlag, boolean secondFlag, @Nullable Set set, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x6069d038e79L;
      long dataKey = key ^ 0x31652430f726L;
      long buildKey = key ^ 0x9b3531fb480L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5bdbdc418e34L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      int[] flags = StateFlags.get();
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(5941375897351435003L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = MethodAccessor.args(MethodAccessor.field(5943148360560642075L, key).get(null), Boolean.valueOf(firstFlag), dataKey);
      Method firstMethod = MethodAccessor.method(5943608062800397573L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = MethodAccessor.args(MethodAccessor.field(5943242439093720563L, key).get(null), Boolean.valueOf(secondFlag), dataKey);
      Method secondMethod = MethodAccessor.method(5943608062800397573L, key);
      EventDataBuilder withSecond;
      int[] checkedFlags;
      try {
        withSecond = (EventDataBuilder) secondMethod.invoke(withFirst, secondArgs);
        checkedFlags = flags;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object eventId;
      resolveEventId:
      {
        defaultEventId:
        {
          IllegalStateException failure;
          try {
            if (checkedFlags == null) {
              return;
            }
            eventId = set;
            if (keyMid <= 0) {
              break resolveEventId;
            }
            if (eventId == null) {
              break defaultEventId;
            }
          }
          catch (IllegalStateException thrown) {
            try {
              throw StatisticsEventLogger.unwrap(thrown);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw StatisticsEventLogger.unwrap(failure);
            }
          }
          try {
            // each entry of the set becomes a boolean field of the record
            Object firstPlaceField = MethodAccessor.field(5943322969949299915L, key).get(null);
            Object[] firstContainsArgs = MethodAccessor.args(MethodAccessor.field(5941591441643670027L, key).get(null));
            Method firstContainsMethod = MethodAccessor.method(5863400908302913810L, key);
            boolean firstContained;
            try {
              firstContained = (Boolean) firstContainsMethod.invoke(set, firstContainsArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] firstAddArgs = MethodAccessor.args(firstPlaceField, Boolean.valueOf(firstContained), dataKey);
            Method firstAddMethod = MethodAccessor.method(5943608062800397573L, key);
            try {
              firstAddMethod.invoke(withSecond, firstAddArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object secondPlaceField = MethodAccessor.field(5943399947570641827L, key).get(null);
            Object[] secondContainsArgs = MethodAccessor.args(MethodAccessor.field(5941666820044163520L, key).get(null));
            Method secondContainsMethod = MethodAccessor.method(5863400908302913810L, key);
            boolean secondContained;
            try {
              secondContained = (Boolean) secondContainsMethod.invoke(set, secondContainsArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] secondAddArgs = MethodAccessor.args(secondPlaceField, Boolean.valueOf(secondContained), dataKey);
            Method secondAddMethod = MethodAccessor.method(5943608062800397573L, key);
            try {
              secondAddMethod.invoke(withSecond, secondAddArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object thirdPlaceField = MethodAccessor.field(5943444904270847361L, key).get(null);
            Object[] thirdContainsArgs = MethodAccessor.args(MethodAccessor.field(5941769551784405781L, key).get(null));
            Method thirdContainsMethod = MethodAccessor.method(5863400908302913810L, key);
            boolean thirdContained;
            try {
              thirdContained = (Boolean) thirdContainsMethod.invoke(set, thirdContainsArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] thirdAddArgs = MethodAccessor.args(thirdPlaceField, Boolean.valueOf(thirdContained), dataKey);
            Method thirdAddMethod = MethodAccessor.method(5943608062800397573L, key);
            try {
              thirdAddMethod.invoke(withSecond, thirdAddArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object fourthPlaceField = MethodAccessor.field(5943512058059457078L, key).get(null);
            Object[] fourthContainsArgs = MethodAccessor.args(MethodAccessor.field(5941853543829778031L, key).get(null));
            Method fourthContainsMethod = MethodAccessor.method(5863400908302913810L, key);
            boolean fourthContained;
            try {
              fourthContained = (Boolean) fourthContainsMethod.invoke(set, fourthContainsArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] fourthAddArgs = MethodAccessor.args(fourthPlaceField, Boolean.valueOf(fourthContained), dataKey);
            Method fourthAddMethod = MethodAccessor.method(5943608062800397573L, key);
            try {
              fourthAddMethod.invoke(withSecond, fourthAddArgs);
              break defaultEventId;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
          }
          throw StatisticsEventLogger.unwrap(failure);
        }
        eventId = MethodAccessor.field(5941936046919446490L, key).get(null);
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(5941477472895160298L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSecond, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(5941557847726801738L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logRecorded(long key, boolean flag) {
    try {
      long recordKey = key ^ 0x56315d1d958cL;
      long dataKey = key ^ 0x6152e42eecd3L;
      long buildKey = key ^ 0x59849301af75L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xbec1c5f95c1L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(5296604597516577038L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] flagArgs = MethodAccessor.args(MethodAccessor.field(5296988070249431618L, key).get(null), Boolean.valueOf(flag), dataKey);
      Method flagMethod = MethodAccessor.method(5300349995906735856L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(5296530577618949151L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFlag, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(MethodAccessor.field(5297839058335874895L, key).get(null), (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(5296786586546919615L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logSource(@NotNull long key, @NotNull @Nullable Origin origin, @Nullable Context context) {
    try {
      long recordKey = key ^ 0xecdcb5d05b9L;
      long dataKey = key ^ 0x39ae726e7ce6L;
      long buildKey = key ^ 0x17805413f40L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x53108a1f05f4L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        if (origin == null) {
          Object[] checkArgs = MethodAccessor.args(1);
          Method checkMethod = MethodAccessor.method(-2758532755812121925L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      Object eventId = MethodAccessor.field(-2759649087164965439L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-2759570582643295941L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] originArgs = MethodAccessor.args(MethodAccessor.field(-2760418344248891846L, key).get(null), origin, dataKey);
      Method originMethod = MethodAccessor.method(-2757336835985043771L, key);
      Object withOrigin;
      try {
        withOrigin = originMethod.invoke(record, originArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(-2759953277791622556L, key).get(null), context, dataKey);
      Method contextMethod = MethodAccessor.method(-2757336835985043771L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withOrigin, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-2759485550716500950L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withContext, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-2759387524166170486L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logUser(@NotNull Origin origin, long key) {
    try {
      long recordKey = key ^ 0x215a397e2f9bL;
      long dataKey = key ^ 0x1639804d56c4L;
      long buildKey = key ^ 0x2eeff7621562L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7c87783c2fd6L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        if (origin == null) {
          Object[] checkArgs = MethodAccessor.args(2);
          Method checkMethod = MethodAccessor.method(-894643452473956199L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      Object eventId = MethodAccessor.field(-896755797661290241L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-894484891472850151L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] originArgs = MethodAccessor.args(MethodAccessor.field(-895326048555529192L, key).get(null), origin, dataKey);
      Method originMethod = MethodAccessor.method(-893446285495884569L, key);
      Object withOrigin;
      try {
        withOrigin = originMethod.invoke(record, originArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-894394345411875320L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withOrigin, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-894386474990083416L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logEntry(@NotNull char keyHigh, @NotNull @Nullable Origin origin, int keyMid, @Nullable Context context, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x349c21a1f813L;
      long dataKey = key ^ 0x3ff9892814cL;
      long buildKey = key ^ 0x3b29efbdc2eaL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x694160e3f85eL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        if (origin == null) {
          Object[] checkArgs = MethodAccessor.args(3);
          Method checkMethod = MethodAccessor.method(2602380483584524049L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      Object eventId = MethodAccessor.field(2595870474008362002L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(2602574246128469137L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] originArgs = MethodAccessor.args(MethodAccessor.field(2601739686391995280L, key).get(null), origin, dataKey);
      Method originMethod = MethodAccessor.method(2599072385311175535L, key);
      Object withOrigin;
      try {
        withOrigin = originMethod.invoke(record, originArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(2600995137655068622L, key).get(null), context, dataKey);
      Method contextMethod = MethodAccessor.method(2599072385311175535L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withOrigin, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(2602637288030910848L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withContext, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(2602682541052966176L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logInput(@Nullable FusInputEvent event, @Nullable Context context, @NotNull long key, @NotNull Origin origin) {
    try {
      long recordKey = key ^ 0x7f68d7914cccL;
      long dataKey = key ^ 0x480b6ea23593L;
      long buildKey = key ^ 0x70dd198d7635L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x22b596d34c81L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        if (origin == null) {
          Object[] checkArgs = MethodAccessor.args(4);
          Method checkMethod = MethodAccessor.method(-8015623694430352434L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      Object eventId = MethodAccessor.field(-8009187855098648282L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-8015993335894118322L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] eventArgs = MethodAccessor.args(MethodAccessor.field(-8009124989027437641L, key).get(null), event, dataKey);
      Method eventMethod = MethodAccessor.method(-8012315621606864976L, key);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(record, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(-8014194324818205935L, key).get(null), context, dataKey);
      Method contextMethod = MethodAccessor.method(-8012315621606864976L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withEvent, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] originArgs = MethodAccessor.args(MethodAccessor.field(-8015150039882076337L, key).get(null), origin, dataKey);
      Method originMethod = MethodAccessor.method(-8012315621606864976L, key);
      Object withOrigin;
      try {
        withOrigin = originMethod.invoke(withContext, originArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-8016082817338045089L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withOrigin, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-8015881702706380289L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void stop(long key) {
    try {
      long stopKey = key ^ 0x4fa4b814e8ebL;
      int[] flags = StateFlags.get();
      EventRecorder current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (EventRecorder) MethodAccessor.field(-2017763137412123521L, key).get(this);
          if (flags == null) {
            break resolve;
          }
          if (current == null) {
            return;
          }
        }
        catch (IllegalStateException thrown) {
          try {
            throw StatisticsEventLogger.unwrap(thrown);
          }
          catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw StatisticsEventLogger.unwrap(failure);
          }
        }
        try {
          current = (EventRecorder) MethodAccessor.field(-2017763137412123521L, key).get(this);
          break resolve;
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
        }
        throw StatisticsEventLogger.unwrap(failure);
      }
      Object[] args = MethodAccessor.args(stopKey);
      Method method = MethodAccessor.method(-2018873519349378845L, key);
      EventRecorder target = current;
      try {
        method.invoke(target, args);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logAction(@NotNull char keyHigh, @NotNull @Nullable Origin origin, @Nullable Context context, @Nullable int keyMid, @Nullable String actionId,
      @Nullable FusInputEvent event, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recorderKey = key ^ 0x189a60af37aaL;
      long recordKey = key ^ 0x453b9f286578L;
      long dataKey = key ^ 0x7258261b1c27L;
      long buildKey = key ^ 0x4a8e51345f81L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x18e6de6a6535L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      StateFlags.get();
      try {
        if (origin == null) {
          Object[] checkArgs = MethodAccessor.args(5);
          Method checkMethod = MethodAccessor.method(-5082608065270816134L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      EventRecorder newRecorder = new EventRecorder(this, origin, recorderKey, context, actionId, event);
      MethodAccessor.field(-5085688299424354580L, key).set(this, newRecorder);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-5083083094498944518L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(-5083465654343087451L, key).get(null), context, dataKey);
      Method contextMethod = MethodAccessor.method(-5081552176946975228L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(record, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] actionArgs = MethodAccessor.args(MethodAccessor.field(-5085614537766989935L, key).get(null), actionId, dataKey);
      Method actionMethod = MethodAccessor.method(-5081552176946975228L, key);
      Object withAction;
      try {
        withAction = actionMethod.invoke(withContext, actionArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] eventArgs = MethodAccessor.args(MethodAccessor.field(-5085156534532859389L, key).get(null), event, dataKey);
      Method eventMethod = MethodAccessor.method(-5081552176946975228L, key);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(withAction, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] originArgs = MethodAccessor.args(MethodAccessor.field(-5084478413018249477L, key).get(null), origin, dataKey);
      Method originMethod = MethodAccessor.method(-5081552176946975228L, key);
      Object withOrigin;
      try {
        withOrigin = originMethod.invoke(withEvent, originArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-5083124214881508117L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withOrigin, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        Object[] logArgs = MethodAccessor.args(MethodAccessor.field(-5085423633582912010L, key).get(null), (char) logHigh, pairs, logMid, logLow);
        Method logMethod = MethodAccessor.method(-5082905516399974325L, key);
        try {
          logMethod.invoke(null, logArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int[] handlerState = RemoteHandler.state();
        if (keyHigh >= '\0') {
          if (handlerState == null) {
            return;
          }
          handlerState = new int[5];
        }
        StateFlags.set(handlerState);
        return;
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void endSession(char keyHigh, int keyMid, boolean flag, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long stopKey = key ^ 0x6757ee2ce8d5L;
      int[] flags = StateFlags.get();
      StatisticsEventLogger owner;
      clear:
      {
        stopCurrent:
        {
          IllegalStateException failure;
          try {
            owner = this;
            if (flags == null) {
              break clear;
            }
            if ((EventRecorder) MethodAccessor.field(726298835535060372L, key).get(owner) == null) {
              break stopCurrent;
            }
          }
          catch (IllegalStateException thrown) {
            try {
              throw StatisticsEventLogger.unwrap(thrown);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw StatisticsEventLogger.unwrap(failure);
            }
          }
          try {
            Object current = MethodAccessor.field(726298835535060372L, key).get(this);
            Object[] args = MethodAccessor.args(stopKey, flag);
            Method method = MethodAccessor.method(725334936056540778L, key);
            try {
              method.invoke(current, args);
              break stopCurrent;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
          }
          throw StatisticsEventLogger.unwrap(failure);
        }
        owner = this;
      }
      MethodAccessor.field(726298835535060372L, key).set(owner, null);
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void finishSession(long key) {
    try {
      long finishKey = key ^ 0x5217f86524ccL;
      int[] flags = StateFlags.get();
      LoggingSession current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (LoggingSession) MethodAccessor.field(-4414546687581367319L, key).get(this);
          if (flags == null) {
            break resolve;
          }
          if (current == null) {
            return;
          }
        }
        catch (IllegalStateException thrown) {
          try {
            throw StatisticsEventLogger.unwrap(thrown);
          }
          catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw StatisticsEventLogger.unwrap(failure);
          }
        }
        try {
          current = (LoggingSession) MethodAccessor.field(-4414546687581367319L, key).get(this);
          break resolve;
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
        }
        throw StatisticsEventLogger.unwrap(failure);
      }
      Object[] args = MethodAccessor.args(finishKey);
      Method method = MethodAccessor.method(-4414628350268514042L, key);
      LoggingSession target = current;
      try {
        method.invoke(target, args);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void finishWith(long key, boolean flag) {
    try {
      long finishKey = key ^ 0x7cddda047c61L;
      int[] flags = StateFlags.get();
      LoggingSession current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (LoggingSession) MethodAccessor.field(-9013649849675246660L, key).get(this);
          if (flags == null) {
            break resolve;
          }
          if (current == null) {
            return;
          }
        }
        catch (IllegalStateException thrown) {
          try {
            throw StatisticsEventLogger.unwrap(thrown);
          }
          catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw StatisticsEventLogger.unwrap(failure);
          }
        }
        try {
          current = (LoggingSession) MethodAccessor.field(-9013649849675246660L, key).get(this);
          break resolve;
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
        }
        throw StatisticsEventLogger.unwrap(failure);
      }
      Object[] args = MethodAccessor.args(flag, finishKey);
      Method method = MethodAccessor.method(-9013481232571462705L, key);
      LoggingSession target = current;
      try {
        method.invoke(target, args);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void cancel(long key) {
    try {
      long cancelKey = key ^ 0x486aa36e6a0aL;
      int cancelHigh = (int) (cancelKey >>> 48);
      int cancelMid = (int) (cancelKey << 16 >>> 32);
      int cancelLow = (int) (cancelKey << 48 >>> 48);
      int[] flags = StateFlags.get();
      LoggingSession current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (LoggingSession) MethodAccessor.field(5687809809179107258L, key).get(this);
          if (flags == null) {
            break resolve;
          }
          if (current == null) {
            return;
          }
        }
        catch (IllegalStateException thrown) {
          try {
            throw StatisticsEventLogger.unwrap(thrown);
          }
          catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw StatisticsEventLogger.unwrap(failure);
          }
        }
        try {
          current = (LoggingSession) MethodAccessor.field(5687809809179107258L, key).get(this);
          break resolve;
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
        }
        throw StatisticsEventLogger.unwrap(failure);
      }
      Object[] args = MethodAccessor.args((char) cancelHigh, cancelMid, cancelLow);
      Method method = MethodAccessor.method(5688035395707443348L, key);
      LoggingSession target = current;
      try {
        method.invoke(target, args);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void startSession(long key) {
    try {
      LoggingSession newSession = new LoggingSession(key ^ 0x6e60612a76ccL, this);
      MethodAccessor.field(-6904511372521066117L, key).set(this, newSession);
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void endRecord(char keyHigh, int keyMid, boolean flag, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long stopKey = key ^ 0x43e1cb70c4c2L;
      int[] flags = StateFlags.get();
      StatisticsEventLogger owner;
      clear:
      {
        stopCurrent:
        {
          IllegalStateException failure;
          try {
            owner = this;
            if (flags == null) {
              break clear;
            }
            if ((LoggingSession) MethodAccessor.field(2258349504254512642L, key).get(owner) == null) {
              break stopCurrent;
            }
          }
          catch (IllegalStateException thrown) {
            try {
              throw StatisticsEventLogger.unwrap(thrown);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw StatisticsEventLogger.unwrap(failure);
            }
          }
          try {
            Object current = MethodAccessor.field(2258349504254512642L, key).get(this);
            Object[] args = MethodAccessor.args(stopKey, flag);
            Method method = MethodAccessor.method(2258094122223067642L, key);
            try {
              method.invoke(current, args);
              break stopCurrent;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
          }
          throw StatisticsEventLogger.unwrap(failure);
        }
        owner = this;
      }
      MethodAccessor.field(2258349504254512642L, key).set(owner, null);
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logRecordedWith(boolean flag, @NotNull Origin origin, @NotNull long key, @NotNull @Nullable Outcome outcome, @Nullable Details details) {
    try {
      long recordKey = key ^ 0x2a58594b998L;
      long dataKey = key ^ 0x35c63ca7c0c7L;
      long buildKey = key ^ 0xd104b888361L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5f78c4d6b9d5L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        if (origin == null) {
          Object[] checkArgs = MethodAccessor.args(6);
          Method checkMethod = MethodAccessor.method(7320237782650306202L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      Object eventId;
      resolveEventId:
      {
        try {
          eventId = outcome;
          if (key < 0L) {
            break resolveEventId;
          }
          if (eventId == null) {
            Object[] checkArgs = MethodAccessor.args(7);
            Method checkMethod = MethodAccessor.method(7320237782650306202L, key);
            try {
              checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        catch (IllegalStateException thrown) {
          throw StatisticsEventLogger.unwrap(thrown);
        }
        eventId = MethodAccessor.field(7318590797493445526L, key).get(null);
      }
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(7319762564448257306L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] flagArgs = MethodAccessor.args(MethodAccessor.field(7320313126710816342L, key).get(null), Boolean.valueOf(flag), dataKey);
      Method flagMethod = MethodAccessor.method(7321433155155178212L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] originArgs = MethodAccessor.args(MethodAccessor.field(7318360717778426395L, key).get(null), origin, dataKey);
      Method originMethod = MethodAccessor.method(7321433155155178212L, key);
      Object withOrigin;
      try {
        withOrigin = originMethod.invoke(withFlag, originArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] outcomeArgs = MethodAccessor.args(MethodAccessor.field(7318425998753003409L, key).get(null), outcome, dataKey);
      Method outcomeMethod = MethodAccessor.method(7321433155155178212L, key);
      Object withOutcome;
      try {
        withOutcome = outcomeMethod.invoke(withOrigin, outcomeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] detailsArgs = MethodAccessor.args(MethodAccessor.field(7318535379851027904L, key).get(null), details, dataKey);
      Method detailsMethod = MethodAccessor.method(7321433155155178212L, key);
      Object withDetails;
      try {
        withDetails = detailsMethod.invoke(withOutcome, detailsArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(7319856736275396619L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withDetails, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(7319936826849359019L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logTagged(long key, @NotNull boolean flag, @NotNull Origin origin) {
    try {
      long recordKey = key ^ 0x10ecc4f9e0b0L;
      long dataKey = key ^ 0x278f7dca99efL;
      long buildKey = key ^ 0x1f590ae5da49L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x4d3185bbe0fdL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        if (origin == null) {
          Object[] checkArgs = MethodAccessor.args(8);
          Method checkMethod = MethodAccessor.method(4377119729147373490L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      Object eventId = MethodAccessor.field(4376094183649267671L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(4376679753303284786L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] flagArgs = MethodAccessor.args(MethodAccessor.field(4377191285050013566L, key).get(null), Boolean.valueOf(flag), dataKey);
      Method flagMethod = MethodAccessor.method(4373812041008802764L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] originArgs = MethodAccessor.args(MethodAccessor.field(4375273448418984755L, key).get(null), origin, dataKey);
      Method originMethod = MethodAccessor.method(4373812041008802764L, key);
      Object withOrigin;
      try {
        withOrigin = originMethod.invoke(withFlag, originArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(4376734273984307491L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withOrigin, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(4376849626247638403L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logDetailedRecord(boolean flag, long key, Outcome outcome) {
    try {
      long recordKey = key ^ 0x667eaf5d8c37L;
      long dataKey = key ^ 0x511d166ef568L;
      long buildKey = key ^ 0x69cb6141b6ceL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3ba3ee1f8c7aL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(5781040404743663797L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] flagArgs = MethodAccessor.args(MethodAccessor.field(5780826256399604729L, key).get(null), Boolean.valueOf(flag), dataKey);
      Method flagMethod = MethodAccessor.method(5779684519607240523L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] outcomeArgs = MethodAccessor.args(MethodAccessor.field(5782377215655068222L, key).get(null), outcome, dataKey);
      Method outcomeMethod = MethodAccessor.method(5779684519607240523L, key);
      EventDataBuilder withOutcome;
      try {
        withOutcome = (EventDataBuilder) outcomeMethod.invoke(withFlag, outcomeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      EventDataBuilder finished = withOutcome;
      Object eventId = MethodAccessor.field(5781537362695462072L, key).get(null);
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(5781001449554628004L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(finished, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(5781151985301373188L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logRecordedWithSource(boolean flag, long key, @Nullable Outcome outcome, @Nullable Context context) {
    try {
      long recordKey = key ^ 0x27cfc01a6a17L;
      long dataKey = key ^ 0x10ac79291348L;
      long buildKey = key ^ 0x287a0e0650eeL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7a1281586a5aL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-5324908223115110763L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] flagArgs = MethodAccessor.args(MethodAccessor.field(-5324979432397144615L, key).get(null), Boolean.valueOf(flag), dataKey);
      Method flagMethod = MethodAccessor.method(-5326120345654763157L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] outcomeArgs = MethodAccessor.args(MethodAccessor.field(-5323429849947626466L, key).get(null), outcome, dataKey);
      Method outcomeMethod = MethodAccessor.method(-5326120345654763157L, key);
      Object withOutcome;
      try {
        withOutcome = outcomeMethod.invoke(withFlag, outcomeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(-5324235386824079926L, key).get(null), context, dataKey);
      Method contextMethod = MethodAccessor.method(-5326120345654763157L, key);
      EventDataBuilder withContext;
      try {
        withContext = (EventDataBuilder) contextMethod.invoke(withOutcome, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      EventDataBuilder finished = withContext;
      Object eventId = MethodAccessor.field(-5324107216804396461L, key).get(null);
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-5324803416948528252L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(finished, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-5324795550562179292L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logDuration(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x263aca0498cbL;
      long buildKey = key ^ 0x298f0418a232L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7be78b469886L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(4961342277195281158L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(4955685660317197385L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(4955787476982683992L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(4955797276308526584L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logEntryWithSource(@Nullable char keyHigh, int keyMid, @Nullable Context context, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x1c6473458d18L;
      long dataKey = key ^ 0x2b07ca76f447L;
      long buildKey = key ^ 0x13d1bd59b7e1L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x41b932078d55L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(5840287056527902346L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(5842606348301578650L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(5842223922930950853L, key).get(null), context, dataKey);
      Method contextMethod = MethodAccessor.method(5844241199084045924L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(record, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(5842651041625066635L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withContext, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(5842783912441856043L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void notifyEvent(long key) {
    try {
      long recordKey = key ^ 0x29885a23c09dL;
      long buildKey = key ^ 0x263d943ffa64L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x74551b61c0d0L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(2057147351011307470L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(2058196056496372767L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(2058270127136604430L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(2058295590744264110L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logMessage(long key) {
    try {
      long recordKey = key ^ 0x9c59f4cb8d8L;
      long buildKey = key ^ 0x67051508221L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5418de0eb895L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(7262528117140696676L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(7265729127468762202L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(7265803232460011851L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(7265898991806576107L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void notifyEventAlt(long key) {
    try {
      long recordKey = key ^ 0x3b2f2f34e7d0L;
      long buildKey = key ^ 0x349ae128dd29L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x66f26e76e79dL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(4305972032581531772L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(4313670881814797138L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(4313713290494715459L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(4313773653394696931L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void submit(long key) {
    try {
      long recordKey = key ^ 0x28cc06872a53L;
      long buildKey = key ^ 0x2779c89b10aaL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x751147c52a1eL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventId = MethodAccessor.field(-701666182555064994L, key).get(null);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-694065423234656559L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-693993585172649024L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(eventId, (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-693965923329743008L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logCustom(long key, Category category) {
    try {
      long recordKey = key ^ 0x5fbeff47d7edL;
      long dataKey = key ^ 0x68dd4674aeb2L;
      long buildKey = key ^ 0x500b315bed14L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x263be05d7a0L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(855781090973412207L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] categoryArgs = MethodAccessor.args(MethodAccessor.field(863045985255072883L, key).get(null), category, dataKey);
      Method categoryMethod = MethodAccessor.method(860092637986282641L, key);
      Object withCategory;
      try {
        withCategory = categoryMethod.invoke(record, categoryArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(855692657222129278L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withCategory, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(MethodAccessor.field(863242452861280092L, key).get(null), (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(855964139786640094L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  public void logTarget(@Nullable Context context, long key) {
    try {
      long recordKey = key ^ 0x5b891da57d17L;
      long dataKey = key ^ 0x6ceaa4960448L;
      long buildKey = key ^ 0x543cd3b947eeL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6545ce77d5aL;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] recordArgs = MethodAccessor.args(recordKey);
      Method recordMethod = MethodAccessor.method(-6838051474441387627L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(-6837317072205753654L, key).get(null), context, dataKey);
      Method contextMethod = MethodAccessor.method(-6839369670672550293L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(record, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = MethodAccessor.args((char) buildHigh, buildMid, buildLow);
      Method buildMethod = MethodAccessor.method(-6838148927682757500L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withContext, buildArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = MethodAccessor.args(MethodAccessor.field(-6845378229082927433L, key).get(null), (char) logHigh, pairs, logMid, logLow);
      Method logMethod = MethodAccessor.method(-6837877181975744476L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw StatisticsEventLogger.sneakyThrow(throwable);
    }
  }

  // Builds the message for the given check code and throws it as IllegalArgumentException (codes 1-8) or IllegalStateException.
  private static void throwFormatted(int code) {
    long key = 7370222469755L;
    int[] flags = StateFlags.get();
    String format;
    resolveFormat:
    {
      try {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            break;
          default:
            format = StatisticsEventLogger.decodeString(58588290 + 9679, 58588290 + 10932, (int) key);
            break resolveFormat;
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      format = StatisticsEventLogger.decodeString(58588290 + 9678, -58588290 - 1287, (int) key);
    }
    int count;
    resolveCount:
    {
      IllegalStateException failure;
      try {
        count = code;
        if (flags == null) {
          break resolveCount;
        }
        switch (count) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            count = 3;
            break resolveCount;
          default:
            break;
        }
      }
      catch (IllegalStateException thrown) {
        try {
          throw StatisticsEventLogger.unwrap(thrown);
        }
        catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw StatisticsEventLogger.unwrap(failure);
        }
      }
      try {
        count = 2;
        break resolveCount;
      }
      catch (IllegalStateException thrown) {
        failure = thrown;
      }
      throw StatisticsEventLogger.unwrap(failure);
    }
    Object[] formatArgs;
    firstArg:
    {
      IllegalStateException failure;
      case7:
      {
        IllegalStateException secondFailure;
        pendingCase2or3:
        {
          case2or3:
          {
            IllegalStateException thirdFailure;
            pendingCommon:
            {
              commonCases:
              {
                IllegalStateException fourthFailure;
                pendingDefault:
                {
                  try {
                    formatArgs = new Object[count];
                    if (flags == null) {
                      break firstArg;
                    }
                    switch (code) {
                      case 1:
                      case 4:
                      case 5:
                      case 6:
                      case 8:
                        break commonCases;
                      case 2:
                      case 3:
                        break case2or3;
                      case 7:
                        break case7;
                      default:
                        break;
                    }
                  }
                  catch (IllegalStateException thrown) {
                    try {
                      throw StatisticsEventLogger.unwrap(thrown);
                    }
                    catch (IllegalStateException rethrown) {
                      fourthFailure = rethrown;
                      break pendingDefault;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = StatisticsEventLogger.decodeString(58588290 + 9681, 58588290 + 964, (int) key);
                      if (flags == null) {
                        break commonCases;
                      }
                      break firstArg;
                    }
                    catch (IllegalStateException thrown) {
                      fourthFailure = thrown;
                    }
                  }
                  catch (IllegalStateException thrown) {
                    thirdFailure = thrown;
                    break pendingCommon;
                  }
                }
                try {
                  throw StatisticsEventLogger.unwrap(fourthFailure);
                }
                catch (IllegalStateException thrown) {
                  thirdFailure = thrown;
                  break pendingCommon;
                }
              }
              try {
                try {
                  formatArgs[0] = StatisticsEventLogger.decodeString(58588290 + 9680, -58588290 - 13022, (int) key);
                  if (flags == null) {
                    break case2or3;
                  }
                  break firstArg;
                }
                catch (IllegalStateException thrown) {
                  thirdFailure = thrown;
                }
              }
              catch (IllegalStateException thrown) {
                secondFailure = thrown;
                break pendingCase2or3;
              }
            }
            try {
              throw StatisticsEventLogger.unwrap(thirdFailure);
            }
            catch (IllegalStateException thrown) {
              secondFailure = thrown;
              break pendingCase2or3;
            }
          }
          try {
            try {
              formatArgs[0] = StatisticsEventLogger.decodeString(58588290 + 9683, 58588290 + 8499, (int) key);
              if (flags == null) {
                break case7;
              }
              break firstArg;
            }
            catch (IllegalStateException thrown) {
              secondFailure = thrown;
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
            throw StatisticsEventLogger.unwrap(failure);
          }
        }
        try {
          throw StatisticsEventLogger.unwrap(secondFailure);
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
          throw StatisticsEventLogger.unwrap(failure);
        }
      }
      try {
        formatArgs[0] = StatisticsEventLogger.decodeString(58588290 + 9682, -58588290 - 17498, (int) key);
        break firstArg;
      }
      catch (IllegalStateException thrown) {
        failure = thrown;
      }
      throw StatisticsEventLogger.unwrap(failure);
    }
    secondArg:
    {
      IllegalStateException failure;
      try {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            break;
          default:
            formatArgs[1] = StatisticsEventLogger.decodeString(58588290 + 9685, -58588290 - 1071, (int) key);
            if (flags == null) {
              break;
            }
            break secondArg;
        }
      }
      catch (IllegalStateException thrown) {
        try {
          throw StatisticsEventLogger.unwrap(thrown);
        }
        catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw StatisticsEventLogger.unwrap(failure);
        }
      }
      try {
        formatArgs[1] = StatisticsEventLogger.decodeString(58588290 + 9684, 58588290 + 2255, (int) key);
        break secondArg;
      }
      catch (IllegalStateException thrown) {
        failure = thrown;
      }
      throw StatisticsEventLogger.unwrap(failure);
    }
    thirdArg:
    {
      IllegalStateException failure;
      case8:
      {
        IllegalStateException secondFailure;
        pendingCase6or7:
        {
          case6or7:
          {
            IllegalStateException thirdFailure;
            pendingCase5:
            {
              case5:
              {
                IllegalStateException fourthFailure;
                pendingCase4:
                {
                  case4:
                  {
                    IllegalStateException fifthFailure;
                    pendingCase3:
                    {
                      case3:
                      {
                        IllegalStateException sixthFailure;
                        pendingCase2:
                        {
                          case2:
                          {
                            IllegalStateException seventhFailure;
                            pendingCase1:
                            {
                              try {
                                switch (code) {
                                  case 1:
                                    break;
                                  case 2:
                                    break case2;
                                  case 3:
                                    break case3;
                                  case 4:
                                    break case4;
                                  case 5:
                                    break case5;
                                  case 6:
                                  case 7:
                                    break case6or7;
                                  case 8:
                                    break case8;
                                  default:
                                    if (flags == null) {
                                      break;
                                    }
                                    break thirdArg;
                                }
                              }
                              catch (IllegalStateException thrown) {
                                try {
                                  throw StatisticsEventLogger.unwrap(thrown);
                                }
                                catch (IllegalStateException rethrown) {
                                  seventhFailure = rethrown;
                                  break pendingCase1;
                                }
                              }
                              try {
                                try {
                                  formatArgs[2] = StatisticsEventLogger.decodeString(58588290 + 9687, -58588290 - 29806,
                                      (int) key);
                                  if (flags == null) {
                                    break case2;
                                  }
                                  break thirdArg;
                                }
                                catch (IllegalStateException thrown) {
                                  seventhFailure = thrown;
                                }
                              }
                              catch (IllegalStateException thrown) {
                                sixthFailure = thrown;
                                break pendingCase2;
                              }
                            }
                            try {
                              throw StatisticsEventLogger.unwrap(seventhFailure);
                            }
                            catch (IllegalStateException thrown) {
                              sixthFailure = thrown;
                              break pendingCase2;
                            }
                          }
                          try {
                            try {
                              formatArgs[2] = StatisticsEventLogger.decodeString(58588290 + 9686, -58588290 - 32432, (int) key);
                              if (flags == null) {
                                break case3;
                              }
                              break thirdArg;
                            }
                            catch (IllegalStateException thrown) {
                              sixthFailure = thrown;
                            }
                          }
                          catch (IllegalStateException thrown) {
                            fifthFailure = thrown;
                            break pendingCase3;
                          }
                        }
                        try {
                          throw StatisticsEventLogger.unwrap(sixthFailure);
                        }
                        catch (IllegalStateException thrown) {
                          fifthFailure = thrown;
                          break pendingCase3;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = StatisticsEventLogger.decodeString(58588290 + 9689, -58588290 - 4043, (int) key);
                          if (flags == null) {
                            break case4;
                          }
                          break thirdArg;
                        }
                        catch (IllegalStateException thrown) {
                          fifthFailure = thrown;
                        }
                      }
                      catch (IllegalStateException thrown) {
                        fourthFailure = thrown;
                        break pendingCase4;
                      }
                    }
                    try {
                      throw StatisticsEventLogger.unwrap(fifthFailure);
                    }
                    catch (IllegalStateException thrown) {
                      fourthFailure = thrown;
                      break pendingCase4;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = StatisticsEventLogger.decodeString(58588290 + 9688, -58588290 - 27091, (int) key);
                      if (flags == null) {
                        break case5;
                      }
                      break thirdArg;
                    }
                    catch (IllegalStateException thrown) {
                      fourthFailure = thrown;
                    }
                  }
                  catch (IllegalStateException thrown) {
                    thirdFailure = thrown;
                    break pendingCase5;
                  }
                }
                try {
                  throw StatisticsEventLogger.unwrap(fourthFailure);
                }
                catch (IllegalStateException thrown) {
                  thirdFailure = thrown;
                  break pendingCase5;
                }
              }
              try {
                try {
                  formatArgs[2] = StatisticsEventLogger.decodeString(58588290 + 9691, 58588290 + 29592, (int) key);
                  if (flags == null) {
                    break case6or7;
                  }
                  break thirdArg;
                }
                catch (IllegalStateException thrown) {
                  thirdFailure = thrown;
                }
              }
              catch (IllegalStateException thrown) {
                secondFailure = thrown;
                break pendingCase6or7;
              }
            }
            try {
              throw StatisticsEventLogger.unwrap(thirdFailure);
            }
            catch (IllegalStateException thrown) {
              secondFailure = thrown;
              break pendingCase6or7;
            }
          }
          try {
            try {
              formatArgs[2] = StatisticsEventLogger.decodeString(58588290 + 9690, 58588290 + 14232, (int) key);
              if (flags == null) {
                break case8;
              }
              break thirdArg;
            }
            catch (IllegalStateException thrown) {
              secondFailure = thrown;
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
            throw StatisticsEventLogger.unwrap(failure);
          }
        }
        try {
          throw StatisticsEventLogger.unwrap(secondFailure);
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
          throw StatisticsEventLogger.unwrap(failure);
        }
      }
      try {
        formatArgs[2] = StatisticsEventLogger.decodeString(58588290 + 9693, -58588290 - 9139, (int) key);
        break thirdArg;
      }
      catch (IllegalStateException thrown) {
        failure = thrown;
      }
      throw StatisticsEventLogger.unwrap(failure);
    }
    RuntimeException exception;
    createException:
    {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            break;
          default:
            exception = new IllegalStateException(message);
            break createException;
        }
      }
      catch (IllegalStateException thrown) {
        throw StatisticsEventLogger.unwrap(thrown);
      }
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  public static void setProviders(RemoteHandler[] handlers) {
    providers = handlers;
  }

  public static RemoteHandler[] getProviders() {
    return providers;
  }

  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int mask, int seed) {
    int slot = (id ^ seed ^ 0x202a) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 210;
          break;
        case 1:
          shift = 112;
          break;
        case 2:
          shift = 195;
          break;
        case 3:
          shift = 192;
          break;
        case 4:
          shift = 241;
          break;
        case 5:
          shift = 24;
          break;
        case 6:
          shift = 196;
          break;
        case 7:
          shift = 173;
          break;
        case 8:
          shift = 96;
          break;
        case 9:
          shift = 70;
          break;
        case 10:
          shift = 129;
          break;
        case 11:
          shift = 8;
          break;
        case 12:
          shift = 137;
          break;
        case 13:
          shift = 139;
          break;
        case 14:
          shift = 118;
          break;
        case 15:
          shift = 34;
          break;
        case 16:
          shift = 215;
          break;
        case 17:
          shift = 133;
          break;
        case 18:
          shift = 60;
          break;
        case 19:
          shift = 206;
          break;
        case 20:
          shift = 114;
          break;
        case 21:
          shift = 163;
          break;
        case 22:
          shift = 54;
          break;
        case 23:
          shift = 189;
          break;
        case 24:
          shift = 13;
          break;
        case 25:
          shift = 153;
          break;
        case 26:
          shift = 177;
          break;
        case 27:
          shift = 6;
          break;
        case 28:
          shift = 142;
          break;
        case 29:
          shift = 30;
          break;
        case 30:
          shift = 205;
          break;
        case 31:
          shift = 80;
          break;
        case 32:
          shift = 172;
          break;
        case 33:
          shift = 17;
          break;
        case 34:
          shift = 226;
          break;
        case 35:
          shift = 190;
          break;
        case 36:
          shift = 198;
          break;
        case 37:
          shift = 154;
          break;
        case 38:
          shift = 253;
          break;
        case 39:
          shift = 234;
          break;
        case 40:
          shift = 141;
          break;
        case 41:
          shift = 140;
          break;
        case 42:
          shift = 185;
          break;
        case 43:
          shift = 242;
          break;
        case 44:
          shift = 57;
          break;
        case 45:
          shift = 183;
          break;
        case 46:
          shift = 78;
          break;
        case 47:
          shift = 92;
          break;
        case 48:
          shift = 31;
          break;
        case 49:
          shift = 4;
          break;
        case 50:
          shift = 115;
          break;
        case 51:
          shift = 231;
          break;
        case 52:
          shift = 124;
          break;
        case 53:
          shift = 135;
          break;
        case 54:
          shift = 23;
          break;
        case 55:
          shift = 12;
          break;
        case 56:
          shift = 83;
          break;
        case 57:
          shift = 165;
          break;
        case 58:
          shift = 248;
          break;
        case 59:
          shift = 145;
          break;
        case 60:
          shift = 105;
          break;
        case 61:
          shift = 56;
          break;
        case 62:
          shift = 132;
          break;
        case 63:
          shift = 26;
          break;
        case 64:
          shift = 109;
          break;
        case 65:
          shift = 130;
          break;
        case 66:
          shift = 0;
          break;
        case 67:
          shift = 104;
          break;
        case 68:
          shift = 51;
          break;
        case 69:
          shift = 174;
          break;
        case 70:
          shift = 203;
          break;
        case 71:
          shift = 122;
          break;
        case 72:
          shift = 84;
          break;
        case 73:
          shift = 76;
          break;
        case 74:
          shift = 16;
          break;
        case 75:
          shift = 47;
          break;
        case 76:
          shift = 7;
          break;
        case 77:
          shift = 224;
          break;
        case 78:
          shift = 74;
          break;
        case 79:
          shift = 212;
          break;
        case 80:
          shift = 161;
          break;
        case 81:
          shift = 117;
          break;
        case 82:
          shift = 147;
          break;
        case 83:
          shift = 188;
          break;
        case 84:
          shift = 10;
          break;
        case 85:
          shift = 221;
          break;
        case 86:
          shift = 134;
          break;
        case 87:
          shift = 71;
          break;
        case 88:
          shift = 223;
          break;
        case 89:
          shift = 150;
          break;
        case 90:
          shift = 116;
          break;
        case 91:
          shift = 36;
          break;
        case 92:
          shift = 59;
          break;
        case 93:
          shift = 35;
          break;
        case 94:
          shift = 187;
          break;
        case 95:
          shift = 61;
          break;
        case 96:
          shift = 214;
          break;
        case 97:
          shift = 227;
          break;
        case 98:
          shift = 53;
          break;
        case 99:
          shift = 113;
          break;
        case 100:
          shift = 41;
          break;
        case 101:
          shift = 62;
          break;
        case 102:
          shift = 119;
          break;
        case 103:
          shift = 247;
          break;
        case 104:
          shift = 193;
          break;
        case 105:
          shift = 219;
          break;
        case 106:
          shift = 38;
          break;
        case 107:
          shift = 102;
          break;
        case 108:
          shift = 50;
          break;
        case 109:
          shift = 121;
          break;
        case 110:
          shift = 19;
          break;
        case 111:
          shift = 181;
          break;
        case 112:
          shift = 146;
          break;
        case 113:
          shift = 3;
          break;
        case 114:
          shift = 73;
          break;
        case 115:
          shift = 69;
          break;
        case 116:
          shift = 178;
          break;
        case 117:
          shift = 167;
          break;
        case 118:
          shift = 99;
          break;
        case 119:
          shift = 151;
          break;
        case 120:
          shift = 164;
          break;
        case 121:
          shift = 149;
          break;
        case 122:
          shift = 29;
          break;
        case 123:
          shift = 184;
          break;
        case 124:
          shift = 204;
          break;
        case 125:
          shift = 97;
          break;
        case 126:
          shift = 77;
          break;
        case 127:
          shift = 9;
          break;
        case 128:
          shift = 93;
          break;
        case 129:
          shift = 202;
          break;
        case 130:
          shift = 68;
          break;
        case 131:
          shift = 63;
          break;
        case 132:
          shift = 20;
          break;
        case 133:
          shift = 158;
          break;
        case 134:
          shift = 106;
          break;
        case 135:
          shift = 39;
          break;
        case 136:
          shift = 232;
          break;
        case 137:
          shift = 208;
          break;
        case 138:
          shift = 216;
          break;
        case 139:
          shift = 42;
          break;
        case 140:
          shift = 251;
          break;
        case 141:
          shift = 91;
          break;
        case 142:
          shift = 120;
          break;
        case 143:
          shift = 55;
          break;
        case 144:
          shift = 171;
          break;
        case 145:
          shift = 32;
          break;
        case 146:
          shift = 155;
          break;
        case 147:
          shift = 67;
          break;
        case 148:
          shift = 222;
          break;
        case 149:
          shift = 43;
          break;
        case 150:
          shift = 72;
          break;
        case 151:
          shift = 220;
          break;
        case 152:
          shift = 160;
          break;
        case 153:
          shift = 22;
          break;
        case 154:
          shift = 235;
          break;
        case 155:
          shift = 46;
          break;
        case 156:
          shift = 37;
          break;
        case 157:
          shift = 201;
          break;
        case 158:
          shift = 254;
          break;
        case 159:
          shift = 110;
          break;
        case 160:
          shift = 179;
          break;
        case 161:
          shift = 75;
          break;
        case 162:
          shift = 230;
          break;
        case 163:
          shift = 11;
          break;
        case 164:
          shift = 49;
          break;
        case 165:
          shift = 176;
          break;
        case 166:
          shift = 148;
          break;
        case 167:
          shift = 255;
          break;
        case 168:
          shift = 170;
          break;
        case 169:
          shift = 48;
          break;
        case 170:
          shift = 225;
          break;
        case 171:
          shift = 169;
          break;
        case 172:
          shift = 94;
          break;
        case 173:
          shift = 58;
          break;
        case 174:
          shift = 65;
          break;
        case 175:
          shift = 95;
          break;
        case 176:
          shift = 5;
          break;
        case 177:
          shift = 128;
          break;
        case 178:
          shift = 18;
          break;
        case 179:
          shift = 209;
          break;
        case 180:
          shift = 233;
          break;
        case 181:
          shift = 52;
          break;
        case 182:
          shift = 207;
          break;
        case 183:
          shift = 236;
          break;
        case 184:
          shift = 157;
          break;
        case 185:
          shift = 25;
          break;
        case 186:
          shift = 45;
          break;
        case 187:
          shift = 245;
          break;
        case 188:
          shift = 156;
          break;
        case 189:
          shift = 144;
          break;
        case 190:
          shift = 194;
          break;
        case 191:
          shift = 33;
          break;
        case 192:
          shift = 111;
          break;
        case 193:
          shift = 88;
          break;
        case 194:
          shift = 168;
          break;
        case 195:
          shift = 28;
          break;
        case 196:
          shift = 15;
          break;
        case 197:
          shift = 249;
          break;
        case 198:
          shift = 21;
          break;
        case 199:
          shift = 2;
          break;
        case 200:
          shift = 131;
          break;
        case 201:
          shift = 86;
          break;
        case 202:
          shift = 243;
          break;
        case 203:
          shift = 125;
          break;
        case 204:
          shift = 90;
          break;
        case 205:
          shift = 166;
          break;
        case 206:
          shift = 252;
          break;
        case 207:
          shift = 200;
          break;
        case 208:
          shift = 82;
          break;
        case 209:
          shift = 64;
          break;
        case 210:
          shift = 237;
          break;
        case 211:
          shift = 136;
          break;
        case 212:
          shift = 27;
          break;
        case 213:
          shift = 14;
          break;
        case 214:
          shift = 87;
          break;
        case 215:
          shift = 175;
          break;
        case 216:
          shift = 217;
          break;
        case 217:
          shift = 85;
          break;
        case 218:
          shift = 44;
          break;
        case 219:
          shift = 108;
          break;
        case 220:
          shift = 180;
          break;
        case 221:
          shift = 123;
          break;
        case 222:
          shift = 89;
          break;
        case 223:
          shift = 107;
          break;
        case 224:
          shift = 218;
          break;
        case 225:
          shift = 79;
          break;
        case 226:
          shift = 240;
          break;
        case 227:
          shift = 186;
          break;
        case 228:
          shift = 182;
          break;
        case 229:
          shift = 81;
          break;
        case 230:
          shift = 162;
          break;
        case 231:
          shift = 229;
          break;
        case 232:
          shift = 199;
          break;
        case 233:
          shift = 98;
          break;
        case 234:
          shift = 213;
          break;
        case 235:
          shift = 100;
          break;
        case 236:
          shift = 244;
          break;
        case 237:
          shift = 103;
          break;
        case 238:
          shift = 239;
          break;
        case 239:
          shift = 159;
          break;
        case 240:
          shift = 127;
          break;
        case 241:
          shift = 246;
          break;
        case 242:
          shift = 238;
          break;
        case 243:
          shift = 211;
          break;
        case 244:
          shift = 66;
          break;
        case 245:
          shift = 40;
          break;
        case 246:
          shift = 250;
          break;
        case 247:
          shift = 228;
          break;
        case 248:
          shift = 191;
          break;
        case 249:
          shift = 197;
          break;
        case 250:
          shift = 152;
          break;
        case 251:
          shift = 126;
          break;
        case 252:
          shift = 101;
          break;
        case 253:
          shift = 143;
          break;
        case 254:
          shift = 138;
          break;
        default:
          shift = 1;
          break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Unpacks the encrypted string table used by decodeString.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '*';
    int pos = -1;
    StatisticsEventLogger.setProviders(null);
    unpack:
    while (true) {
      int xorKey = 105;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = xorKey;
        int phase;
        if (charCount <= 1) {
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase != 0) {
            int remaining = limit;
            char[] view = buffer;
            int maskCopy = mask;
            limit = remaining;
            if (remaining <= index) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    break;
                  }
                  stringTable = decoded;
                  decodedCache = new String[15];
                  counter = new AtomicInteger(0);
                  break unpack;
                default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  pos = -1;
                  break;
              }
              xorKey = 28;
              pos++;
              chunk = packed.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            phase = 0;
            continue;
          }
          int maskValue = mask;
          char[] source = buffer;
          int at = index;
          while (true) {
            char[] target = source;
            int slot = at;
            int keyValue = maskValue;
            char original = source[at];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 112;
                break;
              case 1:
                salt = 7;
                break;
              case 2:
                salt = 99;
                break;
              case 3:
                salt = 95;
                break;
              case 4:
                salt = 81;
                break;
              case 5:
                salt = 13;
                break;
              default:
                salt = 112;
                break;
            }
            target[slot] = (char) (original ^ (keyValue ^ salt));
            index++;
            if (mask != 0) {
              phase = 1;
              break;
            }
            maskValue = mask;
            source = buffer;
            at = mask;
          }
        }
      }
    }
  }
}
