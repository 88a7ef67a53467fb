package com.intellij.ide.fus.events;

import com.intellij.ide.fus.AgreementContext;
import com.intellij.ide.fus.reflect.ReflectionHelper;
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
  private static final AtomicInteger sequence;
  private final long sessionSeed;
  private final int groupVersion;
  private volatile PendingEvent eventHolder;
  private volatile EventHandler stateHolder;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed segments of the packed string tables.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '*';
    int position = -1;
    nextSegment:
    while (true) {
      int key = 16;
      position++;
      String segment = packed.substring(position, position + segmentLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = segment.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int currentKey = key;
        boolean decodedOne = charCount > 1;
        while (true) {
          if (decodedOne) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[15];
                  sequence = new AtomicInteger(0);
                  break nextSegment;
                default:
                  decoded[count++] = value;
                  if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue nextSegment;
                  }
                  packed = "";
                  packedLength = "".length();
                  segmentLength = '\u000f';
                  position = -1;
                  break;
              }
              key = 122;
              position++;
              segment = packed.substring(position, position + segmentLength);
              stage = 0;
              break;
            }
            decodedOne = false;
            continue;
          }
          int mixKey = currentKey;
          int target = index;
          while (true) {
            char original = chars[target];
            int charKey;
            switch (index % 7) {
              case 0:
                charKey = 33;
                break;
              case 1:
                charKey = 98;
                break;
              case 2:
                charKey = 51;
                break;
              case 3:
                charKey = 45;
                break;
              case 4:
                charKey = 80;
                break;
              case 5:
                charKey = 25;
                break;
              default:
                charKey = 40;
                break;
            }
            chars[target] = (char) (original ^ (mixKey ^ charKey));
            index++;
            if (currentKey != 0) {
              decodedOne = true;
              break;
            }
            mixKey = currentKey;
            target = currentKey;
          }
        }
      }
    }
  }

  FusEventLogger() {
    try {
      long key = 10618611925926L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-9018919919254859712L, key);
      long seed;
      try {
        seed = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionSeed = seed;
      Object metadata = ReflectionHelper.field(-9177946365440907142L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-9177869491507328062L, key);
      int version;
      try {
        version = (Integer) method.invoke(metadata, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      groupVersion = version;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void logVarargEvent(VarargEventId action, char suffix, List fields, int random, char sequence) {
    try {
      long id = (long) suffix << 48 | (long) random << 32 >>> 16 | (long) sequence << 48 >>> 48;
      Object[] args = ReflectionHelper.args((Runnable) () -> action.log(fields), id ^ 0x2683ed08cd70L);
      Method method = ReflectionHelper.method(-5186264115563721541L, id);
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
  private EventData createEventData(long id) {
    try {
      long addKey = id ^ 0x1ccb383c79baL;
      try {
        EventData data = new EventData();
        Object[] args = ReflectionHelper.args(addKey, ReflectionHelper.field(5718908028783891492L, id).get(null),
            Integer.valueOf(ReflectionHelper.field(5715664305488276307L, id).getInt(this)));
        Method method = ReflectionHelper.method(5719426911753380513L, id);
        Object withVersion;
        try {
          withVersion = method.invoke(data, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField) ReflectionHelper.field(5715704788398705918L, id).get(null);
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(5560312280971435964L, id);
        long timestamp;
        try {
          timestamp = (Long) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(addKey, field,
            Long.valueOf(timestamp - ReflectionHelper.field(5715891235418608944L, id).getLong(this)));
        method = ReflectionHelper.method(5719426911753380513L, id);
        EventData result;
        try {
          result = (EventData) method.invoke(withVersion, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (id >= 0L && result == null) {
          args = ReflectionHelper.args(0);
          method = ReflectionHelper.method(5715801430570248253L, id);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void sendPending(long settings) {
    try {
      Object[] args = ReflectionHelper.args(settings ^ 0x1e2d9df4e59dL);
      Method method = ReflectionHelper.method(9081356502282593099L, settings);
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

  public void logBooleanEvent(boolean newValue, boolean oldValue, long seed, boolean dirty) {
    try {
      long first = seed ^ 0x759d6e303c70L;
      long second = seed ^ 0x6956560c45caL;
      long third = seed ^ 0x7ab7c0e05298L;
      long fourth = seed ^ 0x7eb46694c9e2L;
      int prefix = (int) (fourth >>> 48);
      int random = (int) (fourth << 16 >>> 32);
      int sequence = (int) (fourth << 48 >>> 48);
      Object[] args = ReflectionHelper.args(first);
      Method method = ReflectionHelper.method(8299986442546799029L, seed);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(second, ReflectionHelper.field(8296506273002516629L, seed).get(null), Boolean.valueOf(newValue));
      method = ReflectionHelper.method(8299863514733780689L, seed);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(second, ReflectionHelper.field(8296598167610762883L, seed).get(null), Boolean.valueOf(oldValue));
      method = ReflectionHelper.method(8299863514733780689L, seed);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(second, ReflectionHelper.field(8296652224930078020L, seed).get(null), Boolean.valueOf(dirty));
      method = ReflectionHelper.method(8299863514733780689L, seed);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(third);
      method = ReflectionHelper.method(8300005887843272121L, seed);
      List fields;
      try {
        fields = (List) method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(8296722456541353098L, seed).get(null), (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(8300129967559360257L, seed);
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

  public void logFlagEvent(char keyHigh, boolean busy, int keyMiddle, boolean idle, char keyLow) {
    try {
      long encoded = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long seedA = encoded ^ 0x3b140c69669eL;
      long seedB = encoded ^ 0x27df34551f24L;
      long seedC = encoded ^ 0x343ea2b90876L;
      long seedD = encoded ^ 0x303d04cd930cL;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(3008746743456480091L, encoded);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3010712814491451188L, encoded).get(null), Boolean.valueOf(busy));
      method = ReflectionHelper.method(3008764560572662847L, encoded);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3010934260506825013L, encoded).get(null), Boolean.valueOf(idle));
      method = ReflectionHelper.method(3008764560572662847L, encoded);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(3008903627639480151L, encoded);
      List fields;
      try {
        fields = (List) method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(3010848447881189220L, encoded).get(null), (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(3008882510674945519L, encoded);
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

  public void logCountEvent(char keyHigh, int keyMiddle, char keyLow) {
    try {
      long encoded = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long seedA = encoded ^ 0x61678a499fdaL;
      long seedB = encoded ^ 0x6e4d2499f132L;
      long seedC = encoded ^ 0x6a4e82ed6a48L;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-3418122730797674429L, encoded).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-3421208171535482337L, encoded);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(-3421152850242886125L, encoded);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-3421072429956817749L, encoded);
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

  public void recordCount(long id) {
    try {
      long seedA = id ^ 0x1c314326254bL;
      long seedB = id ^ 0x131bedf64ba3L;
      long seedC = id ^ 0x17184b82d0d9L;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(7638597738127866407L, id).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(7643752186737424526L, id);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(7643983838180973698L, id);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(7643898943006647866L, id);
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

  public void recordTiming(long time) {
    try {
      long seedA = time ^ 0x290453cf0541L;
      long seedB = time ^ 0x262efd1f6ba9L;
      long seedC = time ^ 0x222d5b6bf0d3L;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(5335530078792110427L, time).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(5340747064008530052L, time);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(5340943668519091336L, time);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(5340882834276746800L, time);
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

  public void recordSize(long size) {
    try {
      long seedA = size ^ 0x50ff8dd197f0L;
      long seedB = size ^ 0x5fd52301f918L;
      long seedC = size ^ 0x5bd685756262L;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-2829631468356720438L, size).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-2832943577683801547L, size);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(-2832854309171024327L, size);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-2832806668040760191L, size);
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

  public void logToggleEvent(long flags, boolean busy, boolean flush) {
    try {
      Object[] args = ReflectionHelper.args(busy, flush, flags ^ 0x10940d5d9c7eL, null);
      Method method = ReflectionHelper.method(-5979969866553319309L, flags);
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

  public void logBooleanEventWithSet(boolean busy, boolean idle, @Nullable long trigger, @Nullable Set tab) {
    try {
      long seedA = trigger ^ 0x283923757e34L;
      long seedB = trigger ^ 0x34f21b49078eL;
      long seedC = trigger ^ 0x27138da510dcL;
      long seedD = trigger ^ 0x23102bd18ba6L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      boolean enabled = FlowFlags.isEnabled();
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(3560979607035978737L, trigger);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3561759279958150829L, trigger).get(null), Boolean.valueOf(busy));
      method = ReflectionHelper.method(3561032564534402197L, trigger);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3561654735671294328L, trigger).get(null), Boolean.valueOf(idle));
      method = ReflectionHelper.method(3561032564534402197L, trigger);
      EventData data;
      try {
        data = (EventData) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId;
      try {
        if (!enabled) {
          return;
        }
        eventId = tab;
        // A negative key passes the set itself on as the event id.
        if (trigger >= 0L) {
          if (eventId != null) {
            Object flagField = ReflectionHelper.field(3560744548646117652L, trigger).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(3560178222718841603L, trigger).get(null));
            method = ReflectionHelper.method(3682714136409134599L, trigger);
            boolean contained;
            try {
              contained = (Boolean) method.invoke(tab, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(seedB, flagField, Boolean.valueOf(contained));
            method = ReflectionHelper.method(3561032564534402197L, trigger);
            try {
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            flagField = ReflectionHelper.field(3560666180386228972L, trigger).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(3560140889760839667L, trigger).get(null));
            method = ReflectionHelper.method(3682714136409134599L, trigger);
            try {
              contained = (Boolean) method.invoke(tab, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(seedB, flagField, Boolean.valueOf(contained));
            method = ReflectionHelper.method(3561032564534402197L, trigger);
            try {
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            flagField = ReflectionHelper.field(3560897629077224994L, trigger).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(3560322932627806154L, trigger).get(null));
            method = ReflectionHelper.method(3682714136409134599L, trigger);
            try {
              contained = (Boolean) method.invoke(tab, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(seedB, flagField, Boolean.valueOf(contained));
            method = ReflectionHelper.method(3561032564534402197L, trigger);
            try {
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            flagField = ReflectionHelper.field(3560818047797310341L, trigger).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(3560289372380427094L, trigger).get(null));
            method = ReflectionHelper.method(3682714136409134599L, trigger);
            try {
              contained = (Boolean) method.invoke(tab, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(seedB, flagField, Boolean.valueOf(contained));
            method = ReflectionHelper.method(3561032564534402197L, trigger);
            try {
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          eventId = ReflectionHelper.field(3560453587988257489L, trigger).get(null);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(3561176074107340797L, trigger);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(3561117632704183621L, trigger);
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

  public void logFlagValue(long value, boolean flag) {
    try {
      long seedA = value ^ 0x2a7d9656c433L;
      long seedB = value ^ 0x36b6ae6abd89L;
      long seedC = value ^ 0x25573886aadbL;
      long seedD = value ^ 0x21549ef231a1L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-8400297074462451210L, value);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(-8403642552758335274L, value).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(-8400244626962225518L, value);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(-8400105551032582662L, value);
      List fields;
      try {
        fields = (List) method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-8402780848322687750L, value).get(null), (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-8400159047288502462L, value);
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

  public void logFlagEventWithContext(@NotNull char klass, @Nullable int state, @NotNull EventContext context, @Nullable EventSource source, char reason) {
    try {
      long encoded = (long) klass << 48 | (long) state << 32 >>> 16 | (long) reason << 48 >>> 48;
      long seedA = encoded ^ 0x73f1d0147738L;
      long seedB = encoded ^ 0x6f3ae8280e82L;
      long seedC = encoded ^ 0x7cdb7ec419d0L;
      long seedD = encoded ^ 0x78d8d8b082aaL;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(4065317730136055557L, encoded);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(4066481621728576070L, encoded).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(4064357775934434045L, encoded);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(4064577568400590924L, encoded).get(null), context);
      method = ReflectionHelper.method(4064234269303297433L, encoded);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(4065053921926004716L, encoded).get(null), source);
      method = ReflectionHelper.method(4064234269303297433L, encoded);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(4064372278059126513L, encoded);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(4064492438144119881L, encoded);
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

  public void logEventWithContext(@NotNull char klass, @NotNull EventContext context, int state, char reason) {
    try {
      long encoded = (long) klass << 48 | (long) state << 32 >>> 16 | (long) reason << 48 >>> 48;
      long seedA = encoded ^ 0x7dc812d18126L;
      long seedB = encoded ^ 0x61032aedf89cL;
      long seedC = encoded ^ 0x72e2bc01efceL;
      long seedD = encoded ^ 0x76e11a7574b4L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(2);
          Method method = ReflectionHelper.method(-3569974797781784293L, encoded);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-3570937749209571470L, encoded).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-3568696002419434269L, encoded);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(-3569584313663209902L, encoded).get(null), context);
      method = ReflectionHelper.method(-3568819369405373561L, encoded);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(-3568676969037088529L, encoded);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-3568552468963753385L, encoded);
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

  public void logEventWithSource(@NotNull long key, @NotNull @Nullable EventContext context, @Nullable EventSource source) {
    try {
      long seedA = key ^ 0x7a7a2a4c56fcL;
      long seedB = key ^ 0x66b112702f46L;
      long seedC = key ^ 0x7550849c3814L;
      long seedD = key ^ 0x715322e8a36eL;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(3);
          Method method = ReflectionHelper.method(1850664317473750721L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(1849778666798068809L, key).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(1847450388067978041L, key);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(1849939620583827848L, key).get(null), context);
      method = ReflectionHelper.method(1847326882569319517L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(1850399501096656424L, key).get(null), source);
      method = ReflectionHelper.method(1847326882569319517L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(1847465985208020789L, key);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(1847588404906120589L, key);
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

  public void logInputEvent(@Nullable FusInputEvent inputEvent, @Nullable EventSource source, @NotNull EventContext context, long key) {
    try {
      long seedA = key ^ 0x73e4cfbc3726L;
      long seedB = key ^ 0x6f2ff7804e9cL;
      long seedC = key ^ 0x7cce616c59ceL;
      long seedD = key ^ 0x78cdc718c2b4L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(4);
          Method method = ReflectionHelper.method(8679818545987788571L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(8679063725984690686L, key).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(8681110254190291683L, key);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(8678962739796522023L, key).get(null), inputEvent);
      method = ReflectionHelper.method(8680986927985497479L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(8680680672125091826L, key).get(null), source);
      method = ReflectionHelper.method(8680986927985497479L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(8680204318149806162L, key).get(null), context);
      method = ReflectionHelper.method(8680986927985497479L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(8681124893418360559L, key);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(8681244924022043735L, key);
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

  public void notifyOwner(long owner) {
    try {
      long seedA = owner ^ 0x6c0c00d8c01L;
      int prefix = (int) (seedA >>> 48);
      int random = (int) (seedA << 16 >>> 32);
      int sequence = (int) (seedA << 48 >>> 48);
      boolean testing = FlowFlags.isTesting();
      PendingEvent pending;
      try {
        pending = (PendingEvent) ReflectionHelper.field(4509409505207515583L, owner).get(this);
        if (!testing) {
          if (pending == null) {
            return;
          }
          pending = (PendingEvent) ReflectionHelper.field(4509409505207515583L, owner).get(this);
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException inner) {
          throw passThrough(inner);
        }
      }
      Object[] args = ReflectionHelper.args((char) prefix, random, (char) sequence);
      Method method = ReflectionHelper.method(4506063874221188433L, owner);
      try {
        method.invoke(pending, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFullEvent(@NotNull long id, @NotNull @Nullable EventContext context, @Nullable EventSource source, @Nullable String info, @Nullable FusInputEvent inputEvent) {
    try {
      long seedA = id ^ 0x4fdec4f45f61L;
      long seedB = id ^ 0x2b14ae1e3d2bL;
      long seedC = id ^ 0x37df96224491L;
      long seedD = id ^ 0x243e00ce53c3L;
      long seedE = id ^ 0x203da6bac8b9L;
      int prefix = (int) (seedE >>> 48);
      int random = (int) (seedE << 16 >>> 32);
      int sequence = (int) (seedE << 48 >>> 48);
      boolean enabled = FlowFlags.isEnabled();
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(5);
          Method method = ReflectionHelper.method(8248817752686531862L, id);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      PendingEvent pending = new PendingEvent(this, context, source, seedA, info, inputEvent);
      ReflectionHelper.field(8250579870427821396L, id).set(this, pending);
      Object[] args = ReflectionHelper.args(seedB);
      Method method = ReflectionHelper.method(8247259941184823534L, id);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC, ReflectionHelper.field(8249083669705094655L, id).get(null), source);
      method = ReflectionHelper.method(8247312945965473674L, id);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC, ReflectionHelper.field(8250329335218913060L, id).get(null), info);
      method = ReflectionHelper.method(8247312945965473674L, id);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC, ReflectionHelper.field(8249616298104733226L, id).get(null), inputEvent);
      method = ReflectionHelper.method(8247312945965473674L, id);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC, ReflectionHelper.field(8249221390805467743L, id).get(null), context);
      method = ReflectionHelper.method(8247312945965473674L, id);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedD);
      method = ReflectionHelper.method(8247452014102086882L, id);
      List fields;
      try {
        fields = (List) method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        args = ReflectionHelper.args(ReflectionHelper.field(8250508946243315213L, id).get(null), (char) prefix, fields, random, (char) sequence);
        method = ReflectionHelper.method(8247395707336343130L, id);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (AgreementContext.current() != null) {
          return;
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException inner) {
          throw passThrough(inner);
        }
      }
      FlowFlags.setEnabled(!enabled);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void releaseState(boolean enabled, long key) {
    try {
      long seedA = key ^ 0x19880ccf2848L;
      boolean testing = FlowFlags.isTesting();
      try {
        if (!testing && (PendingEvent) ReflectionHelper.field(7591073709666053747L, key).get(this) != null) {
          Object pending = ReflectionHelper.field(7591073709666053747L, key).get(this);
          Object[] args = ReflectionHelper.args(seedA, enabled);
          Method method = ReflectionHelper.method(7585564656655428373L, key);
          try {
            method.invoke(pending, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      ReflectionHelper.field(7591073709666053747L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void releaseHandler(long key) {
    try {
      long seedA = key ^ 0x170e0e249a19L;
      boolean enabled = FlowFlags.isEnabled();
      EventHandler handler;
      try {
        handler = (EventHandler) ReflectionHelper.field(1194036809584558873L, key).get(this);
        if (enabled) {
          if (handler == null) {
            return;
          }
          handler = (EventHandler) ReflectionHelper.field(1194036809584558873L, key).get(this);
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException inner) {
          throw passThrough(inner);
        }
      }
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(1194267673836674255L, key);
      try {
        method.invoke(handler, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void notifyHandler(boolean flag, long key) {
    try {
      long seedA = key ^ 0x6381b614b849L;
      boolean testing = FlowFlags.isTesting();
      EventHandler handler;
      try {
        handler = (EventHandler) ReflectionHelper.field(3210333251713269510L, key).get(this);
        if (!testing) {
          if (handler == null) {
            return;
          }
          handler = (EventHandler) ReflectionHelper.field(3210333251713269510L, key).get(this);
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException inner) {
          throw passThrough(inner);
        }
      }
      Object[] args = ReflectionHelper.args(flag, seedA);
      Method method = ReflectionHelper.method(3210468696879922103L, key);
      try {
        method.invoke(handler, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void finishHandler(long id) {
    try {
      long seedA = id ^ 0x2ca1e9638435L;
      int prefix = (int) (seedA >>> 48);
      int random = (int) (seedA << 16 >>> 32);
      int sequence = (int) (seedA << 48 >>> 48);
      boolean testing = FlowFlags.isTesting();
      EventHandler handler;
      try {
        handler = (EventHandler) ReflectionHelper.field(-2962744902473906839L, id).get(this);
        if (!testing) {
          if (handler == null) {
            return;
          }
          handler = (EventHandler) ReflectionHelper.field(-2962744902473906839L, id).get(this);
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException inner) {
          throw passThrough(inner);
        }
      }
      Object[] args = ReflectionHelper.args((char) prefix, random, (char) sequence);
      Method method = ReflectionHelper.method(-2961877543177361994L, id);
      try {
        method.invoke(handler, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void createHandler(long id) {
    try {
      long seedA = id ^ 0x5d664ec7ef81L;
      EventHandler handler = new EventHandler(this, (char) (int) (seedA >>> 48), (int) (seedA << 16 >>> 32), (char) (int) (seedA << 48 >>> 48));
      ReflectionHelper.field(-7860950350375763613L, id).set(this, handler);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void releaseOwner(boolean keepAlive, long key) {
    try {
      long seedA = key ^ 0x56bbf00ddf0L;
      boolean testing = FlowFlags.isTesting();
      try {
        if (!testing && (EventHandler) ReflectionHelper.field(8166478739640230622L, key).get(this) != null) {
          Object handler = ReflectionHelper.field(8166478739640230622L, key).get(this);
          Object[] args = ReflectionHelper.args(seedA, keepAlive);
          Method method = ReflectionHelper.method(8165618392474476741L, key);
          try {
            method.invoke(handler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      ReflectionHelper.field(8166478739640230622L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logDetailedEvent(boolean flag, @NotNull EventContext context, @NotNull EventSubject subject, @Nullable DialogContext dialog, long key) {
    try {
      long seedA = key ^ 0x530d9a422b38L;
      long seedB = key ^ 0x4fc6a27e5282L;
      long seedC = key ^ 0x5c27349245d0L;
      long seedD = key ^ 0x582492e6deaaL;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(6);
          Method method = ReflectionHelper.method(7235815737561776901L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId;
      try {
        eventId = subject;
        // A non-positive key passes the subject itself on as the event id.
        if (key > 0L) {
          if (eventId == null) {
            Object[] args = ReflectionHelper.args(7);
            Method method = ReflectionHelper.method(7235815737561776901L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          eventId = ReflectionHelper.field(7235357643558769910L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(7234855922957121277L, key);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(7235942026274891741L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(7234803504535865753L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(7235146322269934668L, key).get(null), context);
      method = ReflectionHelper.method(7234803504535865753L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(7235183350559833859L, key).get(null), subject);
      method = ReflectionHelper.method(7234803504535865753L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(7235256222330913085L, key).get(null), dialog);
      method = ReflectionHelper.method(7234803504535865753L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(7234942580331287281L, key);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(7234991750970943561L, key);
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

  public void logContextFlag(boolean flag, @NotNull EventContext requested, long key) {
    try {
      long seedA = key ^ 0x5c57343cf6bbL;
      long seedB = key ^ 0x409c0c008f01L;
      long seedC = key ^ 0x537d9aec9853L;
      long seedD = key ^ 0x577e3c980329L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      try {
        if (requested == null) {
          Object[] args = ReflectionHelper.args(8);
          Method method = ReflectionHelper.method(-5050286390102466938L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = ReflectionHelper.field(-5050151298726415004L, key).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-5051824388924265602L, key);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(-5050727927284385186L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(-5051877499963550694L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(-5049827771839067697L, key).get(null), requested);
      method = ReflectionHelper.method(-5051877499963550694L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(-5051734024926507150L, key);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-5051677652616743478L, key);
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

  public void logSubjectEvent(boolean flag, long key, EventSubject subject) {
    try {
      long seedA = key ^ 0x12fa20cd90a5L;
      long seedB = key ^ 0xe3118f1e91fL;
      long seedC = key ^ 0x1dd08e1dfe4dL;
      long seedD = key ^ 0x19d328696537L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-2307497950534513312L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(-2308522412450194368L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(-2307410349867716092L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(-2308718112725285730L, key).get(null), subject);
      method = ReflectionHelper.method(-2307410349867716092L, key);
      EventData data;
      try {
        data = (EventData) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(-2308982458558691854L, key).get(null);
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(-2307272346472208020L, key);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-2307361032939596844L, key);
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

  public void logSourceSubject(boolean flag, EventSubject subject, @Nullable EventSource source, long key) {
    try {
      long seedA = key ^ 0x5f95b7227d29L;
      long seedB = key ^ 0x435e8f1e0493L;
      long seedC = key ^ 0x50bf19f213c1L;
      long seedD = key ^ 0x54bcbf8688bbL;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(3636185804887105772L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3637279534959505868L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(3636133247932227464L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3637083809365633298L, key).get(null), subject);
      method = ReflectionHelper.method(3636133247932227464L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3636891330044704253L, key).get(null), source);
      method = ReflectionHelper.method(3636133247932227464L, key);
      EventData data;
      try {
        data = (EventData) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(3638631107737718734L, key).get(null);
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(3636271225444943072L, key);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(3636329259802394200L, key);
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

  public void logUnitEvent(char root, int region, char stage) {
    try {
      long encoded = (long) root << 48 | (long) region << 32 >>> 16 | (long) stage << 48 >>> 48;
      long seedA = encoded ^ 0x6fb89ae9e935L;
      long seedB = encoded ^ 0x6092343987ddL;
      long seedC = encoded ^ 0x6491924d1ca7L;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-6449593914598660741L, encoded).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-6455237627362233104L, encoded);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(-6455187391310900996L, encoded);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-6455094094171805116L, encoded);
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

  public void logSourceOnlyEvent(@Nullable long parent, @Nullable EventSource extra) {
    try {
      long seedA = parent ^ 0x6d14b6ea2f59L;
      long seedB = parent ^ 0x71df8ed656e3L;
      long seedC = parent ^ 0x623e183a41b1L;
      long seedD = parent ^ 0x663dbe4edacbL;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      Object eventId = ReflectionHelper.field(6920921777807317992L, parent).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(6919324772330730140L, parent);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(6920035795097839501L, parent).get(null), extra);
      method = ReflectionHelper.method(6919237039618821624L, parent);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(6919380506074584720L, parent);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(6919469335373753384L, parent);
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

  public void logGroupEvent(long seed) {
    try {
      long seedA = seed ^ 0x37b863640591L;
      long seedB = seed ^ 0x3892cdb46b79L;
      long seedC = seed ^ 0x3c916bc0f003L;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(5393838852937368073L, seed).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(5390311313834203220L, seed);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(5390467098975190104L, seed);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(5390454847795824352L, seed);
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

  public void logVersionEvent(long seed) {
    try {
      long seedA = seed ^ 0x57377289197cL;
      long seedB = seed ^ 0x581ddc597794L;
      long seedC = seed ^ 0x5c1e7a2deceeL;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(6212668307439812288L, seed).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(6206904885656831161L, seed);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(6206991401565397173L, seed);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(6207049425215953421L, seed);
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

  public void logTriggerEvent(long time) {
    try {
      long seedA = time ^ 0x589aea76c76fL;
      long seedB = time ^ 0x57b044a6a987L;
      long seedC = time ^ 0x53b3e2d232fdL;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-8635914258248622112L, time).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-8633307344055723350L, time);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(-8633217525585641818L, time);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-8633170424576490466L, time);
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

  public void logStartEvent(long task) {
    try {
      long seedA = task ^ 0xc981b639b57L;
      long seedB = task ^ 0x3b2b5b3f5bfL;
      long seedC = task ^ 0x7b113c76ec5L;
      int prefix = (int) (seedC >>> 48);
      int random = (int) (seedC << 16 >>> 32);
      int sequence = (int) (seedC << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-3161764018941540763L, task).get(null);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-3168281561374341486L, task);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB);
      method = ReflectionHelper.method(-3168015825338686818L, task);
      Object fields;
      try {
        fields = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-3168135829195286490L, task);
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

  public void logTypedEvent(long type, EventTypeInfo context) {
    try {
      long seedA = type ^ 0x6852eb067febL;
      long seedB = type ^ 0x7499d33a0651L;
      long seedC = type ^ 0x677845d61103L;
      long seedD = type ^ 0x637be3a28a79L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(3509540502925550126L, type);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(3512438696465141397L, type).get(null), context);
      method = ReflectionHelper.method(3509452188216253770L, type);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(3509595686779405858L, type);
      List fields;
      try {
        fields = (List) method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(3512497305572637915L, type).get(null), (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(3509678453165489306L, type);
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

  public void logSourceEvent(@Nullable EventSource type, long key) {
    try {
      long seedA = key ^ 0x4db565cdc691L;
      long seedB = key ^ 0x517e5df1bf2bL;
      long seedC = key ^ 0x429fcb1da879L;
      long seedD = key ^ 0x469c6d693303L;
      int prefix = (int) (seedD >>> 48);
      int random = (int) (seedD << 16 >>> 32);
      int sequence = (int) (seedD << 48 >>> 48);
      Object[] args = ReflectionHelper.args(seedA);
      Method method = ReflectionHelper.method(-8516797716847486124L, key);
      Object data;
      try {
        data = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedB, ReflectionHelper.field(-8520591393319776699L, key).get(null), type);
      method = ReflectionHelper.method(-8516815091657382864L, key);
      try {
        data = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(seedC);
      method = ReflectionHelper.method(-8516672718233305256L, key);
      List fields;
      try {
        fields = (List) method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-8519580977588151289L, key).get(null), (char) prefix, fields, random, (char) sequence);
      method = ReflectionHelper.method(-8516654260332608032L, key);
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

  private static void reportError(int kind) {
    long seed = 28135739093912L;
    boolean enabled = FlowFlags.isEnabled();
    String template;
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
          template = decodeString(-591649980 - 18046, 591649980 + 27898, (int) seed);
          break;
        default:
          template = decodeString(-591649980 - 18045, 591649980 + 11164, (int) seed);
          break;
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    int count;
    try {
      count = kind;
      if (enabled) {
        switch (count) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            count = 3;
            break;
          default:
            count = 2;
            break;
        }
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    Object[] args;
    try {
      args = new Object[count];
      if (enabled) {
        switch (kind) {
          case 1:
          case 4:
          case 5:
          case 6:
          case 8:
            args[0] = decodeString(-591649980 - 18048, -591649980 - 12344, (int) seed);
            break;
          case 2:
          case 3:
            args[0] = decodeString(-591649980 - 18049, -591649980 - 26701, (int) seed);
            break;
          case 7:
            args[0] = decodeString(-591649980 - 18050, -591649980 + -(char) -25896, (int) seed);
            break;
          default:
            args[0] = decodeString(-591649980 - 18047, 591649980 + 13454, (int) seed);
            break;
        }
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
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
          args[1] = decodeString(-591649980 - 18052, 591649980 + 12472, (int) seed);
          break;
        default:
          args[1] = decodeString(-591649980 - 18051, 591649980 + 21949, (int) seed);
          if (!enabled) {
            args[1] = decodeString(-591649980 - 18052, 591649980 + 12472, (int) seed);
          }
          break;
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    // Without the flag each case falls through and overwrites the entry with the following ones.
    try {
      switch (kind) {
        default:
          if (enabled) {
            break;
          }
        case 1:
          args[2] = decodeString(-591649980 - 18037, 591649980 + 16158, (int) seed);
          if (enabled) {
            break;
          }
        case 2:
          args[2] = decodeString(-591649980 - 18038, -591649980 - 32160, (int) seed);
          if (enabled) {
            break;
          }
        case 3:
          args[2] = decodeString(-591649980 - 18039, 591649980 + 12516, (int) seed);
          if (enabled) {
            break;
          }
        case 4:
          args[2] = decodeString(-591649980 - 18040, -591649980 - 30683, (int) seed);
          if (enabled) {
            break;
          }
        case 5:
          args[2] = decodeString(-591649980 - 18041, 591649980 + 18670, (int) seed);
          if (enabled) {
            break;
          }
        case 6:
        case 7:
          args[2] = decodeString(-591649980 - 18042, 591649980 + 13915, (int) seed);
          if (enabled) {
            break;
          }
        case 8:
          args[2] = decodeString(-591649980 - 18043, -591649980 - 28760, (int) seed);
          break;
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    RuntimeException failure;
    try {
      String message = String.format(template, args);
      switch (kind) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          failure = new IllegalArgumentException(message);
          break;
        default:
          failure = new IllegalStateException(message);
          break;
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    throw failure;
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int index, int mask, int seed) {
    int slot = (index ^ seed ^ 0x2f5f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset = 0;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 60;
          break;
        case 1:
          offset = 144;
          break;
        case 2:
          offset = 80;
          break;
        case 3:
          offset = 236;
          break;
        case 4:
          offset = 6;
          break;
        case 5:
          offset = 41;
          break;
        case 6:
          offset = 4;
          break;
        case 7:
          offset = 159;
          break;
        case 8:
          offset = 48;
          break;
        case 9:
          offset = 175;
          break;
        case 10:
          offset = 131;
          break;
        case 11:
          offset = 210;
          break;
        case 12:
          offset = 247;
          break;
        case 13:
          offset = 191;
          break;
        case 14:
          offset = 29;
          break;
        case 15:
          offset = 158;
          break;
        case 16:
          offset = 51;
          break;
        case 17:
          offset = 176;
          break;
        case 18:
          offset = 28;
          break;
        case 19:
          offset = 12;
          break;
        case 20:
          offset = 249;
          break;
        case 21:
          offset = 19;
          break;
        case 22:
          offset = 200;
          break;
        case 23:
          offset = 183;
          break;
        case 24:
          offset = 136;
          break;
        case 25:
          offset = 182;
          break;
        case 26:
          offset = 186;
          break;
        case 27:
          offset = 101;
          break;
        case 28:
          offset = 222;
          break;
        case 29:
          offset = 166;
          break;
        case 30:
          offset = 15;
          break;
        case 31:
          offset = 208;
          break;
        case 32:
          offset = 77;
          break;
        case 33:
          offset = 133;
          break;
        case 34:
          offset = 0;
          break;
        case 35:
          offset = 224;
          break;
        case 36:
          offset = 155;
          break;
        case 37:
          offset = 66;
          break;
        case 38:
          offset = 33;
          break;
        case 39:
          offset = 46;
          break;
        case 40:
          offset = 23;
          break;
        case 41:
          offset = 118;
          break;
        case 42:
          offset = 138;
          break;
        case 43:
          offset = 241;
          break;
        case 44:
          offset = 82;
          break;
        case 45:
          offset = 173;
          break;
        case 46:
          offset = 67;
          break;
        case 47:
          offset = 128;
          break;
        case 48:
          offset = 130;
          break;
        case 49:
          offset = 244;
          break;
        case 50:
          offset = 43;
          break;
        case 51:
          offset = 55;
          break;
        case 52:
          offset = 228;
          break;
        case 53:
          offset = 75;
          break;
        case 54:
          offset = 252;
          break;
        case 55:
          offset = 93;
          break;
        case 56:
          offset = 42;
          break;
        case 57:
          offset = 81;
          break;
        case 58:
          offset = 165;
          break;
        case 59:
          offset = 245;
          break;
        case 60:
          offset = 100;
          break;
        case 61:
          offset = 20;
          break;
        case 62:
          offset = 110;
          break;
        case 63:
          offset = 68;
          break;
        case 64:
          offset = 116;
          break;
        case 65:
          offset = 45;
          break;
        case 66:
          offset = 253;
          break;
        case 67:
          offset = 147;
          break;
        case 68:
          offset = 181;
          break;
        case 69:
          offset = 148;
          break;
        case 70:
          offset = 125;
          break;
        case 71:
          offset = 36;
          break;
        case 72:
          offset = 174;
          break;
        case 73:
          offset = 7;
          break;
        case 74:
          offset = 151;
          break;
        case 75:
          offset = 197;
          break;
        case 76:
          offset = 193;
          break;
        case 77:
          offset = 137;
          break;
        case 78:
          offset = 145;
          break;
        case 79:
          offset = 243;
          break;
        case 80:
          offset = 161;
          break;
        case 81:
          offset = 163;
          break;
        case 82:
          offset = 94;
          break;
        case 83:
          offset = 157;
          break;
        case 84:
          offset = 111;
          break;
        case 85:
          offset = 122;
          break;
        case 86:
          offset = 99;
          break;
        case 87:
          offset = 53;
          break;
        case 88:
          offset = 164;
          break;
        case 89:
          offset = 114;
          break;
        case 90:
          offset = 195;
          break;
        case 91:
          offset = 223;
          break;
        case 92:
          offset = 35;
          break;
        case 93:
          offset = 83;
          break;
        case 94:
          offset = 172;
          break;
        case 95:
          offset = 250;
          break;
        case 96:
          offset = 167;
          break;
        case 97:
          offset = 211;
          break;
        case 98:
          offset = 146;
          break;
        case 99:
          offset = 240;
          break;
        case 100:
          offset = 237;
          break;
        case 101:
          offset = 189;
          break;
        case 102:
          offset = 24;
          break;
        case 103:
          offset = 106;
          break;
        case 104:
          offset = 239;
          break;
        case 105:
          offset = 143;
          break;
        case 106:
          offset = 199;
          break;
        case 107:
          offset = 242;
          break;
        case 108:
          offset = 62;
          break;
        case 109:
          offset = 178;
          break;
        case 110:
          offset = 103;
          break;
        case 111:
          offset = 141;
          break;
        case 112:
          offset = 120;
          break;
        case 113:
          offset = 115;
          break;
        case 114:
          offset = 88;
          break;
        case 115:
          offset = 129;
          break;
        case 116:
          offset = 69;
          break;
        case 117:
          offset = 220;
          break;
        case 118:
          offset = 54;
          break;
        case 119:
          offset = 156;
          break;
        case 120:
          offset = 149;
          break;
        case 121:
          offset = 127;
          break;
        case 122:
          offset = 162;
          break;
        case 123:
          offset = 108;
          break;
        case 124:
          offset = 238;
          break;
        case 125:
          offset = 90;
          break;
        case 126:
          offset = 207;
          break;
        case 127:
          offset = 227;
          break;
        case 128:
          offset = 198;
          break;
        case 129:
          offset = 2;
          break;
        case 130:
          offset = 1;
          break;
        case 131:
          offset = 184;
          break;
        case 132:
          offset = 27;
          break;
        case 133:
          offset = 179;
          break;
        case 134:
          offset = 229;
          break;
        case 135:
          offset = 91;
          break;
        case 136:
          offset = 5;
          break;
        case 137:
          offset = 22;
          break;
        case 138:
          offset = 98;
          break;
        case 139:
          offset = 8;
          break;
        case 140:
          offset = 160;
          break;
        case 141:
          offset = 132;
          break;
        case 142:
          offset = 203;
          break;
        case 143:
          offset = 217;
          break;
        case 144:
          offset = 65;
          break;
        case 145:
          offset = 215;
          break;
        case 146:
          offset = 180;
          break;
        case 147:
          offset = 79;
          break;
        case 148:
          offset = 121;
          break;
        case 149:
          offset = 246;
          break;
        case 150:
          offset = 221;
          break;
        case 151:
          offset = 218;
          break;
        case 152:
          offset = 52;
          break;
        case 153:
          offset = 112;
          break;
        case 154:
          offset = 126;
          break;
        case 155:
          offset = 96;
          break;
        case 156:
          offset = 231;
          break;
        case 157:
          offset = 251;
          break;
        case 158:
          offset = 124;
          break;
        case 159:
          offset = 38;
          break;
        case 160:
          offset = 113;
          break;
        case 161:
          offset = 153;
          break;
        case 162:
          offset = 102;
          break;
        case 163:
          offset = 30;
          break;
        case 164:
          offset = 234;
          break;
        case 165:
          offset = 170;
          break;
        case 166:
          offset = 119;
          break;
        case 167:
          offset = 84;
          break;
        case 168:
          offset = 44;
          break;
        case 169:
          offset = 117;
          break;
        case 170:
          offset = 10;
          break;
        case 171:
          offset = 11;
          break;
        case 172:
          offset = 134;
          break;
        case 173:
          offset = 32;
          break;
        case 174:
          offset = 169;
          break;
        case 175:
          offset = 64;
          break;
        case 176:
          offset = 50;
          break;
        case 177:
          offset = 78;
          break;
        case 178:
          offset = 73;
          break;
        case 179:
          offset = 37;
          break;
        case 180:
          offset = 225;
          break;
        case 181:
          offset = 105;
          break;
        case 182:
          offset = 14;
          break;
        case 183:
          offset = 123;
          break;
        case 184:
          offset = 142;
          break;
        case 185:
          offset = 235;
          break;
        case 186:
          offset = 87;
          break;
        case 187:
          offset = 205;
          break;
        case 188:
          offset = 63;
          break;
        case 189:
          offset = 49;
          break;
        case 190:
          offset = 92;
          break;
        case 191:
          offset = 76;
          break;
        case 192:
          offset = 72;
          break;
        case 193:
          offset = 70;
          break;
        case 194:
          offset = 95;
          break;
        case 195:
          offset = 212;
          break;
        case 196:
          offset = 58;
          break;
        case 197:
          offset = 192;
          break;
        case 198:
          offset = 230;
          break;
        case 199:
          offset = 104;
          break;
        case 200:
          offset = 139;
          break;
        case 201:
          offset = 206;
          break;
        case 202:
          offset = 57;
          break;
        case 203:
          offset = 89;
          break;
        case 204:
          offset = 248;
          break;
        case 205:
          offset = 216;
          break;
        case 206:
          offset = 171;
          break;
        case 207:
          offset = 9;
          break;
        case 208:
          offset = 21;
          break;
        case 209:
          offset = 47;
          break;
        case 210:
          offset = 233;
          break;
        case 211:
          offset = 135;
          break;
        case 212:
          offset = 190;
          break;
        case 213:
          offset = 31;
          break;
        case 214:
          offset = 13;
          break;
        case 215:
          offset = 194;
          break;
        case 216:
          offset = 3;
          break;
        case 217:
          offset = 188;
          break;
        case 218:
          offset = 140;
          break;
        case 219:
          offset = 213;
          break;
        case 220:
          offset = 26;
          break;
        case 221:
          offset = 40;
          break;
        case 222:
          offset = 202;
          break;
        case 223:
          offset = 152;
          break;
        case 224:
          offset = 25;
          break;
        case 225:
          offset = 150;
          break;
        case 226:
          offset = 177;
          break;
        case 227:
          offset = 17;
          break;
        case 228:
          offset = 187;
          break;
        case 229:
          offset = 34;
          break;
        case 230:
          offset = 196;
          break;
        case 231:
          offset = 254;
          break;
        case 232:
          offset = 214;
          break;
        case 233:
          offset = 59;
          break;
        case 234:
          offset = 18;
          break;
        case 235:
          offset = 219;
          break;
        case 236:
          offset = 16;
          break;
        case 237:
          offset = 154;
          break;
        case 238:
          offset = 39;
          break;
        case 239:
          offset = 71;
          break;
        case 240:
          offset = 232;
          break;
        case 241:
          offset = 107;
          break;
        case 242:
          offset = 61;
          break;
        case 243:
          offset = 85;
          break;
        case 244:
          offset = 226;
          break;
        case 245:
          offset = 209;
          break;
        case 246:
          offset = 74;
          break;
        case 247:
          offset = 109;
          break;
        case 248:
          offset = 168;
          break;
        case 249:
          offset = 56;
          break;
        case 250:
          offset = 185;
          break;
        case 251:
          offset = 255;
          break;
        case 252:
          offset = 204;
          break;
        case 253:
          offset = 201;
          break;
        case 254:
          offset = 97;
          break;
        default:
          offset = 86;
      }
      int mixed;
      int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char original = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
