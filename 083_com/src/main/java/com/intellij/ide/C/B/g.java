package com.intellij.ide.C.B;

import com.intellij.ide.C.K.oy;
import com.intellij.ide.C.Y;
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

public class g {

  private static final AtomicInteger K;

  private final long B;
  private final int Q;

  private volatile K b;
  private volatile B C;

  g() {
    try {
      long seed = 133492541615301L;
      Object[] args = oy.d();
      Method method = oy.d(-1317872310287719189L, seed);
      long startTime;
      try {
        startTime = (Long) method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      B = startTime;
      Object instance = oy.c(-1167142348181088843L, seed).get(null);
      args = oy.d();
      method = oy.d(-1167214630883497749L, seed);
      int id;
      try {
        id = (Integer) method.invoke(instance, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      Q = id;
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  // Creates the event data builder filled with the id and the elapsed time.
  @NotNull
  private b C(long state) {
    try {
      long key = state ^ 0x7ae098345d8bL;
      int keyHigh = (int) (key >>> 32);
      int keyMid = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      try {
        b builder = new b();
        Object[] args = oy.a(oy.c(-8138308706037016781L, state).get(null), keyHigh, (short) keyMid,
                             Integer.valueOf(oy.c(-8138176334091303294L, state).getInt(this)), keyLow);
        Method method = oy.d(-8141508132971667507L, state);
        Object withId;
        try {
          withId = method.invoke(builder, args);
        }
        catch (InvocationTargetException err) {
          throw err.getTargetException();
        }
        EventField field = (EventField) oy.c(-8138373611258820984L, state).get(null);
        args = oy.d();
        method = oy.d(-8253158973492476888L, state);
        long now;
        try {
          now = (Long) method.invoke(null, args);
        }
        catch (InvocationTargetException err) {
          throw err.getTargetException();
        }
        args = oy.a(field, keyHigh, (short) keyMid,
                    Long.valueOf(now - oy.c(-8138225902634792133L, state).getLong(this)), keyLow);
        method = oy.d(-8141508132971667507L, state);
        b result;
        try {
          result = (b) method.invoke(withId, args);
        }
        catch (InvocationTargetException err) {
          throw err.getTargetException();
        }
        if (state > 0L && result == null) {
          args = oy.a(0);
          method = oy.d(-8138067579535988465L, state);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void c(long seed) {
    try {
      Object[] args = oy.a(seed ^ 0x69233d3fb388L);
      Method method = oy.d(1149486846075652198L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(boolean red, int width, boolean draw, short height, int fill, boolean scale) {
    try {
      long key = (long) width << 32 | (long) height << 48 >>> 32 | (long) fill << 48 >>> 48;
      long builderKey = key ^ 0x601592f1346eL;
      long pairKey = key ^ 0x1af50ac569e5L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = key ^ 0x339a9adf547aL;
      long logKey = key ^ 0x1980638ab4a6L;
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-4940951761552399476L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-4944394227755277602L, key).get(null), pairHigh, (short) pairMid, Boolean.valueOf(red), pairLow);
      method = oy.d(-4941032182996784221L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-4944340497118856592L, key).get(null), pairHigh, (short) pairMid, Boolean.valueOf(draw), pairLow);
      method = oy.d(-4941032182996784221L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-4944253913133476786L, key).get(null), pairHigh, (short) pairMid, Boolean.valueOf(scale), pairLow);
      method = oy.d(-4941032182996784221L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-4940875364453799948L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-4944228012143237929L, key).get(null), logKey, pairs);
      method = oy.d(-4940860714383292148L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void Q(boolean key, boolean value, long seed) {
    try {
      long builderKey = seed ^ 0x7374b4ffc53bL;
      long pairKey = seed ^ 0x9942ccb98b0L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = seed ^ 0x20fbbcd1a52fL;
      long logKey = seed ^ 0xae1458445f3L;
      Object[] args = oy.a(builderKey);
      Method method = oy.d(5348910679021245145L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(5345794037976688977L, seed).get(null), pairHigh, (short) pairMid, Boolean.valueOf(key), pairLow);
      method = oy.d(5348303874840779510L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(5345883626978850162L, seed).get(null), pairHigh, (short) pairMid, Boolean.valueOf(value), pairLow);
      method = oy.d(5348303874840779510L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(5348991481481680545L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(5345959576937856148L, seed).get(null), logKey, pairs);
      method = oy.d(5349038558689540185L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void J(int total, short count, int base) {
    try {
      long key = (long) total << 32 | (long) count << 48 >>> 32 | (long) base << 48 >>> 48;
      long builderKey = key ^ 0x6dac856cd7f0L;
      long buildKey = key ^ 0x3e238d42b7e4L;
      long logKey = key ^ 0x143974175738L;
      Object eventId = oy.c(6406128584870840140L, key).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(6408687364537434130L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(6408747277889651818L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(6408768379118529170L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void j(long offset) {
    try {
      long builderKey = offset ^ 0x184cfdae1c0eL;
      long buildKey = offset ^ 0x4bc3f5807c1aL;
      long logKey = offset ^ 0x61d90cd59cc6L;
      Object eventId = oy.c(-7847227189471573341L, offset).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-7850250426022949908L, offset);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-7850332351281262700L, offset);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(-7850072106248216212L, offset);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void b(long shift) {
    try {
      long builderKey = shift ^ 0x7afd6caecb31L;
      long buildKey = shift ^ 0x29726480ab25L;
      long logKey = shift ^ 0x3689dd54bf9L;
      Object eventId = oy.c(4910789136506936110L, shift).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(4913757484600777939L, shift);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(4913821782040860843L, shift);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(4913871066870298195L, shift);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void K(int shift, short mid, int base) {
    try {
      long key = (long) shift << 32 | (long) mid << 48 >>> 32 | (long) base << 48 >>> 48;
      long builderKey = key ^ 0x12819aea8eL;
      long buildKey = key ^ 0x539d89b48a9aL;
      long logKey = key ^ 0x798770e16a46L;
      Object eventId = oy.c(7321046004831891944L, key).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(7317881595417853292L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(7317817298447464724L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(7318043028989122540L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(boolean first, long seed, boolean second) {
    try {
      long key = seed ^ 0x706894bd6470L;
      Object[] args = oy.a(first, second, (int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48), null);
      Method method = oy.d(61750684234527898L, seed);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(boolean signaled, boolean enabled, @Nullable int state, short total, int base, @Nullable Set set) {
    try {
      long key = (long) state << 32 | (long) total << 48 >>> 32 | (long) base << 48 >>> 48;
      long builderKey = key ^ 0x161de016ebbeL;
      long pairKey = key ^ 0x6cfd7822b635L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = key ^ 0x4592e8388baaL;
      long logKey = key ^ 0x6f88116d6b76L;
      int[] flow = j.C();
      Object[] args = oy.a(builderKey);
      Method method = oy.d(7259310591132826716L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(7258726322020015077L, key).get(null), pairHigh, (short) pairMid, Boolean.valueOf(signaled), pairLow);
      method = oy.d(7259129015142970483L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(7258946202554783499L, key).get(null), pairHigh, (short) pairMid, Boolean.valueOf(enabled), pairLow);
      method = oy.d(7259129015142970483L, key);
      b sessionBuilder;
      try {
        sessionBuilder = (b) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      // The set itself stays the event id when the key's low part is not positive.
      Object eventId;
      try {
        if (flow != null) {
          return;
        }
        eventId = set;
        if (base > 0) {
          if (set != null) {
            Object field;
            boolean contained;

            field = oy.c(7258863681300875031L, key).get(null);
            args = oy.a(oy.c(7259426895662459093L, key).get(null));
            method = oy.d(7407995449230825957L, key);
            try {
              contained = (Boolean) method.invoke(set, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }
            args = oy.a(field, pairHigh, (short) pairMid, Boolean.valueOf(contained), pairLow);
            method = oy.d(7259129015142970483L, key);
            try {
              method.invoke(sessionBuilder, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }

            field = oy.c(7259070512667596459L, key).get(null);
            args = oy.a(oy.c(7259642433022835715L, key).get(null));
            method = oy.d(7407995449230825957L, key);
            try {
              contained = (Boolean) method.invoke(set, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }
            args = oy.a(field, pairHigh, (short) pairMid, Boolean.valueOf(contained), pairLow);
            method = oy.d(7259129015142970483L, key);
            try {
              method.invoke(sessionBuilder, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }

            field = oy.c(7258958271530385024L, key).get(null);
            args = oy.a(oy.c(7259535466363627402L, key).get(null));
            method = oy.d(7407995449230825957L, key);
            try {
              contained = (Boolean) method.invoke(set, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }
            args = oy.a(field, pairHigh, (short) pairMid, Boolean.valueOf(contained), pairLow);
            method = oy.d(7259129015142970483L, key);
            try {
              method.invoke(sessionBuilder, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }

            field = oy.c(7259194143329452095L, key).get(null);
            args = oy.a(oy.c(7259780186845259473L, key).get(null));
            method = oy.d(7407995449230825957L, key);
            try {
              contained = (Boolean) method.invoke(set, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }
            args = oy.a(field, pairHigh, (short) pairMid, Boolean.valueOf(contained), pairLow);
            method = oy.d(7259129015142970483L, key);
            try {
              method.invoke(sessionBuilder, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }
          }
          eventId = oy.c(7259712914192136877L, key).get(null);
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      args = oy.a(buildKey);
      method = oy.d(7259250648186058788L, key);
      Object pairs;
      try {
        pairs = method.invoke(sessionBuilder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(7259520384945854172L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void Q(long seed, boolean flag) {
    try {
      long builderKey = seed ^ 0x2d74f6a941c6L;
      long pairKey = seed ^ 0x57946e9d1c4dL;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = seed ^ 0x7efbfe8721d2L;
      long logKey = seed ^ 0x54e107d2c10eL;
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-3547011400884005340L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-3546102278152792202L, seed).get(null), pairHigh, (short) pairMid, Boolean.valueOf(flag), pairLow);
      method = oy.d(-3547253167195660789L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-3547093326075735460L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-3545818615078656341L, seed).get(null), logKey, pairs);
      method = oy.d(-3546931899650261852L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void Q(@NotNull c data, @Nullable r duration, long seed) {
    try {
      long builderKey = seed ^ 0x1ed16b3d2d3L;
      long pairKey = seed ^ 0x7b0d8e878f58L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = seed ^ 0x52621e9db2c7L;
      long logKey = seed ^ 0x7878e7c8521bL;
      try {
        if (data == null) {
          Object[] args = oy.a(1);
          Method method = oy.d(6763499862338157532L, seed);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object eventId = oy.c(6762354130467032174L, seed).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(6760843628254774577L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(6763976090930134234L, seed).get(null), pairHigh, (short) pairMid, data, pairLow);
      method = oy.d(6760057590802468126L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(6762683885659445109L, seed).get(null), pairHigh, (short) pairMid, duration, pairLow);
      method = oy.d(6760057590802468126L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(6760780382947393865L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(6761003253175070641L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(@NotNull c duration, long seed) {
    try {
      long builderKey = seed ^ 0xbbf9d60026fL;
      long pairKey = seed ^ 0x715f05545fe4L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = seed ^ 0x5830954e627bL;
      long logKey = seed ^ 0x722a6c1b82a7L;
      try {
        if (duration == null) {
          Object[] args = oy.a(2);
          Method method = oy.d(-8259376210299950240L, seed);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object eventId = oy.c(-8257552277550246494L, seed).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-8255277169462930035L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-8258913180140180378L, seed).get(null), pairHigh, (short) pairMid, duration, pairLow);
      method = oy.d(-8256075846760718942L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-8255353604679822859L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(-8255130064462446835L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(@NotNull long data, @NotNull @Nullable c group, @Nullable r duration) {
    try {
      long builderKey = data ^ 0x644875440f5aL;
      long pairKey = data ^ 0x1ea8ed7052d1L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = data ^ 0x37c77d6a6f4eL;
      long logKey = data ^ 0x1ddd843f8f92L;
      try {
        if (group == null) {
          Object[] args = oy.a(3);
          Method method = oy.d(-9199267515666635179L, data);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object eventId = oy.c(-9200189193402670389L, data).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-9197983415723288392L, data);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-9198850936656109229L, data).get(null), pairHigh, (short) pairMid, group, pairLow);
      method = oy.d(-9198064348423974761L, data);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-9200708299487802628L, data).get(null), pairHigh, (short) pairMid, duration, pairLow);
      method = oy.d(-9198064348423974761L, data);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-9197906981242430272L, data);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(-9197884230746148296L, data);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(@Nullable FusInputEvent start, @Nullable long end, @Nullable @NotNull r duration, @NotNull c value) {
    try {
      long builderKey = end ^ 0x7e0e5c77858fL;
      long pairKey = end ^ 0x4eec443d804L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = end ^ 0x2d815459e59bL;
      long logKey = end ^ 0x79bad0c0547L;
      try {
        if (value == null) {
          Object[] args = oy.a(4);
          Method method = oy.d(756807773518687360L, end);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object eventId = oy.c(758839656940805832L, end).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(760871490363232877L, end);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(758732151587070585L, end).get(null), pairHigh, (short) pairMid, start, pairLow);
      method = oy.d(760250113610390082L, end);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(758186705491132457L, end).get(null), pairHigh, (short) pairMid, duration, pairLow);
      method = oy.d(760250113610390082L, end);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(757175975093234566L, end).get(null), pairHigh, (short) pairMid, value, pairLow);
      method = oy.d(760250113610390082L, end);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(760934697416398357L, end);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(760993164860782829L, end);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void q(int state, short max, int base) {
    try {
      long key = (long) state << 32 | (long) max << 48 >>> 32 | (long) base << 48 >>> 48;
      long stopKey = key ^ 0x1c1821269acaL;
      int[] flow = j.C();
      K record;
      try {
        record = (K) oy.c(-4739193243329556047L, key).get(this);
        if (flow == null) {
          if (record == null) {
            return;
          }
          record = (K) oy.c(-4739193243329556047L, key).get(this);
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object[] args = oy.a(stopKey);
      Method method = oy.d(-4744605357961150240L, key);
      try {
        method.invoke(record, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(@NotNull c event, @Nullable int group, @Nullable short duration,
                @Nullable r context, @Nullable String session, int data, @Nullable FusInputEvent other) {
    try {
      long key = (long) group << 32 | (long) duration << 48 >>> 32 | (long) data << 48 >>> 48;
      long recordKey = key ^ 0x6fae0b58dfc6L;
      long builderKey = key ^ 0x66ed4c100e2dL;
      long pairKey = key ^ 0x1c0dd42453a6L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = key ^ 0x3562443e6e39L;
      long logKey = key ^ 0x1f78bd6b8ee5L;
      j.C();
      try {
        if (event == null) {
          Object[] args = oy.a(5);
          Method method = oy.d(-9141568053523093726L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }

      K record = new K(recordKey, this, event, context, session, other);
      oy.c(-9141043701318668626L, key).set(this, record);

      Object[] args = oy.a(builderKey);
      Method method = oy.d(-9138594786461804081L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-9140189405013701749L, key).get(null), pairHigh, (short) pairMid, context, pairLow);
      method = oy.d(-9138107588664815136L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-9141113091702118107L, key).get(null), pairHigh, (short) pairMid, session, pairLow);
      method = oy.d(-9138107588664815136L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-9140734683575457317L, key).get(null), pairHigh, (short) pairMid, other, pairLow);
      method = oy.d(-9138107588664815136L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-9142272700423348188L, key).get(null), pairHigh, (short) pairMid, event, pairLow);
      method = oy.d(-9138107588664815136L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-9138512895764488777L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      try {
        args = oy.a(oy.c(-9141001939604783308L, key).get(null), logKey, pairs);
        method = oy.d(-9138490136669883569L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException err) {
          throw err.getTargetException();
        }
        if (duration <= 0 && Y.C() == null) {
          j.C(new int[4]);
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void b(long session, boolean value) {
    try {
      long stopKey = session ^ 0x31a517fb0b14L;
      int[] flow = j.C();
      try {
        if (flow == null && (K) oy.c(-8996091477969916755L, session).get(this) != null) {
          Object record = oy.c(-8996091477969916755L, session).get(this);
          Object[] args = oy.a(stopKey, value);
          Method method = oy.d(-8990346499520471387L, session);
          try {
            method.invoke(record, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      oy.c(-8996091477969916755L, session).set(this, null);
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void k(long seed) {
    try {
      long key = seed ^ 0x336dd12e87deL;
      int keyHigh = (int) (key >>> 32);
      int keyMid = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      int[] flow = j.C();
      B current;
      try {
        current = (B) oy.c(617275904673994340L, seed).get(this);
        if (flow == null) {
          if (current == null) {
            return;
          }
          current = (B) oy.c(617275904673994340L, seed).get(this);
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object[] args = oy.a(keyHigh, (short) keyMid, keyLow);
      Method method = oy.d(617394347188011203L, seed);
      try {
        method.invoke(current, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void B(boolean flag, long seed) {
    try {
      long callKey = seed ^ 0x728b50cd780L;
      int[] flow = j.C();
      B current;
      try {
        current = (B) oy.c(-5141075638851869102L, seed).get(this);
        if (flow == null) {
          if (current == null) {
            return;
          }
          current = (B) oy.c(-5141075638851869102L, seed).get(this);
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object[] args = oy.a(callKey, flag);
      Method method = oy.d(-5140984251313330314L, seed);
      try {
        method.invoke(current, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void B(long shift) {
    try {
      long key = shift ^ 0x3c497b1f6b9bL;
      int keyHigh = (int) (key >>> 32);
      int keyMid = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      int[] flow = j.C();
      B current;
      try {
        current = (B) oy.c(-3726399919897406788L, shift).get(this);
        if (flow == null) {
          if (current == null) {
            return;
          }
          current = (B) oy.c(-3726399919897406788L, shift).get(this);
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object[] args = oy.a(keyHigh, (short) keyMid, keyLow);
      Method method = oy.d(-3726184828529025448L, shift);
      try {
        method.invoke(current, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void o(int state, short pid, int id) {
    try {
      long key = (long) state << 32 | (long) pid << 48 >>> 32 | (long) id << 48 >>> 48;
      B session = new B(this, key ^ 0xf347b8f86baL);
      oy.c(5796455912175701636L, key).set(this, session);
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(long seed, boolean flag) {
    try {
      long stopKey = seed ^ 0x65e8d184b29aL;
      int[] flow = j.C();
      try {
        if (flow == null && (B) oy.c(-1615081404207483037L, seed).get(this) != null) {
          Object session = oy.c(-1615081404207483037L, seed).get(this);
          Object[] args = oy.a(flag, stopKey);
          Method method = oy.d(-1614775097431355111L, seed);
          try {
            method.invoke(session, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      oy.c(-1615081404207483037L, seed).set(this, null);
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(boolean response, @NotNull c group, @NotNull q incoming, @Nullable long seed, @Nullable k outgoing) {
    try {
      long builderKey = seed ^ 0xa5d837a7e27L;
      long pairKey = seed ^ 0x70bd1b4e23acL;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = seed ^ 0x59d28b541e33L;
      long logKey = seed ^ 0x73c87201feefL;
      try {
        if (group == null) {
          Object[] args = oy.a(6);
          Method method = oy.d(-1069379533748562136L, seed);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      // With a negative key the incoming value itself is used as the event id.
      Object eventId;
      try {
        eventId = incoming;
        if (seed >= 0L) {
          if (incoming == null) {
            Object[] args = oy.a(7);
            Method method = oy.d(-1069379533748562136L, seed);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException err) {
              throw err.getTargetException();
            }
          }
          eventId = oy.c(-1068878954567290542L, seed).get(null);
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-1069784385133254203L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-1069444462651053929L, seed).get(null), pairHigh, (short) pairMid, Boolean.valueOf(response), pairLow);
      method = oy.d(-1070582237394673174L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-1068914579311325138L, seed).get(null), pairHigh, (short) pairMid, group, pairLow);
      method = oy.d(-1070582237394673174L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-1068988785264498033L, seed).get(null), pairHigh, (short) pairMid, incoming, pairLow);
      method = oy.d(-1070582237394673174L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-1068777981388481450L, seed).get(null), pairHigh, (short) pairMid, outgoing, pairLow);
      method = oy.d(-1070582237394673174L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-1069861919125672515L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(-1069636712595258555L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(boolean flag, @NotNull long seed, @NotNull c event) {
    try {
      long builderKey = seed ^ 0x708a4636e615L;
      long pairKey = seed ^ 0xa6ade02bb9eL;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = seed ^ 0x23054e188601L;
      long logKey = seed ^ 0x91fb74d66ddL;
      try {
        if (event == null) {
          Object[] args = oy.a(8);
          Method method = oy.d(7573566028262969114L, seed);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException err) {
            throw err.getTargetException();
          }
        }
      }
      catch (IllegalStateException err) {
        throw a(err);
      }
      Object eventId = oy.c(7574840263991200772L, seed).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(7572000210676871671L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(7573624360634708133L, seed).get(null), pairHigh, (short) pairMid, Boolean.valueOf(flag), pairLow);
      method = oy.d(7572519062118595032L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(7572812727977314332L, seed).get(null), pairHigh, (short) pairMid, event, pairLow);
      method = oy.d(7572519062118595032L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(7572077746344916367L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(7572127417704618871L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(long context, boolean size, q state) {
    try {
      long builderKey = context ^ 0x6ced227cd148L;
      long pairKey = context ^ 0x160dba488cc3L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = context ^ 0x3f622a52b15cL;
      long logKey = context ^ 0x1578d3075180L;
      Object[] args = oy.a(builderKey);
      Method method = oy.d(6793744314906822314L, context);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(6793670545099081720L, context).get(null), pairHigh, (short) pairMid, Boolean.valueOf(size), pairLow);
      method = oy.d(6794772472286269061L, context);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(6792931191825122784L, context).get(null), pairHigh, (short) pairMid, state, pairLow);
      method = oy.d(6794772472286269061L, context);
      b filled;
      try {
        filled = (b) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      Object eventId = oy.c(6792078710479431968L, context).get(null);
      args = oy.a(buildKey);
      method = oy.d(6793804214499623634L, context);
      Object pairs;
      try {
        pairs = method.invoke(filled, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(6793826973451660330L, context);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(boolean offset, long content, @Nullable q headers, @Nullable r data) {
    try {
      long builderKey = content ^ 0xcad1cc36208L;
      long pairKey = content ^ 0x764d84f73f83L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = content ^ 0x5f2214ed021cL;
      long logKey = content ^ 0x7538edb8e2c0L;
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-1366743300703881750L, content);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-1366957806928399176L, content).get(null), pairHigh, (short) pairMid, Boolean.valueOf(offset), pairLow);
      method = oy.d(-1365855331447046715L, content);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-1367626792783317344L, content).get(null), pairHigh, (short) pairMid, headers, pairLow);
      method = oy.d(-1365855331447046715L, content);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-1368271397183428690L, content).get(null), pairHigh, (short) pairMid, data, pairLow);
      method = oy.d(-1365855331447046715L, content);
      b filled;
      try {
        filled = (b) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      Object eventId = oy.c(-1368360269723192232L, content).get(null);
      args = oy.a(buildKey);
      method = oy.d(-1366824138262253166L, content);
      Object pairs;
      try {
        pairs = method.invoke(filled, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(-1366589723170955414L, content);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void X(long size) {
    try {
      long builderKey = size ^ 0x38316ecd268L;
      long buildKey = size ^ 0x500c1ec2b27cL;
      long logKey = size ^ 0x7a16e79752a0L;
      Object eventId = oy.c(6736383037441375147L, size).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(6730723220179764618L, size);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(6730664407281254898L, size);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(6730887810076487434L, size);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(@Nullable long end, @Nullable r duration) {
    try {
      long builderKey = end ^ 0x187e5f33dc6cL;
      long pairKey = end ^ 0x629ec70781e7L;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = end ^ 0x4bf1571dbc78L;
      long logKey = end ^ 0x61ebae485ca4L;
      Object eventId = oy.c(6009373950387023198L, end).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(6011266355965643662L, end);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(6009764233296566730L, end).get(null), pairHigh, (short) pairMid, duration, pairLow);
      method = oy.d(6012187868912862113L, end);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(6011184427550527478L, end);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(6011444792825913614L, end);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void r(int status, short size, int shift) {
    try {
      long key = (long) status << 32 | (long) size << 48 >>> 32 | (long) shift << 48 >>> 48;
      long builderKey = key ^ 0x58308f43949dL;
      long buildKey = key ^ 0xbbf876df489L;
      long logKey = key ^ 0x21a57e381455L;
      Object eventId = oy.c(1984215225517552539L, key).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(1989762725183914879L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(1989821573450827527L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(1989941768165190143L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void g(long len) {
    try {
      long builderKey = len ^ 0x692bac318b9fL;
      long buildKey = len ^ 0x3aa4a41feb8bL;
      long logKey = len ^ 0x10be5d4a0b57L;
      Object eventId = oy.c(327547954677040176L, len).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(333054936127675517L, len);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(333113774661703685L, len);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(333126071216043773L, len);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C_3(long seed) {
    try {
      long builderKey = seed ^ 0x773b653b0e74L;
      long buildKey = seed ^ 0x24b46d156e60L;
      long logKey = seed ^ 0xeae94408ebcL;
      Object eventId = oy.c(-9124023061859785378L, seed).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-9118626357534910058L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-9118545533063225874L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(-9118489118604889322L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void Q(long seed) {
    try {
      long builderKey = seed ^ 0x2a927cdf6d4aL;
      long buildKey = seed ^ 0x791d74f10d5eL;
      long logKey = seed ^ 0x53078da4ed82L;
      Object eventId = oy.c(-2134917324917188120L, seed).get(null);
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-2140762286334510424L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-2140838683972010288L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(eventId, logKey, pairs);
      method = oy.d(-2140683322048770008L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void C(C session, int shift, short size, int base) {
    try {
      long key = (long) shift << 32 | (long) size << 48 >>> 32 | (long) base << 48 >>> 48;
      long builderKey = key ^ 0x5e2d254776c6L;
      long pairKey = key ^ 0x24cdbd732b4dL;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = key ^ 0xda22d6916d2L;
      long logKey = key ^ 0x27b8d43cf60eL;
      Object[] args = oy.a(builderKey);
      Method method = oy.d(-448661536443834076L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-445738142063400283L, key).get(null), pairHigh, (short) pairMid, session, pairLow);
      method = oy.d(-448720246446855925L, key);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(-448598338515311268L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(-445666284470144635L, key).get(null), logKey, pairs);
      method = oy.d(-448469476557059164L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  public void Q(@Nullable r data, long seed) {
    try {
      long builderKey = seed ^ 0x3a4134cfd070L;
      long pairKey = seed ^ 0x40a1acfb8dfbL;
      int pairHigh = (int) (pairKey >>> 32);
      int pairMid = (int) (pairKey << 32 >>> 48);
      int pairLow = (int) (pairKey << 48 >>> 48);
      long buildKey = seed ^ 0x69ce3ce1b064L;
      long logKey = seed ^ 0x43d4c5b450b8L;
      Object[] args = oy.a(builderKey);
      Method method = oy.d(6877116313453119378L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(6880051648991942102L, seed).get(null), pairHigh, (short) pairMid, data, pairLow);
      method = oy.d(6878042524830322621L, seed);
      try {
        builder = method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(buildKey);
      method = oy.d(6877038807716086762L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
      args = oy.a(oy.c(6874267352876052457L, seed).get(null), logKey, pairs);
      method = oy.d(6877228692586540306L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  // Logs the pairs through the event id on the reflectively chosen executor.
  private static void C(VarargEventId event, long shift, List pairs) {
    try {
      long key = shift ^ 0x744f5fdbddf4L;
      Object[] args = oy.a((int) (key >>> 32), (short) (key << 32 >>> 48), (Runnable) () -> event.log(pairs),
                           (int) (key << 48 >>> 48));
      Method method = oy.d(937156051325454299L, shift);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    }
    catch (Throwable err) {
      throw rethrow(err);
    }
  }

  // Throws for a null @NotNull value: codes 1 to 8 name an argument, other codes a result.
  private static void C(int errorCode) {
    long salt = 5001040496353L;
    int[] flow = j.C();
    RuntimeException error;
    try {
      String format;
      switch (errorCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          format = a(-1698536130 + -(char) -15796, -1698536130 + -(char) -16039, (int) salt);
          break;
        default:
          format = a(-1698536130 + -(char) -15797, 1698536130 + (char) -7501, (int) salt);
          break;
      }

      int size;
      if (flow != null) {
        size = errorCode;
      }
      else {
        switch (errorCode) {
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

      if (flow == null) {
        switch (errorCode) {
          case 1:
          case 4:
          case 5:
          case 6:
          case 8:
            args[0] = a(-1698536130 + -(char) -15794, 1698536130 + (char) -17703, (int) salt);
            break;
          case 2:
          case 3:
            args[0] = a(-1698536130 + -(char) -15801, 1698536130 + (char) -22596, (int) salt);
            break;
          case 7:
            args[0] = a(-1698536130 + -(char) -15800, -1698536130 + -(char) -7907, (int) salt);
            break;
          default:
            args[0] = a(-1698536130 + -(char) -15795, -1698536130 - 30483, (int) salt);
            break;
        }
      }

      switch (errorCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          args[1] = a(-1698536130 + -(char) -15798, 1698536130 + (char) -32452, (int) salt);
          break;
        default:
          args[1] = a(-1698536130 + -(char) -15799, 1698536130 + (char) -22464, (int) salt);
          if (flow != null) {
            args[1] = a(-1698536130 + -(char) -15798, 1698536130 + (char) -32452, (int) salt);
          }
          break;
      }

      // When flow is set, each case falls through to the following ones.
      switch (errorCode) {
        default:
          if (flow == null) {
            break;
          }
        case 1:
          args[2] = a(-1698536130 + -(char) -15805, 1698536130 + (char) -8607, (int) salt);
          if (flow == null) {
            break;
          }
        case 2:
          args[2] = a(-1698536130 + -(char) -15804, -1698536130 + -(char) -25990, (int) salt);
          if (flow == null) {
            break;
          }
        case 3:
          args[2] = a(-1698536130 + -(char) -15803, 1698536130 + 27098, (int) salt);
          if (flow == null) {
            break;
          }
        case 4:
          args[2] = a(-1698536130 + -(char) -15802, -1698536130 - 32290, (int) salt);
          if (flow == null) {
            break;
          }
        case 5:
          args[2] = a(-1698536130 + -(char) -15809, 1698536130 + (char) -22318, (int) salt);
          if (flow == null) {
            break;
          }
        case 6:
        case 7:
          args[2] = a(-1698536130 + -(char) -15808, 1698536130 + (char) -13125, (int) salt);
          if (flow == null) {
            break;
          }
        case 8:
          args[2] = a(-1698536130 + -(char) -15807, -1698536130 - 32134, (int) salt);
          break;
      }

      String message = String.format(format, args);
      switch (errorCode) {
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
    }
    catch (IllegalStateException err) {
      throw a(err);
    }
    throw error;
  }

  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String a(int id, int seed, int salt) {
    var data = (id ^ salt ^ 0xffffa412) & 0xffff;

    if (c[data] == null) {
      char[] chars = a[data].toCharArray();

      int mask;
      switch (chars[0] & 0xff) {
        case 0 -> mask = 0x6e;
        case 1 -> mask = 0x77;
        case 2 -> mask = 0x42;
        case 3 -> mask = 0xc2;
        case 4 -> mask = 0x6;
        case 5 -> mask = 0x19;
        case 6 -> mask = 0xac;
        case 7 -> mask = 0x14;
        case 8 -> mask = 0xe4;
        case 9 -> mask = 0x63;
        case 10 -> mask = 0x49;
        case 11 -> mask = 0x59;
        case 12 -> mask = 0xf5;
        case 13 -> mask = 0x50;
        case 14 -> mask = 0xf0;
        case 15 -> mask = 0x2f;
        case 16 -> mask = 0x5d;
        case 17 -> mask = 0x5;
        case 18 -> mask = 0x4c;
        case 19 -> mask = 0x5c;
        case 20 -> mask = 0xa8;
        case 21 -> mask = 0xa;
        case 22 -> mask = 0x2;
        case 23 -> mask = 0xca;
        case 24 -> mask = 0x8c;
        case 25 -> mask = 0x15;
        case 26 -> mask = 0x29;
        case 27 -> mask = 0x3a;
        case 28 -> mask = 0x89;
        case 29 -> mask = 0x69;
        case 30 -> mask = 0xdf;
        case 31 -> mask = 0xa4;
        case 32 -> mask = 0x4f;
        case 33 -> mask = 0xdb;
        case 34 -> mask = 0x66;
        case 35 -> mask = 0xd;
        case 36 -> mask = 0x94;
        case 37 -> mask = 0xf6;
        case 38 -> mask = 0x40;
        case 39 -> mask = 0xf7;
        case 40 -> mask = 0xb4;
        case 41 -> mask = 0x7f;
        case 42 -> mask = 0xae;
        case 43 -> mask = 0xc8;
        case 44 -> mask = 0x76;
        case 45 -> mask = 0x55;
        case 46 -> mask = 0xfc;
        case 47 -> mask = 0x70;
        case 48 -> mask = 0x23;
        case 49 -> mask = 0x3b;
        case 50 -> mask = 0x51;
        case 51 -> mask = 0x6b;
        case 52 -> mask = 0x99;
        case 53 -> mask = 0x3f;
        case 54 -> mask = 0xfd;
        case 55 -> mask = 0x7;
        case 56 -> mask = 0x3;
        case 57 -> mask = 0xdd;
        case 58 -> mask = 0x71;
        case 59 -> mask = 0x3c;
        case 60 -> mask = 0x3e;
        case 61 -> mask = 0xd1;
        case 62 -> mask = 0x68;
        case 63 -> mask = 0xf1;
        case 64 -> mask = 0x27;
        case 65 -> mask = 0xbd;
        case 66 -> mask = 0x96;
        case 67 -> mask = 0x64;
        case 68 -> mask = 0x9a;
        case 69 -> mask = 0xe5;
        case 70 -> mask = 0xcb;
        case 71 -> mask = 0x65;
        case 72 -> mask = 0x36;
        case 73 -> mask = 0x73;
        case 74 -> mask = 0xeb;
        case 75 -> mask = 0x6a;
        case 76 -> mask = 0x9b;
        case 77 -> mask = 0x11;
        case 78 -> mask = 0x92;
        case 79 -> mask = 0x85;
        case 80 -> mask = 0x2c;
        case 81 -> mask = 0xc0;
        case 82 -> mask = 0x2b;
        case 83 -> mask = 0x82;
        case 84 -> mask = 0xe;
        case 85 -> mask = 0x1f;
        case 86 -> mask = 0x86;
        case 87 -> mask = 0xb9;
        case 88 -> mask = 0xf9;
        case 89 -> mask = 0x56;
        case 90 -> mask = 0x90;
        case 91 -> mask = 0x39;
        case 92 -> mask = 0x13;
        case 93 -> mask = 0xbb;
        case 94 -> mask = 0xb6;
        case 95 -> mask = 0xe6;
        case 96 -> mask = 0xa9;
        case 97 -> mask = 0xd4;
        case 98 -> mask = 0xd0;
        case 99 -> mask = 0xbe;
        case 100 -> mask = 0x8d;
        case 101 -> mask = 0x75;
        case 102 -> mask = 0x1e;
        case 103 -> mask = 0x9c;
        case 104 -> mask = 0x1;
        case 105 -> mask = 0x4;
        case 106 -> mask = 0xc1;
        case 107 -> mask = 0x16;
        case 108 -> mask = 0xb;
        case 109 -> mask = 0xaa;
        case 110 -> mask = 0x8e;
        case 111 -> mask = 0xa7;
        case 112 -> mask = 0x79;
        case 113 -> mask = 0xdc;
        case 114 -> mask = 0x7e;
        case 115 -> mask = 0xc6;
        case 116 -> mask = 0xad;
        case 117 -> mask = 0xab;
        case 118 -> mask = 0x5a;
        case 119 -> mask = 0x87;
        case 120 -> mask = 0x21;
        case 121 -> mask = 0x6d;
        case 122 -> mask = 0x52;
        case 123 -> mask = 0x9e;
        case 124 -> mask = 0xd3;
        case 125 -> mask = 0xa6;
        case 126 -> mask = 0x6c;
        case 127 -> mask = 0x34;
        case 128 -> mask = 0x8;
        case 129 -> mask = 0xe9;
        case 130 -> mask = 0x33;
        case 131 -> mask = 0xc7;
        case 132 -> mask = 0xf;
        case 133 -> mask = 0x44;
        case 134 -> mask = 0xe2;
        case 135 -> mask = 0x3d;
        case 136 -> mask = 0x54;
        case 137 -> mask = 0xda;
        case 138 -> mask = 0xb3;
        case 139 -> mask = 0x4e;
        case 140 -> mask = 0x30;
        case 141 -> mask = 0x46;
        case 142 -> mask = 0xd7;
        case 143 -> mask = 0x10;
        case 144 -> mask = 0x67;
        case 145 -> mask = 0x47;
        case 146 -> mask = 0x26;
        case 147 -> mask = 0xb5;
        case 148 -> mask = 0xb1;
        case 149 -> mask = 0x72;
        case 150 -> mask = 0xba;
        case 151 -> mask = 0xe7;
        case 152 -> mask = 0xd8;
        case 153 -> mask = 0x8b;
        case 154 -> mask = 0xa3;
        case 155 -> mask = 0x37;
        case 156 -> mask = 0x7a;
        case 157 -> mask = 0xe3;
        case 158 -> mask = 0x2e;
        case 159 -> mask = 0x35;
        case 160 -> mask = 0x20;
        case 161 -> mask = 0x91;
        case 162 -> mask = 0x8a;
        case 163 -> mask = 0xf8;
        case 164 -> mask = 0xc9;
        case 165 -> mask = 0x5e;
        case 166 -> mask = 0x48;
        case 167 -> mask = 0x1a;
        case 168 -> mask = 0xcc;
        case 169 -> mask = 0x43;
        case 170 -> mask = 0xb7;
        case 171 -> mask = 0x24;
        case 172 -> mask = 0xde;
        case 173 -> mask = 0xc5;
        case 174 -> mask = 0xc4;
        case 175 -> mask = 0xa2;
        case 176 -> mask = 0xa1;
        case 177 -> mask = 0x18;
        case 178 -> mask = 0xf4;
        case 179 -> mask = 0x6f;
        case 180 -> mask = 0x41;
        case 181 -> mask = 0x9f;
        case 182 -> mask = 0x28;
        case 183 -> mask = 0xe1;
        case 184 -> mask = 0xaf;
        case 185 -> mask = 0x12;
        case 186 -> mask = 0x8f;
        case 187 -> mask = 0x61;
        case 188 -> mask = 0x17;
        case 189 -> mask = 0x60;
        case 190 -> mask = 0x2d;
        case 191 -> mask = 0x32;
        case 192 -> mask = 0xd6;
        case 193 -> mask = 0x1d;
        case 194 -> mask = 0x95;
        case 195 -> mask = 0xee;
        case 196 -> mask = 0xfb;
        case 197 -> mask = 0x80;
        case 198 -> mask = 0xe8;
        case 199 -> mask = 0x93;
        case 200 -> mask = 0x38;
        case 201 -> mask = 0x7c;
        case 202 -> mask = 0x53;
        case 203 -> mask = 0xed;
        case 204 -> mask = 0xce;
        case 205 -> mask = 0x57;
        case 206 -> mask = 0x31;
        case 207 -> mask = 0x4d;
        case 208 -> mask = 0x4a;
        case 209 -> mask = 0xec;
        case 210 -> mask = 0x2a;
        case 211 -> mask = 0xc3;
        case 212 -> mask = 0xef;
        case 213 -> mask = 0x74;
        case 214 -> mask = 0xb8;
        case 215 -> mask = 0x9;
        case 216 -> mask = 0xe0;
        case 217 -> mask = 0xd2;
        case 218 -> mask = 0x84;
        case 219 -> mask = 0xa0;
        case 220 -> mask = 0xfe;
        case 221 -> mask = 0x58;
        case 222 -> mask = 0xb0;
        case 223 -> mask = 0x7d;
        case 224 -> mask = 0x0;
        case 225 -> mask = 0x81;
        case 226 -> mask = 0x5f;
        case 227 -> mask = 0x22;
        case 228 -> mask = 0xcf;
        case 229 -> mask = 0xbf;
        case 230 -> mask = 0xea;
        case 231 -> mask = 0xd5;
        case 232 -> mask = 0x78;
        case 233 -> mask = 0xcd;
        case 234 -> mask = 0x83;
        case 235 -> mask = 0xf3;
        case 236 -> mask = 0x98;
        case 237 -> mask = 0x25;
        case 238 -> mask = 0x7b;
        case 239 -> mask = 0x1b;
        case 240 -> mask = 0xbc;
        case 241 -> mask = 0x9d;
        case 242 -> mask = 0xa5;
        case 243 -> mask = 0xfa;
        case 244 -> mask = 0xb2;
        case 245 -> mask = 0xc;
        case 246 -> mask = 0xf2;
        case 247 -> mask = 0xd9;
        case 248 -> mask = 0x88;
        case 249 -> mask = 0x62;
        case 250 -> mask = 0x1c;
        case 251 -> mask = 0x97;
        case 252 -> mask = 0x5b;
        case 253 -> mask = 0x4b;
        case 254 -> mask = 0xff;
        default -> mask = 0x45;
      }

      int firstXor  = (salt ^ seed);
          firstXor  = ((firstXor & 0xff) - mask);

      if (firstXor < 0) {
        firstXor += 256;
      }

      int lastXor  = (((salt ^ seed) & 0xffff) >>> 8 ) - mask;
      if (lastXor < 0) {
        lastXor   += 256;
      }

      for (int index = 0; index < chars.length; index++) {
        switch (index % 2) {
          case 0 -> {
            chars[index] = (char)(chars[index] ^ firstXor);
            firstXor = ((firstXor >>> 3 | (firstXor << 5)) ^ chars[index]) & 0xff;
          }
          default -> {
            chars[index] = (char)(chars[index] ^ lastXor);
            lastXor = ((lastXor >>> 3 | (lastXor << 5)) ^ chars[index]) & 0xff;
          }
        }
      }

      c[data] = new String(chars).intern();
    }

    return c[data];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] a;
  private static final String[] c;

  // Decrypts the packed string table: chunks of the first part use key 30, of the second part key 79.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '*';
    int pos = -1;
    int key = 30;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0 -> salt = 18;
          case 1 -> salt = 91;
          case 2 -> salt = 73;
          case 3 -> salt = 77;
          case 4 -> salt = 78;
          case 5 -> salt = 118;
          default -> salt = 16;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // The character after each chunk holds the length of the next one.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u000f';
      pos = -1;
      key = 79;
      secondPart = true;
    }
    a = decoded;
    c = new String[15];
    K = new AtomicInteger(0);
  }
}
