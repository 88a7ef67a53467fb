package com.intellij.ide.stats.logging;

import com.intellij.ide.stats.ActionContext;
import com.intellij.ide.stats.cache.ReflectionHelper;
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

// Logs statistics events; the calls are resolved at run time from numeric keys.
public class EventLogProxy {

  private static final AtomicInteger counter;
  private final long startTime;
  private final int sessionIndex;

  private volatile GroupHandle activeGroup;
  private volatile ScopeHandle pendingScope;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table in chunks.
  static {
    String[] strings = new String[15];
    int stringIndex = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      int seed = 121;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              switch (stage) {
                case 0:
                  strings[stringIndex++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[15];
                  counter = new AtomicInteger(0);
                  break outer;
                default:
                  strings[stringIndex++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              seed = 12;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mask = seed;
          int targetIndex = charIndex;
          while (true) {
            char current = chars[targetIndex];
            int salt;
            switch (charIndex % 7) {
              case 0:
                salt = 47;
                break;
              case 1:
                salt = 27;
                break;
              case 2:
                salt = 107;
                break;
              case 3:
                salt = 65;
                break;
              case 4:
                salt = 46;
                break;
              case 5:
                salt = 11;
                break;
              default:
                salt = 74;
                break;
            }
            chars[targetIndex] = (char) (current ^ (mask ^ salt));
            charIndex++;
            if (seed != 0) {
              decoding = 1;
              break;
            }
            mask = seed;
            targetIndex = seed;
          }
        }
      }
    }
  }

