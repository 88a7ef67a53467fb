package com.intellij.ide.statistics.eventlog;

import com.intellij.ide.statistics.FeatureFlags;
import com.intellij.ide.statistics.asset.ReflectionHelper;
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

public class EventRecorder {
  private static final AtomicInteger counter;

  private final long sessionId;
  private final int groupId;
  private volatile SessionRecord recorder;
  private volatile ListenerHolder listener;

  EventRecorder() {
    try {
      long h = 140312889657302L;
      sessionId = (Long) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(479115221311687985L, h));
      Object source = ReflectionHelper.field(347222024839045163L, h).get(null);
      groupId = (Integer) call(source, ReflectionHelper.noArgs(), ReflectionHelper.method(350791068985210933L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void logVarargEvent(VarargEventId event, List data, long h) {
    try {
      call(null, ReflectionHelper.args(h ^ 0x3418faefdf7cL, (Runnable)() -> event.log(data)), ReflectionHelper.method(-8752690260268184527L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private EventEntry createEntry(long h) {
    try {
      long h1 = h ^ 0x657a0ba4c46bL;
      EventEntry entry = new EventEntry();
      Object partial = call(entry, ReflectionHelper.args(ReflectionHelper.field(-633259048667349079L, h).get(null),
          Integer.valueOf(ReflectionHelper.field(-633137588012756034L, h).getInt(this)), h1), ReflectionHelper.method(-631638134706737838L, h));
      EventField timeField = (EventField) ReflectionHelper.field(-633047154164838092L, h).get(null);
      long now = (Long) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-770608340682146087L, h));
      EventEntry result = (EventEntry) call(partial, ReflectionHelper.args(timeField,
          Long.valueOf(now - ReflectionHelper.field(-632907001513786915L, h).getLong(this)), h1), ReflectionHelper.method(-631638134706737838L, h));
      if (h >= 0L && result == null) {
        call(null, ReflectionHelper.args(0), ReflectionHelper.method(-632987615135094921L, h));
      }
      return result;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void reset(long h) {
    try {
      call(null, ReflectionHelper.args(h ^ 0x1646c459fad7L), ReflectionHelper.method(-4407755229223142948L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordFlags(boolean first, boolean second, boolean third, long h) {
    try {
      long h1 = h ^ 0x5420cde6030aL;
      long h2 = h ^ 0x315ac642c761L;
      long h4 = h ^ 0x65523a9df919L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x3e8cf3f57073L;
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-850673733949534127L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-847353301805715403L, h).get(null), Boolean.valueOf(first), h2), ReflectionHelper.method(-850709368024273320L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-847253478393305269L, h).get(null), Boolean.valueOf(second), h2), ReflectionHelper.method(-850709368024273320L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-847180806775833204L, h).get(null), Boolean.valueOf(third), h2), ReflectionHelper.method(-850709368024273320L, h));
      List data = (List) call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-850608069530358461L, h));
      call(null, ReflectionHelper.args(ReflectionHelper.field(-847122456733472312L, h).get(null), data, h5), ReflectionHelper.method(-850515810499272250L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordBooleans(long h, boolean first, boolean second) {
    try {
      long h1 = h ^ 0x5f7ab6518070L;
      long h2 = h ^ 0x3a00bdf5441bL;
      long h4 = h ^ 0x6e08412a7a63L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x35d68842f309L;
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(8596184098108166955L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(8593649256060146725L, h).get(null), Boolean.valueOf(first), h2), ReflectionHelper.method(8596147984761580834L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(8593725041080656121L, h).get(null), Boolean.valueOf(second), h2), ReflectionHelper.method(8596147984761580834L, h));
      List data = (List) call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(8595123384255802937L, h));
      call(null, ReflectionHelper.args(ReflectionHelper.field(8593793692432533424L, h).get(null), data, h5), ReflectionHelper.method(8595215795940876988L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void report(long h) {
    try {
      long h1 = h ^ 0x64d99d9f2c50L;
      long h2 = h ^ 0x55ab6ae4d643L;
      long h3 = h2 >>> 32;
      int h3_1 = (int)(h2 << 32 >>> 32);
      long h4 = h ^ 0xe75a38c5f29L;
      Object eventId = ReflectionHelper.field(-2630441532209925157L, h).get(null);
      Object session = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-2635735772130967797L, h));
      Object data = call(session, ReflectionHelper.args(h3, h3_1), ReflectionHelper.method(-2636795395044883943L, h));
      call(null, ReflectionHelper.args(eventId, data, h4), ReflectionHelper.method(-2636738176513782116L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void reportSize(long h) {
    try {
      long h1 = h ^ 0xadc412ff0c0L;
      long h2 = h ^ 0x3baeb6540ad3L;
      long h3 = h2 >>> 32;
      int h3_1 = (int)(h2 << 32 >>> 32);
      long h4 = h ^ 0x60707f3c83b9L;
      Object eventId = ReflectionHelper.field(571802628394487550L, h).get(null);
      Object session = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(575214191479563163L, h));
      Object data = call(session, ReflectionHelper.args(h3, h3_1), ReflectionHelper.method(574304108031647369L, h));
      call(null, ReflectionHelper.args(eventId, data, h4), ReflectionHelper.method(574211825480995340L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void reportCount(long h) {
    try {
      long h1 = h ^ 0x5a4fb14ec525L;
      long h2 = h ^ 0x6b3d46353f36L;
      long h3 = h2 >>> 32;
      int h3_1 = (int)(h2 << 32 >>> 32);
      long h4 = h ^ 0x30e38f5db65cL;
      Object eventId = ReflectionHelper.field(3605827736739827358L, h).get(null);
      Object session = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(3611538156257941118L, h));
      Object data = call(session, ReflectionHelper.args(h3, h3_1), ReflectionHelper.method(3611049179862215532L, h));
      call(null, ReflectionHelper.args(eventId, data, h4), ReflectionHelper.method(3611132701068666857L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void reportTime(long h) {
    try {
      long h1 = h ^ 0x6a5e2dedc30aL;
      long h2 = h ^ 0x5b2cda963919L;
      long h3 = h2 >>> 32;
      int h3_1 = (int)(h2 << 32 >>> 32);
      long h4 = h ^ 0xf213feb073L;
      Object eventId = ReflectionHelper.field(3757591833047813316L, h).get(null);
      Object session = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(3761054070750908497L, h));
      Object data = call(session, ReflectionHelper.args(h3, h3_1), ReflectionHelper.method(3761128052374121795L, h));
      call(null, ReflectionHelper.args(eventId, data, h4), ReflectionHelper.method(3761176522067386822L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordEvent(boolean event, long h, boolean action) {
    try {
      call(this, ReflectionHelper.args(h ^ 0x12ba2b616679L, event, action, null), ReflectionHelper.method(1303648814399525437L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordWithFields(long h, boolean event, @Nullable boolean form, @Nullable Set options) {
    try {
      long h1 = h ^ 0x273cf0c8343L;
      long h2 = h ^ 0x6709c4a84728L;
      long h4 = h ^ 0x330138777950L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x68dff11ff03aL;
      int flag = ThreadState.getFlag();
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(8392628252577124376L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(8392852425996823415L, h).get(null), Boolean.valueOf(event), h2), ReflectionHelper.method(8392732806148156945L, h));
      EventEntry record = (EventEntry) call(entry, ReflectionHelper.args(ReflectionHelper.field(8392793239533976743L, h).get(null), Boolean.valueOf(form), h2), ReflectionHelper.method(8392732806148156945L, h));
      if (flag != 0) {
        return;
      }
      Object eventId = options;
      if (h > 0L) {
        if (eventId != null) {
          Object key = ReflectionHelper.field(8393017027002257351L, h).get(null);
          boolean contained = (Boolean) call(options, ReflectionHelper.args(ReflectionHelper.field(8393559085855696833L, h).get(null)), ReflectionHelper.method(8505211108999737361L, h));
          call(record, ReflectionHelper.args(key, Boolean.valueOf(contained), h2), ReflectionHelper.method(8392732806148156945L, h));

          key = ReflectionHelper.field(8392919596976715092L, h).get(null);
          contained = (Boolean) call(options, ReflectionHelper.args(ReflectionHelper.field(8393502462838918852L, h).get(null)), ReflectionHelper.method(8505211108999737361L, h));
          call(record, ReflectionHelper.args(key, Boolean.valueOf(contained), h2), ReflectionHelper.method(8392732806148156945L, h));

          key = ReflectionHelper.field(8392561979417134426L, h).get(null);
          contained = (Boolean) call(options, ReflectionHelper.args(ReflectionHelper.field(8393122939854087539L, h).get(null)), ReflectionHelper.method(8505211108999737361L, h));
          call(record, ReflectionHelper.args(key, Boolean.valueOf(contained), h2), ReflectionHelper.method(8392732806148156945L, h));

          key = ReflectionHelper.field(8392463401246483545L, h).get(null);
          contained = (Boolean) call(options, ReflectionHelper.args(ReflectionHelper.field(8393046249433493714L, h).get(null)), ReflectionHelper.method(8505211108999737361L, h));
          call(record, ReflectionHelper.args(key, Boolean.valueOf(contained), h2), ReflectionHelper.method(8392732806148156945L, h));
        }
        eventId = ReflectionHelper.field(8393248704643153186L, h).get(null);
      }
      Object data = call(record, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(8393405842172767498L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(8393313546401538447L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordCounted(long h, boolean event, int action) {
    try {
      long h1 = h << 32 | (long)action << 32 >>> 32;
      long h2 = h1 ^ 0x178b357db12L;
      long h3 = h1 ^ 0x6402b8f31f79L;
      long h4 = h1 ^ 0x300a442c2101L;
      long h5 = h4 >>> 32;
      int h5_1 = (int)(h4 << 32 >>> 32);
      long h6 = h1 ^ 0x6bd48d44a86bL;
      Object entry = call(this, ReflectionHelper.args(h2), ReflectionHelper.method(3182243827026954313L, h1));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(3181175147451934765L, h1).get(null), Boolean.valueOf(event), h3), ReflectionHelper.method(3182348451201496640L, h1));
      List data = (List) call(entry, ReflectionHelper.args(h5, h5_1), ReflectionHelper.method(3182458546662815067L, h1));
      call(null, ReflectionHelper.args(ReflectionHelper.field(3181506947666238247L, h1).get(null), data, h6), ReflectionHelper.method(3182366223248112094L, h1));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordGroup(@NotNull EventGroup group, @Nullable EventTarget target, long h) {
    try {
      long h1 = h ^ 0x2cbacff91784L;
      long h2 = h ^ 0x49c0c45dd3efL;
      long h4 = h ^ 0x1dc83882ed97L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x4616f1ea64fdL;
      if (group == null) {
        call(null, ReflectionHelper.args(1), ReflectionHelper.method(-2255457180547305229L, h));
      }
      Object eventId = ReflectionHelper.field(-2254112351648176836L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-2251883217685461793L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-2256095092699957619L, h).get(null), group, h2), ReflectionHelper.method(-2251847314852283690L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-2254585631013787250L, h).get(null), target, h2), ReflectionHelper.method(-2251847314852283690L, h));
      Object data = call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-2252801547453793843L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(-2252885055732353720L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordGroupOnly(@NotNull EventGroup group, long h) {
    try {
      long h1 = h ^ 0x741abe6c94f5L;
      long h2 = h ^ 0x1160b5c8509eL;
      long h4 = h ^ 0x456849176ee6L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x1eb6807fe78cL;
      if (group == null) {
        call(null, ReflectionHelper.args(2), ReflectionHelper.method(7188405831548416898L, h));
      }
      Object eventId = ReflectionHelper.field(7189649221274790867L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(7191945709047007150L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(7188279192336233980L, h).get(null), group, h2), ReflectionHelper.method(7191840051319962023L, h));
      Object data = call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(7191448494899821244L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(7191540906319476281L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordWithContext(@NotNull long h, @NotNull @Nullable EventGroup group, @Nullable EventTarget target) {
    try {
      long h1 = h ^ 0x575d3c2ea5f1L;
      long h2 = h ^ 0x3227378a619aL;
      long h4 = h ^ 0x662fcb555fe2L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x3df1023dd688L;
      if (group == null) {
        call(null, ReflectionHelper.args(3), ReflectionHelper.method(5964589185091764870L, h));
      }
      Object eventId = ReflectionHelper.field(5963112548685308680L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(5965809093064423082L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(5964391605980513528L, h).get(null), group, h2), ReflectionHelper.method(5965773258679142563L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(5963717773001399291L, h).get(null), target, h2), ReflectionHelper.method(5965773258679142563L, h));
      Object data = call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(5965311320571464632L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(5965403762114611005L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent event, @Nullable long h, @Nullable @NotNull EventTarget target, @NotNull EventGroup group) {
    try {
      long h1 = h ^ 0x747d21c3b044L;
      long h2 = h ^ 0x11072a67742fL;
      long h4 = h ^ 0x450fd6b84a57L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x1ed11fd0c33dL;
      if (group == null) {
        call(null, ReflectionHelper.args(4), ReflectionHelper.method(5148557080841754419L, h));
      }
      Object eventId = ReflectionHelper.field(5148939460172640075L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(5152096958706049823L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(5148867235300034591L, h).get(null), event, h2), ReflectionHelper.method(5151990480492649750L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(5149376443297533518L, h).get(null), target, h2), ReflectionHelper.method(5151990480492649750L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(5147866920345096525L, h).get(null), group, h2), ReflectionHelper.method(5151990480492649750L, h));
      Object data = call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(5151036235743649293L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(5151128677579477640L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void clearRecorder(long h) {
    try {
      long h1 = h ^ 0x7090f946d661L;
      int mode = ThreadState.getMode();
      SessionRecord record = (SessionRecord) ReflectionHelper.field(2104151163191656308L, h).get(this);
      if (mode != 0) {
        if (record == null) {
          return;
        }
        record = (SessionRecord) ReflectionHelper.field(2104151163191656308L, h).get(this);
      }
      call(record, ReflectionHelper.args(h1), ReflectionHelper.method(2102932589619100952L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void startSession(@NotNull EventGroup group, @Nullable long h, @Nullable EventTarget target, @Nullable String form, @Nullable FusInputEvent inputEvent) {
    try {
      long h1 = h ^ 0x5edcd923ef4L;
      long h1_first = h1 >>> 32;
      int h1_second = (int)(h1 << 32 >>> 32);
      long h2 = h ^ 0x5e81b2f11c14L;
      long h3 = h ^ 0x3bfbb955d87fL;
      long h4 = h ^ 0x6ff3458ae607L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x342d8ce26f6dL;
      int flag = ThreadState.getFlag();
      if (group == null) {
        call(null, ReflectionHelper.args(5), ReflectionHelper.method(-1503230721352287389L, h));
      }

      SessionRecord record = new SessionRecord(this, group, target, form, h1_first, h1_second, inputEvent);
      ReflectionHelper.field(-1502771063231903390L, h).set(this, record);

      Object entry = call(this, ReflectionHelper.args(h2), ReflectionHelper.method(-1499762312243196081L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-1502398616261549538L, h).get(null), target, h3), ReflectionHelper.method(-1499796570151325370L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-1502805553642305835L, h).get(null), form, h3), ReflectionHelper.method(-1499796570151325370L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-1502977948263226289L, h).get(null), inputEvent, h3), ReflectionHelper.method(-1499796570151325370L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-1503974349930627811L, h).get(null), group, h3), ReflectionHelper.method(-1499796570151325370L, h));
      List data = (List) call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-1500821454124944803L, h));
      call(null, ReflectionHelper.args(ReflectionHelper.field(-1502691436926487287L, h).get(null), data, h5), ReflectionHelper.method(-1500729188485595432L, h));

      int state = FeatureFlags.isEnabled() ? 1 : 0;
      if (h > 0L) {
        if (state == 0) {
          return;
        }
        flag++;
        state = flag;
      }
      ThreadState.setFlag(state);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void stopSession(long h, int focus, boolean action) {
    try {
      long h1 = h << 32 | (long)focus << 32 >>> 32;
      long h2 = h1 ^ 0x7a6002e4bcf1L;
      int flag = ThreadState.getFlag();
      if (flag == 0 && (SessionRecord) ReflectionHelper.field(8992393382747577996L, h1).get(this) != null) {
        Object record = ReflectionHelper.field(8992393382747577996L, h1).get(this);
        call(record, ReflectionHelper.args(action, h2), ReflectionHelper.method(8995882849036117702L, h1));
      }
      ReflectionHelper.field(8992393382747577996L, h1).set(this, null);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void flushListener(long h) {
    try {
      long h1 = h ^ 0x36adc61cf2bbL;
      int mode = ThreadState.getMode();
      ListenerHolder listener = (ListenerHolder) ReflectionHelper.field(225977638116902266L, h).get(this);
      if (mode != 0) {
        if (listener == null) {
          return;
        }
        listener = (ListenerHolder) ReflectionHelper.field(225977638116902266L, h).get(this);
      }
      call(listener, ReflectionHelper.args(h1), ReflectionHelper.method(226605804520410903L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void notifyListener(long h, boolean value, int event) {
    try {
      long h1 = h << 32 | (long)event << 32 >>> 32;
      long h2 = h1 ^ 0x443936675433L;
      long h2_first = h2 >>> 32;
      int h2_second = (int)(h2 << 32 >>> 32);
      int mode = ThreadState.getMode();
      ListenerHolder listener = (ListenerHolder) ReflectionHelper.field(6348026604331703872L, h1).get(this);
      if (mode != 0) {
        if (listener == null) {
          return;
        }
        listener = (ListenerHolder) ReflectionHelper.field(6348026604331703872L, h1).get(this);
      }
      call(listener, ReflectionHelper.args(value, h2_first, h2_second), ReflectionHelper.method(6349829691394455575L, h1));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void resetListener(long h) {
    try {
      long h1 = h ^ 0x1ae461b43150L;
      long h1_first = h1 >>> 32;
      int h1_second = (int)(h1 << 32 >>> 32);
      int mode = ThreadState.getMode();
      ListenerHolder listener = (ListenerHolder) ReflectionHelper.field(3445114809076869527L, h).get(this);
      if (mode != 0) {
        if (listener == null) {
          return;
        }
        listener = (ListenerHolder) ReflectionHelper.field(3445114809076869527L, h).get(this);
      }
      call(listener, ReflectionHelper.args(h1_first, h1_second), ReflectionHelper.method(3443240101364205831L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void attachListener(long h, int value) {
    try {
      long h1 = h << 32 | (long)value << 32 >>> 32;
      ListenerHolder holder = new ListenerHolder(h1 ^ 0x27b3671311dL, this);
      ReflectionHelper.field(8584936890209382779L, h1).set(this, holder);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void detachRecorder(boolean flag, long h, int value) {
    try {
      long h1 = h << 32 | (long)value << 32 >>> 32;
      long h2 = h1 ^ 0x15ccc862bb18L;
      long h2_first = h2 >>> 32;
      int h2_second = (int)(h2 << 32 >>> 32);
      int state = ThreadState.getFlag();
      if (state == 0 && (ListenerHolder) ReflectionHelper.field(-7883104018831551295L, h1).get(this) != null) {
        Object listener = ReflectionHelper.field(-7883104018831551295L, h1).get(this);
        call(listener, ReflectionHelper.args(h2_first, h2_second, flag), ReflectionHelper.method(-7881670762590890561L, h1));
      }
      ReflectionHelper.field(-7883104018831551295L, h1).set(this, null);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordSession(boolean value, @NotNull EventGroup group,
                            @NotNull ConsentLevel stat, @Nullable long h,
                            @Nullable ActionState form) {
    try {
      long h1 = h ^ 0x55db31b5a383L;
      long h2 = h ^ 0x30a13a1167e8L;
      long h4 = h ^ 0x64a9c6ce5990L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x3f770fa6d0faL;

      if (group == null) {
        call(null, ReflectionHelper.args(6), ReflectionHelper.method(6103636182851323124L, h));
      }
      Object eventId = stat;
      if (h > 0L) {
        if (eventId == null) {
          call(null, ReflectionHelper.args(7), ReflectionHelper.method(6103636182851323124L, h));
        }
        eventId = ReflectionHelper.field(6104225199041047770L, h).get(null);
      }
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(6104854991145365720L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(6103671975325864124L, h).get(null), Boolean.valueOf(value), h2), ReflectionHelper.method(6104820256587599569L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(6104563421147120266L, h).get(null), group, h2), ReflectionHelper.method(6104820256587599569L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(6104084316001570986L, h).get(null), stat, h2), ReflectionHelper.method(6104820256587599569L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(6104160237506053263L, h).get(null), form, h2), ReflectionHelper.method(6104820256587599569L, h));
      Object data = call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(6105484218087525834L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(6105576642732998991L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordFull(long h, @NotNull boolean value, @NotNull EventGroup stat) {
    try {
      long h1 = h ^ 0x1caf09520760L;
      long h2 = h ^ 0x79d502f6c30bL;
      long h4 = h ^ 0x2dddfe29fd73L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x760337417419L;

      if (stat == null) {
        call(null, ReflectionHelper.args(8), ReflectionHelper.method(-1128378544583041001L, h));
      }
      Object eventId = ReflectionHelper.field(-1128841360697238337L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-1127161934788242373L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-1128204317553478561L, h).get(null), Boolean.valueOf(value), h2), ReflectionHelper.method(-1127055658862712270L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-1129122151652727191L, h).get(null), stat, h2), ReflectionHelper.method(-1127055658862712270L, h));
      Object data = call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-1128080271011485399L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(-1128128687177046612L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordTyped(long h, boolean value, ConsentLevel stat) {
    try {
      long h1 = h ^ 0x61fe4ca11589L;
      long h2 = h ^ 0x4844705d1e2L;
      long h4 = h ^ 0x508cbbdaef9aL;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0xb5272b266f0L;
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-2111351082467080494L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-2108056845328669002L, h).get(null), Boolean.valueOf(value), h2), ReflectionHelper.method(-2111456462556890917L, h));
      EventEntry record = (EventEntry) call(entry, ReflectionHelper.args(ReflectionHelper.field(-2108770404962523488L, h).get(null), stat, h2), ReflectionHelper.method(-2111456462556890917L, h));
      Object eventId = ReflectionHelper.field(-2109062047040457522L, h).get(null);
      Object data = call(record, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-2111838953433138240L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(-2111790481635444923L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordCustom(boolean value, ConsentLevel stat, @Nullable EventTarget target, long h) {
    try {
      long h1 = h ^ 0x3fa3fc010f16L;
      long h2 = h ^ 0x5ad9f7a5cb7dL;
      long h4 = h ^ 0xed10b7af505L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x550fc2127c6fL;

      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-563610494464041907L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-566904714621699031L, h).get(null), Boolean.valueOf(value), h2), ReflectionHelper.method(-563574658726108604L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-566474846033527745L, h).get(null), stat, h2), ReflectionHelper.method(-563574658726108604L, h));
      EventEntry record = (EventEntry) call(entry, ReflectionHelper.args(ReflectionHelper.field(-566317442255474404L, h).get(null), target, h2), ReflectionHelper.method(-563574658726108604L, h));
      Object eventId = ReflectionHelper.field(-566106094314818606L, h).get(null);
      Object data = call(record, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-563403001110666913L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(-563451453823160870L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordPlain(long h) {
    try {
      long h1 = h ^ 0x4576b0a00225L;
      long h2 = h ^ 0x740447dbf836L;
      long h2_first = h2 >>> 32;
      int h2_second = (int)(h2 << 32 >>> 32);
      long h3 = h ^ 0x2fda8eb3715cL;
      Object eventId = ReflectionHelper.field(-789596010337405834L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-783945294442606210L, h));
      Object data = call(entry, ReflectionHelper.args(h2_first, h2_second), ReflectionHelper.method(-784443127048311700L, h));
      call(null, ReflectionHelper.args(eventId, data, h3), ReflectionHelper.method(-784385865331744535L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordTarget(@Nullable EventTarget target, long h) {
    try {
      long h1 = h ^ 0x5cae3afa2f10L;
      long h2 = h ^ 0x39d4315eeb7bL;
      long h4 = h ^ 0x6ddccd81d503L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x360204e95c69L;
      Object eventId = ReflectionHelper.field(-2872865669217157299L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-2869984626893194165L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-2872616769087205094L, h).get(null), target, h2), ReflectionHelper.method(-2870019086932458942L, h));
      Object data = call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-2871043691465424551L, h));
      call(null, ReflectionHelper.args(eventId, data, h5), ReflectionHelper.method(-2870951378848952868L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordSimple(long h) {
    try {
      long h1 = h ^ 0x6f45fd6212baL;
      long h2 = h ^ 0x5e370a19e8a9L;
      long h2_first = h2 >>> 32;
      int h2_second = (int)(h2 << 32 >>> 32);
      long h3 = h ^ 0x5e9c37161c3L;
      Object eventId = ReflectionHelper.field(-1903298908498484896L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-1908972243624738335L, h));
      Object data = call(entry, ReflectionHelper.args(h2_first, h2_second), ReflectionHelper.method(-1908907137031209741L, h));
      call(null, ReflectionHelper.args(eventId, data, h3), ReflectionHelper.method(-1908850019405762442L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordInt(long h, int value) {
    try {
      long h1 = h << 32 | (long)value << 32 >>> 32;
      long h2 = h1 ^ 0x591b19b27b3eL;
      long h3 = h1 ^ 0x6869eec9812dL;
      long h3_first = h3 >>> 32;
      int h3_second = (int)(h3 << 32 >>> 32);
      long h4 = h1 ^ 0x33b727a10847L;
      Object eventId = ReflectionHelper.field(-8353489336991572645L, h1).get(null);
      Object entry = call(this, ReflectionHelper.args(h2), ReflectionHelper.method(-8357060755862149019L, h1));
      Object data = call(entry, ReflectionHelper.args(h3_first, h3_second), ReflectionHelper.method(-8356986232536066697L, h1));
      call(null, ReflectionHelper.args(eventId, data, h4), ReflectionHelper.method(-8356902604252243470L, h1));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordLong(long h) {
    try {
      long h1 = h ^ 0x59bbe06789bbL;
      long h2 = h ^ 0x68c9171c73a8L;
      long h3 = h2 >>> 32;
      int h3_1 = (int)(h2 << 32 >>> 32);
      long h4 = h ^ 0x3317de74fac2L;
      Object eventId = ReflectionHelper.field(9121916658282150825L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(9115498013973764832L, h));
      Object data = call(entry, ReflectionHelper.args(h3, h3_1), ReflectionHelper.method(9116136584063641586L, h));
      call(null, ReflectionHelper.args(eventId, data, h4), ReflectionHelper.method(9116220210462321527L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordPlainFields(long h) {
    try {
      long h1 = h ^ 0x44c3c81f468fL;
      long h2 = h ^ 0x75b13f64bc9cL;
      long h3 = h2 >>> 32;
      int h3_1 = (int)(h2 << 32 >>> 32);
      long h4 = h ^ 0x2e6ff60c35f6L;
      Object eventId = ReflectionHelper.field(-5646408440869210515L, h).get(null);
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-5641642137006664236L, h));
      Object data = call(entry, ReflectionHelper.args(h3, h3_1), ReflectionHelper.method(-5641012981480904506L, h));
      call(null, ReflectionHelper.args(eventId, data, h4), ReflectionHelper.method(-5640955881078184893L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordSnapshot(long h, EventSnapshot snapshot) {
    try {
      long h1 = h ^ 0x3eda356c80e3L;
      long h2 = h ^ 0x5ba03ec84488L;
      long h4 = h ^ 0xfa8c2177af0L;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x54760b7ff39aL;
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(8635835096548791224L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(8632666068913583548L, h).get(null), snapshot, h2), ReflectionHelper.method(8635870730729975217L, h));
      List data = (List) call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(8636605069552610986L, h));
      call(null, ReflectionHelper.args(ReflectionHelper.field(8632576906267962712L, h).get(null), data, h5), ReflectionHelper.method(8636556748147974703L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void recordWithTarget(@Nullable long h, @Nullable EventTarget target) {
    try {
      long h1 = h ^ 0x31942b2173ffL;
      long h2 = h ^ 0x54ee2085b794L;
      long h4 = h ^ 0xe6dc5a89ecL;
      long h4_first = h4 >>> 32;
      int h4_second = (int)(h4 << 32 >>> 32);
      long h5 = h ^ 0x5b3815320086L;
      Object entry = call(this, ReflectionHelper.args(h1), ReflectionHelper.method(-8879786704401489756L, h));
      entry = call(entry, ReflectionHelper.args(ReflectionHelper.field(-8877431049519280651L, h).get(null), target, h2), ReflectionHelper.method(-8879750590065303891L, h));
      List data = (List) call(entry, ReflectionHelper.args(h4_first, h4_second), ReflectionHelper.method(-8879007454805320266L, h));
      call(null, ReflectionHelper.args(ReflectionHelper.field(-8876963490562806281L, h).get(null), data, h5), ReflectionHelper.method(-8879064555468025549L, h));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void failWithCode(int code) {
    long h = 120934213453307L;
    int mode = ThreadState.getMode();
    boolean known = code >= 1 && code <= 8;
    final String form;
    if (known) {
      form = decodeString(819318570 - 19434, 819318570 + 10698, (int)h);
    } else {
      form = decodeString(819318570 - 19433, -819318570 - -14329, (int)h);
    }
    int size = mode == 0 ? code : known ? 3 : 2;
    Object[] messageArgs = new Object[size];
    if (mode != 0) {
      switch (code) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          messageArgs[0] = decodeString(819318570 - 19432, -819318570 - -10405, (int)h);
          break;
        case 2:
        case 3:
          messageArgs[0] = decodeString(819318570 - 19429, 819318570 - 1681, (int)h);
          break;
        case 7:
          messageArgs[0] = decodeString(819318570 - 19430, -819318570 - 7726, (int)h);
          break;
        default:
          messageArgs[0] = decodeString(819318570 - 19431, 819318570 - 11263, (int)h);
          break;
      }
    }
    if (!known) {
      messageArgs[1] = decodeString(819318570 - 19427, -819318570 - -6345, (int)h);
    }
    if (known || mode == 0) {
      messageArgs[1] = decodeString(819318570 - 19428, -819318570 - -13348, (int)h);
    }
    // With mode 0 every case falls through to the following ones.
    switch (code) {
      default:
        if (mode != 0) break;
      case 1:
        messageArgs[2] = decodeString(819318570 - 19425, -819318570 - -6877, (int)h);
        if (mode != 0) break;
      case 2:
        messageArgs[2] = decodeString(819318570 - 19426, -819318570 - -12658, (int)h);
        if (mode != 0) break;
      case 3:
        messageArgs[2] = decodeString(819318570 - 19423, -819318570 - 790, (int)h);
        if (mode != 0) break;
      case 4:
        messageArgs[2] = decodeString(819318570 - 19424, -819318570 - 5729, (int)h);
        if (mode != 0) break;
      case 5:
        messageArgs[2] = decodeString(819318570 - 19421, -819318570 - 6184, (int)h);
        if (mode != 0) break;
      case 6:
      case 7:
        messageArgs[2] = decodeString(819318570 - 19422, 819318570 - 6678, (int)h);
        if (mode != 0) break;
      case 8:
        messageArgs[2] = decodeString(819318570 - 19419, 819318570 + 3450, (int)h);
    }
    String message = String.format(form, messageArgs);
    RuntimeException error;
    if (known) {
      error = new IllegalArgumentException(message);
    } else {
      error = new IllegalStateException(message);
    }
    throw error;
  }

  // Invokes a reflectively resolved method and rethrows what the invoked method threw.
  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T { throw (T)x; }

  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // Builds the string table from two blobs of length-prefixed chunks.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = '*';
    int position = -1;
    int key = 61;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 38; break;
          case 1: mask = 92; break;
          case 2: mask = 113; break;
          case 3: mask = 18; break;
          case 4: mask = 125; break;
          case 5: mask = 115; break;
          default: mask = 5;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 95;
      lastBlob = true;
    }
    encodedStrings = decoded;
    decodedCache = new String[15];
    counter = new AtomicInteger(0);
  }

  private static String decodeString(int id, int keya, int keyb) {
    int hash = (id ^ keyb ^ 0x6ba);
    if (decodedCache[hash & 0xFFFF] == null) {
      char[] data = encodedStrings[hash & 0xFFFF].toCharArray();
      int base1 = data[0] & 0xFF;
      int base;
      switch (base1) {
        case  0: base = 230; break;
        case  1: base = 62; break;
        case  2: base = 236; break;
        case  3: base = 175; break;
        case  4: base = 59; break;
        case  5: base = 69; break;
        case  6: base = 29; break;
        case  7: base = 177; break;
        case  8: base = 160; break;
        case  9: base = 174; break;
        case  10: base = 90; break;
        case  11: base = 65; break;
        case  12: base = 212; break;
        case  13: base = 203; break;
        case  14: base = 202; break;
        case  15: base = 93; break;
        case  16: base = 198; break;
        case  17: base = 11; break;
        case  18: base = 34; break;
        case  19: base = 44; break;
        case  20: base = 150; break;
        case  21: base = 162; break;
        case  22: base = 18; break;
        case  23: base = 238; break;
        case  24: base = 114; break;
        case  25: base = 53; break;
        case  26: base = 84; break;
        case  27: base = 148; break;
        case  28: base = 188; break;
        case  29: base = 243; break;
        case  30: base = 30; break;
        case  31: base = 228; break;
        case  32: base = 54; break;
        case  33: base = 27; break;
        case  34: base = 86; break;
        case  35: base = 191; break;
        case  36: base = 6; break;
        case  37: base = 213; break;
        case  38: base = 41; break;
        case  39: base = 189; break;
        case  40: base = 240; break;
        case  41: base = 20; break;
        case  42: base = 109; break;
        case  43: base = 153; break;
        case  44: base = 251; break;
        case  45: base = 201; break;
        case  46: base = 121; break;
        case  47: base = 73; break;
        case  48: base = 58; break;
        case  49: base = 246; break;
        case  50: base = 81; break;
        case  51: base = 112; break;
        case  52: base = 227; break;
        case  53: base = 3; break;
        case  54: base = 166; break;
        case  55: base = 190; break;
        case  56: base = 154; break;
        case  57: base = 171; break;
        case  58: base = 33; break;
        case  59: base = 92; break;
        case  60: base = 231; break;
        case  61: base = 255; break;
        case  62: base = 204; break;
        case  63: base = 141; break;
        case  64: base = 39; break;
        case  65: base = 12; break;
        case  66: base = 206; break;
        case  67: base = 233; break;
        case  68: base = 66; break;
        case  69: base = 215; break;
        case  70: base = 57; break;
        case  71: base = 178; break;
        case  72: base = 118; break;
        case  73: base = 225; break;
        case  74: base = 56; break;
        case  75: base = 98; break;
        case  76: base = 17; break;
        case  77: base = 130; break;
        case  78: base = 0; break;
        case  79: base = 37; break;
        case  80: base = 241; break;
        case  81: base = 78; break;
        case  82: base = 161; break;
        case  83: base = 35; break;
        case  84: base = 9; break;
        case  85: base = 19; break;
        case  86: base = 214; break;
        case  87: base = 136; break;
        case  88: base = 50; break;
        case  89: base = 10; break;
        case  90: base = 170; break;
        case  91: base = 99; break;
        case  92: base = 95; break;
        case  93: base = 126; break;
        case  94: base = 234; break;
        case  95: base = 94; break;
        case  96: base = 127; break;
        case  97: base = 96; break;
        case  98: base = 88; break;
        case  99: base = 40; break;
        case  100: base = 25; break;
        case  101: base = 135; break;
        case  102: base = 196; break;
        case  103: base = 110; break;
        case  104: base = 108; break;
        case  105: base = 77; break;
        case  106: base = 180; break;
        case  107: base = 2; break;
        case  108: base = 167; break;
        case  109: base = 48; break;
        case  110: base = 28; break;
        case  111: base = 49; break;
        case  112: base = 181; break;
        case  113: base = 107; break;
        case  114: base = 7; break;
        case  115: base = 253; break;
        case  116: base = 5; break;
        case  117: base = 101; break;
        case  118: base = 100; break;
        case  119: base = 63; break;
        case  120: base = 208; break;
        case  121: base = 117; break;
        case  122: base = 64; break;
        case  123: base = 197; break;
        case  124: base = 8; break;
        case  125: base = 45; break;
        case  126: base = 239; break;
        case  127: base = 219; break;
        case  128: base = 22; break;
        case  129: base = 146; break;
        case  130: base = 103; break;
        case  131: base = 145; break;
        case  132: base = 183; break;
        case  133: base = 242; break;
        case  134: base = 250; break;
        case  135: base = 1; break;
        case  136: base = 138; break;
        case  137: base = 220; break;
        case  138: base = 128; break;
        case  139: base = 120; break;
        case  140: base = 75; break;
        case  141: base = 144; break;
        case  142: base = 89; break;
        case  143: base = 132; break;
        case  144: base = 125; break;
        case  145: base = 224; break;
        case  146: base = 23; break;
        case  147: base = 217; break;
        case  148: base = 218; break;
        case  149: base = 21; break;
        case  150: base = 210; break;
        case  151: base = 142; break;
        case  152: base = 113; break;
        case  153: base = 157; break;
        case  154: base = 51; break;
        case  155: base = 165; break;
        case  156: base = 38; break;
        case  157: base = 185; break;
        case  158: base = 249; break;
        case  159: base = 222; break;
        case  160: base = 68; break;
        case  161: base = 31; break;
        case  162: base = 216; break;
        case  163: base = 97; break;
        case  164: base = 211; break;
        case  165: base = 76; break;
        case  166: base = 147; break;
        case  167: base = 235; break;
        case  168: base = 221; break;
        case  169: base = 13; break;
        case  170: base = 24; break;
        case  171: base = 193; break;
        case  172: base = 143; break;
        case  173: base = 72; break;
        case  174: base = 182; break;
        case  175: base = 74; break;
        case  176: base = 131; break;
        case  177: base = 134; break;
        case  178: base = 82; break;
        case  179: base = 187; break;
        case  180: base = 55; break;
        case  181: base = 244; break;
        case  182: base = 229; break;
        case  183: base = 119; break;
        case  184: base = 155; break;
        case  185: base = 83; break;
        case  186: base = 254; break;
        case  187: base = 43; break;
        case  188: base = 116; break;
        case  189: base = 15; break;
        case  190: base = 159; break;
        case  191: base = 173; break;
        case  192: base = 47; break;
        case  193: base = 91; break;
        case  194: base = 129; break;
        case  195: base = 122; break;
        case  196: base = 245; break;
        case  197: base = 252; break;
        case  198: base = 158; break;
        case  199: base = 42; break;
        case  200: base = 123; break;
        case  201: base = 52; break;
        case  202: base = 133; break;
        case  203: base = 223; break;
        case  204: base = 105; break;
        case  205: base = 87; break;
        case  206: base = 70; break;
        case  207: base = 79; break;
        case  208: base = 60; break;
        case  209: base = 16; break;
        case  210: base = 195; break;
        case  211: base = 164; break;
        case  212: base = 184; break;
        case  213: base = 14; break;
        case  214: base = 67; break;
        case  215: base = 151; break;
        case  216: base = 192; break;
        case  217: base = 156; break;
        case  218: base = 152; break;
        case  219: base = 179; break;
        case  220: base = 168; break;
        case  221: base = 36; break;
        case  222: base = 200; break;
        case  223: base = 124; break;
        case  224: base = 137; break;
        case  225: base = 176; break;
        case  226: base = 80; break;
        case  227: base = 104; break;
        case  228: base = 186; break;
        case  229: base = 115; break;
        case  230: base = 140; break;
        case  231: base = 111; break;
        case  232: base = 209; break;
        case  233: base = 247; break;
        case  234: base = 199; break;
        case  235: base = 26; break;
        case  236: base = 139; break;
        case  237: base = 149; break;
        case  238: base = 169; break;
        case  239: base = 32; break;
        case  240: base = 61; break;
        case  241: base = 194; break;
        case  242: base = 4; break;
        case  243: base = 248; break;
        case  244: base = 237; break;
        case  245: base = 207; break;
        case  246: base = 226; break;
        case  247: base = 232; break;
        case  248: base = 46; break;
        case  249: base = 102; break;
        case  250: base = 106; break;
        case  251: base = 172; break;
        case  252: base = 205; break;
        case  253: base = 71; break;
        case  254: base = 85; break;
        default: base = 163;
      }
      int k1 = ((keya ^ keyb) & 255) - base;
      if (k1 < 0) k1+=256;
      int k2 = (((keya ^ keyb) & 65535) >>> 8) - base;
      if (k2 < 0) k2+=256;
      for (int i = 0; i < data.length; i++) {
        switch (i % 2) {
          case 0:
            data[i] ^= (char)(k1);
            k1 = ((data[i] ^ (k1 << 5 | k1 >>> 3)) & 255);
            break;
          case 1:
            data[i] ^= (char)(k2);
            k2 = ((data[i] ^ (k2 << 5 | k2 >>> 3)) & 255);
            break;
        }
      }
      decodedCache[hash & 0xFFFF] = new String(data).intern();
    }
    return decodedCache[hash & 0xFFFF];
  }
}
