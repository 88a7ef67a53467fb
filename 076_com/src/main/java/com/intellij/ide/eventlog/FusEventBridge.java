package com.intellij.ide.eventlog;

import com.intellij.ide.license.Context;
import com.intellij.ide.license.reflect.ReflectionHelper;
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

/**
 * Members are reached reflectively through ReflectionHelper by numeric keys.
 */
public class FusEventBridge {
  private static final AtomicInteger counter;
  private final long sessionId;
  private final int versionId;
  private volatile EventSession session;
  private volatile SessionListener listener;

  private final static String[] decodedStrings ;
  private final static String[] decodedCache ;
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '*';
    int position = -1;
    int key = 40;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      // every part is XOR-masked with the block key and a seven-step pattern
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 5;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 71;
            break;
          case 3:
            mask = 29;
            break;
          case 4:
            mask = 127;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 63;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      partLength = '\u000f';
      position = -1;
      key = 115;
      lastBlock = true;
    }
    decodedStrings = decoded;
    decodedCache = new String[15];
    counter = new AtomicInteger(0);
  }

  FusEventBridge() {
    try {
      long key = 15603039977875L;
      Object[] timeArgs = ReflectionHelper.noArgs();
      Method timeMethod = ReflectionHelper.method(-4547693457256340160L, key);
      long startTime;
      try {
        startTime = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startTime;
      Object source = ReflectionHelper.field(-4425828376203390467L, key).get(null);
      Object[] indexArgs = ReflectionHelper.noArgs();
      Method indexMethod = ReflectionHelper.method(-4425756237701626742L, key);
      int index;
      try {
        index = (Integer) indexMethod.invoke(source, indexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      versionId = index;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void logVarargEvent(VarargEventId id, List eventPairList, long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long runKey = key ^ 0x7faac469d3c5L;
      Object[] runArgs = ReflectionHelper.args((Runnable) () -> id.log(eventPairList), runKey >>> 8, (byte) (int) (runKey << 56 >>> 56));
      Method runMethod = ReflectionHelper.method(-7412968158504958645L, key);
      try {
        runMethod.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private EventRecord createRecord(long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long addKey = key ^ 0x6cb0ad24216L;
      try {
        EventRecord record = new EventRecord();
        Object[] indexArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-8608371042667139489L, key).get(null),
            Integer.valueOf(ReflectionHelper.field(-8608808914410547320L, key).getInt(this)));
        Method addIndexMethod = ReflectionHelper.method(-8608006933457012866L, key);
        Object withIndex;
        try {
          withIndex = addIndexMethod.invoke(record, indexArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField elapsedField = (EventField) ReflectionHelper.field(-8608879083379634925L, key).get(null);
        Object[] timeArgs = ReflectionHelper.noArgs();
        Method timeMethod = ReflectionHelper.method(-8430889424374042788L, key);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] elapsedArgs = ReflectionHelper.args(addKey, elapsedField, Long.valueOf(now - ReflectionHelper.field(-8608732775432048094L, key).getLong(this)));
        Method addElapsedMethod = ReflectionHelper.method(-8608006933457012866L, key);
        EventRecord result;
        try {
          result = (EventRecord) addElapsedMethod.invoke(withIndex, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (version <= 0 && result == null) {
          Object[] reportArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(-8608644211989175309L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flush(long event) {
    try {
      Object[] flushArgs = ReflectionHelper.args(event ^ 0x1e670ac2dd0eL);
      Method flushMethod = ReflectionHelper.method(1672307032152918730L, event);
      try {
        flushMethod.invoke(null, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logThreeFlags(boolean f1, boolean f2, boolean f3, long sessionId) {
    try {
      long recordKey = sessionId ^ 0x68b8836e6c47L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x6e7389bc2e51L;
      long buildKey = sessionId ^ 0x146a53b035feL;
      long logKey = sessionId ^ 0x57380ff07f19L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-1959845160869510673L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-1963166425936720048L, sessionId).get(null), Boolean.valueOf(f1));
      Method firstMethod = ReflectionHelper.method(-1959804754408268999L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-1963226961761103085L, sessionId).get(null), Boolean.valueOf(f2));
      Method secondMethod = ReflectionHelper.method(-1959804754408268999L, sessionId);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-1963034207730849877L, sessionId).get(null), Boolean.valueOf(f3));
      Method thirdMethod = ReflectionHelper.method(-1959804754408268999L, sessionId);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-1959692745974925771L, sessionId);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-1963118011469547468L, sessionId).get(null), pairs, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-1959713518458668697L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTwoFlags(boolean f1, boolean f2, long sessionId) {
    try {
      long recordKey = sessionId ^ 0x59a8fd85b7e1L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x5f63f757f5f7L;
      long buildKey = sessionId ^ 0x257a2d5bee58L;
      long logKey = sessionId ^ 0x6628711ba4bfL;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(4569757404240091721L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(4567222183844359177L, sessionId).get(null), Boolean.valueOf(f1));
      Method firstMethod = ReflectionHelper.method(4569868180594639007L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(4567461512205278967L, sessionId).get(null), Boolean.valueOf(f2));
      Method secondMethod = ReflectionHelper.method(4569868180594639007L, sessionId);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(4570015373468560787L, sessionId);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(4567376913825673233L, sessionId).get(null), pairs, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(4569891246609703617L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logEventGroup(long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x38c45ad52837L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = key ^ 0x44168a0b718eL;
      long logKey = key ^ 0x744d64b3b69L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(-6870138722962001419L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-6864212294119619169L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-6864165706930687419L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-6864081162780394217L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logEmptyEvent(long sessionId) {
    try {
      long recordKey = sessionId ^ 0x6e81fe5e274aL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = sessionId ^ 0x12532e807ef3L;
      long logKey = sessionId ^ 0x510172c03414L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(-5776434352438682957L, sessionId).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-5782554796461749534L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-5782406494935745224L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-5782423144492092822L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBareEvent(long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x27cfdbe8d825L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = key ^ 0x5b1d0b36819cL;
      long logKey = key ^ 0x184f5776cb7bL;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(5817174069285632287L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(5813993474585556365L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(5814018080128860759L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(5814144401399336197L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDefaultEvent(long sessionId) {
    try {
      long recordKey = sessionId ^ 0x49275236f33cL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = sessionId ^ 0x35f582e8aa85L;
      long logKey = sessionId ^ 0x76a7dea8e062L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(8908814681117497575L, sessionId).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(8914341831664361108L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(8914563524376242510L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(8914474620865078812L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagPair(boolean f1, boolean f2, long sessionId) {
    try {
      Object[] pairArgs = ReflectionHelper.args(f1, f2, sessionId ^ 0x23f49af38c3fL, null);
      Method pairMethod = ReflectionHelper.method(-4456994339060618407L, sessionId);
      try {
        pairMethod.invoke(this, pairArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagsWithSet(boolean f1, boolean f2, @Nullable long sessionId, @Nullable Set urls) {
    try {
      long recordKey = sessionId ^ 0x3a3ab064c687L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x3cf1bab68491L;
      long buildKey = sessionId ^ 0x46e860ba9f3eL;
      long logKey = sessionId ^ 0x5ba3cfad5d9L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      String flowState = FlowState.current();
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(5624267746646715183L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(5623797338801350717L, sessionId).get(null), Boolean.valueOf(f1));
      Method firstMethod = ReflectionHelper.method(5624166317282374137L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(5623855183898890590L, sessionId).get(null), Boolean.valueOf(f2));
      Method secondMethod = ReflectionHelper.method(5624166317282374137L, sessionId);
      EventRecord builder;
      try {
        builder = (EventRecord) secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flowState != null) {
        return;
      }
      Object eventId = urls;
      if (sessionId > 0L) {
        if (eventId != null) {
          Object firstFlagField = ReflectionHelper.field(5623886288846912330L, sessionId).get(null);
          Object[] firstContainsArgs = ReflectionHelper.args(ReflectionHelper.field(5624502032349780105L, sessionId).get(null));
          Method firstContainsMethod = ReflectionHelper.method(5511829308886807782L, sessionId);
          boolean hasFirst;
          try {
            hasFirst = (Boolean) firstContainsMethod.invoke(urls, firstContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstFlagArgs = ReflectionHelper.args(addKey, firstFlagField, Boolean.valueOf(hasFirst));
          Method firstFlagMethod = ReflectionHelper.method(5624166317282374137L, sessionId);
          try {
            firstFlagMethod.invoke(builder, firstFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object secondFlagField = ReflectionHelper.field(5623992087301406319L, sessionId).get(null);
          Object[] secondContainsArgs = ReflectionHelper.args(ReflectionHelper.field(5624519740807983220L, sessionId).get(null));
          Method secondContainsMethod = ReflectionHelper.method(5511829308886807782L, sessionId);
          boolean hasSecond;
          try {
            hasSecond = (Boolean) secondContainsMethod.invoke(urls, secondContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondFlagArgs = ReflectionHelper.args(addKey, secondFlagField, Boolean.valueOf(hasSecond));
          Method secondFlagMethod = ReflectionHelper.method(5624166317282374137L, sessionId);
          try {
            secondFlagMethod.invoke(builder, secondFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object thirdFlagField = ReflectionHelper.field(5624028715897263251L, sessionId).get(null);
          Object[] thirdContainsArgs = ReflectionHelper.args(ReflectionHelper.field(5624633920087026516L, sessionId).get(null));
          Method thirdContainsMethod = ReflectionHelper.method(5511829308886807782L, sessionId);
          boolean hasThird;
          try {
            hasThird = (Boolean) thirdContainsMethod.invoke(urls, thirdContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdFlagArgs = ReflectionHelper.args(addKey, thirdFlagField, Boolean.valueOf(hasThird));
          Method thirdFlagMethod = ReflectionHelper.method(5624166317282374137L, sessionId);
          try {
            thirdFlagMethod.invoke(builder, thirdFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object fourthFlagField = ReflectionHelper.field(5624081513241191337L, sessionId).get(null);
          Object[] fourthContainsArgs = ReflectionHelper.args(ReflectionHelper.field(5624656680575290065L, sessionId).get(null));
          Method fourthContainsMethod = ReflectionHelper.method(5511829308886807782L, sessionId);
          boolean hasFourth;
          try {
            hasFourth = (Boolean) fourthContainsMethod.invoke(urls, fourthContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthFlagArgs = ReflectionHelper.args(addKey, fourthFlagField, Boolean.valueOf(hasFourth));
          Method fourthFlagMethod = ReflectionHelper.method(5624166317282374137L, sessionId);
          try {
            fourthFlagMethod.invoke(builder, fourthFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventId = ReflectionHelper.field(5624725369505207557L, sessionId).get(null);
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(5624317908035017973L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(5624398290653533095L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFieldsEvent(long sessionId, boolean b) {
    try {
      long recordKey = sessionId ^ 0x339339d7b9cL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x5f2394f398aL;
      long buildKey = sessionId ^ 0x7febe3432225L;
      long logKey = sessionId ^ 0x3cb9bf0368c2L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-930467538789607884L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-929424837894301557L, sessionId).get(null), Boolean.valueOf(b));
      Method firstMethod = ReflectionHelper.method(-930498599502181150L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-930364592243990034L, sessionId);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-929684199902211714L, sessionId).get(null), pairs, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-930317190726521156L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupListener(@NotNull EventGroup group, @Nullable EventListener listener, long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x1a203bd74addL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = key ^ 0x1ceb310508cbL;
      long buildKey = key ^ 0x66f2eb091364L;
      long logKey = key ^ 0x25a0b7495983L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      try {
        if (group == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.method(-4441981264450361042L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-4440780044333108981L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-4443001499946850443L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-4442720359472182793L, key).get(null), group);
      Method firstMethod = ReflectionHelper.method(-4443032560651027037L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-4442271135672156166L, key).get(null), listener);
      Method secondMethod = ReflectionHelper.method(-4443032560651027037L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-4442880969527521105L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-4442870951683268611L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupEvent(@NotNull long sessionId, byte version, @NotNull EventGroup group) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x73aa1f8dce46L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = key ^ 0x7561155f8c50L;
      long buildKey = key ^ 0xf78cf5397ffL;
      long logKey = key ^ 0x4c2a9313dd18L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      try {
        if (group == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.method(5098497099048447413L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(5099256955701326644L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(5101487830442009582L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(5098955302399200620L, key).get(null), group);
      Method firstMethod = ReflectionHelper.method(5101528236911507768L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(5101697420084024372L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(5101639268218887014L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupTarget(@NotNull long sessionId, @NotNull @Nullable EventGroup group, @Nullable EventListener listener) {
    try {
      long recordKey = sessionId ^ 0x367535ce501dL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x30be3f1c120bL;
      long buildKey = sessionId ^ 0x4aa7e51009a4L;
      long logKey = sessionId ^ 0x9f5b9504343L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      try {
        if (group == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.method(-2838739160516791314L, sessionId);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-2837354014272618730L, sessionId).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-2839688923985543755L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-2839408470638537929L, sessionId).get(null), group);
      Method firstMethod = ReflectionHelper.method(-2839799699215505565L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-2839011980515007174L, sessionId).get(null), listener);
      Method secondMethod = ReflectionHelper.method(-2839799699215505565L, sessionId);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-2839630507788924305L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-2839541290476157635L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent inputEvent, @Nullable EventListener listener, @NotNull EventGroup group, final long sessionId, final byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x46cedaca9e4eL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = key ^ 0x4005d018dc58L;
      long buildKey = key ^ 0x3a1c0a14c7f7L;
      long logKey = key ^ 0x794e56548d10L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      try {
        if (group == null) {
          Object[] reportArgs = ReflectionHelper.args(4);
          Method reportMethod = ReflectionHelper.method(1642043091796049341L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(1643671662061697206L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(1640459545572422630L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(1642897616708412993L, key).get(null), inputEvent);
      Method firstMethod = ReflectionHelper.method(1640560974978836784L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(1642332954222390121L, key).get(null), listener);
      Method secondMethod = ReflectionHelper.method(1640560974978836784L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(1642430342287465828L, key).get(null), group);
      Method thirdMethod = ReflectionHelper.method(1640560974978836784L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(1640695248758096956L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(1640608264802110318L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void closeContext(long sessionId) {
    try {
      long closeKey = sessionId ^ 0x65ab668db618L;
      String flowState = FlowState.current();
      EventSession current = (EventSession) ReflectionHelper.field(-5365892871533389337L, sessionId).get(this);
      if (flowState == null) {
        if (current == null) {
          return;
        }
        current = (EventSession) ReflectionHelper.field(-5365892871533389337L, sessionId).get(this);
      }
      Object[] closeArgs = ReflectionHelper.args(closeKey);
      Method closeMethod = ReflectionHelper.method(-5362432059365103583L, sessionId);
      try {
        closeMethod.invoke(current, closeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFullEvent(@NotNull EventGroup group, @Nullable EventListener listener, @Nullable long sessionId, @Nullable String projectId, @Nullable FusInputEvent event) {
    try {
      long sessionKey = sessionId ^ 0xc835cc7bed1L;
      long recordKey = sessionId ^ 0x78a33132ff81L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x7e683be0bd97L;
      long buildKey = sessionId ^ 0x471e1eca638L;
      long logKey = sessionId ^ 0x4723bdacecdfL;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      FlowState.current();
      try {
        if (group == null) {
          Object[] reportArgs = ReflectionHelper.args(5);
          Method reportMethod = ReflectionHelper.method(8576695441538374770L, sessionId);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      EventSession newSession = new EventSession(this, group, listener, projectId, event, sessionKey);
      ReflectionHelper.field(8575134691205864303L, sessionId).set(this, newSession);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(8577997391989723689L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8576405596292483750L, sessionId).get(null), listener);
      Method firstMethod = ReflectionHelper.method(8578037799582894335L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8574869919653061112L, sessionId).get(null), projectId);
      Method secondMethod = ReflectionHelper.method(8578037799582894335L, sessionId);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8575839679273093006L, sessionId).get(null), event);
      Method thirdMethod = ReflectionHelper.method(8578037799582894335L, sessionId);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8576027815045397675L, sessionId).get(null), group);
      Method fourthMethod = ReflectionHelper.method(8578037799582894335L, sessionId);
      Object withFourth;
      try {
        withFourth = fourthMethod.invoke(withThird, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(8578185000914888179L, sessionId);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFourth, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(8575016511163012581L, sessionId).get(null), pairs, logKeyHigh, (byte) logKeyLow);
        Method logMethod = ReflectionHelper.method(8578129048358742689L, sessionId);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (sessionId >= 0L && Context.current() == null) {
          FlowState.update("");
        }
        return;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagsClear(long sessionId, boolean addProjectId) {
    try {
      long closeKey = sessionId ^ 0x5b9af8fbe609L;
      String flowState = FlowState.current();
      if (flowState == null && (EventSession) ReflectionHelper.field(-3186124135558217817L, sessionId).get(this) != null) {
        Object current = ReflectionHelper.field(-3186124135558217817L, sessionId).get(this);
        Object[] closeArgs = ReflectionHelper.args(addProjectId, closeKey);
        Method closeMethod = ReflectionHelper.method(-3182621062363344634L, sessionId);
        try {
          closeMethod.invoke(current, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(-3186124135558217817L, sessionId).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void endSession(long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long endKey = key ^ 0x24d4714b2300L;
      String flowState = FlowState.current();
      SessionListener current = (SessionListener) ReflectionHelper.field(5641073963467092280L, key).get(this);
      if (flowState == null) {
        if (current == null) {
          return;
        }
        current = (SessionListener) ReflectionHelper.field(5641073963467092280L, key).get(this);
      }
      Object[] endArgs = ReflectionHelper.args(endKey);
      Method endMethod = ReflectionHelper.method(5641287757049741787L, key);
      try {
        endMethod.invoke(current, endArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void endSessionWithFlag(long sessionId, byte version, boolean b) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long endKey = key ^ 0xbc93b8002daL;
      long endKeyHigh = endKey >>> 8;
      int endKeyLow = (int) (endKey << 56 >>> 56);
      String flowState = FlowState.current();
      SessionListener current = (SessionListener) ReflectionHelper.field(-4980903524277303919L, key).get(this);
      if (flowState == null) {
        if (current == null) {
          return;
        }
        current = (SessionListener) ReflectionHelper.field(-4980903524277303919L, key).get(this);
      }
      Object[] endArgs = ReflectionHelper.args(endKeyHigh, b, (byte) endKeyLow);
      Method endMethod = ReflectionHelper.method(-4980704884899069482L, key);
      try {
        endMethod.invoke(current, endArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void cancelSession(long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long cancelKey = key ^ 0x2242ca511768L;
      String flowState = FlowState.current();
      SessionListener current = (SessionListener) ReflectionHelper.field(4230967245759923654L, key).get(this);
      if (flowState == null) {
        if (current == null) {
          return;
        }
        current = (SessionListener) ReflectionHelper.field(4230967245759923654L, key).get(this);
      }
      Object[] cancelArgs = ReflectionHelper.args(cancelKey);
      Method cancelMethod = ReflectionHelper.method(4228944007174872901L, key);
      try {
        cancelMethod.invoke(current, cancelArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void startSession(long sessionId) {
    try {
      SessionListener newListener = new SessionListener(sessionId ^ 0x5c8139f241d9L, this);
      ReflectionHelper.field(-266712150045785283L, sessionId).set(this, newListener);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearSession(boolean addProjectId, long sessionId) {
    try {
      long closeKey = sessionId ^ 0x37b85c379b4bL;
      String flowState = FlowState.current();
      if (flowState == null && (SessionListener) ReflectionHelper.field(5859263313597050401L, sessionId).get(this) != null) {
        Object current = ReflectionHelper.field(5859263313597050401L, sessionId).get(this);
        Object[] closeArgs = ReflectionHelper.args(addProjectId, closeKey);
        Method closeMethod = ReflectionHelper.method(5861269341970601269L, sessionId);
        try {
          closeMethod.invoke(current, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(5859263313597050401L, sessionId).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDetailedEvent(boolean f, @NotNull EventGroup g, @NotNull long sessionId, @NotNull @Nullable EventFields fs, @Nullable EventData ed) {
    try {
      long recordKey = sessionId ^ 0x35410e21f9aeL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x338a04f3bbb8L;
      long buildKey = sessionId ^ 0x4993deffa017L;
      long logKey = sessionId ^ 0xac182bfeaf0L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      try {
        if (g == null) {
          Object[] reportArgs = ReflectionHelper.args(6);
          Method reportMethod = ReflectionHelper.method(8154267343762512477L, sessionId);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = fs;
      if (sessionId > 0L) {
        try {
          if (eventId == null) {
            Object[] reportArgs = ReflectionHelper.args(7);
            Method reportMethod = ReflectionHelper.method(8154267343762512477L, sessionId);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        eventId = ReflectionHelper.field(8154386511636263781L, sessionId).get(null);
      }
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(8152754252726752262L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8153823685751216825L, sessionId).get(null), Boolean.valueOf(f));
      Method firstMethod = ReflectionHelper.method(8152643476363677392L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8154723967105858180L, sessionId).get(null), g);
      Method secondMethod = ReflectionHelper.method(8152643476363677392L, sessionId);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8154805426255798112L, sessionId).get(null), fs);
      Method thirdMethod = ReflectionHelper.method(8152643476363677392L, sessionId);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8154878736377224318L, sessionId).get(null), ed);
      Method fourthMethod = ReflectionHelper.method(8152643476363677392L, sessionId);
      Object withFourth;
      try {
        withFourth = fourthMethod.invoke(withThird, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(8152808544925557724L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(withFourth, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(8152904049863355534L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagGroup(long sessionId, @NotNull boolean f, @NotNull EventGroup mg) {
    try {
      long recordKey = sessionId ^ 0xb162e6f278L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x67a6834b06eL;
      long buildKey = sessionId ^ 0x7c63b238abc1L;
      long logKey = sessionId ^ 0x3f31ee78e126L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      try {
        if (mg == null) {
          Object[] reportArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.method(8863069782682849675L, sessionId);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(8862063669691564710L, sessionId).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(8859234935665483728L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8862528265996800367L, sessionId).get(null), Boolean.valueOf(f));
      Method firstMethod = ReflectionHelper.method(8859204974506607878L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(8862331787984138578L, sessionId).get(null), mg);
      Method secondMethod = ReflectionHelper.method(8859204974506607878L, sessionId);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(8859334583683491850L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(8859384184254621528L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFieldsAndEvent(boolean f1, long sessionId, EventFields f2) {
    try {
      long recordKey = sessionId ^ 0x7cb3dc374d0L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x100371136c6L;
      long buildKey = sessionId ^ 0x7b19ed1d2d69L;
      long logKey = sessionId ^ 0x384bb15d678eL;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-262804968535762568L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-264021351449454649L, sessionId).get(null), Boolean.valueOf(f1));
      Method firstMethod = ReflectionHelper.method(-262844275510574162L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-264161111131745762L, sessionId).get(null), f2);
      Method secondMethod = ReflectionHelper.method(-262844275510574162L, sessionId);
      EventRecord builder;
      try {
        builder = (EventRecord) secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(-264427728526239677L, sessionId).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-262709993308148062L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-262654070851870224L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFieldsWithListener(long sessionId, boolean f1, @Nullable byte version, EventFields f2, @Nullable EventListener listener) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x4c0536bb967fL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = key ^ 0x4ace3c69d469L;
      long buildKey = key ^ 0x30d7e665cfc6L;
      long logKey = key ^ 0x7385ba258521L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(2230723859648035799L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(2231896680872310120L, key).get(null), Boolean.valueOf(f1));
      Method firstMethod = ReflectionHelper.method(2230824740363854081L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(2232317637969178801L, key).get(null), f2);
      Method secondMethod = ReflectionHelper.method(2230824740363854081L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(2232580166807642968L, key).get(null), listener);
      Method thirdMethod = ReflectionHelper.method(2230824740363854081L, key);
      EventRecord builder;
      try {
        builder = (EventRecord) thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(2232778006211642049L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(2230937032099941389L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(2230854450764350303L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBoundary(long event) {
    try {
      long recordKey = event ^ 0x24e46caee36fL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = event ^ 0x5836bc70bad6L;
      long logKey = event ^ 0x1b64e030f031L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(7778072921327649751L, event).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(7774751625995505351L, event);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(7774771550955354397L, event);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(7774900350464423503L, event);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTarget(@Nullable long sessionId, @Nullable EventListener listener) {
    try {
      long recordKey = sessionId ^ 0x313300ac40acL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = sessionId ^ 0x37f80a7e02baL;
      long buildKey = sessionId ^ 0x4de1d0721915L;
      long logKey = sessionId ^ 0xeb38c3253f2L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(-4022777805646631709L, sessionId).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-4024420647880299260L, sessionId);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(-4023743190594931317L, sessionId).get(null), listener);
      Method firstMethod = ReflectionHelper.method(-4024522078309992494L, sessionId);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-4024357284828996898L, sessionId);
      Object eventData;
      try {
        eventData = buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-4024270300853086836L, sessionId);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSwitch(long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x75be1b55445dL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = key ^ 0x96ccb8b1de4L;
      long logKey = key ^ 0x4a3e97cb5703L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(-3691858191368189300L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-3686435768896460299L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-3686239373265068497L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(-3686284296625696387L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logYield(long event) {
    try {
      long recordKey = event ^ 0x7ad8a2a18a03L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = event ^ 0x60a727fd3baL;
      long logKey = event ^ 0x45582e3f995dL;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(188500941726557524L, event).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(182722707523446699L, event);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(182914431042113649L, event);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(182853801285426979L, event);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDone(long event) {
    try {
      long recordKey = event ^ 0x1f9810f98816L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = event ^ 0x634ac027d1afL;
      long logKey = event ^ 0x20189c679b48L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(39168983256714591L, event).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(43993750116836798L, event);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(44106857489814116L, event);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(44127595879111990L, event);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logOther(long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x7dd05097b3e9L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long buildKey = key ^ 0x1028049ea50L;
      long logKey = key ^ 0x4250dc09a0b7L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object eventId = ReflectionHelper.field(4284076120575068366L, key).get(null);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(4279315049650265665L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(4279493577957501339L, key);
      Object eventData;
      try {
        eventData = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, eventData, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(4279448345652799177L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDataEvent(long sessionId, EventKind data, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x54d618bcdb0aL;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = key ^ 0x521d126e991cL;
      long buildKey = key ^ 0x2804c86282b3L;
      long logKey = key ^ 0x6b569422c854L;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(6016817190132020898L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(6019844115323775139L, key).get(null), data);
      Method firstMethod = ReflectionHelper.method(6016918619597646964L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(6017083679637209464L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(6019769610102590933L, key).get(null), pairs, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(6016965913661656618L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logNullableTarget(@Nullable EventListener listener, long sessionId, byte version) {
    try {
      long key = sessionId << 8 | (long) version << 56 >>> 56;
      long recordKey = key ^ 0x1345ee8cd525L;
      long recordKeyHigh = recordKey >>> 8;
      int recordKeyLow = (int) (recordKey << 56 >>> 56);
      long addKey = key ^ 0x158ee45e9733L;
      long buildKey = key ^ 0x6f973e528c9cL;
      long logKey = key ^ 0x2cc56212c67bL;
      long logKeyHigh = logKey >>> 8;
      int logKeyLow = (int) (logKey << 56 >>> 56);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, (byte) recordKeyLow);
      Method recordMethod = ReflectionHelper.method(6750685597787519117L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(addKey, ReflectionHelper.field(6746929447302176770L, key).get(null), listener);
      Method firstMethod = ReflectionHelper.method(6750653987352814171L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(6750823453959622487L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(6747920134892718305L, key).get(null), pairs, logKeyHigh, (byte) logKeyLow);
      Method logMethod = ReflectionHelper.method(6750835426059075589L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a rejected argument (1-8) or result (other values) and throws it.
  private static void throwFormattedError(int index) {
    long key = 98940021283259L;
    String flowState = FlowState.current();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = decodeString(1154726700 - (char) -13373, 1154726700 - (char) -16762, (int) key);
        break;
      default:
        format = decodeString(1154726700 - (char) -13372, -1154726700 - -(char) -11289, (int) key);
        break;
    }
    int argCount;
    if (flowState != null) {
      argCount = index;
    } else {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
    }
    Object[] args = new Object[argCount];
    if (flowState == null) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = decodeString(1154726700 - (char) -13375, -1154595630 + -(char) -7678, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decodeString(1154726700 - (char) -13376, 1154595630 + (char) -720, (int) key);
          break;
        case 7:
          args[0] = decodeString(1154726700 - (char) -13377, 1154726700 - (char) -4435, (int) key);
          break;
        default:
          args[0] = decodeString(1154726700 - (char) -13374, 1154595630 + (char) -14812, (int) key);
          break;
      }
    }
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        args[1] = decodeString(1154726700 - (char) -13379, 1154726700 - (char) -14039, (int) key);
        break;
      default:
        args[1] = decodeString(1154726700 - (char) -13378, 1154595630 + (char) -13890, (int) key);
        if (flowState != null) {
          args[1] = decodeString(1154726700 - (char) -13379, 1154726700 - (char) -14039, (int) key);
        }
        break;
    }
    // with a flow state set, every later case is evaluated in turn
    switch (index) {
      default:
        if (flowState == null) {
          break;
        }
      case 1:
        args[2] = decodeString(1154726700 - (char) -13364, 1154726700 - (char) -5294, (int) key);
        if (flowState == null) {
          break;
        }
      case 2:
        args[2] = decodeString(1154726700 - (char) -13365, 1154726700 - (char) -834, (int) key);
        if (flowState == null) {
          break;
        }
      case 3:
        args[2] = decodeString(1154726700 - (char) -13366, 1154726700 - (char) -9991, (int) key);
        if (flowState == null) {
          break;
        }
      case 4:
        args[2] = decodeString(1154726700 - (char) -13367, -1154595630 + -(char) -628, (int) key);
        if (flowState == null) {
          break;
        }
      case 5:
        args[2] = decodeString(1154726700 - (char) -13368, 1154726700 - (char) -7661, (int) key);
        if (flowState == null) {
          break;
        }
      case 6:
      case 7:
        args[2] = decodeString(1154726700 - (char) -13369, -1154595630 + -(char) -4858, (int) key);
        if (flowState == null) {
          break;
        }
      case 8:
        args[2] = decodeString(1154726700 - (char) -13370, 1154595630 + (char) -3360, (int) key);
    }
    String msg = String.format(format, args);
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        throw new IllegalArgumentException(msg);
      default:
        throw new IllegalStateException(msg);
    }
  }

  private static IllegalStateException passThrough(IllegalStateException calloc) {
    return calloc;
  }

  // Decodes an entry of the packed string table once and caches it.
  private static String decodeString(int chr1, int from, int to) {
    int i = (chr1 ^ to ^ 0x76d3) & 0xffff;
    if (decodedCache[i] == null) {
      char[] signature = decodedStrings[i].toCharArray();
      int CID;
      switch (signature[0] & 0xff) {
        case 0:
          CID = 24;
          break;
        case 1:
          CID = 161;
          break;
        case 2:
          CID = 99;
          break;
        case 3:
          CID = 70;
          break;
        case 4:
          CID = 112;
          break;
        case 5:
          CID = 172;
          break;
        case 6:
          CID = 5;
          break;
        case 7:
          CID = 9;
          break;
        case 8:
          CID = 145;
          break;
        case 9:
          CID = 242;
          break;
        case 10:
          CID = 138;
          break;
        case 11:
          CID = 12;
          break;
        case 12:
          CID = 16;
          break;
        case 13:
          CID = 170;
          break;
        case 14:
          CID = 54;
          break;
        case 15:
          CID = 233;
          break;
        case 16:
          CID = 115;
          break;
        case 17:
          CID = 119;
          break;
        case 18:
          CID = 219;
          break;
        case 19:
          CID = 223;
          break;
        case 20:
          CID = 32;
          break;
        case 21:
          CID = 136;
          break;
        case 22:
          CID = 162;
          break;
        case 23:
          CID = 72;
          break;
        case 24:
          CID = 196;
          break;
        case 25:
          CID = 199;
          break;
        case 26:
          CID = 144;
          break;
        case 27:
          CID = 64;
          break;
        case 28:
          CID = 41;
          break;
        case 29:
          CID = 53;
          break;
        case 30:
          CID = 10;
          break;
        case 31:
          CID = 153;
          break;
        case 32:
          CID = 114;
          break;
        case 33:
          CID = 146;
          break;
        case 34:
          CID = 139;
          break;
        case 35:
          CID = 3;
          break;
        case 36:
          CID = 22;
          break;
        case 37:
          CID = 230;
          break;
        case 38:
          CID = 245;
          break;
        case 39:
          CID = 58;
          break;
        case 40:
          CID = 132;
          break;
        case 41:
          CID = 183;
          break;
        case 42:
          CID = 91;
          break;
        case 43:
          CID = 67;
          break;
        case 44:
          CID = 178;
          break;
        case 45:
          CID = 208;
          break;
        case 46:
          CID = 11;
          break;
        case 47:
          CID = 171;
          break;
        case 48:
          CID = 0;
          break;
        case 49:
          CID = 217;
          break;
        case 50:
          CID = 195;
          break;
        case 51:
          CID = 155;
          break;
        case 52:
          CID = 122;
          break;
        case 53:
          CID = 127;
          break;
        case 54:
          CID = 48;
          break;
        case 55:
          CID = 167;
          break;
        case 56:
          CID = 180;
          break;
        case 57:
          CID = 95;
          break;
        case 58:
          CID = 93;
          break;
        case 59:
          CID = 177;
          break;
        case 60:
          CID = 151;
          break;
        case 61:
          CID = 185;
          break;
        case 62:
          CID = 102;
          break;
        case 63:
          CID = 141;
          break;
        case 64:
          CID = 40;
          break;
        case 65:
          CID = 140;
          break;
        case 66:
          CID = 215;
          break;
        case 67:
          CID = 247;
          break;
        case 68:
          CID = 168;
          break;
        case 69:
          CID = 7;
          break;
        case 70:
          CID = 221;
          break;
        case 71:
          CID = 83;
          break;
        case 72:
          CID = 228;
          break;
        case 73:
          CID = 2;
          break;
        case 74:
          CID = 175;
          break;
        case 75:
          CID = 194;
          break;
        case 76:
          CID = 209;
          break;
        case 77:
          CID = 241;
          break;
        case 78:
          CID = 121;
          break;
        case 79:
          CID = 250;
          break;
        case 80:
          CID = 77;
          break;
        case 81:
          CID = 25;
          break;
        case 82:
          CID = 232;
          break;
        case 83:
          CID = 104;
          break;
        case 84:
          CID = 164;
          break;
        case 85:
          CID = 56;
          break;
        case 86:
          CID = 17;
          break;
        case 87:
          CID = 166;
          break;
        case 88:
          CID = 236;
          break;
        case 89:
          CID = 224;
          break;
        case 90:
          CID = 39;
          break;
        case 91:
          CID = 143;
          break;
        case 92:
          CID = 240;
          break;
        case 93:
          CID = 28;
          break;
        case 94:
          CID = 117;
          break;
        case 95:
          CID = 225;
          break;
        case 96:
          CID = 248;
          break;
        case 97:
          CID = 130;
          break;
        case 98:
          CID = 98;
          break;
        case 99:
          CID = 68;
          break;
        case 100:
          CID = 149;
          break;
        case 101:
          CID = 82;
          break;
        case 102:
          CID = 135;
          break;
        case 103:
          CID = 251;
          break;
        case 104:
          CID = 42;
          break;
        case 105:
          CID = 105;
          break;
        case 106:
          CID = 133;
          break;
        case 107:
          CID = 51;
          break;
        case 108:
          CID = 37;
          break;
        case 109:
          CID = 45;
          break;
        case 110:
          CID = 148;
          break;
        case 111:
          CID = 35;
          break;
        case 112:
          CID = 142;
          break;
        case 113:
          CID = 186;
          break;
        case 114:
          CID = 74;
          break;
        case 115:
          CID = 213;
          break;
        case 116:
          CID = 111;
          break;
        case 117:
          CID = 174;
          break;
        case 118:
          CID = 254;
          break;
        case 119:
          CID = 71;
          break;
        case 120:
          CID = 79;
          break;
        case 121:
          CID = 106;
          break;
        case 122:
          CID = 23;
          break;
        case 123:
          CID = 46;
          break;
        case 124:
          CID = 237;
          break;
        case 125:
          CID = 179;
          break;
        case 126:
          CID = 216;
          break;
        case 127:
          CID = 238;
          break;
        case 128:
          CID = 235;
          break;
        case 129:
          CID = 63;
          break;
        case 130:
          CID = 147;
          break;
        case 131:
          CID = 89;
          break;
        case 132:
          CID = 27;
          break;
        case 133:
          CID = 200;
          break;
        case 134:
          CID = 107;
          break;
        case 135:
          CID = 234;
          break;
        case 136:
          CID = 34;
          break;
        case 137:
          CID = 255;
          break;
        case 138:
          CID = 90;
          break;
        case 139:
          CID = 123;
          break;
        case 140:
          CID = 205;
          break;
        case 141:
          CID = 244;
          break;
        case 142:
          CID = 8;
          break;
        case 143:
          CID = 55;
          break;
        case 144:
          CID = 43;
          break;
        case 145:
          CID = 220;
          break;
        case 146:
          CID = 198;
          break;
        case 147:
          CID = 163;
          break;
        case 148:
          CID = 118;
          break;
        case 149:
          CID = 193;
          break;
        case 150:
          CID = 109;
          break;
        case 151:
          CID = 88;
          break;
        case 152:
          CID = 15;
          break;
        case 153:
          CID = 125;
          break;
        case 154:
          CID = 21;
          break;
        case 155:
          CID = 94;
          break;
        case 156:
          CID = 207;
          break;
        case 157:
          CID = 60;
          break;
        case 158:
          CID = 76;
          break;
        case 159:
          CID = 73;
          break;
        case 160:
          CID = 137;
          break;
        case 161:
          CID = 62;
          break;
        case 162:
          CID = 231;
          break;
        case 163:
          CID = 31;
          break;
        case 164:
          CID = 81;
          break;
        case 165:
          CID = 131;
          break;
        case 166:
          CID = 29;
          break;
        case 167:
          CID = 101;
          break;
        case 168:
          CID = 33;
          break;
        case 169:
          CID = 154;
          break;
        case 170:
          CID = 126;
          break;
        case 171:
          CID = 66;
          break;
        case 172:
          CID = 182;
          break;
        case 173:
          CID = 181;
          break;
        case 174:
          CID = 214;
          break;
        case 175:
          CID = 203;
          break;
        case 176:
          CID = 124;
          break;
        case 177:
          CID = 239;
          break;
        case 178:
          CID = 173;
          break;
        case 179:
          CID = 84;
          break;
        case 180:
          CID = 113;
          break;
        case 181:
          CID = 87;
          break;
        case 182:
          CID = 197;
          break;
        case 183:
          CID = 59;
          break;
        case 184:
          CID = 190;
          break;
        case 185:
          CID = 157;
          break;
        case 186:
          CID = 129;
          break;
        case 187:
          CID = 211;
          break;
        case 188:
          CID = 1;
          break;
        case 189:
          CID = 49;
          break;
        case 190:
          CID = 192;
          break;
        case 191:
          CID = 100;
          break;
        case 192:
          CID = 110;
          break;
        case 193:
          CID = 229;
          break;
        case 194:
          CID = 116;
          break;
        case 195:
          CID = 150;
          break;
        case 196:
          CID = 206;
          break;
        case 197:
          CID = 18;
          break;
        case 198:
          CID = 13;
          break;
        case 199:
          CID = 19;
          break;
        case 200:
          CID = 80;
          break;
        case 201:
          CID = 26;
          break;
        case 202:
          CID = 65;
          break;
        case 203:
          CID = 86;
          break;
        case 204:
          CID = 202;
          break;
        case 205:
          CID = 188;
          break;
        case 206:
          CID = 61;
          break;
        case 207:
          CID = 212;
          break;
        case 208:
          CID = 243;
          break;
        case 209:
          CID = 160;
          break;
        case 210:
          CID = 75;
          break;
        case 211:
          CID = 246;
          break;
        case 212:
          CID = 108;
          break;
        case 213:
          CID = 165;
          break;
        case 214:
          CID = 226;
          break;
        case 215:
          CID = 189;
          break;
        case 216:
          CID = 152;
          break;
        case 217:
          CID = 14;
          break;
        case 218:
          CID = 222;
          break;
        case 219:
          CID = 176;
          break;
        case 220:
          CID = 36;
          break;
        case 221:
          CID = 156;
          break;
        case 222:
          CID = 6;
          break;
        case 223:
          CID = 69;
          break;
        case 224:
          CID = 44;
          break;
        case 225:
          CID = 134;
          break;
        case 226:
          CID = 204;
          break;
        case 227:
          CID = 210;
          break;
        case 228:
          CID = 252;
          break;
        case 229:
          CID = 184;
          break;
        case 230:
          CID = 96;
          break;
        case 231:
          CID = 30;
          break;
        case 232:
          CID = 52;
          break;
        case 233:
          CID = 191;
          break;
        case 234:
          CID = 78;
          break;
        case 235:
          CID = 169;
          break;
        case 236:
          CID = 57;
          break;
        case 237:
          CID = 85;
          break;
        case 238:
          CID = 218;
          break;
        case 239:
          CID = 38;
          break;
        case 240:
          CID = 227;
          break;
        case 241:
          CID = 253;
          break;
        case 242:
          CID = 92;
          break;
        case 243:
          CID = 187;
          break;
        case 244:
          CID = 97;
          break;
        case 245:
          CID = 201;
          break;
        case 246:
          CID = 20;
          break;
        case 247:
          CID = 120;
          break;
        case 248:
          CID = 128;
          break;
        case 249:
          CID = 103;
          break;
        case 250:
          CID = 47;
          break;
        case 251:
          CID = 158;
          break;
        case 252:
          CID = 249;
          break;
        case 253:
          CID = 50;
          break;
        case 254:
          CID = 4;
          break;
        default:
          CID = 159;
          break;
      }
      int mixed = from ^ to;
      int b1 = (mixed & 0xff) - CID;
      if (b1 < 0) {
        b1 += 256;
      }
      int b2 = ((mixed & 0xffff) >>> 8) - CID;
      if (b2 < 0) {
        b2 += 256;
      }
      for (int u = 0; u < signature.length; u++) {
        if (u % 2 == 0) {
          signature[u] = (char) (signature[u] ^ b1);
          b1 = ((b1 >>> 3 | b1 << 5) ^ signature[u]) & 0xff;
        } else {
          signature[u] = (char) (signature[u] ^ b2);
          b2 = ((b2 >>> 3 | b2 << 5) ^ signature[u]) & 0xff;
        }
      }
      decodedCache[i] = new String(signature).intern();
    }
    return decodedCache[i];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
