package com.intellij.ide.statistics.events;

import com.intellij.ide.statistics.ApplicationServices;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteFusLogger {

  private static final AtomicInteger sessionCounter;

  private final long sessionId;
  private final int eventCount;

  private volatile PendingEvent pending;
  private volatile SessionError sessionError;

  private static String key;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from length-prefixed chunks of two blobs
  static {
    String[] decoded = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    setKey(null);
    char chunkLength = '*';
    int offset = -1;
    int mask = 24;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int rolling;
        switch (pos % 7) {
          case 0:
            rolling = 55;
            break;
          case 1:
            rolling = 69;
            break;
          case 2:
            rolling = 125;
            break;
          case 3:
            rolling = 20;
            break;
          case 4:
            rolling = 5;
            break;
          case 5:
            rolling = 116;
            break;
          default:
            rolling = 121;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (mask ^ rolling));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      mask = 25;
      lastBlob = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[15];
    sessionCounter = new AtomicInteger(0);
  }

  RemoteFusLogger() {
    try {
      long seed = 108229842942826L;
      Object[] args = CallDispatcher.noArgs();
      Method method = CallDispatcher.method(-4990293907537057019L, seed);
      long id;
      try {
        id = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = id;
      Object owner = CallDispatcher.field(-5078075104730304499L, seed).get(null);
      args = CallDispatcher.noArgs();
      method = CallDispatcher.method(-5078013148137998606L, seed);
      int count;
      try {
        count = (Integer) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      eventCount = count;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void logVarargEvent(long seedHigh, int seedLow, VarargEventId eventId, List pairs) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      Object[] args = CallDispatcher.args((Runnable) () -> eventId.log(pairs), seed ^ 0x28566295250aL);
      Method method = CallDispatcher.method(2158030370601223391L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private EventBuilder createRecord(long seedHigh, int seedLow) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long fieldSeed = seed ^ 0x79e0c9a0f389L;
      EventBuilder builder = new EventBuilder();
      Object[] args = CallDispatcher.args(CallDispatcher.field(-3909441455810938754L, seed).get(null), fieldSeed,
          Integer.valueOf(CallDispatcher.field(-3909866685007251053L, seed).getInt(this)));
      Method method = CallDispatcher.method(-3910930478828022154L, seed);
      Object withCount;
      try {
        withCount = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventField field = (EventField) CallDispatcher.field(-3909484808074415073L, seed).get(null);
      args = CallDispatcher.noArgs();
      method = CallDispatcher.method(-3852842187354842308L, seed);
      long now;
      try {
        now = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(field, fieldSeed,
          Long.valueOf(now - CallDispatcher.field(-3909908242306396936L, seed).getLong(this)));
      method = CallDispatcher.method(-3910930478828022154L, seed);
      EventBuilder record;
      try {
        record = (EventBuilder) method.invoke(withCount, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (seedLow < 0 && record == null) {
        args = CallDispatcher.args(0);
        method = CallDispatcher.method(-3909741051291497328L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return record;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void reportIntEvent(long seedHigh, int seedLow) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long targetSeed = seed ^ 0x1d07ebe7c769L;
      Object[] args = CallDispatcher.args(targetSeed >>> 32, (int) (targetSeed << 32 >>> 32));
      Method method = CallDispatcher.method(-536540371882687395L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logThreeFlags(long seed, boolean first, boolean second, boolean third) {
    try {
      long recordSeed = seed ^ 0x511d4fe50800L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x28fd8645fb89L;
      long buildSeed = seed ^ 0x7c545bbf6208L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x24b70d38dcfeL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-4487768587916063878L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-4486199494818781092L, seed).get(null), fieldSeed, Boolean.valueOf(first));
      method = CallDispatcher.method(-4487339576505917834L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-4486657722966627504L, seed).get(null), fieldSeed, Boolean.valueOf(second));
      method = CallDispatcher.method(-4487339576505917834L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-4486620500681136104L, seed).get(null), fieldSeed, Boolean.valueOf(third));
      method = CallDispatcher.method(-4487339576505917834L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-4487732572296607162L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, CallDispatcher.field(-4486518165635260547L, seed).get(null), pairs);
      method = CallDispatcher.method(-4487647669464450975L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTwoFlags(long seed, boolean first, boolean second) {
    try {
      long recordSeed = seed ^ 0x11de819a4dd0L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x683e483abe59L;
      long buildSeed = seed ^ 0x3c9795c027d8L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x6474c347992eL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-8905728638748193110L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-8903195841804821222L, seed).get(null), fieldSeed, Boolean.valueOf(first));
      method = CallDispatcher.method(-8905440905999197274L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-8903286884144112502L, seed).get(null), fieldSeed, Boolean.valueOf(second));
      method = CallDispatcher.method(-8905440905999197274L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-8905833338947711082L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, CallDispatcher.field(-8903057385123198454L, seed).get(null), pairs);
      method = CallDispatcher.method(-8905607698498093647L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logCounter(long seed) {
    try {
      long recordSeed = seed ^ 0x6516bf4c48f1L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x485fab1622f9L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x10bcfd919c0fL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(-9127604361956167760L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-9130755547108078709L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-9130649073086969161L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-9130599423349393264L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTimer(long seed) {
    try {
      long recordSeed = seed ^ 0x4c8a99cdbea4L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x61c38d97d4acL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x3920db106a5aL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(8575249374833718163L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(8582774197765537246L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(8582808208104963298L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(8582930357024624325L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logIntValue(long seedHigh, int seedLow) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long recordSeed = seed ^ 0xaff303320a2L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x27b624694aaaL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x7f5572eef45cL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(-1655090629887407006L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-1649894311924505640L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-1650000941101243676L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-1649733794051125053L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTriggerEvent(long seed) {
    try {
      long recordSeed = seed ^ 0x56a7939e428bL;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x7bee87c42883L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x230dd1439675L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(-8417533904667996278L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-8416320031886933519L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-8416285720704663347L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-8416194701709970710L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logBoolPair(boolean before, boolean after, long seed) {
    try {
      long targetSeed = seed ^ 0x303a86ff7e11L;
      Object[] args = CallDispatcher.args(before, after, targetSeed >>> 32, null, (int) (targetSeed << 32 >>> 32));
      Method method = CallDispatcher.method(-3670641920803022499L, seed);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logSetEvent(boolean before, boolean after, @Nullable long seedHigh, @Nullable Set chars, int seedLow) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long recordSeed = seed ^ 0x7c01296b7ab5L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x5e1e0cb893cL;
      long buildSeed = seed ^ 0x51483d3110bdL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x9ab6bb6ae4bL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      boolean active = Guard.isActive();
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-5544754523071497777L, seed);
      Object record;
      try {
        record = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-5544095894994314653L, seed).get(null), fieldSeed, Boolean.valueOf(before));
      method = CallDispatcher.method(-5544800363261039421L, seed);
      Object withBefore;
      try {
        withBefore = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-5544057636981433811L, seed).get(null), fieldSeed, Boolean.valueOf(after));
      method = CallDispatcher.method(-5544800363261039421L, seed);
      EventBuilder builder;
      try {
        builder = (EventBuilder) method.invoke(withBefore, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!active) {
        return;
      }
      if (chars != null) {
        Object flagField = CallDispatcher.field(-5543974061016538740L, seed).get(null);
        args = CallDispatcher.args(CallDispatcher.field(-5544524154987949845L, seed).get(null));
        method = CallDispatcher.method(-5484373663354648255L, seed);
        boolean contains;
        try {
          contains = (Boolean) method.invoke(chars, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CallDispatcher.args(flagField, fieldSeed, Boolean.valueOf(contains));
        method = CallDispatcher.method(-5544800363261039421L, seed);
        try {
          method.invoke(builder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        flagField = CallDispatcher.field(-5545042438653230574L, seed).get(null);
        args = CallDispatcher.args(CallDispatcher.field(-5545566440747851583L, seed).get(null));
        method = CallDispatcher.method(-5484373663354648255L, seed);
        try {
          contains = (Boolean) method.invoke(chars, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CallDispatcher.args(flagField, fieldSeed, Boolean.valueOf(contains));
        method = CallDispatcher.method(-5544800363261039421L, seed);
        try {
          method.invoke(builder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        flagField = CallDispatcher.field(-5544923448751615860L, seed).get(null);
        args = CallDispatcher.args(CallDispatcher.field(-5545542346126323435L, seed).get(null));
        method = CallDispatcher.method(-5484373663354648255L, seed);
        try {
          contains = (Boolean) method.invoke(chars, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CallDispatcher.args(flagField, fieldSeed, Boolean.valueOf(contains));
        method = CallDispatcher.method(-5544800363261039421L, seed);
        try {
          method.invoke(builder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        flagField = CallDispatcher.field(-5544892086411155036L, seed).get(null);
        args = CallDispatcher.args(CallDispatcher.field(-5545440622865937565L, seed).get(null));
        method = CallDispatcher.method(-5484373663354648255L, seed);
        try {
          contains = (Boolean) method.invoke(chars, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CallDispatcher.args(flagField, fieldSeed, Boolean.valueOf(contains));
        method = CallDispatcher.method(-5544800363261039421L, seed);
        try {
          method.invoke(builder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object event = CallDispatcher.field(-5545370002967635799L, seed).get(null);
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-5544650098354292493L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-5544633571266245932L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logBoolEvent(long seed, boolean isActive) {
    try {
      long recordSeed = seed ^ 0x64d741af5544L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x1d37880fa6cdL;
      long buildSeed = seed ^ 0x499e55f53f4cL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x117d037281baL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-7134814562409179586L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-7135420767310678760L, seed).get(null), fieldSeed, Boolean.valueOf(isActive));
      method = CallDispatcher.method(-7134280547645635790L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-7134710290976483582L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, CallDispatcher.field(-7135704187725449039L, seed).get(null), pairs);
      method = CallDispatcher.method(-7134658442077379291L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTypedEvent(@NotNull EventGroup group, @Nullable long seed, @Nullable EventData eventData) {
    try {
      long recordSeed = seed ^ 0x8b7ff9de63bL;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x7157363d15b2L;
      long buildSeed = seed ^ 0x25feebc78c33L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x7d1dbd4032c5L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      if (group == null) {
        Object[] args = CallDispatcher.args(1);
        Method method = CallDispatcher.method(3424643977173789355L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object event = CallDispatcher.field(3430210505848099532L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(3423694034254931265L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(3429581407588790322L, seed).get(null), fieldSeed, group);
      method = CallDispatcher.method(3423472134774124621L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(3430015956669230986L, seed).get(null), fieldSeed, eventData);
      method = CallDispatcher.method(3423472134774124621L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(3423587469301867645L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(3423850149415147098L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTypedPair(@NotNull long seed, @NotNull EventGroup group) {
    try {
      long recordSeed = seed ^ 0x686cc3b9ddf0L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x118c0a192e79L;
      long buildSeed = seed ^ 0x4525d7e3b7f8L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x1dc68164090eL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      if (group == null) {
        Object[] args = CallDispatcher.args(2);
        Method method = CallDispatcher.method(1463009442877133152L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object event = CallDispatcher.field(1463729667610992023L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(1461426113208622730L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(1464570128396520441L, seed).get(null), fieldSeed, group);
      method = CallDispatcher.method(1461977866186836870L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(1461530715288199094L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(1461582220587888017L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTypedTarget(@NotNull EventGroup group, @Nullable EventData eventData, long seed) {
    try {
      long recordSeed = seed ^ 0x30317ab30969L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x49d1b313fae0L;
      long buildSeed = seed ^ 0x1d786ee96361L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x459b386edd97L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      if (group == null) {
        Object[] args = CallDispatcher.args(3);
        Method method = CallDispatcher.method(-4551732896482654727L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object event = CallDispatcher.field(-4555039346461823555L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-4552753212309026285L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-4554710871750484128L, seed).get(null), fieldSeed, group);
      method = CallDispatcher.method(-4552957519604605153L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-4554293914858815272L, seed).get(null), fieldSeed, eventData);
      method = CallDispatcher.method(-4552957519604605153L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-4552789387177784529L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-4552632260009903864L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logInputEvent(
      @Nullable FusInputEvent inputEvent, @Nullable EventData eventData, @NotNull EventGroup group, long seed) {
    try {
      long recordSeed = seed ^ 0x62c53d12c15fL;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x1b25f4b232d6L;
      long buildSeed = seed ^ 0x4f8c2948ab57L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x176f7fcf15a1L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      if (group == null) {
        Object[] args = CallDispatcher.args(4);
        Method method = CallDispatcher.method(640265410973846991L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object event = CallDispatcher.field(648469017541522587L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(641496759489298981L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(648407621180658992L, seed).get(null), fieldSeed, inputEvent);
      method = CallDispatcher.method(641472359767201577L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(647875287425468654L, seed).get(null), fieldSeed, eventData);
      method = CallDispatcher.method(641472359767201577L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(647454484369381206L, seed).get(null), fieldSeed, group);
      method = CallDispatcher.method(641472359767201577L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(641601150511498009L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(641657259876806974L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void flushPending(long seed) {
    try {
      long flushSeed = seed ^ 0x5634823b19bfL;
      long flushHigh = flushSeed >>> 32;
      int flushLow = (int) (flushSeed << 32 >>> 32);
      boolean active = Guard.isActive();
      PendingEvent action = (PendingEvent) CallDispatcher.field(4280432156297605248L, seed).get(this);
      if (active) {
        if (action == null) {
          return;
        }
        action = (PendingEvent) CallDispatcher.field(4280432156297605248L, seed).get(this);
      }
      Object[] args = CallDispatcher.args(flushHigh, flushLow);
      Method method = CallDispatcher.method(4281743054317769556L, seed);
      try {
        method.invoke(action, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void startTrackedEvent(@NotNull EventGroup group,
                                @Nullable EventData eventData,
                                @Nullable String text,
                                @Nullable long seed,
                                @Nullable FusInputEvent inputEvent) {
    try {
      long pendingSeed = seed ^ 0x3642cd568786L;
      long recordSeed = seed ^ 0x2c1103d6336aL;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x55f1ca76c0e3L;
      long buildSeed = seed ^ 0x158178c5962L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x59bb410be794L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      boolean active = Guard.isActive();
      if (group == null) {
        Object[] args = CallDispatcher.args(5);
        Method method = CallDispatcher.method(-371578668233506822L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      PendingEvent action = new PendingEvent(pendingSeed, this, group, eventData, text, inputEvent);
      CallDispatcher.field(-374582056892501718L, seed).set(this, action);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-373161931333668848L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-375775759371126053L, seed).get(null), fieldSeed, eventData);
      method = CallDispatcher.method(-372750512109181668L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-374516114287142733L, seed).get(null), fieldSeed, text);
      method = CallDispatcher.method(-372750512109181668L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-375252735946791163L, seed).get(null), fieldSeed, inputEvent);
      method = CallDispatcher.method(-372750512109181668L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-375638559453420189L, seed).get(null), fieldSeed, group);
      method = CallDispatcher.method(-372750512109181668L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-373198380266114772L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, CallDispatcher.field(-374401999094535169L, seed).get(null), pairs);
      method = CallDispatcher.method(-373005793885879541L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (ApplicationServices.getInstance() == null) {
        return;
      }
      Guard.setActive(!active);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearSink(boolean ok, long seed) {
    try {
      long sinkSeed = seed ^ 0x565791009725L;
      long sinkHigh = sinkSeed >>> 32;
      int sinkLow = (int) (sinkSeed << 32 >>> 32);
      boolean active = Guard.isActive();
      if (active && (PendingEvent) CallDispatcher.field(-9127661032935683405L, seed).get(this) != null) {
        Object action = CallDispatcher.field(-9127661032935683405L, seed).get(this);
        Object[] args = CallDispatcher.args(sinkHigh, sinkLow, ok);
        Method method = CallDispatcher.method(-9126338912599837699L, seed);
        try {
          method.invoke(action, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CallDispatcher.field(-9127661032935683405L, seed).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void cancelListener(long seed) {
    try {
      long cancelSeed = seed ^ 0x162e2cb76925L;
      boolean blocked = Guard.isBlocked();
      SessionError error = (SessionError) CallDispatcher.field(7352734845867514837L, seed).get(this);
      if (!blocked) {
        if (error == null) {
          return;
        }
        error = (SessionError) CallDispatcher.field(7352734845867514837L, seed).get(this);
      }
      Object[] args = CallDispatcher.args(cancelSeed);
      Method method = CallDispatcher.method(7352819705193755745L, seed);
      try {
        method.invoke(error, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void notifyListener(boolean cancelled, long seed) {
    try {
      long notifySeed = seed ^ 0x372ec464c76aL;
      long notifyHigh = notifySeed >>> 32;
      int notifyLow = (int) (notifySeed << 32 >>> 32);
      boolean active = Guard.isActive();
      SessionError error = (SessionError) CallDispatcher.field(-6481780977240368173L, seed).get(this);
      if (active) {
        if (error == null) {
          return;
        }
        error = (SessionError) CallDispatcher.field(-6481780977240368173L, seed).get(this);
      }
      Object[] args = CallDispatcher.args(notifyHigh, cancelled, notifyLow);
      Method method = CallDispatcher.method(-6481609218868810126L, seed);
      try {
        method.invoke(error, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void resetListener(long seed) {
    try {
      long resetSeed = seed ^ 0x75201169be78L;
      boolean blocked = Guard.isBlocked();
      SessionError error = (SessionError) CallDispatcher.field(4312232568318756359L, seed).get(this);
      if (!blocked) {
        if (error == null) {
          return;
        }
        error = (SessionError) CallDispatcher.field(4312232568318756359L, seed).get(this);
      }
      Object[] args = CallDispatcher.args(resetSeed);
      Method method = CallDispatcher.method(4312438360773944340L, seed);
      try {
        method.invoke(error, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void initListener(long seed) {
    try {
      SessionError error = new SessionError(this, seed ^ 0x31c17cbaf949L);
      CallDispatcher.field(9026738333613473946L, seed).set(this, error);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void clearTarget(long seedHigh, int seedLow, boolean ok) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long clearSeed = seed ^ 0x4e6b19d4f9f9L;
      boolean active = Guard.isActive();
      if (active && (SessionError) CallDispatcher.field(-2611222404326529508L, seed).get(this) != null) {
        Object error = CallDispatcher.field(-2611222404326529508L, seed).get(this);
        Object[] args = CallDispatcher.args(clearSeed, ok);
        Method method = CallDispatcher.method(-2612033395835894130L, seed);
        try {
          method.invoke(error, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CallDispatcher.field(-2611222404326529508L, seed).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logFullEvent(boolean packed,
                           @NotNull EventGroup group,
                           @NotNull long seed,
                           @NotNull @Nullable Holder holder,
                           @Nullable Event event) {
    try {
      long recordSeed = seed ^ 0x2bbf221b21a1L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x525febbbd228L;
      long buildSeed = seed ^ 0x6f636414ba9L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x5e1560c6f55fL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      if (group == null) {
        Object[] args = CallDispatcher.args(6);
        Method method = CallDispatcher.method(-1721249694994584271L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed > 0L && holder == null) {
        Object[] args = CallDispatcher.args(7);
        Method method = CallDispatcher.method(-1721249694994584271L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object logEvent = CallDispatcher.field(-1728645360785838411L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-1722269939397205285L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-1721311882864492035L, seed).get(null), fieldSeed, Boolean.valueOf(packed));
      method = CallDispatcher.method(-1722417072103868457L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-1728694966410283096L, seed).get(null), fieldSeed, group);
      method = CallDispatcher.method(-1722417072103868457L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-1728797749496336712L, seed).get(null), fieldSeed, holder);
      method = CallDispatcher.method(-1722417072103868457L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-1728539951453667025L, seed).get(null), fieldSeed, event);
      method = CallDispatcher.method(-1722417072103868457L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-1722304001410489369L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, logEvent, pairs);
      method = CallDispatcher.method(-1722109422130949696L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logSimpleTyped(long seedHigh, @NotNull int seedLow, boolean flag, @NotNull EventGroup group) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long recordSeed = seed ^ 0x4eddf0ac82d7L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x373d390c715eL;
      long buildSeed = seed ^ 0x6394e4f6e8dfL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x3b77b2715629L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      if (group == null) {
        Object[] args = CallDispatcher.args(8);
        Method method = CallDispatcher.method(5434298731437395527L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object event = CallDispatcher.field(5437285229446169557L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(5435600657116742061L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(5434383038387823243L, seed).get(null), fieldSeed, Boolean.valueOf(flag));
      method = CallDispatcher.method(5435523343415088289L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(5436993141153223902L, seed).get(null), fieldSeed, group);
      method = CallDispatcher.method(5435523343415088289L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(5435634469073977489L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(5435761153517007542L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logOwnerEvent(long seed, boolean flag, Holder holder) {
    try {
      long recordSeed = seed ^ 0x3239c04a305eL;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x4bd909eac3d7L;
      long buildSeed = seed ^ 0x1f70d4105a56L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x47938297e4a0L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-439561540581690588L, seed);
      Object record;
      try {
        record = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-440312142291988478L, seed).get(null), fieldSeed, Boolean.valueOf(flag));
      method = CallDispatcher.method(-439198499884554712L, seed);
      try {
        record = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-433178865752883385L, seed).get(null), fieldSeed, holder);
      method = CallDispatcher.method(-439198499884554712L, seed);
      EventBuilder builder;
      try {
        builder = (EventBuilder) method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object event = CallDispatcher.field(-433466077635391182L, seed).get(null);
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-439597787586186728L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-439436193653260225L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logOwnerTyped(boolean flag, Holder holder, @Nullable long seedHigh, @Nullable EventData eventData, int seedLow) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long recordSeed = seed ^ 0x5485c6174292L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x2d650fb7b11bL;
      long buildSeed = seed ^ 0x79ccd24d289aL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x212f84ca966cL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-8418850962505399832L, seed);
      Object record;
      try {
        record = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-8417275203641908530L, seed).get(null), fieldSeed, Boolean.valueOf(flag));
      method = CallDispatcher.method(-8418421813681171228L, seed);
      try {
        record = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-8416826786196042357L, seed).get(null), fieldSeed, holder);
      method = CallDispatcher.method(-8418421813681171228L, seed);
      try {
        record = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-8417085433456211165L, seed).get(null), fieldSeed, eventData);
      method = CallDispatcher.method(-8418421813681171228L, seed);
      EventBuilder builder;
      try {
        builder = (EventBuilder) method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object event = CallDispatcher.field(-8416999852705073239L, seed).get(null);
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-8418816943783558956L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-8418730048059313421L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logKeyEvent(long seedHigh, int seedLow) {
    try {
      long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
      long recordSeed = seed ^ 0x8db10bc5017L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x259204e63a1fL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x7d71526184e9L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(-7371455072968793686L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-7372559744692513939L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-7372666613313121711L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-7372403589430419338L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTaggedValue(@Nullable EventData eventData, long seed) {
    try {
      long recordSeed = seed ^ 0x5a09b3adce09L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x23e97a0d3d80L;
      long buildSeed = seed ^ 0x7740a7f7a401L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x2fa3f1701af7L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(553656499842444668L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(554282691824160115L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(552693608612939704L, seed).get(null), fieldSeed, eventData);
      method = CallDispatcher.method(554170880945084543L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(554316675513011279L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(554408038111313512L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logSimpleCount(long seed) {
    try {
      long recordSeed = seed ^ 0x461406cfce3cL;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x6b5d1295a434L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x33be44121ac2L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(547294868009456246L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(541603168475254086L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(541637062649269370L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(541763678234279517L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logTimeEvent(long seed) {
    try {
      long recordSeed = seed ^ 0x6d582e4d2786L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x40113a174d8eL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x18f26c90f378L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(-1287287256731562295L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-1279582519058799364L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-1279476092819233344L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(-1279426374328772633L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logEventLong(long seed) {
    try {
      long recordSeed = seed ^ 0x225a39ade6f5L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0xf132df78cfdL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x57f07b70320bL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(3409714346010355701L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(3408465672614946191L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(3408429179984110771L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(3408626233137616532L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logStatus(long seed) {
    try {
      long recordSeed = seed ^ 0x61fce444f1c0L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long buildSeed = seed ^ 0x4cb5f01e9bc8L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x1456a699253eL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object event = CallDispatcher.field(4065365712884057852L, seed).get(null);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(4069018612939797178L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(4069125275738076038L, seed);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, event, pairs);
      method = CallDispatcher.method(4069174719349768609L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logListEvent(long seed, EventType eventType) {
    try {
      long recordSeed = seed ^ 0x354f1ceb8eeeL;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x4cafd54b7d67L;
      long buildSeed = seed ^ 0x180608b1e4e6L;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x40e55e365a10L;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(5140395450097323412L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(5136394978035741499L, seed).get(null), fieldSeed, eventType);
      method = CallDispatcher.method(5140753680447740056L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(5140361252194815144L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, CallDispatcher.field(5136577699300318147L, seed).get(null), pairs);
      method = CallDispatcher.method(5140516386366865039L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logListValue(@Nullable long seed, @Nullable EventData eventData) {
    try {
      long recordSeed = seed ^ 0x367cec0a31c2L;
      long recordHigh = recordSeed >>> 32;
      int recordLow = (int) (recordSeed << 32 >>> 32);
      long fieldSeed = seed ^ 0x4f9c25aac24bL;
      long buildSeed = seed ^ 0x1b35f8505bcaL;
      long buildHigh = buildSeed >>> 32;
      int buildLow = (int) (buildSeed << 32 >>> 32);
      long logSeed = seed ^ 0x43d6aed7e53cL;
      long logHigh = logSeed >>> 32;
      int logLow = (int) (logSeed << 32 >>> 32);
      Object[] args = CallDispatcher.args(recordHigh, recordLow);
      Method method = CallDispatcher.method(-542022541779897672L, seed);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(CallDispatcher.field(-549188886851012493L, seed).get(null), fieldSeed, eventData);
      method = CallDispatcher.method(-541660042257029196L, seed);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(buildHigh, buildLow);
      method = CallDispatcher.method(-542058815770545276L, seed);
      List pairs;
      try {
        pairs = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallDispatcher.args(logHigh, logLow, CallDispatcher.field(-548224140846293474L, seed).get(null), pairs);
      method = CallDispatcher.method(-541897221971836509L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds and throws the error for a rejected argument; cases 1 to 8 give an IllegalArgumentException
  private static void checkLevel(int level) {
    long seed = 32867983038034L;
    boolean active = Guard.isActive();
    String format;
    switch (level) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = decode(-1401662580 - 4746, -1401662580 - 11062, (int) seed);
        break;
      default:
        format = decode(-1401662580 - 4745, 1401662580 + 12693, (int) seed);
        break;
    }
    int size = level;
    if (active) {
      switch (level) {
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
    if (active) {
      switch (level) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = decode(-1401662580 - 4748, 1401662580 + 2658, (int) seed);
          break;
        case 2:
        case 3:
          args[0] = decode(-1401662580 - 4741, -1401662580 - 20371, (int) seed);
          break;
        case 7:
          args[0] = decode(-1401662580 - 4742, 1401662580 - 2414, (int) seed);
          break;
        default:
          args[0] = decode(-1401662580 - 4747, -1401662580 - 16391, (int) seed);
          break;
      }
    }
    switch (level) {
      default:
        args[1] = decode(-1401662580 - 4743, 1401662580 + 10013, (int) seed);
        if (active) {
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
        args[1] = decode(-1401662580 - 4744, -1401662580 - 1340, (int) seed);
        break;
    }
    switch (level) {
      default:
        if (active) {
          break;
        }
      case 1:
        args[2] = decode(-1401662580 - 4737, -1401662580 - 8299, (int) seed);
        if (active) {
          break;
        }
      case 2:
        args[2] = decode(-1401662580 - 4738, 1401662580 - 2771, (int) seed);
        if (active) {
          break;
        }
      case 3:
        args[2] = decode(-1401662580 - 4739, 1401662580 + 3483, (int) seed);
        if (active) {
          break;
        }
      case 4:
        args[2] = decode(-1401662580 - 4740, -1401662580 - 18227, (int) seed);
        if (active) {
          break;
        }
      case 5:
        args[2] = decode(-1401662580 - 4733, -1401662580 - 15707, (int) seed);
        if (active) {
          break;
        }
      case 6:
      case 7:
        args[2] = decode(-1401662580 - 4734, -1401662580 - -2500, (int) seed);
        if (active) {
          break;
        }
      case 8:
        args[2] = decode(-1401662580 - 4735, -1401662580 - -22, (int) seed);
        break;
    }
    String message = String.format(format, args);
    RuntimeException error;
    switch (level) {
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

  public static void setKey(String key) {
    RemoteFusLogger.key = key;
  }

  public static String getKey() {
    return key;
  }

  // Decodes and caches one entry of the encoded string table
  private static String decode(int id, int keyBits, int seed) {
    int index = (id ^ seed ^ 0x5751) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = RemoteFusLogger.encodedStrings[index].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 199; break;
        case 1: base = 220; break;
        case 2: base = 193; break;
        case 3: base = 50; break;
        case 4: base = 35; break;
        case 5: base = 163; break;
        case 6: base = 58; break;
        case 7: base = 98; break;
        case 8: base = 10; break;
        case 9: base = 180; break;
        case 10: base = 217; break;
        case 11: base = 146; break;
        case 12: base = 185; break;
        case 13: base = 228; break;
        case 14: base = 251; break;
        case 15: base = 158; break;
        case 16: base = 16; break;
        case 17: base = 70; break;
        case 18: base = 234; break;
        case 19: base = 81; break;
        case 20: base = 182; break;
        case 21: base = 68; break;
        case 22: base = 23; break;
        case 23: base = 26; break;
        case 24: base = 4; break;
        case 25: base = 181; break;
        case 26: base = 248; break;
        case 27: base = 12; break;
        case 28: base = 130; break;
        case 29: base = 8; break;
        case 30: base = 22; break;
        case 31: base = 11; break;
        case 32: base = 208; break;
        case 33: base = 89; break;
        case 34: base = 203; break;
        case 35: base = 9; break;
        case 36: base = 118; break;
        case 37: base = 61; break;
        case 38: base = 206; break;
        case 39: base = 114; break;
        case 40: base = 138; break;
        case 41: base = 5; break;
        case 42: base = 145; break;
        case 43: base = 184; break;
        case 44: base = 42; break;
        case 45: base = 90; break;
        case 46: base = 230; break;
        case 47: base = 254; break;
        case 48: base = 134; break;
        case 49: base = 237; break;
        case 50: base = 235; break;
        case 51: base = 121; break;
        case 52: base = 53; break;
        case 53: base = 41; break;
        case 54: base = 119; break;
        case 55: base = 95; break;
        case 56: base = 49; break;
        case 57: base = 236; break;
        case 58: base = 62; break;
        case 59: base = 48; break;
        case 60: base = 210; break;
        case 61: base = 63; break;
        case 62: base = 85; break;
        case 63: base = 213; break;
        case 64: base = 243; break;
        case 65: base = 77; break;
        case 66: base = 219; break;
        case 67: base = 227; break;
        case 68: base = 67; break;
        case 69: base = 80; break;
        case 70: base = 183; break;
        case 71: base = 116; break;
        case 72: base = 36; break;
        case 73: base = 46; break;
        case 74: base = 6; break;
        case 75: base = 66; break;
        case 76: base = 82; break;
        case 77: base = 247; break;
        case 78: base = 96; break;
        case 79: base = 54; break;
        case 80: base = 143; break;
        case 81: base = 32; break;
        case 82: base = 187; break;
        case 83: base = 109; break;
        case 84: base = 223; break;
        case 85: base = 91; break;
        case 86: base = 142; break;
        case 87: base = 241; break;
        case 88: base = 242; break;
        case 89: base = 222; break;
        case 90: base = 123; break;
        case 91: base = 33; break;
        case 92: base = 103; break;
        case 93: base = 147; break;
        case 94: base = 172; break;
        case 95: base = 225; break;
        case 96: base = 100; break;
        case 97: base = 200; break;
        case 98: base = 177; break;
        case 99: base = 45; break;
        case 100: base = 72; break;
        case 101: base = 186; break;
        case 102: base = 74; break;
        case 103: base = 153; break;
        case 104: base = 221; break;
        case 105: base = 218; break;
        case 106: base = 0; break;
        case 107: base = 125; break;
        case 108: base = 110; break;
        case 109: base = 149; break;
        case 110: base = 190; break;
        case 111: base = 102; break;
        case 112: base = 87; break;
        case 113: base = 148; break;
        case 114: base = 198; break;
        case 115: base = 205; break;
        case 116: base = 86; break;
        case 117: base = 135; break;
        case 118: base = 37; break;
        case 119: base = 47; break;
        case 120: base = 73; break;
        case 121: base = 150; break;
        case 122: base = 176; break;
        case 123: base = 144; break;
        case 124: base = 57; break;
        case 125: base = 191; break;
        case 126: base = 19; break;
        case 127: base = 224; break;
        case 128: base = 168; break;
        case 129: base = 245; break;
        case 130: base = 197; break;
        case 131: base = 231; break;
        case 132: base = 201; break;
        case 133: base = 157; break;
        case 134: base = 215; break;
        case 135: base = 122; break;
        case 136: base = 250; break;
        case 137: base = 179; break;
        case 138: base = 238; break;
        case 139: base = 101; break;
        case 140: base = 29; break;
        case 141: base = 14; break;
        case 142: base = 166; break;
        case 143: base = 59; break;
        case 144: base = 51; break;
        case 145: base = 169; break;
        case 146: base = 124; break;
        case 147: base = 233; break;
        case 148: base = 156; break;
        case 149: base = 40; break;
        case 150: base = 249; break;
        case 151: base = 151; break;
        case 152: base = 246; break;
        case 153: base = 39; break;
        case 154: base = 65; break;
        case 155: base = 34; break;
        case 156: base = 140; break;
        case 157: base = 252; break;
        case 158: base = 43; break;
        case 159: base = 255; break;
        case 160: base = 113; break;
        case 161: base = 25; break;
        case 162: base = 97; break;
        case 163: base = 129; break;
        case 164: base = 93; break;
        case 165: base = 108; break;
        case 166: base = 99; break;
        case 167: base = 170; break;
        case 168: base = 31; break;
        case 169: base = 164; break;
        case 170: base = 232; break;
        case 171: base = 88; break;
        case 172: base = 111; break;
        case 173: base = 60; break;
        case 174: base = 126; break;
        case 175: base = 188; break;
        case 176: base = 209; break;
        case 177: base = 175; break;
        case 178: base = 152; break;
        case 179: base = 136; break;
        case 180: base = 128; break;
        case 181: base = 171; break;
        case 182: base = 127; break;
        case 183: base = 244; break;
        case 184: base = 115; break;
        case 185: base = 120; break;
        case 186: base = 28; break;
        case 187: base = 178; break;
        case 188: base = 160; break;
        case 189: base = 194; break;
        case 190: base = 173; break;
        case 191: base = 44; break;
        case 192: base = 78; break;
        case 193: base = 17; break;
        case 194: base = 92; break;
        case 195: base = 55; break;
        case 196: base = 79; break;
        case 197: base = 104; break;
        case 198: base = 71; break;
        case 199: base = 117; break;
        case 200: base = 229; break;
        case 201: base = 165; break;
        case 202: base = 159; break;
        case 203: base = 3; break;
        case 204: base = 52; break;
        case 205: base = 69; break;
        case 206: base = 155; break;
        case 207: base = 161; break;
        case 208: base = 139; break;
        case 209: base = 132; break;
        case 210: base = 214; break;
        case 211: base = 38; break;
        case 212: base = 137; break;
        case 213: base = 105; break;
        case 214: base = 216; break;
        case 215: base = 94; break;
        case 216: base = 18; break;
        case 217: base = 192; break;
        case 218: base = 174; break;
        case 219: base = 2; break;
        case 220: base = 24; break;
        case 221: base = 195; break;
        case 222: base = 162; break;
        case 223: base = 212; break;
        case 224: base = 1; break;
        case 225: base = 83; break;
        case 226: base = 64; break;
        case 227: base = 189; break;
        case 228: base = 7; break;
        case 229: base = 76; break;
        case 230: base = 13; break;
        case 231: base = 196; break;
        case 232: base = 240; break;
        case 233: base = 131; break;
        case 234: base = 141; break;
        case 235: base = 133; break;
        case 236: base = 30; break;
        case 237: base = 15; break;
        case 238: base = 167; break;
        case 239: base = 202; break;
        case 240: base = 253; break;
        case 241: base = 239; break;
        case 242: base = 84; break;
        case 243: base = 106; break;
        case 244: base = 107; break;
        case 245: base = 204; break;
        case 246: base = 226; break;
        case 247: base = 21; break;
        case 248: base = 75; break;
        case 249: base = 207; break;
        case 250: base = 20; break;
        case 251: base = 112; break;
        case 252: base = 154; break;
        case 253: base = 27; break;
        case 254: base = 56; break;
        default: base = 211; break;
      }
      int mixed = keyBits ^ seed;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
