package com.intellij.ide.n.n;

import com.intellij.ide.n.a;
import com.intellij.ide.licensing.ji;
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

public class n {
  private static final AtomicInteger instanceCounter;
  private final long sessionId;
  private final int sessionIndex;
  private volatile y currentRecord;
  private volatile P currentSession;
  private static final String[] encodedStrings;
  private static final String[] stringCache;

  // Decodes the encoded string table and sets up the static state.
  static {
    String[] decodedStrings = new String[15];
    int decodedCount = 0;
    String encodedData = "";
    int length = ""
        .length();
    char chunkLength = '*';
    int position = -1;
    decodeAll: while (true) {
      int seed = 52;
      position++;
      String chunk = encodedData.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] target = chars;
        int xorSeed = seed;
        int checking;
        if (charCount <= 1) {
          checking = 0;
        } else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            int currentLimit = limit;
            char[] currentChars = target;
            int currentSeed = xorSeed;
            limit = currentLimit;
            if (currentLimit <= charIndex) {
              String value = new String(target).intern();
              int limitCopy = limit;
              switch (currentMode) {
                case 0:
                  decodedStrings[decodedCount++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = encodedData.charAt(position);
                    break;
                  }
                  encodedStrings = decodedStrings;
                  stringCache = new String[15];
                  instanceCounter = new AtomicInteger(0);
                  break decodeAll;
                default:
                  decodedStrings[decodedCount++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = encodedData.charAt(position);
                    continue decodeAll;
                  }
                  encodedData = "";
                  length = ""
                      .length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              seed = 47;
              position++;
              chunk = encodedData.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checking = 0;
            continue;
          }
          int seedValue = xorSeed;
          char[] source = target;
          int sourceIndex = charIndex;
          while (true) {
            char[] dest = source;
            int destIndex = sourceIndex;
            int seedCopy = seedValue;
            char original = source[sourceIndex];
            int pad;
            switch (charIndex % 7) {
              case 0:
                pad = 40;
                break;
              case 1:
                pad = 4;
                break;
              case 2:
                pad = 14;
                break;
              case 3:
                pad = 17;
                break;
              case 4:
                pad = 8;
                break;
              case 5:
                pad = 28;
                break;
              default:
                pad = 114;
                break;
            }
            dest[destIndex] = (char) (original ^ (seedCopy ^ pad));
            charIndex++;
            if (xorSeed != 0) {
              checking = 1;
              break;
            }
            seedValue = xorSeed;
            source = target;
            sourceIndex = xorSeed;
          }
        }
      }
    }
  }

  n() {
    try {
      long key = 13951294515757L;
      Object[] timeArgs = ji.d();
      Method timeMethod = ji.d(3124825669861824825L, key);
      long startTime;
      try {
        startTime = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startTime;
      Object counter = ji.c(2964782340861615311L, key).get(null);
      Object[] indexArgs = ji.d();
      Method indexMethod = ji.d(2964893715056724036L, key);
      int index;
      try {
        index = (Integer) indexMethod.invoke(counter, indexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionIndex = index;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void logVarargEvent(VarargEventId id, List list, long key) {
    try {
      Object[] args = ji.a((Runnable) () -> id.log(list), key ^ 0x16f0cdd29f0eL);
      Method method = ji.d(-7849756969693880407L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private d createEventPayload(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long addKey = key ^ 0x188bec808d1fL;
      try {
        d payload = new d();
        Object[] indexArgs = ji.a(addKey, ji.c(8959823436851288815L, key).get(null),
            Integer.valueOf(ji.c(8959416932442897246L, key).getInt(this)));
        Method indexMethod = ji.d(8960710454445006199L, key);
        Object withIndex;
        try {
          withIndex = indexMethod.invoke(payload, indexArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField durationField = (EventField) ji.c(8959860762553380770L, key).get(null);
        Object[] timeArgs = ji.d();
        Method timeMethod = ji.d(9092649761239305291L, key);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ji.a(addKey, durationField, Long.valueOf(now - ji.c(8959424609014524867L, key).getLong(this)));
        Method durationMethod = ji.d(8960710454445006199L, key);
        d result;
        try {
          result = (d) durationMethod.invoke(withIndex, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyHigh >= 0 && result == null) {
          Object[] failArgs = ji.a(0);
          Method failMethod = ji.d(8959493611825014078L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void sendPending(long key) {
    try {
      Object[] args = ji.a(key ^ 0x62f7d9b0e51bL);
      Method method = ji.d(-5350084619587248138L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlags(boolean first, long key, boolean second, boolean third) {
    try {
      long payloadKey = key ^ 0x6b3500286f2L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x1e38bc820bedL;
      long buildKey = key ^ 0x54d1dc203a94L;
      long logKey = key ^ 0x49972f3c6b72L;
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-384159186305797603L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ji.a(addKey, ji.c(-385907937978690732L, key).get(null), Boolean.valueOf(first));
      Method firstMethod = ji.d(-384828941337076859L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(payload, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ji.a(addKey, ji.c(-385331577796782353L, key).get(null), Boolean.valueOf(second));
      Method secondMethod = ji.d(-384828941337076859L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ji.a(addKey, ji.c(-385237775630717649L, key).get(null), Boolean.valueOf(third));
      Method thirdMethod = ji.d(-384828941337076859L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-384106142393676889L, key);
      List fields;
      try {
        fields = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(ji.c(-385178116056243165L, key).get(null), fields, logKey);
      Method logMethod = ji.d(-384015712750419387L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagPair(short keyHigh, boolean first, int keyMid, short keyLow, boolean second) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x3af5696d5ec7L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x227e85edd3d8L;
      long buildKey = key ^ 0x6897e54fe2a1L;
      long logKey = key ^ 0x75d11653b347L;
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(2494445568842394152L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ji.a(addKey, ji.c(2491920110718018591L, key).get(null), Boolean.valueOf(first));
      Method firstMethod = ji.d(2494409647931229104L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(payload, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ji.a(addKey, ji.c(2491996282404586355L, key).get(null), Boolean.valueOf(second));
      Method secondMethod = ji.d(2494409647931229104L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(2494533745621308306L, key);
      List fields;
      try {
        fields = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(ji.c(2492070933134542258L, key).get(null), fields, logKey);
      Method logMethod = ji.d(2494589540337457776L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void updateStatus(long key) {
    try {
      long payloadKey = key ^ 0x12c3ae4bc3dbL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x40a122697fbdL;
      long logKey = key ^ 0x5de7d1752e5bL;
      Object eventId = ji.c(-4641777681731427320L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-4647110970470861004L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-4647023156649980274L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(-4646967359819577492L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void updateCounters(long key) {
    try {
      long payloadKey = key ^ 0x5bbbf44078fcL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x9d97862c49aL;
      long logKey = key ^ 0x149f8b7e957cL;
      Object eventId = ji.c(338339878478537350L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(334792811440819219L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(334740229222479273L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(334936216134040651L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void resetCounters(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x7d4e7096087eL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x2f2cfcb4b418L;
      long logKey = key ^ 0x326a0fa8e5feL;
      Object eventId = ji.c(8372417719123962617L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(8369740604940139665L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(8369687580320515371L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(8369878623884365001L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void commitBatch(long key) {
    try {
      long payloadKey = key ^ 0x4c9029a537edL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x1ef2a5878b8bL;
      long logKey = key ^ 0x3b4569bda6dL;
      Object eventId = ji.c(5450366194256150482L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(5455120709937103618L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(5455032726467115704L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(5455259501708997466L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSettings(boolean first, long key, boolean second) {
    try {
      Object[] args = ji.a(first, second, key ^ 0x5c945d0a570dL, null);
      Method method = ji.d(2049425874325949351L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSettings(boolean first, boolean second, @Nullable long key, @Nullable Set options) {
    try {
      long payloadKey = key ^ 0x31b868dd3730L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x2933845dba2fL;
      long buildKey = key ^ 0x63dae4ff8b56L;
      long logKey = key ^ 0x7e9c17e3dab0L;
      String[] guard = s.n();
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(5433881341837280223L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ji.a(addKey, ji.c(5434555252921401642L, key).get(null), Boolean.valueOf(first));
      Method firstMethod = ji.d(5434409985751640647L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(payload, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ji.a(addKey, ji.c(5434622783094235138L, key).get(null), Boolean.valueOf(second));
      Method secondMethod = ji.d(5434409985751640647L, key);
      d withSecond;
      String[] checkedGuard;
      try {
        withSecond = (d) secondMethod.invoke(withFirst, secondArgs);
        checkedGuard = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId;
      eventChosen: {
        optionsAdded: {
          IllegalStateException e;
          try {
            if (checkedGuard == null) {
              return;
            }
            eventId = options;
            if (key <= 0L) {
              break eventChosen;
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
            Object firstOptionField = ji.c(5434686892294516121L, key).get(null);
            Object[] firstContainsArgs = ji.a(ji.c(5434148605317676537L, key).get(null));
            Method firstContainsMethod = ji.d(5267256688384219434L, key);
            boolean hasFirstOption;
            try {
              hasFirstOption = (Boolean) firstContainsMethod.invoke(options, firstContainsArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] firstOptionArgs = ji.a(addKey, firstOptionField, Boolean.valueOf(hasFirstOption));
            Method firstOptionMethod = ji.d(5434409985751640647L, key);
            try {
              firstOptionMethod.invoke(withSecond, firstOptionArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object secondOptionField = ji.c(5434195680900953455L, key).get(null);
            Object[] secondContainsArgs = ji.a(ji.c(5433656771075899454L, key).get(null));
            Method secondContainsMethod = ji.d(5267256688384219434L, key);
            boolean hasSecondOption;
            try {
              hasSecondOption = (Boolean) secondContainsMethod.invoke(options, secondContainsArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] secondOptionArgs = ji.a(addKey, secondOptionField, Boolean.valueOf(hasSecondOption));
            Method secondOptionMethod = ji.d(5434409985751640647L, key);
            try {
              secondOptionMethod.invoke(withSecond, secondOptionArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object thirdOptionField = ji.c(5434289421414361835L, key).get(null);
            Object[] thirdContainsArgs = ji.a(ji.c(5433719631934488323L, key).get(null));
            Method thirdContainsMethod = ji.d(5267256688384219434L, key);
            boolean hasThirdOption;
            try {
              hasThirdOption = (Boolean) thirdContainsMethod.invoke(options, thirdContainsArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] thirdOptionArgs = ji.a(addKey, thirdOptionField, Boolean.valueOf(hasThirdOption));
            Method thirdOptionMethod = ji.d(5434409985751640647L, key);
            try {
              thirdOptionMethod.invoke(withSecond, thirdOptionArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object fourthOptionField = ji.c(5434356143284889523L, key).get(null);
            Object[] fourthContainsArgs = ji.a(ji.c(5433757703391354506L, key).get(null));
            Method fourthContainsMethod = ji.d(5267256688384219434L, key);
            boolean hasFourthOption;
            try {
              hasFourthOption = (Boolean) fourthContainsMethod.invoke(options, fourthContainsArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] fourthOptionArgs = ji.a(addKey, fourthOptionField, Boolean.valueOf(hasFourthOption));
            Method fourthOptionMethod = ji.d(5434409985751640647L, key);
            try {
              fourthOptionMethod.invoke(withSecond, fourthOptionArgs);
              break optionsAdded;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        eventId = ji.c(5433827051854535221L, key).get(null);
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(5433969484204079717L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(5434020339758166919L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void sendGroupEvent(boolean flag, long key) {
    try {
      long payloadKey = key ^ 0x5081e7a340e1L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x480a0b23cdfeL;
      long buildKey = key ^ 0x2e36b81fc87L;
      long logKey = key ^ 0x1fa5989dad61L;
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(4375360785177375758L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ji.a(addKey, ji.c(4375155730733798727L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = ji.d(4376239000750497174L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(payload, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(4375307842198277556L, key);
      List fields;
      try {
        fields = (List) buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(ji.c(4374267716763096840L, key).get(null), fields, logKey);
      Method logMethod = ji.d(4375499431122175062L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logEventWithContext(@NotNull i group, @Nullable long key, @Nullable w context) {
    try {
      long payloadKey = key ^ 0x1588da9b7810L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0xd03361bf50fL;
      long buildKey = key ^ 0x47ea56b9c476L;
      long logKey = key ^ 0x5aaca5a59590L;
      try {
        if (group == null) {
          Object[] failArgs = ji.a(1);
          Method failMethod = ji.d(308099035232558382L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ji.c(307083829006769687L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(308815960751721727L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ji.a(addKey, ji.c(307438540076587034L, key).get(null), group);
      Method groupMethod = ji.d(309274094263182695L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(payload, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ji.a(addKey, ji.c(307252394654135115L, key).get(null), context);
      Method contextMethod = ji.d(309274094263182695L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withGroup, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(308903686506919237L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(308954546431736999L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupEvent(@NotNull short keyHigh, int keyMid, @NotNull i group, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x23d5f3c2185dL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x3b5e1f429542L;
      long buildKey = key ^ 0x71b77fe0a43bL;
      long logKey = key ^ 0x6cf18cfcf5ddL;
      try {
        if (group == null) {
          Object[] failArgs = ji.a(2);
          Method failMethod = ji.d(7209031745951513955L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ji.c(7209181240121776571L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(7206907464670424242L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ji.a(addKey, ji.c(7208305752511805527L, key).get(null), group);
      Method groupMethod = ji.d(7207999638460220714L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(payload, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(7206960177886844168L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(7207051161622764778L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupWithContext(@NotNull long key, @NotNull @Nullable i group, @Nullable w context) {
    try {
      long payloadKey = key ^ 0x407eec7dc01cL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x58f500fd4d03L;
      long buildKey = key ^ 0x121c605f7c7aL;
      long logKey = key ^ 0xf5a93432d9cL;
      try {
        if (group == null) {
          Object[] failArgs = ji.a(3);
          Method failMethod = ji.d(-4878872263454366430L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ji.c(-4878222053542195192L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-4880363174257920781L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ji.a(addKey, ji.c(-4879535507251322858L, key).get(null), group);
      Method groupMethod = ji.d(-4880047324632507029L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(payload, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ji.a(addKey, ji.c(-4877467000066421945L, key).get(null), context);
      Method contextMethod = ji.d(-4880047324632507029L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withGroup, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-4880450975209681591L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(-4880224743406926677L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent event, @Nullable w context, @NotNull long key, @NotNull i group) {
    try {
      long payloadKey = key ^ 0x5dfa1d1f068L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x1d544d517d77L;
      long buildKey = key ^ 0x57bd2df34c0eL;
      long logKey = key ^ 0x4afbdeef1de8L;
      try {
        if (group == null) {
          Object[] failArgs = ji.a(4);
          Method failMethod = ji.d(-8341081954192992938L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ji.c(-8342361762093337653L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-8344833463222188921L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ji.a(addKey, ji.c(-8342473682200990567L, key).get(null), event);
      Method inputMethod = ji.d(-8344374676918424289L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(payload, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ji.a(addKey, ji.c(-8341928492799755469L, key).get(null), context);
      Method contextMethod = ji.d(-8344374676918424289L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(withInput, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ji.a(addKey, ji.c(-8341741908215918494L, key).get(null), group);
      Method groupMethod = ji.d(-8344374676918424289L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withContext, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-8344780799399740099L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(-8344694215925254945L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void syncState(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x93e3775b7f2L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      String[] guard = s.n();
      y record;
      recordRead: {
        IllegalStateException e;
        try {
          record = (y) ji.c(-4505834330504128803L, key).get(this);
          if (guard == null) {
            break recordRead;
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
          record = (y) ji.c(-4505834330504128803L, key).get(this);
          break recordRead;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method method = ji.d(-4511251985592436811L, key);
      y target = record;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void startRecord(@NotNull i group, @Nullable w context, @Nullable String text, @Nullable long key, @Nullable FusInputEvent event) {
    try {
      long recordKey = key ^ 0x3aa940cd85c9L;
      long payloadKey = key ^ 0x224033173dcdL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x3acbdf97b0d2L;
      long buildKey = key ^ 0x7022bf3581abL;
      long logKey = key ^ 0x6d644c29d04dL;
      s.n();
      try {
        if (group == null) {
          Object[] failArgs = ji.a(5);
          Method failMethod = ji.d(4727550046694873331L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      y record = new y(this, group, recordKey, context, text, event);
      ji.c(4728010161685272120L, key).set(this, record);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(4725425763268921634L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ji.a(addKey, ji.c(4728396584196454038L, key).get(null), context);
      Method contextMethod = ji.d(4726515639257522362L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(payload, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ji.a(addKey, ji.c(4727996331461986090L, key).get(null), text);
      Method textMethod = ji.d(4726515639257522362L, key);
      Object withText;
      try {
        withText = textMethod.invoke(withContext, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = ji.a(addKey, ji.c(4727851610097295676L, key).get(null), event);
      Method inputMethod = ji.d(4726515639257522362L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withText, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ji.a(addKey, ji.c(4726820767605185991L, key).get(null), group);
      Method groupMethod = ji.d(4726515639257522362L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withInput, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(4725478379862749336L, key);
      List fields;
      try {
        fields = (List) buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ji.a(ji.c(4728123780898932027L, key).get(null), fields, logKey);
        Method logMethod = ji.d(4725568266226006394L, key);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && a.n() == null) {
          s.n(new String[1]);
        }
        return;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void stopRecord(long key, boolean flag) {
    try {
      long finishKey = key ^ 0x7f61434b3aa8L;
      String[] guard = s.n();
      n owner;
      recordCleared: {
        recordFinished: {
          IllegalStateException e;
          try {
            owner = this;
            if (guard == null) {
              break recordCleared;
            }
            if ((y) ji.c(-685589884806782503L, key).get(owner) == null) {
              break recordFinished;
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
            Object record = ji.c(-685589884806782503L, key).get(this);
            Object[] args = ji.a(flag, finishKey);
            Method method = ji.d(-693279121910147622L, key);
            try {
              method.invoke(record, args);
              break recordFinished;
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
      ji.c(-685589884806782503L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flushRecord(long key) {
    try {
      long callKey = key ^ 0x1eb4b9527698L;
      String[] guard = s.n();
      P session;
      sessionRead: {
        IllegalStateException e;
        try {
          session = (P) ji.c(6324770595232996340L, key).get(this);
          if (guard == null) {
            break sessionRead;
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
          session = (P) ji.c(6324770595232996340L, key).get(this);
          break sessionRead;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ji.a(callKey);
      Method method = ji.d(6324861915317597602L, key);
      P target = session;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setRecordFlag(long key, boolean flag) {
    try {
      long callKey = key ^ 0xcf3da7c6a39L;
      String[] guard = s.n();
      P session;
      sessionRead: {
        IllegalStateException e;
        try {
          session = (P) ji.c(7069930885736361519L, key).get(this);
          if (guard == null) {
            break sessionRead;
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
          session = (P) ji.c(7069930885736361519L, key).get(this);
          break sessionRead;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ji.a(callKey, flag);
      Method method = ji.d(7070084127481801198L, key);
      P target = session;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void closeRecord(long key) {
    try {
      long callKey = key ^ 0x7c21144938f3L;
      String[] guard = s.n();
      P session;
      sessionRead: {
        IllegalStateException e;
        try {
          session = (P) ji.c(7291656798351321347L, key).get(this);
          if (guard == null) {
            break sessionRead;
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
          session = (P) ji.c(7291656798351321347L, key).get(this);
          break sessionRead;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ji.a(callKey);
      Method method = ji.d(7291850088345599352L, key);
      P target = session;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openSession(long key) {
    try {
      P session = new P(this, key ^ 0x4ce758b56b2eL);
      ji.c(8719276599980520755L, key).set(this, session);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void endSession(boolean flag, long key) {
    try {
      long payloadKey = key ^ 0x5050781b7627L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      String[] guard = s.n();
      n owner;
      sessionCleared: {
        sessionFinished: {
          IllegalStateException e;
          try {
            owner = this;
            if (guard == null) {
              break sessionCleared;
            }
            if ((P) ji.c(3928551820588464823L, key).get(owner) == null) {
              break sessionFinished;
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
            Object session = ji.c(3928551820588464823L, key).get(this);
            Object[] args = ji.a(flag, (short) payloadHigh, payloadMid, (short) payloadLow);
            Method method = ji.d(3928265596349256324L, key);
            try {
              method.invoke(session, args);
              break sessionFinished;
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
      ji.c(3928551820588464823L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFullEvent(long key, @NotNull boolean flag, @NotNull i group, @NotNull @Nullable R details, @Nullable u state) {
    try {
      long payloadKey = key ^ 0x5d2666b52fedL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x45ad8a35a2f2L;
      long buildKey = key ^ 0xf44ea97938bL;
      long logKey = key ^ 0x1202198bc26dL;
      try {
        if (group == null) {
          Object[] failArgs = ji.a(6);
          Method failMethod = ji.d(6033661171167595219L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId;
      eventChosen: {
        try {
          eventId = details;
          if (key < 0L) {
            break eventChosen;
          }
          if (eventId == null) {
            Object[] failArgs = ji.a(7);
            Method failMethod = ji.d(6033661171167595219L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        eventId = ji.c(6033060977191551860L, key).get(null);
      }
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(6031563261160037122L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ji.a(addKey, ji.c(6033593505231764043L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = ji.d(6032443645656298138L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(payload, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ji.a(addKey, ji.c(6032981920028676071L, key).get(null), group);
      Method groupMethod = ji.d(6032443645656298138L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsArgs = ji.a(addKey, ji.c(6032876962193641192L, key).get(null), details);
      Method detailsMethod = ji.d(6032443645656298138L, key);
      Object withDetails;
      try {
        withDetails = detailsMethod.invoke(withGroup, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ji.a(addKey, ji.c(6033069309736654195L, key).get(null), state);
      Method stateMethod = ji.d(6032443645656298138L, key);
      Object withState;
      try {
        withState = stateMethod.invoke(withDetails, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(6031510580138074808L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withState, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(6031701073878608730L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupFlag(boolean flag, @NotNull i group, long key) {
    try {
      long payloadKey = key ^ 0x7b18ee06237aL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x63930286ae65L;
      long buildKey = key ^ 0x297a62249f1cL;
      long logKey = key ^ 0x343c9138cefaL;
      try {
        if (group == null) {
          Object[] failArgs = ji.a(8);
          Method failMethod = ji.d(6858129976121624132L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ji.c(6857133411677422187L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(6855407629402806165L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ji.a(addKey, ji.c(6858005238402676444L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = ji.d(6854669631569067533L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(payload, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ji.a(addKey, ji.c(6858510718612456304L, key).get(null), group);
      Method groupMethod = ji.d(6854669631569067533L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(6855354755125931567L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(6855549650923120589L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDataEvent(short keyHigh, int keyMid, boolean flag, short keyLow, R details) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x1fa544284f31L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x72ea8a8c22eL;
      long buildKey = key ^ 0x4dc7c80af357L;
      long logKey = key ^ 0x50813b16a2b1L;
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(3704255049638149086L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ji.a(addKey, ji.c(3704179703124073111L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = ji.d(3705276171558752838L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(payload, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsArgs = ji.a(addKey, ji.c(3703462068157804084L, key).get(null), details);
      Method detailsMethod = ji.d(3705276171558752838L, key);
      d withDetails;
      try {
        withDetails = (d) detailsMethod.invoke(withFlag, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      d filled = withDetails;
      Object eventId = ji.c(3702623400569484297L, key).get(null);
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(3704343088945070692L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(filled, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(3704398334081698694L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDataWithContext(short keyHigh, int keyMid, @Nullable boolean flag, short keyLow, R details, @Nullable w context) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x5c25bea4949aL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x44ae52241985L;
      long buildKey = key ^ 0xe47328628fcL;
      long logKey = key ^ 0x1301c19a791aL;
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-1674376062912683915L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ji.a(addKey, ji.c(-1671785093948980932L, key).get(null), Boolean.valueOf(flag));
      Method flagMethod = ji.d(-1675186731592824339L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(payload, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsArgs = ji.a(addKey, ji.c(-1671375726074317409L, key).get(null), details);
      Method detailsMethod = ji.d(-1675186731592824339L, key);
      Object withDetails;
      try {
        withDetails = detailsMethod.invoke(withFlag, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ji.a(addKey, ji.c(-1672561962715668543L, key).get(null), context);
      Method contextMethod = ji.d(-1675186731592824339L, key);
      d withContext;
      try {
        withContext = (d) contextMethod.invoke(withDetails, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      d filled = withContext;
      Object eventId = ji.c(-1672661709815555821L, key).get(null);
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-1674428763259905585L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(filled, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(-1674238276230066131L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void reportEvent(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x19493ce569a3L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x4b2bb0c7d5c5L;
      long logKey = key ^ 0x566d43db8423L;
      Object eventId = ji.c(1580230736786817969L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(1583629599935159628L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(1583717332133586166L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(1583767627060227348L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logContextEvent(@Nullable short keyHigh, int keyMid, @Nullable w context, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x2f07f4832f36L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x378c1803a229L;
      long buildKey = key ^ 0x7d6578a19350L;
      long logKey = key ^ 0x60238bbdc2b6L;
      Object eventId = ji.c(6009738718528131364L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(6012051471456771033L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ji.a(addKey, ji.c(6009401571562431597L, key).get(null), context);
      Method contextMethod = ji.d(6011454107965059649L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(payload, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(6012104064380559971L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(6012193398689524609L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void refreshState(long key) {
    try {
      long payloadKey = key ^ 0x3062ddc181acL;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x620051e33dcaL;
      long logKey = key ^ 0x7f46a2ff6c2cL;
      Object eventId = ji.c(-152717270266471927L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-147203093756824253L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-147115007189496583L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(-147064697263962853L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void submitBatch(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x276db7636d46L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x750f3b41d120L;
      long logKey = key ^ 0x6849c85d80c6L;
      Object eventId = ji.c(1228285670037498616L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(1233723100230310313L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(1233775884330442771L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(1233865766256126449L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void saveState(long key) {
    try {
      long payloadKey = key ^ 0x4458fec04eb3L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x163a72e2f2d5L;
      long logKey = key ^ 0xb7c81fea333L;
      Object eventId = ji.c(3674523734655375289L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(3668872023880825436L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(3668783965215818726L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(3669010197102529028L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void syncStateRecord(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x7ab5e7bc8334L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long buildKey = key ^ 0x28d76b9e3f52L;
      long logKey = key ^ 0x359198826eb4L;
      Object eventId = ji.c(-38206914383239107L, key).get(null);
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-41291850669869093L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-41344415693123999L, key);
      Object fields;
      try {
        fields = buildMethod.invoke(payload, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(eventId, fields, logKey);
      Method logMethod = ji.d(-41148428722780285L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFilteredEvent(short keyHigh, C filter, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long payloadKey = key ^ 0x174b95859ec6L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0xfc0790513d9L;
      long buildKey = key ^ 0x452919a722a0L;
      long logKey = key ^ 0x586feabb7346L;
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(-2116937318105535959L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ji.a(addKey, ji.c(-2123085820997929574L, key).get(null), filter);
      Method filterMethod = ji.d(-2117604534911548495L, key);
      Object withFilter;
      try {
        withFilter = filterMethod.invoke(payload, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(-2116849572988628077L, key);
      List fields;
      try {
        fields = (List) buildMethod.invoke(withFilter, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(ji.c(-2122992391490210169L, key).get(null), fields, logKey);
      Method logMethod = ji.d(-2116794875477173647L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logSummary(@Nullable long key, @Nullable w context) {
    try {
      long payloadKey = key ^ 0x52e642b31c68L;
      int payloadHigh = (int) (payloadKey >>> 48);
      int payloadMid = (int) (payloadKey << 16 >>> 32);
      int payloadLow = (int) (payloadKey << 48 >>> 48);
      long addKey = key ^ 0x4a6dae339177L;
      long buildKey = key ^ 0x84ce91a00eL;
      long logKey = key ^ 0x1dc23d8df1e8L;
      Object[] payloadArgs = ji.a((short) payloadHigh, payloadMid, (short) payloadLow);
      Method payloadMethod = ji.d(6931432439981779079L, key);
      Object payload;
      try {
        payload = payloadMethod.invoke(this, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ji.a(addKey, ji.c(6934368058279925555L, key).get(null), context);
      Method contextMethod = ji.d(6931748225391116575L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(payload, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ji.a(buildKey);
      Method buildMethod = ji.d(6931379758960070973L, key);
      List fields;
      try {
        fields = (List) buildMethod.invoke(withContext, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ji.a(ji.c(6928604508346270462L, key).get(null), fields, logKey);
      Method logMethod = ji.d(6931576300149037279L, key);
      try {
        logMethod.invoke(null, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a failed argument check and throws it; codes 1..8 give IllegalArgumentException.
  private static void raiseFormatError(int code) {
    long key = 132193888025086L;
    String[] guard = s.n();
    String format;
    formatChosen: {
      try {
        switch (code) {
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
            format = decodeString(-910412220 - -(char) -25941, 910412220 - (char) -22802, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      format = decodeString(-910412220 - -(char) -25942, -910412220 - -(char) -31545, (int) key);
    }
    int argCount;
    countChosen: {
      IllegalStateException e;
      try {
        argCount = code;
        if (guard == null) {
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
      } catch (IllegalStateException e1) {
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        argCount = 2;
        break countChosen;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    Object[] formatArgs;
    firstArgDone: {
      IllegalStateException e;
      caseSeven: {
        IllegalStateException e1;
        caseTwoThreeFailed: {
          caseTwoThree: {
            IllegalStateException e2;
            argumentCaseFailed: {
              argumentCase: {
                IllegalStateException e3;
                firstSwitchFailed: {
                  try {
                    formatArgs = new Object[argCount];
                    if (guard == null) {
                      break firstArgDone;
                    }
                    switch (code) {
                      case 1:
                      case 4:
                      case 5:
                      case 6:
                      case 8:
                        break argumentCase;
                      case 2:
                      case 3:
                        break caseTwoThree;
                      case 7:
                        break caseSeven;
                      default:
                        break;
                    }
                  } catch (IllegalStateException e4) {
                    try {
                      throw passThrough(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break firstSwitchFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decodeString(-910412220 - -(char) -25943, -910412220 - -(char) -22331, (int) key);
                      if (guard == null) {
                        break argumentCase;
                      }
                      break firstArgDone;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break argumentCaseFailed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break argumentCaseFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(-910412220 - -(char) -25944, 910412220 - (char) -23591, (int) key);
                  if (guard == null) {
                    break caseTwoThree;
                  }
                  break firstArgDone;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break caseTwoThreeFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break caseTwoThreeFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(-910412220 - -(char) -25945, 910412220 - (char) -29407, (int) key);
              if (guard == null) {
                break caseSeven;
              }
              break firstArgDone;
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
        formatArgs[0] = decodeString(-910412220 - -(char) -25946, 910412220 - 21373, (int) key);
        break firstArgDone;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    secondArgDone: {
      IllegalStateException e;
      try {
        switch (code) {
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
            formatArgs[1] = decodeString(-910412220 - -(char) -25947, -910412220 - -28283, (int) key);
            if (guard == null) {
              break;
            }
            break secondArgDone;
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
        formatArgs[1] = decodeString(-910412220 - -(char) -25948, -910412220 - -24342, (int) key);
        break secondArgDone;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    thirdArgDone: {
      IllegalStateException e;
      caseEight: {
        IllegalStateException e1;
        caseSixSevenFailed: {
          caseSixSeven: {
            IllegalStateException e2;
            caseFiveFailed: {
              caseFive: {
                IllegalStateException e3;
                caseFourFailed: {
                  caseFour: {
                    IllegalStateException e4;
                    caseThreeFailed: {
                      caseThree: {
                        IllegalStateException e5;
                        caseTwoFailed: {
                          caseTwo: {
                            IllegalStateException e6;
                            thirdSwitchFailed: {
                              try {
                                switch (code) {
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
                                    if (guard == null) {
                                      break;
                                    }
                                    break thirdArgDone;
                                }
                              } catch (IllegalStateException e7) {
                                try {
                                  throw passThrough(e7);
                                } catch (IllegalStateException e8) {
                                  e6 = e8;
                                  break thirdSwitchFailed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[2] = decodeString(-910412220 - -(char) -25949,
                                      910412220 - (char) -15169, (int) key);
                                  if (guard == null) {
                                    break caseTwo;
                                  }
                                  break thirdArgDone;
                                } catch (IllegalStateException e7) {
                                  e6 = e7;
                                }
                              } catch (IllegalStateException e7) {
                                e5 = e7;
                                break caseTwoFailed;
                              }
                            }
                            try {
                              throw passThrough(e6);
                            } catch (IllegalStateException e7) {
                              e5 = e7;
                              break caseTwoFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[2] = decodeString(-910412220 - -(char) -25950,
                                  910412220 - (char) -21248, (int) key);
                              if (guard == null) {
                                break caseThree;
                              }
                              break thirdArgDone;
                            } catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalStateException e6) {
                            e4 = e6;
                            break caseThreeFailed;
                          }
                        }
                        try {
                          throw passThrough(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break caseThreeFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = decodeString(-910412220 - -(char) -25951, -910412220 - -19427, (int) key);
                          if (guard == null) {
                            break caseFour;
                          }
                          break thirdArgDone;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break caseFourFailed;
                      }
                    }
                    try {
                      throw passThrough(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break caseFourFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = decodeString(-910412220 - -(char) -25952, 910412220 - (char) -27804, (int) key);
                      if (guard == null) {
                        break caseFive;
                      }
                      break thirdArgDone;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break caseFiveFailed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break caseFiveFailed;
                }
              }
              try {
                try {
                  formatArgs[2] = decodeString(-910412220 - -(char) -25953, -910412220 - -(char) -27651, (int) key);
                  if (guard == null) {
                    break caseSixSeven;
                  }
                  break thirdArgDone;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break caseSixSevenFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break caseSixSevenFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(-910412220 - -(char) -25954, -910412220 - -(char) -29965, (int) key);
              if (guard == null) {
                break caseEight;
              }
              break thirdArgDone;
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
        formatArgs[2] = decodeString(-910412220 - -(char) -25955, -910412220 - -(char) -30123, (int) key);
        break thirdArgDone;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    RuntimeException failure;
    failureChosen: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (code) {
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
            break failureChosen;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      failure = new IllegalArgumentException(message);
    }
    throw failure;
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decodeString(int slotSeed, int keySeed, int salt) {
    int slot = (slotSeed ^ salt ^ 0x6911) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int tableValue;
      switch (chars[0] & 0xff) {
        case 0:
          tableValue = 160;
          break;
        case 1:
          tableValue = 63;
          break;
        case 2:
          tableValue = 106;
          break;
        case 3:
          tableValue = 14;
          break;
        case 4:
          tableValue = 148;
          break;
        case 5:
          tableValue = 206;
          break;
        case 6:
          tableValue = 34;
          break;
        case 7:
          tableValue = 199;
          break;
        case 8:
          tableValue = 35;
          break;
        case 9:
          tableValue = 42;
          break;
        case 10:
          tableValue = 58;
          break;
        case 11:
          tableValue = 223;
          break;
        case 12:
          tableValue = 60;
          break;
        case 13:
          tableValue = 133;
          break;
        case 14:
          tableValue = 130;
          break;
        case 15:
          tableValue = 172;
          break;
        case 16:
          tableValue = 166;
          break;
        case 17:
          tableValue = 214;
          break;
        case 18:
          tableValue = 134;
          break;
        case 19:
          tableValue = 235;
          break;
        case 20:
          tableValue = 81;
          break;
        case 21:
          tableValue = 27;
          break;
        case 22:
          tableValue = 187;
          break;
        case 23:
          tableValue = 137;
          break;
        case 24:
          tableValue = 49;
          break;
        case 25:
          tableValue = 197;
          break;
        case 26:
          tableValue = 202;
          break;
        case 27:
          tableValue = 247;
          break;
        case 28:
          tableValue = 183;
          break;
        case 29:
          tableValue = 13;
          break;
        case 30:
          tableValue = 194;
          break;
        case 31:
          tableValue = 136;
          break;
        case 32:
          tableValue = 217;
          break;
        case 33:
          tableValue = 116;
          break;
        case 34:
          tableValue = 32;
          break;
        case 35:
          tableValue = 47;
          break;
        case 36:
          tableValue = 204;
          break;
        case 37:
          tableValue = 105;
          break;
        case 38:
          tableValue = 12;
          break;
        case 39:
          tableValue = 31;
          break;
        case 40:
          tableValue = 128;
          break;
        case 41:
          tableValue = 142;
          break;
        case 42:
          tableValue = 104;
          break;
        case 43:
          tableValue = 212;
          break;
        case 44:
          tableValue = 1;
          break;
        case 45:
          tableValue = 91;
          break;
        case 46:
          tableValue = 15;
          break;
        case 47:
          tableValue = 129;
          break;
        case 48:
          tableValue = 96;
          break;
        case 49:
          tableValue = 240;
          break;
        case 50:
          tableValue = 231;
          break;
        case 51:
          tableValue = 23;
          break;
        case 52:
          tableValue = 76;
          break;
        case 53:
          tableValue = 227;
          break;
        case 54:
          tableValue = 241;
          break;
        case 55:
          tableValue = 68;
          break;
        case 56:
          tableValue = 208;
          break;
        case 57:
          tableValue = 24;
          break;
        case 58:
          tableValue = 248;
          break;
        case 59:
          tableValue = 120;
          break;
        case 60:
          tableValue = 113;
          break;
        case 61:
          tableValue = 213;
          break;
        case 62:
          tableValue = 43;
          break;
        case 63:
          tableValue = 73;
          break;
        case 64:
          tableValue = 109;
          break;
        case 65:
          tableValue = 245;
          break;
        case 66:
          tableValue = 8;
          break;
        case 67:
          tableValue = 246;
          break;
        case 68:
          tableValue = 108;
          break;
        case 69:
          tableValue = 6;
          break;
        case 70:
          tableValue = 10;
          break;
        case 71:
          tableValue = 239;
          break;
        case 72:
          tableValue = 2;
          break;
        case 73:
          tableValue = 52;
          break;
        case 74:
          tableValue = 5;
          break;
        case 75:
          tableValue = 190;
          break;
        case 76:
          tableValue = 153;
          break;
        case 77:
          tableValue = 45;
          break;
        case 78:
          tableValue = 16;
          break;
        case 79:
          tableValue = 7;
          break;
        case 80:
          tableValue = 233;
          break;
        case 81:
          tableValue = 177;
          break;
        case 82:
          tableValue = 115;
          break;
        case 83:
          tableValue = 21;
          break;
        case 84:
          tableValue = 70;
          break;
        case 85:
          tableValue = 127;
          break;
        case 86:
          tableValue = 20;
          break;
        case 87:
          tableValue = 98;
          break;
        case 88:
          tableValue = 131;
          break;
        case 89:
          tableValue = 62;
          break;
        case 90:
          tableValue = 84;
          break;
        case 91:
          tableValue = 107;
          break;
        case 92:
          tableValue = 150;
          break;
        case 93:
          tableValue = 83;
          break;
        case 94:
          tableValue = 9;
          break;
        case 95:
          tableValue = 38;
          break;
        case 96:
          tableValue = 205;
          break;
        case 97:
          tableValue = 143;
          break;
        case 98:
          tableValue = 141;
          break;
        case 99:
          tableValue = 139;
          break;
        case 100:
          tableValue = 254;
          break;
        case 101:
          tableValue = 173;
          break;
        case 102:
          tableValue = 221;
          break;
        case 103:
          tableValue = 189;
          break;
        case 104:
          tableValue = 125;
          break;
        case 105:
          tableValue = 180;
          break;
        case 106:
          tableValue = 191;
          break;
        case 107:
          tableValue = 159;
          break;
        case 108:
          tableValue = 222;
          break;
        case 109:
          tableValue = 41;
          break;
        case 110:
          tableValue = 112;
          break;
        case 111:
          tableValue = 71;
          break;
        case 112:
          tableValue = 169;
          break;
        case 113:
          tableValue = 145;
          break;
        case 114:
          tableValue = 55;
          break;
        case 115:
          tableValue = 210;
          break;
        case 116:
          tableValue = 198;
          break;
        case 117:
          tableValue = 85;
          break;
        case 118:
          tableValue = 90;
          break;
        case 119:
          tableValue = 28;
          break;
        case 120:
          tableValue = 164;
          break;
        case 121:
          tableValue = 102;
          break;
        case 122:
          tableValue = 37;
          break;
        case 123:
          tableValue = 56;
          break;
        case 124:
          tableValue = 54;
          break;
        case 125:
          tableValue = 157;
          break;
        case 126:
          tableValue = 92;
          break;
        case 127:
          tableValue = 219;
          break;
        case 128:
          tableValue = 140;
          break;
        case 129:
          tableValue = 176;
          break;
        case 130:
          tableValue = 0;
          break;
        case 131:
          tableValue = 152;
          break;
        case 132:
          tableValue = 237;
          break;
        case 133:
          tableValue = 39;
          break;
        case 134:
          tableValue = 232;
          break;
        case 135:
          tableValue = 149;
          break;
        case 136:
          tableValue = 19;
          break;
        case 137:
          tableValue = 11;
          break;
        case 138:
          tableValue = 225;
          break;
        case 139:
          tableValue = 203;
          break;
        case 140:
          tableValue = 65;
          break;
        case 141:
          tableValue = 25;
          break;
        case 142:
          tableValue = 179;
          break;
        case 143:
          tableValue = 18;
          break;
        case 144:
          tableValue = 29;
          break;
        case 145:
          tableValue = 162;
          break;
        case 146:
          tableValue = 33;
          break;
        case 147:
          tableValue = 80;
          break;
        case 148:
          tableValue = 95;
          break;
        case 149:
          tableValue = 242;
          break;
        case 150:
          tableValue = 50;
          break;
        case 151:
          tableValue = 121;
          break;
        case 152:
          tableValue = 226;
          break;
        case 153:
          tableValue = 186;
          break;
        case 154:
          tableValue = 94;
          break;
        case 155:
          tableValue = 114;
          break;
        case 156:
          tableValue = 53;
          break;
        case 157:
          tableValue = 79;
          break;
        case 158:
          tableValue = 88;
          break;
        case 159:
          tableValue = 174;
          break;
        case 160:
          tableValue = 182;
          break;
        case 161:
          tableValue = 181;
          break;
        case 162:
          tableValue = 93;
          break;
        case 163:
          tableValue = 243;
          break;
        case 164:
          tableValue = 126;
          break;
        case 165:
          tableValue = 170;
          break;
        case 166:
          tableValue = 72;
          break;
        case 167:
          tableValue = 89;
          break;
        case 168:
          tableValue = 184;
          break;
        case 169:
          tableValue = 218;
          break;
        case 170:
          tableValue = 155;
          break;
        case 171:
          tableValue = 75;
          break;
        case 172:
          tableValue = 30;
          break;
        case 173:
          tableValue = 100;
          break;
        case 174:
          tableValue = 252;
          break;
        case 175:
          tableValue = 215;
          break;
        case 176:
          tableValue = 200;
          break;
        case 177:
          tableValue = 48;
          break;
        case 178:
          tableValue = 111;
          break;
        case 179:
          tableValue = 44;
          break;
        case 180:
          tableValue = 156;
          break;
        case 181:
          tableValue = 69;
          break;
        case 182:
          tableValue = 251;
          break;
        case 183:
          tableValue = 118;
          break;
        case 184:
          tableValue = 196;
          break;
        case 185:
          tableValue = 209;
          break;
        case 186:
          tableValue = 211;
          break;
        case 187:
          tableValue = 138;
          break;
        case 188:
          tableValue = 64;
          break;
        case 189:
          tableValue = 103;
          break;
        case 190:
          tableValue = 78;
          break;
        case 191:
          tableValue = 249;
          break;
        case 192:
          tableValue = 175;
          break;
        case 193:
          tableValue = 250;
          break;
        case 194:
          tableValue = 195;
          break;
        case 195:
          tableValue = 61;
          break;
        case 196:
          tableValue = 192;
          break;
        case 197:
          tableValue = 46;
          break;
        case 198:
          tableValue = 132;
          break;
        case 199:
          tableValue = 151;
          break;
        case 200:
          tableValue = 147;
          break;
        case 201:
          tableValue = 82;
          break;
        case 202:
          tableValue = 87;
          break;
        case 203:
          tableValue = 119;
          break;
        case 204:
          tableValue = 255;
          break;
        case 205:
          tableValue = 77;
          break;
        case 206:
          tableValue = 40;
          break;
        case 207:
          tableValue = 188;
          break;
        case 208:
          tableValue = 229;
          break;
        case 209:
          tableValue = 101;
          break;
        case 210:
          tableValue = 99;
          break;
        case 211:
          tableValue = 230;
          break;
        case 212:
          tableValue = 124;
          break;
        case 213:
          tableValue = 224;
          break;
        case 214:
          tableValue = 86;
          break;
        case 215:
          tableValue = 165;
          break;
        case 216:
          tableValue = 22;
          break;
        case 217:
          tableValue = 244;
          break;
        case 218:
          tableValue = 253;
          break;
        case 219:
          tableValue = 117;
          break;
        case 220:
          tableValue = 163;
          break;
        case 221:
          tableValue = 97;
          break;
        case 222:
          tableValue = 122;
          break;
        case 223:
          tableValue = 168;
          break;
        case 224:
          tableValue = 238;
          break;
        case 225:
          tableValue = 66;
          break;
        case 226:
          tableValue = 74;
          break;
        case 227:
          tableValue = 67;
          break;
        case 228:
          tableValue = 171;
          break;
        case 229:
          tableValue = 158;
          break;
        case 230:
          tableValue = 4;
          break;
        case 231:
          tableValue = 110;
          break;
        case 232:
          tableValue = 236;
          break;
        case 233:
          tableValue = 59;
          break;
        case 234:
          tableValue = 144;
          break;
        case 235:
          tableValue = 216;
          break;
        case 236:
          tableValue = 220;
          break;
        case 237:
          tableValue = 154;
          break;
        case 238:
          tableValue = 201;
          break;
        case 239:
          tableValue = 3;
          break;
        case 240:
          tableValue = 207;
          break;
        case 241:
          tableValue = 185;
          break;
        case 242:
          tableValue = 178;
          break;
        case 243:
          tableValue = 167;
          break;
        case 244:
          tableValue = 228;
          break;
        case 245:
          tableValue = 193;
          break;
        case 246:
          tableValue = 135;
          break;
        case 247:
          tableValue = 51;
          break;
        case 248:
          tableValue = 161;
          break;
        case 249:
          tableValue = 17;
          break;
        case 250:
          tableValue = 36;
          break;
        case 251:
          tableValue = 26;
          break;
        case 252:
          tableValue = 123;
          break;
        case 253:
          tableValue = 57;
          break;
        case 254:
          tableValue = 234;
          break;
        default:
          tableValue = 146;
          break;
      }
      int offset = tableValue;
      int mixed;
      int evenKey = ((mixed = keySeed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int charPos = pos;
        char current = chars[charPos];
        if (parity == 0) {
          chars[charPos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[charPos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
