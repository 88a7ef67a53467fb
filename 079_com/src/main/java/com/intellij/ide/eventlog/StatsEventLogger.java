package com.intellij.ide.eventlog;

import com.intellij.ide.stats.ServiceContainer;
import com.intellij.ide.reflect.ReflectionHelper;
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

// Members are reached through ReflectionHelper by numeric ids; the long key parameters feed those ids.
public class StatsEventLogger {
  private static final AtomicInteger sequence;
  private final long sessionId;
  private final int version;

  private volatile Callback pendingEvent;
  private volatile EventListener session;
  private static final String[] strings;
  private static final String[] stringCache;

  // Decodes the packed string table in two passes with different keys.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '*';
    int offset = -1;
    int key = 45;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 74;
            break;
          case 2:
            mask = 9;
            break;
          case 3:
            mask = 124;
            break;
          case 4:
            mask = 66;
            break;
          case 5:
            mask = 69;
            break;
          default:
            mask = 122;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u000f';
      offset = -1;
      key = 121;
      secondPart = true;
    }
    strings = decoded;
    stringCache = new String[15];
    sequence = new AtomicInteger(0);
  }

  StatsEventLogger() {
    try {
      long key = 87507091700765L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-4808663206906913092L, key);
      long startValue;
      try {
        startValue = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startValue;
      Object instance = ReflectionHelper.field(-4684201024185883196L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-4684290849850268917L, key);
      int versionValue;
      try {
        versionValue = (Integer) method.invoke(instance, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      version = versionValue;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void logVarargEvent(VarargEventId event, List data, long key) {
    try {
      Object[] args = ReflectionHelper.args((Runnable) () -> event.log(data), key ^ 0x606c58c7f17L);
      Method method = ReflectionHelper.method(6529657420886734114L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  private EventRecord buildEvent(long key) {
    try {
      long fieldKey = key ^ 0x41b02af5d387L;
      EventRecord record = new EventRecord();
      Object[] args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(4206225996757575830L, key).get(null),
          Integer.valueOf(ReflectionHelper.field(4204148479325071664L, key).getInt(this)));
      Method method = ReflectionHelper.method(4205510305645493643L, key);
      Object builder;
      try {
        builder = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventField field = (EventField) ReflectionHelper.field(4206348681731330721L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(4171849855367911965L, key);
      long now;
      try {
        now = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, field,
          Long.valueOf(now - ReflectionHelper.field(4204196784578793246L, key).getLong(this)));
      method = ReflectionHelper.method(4205510305645493643L, key);
      EventRecord result;
      try {
        result = (EventRecord) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && result == null) {
        args = ReflectionHelper.args(0);
        method = ReflectionHelper.method(4204262940409365820L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void flush(long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.args(key ^ 0x3658804f649cL);
      Method method = ReflectionHelper.method(650481907778784273L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logEventWithFlags(boolean first, boolean second, boolean third, long key) {
    try {
      long buildKey = key ^ 0x12da417d0abbL;
      long fieldKey = key ^ 0x536a6b88d93cL;
      long listKey = key ^ 0x1995cee5fdf8L;
      long logKey = key ^ 0x5485a11b6920L;
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(3523508190589599773L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(3522908866216965808L, key).get(null), Boolean.valueOf(first));
      method = ReflectionHelper.method(3524044224704247600L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(3522428795104522690L, key).get(null), Boolean.valueOf(second));
      method = ReflectionHelper.method(3524044224704247600L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(3522515547710489899L, key).get(null), Boolean.valueOf(third));
      method = ReflectionHelper.method(3524044224704247600L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(3523600402281547246L, key);
      List data;
      try {
        data = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(3522563228853658537L, key).get(null), data, logKey);
      method = ReflectionHelper.method(3523686363414771996L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logBooleanEvent(long key, boolean first, boolean second) {
    try {
      long buildKey = key ^ 0x7164a110baeL;
      long fieldKey = key ^ 0x46a660e4d829L;
      long listKey = key ^ 0xc59c589fcedL;
      long logKey = key ^ 0x4149aa776835L;
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(3599240094603133192L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(3601207203450622994L, key).get(null), Boolean.valueOf(first));
      method = ReflectionHelper.method(3599218607637100069L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(3601298184497064760L, key).get(null), Boolean.valueOf(second));
      method = ReflectionHelper.method(3599218607637100069L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(3599293273996674299L, key);
      List data;
      try {
        data = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(3601370218738516790L, key).get(null), data, logKey);
      method = ReflectionHelper.method(3599418267700410377L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logCountEvent(long key) {
    try {
      long buildKey = key ^ 0x52c5523808bbL;
      long listKey = key ^ 0x598adda0fff8L;
      long logKey = key ^ 0x149ab25e6b20L;
      Object eventId = ReflectionHelper.field(3669133197326636865L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(3667693820637659677L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(3667645312122439662L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(3667871881802595100L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logMarkerEvent(long key) {
    try {
      long buildKey = key ^ 0x6c4fe7c59810L;
      long listKey = key ^ 0x6700685d6f53L;
      long logKey = key ^ 0x2a1007a3fb8bL;
      Object eventId = ReflectionHelper.field(-6755355566637466893L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-6751605497633353034L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-6751694705298057403L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-6751502215086527561L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logStateEvent(long key) {
    try {
      long buildKey = key ^ 0x3140e3a6182bL;
      long listKey = key ^ 0x3a0f6c3eef68L;
      long logKey = key ^ 0x771f03c07bb0L;
      Object eventId = ReflectionHelper.field(2484752106061276253L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(2483215801107010189L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(2483300333463361406L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(2483319092256353164L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logEventById(long key) {
    try {
      long buildKey = key ^ 0xb6df462d960L;
      long listKey = key ^ 0x227bfa2e23L;
      long logKey = key ^ 0x4d321404bafbL;
      Object eventId = ReflectionHelper.field(-2075901390343913630L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-2072467610253257786L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-2072414139133356491L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-2072289543731123513L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logFlagEvent(boolean first, long key, boolean second) {
    try {
      Object[] args = ReflectionHelper.args(first, second, key ^ 0x66c5099c3a77L, null);
      Method method = ReflectionHelper.method(2310934900575026878L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logSetEvent(boolean first, boolean second, @Nullable long key, @Nullable Set options) {
    try {
      long buildKey = key ^ 0x168f4d472037L;
      long fieldKey = key ^ 0x573f67b2f3b0L;
      long listKey = key ^ 0x1dc0c2dfd774L;
      long logKey = key ^ 0x50d0ad2143acL;
      ServiceContainer[] containers = EventGroupRegistry.getContainers();
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(1903334148521585297L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(1897275757363989459L, key).get(null), Boolean.valueOf(first));
      method = ReflectionHelper.method(1903878978863193532L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(1897346349747152259L, key).get(null), Boolean.valueOf(second));
      method = ReflectionHelper.method(1903878978863193532L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (containers == null) {
        return;
      }
      Object eventId = options;
      if (key > 0L) {
        if (options != null) {
          Object optionField = ReflectionHelper.field(1897390742538795388L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(1903608023412698604L, key).get(null));
          method = ReflectionHelper.method(1861636640645894407L, key);
          boolean contained;
          try {
            contained = (Boolean) method.invoke(options, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(fieldKey, optionField, Boolean.valueOf(contained));
          method = ReflectionHelper.method(1903878978863193532L, key);
          try {
            method.invoke(record, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          optionField = ReflectionHelper.field(1903653875631369368L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(1903086687949918480L, key).get(null));
          method = ReflectionHelper.method(1861636640645894407L, key);
          try {
            contained = (Boolean) method.invoke(options, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(fieldKey, optionField, Boolean.valueOf(contained));
          method = ReflectionHelper.method(1903878978863193532L, key);
          try {
            method.invoke(record, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          optionField = ReflectionHelper.field(1903691235545280768L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(1903145948887929544L, key).get(null));
          method = ReflectionHelper.method(1861636640645894407L, key);
          try {
            contained = (Boolean) method.invoke(options, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(fieldKey, optionField, Boolean.valueOf(contained));
          method = ReflectionHelper.method(1903878978863193532L, key);
          try {
            method.invoke(record, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          optionField = ReflectionHelper.field(1903763031631095793L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(1903214336627873460L, key).get(null));
          method = ReflectionHelper.method(1861636640645894407L, key);
          try {
            contained = (Boolean) method.invoke(options, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(fieldKey, optionField, Boolean.valueOf(contained));
          method = ReflectionHelper.method(1903878978863193532L, key);
          try {
            method.invoke(record, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventId = ReflectionHelper.field(1903299113544484354L, key).get(null);
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(1903425810720649058L, key);
      Object data;
      try {
        data = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(1903512192758813584L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logToggleEvent(long key, boolean value) {
    try {
      long buildKey = key ^ 0x7a6c9ddb5be4L;
      long fieldKey = key ^ 0x3bdcb72e8863L;
      long listKey = key ^ 0x71231243aca7L;
      long logKey = key ^ 0x3c337dbd387fL;
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(7041779000706044226L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(7042655942068529135L, key).get(null), Boolean.valueOf(value));
      method = ReflectionHelper.method(7041522310156985967L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(7041729120111957169L, key);
      List data;
      try {
        data = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(7042959231498709126L, key).get(null), data, logKey);
      method = ReflectionHelper.method(7041886691235194947L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logEventWithParams(@NotNull long key, @NotNull @Nullable Binding binding, @Nullable Resolver resolver) {
    try {
      long buildKey = key ^ 0x4200cdce3d64L;
      long fieldKey = key ^ 0x3b0e73beee3L;
      long listKey = key ^ 0x494f4256ca27L;
      long logKey = key ^ 0x45f2da85effL;
      if (binding == null) {
        Object[] args = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(521512513963997272L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = ReflectionHelper.field(518081152567798488L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(520540541779638210L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(521926248046989599L, key).get(null), binding);
      method = ReflectionHelper.method(520371741830168815L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(522373454608011326L, key).get(null), resolver);
      method = ReflectionHelper.method(520371741830168815L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(520455199787676209L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(520718598902812355L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logBuiltEvent(@NotNull Binding binding, long key) {
    try {
      long buildKey = key ^ 0x848ba72f5d5L;
      long fieldKey = key ^ 0x49f890872652L;
      long listKey = key ^ 0x30735ea0296L;
      long logKey = key ^ 0x4e175a14964eL;
      if (binding == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(-3490990554395545367L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = ReflectionHelper.field(-3494786578428852429L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-3492507885386449037L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-3490558678397363794L, key).get(null), binding);
      method = ReflectionHelper.method(-3491994916822939554L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-3492456335928870272L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-3492334223082764686L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logBuiltEventWithContext(@NotNull Binding binding, @Nullable long keyHigh, @Nullable Resolver resolver, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x75092fea2d7cL;
      long fieldKey = key ^ 0x34b9051ffefbL;
      long listKey = key ^ 0x7e46a072da3fL;
      long logKey = key ^ 0x3356cf8c4ee7L;
      if (binding == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(1667739063846348864L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = ReflectionHelper.field(1668923807517767256L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(1666723101466093530L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(1668150598910804231L, key).get(null), binding);
      method = ReflectionHelper.method(1666486199441969399L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(1668549483801411622L, key).get(null), resolver);
      method = ReflectionHelper.method(1666486199441969399L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(1666666348995764777L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(1666826399319498459L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logFusEvent(@Nullable FusInputEvent event, @Nullable Resolver resolver, @NotNull Binding binding, long key) {
    try {
      long buildKey = key ^ 0x1268dee15983L;
      long fieldKey = key ^ 0x53d8f4148a04L;
      long listKey = key ^ 0x19275179aec0L;
      long logKey = key ^ 0x54373e873a18L;
      if (binding == null) {
        Object[] args = ReflectionHelper.args(4);
        Method method = ReflectionHelper.method(7195512738709363903L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = ReflectionHelper.field(7194173499817071810L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(7196194431913530149L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(7194136806101251230L, key).get(null), event);
      method = ReflectionHelper.method(7196729387622802440L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(7194649438901400793L, key).get(null), resolver);
      method = ReflectionHelper.method(7196729387622802440L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(7194800847734470136L, key).get(null), binding);
      method = ReflectionHelper.method(7196729387622802440L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(7196285286764386006L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(7196372489040423460L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void completePending(long key) {
    try {
      long completeKey = key ^ 0x51ec81b1720cL;
      ServiceContainer[] containers = EventGroupRegistry.getContainers();
      Callback callback = (Callback) ReflectionHelper.field(-7382506618310041114L, key).get(this);
      if (containers != null) {
        if (callback == null) {
          return;
        }
        callback = (Callback) ReflectionHelper.field(-7382506618310041114L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(completeKey);
      Method method = ReflectionHelper.method(-7383407001705040986L, key);
      try {
        method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logEventWithContext(@NotNull Binding binding, @Nullable long keyHigh, @Nullable Resolver resolver, @Nullable String text, short keyLow,
      @Nullable FusInputEvent event) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long callbackKey = key ^ 0x6829c392f585L;
      long callbackKeyHigh = callbackKey >>> 16;
      int callbackKeyLow = (int) (callbackKey << 48 >>> 48);
      long buildKey = key ^ 0x1e1ac2343d40L;
      long fieldKey = key ^ 0x5faae8c1eec7L;
      long listKey = key ^ 0x15554dacca03L;
      long logKey = key ^ 0x584522525edbL;
      EventGroupRegistry.getContainers();
      if (binding == null) {
        Object[] args = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(511322128369629308L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Callback callback = new Callback(this, binding, callbackKeyHigh, (short) callbackKeyLow, resolver, text, event);
      ReflectionHelper.field(510666450532663164L, key).set(this, callback);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(512575585194407910L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(512156886984495130L, key).get(null), resolver);
      method = ReflectionHelper.method(512538778079477963L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(510643474187707059L, key).get(null), text);
      method = ReflectionHelper.method(512538778079477963L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(510517804520116317L, key).get(null), event);
      method = ReflectionHelper.method(512538778079477963L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(511753609490272571L, key).get(null), binding);
      method = ReflectionHelper.method(512538778079477963L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(512666147718656533L, key);
      List data;
      try {
        data = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(510780310530565665L, key).get(null), data, logKey);
      method = ReflectionHelper.method(512753762321862375L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int state = ServiceContainer.getState();
      if (keyHigh > 0L) {
        if (state != 0) {
          return;
        }
        state = 3;
      }
      EventGroupRegistry.setContainers(new ServiceContainer[state]);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void clearPending(long key, boolean flag) {
    try {
      long clearKey = key ^ 0x5a8a0e095eb2L;
      ServiceContainer[] containers = EventGroupRegistry.getContainers();
      if (containers != null && (Callback) ReflectionHelper.field(-183115498987092705L, key).get(this) != null) {
        Object callback = ReflectionHelper.field(-183115498987092705L, key).get(this);
        Object[] args = ReflectionHelper.args(clearKey, flag);
        Method method = ReflectionHelper.method(-184109509413924280L, key);
        try {
          method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(-183115498987092705L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void endSession(long key) {
    try {
      long endKey = key ^ 0x6fd57bfd7210L;
      ServiceContainer[] containers = EventGroupRegistry.getContainers();
      EventListener listener = (EventListener) ReflectionHelper.field(-8783293695534402438L, key).get(this);
      if (containers != null) {
        if (listener == null) {
          return;
        }
        listener = (EventListener) ReflectionHelper.field(-8783293695534402438L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(endKey);
      Method method = ReflectionHelper.method(-8783395576660561231L, key);
      try {
        method.invoke(listener, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void closeSession(boolean flag, long key) {
    try {
      long closeKey = key ^ 0x178b475532a4L;
      ServiceContainer[] containers = EventGroupRegistry.getContainers();
      EventListener listener = (EventListener) ReflectionHelper.field(-8953064445490204255L, key).get(this);
      if (containers != null) {
        if (listener == null) {
          return;
        }
        listener = (EventListener) ReflectionHelper.field(-8953064445490204255L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(flag, closeKey);
      Method method = ReflectionHelper.method(-8952874805472491331L, key);
      try {
        method.invoke(listener, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void updateSession(long key) {
    try {
      long updateKey = key ^ 0x16180f509065L;
      long updateKeyHigh = updateKey >>> 16;
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      ServiceContainer[] containers = EventGroupRegistry.getContainers();
      EventListener listener = (EventListener) ReflectionHelper.field(-6986921183005020824L, key).get(this);
      if (containers != null) {
        if (listener == null) {
          return;
        }
        listener = (EventListener) ReflectionHelper.field(-6986921183005020824L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(updateKeyHigh, (short) updateKeyLow);
      Method method = ReflectionHelper.method(-6986846775847783745L, key);
      try {
        method.invoke(listener, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void createSession(long key) {
    try {
      EventListener listener = new EventListener(this, key ^ 0x3ebeb64426c4L);
      ReflectionHelper.field(-176727968404336659L, key).set(this, listener);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void disposeSession(boolean flag, long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long disposeKey = key ^ 0xc0eaa1ee04cL;
      long disposeKeyHigh = disposeKey >>> 16;
      int disposeKeyLow = (int) (disposeKey << 48 >>> 48);
      ServiceContainer[] containers = EventGroupRegistry.getContainers();
      if (containers != null && (EventListener) ReflectionHelper.field(1607041135165301804L, key).get(this) != null) {
        Object listener = ReflectionHelper.field(1607041135165301804L, key).get(this);
        Object[] args = ReflectionHelper.args(flag, disposeKeyHigh, (short) disposeKeyLow);
        Method method = ReflectionHelper.method(1608439857292909320L, key);
        try {
          method.invoke(listener, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ReflectionHelper.field(1607041135165301804L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logComplexEvent(boolean flag, @NotNull Binding binding, @NotNull Origin origin, @Nullable long key, @Nullable Action2 action) {
    try {
      long buildKey = key ^ 0x46030ee79d19L;
      long fieldKey = key ^ 0x7b324124e9eL;
      long listKey = key ^ 0x4d4c817f6a5aL;
      long logKey = key ^ 0x5cee81fe82L;
      if (binding == null) {
        Object[] args = ReflectionHelper.args(6);
        Method method = ReflectionHelper.method(-6394604743920510939L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = origin;
      if (key > 0L) {
        if (origin == null) {
          Object[] args = ReflectionHelper.args(7);
          Method method = ReflectionHelper.method(-6394604743920510939L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventId = ReflectionHelper.field(-6394099550760621705L, key).get(null);
      }
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-6393896653847308353L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-6394629697582063342L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(-6393493727044050798L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-6394190992687058590L, key).get(null), binding);
      method = ReflectionHelper.method(-6393493727044050798L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-6394200514025493586L, key).get(null), origin);
      method = ReflectionHelper.method(-6393493727044050798L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-6394040610588449121L, key).get(null), action);
      method = ReflectionHelper.method(-6393493727044050798L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-6393982010767912372L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-6393718607458390338L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logTaggedEvent(long key, @NotNull boolean flag, @NotNull Binding binding) {
    try {
      long buildKey = key ^ 0x24dc77bbe81L;
      long fieldKey = key ^ 0x43fded8e6d06L;
      long listKey = key ^ 0x90248e349c2L;
      long logKey = key ^ 0x4412271ddd1aL;
      if (binding == null) {
        Object[] args = ReflectionHelper.args(8);
        Method method = ReflectionHelper.method(-8873911424640140355L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object eventId = ReflectionHelper.field(-8873746728850041812L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-8873194555352845273L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-8873795073592458614L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(-8872659599140470006L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-8873497106166410502L, key).get(null), binding);
      method = ReflectionHelper.method(-8872659599140470006L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-8873138610297310764L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-8873016489901355738L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logEntryEvent(long keyHigh, boolean flag, Origin origin, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x471ee3ad91dfL;
      long fieldKey = key ^ 0x6aec9584258L;
      long listKey = key ^ 0x4c516c35669cL;
      long logKey = key ^ 0x14103cbf244L;
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-6088213846989382791L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-6086694926794412588L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(-6087813047436186540L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-6087391567009945752L, key).get(null), origin);
      method = ReflectionHelper.method(-6087813047436186540L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(-6087717739263358423L, key).get(null);
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-6088301405381402998L, key);
      Object data;
      try {
        data = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-6088035668789222792L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logStateChange(long key, boolean flag, @Nullable Origin origin, @Nullable Resolver resolver) {
    try {
      long buildKey = key ^ 0x6b5c769d2085L;
      long fieldKey = key ^ 0x2aec5c68f302L;
      long listKey = key ^ 0x6013f905d7c6L;
      long logKey = key ^ 0x2d0396fb431eL;
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(1934434036594633251L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(1935874341334916238L, key).get(null), Boolean.valueOf(flag));
      method = ReflectionHelper.method(1934738091640315150L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(1936286009211311666L, key).get(null), origin);
      method = ReflectionHelper.method(1934738091640315150L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(1936264986398690783L, key).get(null), resolver);
      method = ReflectionHelper.method(1934738091640315150L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(1936165796939189055L, key).get(null);
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(1934347045167591376L, key);
      Object data;
      try {
        data = method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(1934541858933412642L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logRecordEvent(long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x503f63d68cd4L;
      long listKey = key ^ 0x5b70ec4e7b97L;
      long logKey = key ^ 0x166083b0ef4fL;
      Object eventId = ReflectionHelper.field(-5294717153919224339L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-5293621947065809294L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-5293676794992278655L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-5293448162628714637L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logWithContext(@Nullable long key, @Nullable Resolver resolver) {
    try {
      long buildKey = key ^ 0x52a101436498L;
      long fieldKey = key ^ 0x13112bb6b71fL;
      long listKey = key ^ 0x59ee8edb93dbL;
      long logKey = key ^ 0x14fee1250703L;
      Object eventId = ReflectionHelper.field(6831588711242137991L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(6828939712287977022L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(6828520548026042818L, key).get(null), resolver);
      method = ReflectionHelper.method(6828772009568966931L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(6828890381180218317L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(6829117775584679743L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logFinishEvent(long key) {
    try {
      long buildKey = key ^ 0x4f0e9c48c532L;
      long listKey = key ^ 0x444113d03271L;
      long logKey = key ^ 0x9517c2ea6a9L;
      Object eventId = ReflectionHelper.field(-44174101094433415L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-40715108003868780L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-40802664017065369L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-40537065912502635L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logAbortEvent(long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long buildKey = key ^ 0x2d3a1e9219e1L;
      long listKey = key ^ 0x2675910aeea2L;
      long logKey = key ^ 0x6b65fef47a7aL;
      Object eventId = ReflectionHelper.field(2571763097196887828L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(2574998953236550471L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(2575047461853025972L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(2575102361690614342L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logCancelEvent(long key) {
    try {
      long buildKey = key ^ 0x555168d6cff7L;
      long listKey = key ^ 0x5e1ee74e38b4L;
      long logKey = key ^ 0x130e88b0ac6cL;
      Object eventId = ReflectionHelper.field(-745703072224182247L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-744708516464425647L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-744764721365679966L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(-744534714578994096L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logResetEvent(long key) {
    try {
      long buildKey = key ^ 0x141bfe147d9aL;
      long listKey = key ^ 0x1f54718c8ad9L;
      long logKey = key ^ 0x52441e721e01L;
      Object eventId = ReflectionHelper.field(5172454335344538846L, key).get(null);
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(5172105747830191932L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(5172191912572170959L, key);
      Object data;
      try {
        data = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, data, logKey);
      method = ReflectionHelper.method(5172279536839085629L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logTypedEvent(EventSession eventSession, long key) {
    try {
      long buildKey = key ^ 0x18aa71a1e3f4L;
      long fieldKey = key ^ 0x591a5b543073L;
      long listKey = key ^ 0x13e5fe3914b7L;
      long logKey = key ^ 0x5ef591c7806fL;
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-2762660988399834798L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-2764234675850146899L, key).get(null), eventSession);
      method = ReflectionHelper.method(-2762709893933719937L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-2762573999388578655L, key);
      List data;
      try {
        data = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-2764176839722811637L, key).get(null), data, logKey);
      method = ReflectionHelper.method(-2762487349980606381L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void logContextEvent(@Nullable long key, @Nullable Resolver resolver) {
    try {
      long buildKey = key ^ 0x18124463828aL;
      long fieldKey = key ^ 0x59a26e96510dL;
      long listKey = key ^ 0x135dcbfb75c9L;
      long logKey = key ^ 0x5e4da405e111L;
      Object[] args = ReflectionHelper.args(buildKey);
      Method method = ReflectionHelper.method(-5127613364585150420L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-5129162433773129776L, key).get(null), resolver);
      method = ReflectionHelper.method(-5127663438719484159L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(listKey);
      method = ReflectionHelper.method(-5127527200174322209L, key);
      List data;
      try {
        data = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-5125923865696765993L, key).get(null), data, logKey);
      method = ReflectionHelper.method(-5127439589809114835L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Formats the message for the given argument index and throws it.
  private static void reportInvalidArgument(int index) {
    long key = 88766825913992L;
    ServiceContainer[] containers = EventGroupRegistry.getContainers();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = decryptString(-1558160160 - 17073, 1558160160 - 7129, (int) key);
        break;
      default:
        format = decryptString(-1558160160 - 17074, -1558160160 - -1160, (int) key);
        break;
    }
    int size = index;
    if (containers != null) {
      switch (index) {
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
    if (containers != null) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = decryptString(-1558160160 - 17075, 1558160160 + 8044, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decryptString(-1558160160 - 17078, 1558160160 - 8526, (int) key);
          break;
        case 7:
          args[0] = decryptString(-1558160160 - 17077, -1558160160 - 3023, (int) key);
          break;
        default:
          args[0] = decryptString(-1558160160 - 17076, -1558160160 - -8179, (int) key);
          break;
      }
    }
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        args[1] = decryptString(-1558160160 - 17079, -1558160160 - 6739, (int) key);
        break;
      default:
        args[1] = decryptString(-1558160160 - 17080, 1558160160 + 7087, (int) key);
        if (containers == null) {
          args[1] = decryptString(-1558160160 - 17079, -1558160160 - 6739, (int) key);
        }
        break;
    }
    // Without containers, each assignment falls through to the following ones.
    switch (index) {
      default:
        if (containers != null) {
          break;
        }
      case 1:
        args[2] = decryptString(-1558160160 - 17082, 1558160160 + 20457, (int) key);
        if (containers != null) {
          break;
        }
      case 2:
        args[2] = decryptString(-1558160160 - 17081, -1558160160 - -6924, (int) key);
        if (containers != null) {
          break;
        }
      case 3:
        args[2] = decryptString(-1558160160 - 17084, -1558160160 - 18263, (int) key);
        if (containers != null) {
          break;
        }
      case 4:
        args[2] = decryptString(-1558160160 - 17083, 1558160160 + 18826, (int) key);
        if (containers != null) {
          break;
        }
      case 5:
        args[2] = decryptString(-1558160160 - 17086, -1558160160 - 10502, (int) key);
        if (containers != null) {
          break;
        }
      case 6:
      case 7:
        args[2] = decryptString(-1558160160 - 17085, 1558160160 - 3234, (int) key);
        if (containers != null) {
          break;
        }
      case 8:
        args[2] = decryptString(-1558160160 - 17088, 1558160160 + 17602, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  private static String decryptString(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0x44a6) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 45; break;
        case 1: shift = 220; break;
        case 2: shift = 227; break;
        case 3: shift = 89; break;
        case 4: shift = 175; break;
        case 5: shift = 247; break;
        case 6: shift = 130; break;
        case 7: shift = 254; break;
        case 8: shift = 224; break;
        case 9: shift = 59; break;
        case 10: shift = 97; break;
        case 11: shift = 104; break;
        case 12: shift = 112; break;
        case 13: shift = 111; break;
        case 14: shift = 25; break;
        case 15: shift = 154; break;
        case 16: shift = 143; break;
        case 17: shift = 71; break;
        case 18: shift = 206; break;
        case 19: shift = 126; break;
        case 20: shift = 54; break;
        case 21: shift = 105; break;
        case 22: shift = 232; break;
        case 23: shift = 187; break;
        case 24: shift = 22; break;
        case 25: shift = 10; break;
        case 26: shift = 239; break;
        case 27: shift = 65; break;
        case 28: shift = 147; break;
        case 29: shift = 194; break;
        case 30: shift = 75; break;
        case 31: shift = 195; break;
        case 32: shift = 33; break;
        case 33: shift = 19; break;
        case 34: shift = 142; break;
        case 35: shift = 237; break;
        case 36: shift = 41; break;
        case 37: shift = 161; break;
        case 38: shift = 87; break;
        case 39: shift = 55; break;
        case 40: shift = 129; break;
        case 41: shift = 207; break;
        case 42: shift = 2; break;
        case 43: shift = 173; break;
        case 44: shift = 223; break;
        case 45: shift = 70; break;
        case 46: shift = 252; break;
        case 47: shift = 20; break;
        case 48: shift = 125; break;
        case 49: shift = 255; break;
        case 50: shift = 157; break;
        case 51: shift = 121; break;
        case 52: shift = 3; break;
        case 53: shift = 120; break;
        case 54: shift = 245; break;
        case 55: shift = 170; break;
        case 56: shift = 251; break;
        case 57: shift = 231; break;
        case 58: shift = 128; break;
        case 59: shift = 253; break;
        case 60: shift = 218; break;
        case 61: shift = 24; break;
        case 62: shift = 56; break;
        case 63: shift = 221; break;
        case 64: shift = 88; break;
        case 65: shift = 53; break;
        case 66: shift = 165; break;
        case 67: shift = 9; break;
        case 68: shift = 48; break;
        case 69: shift = 234; break;
        case 70: shift = 43; break;
        case 71: shift = 246; break;
        case 72: shift = 186; break;
        case 73: shift = 102; break;
        case 74: shift = 66; break;
        case 75: shift = 233; break;
        case 76: shift = 244; break;
        case 77: shift = 116; break;
        case 78: shift = 196; break;
        case 79: shift = 26; break;
        case 80: shift = 1; break;
        case 81: shift = 193; break;
        case 82: shift = 122; break;
        case 83: shift = 95; break;
        case 84: shift = 115; break;
        case 85: shift = 28; break;
        case 86: shift = 34; break;
        case 87: shift = 155; break;
        case 88: shift = 184; break;
        case 89: shift = 30; break;
        case 90: shift = 32; break;
        case 91: shift = 92; break;
        case 92: shift = 47; break;
        case 93: shift = 80; break;
        case 94: shift = 83; break;
        case 95: shift = 215; break;
        case 96: shift = 208; break;
        case 97: shift = 101; break;
        case 98: shift = 152; break;
        case 99: shift = 113; break;
        case 100: shift = 21; break;
        case 101: shift = 50; break;
        case 102: shift = 180; break;
        case 103: shift = 18; break;
        case 104: shift = 114; break;
        case 105: shift = 69; break;
        case 106: shift = 153; break;
        case 107: shift = 192; break;
        case 108: shift = 133; break;
        case 109: shift = 250; break;
        case 110: shift = 243; break;
        case 111: shift = 249; break;
        case 112: shift = 94; break;
        case 113: shift = 44; break;
        case 114: shift = 238; break;
        case 115: shift = 177; break;
        case 116: shift = 131; break;
        case 117: shift = 52; break;
        case 118: shift = 136; break;
        case 119: shift = 17; break;
        case 120: shift = 109; break;
        case 121: shift = 77; break;
        case 122: shift = 236; break;
        case 123: shift = 8; break;
        case 124: shift = 96; break;
        case 125: shift = 178; break;
        case 126: shift = 213; break;
        case 127: shift = 6; break;
        case 128: shift = 38; break;
        case 129: shift = 202; break;
        case 130: shift = 60; break;
        case 131: shift = 148; break;
        case 132: shift = 168; break;
        case 133: shift = 78; break;
        case 134: shift = 110; break;
        case 135: shift = 183; break;
        case 136: shift = 57; break;
        case 137: shift = 150; break;
        case 138: shift = 58; break;
        case 139: shift = 100; break;
        case 140: shift = 35; break;
        case 141: shift = 68; break;
        case 142: shift = 76; break;
        case 143: shift = 46; break;
        case 144: shift = 74; break;
        case 145: shift = 149; break;
        case 146: shift = 7; break;
        case 147: shift = 229; break;
        case 148: shift = 81; break;
        case 149: shift = 156; break;
        case 150: shift = 146; break;
        case 151: shift = 189; break;
        case 152: shift = 49; break;
        case 153: shift = 15; break;
        case 154: shift = 108; break;
        case 155: shift = 62; break;
        case 156: shift = 117; break;
        case 157: shift = 31; break;
        case 158: shift = 14; break;
        case 159: shift = 151; break;
        case 160: shift = 0; break;
        case 161: shift = 86; break;
        case 162: shift = 107; break;
        case 163: shift = 99; break;
        case 164: shift = 209; break;
        case 165: shift = 123; break;
        case 166: shift = 169; break;
        case 167: shift = 12; break;
        case 168: shift = 230; break;
        case 169: shift = 51; break;
        case 170: shift = 219; break;
        case 171: shift = 225; break;
        case 172: shift = 160; break;
        case 173: shift = 124; break;
        case 174: shift = 191; break;
        case 175: shift = 5; break;
        case 176: shift = 203; break;
        case 177: shift = 72; break;
        case 178: shift = 241; break;
        case 179: shift = 27; break;
        case 180: shift = 176; break;
        case 181: shift = 181; break;
        case 182: shift = 159; break;
        case 183: shift = 172; break;
        case 184: shift = 179; break;
        case 185: shift = 185; break;
        case 186: shift = 228; break;
        case 187: shift = 39; break;
        case 188: shift = 98; break;
        case 189: shift = 140; break;
        case 190: shift = 204; break;
        case 191: shift = 135; break;
        case 192: shift = 141; break;
        case 193: shift = 222; break;
        case 194: shift = 103; break;
        case 195: shift = 139; break;
        case 196: shift = 174; break;
        case 197: shift = 13; break;
        case 198: shift = 132; break;
        case 199: shift = 200; break;
        case 200: shift = 163; break;
        case 201: shift = 166; break;
        case 202: shift = 199; break;
        case 203: shift = 85; break;
        case 204: shift = 188; break;
        case 205: shift = 137; break;
        case 206: shift = 167; break;
        case 207: shift = 210; break;
        case 208: shift = 67; break;
        case 209: shift = 171; break;
        case 210: shift = 217; break;
        case 211: shift = 40; break;
        case 212: shift = 36; break;
        case 213: shift = 158; break;
        case 214: shift = 197; break;
        case 215: shift = 190; break;
        case 216: shift = 118; break;
        case 217: shift = 235; break;
        case 218: shift = 162; break;
        case 219: shift = 211; break;
        case 220: shift = 23; break;
        case 221: shift = 29; break;
        case 222: shift = 138; break;
        case 223: shift = 91; break;
        case 224: shift = 182; break;
        case 225: shift = 64; break;
        case 226: shift = 119; break;
        case 227: shift = 144; break;
        case 228: shift = 93; break;
        case 229: shift = 90; break;
        case 230: shift = 205; break;
        case 231: shift = 145; break;
        case 232: shift = 214; break;
        case 233: shift = 212; break;
        case 234: shift = 63; break;
        case 235: shift = 106; break;
        case 236: shift = 127; break;
        case 237: shift = 11; break;
        case 238: shift = 82; break;
        case 239: shift = 73; break;
        case 240: shift = 226; break;
        case 241: shift = 79; break;
        case 242: shift = 4; break;
        case 243: shift = 16; break;
        case 244: shift = 61; break;
        case 245: shift = 248; break;
        case 246: shift = 198; break;
        case 247: shift = 164; break;
        case 248: shift = 201; break;
        case 249: shift = 216; break;
        case 250: shift = 42; break;
        case 251: shift = 37; break;
        case 252: shift = 240; break;
        case 253: shift = 84; break;
        case 254: shift = 134; break;
        default: shift = 242; break;
      }
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
