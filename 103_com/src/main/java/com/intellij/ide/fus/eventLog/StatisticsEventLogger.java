/*
 * Builds and emits statistics events through the IntelliJ event-log types it imports, and manages
 * an EventSession and an EventNotifier held by the logger. Most public methods run one pipeline.
 * They derive sub-keys from the caller's key by XOR with per-method constants, then ask a resolved
 * instance method of this logger for a starting record. Values are added under static fields
 * through a resolved adder, the record is built into an event list, and an event id and that list
 * go to a resolved static logging call. Keys arrive either as one long or as an int, byte and int
 * that are rebuilt into that long. The session and sink methods create, call or clear the
 * EventSession or EventNotifier held in fields of this instance, and most of those calls are gated
 * on whether EventUtil.getState() returns null. startSession may replace that global state.
 */
package com.intellij.ide.fus.eventLog;

import com.intellij.ide.fus.ActionContext;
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

/**
 * Every field and method used by the public methods is found through ReflectionHelper with the
 * caller's key, so the key chooses what each lookup returns. Any throwable from a lookup, access
 * or call leaves the method unchanged through sneakyThrow, whether it is checked or not.
 */
public class StatisticsEventLogger {

  /**
   * Static, so one instance is shared by every logger object.
   */
  private static final AtomicInteger counter = new AtomicInteger(0);

  /**
   * Assigned once in the constructor from the Long returned by a static no-argument call, and
   * final afterwards.
   */
  private final long recorderId;
  /**
   * Assigned once in the constructor from the Integer returned by an instance call on a static
   * field's value.
   */
  private final int schemaVersion;
  /**
   * Volatile, so a value written by one thread is visible to readers on other threads without
   * locking.
   */
  private volatile EventSession activeSession;
  /**
   * Volatile for the same cross-thread visibility as the session field above.
   */
  private volatile EventNotifier sink;

