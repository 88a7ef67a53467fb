/*
 * Records usage-statistics events and tracks a pending request and a session record, doing nearly
 * every step through methods and fields that MemberAccess resolves from numeric ids plus the
 * caller's key. Most logging methods follow one chain: get an event-data object from a method on
 * this instance, add field/value pairs one call at a time, turn the result into a list, then pass
 * a static event id and that list to a log method on this instance. The constructor captures a
 * start time and a group version. The start/open methods store new PendingRequest and
 * SessionRecord objects that the cancel, finish, close, update, reset and flag methods later act
 * on. The static mode decides which null guards apply, and every reflective failure is unwrapped
 * and rethrown unchecked.
 */
package com.intellij.ide.statistics;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.MemberAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are resolved through MemberAccess by encoded ids; every "key" parameter selects the ids and argument keys.
public class EventLogBridge {
  /**
   * Starts at zero in the static initializer; no shown method reads or changes it.
   */
  private static final AtomicInteger counter;

  /**
   * Set once in the constructor from a static no-argument method that returns a Long.
   */
  private final long sessionId;
  /**
   * Set once in the constructor from a getter invoked on a static configuration object.
   */
  protected final int groupVersion;

  /**
   * Volatile, so a reference stored by one thread is seen by later reads on another thread.
   */
  protected volatile PendingRequest pendingRequest;
  protected volatile SessionRecord sessionRecord;

  /**
   * Shared by all instances and not volatile. The static initializer sets it to 37, so getMode()
   * is nonzero and getFlag() is 0 until setMode(0) is called.
   */
  private static int mode;

  static {
    // Runs once when the class loads, before counter is created, so every instance starts with
    // mode 37.
    setMode(37);
    counter = new AtomicInteger(0);
  }

