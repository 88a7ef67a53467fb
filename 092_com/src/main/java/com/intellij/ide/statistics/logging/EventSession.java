package com.intellij.ide.statistics.logging;

import com.intellij.ide.statistics.Application2;
import com.intellij.ide.licensing.ReflectionHelper;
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

public class EventSession
{

  private static final AtomicInteger counter;


  private static void logVarargEvent(long key, VarargEventId vid, List eventData) {
    try {
      Object[] params = ReflectionHelper.args(key ^ 0x45e57c783a19L, (Runnable) () -> vid.log(eventData));
      Method method = ReflectionHelper.findMethod(3875342915368883867L, key);
      try {
        method.invoke(null, params);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private final long seed;

  @NotNull
  private EventBuilder createRecord(long key) {
    try {
      long packedKey = key ^ 0x4aca8ba0a70aL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      try {
        EventBuilder builder = new EventBuilder();
        Object[] params = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
            ReflectionHelper.findField(2713380480856594269L, key).get(null),
            Integer.valueOf(ReflectionHelper.findField(2713519235787586404L, key).getInt(this)));
        Method method = ReflectionHelper.findMethod(2712640679835887750L, key);
        Object builder1;
        try {
          builder1 = method.invoke(builder, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte high = (byte) argHigh;
        EventField field = (EventField) ReflectionHelper.findField(2713481196895202547L, key).get(null);
        Object[] params1 = ReflectionHelper.noArgs();
        Method method1 = ReflectionHelper.findMethod(2868866774974181793L, key);
        long now;
        try {
          now = (Long) method1.invoke(null, params1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] params2 = ReflectionHelper.args(high, argMiddle, argLow, field,
            Long.valueOf(now - ReflectionHelper.findField(2713559730594346642L, key).getLong(this)));
        Method method2 = ReflectionHelper.findMethod(2712640679835887750L, key);
        EventBuilder builder2;
        try {
          builder2 = (EventBuilder) method2.invoke(builder1, params2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && builder2 == null) {
          Object[] params3 = ReflectionHelper.args(0);
          Method method3 = ReflectionHelper.findMethod(2713636529952803268L, key);
          try {
            method3.invoke(null, params3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return builder2;
      } catch (IllegalStateException ise) {
        throw checkState(ise);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  EventSession() {
    try {
      long key = 8968818710972L;
      Object[] params = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(-2824775138124738883L, key);
      long time;
      try {
        time = (Long) method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.seed = time;
      Object instance = ReflectionHelper.findField(-2685426437784912662L, key).get(null);
      Object[] params1 = ReflectionHelper.noArgs();
      Method method1 = ReflectionHelper.findMethod(-2685392725751967533L, key);
      int value;
      try {
        value = (Integer) method1.invoke(instance, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.version = value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void flush(long key) {
    try {
      Object[] params = ReflectionHelper.args(key ^ 0x1dfe83e9c905L);
      Method method = ReflectionHelper.findMethod(6460710769200200780L, key);
      try {
        method.invoke(null, params);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void applyFlags(boolean chunkActive, boolean treeRun, long key, boolean persist) {
    try {
      long builderKey = key ^ 0x3b280ef748e4L;
      long packedKey = key ^ 0x71e28557efeeL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x78b4a74a8f86L;
      long logKey = key ^ 0x343e37385a4dL;
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(7872699822725818926L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(7875976850368691849L, key).get(null), Boolean.valueOf(chunkActive));
      Method method1 = ReflectionHelper.findMethod(7872581850396565602L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(7876054250345754689L, key).get(null), Boolean.valueOf(treeRun));
      Method method2 = ReflectionHelper.findMethod(7872581850396565602L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(7876124269095464550L, key).get(null), Boolean.valueOf(persist));
      Method method3 = ReflectionHelper.findMethod(7872581850396565602L, key);
      Object builder3;
      try {
        builder3 = method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(dataKey);
      Method method4 = ReflectionHelper.findMethod(7872750452528134122L, key);
      List eventData;
      try {
        eventData = (List) method4.invoke(builder3, params4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params5 = ReflectionHelper.args(logKey, ReflectionHelper.findField(7876214164888277577L, key).get(null), eventData);
      Method method5 = ReflectionHelper.findMethod(7872817981663949734L, key);
      try {
        method5.invoke(null, params5);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setStates(long key, boolean firstFlag, boolean secondFlag) {
    try {
      long builderKey = key ^ 0x79edb837621eL;
      long packedKey = key ^ 0x33273397c514L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x3a71118aa57cL;
      long logKey = key ^ 0x76fb81f870b7L;
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(5168777785473908948L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(5166240856320227098L, key).get(null), Boolean.valueOf(firstFlag));
      Method method1 = ReflectionHelper.findMethod(5168801682986044056L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(5166458261284336181L, key).get(null), Boolean.valueOf(secondFlag));
      Method method2 = ReflectionHelper.findMethod(5168801682986044056L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(dataKey);
      Method method3 = ReflectionHelper.findMethod(5168973583719603472L, key);
      List eventData;
      try {
        eventData = (List) method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(logKey, ReflectionHelper.findField(5166402066920865462L, key).get(null), eventData);
      Method method4 = ReflectionHelper.findMethod(5168897602353305948L, key);
      try {
        method4.invoke(null, params4);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void refreshCounters(long key) {
    try {
      long builderKey = key ^ 0x2f4b6c875db9L;
      long dataKey = key ^ 0x6cd7c53a9adbL;
      long logKey = key ^ 0x205d55484f10L;
      Object eventId = ReflectionHelper.findField(8649541385544211190L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(8654905440182370163L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(8654991253287215799L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(8655015086426105595L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void refreshTotals(long key) {
    try {
      long builderKey = key ^ 0x537a9cd00c5dL;
      long dataKey = key ^ 0x10e6356dcb3fL;
      long logKey = key ^ 0x5c6ca51f1ef4L;
      Object eventId = ReflectionHelper.findField(3021290562666724343L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(3024196379564912279L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(3024387608875332435L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(3024367727306635039L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void resetCounters(long key) {
    try {
      long builderKey = key ^ 0x583782bef5cbL;
      long dataKey = key ^ 0x1bab2b0332a9L;
      long logKey = key ^ 0x5721bb71e762L;
      Object eventId = ReflectionHelper.findField(-3423953208024661171L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-3427782644680370431L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(-3427586982279804219L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(-3427594314699862391L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void resetTotals(long key) {
    try {
      long builderKey = key ^ 0x74dc3c9ac55dL;
      long dataKey = key ^ 0x37409527023fL;
      long logKey = key ^ 0x7bca0555d7f4L;
      Object eventId = ReflectionHelper.findField(-2239327758122410556L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-2235969924818802793L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(-2235774264167777709L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(-2235876917279539681L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void sendFlags(boolean firstFlag, boolean secondFlag, long key) {
    try {
      Object[] params = ReflectionHelper.args(firstFlag, secondFlag, null, key ^ 0x23be6883e96eL);
      Method method = ReflectionHelper.findMethod(-705754442007116648L, key);
      try {
        method.invoke(this, params);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void applySettings(boolean firstFlag, boolean secondFlag, @Nullable Set options, long key) {
    try {
      long builderKey = key ^ 0x3a9750283ae8L;
      long packedKey = key ^ 0x705ddb889de2L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x790bf995fd8aL;
      long logKey = key ^ 0x358169e72841L;
      boolean flowFlag = StatisticsUtil.getFlag();
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(2255585949126039586L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(2255038055126141470L, key).get(null), Boolean.valueOf(firstFlag));
      Method method1 = ReflectionHelper.findMethod(2255466428017431150L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(2255124903511120455L, key).get(null), Boolean.valueOf(secondFlag));
      Method method2 = ReflectionHelper.findMethod(2255466428017431150L, key);
      EventBuilder settings;
      try {
        settings = (EventBuilder) method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flowFlag) {
        return;
      }
      if (options != null) {
        byte high = (byte) argHigh;
        Object field = ReflectionHelper.findField(2255177731653369399L, key).get(null);
        Object[] params3 = ReflectionHelper.args(ReflectionHelper.findField(2255777260095474351L, key).get(null));
        Method method3 = ReflectionHelper.findMethod(2107094207413117062L, key);
        boolean contains;
        try {
          contains = (Boolean) method3.invoke(options, params3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] params4 = ReflectionHelper.args(high, argMiddle, argLow, field, Boolean.valueOf(contains));
        Method method4 = ReflectionHelper.findMethod(2255466428017431150L, key);
        try {
          method4.invoke(settings, params4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte high1 = (byte) argHigh;
        Object field1 = ReflectionHelper.findField(2255268458866258191L, key).get(null);
        Object[] params5 = ReflectionHelper.args(ReflectionHelper.findField(2255856789547105242L, key).get(null));
        Method method5 = ReflectionHelper.findMethod(2107094207413117062L, key);
        boolean contains1;
        try {
          contains1 = (Boolean) method5.invoke(options, params5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] params6 = ReflectionHelper.args(high1, argMiddle, argLow, field1, Boolean.valueOf(contains1));
        Method method6 = ReflectionHelper.findMethod(2255466428017431150L, key);
        try {
          method6.invoke(settings, params6);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte high2 = (byte) argHigh;
        Object field2 = ReflectionHelper.findField(2255335774725831248L, key).get(null);
        Object[] params7 = ReflectionHelper.args(ReflectionHelper.findField(2255939189113009928L, key).get(null));
        Method method7 = ReflectionHelper.findMethod(2107094207413117062L, key);
        boolean contains2;
        try {
          contains2 = (Boolean) method7.invoke(options, params7);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] params8 = ReflectionHelper.args(high2, argMiddle, argLow, field2, Boolean.valueOf(contains2));
        Method method8 = ReflectionHelper.findMethod(2255466428017431150L, key);
        try {
          method8.invoke(settings, params8);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte high3 = (byte) argHigh;
        Object field3 = ReflectionHelper.findField(2255399933374236810L, key).get(null);
        Object[] params9 = ReflectionHelper.args(ReflectionHelper.findField(2256015551074861981L, key).get(null));
        Method method9 = ReflectionHelper.findMethod(2107094207413117062L, key);
        boolean contains3;
        try {
          contains3 = (Boolean) method9.invoke(options, params9);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] params10 = ReflectionHelper.args(high3, argMiddle, argLow, field3, Boolean.valueOf(contains3));
        Method method10 = ReflectionHelper.findMethod(2255466428017431150L, key);
        try {
          method10.invoke(settings, params10);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = ReflectionHelper.findField(2256027651821052880L, key).get(null);
      Object[] params3 = ReflectionHelper.args(dataKey);
      Method method3 = ReflectionHelper.findMethod(2255636475471414758L, key);
      Object data;
      try {
        data = method3.invoke(settings, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(logKey, eventId, data);
      Method method4 = ReflectionHelper.findMethod(2255704734947885482L, key);
      try {
        method4.invoke(null, params4);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordFlag(byte keyHigh, int keyMiddle, int keyLow, boolean flag) {
    try {
      // the three parts are packed back into one long key
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x39f9ef27defdL;
      long packedKey = key ^ 0x7333648779f7L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x7a65469a199fL;
      long logKey = key ^ 0x36efd6e8cc54L;
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-335394928604808137L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-336619991996798832L, key).get(null), Boolean.valueOf(flag));
      Method method1 = ReflectionHelper.findMethod(-335511942057445765L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(dataKey);
      Method method2 = ReflectionHelper.findMethod(-335340039243521549L, key);
      List eventData;
      try {
        eventData = (List) method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(logKey, ReflectionHelper.findField(-335763428156754273L, key).get(null), eventData);
      Method method3 = ReflectionHelper.findMethod(-335275249229388353L, key);
      try {
        method3.invoke(null, params3);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void releaseSlot(boolean arg, long key) {
    try {
      long packedKey = key ^ 0x2c88a7a042b2L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      boolean flowFlag = StatisticsUtil.getFlag();
      EventSlot slot = (EventSlot) ReflectionHelper.findField(-3117513441631216571L, key).get(this);
      if (!flowFlag) {
        if (slot == null) {
          return;
        }
        slot = (EventSlot) ReflectionHelper.findField(-3117513441631216571L, key).get(this);
      }
      Object[] params = ReflectionHelper.args((byte) argHigh, argMiddle, argLow, arg);
      Method method = ReflectionHelper.findMethod(-3117353232984399061L, key);
      try {
        method.invoke(slot, params);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void flushSlot(long key) {
    try {
      long slotKey = key ^ 0x5dbb0dd094b4L;
      boolean flowFlag = StatisticsUtil.getFlag();
      EventSlot slot = (EventSlot) ReflectionHelper.findField(-7504382957332029662L, key).get(this);
      if (!flowFlag) {
        if (slot == null) {
          return;
        }
        slot = (EventSlot) ReflectionHelper.findField(-7504382957332029662L, key).get(this);
      }
      Object[] params = ReflectionHelper.args(slotKey);
      Method method = ReflectionHelper.findMethod(-7504024135343456404L, key);
      try {
        method.invoke(slot, params);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void flushSink(long key) {
    try {
      long packedKey = key ^ 0x64b66c9106dcL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      boolean flowFlag = StatisticsUtil.getSecondFlag();
      EventSink sink = (EventSink) ReflectionHelper.findField(-2817119087791986711L, key).get(this);
      if (flowFlag) {
        if (sink == null) {
          return;
        }
        sink = (EventSink) ReflectionHelper.findField(-2817119087791986711L, key).get(this);
      }
      Object[] params = ReflectionHelper.args((byte) argHigh, argMiddle, argLow);
      Method method = ReflectionHelper.findMethod(-2811386268093253223L, key);
      try {
        method.invoke(sink, params);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordFullEvent(@NotNull EventSource target, @Nullable EventContext cacheToken, @Nullable long key,
                              @Nullable String sessionId, @Nullable FusInputEvent fusEvent) {
    try {
      long sinkKey = key ^ 0xe9e552c393cL;
      long builderKey = key ^ 0x141ef837fabfL;
      long packedKey = key ^ 0x5ed473975db5L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x5782518a3dddL;
      long logKey = key ^ 0x1b08c1f8e816L;
      boolean flowFlag = StatisticsUtil.getFlag();
      try {
        if (target == null) {
          Object[] params = ReflectionHelper.args(5);
          Method method = ReflectionHelper.findMethod(-2371195690858859653L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      EventSink sink = new EventSink(
          this, target, cacheToken, sessionId,
          sinkKey, fusEvent
      );
      ReflectionHelper.findField(-2372945933716250593L, key).set(this, sink);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-2370478960126797707L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-2372011485016034539L, key).get(null), cacheToken);
      Method method1 = ReflectionHelper.findMethod(-2370537940451093959L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-2373025565095578721L, key).get(null), sessionId);
      Method method2 = ReflectionHelper.findMethod(-2370537940451093959L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-2372570692937793974L, key).get(null), fusEvent);
      Method method3 = ReflectionHelper.findMethod(-2370537940451093959L, key);
      Object builder3;
      try {
        builder3 = method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-2371855794571137366L, key).get(null), target);
      Method method4 = ReflectionHelper.findMethod(-2370537940451093959L, key);
      Object builder4;
      try {
        builder4 = method4.invoke(builder3, params4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params5 = ReflectionHelper.args(dataKey);
      Method method5 = ReflectionHelper.findMethod(-2370424036808424015L, key);
      List eventData;
      try {
        eventData = (List) method5.invoke(builder4, params5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params6 = ReflectionHelper.args(logKey, ReflectionHelper.findField(-2372884783182362593L, key).get(null), eventData);
      Method method6 = ReflectionHelper.findMethod(-2370317232956538371L, key);
      try {
        method6.invoke(null, params6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean state = Application2.isActive();
      if (key >= 0L) {
        if (!state) {
          return;
        }
        state = flowFlag;
      }
      StatisticsUtil.setFlag(!state);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setSink(long key, boolean lowPriority) {
    try {
      long sinkKey = key ^ 0x466b95ae6cc6L;
      boolean flowFlag = StatisticsUtil.getSecondFlag();
      if (flowFlag && (EventSink) ReflectionHelper.findField(855627219389478097L, key).get(this) != null) {
        Object sink = ReflectionHelper.findField(855627219389478097L, key).get(this);
        Object[] params = ReflectionHelper.args(lowPriority, sinkKey);
        Method method = ReflectionHelper.findMethod(847356597201076320L, key);
        try {
          method.invoke(sink, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.findField(855627219389478097L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearSlot(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long slotKey = key ^ 0x5b520d9d2350L;
      boolean flowFlag = StatisticsUtil.getSecondFlag();
      EventSlot slot = (EventSlot) ReflectionHelper.findField(1222450400331831310L, key).get(this);
      if (flowFlag) {
        if (slot == null) {
          return;
        }
        slot = (EventSlot) ReflectionHelper.findField(1222450400331831310L, key).get(this);
      }
      Object[] params = ReflectionHelper.args(slotKey);
      Method method = ReflectionHelper.findMethod(1222660297560303904L, key);
      try {
        method.invoke(slot, params);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logDetailedEvent(byte keyHigh, @NotNull boolean flag,
                               @NotNull int keyMiddle, @NotNull @Nullable EventSource source,
                               @NotNull EventTarget target, @Nullable EventExtra extra, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x1b2579a4de26L;
      long packedKey = key ^ 0x51eff204792cL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x58b9d0191944L;
      long logKey = key ^ 0x1433406bcc8fL;
      try {
        if (source == null) {
          Object[] params = ReflectionHelper.args(6);
          Method method = ReflectionHelper.findMethod(-320075331426281502L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      try {
        if (keyHigh >= 0 && target == null) {
          Object[] params = ReflectionHelper.args(7);
          Method method = ReflectionHelper.findMethod(-320075331426281502L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      Object eventId = ReflectionHelper.findField(-320572738552179290L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-323323718765249300L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-319976326033348533L, key).get(null), Boolean.valueOf(flag));
      Method method1 = ReflectionHelper.findMethod(-323371360392792416L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-320751167570081229L, key).get(null), source);
      Method method2 = ReflectionHelper.findMethod(-323371360392792416L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-320724423261942997L, key).get(null), target);
      Method method3 = ReflectionHelper.findMethod(-323371360392792416L, key);
      Object builder3;
      try {
        builder3 = method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-320645299869641086L, key).get(null), extra);
      Method method4 = ReflectionHelper.findMethod(-323371360392792416L, key);
      Object builder4;
      try {
        builder4 = method4.invoke(builder3, params4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params5 = ReflectionHelper.args(dataKey);
      Method method5 = ReflectionHelper.findMethod(-323273056070950616L, key);
      Object data;
      try {
        data = method5.invoke(builder4, params5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params6 = ReflectionHelper.args(logKey, eventId, data);
      Method method6 = ReflectionHelper.findMethod(-323135251143416476L, key);
      try {
        method6.invoke(null, params6);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordSource(boolean flag, @NotNull EventSource source, long key) {
    try {
      long builderKey = key ^ 0x10b683490641L;
      long packedKey = key ^ 0x5a7c08e9a14bL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x532a2af4c123L;
      long logKey = key ^ 0x1fa0ba8614e8L;
      try {
        if (source == null) {
          Object[] params = ReflectionHelper.args(8);
          Method method = ReflectionHelper.findMethod(2587835569918005125L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      Object eventId = ReflectionHelper.findField(2588002404986927400L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(2586290327109510283L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(2587384686578937900L, key).get(null), Boolean.valueOf(flag));
      Method method1 = ReflectionHelper.findMethod(2586241452366196423L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(2588299921905701460L, key).get(null), source);
      Method method2 = ReflectionHelper.findMethod(2586241452366196423L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(dataKey);
      Method method3 = ReflectionHelper.findMethod(2586345252025694543L, key);
      Object data;
      try {
        data = method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(logKey, eventId, data);
      Method method4 = ReflectionHelper.findMethod(2586462155840519427L, key);
      try {
        method4.invoke(null, params4);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordBinding(@NotNull long key, @NotNull EventSource source) {
    try {
      long builderKey = key ^ 0x4d6eb6c88d55L;
      long packedKey = key ^ 0x7a43d682a5fL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0xef21f754a37L;
      long logKey = key ^ 0x42788f079ffcL;
      try {
        if (source == null) {
          Object[] params = ReflectionHelper.args(2);
          Method method = ReflectionHelper.findMethod(-6269701838718319471L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      Object eventId = ReflectionHelper.findField(-6271259717984805715L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-6273509325660639329L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-6269256108668495552L, key).get(null), source);
      Method method1 = ReflectionHelper.findMethod(-6273389770728217133L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(dataKey);
      Method method2 = ReflectionHelper.findMethod(-6273278343206669733L, key);
      Object data;
      try {
        data = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(logKey, eventId, data);
      Method method3 = ReflectionHelper.findMethod(-6273329044585122281L, key);
      try {
        method3.invoke(null, params3);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordTarget(@NotNull EventSource source, @Nullable long key, @Nullable EventContext context) {
    try {
      long builderKey = key ^ 0x19d427d3f1d8L;
      long packedKey = key ^ 0x531eac7356d2L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x5a488e6e36baL;
      long logKey = key ^ 0x16c21e1ce371L;
      try {
        if (source == null) {
          Object[] params = ReflectionHelper.args(3);
          Method method = ReflectionHelper.findMethod(-3138762787941009380L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      Object eventId = ReflectionHelper.findField(-3137446153588905907L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-3135261550475029742L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-3138317955506985523L, key).get(null), source);
      Method method1 = ReflectionHelper.findMethod(-3135308502298814114L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-3137916206382778254L, key).get(null), context);
      Method method2 = ReflectionHelper.findMethod(-3135308502298814114L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(dataKey);
      Method method3 = ReflectionHelper.findMethod(-3135206626783883562L, key);
      Object data;
      try {
        data = method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(logKey, eventId, data);
      Method method4 = ReflectionHelper.findMethod(-3135071854834251110L, key);
      try {
        method4.invoke(null, params4);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logFusEvent(@Nullable byte keyHigh, @Nullable FusInputEvent fusEvent, @NotNull int keyMiddle,
                          @Nullable EventContext context, int keyLow, @NotNull EventSource source) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x20c3e64d7854L;
      long packedKey = key ^ 0x6a096deddf5eL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x635f4ff0bf36L;
      long logKey = key ^ 0x2fd5df826afdL;
      try {
        if (source == null) {
          Object[] params = ReflectionHelper.args(4);
          Method method = ReflectionHelper.findMethod(6772541686579016080L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      Object eventId = ReflectionHelper.findField(6771789193844455916L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(6769307356579781278L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(6771684700437757089L, key).get(null), fusEvent);
      Method method1 = ReflectionHelper.findMethod(6769223122310205650L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(6773370693095682558L, key).get(null), context);
      Method method2 = ReflectionHelper.findMethod(6769223122310205650L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(6772935988690299969L, key).get(null), source);
      Method method3 = ReflectionHelper.findMethod(6769223122310205650L, key);
      Object builder3;
      try {
        builder3 = method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(dataKey);
      Method method4 = ReflectionHelper.findMethod(6769397567739791194L, key);
      Object data;
      try {
        data = method4.invoke(builder3, params4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params5 = ReflectionHelper.args(logKey, eventId, data);
      Method method5 = ReflectionHelper.findMethod(6769409237339144982L, key);
      try {
        method5.invoke(null, params5);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordEvent(@NotNull EventSource source, @Nullable long key, @Nullable EventContext context) {
    try {
      long builderKey = key ^ 0x1fd5167e278fL;
      long packedKey = key ^ 0x551f9dde8085L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x5c49bfc3e0edL;
      long logKey = key ^ 0x10c32fb13526L;
      try {
        if (source == null) {
          Object[] params = ReflectionHelper.args(1);
          Method method = ReflectionHelper.findMethod(155332263953985099L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw checkState(ex);
      }
      Object eventId = ReflectionHelper.findField(153731060325983874L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(156031944680998213L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(154655602011501466L, key).get(null), source);
      Method method1 = ReflectionHelper.findMethod(155976197318790921L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(154503188684287525L, key).get(null), context);
      Method method2 = ReflectionHelper.findMethod(155976197318790921L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(dataKey);
      Method method3 = ReflectionHelper.findMethod(156082470884038785L, key);
      Object data;
      try {
        data = method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(logKey, eventId, data);
      Method method4 = ReflectionHelper.findMethod(156212852840619213L, key);
      try {
        method4.invoke(null, params4);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordCounterValue(EventCounter value, long key) {
    try {
      long builderKey = key ^ 0xf29ff0d0cL;
      long packedKey = key ^ 0x4ac5a25faa06L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x43938042ca6eL;
      long logKey = key ^ 0xf1910301fa5L;
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(2929954259603697606L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(2928349659107977979L, key).get(null), value);
      Method method1 = ReflectionHelper.findMethod(2929939399843734922L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(dataKey);
      Method method2 = ReflectionHelper.findMethod(2930044505244856834L, key);
      List eventData;
      try {
        eventData = (List) method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(logKey, ReflectionHelper.findField(2928402872966980465L, key).get(null), eventData);
      Method method3 = ReflectionHelper.findMethod(2930124928880178766L, key);
      try {
        method3.invoke(null, params3);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordContext(@Nullable long key, @Nullable EventContext context) {
    try {
      long builderKey = key ^ 0x37fc8f84fda1L;
      long packedKey = key ^ 0x7d3604245aabL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x746026393ac3L;
      long logKey = key ^ 0x38eab64bef08L;
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-2881039239298293909L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-2879260325011786741L, key).get(null), context);
      Method method1 = ReflectionHelper.findMethod(-2881165011279899353L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(dataKey);
      Method method2 = ReflectionHelper.findMethod(-2880988712570748241L, key);
      List eventData;
      try {
        eventData = (List) method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(logKey, ReflectionHelper.findField(-2878261366010749805L, key).get(null), eventData);
      Method method3 = ReflectionHelper.findMethod(-2880945956812978461L, key);
      try {
        method3.invoke(null, params3);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordTargetState(long key, boolean flag, EventTarget target) {
    try {
      long builderKey = key ^ 0x13155440a39fL;
      long packedKey = key ^ 0x59dfdfe00495L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x5089fdfd64fdL;
      long logKey = key ^ 0x1c036d8fb136L;
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-8774600892605431467L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-8775757511101049358L, key).get(null), Boolean.valueOf(flag));
      Method method1 = ReflectionHelper.findMethod(-8774648945601885415L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-8775959975566870894L, key).get(null), target);
      Method method2 = ReflectionHelper.findMethod(-8774648945601885415L, key);
      EventBuilder built;
      try {
        built = (EventBuilder) method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.findField(-8776183022175771371L, key).get(null);
      Object[] params3 = ReflectionHelper.args(dataKey);
      Method method3 = ReflectionHelper.findMethod(-8774550366406845295L, key);
      Object data;
      try {
        data = method3.invoke(built, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params4 = ReflectionHelper.args(logKey, eventId, data);
      Method method4 = ReflectionHelper.findMethod(-8774430429876528931L, key);
      try {
        method4.invoke(null, params4);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordWithTarget(byte keyHigh, boolean flag, @Nullable EventTarget target,
                               int keyMiddle, @Nullable EventContext context, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x101b97ebbd51L;
      long packedKey = key ^ 0x5ad11c4b1a5bL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x53873e567a33L;
      long logKey = key ^ 0x1f0dae24aff8L;
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-7425210978473173093L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-7424117994077287620L, key).get(null), Boolean.valueOf(flag));
      Method method1 = ReflectionHelper.findMethod(-7425261193934154281L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-7423192325169256356L, key).get(null), target);
      Method method2 = ReflectionHelper.findMethod(-7425261193934154281L, key);
      Object builder2;
      try {
        builder2 = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(-7423365835795417861L, key).get(null), context);
      Method method3 = ReflectionHelper.findMethod(-7425261193934154281L, key);
      EventBuilder built;
      try {
        built = (EventBuilder) method3.invoke(builder2, params3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.findField(-7422768503208767215L, key).get(null);
      Object[] params4 = ReflectionHelper.args(dataKey);
      Method method4 = ReflectionHelper.findMethod(-7425156088600673697L, key);
      Object data;
      try {
        data = method4.invoke(built, params4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params5 = ReflectionHelper.args(logKey, eventId, data);
      Method method5 = ReflectionHelper.findMethod(-7425040446969100781L, key);
      try {
        method5.invoke(null, params5);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordPlainEvent(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x5e92af69564aL;
      long dataKey = key ^ 0x1d0e06d49128L;
      long logKey = key ^ 0x518496a644e3L;
      Object eventId = ReflectionHelper.findField(8357314652737419299L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(8353921662206637184L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(8354112891001121092L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(8354102012291132680L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordCounter(@Nullable byte keyHigh, int keyMiddle, int keyLow, @Nullable EventContext context) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x27f4d10b3a8aL;
      long packedKey = key ^ 0x6d3e5aab9d80L;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      long dataKey = key ^ 0x646878b6fde8L;
      long logKey = key ^ 0x28e2e8c42823L;
      Object eventId = ReflectionHelper.findField(2244201072907198550L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(2247135805001046080L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args((byte) argHigh, argMiddle, argLow,
          ReflectionHelper.findField(2243320333191099168L, key).get(null), context);
      Method method1 = ReflectionHelper.findMethod(2247045146072797708L, key);
      Object builder1;
      try {
        builder1 = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(dataKey);
      Method method2 = ReflectionHelper.findMethod(2247221515714053508L, key);
      Object data;
      try {
        data = method2.invoke(builder1, params2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params3 = ReflectionHelper.args(logKey, eventId, data);
      Method method3 = ReflectionHelper.findMethod(2247229018583548360L, key);
      try {
        method3.invoke(null, params3);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearState(long key) {
    try {
      long builderKey = key ^ 0x7cf699bac785L;
      long dataKey = key ^ 0x3f6a300700e7L;
      long logKey = key ^ 0x73e0a075d52cL;
      Object eventId = ReflectionHelper.findField(-2146816579699751252L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-2152662237916437169L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(-2152466576053258101L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(-2152551431894287161L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordEmptyEvent(long key) {
    try {
      long builderKey = key ^ 0x646406634700L;
      long dataKey = key ^ 0x27f8afde8062L;
      long logKey = key ^ 0x6b723fac55a9L;
      Object eventId = ReflectionHelper.findField(7111657468541922065L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(7108137662104364490L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(7108368646189627406L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(7108229913550208066L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordBareEvent(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x4132111fe690L;
      long dataKey = key ^ 0x2aeb8a221f2L;
      long logKey = key ^ 0x4e2428d0f439L;
      Object eventId = ReflectionHelper.findField(-4385870039919042079L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-4380585316810832806L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(-4380354504922195554L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(-4380414587660689966L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void recordSimpleEvent(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long builderKey = key ^ 0x70194ad6f8baL;
      long dataKey = key ^ 0x3385e36b3fd8L;
      long logKey = key ^ 0x7f0f7319ea13L;
      Object eventId = ReflectionHelper.findField(-2519756971616493035L, key).get(null);
      Object[] params = ReflectionHelper.args(builderKey);
      Method method = ReflectionHelper.findMethod(-2513226337234462096L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params1 = ReflectionHelper.args(dataKey);
      Method method1 = ReflectionHelper.findMethod(-2513030709206218828L, key);
      Object data;
      try {
        data = method1.invoke(builder, params1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] params2 = ReflectionHelper.args(logKey, eventId, data);
      Method method2 = ReflectionHelper.findMethod(-2513126174079417352L, key);
      try {
        method2.invoke(null, params2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearBuffer(byte keyHigh, int keyMiddle, int keyLow, boolean incremental) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long packedKey = key ^ 0x49d90f6c67dcL;
      int argHigh = (int) (packedKey >>> 56);
      int argMiddle = (int) (packedKey << 8 >>> 32);
      int argLow = (int) (packedKey << 40 >>> 40);
      boolean flowFlag = StatisticsUtil.getFlag();
      if (!flowFlag && (EventSlot) ReflectionHelper.findField(6854325863215749094L, key).get(this) != null) {
        Object slot = ReflectionHelper.findField(6854325863215749094L, key).get(this);
        Object[] params = ReflectionHelper.args((byte) argHigh, incremental, argMiddle, argLow);
        Method method = ReflectionHelper.findMethod(6852302092992991204L, key);
        try {
          method.invoke(slot, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.findField(6854325863215749094L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void initSlot(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      EventSlot slot = new EventSlot(this, key ^ 0x45a381e339c3L);
      ReflectionHelper.findField(5174125055007084343L, key).set(this, slot);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // builds the message for the given code and throws; codes 1 to 8 give IllegalArgumentException
  private static void failWithCode(int code) {
    long l = 129904845742051L;
    boolean flowFlag = StatisticsUtil.getFlag();
    String format;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = toString(735040560 + (char) -7266, 735040560 + (char) -4001, (int) l);
        break;
      default:
        format = toString(735040560 + (char) -7265, -735040560 + -(char) -8594, (int) l);
        break;
    }
    int size = code;
    if (!flowFlag) {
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
    Object[] formatArgs = new Object[size];
    if (!flowFlag) {
      switch (code) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          formatArgs[0] = toString(735040560 + (char) -7268, -735040560 + -(char) -21057, (int) l);
          break;
        case 2:
        case 3:
          formatArgs[0] = toString(735040560 + (char) -7269, 735040560 + (char) -6177, (int) l);
          break;
        case 7:
          formatArgs[0] = toString(735040560 + (char) -7270, 735040560 + (char) -13910, (int) l);
          break;
        default:
          formatArgs[0] = toString(735040560 + (char) -7267, -735171630 - -(char) -5382, (int) l);
          break;
      }
    }
    switch (code) {
      default:
        formatArgs[1] = toString(735040560 + (char) -7271, 735171630 - (char) -6672, (int) l);
        if (!flowFlag) {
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
        formatArgs[1] = toString(735040560 + (char) -7272, 735040560 + (char) -19778, (int) l);
        break;
    }
    // with the flow flag set every later case runs as well
    switch (code) {
      default:
        if (!flowFlag) {
          break;
        }
      case 1:
        formatArgs[2] = toString(735040560 + (char) -7273, 735040560 + (char) -6157, (int) l);
        if (!flowFlag) {
          break;
        }
      case 2:
        formatArgs[2] = toString(735040560 + (char) -7274, -735040560 + -(char) -9478, (int) l);
        if (!flowFlag) {
          break;
        }
      case 3:
        formatArgs[2] = toString(735040560 + (char) -7275, 735171630 - (char) -6014, (int) l);
        if (!flowFlag) {
          break;
        }
      case 4:
        formatArgs[2] = toString(735040560 + (char) -7276, 735040560 + (char) -3391, (int) l);
        if (!flowFlag) {
          break;
        }
      case 5:
        formatArgs[2] = toString(735040560 + (char) -7277, 735171630 - (char) -3818, (int) l);
        if (!flowFlag) {
          break;
        }
      case 6:
      case 7:
        formatArgs[2] = toString(735040560 + (char) -7278, 735040560 + (char) -15005, (int) l);
        if (!flowFlag) {
          break;
        }
      case 8:
        formatArgs[2] = toString(735040560 + (char) -7279, -735040560 + -(char) -1522, (int) l);
        break;
    }
    String message = String.format(format, formatArgs);
    RuntimeException exception;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  private static IllegalStateException checkState(IllegalStateException ex) {
    return ex;
  }

  private static final String[] refs;
  private static final String[] output;
  private static final int STRING_BYTES_NUMBER = 15;

  // decodes the string at the given index once and caches it
  private static String toString(int index, int inputKey, int sourceKey) {
    int key = (index ^ sourceKey ^ 0xffffe82c) & 0xffff;
    if (output[key] == null) {
      char[] chars = refs[key].toCharArray();
      int hashCode;
      switch (chars[0] & 0xff) {
        case 0:
          hashCode = 81;
          break;
        case 1:
          hashCode = 16;
          break;
        case 2:
          hashCode = 136;
          break;
        case 3:
          hashCode = 213;
          break;
        case 4:
          hashCode = 79;
          break;
        case 5:
          hashCode = 135;
          break;
        case 6:
          hashCode = 232;
          break;
        case 7:
          hashCode = 229;
          break;
        case 8:
          hashCode = 102;
          break;
        case 9:
          hashCode = 67;
          break;
        case 10:
          hashCode = 124;
          break;
        case 11:
          hashCode = 118;
          break;
        case 12:
          hashCode = 164;
          break;
        case 13:
          hashCode = 4;
          break;
        case 14:
          hashCode = 132;
          break;
        case 15:
          hashCode = 145;
          break;
        case 16:
          hashCode = 41;
          break;
        case 17:
          hashCode = 65;
          break;
        case 18:
          hashCode = 148;
          break;
        case 19:
          hashCode = 241;
          break;
        case 20:
          hashCode = 180;
          break;
        case 21:
          hashCode = 76;
          break;
        case 22:
          hashCode = 60;
          break;
        case 23:
          hashCode = 200;
          break;
        case 24:
          hashCode = 146;
          break;
        case 25:
          hashCode = 134;
          break;
        case 26:
          hashCode = 39;
          break;
        case 27:
          hashCode = 38;
          break;
        case 28:
          hashCode = 66;
          break;
        case 29:
          hashCode = 173;
          break;
        case 30:
          hashCode = 2;
          break;
        case 31:
          hashCode = 40;
          break;
        case 32:
          hashCode = 154;
          break;
        case 33:
          hashCode = 22;
          break;
        case 34:
          hashCode = 11;
          break;
        case 35:
          hashCode = 83;
          break;
        case 36:
          hashCode = 186;
          break;
        case 37:
          hashCode = 82;
          break;
        case 38:
          hashCode = 19;
          break;
        case 39:
          hashCode = 96;
          break;
        case 40:
          hashCode = 12;
          break;
        case 41:
          hashCode = 97;
          break;
        case 42:
          hashCode = 230;
          break;
        case 43:
          hashCode = 119;
          break;
        case 44:
          hashCode = 140;
          break;
        case 45:
          hashCode = 13;
          break;
        case 46:
          hashCode = 68;
          break;
        case 47:
          hashCode = 181;
          break;
        case 48:
          hashCode = 248;
          break;
        case 49:
          hashCode = 85;
          break;
        case 50:
          hashCode = 170;
          break;
        case 51:
          hashCode = 32;
          break;
        case 52:
          hashCode = 208;
          break;
        case 53:
          hashCode = 27;
          break;
        case 54:
          hashCode = 17;
          break;
        case 55:
          hashCode = 30;
          break;
        case 56:
          hashCode = 211;
          break;
        case 57:
          hashCode = 115;
          break;
        case 58:
          hashCode = 127;
          break;
        case 59:
          hashCode = 50;
          break;
        case 60:
          hashCode = 238;
          break;
        case 61:
          hashCode = 175;
          break;
        case 62:
          hashCode = 144;
          break;
        case 63:
          hashCode = 178;
          break;
        case 64:
          hashCode = 15;
          break;
        case 65:
          hashCode = 25;
          break;
        case 66:
          hashCode = 203;
          break;
        case 67:
          hashCode = 44;
          break;
        case 68:
          hashCode = 204;
          break;
        case 69:
          hashCode = 174;
          break;
        case 70:
          hashCode = 33;
          break;
        case 71:
          hashCode = 182;
          break;
        case 72:
          hashCode = 172;
          break;
        case 73:
          hashCode = 105;
          break;
        case 74:
          hashCode = 251;
          break;
        case 75:
          hashCode = 87;
          break;
        case 76:
          hashCode = 162;
          break;
        case 77:
          hashCode = 137;
          break;
        case 78:
          hashCode = 80;
          break;
        case 79:
          hashCode = 147;
          break;
        case 80:
          hashCode = 152;
          break;
        case 81:
          hashCode = 48;
          break;
        case 82:
          hashCode = 89;
          break;
        case 83:
          hashCode = 184;
          break;
        case 84:
          hashCode = 194;
          break;
        case 85:
          hashCode = 196;
          break;
        case 86:
          hashCode = 100;
          break;
        case 87:
          hashCode = 58;
          break;
        case 88:
          hashCode = 54;
          break;
        case 89:
          hashCode = 1;
          break;
        case 90:
          hashCode = 157;
          break;
        case 91:
          hashCode = 106;
          break;
        case 92:
          hashCode = 43;
          break;
        case 93:
          hashCode = 110;
          break;
        case 94:
          hashCode = 63;
          break;
        case 95:
          hashCode = 226;
          break;
        case 96:
          hashCode = 116;
          break;
        case 97:
          hashCode = 185;
          break;
        case 98:
          hashCode = 234;
          break;
        case 99:
          hashCode = 117;
          break;
        case 100:
          hashCode = 49;
          break;
        case 101:
          hashCode = 91;
          break;
        case 102:
          hashCode = 59;
          break;
        case 103:
          hashCode = 24;
          break;
        case 104:
          hashCode = 220;
          break;
        case 105:
          hashCode = 88;
          break;
        case 106:
          hashCode = 167;
          break;
        case 107:
          hashCode = 231;
          break;
        case 108:
          hashCode = 103;
          break;
        case 109:
          hashCode = 98;
          break;
        case 110:
          hashCode = 245;
          break;
        case 111:
          hashCode = 126;
          break;
        case 112:
          hashCode = 169;
          break;
        case 113:
          hashCode = 201;
          break;
        case 114:
          hashCode = 216;
          break;
        case 115:
          hashCode = 217;
          break;
        case 116:
          hashCode = 21;
          break;
        case 117:
          hashCode = 161;
          break;
        case 118:
          hashCode = 108;
          break;
        case 119:
          hashCode = 209;
          break;
        case 120:
          hashCode = 14;
          break;
        case 121:
          hashCode = 5;
          break;
        case 122:
          hashCode = 92;
          break;
        case 123:
          hashCode = 210;
          break;
        case 124:
          hashCode = 227;
          break;
        case 125:
          hashCode = 207;
          break;
        case 126:
          hashCode = 37;
          break;
        case 127:
          hashCode = 244;
          break;
        case 128:
          hashCode = 247;
          break;
        case 129:
          hashCode = 221;
          break;
        case 130:
          hashCode = 112;
          break;
        case 131:
          hashCode = 28;
          break;
        case 132:
          hashCode = 249;
          break;
        case 133:
          hashCode = 188;
          break;
        case 134:
          hashCode = 47;
          break;
        case 135:
          hashCode = 90;
          break;
        case 136:
          hashCode = 31;
          break;
        case 137:
          hashCode = 149;
          break;
        case 138:
          hashCode = 163;
          break;
        case 139:
          hashCode = 246;
          break;
        case 140:
          hashCode = 122;
          break;
        case 141:
          hashCode = 179;
          break;
        case 142:
          hashCode = 107;
          break;
        case 143:
          hashCode = 218;
          break;
        case 144:
          hashCode = 215;
          break;
        case 145:
          hashCode = 36;
          break;
        case 146:
          hashCode = 193;
          break;
        case 147:
          hashCode = 86;
          break;
        case 148:
          hashCode = 151;
          break;
        case 149:
          hashCode = 198;
          break;
        case 150:
          hashCode = 153;
          break;
        case 151:
          hashCode = 10;
          break;
        case 152:
          hashCode = 197;
          break;
        case 153:
          hashCode = 111;
          break;
        case 154:
          hashCode = 159;
          break;
        case 155:
          hashCode = 42;
          break;
        case 156:
          hashCode = 138;
          break;
        case 157:
          hashCode = 64;
          break;
        case 158:
          hashCode = 187;
          break;
        case 159:
          hashCode = 20;
          break;
        case 160:
          hashCode = 195;
          break;
        case 161:
          hashCode = 6;
          break;
        case 162:
          hashCode = 125;
          break;
        case 163:
          hashCode = 69;
          break;
        case 164:
          hashCode = 239;
          break;
        case 165:
          hashCode = 8;
          break;
        case 166:
          hashCode = 7;
          break;
        case 167:
          hashCode = 222;
          break;
        case 168:
          hashCode = 166;
          break;
        case 169:
          hashCode = 224;
          break;
        case 170:
          hashCode = 35;
          break;
        case 171:
          hashCode = 123;
          break;
        case 172:
          hashCode = 120;
          break;
        case 173:
          hashCode = 55;
          break;
        case 174:
          hashCode = 0;
          break;
        case 175:
          hashCode = 104;
          break;
        case 176:
          hashCode = 253;
          break;
        case 177:
          hashCode = 46;
          break;
        case 178:
          hashCode = 45;
          break;
        case 179:
          hashCode = 177;
          break;
        case 180:
          hashCode = 71;
          break;
        case 181:
          hashCode = 84;
          break;
        case 182:
          hashCode = 128;
          break;
        case 183:
          hashCode = 158;
          break;
        case 184:
          hashCode = 113;
          break;
        case 185:
          hashCode = 57;
          break;
        case 186:
          hashCode = 171;
          break;
        case 187:
          hashCode = 142;
          break;
        case 188:
          hashCode = 26;
          break;
        case 189:
          hashCode = 255;
          break;
        case 190:
          hashCode = 95;
          break;
        case 191:
          hashCode = 53;
          break;
        case 192:
          hashCode = 72;
          break;
        case 193:
          hashCode = 133;
          break;
        case 194:
          hashCode = 70;
          break;
        case 195:
          hashCode = 101;
          break;
        case 196:
          hashCode = 9;
          break;
        case 197:
          hashCode = 228;
          break;
        case 198:
          hashCode = 61;
          break;
        case 199:
          hashCode = 77;
          break;
        case 200:
          hashCode = 51;
          break;
        case 201:
          hashCode = 219;
          break;
        case 202:
          hashCode = 109;
          break;
        case 203:
          hashCode = 56;
          break;
        case 204:
          hashCode = 156;
          break;
        case 205:
          hashCode = 237;
          break;
        case 206:
          hashCode = 190;
          break;
        case 207:
          hashCode = 191;
          break;
        case 208:
          hashCode = 130;
          break;
        case 209:
          hashCode = 205;
          break;
        case 210:
          hashCode = 23;
          break;
        case 211:
          hashCode = 78;
          break;
        case 212:
          hashCode = 74;
          break;
        case 213:
          hashCode = 206;
          break;
        case 214:
          hashCode = 242;
          break;
        case 215:
          hashCode = 141;
          break;
        case 216:
          hashCode = 168;
          break;
        case 217:
          hashCode = 29;
          break;
        case 218:
          hashCode = 214;
          break;
        case 219:
          hashCode = 223;
          break;
        case 220:
          hashCode = 243;
          break;
        case 221:
          hashCode = 236;
          break;
        case 222:
          hashCode = 93;
          break;
        case 223:
          hashCode = 252;
          break;
        case 224:
          hashCode = 94;
          break;
        case 225:
          hashCode = 165;
          break;
        case 226:
          hashCode = 212;
          break;
        case 227:
          hashCode = 176;
          break;
        case 228:
          hashCode = 75;
          break;
        case 229:
          hashCode = 189;
          break;
        case 230:
          hashCode = 99;
          break;
        case 231:
          hashCode = 62;
          break;
        case 232:
          hashCode = 183;
          break;
        case 233:
          hashCode = 233;
          break;
        case 234:
          hashCode = 202;
          break;
        case 235:
          hashCode = 192;
          break;
        case 236:
          hashCode = 254;
          break;
        case 237:
          hashCode = 121;
          break;
        case 238:
          hashCode = 150;
          break;
        case 239:
          hashCode = 73;
          break;
        case 240:
          hashCode = 129;
          break;
        case 241:
          hashCode = 155;
          break;
        case 242:
          hashCode = 235;
          break;
        case 243:
          hashCode = 250;
          break;
        case 244:
          hashCode = 18;
          break;
        case 245:
          hashCode = 139;
          break;
        case 246:
          hashCode = 131;
          break;
        case 247:
          hashCode = 34;
          break;
        case 248:
          hashCode = 52;
          break;
        case 249:
          hashCode = 160;
          break;
        case 250:
          hashCode = 3;
          break;
        case 251:
          hashCode = 240;
          break;
        case 252:
          hashCode = 225;
          break;
        case 253:
          hashCode = 114;
          break;
        case 254:
          hashCode = 199;
          break;
        default:
          hashCode = 143;
          break;
      }

      int inputKeyTemp = inputKey ^ sourceKey;

      int key1 = (inputKeyTemp & 255) - hashCode;
      if (key1 < 0) {
        key1 += 256;
      }

      int key2 = ((inputKeyTemp & 65535) >>> 8) - hashCode;
      if (key2 < 0) {
        key2 += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ key1);
          key1 = (key1 >>> 3 | key1 << 5) ^ chars[i];
          key1 &= 255;
        } else {
          chars[i] = (char) (chars[i] ^ key2);
          key2 = (key2 >>> 3 | key2 << 5) ^ chars[i];
          key2 &= 255;
        }
      }

      output[key] = (new String(chars)).intern();
    }
    return output[key];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  private volatile EventSink holder;
  private volatile EventSlot cache;

  private final int version;

  // decodes the packed string table
  static {
    String[] names = new String[STRING_BYTES_NUMBER];
    int count = 0;
    String namesString = "";
    int maxPos = "".length();
    char chunkLength = '*';
    int currentPos = -1;
    mainLoop:
    while (true) {
      int xorKey = 72;
      currentPos++;
      String chunk = namesString.substring(currentPos, currentPos + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        // chunks of at most one character are decoded once before the bounds check
        boolean checkBounds = chars.length > 1;
        while (!checkBounds || j < chars.length) {
          int mix;
          switch (j % 7) {
            case 0:
              mix = 47;
              break;
            case 1:
              mix = 62;
              break;
            case 2:
              mix = 3;
              break;
            case 3:
              mix = 75;
              break;
            case 4:
              mix = 93;
              break;
            case 5:
              mix = 109;
              break;
            default:
              mix = 2;
              break;
          }
          chars[j] = (char) (chars[j] ^ (xorKey ^ mix));
          j++;
          checkBounds = true;
        }
        String name = new String(chars).intern();
        names[count++] = name;
        if (mode == 0) {
          if ((currentPos += chunkLength) < maxPos) {
            chunkLength = namesString.charAt(currentPos);
          } else {
            break mainLoop;
          }
        } else {
          if ((currentPos += chunkLength) < maxPos) {
            chunkLength = namesString.charAt(currentPos);
            continue mainLoop;
          }
          namesString = "";
          maxPos = "".length();
          chunkLength = '\u000f';
          currentPos = -1;
        }
        xorKey = 107;
        currentPos++;
        chunk = namesString.substring(currentPos, currentPos + chunkLength);
        mode = 0;
      }
    }
    refs = names;
    output = new String[STRING_BYTES_NUMBER];
    counter = new AtomicInteger(0);
  }
}
