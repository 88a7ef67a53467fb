package com.intellij.ide.statistics;

import com.intellij.ide.statistics.DialogResult;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached reflectively through hashed keys resolved by ReflectionHelper.
public class EventLogger {

  private static final AtomicInteger counter;
  protected volatile Handler handler;
  protected volatile Listener listener;
  protected final int version;
  private final long startTime;

  EventLogger() {
    try {
      long key = 123450565188612L;
      Object[] timeArgs = ReflectionHelper.noArgs();
      Method timeMethod = ReflectionHelper.method(-2464056341379636143L, key);
      long time;
      try {
        time = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startTime = time;
      Object source = ReflectionHelper.field(-2377592595803726833L, key).get(null);
      Object[] countArgs = ReflectionHelper.noArgs();
      Method countMethod = ReflectionHelper.method(-2377481066343201500L, key);
      int count;
      try {
        count = (Integer) countMethod.invoke(source, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      version = count;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  protected void logVarargs(long key, VarargEventId eventId, List pairs) {
    try {
      Object[] logArgs = ReflectionHelper.args((Runnable) () -> eventId.log(pairs), key ^ 0x4420075818bdL);
      Method logMethod = ReflectionHelper.method(7718777349129814580L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  protected Builder createEvent(long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long putKey = fullKey ^ 0x23e4338ee65fL;
      try {
        Builder builder = new Builder();
        Object[] versionArgs = ReflectionHelper.args(ReflectionHelper.field(3914919416317936302L, fullKey).get(null),
          putKey, ReflectionHelper.field(3915625371988420636L, fullKey).getInt(this));
        Method putVersion = ReflectionHelper.method(3915691566572844365L, fullKey);
        Object withVersion;
        try {
          withVersion = putVersion.invoke(builder, versionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField timeField = (EventField) ReflectionHelper.field(3915013208725422557L, fullKey).get(null);
        Object[] timeArgs = ReflectionHelper.noArgs();
        Method timeMethod = ReflectionHelper.method(3789984609247251716L, fullKey);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] elapsedArgs = ReflectionHelper.args(timeField, putKey,
          now - ReflectionHelper.field(3915796925217699854L, fullKey).getLong(this));
        Method putElapsed = ReflectionHelper.method(3915691566572844365L, fullKey);
        Builder result;
        try {
          result = (Builder) putElapsed.invoke(withVersion, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyPart > '\0' && result == null) {
          Object[] reportArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(3915815063352983933L, fullKey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void reset(long key) {
    try {
      Object[] resetArgs = ReflectionHelper.args(key ^ 0x19133e6b8295L);
      Method resetMethod = ReflectionHelper.method(-4117948257903704478L, key);
      try {
        resetMethod.invoke(null, resetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logFields(boolean first, long key, boolean second, boolean third) {
    try {
      long createKey = key ^ 0x6ebcb3cdab1fL;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x4d5880434d40L;
      long buildKey = key ^ 0x11b53dbc928dL;
      long logKey = key ^ 0x56653028f71aL;
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-7112968816519513786L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-7113026565064953714L, key).get(null),
        putKey, first);
      Method putFirst = ReflectionHelper.method(-7113371807673180590L, key);
      Object withFirst;
      try {
        withFirst = putFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-7113150225172129975L, key).get(null),
        putKey, second);
      Method putSecond = ReflectionHelper.method(-7113371807673180590L, key);
      Object withSecond;
      try {
        withSecond = putSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.field(-7112892337128596089L, key).get(null),
        putKey, third);
      Method putThird = ReflectionHelper.method(-7113371807673180590L, key);
      Object withThird;
      try {
        withThird = putThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-7113911970664067188L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
        ReflectionHelper.field(-7113946565955974590L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(-7113761902672570745L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logFlagPair(boolean first, boolean second, long key) {
    try {
      long createKey = key ^ 0xeb96d061965L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x2d5d5e88ff3aL;
      long buildKey = key ^ 0x71b0e37720f7L;
      long logKey = key ^ 0x3660eee34560L;
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(3401282638460734268L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(3404493530545533525L, key).get(null),
        putKey, first);
      Method putFirst = ReflectionHelper.method(3400879636049505320L, key);
      Object withFirst;
      try {
        withFirst = putFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(3404539802225186591L, key).get(null),
        putKey, second);
      Method putSecond = ReflectionHelper.method(3400879636049505320L, key);
      Object withSecond;
      try {
        withSecond = putSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(3403646842697743862L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
        ReflectionHelper.field(3404615160350141301L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(3403796872630183165L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void release(long key) {
    try {
      long createKey = key ^ 0x6dae4fa429a2L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long buildKey = key ^ 0x12a7c1d51030L;
      long logKey = key ^ 0x5577cc4175a7L;
      Object eventId = ReflectionHelper.field(2304967712419059219L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(2302654008151899131L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(2304521198756875569L, key);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(2304668935243895866L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void detachAll(long key) {
    try {
      long createKey = key ^ 0x58d0b08262ecL;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long buildKey = key ^ 0x27d93ef35b7eL;
      long logKey = key ^ 0x600933673ee9L;
      Object eventId = ReflectionHelper.field(6103148948042139185L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(6105366930496139445L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(6103917554301175423L, key);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(6104032609676910452L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logFlags(long key, char keyPart, boolean first, boolean second) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long createKey = fullKey ^ 0x6c2b796f282dL;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = fullKey ^ 0x4fcf4ae1ce72L;
      long buildKey = fullKey ^ 0x1322f71e11bfL;
      long logKey = fullKey ^ 0x54f2fa8a7428L;
      Object eventId = ReflectionHelper.field(2193297473157029053L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(2196536280010914420L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(2195394018773995844L, fullKey).get(null),
        putKey, first);
      Method putFirst = ReflectionHelper.method(2196129962425982304L, fullKey);
      Object withFirst;
      try {
        withFirst = putFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(2193327182826326546L, fullKey).get(null),
        putKey, second);
      Method putSecond = ReflectionHelper.method(2196129962425982304L, fullKey);
      Object withSecond;
      try {
        withSecond = putSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(2194462855846808766L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(2194613847457535413L, fullKey);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logEnabled(long key, boolean flag) {
    try {
      long createKey = key ^ 0x2e61b13a7930L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0xd8582b49f6fL;
      long buildKey = key ^ 0x51683f4b40a2L;
      long logKey = key ^ 0x16b832df2535L;
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(5721515811917245289L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(5721318494064419489L, key).get(null),
        putKey, flag);
      Method putFlag = ReflectionHelper.method(5721676930377010301L, key);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(5722120323493305763L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
        ReflectionHelper.field(5722334833244323445L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(5722271791566111912L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithData(@NotNull long key, @NotNull @Nullable ConsumerRunnable generator,
                          @Nullable DialogPresentation presentation) {
    try {
      long createKey = key ^ 0xa8de4689831L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x2969d7e67e6eL;
      long buildKey = key ^ 0x75846a19a1a3L;
      long logKey = key ^ 0x3254678dc434L;
      try {
        if (generator == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.method(-5879784113662076596L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = ReflectionHelper.field(-5878165901730466559L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-5879505674252498328L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] generatorArgs = ReflectionHelper.args(ReflectionHelper.field(-5879108065430841808L, key).get(null),
        putKey, generator);
      Method putGenerator = ReflectionHelper.method(-5879908676659466884L, key);
      Object withGenerator;
      try {
        withGenerator = putGenerator.invoke(builder, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionHelper.args(ReflectionHelper.field(-5878706737516878410L, key).get(null),
        putKey, presentation);
      Method putPresentation = ReflectionHelper.method(-5879908676659466884L, key);
      Object withPresentation;
      try {
        withPresentation = putPresentation.invoke(withGenerator, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-5879402096028123998L, key);
      Object data;
      try {
        data = buildMethod.invoke(withPresentation, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(-5879252448574724695L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithField(@NotNull long key, @NotNull ConsumerRunnable generator) {
    try {
      long createKey = key ^ 0x34ad6388ff35L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x17495006196aL;
      long buildKey = key ^ 0x4ba4edf9c6a7L;
      long logKey = key ^ 0xc74e06da330L;
      try {
        if (generator == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.method(-3935317451602936248L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = ReflectionHelper.field(-3933627433416395366L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-3935034889096057492L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] generatorArgs = ReflectionHelper.args(ReflectionHelper.field(-3932477564442103500L, key).get(null),
        putKey, generator);
      Method putGenerator = ReflectionHelper.method(-3935477473942582664L, key);
      Object withGenerator;
      try {
        withGenerator = putGenerator.invoke(builder, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-3932745486025483354L, key);
      Object data;
      try {
        data = buildMethod.invoke(withGenerator, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(-3932613151425838419L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logFieldHandler(@NotNull ConsumerRunnable generator, @Nullable DialogPresentation presentation, long key,
                              char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long createKey = fullKey ^ 0x560b0d1a1f85L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = fullKey ^ 0x75ef3e94f9daL;
      long buildKey = fullKey ^ 0x2902836b2617L;
      long logKey = fullKey ^ 0x6ed28eff4380L;
      try {
        if (generator == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.method(3013632757535170296L, fullKey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = ReflectionHelper.field(3015514844850701464L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(3013911161238965724L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] generatorArgs = ReflectionHelper.args(ReflectionHelper.field(3016684818175807876L, fullKey).get(null),
        putKey, generator);
      Method putGenerator = ReflectionHelper.method(3013474058932792008L, fullKey);
      Object withGenerator;
      try {
        withGenerator = putGenerator.invoke(builder, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionHelper.args(ReflectionHelper.field(3017130106162176514L, fullKey).get(null),
        putKey, presentation);
      Method putPresentation = ReflectionHelper.method(3013474058932792008L, fullKey);
      Object withPresentation;
      try {
        withPresentation = putPresentation.invoke(withGenerator, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(3016416105112337174L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withPresentation, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(3016549230050877981L, fullKey);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent event, @Nullable DialogPresentation presentation, @NotNull long key,
                            @NotNull ConsumerRunnable generator) {
    try {
      long createKey = key ^ 0x12d35117568eL;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x31376299b0d1L;
      long buildKey = key ^ 0x6ddadf666f1cL;
      long logKey = key ^ 0x2a0ad2f20a8bL;
      try {
        if (generator == null) {
          Object[] reportArgs = ReflectionHelper.args(4);
          Method reportMethod = ReflectionHelper.method(6978846450101786611L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = ReflectionHelper.field(6976815045166949924L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(6978561697425818839L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(6976717114757779138L, key).get(null),
        putKey, event);
      Method putEvent = ReflectionHelper.method(6978686512670335939L, key);
      Object withEvent;
      try {
        withEvent = putEvent.invoke(builder, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionHelper.args(ReflectionHelper.field(6977688809691654921L, key).get(null),
        putKey, presentation);
      Method putPresentation = ReflectionHelper.method(6978686512670335939L, key);
      Object withPresentation;
      try {
        withPresentation = putPresentation.invoke(withEvent, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] generatorArgs = ReflectionHelper.args(ReflectionHelper.field(6977815266141116559L, key).get(null),
        putKey, generator);
      Method putGenerator = ReflectionHelper.method(6978686512670335939L, key);
      Object withGenerator;
      try {
        withGenerator = putGenerator.invoke(withPresentation, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(6978101875303363101L, key);
      Object data;
      try {
        data = buildMethod.invoke(withGenerator, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(6978234518534908694L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void notifyListener(long key) {
    try {
      long callKey = key ^ 0x9fb5b9530dL;
      int state = Flags.current();
      Listener current;
      try {
        current = (Listener) ReflectionHelper.field(-1432977461489653789L, key).get(this);
        if (state == 0) {
          if (current == null) {
            return;
          }
          current = (Listener) ReflectionHelper.field(-1432977461489653789L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] callArgs = ReflectionHelper.args(callKey);
      Method callMethod = ReflectionHelper.method(-1440026866249359751L, key);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void attachListener(@NotNull long key, @NotNull ConsumerRunnable generator,
                             @NotNull @Nullable DialogPresentation presentation, @Nullable String text,
                             @Nullable FusInputEvent event) {
    try {
      long listenerKey = key ^ 0x42e207e859acL;
      long createKey = key ^ 0x5ad3cdea5579L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x7937fe64b326L;
      long buildKey = key ^ 0x25da439b6cebL;
      long logKey = key ^ 0x620a4e0f097cL;
      int state = Flags.current();
      try {
        if (generator == null) {
          Object[] reportArgs = ReflectionHelper.args(5);
          Method reportMethod = ReflectionHelper.method(7146825436338394116L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object builder;
      create:
      {
        try {
          builder = presentation;
          if (key <= 0L) {
            break create;
          }
          if (builder == null) {
            Object[] reportArgs = ReflectionHelper.args(6);
            Method reportMethod = ReflectionHelper.method(7146825436338394116L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw wrap(e);
        }
        Listener created = new Listener(listenerKey, this, generator, presentation, text, event);
        ReflectionHelper.field(7144476722911520984L, key).set(this, created);
        Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
        Method createMethod = ReflectionHelper.method(7147103633887954720L, key);
        try {
          builder = createMethod.invoke(this, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] presentationArgs = ReflectionHelper.args(ReflectionHelper.field(7143539141800536318L, key).get(null),
        putKey, presentation);
      Method putPresentation = ReflectionHelper.method(7146665498631692340L, key);
      Object withPresentation;
      try {
        withPresentation = putPresentation.invoke(builder, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ReflectionHelper.args(ReflectionHelper.field(7144323347182480231L, key).get(null),
        putKey, text);
      Method putText = ReflectionHelper.method(7146665498631692340L, key);
      Object withText;
      try {
        withText = putText.invoke(withPresentation, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(7144133155597552949L, key).get(null),
        putKey, event);
      Method putEvent = ReflectionHelper.method(7146665498631692340L, key);
      Object withEvent;
      try {
        withEvent = putEvent.invoke(withText, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] generatorArgs = ReflectionHelper.args(ReflectionHelper.field(7143102647768095608L, key).get(null),
        putKey, generator);
      Method putGenerator = ReflectionHelper.method(7146665498631692340L, key);
      Object withGenerator;
      try {
        withGenerator = putGenerator.invoke(withEvent, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(7142843903313228266L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withGenerator, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ReflectionHelper.args(logKey,
          ReflectionHelper.field(7144445578391979605L, key).get(null), pairs);
        Method logMethod = ReflectionHelper.method(7142958950744942817L, key);
        try {
          logMethod.invoke(this, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && DialogResult.getInstance() != null) {
          state++;
          Flags.set(state);
        }
        return;
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void detachListener(boolean flag, long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long disposeKey = fullKey ^ 0x4e5317ba1d3L;
      int state = Flags.current();
      try {
        if (state == 0 && (Listener) ReflectionHelper.field(-8870648993148252389L, fullKey).get(this) != null) {
          Object current = ReflectionHelper.field(-8870648993148252389L, fullKey).get(this);
          Object[] disposeArgs = ReflectionHelper.args(disposeKey, flag);
          Method disposeMethod = ReflectionHelper.method(-8864764420376852499L, fullKey);
          try {
            disposeMethod.invoke(current, disposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      ReflectionHelper.field(-8870648993148252389L, fullKey).set(this, null);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void notifyHandler(long key) {
    try {
      long callKey = key ^ 0x1744ad1ab201L;
      int mode = Flags.alternate();
      Handler current;
      try {
        current = (Handler) ReflectionHelper.field(-7455706542369640987L, key).get(this);
        if (mode != 0) {
          if (current == null) {
            return;
          }
          current = (Handler) ReflectionHelper.field(-7455706542369640987L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] callArgs = ReflectionHelper.args(callKey);
      Method callMethod = ReflectionHelper.method(-7455428737317766141L, key);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void updateHandler(long key, boolean flag) {
    try {
      long callKey = key ^ 0x268c9b8ccb3bL;
      int mode = Flags.alternate();
      Handler current;
      try {
        current = (Handler) ReflectionHelper.field(-2774125690898600723L, key).get(this);
        if (mode != 0) {
          if (current == null) {
            return;
          }
          current = (Handler) ReflectionHelper.field(-2774125690898600723L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] callArgs = ReflectionHelper.args(flag, callKey);
      Method callMethod = ReflectionHelper.method(-2773957538809146036L, key);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void clearHandler(long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long callKey = fullKey ^ 0x244f8e89377bL;
      int state = Flags.current();
      Handler current;
      try {
        current = (Handler) ReflectionHelper.field(3734977426617386680L, fullKey).get(this);
        if (state == 0) {
          if (current == null) {
            return;
          }
          current = (Handler) ReflectionHelper.field(3734977426617386680L, fullKey).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] callArgs = ReflectionHelper.args(callKey);
      Method callMethod = ReflectionHelper.method(3735207920763745819L, fullKey);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void attach(long key) {
    try {
      Handler created = new Handler(this, key ^ 0x2f721f534a35L);
      ReflectionHelper.field(-7381883606478983965L, key).set(this, created);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void disposeHandler(boolean flag, long key) {
    try {
      long disposeKey = key ^ 0x2a901037379dL;
      long disposeHigh = disposeKey >>> 16;
      int disposeLow = (int) (disposeKey << 48 >>> 48);
      int mode = Flags.alternate();
      try {
        if (mode != 0 && (Handler) ReflectionHelper.field(6034893634318608045L, key).get(this) != null) {
          Object current = ReflectionHelper.field(6034893634318608045L, key).get(this);
          Object[] disposeArgs = ReflectionHelper.args(disposeHigh, flag, (char) disposeLow);
          Method disposeMethod = ReflectionHelper.method(6035736366787867148L, key);
          try {
            disposeMethod.invoke(current, disposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      ReflectionHelper.field(6034893634318608045L, key).set(this, null);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logComplete(boolean flag, @NotNull ConsumerRunnable generator, @NotNull SessionLauncher launcher,
                          @Nullable Event event, long key) {
    try {
      long createKey = key ^ 0x2ab74492e005L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x953771c065aL;
      long buildKey = key ^ 0x55becae3d997L;
      long logKey = key ^ 0x126ec777bc00L;
      try {
        if (generator == null) {
          Object[] reportArgs = ReflectionHelper.args(7);
          Method reportMethod = ReflectionHelper.method(-3003074415503761032L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      try {
        if (key > 0L && launcher == null) {
          Object[] reportArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.method(-3003074415503761032L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = ReflectionHelper.field(-2999986797282634172L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-3002796458208185764L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-3003003692250186860L, key).get(null),
        putKey, flag);
      Method putFlag = ReflectionHelper.method(-3003199409098599096L, key);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] generatorArgs = ReflectionHelper.args(ReflectionHelper.field(-3000217142384251388L, key).get(null),
        putKey, generator);
      Method putGenerator = ReflectionHelper.method(-3003199409098599096L, key);
      Object withGenerator;
      try {
        withGenerator = putGenerator.invoke(withFlag, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] launcherArgs = ReflectionHelper.args(ReflectionHelper.field(-3000153843670849425L, key).get(null),
        putKey, launcher);
      Method putLauncher = ReflectionHelper.method(-3003199409098599096L, key);
      Object withLauncher;
      try {
        withLauncher = putLauncher.invoke(withGenerator, launcherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-3000032591535323912L, key).get(null),
        putKey, event);
      Method putEvent = ReflectionHelper.method(-3003199409098599096L, key);
      Object withEvent;
      try {
        withEvent = putEvent.invoke(withLauncher, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-3000511384498469738L, key);
      Object data;
      try {
        data = buildMethod.invoke(withEvent, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(-3000361389163160163L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithFlag(long key, @NotNull boolean flag, char keyPart, @NotNull ConsumerRunnable generator) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long createKey = fullKey ^ 0xa2a88e8bc2aL;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = fullKey ^ 0x29cebb665a75L;
      long buildKey = fullKey ^ 0x7523069985b8L;
      long logKey = fullKey ^ 0x32f30b0de02fL;
      try {
        if (generator == null) {
          Object[] reportArgs = ReflectionHelper.args(9);
          Method reportMethod = ReflectionHelper.method(-8467383957276590761L, fullKey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = ReflectionHelper.field(-8470971907294937502L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-8467668786990190989L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-8467874985543211077L, fullKey).get(null),
        putKey, flag);
      Method putFlag = ReflectionHelper.method(-8467507746391357081L, fullKey);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] generatorArgs = ReflectionHelper.args(ReflectionHelper.field(-8470647499892428245L, fullKey).get(null),
        putKey, generator);
      Method putGenerator = ReflectionHelper.method(-8467507746391357081L, fullKey);
      Object withGenerator;
      try {
        withGenerator = putGenerator.invoke(withFlag, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-8470379922042496839L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withGenerator, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(-8470228925566713422L, fullKey);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logTyped(boolean flag, SessionLauncher launcher, long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long createKey = fullKey ^ 0x6fac7b3da903L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = fullKey ^ 0x4c4848b34f5cL;
      long buildKey = fullKey ^ 0x10a5f54c9091L;
      long logKey = fullKey ^ 0x5775f8d8f506L;
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-6965474757418648742L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-6965532509973843310L, fullKey).get(null),
        putKey, flag);
      Method putFlag = ReflectionHelper.method(-6965877750700925874L, fullKey);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] launcherArgs = ReflectionHelper.args(ReflectionHelper.field(-6963960429868048023L, fullKey).get(null),
        putKey, launcher);
      Method putLauncher = ReflectionHelper.method(-6965877750700925874L, fullKey);
      Builder withLauncher;
      try {
        withLauncher = (Builder) putLauncher.invoke(withFlag, launcherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(-6964761231366648280L, fullKey).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-6964166118166803056L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withLauncher, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(-6964018382084598629L, fullKey);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logTypedHandler(boolean flag, long key, @Nullable SessionLauncher launcher,
                              @Nullable DialogPresentation presentation, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long createKey = fullKey ^ 0x2b5567133d5aL;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = fullKey ^ 0x8b1549ddb05L;
      long buildKey = fullKey ^ 0x545ce96204c8L;
      long logKey = fullKey ^ 0x138ce4f6615fL;
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(796272256416411395L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(796066138109535947L, fullKey).get(null),
        putKey, flag);
      Method putFlag = ReflectionHelper.method(796433372187592727L, fullKey);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(builder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] launcherArgs = ReflectionHelper.args(ReflectionHelper.field(793282365059773744L, fullKey).get(null),
        putKey, launcher);
      Method putLauncher = ReflectionHelper.method(796433372187592727L, fullKey);
      Object withLauncher;
      try {
        withLauncher = putLauncher.invoke(withFlag, launcherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionHelper.args(ReflectionHelper.field(793058525472866525L, fullKey).get(null),
        putKey, presentation);
      Method putPresentation = ReflectionHelper.method(796433372187592727L, fullKey);
      Builder withPresentation;
      try {
        withPresentation = (Builder) putPresentation.invoke(withLauncher, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(793135277112958920L, fullKey).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(793490230839990729L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(withPresentation, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(793639401574891714L, fullKey);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void dispatchAll(long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long createKey = fullKey ^ 0x311e58994612L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long buildKey = fullKey ^ 0x4e17d6e87f80L;
      long logKey = fullKey ^ 0x9c7db7c1a17L;
      Object eventId = ReflectionHelper.field(8093863980254765872L, fullKey).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(8089862610888463435L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(8091580268416049793L, fullKey);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(8091711374350777226L, fullKey);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void flush(long key) {
    try {
      long createKey = key ^ 0x74996ee81c56L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long buildKey = key ^ 0xb90e09925c4L;
      long logKey = key ^ 0x4c40ed0d4053L;
      Object eventId = ReflectionHelper.field(3032927903991500949L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(3026615392635833871L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(3030734417372838085L, key);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(3030866580349854158L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void clearState(long key) {
    try {
      long createKey = key ^ 0x167dd25afed0L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long buildKey = key ^ 0x69745c2bc742L;
      long logKey = key ^ 0x2ea451bfa2d5L;
      Object eventId = ReflectionHelper.field(-3994241991462957813L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-3997278588880868215L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-3996603813829273021L, key);
      Object data;
      try {
        data = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, data);
      Method logMethod = ReflectionHelper.method(-3996469697315224760L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithAction(EventAction action, long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long createKey = fullKey ^ 0x1bdd61869c2L;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = fullKey ^ 0x2259e5968f9dL;
      long buildKey = fullKey ^ 0x7eb458695050L;
      long logKey = fullKey ^ 0x396455fd35c7L;
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(6887349139856276379L, fullKey);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.field(6889926071876838030L, fullKey).get(null),
        putKey, action);
      Method putAction = ReflectionHelper.method(6887504689886747791L, fullKey);
      Object withAction;
      try {
        withAction = putAction.invoke(builder, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(6889137170439638353L, fullKey);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withAction, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
        ReflectionHelper.field(6889447804320256897L, fullKey).get(null), pairs);
      Method logMethod = ReflectionHelper.method(6889302622892414042L, fullKey);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logHandler(@Nullable DialogPresentation presentation, long key) {
    try {
      long createKey = key ^ 0x13e95680a06fL;
      long createHigh = createKey >>> 16;
      int createLow = (int) (createKey << 48 >>> 48);
      long putKey = key ^ 0x300d650e4630L;
      long buildKey = key ^ 0x6ce0d8f199fdL;
      long logKey = key ^ 0x2b30d565fc6aL;
      Object[] createArgs = ReflectionHelper.args(createHigh, (char) createLow);
      Method createMethod = ReflectionHelper.method(-7621825762913324490L, key);
      Object builder;
      try {
        builder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentationArgs = ReflectionHelper.args(ReflectionHelper.field(-7623263507714908696L, key).get(null),
        putKey, presentation);
      Method putPresentation = ReflectionHelper.method(-7622263949176498910L, key);
      Object withPresentation;
      try {
        withPresentation = putPresentation.invoke(builder, presentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-7622848603758377732L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withPresentation, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey,
        ReflectionHelper.field(-7624397956810859902L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(-7622717953423467017L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Builds the message for a rejected argument and throws it.
  private static void validate(int n) {
    long salt = 105137943912396L;
    int state = Flags.current();
    String format;
    switch (n) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        format = decodeString(1439541810 - (char) -1315, 1439410740 + (char) -1672, (int) salt);
        break;
      default:
        format = decodeString(1439541810 - (char) -1314, -1439541810 - -(char) -5812, (int) salt);
    }
    int size;
    if (state != 0) {
      size = n;
    } else {
      switch (n) {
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
      }
    }
    Object[] formatArgs = new Object[size];
    if (state == 0) {
      switch (n) {
        case 1:
        case 4:
        case 5:
        case 7:
        case 9:
          formatArgs[0] = decodeString(1439541810 - (char) -1317, -1439541810 - -(char) -16001, (int) salt);
          break;
        case 2:
        case 3:
          formatArgs[0] = decodeString(1439541810 - (char) -1310, -1439541810 - -(char) -2865, (int) salt);
          break;
        case 6:
          formatArgs[0] = decodeString(1439541810 - (char) -1311, 1439410740 + (char) -7704, (int) salt);
          break;
        case 8:
          formatArgs[0] = decodeString(1439541810 - (char) -1312, -1439541810 - -(char) -10705, (int) salt);
          break;
        default:
          formatArgs[0] = decodeString(1439541810 - (char) -1316, 1439541810 - (char) -4366, (int) salt);
      }
    }
    switch (n) {
      default:
        formatArgs[1] = decodeString(1439541810 - (char) -1313, -1439410740 + -(char) -5963, (int) salt);
        if (state == 0) {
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
        formatArgs[1] = decodeString(1439541810 - (char) -1322, 1439410740 + (char) -103, (int) salt);
    }
    switch (n) {
      default:
        if (state == 0) {
          break;
        }
      case 1:
        formatArgs[2] = decodeString(1439541810 - (char) -1323, -1439541810 - -(char) -5582, (int) salt);
        if (state == 0) {
          break;
        }
      case 2:
        formatArgs[2] = decodeString(1439541810 - (char) -1324, -1439541810 - -(char) -18410, (int) salt);
        if (state == 0) {
          break;
        }
      case 3:
        formatArgs[2] = decodeString(1439541810 - (char) -1325, -1439541810 - -(char) -15800, (int) salt);
        if (state == 0) {
          break;
        }
      case 4:
        formatArgs[2] = decodeString(1439541810 - (char) -1318, -1439410740 + -(char) -2129, (int) salt);
        if (state == 0) {
          break;
        }
      case 5:
      case 6:
        formatArgs[2] = decodeString(1439541810 - (char) -1319, 1439541810 - (char) -12139, (int) salt);
        if (state == 0) {
          break;
        }
      case 7:
      case 8:
        formatArgs[2] = decodeString(1439541810 - (char) -1320, 1439410740 + (char) -2826, (int) salt);
        if (state == 0) {
          break;
        }
      case 9:
        formatArgs[2] = decodeString(1439541810 - (char) -1321, 1439410740 + (char) -5164, (int) salt);
    }
    String message = String.format(format, formatArgs);
    switch (n) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        throw new IllegalArgumentException(message);
      default:
        throw new IllegalStateException(message);
    }
  }

  public static void setKeys(int[] keys) {
    EventLogger.keys = keys;
  }

  public static int[] getKeys() {
    return keys;
  }

  static private int[] keys;

  static private final String[] strings;

  static private final String[] decodedStrings;


  static private IllegalStateException wrap(IllegalStateException e) {
    return e;
  }
  static private String decodeString(int id, int salt, int key) {
    int p = (id ^ key ^ 0x3098) & 0xFFFF;
    if (decodedStrings[p] == null) {
      char[] elements = strings[p].toCharArray();
      int seed;
      switch (elements[0] & 0xFF) {
        case 0: seed = 117; break; case 1: seed = 190; break; case 2: seed = 138; break; case 3: seed = 94; break; case 4: seed = 103; break;
        case 5: seed = 104; break; case 6: seed = 163; break; case 7: seed = 40; break; case 8: seed = 128; break; case 9: seed = 32; break;
        case 10: seed = 192; break; case 11: seed = 79; break; case 12: seed = 217; break; case 13: seed = 147; break; case 14: seed = 102; break;
        case 15: seed = 68; break; case 16: seed = 106; break; case 17: seed = 152; break; case 18: seed = 201; break; case 19: seed = 142; break;
        case 20: seed = 105; break; case 21: seed = 244; break; case 22: seed = 151; break; case 23: seed = 195; break; case 24: seed = 220; break;
        case 25: seed = 28; break; case 26: seed = 198; break; case 27: seed = 75; break; case 28: seed = 97; break; case 29: seed = 92; break;
        case 30: seed = 113; break; case 31: seed = 90; break; case 32: seed = 169; break; case 33: seed = 73; break; case 34: seed = 170; break;
        case 35: seed = 20; break; case 36: seed = 77; break; case 37: seed = 215; break; case 38: seed = 130; break; case 39: seed = 183; break;
        case 40: seed = 14; break; case 41: seed = 24; break; case 42: seed = 202; break; case 43: seed = 115; break; case 44: seed = 162; break;
        case 45: seed = 64; break; case 46: seed = 254; break; case 47: seed = 167; break; case 48: seed = 236; break; case 49: seed = 63; break;
        case 50: seed = 160; break; case 51: seed = 248; break; case 52: seed = 228; break; case 53: seed = 71; break; case 54: seed = 84; break;
        case 55: seed = 2; break; case 56: seed = 59; break; case 57: seed = 189; break; case 58: seed = 112; break; case 59: seed = 174; break;
        case 60: seed = 205; break; case 61: seed = 141; break; case 62: seed = 168; break; case 63: seed = 78; break; case 64: seed = 17; break;
        case 65: seed = 206; break; case 66: seed = 107; break; case 67: seed = 56; break; case 68: seed = 65; break; case 69: seed = 156; break;
        case 70: seed = 26; break; case 71: seed = 184; break; case 72: seed = 131; break; case 73: seed = 16; break; case 74: seed = 179; break;
        case 75: seed = 133; break; case 76: seed = 72; break; case 77: seed = 238; break; case 78: seed = 35; break; case 79: seed = 252; break;
        case 80: seed = 6; break; case 81: seed = 49; break; case 82: seed = 88; break; case 83: seed = 224; break; case 84: seed = 118; break;
        case 85: seed = 225; break; case 86: seed = 218; break; case 87: seed = 157; break; case 88: seed = 69; break; case 89: seed = 99; break;
        case 90: seed = 122; break; case 91: seed = 93; break; case 92: seed = 67; break; case 93: seed = 58; break; case 94: seed = 226; break;
        case 95: seed = 158; break; case 96: seed = 80; break; case 97: seed = 209; break; case 98: seed = 42; break; case 99: seed = 144; break;
        case 100: seed = 204; break; case 101: seed = 111; break; case 102: seed = 9; break; case 103: seed = 229; break; case 104: seed = 143; break;
        case 105: seed = 150; break; case 106: seed = 186; break; case 107: seed = 46; break; case 108: seed = 31; break; case 109: seed = 4; break;
        case 110: seed = 23; break; case 111: seed = 214; break; case 112: seed = 70; break; case 113: seed = 50; break; case 114: seed = 12; break;
        case 115: seed = 246; break; case 116: seed = 139; break; case 117: seed = 253; break; case 118: seed = 76; break; case 119: seed = 48; break;
        case 120: seed = 21; break; case 121: seed = 54; break; case 122: seed = 120; break; case 123: seed = 45; break; case 124: seed = 194; break;
        case 125: seed = 87; break; case 126: seed = 166; break; case 127: seed = 255; break; case 128: seed = 149; break; case 129: seed = 19; break;
        case 130: seed = 155; break; case 131: seed = 3; break; case 132: seed = 213; break; case 133: seed = 22; break; case 134: seed = 121; break;
        case 135: seed = 250; break; case 136: seed = 239; break; case 137: seed = 132; break; case 138: seed = 161; break; case 139: seed = 182; break;
        case 140: seed = 7; break; case 141: seed = 5; break; case 142: seed = 159; break; case 143: seed = 55; break; case 144: seed = 137; break;
        case 145: seed = 109; break; case 146: seed = 91; break; case 147: seed = 60; break; case 148: seed = 125; break; case 149: seed = 136; break;
        case 150: seed = 30; break; case 151: seed = 171; break; case 152: seed = 110; break; case 153: seed = 140; break; case 154: seed = 196; break;
        case 155: seed = 108; break; case 156: seed = 153; break; case 157: seed = 178; break; case 158: seed = 33; break; case 159: seed = 8; break;
        case 160: seed = 175; break; case 161: seed = 129; break; case 162: seed = 172; break; case 163: seed = 10; break; case 164: seed = 180; break;
        case 165: seed = 51; break; case 166: seed = 134; break; case 167: seed = 146; break; case 168: seed = 83; break; case 169: seed = 249; break;
        case 170: seed = 100; break; case 171: seed = 85; break; case 172: seed = 29; break; case 173: seed = 221; break; case 174: seed = 232; break;
        case 175: seed = 222; break; case 176: seed = 243; break; case 177: seed = 119; break; case 178: seed = 96; break; case 179: seed = 197; break;
        case 180: seed = 61; break; case 181: seed = 53; break; case 182: seed = 251; break; case 183: seed = 242; break; case 184: seed = 15; break;
        case 185: seed = 95; break; case 186: seed = 241; break; case 187: seed = 200; break; case 188: seed = 43; break; case 189: seed = 227; break;
        case 190: seed = 89; break; case 191: seed = 185; break; case 192: seed = 245; break; case 193: seed = 176; break; case 194: seed = 124; break;
        case 195: seed = 116; break; case 196: seed = 203; break; case 197: seed = 234; break; case 198: seed = 240; break; case 199: seed = 187; break;
        case 200: seed = 34; break; case 201: seed = 211; break; case 202: seed = 38; break; case 203: seed = 165; break; case 204: seed = 81; break;
        case 205: seed = 145; break; case 206: seed = 177; break; case 207: seed = 233; break; case 208: seed = 25; break; case 209: seed = 173; break;
        case 210: seed = 27; break; case 211: seed = 114; break; case 212: seed = 52; break; case 213: seed = 199; break; case 214: seed = 1; break;
        case 215: seed = 18; break; case 216: seed = 39; break; case 217: seed = 210; break; case 218: seed = 126; break; case 219: seed = 237; break;
        case 220: seed = 207; break; case 221: seed = 154; break; case 222: seed = 212; break; case 223: seed = 247; break; case 224: seed = 216; break;
        case 225: seed = 37; break; case 226: seed = 101; break; case 227: seed = 235; break; case 228: seed = 82; break; case 229: seed = 36; break;
        case 230: seed = 223; break; case 231: seed = 208; break; case 232: seed = 62; break; case 233: seed = 164; break; case 234: seed = 181; break;
        case 235: seed = 231; break; case 236: seed = 135; break; case 237: seed = 123; break; case 238: seed = 127; break; case 239: seed = 98; break;
        case 240: seed = 44; break; case 241: seed = 57; break; case 242: seed = 13; break; case 243: seed = 148; break; case 244: seed = 230; break;
        case 245: seed = 74; break; case 246: seed = 188; break; case 247: seed = 66; break; case 248: seed = 0; break; case 249: seed = 47; break;
        case 250: seed = 41; break; case 251: seed = 11; break; case 252: seed = 193; break; case 253: seed = 191; break; case 254: seed = 86; break;
        default: seed = 219;
      }
      int first = seed;
      int mixed = salt ^ key;
      int key1 = (mixed & 0xFF) - first; if (key1 < 0) key1 += 256;
      int key2 = ((mixed & 0xFFFF) >>> 8) - first; if (key2 < 0) key2 += 256;
      for (int j = 0; j < elements.length; j++) {
        if (j % 2 == 0) {
          elements[j] = (char) (elements[j] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ elements[j]) & 0xFF;
        } else {
          elements[j] = (char) (elements[j] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ elements[j]) & 0xFF;
        }
      }
      decodedStrings[p] = new String(elements).intern();
    }
    return decodedStrings[p];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Splits the encoded blob into chunks and unmasks each one into the string table.
  static {
    String[] encoded = new String[16];
    int count = 0;
    int[] keyTable = new int[5];
    String blob = "";
    int blobLength = ""
      .length();
    setKeys(keyTable);
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      int mask = 14;
      position++;
      String chunk = blob.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  encoded[count++] = value;
                  if ((position += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(position);
                    break;
                  }
                  strings = encoded;
                  decodedStrings = new String[16];
                  counter = new AtomicInteger(0);
                  break outer;
                default:
                  encoded[count++] = value;
                  if ((position += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(position);
                    continue outer;
                  }
                  blob = "";
                  blobLength = ""
                    .length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              mask = 35;
              position++;
              chunk = blob.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorMask = mask;
          int slot = index;
          while (true) {
            char current = chars[slot];
            int step;
            switch (index % 7) {
              case 0:
                step = 72;
                break;
              case 1:
                step = 14;
                break;
              case 2:
                step = 74;
                break;
              case 3:
                step = 70;
                break;
              case 4:
                step = 90;
                break;
              case 5:
                step = 78;
                break;
              default:
                step = 42;
                break;
            }
            chars[slot] = (char) (current ^ (xorMask ^ step));
            index++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorMask = mask;
            slot = mask;
          }
        }
      }
    }
  }
}