  EventLogBridge() {
    // Both final fields are assigned inside this try. The catch ends in a throw, so the compiler
    // treats them as definitely assigned on the only path that completes normally.
    try {
      // The constructor takes no key argument, so it uses this fixed key to resolve both the clock
      // method and the configuration members.
      long key = 120516505258917L;
      Object[] clockArgs = MemberAccess.noArgs();
      Method clock = MemberAccess.method(5369770766843877566L, key);
      long startTime;
      try {
        // The method is static, so the target is null. Unboxing the Long result would throw if the
        // call returned null.
        startTime = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the exception thrown inside the invoked method, so callers see that exception
        // and not the reflective wrapper. The same unwrap follows every invoke in this class.
        throw e.getTargetException();
      }
      sessionId = startTime;
      // Static field read with a null target. Its value is the receiver for the version getter
      // below.
      Object configuration = MemberAccess.field(5312843201054071980L, key).get(null);
      Object[] versionArgs = MemberAccess.noArgs();
      Method versionGetter = MemberAccess.method(5313069844583813441L, key);
      int version;
      try {
        version = (Integer) versionGetter.invoke(configuration, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      groupVersion = version;
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the constructor as an unchecked throw, so no instance
      // is created with half-set fields.
      throw sneakyThrow(thrown);
    }
  }

  // Hands the actual log call to a static helper as a Runnable.
  @SuppressWarnings("unused")
  protected void logVarargEvent(long key, VarargEventId id, List list) {
    try {
      // The lambda captures id and list by reference, so the log call happens only when the
      // resolved static method runs the Runnable, and it sees the list as it is at that moment.
      // The first argument is the key XORed with this site's own constant.
      Object[] args = MemberAccess.args(key ^ 0x282a8f603016L, (Runnable) () -> id.log(list));
      Method method = MemberAccess.method(-6568818040392610749L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an event-data object with two entries. First it adds a static field paired with an int
   * read from this instance. Then it adds the elapsed time: the clock value minus a long read from
   * this instance. Both additions use the same resolved method, and the second is invoked on the
   * value the first returned, so the entries accumulate in order.
   */
  @SuppressWarnings("unused")
  @NotNull
  protected EventData buildEventData(long key) {
    try {
      // Each XOR constant here is at most 48 bits wide, so the top 16 bits of every derived key
      // equal those of the incoming key. Only the lower bits differ between sub-keys.
      long withKey = key ^ 0x754915c01b95L;
      EventData data = new EventData();
      Object[] versionArgs = MemberAccess.args(MemberAccess.field(6525908742731211190L, key).get(null),
        Integer.valueOf(MemberAccess.field(6526011829238801501L, key).getInt(this)), withKey);
      Method withVersion = MemberAccess.method(6526230723985109205L, key);
      Object versioned;
      try {
        // The receiver is the fresh EventData. The returned object, not data itself, carries the
        // version entry onward.
        versioned = withVersion.invoke(data, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventField durationField = (EventField) MemberAccess.field(6526111196817256144L, key).get(null);
      Object[] clockArgs = MemberAccess.noArgs();
      Method clock = MemberAccess.method(6462190518810872725L, key);
      long now;
      try {
        now = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] durationArgs = MemberAccess.args(durationField,
        Long.valueOf(now - MemberAccess.field(6526145475973956730L, key).getLong(this)), withKey);
      Method withDuration = MemberAccess.method(6526230723985109205L, key);
      EventData result;
      try {
        // Invoked on versioned, not on data, so the result holds both entries. The cast fails if
        // the method returns something other than EventData.
        result = (EventData) withDuration.invoke(versioned, durationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls one static method whose only argument is the key XORed with this method's constant.
   */
  public void flush(long key) {
    try {
      Object[] args = MemberAccess.args(key ^ 0x74bffcd64bb6L);
      Method method = MemberAccess.method(2154062935978944789L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the three key parts into one long. It then chains three boolean entries (outcome,
   * action, editor) onto the event data, each paired with a static field and the same derived key,
   * and logs the resulting list under a static event id.
   */
  @SuppressWarnings("unused")
  public void logFlaggedEvent(short keyHigh, short keyMid, boolean outcome, boolean fromAction, boolean fromEditor, int keyLow) {
    try {
      // The parts fill disjoint bits. keyHigh goes to bits 48–63, keyMid's 16 bits go to bits
      // 32–47 (the shift left drops its sign extension, and the unsigned shift right zero-fills),
      // and keyLow's 32 bits go to bits 0–31 without sign extension. For example, keyHigh 1,
      // keyMid 2 and keyLow 3 give 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long dataKey = key ^ 0x6d1db46dc0a4L;
      long withKey = key ^ 0x1854a1addb31L;
      long listKey = key ^ 0x78c481c503bcL;
      long logKey = key ^ 0x72f718033dabL;
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(-7346708003510524733L, key);
      Object data;
      try {
        // Invoked on this instance with its own derived key. Whatever it returns is the start of
        // the with-chain below.
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] outcomeArgs = MemberAccess.args(MemberAccess.field(-7346952416475719729L, key).get(null), Boolean.valueOf(outcome), withKey);
      // The same method id is resolved for all three additions. Each call's receiver is the
      // previous call's result, so the order of the with-calls fixes the order of the entries.
      Method withOutcome = MemberAccess.method(-7334752623293976463L, key);
      Object dataWithOutcome;
      try {
        dataWithOutcome = withOutcome.invoke(data, outcomeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = MemberAccess.args(MemberAccess.field(-7346876977593207798L, key).get(null), Boolean.valueOf(fromAction), withKey);
      Method withAction = MemberAccess.method(-7334752623293976463L, key);
      Object dataWithAction;
      try {
        dataWithAction = withAction.invoke(dataWithOutcome, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] editorArgs = MemberAccess.args(MemberAccess.field(-7346829663637013532L, key).get(null), Boolean.valueOf(fromEditor), withKey);
      Method withEditor = MemberAccess.method(-7334752623293976463L, key);
      Object dataWithEditor;
      try {
        dataWithEditor = withEditor.invoke(dataWithAction, editorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(-7346642509531991191L, key);
      List list;
      try {
        // Converts the fully built data into the List the log method expects. The cast fails if
        // the result is not a List.
        list = (List) listMethod.invoke(dataWithEditor, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are the log key, a static event id and the list, in the order the resolved log
      // method takes them.
      Object[] logArgs = MemberAccess.args(logKey, MemberAccess.field(-7346609868429718051L, key).get(null), list);
      Method logMethod = MemberAccess.method(-7346511053946092163L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same chain as logFlaggedEvent, but with two boolean entries and a key passed as one long. Both
   * additions share one method id and one derived key, and each is applied to the previous result.
   */
  @SuppressWarnings("unused")
  public void logBooleanEvent(long key, boolean option1, boolean option2) {
    try {
      long dataKey = key ^ 0x13bec431aa77L;
      long withKey = key ^ 0x66f7d1f1b1e2L;
      long listKey = key ^ 0x667f199696fL;
      long logKey = key ^ 0xc54685f5778L;
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(-1092051038755615216L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = MemberAccess.args(MemberAccess.field(-1091125816038803009L, key).get(null), Boolean.valueOf(option1), withKey);
      Method withFirst = MemberAccess.method(-1087962379692615006L, key);
      Object dataWithFirst;
      try {
        dataWithFirst = withFirst.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberAccess.args(MemberAccess.field(-1091445918616614977L, key).get(null), Boolean.valueOf(option2), withKey);
      Method withSecond = MemberAccess.method(-1087962379692615006L, key);
      Object dataWithSecond;
      try {
        dataWithSecond = withSecond.invoke(dataWithFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(-1092117219882313286L, key);
      List list;
      try {
        list = (List) listMethod.invoke(dataWithSecond, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, MemberAccess.field(-1091548683259586574L, key).get(null), list);
      Method logMethod = MemberAccess.method(-1091967063472443474L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Single-entry form of the chain: the enabled flag, paired with a static field, is the only
   * value added before the list is built and logged.
   */
  @SuppressWarnings("unused")
  public void logToggleEvent(long key, boolean enabled) {
    try {
      long dataKey = key ^ 0x2e92b844e361L;
      long withKey = key ^ 0x5bdbad84f8f4L;
      long listKey = key ^ 0x3b4b8dec2079L;
      long logKey = key ^ 0x3178142a1e6eL;
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(-5057968503461165306L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = MemberAccess.args(MemberAccess.field(-5057786211286027254L, key).get(null), Boolean.valueOf(enabled), withKey);
      Method withEnabled = MemberAccess.method(-5048259382549441612L, key);
      Object dataWithEnabled;
      try {
        dataWithEnabled = withEnabled.invoke(data, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(-5058043755556859732L, key);
      List list;
      try {
        list = (List) listMethod.invoke(dataWithEnabled, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, MemberAccess.field(-5058246995015590433L, key).get(null), list);
      Method logMethod = MemberAccess.method(-5057911191465548104L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds the given EventGroup as the one entry. The static event id is read before any call is
   * made, so the same id value goes to the log call even if building the data takes time.
   */
  @SuppressWarnings("unused")
  public void logGroupEvent(@NotNull long key, @NotNull EventGroup event) {
    try {
      long dataKey = key ^ 0x65e34351a8b4L;
      long withKey = key ^ 0x10aa5691b321L;
      long listKey = key ^ 0x703a76f96bacL;
      long logKey = key ^ 0x7a09ef3f55bbL;
      Object eventId = MemberAccess.field(-1001539886196134614L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(-1001146018063971117L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event object is passed as-is. Whether null is accepted depends on the resolved method.
      Object[] eventArgs = MemberAccess.args(MemberAccess.field(-1001600235916977678L, key).get(null), event, withKey);
      Method withEvent = MemberAccess.method(-998196410064119711L, key);
      Object dataWithEvent;
      try {
        dataWithEvent = withEvent.invoke(data, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(-1001079562039993479L, key);
      Object list;
      try {
        list = listMethod.invoke(dataWithEvent, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(-1000929551524795027L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same flow as logGroupEvent with an EventKey: the event id is read first, one entry is added,
   * then the data is listed and logged.
   */
  @SuppressWarnings("unused")
  public void logKeyEvent(@NotNull long key, @NotNull EventKey event) {
    try {
      long dataKey = key ^ 0x375cc0782139L;
      long withKey = key ^ 0x4215d5b83aacL;
      long listKey = key ^ 0x2285f5d0e221L;
      long logKey = key ^ 0x28b66c16dc36L;
      Object eventId = MemberAccess.field(8904604068352839311L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(8905417187308176734L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = MemberAccess.args(MemberAccess.field(8904686622103221561L, key).get(null), event, withKey);
      Method withEvent = MemberAccess.method(8910621558614479340L, key);
      Object dataWithEvent;
      try {
        dataWithEvent = withEvent.invoke(data, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(8905342484966167284L, key);
      Object list;
      try {
        list = listMethod.invoke(dataWithEvent, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(8905491541997774048L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unused")
  public void logInputEvent(@Nullable FusInputEvent event, long key) {
    try {
      long dataKey = key ^ 0x45ac4a387d8eL;
      long withKey = key ^ 0x30e55ff8661bL;
      long listKey = key ^ 0x50757f90be96L;
      long logKey = key ^ 0x5a46e6568081L;
      Object eventId = MemberAccess.field(2820494840186867934L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(2819560470592739817L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = MemberAccess.args(MemberAccess.field(2820388533878862927L, key).get(null), event, withKey);
      Method withInput = MemberAccess.method(2819132318774922587L, key);
      Object dataWithInput;
      try {
        dataWithInput = withInput.invoke(data, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(2819626368300092995L, key);
      Object list;
      try {
        list = listMethod.invoke(dataWithInput, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(2819776387672815703L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a method on the PendingRequest-typed field with a single derived key and leaves the
   * field set.
   */
  @SuppressWarnings("unused")
  public void cancelPending(long key) {
    try {
      long cancelKey = key ^ 0x18748dd777dL;
      int currentMode = getMode();
      PendingRequest request = (PendingRequest) MemberAccess.field(-3973113788626452756L, key).get(this);
      // While mode is nonzero (the default), a null field makes the method return early without
      // any call. When mode is zero this check is skipped.
      if (currentMode != 0) {
        if (request == null) {
          return;
        }
        // Reads the field again, so the call is made on the value current at this point.
        request = (PendingRequest) MemberAccess.field(-3973113788626452756L, key).get(this);
      }
      Object[] args = MemberAccess.args(cancelKey);
      Method method = MemberAccess.method(-3972622641047129555L, key);
      try {
        method.invoke(request, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Replaces whatever PendingRequest the field held with a new one built from this bridge, the
   * request, a derived key, the method name and the input event. Nothing is called on the previous
   * object.
   */
  @SuppressWarnings("unused")
  public void startRequest(@NotNull EventRequest rqst, @Nullable long key, @Nullable String method, @Nullable FusInputEvent event) {
    try {
      long requestKey = key ^ 0x76490464579eL;
      PendingRequest request = new PendingRequest(this, rqst, requestKey, method, event);
      MemberAccess.field(-5745242157273004428L, key).set(this, request);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Finishes the pending request (if any) and always clears it afterwards.
  @SuppressWarnings("unused")
  public void finishRequest(short keyHigh, short keyMid, int keyLow, boolean success) {
    try {
      // Packs the parts as in logFlaggedEvent. The key is then split again so the finish call
      // receives it as short, short, int.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long finishKey = key ^ 0x5ed748ac4df2L;
      // Bits 48–63. Because the XOR constant is only 48 bits wide, this always equals keyHigh's
      // bits, so (short) finishHigh == keyHigh.
      int finishHigh = (int) (finishKey >>> 48);
      // The shift left drops the top 16 bits, and the unsigned shift right then brings bits 32–47
      // down to the bottom. For example, 0x0001000200000003 gives 2.
      int finishMid = (int) (finishKey << 16 >>> 48);
      int finishLow = (int) (finishKey << 32 >>> 32);
      int flag = getFlag();
      // getFlag() is 0 exactly when mode is nonzero. In that case the request is finished only if
      // the field is non-null.
      if (flag == 0) {
        if ((PendingRequest) MemberAccess.field(-484256484990546057L, key).get(this) != null) {
          Object request = MemberAccess.field(-484256484990546057L, key).get(this);
          // Argument order (short, short, int, boolean) must match the resolved method, and the
          // two shorts are narrowed from the 16-bit values extracted above.
          Object[] args = MemberAccess.args((short) finishHigh, (short) finishMid, finishLow, success);
          Method method = MemberAccess.method(-484781943528297302L, key);
          try {
            method.invoke(request, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Runs on every path that reaches it, including when mode is zero and no finish call was
      // made.
      MemberAccess.field(-484256484990546057L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a method on the SessionRecord-typed field with one derived key. It does not clear the
   * field, so the same record can be closed and then updated or reset.
   */
  @SuppressWarnings("unused")
  public void closeSession(long key) {
    try {
      long closeKey = key ^ 0x45189163f1a0L;
      int flag = getFlag();
      SessionRecord record = (SessionRecord) MemberAccess.field(-1151824596505757107L, key).get(this);
      // Under the default mode the flag is 0, so a null record returns early. When mode is zero,
      // the null check does not apply.
      if (flag == 0) {
        if (record == null) {
          return;
        }
        record = (SessionRecord) MemberAccess.field(-1151824596505757107L, key).get(this);
      }
      Object[] args = MemberAccess.args(closeKey);
      Method method = MemberAccess.method(-1149500898608504229L, key);
      try {
        method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits the derived key into 16-, 16- and 32-bit parts and passes them to the session record
   * together with the reset flag.
   */
  @SuppressWarnings("unused")
  public void updateSession(long key, boolean reset) {
    try {
      long updateKey = key ^ 0x4cf899908b87L;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMid = (int) (updateKey << 16 >>> 48);
      int updateLow = (int) (updateKey << 32 >>> 32);
      int currentMode = getMode();
      SessionRecord record = (SessionRecord) MemberAccess.field(-2905153026700517920L, key).get(this);
      // Tests getMode() directly rather than getFlag(), but both pick the same branch: mode
      // nonzero here matches flag 0 in the sibling methods.
      if (currentMode != 0) {
        if (record == null) {
          return;
        }
        record = (SessionRecord) MemberAccess.field(-2905153026700517920L, key).get(this);
      }
      // The parts are interleaved with the boolean as (short, boolean, short, int), and this order
      // must match the resolved method's parameters.
      Object[] args = MemberAccess.args((short) updateHigh, reset, (short) updateMid, updateLow);
      Method method = MemberAccess.method(-2908959621369698855L, key);
      try {
        method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same guard and call shape as closeSession, with a different method id and XOR constant. The
   * record stays in the field afterwards.
   */
  @SuppressWarnings("unused")
  public void resetSession(long key) {
    try {
      long resetKey = key ^ 0x28b5dab4df89L;
      int flag = getFlag();
      SessionRecord record = (SessionRecord) MemberAccess.field(-2795413302777457798L, key).get(this);
      if (flag == 0) {
        if (record == null) {
          return;
        }
        record = (SessionRecord) MemberAccess.field(-2795413302777457798L, key).get(this);
      }
      Object[] args = MemberAccess.args(resetKey);
      Method method = MemberAccess.method(-2793397658928769584L, key);
      try {
        method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Replaces the session field with a new SessionRecord built from the derived key's three parts
   * and this bridge. Any earlier record is dropped without a call on it.
   */
  @SuppressWarnings("unused")
  public void openSession(long key) {
    try {
      long sessionKey = key ^ 0x609c3efb4986L;
      // The (short)(int) casts keep the low 16 bits of each extracted part. The top part always
      // matches the top 16 bits of key, since the XOR constant does not reach them.
      SessionRecord record = new SessionRecord((short) (int) (sessionKey >>> 48), (short) (int) (sessionKey << 16 >>> 48),
        (int) (sessionKey << 32 >>> 32), this);
      MemberAccess.field(8212531055422733238L, key).set(this, record);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Passes the flag to the current session (if any) and always clears it afterwards.
  @SuppressWarnings("unused")
  public void setSessionFlag(boolean clientChanged, short keyHigh, short keyMid, int keyLow) {
    try {
      // Packs the key parts as in logFlaggedEvent. Here the derived flag key is passed whole as a
      // long, not split.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long flagKey = key ^ 0x6786b7599f43L;
      int flag = getFlag();
      if (flag == 0) {
        // Under the default mode, the flag call is made only if the record field is non-null. When
        // mode is zero, the call is skipped but the field is still cleared below.
        if ((SessionRecord) MemberAccess.field(-1979335044239036727L, key).get(this) != null) {
          Object record = MemberAccess.field(-1979335044239036727L, key).get(this);
          Object[] args = MemberAccess.args(clientChanged, flagKey);
          Method method = MemberAccess.method(-1979072319908208848L, key);
          try {
            method.invoke(record, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Clears the session field, so later close, update or reset calls on this instance find null
      // and return early while mode is nonzero.
      MemberAccess.field(-1979335044239036727L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs an event with no added entries: the data from this instance is turned straight into a
   * list and logged under a static event id.
   */
  @SuppressWarnings("unused")
  public void reportState(long key) {
    try {
      long dataKey = key ^ 0x2ca10bca477aL;
      long listKey = key ^ 0x39783e628462L;
      long logKey = key ^ 0x334ba7a4ba75L;
      Object eventId = MemberAccess.field(2148857141946560141L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(2149763220978262813L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(2149688389738706103L, key);
      Object list;
      try {
        list = listMethod.invoke(data, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(2149820806207079075L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same entry-free flow as reportState, differing only in the method ids and XOR constants.
   */
  @SuppressWarnings("unused")
  public void reportOther(long key) {
    try {
      long dataKey = key ^ 0x275d52b8739aL;
      long listKey = key ^ 0x32846710b082L;
      long logKey = key ^ 0x38b7fed68e95L;
      Object eventId = MemberAccess.field(2968437377496694796L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(2969408988911359997L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(2969334295142465623L, key);
      Object list;
      try {
        list = listMethod.invoke(data, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(2969483344137795139L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds two entries, the boolean result and then the EventResult. The data is typed as EventData
   * only after the second addition, and the event id is read just before listing.
   */
  @SuppressWarnings("unused")
  public void logResultEvent(long key, boolean result, EventResult test) {
    try {
      long dataKey = key ^ 0x36b2560bdccL;
      long withKey = key ^ 0x762230a0a659L;
      long listKey = key ^ 0x16b210c87ed4L;
      long logKey = key ^ 0x1c81890e40c3L;
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(-1773484182099387989L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = MemberAccess.args(MemberAccess.field(-1773837962647623001L, key).get(null), Boolean.valueOf(result), withKey);
      Method withResult = MemberAccess.method(-1775026080239858407L, key);
      Object dataWithResult;
      try {
        dataWithResult = withResult.invoke(data, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] testArgs = MemberAccess.args(MemberAccess.field(-1774381420561323950L, key).get(null), test, withKey);
      Method withTest = MemberAccess.method(-1775026080239858407L, key);
      EventData dataWithTest;
      try {
        // The cast checks that the second with-call returned EventData. Both additions use the
        // same method id.
        dataWithTest = (EventData) withTest.invoke(dataWithResult, testArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = MemberAccess.field(-1774170862210820730L, key).get(null);
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(-1773549667477172735L, key);
      Object list;
      try {
        list = listMethod.invoke(dataWithTest, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(-1773400757679327211L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the key from three parts as in logFlaggedEvent, then logs an entry-free event like
   * reportState.
   */
  @SuppressWarnings("unused")
  public void logPackedEvent(short keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long dataKey = key ^ 0x72730d20246L;
      long listKey = key ^ 0x12fe057ac15eL;
      long logKey = key ^ 0x18cd9cbcff49L;
      Object eventId = MemberAccess.field(6408272494253743847L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(6406746246463333921L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(6406671415259459979L, key);
      Object list;
      try {
        list = listMethod.invoke(data, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(6406820325743380383L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Entry-free logging flow with a plain long key: get the data, list it, and log it under a
   * static event id.
   */
  @SuppressWarnings("unused")
  public void logTripleEvent(long key) {
    try {
      long dataKey = key ^ 0x7745356eed29L;
      long listKey = key ^ 0x629c00c62e31L;
      long logKey = key ^ 0x68af99001026L;
      Object eventId = MemberAccess.field(-5223640930318558173L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(-5222445321665164978L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(-5222379140525809948L, key);
      Object list;
      try {
        list = listMethod.invoke(data, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(-5222230230192412432L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same entry-free flow as logTripleEvent with its own ids and constants.
   */
  @SuppressWarnings("unused")
  public void logSimpleEvent(long key) {
    try {
      long dataKey = key ^ 0x56dc9b1ed551L;
      long listKey = key ^ 0x4305aeb61649L;
      long logKey = key ^ 0x49363770285eL;
      Object eventId = MemberAccess.field(-8072632929563675204L, key).get(null);
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(-8071008809791819466L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(-8070942774675069284L, key);
      Object list;
      try {
        list = listMethod.invoke(data, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, eventId, list);
      Method logMethod = MemberAccess.method(-8070792619474349944L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds the given ErrorLevel as the one entry. The event id is read inline while the log
   * arguments are built, after the list exists.
   */
  @SuppressWarnings("unused")
  public void logListEvent(long key, ErrorLevel level) {
    try {
      long dataKey = key ^ 0xff3d6ac3fb2L;
      long withKey = key ^ 0x7abac36c2427L;
      long listKey = key ^ 0x1a2ae304fcaaL;
      long logKey = key ^ 0x10197ac2c2bdL;
      Object[] dataArgs = MemberAccess.args(dataKey);
      Method dataMethod = MemberAccess.method(7286082098358492117L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] levelArgs = MemberAccess.args(MemberAccess.field(7284956351971939060L, key).get(null), level, withKey);
      Method withLevel = MemberAccess.method(7287910204529921895L, key);
      Object dataWithLevel;
      try {
        dataWithLevel = withLevel.invoke(data, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = MemberAccess.args(listKey);
      Method listMethod = MemberAccess.method(7286007679465442431L, key);
      List list;
      try {
        list = (List) listMethod.invoke(dataWithLevel, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = MemberAccess.args(logKey, MemberAccess.field(7284870756071034839L, key).get(null), list);
      Method logMethod = MemberAccess.method(7286140235653708395L, key);
      try {
        logMethod.invoke(this, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes the shared static mode without synchronization. Every instance's guard in
   * cancelPending, finishRequest and the session methods follows the new value.
   */
  public static void setMode(int value) {
    mode = value;
  }

  public static int getMode() {
    return mode;
  }

  /**
   * Maps mode to a flag: 43 when mode is 0, otherwise 0. With the initial mode of 37 it returns 0.
   */
  public static int getFlag() {
    int currentMode = getMode();
    if (currentMode == 0) {
      return 43;
    }
    return 0;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, and the cast is erased at run time, so
    // checked throwables pass through without a ClassCastException. The RuntimeException return
    // type only lets callers write throw sneakyThrow(...) so the compiler sees the path end.
    throw (T) thrown;
  }
}
