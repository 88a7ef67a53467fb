package com.intellij.ide.consent.core;

import com.intellij.ide.consent.ConfigElement;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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

public class FusEventLogger {

  private static final AtomicInteger counter;

  private final long startTime;
  private final int sessionId;

  private volatile SessionTracker session;
  private volatile TimerTracker timer;

  private static final String[] stringTable;
  private static final String[] stringCache;

  // Decodes the encrypted string table read by lookupString.
  static {
    String[] decoded = new String[15];
    int decodedCount = 0;
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '*';
    int position = -1;
    outer: while (true) {
      int seed = 6;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] target = chars;
        int key = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] targetCopy = target;
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(target).intern();
              int limitAgain = limit;
              switch (currentMode) {
                case 0:
                  decoded[decodedCount++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  stringTable = decoded;
                  stringCache = new String[15];
                  counter = new AtomicInteger(0);
                  break outer;
                default:
                  decoded[decodedCount++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              seed = 126;
              position++;
              chunk = source.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorKey = key;
          char[] buffer = target;
          int bufferIndex = index;
          while (true) {
            char[] out = buffer;
            int outIndex = bufferIndex;
            int outKey = xorKey;
            char current = buffer[bufferIndex];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 29;
                break;
              case 1:
                salt = 92;
                break;
              case 2:
                salt = 78;
                break;
              case 3:
                salt = 15;
                break;
              case 4:
                salt = 104;
                break;
              case 5:
                salt = 78;
                break;
              default:
                salt = 34;
                break;
            }
            out[outIndex] = (char) (current ^ (outKey ^ salt));
            index++;
            if (key != 0) {
              pending = 1;
              break;
            }
            xorKey = key;
            buffer = target;
            bufferIndex = key;
          }
        }
      }
    }
  }

  FusEventLogger() {
    try {
      long configKey = 41468268105346L;
      Object[] clockArgs = ReflectionHelper.noArgs();
      Method clockMethod = ReflectionHelper.method(-3462533292173831612L, configKey);
      long now;
      try {
        now = (Long) clockMethod.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startTime = now;
      Object idSource = ReflectionHelper.field(-3636071579678115401L, configKey).get(null);
      Object[] nextIdArgs = ReflectionHelper.noArgs();
      Method nextIdMethod = ReflectionHelper.method(-3635996914085264373L, configKey);
      int nextId;
      try {
        nextId = (Integer) nextIdMethod.invoke(idSource, nextIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = nextId;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  private static void logVarargEvent(VarargEventId eventId, List eventList, long configKey) {
    try {
      Object[] runArgs = ReflectionHelper.args(configKey ^ 0x5e91ed83f37aL, (Runnable) () -> eventId.log(eventList));
      Method runMethod = ReflectionHelper.method(-6616054372194144535L, configKey);
      try {
        runMethod.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  @NotNull
  private EventRecord createEntry(int configInt0, short configShort0, int configInt1) {
    try {
      long configKey = ((long)configInt0 << 32) | ((long)configShort0 << 48 >>> 32) | ((long)configInt1 << 48 >>> 48);
      int configInt2 = (int)((configKey^0x20339CAFD799L) >>> 32);
      short configShort1 = (short)((configKey^0x20339CAFD799L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x20339CAFD799L) << 48 >>> 48);

      EventRecord newRecord = new EventRecord();
      Object[] sessionArgs = ReflectionHelper.args(ReflectionHelper.field(-6326432095923289457L, configKey).get(null), configInt2, configShort1, configInt3,
          Integer.valueOf(ReflectionHelper.field(-6326909072133539544L, configKey).getInt(this)));
      Method sessionMethod = ReflectionHelper.method(-6323473430650401428L, configKey);
      Object withSession;
      try {
        withSession = sessionMethod.invoke(newRecord, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventField durationField = (EventField) ReflectionHelper.field(-6326555564130179590L, configKey).get(null);
      Object[] clockArgs = ReflectionHelper.noArgs();
      Method clockMethod = ReflectionHelper.method(-6175600738434435075L, configKey);
      long now;
      try {
        now = (Long) clockMethod.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] durationArgs = ReflectionHelper.args(durationField, configInt2, configShort1, configInt3,
          Long.valueOf(now - ReflectionHelper.field(-6326959257821178888L, configKey).getLong(this)));
      Method durationMethod = ReflectionHelper.method(-6323473430650401428L, configKey);
      EventRecord entry;
      try {
        entry = (EventRecord) durationMethod.invoke(withSession, durationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (configInt0 > 0 && entry == null) {
        Object[] failArgs = ReflectionHelper.args(0);
        Method failMethod = ReflectionHelper.method(-6326731801431621289L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return entry;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void flush(long configKey) {
    try {
      long flushKey = configKey^0x7964D82B9A1BL;
      Object[] flushArgs = ReflectionHelper.args((int)(flushKey >>> 32), (short)(flushKey << 32 >>> 48), (int)(flushKey << 48 >>> 48));
      Method flushMethod = ReflectionHelper.method(4214973922757200535L, configKey);
      try {
        flushMethod.invoke(null, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logFlags(boolean firstFlag, long configKey, boolean secondFlag, boolean thirdFlag) {
    try {
      int configInt0 = (int)((configKey^0x67646A127B89L) >>> 32);
      short configShort0 = (short)((configKey^0x67646A127B89L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x67646A127B89L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x4757F6BDAC10L) >>> 32);
      short configShort1 = (short)((configKey^0x4757F6BDAC10L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x4757F6BDAC10L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x5CD5C4105CBFL) >>> 32);
      short configShort2 = (short)((configKey^0x5CD5C4105CBFL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x5CD5C4105CBFL) << 48 >>> 48);
      long logKey = configKey^0x62C22E777552L;

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(-3191922804526892850L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-3189701247090498749L, configKey).get(null), configInt2, configShort1, configInt3, firstFlag);
      Method firstFlagMethod = ReflectionHelper.method(-3190829956613261595L, configKey);
      Object withFirstFlag;
      try {
        withFirstFlag = firstFlagMethod.invoke(record, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-3190789871986731063L, configKey).get(null), configInt2, configShort1, configInt3, secondFlag);
      Method secondFlagMethod = ReflectionHelper.method(-3190829956613261595L, configKey);
      Object withSecondFlag;
      try {
        withSecondFlag = secondFlagMethod.invoke(withFirstFlag, secondFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-3190705443408598230L, configKey).get(null), configInt2, configShort1, configInt3, thirdFlag);
      Method thirdFlagMethod = ReflectionHelper.method(-3190829956613261595L, configKey);
      Object withThirdFlag;
      try {
        withThirdFlag = thirdFlagMethod.invoke(withSecondFlag, thirdFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(-3191854828745443371L, configKey);
      List eventList;
      try {
        eventList = (List) buildMethod.invoke(withThirdFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-3190653719093584812L, configKey).get(null), eventList, logKey);
      Method logMethod = ReflectionHelper.method(-3191718184878781010L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logPair(boolean firstFlag, long configKey, boolean secondFlag) {
    try {
      int configInt0 = (int)((configKey^0x71A8751490CL) >>> 32);
      short configShort0 = (short)((configKey^0x71A8751490CL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x71A8751490CL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x27291BFE9E95L) >>> 32);
      short configShort1 = (short)((configKey^0x27291BFE9E95L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x27291BFE9E95L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x3CAB29536E3AL) >>> 32);
      short configShort2 = (short)((configKey^0x3CAB29536E3AL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x3CAB29536E3AL) << 48 >>> 48);
      long logKey = configKey^0x2BCC33447D7L;

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(-2219883877332710837L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-2217349689728913812L, configKey).get(null), configInt2, configShort1, configInt3, firstFlag);
      Method firstFlagMethod = ReflectionHelper.method(-2219564943745285024L, configKey);
      Object withFirstFlag;
      try {
        withFirstFlag = firstFlagMethod.invoke(record, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-2217459590992362099L, configKey).get(null), configInt2, configShort1, configInt3, secondFlag);
      Method secondFlagMethod = ReflectionHelper.method(-2219564943745285024L, configKey);
      Object withSecondFlag;
      try {
        withSecondFlag = secondFlagMethod.invoke(withFirstFlag, secondFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(-2219957342038915760L, configKey);
      List eventList;
      try {
        eventList = (List) buildMethod.invoke(withSecondFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-2217224302077926859L, configKey).get(null), eventList, logKey);
      Method logMethod = ReflectionHelper.method(-2219749847351263445L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logCounts(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x3A473D7B8AD2L) >>> 32);
      short configShort0 = (short)((configKey^0x3A473D7B8AD2L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x3A473D7B8AD2L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x1F69379ADE4L) >>> 32);
      short configShort1 = (short)((configKey^0x1F69379ADE4L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x1F69379ADE4L) << 48 >>> 48);
      long logKey = configKey^0x3FE1791E8409L;

      Object eventId = ReflectionHelper.field(2519861377981070545L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(2517334335944477077L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method buildMethod = ReflectionHelper.method(2517263506943428238L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(2517477127323696373L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logTotals(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x5FF6542CE04CL) >>> 32);
      short configShort0 = (short)((configKey^0x5FF6542CE04CL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x5FF6542CE04CL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x6447FA2EC77AL) >>> 32);
      short configShort1 = (short)((configKey^0x6447FA2EC77AL) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x6447FA2EC77AL) << 48 >>> 48);
      long logKey = configKey^0x5A501049EE97L;

      Object eventId = ReflectionHelper.field(5216989244966280495L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(5220018919129621259L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method buildMethod = ReflectionHelper.method(5220085813861002256L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(5220100410858788459L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logElapsed(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x516359A9B225L) >>> 32);
      short configShort0 = (short)((configKey^0x516359A9B225L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x516359A9B225L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x6AD2F7AB9513L) >>> 32);
      short configShort1 = (short)((configKey^0x6AD2F7AB9513L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x6AD2F7AB9513L) << 48 >>> 48);
      long logKey = configKey^0x54C51DCCBCFEL;

      Object eventId = ReflectionHelper.field(1877891811020519432L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(1880311229643190626L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method buildMethod = ReflectionHelper.method(1880383647483756153L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(1880405949619799042L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logRecord(int configInt0, short configShort0, int configInt1) {
    try {
      long configKey = ((long)configInt0 << 32) | ((long)configShort0 << 48 >>> 32) | ((long)configInt1 << 48 >>> 48);
      int configInt2 = (int)((configKey^0x4C90A2DD3B4CL) >>> 32);
      short configShort1 = (short)((configKey^0x4C90A2DD3B4CL) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x4C90A2DD3B4CL) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x77210CDF1C7AL) >>> 32);
      short configShort2 = (short)((configKey^0x77210CDF1C7AL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x77210CDF1C7AL) << 48 >>> 48);
      long logKey = configKey^0x4936E6B83597L;

      Object eventId = ReflectionHelper.field(-7825297883695425394L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method entryMethod = ReflectionHelper.method(-7822426091649501173L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(-7822353408298551536L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(-7822305272970736277L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logFilteredFlagsNoSet(long configKey, boolean firstFlag, boolean secondFlag) {
    try {
      Object[] filterArgs = ReflectionHelper.args(firstFlag, secondFlag, null, configKey^0x6684F815C22DL);
      Method filterMethod = ReflectionHelper.method(-1124647923314173213L, configKey);
      try {
        filterMethod.invoke(this, filterArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logFilteredFlags(boolean firstFlag, boolean secondFlag, @Nullable Set filter, long configKey) {
    try {
      int configInt0 = (int)((configKey^0x2F2909AD9A61L) >>> 32);
      short configShort0 = (short)((configKey^0x2F2909AD9A61L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x2F2909AD9A61L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0xF1A95024DF8L) >>> 32);
      short configShort1 = (short)((configKey^0xF1A95024DF8L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0xF1A95024DF8L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x1498A7AFBD57L) >>> 32);
      short configShort2 = (short)((configKey^0x1498A7AFBD57L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x1498A7AFBD57L) << 48 >>> 48);
      long logKey = configKey^0x2A8F4DC894BAL;
      ConfigElement[] elements = ConfigRegistry.getElements();

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(3628858221991254310L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(3629353865174810276L, configKey).get(null), configInt2, configShort1, configInt3, firstFlag);
      Method firstFlagMethod = ReflectionHelper.method(3629810323845535501L, configKey);
      Object withFirstFlag;
      try {
        withFirstFlag = firstFlagMethod.invoke(record, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.field(3629571728447080806L, configKey).get(null), configInt2, configShort1, configInt3, secondFlag);
      Method secondFlagMethod = ReflectionHelper.method(3629810323845535501L, configKey);
      EventRecord filtered;
      try {
        filtered = (EventRecord) secondFlagMethod.invoke(withFirstFlag, secondFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (elements != null) {
        return;
      }
      Object eventId = filter;
      if (configKey >= 0L) {
        if (filter != null) {
          // Adds one entry per option, telling whether the filter contains it.
          Object firstOptionField = ReflectionHelper.field(3629512861284691128L, configKey).get(null);
          Object[] firstContainsArgs = ReflectionHelper.args(ReflectionHelper.field(3628941175407526534L, configKey).get(null));
          Method firstContainsMethod = ReflectionHelper.method(3471285186813038256L, configKey);
          boolean firstSelected;
          try {
            firstSelected = (Boolean) firstContainsMethod.invoke(filter, firstContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstOptionArgs = ReflectionHelper.args(firstOptionField, configInt2, configShort1, configInt3, firstSelected);
          Method firstOptionMethod = ReflectionHelper.method(3629810323845535501L, configKey);
          try {
            firstOptionMethod.invoke(filtered, firstOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object secondOptionField = ReflectionHelper.field(3629696646311118569L, configKey).get(null);
          Object[] secondContainsArgs = ReflectionHelper.args(ReflectionHelper.field(3629131188771152169L, configKey).get(null));
          Method secondContainsMethod = ReflectionHelper.method(3471285186813038256L, configKey);
          boolean secondSelected;
          try {
            secondSelected = (Boolean) secondContainsMethod.invoke(filter, secondContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondOptionArgs = ReflectionHelper.args(secondOptionField, configInt2, configShort1, configInt3, secondSelected);
          Method secondOptionMethod = ReflectionHelper.method(3629810323845535501L, configKey);
          try {
            secondOptionMethod.invoke(filtered, secondOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object thirdOptionField = ReflectionHelper.field(3629651505240910065L, configKey).get(null);
          Object[] thirdContainsArgs = ReflectionHelper.args(ReflectionHelper.field(3629094289403147883L, configKey).get(null));
          Method thirdContainsMethod = ReflectionHelper.method(3471285186813038256L, configKey);
          boolean thirdSelected;
          try {
            thirdSelected = (Boolean) thirdContainsMethod.invoke(filter, thirdContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdOptionArgs = ReflectionHelper.args(thirdOptionField, configInt2, configShort1, configInt3, thirdSelected);
          Method thirdOptionMethod = ReflectionHelper.method(3629810323845535501L, configKey);
          try {
            thirdOptionMethod.invoke(filtered, thirdOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object fourthOptionField = ReflectionHelper.field(3629864230620144118L, configKey).get(null);
          Object[] fourthContainsArgs = ReflectionHelper.args(ReflectionHelper.field(3629277808129011377L, configKey).get(null));
          Method fourthContainsMethod = ReflectionHelper.method(3471285186813038256L, configKey);
          boolean fourthSelected;
          try {
            fourthSelected = (Boolean) fourthContainsMethod.invoke(filter, fourthContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthOptionArgs = ReflectionHelper.args(fourthOptionField, configInt2, configShort1, configInt3, fourthSelected);
          Method fourthOptionMethod = ReflectionHelper.method(3629810323845535501L, configKey);
          try {
            fourthOptionMethod.invoke(filtered, fourthOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventId = ReflectionHelper.field(3629227819578591274L, configKey).get(null);
      }

      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(3628785006081267261L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(filtered, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(3629045285912226886L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logList(boolean flag, long configKey) {
    try {
      int configInt0 = (int)((configKey^0x56B7FC20F413L) >>> 32);
      short configShort0 = (short)((configKey^0x56B7FC20F413L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x56B7FC20F413L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x7684608F238AL) >>> 32);
      short configShort1 = (short)((configKey^0x7684608F238AL) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x7684608F238AL) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x6D065222D325L) >>> 32);
      short configShort2 = (short)((configKey^0x6D065222D325L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x6D065222D325L) << 48 >>> 48);
      long logKey = configKey^0x5311B845FAC8L;

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(6642302358540138324L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(6638822956312980697L, configKey).get(null), configInt2, configShort1, configInt3, flag);
      Method flagMethod = ReflectionHelper.method(6642199071083116927L, configKey);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(6642370892606322767L, configKey);
      List eventList;
      try {
        eventList = (List) buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(6639095612008844466L, configKey).get(null), eventList, logKey);
      Method logMethod = ReflectionHelper.method(6642401442186904116L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logRequest(@NotNull EventContext context, @Nullable long configKey, @Nullable EventData data) {
    try {
      int configInt0 = (int)((configKey^0x1565BFA8F89BL) >>> 32);
      short configShort0 = (short)((configKey^0x1565BFA8F89BL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x1565BFA8F89BL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x355623072F02L) >>> 32);
      short configShort1 = (short)((configKey^0x355623072F02L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x355623072F02L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x2ED411AADFADL) >>> 32);
      short configShort2 = (short)((configKey^0x2ED411AADFADL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x2ED411AADFADL) << 48 >>> 48);
      long logKey = configKey^0x10C3FBCDF640L;

      if (context == null) {
        Object[] failArgs = ReflectionHelper.args(1);
        Method failMethod = ReflectionHelper.method(5812453423498967500L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object eventId = ReflectionHelper.field(5813487118408464473L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(5811456748066585564L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(5812874962089624624L, configKey).get(null), configInt2, configShort1, configInt3, context);
      Method contextMethod = ReflectionHelper.method(5811216983745541623L, configKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(record, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.field(5813286878631385897L, configKey).get(null), configInt2, configShort1, configInt3, data);
      Method dataMethod = ReflectionHelper.method(5811216983745541623L, configKey);
      Object withData;
      try {
        withData = dataMethod.invoke(withContext, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(5811388375872681159L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(5811560214811365052L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logRequestOnly(@NotNull EventContext context, long configKey) {
    try {
      int configInt0 = (int)((configKey^0x4FEF7309BC3CL) >>> 32);
      short configShort0 = (short)((configKey^0x4FEF7309BC3CL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x4FEF7309BC3CL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x6FDCEFA66BA5L) >>> 32);
      short configShort1 = (short)((configKey^0x6FDCEFA66BA5L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x6FDCEFA66BA5L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x745EDD0B9B0AL) >>> 32);
      short configShort2 = (short)((configKey^0x745EDD0B9B0AL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x745EDD0B9B0AL) << 48 >>> 48);
      long logKey = configKey^0x4A49376CB2E7L;

      if (context == null) {
        Object[] failArgs = ReflectionHelper.args(2);
        Method failMethod = ReflectionHelper.method(1445269676384451947L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object eventId = ReflectionHelper.field(1443696127535262706L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(1441481278790532987L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(1444565246621253783L, configKey).get(null), configInt2, configShort1, configInt3, context);
      Method contextMethod = ReflectionHelper.method(1441940799418790224L, configKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(record, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(1441548232673521760L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(1441597954958723611L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logRequestWithData(
    @NotNull long configKey,
    @NotNull @Nullable EventContext context,
    @Nullable EventData data)
  {
    try {
      int configInt0 = (int)((configKey^0x38742DB5545BL) >>> 32);
      short configShort0 = (short)((configKey^0x38742DB5545BL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x38742DB5545BL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x1847B11A83C2L) >>> 32);
      short configShort1 = (short)((configKey^0x1847B11A83C2L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x1847B11A83C2L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x3C583B7736DL) >>> 32);
      short configShort2 = (short)((configKey^0x3C583B7736DL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x3C583B7736DL) << 48 >>> 48);
      long logKey = configKey^0x3DD269D05A80L;

      if (context == null) {
        Object[] failArgs = ReflectionHelper.args(3);
        Method failMethod = ReflectionHelper.method(-258439630985816820L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object eventId = ReflectionHelper.field(-257207398687608965L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(-259418710474516708L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-258015884851746576L, configKey).get(null), configInt2, configShort1, configInt3, context);
      Method contextMethod = ReflectionHelper.method(-259596760412645065L, configKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(record, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.field(-257588584270333975L, configKey).get(null), configInt2, configShort1, configInt3, data);
      Method dataMethod = ReflectionHelper.method(-259596760412645065L, configKey);
      Object withData;
      try {
        withData = dataMethod.invoke(withContext, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(-259484875124107257L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(-259271263334014340L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logFusEvent(
    @Nullable long configKey,
    @Nullable FusInputEvent event,
    @Nullable @NotNull EventData data,
    @NotNull EventContext context)
  {
    try {
      int configInt0 = (int)((configKey^0xE6857E8EDD2L) >>> 32);
      short configShort0 = (short)((configKey^0xE6857E8EDD2L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0xE6857E8EDD2L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x2E5BCB473A4BL) >>> 32);
      short configShort1 = (short)((configKey^0x2E5BCB473A4BL) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x2E5BCB473A4BL) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x35D9F9EACAE4L) >>> 32);
      short configShort2 = (short)((configKey^0x35D9F9EACAE4L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x35D9F9EACAE4L) << 48 >>> 48);
      long logKey = configKey^0xBCE138DE309L;

      if (context == null) {
        Object[] failArgs = ReflectionHelper.args(4);
        Method failMethod = ReflectionHelper.method(5035271336057416837L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object eventId = ReflectionHelper.field(5037188271335403619L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(5039363137087614613L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.field(5037216403191292566L, configKey).get(null), configInt2, configShort1, configInt3, event);
      Method inputMethod = ReflectionHelper.method(5038556029053214910L, configKey);
      Object withInput;
      try {
        withInput = inputMethod.invoke(record, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.field(5036689663990124128L, configKey).get(null), configInt2, configShort1, configInt3, data);
      Method dataMethod = ReflectionHelper.method(5038556029053214910L, configKey);
      Object withData;
      try {
        withData = dataMethod.invoke(withInput, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(5035695047096226169L, configKey).get(null), configInt2, configShort1, configInt3, context);
      Method contextMethod = ReflectionHelper.method(5038556029053214910L, configKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withData, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(5039292678881780110L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(5039479830452624373L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void endSession(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x5CE494990D81L) >>> 32);
      short configShort0 = (short)((configKey^0x5CE494990D81L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x5CE494990D81L) << 48 >>> 48);

      ConfigElement[] elements = ConfigRegistry.getElements();

      SessionTracker current = (SessionTracker) ReflectionHelper.field(2494756740261283535L, configKey).get(this);
      if (elements == null) {
        if (current == null) {
          return;
        }
        current = (SessionTracker) ReflectionHelper.field(2494756740261283535L, configKey).get(this);
      }

      Object[] endArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method endMethod = ReflectionHelper.method(2487092451340858405L, configKey);
      try {
        endMethod.invoke(current, endArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void startSession(
    @NotNull long configKey,
    @NotNull @Nullable EventContext context,
    @Nullable EventData data,
    @Nullable String userNameHint,
    @Nullable FusInputEvent event)
  {
    try {
      long sessionKey = configKey^0x1FBEFD2DD329L;
      int configInt0 = (int)((configKey^0x192A97F1BBFFL) >>> 32);
      short configShort0 = (short)((configKey^0x192A97F1BBFFL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x192A97F1BBFFL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x39190B5E6C66L) >>> 32);
      short configShort1 = (short)((configKey^0x39190B5E6C66L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x39190B5E6C66L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x229B39F39CC9L) >>> 32);
      short configShort2 = (short)((configKey^0x229B39F39CC9L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x229B39F39CC9L) << 48 >>> 48);
      long logKey = configKey^0x1C8CD394B524L;

      ConfigRegistry.getElements();

      if (context == null) {
        Object[] failArgs = ReflectionHelper.args(5);
        Method failMethod = ReflectionHelper.method(1427069167880764072L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      SessionTracker newSession = new SessionTracker(this, context, data, userNameHint, event, sessionKey);
      ReflectionHelper.field(1426274716511909787L, configKey).set(this, newSession);

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(1423838215027521720L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.field(1425668363033122893L, configKey).get(null), configInt2, configShort1, configInt3, data);
      Method dataMethod = ReflectionHelper.method(1423589663192905363L, configKey);
      Object withData;
      try {
        withData = dataMethod.invoke(record, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintArgs = ReflectionHelper.args(ReflectionHelper.field(1426323716650962243L, configKey).get(null), configInt2, configShort1, configInt3, userNameHint);
      Method hintMethod = ReflectionHelper.method(1423589663192905363L, configKey);
      Object withHint;
      try {
        withHint = hintMethod.invoke(withData, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.field(1426197301254534331L, configKey).get(null), configInt2, configShort1, configInt3, event);
      Method inputMethod = ReflectionHelper.method(1423589663192905363L, configKey);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withHint, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(1427490130138236756L, configKey).get(null), configInt2, configShort1, configInt3, context);
      Method contextMethod = ReflectionHelper.method(1423589663192905363L, configKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withInput, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(1423769423266772899L, configKey);
      List eventList;
      try {
        eventList = (List) buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(1426471378701811690L, configKey).get(null), eventList, logKey);
      Method logMethod = ReflectionHelper.method(1423915345299017176L, configKey);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int elementCount = ConfigElement.isActive() ? 1 : 0;
      if (configKey >= 0L) {
        if (elementCount == 0) {
          return;
        }
        elementCount = 5;
      }
      ConfigRegistry.setElements(new ConfigElement[elementCount]);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void closeSession(long configKey, boolean flag) {
    try {
      long closeKey = configKey^0x1A403FEEBBF0L;
      ConfigElement[] elements = ConfigRegistry.getElements();

      if (elements == null && (SessionTracker) ReflectionHelper.field(-4582288248468282312L, configKey).get(this) != null) {
        Object current = ReflectionHelper.field(-4582288248468282312L, configKey).get(this);
        Object[] closeArgs = ReflectionHelper.args(closeKey, flag);
        Method closeMethod = ReflectionHelper.method(-4578782465025127990L, configKey);
        try {
          closeMethod.invoke(current, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ReflectionHelper.field(-4582288248468282312L, configKey).set(this, null);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void stopTimer(long configKey) {
    try {
      long timerKey = configKey^0x53A1B3C0B3C9L;
      ConfigElement[] elements = ConfigRegistry.getElements();

      TimerTracker current = (TimerTracker) ReflectionHelper.field(-7012885620764079726L, configKey).get(this);
      if (elements == null) {
        if (current == null) {
          return;
        }
        current = (TimerTracker) ReflectionHelper.field(-7012885620764079726L, configKey).get(this);
      }

      Object[] stopArgs = ReflectionHelper.args(timerKey);
      Method stopMethod = ReflectionHelper.method(-7012827750343235319L, configKey);
      try {
        stopMethod.invoke(current, stopArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void stopTimerWithFlag(long configKey, boolean flag) {
    try {
      long timerKey = configKey^0x6450C210195FL;
      ConfigElement[] elements = ConfigRegistry.getElements();

      TimerTracker current = (TimerTracker) ReflectionHelper.field(-7064068442361656632L, configKey).get(this);
      if (elements == null) {
        if (current == null) {
          return;
        }
        current = (TimerTracker) ReflectionHelper.field(-7064068442361656632L, configKey).get(this);
      }

      Object[] stopArgs = ReflectionHelper.args(timerKey, flag);
      Method stopMethod = ReflectionHelper.method(-7063938296599000100L, configKey);
      try {
        stopMethod.invoke(current, stopArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void startTimer(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x18BC248766FFL) >>> 32);
      short configShort0 = (short)((configKey^0x18BC248766FFL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x18BC248766FFL) << 48 >>> 48);

      ConfigElement[] elements = ConfigRegistry.getElements();

      TimerTracker current = (TimerTracker) ReflectionHelper.field(1801743233579224638L, configKey).get(this);
      if (elements == null) {
        if (current == null) {
          return;
        }
        current = (TimerTracker) ReflectionHelper.field(1801743233579224638L, configKey).get(this);
      }

      Object[] startArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method startMethod = ReflectionHelper.method(1801970636147173310L, configKey);
      try {
        startMethod.invoke(current, startArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void createTimer(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x4943899C8DAFL) >>> 32);
      short configShort0 = (short)((configKey^0x4943899C8DAFL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x4943899C8DAFL) << 48 >>> 48);
      TimerTracker newTimer = new TimerTracker(this, configInt0, configShort0, configInt1);
      ReflectionHelper.field(-1770111490887520176L, configKey).set(this, newTimer);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void closeTimer(long configKey, boolean flag) {
    try {
      int configInt0 = (int)((configKey^0x4D74168F476AL) >>> 32);
      short configShort0 = (short)((configKey^0x4D74168F476AL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x4D74168F476AL) << 48 >>> 48);

      ConfigElement[] elements = ConfigRegistry.getElements();

      if (elements == null && (TimerTracker) ReflectionHelper.field(5566764016753138302L, configKey).get(this) != null) {
        Object current = ReflectionHelper.field(5566764016753138302L, configKey).get(this);
        Object[] closeArgs = ReflectionHelper.args(configInt0, flag, configShort0, configInt1);
        Method closeMethod = ReflectionHelper.method(5566460709727952781L, configKey);
        try {
          closeMethod.invoke(current, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ReflectionHelper.field(5566764016753138302L, configKey).set(this, null);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logGroupEvent(
    boolean flag,
    @NotNull EventContext context,
    @NotNull ConsentHolder consentHolder,
    @Nullable Event event,
    long configKey)
  {
    try {
      int configInt0 = (int)((configKey^0x4B9AAFDFBE9EL) >>> 32);
      short configShort0 = (short)((configKey^0x4B9AAFDFBE9EL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x4B9AAFDFBE9EL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x6BA933706907L) >>> 32);
      short configShort1 = (short)((configKey^0x6BA933706907L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x6BA933706907L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x702B01DD99A8L) >>> 32);
      short configShort2 = (short)((configKey^0x702B01DD99A8L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x702B01DD99A8L) << 48 >>> 48);
      long logKey = configKey^0x4E3CEBBAB045L;

      if (context == null) {
        Object[] failArgs = ReflectionHelper.args(6);
        Method failMethod = ReflectionHelper.method(1633862634637885385L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object eventId = consentHolder;
      if (configKey > 0L) {
        if (consentHolder == null) {
          Object[] failArgs = ReflectionHelper.args(7);
          Method failMethod = ReflectionHelper.method(1633862634637885385L, configKey);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventId = ReflectionHelper.field(1634500519370253198L, configKey).get(null);
      }

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(1631200129836482009L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(1633904392337958484L, configKey).get(null), configInt2, configShort1, configInt3, flag);
      Method flagMethod = ReflectionHelper.method(1630525104929240050L, configKey);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(1634283322826424885L, configKey).get(null), configInt2, configShort1, configInt3, context);
      Method contextMethod = ReflectionHelper.method(1630525104929240050L, configKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withFlag, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderArgs = ReflectionHelper.args(ReflectionHelper.field(1634348225150245338L, configKey).get(null), configInt2, configShort1, configInt3, consentHolder);
      Method holderMethod = ReflectionHelper.method(1630525104929240050L, configKey);
      Object withHolder;
      try {
        withHolder = holderMethod.invoke(withContext, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(1634403518491569405L, configKey).get(null), configInt2, configShort1, configInt3, event);
      Method eventMethod = ReflectionHelper.method(1630525104929240050L, configKey);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(withHolder, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(1631266301782454978L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(withEvent, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(1631307771287210169L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logContextEvent(boolean flag, @NotNull EventContext context, long configKey) {
    try {
      int configInt0 = (int)((configKey^0x4A24B92493ADL) >>> 32);
      short configShort0 = (short)((configKey^0x4A24B92493ADL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x4A24B92493ADL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x6A17258B4434L) >>> 32);
      short configShort1 = (short)((configKey^0x6A17258B4434L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x6A17258B4434L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x71951726B49BL) >>> 32);
      short configShort2 = (short)((configKey^0x71951726B49BL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x71951726B49BL) << 48 >>> 48);
      long logKey = configKey^0x4F82FD419D76L;

      if (context == null) {
        Object[] failArgs = ReflectionHelper.args(8);
        Method failMethod = ReflectionHelper.method(4296333811981275898L, configKey);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object eventId = ReflectionHelper.field(4294773012015150890L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(4291981427194613994L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(4296375621157260135L, configKey).get(null), configInt2, configShort1, configInt3, flag);
      Method flagMethod = ReflectionHelper.method(4292995114568179393L, configKey);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(4295631108454821638L, configKey).get(null), configInt2, configShort1, configInt3, context);
      Method contextMethod = ReflectionHelper.method(4292995114568179393L, configKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withFlag, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(4292051052216573937L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(4292089291902002570L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logOptionsEvent(boolean flag, int configInt0, ConsentHolder holder, short configShort0, int configInt1) {
    try {
      long configKey = ((long)configInt0 << 32) | ((long)configShort0 << 48 >>> 32) | ((long)configInt1 << 48 >>> 48);
      int configInt2 = (int)((configKey^0x7076DD177900L) >>> 32);
      short configShort1 = (short)((configKey^0x7076DD177900L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x7076DD177900L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x504541B8AE99L) >>> 32);
      short configShort2 = (short)((configKey^0x504541B8AE99L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x504541B8AE99L) << 48 >>> 48);
      int configInt6 = (int)((configKey^0x4BC773155E36L) >>> 32);
      short configShort3 = (short)((configKey^0x4BC773155E36L) << 32 >>> 48);
      int configInt7 = (int)((configKey^0x4BC773155E36L) << 48 >>> 48);
      long logKey = configKey^0x75D0997277DBL;

      Object[] entryArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method entryMethod = ReflectionHelper.method(-3369514902909502905L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-3372368673363074614L, configKey).get(null), configInt4, configShort2, configInt5, flag);
      Method flagMethod = ReflectionHelper.method(-3368989261127666580L, configKey);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderArgs = ReflectionHelper.args(ReflectionHelper.field(-3373085202202616252L, configKey).get(null), configInt4, configShort2, configInt5, holder);
      Method holderMethod = ReflectionHelper.method(-3368989261127666580L, configKey);
      EventRecord withHolder;
      try {
        withHolder = (EventRecord) holderMethod.invoke(withFlag, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventRecord completed = withHolder;
      Object eventId = ReflectionHelper.field(-3371141146252630726L, configKey).get(null);
      Object[] buildArgs = ReflectionHelper.args(configInt6, configShort3, configInt7);
      Method buildMethod = ReflectionHelper.method(-3369440311837837988L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(completed, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(-3369349848567361753L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logOptionsWithData(
    long configKey,
    boolean flag,
    @Nullable ConsentHolder holder,
    @Nullable EventData data)
  {
    try {
      int configInt0 = (int)((configKey^0x2C5EA7C6E68EL) >>> 32);
      short configShort0 = (short)((configKey^0x2C5EA7C6E68EL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x2C5EA7C6E68EL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0xC6D3B693117L) >>> 32);
      short configShort1 = (short)((configKey^0xC6D3B693117L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0xC6D3B693117L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x17EF09C4C1B8L) >>> 32);
      short configShort2 = (short)((configKey^0x17EF09C4C1B8L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x17EF09C4C1B8L) << 48 >>> 48);
      long logKey = configKey^0x29F8E3A3E855L;

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(5670955675788781001L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(5673599465422356036L, configKey).get(null), configInt2, configShort1, configInt3, flag);
      Method flagMethod = ReflectionHelper.method(5670223476278995938L, configKey);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderArgs = ReflectionHelper.args(ReflectionHelper.field(5674035017534636490L, configKey).get(null), configInt2, configShort1, configInt3, holder);
      Method holderMethod = ReflectionHelper.method(5670223476278995938L, configKey);
      Object withHolder;
      try {
        withHolder = holderMethod.invoke(withFlag, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.field(5672785823795070268L, configKey).get(null), configInt2, configShort1, configInt3, data);
      Method dataMethod = ReflectionHelper.method(5670223476278995938L, configKey);
      EventRecord withData;
      try {
        withData = (EventRecord) dataMethod.invoke(withHolder, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventRecord completed = withData;
      Object eventId = ReflectionHelper.field(5672766884538648056L, configKey).get(null);
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(5670889322494536402L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(completed, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(5671146846034186409L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logAllSimple(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x2327CC949293L) >>> 32);
      short configShort0 = (short)((configKey^0x2327CC949293L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x2327CC949293L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x18966296B5A5L) >>> 32);
      short configShort1 = (short)((configKey^0x18966296B5A5L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x18966296B5A5L) << 48 >>> 48);
      long logKey = configKey^0x268188F19C48L;

      Object eventId = ReflectionHelper.field(4231774888698498942L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(4228395566166594004L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method buildMethod = ReflectionHelper.method(4228322264317550287L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(4228591406851269812L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logDataEvent(@Nullable EventData data, int configInt0, short configShort0, int configInt1) {
    try {
      long configKey = ((long)configInt0 << 32) | ((long)configShort0 << 48 >>> 32) | ((long)configInt1 << 48 >>> 48);
      int configInt2 = (int)((configKey^0x684B1F278950L) >>> 32);
      short configShort1 = (short)((configKey^0x684B1F278950L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x684B1F278950L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x487883885EC9L) >>> 32);
      short configShort2 = (short)((configKey^0x487883885EC9L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x487883885EC9L) << 48 >>> 48);
      int configInt6 = (int)((configKey^0x53FAB125AE66L) >>> 32);
      short configShort3 = (short)((configKey^0x53FAB125AE66L) << 32 >>> 48);
      int configInt7 = (int)((configKey^0x53FAB125AE66L) << 48 >>> 48);
      long logKey = configKey^0x6DED5B42878BL;

      Object eventId = ReflectionHelper.field(2406263470760466151L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method entryMethod = ReflectionHelper.method(2408594782864624151L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.field(2407047226595224290L, configKey).get(null), configInt4, configShort2, configInt5, data);
      Method dataMethod = ReflectionHelper.method(2409120274324767804L, configKey);
      Object withData;
      try {
        withData = dataMethod.invoke(record, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt6, configShort3, configInt7);
      Method buildMethod = ReflectionHelper.method(2408669193621128460L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(2408777191091388279L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logStatus(int configInt0, short configShort0, int configInt1) {
    try {
      long configKey = ((long)configInt0 << 32) | ((long)configShort0 << 48 >>> 32) | ((long)configInt1 << 48 >>> 48);
      int configInt2 = (int)((configKey^0x9BFA92426A1L) >>> 32);
      short configShort1 = (short)((configKey^0x9BFA92426A1L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x9BFA92426A1L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x320E07260197L) >>> 32);
      short configShort2 = (short)((configKey^0x320E07260197L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x320E07260197L) << 48 >>> 48);
      long logKey = configKey^0xC19ED41287AL;

      Object eventId = ReflectionHelper.field(-8176256849990149697L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method entryMethod = ReflectionHelper.method(-8170534930300607002L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(-8170604865946031363L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(-8170422650366914426L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logState(int configInt0, short configShort0, int configInt1) {
    try {
      long configKey = ((long)configInt0 << 32) | ((long)configShort0 << 48 >>> 32) | ((long)configInt1 << 48 >>> 48);
      int configInt2 = (int)((configKey^0x5038FF1CA9D4L) >>> 32);
      short configShort1 = (short)((configKey^0x5038FF1CA9D4L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x5038FF1CA9D4L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x6B89511E8EE2L) >>> 32);
      short configShort2 = (short)((configKey^0x6B89511E8EE2L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x6B89511E8EE2L) << 48 >>> 48);
      long logKey = configKey^0x559EBB79A70FL;

      Object eventId = ReflectionHelper.field(143463653101731719L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method entryMethod = ReflectionHelper.method(137698723709479571L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(137772849917977992L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(137793426554593267L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logAll(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x7D461B2471B4L) >>> 32);
      short configShort0 = (short)((configKey^0x7D461B2471B4L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x7D461B2471B4L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x46F7B5265682L) >>> 32);
      short configShort1 = (short)((configKey^0x46F7B5265682L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x46F7B5265682L) << 48 >>> 48);
      long logKey = configKey^0x78E05F417F6FL;

      Object eventId = ReflectionHelper.field(-2765816380425424474L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(-2771656347555286285L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method buildMethod = ReflectionHelper.method(-2771584230311510552L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(-2771500361967253613L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logDuration(long configKey) {
    try {
      int configInt0 = (int)((configKey^0x74D07A352FCL) >>> 32);
      short configShort0 = (short)((configKey^0x74D07A352FCL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x74D07A352FCL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x3CFCA9A175CAL) >>> 32);
      short configShort1 = (short)((configKey^0x3CFCA9A175CAL) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x3CFCA9A175CAL) << 48 >>> 48);
      long logKey = configKey^0x2EB43C65C27L;

      Object eventId = ReflectionHelper.field(-372597701116636992L, configKey).get(null);
      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(-377911803700211269L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt2, configShort1, configInt3);
      Method buildMethod = ReflectionHelper.method(-377984778756809056L, configKey);
      Object events;
      try {
        events = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method logMethod = ReflectionHelper.method(-377777825239505701L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logRequestEvent(Kind userKind, long configKey) {
    try {
      int configInt0 = (int)((configKey^0x2E1AAEE422FCL) >>> 32);
      short configShort0 = (short)((configKey^0x2E1AAEE422FCL) << 32 >>> 48);
      int configInt1 = (int)((configKey^0x2E1AAEE422FCL) << 48 >>> 48);
      int configInt2 = (int)((configKey^0xE29324BF565L) >>> 32);
      short configShort1 = (short)((configKey^0xE29324BF565L) << 32 >>> 48);
      int configInt3 = (int)((configKey^0xE29324BF565L) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x15AB00E605CAL) >>> 32);
      short configShort2 = (short)((configKey^0x15AB00E605CAL) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x15AB00E605CAL) << 48 >>> 48);
      long logKey = configKey^0x2BBCEA812C27L;

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(-8448389649100774981L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionHelper.args(ReflectionHelper.field(-8442277123751068923L, configKey).get(null), configInt2, configShort1, configInt3, userKind);
      Method kindMethod = ReflectionHelper.method(-8448000346750292080L, configKey);
      Object withKind;
      try {
        withKind = kindMethod.invoke(record, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(-8448460916135727456L, configKey);
      List eventList;
      try {
        eventList = (List) buildMethod.invoke(withKind, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-8442024610246162353L, configKey).get(null), eventList, logKey);
      Method logMethod = ReflectionHelper.method(-8448202842810673957L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public void logDataOnly(@Nullable long configKey, @Nullable EventData data) {
    try {
      int configInt0 = (int)((configKey^0xC7187620395L) >>> 32);
      short configShort0 = (short)((configKey^0xC7187620395L) << 32 >>> 48);
      int configInt1 = (int)((configKey^0xC7187620395L) << 48 >>> 48);
      int configInt2 = (int)((configKey^0x2C421BCDD40CL) >>> 32);
      short configShort1 = (short)((configKey^0x2C421BCDD40CL) << 32 >>> 48);
      int configInt3 = (int)((configKey^0x2C421BCDD40CL) << 48 >>> 48);
      int configInt4 = (int)((configKey^0x37C0296024A3L) >>> 32);
      short configShort2 = (short)((configKey^0x37C0296024A3L) << 32 >>> 48);
      int configInt5 = (int)((configKey^0x37C0296024A3L) << 48 >>> 48);
      long logKey = configKey^0x9D7C3070D4EL;

      Object[] entryArgs = ReflectionHelper.args(configInt0, configShort0, configInt1);
      Method entryMethod = ReflectionHelper.method(-6077493300669660974L, configKey);
      Object record;
      try {
        record = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.field(-6079040869564309465L, configKey).get(null), configInt2, configShort1, configInt3, data);
      Method dataMethod = ReflectionHelper.method(-6076607027670135047L, configKey);
      Object withData;
      try {
        withData = dataMethod.invoke(record, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(configInt4, configShort2, configInt5);
      Method buildMethod = ReflectionHelper.method(-6077559438154969143L, configKey);
      List eventList;
      try {
        eventList = (List) buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-6071341677219619937L, configKey).get(null), eventList, logKey);
      Method logMethod = ReflectionHelper.method(-6077372207127513678L, configKey);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  private static void failWithMessage(int code) {
    long failHelp = 125021898961182L;
    ConfigElement[] elements = ConfigRegistry.getElements();
    String pattern;

    switch (code) {
      case 1: case 2: case 3: case 4:
      case 5: case 6: case 7: case 8:
        pattern = lookupString(-304082400 - -5907, -304082400 - -22587, (int) failHelp);
        break;
      default:
        pattern = lookupString(-304082400 - -5906, -304082400 - -22694, (int) failHelp);
    }

    int argCount = code;
    if (elements == null) {
      switch (code) {
        case 1: case 2: case 3: case 4:
        case 5: case 6: case 7: case 8:
          argCount = 3;
          break;
        default:
          argCount = 2;
      }
    }

    Object[] args = new Object[argCount];

    if (elements == null) {
      switch (code) {
        case 1: case 4: case 5: case 6: case 8:
          args[0] = lookupString(-304082400 - -5905, 304082400 - 3188, (int) failHelp);
          break;
        case 2: case 3:
          args[0] = lookupString(-304082400 - -5910, -304082400 - -27272, (int) failHelp);
          break;
        case 7:
          args[0] = lookupString(-304082400 - -5911, 304082400 - 24321, (int) failHelp);
          break;
        default:
          args[0] = lookupString(-304082400 - -5904, -304082400 - -9863, (int) failHelp);
      }
    }

    switch (code) {
      case 1: case 2: case 3: case 4:
      case 5: case 6: case 7: case 8:
        args[1] = lookupString(-304082400 - -5909, 304082400 + 716, (int) failHelp);
        break;
      default:
        args[1] = lookupString(-304082400 - -5908, -304082400 - 3113, (int) failHelp);
        if (elements != null) {
          args[1] = lookupString(-304082400 - -5909, 304082400 + 716, (int) failHelp);
        }
    }

    // While elements are set, each case falls through to the following ones.
    switch (code) {
      default:
        if (elements == null) {
          break;
        }
      case 1:
        args[2] = lookupString(-304082400 - -5914, -304082400 - -23405, (int) failHelp);
        if (elements == null) {
          break;
        }
      case 2:
        args[2] = lookupString(-304082400 - -5915, -304082400 - -8798, (int) failHelp);
        if (elements == null) {
          break;
        }
      case 3:
        args[2] = lookupString(-304082400 - -5912, 304082400 - 27628, (int) failHelp);
        if (elements == null) {
          break;
        }
      case 4:
        args[2] = lookupString(-304082400 - -5913, -304082400 - -12425, (int) failHelp);
        if (elements == null) {
          break;
        }
      case 5:
        args[2] = lookupString(-304082400 - -5918, -304082400 - -9920, (int) failHelp);
        if (elements == null) {
          break;
        }
      case 6: case 7:
        args[2] = lookupString(-304082400 - -5919, -304082400 - -6910, (int) failHelp);
        if (elements == null) {
          break;
        }
      case 8:
        args[2] = lookupString(-304082400 - -5916, -304082400 - -25446, (int) failHelp);
    }

    String message = String.format(pattern, args);

    switch (code) {
      case 1: case 2: case 3: case 4:
      case 5: case 6: case 7: case 8:
        throw new IllegalArgumentException(message);
      default:
        throw new IllegalStateException(message);
    }
  }

  // Decrypts and caches an entry of the string table.
  private static String lookupString(int index, int salt, int key) {
    int slot = (index ^ key ^ 22572) & 0xffff;
    if (stringCache[slot] == null) {
      char[] base = stringTable[slot].toCharArray();
      int mask;
      switch (base[0] & 255) {
        case 0: mask = 13; break;
        case 1: mask = 183; break;
        case 2: mask = 144; break;
        case 3: mask = 158; break;
        case 4: mask = 132; break;
        case 5: mask = 83; break;
        case 6: mask = 154; break;
        case 7: mask = 43; break;
        case 8: mask = 81; break;
        case 9: mask = 16; break;
        case 10: mask = 192; break;
        case 11: mask = 121; break;
        case 12: mask = 162; break;
        case 13: mask = 20; break;
        case 14: mask = 6; break;
        case 15: mask = 233; break;
        case 16: mask = 88; break;
        case 17: mask = 221; break;
        case 18: mask = 139; break;
        case 19: mask = 119; break;
        case 20: mask = 105; break;
        case 21: mask = 113; break;
        case 22: mask = 92; break;
        case 23: mask = 156; break;
        case 24: mask = 19; break;
        case 25: mask = 193; break;
        case 26: mask = 210; break;
        case 27: mask = 137; break;
        case 28: mask = 84; break;
        case 29: mask = 117; break;
        case 30: mask = 62; break;
        case 31: mask = 243; break;
        case 32: mask = 133; break;
        case 33: mask = 65; break;
        case 34: mask = 115; break;
        case 35: mask = 202; break;
        case 36: mask = 166; break;
        case 37: mask = 251; break;
        case 38: mask = 153; break;
        case 39: mask = 87; break;
        case 40: mask = 21; break;
        case 41: mask = 152; break;
        case 42: mask = 122; break;
        case 43: mask = 165; break;
        case 44: mask = 69; break;
        case 45: mask = 24; break;
        case 46: mask = 63; break;
        case 47: mask = 182; break;
        case 48: mask = 177; break;
        case 49: mask = 26; break;
        case 50: mask = 42; break;
        case 51: mask = 77; break;
        case 52: mask = 212; break;
        case 53: mask = 252; break;
        case 54: mask = 235; break;
        case 55: mask = 66; break;
        case 56: mask = 64; break;
        case 57: mask = 23; break;
        case 58: mask = 28; break;
        case 59: mask = 57; break;
        case 60: mask = 234; break;
        case 61: mask = 114; break;
        case 62: mask = 27; break;
        case 63: mask = 76; break;
        case 64: mask = 143; break;
        case 65: mask = 146; break;
        case 66: mask = 227; break;
        case 67: mask = 22; break;
        case 68: mask = 116; break;
        case 69: mask = 155; break;
        case 70: mask = 188; break;
        case 71: mask = 231; break;
        case 72: mask = 102; break;
        case 73: mask = 0; break;
        case 74: mask = 222; break;
        case 75: mask = 107; break;
        case 76: mask = 242; break;
        case 77: mask = 47; break;
        case 78: mask = 161; break;
        case 79: mask = 213; break;
        case 80: mask = 110; break;
        case 81: mask = 11; break;
        case 82: mask = 85; break;
        case 83: mask = 48; break;
        case 84: mask = 124; break;
        case 85: mask = 34; break;
        case 86: mask = 184; break;
        case 87: mask = 37; break;
        case 88: mask = 25; break;
        case 89: mask = 123; break;
        case 90: mask = 236; break;
        case 91: mask = 52; break;
        case 92: mask = 10; break;
        case 93: mask = 197; break;
        case 94: mask = 167; break;
        case 95: mask = 126; break;
        case 96: mask = 89; break;
        case 97: mask = 215; break;
        case 98: mask = 181; break;
        case 99: mask = 204; break;
        case 100: mask = 136; break;
        case 101: mask = 232; break;
        case 102: mask = 224; break;
        case 103: mask = 93; break;
        case 104: mask = 157; break;
        case 105: mask = 164; break;
        case 106: mask = 168; break;
        case 107: mask = 49; break;
        case 108: mask = 138; break;
        case 109: mask = 142; break;
        case 110: mask = 39; break;
        case 111: mask = 246; break;
        case 112: mask = 226; break;
        case 113: mask = 219; break;
        case 114: mask = 101; break;
        case 115: mask = 205; break;
        case 116: mask = 186; break;
        case 117: mask = 244; break;
        case 118: mask = 175; break;
        case 119: mask = 99; break;
        case 120: mask = 12; break;
        case 121: mask = 103; break;
        case 122: mask = 80; break;
        case 123: mask = 112; break;
        case 124: mask = 230; break;
        case 125: mask = 67; break;
        case 126: mask = 129; break;
        case 127: mask = 208; break;
        case 128: mask = 128; break;
        case 129: mask = 238; break;
        case 130: mask = 214; break;
        case 131: mask = 176; break;
        case 132: mask = 1; break;
        case 133: mask = 150; break;
        case 134: mask = 91; break;
        case 135: mask = 220; break;
        case 136: mask = 100; break;
        case 137: mask = 30; break;
        case 138: mask = 206; break;
        case 139: mask = 201; break;
        case 140: mask = 90; break;
        case 141: mask = 31; break;
        case 142: mask = 198; break;
        case 143: mask = 147; break;
        case 144: mask = 118; break;
        case 145: mask = 35; break;
        case 146: mask = 159; break;
        case 147: mask = 173; break;
        case 148: mask = 61; break;
        case 149: mask = 255; break;
        case 150: mask = 249; break;
        case 151: mask = 148; break;
        case 152: mask = 225; break;
        case 153: mask = 207; break;
        case 154: mask = 104; break;
        case 155: mask = 78; break;
        case 156: mask = 98; break;
        case 157: mask = 60; break;
        case 158: mask = 209; break;
        case 159: mask = 203; break;
        case 160: mask = 71; break;
        case 161: mask = 228; break;
        case 162: mask = 178; break;
        case 163: mask = 179; break;
        case 164: mask = 254; break;
        case 165: mask = 190; break;
        case 166: mask = 45; break;
        case 167: mask = 75; break;
        case 168: mask = 53; break;
        case 169: mask = 229; break;
        case 170: mask = 96; break;
        case 171: mask = 135; break;
        case 172: mask = 55; break;
        case 173: mask = 131; break;
        case 174: mask = 86; break;
        case 175: mask = 223; break;
        case 176: mask = 151; break;
        case 177: mask = 97; break;
        case 178: mask = 68; break;
        case 179: mask = 247; break;
        case 180: mask = 127; break;
        case 181: mask = 32; break;
        case 182: mask = 200; break;
        case 183: mask = 70; break;
        case 184: mask = 130; break;
        case 185: mask = 40; break;
        case 186: mask = 145; break;
        case 187: mask = 5; break;
        case 188: mask = 73; break;
        case 189: mask = 3; break;
        case 190: mask = 15; break;
        case 191: mask = 196; break;
        case 192: mask = 189; break;
        case 193: mask = 195; break;
        case 194: mask = 59; break;
        case 195: mask = 160; break;
        case 196: mask = 250; break;
        case 197: mask = 180; break;
        case 198: mask = 33; break;
        case 199: mask = 141; break;
        case 200: mask = 56; break;
        case 201: mask = 120; break;
        case 202: mask = 140; break;
        case 203: mask = 125; break;
        case 204: mask = 7; break;
        case 205: mask = 4; break;
        case 206: mask = 218; break;
        case 207: mask = 169; break;
        case 208: mask = 58; break;
        case 209: mask = 170; break;
        case 210: mask = 18; break;
        case 211: mask = 217; break;
        case 212: mask = 187; break;
        case 213: mask = 109; break;
        case 214: mask = 134; break;
        case 215: mask = 245; break;
        case 216: mask = 54; break;
        case 217: mask = 185; break;
        case 218: mask = 172; break;
        case 219: mask = 44; break;
        case 220: mask = 248; break;
        case 221: mask = 2; break;
        case 222: mask = 149; break;
        case 223: mask = 38; break;
        case 224: mask = 253; break;
        case 225: mask = 194; break;
        case 226: mask = 17; break;
        case 227: mask = 14; break;
        case 228: mask = 72; break;
        case 229: mask = 51; break;
        case 230: mask = 191; break;
        case 231: mask = 239; break;
        case 232: mask = 211; break;
        case 233: mask = 94; break;
        case 234: mask = 241; break;
        case 235: mask = 174; break;
        case 236: mask = 50; break;
        case 237: mask = 199; break;
        case 238: mask = 95; break;
        case 239: mask = 240; break;
        case 240: mask = 8; break;
        case 241: mask = 108; break;
        case 242: mask = 9; break;
        case 243: mask = 74; break;
        case 244: mask = 41; break;
        case 245: mask = 163; break;
        case 246: mask = 216; break;
        case 247: mask = 111; break;
        case 248: mask = 79; break;
        case 249: mask = 237; break;
        case 250: mask = 46; break;
        case 251: mask = 29; break;
        case 252: mask = 106; break;
        case 253: mask = 171; break;
        case 254: mask = 82; break;
        default: mask = 36; break;
      }
      final int xorKey = mask;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - xorKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - xorKey;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < base.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = base[at];
        if (parity == 0) {
          base[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ base[position]) & 0xff;
        } else {
          base[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ base[position]) & 0xff;
        }
      }
      stringCache[slot] = new String(base).intern();
    }

    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
