package com.intellij.ide.statistics;

import com.intellij.ide.statistics.Settings;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.w;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogger {
  private static final AtomicInteger counter;

  private final long sessionId;
  protected final int recorderId;
  protected volatile EventRequest request;
  protected volatile EventHandler handler;
  private static int mode;
  private static final String[] strings;
  private static final String[] cache;

  static {
    String[] decoded = new String[16];
    int count = 0;
    setMode(0);
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '*';
    int position = -1;
    int key = 81;
    boolean lastBlock = false;
    // Each packed block holds chunks prefixed by their length; a second block follows the first
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 117;
            break;
          case 1:
            mask = 14;
            break;
          case 2:
            mask = 68;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 36;
            break;
          default:
            mask = 101;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 18;
      lastBlock = true;
    }
    strings = decoded;
    cache = new String[16];
    counter = new AtomicInteger(0);
  }

  EventLogger() {
    try {
      long key = 139135795477308L;
      Object[] args = w.d();
      Method method = w.d(4248675837134258158L, key);
      long startValue;
      try {
        startValue = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startValue;
      Object target = w.c(4171787046896946513L, key).get(null);
      args = w.d();
      method = w.d(4171876014461270538L, key);
      int idValue;
      try {
        idValue = (Integer) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.recorderId = idValue;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected void logEvent(VarargEventId eventId, long modificationStamp, List pairs) {
    try {
      long runKey = modificationStamp ^ 0x34ac2570659L;
      // the logging action is handed to the dispatcher instead of being run here
      Object[] args = w.a((Runnable) () -> eventId.log(pairs), (char) (int) (runKey >>> 48), (int) (runKey << 16 >>> 32),
              (short) (int) (runKey << 48 >>> 48));
      Method method = w.d(2357441178883412425L, modificationStamp);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  protected EventRecord createRecord(long modificationStamp) {
    try {
      long fieldKey = modificationStamp ^ 0x4ac9bcc11f15L;
      try {
        EventRecord record = new EventRecord();
        Object[] args = w.a(w.c(8723364214580209614L, modificationStamp).get(null), fieldKey,
                Integer.valueOf(w.c(8722374057975167986L, modificationStamp).getInt(this)));
        Method method = w.d(8722456470774668379L, modificationStamp);
        Object builder;
        try {
          builder = method.invoke(record, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField offsetField = (EventField) w.c(8723463494313376127L, modificationStamp).get(null);
        args = w.d();
        method = w.d(8798955642266025732L, modificationStamp);
        long now;
        try {
          now = (Long) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = w.a(offsetField, fieldKey, Long.valueOf(now - w.c(8722547280319800960L, modificationStamp).getLong(this)));
        method = w.d(8722456470774668379L, modificationStamp);
        EventRecord result;
        try {
          result = (EventRecord) method.invoke(builder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (modificationStamp > 0L && result == null) {
          Object[] checkArgs = w.a(0);
          Method checkMethod = w.d(8722605895111289030L, modificationStamp);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void flush(long modificationStamp) {
    try {
      Object[] args = w.a(modificationStamp ^ 0x573fc899cf44L);
      Method method = w.d(3994459983462273963L, modificationStamp);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logBooleanFlags(long modificationStamp, boolean first, boolean second, boolean third) {
    try {
      long recordKey = modificationStamp ^ 0x252f2ef5767aL;
      long fieldKey = modificationStamp ^ 0x6fe69234696fL;
      long buildKey = modificationStamp ^ 0x50432d8e0d15L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = modificationStamp ^ 0x57d3c6072f4fL;
      Object[] args = w.a(recordKey);
      Method method = w.d(1114597069052099202L, modificationStamp);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1114370947162512160L, modificationStamp).get(null), fieldKey, Boolean.valueOf(first));
      method = w.d(1114155874896685601L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1114488705876999133L, modificationStamp).get(null), fieldKey, Boolean.valueOf(second));
      method = w.d(1114155874896685601L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1114547070535363708L, modificationStamp).get(null), fieldKey, Boolean.valueOf(third));
      method = w.d(1114155874896685601L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(1112408790977030059L, modificationStamp);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1112529105686120557L, modificationStamp).get(null), logKey, pairs);
      method = w.d(1112565708900329261L, modificationStamp);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logBooleanPair(boolean first, long id, boolean second) {
    try {
      long recordKey = id ^ 0xb1763b916f2L;
      long fieldKey = id ^ 0x41dedf7809e7L;
      long buildKey = id ^ 0x7e7b60c26d9dL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = id ^ 0x79eb8b4b4fc7L;
      Object[] args = w.a(recordKey);
      Method method = w.d(8070439645810711050L, id);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(8069077271078672537L, id).get(null), fieldKey, Boolean.valueOf(first));
      method = w.d(8070002915972860585L, id);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(8069120420012461404L, id).get(null), fieldKey, Boolean.valueOf(second));
      method = w.d(8070002915972860585L, id);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(8068268957338519331L, id);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(8069222901341179693L, id).get(null), logKey, pairs);
      method = w.d(8068355577409210277L, id);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logSimpleEvent(long modificationStamp) {
    try {
      long recordKey = modificationStamp ^ 0x44965f591b85L;
      long buildKey = modificationStamp ^ 0x31fa5c2260eaL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = modificationStamp ^ 0x366ab7ab42b0L;
      Object eventId = w.c(7111431377592989289L, modificationStamp).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(7100128876934125437L, modificationStamp);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(7102018693908482644L, modificationStamp);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(7102107512478141138L, modificationStamp);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logCharEvent(char componentId, int severity, short fingerprint) {
    try {
      long key = (long) componentId << 48 | (long) severity << 32 >>> 16 | (long) fingerprint << 48 >>> 48;
      long recordKey = key ^ 0x7475d905dfadL;
      long buildKey = key ^ 0x119da7ea4c2L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x68931f78698L;
      Object eventId = w.c(-6442236175619618868L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(-6439996301613853867L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-6438105965152334212L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(-6437911314232226054L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logMixedEvent(boolean bool1, char componentId, int severity, boolean bool2, short fingerprint) {
    try {
      long key = (long) componentId << 48 | (long) severity << 32 >>> 16 | (long) fingerprint << 48 >>> 48;
      long recordKey = key ^ 0x564b15a320efL;
      long fieldKey = key ^ 0x1c82a9623ffaL;
      long buildKey = key ^ 0x232716d85b80L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x24b7fd5179daL;
      Object eventId = w.c(6474221741926426880L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(6476927527957621783L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(6478068279243009856L, key).get(null), fieldKey, Boolean.valueOf(bool1));
      method = w.d(6477079758864121012L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(6474308538636406266L, key).get(null), fieldKey, Boolean.valueOf(bool2));
      method = w.d(6477079758864121012L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(6477691953627754814L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(6477816710393934264L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFlagEvent(boolean value, long modificationStamp) {
    try {
      long recordKey = modificationStamp ^ 0x6fd5dd291d45L;
      long fieldKey = modificationStamp ^ 0x251c61e80250L;
      long buildKey = modificationStamp ^ 0x1ab9de52662aL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = modificationStamp ^ 0x1d2935db4470L;
      Object[] args = w.a(recordKey);
      Method method = w.d(7226187075494007229L, modificationStamp);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(7226096529583337503L, modificationStamp).get(null), fieldKey, Boolean.valueOf(value));
      method = w.d(7226320441025872158L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(7228096103792069780L, modificationStamp);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(7228141563325928264L, modificationStamp).get(null), logKey, pairs);
      method = w.d(7228253646190054418L, modificationStamp);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupEvent(@NotNull EventGroup group, @Nullable long modificationStamp, @Nullable EventContext context) {
    try {
      long recordKey = modificationStamp ^ 0x1180c543dce0L;
      long fieldKey = modificationStamp ^ 0x5b497982c3f5L;
      long buildKey = modificationStamp ^ 0x64ecc638a78fL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = modificationStamp ^ 0x637c2db185d5L;
      try {
        if (group == null) {
          Object[] checkArgs = w.a(1);
          Method checkMethod = w.d(-6490537706536963034L, modificationStamp);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = w.c(-6496816003630943276L, modificationStamp).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(-6490271389394923496L, modificationStamp);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-6491081423442724144L, modificationStamp).get(null), fieldKey, group);
      method = w.d(-6490687126578462533L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-6491771192414356066L, modificationStamp).get(null), fieldKey, context);
      method = w.d(-6490687126578462533L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-6491334916825707215L, modificationStamp);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(-6491212970566201929L, modificationStamp);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logNamedGroup(@NotNull long modificationStamp, @NotNull EventGroup group) {
    try {
      long recordKey = modificationStamp ^ 0x5adcf2d420c8L;
      long fieldKey = modificationStamp ^ 0x10154e153fddL;
      long buildKey = modificationStamp ^ 0x2fb0f1af5ba7L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = modificationStamp ^ 0x28201a2679fdL;
      try {
        if (group == null) {
          Object[] checkArgs = w.a(2);
          Method checkMethod = w.d(6468489595934869518L, modificationStamp);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = w.c(6484814055114849164L, modificationStamp).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(6468760963874810928L, modificationStamp);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(6468084451755214584L, modificationStamp).get(null), fieldKey, group);
      method = w.d(6468357837352402067L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(6467853051650928921L, modificationStamp);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(6467977677330035103L, modificationStamp);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupFields(@NotNull char componentId, @NotNull @Nullable EventGroup group, int severity, short fingerprint, @Nullable EventContext context) {
    try {
      long key = (long) componentId << 48 | (long) severity << 32 >>> 16 | (long) fingerprint << 48 >>> 48;
      long recordKey = key ^ 0x1bc10e2be5dbL;
      long fieldKey = key ^ 0x5108b2eafaceL;
      long buildKey = key ^ 0x6ead0d509eb4L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x693de6d9bceeL;
      try {
        if (group == null) {
          Object[] checkArgs = w.a(3);
          Method checkMethod = w.d(-7144978289675875043L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = w.c(-7139289731484567180L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(-7145269981501707997L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-7147210856812051477L, key).get(null), fieldKey, group);
      method = w.d(-7145110121826272896L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-7146207383982766939L, key).get(null), fieldKey, context);
      method = w.d(-7145110121826272896L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-7146879418228820982L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(-7146756928770247540L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent event, @Nullable EventContext context, @NotNull EventGroup group, long modificationStamp) {
    try {
      long recordKey = modificationStamp ^ 0x75e6f4b23e71L;
      long fieldKey = modificationStamp ^ 0x3f2f48732164L;
      long buildKey = modificationStamp ^ 0x8af7c9451eL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = modificationStamp ^ 0x71a1c406744L;
      try {
        if (group == null) {
          Object[] checkArgs = w.a(4);
          Method checkMethod = w.d(5151447538198648503L, modificationStamp);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = w.c(5136070925506215248L, modificationStamp).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(5151142607489725065L, modificationStamp);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(5135829178257526472L, modificationStamp).get(null), fieldKey, event);
      method = w.d(5151297826653135402L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(5150424832658562831L, modificationStamp).get(null), fieldKey, context);
      method = w.d(5151297826653135402L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(5150551926001031233L, modificationStamp).get(null), fieldKey, group);
      method = w.d(5151297826653135402L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(5150782269307383712L, modificationStamp);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(5150974858604031782L, modificationStamp);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearRequest(long stamp) {
    try {
      long callKey = stamp ^ 0x8fed299d102L;
      int callHigh = (int) (callKey >>> 48);
      int callMid = (int) (callKey << 16 >>> 32);
      int callLow = (int) (callKey << 48 >>> 48);
      int[] flags = ControlFlags.get();
      EventRequest current;
      try {
        current = (EventRequest) w.c(-8737816135753199483L, stamp).get(this);
        if (flags == null) {
          if (current == null) {
            return;
          }
          current = (EventRequest) w.c(-8737816135753199483L, stamp).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] args = w.a((char) callHigh, callMid, (short) callLow);
      Method method = w.d(-8738155605485261848L, stamp);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void submitEvent(@NotNull EventGroup group, @NotNull EventContext context, @Nullable String version, @Nullable long modificationStamp, @Nullable FusInputEvent event) {
    try {
      long requestKey = modificationStamp ^ 0x291eca843d76L;
      long recordKey = modificationStamp ^ 0xa0463e95236L;
      long fieldKey = modificationStamp ^ 0x40cddf284d23L;
      long buildKey = modificationStamp ^ 0x7f6860922959L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = modificationStamp ^ 0x78f88b1b0b03L;
      ControlFlags.get();
      try {
        if (group == null) {
          Object[] checkArgs = w.a(5);
          Method checkMethod = w.d(3115050429541481200L, modificationStamp);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object builder;
      createRequest:
      {
        try {
          builder = context;
          if (modificationStamp <= 0L) {
            break createRequest;
          }
          if (builder == null) {
            Object[] checkArgs = w.a(6);
            Method checkMethod = w.d(3115050429541481200L, modificationStamp);
            try {
              checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw wrap(e);
        }
        EventRequest nextRequest = new EventRequest(this, group, context, version, event, requestKey);
        w.c(3099070449531010362L, modificationStamp).set(this, nextRequest);
        Object[] recordArgs = w.a(recordKey);
        Method recordMethod = w.d(3115355190880280270L, modificationStamp);
        try {
          builder = recordMethod.invoke(this, recordArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = w.a(w.c(3116073103959896904L, modificationStamp).get(null), fieldKey, context);
      Method method = w.d(3114918598481383021L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(3099015795194369876L, modificationStamp).get(null), fieldKey, version);
      method = w.d(3114918598481383021L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(3098861990412231311L, modificationStamp).get(null), fieldKey, event);
      method = w.d(3114918598481383021L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(3115664463951672326L, modificationStamp).get(null), fieldKey, group);
      method = w.d(3114918598481383021L, modificationStamp);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(3115434094606484455L, modificationStamp);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        args = w.a(w.c(3099177618842982839L, modificationStamp).get(null), logKey, pairs);
        method = w.d(3115523051149902689L, modificationStamp);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int state = Settings.isActive() ? 1 : 0;
        if (modificationStamp >= 0L) {
          if (state == 0) {
            return;
          }
          state = 2;
        }
        ControlFlags.set(new int[state]);
        return;
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearPending(boolean isCommit, long modificationStamp) {
    try {
      long finishKey = modificationStamp ^ 0x24e2ab52d80dL;
      int[] flags = ControlFlags.get();
      try {
        if (flags == null && (EventRequest) w.c(-7103820263307474094L, modificationStamp).get(this) != null) {
          Object current = w.c(-7103820263307474094L, modificationStamp).get(this);
          Object[] args = w.a(isCommit, finishKey);
          Method method = w.d(-7103020678520021108L, modificationStamp);
          try {
            method.invoke(current, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      w.c(-7103820263307474094L, modificationStamp).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void notifyHandler(char componentId, int severity, short fingerprint) {
    try {
      long key = (long) componentId << 48 | (long) severity << 32 >>> 16 | (long) fingerprint << 48 >>> 48;
      long notifyKey = key ^ 0x6606ef61e5b8L;
      int[] flags = ControlFlags.get();
      EventHandler current;
      try {
        current = (EventHandler) w.c(-9197938644349690107L, key).get(this);
        if (flags == null) {
          if (current == null) {
            return;
          }
          current = (EventHandler) w.c(-9197938644349690107L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] args = w.a(notifyKey);
      Method method = w.d(-9197853322502993864L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void dispatchHandler(boolean remove, char fingerprintLow, int fingerprintHigh, short fingerprintNext) {
    try {
      long key = (long) fingerprintLow << 48 | (long) fingerprintHigh << 32 >>> 16 | (long) fingerprintNext << 48 >>> 48;
      long dispatchKey = key ^ 0x666171082a4eL;
      int[] flags = ControlFlags.get();
      EventHandler current;
      try {
        current = (EventHandler) w.c(-5572345089243615756L, key).get(this);
        if (flags == null) {
          if (current == null) {
            return;
          }
          current = (EventHandler) w.c(-5572345089243615756L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] args = w.a(dispatchKey, remove);
      Method method = w.d(-5572170553621510492L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void flushHandler(long modificationStamp) {
    try {
      long flushKey = modificationStamp ^ 0x64933d5b47e7L;
      int[] flags = ControlFlags.get();
      EventHandler current;
      try {
        current = (EventHandler) w.c(-4084095758446913523L, modificationStamp).get(this);
        if (flags == null) {
          if (current == null) {
            return;
          }
          current = (EventHandler) w.c(-4084095758446913523L, modificationStamp).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object[] args = w.a(flushKey);
      Method method = w.d(-4084428638171098603L, modificationStamp);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void init(long modificationStamp) {
    try {
      EventHandler created = new EventHandler(this, modificationStamp ^ 0x2709f10b1039L);
      w.c(-7426603771543107664L, modificationStamp).set(this, created);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearHandler(boolean remove, long key) {
    try {
      long clearKey = key ^ 0x3e328885d70eL;
      int clearHigh = (int) (clearKey >>> 48);
      int clearMid = (int) (clearKey << 16 >>> 32);
      int clearLow = (int) (clearKey << 48 >>> 48);
      int[] flags = ControlFlags.get();
      try {
        if (flags == null && (EventHandler) w.c(306629025460738846L, key).get(this) != null) {
          Object current = w.c(306629025460738846L, key).get(this);
          Object[] args = w.a(remove, (char) clearHigh, clearMid, (short) clearLow);
          Method method = w.d(306947562923513005L, key);
          try {
            method.invoke(current, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      w.c(306629025460738846L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupTargetEvent(boolean flag, @NotNull long key, @NotNull EventGroup group, @NotNull @Nullable EventTarget target, @Nullable EventSource source) {
    try {
      long recordKey = key ^ 0x285f36887602L;
      long fieldKey = key ^ 0x62968a496917L;
      long buildKey = key ^ 0x5d3335f30d6dL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5aa3de7a2f37L;
      try {
        if (group == null) {
          Object[] checkArgs = w.a(7);
          Method checkMethod = w.d(1085019548377046724L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      try {
        if (key > 0L && target == null) {
          Object[] checkArgs = w.a(8);
          Method checkMethod = w.d(1085019548377046724L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = w.c(1083632118158323472L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(1085320579507534586L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1085093770419903320L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = w.d(1084887768319699545L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1083452203223781426L, key).get(null), fieldKey, group);
      method = w.d(1084887768319699545L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1083500053603462604L, key).get(null), fieldKey, target);
      method = w.d(1084887768319699545L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(1083547943054166068L, key).get(null), fieldKey, source);
      method = w.d(1084887768319699545L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(1083147144565106643L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(1083306948167067477L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupFlagEvent(boolean flag, @NotNull long key, @NotNull EventGroup group) {
    try {
      long recordKey = key ^ 0x110a350167b3L;
      long fieldKey = key ^ 0x5bc389c078a6L;
      long buildKey = key ^ 0x6466367a1cdcL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x63f6ddf33e86L;
      try {
        if (group == null) {
          Object[] checkArgs = w.a(9);
          Method checkMethod = w.d(2215765325043421045L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
      Object eventId = w.c(2214406188557118134L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(2215467569098173259L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(2215276640132860649L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = w.d(2215615952783260648L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(2213531710305173891L, key).get(null), fieldKey, group);
      method = w.d(2215615952783260648L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(2213842214847592034L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(2213964222838929124L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logTargetEvent(boolean flag, EventTarget target, long key) {
    try {
      long recordKey = key ^ 0x68ed531eaab9L;
      long fieldKey = key ^ 0x2224efdfb5acL;
      long buildKey = key ^ 0x1d815065d1d6L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1a11bbecf38cL;
      Object[] args = w.a(recordKey);
      Method method = w.d(-3191761431605189055L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-3191847369154443293L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = w.d(-3191632533044693278L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-3192457040090861193L, key).get(null), fieldKey, target);
      method = w.d(-3191632533044693278L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = w.c(-3192748857292164834L, key).get(null);
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-3192106398186013848L, key);
      Object pairs;
      try {
        pairs = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(-3191946729844687890L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logTargetContextEvent(long key, boolean flag, @Nullable EventTarget target, @Nullable EventContext context) {
    try {
      long recordKey = key ^ 0x552a85e266c0L;
      long fieldKey = key ^ 0x1fe3392379d5L;
      long buildKey = key ^ 0x204686991dafL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x27d66d103ff5L;
      Object[] args = w.a(recordKey);
      Method method = w.d(2291672660852976184L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(2291622464011373466L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = w.d(2291266615267211931L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(2290961099237670158L, key).get(null), fieldKey, target);
      method = w.d(2291266615267211931L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(2290323216052684734L, key).get(null), fieldKey, context);
      method = w.d(2291266615267211931L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = w.c(2290291143227226789L, key).get(null);
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(2290750989736752913L, key);
      Object pairs;
      try {
        pairs = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(2290872727686346647L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logPlainEvent(long key) {
    try {
      long recordKey = key ^ 0x788a83b7968eL;
      long buildKey = key ^ 0xde680ccede1L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xa766b45cfbbL;
      Object eventId = w.c(-1171943834712768136L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(-1187959071797912970L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-1187740549420431521L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(-1187545968903845927L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logBareEvent(long key) {
    try {
      long recordKey = key ^ 0x514ee2447574L;
      long buildKey = key ^ 0x2422e13f0e1bL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x23b20ab62c41L;
      Object eventId = w.c(884403242541654018L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(898938994941475212L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(900268606074660005L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(900391170708464675L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logEmptyEvent(long key) {
    try {
      long recordKey = key ^ 0x63ace387fb02L;
      long buildKey = key ^ 0x16c0e0fc806dL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x11500b75a237L;
      Object eventId = w.c(-9065486293721287813L, key).get(null);
      Object[] args = w.a(recordKey);
      Method method = w.d(-9074860302050772998L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-9076908957623670061L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(eventId, logKey, pairs);
      method = w.d(-9076752033226528171L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logCategoryEvent(EventCategory category, long key) {
    try {
      long recordKey = key ^ 0x1ac14685a4a0L;
      long fieldKey = key ^ 0x5008fa44bbb5L;
      long buildKey = key ^ 0x6fad45fedfcfL;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x683dae77fd95L;
      Object[] args = w.a(recordKey);
      Method method = w.d(-2473065742351046568L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-2480143957859450710L, key).get(null), fieldKey, category);
      method = w.d(-2473468835050456837L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-2474114430585670287L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-2480045894267813336L, key).get(null), logKey, pairs);
      method = w.d(-2473989739951671817L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logContextEvent(@Nullable EventContext context, long key) {
    try {
      long recordKey = key ^ 0x5727596198b9L;
      long fieldKey = key ^ 0x1deee5a087acL;
      long buildKey = key ^ 0x224b5a1ae3d6L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMid = (int) (buildKey << 16 >>> 32);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x25dbb193c18cL;
      Object[] args = w.a(recordKey);
      Method method = w.d(-2182932824298990527L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-2183719319414408761L, key).get(null), fieldKey, context);
      method = w.d(-2182780354753641246L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) buildHigh, buildMid, (short) buildLow);
      method = w.d(-2183291517393581720L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-2193872134401765388L, key).get(null), logKey, pairs);
      method = w.d(-2183169850848048658L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Codes 1-9 report a null argument (IllegalArgumentException), any other code a null result (IllegalStateException)
  private static void throwFormatted(int code) {
    long key = 138727228825795L;
    int[] flags = ControlFlags.get();
    String message;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        message = decodeString(-214823730 - 31527, -214823730 - 3573, (int) key);
        break;
      default:
        message = decodeString(-214823730 - 31528, -214823730 - 23985, (int) key);
        break;
    }
    int size;
    if (flags != null) {
      size = code;
    } else {
      switch (code) {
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
    Object[] params = new Object[size];
    if (flags == null) {
      switch (code) {
        case 1:
        case 4:
        case 5:
        case 7:
        case 9:
          params[0] = decodeString(-214823730 - 31529, -214823730 - 13650, (int) key);
          break;
        case 2:
        case 3:
          params[0] = decodeString(-214823730 - 31532, 214823730 + 6117, (int) key);
          break;
        case 6:
          params[0] = decodeString(-214823730 - 31531, 214823730 + 6949, (int) key);
          break;
        case 8:
          params[0] = decodeString(-214823730 - 31534, 214823730 + 19239, (int) key);
          break;
        default:
          params[0] = decodeString(-214823730 - 31530, -214823730 - 4543, (int) key);
          break;
      }
    }
    // with flags set, each branch falls through and overwrites the previous entry
    switch (code) {
      default:
        params[1] = decodeString(-214823730 - 31533, 214823730 + 14887, (int) key);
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
        params[1] = decodeString(-214823730 - 31520, -214823730 - 13849, (int) key);
    }
    switch (code) {
      default:
        if (flags == null) {
          break;
        }
      case 1:
        params[2] = decodeString(-214823730 - 31519, -214823730 - 20280, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        params[2] = decodeString(-214823730 - 31522, 214823730 + 4503, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
        params[2] = decodeString(-214823730 - 31521, 214823730 + 18737, (int) key);
        if (flags == null) {
          break;
        }
      case 4:
        params[2] = decodeString(-214823730 - 31524, -214823730 - 5551, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
      case 6:
        params[2] = decodeString(-214823730 - 31523, 214823730 + 26955, (int) key);
        if (flags == null) {
          break;
        }
      case 7:
      case 8:
        params[2] = decodeString(-214823730 - 31526, 214823730 + 4232, (int) key);
        if (flags == null) {
          break;
        }
      case 9:
        params[2] = decodeString(-214823730 - 31525, 214823730 + 17613, (int) key);
    }
    String eventMessage = String.format(message, params);
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        throw new IllegalArgumentException(eventMessage);
      default:
        throw new IllegalStateException(eventMessage);
    }
  }

  public static void setMode(int mode) {
    EventLogger.mode = mode;
  }

  public static int getMode() {
    return mode;
  }

  public static int getState() {
    if (getMode() == 0) return 2;
    else return 0;
  }

  private static IllegalStateException wrap(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decodeString(int index, int mult, int xor) {
    int resId = (index ^ xor ^ 29029) & 65535;
    if (cache[resId] == null) {

      char[] chars = strings[resId].toCharArray();
      int state = ((int)chars[0]) & 255;
      int key;
      switch (state) {
        case 0:
          key = 170;
          break;
        case 1:
          key = 114;
          break;
        case 2:
          key = 89;
          break;
        case 3:
          key = 39;
          break;
        case 4:
          key = 61;
          break;
        case 5:
          key = 129;
          break;
        case 6:
          key = 161;
          break;
        case 7:
          key = 162;
          break;
        case 8:
          key = 123;
          break;
        case 9:
          key = 174;
          break;
        case 10:
          key = 74;
          break;
        case 11:
          key = 46;
          break;
        case 12:
          key = 113;
          break;
        case 13:
          key = 141;
          break;
        case 14:
          key = 23;
          break;
        case 15:
          key = 118;
          break;
        case 16:
          key = 237;
          break;
        case 17:
          key = 34;
          break;
        case 18:
          key = 211;
          break;
        case 19:
          key = 25;
          break;
        case 20:
          key = 210;
          break;
        case 21:
          key = 140;
          break;
        case 22:
          key = 102;
          break;
        case 23:
          key = 202;
          break;
        case 24:
          key = 54;
          break;
        case 25:
          key = 67;
          break;
        case 26:
          key = 21;
          break;
        case 27:
          key = 14;
          break;
        case 28:
          key = 184;
          break;
        case 29:
          key = 33;
          break;
        case 30:
          key = 104;
          break;
        case 31:
          key = 192;
          break;
        case 32:
          key = 94;
          break;
        case 33:
          key = 11;
          break;
        case 34:
          key = 244;
          break;
        case 35:
          key = 62;
          break;
        case 36:
          key = 126;
          break;
        case 37:
          key = 26;
          break;
        case 38:
          key = 101;
          break;
        case 39:
          key = 144;
          break;
        case 40:
          key = 246;
          break;
        case 41:
          key = 155;
          break;
        case 42:
          key = 254;
          break;
        case 43:
          key = 156;
          break;
        case 44:
          key = 185;
          break;
        case 45:
          key = 68;
          break;
        case 46:
          key = 130;
          break;
        case 47:
          key = 44;
          break;
        case 48:
          key = 72;
          break;
        case 49:
          key = 92;
          break;
        case 50:
          key = 196;
          break;
        case 51:
          key = 216;
          break;
        case 52:
          key = 112;
          break;
        case 53:
          key = 183;
          break;
        case 54:
          key = 8;
          break;
        case 55:
          key = 107;
          break;
        case 56:
          key = 47;
          break;
        case 57:
          key = 45;
          break;
        case 58:
          key = 137;
          break;
        case 59:
          key = 38;
          break;
        case 60:
          key = 1;
          break;
        case 61:
          key = 166;
          break;
        case 62:
          key = 200;
          break;
        case 63:
          key = 88;
          break;
        case 64:
          key = 151;
          break;
        case 65:
          key = 98;
          break;
        case 66:
          key = 87;
          break;
        case 67:
          key = 131;
          break;
        case 68:
          key = 42;
          break;
        case 69:
          key = 158;
          break;
        case 70:
          key = 93;
          break;
        case 71:
          key = 58;
          break;
        case 72:
          key = 186;
          break;
        case 73:
          key = 9;
          break;
        case 74:
          key = 145;
          break;
        case 75:
          key = 2;
          break;
        case 76:
          key = 203;
          break;
        case 77:
          key = 252;
          break;
        case 78:
          key = 226;
          break;
        case 79:
          key = 95;
          break;
        case 80:
          key = 205;
          break;
        case 81:
          key = 32;
          break;
        case 82:
          key = 150;
          break;
        case 83:
          key = 165;
          break;
        case 84:
          key = 190;
          break;
        case 85:
          key = 233;
          break;
        case 86:
          key = 239;
          break;
        case 87:
          key = 152;
          break;
        case 88:
          key = 49;
          break;
        case 89:
          key = 91;
          break;
        case 90:
          key = 160;
          break;
        case 91:
          key = 79;
          break;
        case 92:
          key = 56;
          break;
        case 93:
          key = 147;
          break;
        case 94:
          key = 176;
          break;
        case 95:
          key = 182;
          break;
        case 96:
          key = 120;
          break;
        case 97:
          key = 132;
          break;
        case 98:
          key = 179;
          break;
        case 99:
          key = 248;
          break;
        case 100:
          key = 133;
          break;
        case 101:
          key = 214;
          break;
        case 102:
          key = 175;
          break;
        case 103:
          key = 77;
          break;
        case 104:
          key = 78;
          break;
        case 105:
          key = 240;
          break;
        case 106:
          key = 100;
          break;
        case 107:
          key = 134;
          break;
        case 108:
          key = 63;
          break;
        case 109:
          key = 43;
          break;
        case 110:
          key = 19;
          break;
        case 111:
          key = 53;
          break;
        case 112:
          key = 60;
          break;
        case 113:
          key = 181;
          break;
        case 114:
          key = 0;
          break;
        case 115:
          key = 31;
          break;
        case 116:
          key = 172;
          break;
        case 117:
          key = 201;
          break;
        case 118:
          key = 36;
          break;
        case 119:
          key = 169;
          break;
        case 120:
          key = 218;
          break;
        case 121:
          key = 106;
          break;
        case 122:
          key = 50;
          break;
        case 123:
          key = 35;
          break;
        case 124:
          key = 191;
          break;
        case 125:
          key = 28;
          break;
        case 126:
          key = 227;
          break;
        case 127:
          key = 55;
          break;
        case 128:
          key = 173;
          break;
        case 129:
          key = 29;
          break;
        case 130:
          key = 40;
          break;
        case 131:
          key = 232;
          break;
        case 132:
          key = 37;
          break;
        case 133:
          key = 81;
          break;
        case 134:
          key = 149;
          break;
        case 135:
          key = 154;
          break;
        case 136:
          key = 241;
          break;
        case 137:
          key = 27;
          break;
        case 138:
          key = 197;
          break;
        case 139:
          key = 251;
          break;
        case 140:
          key = 199;
          break;
        case 141:
          key = 139;
          break;
        case 142:
          key = 103;
          break;
        case 143:
          key = 253;
          break;
        case 144:
          key = 221;
          break;
        case 145:
          key = 234;
          break;
        case 146:
          key = 212;
          break;
        case 147:
          key = 242;
          break;
        case 148:
          key = 108;
          break;
        case 149:
          key = 243;
          break;
        case 150:
          key = 17;
          break;
        case 151:
          key = 5;
          break;
        case 152:
          key = 90;
          break;
        case 153:
          key = 7;
          break;
        case 154:
          key = 178;
          break;
        case 155:
          key = 250;
          break;
        case 156:
          key = 3;
          break;
        case 157:
          key = 20;
          break;
        case 158:
          key = 206;
          break;
        case 159:
          key = 157;
          break;
        case 160:
          key = 187;
          break;
        case 161:
          key = 146;
          break;
        case 162:
          key = 69;
          break;
        case 163:
          key = 159;
          break;
        case 164:
          key = 228;
          break;
        case 165:
          key = 110;
          break;
        case 166:
          key = 195;
          break;
        case 167:
          key = 57;
          break;
        case 168:
          key = 171;
          break;
        case 169:
          key = 22;
          break;
        case 170:
          key = 59;
          break;
        case 171:
          key = 215;
          break;
        case 172:
          key = 220;
          break;
        case 173:
          key = 52;
          break;
        case 174:
          key = 76;
          break;
        case 175:
          key = 116;
          break;
        case 176:
          key = 48;
          break;
        case 177:
          key = 71;
          break;
        case 178:
          key = 85;
          break;
        case 179:
          key = 249;
          break;
        case 180:
          key = 229;
          break;
        case 181:
          key = 231;
          break;
        case 182:
          key = 16;
          break;
        case 183:
          key = 148;
          break;
        case 184:
          key = 167;
          break;
        case 185:
          key = 219;
          break;
        case 186:
          key = 119;
          break;
        case 187:
          key = 105;
          break;
        case 188:
          key = 65;
          break;
        case 189:
          key = 142;
          break;
        case 190:
          key = 198;
          break;
        case 191:
          key = 213;
          break;
        case 192:
          key = 99;
          break;
        case 193:
          key = 109;
          break;
        case 194:
          key = 51;
          break;
        case 195:
          key = 247;
          break;
        case 196:
          key = 188;
          break;
        case 197:
          key = 208;
          break;
        case 198:
          key = 124;
          break;
        case 199:
          key = 115;
          break;
        case 200:
          key = 82;
          break;
        case 201:
          key = 18;
          break;
        case 202:
          key = 121;
          break;
        case 203:
          key = 230;
          break;
        case 204:
          key = 97;
          break;
        case 205:
          key = 223;
          break;
        case 206:
          key = 80;
          break;
        case 207:
          key = 6;
          break;
        case 208:
          key = 30;
          break;
        case 209:
          key = 177;
          break;
        case 210:
          key = 125;
          break;
        case 211:
          key = 222;
          break;
        case 212:
          key = 238;
          break;
        case 213:
          key = 204;
          break;
        case 214:
          key = 24;
          break;
        case 215:
          key = 64;
          break;
        case 216:
          key = 4;
          break;
        case 217:
          key = 236;
          break;
        case 218:
          key = 75;
          break;
        case 219:
          key = 209;
          break;
        case 220:
          key = 207;
          break;
        case 221:
          key = 127;
          break;
        case 222:
          key = 193;
          break;
        case 223:
          key = 168;
          break;
        case 224:
          key = 164;
          break;
        case 225:
          key = 83;
          break;
        case 226:
          key = 41;
          break;
        case 227:
          key = 84;
          break;
        case 228:
          key = 117;
          break;
        case 229:
          key = 235;
          break;
        case 230:
          key = 255;
          break;
        case 231:
          key = 15;
          break;
        case 232:
          key = 224;
          break;
        case 233:
          key = 143;
          break;
        case 234:
          key = 66;
          break;
        case 235:
          key = 136;
          break;
        case 236:
          key = 245;
          break;
        case 237:
          key = 73;
          break;
        case 238:
          key = 194;
          break;
        case 239:
          key = 153;
          break;
        case 240:
          key = 128;
          break;
        case 241:
          key = 13;
          break;
        case 242:
          key = 163;
          break;
        case 243:
          key = 225;
          break;
        case 244:
          key = 86;
          break;
        case 245:
          key = 138;
          break;
        case 246:
          key = 189;
          break;
        case 247:
          key = 12;
          break;
        case 248:
          key = 70;
          break;
        case 249:
          key = 217;
          break;
        case 250:
          key = 96;
          break;
        case 251:
          key = 10;
          break;
        case 252:
          key = 111;
          break;
        case 253:
          key = 180;
          break;
        case 254:
          key = 122;
          break;
        default:
          key = 135;
          break;
      }

      int xor0 = mult ^ xor;
      int a1 = (xor0 & 255) - key;
      if (a1 < 0) a1 += 256;
      int b1 = ((xor0 & 65535) >>> 8) - key;
      if (b1 < 0) b1 += 256;

      for (int i0 = 0; i0 < chars.length; i0++) {
        if (i0 % 2 == 0) {
          chars[i0] = (char)(chars[i0] ^ a1);
          a1 = ((chars[i0] ^ (a1 >>> 3 | a1 << 5)) & 255);
        } else {
          chars[i0] = (char)(chars[i0] ^ b1);
          b1 = ((chars[i0] ^ (b1 >>> 3 | b1 << 5)) & 255);
        }
      }

      cache[resId] = new String(chars).intern();
    }
    return cache[resId];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
