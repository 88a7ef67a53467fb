package com.intellij.ide.eventlog;

import com.intellij.ide.eventlog.ProjectContext;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogRecorder {
  private final long sessionId;
  private final int sessionKey;
  private volatile PendingEvent pending;
  private volatile NullMarker activeSession;

  EventLogRecorder() {
    try {
      long key = 8755983194995L;
      Object[] idArgs = CodeWithMeReflection.noArgs();
      Method idMethod = CodeWithMeReflection.method(-7279791299553082405L, key);
      long id;
      try {
        id = (Long) idMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = id;
      Object source = CodeWithMeReflection.field(-7379022656058971829L, key).get(null);
      Object[] keyArgs = CodeWithMeReflection.noArgs();
      Method keyMethod = CodeWithMeReflection.method(-7379082367911653436L, key);
      int value;
      try {
        value = (Integer) keyMethod.invoke(source, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionKey = value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void logEvent(VarargEventId eventId, List events, long key) {
    try {
      Object[] logArgs = CodeWithMeReflection.args(key ^ 0x6bcc637d17baL, (Runnable) () -> eventId.log(events));
      Method logMethod = CodeWithMeReflection.method(-2589050881103375010L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private RecordBuilder buildRecord(long key) {
    try {
      long fieldKey = key ^ 0x37d62d9e5bd8L;
      try {
        RecordBuilder builder = new RecordBuilder();
        Object[] keyArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(4388338010901506257L, key).get(null),
            fieldKey, Integer.valueOf(CodeWithMeReflection.field(4386815058150711473L, key).getInt(this)));
        Method keyMethod = CodeWithMeReflection.method(4388129426686783977L, key);
        Object withKey;
        try {
          withKey = keyMethod.invoke(builder, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField) CodeWithMeReflection.field(4388439874291353572L, key).get(null);
        Object[] currentArgs = CodeWithMeReflection.noArgs();
        Method currentMethod = CodeWithMeReflection.method(4577627424163784357L, key);
        long current;
        try {
          current = (Long) currentMethod.invoke(null, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] elapsedArgs = CodeWithMeReflection.args(field, fieldKey,
            Long.valueOf(current - CodeWithMeReflection.field(4386900154423562523L, key).getLong(this)));
        Method elapsedMethod = CodeWithMeReflection.method(4388129426686783977L, key);
        RecordBuilder result;
        try {
          result = (RecordBuilder) elapsedMethod.invoke(withKey, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] errorArgs = CodeWithMeReflection.args(0);
          Method errorMethod = CodeWithMeReflection.method(4386964123329017064L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordPacked(int keyHigh, int keyMid, char keyLow) {
    try {
      // the three parts together form the call key
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] recordArgs = CodeWithMeReflection.args(key ^ 0x19954108d7b2L);
      Method recordMethod = CodeWithMeReflection.method(6709697306798642306L, key);
      try {
        recordMethod.invoke(null, recordArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logFlags(int keyHigh, boolean first, boolean second, boolean third, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x3c8863d7ef77L;
      long fieldKey = key ^ 0xb5e4e49b4afL;
      long listKey = key ^ 0x7b546633b20L;
      long logKey = key ^ 0x2fba4c190f6aL;
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-3201178967079164939L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-3200102233215339820L, key).get(null),
          fieldKey, Boolean.valueOf(first));
      Method firstMethod = CodeWithMeReflection.method(-3201222612184375650L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-3200019810139716165L, key).get(null),
          fieldKey, Boolean.valueOf(second));
      Method secondMethod = CodeWithMeReflection.method(-3201222612184375650L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-3200001041636658887L, key).get(null),
          fieldKey, Boolean.valueOf(third));
      Method thirdMethod = CodeWithMeReflection.method(-3201222612184375650L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-3201121125419606934L, key);
      List events;
      try {
        events = (List) listMethod.invoke(withThird, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-3199927054547209817L, key).get(null),
          events, logKey);
      Method logMethod = CodeWithMeReflection.method(-3201065698909166925L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logBooleans(long key, boolean first, boolean second) {
    try {
      long buildKey = key ^ 0x3283b2efd3ddL;
      long fieldKey = key ^ 0x5559f718805L;
      long listKey = key ^ 0x9be975b078aL;
      long logKey = key ^ 0x21b19d2133c0L;
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-1208883642299621537L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1215907817827904481L, key).get(null),
          fieldKey, Boolean.valueOf(first));
      Method firstMethod = CodeWithMeReflection.method(-1208944966060645836L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1215869920192750432L, key).get(null),
          fieldKey, Boolean.valueOf(second));
      Method secondMethod = CodeWithMeReflection.method(-1208944966060645836L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-1208834693908815680L, key);
      List events;
      try {
        events = (List) listMethod.invoke(withSecond, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1215815711818542674L, key).get(null),
          events, logKey);
      Method logMethod = CodeWithMeReflection.method(-1208783570988114407L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logStart(long key) {
    try {
      long buildKey = key ^ 0x7949f678820L;
      long listKey = key ^ 0x3ca9bad35c77L;
      long logKey = key ^ 0x14a6b0a9683dL;
      Object eventId = CodeWithMeReflection.field(-5415248510138351646L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-5421177624414452574L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-5421086731356210371L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-5421000621482015260L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logStop(long key) {
    try {
      long buildKey = key ^ 0x44aec94d4971L;
      long listKey = key ^ 0x7f93ecf99d26L;
      long logKey = key ^ 0x579ce683a96cL;
      Object eventId = CodeWithMeReflection.field(8469066698194689923L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(8472775675476035059L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(8472728221732256364L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(8472959278029620405L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logPause(long key) {
    try {
      long buildKey = key ^ 0x7bf797ab4fecL;
      long listKey = key ^ 0x40cab21f9bbbL;
      long logKey = key ^ 0x68c5b865aff1L;
      Object eventId = CodeWithMeReflection.field(8292783355000360996L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(8288989254285509486L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(8288895128725175537L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(8289087092381205032L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logReset(long key) {
    try {
      long buildKey = key ^ 0x4e6c3d66ac0fL;
      long listKey = key ^ 0x755118d27858L;
      long logKey = key ^ 0x5d5e12a84c12L;
      Object eventId = CodeWithMeReflection.field(-8001031699766939168L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-8004213387787886451L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-8004260277280514286L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-8004034185832062517L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logToggle(boolean first, long key, boolean second) {
    try {
      Object[] toggleArgs = CodeWithMeReflection.args(key ^ 0xf8ea64497e3L, first, second, null);
      Method toggleMethod = CodeWithMeReflection.method(-4112049839263857118L, key);
      try {
        toggleMethod.invoke(this, toggleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logSet(long key, boolean first, @Nullable boolean second, @Nullable Set options) {
    try {
      long buildKey = key ^ 0x705ff20c6df7L;
      long fieldKey = key ^ 0x4789df92362fL;
      long listKey = key ^ 0x4b62d7b8b9a0L;
      long logKey = key ^ 0x636dddc28deaL;
      ProjectContext[] stack = ContextStack.current();
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(5842132332157395317L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5844829567027187887L, key).get(null),
          fieldKey, Boolean.valueOf(first));
      Method firstMethod = CodeWithMeReflection.method(5841929755512200222L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5845083169160211789L, key).get(null),
          fieldKey, Boolean.valueOf(second));
      Method secondMethod = CodeWithMeReflection.method(5841929755512200222L, key);
      RecordBuilder record;
      try {
        record = (RecordBuilder) secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (stack == null) {
        return;
      }
      Object eventId = options;
      if (key >= 0L) {
        if (eventId != null) {
          try {
            Object firstField = CodeWithMeReflection.field(5844975374275966579L, key).get(null);
            Object[] firstContainsArgs = CodeWithMeReflection.args(
                CodeWithMeReflection.field(5842184741138769154L, key).get(null));
            Method firstContainsMethod = CodeWithMeReflection.method(5924681506892398177L, key);
            boolean firstContained;
            try {
              firstContained = (Boolean) firstContainsMethod.invoke(options, firstContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstOptionArgs = CodeWithMeReflection.args(firstField, fieldKey, Boolean.valueOf(firstContained));
            Method firstOptionMethod = CodeWithMeReflection.method(5841929755512200222L, key);
            try {
              firstOptionMethod.invoke(record, firstOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object secondField = CodeWithMeReflection.field(5841832297606871606L, key).get(null);
            Object[] secondContainsArgs = CodeWithMeReflection.args(
                CodeWithMeReflection.field(5841273050226345270L, key).get(null));
            Method secondContainsMethod = CodeWithMeReflection.method(5924681506892398177L, key);
            boolean secondContained;
            try {
              secondContained = (Boolean) secondContainsMethod.invoke(options, secondContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondOptionArgs = CodeWithMeReflection.args(secondField, fieldKey, Boolean.valueOf(secondContained));
            Method secondOptionMethod = CodeWithMeReflection.method(5841929755512200222L, key);
            try {
              secondOptionMethod.invoke(record, secondOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object thirdField = CodeWithMeReflection.field(5841741958478811438L, key).get(null);
            Object[] thirdContainsArgs = CodeWithMeReflection.args(
                CodeWithMeReflection.field(5841233655822966102L, key).get(null));
            Method thirdContainsMethod = CodeWithMeReflection.method(5924681506892398177L, key);
            boolean thirdContained;
            try {
              thirdContained = (Boolean) thirdContainsMethod.invoke(options, thirdContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdOptionArgs = CodeWithMeReflection.args(thirdField, fieldKey, Boolean.valueOf(thirdContained));
            Method thirdOptionMethod = CodeWithMeReflection.method(5841929755512200222L, key);
            try {
              thirdOptionMethod.invoke(record, thirdOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object fourthField = CodeWithMeReflection.field(5841952141640312015L, key).get(null);
            Object[] fourthContainsArgs = CodeWithMeReflection.args(
                CodeWithMeReflection.field(5841401294833106582L, key).get(null));
            Method fourthContainsMethod = CodeWithMeReflection.method(5924681506892398177L, key);
            boolean fourthContained;
            try {
              fourthContained = (Boolean) fourthContainsMethod.invoke(options, fourthContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthOptionArgs = CodeWithMeReflection.args(fourthField, fieldKey, Boolean.valueOf(fourthContained));
            Method fourthOptionMethod = CodeWithMeReflection.method(5841929755512200222L, key);
            try {
              fourthOptionMethod.invoke(record, fourthOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw propagate(e);
          }
        }
        eventId = CodeWithMeReflection.field(5841327367163834345L, key).get(null);
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(5842041301138546410L, key);
      Object events;
      try {
        events = listMethod.invoke(record, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(5842236769303486515L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logWithFlag(int keyHigh, int keyMid, char keyLow, boolean flag) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x5142ec834c8bL;
      long fieldKey = key ^ 0x6694c11d1753L;
      long listKey = key ^ 0x6a7fc93798dcL;
      long logKey = key ^ 0x4270c34dac96L;
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(8101779441776050185L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(8100460824999973160L, key).get(null),
          fieldKey, Boolean.valueOf(flag));
      Method flagMethod = CodeWithMeReflection.method(8101576831173000546L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(8101756383428951958L, key);
      List events;
      try {
        events = (List) listMethod.invoke(withFlag, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(8100770122835917041L, key).get(null),
          events, logKey);
      Method logMethod = CodeWithMeReflection.method(8101952083671925071L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logRequest(@NotNull EventJob job, @Nullable ActionHandler handler, long key) {
    try {
      long buildKey = key ^ 0x51dc7f66443bL;
      long fieldKey = key ^ 0x660a52f81fe3L;
      long listKey = key ^ 0x6ae15ad2906cL;
      long logKey = key ^ 0x42ee50a8a426L;
      try {
        if (job == null) {
          Object[] errorArgs = CodeWithMeReflection.args(1);
          Method errorMethod = CodeWithMeReflection.method(8708538348547797203L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object eventId = CodeWithMeReflection.field(8702848192027436131L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(8709765849100765369L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] jobArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(8707843533728858512L, key).get(null),
          fieldKey, job);
      Method jobMethod = CodeWithMeReflection.method(8709563289534526930L, key);
      Object withJob;
      try {
        withJob = jobMethod.invoke(builder, jobArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(8708205773103656112L, key).get(null),
          fieldKey, handler);
      Method handlerMethod = CodeWithMeReflection.method(8709563289534526930L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(withJob, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(8709741914060764966L, key);
      Object events;
      try {
        events = listMethod.invoke(withHandler, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(8709938456134240767L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logJob(@NotNull long key, @NotNull EventJob job) {
    try {
      long buildKey = key ^ 0x279d026e0361L;
      long fieldKey = key ^ 0x104b2ff058b9L;
      long listKey = key ^ 0x1ca027dad736L;
      long logKey = key ^ 0x34af2da0e37cL;
      try {
        if (job == null) {
          Object[] errorArgs = CodeWithMeReflection.args(2);
          Method errorMethod = CodeWithMeReflection.method(4575805919736543113L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object eventId = CodeWithMeReflection.field(4583833426412322698L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(4577130179460239331L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] jobArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(4576237556158367434L, key).get(null),
          fieldKey, job);
      Method jobMethod = CodeWithMeReflection.method(4577033723403612808L, key);
      Object withJob;
      try {
        withJob = jobMethod.invoke(builder, jobArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(4577150764440645756L, key);
      Object events;
      try {
        events = listMethod.invoke(withJob, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(4577236814018711205L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logNamed(@NotNull EventJob job, @Nullable ActionHandler handler, long key) {
    try {
      long buildKey = key ^ 0x46a55b9d33adL;
      long fieldKey = key ^ 0x717376036875L;
      long listKey = key ^ 0x7d987e29e7faL;
      long logKey = key ^ 0x55977453d3b0L;
      try {
        if (job == null) {
          Object[] errorArgs = CodeWithMeReflection.args(3);
          Method errorMethod = CodeWithMeReflection.method(1102508921688786757L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object eventId = CodeWithMeReflection.field(1103720921791736074L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(1101511216850911023L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] jobArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1102940969905174022L, key).get(null),
          fieldKey, job);
      Method jobMethod = CodeWithMeReflection.method(1101273953814938180L, key);
      Object withJob;
      try {
        withJob = jobMethod.invoke(builder, jobArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1103334054652156710L, key).get(null),
          fieldKey, handler);
      Method handlerMethod = CodeWithMeReflection.method(1101273953814938180L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(withJob, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(1101463702426042544L, key);
      Object events;
      try {
        events = listMethod.invoke(withHandler, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(1101690420823211625L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logFull(@Nullable int keyHigh, @Nullable FusInputEvent inputEvent, @Nullable @NotNull ActionHandler handler,
      @NotNull EventJob job, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x138ad9adc379L;
      long fieldKey = key ^ 0x245cf43398a1L;
      long listKey = key ^ 0x28b7fc19172eL;
      long logKey = key ^ 0xb8f6632364L;
      try {
        if (job == null) {
          Object[] errorArgs = CodeWithMeReflection.args(4);
          Method errorMethod = CodeWithMeReflection.method(-29076403051464815L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object eventId = CodeWithMeReflection.field(-34380070241929068L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-27848765000822789L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-34473623020131877L, key).get(null),
          fieldKey, inputEvent);
      Method inputMethod = CodeWithMeReflection.method(-27910020276981104L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(builder, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-28286767923532814L, key).get(null),
          fieldKey, handler);
      Method handlerMethod = CodeWithMeReflection.method(-27910020276981104L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(withInput, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] jobArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-28644646890715438L, key).get(null),
          fieldKey, job);
      Method jobMethod = CodeWithMeReflection.method(-27910020276981104L, key);
      Object withJob;
      try {
        withJob = jobMethod.invoke(withHandler, jobArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-27731567431929756L, key);
      Object events;
      try {
        events = listMethod.invoke(withJob, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-27680521787093315L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void dispatchPending(int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long forwardKey = key ^ 0x14006784b4f0L;
      // split the forwarded key back into its three parts
      int forwardHigh = (int) (forwardKey >>> 32);
      int forwardMid = (int) (forwardKey << 32 >>> 48);
      int forwardLow = (int) (forwardKey << 48 >>> 48);
      ProjectContext[] stack = ContextStack.current();
      PendingEvent event;
      try {
        event = (PendingEvent) CodeWithMeReflection.field(3213398256221354936L, key).get(this);
        if (stack != null) {
          if (event == null) {
            return;
          }
          event = (PendingEvent) CodeWithMeReflection.field(3213398256221354936L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object[] dispatchArgs = CodeWithMeReflection.args(forwardHigh, forwardMid, (char) forwardLow);
      Method dispatchMethod = CodeWithMeReflection.method(3214605173480743078L, key);
      try {
        dispatchMethod.invoke(event, dispatchArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logInputEvent(@NotNull EventJob job, @Nullable ActionHandler handler, @Nullable int keyHigh,
      @Nullable String name, int keyMid, @Nullable FusInputEvent inputEvent, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long pendingKey = key ^ 0x201bc7d11a21L;
      long buildKey = key ^ 0x6b87fc132075L;
      long fieldKey = key ^ 0x5c51d18d7badL;
      long listKey = key ^ 0x50bad9a7f422L;
      long logKey = key ^ 0x78b5d3ddc068L;
      ContextStack.current();
      try {
        if (job == null) {
          Object[] errorArgs = CodeWithMeReflection.args(5);
          Method errorMethod = CodeWithMeReflection.method(2059494300017464477L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      PendingEvent event = new PendingEvent(this, job, handler, name, inputEvent, pendingKey);
      CodeWithMeReflection.field(2056521651696683946L, key).set(this, event);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(2058558167898369271L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(2060389514046343422L, key).get(null),
          fieldKey, handler);
      Method handlerMethod = CodeWithMeReflection.method(2058338479968457116L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(builder, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(2056566098901968903L, key).get(null),
          fieldKey, name);
      Method nameMethod = CodeWithMeReflection.method(2058338479968457116L, key);
      Object withName;
      try {
        withName = nameMethod.invoke(withHandler, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(2056454397646162647L, key).get(null),
          fieldKey, inputEvent);
      Method inputMethod = CodeWithMeReflection.method(2058338479968457116L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withName, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] jobArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(2059908462898456030L, key).get(null),
          fieldKey, job);
      Method jobMethod = CodeWithMeReflection.method(2058338479968457116L, key);
      Object withJob;
      try {
        withJob = jobMethod.invoke(withInput, jobArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(2058428997571269480L, key);
      List events;
      try {
        events = (List) listMethod.invoke(withJob, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(2056730113203277663L, key).get(null),
            events, logKey);
        Method logMethod = CodeWithMeReflection.method(2058656008109043121L, key);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int depth = ProjectContext.depth();
        if (keyMid >= 0) {
          if (depth == 0) {
            return;
          }
          depth = 5;
        }
        ContextStack.setCurrent(new ProjectContext[depth]);
        return;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearListener(long key, boolean flag) {
    try {
      long closeKey = key ^ 0x60e5edbc3dd9L;
      ProjectContext[] stack = ContextStack.current();
      try {
        if (stack != null
            && ((PendingEvent) CodeWithMeReflection.field(3069232643511156152L, key).get(this)) != null) {
          Object event = CodeWithMeReflection.field(3069232643511156152L, key).get(this);
          Object[] closeArgs = CodeWithMeReflection.args(flag, closeKey);
          Method closeMethod = CodeWithMeReflection.method(3070529693210905341L, key);
          try {
            closeMethod.invoke(event, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      CodeWithMeReflection.field(3069232643511156152L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void flushSession(long key) {
    try {
      long forwardKey = key ^ 0x508b3ba7864cL;
      int forwardHigh = (int) (forwardKey >>> 32);
      int forwardMid = (int) (forwardKey << 32 >>> 48);
      int forwardLow = (int) (forwardKey << 48 >>> 48);
      ProjectContext[] stack = ContextStack.current();
      NullMarker session;
      try {
        session = (NullMarker) CodeWithMeReflection.field(5687007225497260784L, key).get(this);
        if (stack != null) {
          if (session == null) {
            return;
          }
          session = (NullMarker) CodeWithMeReflection.field(5687007225497260784L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object[] flushArgs = CodeWithMeReflection.args(forwardHigh, forwardMid, (char) forwardLow);
      Method flushMethod = CodeWithMeReflection.method(5686975240245376814L, key);
      try {
        flushMethod.invoke(session, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setActive(boolean active, long key) {
    try {
      long activeKey = key ^ 0x3cb8a41438e7L;
      ProjectContext[] stack = ContextStack.current();
      NullMarker session;
      try {
        session = (NullMarker) CodeWithMeReflection.field(-8506101380775225880L, key).get(this);
        if (stack != null) {
          if (session == null) {
            return;
          }
          session = (NullMarker) CodeWithMeReflection.field(-8506101380775225880L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object[] activeArgs = CodeWithMeReflection.args(active, activeKey);
      Method activeMethod = CodeWithMeReflection.method(-8505957466476283681L, key);
      try {
        activeMethod.invoke(session, activeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void finishSession(long key) {
    try {
      long finishKey = key ^ 0x7b40d4148acaL;
      ProjectContext[] stack = ContextStack.current();
      NullMarker session;
      try {
        session = (NullMarker) CodeWithMeReflection.field(-8568297724780554997L, key).get(this);
        if (stack != null) {
          if (session == null) {
            return;
          }
          session = (NullMarker) CodeWithMeReflection.field(-8568297724780554997L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object[] finishArgs = CodeWithMeReflection.args(finishKey);
      Method finishMethod = CodeWithMeReflection.method(-8568234196424132764L, key);
      try {
        finishMethod.invoke(session, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void startSession(long key) {
    try {
      NullMarker session = new NullMarker(key ^ 0x343974c7a983L, this);
      CodeWithMeReflection.field(7922970761707794920L, key).set(this, session);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void resetSession(int keyHigh, boolean flag, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long resetKey = key ^ 0x63d6ff9aeb6cL;
      ProjectContext[] stack = ContextStack.current();
      try {
        if (stack != null
            && ((NullMarker) CodeWithMeReflection.field(-104079370623343982L, key).get(this)) != null) {
          Object session = CodeWithMeReflection.field(-104079370623343982L, key).get(this);
          Object[] resetArgs = CodeWithMeReflection.args(flag, resetKey);
          Method resetMethod = CodeWithMeReflection.method(-107798861057829222L, key);
          try {
            resetMethod.invoke(session, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      CodeWithMeReflection.field(-104079370623343982L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logDetailed(boolean flag, @NotNull EventJob job, @NotNull long key, @NotNull @Nullable Provider provider,
      @Nullable ChoiceOption option) {
    try {
      long buildKey = key ^ 0x67d2b53d4e1L;
      long fieldKey = key ^ 0x31ab06cd8f39L;
      long listKey = key ^ 0x3d400ee700b6L;
      long logKey = key ^ 0x154f049d34fcL;
      try {
        if (job == null) {
          Object[] errorArgs = CodeWithMeReflection.args(6);
          Method errorMethod = CodeWithMeReflection.method(-1729198785869160439L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object eventId = provider;
      if (key >= 0L) {
        try {
          if (eventId == null) {
            Object[] errorArgs = CodeWithMeReflection.args(7);
            Method errorMethod = CodeWithMeReflection.method(-1729198785869160439L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw propagate(e);
        }
        eventId = CodeWithMeReflection.field(-1728565961623560366L, key).get(null);
      }
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-1727945994407028637L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1729161203520386750L, key).get(null),
          fieldKey, Boolean.valueOf(flag));
      Method flagMethod = CodeWithMeReflection.method(-1728043000454879992L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] jobArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1728768524880260790L, key).get(null),
          fieldKey, job);
      Method jobMethod = CodeWithMeReflection.method(-1728043000454879992L, key);
      Object withJob;
      try {
        withJob = jobMethod.invoke(withFlag, jobArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1728684514654599544L, key).get(null),
          fieldKey, provider);
      Method providerMethod = CodeWithMeReflection.method(-1728043000454879992L, key);
      Object withProvider;
      try {
        withProvider = providerMethod.invoke(withJob, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1728610339559101358L, key).get(null),
          fieldKey, option);
      Method optionMethod = CodeWithMeReflection.method(-1728043000454879992L, key);
      Object withOption;
      try {
        withOption = optionMethod.invoke(withProvider, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-1727852017023866884L, key);
      Object events;
      try {
        events = listMethod.invoke(withOption, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-1727766792047109851L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logWithJob(boolean flag, @NotNull long key, @NotNull EventJob job) {
    try {
      long buildKey = key ^ 0x31618f8562eL;
      long fieldKey = key ^ 0x34c035660df6L;
      long listKey = key ^ 0x382b3d4c8279L;
      long logKey = key ^ 0x10243736b633L;
      try {
        if (job == null) {
          Object[] errorArgs = CodeWithMeReflection.args(8);
          Method errorMethod = CodeWithMeReflection.method(7696550292922360518L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object eventId = CodeWithMeReflection.field(7695552507701496572L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(7694997199501187756L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(7696595031815900045L, key).get(null),
          fieldKey, Boolean.valueOf(flag));
      Method flagMethod = CodeWithMeReflection.method(7695463606693062599L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] jobArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(7695854912190108549L, key).get(null),
          fieldKey, job);
      Method jobMethod = CodeWithMeReflection.method(7695463606693062599L, key);
      Object withJob;
      try {
        withJob = jobMethod.invoke(withFlag, jobArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(7695080378783114547L, key);
      Object events;
      try {
        events = listMethod.invoke(withJob, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(7695165406175779818L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logRecord(boolean flag, Provider provider, long key) {
    try {
      long buildKey = key ^ 0x469cf2bcb040L;
      long fieldKey = key ^ 0x714adf22eb98L;
      long listKey = key ^ 0x7da1d7086417L;
      long logKey = key ^ 0x55aedd72505dL;
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-8312419350898262846L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-8313211782505648669L, key).get(null),
          fieldKey, Boolean.valueOf(flag));
      Method flagMethod = CodeWithMeReflection.method(-8312093595026456151L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-8312736208201178583L, key).get(null),
          fieldKey, provider);
      Method providerMethod = CodeWithMeReflection.method(-8312093595026456151L, key);
      RecordBuilder record;
      try {
        record = (RecordBuilder) providerMethod.invoke(withFlag, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = CodeWithMeReflection.field(-8313024444093871693L, key).get(null);
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-8312466925452606627L, key);
      Object events;
      try {
        events = listMethod.invoke(record, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-8312240146959319676L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logRecordWith(boolean flag, long key, @Nullable Provider provider, @Nullable ActionHandler handler) {
    try {
      long buildKey = key ^ 0x613f255cc8b7L;
      long fieldKey = key ^ 0x56e908c2936fL;
      long listKey = key ^ 0x5a0200e81ce0L;
      long logKey = key ^ 0x720d0a9228aaL;
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-841191232574045131L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-840292630179293932L, key).get(null),
          fieldKey, Boolean.valueOf(flag));
      Method flagMethod = CodeWithMeReflection.method(-841428443130857122L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-841014426369500450L, key).get(null),
          fieldKey, provider);
      Method providerMethod = CodeWithMeReflection.method(-841428443130857122L, key);
      Object withProvider;
      try {
        withProvider = providerMethod.invoke(withFlag, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-840497610377404356L, key).get(null),
          fieldKey, handler);
      Method handlerMethod = CodeWithMeReflection.method(-841428443130857122L, key);
      RecordBuilder record;
      try {
        record = (RecordBuilder) handlerMethod.invoke(withProvider, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = CodeWithMeReflection.field(-840592324396428131L, key).get(null);
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-841318823962952790L, key);
      Object events;
      try {
        events = listMethod.invoke(record, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-841088995891886733L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logClose(long key) {
    try {
      long buildKey = key ^ 0x3e98dcc07da0L;
      long listKey = key ^ 0x5a5f974a9f7L;
      long logKey = key ^ 0x2daaf30e9dbdL;
      Object eventId = CodeWithMeReflection.field(4708526359298568115L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(4702921981939216674L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(4702979960498425533L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(4703030851624202340L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logRecordWithTag(@Nullable int keyHigh, int keyMid, char keyLow, @Nullable ActionHandler handler) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x672e3c47902aL;
      long fieldKey = key ^ 0x50f811d9cbf2L;
      long listKey = key ^ 0x5c1319f3447dL;
      long logKey = key ^ 0x741c13897037L;
      Object eventId = CodeWithMeReflection.field(-5992742412522400046L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-5994718715347002200L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-5996272486327994207L, key).get(null),
          fieldKey, handler);
      Method handlerMethod = CodeWithMeReflection.method(-5994392976789528125L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(builder, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-5994837640031116489L, key);
      Object events;
      try {
        events = listMethod.invoke(withHandler, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-5994612081192296978L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void closeSession(long key) {
    try {
      long buildKey = key ^ 0x156fa29f8437L;
      long listKey = key ^ 0x2e52872b5060L;
      long logKey = key ^ 0x65d8d51642aL;
      Object eventId = CodeWithMeReflection.field(-5129751574878749798L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-5128745279674971979L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-5128618471578011862L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(-5128563878323779085L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logError(int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x57f148f668d6L;
      long listKey = key ^ 0x6ccc6d42bc81L;
      long logKey = key ^ 0x44c3673888cbL;
      Object eventId = CodeWithMeReflection.field(6066061939003559192L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(6066994977096524884L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(6066980036240219083L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(6067172016907445522L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logInit(long key) {
    try {
      long buildKey = key ^ 0x2505293d1948L;
      long listKey = key ^ 0x1e380c89cd1fL;
      long logKey = key ^ 0x363706f3f955L;
      Object eventId = CodeWithMeReflection.field(2715894144418190882L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(2714607613548533194L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(2714629091884493397L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(2714718646189298828L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTick(long key) {
    try {
      long buildKey = key ^ 0x3ce38db94a83L;
      long listKey = key ^ 0x7dea80d9ed4L;
      long logKey = key ^ 0x2fd1a277aa9eL;
      Object eventId = CodeWithMeReflection.field(8536598161034463196L, key).get(null);
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(8531824145298998785L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(8531881615443573150L, key);
      Object events;
      try {
        events = listMethod.invoke(builder, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(eventId, events, logKey);
      Method logMethod = CodeWithMeReflection.method(8531937411456452423L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logVariant(int keyHigh, int keyMid, char keyLow, ErrorPolicy policy) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x6ad14aa080afL;
      long fieldKey = key ^ 0x5d07673edb77L;
      long listKey = key ^ 0x51ec6f1454f8L;
      long logKey = key ^ 0x79e3656e60b2L;
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-4878675025848431571L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] policyArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-4877070219061617241L, key).get(null),
          fieldKey, policy);
      Method policyMethod = CodeWithMeReflection.method(-4878895211591618234L, key);
      Object withPolicy;
      try {
        withPolicy = policyMethod.invoke(builder, policyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-4878802391770926158L, key);
      List events;
      try {
        events = (List) listMethod.invoke(withPolicy, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-4876859954321807860L, key).get(null),
          events, logKey);
      Method logMethod = CodeWithMeReflection.method(-4878574951853748885L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logSummary(@Nullable ActionHandler handler, long key) {
    try {
      long buildKey = key ^ 0xa80a503c8c6L;
      long fieldKey = key ^ 0x3d56889d931eL;
      long listKey = key ^ 0x31bd80b71c91L;
      long logKey = key ^ 0x19b28acd28dbL;
      Object[] buildArgs = CodeWithMeReflection.args(buildKey);
      Method buildMethod = CodeWithMeReflection.method(-855095998070963132L, key);
      Object builder;
      try {
        builder = buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-854390491700207539L, key).get(null),
          fieldKey, handler);
      Method handlerMethod = CodeWithMeReflection.method(-854611946180609745L, key);
      Object withHandler;
      try {
        withHandler = handlerMethod.invoke(builder, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method listMethod = CodeWithMeReflection.method(-855011838985126949L, key);
      List events;
      try {
        events = (List) listMethod.invoke(withHandler, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-848922438395347133L, key).get(null),
          events, logKey);
      Method logMethod = CodeWithMeReflection.method(-854925557312207614L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void formatError(int errCode) {
    long key = 116011485147277L;
    ProjectContext[] stack = ContextStack.current();
    String format;
    try {
      switch (errCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          format = decodeString(-123467940 + -(char) -9994, -123599010 - -(char) -1703, (int) key);
          break;
        default:
          format = decodeString(-123467940 + -(char) -9995, -123467940 + -(char) -12684, (int) key);
          break;
      }
    } catch (IllegalStateException e) {
      throw propagate(e);
    }
    int size;
    if (stack == null) {
      size = errCode;
    } else {
      switch (errCode) {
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
    Object[] formatArgs = new Object[size];
    if (stack != null) {
      switch (errCode) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          formatArgs[0] = decodeString(-123467940 + -(char) -9992, 123467940 + (char) -19250, (int) key);
          break;
        case 2:
        case 3:
          formatArgs[0] = decodeString(-123467940 + -(char) -9991, -123467940 + -(char) -14224, (int) key);
          break;
        case 7:
          formatArgs[0] = decodeString(-123467940 + -(char) -9990, -123467940 + -(char) -19223, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(-123467940 + -(char) -9993, -123467940 + -(char) -1276, (int) key);
          break;
      }
    }
    switch (errCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        formatArgs[1] = decodeString(-123467940 + -(char) -9988, -123467940 + -(char) -27567, (int) key);
        break;
      default:
        formatArgs[1] = decodeString(-123467940 + -(char) -9989, 123467940 + (char) -6321, (int) key);
        if (stack == null) {
          formatArgs[1] = decodeString(-123467940 + -(char) -9988, -123467940 + -(char) -27567, (int) key);
        }
        break;
    }
    // without a context stack each case falls through into the following ones
    switch (errCode) {
      default:
        if (stack != null) {
          break;
        }
      case 1:
        formatArgs[2] = decodeString(-123467940 + -(char) -10003, 123467940 + (char) -21901, (int) key);
        if (stack != null) {
          break;
        }
      case 2:
        formatArgs[2] = decodeString(-123467940 + -(char) -10002, 123467940 + (char) -2632, (int) key);
        if (stack != null) {
          break;
        }
      case 3:
        formatArgs[2] = decodeString(-123467940 + -(char) -10001, 123467940 + (char) -4811, (int) key);
        if (stack != null) {
          break;
        }
      case 4:
        formatArgs[2] = decodeString(-123467940 + -(char) -10000, -123467940 + -(char) -27365, (int) key);
        if (stack != null) {
          break;
        }
      case 5:
        formatArgs[2] = decodeString(-123467940 + -(char) -9999, 123467940 + (char) -6382, (int) key);
        if (stack != null) {
          break;
        }
      case 6:
      case 7:
        formatArgs[2] = decodeString(-123467940 + -(char) -9998, -123467940 + -(char) -1545, (int) key);
        if (stack != null) {
          break;
        }
      case 8:
        formatArgs[2] = decodeString(-123467940 + -(char) -9997, 123467940 + (char) -11333, (int) key);
        break;
    }
    String message = String.format(format, formatArgs);
    RuntimeException error;
    switch (errCode) {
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

  public static void setLogLevel(int level) {
    logLevel = level;
  }

  public static int getLogLevel() {
    return logLevel;
  }

  public static int defaultLevel() {
    int level = getLogLevel();
    try {
      if (level == 0) {
        return 64;
      }
      return 0;
    } catch (IllegalStateException e) {
      throw propagate(e);
    }
  }

  private static IllegalStateException propagate(IllegalStateException e) {
    return e;
  }

  private static int logLevel;
  private static final String[] strTable1;
  private static final String[] resTable1;
  private static final AtomicInteger counter;
  // substitution table of the string decoder, indexed by the first encoded char
  private static final int[] rng = {
      165, 117, 207, 0, 15, 167, 172, 158, 128, 12, 247, 96, 139, 145, 148, 54,
      163, 234, 213, 1, 206, 68, 114, 200, 222, 123, 19, 29, 41, 93, 106, 79,
      92, 204, 153, 45, 112, 99, 7, 32, 116, 67, 103, 10, 215, 14, 187, 191,
      122, 77, 119, 130, 216, 208, 233, 44, 23, 219, 39, 105, 253, 205, 104, 197,
      157, 161, 38, 86, 21, 22, 192, 51, 138, 239, 232, 194, 185, 88, 229, 115,
      134, 8, 74, 235, 47, 46, 135, 211, 87, 160, 83, 190, 90, 91, 60, 156,
      61, 166, 170, 129, 177, 174, 186, 102, 6, 151, 152, 195, 65, 225, 75, 136,
      248, 70, 80, 40, 181, 133, 53, 236, 178, 24, 4, 94, 36, 199, 249, 202,
      240, 98, 244, 20, 144, 143, 252, 132, 110, 164, 218, 184, 109, 154, 9, 11,
      230, 76, 149, 57, 176, 209, 226, 198, 42, 2, 179, 142, 5, 101, 223, 66,
      3, 141, 95, 28, 17, 227, 250, 168, 58, 113, 31, 140, 52, 203, 183, 107,
      238, 180, 16, 30, 13, 121, 246, 82, 48, 171, 214, 85, 155, 241, 49, 55,
      245, 196, 43, 118, 34, 255, 228, 131, 84, 169, 193, 189, 127, 182, 146, 237,
      69, 120, 33, 188, 71, 50, 37, 126, 220, 56, 242, 254, 159, 173, 81, 97,
      137, 251, 162, 62, 221, 63, 59, 124, 147, 212, 25, 27, 231, 224, 150, 210,
      125, 217, 89, 73, 26, 35, 72, 111, 175, 78, 100, 201, 243, 18, 108, 64
  };

  static {
    String[] table = new String[15];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '*';
    setLogLevel(0);
    int offset = -1;
    int seed = 127;
    int stage = -1;
    // chunk lengths are stored inline; the first source is keyed with 127, the second with 5
    while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 26;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 115;
            break;
          case 3:
            mask = 117;
            break;
          case 4:
            mask = 96;
            break;
          case 5:
            mask = 31;
            break;
          default:
            mask = 38;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      table[count++] = new String(chars).intern();
      if ((offset += chunkLength) < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      if (stage == 0) {
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      seed = 5;
      stage = 0;
    }
    strTable1 = table;
    resTable1 = new String[15];
    counter = new AtomicInteger(0);
  }

  private static String decodeString(int index, int saltA, int saltB) {
    int slot = (index ^ saltB ^ 0xffff9eea) & 0xffff;
    if (resTable1[slot] == null) {
      char[] chars = strTable1[slot].toCharArray();
      int shift = rng[chars[0] & 0xff];
      int salt = saltA ^ saltB;
      int evenKey = (salt & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((salt & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char c = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      resTable1[slot] = new String(chars).intern();
    }
    return resTable1[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
