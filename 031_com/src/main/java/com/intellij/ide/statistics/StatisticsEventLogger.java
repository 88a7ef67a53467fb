package com.intellij.ide.statistics;

import com.intellij.ide.plugin.FeatureFlag;
import com.intellij.ide.plugin.activation.ReflectionHelper;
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

public class StatisticsEventLogger {
  private static final AtomicInteger counter;
  private final long sessionKey;
  private final int salt;
  private volatile SessionRecord session;
  private volatile PendingTask pendingTask;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table on class load
  static {
    String[] decodedTable = new String[15];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '*';
    int offset = -1;
    nextChunk: while (true) {
      int seed = 5;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        int previousPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentPhase) {
                case 0:
                  decodedTable[index++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = decodedTable;
                  decodedStrings = new String[15];
                  counter = new AtomicInteger(0);
                  break nextChunk;
                default:
                  decodedTable[index++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              seed = 32;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorMask = mask;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int outputMask = xorMask;
            char current = target[targetIndex];
            int rotation;
            switch (position % 7) {
              case 0:
                rotation = 30;
                break;
              case 1:
                rotation = 113;
                break;
              case 2:
                rotation = 55;
                break;
              case 3:
                rotation = 62;
                break;
              case 4:
                rotation = 75;
                break;
              case 5:
                rotation = 101;
                break;
              default:
                rotation = 55;
                break;
            }
            output[outputIndex] = (char) (current ^ (outputMask ^ rotation));
            position++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorMask = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  StatisticsEventLogger() {
    try {
      long key = 70439800730648L;
      Object[] timeArgs = ReflectionHelper.noArgs();
      Method currentTime = ReflectionHelper.method(-763337080129845360L, key);
      long startTime;
      try {
        startTime = (Long) currentTime.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionKey = startTime;
      Object counterInstance = ReflectionHelper.field(-639722270408300542L, key).get(null);
      Object[] incrementArgs = ReflectionHelper.noArgs();
      Method increment = ReflectionHelper.method(-639539463664643867L, key);
      int sequence;
      try {
        sequence = (Integer) increment.invoke(counterInstance, incrementArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      salt = sequence;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void logVarargEvent(long key, VarargEventId id, List list) {
    try {
      Object[] runArgs = ReflectionHelper.args((Runnable) () -> id.log(list), key ^ 0x63a6cb0b26dL);
      Method run = ReflectionHelper.method(-3636441515438546521L, key);
      try {
        run.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private EventData buildEventData(long key) {
    try {
      long addKey = key ^ 0x339e7b4b2e21L;
      try {
        EventData empty = new EventData();
        Object[] saltArgs = ReflectionHelper.args(ReflectionHelper.field(-2642055036826147862L, key).get(null), addKey,
            Integer.valueOf(ReflectionHelper.field(-2640756259613906767L, key).getInt(this)));
        Method addSalt = ReflectionHelper.method(-2641545220629318236L, key);
        Object withSalt;
        try {
          withSalt = addSalt.invoke(empty, saltArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField durationField = (EventField) ReflectionHelper.field(-2640720205684715708L, key).get(null);
        Object[] timeArgs = ReflectionHelper.noArgs();
        Method currentTime = ReflectionHelper.method(-2800636825759765542L, key);
        long now;
        try {
          now = (Long) currentTime.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ReflectionHelper.args(durationField, addKey,
            Long.valueOf(now - ReflectionHelper.field(-2640545588740383821L, key).getLong(this)));
        Method addDuration = ReflectionHelper.method(-2641545220629318236L, key);
        EventData result;
        try {
          result = (EventData) addDuration.invoke(withSalt, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(0);
          Method reportError = ReflectionHelper.method(-2640638684603313796L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flushSession(long key) {
    try {
      Object[] flushArgs = ReflectionHelper.args(key ^ 0x106746fd1f11L);
      Method flush = ReflectionHelper.method(5433031631111824737L, key);
      try {
        flush.invoke(null, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordThreeFlags(boolean first, boolean second, boolean third, long key) {
    try {
      long dataKey = key ^ 0x48e34e7716c5L;
      long addKey = key ^ 0x7b7d353c38e4L;
      long buildKey = key ^ 0xe18822e13deL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0xe6f1e4102d1L;
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-3633716141842068345L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-3630400774842546097L, key).get(null), addKey, Boolean.valueOf(first));
      Method addFirst = ReflectionHelper.method(-3633823819133279391L, key);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-3630387543297124395L, key).get(null), addKey, Boolean.valueOf(second));
      Method addSecond = ReflectionHelper.method(-3633823819133279391L, key);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.field(-3630308005393310612L, key).get(null), addKey, Boolean.valueOf(third));
      Method addThird = ReflectionHelper.method(-3633823819133279391L, key);
      Object withThird;
      try {
        withThird = addThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-3633647871504093753L, key);
      List fields;
      try {
        fields = (List) build.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-3630192971130677100L, key).get(null), fields);
      Method log = ReflectionHelper.method(-3633583459232081010L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordFlagPair(boolean first, boolean second, long key) {
    try {
      long dataKey = key ^ 0x5a224a750942L;
      long addKey = key ^ 0x69bc313e2763L;
      long buildKey = key ^ 0x1cd9862c0c59L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x1cae1a431d56L;
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-3308632064434859264L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-3306646884220955698L, key).get(null), addKey, Boolean.valueOf(first));
      Method addFirst = ReflectionHelper.method(-3308735343679292186L, key);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-3306571222838470520L, key).get(null), addKey, Boolean.valueOf(second));
      Method addSecond = ReflectionHelper.method(-3308735343679292186L, key);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-3308559945805925824L, key);
      List fields;
      try {
        fields = (List) build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-3306556723161034715L, key).get(null), fields);
      Method log = ReflectionHelper.method(-3308463638972562423L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordIntEvent(int keyHigh, int keyMid, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long dataKey = key ^ 0x6c4d90abaf8aL;
      long buildKey = key ^ 0x2ab65cf2aa91L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x2ac1c09dbb9eL;
      Object eventId = ReflectionHelper.field(8415104514147078534L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(8420982282499274184L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(8421049801847100552L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(8421115261869892289L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordOutcome(long key) {
    try {
      long dataKey = key ^ 0x5f1f675d939aL;
      long buildKey = key ^ 0x19e4ab049681L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x1993376b878eL;
      Object eventId = ReflectionHelper.field(5249123055828478114L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(5245960844462524888L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(5246033306688841880L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(5246127198273150673L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void sendEventLog(long key) {
    try {
      long dataKey = key ^ 0x7163023653a8L;
      long buildKey = key ^ 0x3798ce6f56b3L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x37ef520047bcL;
      Object eventId = ReflectionHelper.field(-8580815198280966648L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-8575051690206049814L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-8574984519371347798L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(-8574903614559101213L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logEventId(long key) {
    try {
      long dataKey = key ^ 0x73161ac9c0a4L;
      long buildKey = key ^ 0x35edd690c5bfL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x359a4affd4b0L;
      Object eventId = ReflectionHelper.field(2010638473174210973L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(2014034403505232614L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(2014106797565688742L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(2014183175730908655L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordBoolPair(boolean first, boolean second, long key) {
    try {
      Object[] recordArgs = ReflectionHelper.args(first, second, null, key ^ 0x11c43da9d0aeL);
      Method record = ReflectionHelper.method(-1133792414177817325L, key);
      try {
        record.invoke(this, recordArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordFlagsWithSet(boolean first, boolean second, @Nullable Set set, long key) {
    try {
      long dataKey = key ^ 0x351c7268fbadL;
      long addKey = key ^ 0x6820923d58cL;
      long buildKey = key ^ 0x73e7be31feb6L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x7390225eefb9L;
      FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(2376228885663146479L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(2377040356026007248L, key).get(null), addKey, Boolean.valueOf(first));
      Method addFirst = ReflectionHelper.method(2376332160520605193L, key);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(2376983004213102809L, key).get(null), addKey, Boolean.valueOf(second));
      Method addSecond = ReflectionHelper.method(2376332160520605193L, key);
      EventData withSecond;
      FeatureFlag[] flagsSnapshot;
      try {
        withSecond = (EventData) addSecond.invoke(withFirst, secondArgs);
        flagsSnapshot = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setFlagsAdded: {
        IllegalStateException failure;
        try {
          if (flagsSnapshot != null) {
            return;
          }
          if (set == null) {
            break setFlagsAdded;
          }
        } catch (IllegalStateException caught) {
          try {
            throw sneakyThrow(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw sneakyThrow(failure);
          }
        }
        try {
          Object firstSetField = ReflectionHelper.field(2376578310758552405L, key).get(null);
          Object[] firstContainsArgs = ReflectionHelper.args(ReflectionHelper.field(2376065665453900218L, key).get(null));
          Method firstContains = ReflectionHelper.method(2488984505956214209L, key);
          boolean firstPresent;
          try {
            firstPresent = (Boolean) firstContains.invoke(set, firstContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstSetArgs = ReflectionHelper.args(firstSetField, addKey, Boolean.valueOf(firstPresent));
          Method addFirstSet = ReflectionHelper.method(2376332160520605193L, key);
          try {
            addFirstSet.invoke(withSecond, firstSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object secondSetField = ReflectionHelper.field(2376546308439820579L, key).get(null);
          Object[] secondContainsArgs = ReflectionHelper.args(ReflectionHelper.field(2375978592885750240L, key).get(null));
          Method secondContains = ReflectionHelper.method(2488984505956214209L, key);
          boolean secondPresent;
          try {
            secondPresent = (Boolean) secondContains.invoke(set, secondContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondSetArgs = ReflectionHelper.args(secondSetField, addKey, Boolean.valueOf(secondPresent));
          Method addSecondSet = ReflectionHelper.method(2376332160520605193L, key);
          try {
            addSecondSet.invoke(withSecond, secondSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object thirdSetField = ReflectionHelper.field(2376752205061995572L, key).get(null);
          Object[] thirdContainsArgs = ReflectionHelper.args(ReflectionHelper.field(2376168331102500239L, key).get(null));
          Method thirdContains = ReflectionHelper.method(2488984505956214209L, key);
          boolean thirdPresent;
          try {
            thirdPresent = (Boolean) thirdContains.invoke(set, thirdContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdSetArgs = ReflectionHelper.args(thirdSetField, addKey, Boolean.valueOf(thirdPresent));
          Method addThirdSet = ReflectionHelper.method(2376332160520605193L, key);
          try {
            addThirdSet.invoke(withSecond, thirdSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object fourthSetField = ReflectionHelper.field(2376688968680878497L, key).get(null);
          Object[] fourthContainsArgs = ReflectionHelper.args(ReflectionHelper.field(2376082271601848252L, key).get(null));
          Method fourthContains = ReflectionHelper.method(2488984505956214209L, key);
          boolean fourthPresent;
          try {
            fourthPresent = (Boolean) fourthContains.invoke(set, fourthContainsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] fourthSetArgs = ReflectionHelper.args(fourthSetField, addKey, Boolean.valueOf(fourthPresent));
          Method addFourthSet = ReflectionHelper.method(2376332160520605193L, key);
          try {
            addFourthSet.invoke(withSecond, fourthSetArgs);
            break setFlagsAdded;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw sneakyThrow(failure);
      }
      Object eventId = ReflectionHelper.field(2375725091373241118L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(2376437687868129455L, key);
      Object fields;
      try {
        fields = build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(2376377673726523110L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSingleFlag(boolean flag, long key) {
    try {
      long dataKey = key ^ 0x232870e6dad7L;
      long addKey = key ^ 0x10b60badf4f6L;
      long buildKey = key ^ 0x65d3bcbfdfccL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x65a420d0cec3L;
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(108114569942483093L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(111554739847873629L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = ReflectionHelper.method(108222414728785779L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(108327495399711189L, key);
      List fields;
      try {
        fields = (List) build.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(112439022750620630L, key).get(null), fields);
      Method log = ReflectionHelper.method(108228036195604380L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupedEvent(@NotNull long key, @NotNull @Nullable EventGroup group, @Nullable EventContext context) {
    try {
      long dataKey = key ^ 0x12f38c29bedeL;
      long addKey = key ^ 0x216df76290ffL;
      long buildKey = key ^ 0x54084070bbc5L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x547fdc1faacaL;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method reportError = ReflectionHelper.method(7315116731041132450L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      Object eventId = ReflectionHelper.field(7314244842278439686L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(7316423578733782172L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(7315573154579169309L, key).get(null), addKey, group);
      Method addGroup = ReflectionHelper.method(7316460903907167098L, key);
      Object withGroup;
      try {
        withGroup = addGroup.invoke(data, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(7315998485361306943L, key).get(null), addKey, context);
      Method addContext = ReflectionHelper.method(7316460903907167098L, key);
      Object withContext;
      try {
        withContext = addContext.invoke(withGroup, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(7316636988977333724L, key);
      Object fields;
      try {
        fields = build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(7316573720391332757L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupOnly(@NotNull long key, @NotNull EventGroup group) {
    try {
      long dataKey = key ^ 0x52ce62ffba70L;
      long addKey = key ^ 0x615019b49451L;
      long buildKey = key ^ 0x1435aea6bf6bL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x144232c9ae64L;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method reportError = ReflectionHelper.method(7001623890479753996L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      Object eventId = ReflectionHelper.field(7002901314923372527L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(7000678799829246002L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(7000954728649934003L, key).get(null), addKey, group);
      Method addGroup = ReflectionHelper.method(7000575486241640404L, key);
      Object withGroup;
      try {
        withGroup = addGroup.invoke(data, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(7000751811827876210L, key);
      Object fields;
      try {
        fields = build.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(7000829356884113211L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupWithContext(@NotNull long key, @NotNull @Nullable EventGroup group, @Nullable EventContext context) {
    try {
      long dataKey = key ^ 0x1e5ed672c919L;
      long addKey = key ^ 0x2dc0ad39e738L;
      long buildKey = key ^ 0x58a51a2bcc02L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x58d28644dd0dL;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method reportError = ReflectionHelper.method(1316053045831948389L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      Object eventId = ReflectionHelper.field(1316965314918510463L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(1319032243731256155L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(1315384978146080730L, key).get(null), addKey, group);
      Method addGroup = ReflectionHelper.method(1319069535007997117L, key);
      Object withGroup;
      try {
        withGroup = addGroup.invoke(data, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(1315237394174892792L, key).get(null), addKey, context);
      Method addContext = ReflectionHelper.method(1319069535007997117L, key);
      Object withContext;
      try {
        withContext = addContext.invoke(withGroup, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(1319244898521657883L, key);
      Object fields;
      try {
        fields = build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(1319200261305615442L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent event, @Nullable EventContext context, @NotNull EventGroup group, long key) {
    try {
      long dataKey = key ^ 0x5239a02e954fL;
      long addKey = key ^ 0x61a7db65bb6eL;
      long buildKey = key ^ 0x14c26c779054L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x14b5f018815bL;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method reportError = ReflectionHelper.method(5626617863625114675L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      Object eventId = ReflectionHelper.field(5625870039807773653L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(5627362844769980173L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(5625216856286110478L, key).get(null), addKey, event);
      Method addEvent = ReflectionHelper.method(5627259449634496747L, key);
      Object withEvent;
      try {
        withEvent = addEvent.invoke(data, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(5626936669199828654L, key).get(null), addKey, context);
      Method addContext = ReflectionHelper.method(5627259449634496747L, key);
      Object withContext;
      try {
        withContext = addContext.invoke(withEvent, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(5627075989043702668L, key).get(null), addKey, group);
      Method addGroup = ReflectionHelper.method(5627259449634496747L, key);
      Object withGroup;
      try {
        withGroup = addGroup.invoke(withContext, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(5627435036488592973L, key);
      Object fields;
      try {
        fields = build.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(5627513552154990596L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void releaseSession(long key) {
    try {
      long releaseKey = key ^ 0x6802d86030f8L;
      FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
      SessionRecord current;
      resolved: {
        IllegalStateException failure;
        try {
          current = (SessionRecord) ReflectionHelper.field(3401560383909792655L, key).get(this);
          if (flags != null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw sneakyThrow(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw sneakyThrow(failure);
          }
        }
        try {
          current = (SessionRecord) ReflectionHelper.field(3401560383909792655L, key).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw sneakyThrow(failure);
      }
      Object[] releaseArgs = ReflectionHelper.args(releaseKey);
      Method release = ReflectionHelper.method(3398132470465253073L, key);
      SessionRecord target = current;
      try {
        release.invoke(target, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void startSession(@NotNull EventGroup group, @Nullable EventContext context, @Nullable long key, @Nullable String detail, @Nullable FusInputEvent event) {
    try {
      long sessionRecordKey = key ^ 0x52c3bc77471dL;
      long dataKey = key ^ 0x32fb57c8ac1eL;
      long addKey = key ^ 0x1652c83823fL;
      long buildKey = key ^ 0x74009b91a905L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x747707feb80aL;
      GuardRegistry.getContextIfEnabled();
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method reportError = ReflectionHelper.method(8594174172468886882L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      SessionRecord record = new SessionRecord(sessionRecordKey, this, group, context, detail, event);
      ReflectionHelper.field(8593705340328104953L, key).set(this, record);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(8595410657306293852L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(8594985561765232639L, key).get(null), addKey, context);
      Method addContext = ReflectionHelper.method(8595518347406907834L, key);
      Object withContext;
      try {
        withContext = addContext.invoke(data, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectionHelper.args(ReflectionHelper.field(8593469904996468121L, key).get(null), addKey, detail);
      Method addDetail = ReflectionHelper.method(8595518347406907834L, key);
      Object withDetail;
      try {
        withDetail = addDetail.invoke(withContext, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(8593334486511327839L, key).get(null), addKey, event);
      Method addEvent = ReflectionHelper.method(8595518347406907834L, key);
      Object withEvent;
      try {
        withEvent = addEvent.invoke(withDetail, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(8594560300180722397L, key).get(null), addKey, group);
      Method addGroup = ReflectionHelper.method(8595518347406907834L, key);
      Object withGroup;
      try {
        withGroup = addGroup.invoke(withEvent, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(8595624132452505372L, key);
      List fields;
      try {
        fields = (List) build.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(8593581996775551831L, key).get(null), fields);
        Method log = ReflectionHelper.method(8595560794928914773L, key);
        try {
          log.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && FeatureFlag.current() != null) {
          GuardRegistry.setContext(new FeatureFlag[3]);
        }
        return;
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void endSession(boolean completed, long key) {
    try {
      long finishKey = key ^ 0x3b641d897d6aL;
      FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
      StatisticsEventLogger owner;
      clear: {
        finished: {
          IllegalStateException failure;
          try {
            owner = this;
            if (flags != null) {
              break clear;
            }
            if ((SessionRecord) ReflectionHelper.field(1792855737076890714L, key).get(owner) == null) {
              break finished;
            }
          } catch (IllegalStateException caught) {
            try {
              throw sneakyThrow(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw sneakyThrow(failure);
            }
          }
          try {
            Object current = ReflectionHelper.field(1792855737076890714L, key).get(this);
            Object[] finishArgs = ReflectionHelper.args(completed, finishKey);
            Method finish = ReflectionHelper.method(1800374627653537296L, key);
            try {
              finish.invoke(current, finishArgs);
              break finished;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw sneakyThrow(failure);
        }
        owner = this;
      }
      ReflectionHelper.field(1792855737076890714L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flushPending(long key) {
    try {
      long flushKey = key ^ 0x529a0fa4be97L;
      FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
      PendingTask task;
      resolved: {
        IllegalStateException failure;
        try {
          task = (PendingTask) ReflectionHelper.field(-2994592270504395441L, key).get(this);
          if (flags != null) {
            break resolved;
          }
          if (task == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw sneakyThrow(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw sneakyThrow(failure);
          }
        }
        try {
          task = (PendingTask) ReflectionHelper.field(-2994592270504395441L, key).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw sneakyThrow(failure);
      }
      Object[] flushArgs = ReflectionHelper.args(flushKey);
      Method flush = ReflectionHelper.method(-2994345650865965133L, key);
      PendingTask target = task;
      try {
        flush.invoke(target, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flushPendingFlag(boolean complete, long key) {
    try {
      long flushKey = key ^ 0x1417eb42e20fL;
      FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
      PendingTask task;
      resolved: {
        IllegalStateException failure;
        try {
          task = (PendingTask) ReflectionHelper.field(7710265587210436670L, key).get(this);
          if (flags != null) {
            break resolved;
          }
          if (task == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw sneakyThrow(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw sneakyThrow(failure);
          }
        }
        try {
          task = (PendingTask) ReflectionHelper.field(7710265587210436670L, key).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw sneakyThrow(failure);
      }
      Object[] flushArgs = ReflectionHelper.args(complete, flushKey);
      Method flush = ReflectionHelper.method(7710392994728409610L, key);
      PendingTask target = task;
      try {
        flush.invoke(target, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void stopPendingTask(long key) {
    try {
      long stopKey = key ^ 0x3f15c684c59fL;
      FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
      PendingTask task;
      resolved: {
        IllegalStateException failure;
        try {
          task = (PendingTask) ReflectionHelper.field(1217465576505064411L, key).get(this);
          if (flags != null) {
            break resolved;
          }
          if (task == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw sneakyThrow(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw sneakyThrow(failure);
          }
        }
        try {
          task = (PendingTask) ReflectionHelper.field(1217465576505064411L, key).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw sneakyThrow(failure);
      }
      Object[] stopArgs = ReflectionHelper.args(stopKey);
      Method stop = ReflectionHelper.method(1216567959813388686L, key);
      PendingTask target = task;
      try {
        stop.invoke(target, stopArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void initPendingTask(long key) {
    try {
      PendingTask task = new PendingTask(this, key ^ 0x20c73e092a58L);
      ReflectionHelper.field(6226266533222743382L, key).set(this, task);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void resetPendingTask(int keyHigh, int keyMid, byte keyLow, boolean complete) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long finishKey = key ^ 0x7a529a906d0fL;
      int finishHigh = (int) (finishKey >>> 32);
      int finishMid = (int) (finishKey << 32 >>> 40);
      int finishLow = (int) (finishKey << 56 >>> 56);
      FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
      StatisticsEventLogger owner;
      clear: {
        finished: {
          IllegalStateException failure;
          try {
            owner = this;
            if (flags != null) {
              break clear;
            }
            if ((PendingTask) ReflectionHelper.field(5387721195042759163L, key).get(owner) == null) {
              break finished;
            }
          } catch (IllegalStateException caught) {
            try {
              throw sneakyThrow(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw sneakyThrow(failure);
            }
          }
          try {
            Object current = ReflectionHelper.field(5387721195042759163L, key).get(this);
            Object[] finishArgs = ReflectionHelper.args(finishHigh, finishMid, complete, (byte) finishLow);
            Method finish = ReflectionHelper.method(5386869169445392219L, key);
            try {
              finish.invoke(current, finishArgs);
              break finished;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw sneakyThrow(failure);
        }
        owner = this;
      }
      ReflectionHelper.field(5387721195042759163L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFullEvent(boolean flag, @NotNull EventGroup group, @NotNull long key, @NotNull @Nullable ConsentStatus consent, @Nullable EventPayload payload) {
    try {
      long dataKey = key ^ 0x1cd1f24d07b0L;
      long addKey = key ^ 0x2f4f89062991L;
      long buildKey = key ^ 0x5a2a3e1402abL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x5a5da27b13a4L;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method reportError = ReflectionHelper.method(-2528052339502377268L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      try {
        if (key >= 0L && consent == null) {
          Object[] errorArgs = ReflectionHelper.args(7);
          Method reportError = ReflectionHelper.method(-2528052339502377268L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      Object eventId = ReflectionHelper.field(-2528412281305925542L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-2529010500258456078L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-2527806333293487814L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = ReflectionHelper.method(-2528977555490393580L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(-2528721557162296973L, key).get(null), addKey, group);
      Method addGroup = ReflectionHelper.method(-2528977555490393580L, key);
      Object withGroup;
      try {
        withGroup = addGroup.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.args(ReflectionHelper.field(-2528526200949695191L, key).get(null), addKey, consent);
      Method addConsent = ReflectionHelper.method(-2528977555490393580L, key);
      Object withConsent;
      try {
        withConsent = addConsent.invoke(withGroup, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] payloadArgs = ReflectionHelper.args(ReflectionHelper.field(-2528579576347128032L, key).get(null), addKey, payload);
      Method addPayload = ReflectionHelper.method(-2528977555490393580L, key);
      Object withPayload;
      try {
        withPayload = addPayload.invoke(withConsent, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-2528801212722119502L, key);
      Object fields;
      try {
        fields = build.invoke(withPayload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(-2528842475036570885L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTimedGroup(boolean timedGroup, @NotNull long key, @NotNull EventGroup group) {
    try {
      long dataKey = key ^ 0x14a7e9c486fbL;
      long addKey = key ^ 0x2739928fa8daL;
      long buildKey = key ^ 0x525c259d83e0L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x522bb9f292efL;
      try {
        if (group == null) {
          Object[] errorArgs = ReflectionHelper.args(8);
          Method reportError = ReflectionHelper.method(6746820761456220039L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      Object eventId = ReflectionHelper.field(6746984025710387115L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(6749820722821274809L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(6746504385419188337L, key).get(null), addKey, Boolean.valueOf(timedGroup));
      Method addFlag = ReflectionHelper.method(6749853753035633503L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(6747277701435783224L, key).get(null), addKey, group);
      Method addGroup = ReflectionHelper.method(6749853753035633503L, key);
      Object withGroup;
      try {
        withGroup = addGroup.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(6750030284782534137L, key);
      Object fields;
      try {
        fields = build.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(6749971550726720432L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logPayloadEvent(boolean flag, int keyHigh, int keyMid, byte keyLow, ConsentStatus consent) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long dataKey = key ^ 0x1f6339cc516dL;
      long addKey = key ^ 0x2cfd42877f4cL;
      long buildKey = key ^ 0x5998f5955476L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x59ef69fa4579L;
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-8486428853871457489L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-8487475249518063641L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = ReflectionHelper.method(-8486391395009010487L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.args(ReflectionHelper.field(-8487634501535446028L, key).get(null), addKey, consent);
      Method addConsent = ReflectionHelper.method(-8486391395009010487L, key);
      EventData withConsent;
      try {
        withConsent = (EventData) addConsent.invoke(withFlag, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventData target = withConsent;
      Object eventId = ReflectionHelper.field(-8487905702374710113L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-8486216546889258385L, key);
      Object fields;
      try {
        fields = build.invoke(target, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(-8486263186318173146L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logContextPayload(boolean flag, ConsentStatus consent, @Nullable EventContext context, long key) {
    try {
      long dataKey = key ^ 0x616e78a4461aL;
      long addKey = key ^ 0x52f003ef683bL;
      long buildKey = key ^ 0x2795b4fd4301L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x27e22892520eL;
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-7111927189385913256L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-7115388103935240048L, key).get(null), addKey, Boolean.valueOf(flag));
      Method addFlag = ReflectionHelper.method(-7111964531665505346L, key);
      Object withFlag;
      try {
        withFlag = addFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.args(ReflectionHelper.field(-7114944765601686397L, key).get(null), addKey, consent);
      Method addConsent = ReflectionHelper.method(-7111964531665505346L, key);
      Object withConsent;
      try {
        withConsent = addConsent.invoke(withFlag, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-7114607408872401413L, key).get(null), addKey, context);
      Method addContext = ReflectionHelper.method(-7111964531665505346L, key);
      EventData withContext;
      try {
        withContext = (EventData) addContext.invoke(withConsent, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventData target = withContext;
      Object eventId = ReflectionHelper.field(-7114540922982156934L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-7111859949210714856L, key);
      Object fields;
      try {
        fields = build.invoke(target, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(-7111814289791399087L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordTimestamp(long key) {
    try {
      long dataKey = key ^ 0x3b1c69a52611L;
      long buildKey = key ^ 0x7de7a5fc230aL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x7d9039933205L;
      Object eventId = ReflectionHelper.field(-193026326568085352L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-196467794530485165L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-196254594723554029L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(-196301414540072102L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logContextPoint(@Nullable int keyHigh, int keyMid, @Nullable EventContext context, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long dataKey = key ^ 0x1d106247a139L;
      long addKey = key ^ 0x2e8e190c8f18L;
      long buildKey = key ^ 0x5bebae1ea422L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x5b9c3271b52dL;
      Object eventId = ReflectionHelper.field(8819288952271496597L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(8822032258062236539L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(8818235261158666968L, key).get(null), addKey, context);
      Method addContext = ReflectionHelper.method(8822065197998249117L, key);
      Object withContext;
      try {
        withContext = addContext.invoke(data, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(8822240991010642491L, key);
      Object fields;
      try {
        fields = build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(8822198637775563890L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logLongEvent(long key) {
    try {
      long dataKey = key ^ 0x6620dba60321L;
      long buildKey = key ^ 0x20db17ff063aL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x20ac8b901735L;
      Object eventId = ReflectionHelper.field(-2854549980081678770L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-2848987836513281693L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-2848915713027606493L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(-2848872165591380374L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordPeak(long key) {
    try {
      long dataKey = key ^ 0x7a732cc9c243L;
      long buildKey = key ^ 0x3c88e090c758L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x3cff7cffd657L;
      Object eventId = ReflectionHelper.field(1801668082446693395L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(1807140800289069057L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(1807212369246042433L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(1807308528755560200L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordCountEvent(int keyHigh, int keyMid, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long dataKey = key ^ 0x25ee3138a81fL;
      long buildKey = key ^ 0x6315fd61ad04L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x6362610ebc0bL;
      Object eventId = ReflectionHelper.field(8313446453351438872L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(8306924038478443101L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(8307133115636863773L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(8307036937805571412L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordWarning(long key) {
    try {
      long dataKey = key ^ 0x467927fff3baL;
      long buildKey = key ^ 0x82eba6f6a1L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0xf577c9e7aeL;
      Object eventId = ReflectionHelper.field(2952810605253008516L, key).get(null);
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(2949150708738189816L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(2949222346347251896L, key);
      Object fields;
      try {
        fields = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, eventId, fields);
      Method log = ReflectionHelper.method(2949265677559824113L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSettingsEvent(EventSettings settings, long key) {
    try {
      long dataKey = key ^ 0x4b7c874814ddL;
      long addKey = key ^ 0x78e2fc033afcL;
      long buildKey = key ^ 0xd874b1111c6L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0xdf0d77e00c9L;
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(-3491853267752087905L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args(ReflectionHelper.field(-3494640994324846385L, key).get(null), addKey, settings);
      Method addSettings = ReflectionHelper.method(-3491956697322610311L, key);
      Object withSettings;
      try {
        withSettings = addSettings.invoke(data, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(-3491781625864523809L, key);
      List fields;
      try {
        fields = (List) build.invoke(withSettings, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-3494546272285956796L, key).get(null), fields);
      Method log = ReflectionHelper.method(-3491722891810858602L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logContextOnly(@Nullable EventContext context, long key) {
    try {
      long dataKey = key ^ 0x66eec5ebfbefL;
      long addKey = key ^ 0x5570bea0d5ceL;
      long buildKey = key ^ 0x201509b2fef4L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 40);
      int buildLow = (int) (buildKey << 56 >>> 56);
      long logKey = key ^ 0x206295ddeffbL;
      Object[] dataArgs = ReflectionHelper.args(dataKey);
      Method buildData = ReflectionHelper.method(2357735999653175725L, key);
      Object data;
      try {
        data = buildData.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(2357302082245224462L, key).get(null), addKey, context);
      Method addContext = ReflectionHelper.method(2357703059169726027L, key);
      Object withContext;
      try {
        withContext = addContext.invoke(data, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildHigh, buildMid, (byte) buildLow);
      Method build = ReflectionHelper.method(2357808741135941869L, key);
      List fields;
      try {
        fields = (List) build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(2356047687731229609L, key).get(null), fields);
      Method log = ReflectionHelper.method(2357851102690440868L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the matching exception for a null @NotNull argument (kinds 1-8) or a null @NotNull result
  private static void throwNullityError(int kind) {
    long decryptKey = 103262851668679L;
    FeatureFlag[] flags = GuardRegistry.getContextIfEnabled();
    String format;
    formatChosen: {
      try {
        switch (kind) {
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
            format = decryptString(-1046987160 - 26156, -1046987160 + -(char) -24646, (int) decryptKey);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw sneakyThrow(e);
      }
      format = decryptString(-1046987160 - 26155, -1046987160 - 19708, (int) decryptKey);
    }
    int argCount;
    countChosen: {
      IllegalStateException failure;
      try {
        argCount = kind;
        if (flags != null) {
          break countChosen;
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
            break countChosen;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw sneakyThrow(caught);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw sneakyThrow(failure);
        }
      }
      try {
        argCount = 2;
        break countChosen;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw sneakyThrow(failure);
    }
    Object[] formatArgs;
    firstArgDone: {
      IllegalStateException failure;
      caseSeven: {
        IllegalStateException wrapped;
        pairFailed: {
          pairCase: {
            IllegalStateException pending;
            commonFailed: {
              commonCase: {
                IllegalStateException deferred;
                defaultFailed: {
                  try {
                    formatArgs = new Object[argCount];
                    if (flags != null) {
                      break firstArgDone;
                    }
                    switch (kind) {
                      case 1:
                      case 4:
                      case 5:
                      case 6:
                      case 8:
                        break commonCase;
                      case 2:
                      case 3:
                        break pairCase;
                      case 7:
                        break caseSeven;
                      default:
                        break;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw sneakyThrow(caught);
                    } catch (IllegalStateException rethrown) {
                      deferred = rethrown;
                      break defaultFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decryptString(-1046987160 - 26154, -1046987160 + -(char) -29692, (int) decryptKey);
                      if (flags != null) {
                        break commonCase;
                      }
                      break firstArgDone;
                    } catch (IllegalStateException caught) {
                      deferred = caught;
                    }
                  } catch (IllegalStateException caught) {
                    pending = caught;
                    break commonFailed;
                  }
                }
                try {
                  throw sneakyThrow(deferred);
                } catch (IllegalStateException caught) {
                  pending = caught;
                  break commonFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decryptString(-1046987160 - 26153, 1046987160 + (char) -30606, (int) decryptKey);
                  if (flags != null) {
                    break pairCase;
                  }
                  break firstArgDone;
                } catch (IllegalStateException caught) {
                  pending = caught;
                }
              } catch (IllegalStateException caught) {
                wrapped = caught;
                break pairFailed;
              }
            }
            try {
              throw sneakyThrow(pending);
            } catch (IllegalStateException caught) {
              wrapped = caught;
              break pairFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decryptString(-1046987160 - 26160, 1046987160 + 26665, (int) decryptKey);
              if (flags != null) {
                break caseSeven;
              }
              break firstArgDone;
            } catch (IllegalStateException caught) {
              wrapped = caught;
            }
          } catch (IllegalStateException caught) {
            failure = caught;
            throw sneakyThrow(failure);
          }
        }
        try {
          throw sneakyThrow(wrapped);
        } catch (IllegalStateException caught) {
          failure = caught;
          throw sneakyThrow(failure);
        }
      }
      try {
        formatArgs[0] = decryptString(-1046987160 - 26159, -1046987160 - 20593, (int) decryptKey);
        break firstArgDone;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw sneakyThrow(failure);
    }
    secondArgDone: {
      IllegalStateException failure;
      try {
        switch (kind) {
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
            formatArgs[1] = decryptString(-1046987160 - 26158, -1046987160 - 20280, (int) decryptKey);
            if (flags != null) {
              break;
            }
            break secondArgDone;
        }
      } catch (IllegalStateException caught) {
        try {
          throw sneakyThrow(caught);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw sneakyThrow(failure);
        }
      }
      try {
        formatArgs[1] = decryptString(-1046987160 - 26157, 1046987160 + (char) -25498, (int) decryptKey);
        break secondArgDone;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw sneakyThrow(failure);
    }
    thirdArgDone: {
      IllegalStateException failure;
      caseEight: {
        IllegalStateException wrapped;
        caseSixFailed: {
          caseSix: {
            IllegalStateException pending;
            caseFiveFailed: {
              caseFive: {
                IllegalStateException deferred;
                caseFourFailed: {
                  caseFour: {
                    IllegalStateException carried;
                    caseThreeFailed: {
                      caseThree: {
                        IllegalStateException held;
                        caseTwoFailed: {
                          caseTwo: {
                            IllegalStateException stored;
                            switchFailed: {
                              try {
                                switch (kind) {
                                  case 1:
                                    break;
                                  case 2:
                                    break caseTwo;
                                  case 3:
                                    break caseThree;
                                  case 4:
                                    break caseFour;
                                  case 5:
                                    break caseFive;
                                  case 6:
                                  case 7:
                                    break caseSix;
                                  case 8:
                                    break caseEight;
                                  default:
                                    if (flags != null) {
                                      break;
                                    }
                                    break thirdArgDone;
                                }
                              } catch (IllegalStateException caught) {
                                try {
                                  throw sneakyThrow(caught);
                                } catch (IllegalStateException rethrown) {
                                  stored = rethrown;
                                  break switchFailed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[2] = decryptString(-1046987160 - 26164,
                                      -1046987160 + -(char) -18701, (int) decryptKey);
                                  if (flags != null) {
                                    break caseTwo;
                                  }
                                  break thirdArgDone;
                                } catch (IllegalStateException caught) {
                                  stored = caught;
                                }
                              } catch (IllegalStateException caught) {
                                held = caught;
                                break caseTwoFailed;
                              }
                            }
                            try {
                              throw sneakyThrow(stored);
                            } catch (IllegalStateException caught) {
                              held = caught;
                              break caseTwoFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[2] = decryptString(-1046987160 - 26163, 1046987160 + (char) -22899,
                                  (int) decryptKey);
                              if (flags != null) {
                                break caseThree;
                              }
                              break thirdArgDone;
                            } catch (IllegalStateException caught) {
                              held = caught;
                            }
                          } catch (IllegalStateException caught) {
                            carried = caught;
                            break caseThreeFailed;
                          }
                        }
                        try {
                          throw sneakyThrow(held);
                        } catch (IllegalStateException caught) {
                          carried = caught;
                          break caseThreeFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = decryptString(-1046987160 - 26162, 1046987160 + (char) -22541, (int) decryptKey);
                          if (flags != null) {
                            break caseFour;
                          }
                          break thirdArgDone;
                        } catch (IllegalStateException caught) {
                          carried = caught;
                        }
                      } catch (IllegalStateException caught) {
                        deferred = caught;
                        break caseFourFailed;
                      }
                    }
                    try {
                      throw sneakyThrow(carried);
                    } catch (IllegalStateException caught) {
                      deferred = caught;
                      break caseFourFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = decryptString(-1046987160 - 26161, 1046987160 + 16860, (int) decryptKey);
                      if (flags != null) {
                        break caseFive;
                      }
                      break thirdArgDone;
                    } catch (IllegalStateException caught) {
                      deferred = caught;
                    }
                  } catch (IllegalStateException caught) {
                    pending = caught;
                    break caseFiveFailed;
                  }
                }
                try {
                  throw sneakyThrow(deferred);
                } catch (IllegalStateException caught) {
                  pending = caught;
                  break caseFiveFailed;
                }
              }
              try {
                try {
                  formatArgs[2] = decryptString(-1046987160 - 26168, -1046987160 + -(char) -22617, (int) decryptKey);
                  if (flags != null) {
                    break caseSix;
                  }
                  break thirdArgDone;
                } catch (IllegalStateException caught) {
                  pending = caught;
                }
              } catch (IllegalStateException caught) {
                wrapped = caught;
                break caseSixFailed;
              }
            }
            try {
              throw sneakyThrow(pending);
            } catch (IllegalStateException caught) {
              wrapped = caught;
              break caseSixFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decryptString(-1046987160 - 26167, -1046987160 - 18346, (int) decryptKey);
              if (flags != null) {
                break caseEight;
              }
              break thirdArgDone;
            } catch (IllegalStateException caught) {
              wrapped = caught;
            }
          } catch (IllegalStateException caught) {
            failure = caught;
            throw sneakyThrow(failure);
          }
        }
        try {
          throw sneakyThrow(wrapped);
        } catch (IllegalStateException caught) {
          failure = caught;
          throw sneakyThrow(failure);
        }
      }
      try {
        formatArgs[2] = decryptString(-1046987160 - 26166, -1046987160 - 29865, (int) decryptKey);
        break thirdArgDone;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw sneakyThrow(failure);
    }
    RuntimeException exception;
    exceptionBuilt: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (kind) {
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
            break exceptionBuilt;
        }
      } catch (IllegalStateException caught) {
        throw sneakyThrow(caught);
      }
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Returns the exception unchanged
  private static IllegalStateException sneakyThrow(IllegalStateException e) {
    return e;
  }

  private static String decryptString(int slotKey, int streamKey, int key) {
    int slot = (slotKey ^ key ^ 0x42fb) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 9;
          break;
        case 1:
          shift = 78;
          break;
        case 2:
          shift = 184;
          break;
        case 3:
          shift = 227;
          break;
        case 4:
          shift = 241;
          break;
        case 5:
          shift = 26;
          break;
        case 6:
          shift = 43;
          break;
        case 7:
          shift = 85;
          break;
        case 8:
          shift = 97;
          break;
        case 9:
          shift = 108;
          break;
        case 10:
          shift = 181;
          break;
        case 11:
          shift = 10;
          break;
        case 12:
          shift = 168;
          break;
        case 13:
          shift = 211;
          break;
        case 14:
          shift = 217;
          break;
        case 15:
          shift = 41;
          break;
        case 16:
          shift = 61;
          break;
        case 17:
          shift = 243;
          break;
        case 18:
          shift = 175;
          break;
        case 19:
          shift = 150;
          break;
        case 20:
          shift = 216;
          break;
        case 21:
          shift = 15;
          break;
        case 22:
          shift = 198;
          break;
        case 23:
          shift = 160;
          break;
        case 24:
          shift = 86;
          break;
        case 25:
          shift = 115;
          break;
        case 26:
          shift = 73;
          break;
        case 27:
          shift = 47;
          break;
        case 28:
          shift = 103;
          break;
        case 29:
          shift = 74;
          break;
        case 30:
          shift = 71;
          break;
        case 31:
          shift = 219;
          break;
        case 32:
          shift = 35;
          break;
        case 33:
          shift = 143;
          break;
        case 34:
          shift = 7;
          break;
        case 35:
          shift = 39;
          break;
        case 36:
          shift = 70;
          break;
        case 37:
          shift = 68;
          break;
        case 38:
          shift = 50;
          break;
        case 39:
          shift = 16;
          break;
        case 40:
          shift = 2;
          break;
        case 41:
          shift = 186;
          break;
        case 42:
          shift = 53;
          break;
        case 43:
          shift = 34;
          break;
        case 44:
          shift = 204;
          break;
        case 45:
          shift = 124;
          break;
        case 46:
          shift = 109;
          break;
        case 47:
          shift = 159;
          break;
        case 48:
          shift = 176;
          break;
        case 49:
          shift = 230;
          break;
        case 50:
          shift = 59;
          break;
        case 51:
          shift = 151;
          break;
        case 52:
          shift = 95;
          break;
        case 53:
          shift = 192;
          break;
        case 54:
          shift = 93;
          break;
        case 55:
          shift = 12;
          break;
        case 56:
          shift = 132;
          break;
        case 57:
          shift = 140;
          break;
        case 58:
          shift = 48;
          break;
        case 59:
          shift = 58;
          break;
        case 60:
          shift = 127;
          break;
        case 61:
          shift = 232;
          break;
        case 62:
          shift = 237;
          break;
        case 63:
          shift = 130;
          break;
        case 64:
          shift = 179;
          break;
        case 65:
          shift = 177;
          break;
        case 66:
          shift = 154;
          break;
        case 67:
          shift = 101;
          break;
        case 68:
          shift = 180;
          break;
        case 69:
          shift = 246;
          break;
        case 70:
          shift = 66;
          break;
        case 71:
          shift = 253;
          break;
        case 72:
          shift = 83;
          break;
        case 73:
          shift = 170;
          break;
        case 74:
          shift = 133;
          break;
        case 75:
          shift = 162;
          break;
        case 76:
          shift = 161;
          break;
        case 77:
          shift = 91;
          break;
        case 78:
          shift = 76;
          break;
        case 79:
          shift = 231;
          break;
        case 80:
          shift = 144;
          break;
        case 81:
          shift = 165;
          break;
        case 82:
          shift = 172;
          break;
        case 83:
          shift = 234;
          break;
        case 84:
          shift = 14;
          break;
        case 85:
          shift = 218;
          break;
        case 86:
          shift = 28;
          break;
        case 87:
          shift = 174;
          break;
        case 88:
          shift = 209;
          break;
        case 89:
          shift = 1;
          break;
        case 90:
          shift = 250;
          break;
        case 91:
          shift = 110;
          break;
        case 92:
          shift = 173;
          break;
        case 93:
          shift = 31;
          break;
        case 94:
          shift = 0;
          break;
        case 95:
          shift = 121;
          break;
        case 96:
          shift = 245;
          break;
        case 97:
          shift = 178;
          break;
        case 98:
          shift = 164;
          break;
        case 99:
          shift = 222;
          break;
        case 100:
          shift = 11;
          break;
        case 101:
          shift = 51;
          break;
        case 102:
          shift = 249;
          break;
        case 103:
          shift = 25;
          break;
        case 104:
          shift = 155;
          break;
        case 105:
          shift = 156;
          break;
        case 106:
          shift = 52;
          break;
        case 107:
          shift = 105;
          break;
        case 108:
          shift = 134;
          break;
        case 109:
          shift = 81;
          break;
        case 110:
          shift = 233;
          break;
        case 111:
          shift = 62;
          break;
        case 112:
          shift = 3;
          break;
        case 113:
          shift = 77;
          break;
        case 114:
          shift = 56;
          break;
        case 115:
          shift = 126;
          break;
        case 116:
          shift = 158;
          break;
        case 117:
          shift = 45;
          break;
        case 118:
          shift = 210;
          break;
        case 119:
          shift = 148;
          break;
        case 120:
          shift = 94;
          break;
        case 121:
          shift = 206;
          break;
        case 122:
          shift = 40;
          break;
        case 123:
          shift = 72;
          break;
        case 124:
          shift = 157;
          break;
        case 125:
          shift = 38;
          break;
        case 126:
          shift = 4;
          break;
        case 127:
          shift = 112;
          break;
        case 128:
          shift = 247;
          break;
        case 129:
          shift = 236;
          break;
        case 130:
          shift = 187;
          break;
        case 131:
          shift = 29;
          break;
        case 132:
          shift = 21;
          break;
        case 133:
          shift = 131;
          break;
        case 134:
          shift = 6;
          break;
        case 135:
          shift = 254;
          break;
        case 136:
          shift = 33;
          break;
        case 137:
          shift = 238;
          break;
        case 138:
          shift = 55;
          break;
        case 139:
          shift = 99;
          break;
        case 140:
          shift = 141;
          break;
        case 141:
          shift = 13;
          break;
        case 142:
          shift = 201;
          break;
        case 143:
          shift = 67;
          break;
        case 144:
          shift = 199;
          break;
        case 145:
          shift = 63;
          break;
        case 146:
          shift = 251;
          break;
        case 147:
          shift = 44;
          break;
        case 148:
          shift = 147;
          break;
        case 149:
          shift = 191;
          break;
        case 150:
          shift = 196;
          break;
        case 151:
          shift = 117;
          break;
        case 152:
          shift = 135;
          break;
        case 153:
          shift = 239;
          break;
        case 154:
          shift = 64;
          break;
        case 155:
          shift = 153;
          break;
        case 156:
          shift = 111;
          break;
        case 157:
          shift = 215;
          break;
        case 158:
          shift = 235;
          break;
        case 159:
          shift = 46;
          break;
        case 160:
          shift = 214;
          break;
        case 161:
          shift = 212;
          break;
        case 162:
          shift = 79;
          break;
        case 163:
          shift = 242;
          break;
        case 164:
          shift = 171;
          break;
        case 165:
          shift = 96;
          break;
        case 166:
          shift = 220;
          break;
        case 167:
          shift = 88;
          break;
        case 168:
          shift = 166;
          break;
        case 169:
          shift = 107;
          break;
        case 170:
          shift = 60;
          break;
        case 171:
          shift = 202;
          break;
        case 172:
          shift = 118;
          break;
        case 173:
          shift = 20;
          break;
        case 174:
          shift = 182;
          break;
        case 175:
          shift = 102;
          break;
        case 176:
          shift = 57;
          break;
        case 177:
          shift = 69;
          break;
        case 178:
          shift = 205;
          break;
        case 179:
          shift = 114;
          break;
        case 180:
          shift = 106;
          break;
        case 181:
          shift = 84;
          break;
        case 182:
          shift = 87;
          break;
        case 183:
          shift = 80;
          break;
        case 184:
          shift = 98;
          break;
        case 185:
          shift = 197;
          break;
        case 186:
          shift = 18;
          break;
        case 187:
          shift = 255;
          break;
        case 188:
          shift = 193;
          break;
        case 189:
          shift = 123;
          break;
        case 190:
          shift = 240;
          break;
        case 191:
          shift = 149;
          break;
        case 192:
          shift = 120;
          break;
        case 193:
          shift = 116;
          break;
        case 194:
          shift = 228;
          break;
        case 195:
          shift = 146;
          break;
        case 196:
          shift = 136;
          break;
        case 197:
          shift = 82;
          break;
        case 198:
          shift = 92;
          break;
        case 199:
          shift = 128;
          break;
        case 200:
          shift = 17;
          break;
        case 201:
          shift = 104;
          break;
        case 202:
          shift = 185;
          break;
        case 203:
          shift = 42;
          break;
        case 204:
          shift = 8;
          break;
        case 205:
          shift = 167;
          break;
        case 206:
          shift = 49;
          break;
        case 207:
          shift = 36;
          break;
        case 208:
          shift = 229;
          break;
        case 209:
          shift = 195;
          break;
        case 210:
          shift = 37;
          break;
        case 211:
          shift = 213;
          break;
        case 212:
          shift = 27;
          break;
        case 213:
          shift = 244;
          break;
        case 214:
          shift = 183;
          break;
        case 215:
          shift = 24;
          break;
        case 216:
          shift = 30;
          break;
        case 217:
          shift = 169;
          break;
        case 218:
          shift = 252;
          break;
        case 219:
          shift = 203;
          break;
        case 220:
          shift = 90;
          break;
        case 221:
          shift = 226;
          break;
        case 222:
          shift = 223;
          break;
        case 223:
          shift = 188;
          break;
        case 224:
          shift = 89;
          break;
        case 225:
          shift = 22;
          break;
        case 226:
          shift = 129;
          break;
        case 227:
          shift = 145;
          break;
        case 228:
          shift = 194;
          break;
        case 229:
          shift = 224;
          break;
        case 230:
          shift = 248;
          break;
        case 231:
          shift = 75;
          break;
        case 232:
          shift = 189;
          break;
        case 233:
          shift = 200;
          break;
        case 234:
          shift = 113;
          break;
        case 235:
          shift = 138;
          break;
        case 236:
          shift = 54;
          break;
        case 237:
          shift = 119;
          break;
        case 238:
          shift = 5;
          break;
        case 239:
          shift = 23;
          break;
        case 240:
          shift = 152;
          break;
        case 241:
          shift = 163;
          break;
        case 242:
          shift = 65;
          break;
        case 243:
          shift = 207;
          break;
        case 244:
          shift = 125;
          break;
        case 245:
          shift = 221;
          break;
        case 246:
          shift = 208;
          break;
        case 247:
          shift = 225;
          break;
        case 248:
          shift = 32;
          break;
        case 249:
          shift = 122;
          break;
        case 250:
          shift = 142;
          break;
        case 251:
          shift = 100;
          break;
        case 252:
          shift = 139;
          break;
        case 253:
          shift = 19;
          break;
        case 254:
          shift = 190;
          break;
        default:
          shift = 137;
          break;
      }
      int offsetBase = shift;
      int mixed;
      int evenKey = ((mixed = streamKey ^ key) & 0xff) - offsetBase;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offsetBase;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int index = position;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
