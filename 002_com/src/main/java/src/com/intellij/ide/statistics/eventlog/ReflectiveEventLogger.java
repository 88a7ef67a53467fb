package com.intellij.ide.statistics.eventlog;

import com.intellij.ide.statistics.asset.ReflectionHelper;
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

public class ReflectiveEventLogger {
  private static final AtomicInteger invocationCounter;

  private final int processId;

  private final long startTime;

  private volatile PendingEvent pendingEvent;

  private volatile EventSnapshot lastSnapshot;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  ReflectiveEventLogger() {
    try {
      long key = 54092895286117L;
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(-1002745797408871153L, key);
      long time;
      try {
        time = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startTime = time;
      Object target = ReflectionHelper.field(-1125166969896954866L, key).get(null);
      args = ReflectionHelper.emptyArgs();
      method = ReflectionHelper.method(-1125067597366607195L, key);
      int id;
      try {
        id = (Integer) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      processId = id;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void logVarargEvent(VarargEventId eventId, short eventData, List eventDataList, long seed) {
    try {
      long key = (long) eventData << 48 | seed << 16 >>> 16;
      Object[] args = ReflectionHelper.args((Runnable) () -> eventId.log(eventDataList), key ^ 0x23d115b04752L);
      Method method = ReflectionHelper.method(8521142566574227267L, key);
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
  private EventData createEvent(long key) {
    try {
      long pairKey = key ^ 0x6d04809dee45L;
      try {
        EventData event = new EventData();
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(5622291741011113528L, key).get(null), pairKey,
            Integer.valueOf(ReflectionHelper.field(5622449775240955975L, key).getInt(this)));
        Method method = ReflectionHelper.method(5623591529863606884L, key);
        Object withProcess;
        try {
          withProcess = method.invoke(event, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField) ReflectionHelper.field(5622190603481676010L, key).get(null);
        args = ReflectionHelper.emptyArgs();
        method = ReflectionHelper.method(5512079067022955364L, key);
        long now;
        try {
          now = (Long) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(field, pairKey,
            Long.valueOf(now - ReflectionHelper.field(5622323370683974702L, key).getLong(this)));
        method = ReflectionHelper.method(5623591529863606884L, key);
        EventData result;
        try {
          result = (EventData) method.invoke(withProcess, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          args = ReflectionHelper.args(0);
          method = ReflectionHelper.method(5622536943979746009L, key);
          try {
            method.invoke(null, args);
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

  public void flush(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x5fd8ac41a72aL);
      Method method = ReflectionHelper.method(1479281781223058618L, key);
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

  public void logBooleanFlags(boolean data1, boolean data2, long key, boolean data3) {
    try {
      long createKey = key ^ 0xb412e705870L;
      long pairKey = key ^ 0x6645aeedb635L;
      long buildKey = key ^ 0xbd2a767efd0L;
      long logKey = key ^ 0x5dbd9fff62f0L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(1620143458744755129L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1618773097778426763L, key).get(null), pairKey, Boolean.valueOf(data1));
      method = ReflectionHelper.method(1619899428726516244L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1619041242725539766L, key).get(null), pairKey, Boolean.valueOf(data2));
      method = ReflectionHelper.method(1619899428726516244L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1618939988530574157L, key).get(null), pairKey, Boolean.valueOf(data3));
      method = ReflectionHelper.method(1619899428726516244L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(1620046968251365967L, key);
      List eventData;
      try {
        eventData = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1618033792900683102L, key).get(null), (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(1619138295391682287L, key);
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

  public void logBooleanPair(boolean data1, long key, boolean data2) {
    try {
      long createKey = key ^ 0x73759af0185dL;
      long pairKey = key ^ 0x1e711a6df618L;
      long buildKey = key ^ 0x73e613e7affdL;
      long logKey = key ^ 0x25892b7f22ddL;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(6221335655174579092L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(6223887255084080015L, key).get(null), pairKey, Boolean.valueOf(data1));
      method = ReflectionHelper.method(6221285030771714617L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(6223912019651216417L, key).get(null), pairKey, Boolean.valueOf(data2));
      method = ReflectionHelper.method(6221285030771714617L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(6221415120381311586L, key);
      List eventData;
      try {
        eventData = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(6223454095690581031L, key).get(null), (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(6220928521608183490L, key);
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

  public void reportEvent(long key) {
    try {
      long createKey = key ^ 0x22d6010ffe75L;
      long buildKey = key ^ 0x2245881849d5L;
      long logKey = key ^ 0x742ab080c4f5L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(-5734262420807022747L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-5728914681027312196L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-5728937487025464246L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-5729286655467923222L, key);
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

  public void reportUsage(long key) {
    try {
      long createKey = key ^ 0x4a086517c054L;
      long buildKey = key ^ 0x4a9bec0077f4L;
      long logKey = key ^ 0x1cf4d498fad4L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(-8193462340915043435L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-8187642335496963171L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-8187595339684535701L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-8188646957679712565L, key);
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

  public void logSnapshot(long key) {
    try {
      long createKey = key ^ 0x54b1a3ecd848L;
      long buildKey = key ^ 0x54222afb6fe8L;
      long logKey = key ^ 0x24d1263e2c8L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(-7613546516259190679L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-7619043745283185791L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-7619017640181319049L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-7620079282495029545L, key);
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

  public void reportState(long key) {
    try {
      long createKey = key ^ 0x1cc17e4c1f02L;
      long buildKey = key ^ 0x1c52f75ba8a2L;
      long logKey = key ^ 0x4a3dcfc32582L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(5844846748956789120L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(5839462704680215755L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(5839347521954938173L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(5839552654374680989L, key);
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

  public void logWithFlags(boolean data1, short logId, long seed, boolean data2) {
    try {
      long key = (long) logId << 48 | seed << 16 >>> 16;
      Object[] args = ReflectionHelper.args(key ^ 0x25f9e600085eL, data1, data2, null);
      Method method = ReflectionHelper.method(-4304116657278996897L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSetEvent(long key, boolean data1, @Nullable boolean data2, @Nullable Set data3) {
    try {
      long createKey = key ^ 0x14bb72c88206L;
      long pairKey = key ^ 0x79bff2556c43L;
      long buildKey = key ^ 0x1428fbdf35a6L;
      long logKey = key ^ 0x4247c347b886L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      int depth = CallDepth.depth();
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-3743062907221460529L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-3743687978597277959L, key).get(null), pairKey, Boolean.valueOf(data1));
      method = ReflectionHelper.method(-3743311487471259550L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-3743530270628541292L, key).get(null), pairKey, Boolean.valueOf(data2));
      method = ReflectionHelper.method(-3743311487471259550L, key);
      EventData built;
      try {
        built = (EventData) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId;
      try {
        if (depth == 0) {
          return;
        }
        eventId = data3;
        if (key >= 0L) {
          if (data3 != null) {
            // Each flag records whether the set contains the matching value.
            Object flagField;
            boolean contained;
            flagField = ReflectionHelper.field(-3743616766244622306L, key).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(-3743031121094847341L, key).get(null));
            method = ReflectionHelper.method(-3567306703601983969L, key);
            try {
              contained = (Boolean) method.invoke(data3, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(flagField, pairKey, Boolean.valueOf(contained));
            method = ReflectionHelper.method(-3743311487471259550L, key);
            try {
              method.invoke(built, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            flagField = ReflectionHelper.field(-3743395297975411965L, key).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(-3742826970971128340L, key).get(null));
            method = ReflectionHelper.method(-3567306703601983969L, key);
            try {
              contained = (Boolean) method.invoke(data3, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(flagField, pairKey, Boolean.valueOf(contained));
            method = ReflectionHelper.method(-3743311487471259550L, key);
            try {
              method.invoke(built, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            flagField = ReflectionHelper.field(-3743466884492677978L, key).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(-3742856797679774975L, key).get(null));
            method = ReflectionHelper.method(-3567306703601983969L, key);
            try {
              contained = (Boolean) method.invoke(data3, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(flagField, pairKey, Boolean.valueOf(contained));
            method = ReflectionHelper.method(-3743311487471259550L, key);
            try {
              method.invoke(built, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            flagField = ReflectionHelper.field(-3743218211799757647L, key).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(-3742675556063670688L, key).get(null));
            method = ReflectionHelper.method(-3567306703601983969L, key);
            try {
              contained = (Boolean) method.invoke(data3, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(flagField, pairKey, Boolean.valueOf(contained));
            method = ReflectionHelper.method(-3743311487471259550L, key);
            try {
              method.invoke(built, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          eventId = ReflectionHelper.field(-3742760201236829953L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-3743177557354553287L, key);
      Object eventData;
      try {
        eventData = method.invoke(built, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-3742972562239019879L, key);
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

  public void logListEvent(long key, boolean data1) {
    try {
      long createKey = key ^ 0x4c0392d3e6e7L;
      long pairKey = key ^ 0x2107124e08a2L;
      long buildKey = key ^ 0x4c901bc45147L;
      long logKey = key ^ 0x1aff235cdc67L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-6274463541931746002L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-6277931238352679652L, key).get(null), pairKey, Boolean.valueOf(data1));
      method = ReflectionHelper.method(-6274553662581140349L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-6274403369713826600L, key);
      List eventData;
      try {
        eventData = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-6277096897508138677L, key).get(null), (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-6273774926257274760L, key);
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

  public void logTypedEvent(@NotNull EventSource source, @Nullable EventNode node, long key) {
    try {
      long createKey = key ^ 0x3a2528174029L;
      long pairKey = key ^ 0x5721a88aae6cL;
      long buildKey = key ^ 0x3ab6a100f789L;
      long logKey = key ^ 0x6cd999987aa9L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args;
      Method method;
      try {
        if (source == null) {
          args = ReflectionHelper.args(1);
          method = ReflectionHelper.method(1021887938834404080L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(1020656392496525521L, key).get(null);
      args = ReflectionHelper.args(createKey);
      method = ReflectionHelper.method(1018612312220662752L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1021724408174391213L, key).get(null), pairKey, source);
      method = ReflectionHelper.method(1018438685378294349L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1021015214549257133L, key).get(null), pairKey, node);
      method = ReflectionHelper.method(1018438685378294349L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(1018553789243007510L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(1018205867447314102L, key);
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

  public void logTypedShortEvent(@NotNull short data1, @NotNull EventSource source, long seed) {
    try {
      long key = (long) data1 << 48 | seed << 16 >>> 16;
      long createKey = key ^ 0x4de56cddf872L;
      long pairKey = key ^ 0x20e1ec401637L;
      long buildKey = key ^ 0x4d76e5ca4fd2L;
      long logKey = key ^ 0x1b19dd52c2f2L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args;
      Method method;
      try {
        if (source == null) {
          args = ReflectionHelper.args(2);
          method = ReflectionHelper.method(-5299313534634448213L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-5300254689861379695L, key).get(null);
      args = ReflectionHelper.args(createKey);
      method = ReflectionHelper.method(-5298026190155889733L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-5298886077935904778L, key).get(null), pairKey, source);
      method = ReflectionHelper.method(-5298116251951330794L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-5297967615128397235L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-5297901021175947539L, key);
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

  public void logTargetedEvent(@NotNull EventSource source, @Nullable EventNode node, short data1, long seed) {
    try {
      long key = (long) data1 << 48 | seed << 16 >>> 16;
      long createKey = key ^ 0x22200ac40529L;
      long pairKey = key ^ 0x4f248a59eb6cL;
      long buildKey = key ^ 0x22b383d3b289L;
      long logKey = key ^ 0x74dcbb4b3fa9L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args;
      Method method;
      try {
        if (source == null) {
          args = ReflectionHelper.args(3);
          method = ReflectionHelper.method(5417374808850061296L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(5416295684517860540L, key).get(null);
      args = ReflectionHelper.args(createKey);
      method = ReflectionHelper.method(5414116774475153120L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(5417264011790510765L, key).get(null), pairKey, source);
      method = ReflectionHelper.method(5413925519960733517L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(5416502041682448045L, key).get(null), pairKey, node);
      method = ReflectionHelper.method(5413925519960733517L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(5414093401524430614L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(5413745470066992054L, key);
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

  public void logFusEvent(@Nullable FusInputEvent data1, @Nullable EventNode node, @NotNull EventSource source, short data2, long seed) {
    try {
      long key = (long) data2 << 48 | seed << 16 >>> 16;
      long createKey = key ^ 0x2fe6f18baa2bL;
      long pairKey = key ^ 0x42e27116446eL;
      long buildKey = key ^ 0x2f75789c1d8bL;
      long logKey = key ^ 0x791a400490abL;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args;
      Method method;
      try {
        if (source == null) {
          args = ReflectionHelper.args(4);
          method = ReflectionHelper.method(-2005108534451635982L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-2005447907309943120L, key).get(null);
      args = ReflectionHelper.args(createKey);
      method = ReflectionHelper.method(-2008390738855030302L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-2005388362208294218L, key).get(null), pairKey, data1);
      method = ReflectionHelper.method(-2008555588650149809L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-2005990596297711185L, key).get(null), pairKey, node);
      method = ReflectionHelper.method(-2008555588650149809L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-2004118136566561361L, key).get(null), pairKey, source);
      method = ReflectionHelper.method(-2008555588650149809L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-2008406948304009196L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-2007636675396203340L, key);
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

  public void finishPending(short seedPrefix, long data1) {
    try {
      long key = (long) seedPrefix << 48 | data1 << 16 >>> 16;
      long finishKey = key ^ 0x27ac683e5c67L;
      int depth = CallDepth.depth();
      PendingEvent pending;
      try {
        pending = (PendingEvent) ReflectionHelper.field(7824431628590139890L, key).get(this);
        if (depth != 0) {
          if (pending == null) {
            return;
          }
          pending = (PendingEvent) ReflectionHelper.field(7824431628590139890L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args(finishKey);
      Method method = ReflectionHelper.method(7820503019169565710L, key);
      try {
        method.invoke(pending, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logStringEvent(@NotNull EventSource source, @Nullable EventNode node, @Nullable String data1, @Nullable short data2, long seed,
      @Nullable FusInputEvent inputEvent) {
    try {
      long key = (long) data2 << 48 | seed << 16 >>> 16;
      long pendingKey = key ^ 0xf9e7d7b319cL;
      long createKey = key ^ 0x2e194b08b045L;
      long pairKey = key ^ 0x431dcb955e00L;
      long buildKey = key ^ 0x2e8ac21f07e5L;
      long logKey = key ^ 0x78e5fa878ac5L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      int level = CallDepth.level();
      Object[] args;
      Method method;
      try {
        if (source == null) {
          args = ReflectionHelper.args(5);
          method = ReflectionHelper.method(-125417344684727652L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      PendingEvent pending = new PendingEvent(this, source, node, data1, pendingKey, inputEvent);
      ReflectionHelper.field(-124543380354507998L, key).set(this, pending);
      args = ReflectionHelper.args(createKey);
      method = ReflectionHelper.method(-121946026463491188L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-124047099575288895L, key).get(null), pairKey, node);
      method = ReflectionHelper.method(-122111028008664543L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-124461274930103928L, key).get(null), pairKey, data1);
      method = ReflectionHelper.method(-122111028008664543L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-124574566975778600L, key).get(null), pairKey, inputEvent);
      method = ReflectionHelper.method(-122111028008664543L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-125554521458122815L, key).get(null), pairKey, source);
      method = ReflectionHelper.method(-122111028008664543L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-121960603304930694L, key);
      List eventData;
      try {
        eventData = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        args = ReflectionHelper.args(ReflectionHelper.field(-124867941904979319L, key).get(null), (short) logPrefix, eventData, logSeed);
        method = ReflectionHelper.method(-122317459738487078L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int next = com.intellij.ide.statistics.StatisticsFlags.isEnabled() ? 1 : 0;
        if (data2 >= 0) {
          if (next == 0) {
            return;
          }
          level++;
          next = level;
        }
        CallDepth.setDepth(next);
        return;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void resetPending(long key, boolean data1) {
    try {
      long finishKey = key ^ 0x1cb798e2345aL;
      int depth = CallDepth.depth();
      try {
        if (depth != 0 && (PendingEvent) ReflectionHelper.field(-3108390062022069829L, key).get(this) != null) {
          Object pending = ReflectionHelper.field(-3108390062022069829L, key).get(this);
          Object[] args = ReflectionHelper.args(data1, finishKey);
          Method method = ReflectionHelper.method(-3116115727299250298L, key);
          try {
            method.invoke(pending, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      ReflectionHelper.field(-3108390062022069829L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void refreshSnapshot(long key) {
    try {
      long snapshotKey = key ^ 0x486d158c29f5L;
      int level = CallDepth.level();
      EventSnapshot snapshot;
      try {
        snapshot = (EventSnapshot) ReflectionHelper.field(-7945488325599320994L, key).get(this);
        if (level == 0) {
          if (snapshot == null) {
            return;
          }
          snapshot = (EventSnapshot) ReflectionHelper.field(-7945488325599320994L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args(snapshotKey);
      Method method = ReflectionHelper.method(-7945605507623647749L, key);
      try {
        method.invoke(snapshot, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logJob(boolean data1, long key) {
    try {
      long jobKey = key ^ 0x14fb4538918L;
      int jobPrefix = (int) (jobKey >>> 48);
      long jobSeed = jobKey << 16 >>> 16;
      int depth = CallDepth.depth();
      EventSnapshot snapshot;
      try {
        snapshot = (EventSnapshot) ReflectionHelper.field(-136865107260879876L, key).get(this);
        if (depth != 0) {
          if (snapshot == null) {
            return;
          }
          snapshot = (EventSnapshot) ReflectionHelper.field(-136865107260879876L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args((short) jobPrefix, jobSeed, data1);
      Method method = ReflectionHelper.method(-135553811384066600L, key);
      try {
        method.invoke(snapshot, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logStop(long key) {
    try {
      long stopKey = key ^ 0xe4f4e41056cL;
      int level = CallDepth.level();
      EventSnapshot snapshot;
      try {
        snapshot = (EventSnapshot) ReflectionHelper.field(5223014788474437022L, key).get(this);
        if (level == 0) {
          if (snapshot == null) {
            return;
          }
          snapshot = (EventSnapshot) ReflectionHelper.field(5223014788474437022L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args(stopKey);
      Method method = ReflectionHelper.method(5223071802097854922L, key);
      try {
        method.invoke(snapshot, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void initLast(short seedPrefix, long data1) {
    try {
      long key = (long) seedPrefix << 48 | data1 << 16 >>> 16;
      EventSnapshot snapshot = new EventSnapshot(this, key ^ 0x673684f72388L);
      ReflectionHelper.field(2111003958272075950L, key).set(this, snapshot);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void resetLast(boolean data1, long key) {
    try {
      long resetKey = key ^ 0x225dc43db850L;
      int resetPrefix = (int) (resetKey >>> 48);
      long resetSeed = resetKey << 16 >>> 16;
      int depth = CallDepth.depth();
      try {
        if (depth != 0 && (EventSnapshot) ReflectionHelper.field(4978344203645448435L, key).get(this) != null) {
          Object snapshot = ReflectionHelper.field(4978344203645448435L, key).get(this);
          Object[] args = ReflectionHelper.args((short) resetPrefix, data1, resetSeed);
          Method method = ReflectionHelper.method(4976903137280826350L, key);
          try {
            method.invoke(snapshot, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      ReflectionHelper.field(4978344203645448435L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFullEvent(long key, @NotNull boolean data1, @NotNull EventSource source, @NotNull @Nullable EventContext context,
      @Nullable ActionInfo action) {
    try {
      long createKey = key ^ 0xec521035df0L;
      long pairKey = key ^ 0x63c1a19eb3b5L;
      long buildKey = key ^ 0xe56a814ea50L;
      long logKey = key ^ 0x5839908c6770L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args;
      Method method;
      try {
        if (source == null) {
          args = ReflectionHelper.args(6);
          method = ReflectionHelper.method(1438703588396175145L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId;
      try {
        eventId = context;
        if (key >= 0L) {
          if (eventId == null) {
            args = ReflectionHelper.args(7);
            method = ReflectionHelper.method(1438703588396175145L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          eventId = ReflectionHelper.field(1438063573465257312L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      args = ReflectionHelper.args(createKey);
      method = ReflectionHelper.method(1439993408907404857L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1438631844239750667L, key).get(null), pairKey, Boolean.valueOf(data1));
      method = ReflectionHelper.method(1439758209679699860L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1438002946540352116L, key).get(null), pairKey, source);
      method = ReflectionHelper.method(1439758209679699860L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1437923129219956439L, key).get(null), pairKey, context);
      method = ReflectionHelper.method(1439758209679699860L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1438168098764488217L, key).get(null), pairKey, action);
      method = ReflectionHelper.method(1439758209679699860L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(1439909047437443023L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(1438988280052743023L, key);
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

  public void logTimedEvent(short data1, @NotNull boolean data2, long seed, @NotNull EventSource source) {
    try {
      long key = (long) data1 << 48 | seed << 16 >>> 16;
      long createKey = key ^ 0x5a5b60a9c721L;
      long pairKey = key ^ 0x375fe0342964L;
      long buildKey = key ^ 0x5ac8e9be7081L;
      long logKey = key ^ 0xca7d126fda1L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args;
      Method method;
      try {
        if (source == null) {
          args = ReflectionHelper.args(8);
          method = ReflectionHelper.method(-8564129239806929416L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-8564526837979539323L, key).get(null);
      args = ReflectionHelper.args(createKey);
      method = ReflectionHelper.method(-8562830539428528920L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-8564060248588735270L, key).get(null), pairKey, Boolean.valueOf(data2));
      method = ReflectionHelper.method(-8562933984080448187L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-8564293354325923675L, key).get(null), pairKey, source);
      method = ReflectionHelper.method(-8562933984080448187L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-8562819294947465954L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-8563308091669159490L, key);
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

  public void logPairEvent(long key, boolean data1, EventContext context) {
    try {
      long createKey = key ^ 0x4a69e8e2e125L;
      long pairKey = key ^ 0x276d687f0f60L;
      long buildKey = key ^ 0x4afa61f55685L;
      long logKey = key ^ 0x1c95596ddba5L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-5823533870737925396L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-5827015087653123362L, key).get(null), pairKey, Boolean.valueOf(data1));
      method = ReflectionHelper.method(-5823637165333507263L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-5827161095418641918L, key).get(null), pairKey, context);
      method = ReflectionHelper.method(-5823637165333507263L, key);
      EventData built;
      try {
        built = (EventData) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(-5827403212866410316L, key).get(null);
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-5823487424705035494L, key);
      Object eventData;
      try {
        eventData = method.invoke(built, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-5823976083986331718L, key);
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

  public void logContextEvent(boolean data1, long key, @Nullable EventContext context, @Nullable EventNode node) {
    try {
      long createKey = key ^ 0x474601cfe68aL;
      long pairKey = key ^ 0x2a42815208cfL;
      long buildKey = key ^ 0x47d588d8512aL;
      long logKey = key ^ 0x11bab040dc0aL;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-6304569010283815613L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-6301303847185478287L, key).get(null), pairKey, Boolean.valueOf(data1));
      method = ReflectionHelper.method(-6304681082446572306L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-6300871278799256147L, key).get(null), pairKey, context);
      method = ReflectionHelper.method(-6304681082446572306L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-6302749682059514610L, key).get(null), pairKey, node);
      method = ReflectionHelper.method(-6304681082446572306L, key);
      EventData built;
      try {
        built = (EventData) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(-6302694711252476170L, key).get(null);
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-6304515949962885963L, key);
      Object eventData;
      try {
        eventData = method.invoke(built, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-6304448266059464683L, key);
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

  public void nested(long key) {
    try {
      long createKey = key ^ 0x217c964b8f24L;
      long buildKey = key ^ 0x21ef1f5c3884L;
      long logKey = key ^ 0x778027c4b5a4L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(-4522763579943215613L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-4526172764438219539L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-4526194454315799269L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-4527103274276968005L, key);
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

  public void logNodeEvent(@Nullable short data1, @Nullable EventNode node, long seed) {
    try {
      long key = (long) data1 << 48 | seed << 16 >>> 16;
      long createKey = key ^ 0x130a9dddcec7L;
      long pairKey = key ^ 0x7e0e1d402082L;
      long buildKey = key ^ 0x139914ca7967L;
      long logKey = key ^ 0x45f62c52f447L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(-9167601869156376036L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-9165670010292865778L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-9167790890298587837L, key).get(null), pairKey, node);
      method = ReflectionHelper.method(-9165931654958039901L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-9165801153064096520L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-9165020985762453416L, key);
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

  public void logUpdateEvent(short seedPrefix, long data1) {
    try {
      long key = (long) seedPrefix << 48 | data1 << 16 >>> 16;
      long createKey = key ^ 0x57ce5223d8cL;
      long buildKey = key ^ 0x5ef6c358a2cL;
      long logKey = key ^ 0x538054ad070cL;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(8328169260280124421L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(8324879556665476677L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(8324796294702849971L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(8323878679690025747L, key);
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

  public void logKeyed(short seedPrefix, long data1) {
    try {
      long key = (long) seedPrefix << 48 | data1 << 16 >>> 16;
      long createKey = key ^ 0x69af728a3487L;
      long buildKey = key ^ 0x693cfb9d8327L;
      long logKey = key ^ 0x3f53c3050e07L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(8834689449988529960L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(8830579247687733070L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(8830699927402731192L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(8831338267538821656L, key);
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

  public void logPosted(long key) {
    try {
      long createKey = key ^ 0x5c1ffd130d86L;
      long buildKey = key ^ 0x5c8c7404ba26L;
      long logKey = key ^ 0xae34c9c3706L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(4871285515183856777L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(4867741087797884495L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(4867766110020267961L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(4867831466990381849L, key);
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

  public void logError(short seedPrefix, long data1) {
    try {
      long key = (long) seedPrefix << 48 | data1 << 16 >>> 16;
      long createKey = key ^ 0x693d4b5c6c10L;
      long buildKey = key ^ 0x69aec24bdbb0L;
      long logKey = key ^ 0x3fc1fad35690L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object eventId = ReflectionHelper.field(2453533480246271369L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(2457704910256035801L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(2457824508195507759L, key);
      Object eventData;
      try {
        eventData = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(2456774959433861775L, key);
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

  public void logWithKey(GuardFrame frame, short seedPrefix, long data1) {
    try {
      long key = (long) seedPrefix << 48 | data1 << 16 >>> 16;
      long createKey = key ^ 0x138118abf4e7L;
      long pairKey = key ^ 0x7e8598361aa2L;
      long buildKey = key ^ 0x131291bc4347L;
      long logKey = key ^ 0x457da924ce67L;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-4977322956029112530L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-4979084786582804390L, key).get(null), pairKey, frame);
      method = ReflectionHelper.method(-4977584579226270077L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-4977452982149212456L, key);
      List eventData;
      try {
        eventData = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-4973808498866850175L, key).get(null), (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-4976673905598606728L, key);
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

  public void logNodeWithKey(@Nullable short seedPrefix, @Nullable EventNode node, long seed) {
    try {
      long key = (long) seedPrefix << 48 | seed << 16 >>> 16;
      long createKey = key ^ 0x1dfb9ca4b59bL;
      long pairKey = key ^ 0x70ff1c395bdeL;
      long buildKey = key ^ 0x1d6815b3023bL;
      long logKey = key ^ 0x4b072d2b8f1bL;
      int logPrefix = (int) (logKey >>> 48);
      long logSeed = logKey << 16 >>> 16;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-319490183261876654L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-317090137747374561L, key).get(null), pairKey, node);
      method = ReflectionHelper.method(-319721179045771265L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildKey);
      method = ReflectionHelper.method(-319607582177699932L, key);
      List eventData;
      try {
        eventData = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-316716098054821914L, key).get(null), (short) logPrefix, eventData, logSeed);
      method = ReflectionHelper.method(-318837439292927228L, key);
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

  private static void throwForCode(int code) {
    long key = 63822989837070L;
    int level = CallDepth.level();
    String str;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        str = decodeString(224129700 + (char) -7568, -224129700 + -(char) -18498, (int) key);
        break;
      default:
        str = decodeString(224129700 + (char) -7567, 224129700 + (char) -321, (int) key);
        break;
    }
    int size = code;
    if (level == 0) {
      switch (code) {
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
    Object[] values = new Object[size];
    if (level == 0) {
      switch (code) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          values[0] = decodeString(224129700 + (char) -7566, -224129700 + -(char) -25707, (int) key);
          break;
        case 2:
        case 3:
          values[0] = decodeString(224129700 + (char) -7571, -224129700 + -(char) -13693, (int) key);
          break;
        case 7:
          values[0] = decodeString(224129700 + (char) -7572, 224129700 + (char) -5391, (int) key);
          break;
        default:
          values[0] = decodeString(224129700 + (char) -7565, -224129700 + -(char) -10415, (int) key);
          break;
      }
    }
    // With a non-zero level the assignments below fall through to the following cases.
    switch (code) {
      default:
        values[1] = decodeString(224129700 + (char) -7569, -224129700 + -(char) -19642, (int) key);
        if (level == 0) {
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
        values[1] = decodeString(224129700 + (char) -7570, -224129700 + -(char) -12011, (int) key);
        break;
    }
    switch (code) {
      default:
        if (level == 0) {
          break;
        }
      case 1:
        values[2] = decodeString(224129700 + (char) -7559, -224129700 + -(char) -3928, (int) key);
        if (level == 0) {
          break;
        }
      case 2:
        values[2] = decodeString(224129700 + (char) -7560, -224129700 + -(char) -22106, (int) key);
        if (level == 0) {
          break;
        }
      case 3:
        values[2] = decodeString(224129700 + (char) -7557, -224129700 + -(char) -19626, (int) key);
        if (level == 0) {
          break;
        }
      case 4:
        values[2] = decodeString(224129700 + (char) -7558, -224129700 + -(char) -13980, (int) key);
        if (level == 0) {
          break;
        }
      case 5:
        values[2] = decodeString(224129700 + (char) -7563, 224129700 + (char) -10795, (int) key);
        if (level == 0) {
          break;
        }
      case 6:
      case 7:
        values[2] = decodeString(224129700 + (char) -7564, 224129700 + (char) -23784, (int) key);
        if (level == 0) {
          break;
        }
      case 8:
        values[2] = decodeString(224129700 + (char) -7561, 224129700 + (char) -11149, (int) key);
        break;
    }
    String message = String.format(str, values);
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        throw new IllegalArgumentException(message);

      default:
        throw new IllegalStateException(message);
    }
  }

  private static IllegalStateException passThrough(IllegalStateException exception) {
    return exception;
  }

  private static String decodeString(int slot, int mask, int seed) {
    int index = (slot ^ seed ^ 0xffff961b) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] source = encodedStrings[index].toCharArray();
      int key = 127;
      switch (source[0] & 255) {
        case 0:
          key = 204;
          break;
        case 1:
          key = 5;
          break;
        case 2:
          key = 43;
          break;
        case 3:
          key = 38;
          break;
        case 4:
          key = 240;
          break;
        case 5:
          key = 122;
          break;
        case 6:
          key = 90;
          break;
        case 7:
          key = 216;
          break;
        case 8:
          key = 106;
          break;
        case 9:
          key = 233;
          break;
        case 10:
          key = 214;
          break;
        case 11:
          key = 222;
          break;
        case 12:
          key = 251;
          break;
        case 13:
          key = 187;
          break;
        case 14:
          key = 95;
          break;
        case 15:
          key = 183;
          break;
        case 16:
          key = 157;
          break;
        case 17:
          key = 121;
          break;
        case 18:
          key = 139;
          break;
        case 19:
          key = 134;
          break;
        case 20:
          key = 82;
          break;
        case 21:
          key = 56;
          break;
        case 22:
          key = 27;
          break;
        case 23:
          key = 92;
          break;
        case 24:
          key = 103;
          break;
        case 25:
          key = 37;
          break;
        case 26:
          key = 28;
          break;
        case 27:
          key = 200;
          break;
        case 28:
          key = 87;
          break;
        case 29:
          key = 136;
          break;
        case 30:
          key = 162;
          break;
        case 31:
          key = 249;
          break;
        case 32:
          key = 124;
          break;
        case 33:
          key = 211;
          break;
        case 34:
          key = 47;
          break;
        case 35:
          key = 9;
          break;
        case 36:
          key = 198;
          break;
        case 37:
          key = 132;
          break;
        case 38:
          key = 165;
          break;
        case 39:
          key = 57;
          break;
        case 40:
          key = 185;
          break;
        case 41:
          key = 104;
          break;
        case 42:
          key = 226;
          break;
        case 43:
          key = 180;
          break;
        case 44:
          key = 8;
          break;
        case 45:
          key = 52;
          break;
        case 46:
          key = 79;
          break;
        case 47:
          key = 34;
          break;
        case 48:
          key = 98;
          break;
        case 49:
          key = 171;
          break;
        case 50:
          key = 224;
          break;
        case 51:
          key = 202;
          break;
        case 52:
          key = 4;
          break;
        case 53:
          key = 91;
          break;
        case 54:
          key = 35;
          break;
        case 55:
          key = 147;
          break;
        case 56:
          key = 209;
          break;
        case 57:
          key = 125;
          break;
        case 58:
          key = 0;
          break;
        case 59:
          key = 130;
          break;
        case 60:
          key = 190;
          break;
        case 61:
          key = 75;
          break;
        case 62:
          key = 72;
          break;
        case 63:
          key = 178;
          break;
        case 64:
          key = 64;
          break;
        case 65:
          key = 146;
          break;
        case 66:
          key = 201;
          break;
        case 67:
          key = 78;
          break;
        case 68:
          key = 218;
          break;
        case 69:
          key = 191;
          break;
        case 70:
          key = 30;
          break;
        case 71:
          key = 3;
          break;
        case 72:
          key = 158;
          break;
        case 73:
          key = 29;
          break;
        case 74:
          key = 45;
          break;
        case 75:
          key = 221;
          break;
        case 76:
          key = 142;
          break;
        case 77:
          key = 25;
          break;
        case 78:
          key = 39;
          break;
        case 79:
          key = 192;
          break;
        case 80:
          key = 26;
          break;
        case 81:
          key = 68;
          break;
        case 82:
          key = 219;
          break;
        case 83:
          key = 164;
          break;
        case 84:
          key = 40;
          break;
        case 85:
          key = 235;
          break;
        case 86:
          key = 62;
          break;
        case 87:
          key = 76;
          break;
        case 88:
          key = 210;
          break;
        case 89:
          key = 102;
          break;
        case 90:
          key = 189;
          break;
        case 91:
          key = 83;
          break;
        case 92:
          key = 12;
          break;
        case 93:
          key = 44;
          break;
        case 94:
          key = 85;
          break;
        case 95:
          key = 116;
          break;
        case 96:
          key = 176;
          break;
        case 97:
          key = 17;
          break;
        case 98:
          key = 161;
          break;
        case 99:
          key = 11;
          break;
        case 100:
          key = 227;
          break;
        case 101:
          key = 148;
          break;
        case 102:
          key = 97;
          break;
        case 103:
          key = 133;
          break;
        case 104:
          key = 231;
          break;
        case 105:
          key = 159;
          break;
        case 106:
          key = 2;
          break;
        case 107:
          key = 128;
          break;
        case 108:
          key = 13;
          break;
        case 109:
          key = 84;
          break;
        case 110:
          key = 172;
          break;
        case 111:
          key = 174;
          break;
        case 112:
          key = 193;
          break;
        case 113:
          key = 252;
          break;
        case 114:
          key = 177;
          break;
        case 115:
          key = 101;
          break;
        case 116:
          key = 10;
          break;
        case 117:
          key = 31;
          break;
        case 118:
          key = 253;
          break;
        case 119:
          key = 237;
          break;
        case 120:
          key = 23;
          break;
        case 121:
          key = 58;
          break;
        case 122:
          key = 175;
          break;
        case 123:
          key = 156;
          break;
        case 124:
          key = 212;
          break;
        case 125:
          key = 160;
          break;
        case 126:
          key = 170;
          break;
        case 127:
          key = 150;
          break;
        case 128:
          key = 215;
          break;
        case 129:
          key = 205;
          break;
        case 130:
          key = 51;
          break;
        case 131:
          key = 197;
          break;
        case 132:
          key = 114;
          break;
        case 133:
          key = 81;
          break;
        case 134:
          key = 109;
          break;
        case 135:
          key = 89;
          break;
        case 136:
          key = 16;
          break;
        case 137:
          key = 77;
          break;
        case 138:
          key = 118;
          break;
        case 139:
          key = 126;
          break;
        case 140:
          key = 195;
          break;
        case 141:
          key = 74;
          break;
        case 142:
          key = 234;
          break;
        case 143:
          key = 254;
          break;
        case 144:
          key = 67;
          break;
        case 145:
          key = 86;
          break;
        case 146:
          key = 144;
          break;
        case 147:
          key = 250;
          break;
        case 148:
          key = 137;
          break;
        case 149:
          key = 155;
          break;
        case 150:
          key = 119;
          break;
        case 151:
          key = 32;
          break;
        case 152:
          key = 149;
          break;
        case 153:
          key = 123;
          break;
        case 154:
          key = 80;
          break;
        case 155:
          key = 110;
          break;
        case 156:
          key = 141;
          break;
        case 157:
          key = 14;
          break;
        case 158:
          key = 208;
          break;
        case 159:
          key = 65;
          break;
        case 160:
          key = 36;
          break;
        case 161:
          key = 18;
          break;
        case 162:
          key = 1;
          break;
        case 163:
          key = 138;
          break;
        case 164:
          key = 94;
          break;
        case 165:
          key = 115;
          break;
        case 166:
          key = 168;
          break;
        case 167:
          key = 153;
          break;
        case 168:
          key = 179;
          break;
        case 169:
          key = 236;
          break;
        case 170:
          key = 60;
          break;
        case 171:
          key = 120;
          break;
        case 172:
          key = 46;
          break;
        case 173:
          key = 66;
          break;
        case 174:
          key = 49;
          break;
        case 175:
          key = 194;
          break;
        case 176:
          key = 7;
          break;
        case 177:
          key = 48;
          break;
        case 178:
          key = 129;
          break;
        case 179:
          key = 229;
          break;
        case 180:
          key = 108;
          break;
        case 181:
          key = 246;
          break;
        case 182:
          key = 255;
          break;
        case 183:
          key = 152;
          break;
        case 184:
          key = 151;
          break;
        case 185:
          key = 117;
          break;
        case 186:
          key = 247;
          break;
        case 187:
          key = 232;
          break;
        case 188:
          key = 140;
          break;
        case 189:
          key = 88;
          break;
        case 190:
          key = 50;
          break;
        case 191:
          key = 203;
          break;
        case 192:
          key = 135;
          break;
        case 193:
          key = 166;
          break;
        case 194:
          key = 55;
          break;
        case 195:
          key = 105;
          break;
        case 196:
          key = 199;
          break;
        case 197:
          key = 99;
          break;
        case 198:
          key = 41;
          break;
        case 199:
          key = 19;
          break;
        case 200:
          key = 217;
          break;
        case 201:
          key = 206;
          break;
        case 202:
          key = 188;
          break;
        case 203:
          key = 111;
          break;
        case 204:
          key = 24;
          break;
        case 205:
          key = 243;
          break;
        case 206:
          key = 220;
          break;
        case 207:
          key = 21;
          break;
        case 208:
          key = 145;
          break;
        case 209:
          key = 33;
          break;
        case 210:
          key = 244;
          break;
        case 211:
          key = 61;
          break;
        case 212:
          key = 239;
          break;
        case 213:
          key = 242;
          break;
        case 214:
          key = 73;
          break;
        case 215:
          key = 223;
          break;
        case 216:
          key = 181;
          break;
        case 217:
          key = 113;
          break;
        case 218:
          key = 71;
          break;
        case 219:
          key = 63;
          break;
        case 220:
          key = 196;
          break;
        case 221:
          key = 163;
          break;
        case 222:
          key = 167;
          break;
        case 223:
          key = 245;
          break;
        case 224:
          key = 96;
          break;
        case 225:
          key = 228;
          break;
        case 226:
          key = 131;
          break;
        case 227:
          key = 22;
          break;
        case 228:
          key = 248;
          break;
        case 229:
          key = 230;
          break;
        case 230:
          key = 238;
          break;
        case 231:
          key = 20;
          break;
        case 232:
          key = 53;
          break;
        case 233:
          key = 100;
          break;
        case 234:
          key = 207;
          break;
        case 235:
          key = 70;
          break;
        case 236:
          key = 154;
          break;
        case 237:
          key = 54;
          break;
        case 238:
          key = 112;
          break;
        case 239:
          key = 69;
          break;
        case 240:
          key = 182;
          break;
        case 241:
          key = 186;
          break;
        case 242:
          key = 42;
          break;
        case 243:
          key = 241;
          break;
        case 244:
          key = 143;
          break;
        case 245:
          key = 184;
          break;
        case 246:
          key = 93;
          break;
        case 247:
          key = 173;
          break;
        case 248:
          key = 169;
          break;
        case 249:
          key = 213;
          break;
        case 250:
          key = 107;
          break;
        case 251:
          key = 59;
          break;
        case 252:
          key = 6;
          break;
        case 253:
          key = 225;
          break;
        case 254:
          key = 15;
          break;
      }
      int mixed = mask ^ seed;
      int k2 = (mixed & 255) - key;
      if (k2 < 0) {
        k2 += 256;
      }
      int k = ((mixed & 65535) >>> 8) - key;
      if (k < 0) {
        k += 256;
      }
      for (int i = 0; i < source.length; i++) {
        if (i % 2 == 0) {
          source[i] = (char) (source[i] ^ k2);
          k2 = (k2 >>> 3 | k2 << 5) ^ source[i];
          k2 &= 255;
        } else {
          source[i] = (char) (source[i] ^ k);
          k = (k >>> 3 | k << 5) ^ source[i];
          k &= 255;
        }
      }
      decodedStrings[index] = new String(source).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Unpacks the encoded string table from two length-prefixed bundles.
    String[] strings = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '*';
    int offset = -1;
    int bundleKey = 37;
    boolean secondBundle = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 32;
            break;
          case 3:
            mask = 76;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 118;
            break;
        }
        chars[index] = (char) (chars[index] ^ (bundleKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondBundle) {
        break;
      }
      secondBundle = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      bundleKey = 118;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
    invocationCounter = new AtomicInteger(0);
  }
}
