package com.intellij.ide.usage.eventlog;

import com.intellij.ide.usage.AccountConfig;
import com.intellij.ide.usage.reflect.ReflectionHelper;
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

public class IconButton {
  private static final AtomicInteger counter;
  private final long sessionId;
  private final int eventCount;
  private volatile FileNode context;
  private volatile DocumentHandler tracker;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decryptString.
  static {
    String[] table = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '*';
    int position = -1;
    decode: while (true) {
      int keyBase = 102;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = keyBase;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = key;
            limit = currentLimit;
            if (currentLimit <= index) {
              String text = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentMode) {
                case 0:
                  table[count++] = text;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[15];
                  counter = new AtomicInteger(0);
                  break decode;
                default:
                  table[count++] = text;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue decode;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              keyBase = 52;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixKey = key;
          char[] target = buffer;
          int slot = index;
          while (true) {
            char[] out = target;
            int outIndex = slot;
            int outKey = mixKey;
            char original = target[slot];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 9;
                break;
              case 1:
                mask = 103;
                break;
              case 2:
                mask = 62;
                break;
              case 3:
                mask = 87;
                break;
              case 4:
                mask = 57;
                break;
              case 5:
                mask = 36;
                break;
              default:
                mask = 67;
                break;
            }
            out[outIndex] = (char) (original ^ (outKey ^ mask));
            index++;
            if (key != 0) {
              ready = 1;
              break;
            }
            mixKey = key;
            target = buffer;
            slot = key;
          }
        }
      }
    }
  }

  IconButton() {
    try {
      long key = 42722813854724L;
      Object[] startArgs = ReflectionHelper.noArgs();
      Method startMethod = ReflectionHelper.findMethod(-4218554115500311075L, key);
      long startValue;
      try {
        startValue = (Long) startMethod.invoke(null, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startValue;
      Object counterValue = ReflectionHelper.findField(-4106231416248917070L, key).get(null);
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.findMethod(-4106165319987613542L, key);
      int nextValue;
      try {
        nextValue = (Integer) nextMethod.invoke(counterValue, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      eventCount = nextValue;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static void logVarargEvent(VarargEventId eventId, List events, long key) {
    try {
      Object[] runArgs = ReflectionHelper.args(key ^ 0x146f8362dc76L, (Runnable) () -> eventId.log(events));
      Method run = ReflectionHelper.findMethod(-2161306563978773694L, key);
      try {
        run.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  private EventRecord createEventData(long key) {
    try {
      long putKey = key ^ 0x534442a34808L;
      try {
        EventRecord record = new EventRecord();
        Object[] countArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(1216064382146036996L, key).get(null),
            Integer.valueOf(ReflectionHelper.findField(1216237171151168530L, key).getInt(this)));
        Method putCount = ReflectionHelper.findMethod(1219640988742891325L, key);
        Object withCount;
        try {
          withCount = putCount.invoke(record, countArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField) ReflectionHelper.findField(1216035098183814248L, key).get(null);
        Object[] timeArgs = ReflectionHelper.noArgs();
        Method timeMethod = ReflectionHelper.findMethod(1340090776757774897L, key);
        long timestamp;
        try {
          timestamp = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] elapsedArgs = ReflectionHelper.args(putKey, field,
            Long.valueOf(timestamp - ReflectionHelper.findField(1216114894655129525L, key).getLong(this)));
        Method putElapsed = ReflectionHelper.findMethod(1219640988742891325L, key);
        EventRecord result;
        try {
          result = (EventRecord) putElapsed.invoke(withCount, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failArgs = ReflectionHelper.args(0);
          Method fail = ReflectionHelper.findMethod(1216391417748245938L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void reset(long key) {
    try {
      Object[] resetArgs = ReflectionHelper.args(key ^ 0x794dcc08927eL);
      Method resetMethod = ReflectionHelper.findMethod(-1351833142644862260L, key);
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

  public void configureFlags(boolean firstFlag, boolean secondFlag, boolean thirdFlag, long key) {
    try {
      long createKey = key ^ 0x5e5ad5f08086L;
      long putKey = key ^ 0xd1e9753c88eL;
      long buildKey = key ^ 0x705dcd579496L;
      long logKey = key ^ 0x7fd1e89570a0L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-8040128469260025122L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-8041333060375004521L, key).get(null),
          Boolean.valueOf(firstFlag));
      Method putFirst = ReflectionHelper.findMethod(-8040236645373036613L, key);
      Object withFirst;
      try {
        withFirst = putFirst.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-8041267416332822271L, key).get(null),
          Boolean.valueOf(secondFlag));
      Method putSecond = ReflectionHelper.findMethod(-8040236645373036613L, key);
      Object withSecond;
      try {
        withSecond = putSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-8041229746034101705L, key).get(null),
          Boolean.valueOf(thirdFlag));
      Method putThird = ReflectionHelper.findMethod(-8040236645373036613L, key);
      Object withThird;
      try {
        withThird = putThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-8040056477517819514L, key);
      List events;
      try {
        events = (List) build.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(-8042271555794691592L, key).get(null), events, logKey);
      Method log = ReflectionHelper.findMethod(-8041150390996087377L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void configureState(long key, boolean firstFlag, boolean secondFlag) {
    try {
      long createKey = key ^ 0x518769c0f1e0L;
      long putKey = key ^ 0x2c32b63b9e8L;
      long buildKey = key ^ 0x7f807167e5f0L;
      long logKey = key ^ 0x700c54a501c6L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-2229926005656505416L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-2232495329553913999L, key).get(null),
          Boolean.valueOf(firstFlag));
      Method putFirst = ReflectionHelper.findMethod(-2230028920709298467L, key);
      Object withFirst;
      try {
        withFirst = putFirst.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-2232387816794053191L, key).get(null),
          Boolean.valueOf(secondFlag));
      Method putSecond = ReflectionHelper.findMethod(-2230028920709298467L, key);
      Object withSecond;
      try {
        withSecond = putSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-2229856967784357664L, key);
      List events;
      try {
        events = (List) build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(-2232314109483376774L, key).get(null), events, logKey);
      Method log = ReflectionHelper.findMethod(-2229818862501675831L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordCharIntShort(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x1a9ea3c937afL;
      long buildKey = key ^ 0x3499bb6e23bfL;
      long logKey = key ^ 0x3b159eacc789L;
      Object eventId = ReflectionHelper.findField(2834981754455594796L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(2829101713984189943L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(2829034618504701615L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(2828643843653958278L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordCounter(long key) {
    try {
      long createKey = key ^ 0x52d5c77da75bL;
      long buildKey = key ^ 0x7cd2dfdab34bL;
      long logKey = key ^ 0x735efa18577dL;
      Object eventId = ReflectionHelper.findField(-5214060067341150706L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-5208776570720918269L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-5208703565434587557L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-5209234451650680206L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordDuration(long key) {
    try {
      long createKey = key ^ 0x6a7dbaa66696L;
      long buildKey = key ^ 0x447aa2017286L;
      long logKey = key ^ 0x4bf687c396b0L;
      Object eventId = ReflectionHelper.findField(8534042639106131932L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(8537573538097702094L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(8537645238786602902L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(8536621978201205695L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordGroup(long key) {
    try {
      long createKey = key ^ 0x6fef1382263cL;
      long buildKey = key ^ 0x41e80b25322cL;
      long logKey = key ^ 0x4e642ee7d61aL;
      Object eventId = ReflectionHelper.findField(3946641557947054809L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(3950088383051785316L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(3950161061915293500L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(3950265897307728661L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logFlags(boolean firstFlag, boolean secondFlag, long key) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(key ^ 0x5585a2d198a9L, firstFlag, secondFlag, null);
      Method forward = ReflectionHelper.findMethod(1871671642008401795L, key);
      try {
        forward.invoke(this, forwardArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithSet(long key, boolean firstFlag, @Nullable boolean secondFlag, @Nullable Set options) {
    try {
      long createKey = key ^ 0x6b79e0e491aaL;
      long putKey = key ^ 0x383da247d9a2L;
      long buildKey = key ^ 0x457ef84385baL;
      long logKey = key ^ 0x4af2dd81618cL;
      String[] token = FlowToken.get();
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-9131174816033516558L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-9132757525149433409L, key).get(null),
          Boolean.valueOf(firstFlag));
      Method putFirst = ReflectionHelper.findMethod(-9131221428054382953L, key);
      Object withFirst;
      try {
        withFirst = putFirst.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-9131548126922407959L, key).get(null),
          Boolean.valueOf(secondFlag));
      Method putSecond = ReflectionHelper.findMethod(-9131221428054382953L, key);
      EventRecord record;
      String[] currentToken;
      try {
        record = (EventRecord) putSecond.invoke(withFirst, secondArgs);
        currentToken = token;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId;
      chosen: {
        optionsAdded: {
          IllegalStateException e;
          try {
            if (currentToken == null) {
              return;
            }
            eventId = options;
            if (key <= 0L) {
              break chosen;
            }
            if (eventId == null) {
              break optionsAdded;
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
            Object firstOption = ReflectionHelper.findField(-9131495377915532060L, key).get(null);
            Object[] firstQuery = ReflectionHelper.args(ReflectionHelper.findField(-9132091852679683657L, key).get(null));
            Method containsFirst = ReflectionHelper.findMethod(-8992541889195803270L, key);
            boolean hasFirst;
            try {
              hasFirst = (Boolean) containsFirst.invoke(options, firstQuery);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] firstOptionArgs = ReflectionHelper.args(putKey, firstOption, Boolean.valueOf(hasFirst));
            Method putFirstOption = ReflectionHelper.findMethod(-9131221428054382953L, key);
            try {
              putFirstOption.invoke(record, firstOptionArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object secondOption = ReflectionHelper.findField(-9131466138631692214L, key).get(null);
            Object[] secondQuery = ReflectionHelper.args(ReflectionHelper.findField(-9131964262257530838L, key).get(null));
            Method containsSecond = ReflectionHelper.findMethod(-8992541889195803270L, key);
            boolean hasSecond;
            try {
              hasSecond = (Boolean) containsSecond.invoke(options, secondQuery);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] secondOptionArgs = ReflectionHelper.args(putKey, secondOption, Boolean.valueOf(hasSecond));
            Method putSecondOption = ReflectionHelper.findMethod(-9131221428054382953L, key);
            try {
              putSecondOption.invoke(record, secondOptionArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object thirdOption = ReflectionHelper.findField(-9131357182928774466L, key).get(null);
            Object[] thirdQuery = ReflectionHelper.args(ReflectionHelper.findField(-9131957323001535584L, key).get(null));
            Method containsThird = ReflectionHelper.findMethod(-8992541889195803270L, key);
            boolean hasThird;
            try {
              hasThird = (Boolean) containsThird.invoke(options, thirdQuery);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] thirdOptionArgs = ReflectionHelper.args(putKey, thirdOption, Boolean.valueOf(hasThird));
            Method putThirdOption = ReflectionHelper.findMethod(-9131221428054382953L, key);
            try {
              putThirdOption.invoke(record, thirdOptionArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object fourthOption = ReflectionHelper.findField(-9131320202319418055L, key).get(null);
            Object[] fourthQuery = ReflectionHelper.args(ReflectionHelper.findField(-9131855911076568548L, key).get(null));
            Method containsFourth = ReflectionHelper.findMethod(-8992541889195803270L, key);
            boolean hasFourth;
            try {
              hasFourth = (Boolean) containsFourth.invoke(options, fourthQuery);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] fourthOptionArgs = ReflectionHelper.args(putKey, fourthOption, Boolean.valueOf(hasFourth));
            Method putFourthOption = ReflectionHelper.findMethod(-9131221428054382953L, key);
            try {
              putFourthOption.invoke(record, fourthOptionArgs);
              break optionsAdded;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        eventId = ReflectionHelper.findField(-9131811133731909103L, key).get(null);
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-9131103115277451094L, key);
      Object events;
      try {
        events = build.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-9132124178726822781L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logListFlag(long key, boolean flag) {
    try {
      long createKey = key ^ 0x2591af8461aaL;
      long putKey = key ^ 0x76d5ed2729a2L;
      long buildKey = key ^ 0xb96b72375baL;
      long logKey = key ^ 0x41a92e1918cL;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(8162706198025774066L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(8163629627848973243L, key).get(null),
          Boolean.valueOf(flag));
      Method putFlag = ReflectionHelper.findMethod(8162541871315474071L, key);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(8162634618601484458L, key);
      List events;
      try {
        events = (List) build.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(8162795567453327949L, key).get(null), events, logKey);
      Method log = ReflectionHelper.findMethod(8161757936794446979L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithEvent(@NotNull long key, @NotNull @Nullable SubmitHandler handler, @Nullable ContextHandler contextHandler) {
    try {
      long createKey = key ^ 0x512805edc631L;
      long putKey = key ^ 0x26c474e8e39L;
      long buildKey = key ^ 0x7f2f1d4ad221L;
      long logKey = key ^ 0x70a338883617L;
      try {
        if (handler == null) {
          Object[] failArgs = ReflectionHelper.args(1);
          Method fail = ReflectionHelper.findMethod(-2967823068340548733L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.findField(-2966626783062209052L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-2964293572094000023L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-2966857697747055761L, key).get(null), handler);
      Method putHandler = ReflectionHelper.findMethod(-2964397506929397492L, key);
      Object withHandler;
      try {
        withHandler = putHandler.invoke(data, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-2966416906406788116L, key).get(null),
          contextHandler);
      Method putContext = ReflectionHelper.findMethod(-2964397506929397492L, key);
      Object withContext;
      try {
        withContext = putContext.invoke(withHandler, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-2964225858142365903L, key);
      Object events;
      try {
        events = build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-2963624601714554088L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logContext(@NotNull long key, @NotNull SubmitHandler handler) {
    try {
      long createKey = key ^ 0x25093dcd6615L;
      long putKey = key ^ 0x764d7f6e2e1dL;
      long buildKey = key ^ 0xb0e256a7205L;
      long logKey = key ^ 0x48200a89633L;
      try {
        if (handler == null) {
          Object[] failArgs = ReflectionHelper.args(2);
          Method fail = ReflectionHelper.findMethod(8571573321319754663L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.findField(8570600748461799516L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(8572815825595901005L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(8572582673447906123L, key).get(null), handler);
      Method putHandler = ReflectionHelper.findMethod(8572650326426636584L, key);
      Object withHandler;
      try {
        withHandler = putHandler.invoke(data, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(8572743078006568725L, key);
      Object events;
      try {
        events = build.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(8573555173036829500L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logRecordEvent(@NotNull SubmitHandler handler, @Nullable long key, @Nullable ContextHandler contextHandler) {
    try {
      long createKey = key ^ 0x64284e18a8c1L;
      long putKey = key ^ 0x376c0cbbe0c9L;
      long buildKey = key ^ 0x4a2f56bfbcd1L;
      long logKey = key ^ 0x45a3737d58e7L;
      try {
        if (handler == null) {
          Object[] failArgs = ReflectionHelper.args(3);
          Method fail = ReflectionHelper.findMethod(-5179111375205603981L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.findField(-5177800098993867674L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-5175617062996252007L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-5178102024124619361L, key).get(null), handler);
      Method putHandler = ReflectionHelper.findMethod(-5175641835445542916L, key);
      Object withHandler;
      try {
        withHandler = putHandler.invoke(data, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-5177698618033017572L, key).get(null),
          contextHandler);
      Method putContext = ReflectionHelper.findMethod(-5175641835445542916L, key);
      Object withContext;
      try {
        withContext = putContext.invoke(withHandler, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-5175549349113824831L, key);
      Object events;
      try {
        events = build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-5174879925374065176L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logInputEvent(@Nullable long key, @Nullable FusInputEvent event, @Nullable @NotNull ContextHandler contextHandler,
      @NotNull SubmitHandler handler) {
    try {
      long createKey = key ^ 0x6832d2cc51fL;
      long putKey = key ^ 0x55c76f8f8d17L;
      long buildKey = key ^ 0x2884358bd10fL;
      long logKey = key ^ 0x270810493539L;
      try {
        if (handler == null) {
          Object[] failArgs = ReflectionHelper.args(4);
          Method fail = ReflectionHelper.findMethod(-3026846592648148819L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.findField(-3028357424349796040L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-3030112103762753721L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-3028265280394109242L, key).get(null), event);
      Method putEvent = ReflectionHelper.findMethod(-3030342525653454302L, key);
      Object withEvent;
      try {
        withEvent = putEvent.invoke(data, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-3027689841200987966L, key).get(null),
          contextHandler);
      Method putContext = ReflectionHelper.findMethod(-3030342525653454302L, key);
      Object withContext;
      try {
        withContext = putContext.invoke(withEvent, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-3027037907221854143L, key).get(null), handler);
      Method putHandler = ReflectionHelper.findMethod(-3030342525653454302L, key);
      Object withHandler;
      try {
        withHandler = putHandler.invoke(withContext, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-3030179405329296353L, key);
      Object events;
      try {
        events = build.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-3030570107291891658L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void flushPending(long key) {
    try {
      long flushKey = key ^ 0x688b429977eaL;
      String[] token = FlowToken.get();
      FileNode current;
      resolved: {
        IllegalStateException e;
        try {
          current = (FileNode) ReflectionHelper.findField(2669680458526857827L, key).get(this);
          if (token == null) {
            break resolved;
          }
          if (current == null) {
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
          current = (FileNode) ReflectionHelper.findField(2669680458526857827L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] flushArgs = ReflectionHelper.args(flushKey);
      Method flush = ReflectionHelper.findMethod(2671011562845921783L, key);
      FileNode target = current;
      try {
        flush.invoke(target, flushArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void startSession(@NotNull SubmitHandler handler, @Nullable char keyHigh, @Nullable ContextHandler contextHandler,
      @Nullable String text, @Nullable FusInputEvent event, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nodeKey = key ^ 0x24ed4af62505L;
      long createKey = key ^ 0x5b169187158eL;
      long putKey = key ^ 0x852d3245d86L;
      long buildKey = key ^ 0x75118920019eL;
      long logKey = key ^ 0x7a9dace2e5a8L;
      FlowToken.get();
      try {
        if (handler == null) {
          Object[] failArgs = ReflectionHelper.args(5);
          Method fail = ReflectionHelper.findMethod(391574136195962940L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      FileNode node = new FileNode(this, handler, contextHandler, nodeKey, text, event);
      ReflectionHelper.findField(389828054348511751L, key).set(this, node);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(388361307553257430L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(390161377945440339L, key).get(null),
          contextHandler);
      Method putContext = ReflectionHelper.findMethod(388244234408403635L, key);
      Object withContext;
      try {
        withContext = putContext.invoke(data, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(389722437194211426L, key).get(null), text);
      Method putText = ReflectionHelper.findMethod(388244234408403635L, key);
      Object withText;
      try {
        withText = putText.invoke(withContext, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(389611189939605079L, key).get(null), event);
      Method putEvent = ReflectionHelper.findMethod(388244234408403635L, key);
      Object withEvent;
      try {
        withEvent = putEvent.invoke(withText, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(390846259022108880L, key).get(null), handler);
      Method putHandler = ReflectionHelper.findMethod(388244234408403635L, key);
      Object withHandler;
      try {
        withHandler = putHandler.invoke(withEvent, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(388433780325434510L, key);
      List events;
      try {
        events = (List) build.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(389844848011675248L, key).get(null), events, logKey);
        Method log = ReflectionHelper.findMethod(387341586856990887L, key);
        try {
          log.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String[] tokens = AccountConfig.tokens();
        if (keyLow > 0) {
          if (tokens != null) {
            return;
          }
          tokens = new String[5];
        }
        FlowToken.set(tokens);
        return;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void clearTracker(boolean flag, long key) {
    try {
      long clearKey = key ^ 0x4e975fddb670L;
      int high = (int) (clearKey >>> 48);
      int middle = (int) (clearKey << 16 >>> 32);
      int low = (int) (clearKey << 48 >>> 48);
      String[] token = FlowToken.get();
      IconButton owner;
      cleared: {
        finished: {
          IllegalStateException e;
          try {
            owner = this;
            if (token == null) {
              break cleared;
            }
            if ((FileNode) ReflectionHelper.findField(4048712331063625536L, key).get(owner) == null) {
              break finished;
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
            Object current = ReflectionHelper.findField(4048712331063625536L, key).get(this);
            Object[] finishArgs = ReflectionHelper.args((char) high, flag, middle, (short) low);
            Method finish = ReflectionHelper.findMethod(4049415604500635224L, key);
            try {
              finish.invoke(current, finishArgs);
              break finished;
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
      ReflectionHelper.findField(4048712331063625536L, key).set(owner, null);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logGroup(long key) {
    try {
      long groupKey = key ^ 0x409ba6672bdeL;
      int high = (int) (groupKey >>> 48);
      int middle = (int) (groupKey << 16 >>> 32);
      int low = (int) (groupKey << 48 >>> 48);
      String[] token = FlowToken.get();
      DocumentHandler current;
      resolved: {
        IllegalStateException e;
        try {
          current = (DocumentHandler) ReflectionHelper.findField(8666519654976639858L, key).get(this);
          if (token == null) {
            break resolved;
          }
          if (current == null) {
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
          current = (DocumentHandler) ReflectionHelper.findField(8666519654976639858L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] groupArgs = ReflectionHelper.args((char) high, middle, (short) low);
      Method group = ReflectionHelper.findMethod(8666601065742848406L, key);
      DocumentHandler target = current;
      try {
        group.invoke(target, groupArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void setTrackerFlag(boolean flag, long key) {
    try {
      long flagKey = key ^ 0x18ee37ef7bb8L;
      String[] token = FlowToken.get();
      DocumentHandler current;
      resolved: {
        IllegalStateException e;
        try {
          current = (DocumentHandler) ReflectionHelper.findField(-7508447483751219973L, key).get(this);
          if (token == null) {
            break resolved;
          }
          if (current == null) {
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
          current = (DocumentHandler) ReflectionHelper.findField(-7508447483751219973L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] flagArgs = ReflectionHelper.args(flag, flagKey);
      Method setFlag = ReflectionHelper.findMethod(-7508863253009665992L, key);
      DocumentHandler target = current;
      try {
        setFlag.invoke(target, flagArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void stopTracker(long key) {
    try {
      long stopKey = key ^ 0x6691a80b3a4L;
      String[] token = FlowToken.get();
      DocumentHandler current;
      resolved: {
        IllegalStateException e;
        try {
          current = (DocumentHandler) ReflectionHelper.findField(-9164277654170489882L, key).get(this);
          if (token == null) {
            break resolved;
          }
          if (current == null) {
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
          current = (DocumentHandler) ReflectionHelper.findField(-9164277654170489882L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] stopArgs = ReflectionHelper.args(stopKey);
      Method stop = ReflectionHelper.findMethod(-9163099514086309967L, key);
      DocumentHandler target = current;
      try {
        stop.invoke(target, stopArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void initTracker(long key) {
    try {
      DocumentHandler handler = new DocumentHandler(key ^ 0x5ce0add3cb74L, this);
      ReflectionHelper.findField(-7419766469822303696L, key).set(this, handler);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void clearTrackerState(char keyHigh, int keyMiddle, boolean flag, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long clearKey = key ^ 0x53014134ab76L;
      int high = (int) (clearKey >>> 48);
      int middle = (int) (clearKey << 16 >>> 32);
      int low = (int) (clearKey << 48 >>> 48);
      String[] token = FlowToken.get();
      IconButton owner;
      cleared: {
        finished: {
          IllegalStateException e;
          try {
            owner = this;
            if (token == null) {
              break cleared;
            }
            if ((DocumentHandler) ReflectionHelper.findField(8933165605060137167L, key).get(owner) == null) {
              break finished;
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
            Object current = ReflectionHelper.findField(8933165605060137167L, key).get(this);
            Object[] finishArgs = ReflectionHelper.args((char) high, middle, (short) low, flag);
            Method finish = ReflectionHelper.findMethod(8935138774872932945L, key);
            try {
              finish.invoke(current, finishArgs);
              break finished;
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
      ReflectionHelper.findField(8933165605060137167L, key).set(owner, null);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithAttributes(boolean flag, @NotNull long key, @NotNull SubmitHandler handler,
      @NotNull @Nullable GroupHandler group, @Nullable ComponentInfo component) {
    try {
      long createKey = key ^ 0x60d1cd57320aL;
      long putKey = key ^ 0x33958ff47a02L;
      long buildKey = key ^ 0x4ed6d5f0261aL;
      long logKey = key ^ 0x415af032c22cL;
      try {
        if (handler == null) {
          Object[] failArgs = ReflectionHelper.args(6);
          Method fail = ReflectionHelper.findMethod(2516137104096952248L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId;
      chosen: {
        try {
          eventId = group;
          if (key <= 0L) {
            break chosen;
          }
          if (eventId == null) {
            Object[] failArgs = ReflectionHelper.args(7);
            Method fail = ReflectionHelper.findMethod(2516137104096952248L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        eventId = ReflectionHelper.findField(2515625635296146026L, key).get(null);
      }
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(2515127670583849042L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(2516189087012587547L, key).get(null),
          Boolean.valueOf(flag));
      Method putFlag = ReflectionHelper.findMethod(2515095283190302007L, key);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(2515448809184411476L, key).get(null), handler);
      Method putHandler = ReflectionHelper.findMethod(2515095283190302007L, key);
      Object withHandler;
      try {
        withHandler = putHandler.invoke(withFlag, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(2515496062287440291L, key).get(null), group);
      Method putGroup = ReflectionHelper.findMethod(2515095283190302007L, key);
      Object withGroup;
      try {
        withGroup = putGroup.invoke(withHandler, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(2515569784671633631L, key).get(null),
          component);
      Method putComponent = ReflectionHelper.findMethod(2515095283190302007L, key);
      Object withComponent;
      try {
        withComponent = putComponent.invoke(withGroup, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(2515196277887558410L, key);
      Object events;
      try {
        events = build.invoke(withComponent, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(2514177208240111395L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logBoolRecord(boolean flag, @NotNull long key, @NotNull SubmitHandler handler) {
    try {
      long createKey = key ^ 0x60523ad08968L;
      long putKey = key ^ 0x33167873c160L;
      long buildKey = key ^ 0x4e5522779d78L;
      long logKey = key ^ 0x41d907b5794eL;
      try {
        if (handler == null) {
          Object[] failArgs = ReflectionHelper.args(8);
          Method fail = ReflectionHelper.findMethod(-7383337272623020838L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.findField(-7382661769765493620L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-7384346713988773072L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-7383286382223019143L, key).get(null),
          Boolean.valueOf(flag));
      Method putFlag = ReflectionHelper.findMethod(-7384380194484240811L, key);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-7382899666371083210L, key).get(null), handler);
      Method putHandler = ReflectionHelper.findMethod(-7384380194484240811L, key);
      Object withHandler;
      try {
        withHandler = putHandler.invoke(withFlag, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-7384279188010117016L, key);
      Object events;
      try {
        events = build.invoke(withHandler, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-7384172369695259583L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logBoolGroup(boolean flag, long key, GroupHandler group) {
    try {
      long createKey = key ^ 0x6285e1568c55L;
      long putKey = key ^ 0x31c1a3f5c45dL;
      long buildKey = key ^ 0x4c82f9f19845L;
      long logKey = key ^ 0x430edc337c73L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-7153821643009798643L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-7155007113086355900L, key).get(null),
          Boolean.valueOf(flag));
      Method putFlag = ReflectionHelper.findMethod(-7153849803887068312L, key);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-7154016371984508932L, key).get(null), group);
      Method putGroup = ReflectionHelper.findMethod(-7153849803887068312L, key);
      EventRecord result;
      try {
        result = (EventRecord) putGroup.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventRecord record = result;
      Object eventId = ReflectionHelper.findField(-7154286980568024065L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-7153748224268903083L, key);
      Object events;
      try {
        events = build.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-7153083392797884036L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logFullEvent(boolean flag, GroupHandler group, @Nullable long key, @Nullable ContextHandler contextHandler) {
    try {
      long createKey = key ^ 0x5880e729135cL;
      long putKey = key ^ 0xbc4a58a5b54L;
      long buildKey = key ^ 0x7687ff8e074cL;
      long logKey = key ^ 0x790bda4ce37aL;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(266203976810746116L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(269500150566070605L, key).get(null),
          Boolean.valueOf(flag));
      Method putFlag = ReflectionHelper.findMethod(266083482662315105L, key);
      Object withFlag;
      try {
        withFlag = putFlag.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(269914738852841717L, key).get(null), group);
      Method putGroup = ReflectionHelper.findMethod(266083482662315105L, key);
      Object withGroup;
      try {
        withGroup = putGroup.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(268001710326011521L, key).get(null),
          contextHandler);
      Method putContext = ReflectionHelper.findMethod(266083482662315105L, key);
      EventRecord result;
      try {
        result = (EventRecord) putContext.invoke(withGroup, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventRecord record = result;
      Object eventId = ReflectionHelper.findField(268087169022148749L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(266272997438997084L, key);
      Object events;
      try {
        events = build.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(266308899814432373L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logSimple(long key) {
    try {
      long createKey = key ^ 0x451f6710da5aL;
      long buildKey = key ^ 0x6b187fb7ce4aL;
      long logKey = key ^ 0x64945a752a7cL;
      Object eventId = ReflectionHelper.findField(-3845054192990493478L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-3839421466208626686L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-3839353321754686630L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-3840441184689383565L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logWithContext(@Nullable long key, @Nullable ContextHandler contextHandler) {
    try {
      long createKey = key ^ 0x3dcc0487bf7cL;
      long putKey = key ^ 0x6e884624f774L;
      long buildKey = key ^ 0x13cb1c20ab6cL;
      long logKey = key ^ 0x1c4739e24f5aL;
      Object eventId = ReflectionHelper.findField(-5793018175959919433L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-5795611175564116700L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(-5793802381422265695L, key).get(null),
          contextHandler);
      Method putContext = ReflectionHelper.findMethod(-5795793210055784383L, key);
      Object withContext;
      try {
        withContext = putContext.invoke(data, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-5795683374470271364L, key);
      Object events;
      try {
        events = build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-5795433686877310379L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordEntity(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x60d68dbf7233L;
      long buildKey = key ^ 0x4ed195186623L;
      long logKey = key ^ 0x415db0da8215L;
      Object eventId = ReflectionHelper.findField(7118748348804199042L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(7124280426017828971L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(7124349050504553267L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(7123892924376465178L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordOperation(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x4d414bb7167L;
      long buildKey = key ^ 0x2ad30c1c6577L;
      long logKey = key ^ 0x255f29de8141L;
      Object eventId = ReflectionHelper.findField(7033867170210858236L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(7028680099860558655L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(7028607969679056999L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(7028222208269139022L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordState(long key) {
    try {
      long createKey = key ^ 0x3282d849a0b1L;
      long buildKey = key ^ 0x1c85c0eeb4a1L;
      long logKey = key ^ 0x1309e52c5097L;
      Object eventId = ReflectionHelper.findField(-5743450967568323266L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-5738477519729237271L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-5738544822373715535L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-5737739261196210792L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void recordStatus(long key) {
    try {
      long createKey = key ^ 0x4e5f594490f0L;
      long buildKey = key ^ 0x605841e384e0L;
      long logKey = key ^ 0x6fd4642160d6L;
      Object eventId = ReflectionHelper.findField(-9220383290323635344L, key).get(null);
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(-9215022598990835032L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(-9214950607254928912L, key);
      Object events;
      try {
        events = build.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(eventId, events, logKey);
      Method log = ReflectionHelper.findMethod(-9214918616932459047L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logActionType(char keyHigh, int keyMiddle, short keyLow, ActionType action) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x673793241ffbL;
      long putKey = key ^ 0x3473d18757f3L;
      long buildKey = key ^ 0x49308b830bebL;
      long logKey = key ^ 0x46bcae41efddL;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(1087197837211786659L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(1089006230584799507L, key).get(null), action);
      Method putAction = ReflectionHelper.findMethod(1087177529617459398L, key);
      Object withAction;
      try {
        withAction = putAction.invoke(data, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(1087270035043143419L, key);
      List events;
      try {
        events = (List) build.invoke(withAction, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(1081710305034282115L, key).get(null), events, logKey);
      Method log = ReflectionHelper.findMethod(1086811443740529362L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void logContextList(@Nullable long key, @Nullable ContextHandler contextHandler) {
    try {
      long createKey = key ^ 0x5362f0e8282fL;
      long putKey = key ^ 0x26b24b6027L;
      long buildKey = key ^ 0x7d65e84f3c3fL;
      long logKey = key ^ 0x72e9cd8dd809L;
      Object[] createArgs = ReflectionHelper.args(createKey);
      Method create = ReflectionHelper.findMethod(4090030394560801399L, key);
      Object data;
      try {
        data = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(putKey, ReflectionHelper.findField(4092410593706569202L, key).get(null),
          contextHandler);
      Method putContext = ReflectionHelper.findMethod(4089930808413822738L, key);
      Object withContext;
      try {
        withContext = putContext.invoke(data, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.findMethod(4090101906337200431L, key);
      List events;
      try {
        events = (List) build.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.findField(4091677244514430204L, key).get(null), events, logKey);
      Method log = ReflectionHelper.findMethod(4089573484227192070L, key);
      try {
        log.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Builds and throws the exception reported for a failed argument or result check.
  private static void logLevel(int reason) {
    long key = 116470478227501L;
    String[] token = FlowToken.get();
    String format;
    formatChosen: {
      try {
        switch (reason) {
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
            format = decryptString(444851580 + (char) -23946, 444851580 + (char) -13944, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      format = decryptString(444851580 + (char) -23945, -444982650 - -(char) -496, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalStateException e;
      try {
        size = reason;
        if (token == null) {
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
    firstFilled: {
      IllegalStateException e;
      sevenCase: {
        IllegalStateException e1;
        pairFailed: {
          pairCase: {
            IllegalStateException e2;
            commonFailed: {
              commonCase: {
                IllegalStateException e3;
                defaultFailed: {
                  try {
                    formatArgs = new Object[size];
                    if (token == null) {
                      break firstFilled;
                    }
                    switch (reason) {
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
                        break sevenCase;
                      default:
                        break;
                    }
                  } catch (IllegalStateException e4) {
                    try {
                      throw passThrough(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break defaultFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decryptString(444851580 + (char) -23948, -444851580 + -(char) -14753, (int) key);
                      if (token == null) {
                        break commonCase;
                      }
                      break firstFilled;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break commonFailed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break commonFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decryptString(444851580 + (char) -23947, -444851580 + -(char) -13602, (int) key);
                  if (token == null) {
                    break pairCase;
                  }
                  break firstFilled;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break pairFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break pairFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decryptString(444851580 + (char) -23942, -444982650 - -(char) -1897, (int) key);
              if (token == null) {
                break sevenCase;
              }
              break firstFilled;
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
        formatArgs[0] = decryptString(444851580 + (char) -23941, -444851580 + -(char) -2349, (int) key);
        break firstFilled;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    secondFilled: {
      IllegalStateException e;
      try {
        switch (reason) {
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
            formatArgs[1] = decryptString(444851580 + (char) -23944, 444851580 + (char) -17819, (int) key);
            if (token == null) {
              break;
            }
            break secondFilled;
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
        formatArgs[1] = decryptString(444851580 + (char) -23943, -444982650 - -(char) -1500, (int) key);
        break secondFilled;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    thirdFilled: {
      IllegalStateException e;
      caseEight: {
        IllegalStateException e1;
        caseFiveFailed: {
          caseSixSeven: {
            IllegalStateException e2;
            caseFourFailed: {
              caseFive: {
                IllegalStateException e3;
                caseThreeFailed: {
                  caseFour: {
                    IllegalStateException e4;
                    caseTwoFailed: {
                      caseThree: {
                        IllegalStateException e5;
                        caseOneFailed: {
                          caseTwo: {
                            IllegalStateException e6;
                            switchFailed: {
                              try {
                                switch (reason) {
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
                                    break caseSixSeven;
                                  case 8:
                                    break caseEight;
                                  default:
                                    if (token == null) {
                                      break;
                                    }
                                    break thirdFilled;
                                }
                              } catch (IllegalStateException e7) {
                                try {
                                  throw passThrough(e7);
                                } catch (IllegalStateException e8) {
                                  e6 = e8;
                                  break switchFailed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[2] = decryptString(444851580 + (char) -23938,
                                      -444851580 + -(char) -9492, (int) key);
                                  if (token == null) {
                                    break caseTwo;
                                  }
                                  break thirdFilled;
                                } catch (IllegalStateException e7) {
                                  e6 = e7;
                                }
                              } catch (IllegalStateException e7) {
                                e5 = e7;
                                break caseOneFailed;
                              }
                            }
                            try {
                              throw passThrough(e6);
                            } catch (IllegalStateException e7) {
                              e5 = e7;
                              break caseOneFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[2] = decryptString(444851580 + (char) -23937,
                                  444851580 + (char) -10656, (int) key);
                              if (token == null) {
                                break caseThree;
                              }
                              break thirdFilled;
                            } catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalStateException e6) {
                            e4 = e6;
                            break caseTwoFailed;
                          }
                        }
                        try {
                          throw passThrough(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break caseTwoFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = decryptString(444851580 + (char) -23940, -444851580 + -(char) -12689,
                              (int) key);
                          if (token == null) {
                            break caseFour;
                          }
                          break thirdFilled;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break caseThreeFailed;
                      }
                    }
                    try {
                      throw passThrough(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break caseThreeFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = decryptString(444851580 + (char) -23939, -444851580 + -(char) -21431, (int) key);
                      if (token == null) {
                        break caseFive;
                      }
                      break thirdFilled;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break caseFourFailed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break caseFourFailed;
                }
              }
              try {
                try {
                  formatArgs[2] = decryptString(444851580 + (char) -23934, -444851580 + -(char) -12699, (int) key);
                  if (token == null) {
                    break caseSixSeven;
                  }
                  break thirdFilled;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break caseFiveFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break caseFiveFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decryptString(444851580 + (char) -23933, -444851580 + -(char) -548, (int) key);
              if (token == null) {
                break caseEight;
              }
              break thirdFilled;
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
        formatArgs[2] = decryptString(444851580 + (char) -23936, 444851580 + (char) -24393, (int) key);
        break thirdFilled;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    RuntimeException failure;
    built: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (reason) {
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
            failure = new IllegalStateException(message);
            break built;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      failure = new IllegalArgumentException(message);
    }
    throw failure;
  }

  // Returns the given exception unchanged.
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes the string table entry selected by the arguments and caches the result.
  private static String decryptString(int code, int keyBits, int context) {
    int slot = (code ^ context ^ 0xffffcfdf) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 79; break;
        case 1: shift = 99; break;
        case 2: shift = 77; break;
        case 3: shift = 152; break;
        case 4: shift = 248; break;
        case 5: shift = 215; break;
        case 6: shift = 34; break;
        case 7: shift = 36; break;
        case 8: shift = 192; break;
        case 9: shift = 165; break;
        case 10: shift = 127; break;
        case 11: shift = 41; break;
        case 12: shift = 22; break;
        case 13: shift = 111; break;
        case 14: shift = 210; break;
        case 15: shift = 197; break;
        case 16: shift = 151; break;
        case 17: shift = 157; break;
        case 18: shift = 44; break;
        case 19: shift = 143; break;
        case 20: shift = 156; break;
        case 21: shift = 119; break;
        case 22: shift = 30; break;
        case 23: shift = 31; break;
        case 24: shift = 216; break;
        case 25: shift = 81; break;
        case 26: shift = 94; break;
        case 27: shift = 160; break;
        case 28: shift = 106; break;
        case 29: shift = 135; break;
        case 30: shift = 167; break;
        case 31: shift = 174; break;
        case 32: shift = 116; break;
        case 33: shift = 70; break;
        case 34: shift = 183; break;
        case 35: shift = 154; break;
        case 36: shift = 205; break;
        case 37: shift = 196; break;
        case 38: shift = 176; break;
        case 39: shift = 194; break;
        case 40: shift = 230; break;
        case 41: shift = 147; break;
        case 42: shift = 236; break;
        case 43: shift = 164; break;
        case 44: shift = 101; break;
        case 45: shift = 175; break;
        case 46: shift = 43; break;
        case 47: shift = 218; break;
        case 48: shift = 169; break;
        case 49: shift = 24; break;
        case 50: shift = 186; break;
        case 51: shift = 47; break;
        case 52: shift = 26; break;
        case 53: shift = 13; break;
        case 54: shift = 74; break;
        case 55: shift = 65; break;
        case 56: shift = 207; break;
        case 57: shift = 168; break;
        case 58: shift = 40; break;
        case 59: shift = 202; break;
        case 60: shift = 92; break;
        case 61: shift = 179; break;
        case 62: shift = 133; break;
        case 63: shift = 237; break;
        case 64: shift = 11; break;
        case 65: shift = 251; break;
        case 66: shift = 145; break;
        case 67: shift = 140; break;
        case 68: shift = 17; break;
        case 69: shift = 162; break;
        case 70: shift = 66; break;
        case 71: shift = 85; break;
        case 72: shift = 221; break;
        case 73: shift = 244; break;
        case 74: shift = 4; break;
        case 75: shift = 90; break;
        case 76: shift = 29; break;
        case 77: shift = 117; break;
        case 78: shift = 38; break;
        case 79: shift = 184; break;
        case 80: shift = 82; break;
        case 81: shift = 76; break;
        case 82: shift = 10; break;
        case 83: shift = 148; break;
        case 84: shift = 121; break;
        case 85: shift = 93; break;
        case 86: shift = 185; break;
        case 87: shift = 206; break;
        case 88: shift = 5; break;
        case 89: shift = 137; break;
        case 90: shift = 243; break;
        case 91: shift = 122; break;
        case 92: shift = 199; break;
        case 93: shift = 123; break;
        case 94: shift = 177; break;
        case 95: shift = 233; break;
        case 96: shift = 32; break;
        case 97: shift = 21; break;
        case 98: shift = 42; break;
        case 99: shift = 219; break;
        case 100: shift = 9; break;
        case 101: shift = 58; break;
        case 102: shift = 46; break;
        case 103: shift = 2; break;
        case 104: shift = 254; break;
        case 105: shift = 18; break;
        case 106: shift = 173; break;
        case 107: shift = 224; break;
        case 108: shift = 141; break;
        case 109: shift = 20; break;
        case 110: shift = 193; break;
        case 111: shift = 187; break;
        case 112: shift = 146; break;
        case 113: shift = 84; break;
        case 114: shift = 150; break;
        case 115: shift = 61; break;
        case 116: shift = 104; break;
        case 117: shift = 241; break;
        case 118: shift = 80; break;
        case 119: shift = 178; break;
        case 120: shift = 235; break;
        case 121: shift = 182; break;
        case 122: shift = 56; break;
        case 123: shift = 214; break;
        case 124: shift = 108; break;
        case 125: shift = 195; break;
        case 126: shift = 60; break;
        case 127: shift = 0; break;
        case 128: shift = 25; break;
        case 129: shift = 204; break;
        case 130: shift = 118; break;
        case 131: shift = 229; break;
        case 132: shift = 109; break;
        case 133: shift = 142; break;
        case 134: shift = 48; break;
        case 135: shift = 170; break;
        case 136: shift = 73; break;
        case 137: shift = 95; break;
        case 138: shift = 247; break;
        case 139: shift = 54; break;
        case 140: shift = 12; break;
        case 141: shift = 78; break;
        case 142: shift = 134; break;
        case 143: shift = 153; break;
        case 144: shift = 223; break;
        case 145: shift = 188; break;
        case 146: shift = 103; break;
        case 147: shift = 227; break;
        case 148: shift = 132; break;
        case 149: shift = 63; break;
        case 150: shift = 171; break;
        case 151: shift = 91; break;
        case 152: shift = 37; break;
        case 153: shift = 129; break;
        case 154: shift = 191; break;
        case 155: shift = 45; break;
        case 156: shift = 253; break;
        case 157: shift = 126; break;
        case 158: shift = 181; break;
        case 159: shift = 211; break;
        case 160: shift = 180; break;
        case 161: shift = 158; break;
        case 162: shift = 86; break;
        case 163: shift = 52; break;
        case 164: shift = 35; break;
        case 165: shift = 217; break;
        case 166: shift = 67; break;
        case 167: shift = 33; break;
        case 168: shift = 15; break;
        case 169: shift = 55; break;
        case 170: shift = 1; break;
        case 171: shift = 98; break;
        case 172: shift = 124; break;
        case 173: shift = 159; break;
        case 174: shift = 234; break;
        case 175: shift = 59; break;
        case 176: shift = 198; break;
        case 177: shift = 220; break;
        case 178: shift = 27; break;
        case 179: shift = 163; break;
        case 180: shift = 231; break;
        case 181: shift = 71; break;
        case 182: shift = 62; break;
        case 183: shift = 139; break;
        case 184: shift = 51; break;
        case 185: shift = 57; break;
        case 186: shift = 7; break;
        case 187: shift = 23; break;
        case 188: shift = 172; break;
        case 189: shift = 69; break;
        case 190: shift = 107; break;
        case 191: shift = 190; break;
        case 192: shift = 28; break;
        case 193: shift = 114; break;
        case 194: shift = 255; break;
        case 195: shift = 125; break;
        case 196: shift = 226; break;
        case 197: shift = 87; break;
        case 198: shift = 96; break;
        case 199: shift = 72; break;
        case 200: shift = 3; break;
        case 201: shift = 100; break;
        case 202: shift = 53; break;
        case 203: shift = 49; break;
        case 204: shift = 89; break;
        case 205: shift = 120; break;
        case 206: shift = 39; break;
        case 207: shift = 83; break;
        case 208: shift = 239; break;
        case 209: shift = 64; break;
        case 210: shift = 203; break;
        case 211: shift = 212; break;
        case 212: shift = 208; break;
        case 213: shift = 102; break;
        case 214: shift = 110; break;
        case 215: shift = 200; break;
        case 216: shift = 249; break;
        case 217: shift = 16; break;
        case 218: shift = 201; break;
        case 219: shift = 144; break;
        case 220: shift = 246; break;
        case 221: shift = 138; break;
        case 222: shift = 6; break;
        case 223: shift = 130; break;
        case 224: shift = 19; break;
        case 225: shift = 222; break;
        case 226: shift = 14; break;
        case 227: shift = 238; break;
        case 228: shift = 113; break;
        case 229: shift = 131; break;
        case 230: shift = 225; break;
        case 231: shift = 209; break;
        case 232: shift = 115; break;
        case 233: shift = 112; break;
        case 234: shift = 155; break;
        case 235: shift = 149; break;
        case 236: shift = 50; break;
        case 237: shift = 189; break;
        case 238: shift = 88; break;
        case 239: shift = 68; break;
        case 240: shift = 75; break;
        case 241: shift = 232; break;
        case 242: shift = 166; break;
        case 243: shift = 245; break;
        case 244: shift = 8; break;
        case 245: shift = 105; break;
        case 246: shift = 213; break;
        case 247: shift = 228; break;
        case 248: shift = 250; break;
        case 249: shift = 128; break;
        case 250: shift = 161; break;
        case 251: shift = 242; break;
        case 252: shift = 136; break;
        case 253: shift = 240; break;
        case 254: shift = 252; break;
        default: shift = 97; break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = keyBits ^ context) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char value = chars[at];
        if (parity == 0) {
          chars[at] = (char) (value ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