  EventLogProxy() {
    try {
      long key = 5309548099969L;
      Object[] timeArgs = ReflectionHelper.emptyArgs();
      Method timeMethod = ReflectionHelper.findMethod(8714824064244663213L, key);
      long now;
      try {
        now = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startTime = now;
      Object counterValue = ReflectionHelper.findField(8829021972043709348L, key).get(null);
      Object[] incrementArgs = ReflectionHelper.emptyArgs();
      Method incrementMethod = ReflectionHelper.findMethod(8829650442963517650L, key);
      int index;
      try {
        index = (Integer) incrementMethod.invoke(counterValue, incrementArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionIndex = index;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void logVarargEvent(final long timeOffset, final VarargEventId id, final List pairs) {
    try {
      long runKey = timeOffset ^ 0x250ce66576c4L;
      Object[] runArgs = ReflectionHelper.args((int) (runKey >>> 32), (char) (int) (runKey << 32 >>> 48), (int) (runKey << 48 >>> 48),
                                               (Runnable) () -> id.log(pairs));
      Method runMethod = ReflectionHelper.findMethod(1734200613978848878L, timeOffset);
      try {
        runMethod.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  private EventRecord createEvent(long timeOffset) {
    try {
      long recordKey = timeOffset ^ 0x60186b5e2708L;
      try {
        EventRecord record = new EventRecord();
        Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.findField(6881276519445332854L, timeOffset).get(null), recordKey,
                                                     Integer.valueOf(ReflectionHelper.findField(6881424133794104272L, timeOffset).getInt(this)));
        Method contextMethod = ReflectionHelper.findMethod(6877787909474212752L, timeOffset);
        Object withContext;
        try {
          withContext = contextMethod.invoke(record, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField timeField = (EventField) ReflectionHelper.findField(6881487474624672290L, timeOffset).get(null);
        Object[] nowArgs = ReflectionHelper.emptyArgs();
        Method nowMethod = ReflectionHelper.findMethod(6703367153861748315L, timeOffset);
        long now;
        try {
          now = (Long) nowMethod.invoke(null, nowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] timeArgs = ReflectionHelper.args(timeField, recordKey,
                                                  Long.valueOf(now - ReflectionHelper.findField(6881040986986551694L, timeOffset).getLong(this)));
        Method timeMethod = ReflectionHelper.findMethod(6877787909474212752L, timeOffset);
        EventRecord event;
        try {
          event = (EventRecord) timeMethod.invoke(withContext, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (timeOffset > 0L && event == null) {
          Object[] errorArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.findMethod(6880979941993020398L, timeOffset);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return event;
      } catch (IllegalStateException e) {
        throw identity(e);
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void flush(long timeOffset) {
    try {
      Object[] flushArgs = ReflectionHelper.args(timeOffset ^ 0x7efdc497cf2L);
      Method flushMethod = ReflectionHelper.findMethod(2765209595038275575L, timeOffset);
      try {
        flushMethod.invoke(null, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logFlagsEvent(boolean flag1, long timeOffset, boolean flag2, boolean flag3) {
    try {
      long createKey = timeOffset ^ 0x4448fa8efc13L;
      long withKey = timeOffset ^ 0x245091d0db1bL;
      long buildKey = timeOffset ^ 0x4c95b9e53ea8L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x3e9d98cdb9baL;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-6673808787033450406L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flag1Args = ReflectionHelper.args(ReflectionHelper.findField(-6670488469041929499L, timeOffset).get(null), withKey, Boolean.valueOf(flag1));
      Method flag1Method = ReflectionHelper.findMethod(-6673899373864081533L, timeOffset);
      Object withFlag1;
      try {
        withFlag1 = flag1Method.invoke(event, flag1Args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flag2Args = ReflectionHelper.args(ReflectionHelper.findField(-6670411763720858977L, timeOffset).get(null), withKey, Boolean.valueOf(flag2));
      Method flag2Method = ReflectionHelper.findMethod(-6673899373864081533L, timeOffset);
      Object withFlag2;
      try {
        withFlag2 = flag2Method.invoke(withFlag1, flag2Args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flag3Args = ReflectionHelper.args(ReflectionHelper.findField(-6670363960422131300L, timeOffset).get(null), withKey, Boolean.valueOf(flag3));
      Method flag3Method = ReflectionHelper.findMethod(-6673899373864081533L, timeOffset);
      Object withFlag3;
      try {
        withFlag3 = flag3Method.invoke(withFlag2, flag3Args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-6673737629823946696L, timeOffset);
      List eventPairs;
      try {
        eventPairs = (List) buildMethod.invoke(withFlag3, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.findField(-6670322628632124418L, timeOffset).get(null), eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-6673685770490376000L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logTwoFlagsEvent(boolean hasPrevious, boolean hasNext, int timeLow, char timeMiddle, int timeHigh) {
    try {
      long timeOffset = (long)timeLow << 32 | (long)timeMiddle << 48 >>> 32 | (long)timeHigh << 48 >>> 48;
      long createKey = timeOffset ^ 0x2e0418d4998L;
      long withKey = timeOffset ^ 0x62f82ad36e90L;
      long buildKey = timeOffset ^ 0xa3d02e68b23L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x783523ce0c31L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(1651300356102958545L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] previousArgs = ReflectionHelper.args(ReflectionHelper.findField(1649309940817422761L, timeOffset).get(null), withKey, Boolean.valueOf(hasPrevious));
      Method previousMethod = ReflectionHelper.findMethod(1651357929504412168L, timeOffset);
      Object withPrevious;
      try {
        withPrevious = previousMethod.invoke(event, previousArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nextArgs = ReflectionHelper.args(ReflectionHelper.findField(1648994948974770153L, timeOffset).get(null), withKey, Boolean.valueOf(hasNext));
      Method nextMethod = ReflectionHelper.findMethod(1651357929504412168L, timeOffset);
      Object withNext;
      try {
        withNext = nextMethod.invoke(withPrevious, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(1650947859046729139L, timeOffset);
      List eventPairs;
      try {
        eventPairs = (List) buildMethod.invoke(withNext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.findField(1648923826386414950L, timeOffset).get(null), eventPairs);
      Method logMethod = ReflectionHelper.findMethod(1650860145331414347L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logCountEvent(int timePart1, char timePart2, int timePart3) {
    try {
      long timeOffset = (long)timePart1 << 32 | (long)timePart2 << 48 >>> 32 | (long)timePart3 << 48 >>> 48;
      long createKey = timeOffset ^ 0x606a85c60fabL;
      long buildKey = timeOffset ^ 0x68b7c6adcd10L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x1abfe7854a02L;
      Object eventId = ReflectionHelper.findField(5822290338502734927L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(5825962909019499490L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(5826033794949792640L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(5826085637599486840L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logStop(long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x750464cfd0e5L;
      long buildKey = timeOffset ^ 0x7dd927a4125eL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0xfd1068c954cL;
      Object eventId = ReflectionHelper.findField(-8105631524835384105L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-8099742583342975828L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-8100797394415870770L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-8100709736001389514L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logGroupEvent(int timePart1, char timePart2, int timePart3) {
    try {
      long timeOffset = (long)timePart1 << 32 | (long)timePart2 << 48 >>> 32 | (long)timePart3 << 48 >>> 48;
      long createKey = timeOffset ^ 0x4c78d525171L;
      long buildKey = timeOffset ^ 0xc1ace3993caL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x7e12ef1114d8L;
      Object eventId = ReflectionHelper.findField(1015334264771938023L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(1009825336346621240L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(1008910166255672666L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(1008822439646018978L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logSuspend(long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x27dcdebe7edeL;
      long buildKey = timeOffset ^ 0x2f019dd5bc65L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x5d09bcfd3b77L;
      Object eventId = ReflectionHelper.findField(2429909199774239025L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(2426523001803315863L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(2427296610714071797L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(2427208969511965197L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logFlaggedEvent(boolean flag1, boolean flag2, int timePart1, char timePart2, int timePart3) {
    try {
      long timeOffset = (long)timePart1 << 32 | (long)timePart2 << 48 >>> 32 | (long)timePart3 << 48 >>> 48;
      Object[] setArgs = ReflectionHelper.args(flag1, flag2, null, timeOffset ^ 0x3f7f90863a15L);
      Method setMethod = ReflectionHelper.findMethod(7626045090660206836L, timeOffset);
      try {
        setMethod.invoke(this, setArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logSetEvent(boolean flag1, boolean flag2, @Nullable Set sources, long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x6715adb90ca4L;
      long withKey = timeOffset ^ 0x70dc6e72bacL;
      long buildKey = timeOffset ^ 0x6fc8eed2ce1fL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x1dc0cffa490dL;
      boolean check = FeatureFlags.isEnabled();
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(6041294234698017005L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flag1Args = ReflectionHelper.args(ReflectionHelper.findField(6041329682898881337L, timeOffset).get(null), withKey, Boolean.valueOf(flag1));
      Method flag1Method = ReflectionHelper.findMethod(6041201476864759604L, timeOffset);
      Object withFlag1;
      try {
        withFlag1 = flag1Method.invoke(event, flag1Args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flag2Args = ReflectionHelper.args(ReflectionHelper.findField(6041384350767171019L, timeOffset).get(null), withKey, Boolean.valueOf(flag2));
      Method flag2Method = ReflectionHelper.findMethod(6041201476864759604L, timeOffset);
      EventRecord record;
      try {
        record = (EventRecord) flag2Method.invoke(withFlag1, flag2Args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (check) {
          return;
        }
        if (sources != null) {
          Object firstField = ReflectionHelper.findField(6041446150522453734L, timeOffset).get(null);
          Object[] firstContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(6040904170961116199L, timeOffset).get(null));
          Method firstContainsMethod = ReflectionHelper.findMethod(5883644629759020257L, timeOffset);
          boolean firstContained;
          try {
            firstContained = (Boolean) firstContainsMethod.invoke(sources, firstContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstArgs = ReflectionHelper.args(firstField, withKey, Boolean.valueOf(firstContained));
          Method firstMethod = ReflectionHelper.findMethod(6041201476864759604L, timeOffset);
          try {
            firstMethod.invoke(record, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object secondField = ReflectionHelper.findField(6041558370681611627L, timeOffset).get(null);
          Object[] secondContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(6040982294116219012L, timeOffset).get(null));
          Method secondContainsMethod = ReflectionHelper.findMethod(5883644629759020257L, timeOffset);
          boolean secondContained;
          try {
            secondContained = (Boolean) secondContainsMethod.invoke(sources, secondContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = ReflectionHelper.args(secondField, withKey, Boolean.valueOf(secondContained));
          Method secondMethod = ReflectionHelper.findMethod(6041201476864759604L, timeOffset);
          try {
            secondMethod.invoke(record, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object thirdField = ReflectionHelper.findField(6041031869913053434L, timeOffset).get(null);
          Object[] thirdContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(6040480355764437890L, timeOffset).get(null));
          Method thirdContainsMethod = ReflectionHelper.findMethod(5883644629759020257L, timeOffset);
          boolean thirdContained;
          try {
            thirdContained = (Boolean) thirdContainsMethod.invoke(sources, thirdContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdArgs = ReflectionHelper.args(thirdField, withKey, Boolean.valueOf(thirdContained));
          Method thirdMethod = ReflectionHelper.findMethod(6041201476864759604L, timeOffset);
          try {
            thirdMethod.invoke(record, thirdArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object fourthField = ReflectionHelper.findField(6041111004249655361L, timeOffset).get(null);
          Object[] fourthContainsArgs = ReflectionHelper.args(ReflectionHelper.findField(6040525878043338159L, timeOffset).get(null));
          Method fourthContainsMethod = ReflectionHelper.findMethod(5883644629759020257L, timeOffset);
          boolean fourthContained;
          try {
            fourthContained = (Boolean) fourthContainsMethod.invoke(sources, fourthContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthArgs = ReflectionHelper.args(fourthField, withKey, Boolean.valueOf(fourthContained));
          Method fourthMethod = ReflectionHelper.findMethod(6041201476864759604L, timeOffset);
          try {
            fourthMethod.invoke(record, fourthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object eventId = ReflectionHelper.findField(6040647983350952687L, timeOffset).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(6040802238045634703L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(6040854853798879351L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logListEvent(boolean target, long timeOffset) {
    try {
      long createKey = timeOffset ^ 0xe8e2fc23b3bL;
      long withKey = timeOffset ^ 0x6e96449c1c33L;
      long buildKey = timeOffset ^ 0x6536ca9f980L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x745b4d817e92L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(7226470365989527410L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionHelper.args(ReflectionHelper.findField(7225428372168795597L, timeOffset).get(null), withKey, Boolean.valueOf(target));
      Method targetMethod = ReflectionHelper.findMethod(7226519453820641451L, timeOffset);
      Object withTarget;
      try {
        withTarget = targetMethod.invoke(event, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(7226681163499403024L, timeOffset);
      List eventPairs;
      try {
        eventPairs = (List) buildMethod.invoke(withTarget, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.findField(7225729246772748485L, timeOffset).get(null), eventPairs);
      Method logMethod = ReflectionHelper.findMethod(7226593913633200104L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logContext(@NotNull EventSource context, @Nullable EventGroup group, long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x1ea2a0c14d54L;
      long withKey = timeOffset ^ 0x7ebacb9f6a5cL;
      long buildKey = timeOffset ^ 0x167fe3aa8fefL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x6477c28208fdL;
      try {
        if (context == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.findMethod(1308920688913266362L, timeOffset);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object eventId = ReflectionHelper.findField(1310251909455292530L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(1307878625322871069L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.findField(1308747558835324348L, timeOffset).get(null), withKey, context);
      Method contextMethod = ReflectionHelper.findMethod(1307962588053542596L, timeOffset);
      Object withContext;
      try {
        withContext = contextMethod.invoke(event, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.findField(1310330491016242837L, timeOffset).get(null), withKey, group);
      Method groupMethod = ReflectionHelper.findMethod(1307962588053542596L, timeOffset);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withContext, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(1307526129315217791L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(1307474136869118343L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logSource(@NotNull EventSource source, long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x6534a6c9cdcdL;
      long withKey = timeOffset ^ 0x52ccd97eac5L;
      long buildKey = timeOffset ^ 0x6de9e5a20f76L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x1fe1c48a8864L;
      try {
        if (source == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.findMethod(-7875876588831820253L, timeOffset);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object eventId = ReflectionHelper.findField(-7874581995027222911L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-7872293007071204988L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(-7876547883443256027L, timeOffset).get(null), withKey, source);
      Method sourceMethod = ReflectionHelper.findMethod(-7872386031152654755L, timeOffset);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(event, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-7873348228246634010L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-7873295612470320866L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logTarget(@NotNull long eventTime, @NotNull @Nullable EventSource category, @Nullable EventGroup group) {
    try {
      long createKey = eventTime ^ 0x7d3524e6b543L;
      long withKey = eventTime ^ 0x1d2d4fb8924bL;
      long buildKey = eventTime ^ 0x75e8678d77f8L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventTime ^ 0x7e046a5f0eaL;
      try {
        if (category == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.findMethod(-1567995966056673619L, eventTime);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object eventId = ReflectionHelper.findField(-1568927475210140223L, eventTime).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-1571220560231935734L, eventTime);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] categoryArgs = ReflectionHelper.args(ReflectionHelper.findField(-1567541365054767701L, eventTime).get(null), withKey, category);
      Method categoryMethod = ReflectionHelper.findMethod(-1571278408597803309L, eventTime);
      Object withCategory;
      try {
        withCategory = categoryMethod.invoke(event, categoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.findField(-1569406389807931774L, eventTime).get(null), withKey, group);
      Method groupMethod = ReflectionHelper.findMethod(-1571278408597803309L, eventTime);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withCategory, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-1571149881567348376L, eventTime);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-1571062085708686960L, eventTime);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logInput(@Nullable long eventTime, @Nullable FusInputEvent fusEvent, @Nullable @NotNull EventGroup group,
                       @NotNull EventSource source) {
    try {
      long createKey = eventTime ^ 0x1c1fa84ac420L;
      long withKey = eventTime ^ 0x7c07c314e328L;
      long buildKey = eventTime ^ 0x14c2eb21069bL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventTime ^ 0x66caca098189L;
      try {
        if (source == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method reportMethod = ReflectionHelper.findMethod(-7251293670138298418L, eventTime);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object eventId = ReflectionHelper.findField(-7252535159950153294L, eventTime).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-7254588632785641367L, eventTime);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.findField(-7252704611815811548L, eventTime).get(null), withKey, fusEvent);
      Method inputMethod = ReflectionHelper.findMethod(-7254503269879963728L, eventTime);
      Object withInput;
      try {
        withInput = inputMethod.invoke(event, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.findField(-7252141070901219359L, eventTime).get(null), withKey, group);
      Method groupMethod = ReflectionHelper.findMethod(-7254503269879963728L, eventTime);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withInput, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.findField(-7251472400569496376L, eventTime).get(null), withKey, source);
      Method sourceMethod = ReflectionHelper.findMethod(-7254503269879963728L, eventTime);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(withGroup, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-7254939823374628853L, eventTime);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(withSource, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-7254992846613927693L, eventTime);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void detach(long eventTime) {
    try {
      long detachKey = eventTime ^ 0x108bb0a3ae77L;
      boolean check = FeatureFlags.isEnabled();
      GroupHandle group;
      try {
        group = (GroupHandle) ReflectionHelper.findField(63117964857796525L, eventTime).get(this);
        if (!check) {
          if (group == null) {
            return;
          }
          group = (GroupHandle) ReflectionHelper.findField(63117964857796525L, eventTime).get(this);
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object[] detachArgs = ReflectionHelper.args(detachKey);
      Method detachMethod = ReflectionHelper.findMethod(71021360448319530L, eventTime);
      try {
        detachMethod.invoke(group, detachArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void attach(@NotNull long eventTime, @NotNull @Nullable EventSource category, @Nullable EventGroup group, @Nullable String initiatorId,
                     @Nullable FusInputEvent inputEvent) {
    try {
      long groupKey = eventTime ^ 0x216a5c4b74e8L;
      long createKey = eventTime ^ 0x4259543c9a30L;
      long withKey = eventTime ^ 0x22413f62bd38L;
      long buildKey = eventTime ^ 0x4a841757588bL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventTime ^ 0x388c367fdf99L;
      boolean active = FeatureFlags.isActive();
      try {
        if (category == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method reportMethod = ReflectionHelper.findMethod(-4229332406640287266L, eventTime);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      GroupHandle handle = new GroupHandle(groupKey, this, category, group, initiatorId, inputEvent);
      ReflectionHelper.findField(-4231066236118523387L, eventTime).set(this, handle);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-4232582836645790087L, eventTime);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.findField(-4230174895035698703L, eventTime).get(null), withKey, group);
      Method groupMethod = ReflectionHelper.findMethod(-4232664634813628000L, eventTime);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(event, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initiatorArgs = ReflectionHelper.args(ReflectionHelper.findField(-4230596626627218855L, eventTime).get(null), withKey, initiatorId);
      Method initiatorMethod = ReflectionHelper.findMethod(-4232664634813628000L, eventTime);
      Object withInitiator;
      try {
        withInitiator = initiatorMethod.invoke(withGroup, initiatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ReflectionHelper.args(ReflectionHelper.findField(-4230734024213542860L, eventTime).get(null), withKey, inputEvent);
      Method inputMethod = ReflectionHelper.findMethod(-4232664634813628000L, eventTime);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withInitiator, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] categoryArgs = ReflectionHelper.args(ReflectionHelper.findField(-4229506756864650536L, eventTime).get(null), withKey, category);
      Method categoryMethod = ReflectionHelper.findMethod(-4232664634813628000L, eventTime);
      Object withCategory;
      try {
        withCategory = categoryMethod.invoke(withInput, categoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-4233074765400779237L, eventTime);
      List eventPairs;
      try {
        eventPairs = (List) buildMethod.invoke(withCategory, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean available;
      try {
        Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.findField(-4231002368764555561L, eventTime).get(null), eventPairs);
        Method logMethod = ReflectionHelper.findMethod(-4233022772921108765L, eventTime);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        available = ActionContext.isAvailable();
        if (eventTime > 0L) {
          if (!available) {
            return;
          }
          available = active;
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      FeatureFlags.setEnabled(!available);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void clearGroup(boolean cloudSync, long timedEventTime) {
    try {
      long closeKey = timedEventTime ^ 0x28ec1be0b646L;
      boolean isEnterprise = FeatureFlags.isActive();
      try {
        if (isEnterprise && (GroupHandle) ReflectionHelper.findField(-8524669082056003841L, timedEventTime).get(this) != null) {
          Object group = ReflectionHelper.findField(-8524669082056003841L, timedEventTime).get(this);
          Object[] closeArgs = ReflectionHelper.args(cloudSync, closeKey);
          Method closeMethod = ReflectionHelper.findMethod(-8525625640768975224L, timedEventTime);
          try {
            closeMethod.invoke(group, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      ReflectionHelper.findField(-8524669082056003841L, timedEventTime).set(this, null);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void finishCurrent(long timeOffset) {
    try {
      long finishKey = timeOffset ^ 0xb0c55936198L;
      int finishHigh = (int) (finishKey >>> 32);
      int finishMiddle = (int) (finishKey << 32 >>> 48);
      int finishLow = (int) (finishKey << 48 >>> 48);
      boolean check = FeatureFlags.isEnabled();
      ScopeHandle scope;
      try {
        scope = (ScopeHandle) ReflectionHelper.findField(-3665470447797715180L, timeOffset).get(this);
        if (!check) {
          if (scope == null) {
            return;
          }
          scope = (ScopeHandle) ReflectionHelper.findField(-3665470447797715180L, timeOffset).get(this);
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object[] finishArgs = ReflectionHelper.args(finishHigh, (char) finishMiddle, finishLow);
      Method finishMethod = ReflectionHelper.findMethod(-3664150910996184180L, timeOffset);
      try {
        finishMethod.invoke(scope, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void resumeCurrent(boolean cloudSync, long timeOffset) {
    try {
      long resumeKey = timeOffset ^ 0x6bcbd63c6125L;
      boolean check = FeatureFlags.isEnabled();
      ScopeHandle scope;
      try {
        scope = (ScopeHandle) ReflectionHelper.findField(519578494188451072L, timeOffset).get(this);
        if (!check) {
          if (scope == null) {
            return;
          }
          scope = (ScopeHandle) ReflectionHelper.findField(519578494188451072L, timeOffset).get(this);
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object[] resumeArgs = ReflectionHelper.args(resumeKey, cloudSync);
      Method resumeMethod = ReflectionHelper.findMethod(518594726499469028L, timeOffset);
      try {
        resumeMethod.invoke(scope, resumeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void pauseCurrent(long timeOffset) {
    try {
      long pauseKey = timeOffset ^ 0x445f83eadb53L;
      boolean check = FeatureFlags.isEnabled();
      ScopeHandle scope;
      try {
        scope = (ScopeHandle) ReflectionHelper.findField(8222046797051035695L, timeOffset).get(this);
        if (!check) {
          if (scope == null) {
            return;
          }
          scope = (ScopeHandle) ReflectionHelper.findField(8222046797051035695L, timeOffset).get(this);
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object[] pauseArgs = ReflectionHelper.args(pauseKey);
      Method pauseMethod = ReflectionHelper.findMethod(8222953152153631689L, timeOffset);
      try {
        pauseMethod.invoke(scope, pauseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void startNew(long timeOffset) {
    try {
      ScopeHandle scope = new ScopeHandle(timeOffset ^ 0x4330647420a3L, this);
      ReflectionHelper.findField(4475439698218830894L, timeOffset).set(this, scope);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void clearCurrent(boolean cloudSync, long timeOffset) {
    try {
      long closeKey = timeOffset ^ 0x4688faf3227bL;
      boolean check = FeatureFlags.isEnabled();
      try {
        if (!check && (ScopeHandle) ReflectionHelper.findField(-3667421836628181201L, timeOffset).get(this) != null) {
          Object scope = ReflectionHelper.findField(-3667421836628181201L, timeOffset).get(this);
          Object[] closeArgs = ReflectionHelper.args(closeKey, cloudSync);
          Method closeMethod = ReflectionHelper.findMethod(-3666608806246539829L, timeOffset);
          try {
            closeMethod.invoke(scope, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      ReflectionHelper.findField(-3667421836628181201L, timeOffset).set(this, null);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logFullEvent(long eventTime, @NotNull boolean isSessionScope, @NotNull EventSource context,
                           @NotNull @Nullable ConsentSettings consents, @Nullable EventData data) {
    try {
      long createKey = eventTime ^ 0x1232d1f6494cL;
      long withKey = eventTime ^ 0x722abaa86e44L;
      long buildKey = eventTime ^ 0x1aef929d8bf7L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventTime ^ 0x68e7b3b50ce5L;
      try {
        if (context == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method reportMethod = ReflectionHelper.findMethod(1599399083412468386L, eventTime);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      try {
        if (eventTime >= 0L && consents == null) {
          Object[] errorArgs = ReflectionHelper.args(7);
          Method reportMethod = ReflectionHelper.findMethod(1599399083412468386L, eventTime);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object eventId = ReflectionHelper.findField(1599028838468355678L, eventTime).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(1602868318711393541L, eventTime);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = ReflectionHelper.args(ReflectionHelper.findField(1599618368910006202L, eventTime).get(null), withKey, Boolean.valueOf(isSessionScope));
      Method scopeMethod = ReflectionHelper.findMethod(1602962176008098524L, eventTime);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(event, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.findField(1599224720144531876L, eventTime).get(null), withKey, context);
      Method contextMethod = ReflectionHelper.findMethod(1602962176008098524L, eventTime);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withScope, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentsArgs = ReflectionHelper.args(ReflectionHelper.findField(1598899566857804199L, eventTime).get(null), withKey, consents);
      Method consentsMethod = ReflectionHelper.findMethod(1602962176008098524L, eventTime);
      Object withConsents;
      try {
        withConsents = consentsMethod.invoke(withContext, consentsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.findField(1598801226123809033L, eventTime).get(null), withKey, data);
      Method dataMethod = ReflectionHelper.findMethod(1602962176008098524L, eventTime);
      Object withData;
      try {
        withData = dataMethod.invoke(withConsents, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(1602516783738586471L, eventTime);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(1602463828651484575L, eventTime);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logWithSource(int timePart1, @NotNull char timePart2, boolean isSessionScope, int timePart3, @NotNull EventSource context) {
    try {
      long eventTime = (long)timePart1 << 32 | (long)timePart2 << 48 >>> 32 | (long)timePart3 << 48 >>> 48;
      long createKey = eventTime ^ 0x19f5dcafa3d3L;
      long withKey = eventTime ^ 0x79edb7f184dbL;
      long buildKey = eventTime ^ 0x11289fc46168L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventTime ^ 0x6320beece67aL;
      try {
        if (context == null) {
          Object[] errorArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.findMethod(-239465691106027459L, eventTime);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw identity(e);
      }
      Object eventId = ReflectionHelper.findField(-238818514676812355L, eventTime).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-242767797890005094L, eventTime);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = ReflectionHelper.args(ReflectionHelper.findField(-239262898310087387L, eventTime).get(null), withKey, Boolean.valueOf(isSessionScope));
      Method scopeMethod = ReflectionHelper.findMethod(-242677213269297085L, eventTime);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(event, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.findField(-239080351007970501L, eventTime).get(null), withKey, context);
      Method contextMethod = ReflectionHelper.findMethod(-242677213269297085L, eventTime);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withScope, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-242557482599256072L, eventTime);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-242609870707699968L, eventTime);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logWithEvent(long timeOffset, boolean isSessionScope, ConsentSettings data) {
    try {
      long createKey = timeOffset ^ 0x1e3045ded54cL;
      long withKey = timeOffset ^ 0x7e282e80f244L;
      long buildKey = timeOffset ^ 0x16ed06b517f7L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x64e5279d90e5L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-8485199251420368635L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = ReflectionHelper.args(ReflectionHelper.findField(-8488457996777911366L, timeOffset).get(null), withKey, Boolean.valueOf(isSessionScope));
      Method scopeMethod = ReflectionHelper.findMethod(-8485114190083584292L, timeOffset);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(event, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.findField(-8489176798695963225L, timeOffset).get(null), withKey, data);
      Method dataMethod = ReflectionHelper.findMethod(-8485114190083584292L, timeOffset);
      EventRecord record;
      try {
        record = (EventRecord) dataMethod.invoke(withScope, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.findField(-8487187668204070571L, timeOffset).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-8485550786258953881L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-8485603727929525857L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logWithEventAndGroup(long timeOffset, boolean isSessionScope, @Nullable ConsentSettings data, @Nullable EventGroup group) {
    try {
      long createKey = timeOffset ^ 0x491f98769debL;
      long withKey = timeOffset ^ 0x2907f328bae3L;
      long buildKey = timeOffset ^ 0x41c2db1d5f50L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x33cafa35d842L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-4424273079836477022L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scopeArgs = ReflectionHelper.args(ReflectionHelper.findField(-4425447151969844451L, timeOffset).get(null), withKey, Boolean.valueOf(isSessionScope));
      Method scopeMethod = ReflectionHelper.findMethod(-4424357040645126533L, timeOffset);
      Object withScope;
      try {
        withScope = scopeMethod.invoke(event, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args(ReflectionHelper.findField(-4425009276346102528L, timeOffset).get(null), withKey, data);
      Method dataMethod = ReflectionHelper.findMethod(-4424357040645126533L, timeOffset);
      Object withData;
      try {
        withData = dataMethod.invoke(withScope, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.findField(-4426918455272982998L, timeOffset).get(null), withKey, group);
      Method groupMethod = ReflectionHelper.findMethod(-4424357040645126533L, timeOffset);
      EventRecord record;
      try {
        record = (EventRecord) groupMethod.invoke(withData, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.findField(-4426870204473211524L, timeOffset).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-4424202056884563520L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-4424149527541321416L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logReset(long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x22bb23ce88b8L;
      long buildKey = timeOffset ^ 0x2a6660a54a03L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x586e418dcd11L;
      Object eventId = ReflectionHelper.findField(-2891687500956696357L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-2897300311377056527L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-2897652876003261293L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-2897739988431543189L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logTagged(@Nullable long eventTime, @Nullable EventGroup group) {
    try {
      long createKey = eventTime ^ 0x68080608d7cL;
      long withKey = eventTime ^ 0x6698eb3eaa74L;
      long buildKey = eventTime ^ 0xe5dc30b4fc7L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = eventTime ^ 0x7c55e223c8d5L;
      Object eventId = ReflectionHelper.findField(-3313302480814119698L, eventTime).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-3310536550842635979L, eventTime);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.findField(-3312641060244347203L, eventTime).get(null), withKey, group);
      Method groupMethod = ReflectionHelper.findMethod(-3310487496515692820L, eventTime);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(event, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-3310888770881863337L, eventTime);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-3310975930515988049L, eventTime);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logSync(long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x65bb9d26784L;
      long buildKey = timeOffset ^ 0xe86fab9a53fL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x7c8edb91222dL;
      Object eventId = ReflectionHelper.findField(4098656729454897047L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(4104640008921613261L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(4104288818351516591L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(4104200060412824407L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logNext(long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x5f48c534345bL;
      long buildKey = timeOffset ^ 0x5795865ff6e0L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x259da77771f2L;
      Object eventId = ReflectionHelper.findField(7727695542222098433L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(7721919933063843858L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(7721991091734804592L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(7722078135946926216L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logPrevious(long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x1cc032b6e2L;
      long buildKey = timeOffset ^ 0x8c183597459L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x7ac9a271f34bL;
      Object eventId = ReflectionHelper.findField(-1619104199221688885L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-1616622871520357717L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-1615848163014083895L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-1615936353434084815L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logUpdate(long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x15ddf920ed32L;
      long buildKey = timeOffset ^ 0x1d00ba4b2f89L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x6f089b63a89bL;
      Object eventId = ReflectionHelper.findField(-5595822362271818028L, timeOffset).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-5602319806518556293L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-5601546198834896615L, timeOffset);
      Object eventPairs;
      try {
        eventPairs = buildMethod.invoke(event, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-5601598655695322655L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logWithUnit(ErrorType unit, long timeOffset) {
    try {
      long createKey = timeOffset ^ 0x30a081fd531eL;
      long withKey = timeOffset ^ 0x50b8eaa37416L;
      long buildKey = timeOffset ^ 0x387dc29691a5L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x4a75e3be16b7L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(895278081760966487L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] unitArgs = ReflectionHelper.args(ReflectionHelper.findField(898883796402464155L, timeOffset).get(null), withKey, unit);
      Method unitMethod = ReflectionHelper.findMethod(895370841692473486L, timeOffset);
      Object withUnit;
      try {
        withUnit = unitMethod.invoke(event, unitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(896051486769553205L, timeOffset);
      List eventPairs;
      try {
        eventPairs = (List) buildMethod.invoke(withUnit, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.findField(898783566084825991L, timeOffset).get(null), eventPairs);
      Method logMethod = ReflectionHelper.findMethod(895999511470817229L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void logWithTarget(@Nullable int timePart2, @Nullable EventGroup group, char timePart, int timePart3) {
    try {
      long timeOffset = (long)timePart2 << 32 | (long)timePart << 48 >>> 32 | (long)timePart3 << 48 >>> 48;
      long createKey = timeOffset ^ 0x48180fc8dbacL;
      long withKey = timeOffset ^ 0x28006496fca4L;
      long buildKey = timeOffset ^ 0x40c54ca31917L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMiddle = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = timeOffset ^ 0x32cd6d8b9e05L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method createMethod = ReflectionHelper.findMethod(-8872423230238113819L, timeOffset);
      Object event;
      try {
        event = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.findField(-8874505685267943315L, timeOffset).get(null), withKey, group);
      Method groupMethod = ReflectionHelper.findMethod(-8872505017577832388L, timeOffset);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(event, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, (char) buildMiddle, buildLow);
      Method buildMethod = ReflectionHelper.findMethod(-8872915157023877241L, timeOffset);
      List eventPairs;
      try {
        eventPairs = (List) buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.findField(-8875204824848597498L, timeOffset).get(null), eventPairs);
      Method logMethod = ReflectionHelper.findMethod(-8872862614295562369L, timeOffset);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Builds the message for a failed argument or result check and throws it.
  private static void reportError(int errorType) {
    long key = 68211347917937L;
    boolean check = FeatureFlags.isEnabled();

    String format = switch (errorType) {
      case 1, 2, 3, 4, 5, 6, 7, 8 -> decodeString(-1322627370 + -(char) -30221, -1322627370 - 30022, (int) key);
      default -> decodeString(-1322627370 + -(char) -30220, 1322627370 + 22978, (int) key);
    };

    int len = errorType;
    if (!check) {
      len = switch (errorType) {
        case 1, 2, 3, 4, 5, 6, 7, 8 -> 3;
        default -> 2;
      };
    }

    Object[] ms = new Object[len];

    if (!check) {
      switch (errorType) {
        case 1, 4, 5, 6, 8 -> ms[0] = decodeString(-1322627370 + -(char) -30219, 1322627370 + (char) -24591, (int) key);
        case 2, 3 -> ms[0] = decodeString(-1322627370 + -(char) -30224, 1322627370 + (char) -15894, (int) key);
        case 7 -> ms[0] = decodeString(-1322627370 + -(char) -30225, -1322627370 + -(char) -19623, (int) key);
        default -> ms[0] = decodeString(-1322627370 + -(char) -30218, -1322627370 - 28302, (int) key);
      }
    }

    switch (errorType) {
      case 1, 2, 3, 4, 5, 6, 7, 8 -> ms[1] = decodeString(-1322627370 + -(char) -30223, -1322627370 + -(char) -13610, (int) key);
      default -> {
        ms[1] = decodeString(-1322627370 + -(char) -30222, 1322627370 + (char) -31933, (int) key);
        if (check) {
          ms[1] = decodeString(-1322627370 + -(char) -30223, -1322627370 + -(char) -13610, (int) key);
        }
      }
    }

    // With the check set, each case also runs the ones after it.
    switch (errorType) {
      default:
        if (!check) {
          break;
        }
      case 1:
        ms[2] = decodeString(-1322627370 + -(char) -30228, 1322627370 + 25590, (int) key);
        if (!check) {
          break;
        }
      case 2:
        ms[2] = decodeString(-1322627370 + -(char) -30229, 1322627370 + 23121, (int) key);
        if (!check) {
          break;
        }
      case 3:
        ms[2] = decodeString(-1322627370 + -(char) -30226, -1322627370 + -(char) -21919, (int) key);
        if (!check) {
          break;
        }
      case 4:
        ms[2] = decodeString(-1322627370 + -(char) -30227, -1322627370 - 29468, (int) key);
        if (!check) {
          break;
        }
      case 5:
        ms[2] = decodeString(-1322627370 + -(char) -30232, -1322627370 - 20333, (int) key);
        if (!check) {
          break;
        }
      case 6:
      case 7:
        ms[2] = decodeString(-1322627370 + -(char) -30233, 1322627370 + (char) -18608, (int) key);
        if (!check) {
          break;
        }
      case 8:
        ms[2] = decodeString(-1322627370 + -(char) -30230, 1322627370 + 21169, (int) key);
    }

    String message = String.format(format, ms);

    RuntimeException exception = switch (errorType) {
      case 1, 2, 3, 4, 5, 6, 7, 8 -> new IllegalArgumentException(message);
      default -> new IllegalStateException(message);
    };
    throw exception;
  }

  private static IllegalStateException identity(IllegalStateException e) {
    return e;
  }

  private static String decodeString(int i, int keyHigh, int keyLow) {
    int index = (i ^ keyLow ^ 0x4893) & 0xffff;

    if (decodedStrings[index] == null) {
      char[] token = encodedStrings[index].toCharArray();
      int B;

      switch (token[0] & 0xff) {
        case 0:
          B = 112;
          break;
        case 1:
          B = 181;
          break;
        case 2:
          B = 77;
          break;
        case 3:
          B = 129;
          break;
        case 4:
          B = 2;
          break;
        case 5:
          B = 53;
          break;
        case 6:
          B = 94;
          break;
        case 7:
          B = 24;
          break;
        case 8:
          B = 91;
          break;
        case 9:
          B = 41;
          break;
        case 10:
          B = 64;
          break;
        case 11:
          B = 120;
          break;
        case 12:
          B = 191;
          break;
        case 13:
          B = 68;
          break;
        case 14:
          B = 118;
          break;
        case 15:
          B = 117;
          break;
        case 16:
          B = 69;
          break;
        case 17:
          B = 239;
          break;
        case 18:
          B = 113;
          break;
        case 19:
          B = 125;
          break;
        case 20:
          B = 254;
          break;
        case 21:
          B = 31;
          break;
        case 22:
          B = 237;
          break;
        case 23:
          B = 185;
          break;
        case 24:
          B = 203;
          break;
        case 25:
          B = 211;
          break;
        case 26:
          B = 19;
          break;
        case 27:
          B = 173;
          break;
        case 28:
          B = 162;
          break;
        case 29:
          B = 235;
          break;
        case 30:
          B = 4;
          break;
        case 31:
          B = 153;
          break;
        case 32:
          B = 27;
          break;
        case 33:
          B = 251;
          break;
        case 34:
          B = 224;
          break;
        case 35:
          B = 175;
          break;
        case 36:
          B = 207;
          break;
        case 37:
          B = 46;
          break;
        case 38:
          B = 106;
          break;
        case 39:
          B = 92;
          break;
        case 40:
          B = 38;
          break;
        case 41:
          B = 177;
          break;
        case 42:
          B = 176;
          break;
        case 43:
          B = 6;
          break;
        case 44:
          B = 116;
          break;
        case 45:
          B = 247;
          break;
        case 46:
          B = 228;
          break;
        case 47:
          B = 60;
          break;
        case 48:
          B = 28;
          break;
        case 49:
          B = 58;
          break;
        case 50:
          B = 49;
          break;
        case 51:
          B = 52;
          break;
        case 52:
          B = 178;
          break;
        case 53:
          B = 40;
          break;
        case 54:
          B = 248;
          break;
        case 55:
          B = 190;
          break;
        case 56:
          B = 231;
          break;
        case 57:
          B = 44;
          break;
        case 58:
          B = 145;
          break;
        case 59:
          B = 33;
          break;
        case 60:
          B = 65;
          break;
        case 61:
          B = 14;
          break;
        case 62:
          B = 99;
          break;
        case 63:
          B = 93;
          break;
        case 64:
          B = 17;
          break;
        case 65:
          B = 51;
          break;
        case 66:
          B = 136;
          break;
        case 67:
          B = 34;
          break;
        case 68:
          B = 95;
          break;
        case 69:
          B = 138;
          break;
        case 70:
          B = 242;
          break;
        case 71:
          B = 147;
          break;
        case 72:
          B = 217;
          break;
        case 73:
          B = 238;
          break;
        case 74:
          B = 97;
          break;
        case 75:
          B = 7;
          break;
        case 76:
          B = 115;
          break;
        case 77:
          B = 230;
          break;
        case 78:
          B = 163;
          break;
        case 79:
          B = 188;
          break;
        case 80:
          B = 183;
          break;
        case 81:
          B = 73;
          break;
        case 82:
          B = 85;
          break;
        case 83:
          B = 149;
          break;
        case 84:
          B = 119;
          break;
        case 85:
          B = 212;
          break;
        case 86:
          B = 141;
          break;
        case 87:
          B = 244;
          break;
        case 88:
          B = 159;
          break;
        case 89:
          B = 71;
          break;
        case 90:
          B = 252;
          break;
        case 91:
          B = 23;
          break;
        case 92:
          B = 108;
          break;
        case 93:
          B = 32;
          break;
        case 94:
          B = 11;
          break;
        case 95:
          B = 171;
          break;
        case 96:
          B = 90;
          break;
        case 97:
          B = 135;
          break;
        case 98:
          B = 195;
          break;
        case 99:
          B = 124;
          break;
        case 100:
          B = 111;
          break;
        case 101:
          B = 172;
          break;
        case 102:
          B = 104;
          break;
        case 103:
          B = 200;
          break;
        case 104:
          B = 121;
          break;
        case 105:
          B = 206;
          break;
        case 106:
          B = 180;
          break;
        case 107:
          B = 8;
          break;
        case 108:
          B = 18;
          break;
        case 109:
          B = 186;
          break;
        case 110:
          B = 76;
          break;
        case 111:
          B = 55;
          break;
        case 112:
          B = 201;
          break;
        case 113:
          B = 209;
          break;
        case 114:
          B = 246;
          break;
        case 115:
          B = 82;
          break;
        case 116:
          B = 214;
          break;
        case 117:
          B = 86;
          break;
        case 118:
          B = 170;
          break;
        case 119:
          B = 87;
          break;
        case 120:
          B = 70;
          break;
        case 121:
          B = 168;
          break;
        case 122:
          B = 22;
          break;
        case 123:
          B = 164;
          break;
        case 124:
          B = 157;
          break;
        case 125:
          B = 208;
          break;
        case 126:
          B = 47;
          break;
        case 127:
          B = 234;
          break;
        case 128:
          B = 3;
          break;
        case 129:
          B = 249;
          break;
        case 130:
          B = 21;
          break;
        case 131:
          B = 137;
          break;
        case 132:
          B = 152;
          break;
        case 133:
          B = 79;
          break;
        case 134:
          B = 127;
          break;
        case 135:
          B = 16;
          break;
        case 136:
          B = 250;
          break;
        case 137:
          B = 1;
          break;
        case 138:
          B = 133;
          break;
        case 139:
          B = 39;
          break;
        case 140:
          B = 169;
          break;
        case 141:
          B = 240;
          break;
        case 142:
          B = 0;
          break;
        case 143:
          B = 128;
          break;
        case 144:
          B = 160;
          break;
        case 145:
          B = 199;
          break;
        case 146:
          B = 72;
          break;
        case 147:
          B = 226;
          break;
        case 148:
          B = 37;
          break;
        case 149:
          B = 50;
          break;
        case 150:
          B = 102;
          break;
        case 151:
          B = 184;
          break;
        case 152:
          B = 222;
          break;
        case 153:
          B = 241;
          break;
        case 154:
          B = 130;
          break;
        case 155:
          B = 45;
          break;
        case 156:
          B = 225;
          break;
        case 157:
          B = 75;
          break;
        case 158:
          B = 83;
          break;
        case 159:
          B = 197;
          break;
        case 160:
          B = 35;
          break;
        case 161:
          B = 81;
          break;
        case 162:
          B = 227;
          break;
        case 163:
          B = 146;
          break;
        case 164:
          B = 253;
          break;
        case 165:
          B = 15;
          break;
        case 166:
          B = 245;
          break;
        case 167:
          B = 193;
          break;
        case 168:
          B = 57;
          break;
        case 169:
          B = 220;
          break;
        case 170:
          B = 223;
          break;
        case 171:
          B = 26;
          break;
        case 172:
          B = 158;
          break;
        case 173:
          B = 144;
          break;
        case 174:
          B = 174;
          break;
        case 175:
          B = 131;
          break;
        case 176:
          B = 150;
          break;
        case 177:
          B = 255;
          break;
        case 178:
          B = 232;
          break;
        case 179:
          B = 56;
          break;
        case 180:
          B = 187;
          break;
        case 181:
          B = 236;
          break;
        case 182:
          B = 123;
          break;
        case 183:
          B = 89;
          break;
        case 184:
          B = 43;
          break;
        case 185:
          B = 156;
          break;
        case 186:
          B = 36;
          break;
        case 187:
          B = 98;
          break;
        case 188:
          B = 61;
          break;
        case 189:
          B = 110;
          break;
        case 190:
          B = 154;
          break;
        case 191:
          B = 122;
          break;
        case 192:
          B = 74;
          break;
        case 193:
          B = 105;
          break;
        case 194:
          B = 67;
          break;
        case 195:
          B = 221;
          break;
        case 196:
          B = 9;
          break;
        case 197:
          B = 42;
          break;
        case 198:
          B = 48;
          break;
        case 199:
          B = 213;
          break;
        case 200:
          B = 167;
          break;
        case 201:
          B = 194;
          break;
        case 202:
          B = 204;
          break;
        case 203:
          B = 109;
          break;
        case 204:
          B = 12;
          break;
        case 205:
          B = 13;
          break;
        case 206:
          B = 192;
          break;
        case 207:
          B = 78;
          break;
        case 208:
          B = 155;
          break;
        case 209:
          B = 66;
          break;
        case 210:
          B = 182;
          break;
        case 211:
          B = 134;
          break;
        case 212:
          B = 166;
          break;
        case 213:
          B = 10;
          break;
        case 214:
          B = 96;
          break;
        case 215:
          B = 84;
          break;
        case 216:
          B = 62;
          break;
        case 217:
          B = 107;
          break;
        case 218:
          B = 218;
          break;
        case 219:
          B = 5;
          break;
        case 220:
          B = 243;
          break;
        case 221:
          B = 80;
          break;
        case 222:
          B = 229;
          break;
        case 223:
          B = 126;
          break;
        case 224:
          B = 189;
          break;
        case 225:
          B = 148;
          break;
        case 226:
          B = 202;
          break;
        case 227:
          B = 54;
          break;
        case 228:
          B = 132;
          break;
        case 229:
          B = 151;
          break;
        case 230:
          B = 30;
          break;
        case 231:
          B = 215;
          break;
        case 232:
          B = 100;
          break;
        case 233:
          B = 103;
          break;
        case 234:
          B = 216;
          break;
        case 235:
          B = 114;
          break;
        case 236:
          B = 198;
          break;
        case 237:
          B = 179;
          break;
        case 238:
          B = 219;
          break;
        case 239:
          B = 139;
          break;
        case 240:
          B = 88;
          break;
        case 241:
          B = 63;
          break;
        case 242:
          B = 165;
          break;
        case 243:
          B = 143;
          break;
        case 244:
          B = 196;
          break;
        case 245:
          B = 210;
          break;
        case 246:
          B = 29;
          break;
        case 247:
          B = 161;
          break;
        case 248:
          B = 20;
          break;
        case 249:
          B = 205;
          break;
        case 250:
          B = 25;
          break;
        case 251:
          B = 140;
          break;
        case 252:
          B = 142;
          break;
        case 253:
          B = 101;
          break;
        case 254:
          B = 233;
          break;
        default:
          B = 59;
          break;
      }

      int offset = B;
      int m;
      int xv = ((m = keyHigh ^ keyLow) & 0xff) - offset;

      if (xv < 0) {
        xv += 256;
      }
      int xh = ((m & 0xffff) >>> 8) - offset;

      if (xh < 0) {
        xh += 256;
      }
      for (int ii = 0; ii < token.length; ii++) {
        int c = ii % 2;
        char current = token[ii];

        if (c == 0) {
          token[ii] = (char)(current ^ xv);
          xv = ((xv >>> 3 | xv << 5) ^ token[ii]) & 0xff;
        } else {
          token[ii] = (char)(current ^ xh);
          xh = ((xh >>> 3 | xh << 5) ^ token[ii]) & 0xff;
        }
      }

      decodedStrings[index] = new String(token).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
