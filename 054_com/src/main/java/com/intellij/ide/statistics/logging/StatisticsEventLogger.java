package com.intellij.ide.statistics.logging;

import com.intellij.ide.statistics.LicenseUiUtil;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logs statistics events; fields and methods are resolved at runtime by key through {@link ReflectionBridge}.
 */
public class StatisticsEventLogger {
  private static final AtomicInteger counter;
  private final long eventId;
  protected final int version;
  protected volatile EventHandler handler;
  protected volatile Session session;

  StatisticsEventLogger() {
    try {
      long key = 122013851159075L;
      Object[] timeArgs = ReflectionBridge.noArgs();
      Method timeMethod = ReflectionBridge.method(-8364710582362054557L, key);
      long time;
      try {
        time = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      eventId = time;
      Object source = ReflectionBridge.field(-8563946411957877092L, key).get(null);
      Object[] versionArgs = ReflectionBridge.noArgs();
      Method versionMethod = ReflectionBridge.method(-8564099630496854227L, key);
      int number;
      try {
        number = (Integer) versionMethod.invoke(source, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      version = number;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected void logVarargEvent(VarargEventId eventId, List pairs, long key) {
    try {
      long recordKey = key ^ 0xc63072968e1L;
      Object[] args = ReflectionBridge.args((int) (recordKey >>> 32), (short) (int) (recordKey << 32 >>> 48),
        (Runnable) () -> eventId.log(pairs), (int) (recordKey << 48 >>> 48));
      Method method = ReflectionBridge.method(-7327641876998465246L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected EventRecord createEvent(long key) {
    try {
      long withKey = key ^ 0x1b206d2ecf08L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      try {
        EventRecord record = new EventRecord();
        Object[] versionArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(1814257379694436440L, key).get(null),
          (short) withMid, withLow, Integer.valueOf(ReflectionBridge.field(1814404815983685291L, key).getInt(this)));
        Method versionMethod = ReflectionBridge.method(1814639883765968622L, key);
        Object withVersion;
        try {
          withVersion = versionMethod.invoke(record, versionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField durationField = (EventField) ReflectionBridge.field(1814518618701021910L, key).get(null);
        Object[] timeArgs = ReflectionBridge.noArgs();
        Method timeMethod = ReflectionBridge.method(2009085591130763368L, key);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ReflectionBridge.args(withHigh, durationField, (short) withMid, withLow,
          Long.valueOf(now - ReflectionBridge.field(1814536300257444014L, key).getLong(this)));
        Method durationMethod = ReflectionBridge.method(1814639883765968622L, key);
        EventRecord result;
        try {
          result = (EventRecord) durationMethod.invoke(withVersion, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = ReflectionBridge.args(0);
          Method reportMethod = ReflectionBridge.method(1814782988555702426L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void dispatch(long key) {
    try {
      Object[] args = ReflectionBridge.args(key ^ 0x25fb3caf73a0L);
      Method method = ReflectionBridge.method(3198095524486219516L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBooleans(boolean first, long key, boolean second, boolean third) {
    try {
      long eventKey = key ^ 0x581abfe4b121L;
      long withKey = key ^ 0x433ad2ca7e29L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x481164ab6708L;
      long logKey = key ^ 0x2a50e44d330dL;
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-6340722405704076897L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6337038426469602255L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(first));
      Method firstMethod = ReflectionBridge.method(-6336638039711490097L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(event, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6336925805046821005L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(second));
      Method secondMethod = ReflectionBridge.method(-6336638039711490097L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6336912468919138908L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(third));
      Method thirdMethod = ReflectionBridge.method(-6336638039711490097L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-6340697218510801894L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withThird, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(-6340576308482986208L, key).get(null), pairs, logKey);
      Method logMethod = ReflectionBridge.method(-6340573421948013338L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBooleanFlags(boolean first, int keyHigh, boolean second, short keyMid, int keyLow) {
    try {
      // reassembles the call key from its three parts
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0xc11b3633233L;
      long withKey = key ^ 0x1731de4dfd3bL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x1c1a682ce41aL;
      long logKey = key ^ 0x7e5be8cab01fL;
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(3103946175894680205L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(3102982243245679775L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(first));
      Method firstMethod = ReflectionBridge.method(3106895837297597661L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(event, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(3103233625992531772L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(second));
      Method secondMethod = ReflectionBridge.method(3106895837297597661L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(3103830557165664008L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withSecond, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(3103183578535967520L, key).get(null), pairs, logKey);
      Method logMethod = ReflectionBridge.method(3103989606669285364L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void resetHandler(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0x4661de7c84aL;
      long listKey = key ^ 0x146dc6a81e63L;
      long logKey = key ^ 0x762c464e4a66L;
      Object eventType = ReflectionBridge.field(-3355851257893439488L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-3356757401227851532L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-3356856253831164559L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(event, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-3356696378402009715L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearData(long key) {
    try {
      long eventKey = key ^ 0x729a923e40a9L;
      long listKey = key ^ 0x629149719680L;
      long logKey = key ^ 0xd0c997c285L;
      Object eventType = ReflectionBridge.field(6453973980642187786L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(6451705606947405847L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(6451824251828815250L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(event, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(6451943651279603054L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void updateFlags(boolean first, int keyHigh, short keyMid, boolean second, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0x2ae3c36cd1f6L;
      long withKey = key ^ 0x31c3ae421efeL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x3ae8182307dfL;
      long logKey = key ^ 0x58a998c553daL;
      Object eventType = ReflectionBridge.field(-3975868759453472387L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-3974910007712050872L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-3975997051449463100L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(first));
      Method firstMethod = ReflectionBridge.method(-3974198248145633512L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(event, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-3976084589139498369L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(second));
      Method secondMethod = ReflectionBridge.method(-3974198248145633512L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-3974950587995040563L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(withSecond, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-3974795108682230735L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void updateState(int keyHigh, short keyMid, boolean flag, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0x7da5e6c0ee4bL;
      long withKey = key ^ 0x66858bee2143L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x6dae3d8f3862L;
      long logKey = key ^ 0xfefbd696c67L;
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-618366239969792267L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-620242622029286565L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(flag));
      Method flagMethod = ReflectionBridge.method(-619921175159471963L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(event, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-618272129015649424L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withFlag, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(-618626605924709961L, key).get(null), pairs, logKey);
      Method logMethod = ReflectionBridge.method(-618145787953206388L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void updateEvent(@NotNull long key, @Nullable @NotNull Presentation presentation, @Nullable Component component) {
    try {
      long eventKey = key ^ 0x59060736a526L;
      long withKey = key ^ 0x42266a186a2eL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x490ddc79730fL;
      long logKey = key ^ 0x2b4c5c9f270aL;
      try {
        if (presentation == null) {
          Object[] reportArgs = ReflectionBridge.args(1);
          Method reportMethod = ReflectionBridge.method(-4897314377386003012L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventType = ReflectionBridge.field(-4899112125784801908L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-4898162064914651752L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-4897854835332464731L, key).get(null),
        (short) withMid, withLow, presentation);
      Method presentationMethod = ReflectionBridge.method(-4897457499426862136L, key);
      Object withPresentation;
      try {
        withPresentation = presentationMethod.invoke(event, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-4898548013215171013L, key).get(null),
        (short) withMid, withLow, component);
      Method componentMethod = ReflectionBridge.method(-4897457499426862136L, key);
      Object withComponent;
      try {
        withComponent = componentMethod.invoke(withPresentation, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-4898139146263388131L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(withComponent, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-4898013081158590239L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logEventWithTarget(@NotNull int keyHigh, @NotNull Presentation presentation, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0x331f94a4f23bL;
      long withKey = key ^ 0x283ff98a3d33L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x23144feb2412L;
      long logKey = key ^ 0x4155cf0d7017L;
      try {
        if (presentation == null) {
          Object[] reportArgs = ReflectionBridge.args(2);
          Method reportMethod = ReflectionBridge.method(-1507486942950055263L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventType = ReflectionBridge.field(-1504680885988812123L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-1505519953658924411L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-1505828574689072968L, key).get(null),
        (short) withMid, withLow, presentation);
      Method presentationMethod = ReflectionBridge.method(-1507062913955488555L, key);
      Object withPresentation;
      try {
        withPresentation = presentationMethod.invoke(event, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-1505545344881297664L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(withPresentation, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-1505423746460993540L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTargetedEvent(@NotNull Presentation presentation, @Nullable long key, @Nullable Component component) {
    try {
      long eventKey = key ^ 0x745b2af574a7L;
      long withKey = key ^ 0x6f7b47dbbbafL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x6450f1baa28eL;
      long logKey = key ^ 0x611715cf68bL;
      try {
        if (presentation == null) {
          Object[] reportArgs = ReflectionBridge.args(3);
          Method reportMethod = ReflectionBridge.method(7892580167476683837L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventType = ReflectionBridge.field(7891010011286934632L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(7892301957177816089L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(7892135752372842020L, key).get(null),
        (short) withMid, withLow, presentation);
      Method presentationMethod = ReflectionBridge.method(7892999281359264329L, key);
      Object withPresentation;
      try {
        withPresentation = presentationMethod.invoke(event, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(7891979815691939770L, key).get(null),
        (short) withMid, withLow, component);
      Method componentMethod = ReflectionBridge.method(7892999281359264329L, key);
      Object withComponent;
      try {
        withComponent = componentMethod.invoke(withPresentation, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(7892414555543499164L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(withComponent, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(7892538901998383456L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent inputEvent, @Nullable Component component, @NotNull long key, @NotNull Presentation presentation) {
    try {
      long eventKey = key ^ 0x1ce5f6f6b821L;
      long withKey = key ^ 0x7c59bd87729L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0xcee2db96e08L;
      long logKey = key ^ 0x6eafad5f3a0dL;
      try {
        if (presentation == null) {
          Object[] reportArgs = ReflectionBridge.args(4);
          Method reportMethod = ReflectionBridge.method(-6841395103098050373L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventType = ReflectionBridge.field(-6844145244304544507L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-6845050946545256289L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6844078073601706685L, key).get(null),
        (short) withMid, withLow, inputEvent);
      Method inputMethod = ReflectionBridge.method(-6840974732400601393L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(event, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6844458324153523396L, key).get(null),
        (short) withMid, withLow, component);
      Method componentMethod = ReflectionBridge.method(-6840974732400601393L, key);
      Object withComponent;
      try {
        withComponent = componentMethod.invoke(withInput, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6845446033781808478L, key).get(null),
        (short) withMid, withLow, presentation);
      Method presentationMethod = ReflectionBridge.method(-6840974732400601393L, key);
      Object withPresentation;
      try {
        withPresentation = presentationMethod.invoke(withComponent, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-6845166292563313382L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(withPresentation, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-6845041600765919770L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void detach(long key) {
    try {
      long acceptKey = key ^ 0x464c976897d0L;
      int[] flags = ControlFlags.get();
      EventHandler current;
      found: {
        IllegalStateException failure;
        try {
          current = (EventHandler) ReflectionBridge.field(2763279884156837954L, key).get(this);
          if (flags != null) {
            break found;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          current = (EventHandler) ReflectionBridge.field(2763279884156837954L, key).get(this);
          break found;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      Object[] args = ReflectionBridge.args(acceptKey);
      Method method = ReflectionBridge.method(2757981412262251830L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logApplicationEvent(@NotNull Presentation presentation, @NotNull Component component, @Nullable String place, @Nullable FusInputEvent inputEvent, long key) {
    try {
      long handlerKey = key ^ 0x6f2a5b008488L;
      long eventKey = key ^ 0x39e8d3a5d7efL;
      long withKey = key ^ 0x22c8be8b18e7L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x29e308ea01c6L;
      long logKey = key ^ 0x4ba2880c55c3L;
      ControlFlags.get();
      try {
        if (presentation == null) {
          Object[] reportArgs = ReflectionBridge.args(5);
          Method reportMethod = ReflectionBridge.method(-3548732690516867211L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object builder;
      created: {
        try {
          builder = component;
          if (key < 0L) {
            break created;
          }
          if (builder == null) {
            Object[] reportArgs = ReflectionBridge.args(6);
            Method reportMethod = ReflectionBridge.method(-3548732690516867211L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        EventHandler createdHandler = new EventHandler(this, presentation, handlerKey, component, place, inputEvent);
        ReflectionBridge.field(-3546299209430120238L, key).set(this, createdHandler);
        Object[] eventArgs = ReflectionBridge.args(eventKey);
        Method eventMethod = ReflectionBridge.method(-3544513899331807407L, key);
        try {
          builder = eventMethod.invoke(this, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] componentArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-3544970177721512718L, key).get(null),
        (short) withMid, withLow, component);
      Method componentMethod = ReflectionBridge.method(-3548312361703720703L, key);
      Object withComponent;
      try {
        withComponent = componentMethod.invoke(builder, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] placeArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-3546194102095763980L, key).get(null),
        (short) withMid, withLow, place);
      Method placeMethod = ReflectionBridge.method(-3548312361703720703L, key);
      Object withPlace;
      try {
        withPlace = placeMethod.invoke(withComponent, placeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-3545786127132829043L, key).get(null),
        (short) withMid, withLow, inputEvent);
      Method inputMethod = ReflectionBridge.method(-3548312361703720703L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withPlace, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-3544840790951375508L, key).get(null),
        (short) withMid, withLow, presentation);
      Method presentationMethod = ReflectionBridge.method(-3548312361703720703L, key);
      Object withPresentation;
      try {
        withPresentation = presentationMethod.invoke(withInput, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-3544561007989206316L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withPresentation, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(-3546044074086078385L, key).get(null), pairs, logKey);
        Method logMethod = ReflectionBridge.method(-3544434184674078168L, key);
        try {
          logMethod.invoke(this, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && LicenseUiUtil.getCurrent() == null) {
          ControlFlags.set(new int[1]);
        }
        return;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearHandler(boolean accepted, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long acceptKey = key ^ 0x25df6e7f3daeL;
      int[] flags = ControlFlags.get();
      StatisticsEventLogger owner;
      cleared: {
        present: {
          IllegalStateException failure;
          try {
            owner = this;
            if (flags != null) {
              break cleared;
            }
            if ((EventHandler) ReflectionBridge.field(8195993172812887973L, key).get(owner) == null) {
              break present;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            Object current = ReflectionBridge.field(8195993172812887973L, key).get(this);
            Object[] args = ReflectionBridge.args(acceptKey, accepted);
            Method method = ReflectionBridge.method(8187853736426457947L, key);
            try {
              method.invoke(current, args);
              break present;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw unwrap(failure);
        }
        owner = this;
      }
      ReflectionBridge.field(8195993172812887973L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setSession(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x19da8c0b5fcfL;
      int[] flags = ControlFlags.get();
      Session current;
      found: {
        IllegalStateException failure;
        try {
          current = (Session) ReflectionBridge.field(4691325637053517754L, key).get(this);
          if (flags != null) {
            break found;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          current = (Session) ReflectionBridge.field(4691325637053517754L, key).get(this);
          break found;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      Object[] args = ReflectionBridge.args(callKey);
      Method method = ReflectionBridge.method(4691233913384977685L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void writeSessionFlag(int keyHigh, short keyMid, boolean flag, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long flagKey = key ^ 0x58c0fc72a38fL;
      int flagHigh = (int) (flagKey >>> 32);
      int flagMid = (int) (flagKey << 32 >>> 48);
      int flagLow = (int) (flagKey << 48 >>> 48);
      int[] flags = ControlFlags.get();
      Session current;
      found: {
        IllegalStateException failure;
        try {
          current = (Session) ReflectionBridge.field(-9140926073684635772L, key).get(this);
          if (flags != null) {
            break found;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          current = (Session) ReflectionBridge.field(-9140926073684635772L, key).get(this);
          break found;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      Object[] args = ReflectionBridge.args(flagHigh, (short) flagMid, flagLow, flag);
      Method method = ReflectionBridge.method(-9140214245070636989L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void closeSession(long key) {
    try {
      long callKey = key ^ 0x544be4ab4833L;
      int[] flags = ControlFlags.get();
      Session current;
      found: {
        IllegalStateException failure;
        try {
          current = (Session) ReflectionBridge.field(-315633924772154050L, key).get(this);
          if (flags != null) {
            break found;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          current = (Session) ReflectionBridge.field(-315633924772154050L, key).get(this);
          break found;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      Object[] args = ReflectionBridge.args(callKey);
      Method method = ReflectionBridge.method(-316007111246864441L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openSession(long key) {
    try {
      Session created = new Session(key ^ 0x76d98a259bf8L, this);
      ReflectionBridge.field(-5431404006236816833L, key).set(this, created);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearSession(boolean accepted, long key) {
    try {
      long acceptKey = key ^ 0x43a28de6057cL;
      int[] flags = ControlFlags.get();
      StatisticsEventLogger owner;
      cleared: {
        present: {
          IllegalStateException failure;
          try {
            owner = this;
            if (flags != null) {
              break cleared;
            }
            if ((Session) ReflectionBridge.field(-722911597488653481L, key).get(owner) == null) {
              break present;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            Object current = ReflectionBridge.field(-722911597488653481L, key).get(this);
            Object[] args = ReflectionBridge.args(accepted, acceptKey);
            Method method = ReflectionBridge.method(-723803963034514715L, key);
            try {
              method.invoke(current, args);
              break present;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw unwrap(failure);
        }
        owner = this;
      }
      ReflectionBridge.field(-722911597488653481L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logComplexEvent(boolean allowFilter, @NotNull Presentation presentation, @NotNull long key, @NotNull @Nullable Target target, @Nullable ClientState clientState) {
    try {
      long eventKey = key ^ 0x7a2b75220f2cL;
      long withKey = key ^ 0x610b180cc024L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x6a20ae6dd905L;
      long logKey = key ^ 0x8612e8b8d00L;
      try {
        if (presentation == null) {
          Object[] reportArgs = ReflectionBridge.args(7);
          Method reportMethod = ReflectionBridge.method(1586144101767241654L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      try {
        if (key > 0L && target == null) {
          Object[] reportArgs = ReflectionBridge.args(8);
          Method reportMethod = ReflectionBridge.method(1586144101767241654L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventType = ReflectionBridge.field(1589271328945207800L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(1588671847357173650L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(1586238012839285308L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(allowFilter));
      Method filterMethod = ReflectionBridge.method(1586005353680757186L, key);
      Object withFilter;
      try {
        withFilter = filterMethod.invoke(event, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(1589051413248382383L, key).get(null),
        (short) withMid, withLow, presentation);
      Method presentationMethod = ReflectionBridge.method(1586005353680757186L, key);
      Object withPresentation;
      try {
        withPresentation = presentationMethod.invoke(withFilter, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(1589098209400098037L, key).get(null),
        (short) withMid, withLow, target);
      Method targetMethod = ReflectionBridge.method(1586005353680757186L, key);
      Object withTarget;
      try {
        withTarget = targetMethod.invoke(withPresentation, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(1589171722803023404L, key).get(null),
        (short) withMid, withLow, clientState);
      Method stateMethod = ReflectionBridge.method(1586005353680757186L, key);
      Object withState;
      try {
        withState = stateMethod.invoke(withTarget, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(1588771524525787671L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(withState, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(1588891199858002667L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlaggedTarget(boolean flag, @NotNull long key, @NotNull Presentation presentation) {
    try {
      long eventKey = key ^ 0x53f8fbd12027L;
      long withKey = key ^ 0x48d896ffef2fL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x43f3209ef60eL;
      long logKey = key ^ 0x21b2a078a20bL;
      try {
        if (presentation == null) {
          Object[] reportArgs = ReflectionBridge.args(9);
          Method reportMethod = ReflectionBridge.method(4109592365723414717L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object eventType = ReflectionBridge.field(4108772207582014352L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(4109307556207288473L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(4109634449421040951L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(flag));
      Method flagMethod = ReflectionBridge.method(4110016954082873033L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(event, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(4109068487823178404L, key).get(null),
        (short) withMid, withLow, presentation);
      Method presentationMethod = ReflectionBridge.method(4110016954082873033L, key);
      Object withPresentation;
      try {
        withPresentation = presentationMethod.invoke(withFlag, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(4109352807342974236L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(withPresentation, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(4109475231800026592L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSessionEvent(boolean flag, Target target, long key) {
    try {
      long eventKey = key ^ 0x5c13cddfbec7L;
      long withKey = key ^ 0x4733a0f171cfL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x4c18169068eeL;
      long logKey = key ^ 0x2e5996763cebL;
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-6348036325075124615L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6347730039181909033L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(flag));
      Method flagMethod = ReflectionBridge.method(-6347338446838706135L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(event, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6348181710424949474L, key).get(null),
        (short) withMid, withLow, target);
      Method targetMethod = ReflectionBridge.method(-6347338446838706135L, key);
      EventRecord record;
      try {
        record = (EventRecord) targetMethod.invoke(withFlag, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventType = ReflectionBridge.field(-6348460699096165022L, key).get(null);
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-6348011209888875524L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(record, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-6347887341314868480L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSessionTarget(boolean flag, Target target, @Nullable Component component, long key) {
    try {
      long eventKey = key ^ 0x35ac98cea0fL;
      long withKey = key ^ 0x187aa4a22507L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x135112c33c26L;
      long logKey = key ^ 0x711092256823L;
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-923411846251304271L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-927730114862565601L, key).get(null),
        (short) withMid, withLow, Boolean.valueOf(flag));
      Method flagMethod = ReflectionBridge.method(-927207130880244511L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(event, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-923548985272145450L, key).get(null),
        (short) withMid, withLow, target);
      Method targetMethod = ReflectionBridge.method(-927207130880244511L, key);
      Object withTarget;
      try {
        withTarget = targetMethod.invoke(withFlag, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-923934095603961582L, key).get(null),
        (short) withMid, withLow, component);
      Method componentMethod = ReflectionBridge.method(-927207130880244511L, key);
      EventRecord record;
      try {
        record = (EventRecord) componentMethod.invoke(withTarget, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventType = ReflectionBridge.field(-924268898329026015L, key).get(null);
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-923508158386442444L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(record, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-923350823287050296L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void stopEventPlaceholder(long key) {
    try {
      long eventKey = key ^ 0x61e27bc1a6a3L;
      long listKey = key ^ 0x71e9a08e708aL;
      long logKey = key ^ 0x13a82068248fL;
      Object eventType = ReflectionBridge.field(-4639998692673530344L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-4646866637645879779L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-4646755484529974376L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(event, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-4646593408936942748L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void finishEvent(long key) {
    try {
      long eventKey = key ^ 0x252d763c0211L;
      long listKey = key ^ 0x3526ad73d438L;
      long logKey = key ^ 0x57672d95803dL;
      Object eventType = ReflectionBridge.field(1957335821517049839L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(1959426094486340271L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(1959396029346580266L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(event, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(1959557486056425430L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void startEvent(long key) {
    try {
      long eventKey = key ^ 0x38589e88b0d3L;
      long listKey = key ^ 0x285345c766faL;
      long logKey = key ^ 0x4a12c52132ffL;
      Object eventType = ReflectionBridge.field(-6202714658075264582L, key).get(null);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-6200512398906232723L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-6200558131291408920L, key);
      Object pairs;
      try {
        pairs = listMethod.invoke(event, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(eventType, pairs, logKey);
      Method logMethod = ReflectionBridge.method(-6200433783889627884L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTypedEvent(TypedEvent typed, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0x4909f417b58eL;
      long withKey = key ^ 0x522999397a86L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x59022f5863a7L;
      long logKey = key ^ 0x3b43afbe37a2L;
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-6003813414695668432L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typedArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6005203505073334484L, key).get(null),
        (short) withMid, withLow, typed);
      Method typedMethod = ReflectionBridge.method(-6007612418229281952L, key);
      Object withTyped;
      try {
        withTyped = typedMethod.invoke(event, typedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-6003790428461584203L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withTyped, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(-6005133429926231358L, key).get(null), pairs, logKey);
      Method logMethod = ReflectionBridge.method(-6003629246563323831L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logIndexedEvent(@Nullable int keyHigh, short keyMid, @Nullable Component component, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0x48fe38c9b95fL;
      long withKey = key ^ 0x53de55e77657L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long listKey = key ^ 0x58f5e3866f76L;
      long logKey = key ^ 0x3ab463603b73L;
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method eventMethod = ReflectionBridge.method(-6881735021258278431L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionBridge.args(withHigh, ReflectionBridge.field(-6882118769752006078L, key).get(null),
        (short) withMid, withLow, component);
      Method componentMethod = ReflectionBridge.method(-6885531443508160591L, key);
      Object withComponent;
      try {
        withComponent = componentMethod.invoke(event, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-6881709559250535324L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withComponent, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(-6883195604041231080L, key).get(null), pairs, logKey);
      Method logMethod = ReflectionBridge.method(-6881549753479562088L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // decodes an entry of the string table on first use and caches it
  private static String lookupString(int id, int mask, int key) {
    int slot = (id ^ key ^ 0x776f) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 28; break;
        case 1: shift = 128; break;
        case 2: shift = 240; break;
        case 3: shift = 146; break;
        case 4: shift = 114; break;
        case 5: shift = 3; break;
        case 6: shift = 79; break;
        case 7: shift = 21; break;
        case 8: shift = 161; break;
        case 9: shift = 26; break;
        case 10: shift = 9; break;
        case 11: shift = 4; break;
        case 12: shift = 70; break;
        case 13: shift = 209; break;
        case 14: shift = 250; break;
        case 15: shift = 199; break;
        case 16: shift = 37; break;
        case 17: shift = 182; break;
        case 18: shift = 173; break;
        case 19: shift = 154; break;
        case 20: shift = 89; break;
        case 21: shift = 254; break;
        case 22: shift = 241; break;
        case 23: shift = 51; break;
        case 24: shift = 115; break;
        case 25: shift = 36; break;
        case 26: shift = 191; break;
        case 27: shift = 150; break;
        case 28: shift = 19; break;
        case 29: shift = 25; break;
        case 30: shift = 46; break;
        case 31: shift = 151; break;
        case 32: shift = 230; break;
        case 33: shift = 123; break;
        case 34: shift = 135; break;
        case 35: shift = 10; break;
        case 36: shift = 45; break;
        case 37: shift = 55; break;
        case 38: shift = 85; break;
        case 39: shift = 23; break;
        case 40: shift = 20; break;
        case 41: shift = 224; break;
        case 42: shift = 96; break;
        case 43: shift = 195; break;
        case 44: shift = 157; break;
        case 45: shift = 42; break;
        case 46: shift = 12; break;
        case 47: shift = 204; break;
        case 48: shift = 50; break;
        case 49: shift = 197; break;
        case 50: shift = 74; break;
        case 51: shift = 227; break;
        case 52: shift = 255; break;
        case 53: shift = 214; break;
        case 54: shift = 178; break;
        case 55: shift = 67; break;
        case 56: shift = 229; break;
        case 57: shift = 248; break;
        case 58: shift = 129; break;
        case 59: shift = 172; break;
        case 60: shift = 168; break;
        case 61: shift = 92; break;
        case 62: shift = 27; break;
        case 63: shift = 54; break;
        case 64: shift = 52; break;
        case 65: shift = 175; break;
        case 66: shift = 176; break;
        case 67: shift = 56; break;
        case 68: shift = 147; break;
        case 69: shift = 167; break;
        case 70: shift = 107; break;
        case 71: shift = 88; break;
        case 72: shift = 31; break;
        case 73: shift = 11; break;
        case 74: shift = 218; break;
        case 75: shift = 112; break;
        case 76: shift = 65; break;
        case 77: shift = 211; break;
        case 78: shift = 253; break;
        case 79: shift = 0; break;
        case 80: shift = 90; break;
        case 81: shift = 187; break;
        case 82: shift = 98; break;
        case 83: shift = 189; break;
        case 84: shift = 238; break;
        case 85: shift = 242; break;
        case 86: shift = 216; break;
        case 87: shift = 43; break;
        case 88: shift = 78; break;
        case 89: shift = 183; break;
        case 90: shift = 95; break;
        case 91: shift = 81; break;
        case 92: shift = 93; break;
        case 93: shift = 108; break;
        case 94: shift = 231; break;
        case 95: shift = 234; break;
        case 96: shift = 239; break;
        case 97: shift = 73; break;
        case 98: shift = 47; break;
        case 99: shift = 221; break;
        case 100: shift = 198; break;
        case 101: shift = 30; break;
        case 102: shift = 163; break;
        case 103: shift = 104; break;
        case 104: shift = 136; break;
        case 105: shift = 75; break;
        case 106: shift = 76; break;
        case 107: shift = 97; break;
        case 108: shift = 120; break;
        case 109: shift = 137; break;
        case 110: shift = 17; break;
        case 111: shift = 15; break;
        case 112: shift = 119; break;
        case 113: shift = 53; break;
        case 114: shift = 251; break;
        case 115: shift = 190; break;
        case 116: shift = 160; break;
        case 117: shift = 233; break;
        case 118: shift = 217; break;
        case 119: shift = 210; break;
        case 120: shift = 184; break;
        case 121: shift = 237; break;
        case 122: shift = 202; break;
        case 123: shift = 72; break;
        case 124: shift = 208; break;
        case 125: shift = 106; break;
        case 126: shift = 49; break;
        case 127: shift = 62; break;
        case 128: shift = 201; break;
        case 129: shift = 139; break;
        case 130: shift = 86; break;
        case 131: shift = 94; break;
        case 132: shift = 16; break;
        case 133: shift = 102; break;
        case 134: shift = 174; break;
        case 135: shift = 80; break;
        case 136: shift = 66; break;
        case 137: shift = 71; break;
        case 138: shift = 84; break;
        case 139: shift = 109; break;
        case 140: shift = 5; break;
        case 141: shift = 87; break;
        case 142: shift = 249; break;
        case 143: shift = 180; break;
        case 144: shift = 59; break;
        case 145: shift = 105; break;
        case 146: shift = 165; break;
        case 147: shift = 18; break;
        case 148: shift = 219; break;
        case 149: shift = 130; break;
        case 150: shift = 132; break;
        case 151: shift = 38; break;
        case 152: shift = 140; break;
        case 153: shift = 153; break;
        case 154: shift = 13; break;
        case 155: shift = 232; break;
        case 156: shift = 141; break;
        case 157: shift = 83; break;
        case 158: shift = 32; break;
        case 159: shift = 29; break;
        case 160: shift = 186; break;
        case 161: shift = 116; break;
        case 162: shift = 243; break;
        case 163: shift = 69; break;
        case 164: shift = 127; break;
        case 165: shift = 236; break;
        case 166: shift = 33; break;
        case 167: shift = 155; break;
        case 168: shift = 35; break;
        case 169: shift = 122; break;
        case 170: shift = 57; break;
        case 171: shift = 7; break;
        case 172: shift = 203; break;
        case 173: shift = 41; break;
        case 174: shift = 177; break;
        case 175: shift = 205; break;
        case 176: shift = 131; break;
        case 177: shift = 34; break;
        case 178: shift = 226; break;
        case 179: shift = 101; break;
        case 180: shift = 14; break;
        case 181: shift = 170; break;
        case 182: shift = 171; break;
        case 183: shift = 110; break;
        case 184: shift = 24; break;
        case 185: shift = 196; break;
        case 186: shift = 193; break;
        case 187: shift = 169; break;
        case 188: shift = 194; break;
        case 189: shift = 48; break;
        case 190: shift = 91; break;
        case 191: shift = 125; break;
        case 192: shift = 68; break;
        case 193: shift = 212; break;
        case 194: shift = 1; break;
        case 195: shift = 2; break;
        case 196: shift = 244; break;
        case 197: shift = 220; break;
        case 198: shift = 247; break;
        case 199: shift = 103; break;
        case 200: shift = 225; break;
        case 201: shift = 192; break;
        case 202: shift = 252; break;
        case 203: shift = 246; break;
        case 204: shift = 77; break;
        case 205: shift = 138; break;
        case 206: shift = 39; break;
        case 207: shift = 158; break;
        case 208: shift = 181; break;
        case 209: shift = 113; break;
        case 210: shift = 188; break;
        case 211: shift = 152; break;
        case 212: shift = 64; break;
        case 213: shift = 121; break;
        case 214: shift = 63; break;
        case 215: shift = 213; break;
        case 216: shift = 118; break;
        case 217: shift = 126; break;
        case 218: shift = 117; break;
        case 219: shift = 164; break;
        case 220: shift = 134; break;
        case 221: shift = 60; break;
        case 222: shift = 166; break;
        case 223: shift = 179; break;
        case 224: shift = 185; break;
        case 225: shift = 207; break;
        case 226: shift = 156; break;
        case 227: shift = 61; break;
        case 228: shift = 245; break;
        case 229: shift = 149; break;
        case 230: shift = 82; break;
        case 231: shift = 200; break;
        case 232: shift = 222; break;
        case 233: shift = 162; break;
        case 234: shift = 111; break;
        case 235: shift = 44; break;
        case 236: shift = 145; break;
        case 237: shift = 228; break;
        case 238: shift = 40; break;
        case 239: shift = 6; break;
        case 240: shift = 100; break;
        case 241: shift = 144; break;
        case 242: shift = 124; break;
        case 243: shift = 58; break;
        case 244: shift = 235; break;
        case 245: shift = 159; break;
        case 246: shift = 215; break;
        case 247: shift = 8; break;
        case 248: shift = 99; break;
        case 249: shift = 148; break;
        case 250: shift = 143; break;
        case 251: shift = 206; break;
        case 252: shift = 22; break;
        case 253: shift = 142; break;
        case 254: shift = 133; break;
        default: shift = 223; break;
      }
      int mixed;
      int evenKey = ((mixed = mask ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  public static void setStrings(String[] data) {
    strings = data;
  }

  public static String[] getStrings() {
    return strings;
  }

  // builds the message for the given check index from the string table and throws it
  private static void formatMessage(int index) {
    long key = 134406535669493L;
    int[] flags = ControlFlags.get();
    String pattern;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        pattern = lookupString(-170915280 - -1899, 170915280 - 2272, (int) key);
        break;
      default:
        pattern = lookupString(-170915280 - -1898, 170915280 + 772, (int) key);
        break;
    }
    int size;
    if (flags != null) {
      size = index;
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
        case 9:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (flags == null) {
      switch (index) {
        default:
          args[0] = lookupString(-170915280 - -1896, -170915280 - -18887, (int) key);
          if (flags == null) {
            break;
          }
        case 1:
        case 4:
        case 5:
        case 7:
        case 9:
          args[0] = lookupString(-170915280 - -1897, -170915280 - -19086, (int) key);
          if (flags == null) {
            break;
          }
        case 2:
        case 3:
          args[0] = lookupString(-170915280 - -1902, 170915280 - 958, (int) key);
          if (flags == null) {
            break;
          }
        case 6:
          args[0] = lookupString(-170915280 - -1903, 170915280 - 22508, (int) key);
          if (flags == null) {
            break;
          }
        case 8:
          args[0] = lookupString(-170915280 - -1900, -170915280 - -2018, (int) key);
      }
    }
    switch (index) {
      default:
        args[1] = lookupString(-170915280 - -1901, -170915280 - -10085, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        args[1] = lookupString(-170915280 - -1890, -170915280 - -13936, (int) key);
    }
    switch (index) {
      default:
        if (flags == null) {
          break;
        }
      case 1:
        args[2] = lookupString(-170915280 - -1891, -170915280 - -11301, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        args[2] = lookupString(-170915280 - -1888, -170915280 - -16660, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
        args[2] = lookupString(-170915280 - -1889, -170915280 - -21821, (int) key);
        if (flags == null) {
          break;
        }
      case 4:
        args[2] = lookupString(-170915280 - -1894, -170915280 - -13217, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
      case 6:
        args[2] = lookupString(-170915280 - -1895, -170915280 - -9128, (int) key);
        if (flags == null) {
          break;
        }
      case 7:
      case 8:
        args[2] = lookupString(-170915280 - -1892, -170915280 - 439, (int) key);
        if (flags == null) {
          break;
        }
      case 9:
        args[2] = lookupString(-170915280 - -1893, 170915280 - 10084, (int) key);
    }
    String message = String.format(pattern, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  private static String[] strings;
  private static final String[] decodedStrings;
  private static final String[] stringCache;

  // decodes the string table read by lookupString
  static {
    String[] decoded = new String[16];
    int count = 0;
    String[] initialStrings = new String[2];
    String data = "";
    int dataLength = "".length();
    char chunkLength = '*';
    int position = -1;
    setStrings(initialStrings);
    int salt = 101;
    boolean secondPart = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mix;
        switch (index % 7) {
          case 0:
            mix = 80;
            break;
          case 1:
            mix = 20;
            break;
          case 2:
            mix = 100;
            break;
          case 3:
            mix = 120;
            break;
          case 4:
            mix = 121;
            break;
          case 5:
            mix = 1;
            break;
          default:
            mix = 109;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mix));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      salt = 14;
      secondPart = true;
    }
    decodedStrings = decoded;
    stringCache = new String[16];
    counter = new AtomicInteger(0);
  }
}
