package com.intellij.ide.X.c;

import com.intellij.ide.X.G;
import com.intellij.ide.X.x.yt;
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

public class O {

  private static final AtomicInteger X;
  private final long m;
  private final int c;
  private volatile x b;
  private volatile d x;

  private static void X(long key, VarargEventId eventId, List pairs) {
    try {
      Object[] args = yt.a((Runnable) () -> eventId.log(pairs), key ^ 0x333b4aa389bdL);
      Method method = yt.d(-4175092432358329513L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private m m(long key) {
    try {
      long addKey = key ^ 0x5a73f7fa7031L;
      try {
        m eventBuilder = new m();
        Object[] idArgs = yt.a(addKey, yt.c(-615166167113674870L, key).get(null),
            Integer.valueOf(yt.c(-615031918806941674L, key).getInt(this)));
        Method idMethod = yt.d(-613727715427900739L, key);
        Object withId;
        try {
          withId = idMethod.invoke(eventBuilder, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField) yt.c(-615135621550678473L, key).get(null);
        Object[] timeArgs = yt.d();
        Method timeMethod = yt.d(-788585261869344255L, key);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = yt.a(addKey, field, Long.valueOf(now - yt.c(-614980766199366651L, key).getLong(this)));
        Method durationMethod = yt.d(-613727715427900739L, key);
        m result;
        try {
          result = (m) durationMethod.invoke(withId, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = yt.a(0);
          Method reportMethod = yt.d(-614952286516722029L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void j(long key) {
    try {
      Object[] args = yt.a(key ^ 0x3766806ec94fL);
      Method method = yt.d(4637547357403557934L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(boolean firstFlag, boolean secondFlag, int keyHigh, int keyLow, boolean thirdFlag) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long createKey = key ^ 0x286a7ba8f3afL;
      long addKey = key ^ 0x72198c52839eL;
      long buildKey = key ^ 0x6c4a69f46601L;
      long logKey = key ^ 0xf0adbdc011L;
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(348159251374200783L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = yt.a(addKey, yt.c(349232848453575583L, key).get(null), Boolean.valueOf(firstFlag));
      Method firstMethod = yt.d(348098296917741842L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(eventBuilder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = yt.a(addKey, yt.c(349262326737729343L, key).get(null), Boolean.valueOf(secondFlag));
      Method secondMethod = yt.d(348098296917741842L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = yt.a(addKey, yt.c(349884722876801174L, key).get(null), Boolean.valueOf(thirdFlag));
      Method thirdMethod = yt.d(348098296917741842L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(348792971666551949L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, yt.c(349986485257492362L, key).get(null), pairs);
      Method logMethod = yt.d(348875460115156322L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(boolean firstFlag, int keyHigh, boolean secondFlag, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long createKey = key ^ 0x32bc7804db70L;
      long addKey = key ^ 0x68cf8ffeab41L;
      long buildKey = key ^ 0x769c6a584edeL;
      long logKey = key ^ 0x1a26ae11e8ceL;
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(3173896618520936208L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = yt.a(addKey, yt.c(3171337303063145168L, key).get(null), Boolean.valueOf(firstFlag));
      Method firstMethod = yt.d(3173818759091550669L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(eventBuilder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = yt.a(addKey, yt.c(3171414713272567539L, key).get(null), Boolean.valueOf(secondFlag));
      Method secondMethod = yt.d(3173818759091550669L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(3172842605750410322L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, yt.c(3171458334745528666L, key).get(null), pairs);
      Method logMethod = yt.d(3172907673711535549L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void K(long key) {
    try {
      long createKey = key ^ 0x323663ae9246L;
      long buildKey = key ^ 0x761671f207e8L;
      long logKey = key ^ 0x1aacb5bba1f8L;
      Object eventId = yt.c(7289303944943173465L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(7295253751414830630L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(7295324521485047140L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(7295389658803186827L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void O(long key) {
    try {
      long createKey = key ^ 0x70e7fa02e70eL;
      long buildKey = key ^ 0x34c7e85e72a0L;
      long logKey = key ^ 0x587d2c17d4b0L;
      Object eventId = yt.c(1180297221570051046L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(1186048085231846254L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(1186260696904261676L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(1186184945839233475L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void d(long key) {
    try {
      long createKey = key ^ 0x4563ea54495dL;
      long buildKey = key ^ 0x143f808dcf3L;
      long logKey = key ^ 0x6df93c417ae3L;
      Object eventId = yt.c(-4741664566107870424L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-4744957861374694083L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-4745311498192368001L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-4745358695766984816L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void X(long key) {
    try {
      long createKey = key ^ 0x6b086c90e8ecL;
      long buildKey = key ^ 0x2f287ecc7d42L;
      long logKey = key ^ 0x4392ba85db52L;
      Object eventId = yt.c(2270877836120202834L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(2276476825315363980L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(2275560526508355534L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(2275504201918043681L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  O() {
    try {
      long key = 134542982478860L;
      Object[] timeArgs = yt.d();
      Method timeMethod = yt.d(9042148685333844595L, key);
      long now;
      try {
        now = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      m = now;
      Object counter = yt.c(9154565151066980258L, key).get(null);
      Object[] counterArgs = yt.d();
      Method counterMethod = yt.d(9152516882957665015L, key);
      int nextId;
      try {
        nextId = (Integer) counterMethod.invoke(counter, counterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      c = nextId;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void X(boolean firstFlag, long key, boolean secondFlag) {
    try {
      long forwardKey = key ^ 0x4f60995d219dL;
      Object[] args = yt.a(firstFlag, (int) (forwardKey >>> 32), secondFlag, null, (int) (forwardKey << 32 >>> 32));
      Method method = yt.d(138268927838244457L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(boolean firstFlag, int keyHigh, @Nullable boolean secondFlag, @Nullable Set set, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long createKey = key ^ 0x42ed2387d71bL;
      long addKey = key ^ 0x189ed47da72aL;
      long buildKey = key ^ 0x6cd31db42b5L;
      long logKey = key ^ 0x6a77f592e4a5L;
      int[] guard = n.m();
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(2333008066657907579L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = yt.a(addKey, yt.c(2333224964593980080L, key).get(null), Boolean.valueOf(firstFlag));
      Method firstMethod = yt.d(2333105442413901222L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(eventBuilder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = yt.a(addKey, yt.c(2333167351454372571L, key).get(null), Boolean.valueOf(secondFlag));
      Method secondMethod = yt.d(2333105442413901222L, key);
      m withSecond;
      int[] guardCopy;
      try {
        withSecond = (m) secondMethod.invoke(withFirst, secondArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setOptions: {
        IllegalStateException failure;
        try {
          if (guardCopy != null) {
            return;
          }
          if (set == null) {
            break setOptions;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          Object firstOption = yt.c(2333384241175973941L, key).get(null);
          Object[] firstLookupArgs = yt.a(yt.c(2333969604323628759L, key).get(null));
          Method firstContainsMethod = yt.d(2454639796673372865L, key);
          boolean hasFirst;
          try {
            hasFirst = (Boolean) firstContainsMethod.invoke(set, firstLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstOptionArgs = yt.a(addKey, firstOption, Boolean.valueOf(hasFirst));
          Method firstOptionMethod = yt.d(2333105442413901222L, key);
          try {
            firstOptionMethod.invoke(withSecond, firstOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object secondOption = yt.c(2333309658000670329L, key).get(null);
          Object[] secondLookupArgs = yt.a(yt.c(2333890959317072470L, key).get(null));
          Method secondContainsMethod = yt.d(2454639796673372865L, key);
          boolean hasSecond;
          try {
            hasSecond = (Boolean) secondContainsMethod.invoke(set, secondLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondOptionArgs = yt.a(addKey, secondOption, Boolean.valueOf(hasSecond));
          Method secondOptionMethod = yt.d(2333105442413901222L, key);
          try {
            secondOptionMethod.invoke(withSecond, secondOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object thirdOption = yt.c(2332997093358570997L, key).get(null);
          Object[] thirdLookupArgs = yt.a(yt.c(2333546393229344716L, key).get(null));
          Method thirdContainsMethod = yt.d(2454639796673372865L, key);
          boolean hasThird;
          try {
            hasThird = (Boolean) thirdContainsMethod.invoke(set, thirdLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdOptionArgs = yt.a(addKey, thirdOption, Boolean.valueOf(hasThird));
          Method thirdOptionMethod = yt.d(2333105442413901222L, key);
          try {
            thirdOptionMethod.invoke(withSecond, thirdOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object fourthOption = yt.c(2332879858773741562L, key).get(null);
          Object[] fourthLookupArgs = yt.a(yt.c(2333440006792621900L, key).get(null));
          Method fourthContainsMethod = yt.d(2454639796673372865L, key);
          boolean hasFourth;
          try {
            hasFourth = (Boolean) fourthContainsMethod.invoke(set, fourthLookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthOptionArgs = yt.a(addKey, fourthOption, Boolean.valueOf(hasFourth));
          Method fourthOptionMethod = yt.d(2333105442413901222L, key);
          try {
            fourthOptionMethod.invoke(withSecond, fourthOptionArgs);
            break setOptions;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object eventId = yt.c(2333670480317250666L, key).get(null);
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(2333783640866639929L, key);
      Object built;
      try {
        built = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(2333743008172534230L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void c(boolean flag, long key) {
    try {
      long createKey = key ^ 0x19269d942d1eL;
      long addKey = key ^ 0x43556a6e5d2fL;
      long buildKey = key ^ 0x5d068fc8b8b0L;
      long logKey = key ^ 0x31bc4b811ea0L;
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-2709520240365008514L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = yt.a(addKey, yt.c(-2708484029769450194L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = yt.d(-2709618028461453405L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(eventBuilder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-2709451664549828036L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, yt.c(-2708157495181761995L, key).get(null), pairs);
      Method logMethod = yt.d(-2709402066085801005L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void X(@NotNull long key, @NotNull @Nullable K eventScope, @Nullable X data) {
    try {
      long createKey = key ^ 0x6e5a16b7c1baL;
      long addKey = key ^ 0x3429e14db18bL;
      long buildKey = key ^ 0x2a7a04eb5414L;
      long logKey = key ^ 0x46c0c0a2f204L;
      try {
        if (eventScope == null) {
          Object[] reportArgs = yt.a(1);
          Method reportMethod = yt.d(3948863563869488937L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = yt.c(3947917652687318422L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(3945626952541660634L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = yt.a(addKey, yt.c(3949278056733461680L, key).get(null), eventScope);
      Method scopeMethod = yt.d(3945707147923055367L, key);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(eventBuilder, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(addKey, yt.c(3947411210181368228L, key).get(null), data);
      Method dataMethod = yt.d(3945707147923055367L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withScope, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(3945838735144863384L, key);
      Object built;
      try {
        built = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(3945771549186654071L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(@NotNull long key, @NotNull K eventScope) {
    try {
      long createKey = key ^ 0x2e0a0434bc9L;
      long addKey = key ^ 0x589357b93bf8L;
      long buildKey = key ^ 0x46c0b21fde67L;
      long logKey = key ^ 0x2a7a76567877L;
      try {
        if (eventScope == null) {
          Object[] reportArgs = yt.a(2);
          Method reportMethod = yt.d(-4846362722510041766L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = yt.c(-4847331815072528084L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-4849600043968663639L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = yt.a(addKey, yt.c(-4846493541106235709L, key).get(null), eventScope);
      Method scopeMethod = yt.d(-4849643405676320396L, key);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(eventBuilder, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-4850091102759432981L, key);
      Object built;
      try {
        built = buildMethod.invoke(withScope, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-4849990959403338492L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(@NotNull K eventScope, @Nullable long key, @Nullable X data) {
    try {
      long createKey = key ^ 0x606ca54a2c86L;
      long addKey = key ^ 0x3a1f52b05cb7L;
      long buildKey = key ^ 0x244cb716b928L;
      long logKey = key ^ 0x48f6735f1f38L;
      try {
        if (eventScope == null) {
          Object[] reportArgs = yt.a(3);
          Method reportMethod = yt.d(-2598259999409870315L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = yt.c(-2596798373150311661L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-2594740822049158938L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = yt.a(addKey, yt.c(-2597827936905453172L, key).get(null), eventScope);
      Method scopeMethod = yt.d(-2594643446302929349L, key);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(eventBuilder, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(addKey, yt.c(-2597438292949683048L, key).get(null), data);
      Method dataMethod = yt.d(-2594643446302929349L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withScope, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-2594529292810146908L, key);
      Object built;
      try {
        built = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-2594569921402695093L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(@Nullable FusInputEvent fusInputEvent, @Nullable X data, @NotNull K eventScope, long key) {
    try {
      long createKey = key ^ 0x661d95ba2446L;
      long addKey = key ^ 0x3c6e62405477L;
      long buildKey = key ^ 0x223d87e6b1e8L;
      long logKey = key ^ 0x4e8743af17f8L;
      try {
        if (eventScope == null) {
          Object[] reportArgs = yt.a(4);
          Method reportMethod = yt.d(-3228757423978093867L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = yt.c(-3227140249979184626L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-3225238648748376026L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = yt.a(addKey, yt.c(-3227324429028464971L, key).get(null), fusInputEvent);
      Method inputMethod = yt.d(-3225140311460051205L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(eventBuilder, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(addKey, yt.c(-3227939831580672936L, key).get(null), data);
      Method dataMethod = yt.d(-3225140311460051205L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withInput, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = yt.a(addKey, yt.c(-3228325360402028212L, key).get(null), eventScope);
      Method scopeMethod = yt.d(-3225140311460051205L, key);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(withData, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-3225026844637748380L, key);
      Object built;
      try {
        built = buildMethod.invoke(withScope, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-3225076416969106805L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void B(long key) {
    try {
      long callKey = key ^ 0x72012a85fc55L;
      int[] guard = n.m();
      x eventContext;
      load: {
        IllegalStateException failure;
        try {
          eventContext = (x) yt.c(-4732583579119013162L, key).get(this);
          if (guard != null) {
            break load;
          }
          if (eventContext == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          eventContext = (x) yt.c(-4732583579119013162L, key).get(this);
          break load;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object[] args = yt.a(callKey);
      Method method = yt.d(-4733840857472405268L, key);
      x target = eventContext;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(@NotNull K eventScope, @Nullable X data, @Nullable String string,
      @Nullable FusInputEvent fusInputEvent, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long contextKey = key ^ 0x4a5c088a1649L;
      long createKey = key ^ 0x667968be269dL;
      long addKey = key ^ 0x3c0a9f4456acL;
      long buildKey = key ^ 0x22597ae2b333L;
      long logKey = key ^ 0x4ee3beab1523L;
      n.m();
      try {
        if (eventScope == null) {
          Object[] reportArgs = yt.a(5);
          Method reportMethod = yt.d(-3320799589108981746L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      x eventContext = new x(this, eventScope, data, string, fusInputEvent, contextKey);
      yt.c(-3320200634926834328L, key).set(this, eventContext);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-3321784136079113475L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(addKey, yt.c(-3319419317844918653L, key).get(null), data);
      Method dataMethod = yt.d(-3321686622853561312L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(eventBuilder, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stringArgs = yt.a(addKey, yt.c(-3319838025801320254L, key).get(null), string);
      Method stringMethod = yt.d(-3321686622853561312L, key);
      Object withString;
      try {
        withString = stringMethod.invoke(withData, stringArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = yt.a(addKey, yt.c(-3319929304769010578L, key).get(null), fusInputEvent);
      Method inputMethod = yt.d(-3321686622853561312L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withString, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = yt.a(addKey, yt.c(-3320930472399328361L, key).get(null), eventScope);
      Method scopeMethod = yt.d(-3321686622853561312L, key);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(withInput, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-3322135560927010369L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withScope, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = yt.a(logKey, yt.c(-3320238270461176812L, key).get(null), pairs);
        Method logMethod = yt.d(-3322184884585949104L, key);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int[] state = G.m();
        if (keyHigh >= 0) {
          if (state == null) {
            return;
          }
          state = new int[1];
        }
        n.m(state);
        return;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void x(long key, boolean flag) {
    try {
      long callKey = key ^ 0x2cb768ac0e1fL;
      int[] guard = n.m();
      O owner;
      clear: {
        finish: {
          IllegalStateException failure;
          try {
            owner = this;
            if (guard != null) {
              break clear;
            }
            if ((x) yt.c(4823164894040313451L, key).get(owner) == null) {
              break finish;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object eventContext = yt.c(4823164894040313451L, key).get(this);
            Object[] args = yt.a(flag, callKey);
            Method method = yt.d(4824468479990857497L, key);
            try {
              method.invoke(eventContext, args);
              break finish;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        owner = this;
      }
      yt.c(4823164894040313451L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void Y(long key) {
    try {
      long callKey = key ^ 0x3d1afcb98e7aL;
      int[] guard = n.m();
      d eventTimer;
      load: {
        IllegalStateException failure;
        try {
          eventTimer = (d) yt.c(-2498675781712342618L, key).get(this);
          if (guard != null) {
            break load;
          }
          if (eventTimer == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          eventTimer = (d) yt.c(-2498675781712342618L, key).get(this);
          break load;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object[] args = yt.a(callKey);
      Method method = yt.d(-2498075143984513913L, key);
      d target = eventTimer;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void X(boolean flag, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long callKey = key ^ 0x3e663b62eea4L;
      int[] guard = n.m();
      d eventTimer;
      load: {
        IllegalStateException failure;
        try {
          eventTimer = (d) yt.c(4669640547399732281L, key).get(this);
          if (guard != null) {
            break load;
          }
          if (eventTimer == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          eventTimer = (d) yt.c(4669640547399732281L, key).get(this);
          break load;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object[] args = yt.a(flag, callKey);
      Method method = yt.d(4668643860692524839L, key);
      d target = eventTimer;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void b(long key) {
    try {
      long callKey = key ^ 0x1b2d814d8541L;
      int[] guard = n.m();
      d eventTimer;
      load: {
        IllegalStateException failure;
        try {
          eventTimer = (d) yt.c(1598195196059966169L, key).get(this);
          if (guard != null) {
            break load;
          }
          if (eventTimer == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          eventTimer = (d) yt.c(1598195196059966169L, key).get(this);
          break load;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object[] args = yt.a(callKey);
      Method method = yt.d(1597292644451329737L, key);
      d target = eventTimer;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void z(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      d eventTimer = new d(key ^ 0x562af1c9a25L, this);
      yt.c(3737031544470437672L, key).set(this, eventTimer);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(long key, boolean flag) {
    try {
      long callKey = key ^ 0x3f3dbb814342L;
      int[] guard = n.m();
      O owner;
      clear: {
        finish: {
          IllegalStateException failure;
          try {
            owner = this;
            if (guard != null) {
              break clear;
            }
            if ((d) yt.c(964295797458256277L, key).get(owner) == null) {
              break finish;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object eventTimer = yt.c(964295797458256277L, key).get(this);
            Object[] args = yt.a(callKey, flag);
            Method method = yt.d(965731780851786453L, key);
            try {
              method.invoke(eventTimer, args);
              break finish;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        owner = this;
      }
      yt.c(964295797458256277L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(boolean flag, @NotNull K eventScope, @NotNull Y eventGroup,
      @Nullable int keyHigh, @Nullable j event, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long createKey = key ^ 0x33bbe1371b33L;
      long addKey = key ^ 0x69c816cd6b02L;
      long buildKey = key ^ 0x779bf36b8e9dL;
      long logKey = key ^ 0x1b213722288dL;
      try {
        if (eventScope == null) {
          Object[] reportArgs = yt.a(6);
          Method reportMethod = yt.d(-1421884465513472608L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      try {
        if (keyLow < 0 && eventGroup == null) {
          Object[] reportArgs = yt.a(7);
          Method reportMethod = yt.d(-1421884465513472608L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = yt.c(-1421307084797832833L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-1420618299012333741L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = yt.a(addKey, yt.c(-1421832647672935677L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = yt.d(-1420698356964083314L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(eventBuilder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = yt.a(addKey, yt.c(-1420891634767817159L, key).get(null), eventScope);
      Method scopeMethod = yt.d(-1420698356964083314L, key);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(withFlag, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = yt.a(addKey, yt.c(-1421382073297332117L, key).get(null), eventGroup);
      Method groupMethod = yt.d(-1420698356964083314L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withScope, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = yt.a(addKey, yt.c(-1421342848803241304L, key).get(null), event);
      Method eventMethod = yt.d(-1420698356964083314L, key);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(withGroup, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-1419985674139231215L, key);
      Object built;
      try {
        built = buildMethod.invoke(withEvent, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-1419918453827164674L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(long key, @NotNull boolean flag, @NotNull K eventScope) {
    try {
      long createKey = key ^ 0x737b21597079L;
      long addKey = key ^ 0x2908d6a30048L;
      long buildKey = key ^ 0x375b3305e5d7L;
      long logKey = key ^ 0x5be1f74c43c7L;
      try {
        if (eventScope == null) {
          Object[] reportArgs = yt.a(8);
          Method reportMethod = yt.d(-8714971756789352726L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = yt.c(-8715436186265625130L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-8718208086107663335L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = yt.a(addKey, yt.c(-8714779199312191415L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = yt.d(-8718147956319792444L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(eventBuilder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = yt.a(addKey, yt.c(-8715104821650555533L, key).get(null), eventScope);
      Method scopeMethod = yt.d(-8718147956319792444L, key);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(withFlag, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-8718561727456217253L, key);
      Object built;
      try {
        built = buildMethod.invoke(withScope, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-8718635242477171020L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(boolean flag, Y eventGroup, long key) {
    try {
      long createKey = key ^ 0x2633570a88c0L;
      long addKey = key ^ 0x7c40a0f0f8f1L;
      long buildKey = key ^ 0x621345561d6eL;
      long logKey = key ^ 0xea9811fbb7eL;
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(9204203871546551456L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = yt.a(addKey, yt.c(9203025805294917872L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = yt.d(9204161196453866109L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(eventBuilder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = yt.a(addKey, yt.c(9202306494806920088L, key).get(null), eventGroup);
      Method groupMethod = yt.d(9204161196453866109L, key);
      m withGroup;
      try {
        withGroup = (m) groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      m completed = withGroup;
      Object eventId = yt.c(9201473431311623221L, key).get(null);
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(9203148741848338402L, key);
      Object built;
      try {
        built = buildMethod.invoke(completed, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(9203240222750520845L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(long key, boolean flag, @Nullable Y eventGroup, @Nullable X data) {
    try {
      long createKey = key ^ 0x1658aa87d8L;
      long addKey = key ^ 0x5a65af50f7e9L;
      long buildKey = key ^ 0x44364af61276L;
      long logKey = key ^ 0x288c8ebfb466L;
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(8116542621057196984L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = yt.a(addKey, yt.c(8119868154315495400L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = yt.d(8116500220892751205L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(eventBuilder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = yt.a(addKey, yt.c(8119162355991741568L, key).get(null), eventGroup);
      Method groupMethod = yt.d(8116500220892751205L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(addKey, yt.c(8118419856352354246L, key).get(null), data);
      Method dataMethod = yt.d(8116500220892751205L, key);
      m withData;
      try {
        withData = (m) dataMethod.invoke(withGroup, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      m completed = withData;
      Object eventId = yt.c(8118474280110209232L, key).get(null);
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(8115487766467576058L, key);
      Object built;
      try {
        built = buildMethod.invoke(completed, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(8115587811568105749L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void n(long key) {
    try {
      long createKey = key ^ 0x3ec58f325a9eL;
      long buildKey = key ^ 0x7ae59d6ecf30L;
      long logKey = key ^ 0x165f59276920L;
      Object eventId = yt.c(-5912695114019838134L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-5916042909958373634L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-5915970743622115908L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-5915932423138745261L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void X(@Nullable long key, @Nullable X data) {
    try {
      long createKey = key ^ 0x2478838e00ebL;
      long addKey = key ^ 0x7e0b747470daL;
      long buildKey = key ^ 0x605891d29545L;
      long logKey = key ^ 0xce2559b3355L;
      Object eventId = yt.c(-605029763340098213L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-607734245564472181L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(addKey, yt.c(-605365030720333579L, key).get(null), data);
      Method dataMethod = yt.d(-607777469858733482L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(eventBuilder, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-607100504061737015L, key);
      Object built;
      try {
        built = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-607009089059996122L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m_3(long key) {
    try {
      long createKey = key ^ 0x4962d1549d22L;
      long buildKey = key ^ 0xd42c308088cL;
      long logKey = key ^ 0x61f80741ae9cL;
      Object eventId = yt.c(7660178041221953162L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(7663307931635464514L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(7663517244536265216L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(7663461257814451183L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void x(long key) {
    try {
      long createKey = key ^ 0x52146a098d85L;
      long buildKey = key ^ 0x16347855182bL;
      long logKey = key ^ 0x7a8ebc1cbe3bL;
      Object eventId = yt.c(8856660897607444656L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(8862682197426809317L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(8862331047396182695L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(8862255172313854792L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void c(long key) {
    try {
      long createKey = key ^ 0x10837ca7e90bL;
      long buildKey = key ^ 0x54a36efb7ca5L;
      long logKey = key ^ 0x3819aab2dab5L;
      Object eventId = yt.c(2190894557341509067L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(2193481818154716523L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(2194116913072270889L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(2194181594351982534L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void R(long key) {
    try {
      long createKey = key ^ 0x7cfb54be1f7bL;
      long buildKey = key ^ 0x38db46e28ad5L;
      long logKey = key ^ 0x546182ab2cc5L;
      Object eventId = yt.c(-1722733641732370235L, key).get(null);
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-1729175068887860453L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-1728399511631390631L, key);
      Object built;
      try {
        built = buildMethod.invoke(eventBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, eventId, built);
      Method logMethod = yt.d(-1728501613593288266L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(b eventSink, long key) {
    try {
      long createKey = key ^ 0x556165a3a7eaL;
      long addKey = key ^ 0xf129259d7dbL;
      long buildKey = key ^ 0x114177ff3244L;
      long logKey = key ^ 0x7dfbb3b69454L;
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(5805586276462068618L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sinkArgs = yt.a(addKey, yt.c(5801884349213752589L, key).get(null), eventSink);
      Method sinkMethod = yt.d(5805646268822193495L, key);
      Object withSink;
      try {
        withSink = sinkMethod.invoke(eventBuilder, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(5805795602379645128L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSink, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, yt.c(5801827701467874084L, key).get(null), pairs);
      Method logMethod = yt.d(5805713224549046567L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void m(@Nullable int keyHigh, int keyLow, @Nullable X data) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long createKey = key ^ 0x57e45c0b6ee7L;
      long addKey = key ^ 0xd97abf11ed6L;
      long buildKey = key ^ 0x13c44e57fb49L;
      long logKey = key ^ 0x7f7e8a1e5d59L;
      Object[] createArgs = yt.a(createKey);
      Method createMethod = yt.d(-7377855579281208697L, key);
      Object eventBuilder;
      try {
        eventBuilder = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(addKey, yt.c(-7379926260606175495L, key).get(null), data);
      Method dataMethod = yt.d(-7377795587442160550L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(eventBuilder, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = yt.a(buildKey);
      Method buildMethod = yt.d(-7377082203593381435L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = yt.a(logKey, yt.c(-7379529721134661519L, key).get(null), pairs);
      Method logMethod = yt.d(-7377164540118544342L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds and throws the error for a @NotNull argument that was null.
  private static void m(int argumentIndex) {
    long key = 13784370511415L;
    int[] guard = n.m();
    String format;
    chooseFormat: {
      try {
        switch (argumentIndex) {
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
            format = a(1820431230 + 7843, 1820431230 + 19400, (int) key);
            break chooseFormat;
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      format = a(1820431230 + 7842, 1820431230 + 3143, (int) key);
    }
    int argCount;
    sizeArgs: {
      IllegalStateException sizeError;
      try {
        argCount = argumentIndex;
        if (guard != null) {
          break sizeArgs;
        }
        switch (argCount) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            argCount = 3;
            break sizeArgs;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          sizeError = rethrown;
          throw a(sizeError);
        }
      }
      try {
        argCount = 2;
        break sizeArgs;
      } catch (IllegalStateException caught) {
        sizeError = caught;
      }
      throw a(sizeError);
    }
    Object[] args;
    firstArg: {
      IllegalStateException firstArgError;
      firstCaseSeven: {
        IllegalStateException firstSevenError;
        firstSevenRethrow: {
          firstCaseTwo: {
            IllegalStateException firstTwoError;
            firstTwoRethrow: {
              firstCaseOne: {
                IllegalStateException firstOneError;
                firstOneRethrow: {
                  try {
                    args = new Object[argCount];
                    if (guard != null) {
                      break firstArg;
                    }
                    switch (argumentIndex) {
                      case 1:
                      case 4:
                      case 5:
                      case 6:
                      case 8:
                        break firstCaseOne;
                      case 2:
                      case 3:
                        break firstCaseTwo;
                      case 7:
                        break firstCaseSeven;
                      default:
                        break;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw a(caught);
                    } catch (IllegalStateException rethrown) {
                      firstOneError = rethrown;
                      break firstOneRethrow;
                    }
                  }
                  try {
                    try {
                      args[0] = a(1820431230 + 7845, 1820431230 - 4266, (int) key);
                      if (guard != null) {
                        break firstCaseOne;
                      }
                      break firstArg;
                    } catch (IllegalStateException caught) {
                      firstOneError = caught;
                    }
                  } catch (IllegalStateException caught) {
                    firstTwoError = caught;
                    break firstTwoRethrow;
                  }
                }
                try {
                  throw a(firstOneError);
                } catch (IllegalStateException caught) {
                  firstTwoError = caught;
                  break firstTwoRethrow;
                }
              }
              try {
                try {
                  args[0] = a(1820431230 + 7844, -1820431230 - 5345, (int) key);
                  if (guard != null) {
                    break firstCaseTwo;
                  }
                  break firstArg;
                } catch (IllegalStateException caught) {
                  firstTwoError = caught;
                }
              } catch (IllegalStateException caught) {
                firstSevenError = caught;
                break firstSevenRethrow;
              }
            }
            try {
              throw a(firstTwoError);
            } catch (IllegalStateException caught) {
              firstSevenError = caught;
              break firstSevenRethrow;
            }
          }
          try {
            try {
              args[0] = a(1820431230 + 7847, 1820431230 + 17473, (int) key);
              if (guard != null) {
                break firstCaseSeven;
              }
              break firstArg;
            } catch (IllegalStateException caught) {
              firstSevenError = caught;
            }
          } catch (IllegalStateException caught) {
            firstArgError = caught;
            throw a(firstArgError);
          }
        }
        try {
          throw a(firstSevenError);
        } catch (IllegalStateException caught) {
          firstArgError = caught;
          throw a(firstArgError);
        }
      }
      try {
        args[0] = a(1820431230 + 7846, -1820431230 - 6208, (int) key);
        break firstArg;
      } catch (IllegalStateException caught) {
        firstArgError = caught;
      }
      throw a(firstArgError);
    }
    secondArg: {
      IllegalStateException secondArgError;
      try {
        switch (argumentIndex) {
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
            args[1] = a(1820431230 + 7849, -1820431230 - 17265, (int) key);
            if (guard != null) {
              break;
            }
            break secondArg;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          secondArgError = rethrown;
          throw a(secondArgError);
        }
      }
      try {
        args[1] = a(1820431230 + 7848, -1820431230 - -1156, (int) key);
        break secondArg;
      } catch (IllegalStateException caught) {
        secondArgError = caught;
      }
      throw a(secondArgError);
    }
    thirdArg: {
      IllegalStateException thirdArgError;
      thirdCaseEight: {
        IllegalStateException caseEightError;
        thirdEightRethrow: {
          thirdCaseSix: {
            IllegalStateException caseSixError;
            thirdSixRethrow: {
              thirdCaseFive: {
                IllegalStateException caseFiveError;
                thirdFiveRethrow: {
                  thirdCaseFour: {
                    IllegalStateException caseFourError;
                    thirdFourRethrow: {
                      thirdCaseThree: {
                        IllegalStateException caseThreeError;
                        thirdThreeRethrow: {
                          thirdCaseTwo: {
                            IllegalStateException caseTwoError;
                            thirdTwoRethrow: {
                              try {
                                switch (argumentIndex) {
                                  case 1:
                                    break;
                                  case 2:
                                    break thirdCaseTwo;
                                  case 3:
                                    break thirdCaseThree;
                                  case 4:
                                    break thirdCaseFour;
                                  case 5:
                                    break thirdCaseFive;
                                  case 6:
                                  case 7:
                                    break thirdCaseSix;
                                  case 8:
                                    break thirdCaseEight;
                                  default:
                                    if (guard != null) {
                                      break;
                                    }
                                    break thirdArg;
                                }
                              } catch (IllegalStateException caught) {
                                try {
                                  throw a(caught);
                                } catch (IllegalStateException rethrown) {
                                  caseTwoError = rethrown;
                                  break thirdTwoRethrow;
                                }
                              }
                              try {
                                try {
                                  args[2] = a(1820431230 + 7851, -1820431230 - 4050,
                                      (int) key);
                                  if (guard != null) {
                                    break thirdCaseTwo;
                                  }
                                  break thirdArg;
                                } catch (IllegalStateException caught) {
                                  caseTwoError = caught;
                                }
                              } catch (IllegalStateException caught) {
                                caseThreeError = caught;
                                break thirdThreeRethrow;
                              }
                            }
                            try {
                              throw a(caseTwoError);
                            } catch (IllegalStateException caught) {
                              caseThreeError = caught;
                              break thirdThreeRethrow;
                            }
                          }
                          try {
                            try {
                              args[2] = a(1820431230 + 7850, -1820431230 - 5220, (int) key);
                              if (guard != null) {
                                break thirdCaseThree;
                              }
                              break thirdArg;
                            } catch (IllegalStateException caught) {
                              caseThreeError = caught;
                            }
                          } catch (IllegalStateException caught) {
                            caseFourError = caught;
                            break thirdFourRethrow;
                          }
                        }
                        try {
                          throw a(caseThreeError);
                        } catch (IllegalStateException caught) {
                          caseFourError = caught;
                          break thirdFourRethrow;
                        }
                      }
                      try {
                        try {
                          args[2] = a(1820431230 + 7853, -1820431230 - 27749, (int) key);
                          if (guard != null) {
                            break thirdCaseFour;
                          }
                          break thirdArg;
                        } catch (IllegalStateException caught) {
                          caseFourError = caught;
                        }
                      } catch (IllegalStateException caught) {
                        caseFiveError = caught;
                        break thirdFiveRethrow;
                      }
                    }
                    try {
                      throw a(caseFourError);
                    } catch (IllegalStateException caught) {
                      caseFiveError = caught;
                      break thirdFiveRethrow;
                    }
                  }
                  try {
                    try {
                      args[2] = a(1820431230 + 7852, 1820431230 + 22862, (int) key);
                      if (guard != null) {
                        break thirdCaseFive;
                      }
                      break thirdArg;
                    } catch (IllegalStateException caught) {
                      caseFiveError = caught;
                    }
                  } catch (IllegalStateException caught) {
                    caseSixError = caught;
                    break thirdSixRethrow;
                  }
                }
                try {
                  throw a(caseFiveError);
                } catch (IllegalStateException caught) {
                  caseSixError = caught;
                  break thirdSixRethrow;
                }
              }
              try {
                try {
                  args[2] = a(1820431230 + 7855, 1820431230 + 1948, (int) key);
                  if (guard != null) {
                    break thirdCaseSix;
                  }
                  break thirdArg;
                } catch (IllegalStateException caught) {
                  caseSixError = caught;
                }
              } catch (IllegalStateException caught) {
                caseEightError = caught;
                break thirdEightRethrow;
              }
            }
            try {
              throw a(caseSixError);
            } catch (IllegalStateException caught) {
              caseEightError = caught;
              break thirdEightRethrow;
            }
          }
          try {
            try {
              args[2] = a(1820431230 + 7854, -1820431230 - 22375, (int) key);
              if (guard != null) {
                break thirdCaseEight;
              }
              break thirdArg;
            } catch (IllegalStateException caught) {
              caseEightError = caught;
            }
          } catch (IllegalStateException caught) {
            thirdArgError = caught;
            throw a(thirdArgError);
          }
        }
        try {
          throw a(caseEightError);
        } catch (IllegalStateException caught) {
          thirdArgError = caught;
          throw a(thirdArgError);
        }
      }
      try {
        args[2] = a(1820431230 + 7857, 1820431230 + 3848, (int) key);
        break thirdArg;
      } catch (IllegalStateException caught) {
        thirdArgError = caught;
      }
      throw a(thirdArgError);
    }
    RuntimeException exception;
    chooseException: {
      String message;
      try {
        message = String.format(format, args);
        switch (argumentIndex) {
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
            break chooseException;
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Throws the given throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Passes the exception through unchanged.
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes the table entry selected by id and key, caching the result.
  private static String a(int id, int seed, int key) {
    int pos = (id ^ key ^ 0x4c16) & 0xffff;
    if (d[pos] == null) {
      char[] chars = a[pos].toCharArray();
      int hash;
      switch (chars[0] & 0xff) {
        case 0:
          hash = 16;
          break;
        case 1:
          hash = 169;
          break;
        case 2:
          hash = 194;
          break;
        case 3:
          hash = 26;
          break;
        case 4:
          hash = 20;
          break;
        case 5:
          hash = 190;
          break;
        case 6:
          hash = 65;
          break;
        case 7:
          hash = 174;
          break;
        case 8:
          hash = 156;
          break;
        case 9:
          hash = 55;
          break;
        case 10:
          hash = 17;
          break;
        case 11:
          hash = 202;
          break;
        case 12:
          hash = 120;
          break;
        case 13:
          hash = 37;
          break;
        case 14:
          hash = 97;
          break;
        case 15:
          hash = 133;
          break;
        case 16:
          hash = 140;
          break;
        case 17:
          hash = 4;
          break;
        case 18:
          hash = 138;
          break;
        case 19:
          hash = 227;
          break;
        case 20:
          hash = 158;
          break;
        case 21:
          hash = 247;
          break;
        case 22:
          hash = 81;
          break;
        case 23:
          hash = 115;
          break;
        case 24:
          hash = 219;
          break;
        case 25:
          hash = 229;
          break;
        case 26:
          hash = 137;
          break;
        case 27:
          hash = 131;
          break;
        case 28:
          hash = 191;
          break;
        case 29:
          hash = 126;
          break;
        case 30:
          hash = 135;
          break;
        case 31:
          hash = 102;
          break;
        case 32:
          hash = 214;
          break;
        case 33:
          hash = 199;
          break;
        case 34:
          hash = 22;
          break;
        case 35:
          hash = 30;
          break;
        case 36:
          hash = 216;
          break;
        case 37:
          hash = 85;
          break;
        case 38:
          hash = 175;
          break;
        case 39:
          hash = 198;
          break;
        case 40:
          hash = 94;
          break;
        case 41:
          hash = 82;
          break;
        case 42:
          hash = 147;
          break;
        case 43:
          hash = 93;
          break;
        case 44:
          hash = 243;
          break;
        case 45:
          hash = 163;
          break;
        case 46:
          hash = 233;
          break;
        case 47:
          hash = 21;
          break;
        case 48:
          hash = 185;
          break;
        case 49:
          hash = 53;
          break;
        case 50:
          hash = 192;
          break;
        case 51:
          hash = 189;
          break;
        case 52:
          hash = 74;
          break;
        case 53:
          hash = 217;
          break;
        case 54:
          hash = 18;
          break;
        case 55:
          hash = 56;
          break;
        case 56:
          hash = 164;
          break;
        case 57:
          hash = 246;
          break;
        case 58:
          hash = 119;
          break;
        case 59:
          hash = 208;
          break;
        case 60:
          hash = 29;
          break;
        case 61:
          hash = 187;
          break;
        case 62:
          hash = 31;
          break;
        case 63:
          hash = 7;
          break;
        case 64:
          hash = 9;
          break;
        case 65:
          hash = 105;
          break;
        case 66:
          hash = 206;
          break;
        case 67:
          hash = 253;
          break;
        case 68:
          hash = 107;
          break;
        case 69:
          hash = 209;
          break;
        case 70:
          hash = 106;
          break;
        case 71:
          hash = 231;
          break;
        case 72:
          hash = 62;
          break;
        case 73:
          hash = 38;
          break;
        case 74:
          hash = 241;
          break;
        case 75:
          hash = 127;
          break;
        case 76:
          hash = 67;
          break;
        case 77:
          hash = 183;
          break;
        case 78:
          hash = 101;
          break;
        case 79:
          hash = 171;
          break;
        case 80:
          hash = 129;
          break;
        case 81:
          hash = 207;
          break;
        case 82:
          hash = 125;
          break;
        case 83:
          hash = 132;
          break;
        case 84:
          hash = 32;
          break;
        case 85:
          hash = 86;
          break;
        case 86:
          hash = 69;
          break;
        case 87:
          hash = 6;
          break;
        case 88:
          hash = 36;
          break;
        case 89:
          hash = 73;
          break;
        case 90:
          hash = 239;
          break;
        case 91:
          hash = 91;
          break;
        case 92:
          hash = 251;
          break;
        case 93:
          hash = 236;
          break;
        case 94:
          hash = 39;
          break;
        case 95:
          hash = 27;
          break;
        case 96:
          hash = 149;
          break;
        case 97:
          hash = 245;
          break;
        case 98:
          hash = 130;
          break;
        case 99:
          hash = 154;
          break;
        case 100:
          hash = 112;
          break;
        case 101:
          hash = 84;
          break;
        case 102:
          hash = 228;
          break;
        case 103:
          hash = 5;
          break;
        case 104:
          hash = 71;
          break;
        case 105:
          hash = 123;
          break;
        case 106:
          hash = 66;
          break;
        case 107:
          hash = 100;
          break;
        case 108:
          hash = 181;
          break;
        case 109:
          hash = 213;
          break;
        case 110:
          hash = 33;
          break;
        case 111:
          hash = 40;
          break;
        case 112:
          hash = 46;
          break;
        case 113:
          hash = 122;
          break;
        case 114:
          hash = 14;
          break;
        case 115:
          hash = 211;
          break;
        case 116:
          hash = 42;
          break;
        case 117:
          hash = 113;
          break;
        case 118:
          hash = 25;
          break;
        case 119:
          hash = 153;
          break;
        case 120:
          hash = 150;
          break;
        case 121:
          hash = 95;
          break;
        case 122:
          hash = 252;
          break;
        case 123:
          hash = 215;
          break;
        case 124:
          hash = 234;
          break;
        case 125:
          hash = 182;
          break;
        case 126:
          hash = 184;
          break;
        case 127:
          hash = 51;
          break;
        case 128:
          hash = 204;
          break;
        case 129:
          hash = 165;
          break;
        case 130:
          hash = 78;
          break;
        case 131:
          hash = 60;
          break;
        case 132:
          hash = 61;
          break;
        case 133:
          hash = 68;
          break;
        case 134:
          hash = 170;
          break;
        case 135:
          hash = 0;
          break;
        case 136:
          hash = 19;
          break;
        case 137:
          hash = 254;
          break;
        case 138:
          hash = 104;
          break;
        case 139:
          hash = 118;
          break;
        case 140:
          hash = 173;
          break;
        case 141:
          hash = 168;
          break;
        case 142:
          hash = 212;
          break;
        case 143:
          hash = 89;
          break;
        case 144:
          hash = 167;
          break;
        case 145:
          hash = 222;
          break;
        case 146:
          hash = 235;
          break;
        case 147:
          hash = 230;
          break;
        case 148:
          hash = 145;
          break;
        case 149:
          hash = 116;
          break;
        case 150:
          hash = 139;
          break;
        case 151:
          hash = 179;
          break;
        case 152:
          hash = 244;
          break;
        case 153:
          hash = 195;
          break;
        case 154:
          hash = 90;
          break;
        case 155:
          hash = 23;
          break;
        case 156:
          hash = 141;
          break;
        case 157:
          hash = 108;
          break;
        case 158:
          hash = 161;
          break;
        case 159:
          hash = 176;
          break;
        case 160:
          hash = 136;
          break;
        case 161:
          hash = 201;
          break;
        case 162:
          hash = 12;
          break;
        case 163:
          hash = 50;
          break;
        case 164:
          hash = 159;
          break;
        case 165:
          hash = 110;
          break;
        case 166:
          hash = 103;
          break;
        case 167:
          hash = 28;
          break;
        case 168:
          hash = 166;
          break;
        case 169:
          hash = 44;
          break;
        case 170:
          hash = 54;
          break;
        case 171:
          hash = 87;
          break;
        case 172:
          hash = 77;
          break;
        case 173:
          hash = 96;
          break;
        case 174:
          hash = 142;
          break;
        case 175:
          hash = 146;
          break;
        case 176:
          hash = 3;
          break;
        case 177:
          hash = 43;
          break;
        case 178:
          hash = 2;
          break;
        case 179:
          hash = 238;
          break;
        case 180:
          hash = 203;
          break;
        case 181:
          hash = 151;
          break;
        case 182:
          hash = 205;
          break;
        case 183:
          hash = 58;
          break;
        case 184:
          hash = 188;
          break;
        case 185:
          hash = 160;
          break;
        case 186:
          hash = 24;
          break;
        case 187:
          hash = 128;
          break;
        case 188:
          hash = 225;
          break;
        case 189:
          hash = 92;
          break;
        case 190:
          hash = 143;
          break;
        case 191:
          hash = 76;
          break;
        case 192:
          hash = 11;
          break;
        case 193:
          hash = 232;
          break;
        case 194:
          hash = 152;
          break;
        case 195:
          hash = 10;
          break;
        case 196:
          hash = 210;
          break;
        case 197:
          hash = 41;
          break;
        case 198:
          hash = 223;
          break;
        case 199:
          hash = 240;
          break;
        case 200:
          hash = 255;
          break;
        case 201:
          hash = 52;
          break;
        case 202:
          hash = 111;
          break;
        case 203:
          hash = 249;
          break;
        case 204:
          hash = 15;
          break;
        case 205:
          hash = 237;
          break;
        case 206:
          hash = 63;
          break;
        case 207:
          hash = 226;
          break;
        case 208:
          hash = 59;
          break;
        case 209:
          hash = 109;
          break;
        case 210:
          hash = 221;
          break;
        case 211:
          hash = 250;
          break;
        case 212:
          hash = 88;
          break;
        case 213:
          hash = 34;
          break;
        case 214:
          hash = 48;
          break;
        case 215:
          hash = 47;
          break;
        case 216:
          hash = 98;
          break;
        case 217:
          hash = 200;
          break;
        case 218:
          hash = 117;
          break;
        case 219:
          hash = 180;
          break;
        case 220:
          hash = 124;
          break;
        case 221:
          hash = 248;
          break;
        case 222:
          hash = 35;
          break;
        case 223:
          hash = 8;
          break;
        case 224:
          hash = 72;
          break;
        case 225:
          hash = 186;
          break;
        case 226:
          hash = 114;
          break;
        case 227:
          hash = 134;
          break;
        case 228:
          hash = 80;
          break;
        case 229:
          hash = 121;
          break;
        case 230:
          hash = 172;
          break;
        case 231:
          hash = 157;
          break;
        case 232:
          hash = 75;
          break;
        case 233:
          hash = 196;
          break;
        case 234:
          hash = 220;
          break;
        case 235:
          hash = 218;
          break;
        case 236:
          hash = 1;
          break;
        case 237:
          hash = 70;
          break;
        case 238:
          hash = 178;
          break;
        case 239:
          hash = 162;
          break;
        case 240:
          hash = 224;
          break;
        case 241:
          hash = 193;
          break;
        case 242:
          hash = 83;
          break;
        case 243:
          hash = 144;
          break;
        case 244:
          hash = 242;
          break;
        case 245:
          hash = 99;
          break;
        case 246:
          hash = 64;
          break;
        case 247:
          hash = 197;
          break;
        case 248:
          hash = 79;
          break;
        case 249:
          hash = 49;
          break;
        case 250:
          hash = 13;
          break;
        case 251:
          hash = 148;
          break;
        case 252:
          hash = 57;
          break;
        case 253:
          hash = 177;
          break;
        case 254:
          hash = 155;
          break;
        default:
          hash = 45;
          break;
      }
      int offset = hash;
      int combined;
      int evenMask = ((combined = seed ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((combined & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int at = index;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      d[pos] = new String(chars).intern();
    }
    return d[pos];
  }

  private static final String[] a;
  private static final String[] d;

  static {
    // Decodes the encrypted string table read by a(int, int, int).
    String[] table = new String[15];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '*';
    int offset = -1;
    decode: while (true) {
      int seed = 14;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int finished;
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            int currentLimit = limit;
            char[] bufferCopy = buffer;
            int seedCopy = chunkSeed;
            limit = currentLimit;
            if (currentLimit <= index) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  a = table;
                  d = new String[15];
                  X = new AtomicInteger(0);
                  break decode;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue decode;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              seed = 107;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int seedValue = chunkSeed;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetChars = target;
            int targetIndex = position;
            int seedMask = seedValue;
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 84;
                break;
              case 1:
                mask = 7;
                break;
              case 2:
                mask = 67;
                break;
              case 3:
                mask = 44;
                break;
              case 4:
                mask = 42;
                break;
              case 5:
                mask = 86;
                break;
              default:
                mask = 38;
                break;
            }
            targetChars[targetIndex] = (char) (original ^ (seedMask ^ mask));
            index++;
            if (chunkSeed != 0) {
              finished = 1;
              break;
            }
            seedValue = chunkSeed;
            target = buffer;
            position = chunkSeed;
          }
        }
      }
    }
  }
}
