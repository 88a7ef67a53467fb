package com.intellij.ide.statistics.events;

import com.intellij.ide.statistics.ClientSettings;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogger {

  private static final AtomicInteger counter;

  private final long sessionId;
  protected final int version;
  protected volatile Session session;
  protected volatile Recorder recorder;
  private static ClientSettings[] hooks;
  private static final String[] strings;
  private static final String[] cache;

  EventLogger() {
    try {
      long key = 76536451413470L;
      Object[] sessionIdArgs = ReflectionSupport.noArgs();
      Method sessionIdMethod = ReflectionSupport.method(-5469758598554969336L, key);
      long sessionIdValue;
      try {
        sessionIdValue = (Long) sessionIdMethod.invoke(null, sessionIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.sessionId = sessionIdValue;
      Object versionSource = ReflectionSupport.field(-5258160392590110901L, key).get(null);
      Object[] versionArgs = ReflectionSupport.noArgs();
      Method versionMethod = ReflectionSupport.method(-5258371642694884303L, key);
      int versionValue;
      try {
        versionValue = (Integer) versionMethod.invoke(versionSource, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.version = versionValue;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected void logEvent(VarargEventId eventId, List pairs, long id) {
    try {
      Runnable loggingRunnable = () -> eventId.log(pairs);
      Object[] logArgs = ReflectionSupport.pack(loggingRunnable, id ^ 0x35fd7225d66cL);
      Method log = ReflectionSupport.method(-8670276441414983863L, id);
      try {
        log.invoke(null, logArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected @NotNull EventRecord buildRecord(long id) {
    try {
      long pairKey = id ^ 0x562831421560L;
      try {
        EventRecord record = new EventRecord();
        Object[] versionArgs = ReflectionSupport.pack(ReflectionSupport.field(2346974119978034547L, id).get(null), pairKey,
                                                      Integer.valueOf(ReflectionSupport.field(2347101322147546270L, id).getInt(this)));
        Method pair = ReflectionSupport.method(2346770804622570260L, id);
        Object withVersion;
        try {
          withVersion = pair.invoke(record, versionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField timeField = (EventField) ReflectionSupport.field(2347200825671759109L, id).get(null);
        Object[] timeArgs = ReflectionSupport.noArgs();
        Method currentTime = ReflectionSupport.method(2558762547585387677L, id);
        long time;
        try {
          time = (Long) currentTime.invoke(null, timeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ReflectionSupport.pack(timeField, pairKey,
                                                       Long.valueOf(time - ReflectionSupport.field(2346699535714653874L, id).getLong(this)));
        Method pair_1 = ReflectionSupport.method(2346770804622570260L, id);
        EventRecord result;
        try {
          result = (EventRecord) pair_1.invoke(withVersion, durationArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (id >= 0L && result == null) {
          Object[] failArgs = ReflectionSupport.pack(0);
          Method nullCheck = ReflectionSupport.method(2346879923720408105L, id);
          try {
            nullCheck.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void flush(long id) {
    try {
      Object[] sendArgs = ReflectionSupport.pack(id ^ 0x7a51b9f65aadL);
      Method send = ReflectionSupport.method(-7286792134997156993L, id);
      try {
        send.invoke(null, sendArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFlags(boolean flag1,
                       boolean flag2, long id,
                       boolean flag3) {
    try {
      long createKey = id ^ 0x667a240eec49L;
      long pairKey = id ^ 0x3052154cf929L;
      long listKey = id ^ 0x79ca6064dcc1L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x4ca1bbe4bfdL;
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-3685722294870011225L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-3685973143472437999L, id).get(null), pairKey,
                                                   Boolean.valueOf(flag1));
        Method pair = ReflectionSupport.method(-3686194204045222051L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(-3685852550857867935L, id).get(null), pairKey,
                                                     Boolean.valueOf(flag2));
        Method pair_1 = ReflectionSupport.method(-3686194204045222051L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] pairArgs_2 = ReflectionSupport.pack(ReflectionSupport.field(-3685815587319156748L, id).get(null), pairKey,
                                                     Boolean.valueOf(flag3));
        Method pair_2 = ReflectionSupport.method(-3686194204045222051L, id);
        Object eventPair_3 = pair_2.invoke(eventPair_2, pairArgs_2);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-3685656435284653763L, id);
        List value = (List) mutableListOf.invoke(eventPair_3, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(ReflectionSupport.field(-3684471176050398427L, id).get(null), value, logKey);
        Method logEvent = ReflectionSupport.method(-3684369142040190062L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logPair(long id, boolean fla1, boolean fla2) {
    try {
      long createKey = id ^ 0x4331569e0740L;
      long pairKey = id ^ 0x151967dc1220L;
      long listKey = id ^ 0x5c8112f437c8L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x2181692ea0f4L;
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(2868945050431781294L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(2870451494816201708L, id).get(null), pairKey,
                                                   Boolean.valueOf(fla1));
        Method pair = ReflectionSupport.method(2869114765816837204L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(2869945770562029229L, id).get(null), pairKey,
                                                     Boolean.valueOf(fla2));
        Method pair_1 = ReflectionSupport.method(2869114765816837204L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(2869021337054683700L, id);
        List value = (List) mutableListOf.invoke(eventPair_2, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(ReflectionSupport.field(2870033334312379128L, id).get(null), value, logKey);
        Method logEvent = ReflectionSupport.method(2870860603945666715L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logIntValue(int value, long id) {
    try {
      long key = (long) value << 32 | id << 32 >>> 32;
      long createKey = key ^ 0xac6c483fa29L;
      long listKey = key ^ 0x157680e9caa1L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = key ^ 0x6876fb335d9dL;
      Object eventId = ReflectionSupport.field(-2701873462582221439L, key).get(null);
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-2685900588758858553L, key);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-2685968080391839907L, key);
        Object value1 = mutableListOf.invoke(eventPair, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value1, logKey);
        Method logEvent = ReflectionSupport.method(-2684689130104441358L, key);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logValue(long id) {
    try {
      long createKey = id ^ 0x3f2acf006bc7L;
      long listKey = id ^ 0x209a8b6a5b4fL;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x5d9af0b0cc73L;
      Object eventId = ReflectionSupport.field(5435843140889453851L, id).get(null);
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(5429078669924996393L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(5429005440182079155L, id);
        Object value = mutableListOf.invoke(eventPair, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(5426877794158519324L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logTriple(long id, boolean b1, boolean b2) {
    try {
      long createKey = id ^ 0x6230c4535aedL;
      long pairKey = id ^ 0x3418f5114f8dL;
      long listKey = id ^ 0x7d8080396a65L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x80fbe3fd59L;
      Object eventId = ReflectionSupport.field(8810769997409961383L, id).get(null);
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(8826399218254259203L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(8825283307113888275L, id).get(null), pairKey,
                                                   Boolean.valueOf(b1));
        Method pair = ReflectionSupport.method(8825935606947932665L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(8825354594391874312L, id).get(null), pairKey,
                                                     Boolean.valueOf(b2));
        Method pair_1 = ReflectionSupport.method(8825935606947932665L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(8826473305921060761L, id);
        Object value = mutableListOf.invoke(eventPair_2, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(8825500026874959158L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logListFlag(long id, boolean fla) {
    try {
      long createKey = id ^ 0x50a1276f256aL;
      long pairKey = id ^ 0x689162d300aL;
      long listKey = id ^ 0x4f11630515e2L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x321118df82deL;
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(430825776140049284L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(431215470299040818L, id).get(null), pairKey,
                                                   Boolean.valueOf(fla));
        Method pair = ReflectionSupport.method(430998928060978814L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(430898765333266462L, id);
        List value1 = (List) mutableListOf.invoke(eventPair_1, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(ReflectionSupport.field(431690726705325330L, id).get(null), value1, logKey);
        Method logEvent = ReflectionSupport.method(431583680786950833L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupEvent(@NotNull long id, @NotNull @Nullable LogGroup logGroup,
                            @Nullable EventContext context) {
    try {
      long createKey = id ^ 0x3dd9646fdd8fL;
      long pairKey = id ^ 0x6bf1552dc8efL;
      long listKey = id ^ 0x22692005ed07L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x5f695bdf7a3bL;
      try {
        try {
          if (logGroup == null) {
            Object[] failArgs = ReflectionSupport.pack(1);
            Method nullCheck = ReflectionSupport.method(-207456943446027866L, id);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object eventId = ReflectionSupport.field(-206013688667659212L, id).get(null);
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-207177975955184799L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-209209769595628162L, id).get(null), pairKey,
                                                   logGroup);
        Method pair = ReflectionSupport.method(-207629277885698405L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(-208820633881123685L, id).get(null), pairKey, context);
        Method pair_1 = ReflectionSupport.method(-207629277885698405L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-207252046408517381L, id);
        Object value = mutableListOf.invoke(eventPair_2, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(-209375144032234924L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroup(@NotNull LogGroup logGroup, long id) {
    try {
      long createKey = id ^ 0x2988f7d164b6L;
      long pairKey = id ^ 0x7fa0c69371d6L;
      long listKey = id ^ 0x3638b3bb543eL;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x4b38c861c302L;
      try {
        try {
          if (logGroup == null) {
            Object[] failArgs = ReflectionSupport.pack(2);
            Method nullCheck = ReflectionSupport.method(4911143867514398879L, id);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object eventId = ReflectionSupport.field(4908340709502021788L, id).get(null);
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(4910859743923706456L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(4909390350411934791L, id).get(null), pairKey,
                                                   logGroup);
        Method pair = ReflectionSupport.method(4910979766562609058L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(4910793919776047554L, id);
        Object value = mutableListOf.invoke(eventPair_1, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(4909260301563013997L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupContext(@NotNull LogGroup logGroup, @Nullable long id,
                              @Nullable EventContext eventContext) {
    try {
      long createKey = id ^ 0x3964f93682bL;
      long pairKey = id ^ 0x55be7ed17d4bL;
      long listKey = id ^ 0x1c260bf958a3L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x61267023cf9fL;
      try {
        try {
          if (logGroup == null) {
            Object[] failArgs = ReflectionSupport.pack(3);
            Method nullCheck = ReflectionSupport.method(5240722450966815746L, id);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object eventId = ReflectionSupport.field(5224356261720090213L, id).get(null);
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(5241005747844978373L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(5241207679393374426L, id).get(null), pairKey,
                                                   logGroup);
        Method pair = ReflectionSupport.method(5240611113688259391L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(5241663241339457855L, id).get(null), pairKey,
                                                     eventContext);
        Method pair_1 = ReflectionSupport.method(5240611113688259391L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(5240939905443712351L, id);
        Object value = mutableListOf.invoke(eventPair_2, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(5241090615035635696L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFusEvent(@Nullable long id, @Nullable FusInputEvent fusInputEvent,
                          @Nullable @NotNull EventContext eventContext, @NotNull LogGroup logGroup) {
    try {
      long createKey = id ^ 0x70f04f5687a6L;
      long pairKey = id ^ 0x26d87e1492c6L;
      long listKey = id ^ 0x6f400b3cb72eL;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x124070e62012L;
      try {
        try {
          if (logGroup == null) {
            Object[] failArgs = ReflectionSupport.pack(4);
            Method nullCheck = ReflectionSupport.method(-6397440049787483249L, id);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object eventId = ReflectionSupport.field(-6409618030244280164L, id).get(null);
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-6397722176756025016L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-6409686832973389243L, id).get(null), pairKey,
                                                   fusInputEvent);
        Method pair = ReflectionSupport.method(-6397618989851233102L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(-6398678749159145806L, id).get(null), pairKey,
                                                     eventContext);
        Method pair_1 = ReflectionSupport.method(-6397618989851233102L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] pairArgs_2 = ReflectionSupport.pack(ReflectionSupport.field(-6399067532953694377L, id).get(null), pairKey,
                                                     logGroup);
        Method pair_2 = ReflectionSupport.method(-6397618989851233102L, id);
        Object eventPair_3 = pair_2.invoke(eventPair_2, pairArgs_2);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-6397648638878571822L, id);
        Object value = mutableListOf.invoke(eventPair_3, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(-6399215658532288387L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void closeSession(long id) {
    try {
      long closeKey = id ^ 0x1235951520dcL;
      int[] flags = Guard.getFlags();
      Session current;
      try {
        current = (Session) ReflectionSupport.field(-5129923474606000919L, id).get(this);
        if (flags != null) {
          if (current == null) {
            return;
          }
          current = (Session) ReflectionSupport.field(-5129923474606000919L, id).get(this);
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object[] closeArgs = ReflectionSupport.pack(closeKey);
      Method close = ReflectionSupport.method(-5130803187885821325L, id);
      try {
        close.invoke(current, closeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void startSession(@NotNull LogGroup logGroup, @NotNull int count, @NotNull @Nullable EventContext eventContext,
                           @Nullable String text, @Nullable FusInputEvent fusInputEvent, long id) {
    try {
      long key = (long) count << 32 | id << 32 >>> 32;
      long sessionKey = key ^ 0x77372d0a9361L;
      long createKey = key ^ 0x57430cc3ffd2L;
      long pairKey = key ^ 0x16b3d81eab2L;
      long listKey = key ^ 0x48f348a9cf5aL;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = key ^ 0x35f333735866L;
      Guard.getFlags();
      try {
        try {
          if (logGroup == null) {
            Object[] failArgs = ReflectionSupport.pack(5);
            Method nullCheck = ReflectionSupport.method(-2358868502659845125L, key);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object eventPair;
        try {
          eventPair = eventContext;
          if (count > 0 && eventPair == null) {
            Object[] failArgs = ReflectionSupport.pack(6);
            Method nullCheck = ReflectionSupport.method(-2358868502659845125L, key);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        // With a positive count a new session is stored and the event is built from scratch.
        if (count > 0) {
          var newSession = new Session(this, logGroup, eventContext, text, fusInputEvent, sessionKey);
          ReflectionSupport.field(-2343842622778404001L, key).set(this, newSession);
          Object[] createEventArgs = ReflectionSupport.pack(createKey);
          Method createEvent = ReflectionSupport.method(-2359149390599028420L, key);
          eventPair = createEvent.invoke(this, createEventArgs);
        }
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-2357788168799762746L, key).get(null), pairKey,
                                                   eventContext);
        Method pair = ReflectionSupport.method(-2358988041214047034L, key);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(-2343955146349829238L, key).get(null), pairKey, text);
        Method pair_1 = ReflectionSupport.method(-2358988041214047034L, key);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] pairArgs_2 = ReflectionSupport.pack(ReflectionSupport.field(-2344105488590169551L, key).get(null), pairKey,
                                                     fusInputEvent);
        Method pair_2 = ReflectionSupport.method(-2358988041214047034L, key);
        Object eventPair_3 = pair_2.invoke(eventPair_2, pairArgs_2);
        Object[] pairArgs_3 = ReflectionSupport.pack(ReflectionSupport.field(-2358243221792213213L, key).get(null), pairKey,
                                                     logGroup);
        Method pair_3 = ReflectionSupport.method(-2358988041214047034L, key);
        Object eventPair_4 = pair_3.invoke(eventPair_3, pairArgs_3);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-2359081607942055258L, key);
        List eventPairs = (List) mutableListOf.invoke(eventPair_4, listArgs);
        try {
          Object[] logEventArgs = ReflectionSupport.pack(ReflectionSupport.field(-2343243891900308970L, key).get(null), eventPairs,
                                                         logKey);
          Method logEvent = ReflectionSupport.method(-2358394235720978423L, key);
          logEvent.invoke(this, logEventArgs);
          int flagCount = ClientSettings.isEnabled() ? 1 : 0;
          if (id >= 0L) {
            if (flagCount != 0) {
              return;
            }
            flagCount = 5;
          }
          Guard.setFlags(new int[flagCount]);
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearSession(boolean flag, long id) {
    try {
      long closeKey = id ^ 0x7a8030eba430L;
      int[] flags = Guard.getFlags();
      try {
        if (flags != null && (Session) ReflectionSupport.field(3238624656921157846L, id).get(this) != null) {
          Object current = ReflectionSupport.field(3238624656921157846L, id).get(this);
          Object[] closingArgs = ReflectionSupport.pack(flag, closeKey);
          Method tryLogSessionClosing = ReflectionSupport.method(3239466731197374045L, id);
          try {
            tryLogSessionClosing.invoke(current, closingArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      ReflectionSupport.field(3238624656921157846L, id).set(this, null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void stopRecording(long id) {
    try {
      long stopKey = id ^ 0x43cc7a4cf358L;
      int[] flags = Guard.getFlags();
      Recorder current;
      try {
        current = (Recorder) ReflectionSupport.field(-4230491300037506217L, id).get(this);
        if (flags != null) {
          if (current == null) {
            return;
          }
          current = (Recorder) ReflectionSupport.field(-4230491300037506217L, id).get(this);
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object[] stopArgs = ReflectionSupport.pack(stopKey);
      Method stop = ReflectionSupport.method(-4230533643813340486L, id);
      try {
        stop.invoke(current, stopArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void updateRecording(int value, boolean b, long id) {
    try {
      long key = (long) value << 32 | id << 32 >>> 32;
      long updateKey = key ^ 0x426c447a7626L;
      int[] flags = Guard.getFlags();
      Recorder current;
      try {
        current = (Recorder) ReflectionSupport.field(7635621387400570858L, key).get(this);
        if (flags != null) {
          if (current == null) {
            return;
          }
          current = (Recorder) ReflectionSupport.field(7635621387400570858L, key).get(this);
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object[] updateArgs = ReflectionSupport.pack(b, updateKey);
      Method update = ReflectionSupport.method(7635728700929208273L, key);
      try {
        update.invoke(current, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void pauseRecording(long id) {
    try {
      long pauseKey = id ^ 0x4f57672d1c5aL;
      int pauseKeyHigh = (int) (pauseKey >>> 32);
      long pauseKeyLow = pauseKey << 32 >>> 32;
      int[] flags = Guard.getFlags();
      Recorder current;
      try {
        current = (Recorder) ReflectionSupport.field(-6219187186744612948L, id).get(this);
        if (flags != null) {
          if (current == null) {
            return;
          }
          current = (Recorder) ReflectionSupport.field(-6219187186744612948L, id).get(this);
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object[] pauseArgs = ReflectionSupport.pack(pauseKeyHigh, pauseKeyLow);
      Method pause = ReflectionSupport.method(-6218958584515737251L, id);
      try {
        pause.invoke(current, pauseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void createRecorder(long id) {
    try {
      var newRecorder = new Recorder(id ^ 0x57dfc987c574L, this);
      ReflectionSupport.field(-8412651566705343139L, id).set(this, newRecorder);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearRecorder(long id, boolean flag) {
    try {
      long clearKey = id ^ 0x152eb75bee53L;
      int[] flags = Guard.getFlags();
      try {
        if (flags != null && (Recorder) ReflectionSupport.field(4283280794643510636L, id).get(this) != null) {
          Object current = ReflectionSupport.field(4283280794643510636L, id).get(this);
          Object[] clearArgs = ReflectionSupport.pack(clearKey, flag);
          Method clear = ReflectionSupport.method(4283581156617795099L, id);
          try {
            clear.invoke(current, clearArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      ReflectionSupport.field(4283280794643510636L, id).set(this, null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFullEvent(boolean b, @NotNull LogGroup logGroup, @NotNull long id,
                           @NotNull @Nullable Callback callback,
                           @Nullable ClientRole clientRole) {
    try {
      long createKey = id ^ 0x3e30007b81aL;
      long pairKey = id ^ 0x55cb3145ad7aL;
      long listKey = id ^ 0x1c53446d8892L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x61533fb71faeL;
      try {
        try {
          if (logGroup == null) {
            Object[] failArgs = ReflectionSupport.pack(7);
            Method nullCheck = ReflectionSupport.method(-7454643514889046989L, id);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        try {
          if (id >= 0L && callback == null) {
            Object[] failArgs = ReflectionSupport.pack(8);
            Method nullCheck = ReflectionSupport.method(-7454643514889046989L, id);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object eventId = ReflectionSupport.field(-7454303463862241526L, id).get(null);
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-7454923578203420940L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-7454671872681356990L, id).get(null), pairKey,
                                                   Boolean.valueOf(b));
        Method pair = ReflectionSupport.method(-7454754257484477682L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(-7454157871863926549L, id).get(null), pairKey,
                                                     logGroup);
        Method pair_1 = ReflectionSupport.method(-7454754257484477682L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] pairArgs_2 = ReflectionSupport.pack(ReflectionSupport.field(-7454499412335756634L, id).get(null), pairKey,
                                                     callback);
        Method pair_2 = ReflectionSupport.method(-7454754257484477682L, id);
        Object eventPair_3 = pair_2.invoke(eventPair_2, pairArgs_2);
        Object[] pairArgs_3 = ReflectionSupport.pack(ReflectionSupport.field(-7454559039622361832L, id).get(null), pairKey,
                                                     clientRole);
        Method pair_3 = ReflectionSupport.method(-7454754257484477682L, id);
        Object eventPair_4 = pair_3.invoke(eventPair_3, pairArgs_3);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-7454988561575535250L, id);
        Object eventPairs = mutableListOf.invoke(eventPair_4, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, eventPairs, logKey);
        Method logEvent = ReflectionSupport.method(-7454275075961653311L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logIndexedEvent(boolean b, @NotNull int index, @NotNull LogGroup logGroup, long id) {
    try {
      long key = (long) index << 32 | id << 32 >>> 32;
      long createKey = key ^ 0xeaa2186dac7L;
      long pairKey = key ^ 0x588210c4cfa7L;
      long listKey = key ^ 0x111a65ecea4fL;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = key ^ 0x6c1a1e367d73L;
      try {
        try {
          if (logGroup == null) {
            Object[] failArgs = ReflectionSupport.pack(9);
            Method nullCheck = ReflectionSupport.method(-407922726244772114L, key);
            nullCheck.invoke(null, failArgs);
          }
        }
        catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object eventId = ReflectionSupport.field(-409392565404288207L, key).get(null);
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-407637571862977495L, key);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-407960438475967585L, key).get(null), pairKey,
                                                   Boolean.valueOf(b));
        Method pair = ReflectionSupport.method(-408023032036070957L, key);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(-409669640506109386L, key).get(null), pairKey,
                                                     logGroup);
        Method pair_1 = ReflectionSupport.method(-408023032036070957L, key);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-407714098999853133L, key);
        Object value = mutableListOf.invoke(eventPair_2, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(-409804368053758692L, key);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logWithCallback(boolean b, long id, Callback callback) {
    try {
      long createKey = id ^ 0xa12714d81b9L;
      long pairKey = id ^ 0x5c3a400f94d9L;
      long listKey = id ^ 0x15a23527b131L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x68a24efd260dL;
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-6833716066962997417L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-6834029241983473439L, id).get(null), pairKey,
                                                   Boolean.valueOf(b));
        Method pair = ReflectionSupport.method(-6834091975675432275L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(-6832165458421726459L, id).get(null), pairKey,
                                                     callback);
        Method pair_1 = ReflectionSupport.method(-6834091975675432275L, id);
        EventRecord record = (EventRecord) pair_1.invoke(eventPair_1, pairArgs_1);
        Object eventId = ReflectionSupport.field(-6832950061839191235L, id).get(null);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-6833782973373176627L, id);
        Object value = mutableListOf.invoke(record, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(-6832504199775007134L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logWithContext(long id, boolean b, @Nullable Callback callback, @Nullable EventContext eventContext) {
    try {
      long createKey = id ^ 0x9134c9e3c4cL;
      long pairKey = id ^ 0x5f3b7ddc292cL;
      long listKey = id ^ 0x16a308f40cc4L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x6ba3732e9bf8L;
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(2079748718044234402L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(2080000700588414228L, id).get(null), pairKey,
                                                   Boolean.valueOf(b));
        Method pair = ReflectionSupport.method(2079940166567792472L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] pairArgs_1 = ReflectionSupport.pack(ReflectionSupport.field(2079051933968498416L, id).get(null), pairKey,
                                                     callback);
        Method pair_1 = ReflectionSupport.method(2079940166567792472L, id);
        Object eventPair_2 = pair_1.invoke(eventPair_1, pairArgs_1);
        Object[] pairArgs_2 = ReflectionSupport.pack(ReflectionSupport.field(2078739394928280920L, id).get(null), pairKey,
                                                     eventContext);
        Method pair_2 = ReflectionSupport.method(2079940166567792472L, id);
        EventRecord record = (EventRecord) pair_2.invoke(eventPair_2, pairArgs_2);
        Object eventId = ReflectionSupport.field(2078914810863200064L, id).get(null);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(2079684009547864376L, id);
        Object value = mutableListOf.invoke(record, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(2079276132906595223L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logIntTrace(int value, long id) {
    try {
      long key = (long) value << 32 | id << 32 >>> 32;
      long createKey = key ^ 0x64537df3731dL;
      long listKey = key ^ 0x7be339994395L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = key ^ 0x6e34243d4a9L;
      Object eventId = ReflectionSupport.field(6032005057408737494L, key).get(null);
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(6020658701092031987L, key);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(6020724285826684521L, key);
        Object value1 = mutableListOf.invoke(eventPair, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value1, logKey);
        Method logEvent = ReflectionSupport.method(6019764453773753542L, key);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logStatus(long id) {
    try {
      long createKey = id ^ 0x2e22f1762b04L;
      long listKey = id ^ 0x3192b51c1b8cL;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x4c92cec68cb0L;
      Object eventId = ReflectionSupport.field(840869702130978235L, id).get(null);
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(834546097680668138L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(834470670049021552L, id);
        Object value = mutableListOf.invoke(eventPair, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(834069256742135007L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logStamp(long id) {
    try {
      long createKey = id ^ 0x48d54b4d2101L;
      long listKey = id ^ 0x57650f271189L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x2a6574fd86b5L;
      Object eventId = ReflectionSupport.field(121154055997238440L, id).get(null);
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(113014087277535215L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(113087315919373429L, id);
        Object value = mutableListOf.invoke(eventPair, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(eventId, value, logKey);
        Method logEvent = ReflectionSupport.method(114370539640549082L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logInfo(long id, EventInfo eventInfo) {
    try {
      long createKey = id ^ 0x349e2d7d5229L;
      long pairKey = id ^ 0x62b61c3f4749L;
      long listKey = id ^ 0x2b2e691762a1L;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x562e12cdf59dL;
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(8266917857455680711L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] setInfoArgs = ReflectionSupport.pack(ReflectionSupport.field(8250834209949228127L, id).get(null), pairKey,
                                                      eventInfo);
        Method setInfo = ReflectionSupport.method(8266448387846725949L, id);
        Object eventPair_1 = setInfo.invoke(eventPair, setInfoArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(8266841021074798429L, id);
        List eventPairs = (List) mutableListOf.invoke(eventPair_1, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(ReflectionSupport.field(8250787678004335906L, id).get(null), eventPairs,
                                                       logKey);
        Method logEvent = ReflectionSupport.method(8268097837195795954L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logContext(@Nullable long id, @Nullable EventContext context) {
    try {
      long createKey = id ^ 0x267598cb8f17L;
      long pairKey = id ^ 0x705da9899a77L;
      long listKey = id ^ 0x39c5dca1bf9fL;
      int listKeyHigh = (int) (listKey >>> 32);
      long listKeyLow = listKey << 32 >>> 32;
      long logKey = id ^ 0x44c5a77b28a3L;
      try {
        Object[] createEventArgs = ReflectionSupport.pack(createKey);
        Method createEvent = ReflectionSupport.method(-5798403115345743367L, id);
        Object eventPair = createEvent.invoke(this, createEventArgs);
        Object[] pairArgs = ReflectionSupport.pack(ReflectionSupport.field(-5800067796925008381L, id).get(null), pairKey, context);
        Method pair = ReflectionSupport.method(-5798874999431185405L, id);
        Object eventPair_1 = pair.invoke(eventPair, pairArgs);
        Object[] listArgs = ReflectionSupport.pack(listKeyHigh, listKeyLow);
        Method mutableListOf = ReflectionSupport.method(-5798478045862122909L, id);
        List value = (List) mutableListOf.invoke(eventPair_1, listArgs);
        Object[] logEventArgs = ReflectionSupport.pack(ReflectionSupport.field(-5783155937928815227L, id).get(null), value, logKey);
        Method logEvent = ReflectionSupport.method(-5800568397031948084L, id);
        logEvent.invoke(this, logEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the formatted error for the given check code.
  private static void fail(int code) {
    long key = 135293770900654L;
    int[] flags = Guard.getFlags();
    String fmt;
    switch (code) {
      case 1, 2, 3, 4, 5, 6, 7, 8, 9 -> fmt = decodeString(-1993836840 + -(char) -7161, -1993836840 + -(char) -10018, (int) key);
      default -> fmt = decodeString(-1993836840 + -(char) -7160, 1993836840 + (char) -24475, (int) key);
    }
    int size;
    if (flags == null) {
      size = code;
    }
    else {
      switch (code) {
        case 1, 2, 3, 4, 5, 6, 7, 8, 9 -> size = 3;
        default -> size = 2;
      }
    }
    Object[] arr = new Object[size];
    if (flags != null) {
      switch (code) {
        case 1, 4, 5, 7, 9 -> arr[0] = decodeString(-1993836840 + -(char) -7163, 1993836840 + (char) -14827, (int) key);
        case 2, 3 -> arr[0] = decodeString(-1993836840 + -(char) -7164, 1993836840 + 32169, (int) key);
        case 6 -> arr[0] = decodeString(-1993836840 + -(char) -7165, 1993836840 + (char) -16863, (int) key);
        case 8 -> arr[0] = decodeString(-1993836840 + -(char) -7166, -1993836840 + -(char) -20194, (int) key);
        default -> arr[0] = decodeString(-1993836840 + -(char) -7162, 1993836840 + (char) -31787, (int) key);
      }
    }
    switch (code) {
      case 1, 2, 3, 4, 5, 6, 7, 8, 9 -> arr[1] = decodeString(-1993836840 + -(char) -7168, 1993836840 + (char) -23146, (int) key);
      default -> {
        arr[1] = decodeString(-1993836840 + -(char) -7167, 1993836840 + (char) -26552, (int) key);
        if (flags == null) {
          arr[1] = decodeString(-1993836840 + -(char) -7168, 1993836840 + (char) -23146, (int) key);
        }
      }
    }
    // Without flags every later entry is decoded in turn and the last one wins.
    switch (code) {
      default:
        if (flags != null) {
          break;
        }
      case 1:
        arr[2] = decodeString(-1993836840 + -(char) -7169, -1993836840 + -(char) -31668, (int) key);
        if (flags != null) {
          break;
        }
      case 2:
        arr[2] = decodeString(-1993836840 + -(char) -7170, -1993836840 + -(char) -14844, (int) key);
        if (flags != null) {
          break;
        }
      case 3:
        arr[2] = decodeString(-1993836840 + -(char) -7171, 1993836840 + (char) -15642, (int) key);
        if (flags != null) {
          break;
        }
      case 4:
        arr[2] = decodeString(-1993836840 + -(char) -7172, -1993836840 - 31312, (int) key);
        if (flags != null) {
          break;
        }
      case 5:
      case 6:
        arr[2] = decodeString(-1993836840 + -(char) -7173, -1993836840 + -(char) -19222, (int) key);
        if (flags != null) {
          break;
        }
      case 7:
      case 8:
        arr[2] = decodeString(-1993836840 + -(char) -7174, -1993836840 + -(char) -10399, (int) key);
        if (flags != null) {
          break;
        }
      case 9:
        arr[2] = decodeString(-1993836840 + -(char) -7175, -1993836840 + -(char) -3256, (int) key);
    }
    String msg = String.format(fmt, arr);
    RuntimeException error;
    switch (code) {
      case 1, 2, 3, 4, 5, 6, 7, 8, 9 -> error = new IllegalArgumentException(msg);
      default -> error = new IllegalStateException(msg);
    }
    throw error;
  }

  public static void setHooks(ClientSettings[] hooks) {
    EventLogger.hooks = hooks;
  }

  public static ClientSettings[] getHooks() {
    return hooks;
  }

  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  // Lazily decrypts and caches one entry of the string table.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x367e) & 0xffff;
    if (cache[index] == null) {
      char[] array = strings[index].toCharArray();
      int shift = switch (array[0] & 0xff) {
        case 0 -> 9;
        case 1 -> 201;
        case 2 -> 12;
        case 3 -> 14;
        case 4 -> 235;
        case 5 -> 21;
        case 6 -> 137;
        case 7 -> 130;
        case 8 -> 145;
        case 9 -> 111;
        case 10 -> 214;
        case 11 -> 197;
        case 12 -> 187;
        case 13 -> 178;
        case 14 -> 205;
        case 15 -> 102;
        case 16 -> 230;
        case 17 -> 131;
        case 18 -> 62;
        case 19 -> 112;
        case 20 -> 27;
        case 21 -> 250;
        case 22 -> 221;
        case 23 -> 152;
        case 24 -> 217;
        case 25 -> 77;
        case 26 -> 246;
        case 27 -> 225;
        case 28 -> 18;
        case 29 -> 64;
        case 30 -> 61;
        case 31 -> 215;
        case 32 -> 212;
        case 33 -> 122;
        case 34 -> 1;
        case 35 -> 219;
        case 36 -> 141;
        case 37 -> 43;
        case 38 -> 164;
        case 39 -> 206;
        case 40 -> 238;
        case 41 -> 162;
        case 42 -> 248;
        case 43 -> 6;
        case 44 -> 255;
        case 45 -> 68;
        case 46 -> 240;
        case 47 -> 82;
        case 48 -> 5;
        case 49 -> 117;
        case 50 -> 173;
        case 51 -> 114;
        case 52 -> 103;
        case 53 -> 55;
        case 54 -> 83;
        case 55 -> 216;
        case 56 -> 50;
        case 57 -> 133;
        case 58 -> 202;
        case 59 -> 163;
        case 60 -> 198;
        case 61 -> 65;
        case 62 -> 251;
        case 63 -> 67;
        case 64 -> 59;
        case 65 -> 45;
        case 66 -> 8;
        case 67 -> 155;
        case 68 -> 242;
        case 69 -> 13;
        case 70 -> 151;
        case 71 -> 119;
        case 72 -> 220;
        case 73 -> 196;
        case 74 -> 209;
        case 75 -> 150;
        case 76 -> 159;
        case 77 -> 37;
        case 78 -> 46;
        case 79 -> 86;
        case 80 -> 170;
        case 81 -> 89;
        case 82 -> 146;
        case 83 -> 53;
        case 84 -> 227;
        case 85 -> 80;
        case 86 -> 203;
        case 87 -> 110;
        case 88 -> 142;
        case 89 -> 229;
        case 90 -> 113;
        case 91 -> 22;
        case 92 -> 39;
        case 93 -> 72;
        case 94 -> 88;
        case 95 -> 54;
        case 96 -> 20;
        case 97 -> 31;
        case 98 -> 26;
        case 99 -> 92;
        case 100 -> 52;
        case 101 -> 125;
        case 102 -> 190;
        case 103 -> 228;
        case 104 -> 239;
        case 105 -> 99;
        case 106 -> 41;
        case 107 -> 95;
        case 108 -> 186;
        case 109 -> 237;
        case 110 -> 124;
        case 111 -> 28;
        case 112 -> 129;
        case 113 -> 177;
        case 114 -> 7;
        case 115 -> 147;
        case 116 -> 138;
        case 117 -> 181;
        case 118 -> 108;
        case 119 -> 232;
        case 120 -> 74;
        case 121 -> 193;
        case 122 -> 93;
        case 123 -> 176;
        case 124 -> 94;
        case 125 -> 91;
        case 126 -> 179;
        case 127 -> 210;
        case 128 -> 185;
        case 129 -> 69;
        case 130 -> 200;
        case 131 -> 236;
        case 132 -> 109;
        case 133 -> 17;
        case 134 -> 81;
        case 135 -> 218;
        case 136 -> 166;
        case 137 -> 245;
        case 138 -> 243;
        case 139 -> 182;
        case 140 -> 211;
        case 141 -> 188;
        case 142 -> 226;
        case 143 -> 100;
        case 144 -> 192;
        case 145 -> 233;
        case 146 -> 128;
        case 147 -> 104;
        case 148 -> 30;
        case 149 -> 3;
        case 150 -> 249;
        case 151 -> 38;
        case 152 -> 244;
        case 153 -> 63;
        case 154 -> 254;
        case 155 -> 144;
        case 156 -> 23;
        case 157 -> 195;
        case 158 -> 90;
        case 159 -> 154;
        case 160 -> 4;
        case 161 -> 194;
        case 162 -> 29;
        case 163 -> 106;
        case 164 -> 247;
        case 165 -> 79;
        case 166 -> 24;
        case 167 -> 123;
        case 168 -> 134;
        case 169 -> 204;
        case 170 -> 231;
        case 171 -> 253;
        case 172 -> 33;
        case 173 -> 169;
        case 174 -> 118;
        case 175 -> 105;
        case 176 -> 180;
        case 177 -> 2;
        case 178 -> 10;
        case 179 -> 207;
        case 180 -> 47;
        case 181 -> 78;
        case 182 -> 213;
        case 183 -> 234;
        case 184 -> 156;
        case 185 -> 11;
        case 186 -> 172;
        case 187 -> 40;
        case 188 -> 153;
        case 189 -> 158;
        case 190 -> 116;
        case 191 -> 73;
        case 192 -> 35;
        case 193 -> 84;
        case 194 -> 71;
        case 195 -> 208;
        case 196 -> 98;
        case 197 -> 56;
        case 198 -> 76;
        case 199 -> 222;
        case 200 -> 101;
        case 201 -> 140;
        case 202 -> 126;
        case 203 -> 115;
        case 204 -> 57;
        case 205 -> 167;
        case 206 -> 149;
        case 207 -> 223;
        case 208 -> 51;
        case 209 -> 127;
        case 210 -> 160;
        case 211 -> 85;
        case 212 -> 183;
        case 213 -> 75;
        case 214 -> 136;
        case 215 -> 224;
        case 216 -> 121;
        case 217 -> 58;
        case 218 -> 16;
        case 219 -> 0;
        case 220 -> 25;
        case 221 -> 97;
        case 222 -> 161;
        case 223 -> 132;
        case 224 -> 189;
        case 225 -> 157;
        case 226 -> 199;
        case 227 -> 241;
        case 228 -> 148;
        case 229 -> 19;
        case 230 -> 174;
        case 231 -> 15;
        case 232 -> 49;
        case 233 -> 143;
        case 234 -> 120;
        case 235 -> 87;
        case 236 -> 44;
        case 237 -> 184;
        case 238 -> 42;
        case 239 -> 34;
        case 240 -> 70;
        case 241 -> 191;
        case 242 -> 252;
        case 243 -> 135;
        case 244 -> 107;
        case 245 -> 171;
        case 246 -> 139;
        case 247 -> 32;
        case 248 -> 60;
        case 249 -> 66;
        case 250 -> 175;
        case 251 -> 48;
        case 252 -> 165;
        case 253 -> 36;
        case 254 -> 168;
        default -> 96;
      };

      int mixed = seed ^ key;
      int a2 = (mixed & 0xff) - shift;
      if (a2 < 0) a2 += 256;
      int b2 = ((mixed & 0xffff) >>> 8) - shift;
      if (b2 < 0) b2 += 256;

      int c = 0;
      while (c < array.length) {
        if (c % 2 == 0) {
          array[c] = (char) (array[c] ^ a2);
          a2 = ((a2 >>> 3 | a2 << 5) ^ array[c]) & 0xff;
        }
        else {
          array[c] = (char) (array[c] ^ b2);
          b2 = ((b2 >>> 3 | b2 << 5) ^ array[c]) & 0xff;
        }
        c++;
      }
      cache[index] = new String(array).intern();
    }
    return cache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts the string table used by decodeString.
  static {
    String[] decoded = new String[16];
    int count = 0;
    setHooks(null);
    String data = "";
    int dataLength = "".length();
    char chunkLength = '*';
    int position = -1;
    int key = 123;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 48;
          case 1 -> 86;
          case 2 -> 45;
          case 3 -> 123;
          case 4 -> 48;
          case 5 -> 113;
          default -> 36;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 29;
      lastPart = true;
    }
    strings = decoded;
    cache = new String[16];
    counter = new AtomicInteger(0);
  }
}