  /**
   * Package-private, so instances are created only from this package. If any lookup, access or
   * call fails, the throwable propagates as thrown and no object results.
   */
  StatisticsEventLogger() {
    try {
      long key = 98583192169207L;
      // The result is unboxed from Long into the final field, so a null result would throw
      // NullPointerException here.
      this.recorderId = (Long)invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(7748212466121438434L, key));
      // Field.get with a null target reads a static field; its value becomes the receiver of the
      // next call.
      Object source = ReflectionHelper.field(7633632979265353267L, key).get(null);
      // invoke calls an instance method on source, so that static value must be non-null; the
      // Integer result is unboxed into the final field.
      this.schemaVersion = (Integer)invoke(source, ReflectionHelper.noArgs(), ReflectionHelper.method(7633861036931750559L, key));
    }
    catch (Throwable t) {
      // sneakyThrow never returns normally. The throw keyword lets the compiler see that this path
      // ends abruptly, which it needs because both final fields would otherwise be unassigned
      // here.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the long key from its three parts and passes a Runnable that calls id.log(list) to a
   * resolved static method, so the logging itself happens whenever that method runs the Runnable.
   * The parameter shape (event id, list, int, byte, int) matches the five arguments that each
   * logging pipeline in this class passes to its final resolved call.
   */
  private static void submitLog(VarargEventId id, List list, int n1, byte n2, int n3) {
    try {
      // n1 supplies the upper 32 bits, n2 bits 24 to 31, and only the low 24 bits of n3 survive.
      // For n1 = 1, n2 = 0x23 and n3 = 0x456789 the key is 0x123456789. Shifting the byte left by
      // 56 before the unsigned right shift drops its sign extension, so a negative byte such as
      // (byte)0x9A still yields 0x9A000000 in its slot.
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      // The resolved method receives its own derived key first, followed by the Runnable.
      Object[] args = ReflectionHelper.args(key ^ 0x6572e4efa0f8L, (Runnable)() -> id.log(list));
      // The target is null, so the resolved method has to be static.
      invoke(null, args, ReflectionHelper.method(-5382168842196985233L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates a fresh EventRecord and adds two values. The first is an int read from this logger
   * through a field handle, keyed by a static field's value. The second is a long equal to a
   * static no-argument call's result minus a long read from this logger. Each addition goes
   * through the same resolved adder, and its return value is what the next step uses, so the order
   * matters. The other methods in this class get their starting record from a resolved instance
   * call on this logger with a derived key.
   */
  @NotNull
  private EventRecord createEventData(long key) {
    try {
      // One derived key serves both additions. It is split into the int, byte and int that the
      // adder takes after the field: upper 32 bits, bits 24 to 31, and the low 24 bits.
      long fieldKey = key ^ 0xf3c3bb74ba7L;
      final EventRecord data = new EventRecord();
      // The pair's key is the static field's value and its value is an int from this instance,
      // boxed so it fits the reflective argument array.
      Object[] versionArgs = ReflectionHelper.args(ReflectionHelper.field(-3009279482961189607L, key).get(null),
                                                   (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                   Integer.valueOf(ReflectionHelper.field(-3011951536147257000L, key).getInt(this)));
      // The object returned by the adder, not data, carries on to the second addition.
      Object withVersion = invoke(data, versionArgs, ReflectionHelper.method(-3008942017791244870L, key));
      EventField durationField = (EventField)ReflectionHelper.field(-3012047236753089644L, key).get(null);
      // Unboxed from the Long that the resolved static call returns.
      long now = (Long)invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-3149298567476327634L, key));
      // The added value is the difference between that reading and a long held by this logger, for
      // example a reading of 5000 against a stored 3200 gives 1800.
      Object[] durationArgs = ReflectionHelper.args(durationField,
                                                    (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                    Long.valueOf(now - ReflectionHelper.field(-3011871364548065503L, key).getLong(this)));
      // The second adder result is returned. It must be an EventRecord, or the cast throws
      // ClassCastException.
      return (EventRecord)invoke(withVersion, durationArgs, ReflectionHelper.method(-3008942017791244870L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls one resolved static method with a single derived key and ignores its result. Anything it
   * throws reaches the caller unchanged.
   */
  public void flush(long key) {
    try {
      invoke(null, ReflectionHelper.args(key ^ 0x7f5137672bbeL), ReflectionHelper.method(-2816064273079017103L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Logs one event carrying three booleans. The starting record comes from a resolved call on this
   * logger, and each boolean is added under its own static field, in argument order. The record is
   * then built into a List, which goes to the final static call together with an event id read
   * from a static field. Four derived keys keep the record, field, build and log steps apart.
   */
  public void logCompletion(boolean first, boolean second, boolean third, long key) {
    try {
      long dataKey = key ^ 0x3fdcc8ed6e5cL;
      long fieldKey = key ^ 0x30e0f35a25fbL;
      long buildKey = key ^ 0x23af5ae27a39L;
      long logKey = key ^ 0x566b1e330fe7L;
      // Starting record: a resolved instance method on this logger, called with the data key.
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-5160468633196989491L, key));
      // data is reassigned from each adder result, so the chain stays correct whether the adder
      // changes the record in place or returns another one.
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-5157125422694425802L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(first)),
                    ReflectionHelper.method(-5160517205059490842L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-5157051901054958245L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(second)),
                    ReflectionHelper.method(-5160517205059490842L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-5157025362050918809L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(third)),
                    ReflectionHelper.method(-5160517205059490842L, key));
      // The build result is cast to List, so any other return type fails here with
      // ClassCastException.
      List list = (List)invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-5160358560287300193L, key));
      // The event id comes from a static field, and the log key is split into int, byte and int,
      // the same layout the int/byte/int entry points rebuild.
      invoke(null, ReflectionHelper.args(ReflectionHelper.field(-5156958604185157772L, key).get(null), list,
                                         (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-5160335066575276197L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pipeline as logCompletion, with two booleans: newState is added before oldState. The key
   * sits between the two booleans in the parameter list, so positional callers must keep that
   * order.
   */
  public void logStateChange(boolean newState, long key, boolean oldState) {
    try {
      long dataKey = key ^ 0x2d2dc13974ebL;
      long fieldKey = key ^ 0x2211fa8e3f4cL;
      long buildKey = key ^ 0x315e5336608eL;
      long logKey = key ^ 0x449a17e71550L;
      // All of this method's sub-keys are derived from key before the first lookup, and every
      // lookup uses the unmodified key.
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-6713380575112369798L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-6711355149177258684L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(newState)),
                    ReflectionHelper.method(-6713395895587098287L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-6711326535927376991L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(oldState)),
                    ReflectionHelper.method(-6713395895587098287L, key));
      // The built event list, cast to List as in logCompletion.
      List list = (List)invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-6713270777304973528L, key));
      invoke(null, ReflectionHelper.args(ReflectionHelper.field(-6711266429052127529L, key).get(null), list,
                                         (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-6713217321917354516L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Logs an event with no added values: the starting record is built straight into the event list.
   * The key arrives as int, byte and int and is rebuilt before any lookup.
   */
  public void recordSession(int n1, byte n2, int n3) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long dataKey = key ^ 0xda49a8161bdL;
      long buildKey = key ^ 0x11d7088e75d8L;
      long logKey = key ^ 0x64134c5f0006L;
      // The event id is fetched before the record is built. The List-returning methods instead
      // read it inside the final call.
      Object eventId = ReflectionHelper.field(-5217848218244551023L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-5223217451783455700L, key));
      // The build result stays an Object and is passed on without a cast, so no type check happens
      // at this point.
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-5223178024047744386L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-5223053100987320134L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same no-value pipeline as recordSession, but the long key is taken directly rather than
   * rebuilt from parts.
   */
  public void logTimer(long key) {
    try {
      long dataKey = key ^ 0x9994d5798L;
      long buildKey = key ^ 0x1c7a0b4243fdL;
      long logKey = key ^ 0x69be4f933623L;
      Object eventId = ReflectionHelper.field(-9100779303995792217L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-9104472173315143159L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-9104441232443188133L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-9104324280792265057L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Another no-value event: event id, starting record, build, then the final static call, each
   * with its own derived key.
   */
  public void logDefaultEvent(long key) {
    try {
      long dataKey = key ^ 0x5598ed7ff890L;
      long buildKey = key ^ 0x49eb7f70ecf5L;
      long logKey = key ^ 0x3c2f3ba1992bL;
      Object eventId = ReflectionHelper.field(3367426549431001371L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(3363695630528406785L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(3363858513200640851L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(3363807240239407511L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * No-value event with the same four steps as logDefaultEvent, using its own lookup ids and XOR
   * constants.
   */
  public void logAction(long key) {
    try {
      long dataKey = key ^ 0x103bdccf98dcL;
      long buildKey = key ^ 0xc484ec08cb9L;
      long logKey = key ^ 0x798c0a11f967L;
      Object eventId = ReflectionHelper.field(5689748184209791770L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(5684240891835680077L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(5684271559792857887L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(5684353619280462299L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The resolved method runs on this logger. It gets first, a derived key, second and a null set,
   * in the boolean, long, boolean, Set order of logCollection's parameters.
   */
  public void logFlags(boolean first, boolean second, long key) {
    try {
      // delegates to logCollection without a set
      invoke(this, ReflectionHelper.args(first, key ^ 0xc645dcd2fbdL, second, null), ReflectionHelper.method(-919989898139937777L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a record with both booleans, then decides what to log from the global state, the key's
   * sign and the set. With a non-null EventUtil state it returns after building and logs nothing.
   * With a positive key and a non-null set, four more booleans are added, each the answer of a
   * resolved one-argument query on the set for a static field's value. With any positive key, the
   * event id then comes from a static field. With a key of zero or below, the set itself is passed
   * as the event id.
   */
  public void logCollection(boolean newState, long key, @Nullable boolean oldState, @Nullable Set context) {
    try {
      long dataKey = key ^ 0xb5ba9b70aafL;
      long fieldKey = key ^ 0x46792004108L;
      long buildKey = key ^ 0x17283bb81ecaL;
      long logKey = key ^ 0x62ec7f696b14L;
      // Read once at the start and only compared with null below.
      int[] state = EventUtil.getState();
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-2553152199909370050L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-2551374292518378679L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(newState)),
                    ReflectionHelper.method(-2553228216609714411L, key));
      // The four additions below discard the adder's return value. Their effect on the built event
      // therefore depends on the adder changing eventData itself.
      final EventRecord eventData = (EventRecord)invoke(data, ReflectionHelper.args(ReflectionHelper.field(-2551352379452682666L, key).get(null),
                                                                                    (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                                                    Boolean.valueOf(oldState)),
                                                        ReflectionHelper.method(-2553228216609714411L, key));
      // Any non-null state, including an empty array, ends the call here: the record has been
      // built, but nothing is logged.
      if (state != null) {
        return;
      }
      // Event id used when the key is zero or negative: the set itself, which is null when none
      // was passed.
      Object eventId = context;
      // Only a strictly positive key takes this branch; zero behaves like a negative key.
      if (key > 0L) {
        // Without a set the four membership values are skipped, but the event id is still replaced
        // below.
        if (context != null) {
          Object firstField = ReflectionHelper.field(-2553483092305270076L, key).get(null);
          // One resolved query method serves all four checks, each with a different static field's
          // value. Its Boolean result is unboxed, so a null answer would throw.
          boolean firstContained = (Boolean)invoke(context, ReflectionHelper.args(ReflectionHelper.field(-2552973140056609627L, key).get(null)),
                                                   ReflectionHelper.method(-2386377461328588683L, key));
          invoke(eventData, ReflectionHelper.args(firstField, (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                  Boolean.valueOf(firstContained)),
                 ReflectionHelper.method(-2553228216609714411L, key));
          Object secondField = ReflectionHelper.field(-2553417457620505585L, key).get(null);
          boolean secondContained = (Boolean)invoke(context, ReflectionHelper.args(ReflectionHelper.field(-2552850787375713465L, key).get(null)),
                                                    ReflectionHelper.method(-2386377461328588683L, key));
          invoke(eventData, ReflectionHelper.args(secondField, (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                  Boolean.valueOf(secondContained)),
                 ReflectionHelper.method(-2553228216609714411L, key));
          Object thirdField = ReflectionHelper.field(-2553389533633609872L, key).get(null);
          boolean thirdContained = (Boolean)invoke(context, ReflectionHelper.args(ReflectionHelper.field(-2552791994191783567L, key).get(null)),
                                                   ReflectionHelper.method(-2386377461328588683L, key));
          invoke(eventData, ReflectionHelper.args(thirdField, (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                  Boolean.valueOf(thirdContained)),
                 ReflectionHelper.method(-2553228216609714411L, key));
          Object fourthField = ReflectionHelper.field(-2553269494668477908L, key).get(null);
          boolean fourthContained = (Boolean)invoke(context, ReflectionHelper.args(ReflectionHelper.field(-2552713138146287917L, key).get(null)),
                                                    ReflectionHelper.method(-2386377461328588683L, key));
          invoke(eventData, ReflectionHelper.args(fourthField, (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                  Boolean.valueOf(fourthContained)),
                 ReflectionHelper.method(-2553228216609714411L, key));
        }
        // Reached for every positive key, whether or not a set was given.
        eventId = ReflectionHelper.field(-2552657143927020945L, key).get(null);
      }
      // Builds the event list from eventData, including any membership values added above.
      Object events = invoke(eventData, ReflectionHelper.args(buildKey), ReflectionHelper.method(-2553103668484800148L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-2552984500081290328L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Logs one boolean through the List-returning pipeline: starting record, one added value, a
   * build cast to List, then the final static call with an event id read from a static field.
   */
  public void logList(boolean value, long key) {
    try {
      long dataKey = key ^ 0x6d0099741abbL;
      long fieldKey = key ^ 0x623ca2c3511cL;
      long buildKey = key ^ 0x71730b7b0edeL;
      long logKey = key ^ 0x4b74faa7b00L;
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-3709550185007413462L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-3708319447137587247L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(value)),
                    ReflectionHelper.method(-3709424380640862463L, key));
      List list = (List)invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-3709299341807808136L, key));
      invoke(null, ReflectionHelper.args(ReflectionHelper.field(-3708029695870589939L, key).get(null), list,
                                         (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-3709386899323845700L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds the context and then the parameters to the starting record, and logs the built events
   * under an event id read first from a static field. A null argument is handed to the adder
   * unchanged.
   */
  public void logContextEvent(@NotNull long key, @NotNull @Nullable EventContext context, @Nullable EventParameters parameters) {
    try {
      long dataKey = key ^ 0x10c1a5509431L;
      long fieldKey = key ^ 0x1ffd9ee7df96L;
      long buildKey = key ^ 0xcb2375f8054L;
      long logKey = key ^ 0x7976738ef58aL;
      // Read before the record is built, as in the other methods that take an event id from a
      // static field up front.
      Object eventId = ReflectionHelper.field(4757840772298371214L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(4760157488718973344L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(4755883642367493898L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                context),
                    ReflectionHelper.method(4760032045149639051L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(4756304788893840000L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                parameters),
                    ReflectionHelper.method(4760032045149639051L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(4760188427579695090L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(4760271295041768758L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from int, byte and int, then logs an event that carries only the context.
   */
  public void logContext(@NotNull EventContext context, int n1, byte n2, int n3) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long dataKey = key ^ 0x2d274a53e8afL;
      long fieldKey = key ^ 0x221b71e4a308L;
      long buildKey = key ^ 0x3154d85cfccaL;
      long logKey = key ^ 0x44909c8d8914L;
      Object eventId = ReflectionHelper.field(4510747223670713001L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(4508463751133001022L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(4512174853702597524L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                context),
                    ReflectionHelper.method(4508448516827098389L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(4508573549250962284L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(4508627021755543976L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Like logContextEvent, but the key arrives as int, byte and int between the context and the
   * parameters. The context is added first, then the parameters.
   */
  public void logContextWithParameters(@NotNull EventContext context, @Nullable int n1, byte n2, int n3, @Nullable EventParameters parameters) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long dataKey = key ^ 0x1da191297206L;
      long fieldKey = key ^ 0x129daa9e39a1L;
      long buildKey = key ^ 0x1d203266663L;
      long logKey = key ^ 0x741647f713bdL;
      Object eventId = ReflectionHelper.field(-6615630962449164952L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-6613404782311018601L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-6613738802427059907L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                context),
                    ReflectionHelper.method(-6613524452776396868L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-6613879781744683849L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                parameters),
                    ReflectionHelper.method(-6613524452776396868L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-6613365320500774459L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-6613275581766309119L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The key parts are spread across the parameter list: n1 and n2 first, n3 after the parameters.
   * After rebuilding the key, this adds the input event, the parameters and the context, in that
   * order.
   */
  public void logInputEvent(@Nullable int n1, @Nullable byte n2, @Nullable @NotNull FusInputEvent event, @Nullable EventParameters parameters, int n3,
                            @NotNull EventContext context) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long dataKey = key ^ 0x3d06c60aa21fL;
      long fieldKey = key ^ 0x323afdbde9b8L;
      long buildKey = key ^ 0x21755405b67aL;
      long logKey = key ^ 0x54b110d4c3a4L;
      Object eventId = ReflectionHelper.field(8370514755053976362L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(8368066084596137870L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(8370475736159405407L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                event),
                    ReflectionHelper.method(8368015948980217765L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(8372165070076740782L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                parameters),
                    ReflectionHelper.method(8368015948980217765L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(8371742277529104676L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                context),
                    ReflectionHelper.method(8368015948980217765L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(8368176157178866140L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(8368194170567670552L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a resolved method, with a derived key, on the EventSession held in a field of this
   * logger. When EventUtil.getState() returns null, an empty field skips the call. With a non-null
   * state the null check is not applied, and the field's value is used as read.
   */
  public void clearSession(int n1, byte n2, int n3) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long sessionKey = key ^ 0x61a25274dd2eL;
      int[] state = EventUtil.getState();
      EventSession session = (EventSession)ReflectionHelper.field(-7933415897760515659L, key).get(this);
      if (state == null) {
        if (session == null) {
          return;
        }
        // The field is read a second time, so a value set by another thread since the first read
        // is the one used.
        session = (EventSession)ReflectionHelper.field(-7933415897760515659L, key).get(this);
      }
      invoke(session, ReflectionHelper.args(sessionKey), ReflectionHelper.method(-7927842169579204232L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stores a new EventSession built from the arguments in a field of this logger, then logs a
   * start event with parameters, message, input event and context. Finally it may replace the
   * global EventUtil state. The session is stored before logging, so if logging throws, the new
   * session stays in place.
   */
  public void startSession(@NotNull EventContext context, @Nullable EventParameters parameters, @Nullable long key, @Nullable String message,
                           @Nullable FusInputEvent event) {
    try {
      long sessionKey = key ^ 0x401f892709fL;
      long dataKey = key ^ 0x1a869049bb99L;
      long fieldKey = key ^ 0x15baabfef03eL;
      long buildKey = key ^ 0x6f50246affcL;
      long logKey = key ^ 0x73314697da22L;
      EventUtil.getState();
      // The session gets its own derived key and this logger, along with the caller's values.
      EventSession session = new EventSession(sessionKey, this, context, parameters, message, event);
      // set(this, ...) writes an instance field. Any earlier session there is replaced without any
      // call on it here.
      ReflectionHelper.field(7902884117879178751L, key).set(this, session);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(7901407512012498440L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(7902058429631995176L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                parameters),
                    ReflectionHelper.method(7901299102951407139L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(7902819157403889583L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                message),
                    ReflectionHelper.method(7901299102951407139L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(7903747892128373977L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                event),
                    ReflectionHelper.method(7901299102951407139L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(7901636733920274594L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                context),
                    ReflectionHelper.method(7901299102951407139L, key));
      List list = (List)invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(7901456010408702042L, key));
      invoke(null, ReflectionHelper.args(ReflectionHelper.field(7902937668224348305L, key).get(null), list,
                                         (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(7901543292426068638L, key));
      // Choosing the state length: with key >= 0 and ActionContext enabled, the method returns and
      // leaves the state alone. With key >= 0 and ActionContext disabled, it installs int[2]. With
      // a negative key, it installs int[1] when enabled and int[0] when disabled.
      int size = ActionContext.isEnabled() ? 1 : 0;
      // Non-negative keys, zero included, take this branch.
      if (key >= 0L) {
        if (size != 0) {
          return;
        }
        // Reached only with a non-negative key while ActionContext is disabled.
        size = 2;
      }
      // Every path reaching here passes a non-null array, the zero-length one included.
      EventUtil.setState(new int[size]);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * When EventUtil.getState() returns null and the session field is set, calls a resolved method
   * on the session with a derived key and the shutdown flag. The field is cleared afterwards
   * whether or not that call ran, including when the state is non-null.
   */
  public void endSession(int n1, byte n2, int n3, boolean shutdown) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long sessionKey = key ^ 0x7563f1be67faL;
      if (EventUtil.getState() == null) {
        // The cast to EventSession throws if the field holds another type, before any call is
        // made; a null value passes the cast and fails the comparison.
        if ((EventSession)ReflectionHelper.field(152221088063924815L, key).get(this) != null) {
          Object session = ReflectionHelper.field(152221088063924815L, key).get(this);
          invoke(session, ReflectionHelper.args(sessionKey, shutdown), ReflectionHelper.method(144486678201729424L, key));
        }
      }
      // Cleared in every path that gets this far, so a later endSession finds no session to call.
      ReflectionHelper.field(152221088063924815L, key).set(this, null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same gate as clearSession, applied to the EventNotifier field. A resolved method is called on
   * it with a derived key, and the call is skipped only when the state is null and no notifier is
   * set.
   */
  public void updateSink(int n1, byte n2, int n3) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long sinkKey = key ^ 0xe352e2bbfbdL;
      int[] state = EventUtil.getState();
      // First read of the notifier field, used directly when the state is non-null.
      EventNotifier notifier = (EventNotifier)ReflectionHelper.field(3170858761188412924L, key).get(this);
      if (state == null) {
        if (notifier == null) {
          return;
        }
        // Second read after the null check, so a notifier stored by another thread in between is
        // the one called.
        notifier = (EventNotifier)ReflectionHelper.field(3170858761188412924L, key).get(this);
      }
      invoke(notifier, ReflectionHelper.args(sinkKey), ReflectionHelper.method(3171054631205609886L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes a derived key and newState, in that order, to a resolved method on the notifier field,
   * behind the same null-state gate as updateSink.
   */
  public void logEnumEvent0(boolean newState, long key) {
    try {
      long sinkKey = key ^ 0x4e1edda94386L;
      int[] state = EventUtil.getState();
      EventNotifier notifier = (EventNotifier)ReflectionHelper.field(-2632874320418178421L, key).get(this);
      if (state == null) {
        if (notifier == null) {
          return;
        }
        notifier = (EventNotifier)ReflectionHelper.field(-2632874320418178421L, key).get(this);
      }
      invoke(notifier, ReflectionHelper.args(sinkKey, newState), ReflectionHelper.method(-2632745672247755872L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Another notifier call gated like updateSink, passing only a derived key.
   */
  public void refreshSink(long key) {
    try {
      long sinkKey = key ^ 0x6b7d7cb960eaL;
      int[] state = EventUtil.getState();
      EventNotifier notifier = (EventNotifier)ReflectionHelper.field(-6824885497151127372L, key).get(this);
      if (state == null) {
        if (notifier == null) {
          return;
        }
        notifier = (EventNotifier)ReflectionHelper.field(-6824885497151127372L, key).get(this);
      }
      invoke(notifier, ReflectionHelper.args(sinkKey), ReflectionHelper.method(-6823435416441345321L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates an EventNotifier bound to this logger and stores it in a field. Any notifier already
   * there is replaced without a call on it.
   */
  public void initSink(long key) {
    try {
      // The notifier is given a derived key and this logger.
      EventNotifier notifier = new EventNotifier(key ^ 0xe8ec0b7ad9bL, this);
      ReflectionHelper.field(4231466175357590340L, key).set(this, notifier);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Counterpart of endSession for the notifier field. When the state is null and a notifier is
   * set, calls it with the flag first and the derived key second. The field is then cleared
   * whatever happened.
   */
  public void resetSession(long key, boolean value) {
    try {
      long sinkKey = key ^ 0x549cba0c9e68L;
      if (EventUtil.getState() == null) {
        if ((EventNotifier)ReflectionHelper.field(4937391671117047160L, key).get(this) != null) {
          Object notifier = ReflectionHelper.field(4937391671117047160L, key).get(this);
          invoke(notifier, ReflectionHelper.args(value, sinkKey), ReflectionHelper.method(4936512254278760375L, key));
        }
      }
      // Cleared in every path that gets this far, so a second resetSession has no notifier to
      // call.
      ReflectionHelper.field(4937391671117047160L, key).set(this, null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds newState, context, value and oldState, in that order, and logs them. The event id depends
   * on the key's sign: zero or positive uses a static field, negative uses value itself.
   */
  public void logResult(boolean newState, @NotNull EventContext context, @NotNull SurveyError value, @Nullable FeatureEvent oldState, long key) {
    try {
      long dataKey = key ^ 0x1862204ee58L;
      long fieldKey = key ^ 0xeba19b3a5ffL;
      long buildKey = key ^ 0x1df5b00bfa3dL;
      long logKey = key ^ 0x6831f4da8fe3L;
      Object eventId = value;
      // Zero counts as non-negative here, unlike logCollection, where a zero key falls to the
      // other branch.
      if (key >= 0L) {
        eventId = ReflectionHelper.field(4064518643149157981L, key).get(null);
      }
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(4064053655586141129L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(4065074371935345458L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(newState)),
                    ReflectionHelper.method(4063960639151451106L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(4064881010803981667L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                context),
                    ReflectionHelper.method(4063960639151451106L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(4064928454854714810L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                value),
                    ReflectionHelper.method(4063960639151451106L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(4065037001047218392L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                oldState),
                    ReflectionHelper.method(4063960639151451106L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(4064084560244401563L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(4064200430033336159L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from n1, n2 and n3, which surround the boolean and the context in the
   * parameter list, then logs newState followed by context.
   */
  public void logBoolEvent(int n1, @NotNull boolean newState, @NotNull EventContext context, byte n2, int n3) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long dataKey = key ^ 0x5dcd57c132d6L;
      long fieldKey = key ^ 0x52f16c767971L;
      long buildKey = key ^ 0x41bec5ce26b3L;
      long logKey = key ^ 0x347a811f536dL;
      // The event id is fetched before the record is started, matching most of the single-event
      // methods.
      Object eventId = ReflectionHelper.field(-1952836176965560252L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-1952249900690100409L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-1953339779168483396L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(newState)),
                    ReflectionHelper.method(-1952228112262531220L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-1952583162798906899L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                context),
                    ReflectionHelper.method(-1952228112262531220L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-1952069458801346283L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-1952120732345062447L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Logs newState and the SurveyError, with the key rebuilt from the int, byte and int spread
   * around them. The event id is read only after the record is complete, unlike the methods that
   * fetch it first.
   */
  public void logEnumEvent(int n1, byte n2, boolean newState, int n3, SurveyError oldState) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long dataKey = key ^ 0x1afb2655d42eL;
      long fieldKey = key ^ 0x15c71de29f89L;
      long buildKey = key ^ 0x688b45ac04bL;
      long logKey = key ^ 0x734cf08bb595L;
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(148742179916335551L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(152015073904238916L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(newState)),
                    ReflectionHelper.method(148634002114974100L, key));
      // The cast fixes the record's type for the build step that follows.
      final EventRecord eventData = (EventRecord)invoke(data, ReflectionHelper.args(ReflectionHelper.field(153014195102621644L, key).get(null),
                                                                                    (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                                                    oldState),
                                                        ReflectionHelper.method(148634002114974100L, key));
      Object eventId = ReflectionHelper.field(152732496421790596L, key).get(null);
      Object events = invoke(eventData, ReflectionHelper.args(buildKey), ReflectionHelper.method(148790436118749165L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(148877993617476905L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds newState, the SurveyError and the parameters, in that order, then logs with an event id
   * read after the record is built.
   */
  public void logEnumPayload(boolean newState, SurveyError value, @Nullable EventParameters oldState, long key) {
    try {
      long dataKey = key ^ 0x6b567676428cL;
      long fieldKey = key ^ 0x646a4dc1092bL;
      long buildKey = key ^ 0x7725e47956e9L;
      long logKey = key ^ 0x2e1a0a82337L;
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-7732115874317574371L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-7728632936564344858L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                Boolean.valueOf(newState)),
                    ReflectionHelper.method(-7731980741684754634L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-7728761673782359698L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                value),
                    ReflectionHelper.method(-7731980741684754634L, key));
      final EventRecord eventData = (EventRecord)invoke(data, ReflectionHelper.args(ReflectionHelper.field(-7729107599539870659L, key).get(null),
                                                                                    (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                                                    oldState),
                                                        ReflectionHelper.method(-7731980741684754634L, key));
      // Read after all additions, just before the build step.
      Object eventId = ReflectionHelper.field(-7729488962803765421L, key).get(null);
      Object events = invoke(eventData, ReflectionHelper.args(buildKey), ReflectionHelper.method(-7731856268679788209L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-7731948206995350645L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * No-value event keyed by a long, following the same steps as logTimer with its own lookup ids.
   */
  public void logStatus(long key) {
    try {
      long dataKey = key ^ 0x340c289f5fb3L;
      long buildKey = key ^ 0x287fba904bd6L;
      long logKey = key ^ 0x5dbbfe413e08L;
      Object eventId = ReflectionHelper.field(-8531673707547240662L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-8535061477998116318L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-8534969000501717904L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-8534948805320390988L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds one EventParameters value, which may be null, to the starting record, and logs the built
   * events under an event id read from a static field.
   */
  public void logPayload(@Nullable long key, @Nullable EventParameters value) {
    try {
      long dataKey = key ^ 0x657b237098b0L;
      long fieldKey = key ^ 0x6a4718c7d317L;
      long buildKey = key ^ 0x7908b17f8cd5L;
      long logKey = key ^ 0xcccf5aef90bL;
      Object eventId = ReflectionHelper.field(5657758967706657033L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(5660479070910186785L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(5656731945877487105L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                value),
                    ReflectionHelper.method(5660587497034276106L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(5660712045233836915L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(5660624780245860791L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * No-value event: the starting record is built straight into the event list and logged.
   */
  public void logBasicEvent(long key) {
    try {
      long dataKey = key ^ 0x52b2a3584b62L;
      long buildKey = key ^ 0x4ec131575f07L;
      long logKey = key ^ 0x3b0575862ad9L;
      Object eventId = ReflectionHelper.field(-7113158007136897275L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-7107744054048565517L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-7107572652376014687L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-7107625832499326363L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * No-value event with its own event id, record, build and log lookups.
   */
  public void logSummary(long key) {
    try {
      long dataKey = key ^ 0x9e744958ca8L;
      long buildKey = key ^ 0x1594d69a98cdL;
      long logKey = key ^ 0x6050924bed13L;
      Object eventId = ReflectionHelper.field(6521987716270123494L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(6527513721018224953L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(6527561945989842795L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(6527678090874787247L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * No-value event whose key arrives as int, byte and int and is rebuilt before the first lookup.
   */
  public void logTiming(int n1, byte n2, int n3) {
    try {
      long key = ((long)n1 << 32) | ((long)n2 << 56 >>> 32) | ((long)n3 << 40 >>> 40);
      long dataKey = key ^ 0x51d42a17f43cL;
      long buildKey = key ^ 0x4da7b818e059L;
      long logKey = key ^ 0x3863fcc99587L;
      Object eventId = ReflectionHelper.field(2455985418371718597L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(2450586114818697645L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(2450757757236117503L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(2450697687984729403L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * No-value event keyed by a long, with the same four resolved steps as logBasicEvent.
   */
  public void logPlainEvent(long key) {
    try {
      long dataKey = key ^ 0x7a8b525f5e70L;
      long buildKey = key ^ 0x66f8c0504a15L;
      long logKey = key ^ 0x133c84813fcbL;
      Object eventId = ReflectionHelper.field(-8621839514627668468L, key).get(null);
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-8624938330497399839L, key));
      Object events = invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-8624678689291905613L, key));
      invoke(null, ReflectionHelper.args(eventId, events, (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-8624802513574705289L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds the ErrorTarget and logs through the List-returning path: the build result is cast to
   * List and the event id is read inside the final call.
   */
  public void logErrorTarget(long key, ErrorTarget target) {
    try {
      long dataKey = key ^ 0x43830642790dL;
      long fieldKey = key ^ 0x4cbf3df532aaL;
      long buildKey = key ^ 0x5ff0944d6d68L;
      long logKey = key ^ 0x2a34d09c18b6L;
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-5822264532548950884L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-5820383751686835478L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                target),
                    ReflectionHelper.method(-5822216785859167049L, key));
      List list = (List)invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-5822092855094349106L, key));
      invoke(null, ReflectionHelper.args(ReflectionHelper.field(-5820468988160407361L, key).get(null), list,
                                         (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-5822113324612526070L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as logErrorTarget, adding an EventParameters value, which may be null, instead of
   * an ErrorTarget.
   */
  public void logParameters(@Nullable long key, @Nullable EventParameters value) {
    try {
      long dataKey = key ^ 0x80293474029L;
      long fieldKey = key ^ 0x73ea8f00b8eL;
      long buildKey = key ^ 0x14710148544cL;
      long logKey = key ^ 0x61b545992192L;
      Object data = invoke(this, ReflectionHelper.args(dataKey), ReflectionHelper.method(-7631522463425929800L, key));
      data = invoke(data, ReflectionHelper.args(ReflectionHelper.field(-7630836361333414248L, key).get(null),
                                                (int)(fieldKey >>> 32), (byte)(fieldKey << 32 >>> 56), (int)(fieldKey << 40 >>> 40),
                                                value),
                    ReflectionHelper.method(-7631596753266342509L, key));
      List list = (List)invoke(data, ReflectionHelper.args(buildKey), ReflectionHelper.method(-7631473930569004054L, key));
      invoke(null, ReflectionHelper.args(ReflectionHelper.field(-7629855580377980317L, key).get(null), list,
                                         (int)(logKey >>> 32), (byte)(logKey << 32 >>> 56), (int)(logKey << 40 >>> 40)),
             ReflectionHelper.method(-7631356961805313746L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls a reflectively resolved method and rethrows whatever the target itself throws.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Rethrows any Throwable without wrapping. The cast to T is erased, and T is inferred as an
   * unchecked type at call sites, so callers need no throws clause even for checked exceptions. It
   * never returns: the RuntimeException return type only lets callers write throw sneakyThrow(t),
   * so the compiler sees that path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
