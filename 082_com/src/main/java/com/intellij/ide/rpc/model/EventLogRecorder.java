/*
 * Builds telemetry event payloads through chained reflective calls and hands them to static
 * logging methods, and keeps two holder objects that later calls act on. Most public methods take
 * a long, or pack a char, an int and a short into one long, and XOR it with fixed masks to get
 * per-step keys. Each key goes to one step: create data on this recorder, add field/value pairs,
 * build the pair list, then log it against an event id read from a static field. EventContext and
 * EventRecord holders are stored in instance fields by logNamedEvent and startEvent. The release,
 * cancel and end methods later read those fields to act on or clear the stored holder. Every
 * failure is rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.rpc.model;

import com.intellij.ide.rpc.ProjectContext;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionBridge lookups keyed by numeric ids.
public class EventLogRecorder {
  /**
   * Static counter set to zero in the static initializer; being final, it is assigned only there.
   */
  private static final AtomicInteger counter;

  /**
   * Read once in the constructor from a no-argument static call, so it is fixed for the life of
   * the recorder.
   */
  private final long sessionId;
  /**
   * Read once in the constructor by calling a method on an object taken from a static field.
   */
  private final int groupId;
  /**
   * Volatile, so a holder written by one thread is seen by later reads on other threads; the
   * methods below reach instance fields only through ReflectionBridge field lookups, never by
   * name.
   */
  private volatile EventContext eventHolder;
  /**
   * Volatile for the same reason as eventHolder; startEvent builds an EventRecord and the cancel
   * and end methods read or clear a stored EventRecord, always through reflective field lookups.
   */
  private volatile EventRecord currentEvent;
  /**
   * Plain static flag, not volatile, so a write on one thread has no visibility guarantee for
   * readers on another; the static initializer sets it to false.
   */
  private static boolean debugMode;

  /**
   * Package-private, so only code in this package can create a recorder; both final fields must be
   * assigned before the try block ends, or the exception path leaves the object unbuilt.
   */
  EventLogRecorder() {
    try {
      long key = 41220243790718L;
      Object[] args = ReflectionBridge.noArgs();
      // Target null means the resolved method is invoked as a static method; a null result would
      // throw NullPointerException on unboxing to long, and that exception is rethrown unchanged.
      sessionId = (Long) invoke(ReflectionBridge.method(1941624989096368199L, key), null, args);
      // Passing null to get reads a static field; the value read becomes the target of the next
      // call, so the two lookups must stay in this order.
      Object sender = ReflectionBridge.field(1843492320376202537L, key).get(null);
      Object[] senderArgs = ReflectionBridge.noArgs();
      // The boxed Integer result is unboxed into the final int field, so a null result fails here
      // rather than later.
      groupId = (Integer) invoke(ReflectionBridge.method(1843444270964791692L, key), sender, senderArgs);
    } catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword only tells the compiler the constructor ends
      // here, so the final fields need no assignment on this path.
      throw sneakyThrow(t);
    }
  }

  /**
   * Wraps eventId.log(pairs) in a Runnable and passes it, with a key derived from checkpoint, to a
   * static method; whether and when the log call runs depends on that method, not on this one.
   */
  private static void logVarargEvent(VarargEventId eventId, long checkpoint, List pairs) {
    try {
      // The lambda captures eventId and pairs, so the same list object is logged whenever the
      // Runnable runs; changes made to the list before then are visible to it.
      Object[] args = ReflectionBridge.args((Runnable) () -> eventId.log(pairs), checkpoint ^ 0x3485CCD22E7BL);
      invoke(ReflectionBridge.method(3041450163746369509L, checkpoint), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates a fresh EventData and chains two calls of one resolved method on it; the second call's
   * result, cast to EventData, is returned, so a result of another type throws ClassCastException.
   */
  @NotNull
  private EventData createEventData(long checkpoint) {
    try {
      // The same derived key goes to both chained calls; only the field and value change between
      // them.
      long withKey = checkpoint ^ 0x6E55E3382C5AL;

      EventData eventData = new EventData();
      // First pair uses a static field as the field and this recorder's int field, boxed, as the
      // value.
      Object[] args = ReflectionBridge.args(withKey, ReflectionBridge.field(-1458384819592598055L, checkpoint).get(null),
        Integer.valueOf(ReflectionBridge.field(-1457644406724370683L, checkpoint).getInt(this)));
      Object withGroup = invoke(ReflectionBridge.method(-1458708337735858883L, checkpoint), eventData, args);

      EventField timeField = (EventField) ReflectionBridge.field(-1458410493519845037L, checkpoint).get(null);
      Object[] timeArgs = ReflectionBridge.noArgs();
      // A static no-argument call supplies the current time as a long; it is unboxed, so a null
      // result throws.
      long curTime = (Long) invoke(ReflectionBridge.method(-1682852606560720368L, checkpoint), null, timeArgs);
      // The value added is that time minus this recorder's long field: with a current time of 5000
      // and a stored 1200, the value passed is 3800.
      Object[] timeFieldArgs = ReflectionBridge.args(withKey, timeField,
        Long.valueOf(curTime - ReflectionBridge.field(-1457721165873034379L, checkpoint).getLong(this)));
      // The call is made on withGroup, the result of the first call, so the second pair is added
      // to what the first step returned rather than to the original eventData.
      return (EventData) invoke(ReflectionBridge.method(-1458708337735858883L, checkpoint), withGroup, timeFieldArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs its three arguments into a key, masks it, unpacks the masked key into the same three
   * types and passes them to a static method.
   */
  public void logSimpleEvent(
    char priority,
    int owner,
    short helper
  ) {
    try {
      // the three parts form one 64-bit key
      long key = (long) priority << 48 | (long) owner << 32 >>> 16 | (long) helper << 48 >>> 48;
      // With priority 1, owner 2 and helper 3 the key is 0x0001_00000002_0003: the char fills the
      // top 16 bits, the int the middle 32 and the short the low 16. The shifts clear sign
      // extension, so a negative owner or helper cannot spill into other parts; the mask fits in
      // the low 48 bits, so the char part passes through unchanged.
      long innerKey = key ^ 0x4533B453B77CL;
      // Unpacking reverses the packing: >>>48 takes the top 16 bits, <<16>>>32 the middle 32 and
      // <<48>>>48 the low 16, so without the mask the original three arguments come back.
      Object[] args = ReflectionBridge.args((char) (int) (innerKey >>> 48), (int) (innerKey << 16 >>> 32),
        (short) (int) (innerKey << 48 >>> 48));
      invoke(ReflectionBridge.method(-1449392351154642715L, key), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds data on this recorder, adds three boolean pairs in the order priority, owner, helper,
   * builds a List from it and logs that list through a static call with an event id from a static
   * field.
   */
  public void logEventWithFlags(
    boolean priority,
    boolean owner,
    boolean helper,
    long eventId
  ) {
    try {
      // Each key is eventId XOR a different fixed mask, one per step, so every step receives a
      // value tied to the same eventId.
      long createEventKey = eventId ^ 0x7E193695CCB0L;
      long flagKey = eventId ^ 0x104CD5ADE0EAL;
      long batchKey = eventId ^ 0x293DD80BC160L;
      long internFlag = eventId ^ 0x7BB413520DAEL;

      Object[] args = ReflectionBridge.args(createEventKey);
      // Invoked on this with only the create key; its result is the starting object for the
      // chained add calls.
      Object data = invoke(ReflectionBridge.method(2841781551527586328L, eventId), this, args);

      // Each add call replaces data with its result, so the next pair goes onto whatever the
      // previous call returned.
      args = ReflectionBridge.args(flagKey, ReflectionBridge.field(2843449406705333945L, eventId).get(null), Boolean.valueOf(priority));
      data = invoke(ReflectionBridge.method(2842297377649281421L, eventId), data, args);

      args = ReflectionBridge.args(flagKey, ReflectionBridge.field(2842920693368762231L, eventId).get(null), Boolean.valueOf(owner));
      data = invoke(ReflectionBridge.method(2842297377649281421L, eventId), data, args);

      args = ReflectionBridge.args(flagKey, ReflectionBridge.field(2843017273333390602L, eventId).get(null), Boolean.valueOf(helper));
      data = invoke(ReflectionBridge.method(2842297377649281421L, eventId), data, args);

      args = ReflectionBridge.args(batchKey);
      // Build step receives batchKey; the result is cast to a raw List, so a non-list result
      // throws ClassCastException.
      List pairs = (List) invoke(ReflectionBridge.method(2841855129944615844L, eventId), data, args);

      args = ReflectionBridge.args(ReflectionBridge.field(2843070976727974167L, eventId).get(null), internFlag, pairs);
      // Static log call: event id first, then the derived key, then the built pairs.
      invoke(ReflectionBridge.method(2841955321840482703L, eventId), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as logEventWithFlags with two boolean pairs, priority then helper; batchKey is what
   * each add call receives and buildKey what the build call receives.
   */
  public void logEventWithFlagPair(
    boolean priority,
    long eventId,
    boolean helper
  ) {
    try {
      long createEventKey = eventId ^ 0x54C148AED2D3L;
      long batchKey = eventId ^ 0x3A94AB96FE89L;
      long buildKey = eventId ^ 0x3E5A630DF03L;
      long internFlag = eventId ^ 0x516C6D6913CDL;

      Object[] args = ReflectionBridge.args(createEventKey);
      Object data = invoke(ReflectionBridge.method(4112670036470297723L, eventId), this, args);

      args = ReflectionBridge.args(batchKey, ReflectionBridge.field(4110166715383787005L, eventId).get(null), Boolean.valueOf(priority));
      data = invoke(ReflectionBridge.method(4112618513518319598L, eventId), data, args);

      args = ReflectionBridge.args(batchKey, ReflectionBridge.field(4110202591209730117L, eventId).get(null), Boolean.valueOf(helper));
      data = invoke(ReflectionBridge.method(4112618513518319598L, eventId), data, args);

      args = ReflectionBridge.args(buildKey);
      List pairs = (List) invoke(ReflectionBridge.method(4112744097595487687L, eventId), data, args);

      args = ReflectionBridge.args(ReflectionBridge.field(4110264425531788029L, eventId).get(null), internFlag, pairs);
      invoke(ReflectionBridge.method(4112786563055626220L, eventId), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Logs a fixed event with no added pairs: create data on this, build pairs, then log them
   * against an event id read from a static field.
   */
  public void clearListener(long checkpoint) {
    try {
      long createKey = checkpoint ^ 0x45B92D87998AL;
      long buildKey = checkpoint ^ 0x129DC319945AL;
      long logKey = checkpoint ^ 0x401408405894L;

      // The event id is read before any data is built, so a failing lookup stops the method before
      // anything is created.
      Object eventId = ReflectionBridge.field(8239096025520509673L, checkpoint).get(null);
      Object[] args = ReflectionBridge.args(createKey);
      Object data = invoke(ReflectionBridge.method(8235450822882574114L, checkpoint), this, args);

      args = ReflectionBridge.args(buildKey);
      Object pairs = invoke(ReflectionBridge.method(8235526324805582494L, checkpoint), data, args);

      args = ReflectionBridge.args(eventId, logKey, pairs);
      invoke(ReflectionBridge.method(8235567418018589877L, checkpoint), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same create-build-log shape as clearListener, except its lookup key is packed from a char, an
   * int and a short as in logSimpleEvent.
   */
  public void resetEvent(
    char priority,
    int owner,
    short helper
  ) {
    try {
      long rs = (long) priority << 48 | (long) owner << 32 >>> 16 | (long) helper << 48 >>> 48;
      long createKey = rs ^ 0x17D0AE73408L;
      long buildKey = rs ^ 0x5659E47939D8L;
      long logKey = rs ^ 0x4D02F20F516L;

      Object eventId = ReflectionBridge.field(-2317915268735952439L, rs).get(null);
      Object[] args = ReflectionBridge.args(createKey);
      Object data = invoke(ReflectionBridge.method(-2321475693864709472L, rs), this, args);

      args = ReflectionBridge.args(buildKey);
      Object pairs = invoke(ReflectionBridge.method(-2321549209904704740L, rs), data, args);

      args = ReflectionBridge.args(eventId, logKey, pairs);
      invoke(ReflectionBridge.method(-2321367929022070473L, rs), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Create-build-log with no added pairs; all keys derive from owner by XOR with three different
   * masks.
   */
  public void finishEvent(long owner) {
    try {
      long createKey = owner ^ 0x544EE9EDC863L;
      long buildKey = owner ^ 0x36A0773C5B3L;
      long logKey = owner ^ 0x51E3CC2A097DL;

      Object eventId = ReflectionBridge.field(2575661427709115680L, owner).get(null);
      Object[] args = ReflectionBridge.args(createKey);
      Object data = invoke(ReflectionBridge.method(2567934781798444747L, owner), this, args);

      args = ReflectionBridge.args(buildKey);
      Object pairs = invoke(ReflectionBridge.method(2568008881536003959L, owner), data, args);

      args = ReflectionBridge.args(eventId, logKey, pairs);
      invoke(ReflectionBridge.method(2568051351291247964L, owner), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Create-build-log with no added pairs, keyed by packing owner, helper and priority into one
   * long in that order.
   */
  public void reportEvent(char owner, int helper, short priority) {
    try {
      long idx = (long) owner << 48 | (long) helper << 32 >>> 16 | (long) priority << 48 >>> 48;
      long createKey = idx ^ 0x10F6B44A3BF4L;
      long buildKey = idx ^ 0x47D25AD43624L;
      long logKey = idx ^ 0x155B918DFAEAL;

      Object eventId = ReflectionBridge.field(-3447041693234988497L, idx).get(null);
      Object[] args = ReflectionBridge.args(createKey);
      Object data = invoke(ReflectionBridge.method(-3444013825411474084L, idx), this, args);

      args = ReflectionBridge.args(buildKey);
      Object pairs = invoke(ReflectionBridge.method(-3444089604558840608L, idx), data, args);

      args = ReflectionBridge.args(eventId, logKey, pairs);
      invoke(ReflectionBridge.method(-3443906120311451957L, idx), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls an instance method on this with the two flags, a null third argument and a key derived
   * from owner; the flags are autoboxed into the argument array.
   */
  public void startRecording(
    boolean priority,
    boolean helper,
    long owner
  ) {
    try {
      Object[] args = ReflectionBridge.args(priority, helper, null, owner ^ 0x67F38F882A2AL);
      invoke(ReflectionBridge.method(-5645521648188673316L, owner), this, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds data with two boolean pairs, then stops without logging when LogUtil.trace() is
   * non-null; otherwise it may add membership flags from code and logs the result.
   */
  public void logEventWithSet(
    boolean priority,
    boolean helper,
    @Nullable Set code,
    long recorderId
  ) {
    try {
      long checkpoint = recorderId ^ 0x48786AD87052L;
      long withKey = recorderId ^ 0x262D89E05C08L;
      long buildKey = recorderId ^ 0x1F5C84467D82L;
      long logKey = recorderId ^ 0x4DD54F1FB14CL;
      // The trace is read once up front, so a change made while the pairs are added does not alter
      // which branch runs.
      String trace = LogUtil.trace();

      Object[] args = ReflectionBridge.args(checkpoint);
      Object data = invoke(ReflectionBridge.method(-7236652233415010566L, recorderId), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7233829837213811621L, recorderId).get(null), Boolean.valueOf(priority));
      data = invoke(ReflectionBridge.method(-7236185060691217041L, recorderId), data, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7233733945976647344L, recorderId).get(null), Boolean.valueOf(helper));
      EventData eventData = (EventData) invoke(ReflectionBridge.method(-7236185060691217041L, recorderId), data, args);

      // The early return comes after data is already built, so the create and add calls run in
      // every case and only the logging is skipped.
      if (trace != null) {
        return;
      }

      // When recorderId is zero or negative, the Set object itself is passed as the event id to
      // the log call.
      Object eventId = code;
      // For a positive recorderId the event id is replaced by a static field value, whether or not
      // code is null.
      if (recorderId > 0L) {
        if (code != null) {
          Object flagField = ReflectionBridge.field(-7233678640487325733L, recorderId).get(null);
          args = ReflectionBridge.args(ReflectionBridge.field(-7236440558819061292L, recorderId).get(null));
          // A method resolved by id is invoked on code with one static field value as argument;
          // its boxed Boolean result is unboxed, so a null result throws.
          boolean contains = (Boolean) invoke(ReflectionBridge.method(-7442160047034411426L, recorderId), code, args);
          args = ReflectionBridge.args(withKey, flagField, Boolean.valueOf(contains));
          // The result of this add call is not assigned, so these four flags rely on the call
          // changing eventData itself rather than returning a new object.
          invoke(ReflectionBridge.method(-7236185060691217041L, recorderId), eventData, args);

          flagField = ReflectionBridge.field(-7236391373979483250L, recorderId).get(null);
          args = ReflectionBridge.args(ReflectionBridge.field(-7236951562254964334L, recorderId).get(null));
          contains = (Boolean) invoke(ReflectionBridge.method(-7442160047034411426L, recorderId), code, args);
          args = ReflectionBridge.args(withKey, flagField, Boolean.valueOf(contains));
          invoke(ReflectionBridge.method(-7236185060691217041L, recorderId), eventData, args);

          flagField = ReflectionBridge.field(-7236304932187858739L, recorderId).get(null);
          args = ReflectionBridge.args(ReflectionBridge.field(-7236929696142854307L, recorderId).get(null));
          contains = (Boolean) invoke(ReflectionBridge.method(-7442160047034411426L, recorderId), code, args);
          args = ReflectionBridge.args(withKey, flagField, Boolean.valueOf(contains));
          invoke(ReflectionBridge.method(-7236185060691217041L, recorderId), eventData, args);

          flagField = ReflectionBridge.field(-7236239899991877133L, recorderId).get(null);
          args = ReflectionBridge.args(ReflectionBridge.field(-7236806976994560231L, recorderId).get(null));
          contains = (Boolean) invoke(ReflectionBridge.method(-7442160047034411426L, recorderId), code, args);
          args = ReflectionBridge.args(withKey, flagField, Boolean.valueOf(contains));
          invoke(ReflectionBridge.method(-7236185060691217041L, recorderId), eventData, args);
        }
        // Reached for any positive recorderId, including a null code, in which case no membership
        // flags are added.
        eventId = ReflectionBridge.field(-7236774407444218615L, recorderId).get(null);
      }

      args = ReflectionBridge.args(buildKey);
      Object pairs = invoke(ReflectionBridge.method(-7236587174475999418L, recorderId), eventData, args);

      // Log call takes the chosen event id, the log key and the built pairs.
      args = ReflectionBridge.args(eventId, logKey, pairs);
      invoke(ReflectionBridge.method(-7236562017805892243L, recorderId), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds data with one boolean pair, casts the built result to List and logs it against an event
   * id from a static field.
   */
  public void logEventList(
    boolean priority,
    long helper
  ) {
    try {
      long checkpoint = helper ^ 0x44BC80FCA70DL;
      long withKey = helper ^ 0x2AE963C48B57L;
      long batchKey = helper ^ 0x13986E62AADDL;
      long logKey = helper ^ 0x4111A53B6613L;

      Object[] args = ReflectionBridge.args(checkpoint);
      Object data = invoke(ReflectionBridge.method(5534136581962989989L, helper), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(5532897053440351492L, helper).get(null), Boolean.valueOf(priority));
      data = invoke(ReflectionBridge.method(5534049565392904752L, helper), data, args);

      args = ReflectionBridge.args(batchKey);
      List result = (List) invoke(ReflectionBridge.method(5534209854955126809L, helper), data, args);

      args = ReflectionBridge.args(ReflectionBridge.field(5533197521524499167L, helper).get(null), logKey, result);
      invoke(ReflectionBridge.method(5534253151491478066L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds data with two pairs in the order priority then owner, then logs the built result; a
   * null owner is passed on as the pair value.
   */
  public void logEventWithTarget(
    @NotNull EventGroup priority,
    @Nullable long helper,
    @Nullable EventTarget owner
  ) {
    try {
      long checkpoint = helper ^ 0x44F7E26B18BBL;
      long withKey = helper ^ 0x2AA2015334E1L;
      long buildKey = helper ^ 0x13D30CF5156BL;
      long logKey = helper ^ 0x415AC7ACD9A5L;

      Object eventId = ReflectionBridge.field(-908936369300309900L, helper).get(null);
      Object[] args = ReflectionBridge.args(checkpoint);
      Object data = invoke(ReflectionBridge.method(-902070481951015405L, helper), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-901815909990762906L, helper).get(null), priority);
      data = invoke(ReflectionBridge.method(-902157497464152698L, helper), data, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-901368513194558780L, helper).get(null), owner);
      data = invoke(ReflectionBridge.method(-902157497464152698L, helper), data, args);

      args = ReflectionBridge.args(buildKey);
      Object result = invoke(ReflectionBridge.method(-901996725709389905L, helper), data, args);

      args = ReflectionBridge.args(eventId, logKey, result);
      invoke(ReflectionBridge.method(-901953989750559356L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds one pair whose value is the helper group, then builds and logs; all four keys derive from
   * priority.
   */
  public void logLongEvent(@NotNull long priority, @NotNull EventGroup helper) {
    try {
      long createKey = priority ^ 0x712AF9AFA8BFL;
      long withKey = priority ^ 0x1F7F1A9784E5L;
      long buildKey = priority ^ 0x260E1731A56FL;
      long logKey = priority ^ 0x7487DC6869A1L;

      Object eventId = ReflectionBridge.field(4856915204786924990L, priority).get(null);
      Object[] args = ReflectionBridge.args(createKey);
      Object data = invoke(ReflectionBridge.method(4863613200877555223L, priority), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(4861687372316722786L, priority).get(null), helper);
      data = invoke(ReflectionBridge.method(4863554807051660674L, priority), data, args);

      args = ReflectionBridge.args(buildKey);
      Object originDir = invoke(ReflectionBridge.method(4863679913816887211L, priority), data, args);

      args = ReflectionBridge.args(eventId, logKey, originDir);
      invoke(ReflectionBridge.method(4863791377926806912L, priority), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds the group and then the target as pairs, builds and logs; the variable names for the data
   * do not reflect what the calls return.
   */
  public void logTargetEvent(
    @NotNull EventGroup priority,
    @Nullable EventTarget helper,
    long owner
  ) {
    try {
      long createEventKey = owner ^ 0x312A6840907AL;
      long withKey = owner ^ 0x5F7F8B78BC20L;
      long buildKey = owner ^ 0x660E86DE9DAAL;
      long logKey = owner ^ 0x34874D875164L;

      Object eventId = ReflectionBridge.field(8908746171028128135L, owner).get(null);
      Object[] args = ReflectionBridge.args(createEventKey);
      Object currentTime = invoke(ReflectionBridge.method(8915515861781591762L, owner), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(8916404782963359399L, owner).get(null), priority);
      currentTime = invoke(ReflectionBridge.method(8915879680395580743L, owner), currentTime, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(8916220995866161669L, owner).get(null), helper);
      currentTime = invoke(ReflectionBridge.method(8915879680395580743L, owner), currentTime, args);

      args = ReflectionBridge.args(buildKey);
      Object originDir = invoke(ReflectionBridge.method(8915441832430483310L, owner), currentTime, args);

      args = ReflectionBridge.args(eventId, logKey, originDir);
      invoke(ReflectionBridge.method(8915694038301041989L, owner), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Key is packed from owner, op and suffix as in logSimpleEvent; the three pairs are added in the
   * order priority, helper, idx.
   */
  public void logInputEvent(
    @Nullable FusInputEvent priority,
    @Nullable EventTarget helper,
    @NotNull char owner,
    @NotNull EventGroup idx,
    int op,
    short suffix
  ) {
    try {
      long isUnresolved = (long) owner << 48 | (long) op << 32 >>> 16 | (long) suffix << 48 >>> 48;
      long currentFile = isUnresolved ^ 0x202CCB5A7D5EL;
      long withKey = isUnresolved ^ 0x4E7928625104L;
      long buildKey = isUnresolved ^ 0x770825C4708EL;
      long logKey = isUnresolved ^ 0x2581EE9DBC40L;

      Object eventId = ReflectionBridge.field(-7600229961543434283L, isUnresolved).get(null);
      Object[] args = ReflectionBridge.args(currentFile);
      Object eventData = invoke(ReflectionBridge.method(-7593535756413379594L, isUnresolved), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7600137317649234052L, isUnresolved).get(null), priority);
      eventData = invoke(ReflectionBridge.method(-7593209356628199325L, isUnresolved), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7595084617911001311L, isUnresolved).get(null), helper);
      eventData = invoke(ReflectionBridge.method(-7593209356628199325L, isUnresolved), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7594898636119141501L, isUnresolved).get(null), idx);
      eventData = invoke(ReflectionBridge.method(-7593209356628199325L, isUnresolved), eventData, args);

      args = ReflectionBridge.args(buildKey);
      Object originDir = invoke(ReflectionBridge.method(-7593612014816601526L, isUnresolved), eventData, args);

      args = ReflectionBridge.args(eventId, logKey, originDir);
      invoke(ReflectionBridge.method(-7593357614283847583L, isUnresolved), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a method on the stored EventContext holder with the unpacked masked key; with no trace
   * and no holder it returns without doing anything.
   */
  public void releaseEvent(char tag, int op, short message) {
    try {
      long startTime = (long) tag << 48 | (long) op << 32 >>> 16 | (long) message << 48 >>> 48;
      long innerKey = startTime ^ 0x3C34DADC2802L;
      // Splits the masked key into top 16, middle 32 and low 16 bits, the same layout the packing
      // uses.
      int high = (int) (innerKey >>> 48);
      int middle = (int) (innerKey << 16 >>> 32);
      int low = (int) (innerKey << 48 >>> 48);
      String trace = LogUtil.trace();

      // get(this) reads an instance field, so the holder belongs to this recorder.
      EventContext holder = (EventContext) ReflectionBridge.field(9046731593902618874L, startTime).get(this);
      // The null check applies only when trace is null; with a non-null trace the call below runs
      // even if holder is null.
      if (trace == null) {
        if (holder == null) {
          return;
        }
        // The field is read a second time, so a holder replaced by another thread between the two
        // reads is the one used.
        holder = (EventContext) ReflectionBridge.field(9046731593902618874L, startTime).get(this);
      }

      // The parts are cast back to char and short to match the resolved method's parameter types.
      Object[] args = ReflectionBridge.args((char) high, middle, (short) low);
      invoke(ReflectionBridge.method(9045633042901667362L, startTime), holder, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stores a new EventContext in an instance field, then logs an event built from the four context
   * values; the store happens before logging, so it stays in place even if logging fails.
   */
  public void logNamedEvent(
    @NotNull EventGroup skipRatio,
    @Nullable EventTarget timeout,
    @Nullable String minLength,
    @Nullable FusInputEvent processStartAction,
    long startTime
  ) {
    try {
      long durationMs = startTime ^ 0x3E5797CF87A4L;
      long createKey = startTime ^ 0x42900EAA3EF4L;
      long withKey = startTime ^ 0x2CC5ED9212AEL;
      long buildKey = startTime ^ 0x15B4E0343324L;
      long logKey = startTime ^ 0x473D2B6DFFEAL;

      // The trace value is read and discarded.
      LogUtil.trace();

      // The context receives this recorder, the group, target, string and input event, plus a
      // value derived from startTime.
      EventContext context = new EventContext(this, skipRatio, timeout, minLength, durationMs, processStartAction);
      ReflectionBridge.field(-3085153847920832423L, startTime).set(this, context);

      Object[] args = ReflectionBridge.args(createKey);
      Object eventData = invoke(ReflectionBridge.method(-3083780698911238052L, startTime), this, args);

      // Pairs are added in the order timeout, minLength, processStartAction, skipRatio; each call
      // replaces eventData with its result.
      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-3084204354227282805L, startTime).get(null), timeout);
      eventData = invoke(ReflectionBridge.method(-3083308854328378423L, startTime), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-3085180076790808396L, startTime).get(null), minLength);
      eventData = invoke(ReflectionBridge.method(-3083308854328378423L, startTime), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-3085948859598011178L, startTime).get(null), processStartAction);
      eventData = invoke(ReflectionBridge.method(-3083308854328378423L, startTime), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-3084089078221287383L, startTime).get(null), skipRatio);
      eventData = invoke(ReflectionBridge.method(-3083308854328378423L, startTime), eventData, args);

      args = ReflectionBridge.args(buildKey);
      // Built result is cast to a raw List before logging, so a non-list result throws
      // ClassCastException.
      List originDir = (List) invoke(ReflectionBridge.method(-3083715985848952352L, startTime), eventData, args);

      args = ReflectionBridge.args(ReflectionBridge.field(-3085081472216241025L, startTime).get(null), logKey, originDir);
      invoke(ReflectionBridge.method(-3083668561916671029L, startTime), null, args);

      // Runs only after a successful log, for a positive startTime and when ProjectContext.depth()
      // is zero; otherwise the trace is left as it was.
      if (startTime > 0L && ProjectContext.depth() == 0) {
        LogUtil.setTrace("");
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a method on the stored holder with rs and a derived key when there is no trace and a
   * holder is present, then always clears that field.
   */
  public void clearEventHolder(long durationMs, boolean rs) {
    try {
      long innerKey = durationMs ^ 0x277ECA3E5CD3L;
      String trace = LogUtil.trace();

      if (trace == null) {
        // The field is read twice, once for the null test and once for the call target; a
        // concurrent change between the reads is not guarded against.
        if (ReflectionBridge.field(1901493145669279509L, durationMs).get(this) != null) {
          Object holder = ReflectionBridge.field(1901493145669279509L, durationMs).get(this);
          Object[] args = ReflectionBridge.args(rs, innerKey);
          invoke(ReflectionBridge.method(1902759038359782055L, durationMs), holder, args);
        }
      }
      // Runs on every path that reaches it, including a non-null trace, so the holder is dropped
      // even when no call was made on it.
      ReflectionBridge.field(1901493145669279509L, durationMs).set(this, null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same read, check and re-read as releaseEvent, but on the stored EventRecord, passing the
   * unpacked masked key as char, int and short.
   */
  public void cancelEvent(long rs) {
    try {
      long innerKey = rs ^ 0x6FC883B648D0L;
      // rs is not packed first; its bits are split directly after masking, top 16, middle 32 and
      // low 16.
      int x = (int) (innerKey >>> 48);
      int y = (int) (innerKey << 16 >>> 32);
      int z = (int) (innerKey << 48 >>> 48);
      String trace = LogUtil.trace();

      EventRecord holder = (EventRecord) ReflectionBridge.field(2799683836706540839L, rs).get(this);
      if (trace == null) {
        if (holder == null) {
          return;
        }
        holder = (EventRecord) ReflectionBridge.field(2799683836706540839L, rs).get(this);
      }

      Object[] args = ReflectionBridge.args((char) x, y, (short) z);
      invoke(ReflectionBridge.method(2799615331596253105L, rs), holder, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the stored EventRecord and, under the same trace and null rules as cancelEvent, calls a
   * method on it with the flag and a key derived from priority.
   */
  public void cancelEventWithFlag(long priority, boolean helper) {
    try {
      long innerKey = priority ^ 0x5617464390E5L;
      String trace = LogUtil.trace();

      EventRecord holder = (EventRecord) ReflectionBridge.field(789877633828512011L, priority).get(this);
      if (trace == null) {
        if (holder == null) {
          return;
        }
        holder = (EventRecord) ReflectionBridge.field(789877633828512011L, priority).get(this);
      }

      Object[] args = ReflectionBridge.args(helper, innerKey);
      invoke(ReflectionBridge.method(790013251651157792L, priority), holder, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Key is packed from priority, helper and owner; the stored EventRecord receives only a masked
   * copy of that key.
   */
  public void cancelEventById(
    char priority,
    int helper,
    short owner
  ) {
    try {
      long stateLabel = (long) priority << 48 | (long) helper << 32 >>> 16 | (long) owner << 48 >>> 48;
      long currentRecorder = stateLabel ^ 0x3410B836ACCCL;
      String trace = LogUtil.trace();

      EventRecord holder = (EventRecord) ReflectionBridge.field(8090850907135384501L, stateLabel).get(this);
      if (trace == null) {
        if (holder == null) {
          return;
        }
        holder = (EventRecord) ReflectionBridge.field(8090850907135384501L, stateLabel).get(this);
      }

      Object[] args = ReflectionBridge.args(currentRecorder);
      invoke(ReflectionBridge.method(8090886314347542313L, stateLabel), holder, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates an EventRecord from the masked key split into char, int and short and stores it in an
   * instance field, replacing any record already there.
   */
  public void startEvent(long priority) {
    try {
      long gid = priority ^ 0x2023C35E680FL;
      // Constructor order is char, int, this recorder, short; the third argument ties the record
      // back to this recorder.
      EventRecord eventRecord = new EventRecord((char) (int) (gid >>> 48), (int) (gid << 16 >>> 32), this,
        (short) (int) (gid << 48 >>> 48));

      ReflectionBridge.field(8205277717774244386L, priority).set(this, eventRecord);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same flow as clearEventHolder on a different field: a call on the holder with the flag and a
   * derived key when there is no trace, then the field is always set to null.
   */
  public void endEvent(boolean priority, long helper) {
    try {
      long innerKey = helper ^ 0x48DD8F246F53L;
      String trace = LogUtil.trace();

      if (trace == null) {
        if (ReflectionBridge.field(3771035895905181608L, helper).get(this) != null) {
          Object holder = ReflectionBridge.field(3771035895905181608L, helper).get(this);
          Object[] args = ReflectionBridge.args(priority, innerKey);
          invoke(ReflectionBridge.method(3772404366992378088L, helper), holder, args);
        }
      }
      ReflectionBridge.field(3771035895905181608L, helper).set(this, null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds data with four pairs in the order priority, owner, config, callback and logs it; which
   * event id is used depends on the sign of result.
   */
  public void logFullEvent(
    boolean priority,
    @NotNull char helper,
    @NotNull EventGroup owner,
    @NotNull @Nullable ConfigState config,
    @Nullable Callback callback,
    int result,
    short mSelectedPosition
  ) {
    try {
      long checkpoint = (long) helper << 48 | (long) result << 32 >>> 16 | (long) mSelectedPosition << 48 >>> 48;
      long createKey = checkpoint ^ 0x6ADD07B3766FL;
      long withKey = checkpoint ^ 0x488E48B5A35L;
      long buildKey = checkpoint ^ 0x3DF9E92D7BBFL;
      long logKey = checkpoint ^ 0x6F702274B771L;

      // A negative result logs against the config object itself; zero or above replaces it with a
      // static field value, e.g. result -1 keeps config, result 0 does not.
      Object eventId = config;
      if (result >= 0) {
        eventId = ReflectionBridge.field(-7086148587382502200L, checkpoint).get(null);
      }

      Object[] args = ReflectionBridge.args(createKey);
      Object eventData = invoke(ReflectionBridge.method(-7084411219059552057L, checkpoint), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7085601544395961242L, checkpoint).get(null), Boolean.valueOf(priority));
      eventData = invoke(ReflectionBridge.method(-7084502358789852334L, checkpoint), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7086355602683979598L, checkpoint).get(null), owner);
      eventData = invoke(ReflectionBridge.method(-7084502358789852334L, checkpoint), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7086316868568822414L, checkpoint).get(null), config);
      eventData = invoke(ReflectionBridge.method(-7084502358789852334L, checkpoint), eventData, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-7086212914650590632L, checkpoint).get(null), callback);
      eventData = invoke(ReflectionBridge.method(-7084502358789852334L, checkpoint), eventData, args);

      args = ReflectionBridge.args(buildKey);
      Object originDir = invoke(ReflectionBridge.method(-7084345921913302661L, checkpoint), eventData, args);

      args = ReflectionBridge.args(eventId, logKey, originDir);
      invoke(ReflectionBridge.method(-7084246279769586864L, checkpoint), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Key is packed from helper, id and currentEvent; two pairs are added, the owner flag then the
   * startTime group.
   */
  public void logFlaggedEvent(
    char helper,
    @NotNull boolean owner,
    int id,
    @NotNull EventGroup startTime,
    short currentEvent
  ) {
    try {
      long xxx = (long) helper << 48 | (long) id << 32 >>> 16 | (long) currentEvent << 48 >>> 48;
      long eventKey = xxx ^ 0x8AF6A4A5ECCL;
      long impressionId = xxx ^ 0x66FA89727296L;
      long buildKey = xxx ^ 0x5F8B84D4531CL;
      long logKey = xxx ^ 0xD024F8D9FD2L;

      Object eventId = ReflectionBridge.field(-5401403531198389506L, xxx).get(null);
      Object[] args = ReflectionBridge.args(eventKey);
      Object eventData = invoke(ReflectionBridge.method(-5400801160316520348L, xxx), this, args);

      args = ReflectionBridge.args(impressionId, ReflectionBridge.field(-5401644862704917307L, xxx).get(null), Boolean.valueOf(owner));
      eventData = invoke(ReflectionBridge.method(-5400474759457612815L, xxx), eventData, args);

      args = ReflectionBridge.args(impressionId, ReflectionBridge.field(-5401127199483547631L, xxx).get(null), startTime);
      eventData = invoke(ReflectionBridge.method(-5400474759457612815L, xxx), eventData, args);

      args = ReflectionBridge.args(buildKey);
      Object originDir = invoke(ReflectionBridge.method(-5400877422983251496L, xxx), eventData, args);

      args = ReflectionBridge.args(eventId, logKey, originDir);
      invoke(ReflectionBridge.method(-5400710987675685901L, xxx), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds the flag and then the owner config as pairs; the event id is read only after the data is
   * built, so a failing add skips that read.
   */
  public void logSourceEvent(
    boolean priority,
    long helper,
    ConfigState owner
  ) {
    try {
      long createEventKey = helper ^ 0x7A12F06EBFC1L;
      long progressKey = helper ^ 0x14471356939BL;
      long buildKey = helper ^ 0x2D361EF0B211L;
      long currentFile = helper ^ 0x7FBFD5A97EDFL;

      Object[] args = ReflectionBridge.args(createEventKey);
      Object d = invoke(ReflectionBridge.method(6053133977101015401L, helper), this, args);

      args = ReflectionBridge.args(progressKey, ReflectionBridge.field(6054230019579577800L, helper).get(null), Boolean.valueOf(priority));
      d = invoke(ReflectionBridge.method(6053078057151118076L, helper), d, args);

      args = ReflectionBridge.args(progressKey, ReflectionBridge.field(6054606556732130524L, helper).get(null), owner);
      // Result is cast to EventData before building, so a result of another type throws
      // ClassCastException.
      EventData sourceData = (EventData) invoke(ReflectionBridge.method(6053078057151118076L, helper), d, args);

      Object eventId = ReflectionBridge.field(6054919808828160656L, helper).get(null);
      args = ReflectionBridge.args(buildKey);
      Object pairs = invoke(ReflectionBridge.method(6053198697200818389L, helper), sourceData, args);

      args = ReflectionBridge.args(eventId, currentFile, pairs);
      invoke(ReflectionBridge.method(6053298891299638014L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds three pairs in the order flag, config, target; the last add's result must be an
   * EventData, or the cast throws before building.
   */
  public void logSourceTargetEvent(
    boolean priority,
    long helper,
    @Nullable ConfigState owner,
    @Nullable EventTarget result
  ) {
    try {
      long stateId = helper ^ 0x57A9A48505AAL;
      long helperKey = helper ^ 0x39FC47BD29F0L;
      long srcDataKey = helper ^ 0x8D4A1B087AL;
      long srcKey = helper ^ 0x52048142C4B4L;

      Object[] args = ReflectionBridge.args(stateId);
      Object srcData = invoke(ReflectionBridge.method(-1267164115657317630L, helper), this, args);

      args = ReflectionBridge.args(helperKey, ReflectionBridge.field(-1265547112961556573L, helper).get(null), Boolean.valueOf(priority));
      srcData = invoke(ReflectionBridge.method(-1266646365390274409L, helper), srcData, args);

      args = ReflectionBridge.args(helperKey, ReflectionBridge.field(-1266244667814527305L, helper).get(null), owner);
      srcData = invoke(ReflectionBridge.method(-1266646365390274409L, helper), srcData, args);

      args = ReflectionBridge.args(helperKey, ReflectionBridge.field(-1266460087644395563L, helper).get(null), result);
      EventData eventData = (EventData) invoke(ReflectionBridge.method(-1266646365390274409L, helper), srcData, args);

      Object eventId = ReflectionBridge.field(-1266423171475310940L, helper).get(null);
      args = ReflectionBridge.args(srcDataKey);
      Object pairs = invoke(ReflectionBridge.method(-1267088609406049602L, helper), eventData, args);

      args = ReflectionBridge.args(eventId, srcKey, pairs);
      invoke(ReflectionBridge.method(-1267043122441490283L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Create-build-log with no added pairs, keyed by packing priority, helper and owner.
   */
  public void flushEvent(char priority, int helper, short owner) {
    try {
      long infix = (long) priority << 48 | (long) helper << 32 >>> 16 | (long) owner << 48 >>> 48;
      long currentFile = infix ^ 0x594E452DAFF4L;
      long buildKey = infix ^ 0xE6AABB3A224L;
      long logKey = infix ^ 0x5CE360EA6EEAL;

      Object eventId = ReflectionBridge.field(4911233917133386922L, infix).get(null);
      Object[] args = ReflectionBridge.args(currentFile);
      Object data = invoke(ReflectionBridge.method(4914603759884503388L, infix), this, args);

      args = ReflectionBridge.args(buildKey);
      Object pairs = invoke(ReflectionBridge.method(4914671258131499232L, infix), data, args);

      args = ReflectionBridge.args(eventId, logKey, pairs);
      invoke(ReflectionBridge.method(4914693940955667147L, infix), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds one pair holding the target, which may be null, then builds and logs against an event id
   * from a static field.
   */
  public void logTargetOnly(@Nullable EventTarget priority, long helper) {
    try {
      long checkpoint = helper ^ 0x4414B60B2FAL;
      long nameKey = helper ^ 0x6A14A8589EA0L;
      long finalizeKey = helper ^ 0x5365A5FEBF2AL;
      long logKey = helper ^ 0x1EC6EA773E4L;

      Object eventId = ReflectionBridge.field(6422578951241012423L, helper).get(null);
      Object[] args = ReflectionBridge.args(checkpoint);
      Object initData = invoke(ReflectionBridge.method(6429577980946289746L, helper), this, args);

      args = ReflectionBridge.args(nameKey, ReflectionBridge.field(6430281181251195013L, helper).get(null), priority);
      initData = invoke(ReflectionBridge.method(6429913486062139335L, helper), initData, args);

      args = ReflectionBridge.args(finalizeKey);
      Object pairs = invoke(ReflectionBridge.method(6429511304608552430L, helper), initData, args);

      args = ReflectionBridge.args(eventId, logKey, pairs);
      invoke(ReflectionBridge.method(6429694507471620037L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Create-build-log with no added pairs; all keys derive from priority.
   */
  public void noteEvent(long priority) {
    try {
      long checkpoint = priority ^ 0x351D5B3AA49AL;
      long buildKey = priority ^ 0x6239B5A4A94AL;
      long logKey = priority ^ 0x30B07EFD6584L;

      Object eventId = ReflectionBridge.field(5712257169367768246L, priority).get(null);
      Object[] args = ReflectionBridge.args(checkpoint);
      Object data = invoke(ReflectionBridge.method(5717955552456213042L, priority), this, args);

      args = ReflectionBridge.args(buildKey);
      Object eventPairs = invoke(ReflectionBridge.method(5717890560293274510L, priority), data, args);

      args = ReflectionBridge.args(eventId, logKey, eventPairs);
      invoke(ReflectionBridge.method(5718142482634133925L, priority), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same no-pair create-build-log shape as noteEvent, with its own lookup ids and masks.
   */
  public void dispatchEvent(long helper) {
    try {
      long checkpoint = helper ^ 0x20B8819C00E3L;
      long buildKey = helper ^ 0x779C6F020D33L;
      long ts = helper ^ 0x2515A45BC1FDL;

      Object eventId = ReflectionBridge.field(-1495264288157256884L, helper).get(null);
      Object[] args = ReflectionBridge.args(checkpoint);
      Object curData = invoke(ReflectionBridge.method(-1503261220507572661L, helper), this, args);

      args = ReflectionBridge.args(buildKey);
      Object eventPairs = invoke(ReflectionBridge.method(-1503337446758045705L, helper), curData, args);

      args = ReflectionBridge.args(eventId, ts, eventPairs);
      invoke(ReflectionBridge.method(-1503083043993356836L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same no-pair create-build-log shape, keyed from helper.
   */
  public void sendEvent(long helper) {
    try {
      long checkpoint = helper ^ 0x1B629A533243L;
      long buildKey = helper ^ 0x4C4674CD3F93L;
      long startKey = helper ^ 0x1ECFBF94F35DL;

      Object eventId = ReflectionBridge.field(-2765347674595267663L, helper).get(null);
      Object[] args = ReflectionBridge.args(checkpoint);
      Object sourceData = invoke(ReflectionBridge.method(-2773253955998083861L, helper), this, args);

      args = ReflectionBridge.args(buildKey);
      Object eventPairs = invoke(ReflectionBridge.method(-2773327501559163561L, helper), sourceData, args);

      args = ReflectionBridge.args(eventId, startKey, eventPairs);
      invoke(ReflectionBridge.method(-2773159410542590084L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same no-pair create-build-log shape; it logs the pairs once, despite the method name.
   */
  public void sendEventBatch(long helper) {
    try {
      long outerFlag = helper ^ 0x1870AAC62E06L;
      long buildKey = helper ^ 0x4F54445823D6L;
      long sourceKey = helper ^ 0x1DDD8F01EF18L;

      Object eventId = ReflectionBridge.field(-4190228473880237559L, helper).get(null);
      Object[] args = ReflectionBridge.args(outerFlag);
      Object outerData = invoke(ReflectionBridge.method(-4195543775187269458L, helper), this, args);

      args = ReflectionBridge.args(buildKey);
      Object eventPairs = invoke(ReflectionBridge.method(-4195619520310965998L, helper), outerData, args);

      args = ReflectionBridge.args(eventId, sourceKey, eventPairs);
      invoke(ReflectionBridge.method(-4195453628300469447L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes the shared static flag; as it is not volatile, other threads may see the old value for
   * a while.
   */
  public static void setDebugMode(boolean debugMode) {
    EventLogRecorder.debugMode = debugMode;
  }

  /**
   * Returns the static flag, which stays false unless setDebugMode changes it.
   */
  public static boolean isDebugMode() {
    return EventLogRecorder.debugMode;
  }

  /**
   * Exact negation of isDebugMode.
   */
  public static boolean isNotDebugMode() {
    return !isDebugMode();
  }

  static {
    // Runs once when the class is initialised, before any instance exists, setting the flag to
    // false and the counter to zero.
    setDebugMode(false);
    counter = new AtomicInteger(0);
  }

  /**
   * Adds one pair holding the error message, builds a List and logs it against an event id from a
   * static field.
   */
  public void logXEvent(ErrorMessage priority, long helper) {
    try {
      long checkpoint = helper ^ 0x7C914A9C2D7CL;
      long withKey = helper ^ 0x12C4A9A40126L;
      long buildKey = helper ^ 0x2BB5A40220ACL;
      long logKey = helper ^ 0x793C6F5BEC62L;

      Object[] args = ReflectionBridge.args(checkpoint);
      Object start = invoke(ReflectionBridge.method(-4126410188984513580L, helper), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(-4132508157614587853L, helper).get(null), priority);
      start = invoke(ReflectionBridge.method(-4125898761983055807L, helper), start, args);

      args = ReflectionBridge.args(buildKey);
      List pairs = (List) invoke(ReflectionBridge.method(-4126336677542000024L, helper), start, args);

      args = ReflectionBridge.args(ReflectionBridge.field(-4132433204400461005L, helper).get(null), logKey, pairs);
      invoke(ReflectionBridge.method(-4126240885839177661L, helper), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds one pair holding the target, builds a List and logs it; all four keys derive from
   * priority.
   */
  public void logLongTarget(@Nullable long priority, @Nullable EventTarget helper) {
    try {
      long checkpoint = priority ^ 0x34275C01BB15L;
      long withKey = priority ^ 0x5A72BF39974FL;
      long buildKey = priority ^ 0x6303B29FB6C5L;
      long logKey = priority ^ 0x318A79C67A0BL;

      Object[] args = ReflectionBridge.args(checkpoint);
      Object curData = invoke(ReflectionBridge.method(5824635900152978877L, priority), this, args);

      args = ReflectionBridge.args(withKey, ReflectionBridge.field(5824212926046296426L, priority).get(null), helper);
      curData = invoke(ReflectionBridge.method(5824443330458238504L, priority), curData, args);

      args = ReflectionBridge.args(buildKey);
      List pairs = (List) invoke(ReflectionBridge.method(5824568365203332097L, priority), curData, args);

      args = ReflectionBridge.args(ReflectionBridge.field(5822972317067502227L, priority).get(null), logKey, pairs);
      invoke(ReflectionBridge.method(5824822761507343914L, priority), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes the method and rethrows whatever the target itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Only InvocationTargetException is unwrapped, so the exception the called method threw
      // surfaces; access and argument errors from reflection itself pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * The cast to T is unchecked and erased, so a checked Throwable is thrown without being
   * declared; the RuntimeException return type only lets callers write throw sneakyThrow(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Always throws and never returns a value.
    throw (T) thrown;
  }
}
