package com.intellij.ide.eventlog;

import com.intellij.ide.core.Marker;
import com.intellij.ide.cache.ReflectionHelper;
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

public class EventLogWrapper {
  private static final AtomicInteger instanceCounter;
  private final long groupHash;
  private final int groupVersion;
  private volatile EventRecord currentSet;
  private volatile EventSession currentSession;
  private static final String[] encrypted;
  private static final String[] decrypted;

  // Unpacks the table of encoded strings used by decrypt.
  static {
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '*';
    int offset = -1;
    chunks: while (true) {
      int salt = 68;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltValue = salt;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (limit <= pos) {
              String value = new String(buffer).intern();
              switch (mode) {
                case 0:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  break chunks;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              salt = 119;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int key = saltValue;
          char[] target = buffer;
          int index = pos;
          while (true) {
            char ch = target[index];
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 115;
                break;
              case 1:
                mask = 92;
                break;
              case 2:
                mask = 84;
                break;
              case 3:
                mask = 119;
                break;
              case 4:
                mask = 48;
                break;
              case 5:
                mask = 99;
                break;
              default:
                mask = 31;
                break;
            }
            target[index] = (char) (ch ^ (key ^ mask));
            pos++;
            if (saltValue != 0) {
              pending = 1;
              break;
            }
            key = saltValue;
            target = buffer;
            index = saltValue;
          }
        }
      }
    }
    encrypted = strings;
    decrypted = new String[15];
    instanceCounter = new AtomicInteger(0);
  }

  EventLogWrapper() {
    try {
      long key = 11910981724471L;
      Object[] timeArgs = ReflectionHelper.emptyArgs();
      Method timeMethod = ReflectionHelper.method(-6320885647492637061L, key);
      long startValue;
      try {
        startValue = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      groupHash = startValue;
      Object holder = ReflectionHelper.field(-6179205275935742965L, key).get(null);
      Object[] versionArgs = ReflectionHelper.emptyArgs();
      Method versionMethod = ReflectionHelper.method(-6179093800364188075L, key);
      int version;
      try {
        version = (Integer) versionMethod.invoke(holder, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      groupVersion = version;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void logVarargEvent(long key, VarargEventId eventId, List pairs) {
    try {
      Object[] args = ReflectionHelper.args((Runnable) () -> eventId.log(pairs), key ^ 0x5981b6db2fcdL);
      Method method = ReflectionHelper.method(9124940355930465461L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private EventData buildEvent(long key) {
    try {
      long withKey = key ^ 0xf9c45a8b729L;
      try {
        EventData data = new EventData();
        Object[] versionArgs = ReflectionHelper.args(ReflectionHelper.field(-4727765845438250417L, key).get(null),
            Integer.valueOf(ReflectionHelper.field(-4728151602126844682L, key).getInt(this)), withKey);
        Method versionMethod = ReflectionHelper.method(-4724588864859993768L, key);
        Object withVersion;
        try {
          withVersion = versionMethod.invoke(data, versionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField durationField = (EventField) ReflectionHelper.field(-4727695841162025314L, key).get(null);
        Object[] timeArgs = ReflectionHelper.emptyArgs();
        Method timeMethod = ReflectionHelper.method(-4892164407409243609L, key);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ReflectionHelper.args(durationField,
            Long.valueOf(now - ReflectionHelper.field(-4728087615248055166L, key).getLong(this)), withKey);
        Method durationMethod = ReflectionHelper.method(-4724588864859993768L, key);
        EventData result;
        try {
          result = (EventData) durationMethod.invoke(withVersion, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] nullArgs = ReflectionHelper.args(0);
          Method nullMethod = ReflectionHelper.method(-4728045441054454437L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void flush(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x2753e2f78c14L);
      Method method = ReflectionHelper.method(-2605173633200909722L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logThreeFlags(boolean first, boolean second, boolean third, long key) {
    try {
      long eventKey = key ^ 0x56884e45da26L;
      long fieldKey = key ^ 0x59140bed6d0fL;
      long listKey = key ^ 0x7c845e9017c8L;
      long logKey = key ^ 0x4ae1eb761820L;
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(7226995801532002107L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(7225067239349938917L, key).get(null), Boolean.valueOf(first), fieldKey);
      Method firstMethod = ReflectionHelper.method(7226225703937954686L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(event, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(7225828029162436252L, key).get(null), Boolean.valueOf(second), fieldKey);
      Method secondMethod = ReflectionHelper.method(7226225703937954686L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.field(7225747378442029296L, key).get(null), Boolean.valueOf(third), fieldKey);
      Method thirdMethod = ReflectionHelper.method(7226225703937954686L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.method(7226894364858376124L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withThird, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(7226006566046311721L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(7227151013722531984L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logFlagPair(boolean first, long key, boolean second) {
    try {
      long eventKey = key ^ 0xabf9b9c3b3eL;
      long fieldKey = key ^ 0x523de348c17L;
      long listKey = key ^ 0x20b38b49f6d0L;
      long logKey = key ^ 0x16d63eaff938L;
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-8839670705515393501L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-8838259777036484534L, key).get(null), Boolean.valueOf(first), fieldKey);
      Method firstMethod = ReflectionHelper.method(-8840309014670790042L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(event, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-8838239679906520952L, key).get(null), Boolean.valueOf(second), fieldKey);
      Method secondMethod = ReflectionHelper.method(-8840309014670790042L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.method(-8839640188411035996L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withSecond, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-8838130862784200290L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(-8839541626036500088L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void recordEvent(long key) {
    try {
      long eventKey = key ^ 0x236e19bf86eeL;
      long buildKey = key ^ 0x962096a4b00L;
      long logKey = key ^ 0x3f07bc8c44e8L;
      Object eventId = ReflectionHelper.field(4076891087927707688L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(4072106744887096307L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(4072208184781931380L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(4072250667772900440L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void recordStateChange(long key) {
    try {
      long eventKey = key ^ 0x56eda6717460L;
      long buildKey = key ^ 0x7ce1b6a4b98eL;
      long logKey = key ^ 0x4a840342b666L;
      Object eventId = ReflectionHelper.field(-3883763642011327687L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-3887325551245311619L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-3887426407028788742L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-3887169515762645290L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void recordAction(long key) {
    try {
      long eventKey = key ^ 0x63a0ca4d0614L;
      long buildKey = key ^ 0x49acda98cbfaL;
      long logKey = key ^ 0x7fc96f7ec412L;
      Object eventId = ReflectionHelper.field(-5156917093241007237L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-5154009904062319863L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-5154049772378717298L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-5153865480829537118L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logShortEvent(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x730b93fb9cccL;
      long buildKey = key ^ 0x5907832e5122L;
      long logKey = key ^ 0x6f6236c85ecaL;
      Object eventId = ReflectionHelper.field(2501385892678819438L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(2495372322386717137L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(2495332436382685526L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(2495515420370890362L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void setFlags(long key, boolean first, boolean second) {
    try {
      Object[] args = ReflectionHelper.args(first, second, null, key ^ 0x643f4f2972a0L);
      Method method = ReflectionHelper.method(-1576488005664114799L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logFilteredEvent(boolean first, boolean second, @Nullable Set fields, long key) {
    try {
      long eventKey = key ^ 0x2ec7585326c7L;
      long fieldKey = key ^ 0x215b1dfb91eeL;
      long buildKey = key ^ 0x4cb4886eb29L;
      long logKey = key ^ 0x32aefd60e4c1L;
      boolean suppressed = EventLogSettings.isSuppressed();
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-7446127853271575590L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-7446611450487184506L, key).get(null), Boolean.valueOf(first), fieldKey);
      Method firstMethod = ReflectionHelper.method(-7446194341270114401L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(event, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-7446505293517293008L, key).get(null), Boolean.valueOf(second), fieldKey);
      Method secondMethod = ReflectionHelper.method(-7446194341270114401L, key);
      EventData data;
      boolean skip;
      try {
        data = (EventData) secondMethod.invoke(withFirst, secondArgs);
        skip = suppressed;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      addFields: {
        IllegalStateException e;
        try {
          if (skip) {
            return;
          }
          if (fields == null) {
            break addFields;
          }
        } catch (IllegalStateException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          Object firstFlag = ReflectionHelper.field(-7446484548392167730L, key).get(null);
          Object[] firstContainsArgs = ReflectionHelper.args(ReflectionHelper.field(-7445866453309369661L, key).get(null));
          Method firstContains = ReflectionHelper.method(-7288507042595907309L, key);
          boolean hasFirst;
          try {
            hasFirst = (Boolean) firstContains.invoke(fields, firstContainsArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] firstFlagArgs = ReflectionHelper.args(firstFlag, Boolean.valueOf(hasFirst), fieldKey);
          Method firstFlagMethod = ReflectionHelper.method(-7446194341270114401L, key);
          try {
            firstFlagMethod.invoke(data, firstFlagArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object secondFlag = ReflectionHelper.field(-7446384708770164301L, key).get(null);
          Object[] secondContainsArgs = ReflectionHelper.args(ReflectionHelper.field(-7445851388098294692L, key).get(null));
          Method secondContains = ReflectionHelper.method(-7288507042595907309L, key);
          boolean hasSecond;
          try {
            hasSecond = (Boolean) secondContains.invoke(fields, secondContainsArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] secondFlagArgs = ReflectionHelper.args(secondFlag, Boolean.valueOf(hasSecond), fieldKey);
          Method secondFlagMethod = ReflectionHelper.method(-7446194341270114401L, key);
          try {
            secondFlagMethod.invoke(data, secondFlagArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object thirdFlag = ReflectionHelper.field(-7446297847052303659L, key).get(null);
          Object[] thirdContainsArgs = ReflectionHelper.args(ReflectionHelper.field(-7445745096360578204L, key).get(null));
          Method thirdContains = ReflectionHelper.method(-7288507042595907309L, key);
          boolean hasThird;
          try {
            hasThird = (Boolean) thirdContains.invoke(fields, thirdContainsArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] thirdFlagArgs = ReflectionHelper.args(thirdFlag, Boolean.valueOf(hasThird), fieldKey);
          Method thirdFlagMethod = ReflectionHelper.method(-7446194341270114401L, key);
          try {
            thirdFlagMethod.invoke(data, thirdFlagArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object fourthFlag = ReflectionHelper.field(-7446220009929283892L, key).get(null);
          Object[] fourthContainsArgs = ReflectionHelper.args(ReflectionHelper.field(-7445688920541923945L, key).get(null));
          Method fourthContains = ReflectionHelper.method(-7288507042595907309L, key);
          boolean hasFourth;
          try {
            hasFourth = (Boolean) fourthContains.invoke(fields, fourthContainsArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] fourthFlagArgs = ReflectionHelper.args(fourthFlag, Boolean.valueOf(hasFourth), fieldKey);
          Method fourthFlagMethod = ReflectionHelper.method(-7446194341270114401L, key);
          try {
            fourthFlagMethod.invoke(data, fourthFlagArgs);
            break addFields;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-7445625920626757263L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-7446017617314110627L, key);
      Object built;
      try {
        built = buildMethod.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-7445989769409997711L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logBooleanEvent(boolean value, long key) {
    try {
      long eventKey = key ^ 0x2fb9a16fdc51L;
      long fieldKey = key ^ 0x2025e4c76b78L;
      long listKey = key ^ 0x5b5b1ba11bfL;
      long logKey = key ^ 0x33d0045c1e57L;
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(7078545177386150220L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(7076247302778252434L, key).get(null), Boolean.valueOf(value), fieldKey);
      Method valueMethod = ReflectionHelper.method(7079602316754474249L, key);
      Object withValue;
      try {
        withValue = valueMethod.invoke(event, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.method(7078654843753978315L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withValue, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(7075422694661390340L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(7078680871903112935L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logWithContext(@NotNull EventSource source, @Nullable long key, @Nullable EventCallback callback) {
    try {
      long eventKey = key ^ 0x615f446fa056L;
      long fieldKey = key ^ 0x6ec301c7177fL;
      long buildKey = key ^ 0x4b5354ba6db8L;
      long logKey = key ^ 0x7d36e15c6250L;
      try {
        if (source == null) {
          Object[] nullArgs = ReflectionHelper.args(1);
          Method nullMethod = ReflectionHelper.method(2176640394138545421L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(2175382441576866428L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(2178411480631186763L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(2177013125391016382L, key).get(null), source, fieldKey);
      Method sourceMethod = ReflectionHelper.method(2177633540427917582L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(event, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(2175760742558990390L, key).get(null), callback, fieldKey);
      Method callbackMethod = ReflectionHelper.method(2177633540427917582L, key);
      Object withCallback;
      try {
        withCallback = callbackMethod.invoke(withSource, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(2178372183540999628L, key);
      Object built;
      try {
        built = buildMethod.invoke(withCallback, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(2178555130501354208L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logContextEvent(@NotNull short high, int middle, @NotNull EventSource source, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x4f575f60f025L;
      long fieldKey = key ^ 0x40cb1ac8470cL;
      long buildKey = key ^ 0x655b4fb53dcbL;
      long logKey = key ^ 0x533efa533223L;
      try {
        if (source == null) {
          Object[] nullArgs = ReflectionHelper.args(2);
          Method nullMethod = ReflectionHelper.method(5640711185082596734L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(5638615548685352395L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(5640876985101632824L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(5640023987057865165L, key).get(null), source, fieldKey);
      Method sourceMethod = ReflectionHelper.method(5641792223581436285L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(event, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(5640776114856195519L, key);
      Object built;
      try {
        built = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(5641011770428228243L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logGroupEvent(@NotNull EventSource source, @Nullable long key, @Nullable EventCallback callback) {
    try {
      long eventKey = key ^ 0x1363ca6d4280L;
      long fieldKey = key ^ 0x1cff8fc5f5a9L;
      long buildKey = key ^ 0x396fdab88f6eL;
      long logKey = key ^ 0xf0a6f5e8086L;
      try {
        if (source == null) {
          Object[] nullArgs = ReflectionHelper.args(3);
          Method nullMethod = ReflectionHelper.method(-224466555249487909L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-223694742078121954L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-221459716605904995L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(-225109768513420440L, key).get(null), source, fieldKey);
      Method sourceMethod = ReflectionHelper.method(-220975353035994152L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(event, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(-223023964988185888L, key).get(null), callback, fieldKey);
      Method callbackMethod = ReflectionHelper.method(-220975353035994152L, key);
      Object withCallback;
      try {
        withCallback = callbackMethod.invoke(withSource, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-221428683606374630L, key);
      Object built;
      try {
        built = buildMethod.invoke(withCallback, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-221315860308840394L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent inputEvent, @Nullable EventCallback callback, @NotNull EventSource source, long key) {
    try {
      long eventKey = key ^ 0x44ac1a79a80L;
      long fieldKey = key ^ 0xbd6840f2da9L;
      long buildKey = key ^ 0x2e46d172576eL;
      long logKey = key ^ 0x182364945886L;
      try {
        if (source == null) {
          Object[] nullArgs = ReflectionHelper.args(4);
          Method nullMethod = ReflectionHelper.method(2657862593941395419L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(2658781178149297320L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(2660818855008382877L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.field(2658734782729443779L, key).get(null), inputEvent, fieldKey);
      Method inputMethod = ReflectionHelper.method(2661318689099781080L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(event, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(2659304986364623584L, key).get(null), callback, fieldKey);
      Method callbackMethod = ReflectionHelper.method(2661318689099781080L, key);
      Object withCallback;
      try {
        withCallback = callbackMethod.invoke(withInput, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(2657168803208846184L, key).get(null), source, fieldKey);
      Method sourceMethod = ReflectionHelper.method(2661318689099781080L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withCallback, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(2660858684133187354L, key);
      Object built;
      try {
        built = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(2660973500011604022L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logShortPairEvent(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long callKey = key ^ 0x53ceddf5097aL;
      int callHigh = (int) (callKey >>> 48);
      int callMiddle = (int) (callKey << 16 >>> 32);
      int callLow = (int) (callKey << 48 >>> 48);
      boolean strict = EventLogSettings.isStrict();
      EventRecord record;
      resolved: {
        IllegalStateException e;
        try {
          record = (EventRecord) ReflectionHelper.field(7657317166128561712L, key).get(this);
          if (!strict) {
            break resolved;
          }
          if (record == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          record = (EventRecord) ReflectionHelper.field(7657317166128561712L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args((short) callHigh, callMiddle, (short) callLow);
      Method method = ReflectionHelper.method(7663061253217502373L, key);
      EventRecord target = record;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void startEvent(@NotNull EventSource source, @Nullable EventCallback callback, @Nullable String context, @Nullable FusInputEvent inputEvent, long key) {
    try {
      long recordKey = key ^ 0x51b91975db64L;
      long eventKey = key ^ 0x4023ab2baf0bL;
      long fieldKey = key ^ 0x4fbfee831822L;
      long listKey = key ^ 0x6a2fbbfe62e5L;
      long logKey = key ^ 0x5c4a0e186d0dL;
      boolean strict = EventLogSettings.isStrict();
      try {
        if (source == null) {
          Object[] nullArgs = ReflectionHelper.args(5);
          Method nullMethod = ReflectionHelper.method(1254775430353838672L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      EventRecord record = new EventRecord(this, source, callback, context, inputEvent, recordKey);
      ReflectionHelper.field(1256239333835703579L, key).set(this, record);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(1253800389759965718L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(1255655072809619307L, key).get(null), callback, fieldKey);
      Method callbackMethod = ReflectionHelper.method(1253587661917693523L, key);
      Object withCallback;
      try {
        withCallback = callbackMethod.invoke(event, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(1256357669264973312L, key).get(null), context, fieldKey);
      Method contextMethod = ReflectionHelper.method(1253587661917693523L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withCallback, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.field(1256219916287896648L, key).get(null), inputEvent, fieldKey);
      Method inputMethod = ReflectionHelper.method(1253587661917693523L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withContext, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(1255216337703104227L, key).get(null), source, fieldKey);
      Method sourceMethod = ReflectionHelper.method(1253587661917693523L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withInput, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.method(1253690136622377617L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withSource, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(1256488261130292994L, key).get(null), pairs);
        Method logMethod = ReflectionHelper.method(1253945894251224509L, key);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (Marker.current() == null) {
          return;
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException e1) {
          throw passThrough(e1);
        }
      }
      EventLogSettings.setSuppressed(!strict);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void stopEvent(boolean state, long key) {
    try {
      long stopKey = key ^ 0x610b0f92fe7fL;
      boolean suppressed = EventLogSettings.isSuppressed();
      EventLogWrapper owner;
      clear: {
        stop: {
          IllegalStateException e;
          try {
            owner = this;
            if (suppressed) {
              break clear;
            }
            if ((EventRecord) ReflectionHelper.field(-2286894968202365897L, key).get(owner) == null) {
              break stop;
            }
          } catch (IllegalStateException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            Object record = ReflectionHelper.field(-2286894968202365897L, key).get(this);
            Object[] args = ReflectionHelper.args(state, stopKey);
            Method method = ReflectionHelper.method(-2278828091107558041L, key);
            try {
              method.invoke(record, args);
              break stop;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        owner = this;
      }
      ReflectionHelper.field(-2286894968202365897L, key).set(owner, null);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void finishEvent(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long finishKey = key ^ 0x4178f5467355L;
      boolean suppressed = EventLogSettings.isSuppressed();
      EventSession session;
      resolved: {
        IllegalStateException e;
        try {
          session = (EventSession) ReflectionHelper.field(5927370934509776235L, key).get(this);
          if (suppressed) {
            break resolved;
          }
          if (session == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          session = (EventSession) ReflectionHelper.field(5927370934509776235L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args(finishKey);
      Method method = ReflectionHelper.method(5927302194166023029L, key);
      EventSession target = session;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void updateState(boolean state, long key) {
    try {
      long updateKey = key ^ 0x4a81bfc9b3d6L;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMiddle = (int) (updateKey << 16 >>> 32);
      int updateLow = (int) (updateKey << 48 >>> 48);
      boolean suppressed = EventLogSettings.isSuppressed();
      EventSession session;
      resolved: {
        IllegalStateException e;
        try {
          session = (EventSession) ReflectionHelper.field(-222912817423481919L, key).get(this);
          if (suppressed) {
            break resolved;
          }
          if (session == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          session = (EventSession) ReflectionHelper.field(-222912817423481919L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args(state, (short) updateHigh, updateMiddle, (short) updateLow);
      Method method = ReflectionHelper.method(-222723478550795483L, key);
      EventSession target = session;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void flushEvent(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long flushKey = key ^ 0x3c234adefef5L;
      boolean suppressed = EventLogSettings.isSuppressed();
      EventSession session;
      resolved: {
        IllegalStateException e;
        try {
          session = (EventSession) ReflectionHelper.field(-363646022278871587L, key).get(this);
          if (suppressed) {
            break resolved;
          }
          if (session == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          session = (EventSession) ReflectionHelper.field(-363646022278871587L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args(flushKey);
      Method method = ReflectionHelper.method(-363415836224561180L, key);
      EventSession target = session;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void initEventSet(long key) {
    try {
      EventSession session = new EventSession(this, key ^ 0x564d0a1408d8L);
      ReflectionHelper.field(-7646474378530329909L, key).set(this, session);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void setState(long key, boolean state) {
    try {
      long stateKey = key ^ 0x57f64c9ee5a2L;
      boolean suppressed = EventLogSettings.isSuppressed();
      EventLogWrapper owner;
      clear: {
        update: {
          IllegalStateException e;
          try {
            owner = this;
            if (suppressed) {
              break clear;
            }
            if ((EventSession) ReflectionHelper.field(-4464114854496715483L, key).get(owner) == null) {
              break update;
            }
          } catch (IllegalStateException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            Object session = ReflectionHelper.field(-4464114854496715483L, key).get(this);
            Object[] args = ReflectionHelper.args(stateKey, state);
            Method method = ReflectionHelper.method(-4463836153198983754L, key);
            try {
              method.invoke(session, args);
              break update;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        owner = this;
      }
      ReflectionHelper.field(-4464114854496715483L, key).set(owner, null);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logWithDetails(boolean enabled, @NotNull EventSource source, @NotNull ConsentState consent, @Nullable EventAction action, long key) {
    try {
      long eventKey = key ^ 0x2837be765b55L;
      long fieldKey = key ^ 0x27abfbdeec7cL;
      long buildKey = key ^ 0x23baea396bbL;
      long logKey = key ^ 0x345e1b459953L;
      try {
        if (source == null) {
          Object[] nullArgs = ReflectionHelper.args(6);
          Method nullMethod = ReflectionHelper.method(-1929876488501520882L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      try {
        if (key > 0L && consent == null) {
          Object[] nullArgs = ReflectionHelper.args(7);
          Method nullMethod = ReflectionHelper.method(-1929876488501520882L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-1930375591745894278L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-1929778301971304888L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(-1929820064619402346L, key).get(null), Boolean.valueOf(enabled), fieldKey);
      Method enabledMethod = ReflectionHelper.method(-1928724530428685811L, key);
      Object withEnabled;
      try {
        withEnabled = enabledMethod.invoke(event, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(-1930631849804916035L, key).get(null), source, fieldKey);
      Method sourceMethod = ReflectionHelper.method(-1928724530428685811L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withEnabled, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.args(ReflectionHelper.field(-1930508445405917861L, key).get(null), consent, fieldKey);
      Method consentMethod = ReflectionHelper.method(-1928724530428685811L, key);
      Object withConsent;
      try {
        withConsent = consentMethod.invoke(withSource, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.field(-1930491912647398877L, key).get(null), action, fieldKey);
      Method actionMethod = ReflectionHelper.method(-1928724530428685811L, key);
      Object withAction;
      try {
        withAction = actionMethod.invoke(withConsent, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-1929677415088103729L, key);
      Object built;
      try {
        built = buildMethod.invoke(withAction, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-1929650389666584093L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logGroupFlag(long key, @NotNull boolean flag, @NotNull EventSource source) {
    try {
      long eventKey = key ^ 0x30d5a0a9b3baL;
      long fieldKey = key ^ 0x3f49e5010493L;
      long buildKey = key ^ 0x1ad9b07c7e54L;
      long logKey = key ^ 0x2cbc059a71bcL;
      try {
        if (source == null) {
          Object[] nullArgs = ReflectionHelper.args(8);
          Method nullMethod = ReflectionHelper.method(997735802582793953L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(999014234501152861L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(997288080910157479L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(997826602696934265L, key).get(null), Boolean.valueOf(flag), fieldKey);
      Method flagMethod = ReflectionHelper.method(996654102658726626L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(event, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(998141525626810962L, key).get(null), source, fieldKey);
      Method sourceMethod = ReflectionHelper.method(996654102658726626L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withFlag, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(997389535267239456L, key);
      Object built;
      try {
        built = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(997434976719159564L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logContextFlag(short high, boolean enabled, int middle, ConsentState consent, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x260f5335273fL;
      long fieldKey = key ^ 0x2993169d9016L;
      long buildKey = key ^ 0xc0343e0ead1L;
      long logKey = key ^ 0x3a66f606e539L;
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-7398848062845808094L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(-7395498994992736260L, key).get(null), Boolean.valueOf(enabled), fieldKey);
      Method enabledMethod = ReflectionHelper.method(-7398915581602943385L, key);
      Object withEnabled;
      try {
        withEnabled = enabledMethod.invoke(event, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.args(ReflectionHelper.field(-7395056870451105487L, key).get(null), consent, fieldKey);
      Method consentMethod = ReflectionHelper.method(-7398915581602943385L, key);
      EventData data;
      try {
        data = (EventData) consentMethod.invoke(withEnabled, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventData target = data;
      Object eventId = ReflectionHelper.field(-7397037612450448876L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-7398738376614534491L, key);
      Object built;
      try {
        built = buildMethod.invoke(target, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-7398693967615109751L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logContextCallback(boolean enabled, ConsentState consent, @Nullable EventCallback callback, long key) {
    try {
      long eventKey = key ^ 0x5341456cae1bL;
      long fieldKey = key ^ 0x5cdd00c41932L;
      long buildKey = key ^ 0x794d55b963f5L;
      long logKey = key ^ 0x4f28e05f6c1dL;
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(1186267137520737030L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(1187153247797419736L, key).get(null), Boolean.valueOf(enabled), fieldKey);
      Method enabledMethod = ReflectionHelper.method(1186047817977538371L, key);
      Object withEnabled;
      try {
        withEnabled = enabledMethod.invoke(event, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.args(ReflectionHelper.field(1187560222184093717L, key).get(null), consent, fieldKey);
      Method consentMethod = ReflectionHelper.method(1186047817977538371L, key);
      Object withConsent;
      try {
        withConsent = consentMethod.invoke(withEnabled, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(1188080313612045947L, key).get(null), callback, fieldKey);
      Method callbackMethod = ReflectionHelper.method(1186047817977538371L, key);
      EventData data;
      try {
        data = (EventData) callbackMethod.invoke(withConsent, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventData target = data;
      Object eventId = ReflectionHelper.field(1187972118843930506L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(1186157454540319617L, key);
      Object built;
      try {
        built = buildMethod.invoke(target, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(1186410735851297965L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void recordLog(long key) {
    try {
      long eventKey = key ^ 0x1d4d2cc8a280L;
      long buildKey = key ^ 0x37413c1d6f6eL;
      long logKey = key ^ 0x12489fb6086L;
      Object eventId = ReflectionHelper.field(2087724320960850463L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(2084385567352592285L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(2084425453357672218L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(2084520437521600566L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logCallback(@Nullable EventCallback callback, long key) {
    try {
      long eventKey = key ^ 0x4a32ac4b50faL;
      long fieldKey = key ^ 0x45aee9e3e7d3L;
      long buildKey = key ^ 0x603ebc9e9d14L;
      long logKey = key ^ 0x565b097892fcL;
      Object eventId = ReflectionHelper.field(-1252362241570219037L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-1254412068123875865L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(-1252579366876155750L, key).get(null), callback, fieldKey);
      Method callbackMethod = ReflectionHelper.method(-1255192272848660062L, key);
      Object withCallback;
      try {
        withCallback = callbackMethod.invoke(event, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-1254522321290832544L, key);
      Object built;
      try {
        built = buildMethod.invoke(withCallback, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-1254284155818630580L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void clearSession(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x7099fa907eb5L;
      long buildKey = key ^ 0x5a95ea45b35bL;
      long logKey = key ^ 0x6cf05fa3bcb3L;
      Object eventId = ReflectionHelper.field(-4554230829686676697L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-4550794559497942104L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-4550834427278492881L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-4550648142309323773L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void releaseResources(long key) {
    try {
      long eventKey = key ^ 0x1c0f89e839c3L;
      long buildKey = key ^ 0x3603993df42dL;
      long logKey = key ^ 0x662cdbfbc5L;
      Object eventId = ReflectionHelper.field(-8666471951696582805L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-8669929681272697634L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-8669890367542641575L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-8669793180089791627L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void cancelPending(long key) {
    try {
      long eventKey = key ^ 0x1fb49ee847d2L;
      long buildKey = key ^ 0x35b88e3d8a3cL;
      long logKey = key ^ 0x3dd3bdb85d4L;
      Object eventId = ReflectionHelper.field(-456019699458507582L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-450576184424500529L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-450536854085025208L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-450440559414954652L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logShortPair(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x48a0640659faL;
      long buildKey = key ^ 0x62ac74d39414L;
      long logKey = key ^ 0x54c9c1359bfcL;
      Object eventId = ReflectionHelper.field(-1764777499008074973L, key).get(null);
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-1758818055559942937L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-1758928287253111712L, key);
      Object built;
      try {
        built = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, built);
      Method logMethod = ReflectionHelper.method(-1758689024684676276L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logValue(EventValue value, long key) {
    try {
      long eventKey = key ^ 0x509e221934e4L;
      long fieldKey = key ^ 0x5f0267b183cdL;
      long listKey = key ^ 0x7a9232ccf90aL;
      long logKey = key ^ 0x4cf7872af6e2L;
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(-8464105990419054087L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(-8458030016706014847L, key).get(null), value, fieldKey);
      Method valueMethod = ReflectionHelper.method(-8463754724664394308L, key);
      Object withValue;
      try {
        withValue = valueMethod.invoke(event, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.method(-8464216204931026562L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withValue, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-8457821574997039370L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(-8463959592842967470L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void logCallbackList(@Nullable EventCallback callback, long key) {
    try {
      long eventKey = key ^ 0x257b762cca3aL;
      long fieldKey = key ^ 0x2ae733847d13L;
      long listKey = key ^ 0xf7766f907d4L;
      long logKey = key ^ 0x3912d31f083cL;
      Object[] eventArgs = ReflectionHelper.args(eventKey);
      Method eventMethod = ReflectionHelper.method(8383170979960258343L, key);
      Object event;
      try {
        event = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(8385032878118627930L, key).get(null), callback, fieldKey);
      Method callbackMethod = ReflectionHelper.method(8382542573875348322L, key);
      Object withCallback;
      try {
        withCallback = callbackMethod.invoke(event, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.method(8383281182628827040L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withCallback, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(8377040191221402573L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(8383323701875062924L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Builds the message for a rejected argument and throws it.
  private static void throwNullArgument(int index) {
    long key = 52270253010901L;
    boolean strict = EventLogSettings.isStrict();
    String format;
    formatChosen: {
      try {
        switch (index) {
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
            format = decrypt(-501080610 - -(char) -6005, 500949540 + (char) -17246, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      format = decrypt(-501080610 - -(char) -6006, -501080610 - -(char) -7415, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalStateException e;
      try {
        size = index;
        if (!strict) {
          break sizeChosen;
        }
        switch (size) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            size = 3;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException e1) {
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        size = 2;
        break sizeChosen;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    Object[] formatArgs;
    firstArg: {
      IllegalStateException e;
      firstCase7: {
        IllegalStateException e1;
        firstPairFailed: {
          firstPair: {
            IllegalStateException e2;
            firstCommonFailed: {
              firstCommon: {
                IllegalStateException e3;
                firstDefaultFailed: {
                  try {
                    formatArgs = new Object[size];
                    if (!strict) {
                      break firstArg;
                    }
                    switch (index) {
                      case 1:
                      case 4:
                      case 5:
                      case 6:
                      case 8:
                        break firstCommon;
                      case 2:
                      case 3:
                        break firstPair;
                      case 7:
                        break firstCase7;
                      default:
                        break;
                    }
                  } catch (IllegalStateException e4) {
                    try {
                      throw passThrough(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break firstDefaultFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decrypt(-501080610 - -(char) -6003, 500949540 + (char) -21746, (int) key);
                      if (!strict) {
                        break firstCommon;
                      }
                      break firstArg;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break firstCommonFailed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break firstCommonFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decrypt(-501080610 - -(char) -6004, -500949540 + -(char) -8838, (int) key);
                  if (!strict) {
                    break firstPair;
                  }
                  break firstArg;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break firstPairFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break firstPairFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decrypt(-501080610 - -(char) -6001, 500949540 + (char) -3880, (int) key);
              if (!strict) {
                break firstCase7;
              }
              break firstArg;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        formatArgs[0] = decrypt(-501080610 - -(char) -6002, 500949540 + (char) -16097, (int) key);
        break firstArg;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    secondArg: {
      IllegalStateException e;
      try {
        switch (index) {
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
            formatArgs[1] = decrypt(-501080610 - -(char) -5999, -500949540 + -(char) -18626, (int) key);
            if (!strict) {
              break;
            }
            break secondArg;
        }
      } catch (IllegalStateException e1) {
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        formatArgs[1] = decrypt(-501080610 - -(char) -6000, 500949540 + (char) -19327, (int) key);
        break secondArg;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    thirdArg: {
      IllegalStateException e;
      thirdCase8: {
        IllegalStateException e1;
        thirdCase67Failed: {
          thirdCase67: {
            IllegalStateException e2;
            thirdCase5Failed: {
              thirdCase5: {
                IllegalStateException e3;
                thirdCase4Failed: {
                  thirdCase4: {
                    IllegalStateException e4;
                    thirdCase3Failed: {
                      thirdCase3: {
                        IllegalStateException e5;
                        thirdCase2Failed: {
                          thirdCase2: {
                            IllegalStateException e6;
                            thirdCase1Failed: {
                              try {
                                switch (index) {
                                  case 1:
                                    break;
                                  case 2:
                                    break thirdCase2;
                                  case 3:
                                    break thirdCase3;
                                  case 4:
                                    break thirdCase4;
                                  case 5:
                                    break thirdCase5;
                                  case 6:
                                  case 7:
                                    break thirdCase67;
                                  case 8:
                                    break thirdCase8;
                                  default:
                                    if (!strict) {
                                      break;
                                    }
                                    break thirdArg;
                                }
                              } catch (IllegalStateException e7) {
                                try {
                                  throw passThrough(e7);
                                } catch (IllegalStateException e8) {
                                  e6 = e8;
                                  break thirdCase1Failed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[2] = decrypt(-501080610 - -(char) -6013,
                                      500949540 + (char) -17178, (int) key);
                                  if (!strict) {
                                    break thirdCase2;
                                  }
                                  break thirdArg;
                                } catch (IllegalStateException e7) {
                                  e6 = e7;
                                }
                              } catch (IllegalStateException e7) {
                                e5 = e7;
                                break thirdCase2Failed;
                              }
                            }
                            try {
                              throw passThrough(e6);
                            } catch (IllegalStateException e7) {
                              e5 = e7;
                              break thirdCase2Failed;
                            }
                          }
                          try {
                            try {
                              formatArgs[2] = decrypt(-501080610 - -(char) -6014,
                                  500949540 + (char) -22193, (int) key);
                              if (!strict) {
                                break thirdCase3;
                              }
                              break thirdArg;
                            } catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalStateException e6) {
                            e4 = e6;
                            break thirdCase3Failed;
                          }
                        }
                        try {
                          throw passThrough(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break thirdCase3Failed;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = decrypt(-501080610 - -(char) -6011, -500949540 + -(char) -21232,
                              (int) key);
                          if (!strict) {
                            break thirdCase4;
                          }
                          break thirdArg;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break thirdCase4Failed;
                      }
                    }
                    try {
                      throw passThrough(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break thirdCase4Failed;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = decrypt(-501080610 - -(char) -6012, 500949540 + (char) -21134, (int) key);
                      if (!strict) {
                        break thirdCase5;
                      }
                      break thirdArg;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break thirdCase5Failed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break thirdCase5Failed;
                }
              }
              try {
                try {
                  formatArgs[2] = decrypt(-501080610 - -(char) -6009, -500949540 + -(char) -3894, (int) key);
                  if (!strict) {
                    break thirdCase67;
                  }
                  break thirdArg;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break thirdCase67Failed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break thirdCase67Failed;
            }
          }
          try {
            try {
              formatArgs[2] = decrypt(-501080610 - -(char) -6010, -500949540 + -(char) -12426, (int) key);
              if (!strict) {
                break thirdCase8;
              }
              break thirdArg;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        formatArgs[2] = decrypt(-501080610 - -(char) -6007, 500949540 + (char) -11029, (int) key);
        break thirdArg;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    RuntimeException e;
    exceptionChosen: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (index) {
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
            e = new IllegalStateException(message);
            break exceptionChosen;
        }
      } catch (IllegalStateException e1) {
        throw passThrough(e1);
      }
      e = new IllegalArgumentException(message);
    }
    throw e;
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffe9bc) & 0xffff;
    if (decrypted[index] == null) {
      char[] chars = encrypted[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 151; break;
        case 1: shift = 237; break;
        case 2: shift = 176; break;
        case 3: shift = 99; break;
        case 4: shift = 60; break;
        case 5: shift = 20; break;
        case 6: shift = 158; break;
        case 7: shift = 106; break;
        case 8: shift = 243; break;
        case 9: shift = 198; break;
        case 10: shift = 234; break;
        case 11: shift = 196; break;
        case 12: shift = 113; break;
        case 13: shift = 103; break;
        case 14: shift = 115; break;
        case 15: shift = 45; break;
        case 16: shift = 64; break;
        case 17: shift = 102; break;
        case 18: shift = 76; break;
        case 19: shift = 43; break;
        case 20: shift = 153; break;
        case 21: shift = 62; break;
        case 22: shift = 154; break;
        case 23: shift = 190; break;
        case 24: shift = 129; break;
        case 25: shift = 126; break;
        case 26: shift = 28; break;
        case 27: shift = 119; break;
        case 28: shift = 223; break;
        case 29: shift = 85; break;
        case 30: shift = 233; break;
        case 31: shift = 242; break;
        case 32: shift = 34; break;
        case 33: shift = 210; break;
        case 34: shift = 147; break;
        case 35: shift = 101; break;
        case 36: shift = 161; break;
        case 37: shift = 107; break;
        case 38: shift = 11; break;
        case 39: shift = 239; break;
        case 40: shift = 250; break;
        case 41: shift = 172; break;
        case 42: shift = 167; break;
        case 43: shift = 181; break;
        case 44: shift = 123; break;
        case 45: shift = 240; break;
        case 46: shift = 128; break;
        case 47: shift = 191; break;
        case 48: shift = 137; break;
        case 49: shift = 109; break;
        case 50: shift = 90; break;
        case 51: shift = 84; break;
        case 52: shift = 74; break;
        case 53: shift = 7; break;
        case 54: shift = 205; break;
        case 55: shift = 229; break;
        case 56: shift = 29; break;
        case 57: shift = 65; break;
        case 58: shift = 79; break;
        case 59: shift = 108; break;
        case 60: shift = 202; break;
        case 61: shift = 47; break;
        case 62: shift = 189; break;
        case 63: shift = 127; break;
        case 64: shift = 216; break;
        case 65: shift = 185; break;
        case 66: shift = 212; break;
        case 67: shift = 70; break;
        case 68: shift = 149; break;
        case 69: shift = 66; break;
        case 70: shift = 17; break;
        case 71: shift = 81; break;
        case 72: shift = 225; break;
        case 73: shift = 32; break;
        case 74: shift = 178; break;
        case 75: shift = 114; break;
        case 76: shift = 166; break;
        case 77: shift = 183; break;
        case 78: shift = 179; break;
        case 79: shift = 213; break;
        case 80: shift = 249; break;
        case 81: shift = 40; break;
        case 82: shift = 130; break;
        case 83: shift = 3; break;
        case 84: shift = 231; break;
        case 85: shift = 215; break;
        case 86: shift = 133; break;
        case 87: shift = 219; break;
        case 88: shift = 125; break;
        case 89: shift = 15; break;
        case 90: shift = 193; break;
        case 91: shift = 33; break;
        case 92: shift = 54; break;
        case 93: shift = 31; break;
        case 94: shift = 42; break;
        case 95: shift = 156; break;
        case 96: shift = 217; break;
        case 97: shift = 201; break;
        case 98: shift = 203; break;
        case 99: shift = 214; break;
        case 100: shift = 180; break;
        case 101: shift = 252; break;
        case 102: shift = 145; break;
        case 103: shift = 221; break;
        case 104: shift = 116; break;
        case 105: shift = 78; break;
        case 106: shift = 122; break;
        case 107: shift = 171; break;
        case 108: shift = 72; break;
        case 109: shift = 110; break;
        case 110: shift = 80; break;
        case 111: shift = 57; break;
        case 112: shift = 164; break;
        case 113: shift = 197; break;
        case 114: shift = 226; break;
        case 115: shift = 186; break;
        case 116: shift = 245; break;
        case 117: shift = 27; break;
        case 118: shift = 83; break;
        case 119: shift = 255; break;
        case 120: shift = 199; break;
        case 121: shift = 39; break;
        case 122: shift = 182; break;
        case 123: shift = 55; break;
        case 124: shift = 94; break;
        case 125: shift = 92; break;
        case 126: shift = 138; break;
        case 127: shift = 195; break;
        case 128: shift = 141; break;
        case 129: shift = 188; break;
        case 130: shift = 209; break;
        case 131: shift = 132; break;
        case 132: shift = 218; break;
        case 133: shift = 211; break;
        case 134: shift = 73; break;
        case 135: shift = 159; break;
        case 136: shift = 142; break;
        case 137: shift = 100; break;
        case 138: shift = 235; break;
        case 139: shift = 118; break;
        case 140: shift = 222; break;
        case 141: shift = 53; break;
        case 142: shift = 200; break;
        case 143: shift = 95; break;
        case 144: shift = 2; break;
        case 145: shift = 224; break;
        case 146: shift = 77; break;
        case 147: shift = 117; break;
        case 148: shift = 12; break;
        case 149: shift = 184; break;
        case 150: shift = 51; break;
        case 151: shift = 82; break;
        case 152: shift = 236; break;
        case 153: shift = 56; break;
        case 154: shift = 19; break;
        case 155: shift = 144; break;
        case 156: shift = 59; break;
        case 157: shift = 93; break;
        case 158: shift = 10; break;
        case 159: shift = 25; break;
        case 160: shift = 230; break;
        case 161: shift = 89; break;
        case 162: shift = 16; break;
        case 163: shift = 88; break;
        case 164: shift = 169; break;
        case 165: shift = 120; break;
        case 166: shift = 6; break;
        case 167: shift = 96; break;
        case 168: shift = 5; break;
        case 169: shift = 208; break;
        case 170: shift = 246; break;
        case 171: shift = 254; break;
        case 172: shift = 24; break;
        case 173: shift = 134; break;
        case 174: shift = 124; break;
        case 175: shift = 155; break;
        case 176: shift = 98; break;
        case 177: shift = 244; break;
        case 178: shift = 91; break;
        case 179: shift = 170; break;
        case 180: shift = 75; break;
        case 181: shift = 30; break;
        case 182: shift = 135; break;
        case 183: shift = 187; break;
        case 184: shift = 220; break;
        case 185: shift = 227; break;
        case 186: shift = 4; break;
        case 187: shift = 87; break;
        case 188: shift = 35; break;
        case 189: shift = 61; break;
        case 190: shift = 206; break;
        case 191: shift = 173; break;
        case 192: shift = 44; break;
        case 193: shift = 36; break;
        case 194: shift = 22; break;
        case 195: shift = 163; break;
        case 196: shift = 148; break;
        case 197: shift = 204; break;
        case 198: shift = 121; break;
        case 199: shift = 111; break;
        case 200: shift = 238; break;
        case 201: shift = 253; break;
        case 202: shift = 207; break;
        case 203: shift = 63; break;
        case 204: shift = 18; break;
        case 205: shift = 157; break;
        case 206: shift = 160; break;
        case 207: shift = 41; break;
        case 208: shift = 69; break;
        case 209: shift = 143; break;
        case 210: shift = 165; break;
        case 211: shift = 14; break;
        case 212: shift = 71; break;
        case 213: shift = 13; break;
        case 214: shift = 104; break;
        case 215: shift = 162; break;
        case 216: shift = 48; break;
        case 217: shift = 49; break;
        case 218: shift = 150; break;
        case 219: shift = 46; break;
        case 220: shift = 168; break;
        case 221: shift = 152; break;
        case 222: shift = 131; break;
        case 223: shift = 105; break;
        case 224: shift = 248; break;
        case 225: shift = 241; break;
        case 226: shift = 175; break;
        case 227: shift = 140; break;
        case 228: shift = 0; break;
        case 229: shift = 228; break;
        case 230: shift = 50; break;
        case 231: shift = 9; break;
        case 232: shift = 21; break;
        case 233: shift = 38; break;
        case 234: shift = 146; break;
        case 235: shift = 139; break;
        case 236: shift = 112; break;
        case 237: shift = 192; break;
        case 238: shift = 232; break;
        case 239: shift = 86; break;
        case 240: shift = 247; break;
        case 241: shift = 26; break;
        case 242: shift = 8; break;
        case 243: shift = 194; break;
        case 244: shift = 52; break;
        case 245: shift = 67; break;
        case 246: shift = 251; break;
        case 247: shift = 174; break;
        case 248: shift = 23; break;
        case 249: shift = 177; break;
        case 250: shift = 37; break;
        case 251: shift = 58; break;
        case 252: shift = 97; break;
        case 253: shift = 1; break;
        case 254: shift = 68; break;
        default: shift = 136; break;
      }
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char ch = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decrypted[index] = new String(chars).intern();
    }
    return decrypted[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
